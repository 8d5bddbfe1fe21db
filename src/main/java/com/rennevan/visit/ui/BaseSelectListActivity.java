/*
 * Base class for pick-one screens. init builds a list of mData rows and requests the URL. The
 * subclass's handler for responseClass passes the answer to showList. A tapped item is posted on
 * EventBus as its own object, and the screen closes.
 */
package com.rennevan.visit.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表的基类: 请求列表, 每行显示一项的名称, 点击一项即把它发到EventBus并关闭
 */
public abstract class BaseSelectListActivity<T> extends BaseActivity implements AdapterView.OnItemClickListener {
	protected ListView mListView;
	protected final List<T> mData = new ArrayList<T>();
	/**
	 * ArrayAdapter keeps a reference to mData, so refilling mData and calling notifyDataSetChanged
	 * updates the rows.
	 */
	private ArrayAdapter<T> mAdapter;

	protected void init(String title, String url, Class<? extends NewBaseResponseBean> responseClass) {
		setContentView(R.layout.layout_selectlist_activity, title);
		mListView = (ListView) findViewById(R.id.select_list);
		mAdapter = new ArrayAdapter<T>(this, rowLayout(), mData) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The cast requires that the root of rowLayout() be a TextView.
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setText(nameOf(getItem(position)));
				return tv;
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mHttpExecutor.executeGetRequest(url, responseClass, this, null);
	}

	/**
	 * Override to use another row layout whose root is also a TextView.
	 */
	protected int rowLayout() {
		return R.layout.layout_position_select_item;
	}

	protected abstract String nameOf(T item);

	/** 子类收到列表后调用 */
	protected void showList(NewBaseResponseBean event, List<T> data) {
		// Ignores answers to requests posted by other screens.
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			// An error status only shows a toast and keeps the current rows; a null data list on
			// success leaves the rows unchanged.
			ToastFactory.showToast(this, event.statusText);
		} else if (data != null) {
			mData.clear();
			mData.addAll(data);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subscribers registered for the item's class receive it.
		EventBus.getDefault().post(mData.get(position));
		finish();
	}
}
