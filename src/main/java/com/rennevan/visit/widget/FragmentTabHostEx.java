/*
 * setup has to run before any addTab, because it stores the manager and container id and registers
 * this object as the tab-change listener. Each addTab records a TabInfo for the tag and gives the
 * tab an empty View as its content, so the real screen is the fragment in mContainerId.
 * onTabChanged finds the TabInfo by tag and swaps fragments in one transaction. mLastTab links one
 * change to the next, since it names the fragment that must be detached.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个标签显示一个 Fragment 的 TabHost: 切换时把上一个 Fragment detach, 当前的 attach(首次创建)到 containerId
 */
public class FragmentTabHostEx extends TabHost implements TabHost.OnTabChangeListener {
	private final List<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	/**
	 * Stays null until the first tab change. It is compared by identity, so choosing the tab that
	 * is already shown does nothing.
	 */
	private TabInfo mLastTab;

	private static class TabInfo {
		String tag;
		Class<?> clss;
		Bundle args;
		/**
		 * Stays null until the tab is first shown. After that the same instance is detached and
		 * re-attached, never created again.
		 */
		Fragment fragment;
	}

	public FragmentTabHostEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		// TabHost.setup 需要 android:id/tabs 与 android:id/tabcontent, 布局里没有就补上(不占位)
		if (findViewById(android.R.id.tabs) == null) {
			LinearLayout ll = new LinearLayout(context);
			TabWidget tw = new TabWidget(context);
			tw.setId(android.R.id.tabs);
			ll.addView(tw);
			FrameLayout fl = new FrameLayout(context);
			fl.setId(android.R.id.tabcontent);
			ll.addView(fl, 0, 0);
			addView(ll, 0, 0);
		}
		// This must come after the fallback views are added, because TabHost.setup looks up
		// android.R.id.tabs and android.R.id.tabcontent by id.
		super.setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		setOnTabChangedListener(this);
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		// TabHost requires content for every tab. An empty View meets that while the fragment
		// shows the real UI.
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(mContext);
			}
		});
		TabInfo info = new TabInfo();
		info.tag = tabSpec.getTag();
		info.clss = clss;
		info.args = args;
		mTabs.add(info);
		// The TabInfo is stored before this call. Adding the first tab makes TabHost select it and
		// call onTabChanged, which must find the entry.
		addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		// The loop does not stop at the first match, so if two tabs share a tag the later entry
		// wins.
		for (TabInfo t : mTabs) {
			if (t.tag.equals(tabId)) {
				newTab = t;
			}
		}
		// An unknown tag or a reselection returns here without opening a transaction.
		if (newTab == null || newTab == mLastTab) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (mLastTab != null && mLastTab.fragment != null) {
			ft.detach(mLastTab.fragment);
		}
		if (newTab.fragment == null) {
			newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
			ft.add(mContainerId, newTab.fragment, newTab.tag);
		} else {
			ft.attach(newTab.fragment);
		}
		mLastTab = newTab;
		ft.commit();
	}
}
