/*
 * Shows a swipeable paged gallery built from the "picUrls" extra, opening on the page given by the
 * "index" extra, with a circle indicator bound to the pager. Each URL is cut before its "&s=" part
 * before being handed to the adapter.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.rennevan.visit.R;
import com.rennevan.visit.adapters.ImageListAdapter;
import com.rennevan.visit.widget.CirclePageIndicator;

import java.util.ArrayList;

/**
 *         图片处理
 */

public class ImageListGestureUI extends BaseActivity {

    ImageListAdapter mImageListAdapter;

    private ViewPager mViewPager;
    private CirclePageIndicator mPageIndicator;
    private int index;

    private ArrayList<String> mRealPaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_img_list);
        setSwipeBackEnable(false);

        ArrayList<String> picUrls = getIntent().getStringArrayListExtra("picUrls");
        index = getIntent().getIntExtra("index", 0);
        if (null != picUrls) {
            for (String s : picUrls) {
                // Keeps the text before "&s=", so "pic?id=7&s=120" becomes "pic?id=7". A URL
                // without "&s=" is skipped, so the page count can be smaller than picUrls.size().
                int cut = s.indexOf("&s=");
                if (cut != -1) {
                    mRealPaths.add(s.substring(0, cut));
                }
            }
        }
        mContext = this;
        initViews();
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);

        mImageListAdapter = new ImageListAdapter(mContext, mRealPaths);
        mViewPager.setAdapter(mImageListAdapter);
        mPageIndicator.setViewPager(mViewPager);
        // Called after the adapter and indicator are attached. ViewPager clamps an out-of-range
        // index to the nearest valid page.
        mViewPager.setCurrentItem(index);

    }

}
