/*
 * Feeds an ExpandableListView with letter groups and their patients. mGroups and mChildren are
 * parallel: the list at index i holds the patients under the title at index i. Group views show
 * the title. Child views show the name, the symptom names joined by spaces and a star mark.
 * MyContactsExpandAdapter1 reuses these lists and the inflater but draws its own child row.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean1;

import java.util.List;

/**
 * 我的病人: 按首字母分组, 每行姓名、病症标签和星级标记
 */
public class MyContactsExpandAdapter extends BaseExpandableListAdapter {
	protected LayoutInflater mInflater;
	protected List<String> mGroups;
	/**
	 * There must be one list per group, or getChildrenCount and getChild throw for the missing
	 * index.
	 */
	protected List<List<PatientListInternalResponseBean>> mChildren;

	public MyContactsExpandAdapter(Context context, List<String> groups, List<List<PatientListInternalResponseBean>> children) {
		mInflater = LayoutInflater.from(context);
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
		// Child ids repeat across groups, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A given view is reused; otherwise one is inflated without attaching, since the list adds
		// it.
		View v = convertView != null ? convertView : mInflater.inflate(R.layout.mycontacts_title_item, parent, false);
		((TextView) v.findViewById(R.id.group_title)).setText(mGroups.get(groupPosition));
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : mInflater.inflate(R.layout.mycontacts_item_layout, parent, false);
		PatientListInternalResponseBean p = mChildren.get(groupPosition).get(childPosition);
		((TextView) v.findViewById(R.id.cardholder_name)).setText(p.name);
		StringBuilder sb = new StringBuilder();
		if (p.patsymptoms != null) {
			for (PatientListInternalResponseBean1 s : p.patsymptoms) {
				// Example: symptoms 感冒 and 咳嗽 build "感冒 咳嗽 ", which is trimmed below to "感冒 咳嗽". A
				// null list gives an empty label.
				sb.append(s.disname).append(" ");
			}
		}
		((TextView) v.findViewById(R.id.cardholder_dis_name)).setText(sb.toString().trim());
		// GONE rather than INVISIBLE, so an unmarked row leaves no gap.
		v.findViewById(R.id.tv_mark).setVisibility(p.starflag ? View.VISIBLE : View.GONE);
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
