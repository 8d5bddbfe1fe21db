package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.PatientCaseListResponseBean.PatientCaseListInternalResponseBean;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

/**
 * 病人的挂号病例: 疾病、时间和病情描述
 */
public class PatientCaseAdapter extends BaseAdapter {
	private Context mContext;
	private List<PatientCaseListInternalResponseBean> mData;

	public PatientCaseAdapter(Context context, List<PatientCaseListInternalResponseBean> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.layout_item_patient_case, parent, false);
		PatientCaseListInternalResponseBean b = mData.get(position);
		((TextView) v.findViewById(R.id.tv_name)).setText(b.disname);
		((TextView) v.findViewById(R.id.tv_time)).setText(DateUtil.getDate(b.ctime));
		((TextView) v.findViewById(R.id.tv_content)).setText(b.descs);
		return v;
	}
}
