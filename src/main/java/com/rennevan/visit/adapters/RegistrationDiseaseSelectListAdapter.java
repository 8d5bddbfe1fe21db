package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.RegistrationDiseaseSelectResponseBean.RegistrationDiseaseSelectInternResponseBean;

import java.util.List;

/**
 * 挂号时可选的疾病: 每行一个疾病名称
 */
public class RegistrationDiseaseSelectListAdapter extends BaseAdapter {
	private Context mContext;
	private List<RegistrationDiseaseSelectInternResponseBean> mList;

	public RegistrationDiseaseSelectListAdapter(Context context, List<RegistrationDiseaseSelectInternResponseBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_position_select_item, parent, false);
		}
		((TextView) convertView).setText(mList.get(position).disname);
		return convertView;
	}
}
