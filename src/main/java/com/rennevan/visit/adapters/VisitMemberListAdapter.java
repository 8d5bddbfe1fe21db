package com.rennevan.visit.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.VisitMemberListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.List;

/** 随访病友宫格: 头像和姓名 */
public class VisitMemberListAdapter extends BaseAdapter {
	private Context mContext;
	private List<VisitMemberListResponseBean.VisitMemberListInternalResponseBean> mData;

	public VisitMemberListAdapter(Context context, List<VisitMemberListResponseBean.VisitMemberListInternalResponseBean> data) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout, null);
		}
		VisitMemberListResponseBean.VisitMemberListInternalResponseBean item = mData.get(position);
		ImageView iv = (ImageView) convertView.findViewById(R.id.ItemImage);
		iv.setImageResource(R.drawable.head_default);
		if (!TextUtils.isEmpty(item.realpath)) {
			VisitApp.getInstance().getFinalBitmap().display(iv, APIProtocol.MAP_URL + "?id=" + item.realpath);
		}
		((TextView) convertView.findViewById(R.id.ItemText)).setText(item.name);
		return convertView;
	}
}
