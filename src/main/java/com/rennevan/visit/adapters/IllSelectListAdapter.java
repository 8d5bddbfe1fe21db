/*
 * Lists symptoms for multiple selection, showing each bean's disname and isChecked.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.IllSelectListResponseBean.IllSelectListInternalResponseBean;

import java.util.List;

/**
 * 智选病症: 病症名和勾选状态
 */
public class IllSelectListAdapter extends ListBaseAdapter<IllSelectListInternalResponseBean> {
	public IllSelectListAdapter(Context context, List<IllSelectListInternalResponseBean> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The checkbox is reset from the bean on every bind, so a reused row never keeps another
		// symptom's tick. A change in selection shows only after the bean is updated and the list
		// is redrawn.
		View v = inflate(convertView, R.layout.layout_position_detail_select_item, parent);
		((TextView) v.findViewById(R.id.name)).setText(mData.get(position).disname);
		((CheckBox) v.findViewById(R.id.check)).setChecked(mData.get(position).isChecked);
		return v;
	}
}
