package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.JkSelectBean;

import java.util.List;

/** 忌口多选 */
public class JkSelectAdapter extends BaseAdapter {
	private Context mContext;
	private List<JkSelectBean> mData;

	public JkSelectAdapter(Context context, List<JkSelectBean> data) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_position_detail_select_item, null);
		}
		JkSelectBean bean = mData.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(bean.jkName);
		((CheckBox) convertView.findViewById(R.id.check)).setChecked(bean.isChecked);
		return convertView;
	}
}
