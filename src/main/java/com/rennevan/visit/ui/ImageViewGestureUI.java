/*
 * Shows one zoomable image, loaded by Universal Image Loader into a GestureImageView added to the
 * layout at run time. A loading dialog stays up while the load runs. When launched with
 * needdelete, a delete button posts the image's path in a DeletePicEvent and closes the screen.
 * Nothing is deleted by this screen itself.
 */
package com.rennevan.visit.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.polites.android.GestureImageView;
import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

public class ImageViewGestureUI extends BaseActivity {

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private String mRealPath = "";
	private TextView deleteTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagelayout);

		mContext = this;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mRealPath = getIntent().getStringExtra("picUrl");
		StringBuilder sb = new StringBuilder();
		// A value starting with "http" is used as a full URL. Anything else is appended as MAP_URL
		// followed by "?id=" and the value.
		if (mRealPath.startsWith("http")) {
			sb.append(mRealPath);
		} else {
			sb.append(APIProtocol.MAP_URL).append("?id=").append(mRealPath);
		}
		imageView = new GestureImageView(this);
		imageView.setLayoutParams(params);
		ViewGroup layout = (ViewGroup) findViewById(R.id.layout);
		layout.addView(imageView);

		mImageLoader = ImageLoader.getInstance();
		// Universal Image Loader ignores init on an already initialized singleton, so only the
		// first configuration given takes effect.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

		// Caches downloads on disk and scales the image exactly to the target view size.
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();

		mImageLoader.displayImage(sb.toString(), imageView, mOptions, new ImageLoadingListener() {

			// Failed, complete and cancelled loads each close the dialog opened here, so it never
			// outlives the load.
			@Override
			public void onLoadingStarted(String imageUri, View v) {
				showLoadingDialog();
			}

			@Override
			public void onLoadingFailed(String imageUri, View v, FailReason reason) {
				closeLoadingDialog();
			}

			@Override
			public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
				closeLoadingDialog();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View v) {
				closeLoadingDialog();
			}
		});
		
		deleteTv = (TextView) findViewById(R.id.delete_tv);
		boolean isNeedDelete = getIntent().getBooleanExtra("needdelete", false);
		if (isNeedDelete) {
			deleteTv.setVisibility(View.VISIBLE);
			deleteTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DeletePicEvent event = new DeletePicEvent();
					// The raw extra is posted, not the built URL, so subscribers get the id or URL
					// exactly as it was passed in.
					event.realPath = mRealPath;
					EventBus.getDefault().post(event);
					finish();
					
				}

			});
		}

	}

	protected GestureImageView imageView;

}
