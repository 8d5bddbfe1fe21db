package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.IllSelectListResponseBean.IllSelectListInternalResponseBean;

import java.util.List;

/**
 * 智选病症: 病症名和勾选状态
 */
public class IllSelectListAdapter extends BaseAdapter {
	private Context mContext;
	private List<IllSelectListInternalResponseBean> mData;

	public IllSelectListAdapter(Context context, List<IllSelectListInternalResponseBean> data) {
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
				: LayoutInflater.from(mContext).inflate(R.layout.layout_position_detail_select_item, parent, false);
		((TextView) v.findViewById(R.id.name)).setText(mData.get(position).disname);
		((CheckBox) v.findViewById(R.id.check)).setChecked(mData.get(position).isChecked);
		return v;
	}
}
