/*
 * Bottom-anchored dialog offering album, camera and cancel rows, whose clicks all go to one
 * listener supplied by the caller.
 */
package com.rennevan.visit.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.rennevan.visit.R;

/**
 * 头像来源: 相册(tv_ablum) / 拍照(tv_camera) / 取消(tv_cancel), 点击交给调用方的监听
 */
public class CameraDialog extends Dialog {

	public CameraDialog(Context context) {
		super(context);
		// Window features must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera_options);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * 三行都交给 listener(按 id 区分)并显示对话框; text 不用
	 */
	public void setPositiveButton(String text, View.OnClickListener listener) {
		findViewById(R.id.tv_ablum).setOnClickListener(listener);
		findViewById(R.id.tv_camera).setOnClickListener(listener);
		findViewById(R.id.tv_cancel).setOnClickListener(listener);
		show();
	}
}
