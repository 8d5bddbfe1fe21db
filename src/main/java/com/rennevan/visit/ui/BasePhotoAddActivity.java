/*
 * Subclasses call init with a layout, a title, a list URL, a save URL and whether the user may add
 * photos. The grid shows the stored photos first and the local files after them, so each position
 * below mStored.size() is a stored photo. Picked or captured pictures are re-encoded into new JPEG
 * files under IMAGE_PATH and queued in mLocal. Deletions made in the viewers return as
 * DeletePicEvent or DeleteLocalFileEvent. Saving uploads every file in mLocal along with the
 * realpaths still in mStored, so a stored photo that was removed is left out of that list.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.ModifyQueBlEvent;
import com.rennevan.visit.http.requestBean.BlRequestBean;
import com.rennevan.visit.http.responseBean.BlImgListResponseBean;
import com.rennevan.visit.http.responseBean.CaseDetailResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 病例某一部分(mdetailid)的照片: 列出已上传的, 从相册或相机添加新的, "保存"时上传新照片并带上保留的已上传照片,
 * 成功后通知病例总览刷新. 已上传的照片在 ImageViewGestureUI 中查看, 还未上传的在 ImageViewLocalGestureUI 中查看,
 * 两者都可在查看时删除.
 */
public class BasePhotoAddActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The two request codes tell onActivityResult whether the result came from the album or from
	 * the camera.
	 */
	public static final int REQUEST_CODE_SELECT_PICTURE = 101;
	public static final int REQUEST_CODE_TAKE_PICTURE = 102;

	/**
	 * Read from the intent; it is 0 when the extra is missing. It is sent with both the list
	 * request and the save request.
	 */
	protected int mdetailid;
	private String mAddUrl;
	/**
	 * Controls the add button and the save button, and is passed on to the viewers as
	 * "needdelete".
	 */
	private boolean mCanAdd;
	/** 已上传照片的 realpath */
	private final List<String> mStored = new ArrayList<String>();
	/** 还未上传的照片的本地路径 */
	private final List<String> mLocal = new ArrayList<String>();
	/**
	 * The adapter reads mStored and mLocal directly, so every change to either list must be
	 * followed by notifyDataSetChanged.
	 */
	private BaseAdapter mAdapter;
	private CameraDialog cameraDialog;
	/**
	 * Holds the last camera target so that onActivityResult can find the captured file.
	 */
	private File imageFile;
	/**
	 * Increases with each shot, giving names that end in 0.jpg, 1.jpg and so on within this
	 * activity instance.
	 */
	private int PicNum = 0;

	/**
	 * Call from a subclass's onCreate after super.onCreate; it needs mHttpExecutor and the title
	 * bar views that setContentView creates.
	 */
	protected void init(int layout, String title, String getUrl, String addUrl, boolean canAdd) {
		setContentView(layout, title);
		mdetailid = getIntent().getIntExtra("mdetailid", 0);
		mAddUrl = addUrl;
		mCanAdd = canAdd;
		GridView gridView = (GridView) findViewById(R.id.gridView);
		mAdapter = new PhotoAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in;
				// With 3 stored and 2 local photos, position 4 opens mLocal.get(1) in the local
				// viewer.
				if (position < mStored.size()) {
					in = new Intent(mContext, ImageViewGestureUI.class).putExtra("picUrl", mStored.get(position));
				} else {
					in = new Intent(mContext, ImageViewLocalGestureUI.class).putExtra("filepath",
							mLocal.get(position - mStored.size()));
				}
				// The viewers may delete only when this screen allows adding.
				startActivity(in.putExtra("needdelete", mCanAdd));
			}
		});
		if (canAdd) {
			findViewById(R.id.btn_add).setOnClickListener(this);
			title_right_tv.setVisibility(View.VISIBLE);
			title_right_tv.setText("保存");
			title_right_tv.setOnClickListener(this);
		} else {
			findViewById(R.id.btn_add).setVisibility(View.GONE);
		}
		// The answer arrives in onEventMainThread(BlImgListResponseBean).
		mHttpExecutor.executeGetRequest(getUrl + "?mdetailid=" + mdetailid, BlImgListResponseBean.class, this, null);
	}

	/**
	 * Comparing on the constant side makes a null type return false.
	 */
	protected static boolean isDoc() {
		return "doc".equals(VisitApp.getUserInfo().getType());
	}

	/** 提交的参数; 子类可再加字段 */
	protected BlRequestBean saveRequest() {
		BlRequestBean bean = new BlRequestBean();
		bean.mdetailid = mdetailid;
		// The kept stored photos go as one comma-joined string; for example, ["a","b"] becomes
		// "a,b".
		bean.realpaths = TextUtils.join(",", mStored);
		return bean;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_add) {
			if (cameraDialog == null) {
				cameraDialog = new CameraDialog(this);
				cameraDialog.setPositiveButton("", this);
			} else {
				cameraDialog.show();
			}
		} else if (id == R.id.tv_ablum) {
			// These branches assume that the add branch has already created cameraDialog.
			cameraDialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
		} else if (id == R.id.tv_camera) {
			cameraDialog.dismiss();
			takingPicture();
		} else if (id == R.id.tv_cancel) {
			cameraDialog.dismiss();
		} else if (id == R.id.title_right_tv) {
			List<File> files = new ArrayList<File>();
			for (String path : mLocal) {
				files.add(new File(path));
			}
			mHttpExecutor.executeUploadRequest(mAddUrl, saveRequest(), files, NewBaseResponseBean.class, this, null);
		}
	}

	private void takingPicture() {
		// If external storage is not mounted, the tap does nothing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			new File(Constants.IMAGE_PATH).mkdirs();
			imageFile = new File(Constants.IMAGE_PATH, Constants.CAMERA_IMAGE_PREFIX + (PicNum++) + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture returns quietly, with no toast.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		// data, or its Uri, can be null; path then stays null and the read-failure toast below is
		// shown.
		if (requestCode == REQUEST_CODE_SELECT_PICTURE && data != null && data.getData() != null) {
			path = AppUtil.handleSelectedPictureAndGetPath(data.getData(), getApplicationContext());
		} else if (requestCode == REQUEST_CODE_TAKE_PICTURE && imageFile != null) {
			path = imageFile.getPath();
		}
		// The photo is scaled down to at most 1024x1024 and kept as a JPEG until it is sent.
		Bitmap bitmap = TextUtils.isEmpty(path) ? null : AppUtil.handleTakePicture(path);
		if (bitmap == null) {
			ToastFactory.showToast(mContext, "图片读取失败");
			return;
		}
		// The bitmap is copied into a new file named with the current time, so mLocal holds this
		// copy and not the picked original.
		File file = new File(Constants.IMAGE_PATH, "bl_" + System.currentTimeMillis() + ".jpg");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			// The path is queued only if compress completes without an exception;
			// try-with-resources closes the stream either way.
			mLocal.add(file.getPath());
			mAdapter.notifyDataSetChanged();
		} catch (IOException e) {
			ToastFactory.showToast(mContext, "图片保存失败");
		}
	}

	public void onEventMainThread(BlImgListResponseBean event) {
		// Replaces mStored as a whole on each successful answer, so loading again does not
		// duplicate entries.
		if (event != null && event.requestParams.posterClass == getClass() && event.status == 0) {
			mStored.clear();
			if (event.data != null) {
				for (CaseDetailResponseBean.YFImgs img : event.data) {
					mStored.add(img.realpath);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()
				&& mAddUrl.equals(event.requestParams.url)) {
			if (event.status == 0) {
				// Uses the application context because the activity finishes right after this.
				ToastFactory.showToast(getApplicationContext(), "保存成功");
				EventBus.getDefault().post(new ModifyQueBlEvent());
				finish();
			} else {
				ToastFactory.showToast(mContext, event.statusText);
			}
		}
	}

	public void onEventMainThread(DeletePicEvent event) {
		// There is no poster check, so a matching path from any screen removes the entry. remove
		// drops only the first equal entry and returns false if none exists.
		if (mStored.remove(event.realPath)) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(DeleteLocalFileEvent event) {
		if (mLocal.remove(event.filePath)) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * getItem returns the URI that ImageLoader loads, not the list entry itself.
	 */
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mStored.size() + mLocal.size();
		}

		@Override
		public String getItem(int position) {
			if (position >= mStored.size()) {
				return "file://" + mLocal.get(position - mStored.size());
			}
			String realpath = mStored.get(position);
			// A realpath that is already an http URL is used as it is; any other realpath becomes
			// an id on MAP_URL.
			return realpath.startsWith("http") ? realpath : APIProtocol.MAP_URL + "?id=" + realpath;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when the grid has no recycled cell to reuse.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.grid_item, parent, false);
			}
			ImageLoader.getInstance().displayImage(getItem(position), (ImageView) convertView.findViewById(R.id.grid_image));
			return convertView;
		}
	}
}
