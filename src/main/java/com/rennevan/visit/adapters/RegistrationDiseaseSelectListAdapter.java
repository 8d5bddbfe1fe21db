/*
 * Lists the diseases offered at registration, one disname per row.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.RegistrationDiseaseSelectResponseBean.RegistrationDiseaseSelectInternResponseBean;

import java.util.List;

/**
 * 挂号时可选的疾病: 每行一个疾病名称
 */
public class RegistrationDiseaseSelectListAdapter extends ListBaseAdapter<RegistrationDiseaseSelectInternResponseBean> {
	public RegistrationDiseaseSelectListAdapter(Context context, List<RegistrationDiseaseSelectInternResponseBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, R.layout.layout_position_select_item, parent);
		((TextView) convertView).setText(mData.get(position).disname);
		return convertView;
	}
}
