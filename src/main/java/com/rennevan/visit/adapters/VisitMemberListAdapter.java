/*
 * Fills a grid of follow-up members with an avatar and a name for each.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.VisitMemberListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.List;

/** 随访病友宫格: 头像和姓名 */
public class VisitMemberListAdapter extends ListBaseAdapter<VisitMemberListResponseBean.VisitMemberListInternalResponseBean> {
	public VisitMemberListAdapter(Context context, List<VisitMemberListResponseBean.VisitMemberListInternalResponseBean> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a null parent, the cell's root layout attributes are not applied as grid params.
		convertView = inflate(convertView, R.layout.grid_item_layout, null);
		VisitMemberListResponseBean.VisitMemberListInternalResponseBean item = mData.get(position);
		ImageView iv = (ImageView) convertView.findViewById(R.id.ItemImage);
		// The default head is set first, so a reused cell shows no earlier member's avatar, and a
		// member without realpath keeps the default.
		iv.setImageResource(R.drawable.head_default);
		if (!TextUtils.isEmpty(item.realpath)) {
			// Unlike the other lists, this URL carries no size parameters.
			VisitApp.getInstance().getFinalBitmap().display(iv, APIProtocol.MAP_URL + "?id=" + item.realpath);
		}
		((TextView) convertView.findViewById(R.id.ItemText)).setText(item.name);
		return convertView;
	}
}
