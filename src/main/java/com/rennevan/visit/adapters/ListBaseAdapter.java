/*
 * Shared base for list adapters. It holds the context and the caller's list, and answers the count
 * and the items from that list. getView is left to subclasses, which build their rows through
 * inflate.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的共同部分: 上下文, 数据列表, 复用或新建一行
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mData;

	public ListBaseAdapter(Context context, List<T> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	/** 有旧行就复用, 否则按 layout 新建(parent 为 null 时不取父容器的布局参数) */
	protected View inflate(View convertView, int layout, ViewGroup parent) {
		// attachToRoot is false because the list view adds the row itself.
		return convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layout, parent, false);
	}
}
