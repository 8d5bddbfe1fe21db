package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;

import java.util.List;

/** 按首字母分组的病人, 每人带选择框 */
public class MyContactsExpandAdapter1 extends BaseExpandableListAdapter {
	private Context mContext;
	private List<String> mGroups;
	private List<List<PatientListInternalResponseBean>> mChildren;

	public MyContactsExpandAdapter1(Context context, List<String> groups, List<List<PatientListInternalResponseBean>> children) {
		mContext = context;
		mGroups = groups;
		mChildren = children;
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChildren.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildren.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mycontacts_title_item, null);
		}
		((TextView) convertView.findViewById(R.id.group_title)).setText(mGroups.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.patient_select_item_layout, null);
		}
		PatientListInternalResponseBean p = mChildren.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.cardholder_name)).setText(p.name);
		((TextView) convertView.findViewById(R.id.cardholder_dis_name)).setText(p.disname);
		((CheckBox) convertView.findViewById(R.id.check)).setChecked(p.isChecked);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
