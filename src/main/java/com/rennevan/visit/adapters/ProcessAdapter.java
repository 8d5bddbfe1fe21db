/*
 * Lists the steps of a registration's progress. Each ProcessItemBean gives a row with its title,
 * content, time and a done or not-done label.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.ProcessResponseBean.ProcessItemBean;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

/**
 * 挂号进度: 每步一行, 标明是否已完成
 */
public class ProcessAdapter extends ListBaseAdapter<ProcessItemBean> {
	public ProcessAdapter(Context context, List<ProcessItemBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, R.layout.layout_process_item, parent);
		ProcessItemBean bean = mData.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.title);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.content);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.ctime == 0 ? "" : DateUtil.getDate(bean.ctime));
		((TextView) convertView.findViewById(R.id.tv_status)).setText(bean.flag == 1 ? "已完成" : "未完成");
		return convertView;
	}
}
