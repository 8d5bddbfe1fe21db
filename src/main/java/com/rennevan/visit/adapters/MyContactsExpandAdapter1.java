/*
 * Variant of the contacts adapter for choosing patients. Groups and their views come from the
 * parent. Each child row shows the name, the disname and a checkbox bound to isChecked.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;

import java.util.List;

/** 按首字母分组的病人, 每人带选择框 */
public class MyContactsExpandAdapter1 extends MyContactsExpandAdapter {

	public MyContactsExpandAdapter1(Context context, List<String> groups, List<List<PatientListInternalResponseBean>> children) {
		super(context, groups, children);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the row's root layout attributes are not applied as
			// list params.
			convertView = mInflater.inflate(R.layout.patient_select_item_layout, null);
		}
		PatientListInternalResponseBean p = mChildren.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.cardholder_name)).setText(p.name);
		((TextView) convertView.findViewById(R.id.cardholder_dis_name)).setText(p.disname);
		((CheckBox) convertView.findViewById(R.id.check)).setChecked(p.isChecked);
		return convertView;
	}
}
