/*
 * Lists a patient's cases. Each row shows the disease name, the date from ctime through
 * DateUtil.getDate, and the description.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.PatientCaseListResponseBean.PatientCaseListInternalResponseBean;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

/**
 * 病人的挂号病例: 疾病、时间和病情描述
 */
public class PatientCaseAdapter extends ListBaseAdapter<PatientCaseListInternalResponseBean> {
	public PatientCaseAdapter(Context context, List<PatientCaseListInternalResponseBean> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row comes from ListBaseAdapter.inflate, and all three texts are set on each bind, so
		// a reused row is fully overwritten.
		View v = inflate(convertView, R.layout.layout_item_patient_case, parent);
		PatientCaseListInternalResponseBean b = mData.get(position);
		((TextView) v.findViewById(R.id.tv_name)).setText(b.disname);
		((TextView) v.findViewById(R.id.tv_time)).setText(DateUtil.getDate(b.ctime));
		((TextView) v.findViewById(R.id.tv_content)).setText(b.descs);
		return v;
	}
}
