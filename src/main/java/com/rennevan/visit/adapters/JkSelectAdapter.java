/*
 * Lists each JkSelectBean's jkName with a checkbox that reflects isChecked, for multiple
 * selection.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.JkSelectBean;

import java.util.List;

/** 忌口多选 */
public class JkSelectAdapter extends ListBaseAdapter<JkSelectBean> {
	public JkSelectAdapter(Context context, List<JkSelectBean> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a null parent, the row's root layout attributes are not turned into list layout
		// params. Both views are reset from the bean each time, so reused rows show the right
		// state.
		convertView = inflate(convertView, R.layout.layout_position_detail_select_item, null);
		JkSelectBean bean = mData.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(bean.jkName);
		((CheckBox) convertView.findViewById(R.id.check)).setChecked(bean.isChecked);
		return convertView;
	}
}
