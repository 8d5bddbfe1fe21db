/*
 * Loads the image named by the "url" extra and keeps its centred square, scaled to SIZE by SIZE.
 * Confirming writes that square as a JPEG and posts ChangeAvatarEvent. With a logged-in user it
 * also uploads the file and closes on the reply; without one it closes at once.
 */
package com.rennevan.visit.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.ChangeAvatarEvent;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.FileTools;
import com.rennevan.visit.util.ToastFactory;

import java.io.File;
import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;

/**
 * 头像裁剪: 取图片(extra "url")中间的正方形, 确定后存为 IMAGE_PATH + IMAGE_NAME 并通知编辑页面;
 * 已登录时再上传为头像. extra "fromFlag" 为1时图片来自拍照.
 */
public class CropImgActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Side length, in pixels, of the saved square.
	 */
	private static final int SIZE = 400;//裁剪后的边长
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_img, "裁剪头像");
		Bitmap src = AppUtil.handleTakePicture(getIntent().getStringExtra("url"), 1024, 1024);
		// An image that cannot be read closes the screen before any view is set up.
		if (src == null) {
			ToastFactory.showToast(getApplicationContext(), "无法读取图片");
			finish();
			return;
		}
		// Example: for an 800 by 600 image the side is 600, the crop starts at x 100 and y 0, and
		// the result is scaled to 400 by 400.
		int side = Math.min(src.getWidth(), src.getHeight());
		mBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(src, (src.getWidth() - side) / 2,
				(src.getHeight() - side) / 2, side, side), SIZE, SIZE, true);
		((ImageView) findViewById(R.id.cropview)).setImageBitmap(mBitmap);
		findViewById(R.id.confirm_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		FileTools.checkAndMakeDir(Constants.IMAGE_PATH);
		File file = new File(Constants.IMAGE_PATH + Constants.IMAGE_NAME);
		// Writes to the same file on every confirm, replacing the previous image.
		try (FileOutputStream out = new FileOutputStream(file)) {
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			ToastFactory.showToast(getApplicationContext(), "头像保存失败");
			return;
		}
		// Posted before the upload, so listeners hear of the new local image whatever the upload
		// result is.
		EventBus.getDefault().post(new ChangeAvatarEvent());
		if (VisitApp.getUserInfo() == null) {
			// 注册时还未登录: 只在本地显示
			finish();
		} else {
			// The upload sends no request bean, only the file.
			mHttpExecutor.executeUploadRequest(APIProtocol.AVATAR_UPLOAD_URL, null, file, NewBaseResponseBean.class, this, null);
		}
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		// Closes on every reply to this class; the toast shows either success or the server's
		// text.
		if (event.requestParams.posterClass == getClass()) {
			ToastFactory.showToast(getApplicationContext(), event.status == 0 ? "头像已更新" : event.statusText);
			finish();
		}
	}
}
