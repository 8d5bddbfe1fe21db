/*
 * Shows a local image file in a zoomable GestureImageView, decoding the "filepath" extra on a
 * background thread with a loading dialog until it is done. With needdelete, a delete button posts
 * the path in a DeleteLocalFileEvent and closes, leaving the file itself untouched here. The
 * bitmap is recycled in onDestroy, or on arrival if the screen is already finishing.
 */
package com.rennevan.visit.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.polites.android.GestureImageView;
import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;

import de.greenrobot.event.EventBus;

public class ImageViewLocalGestureUI extends BaseActivity {

	private Bitmap mBitmap;
	private String mFilePath;
	private TextView deleteTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagelayout);
		mContext = this;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mFilePath = getIntent().getStringExtra("filepath");
		imageView = new GestureImageView(this);
		imageView.setLayoutParams(params);
		ViewGroup layout = (ViewGroup) findViewById(R.id.layout);
		layout.addView(imageView);

		deleteTv = (TextView) findViewById(R.id.delete_tv);
		boolean isNeedDelete = getIntent().getBooleanExtra("needdelete", false);
		if (isNeedDelete) {
			deleteTv.setVisibility(View.VISIBLE);
			deleteTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DeleteLocalFileEvent event = new DeleteLocalFileEvent();
					event.filePath = mFilePath;
					EventBus.getDefault().post(event);
					finish();
				}
			});
		}

		showLoadingDialog();

		// Created on the main thread in onCreate, so its posted Runnable runs on the UI thread,
		// where the view may be touched.
		final Handler handler = new Handler();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Decoding runs off the main thread at full size, with no sampling. decodeFile
				// returns null for a missing or undecodable file, leaving mBitmap null.
				mBitmap = BitmapFactory.decodeFile(mFilePath);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// A screen left while decoding recycles the late bitmap instead of showing it.
						if (isFinishing()) {
							if (mBitmap != null) {
								mBitmap.recycle();
							}
							closeLoadingDialog();
							return;
						}
						imageView.setImageBitmap(mBitmap);
						closeLoadingDialog();
					}
				});
			}
		}).start();

	}

	protected GestureImageView imageView;

	@Override
	protected void onDestroy() {
		// mBitmap is still null if decoding has not finished (it is recycled when it arrives) or
		// failed.
		if (null != mBitmap && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		super.onDestroy();
	}

}
