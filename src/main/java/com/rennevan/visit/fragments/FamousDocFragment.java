/*
 * Shows a recommended-doctor list under a paged header grid, both fetched through the activity's
 * HTTP executor and delivered back as EventBus events. onCreate builds the list, attaches the
 * header, then sends the recommendation request and the header request; the matching
 * onEventMainThread handlers fill mData or mHeaderData and refresh the views. Header items are
 * split into pages of eight, each page a GridView inside the ViewPager, with the circle indicator
 * shown only when there is more than one page. mStart tracks paging: zero means the next
 * recommendation response replaces the list, and each successful response moves it forward by
 * PAGE_SIZE.
 */
package com.rennevan.visit.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.R;
import com.rennevan.visit.adapters.FamousDoctorRecommendAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.ChangeTeamEvent;
import com.rennevan.visit.http.responseBean.DoctorListResponseBean;
import com.rennevan.visit.http.responseBean.FamousDocHeaderListResponseBean;
import com.rennevan.visit.http.responseBean.FamousDocRecommendListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.DocSearchActivity;
import com.rennevan.visit.ui.FamousDocAllActivity;
import com.rennevan.visit.ui.NewDocInfoActivity;
import com.rennevan.visit.ui.VisitMainActivity;
import com.rennevan.visit.widget.CirclePageIndicator;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 名医推荐
 *
 */
@SuppressLint("CutPasteId")
public class FamousDocFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView tv_title; // 头部标题
	private ImageView searchBt; // 名医搜索
	private ListView doctor_listview;
	private TextView doc_all_bt;
	/** gridview占位padding的宽度 */
	private int padding;
	/**
	 * gridview间隔的宽度
	 */
	private int space;
	private RelativeLayout mViewPagerContainer;
	private ViewPager mViewPager;
	private CirclePageIndicator mPageIndicator;
	/**
	 * Step added to mStart after each successful recommendation response, and the size sent with
	 * the team-list request.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Backing list handed to mAdapter; it is changed in place, so the adapter shows new rows after
	 * notifyDataSetChanged.
	 */
	private List<FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean> mData = new ArrayList<FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean>();
	private FamousDoctorRecommendAdapter mAdapter;
	private LinearLayout mCardContainer;
	private TextView right_tv;
	private GridLayout mGridLayout;
	/**
	 * Paging offset; zero marks a fresh load whose response replaces mData instead of appending to
	 * it.
	 */
	private int mStart;

	private static final int GRID_SPACE_DIP = 20;
	private static final int GRID_PADDING_DIP = 5;

	private int width;
	/**
	 * Items from the latest non-empty header response; setGrid slices this list into pages, so it
	 * must be filled before setGrid runs.
	 */
	private List<FamousDocHeaderListResponseBean.FamousDocHeaderInternalListResponseBean> mHeaderData = new ArrayList<FamousDocHeaderListResponseBean.FamousDocHeaderInternalListResponseBean>();
	// 总页面数
	private int pageCount;
	/**
	 * Image loader taken from the application object, used by GridAdapter to load each header
	 * item's picture.
	 */
	private FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_famous_doc);

		// Registered before any request goes out so the onEventMainThread handlers can receive the
		// responses; onDestroy unregisters.
		EventBus.getDefault().register(this);
		// initView must run before initHeaderView, because the header is added to doctor_listview,
		// which initView assigns.
		initView();
		initHeaderView();
		// The recommendation list and the header items are requested separately and come back as
		// two different response types.
		postRequest();
		((VisitMainActivity) getActivity()).mHttpExecutor
				.executeGetRequest(APIProtocol.FAMOUS_DIS_LIST_URL,
						FamousDocHeaderListResponseBean.class, this, null);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 初始化头部的数据
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(getString(R.string.tab_find_doc));
		searchBt = (ImageView) findViewById(R.id.searchBt);// 搜索按钮
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setOnClickListener(this);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Both user types get the same pull-from-start mode here; any other type leaves the mode
		// unchanged.
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else if ("pat".equals(VisitApp.getUserInfo().getType())) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

		mAdapter = new FamousDoctorRecommendAdapter(getActivity(), mData);
		doctor_listview.setAdapter(mAdapter);

		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions count the rows ahead of the data, so position 2 maps to mData index 0.
				FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean bean = mData
						.get(position - 2);// 减2是因为列表前面有两个头部

				// 跳转至新的医生详情
				Intent intent = new Intent(getActivity(),
						NewDocInfoActivity.class);
				intent.putExtra("docname", bean.docname);
				intent.putExtra("uid", bean.docuid);
				startActivity(intent);
			}
		});

		doc_all_bt = (TextView) findViewById(R.id.doc_all_bt);
		doc_all_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						FamousDocAllActivity.class);
				startActivity(intent);
			}
		});

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.searchBt:

			// 跳转至搜索界面
			Intent intent = new Intent(getActivity(), DocSearchActivity.class);
			startActivity(intent);

			break;

		default:
			break;

		}

	}

	/**
	 * Inflates the header holding the ViewPager and its indicator and adds it above the list rows;
	 * the pager stays empty until a header response calls setGrid.
	 */
	private void initHeaderView() {
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_famous_doc_header, null);
		mViewPagerContainer = (RelativeLayout) headerView
				.findViewById(R.id.viewpager_container);
		mViewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
		mPageIndicator = (CirclePageIndicator) headerView
				.findViewById(R.id.pager_indicator);

		doctor_listview.addHeaderView(headerView);
	}

	/**
	 * Builds one GridView per page of eight header items and installs them in the pager. Example:
	 * 19 items give ceil(19 / 8.0) = 3 pages holding 8, 8 and 3 items.
	 */
	private void setGrid(ViewPager viewPager) {
		// 每页8个格子
		pageCount = (int) Math.ceil(mHeaderData.size() / (float) 8);
		List<View> pagers = new ArrayList<View>();

		for (int i = 0; i < pageCount; i++) {
			GridView gridView = (GridView) LayoutInflater.from(getActivity())
					.inflate(R.layout.gif_grid, null);

			// Each page adapter copies its own slice, so later changes to mHeaderData reach the
			// pages only when setGrid runs again.
			gridView.setAdapter(new GridAdapter(i));
			// 用于存储的所有的gridview
			pagers.add(gridView);
		}

		viewPager.setAdapter(new ViewPagerAdapter(pagers));
	}

	private class GridAdapter extends BaseAdapter {

		private ArrayList<FamousDocHeaderListResponseBean.FamousDocHeaderInternalListResponseBean> mList;

		/**
		 * Takes items from index * 8 up to the next multiple of eight, clamped to the list size;
		 * for page 2 of 19 items that is subList(16, 19), three items.
		 */
		public GridAdapter(int index) {
			mList = new ArrayList<FamousDocHeaderListResponseBean.FamousDocHeaderInternalListResponseBean>();
			int startIndex = index * 8;
			int count = 8;

			int endIndex;
			if (startIndex + count > mHeaderData.size()) {
				endIndex = mHeaderData.size();
			} else {
				endIndex = startIndex + count;
			}
			mList.addAll(mHeaderData.subList(startIndex, endIndex));
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache viewCache = null;
			// A new cell gets its ViewCache stored as the tag; a recycled cell reuses it, so the
			// lookups run once per inflated view.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.gif_item, null);
				viewCache = new ViewCache(convertView);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}
			// 这里需要异步加载网络图片
			StringBuilder sb = new StringBuilder();
			// The image URL asks MAP_URL for the item's realpath at 200 by 200, and finalBitmap
			// loads the result into the cell's icon.
			sb.append(APIProtocol.MAP_URL).append("?id=")
					.append(mList.get(position).realpath).append("&s=0&w=")
					.append(200).append("&h=").append(200);
			finalBitmap.display(viewCache.image, sb.toString(),
					new BitmapDisplayConfig());
			viewCache.desc.setText(mList.get(position).disname);

			return convertView;
		}
	}

	/**
	 * Holds a grid cell's icon and label views so recycled cells skip the findViewById lookups.
	 */
	static class ViewCache {
		public ImageView image;
		public TextView desc;

		public ViewCache(View baseView) {
			if (image == null)
				image = (ImageView) baseView.findViewById(R.id.gif_icon);
			if (desc == null)
				desc = (TextView) baseView.findViewById(R.id.gif_desc);

		}
	}

	/** 页卡内容适配器 **/
	private static class ViewPagerAdapter extends PagerAdapter {
		/**
		 * Page views are built once by setGrid and kept here; pages are re-added from this list,
		 * not rebuilt, when the pager needs them again.
		 */
		private List<View> mList;

		public ViewPagerAdapter(List<View> data) {
			mList = data;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check
			// matches view to page.
			return view == object;
		}

		/** 从当前container中删除指定位置（position）的View **/
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same stored view that instantiateItem added for this position.
			container.removeView(mList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(mList.get(position), 0);
			return mList.get(position);
		}
	}

	/**
	 * Requests the recommendation list; the reply is handled by the
	 * FamousDocRecommendListResponseBean handler below.
	 */
	private void postRequest() {
		((VisitMainActivity) getActivity()).mHttpExecutor
				.executeGetRequest(APIProtocol.FAMOUS_DOC_FP_LIST_URL,
						FamousDocRecommendListResponseBean.class, this, null);
	}

	/**
	 * For doctor users, resets mStart and requests the first team-list page as a
	 * DoctorListResponseBean; other user types do nothing.
	 */
	public void onEventMainThread(ChangeTeamEvent event) {
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			mStart = 0;
			((VisitMainActivity) getActivity()).mHttpExecutor
					.executeGetRequest(APIProtocol.DOC_TEAM_LIST_URL
							+ "?start=" + mStart + "&size=" + PAGE_SIZE
							+ "&uid=" + VisitApp.getUserInfo().getUid(),
							DoctorListResponseBean.class, this, null);
		}
	}

	public void onEventMainThread(FamousDocRecommendListResponseBean event) {
		// Responses to requests posted by another class are ignored, so only this fragment's
		// requests change its list.
		if (event == null
				|| event.requestParams.posterClass != this.getClass()) {
			return;
		}

		if (event.status == 0) {
			// A fresh load drops the old rows before adding the new page.
			if (mStart == 0) {
				mData.clear();
			}
			mData.addAll(event.data);
			mAdapter.notifyDataSetChanged();
			// Only successful responses advance mStart; a failed status leaves both the rows and
			// the offset unchanged.
			mStart += PAGE_SIZE;
		}
	}

	public void onEventMainThread(FamousDocHeaderListResponseBean event) {
		if (event == null
				|| event.requestParams.posterClass != this.getClass()) {
			return;
		}

		if (event.status == 0) {
			// A missing or empty header list hides the card container when it exists and keeps the
			// previous header pages.
			if (event.data == null || event.data.isEmpty()) {
				if (mCardContainer != null) {
					mCardContainer.setVisibility(View.GONE);
				}
				return;
			}
			mHeaderData.clear();
			mHeaderData.addAll(event.data);
			setGrid(mViewPager);

			// The indicator is bound after setGrid sets the new adapter so it counts the rebuilt
			// pages; INVISIBLE hides it for a single page while keeping its space in the layout.
			mPageIndicator.setViewPager(mViewPager);
			mPageIndicator.setVisibility(pageCount > 1 ? View.VISIBLE
					: View.INVISIBLE);

		}

	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resetting mStart makes the next recommendation response replace the list; the header
			// items are requested again as well.
			mStart = 0;

			postRequest();

			((VisitMainActivity) getActivity()).mHttpExecutor
					.executeGetRequest(APIProtocol.FAMOUS_DIS_LIST_URL,
							FamousDocHeaderListResponseBean.class,
							FamousDocFragment.this, null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Only patient users load more rows on pull-up; for others the pull-up does nothing.
			if ("pat".equals(VisitApp.getUserInfo().getType())) {
				postRequest();
			}
		}

	}

	@Override
	public void onDestroy() {
		// Unregistered before the base teardown so no more response events reach this fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
