/*
 * Binds each doctor row from a DoctorItemBean. The avatar is loaded through the app's shared
 * FinalBitmap by the picture id in realpath. The name, the title and the hospital joined with the
 * department by a space are set as text. Row reuse and the data list come from ListBaseAdapter.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.DoctorListResponseBean.DoctorItemBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.List;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 医生列表: 头像, 姓名, 职称, 医院和科室
 */
public class DoctorAdapter extends ListBaseAdapter<DoctorItemBean> {
	public DoctorAdapter(Context context, List<DoctorItemBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every view is set again below, so a reused row keeps none of its old values.
		convertView = inflate(convertView, R.layout.layout_doctor_item, parent);
		DoctorItemBean bean = mData.get(position);
		// Example: realpath abc gives MAP_URL followed by ?id=abc&s=0&w=200&h=200.
		VisitApp.getInstance().getFinalBitmap().display(convertView.findViewById(R.id.iv_avatar),
				APIProtocol.MAP_URL + "?id=" + bean.realpath + "&s=0&w=200&h=200", new BitmapDisplayConfig());
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.name);
		((TextView) convertView.findViewById(R.id.tv_position)).setText(bean.docposition);
		((TextView) convertView.findViewById(R.id.tv_hosname)).setText(bean.hosname + " " + bean.depname);
		return convertView;
	}
}
