/*
 * Shows a grid of pictures, one per picture id string. Each cell is a plain ImageView built in
 * code and loaded through FinalBitmap.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DensityUtil;

import java.util.List;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 图片九宫格: 每格一张图片(图片ID)
 */
public class GridAdapter extends ListBaseAdapter<String> {
	public GridAdapter(Context context, List<String> imgs) {
		super(context, imgs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		// Only a new view is configured; a reused one keeps its scale type and size.
		if (iv == null) {
			iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The height is 90dp converted to pixels, and the width fills the column.
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 90)));
		}
		// The URL has the same shape as the doctor avatar's, with the list item as the id.
		VisitApp.getInstance().getFinalBitmap().display(iv,
				APIProtocol.MAP_URL + "?id=" + mData.get(position) + "&s=0&w=200&h=200", new BitmapDisplayConfig());
		return iv;
	}
}
