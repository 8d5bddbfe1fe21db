/*
 * List picker dialog assembled by its Builder. setTitle and setItems only store values. create
 * inflates the dialog, fills the title and the list, and wires row clicks to the stored listener.
 * The dialog is not dismissed on a click; the listener receives the dialog so it can dismiss it.
 */
package com.rennevan.visit.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.visit.R;

/**
 * 带标题的列表选择框, 点一行回调 DialogInterface.OnClickListener(dialog, 行号)
 */
public class CustomListAlertDialog extends Dialog {

	public CustomListAlertDialog(Context context) {
		super(context, R.style.CustomListAlertDialog);
		setContentView(R.layout.customlist_alert_dialog);
	}

	public static class Builder {
		private final Context mContext;
		private String mTitle;
		private String[] mItems;
		private DialogInterface.OnClickListener mListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
			mItems = items;
			mListener = listener;
			return this;
		}

		public CustomListAlertDialog create() {
			final CustomListAlertDialog dialog = new CustomListAlertDialog(mContext);
			TextView title = (TextView) dialog.findViewById(R.id.title);
			title.setText(mTitle);
			// A null title hides the title view instead of leaving an empty line.
			title.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
			ListView list = (ListView) dialog.findViewById(R.id.list);
			// setItems must be called before create. The array is shown one string per row, in
			// array order.
			list.setAdapter(new ArrayAdapter<String>(mContext, R.layout.customlist_alert_dialog_item, mItems));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position passed is the row index, which equals the index into the items
					// array.
					mListener.onClick(dialog, position);
				}
			});
			return dialog;
		}
	}
}
