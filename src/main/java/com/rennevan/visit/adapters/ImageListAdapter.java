/*
 * Pages through pictures by URL in a ViewPager. Each page is a new ImageView, loaded by Universal
 * Image Loader, added when the page is instantiated and removed when it is destroyed.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片浏览: 每页一张图片(图片地址)
 */
public class ImageListAdapter extends PagerAdapter {
	private Context mContext;
	private List<String> mUrls;

	public ImageListAdapter(Context context, List<String> urls) {
		mContext = context;
		mUrls = urls;
	}

	@Override
	public int getCount() {
		return mUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object for a page is the ImageView itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(mContext);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Relies on ImageLoader being initialised, which VisitApp.onCreate does.
		ImageLoader.getInstance().displayImage(mUrls.get(position), iv);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem returned.
		container.removeView((View) object);
	}
}
