/*
 * Paths and names for stored pictures. IMAGE_PATH is built once, when the class loads, from the
 * external storage root.
 */
package com.rennevan.visit.commons;

import android.os.Environment;

public class Constants {

	/** 图片目录(外部存储下), 以'/'结尾 */
	public static final String IMAGE_PATH = Environment.getExternalStorageDirectory() + "/visit/images/";
	/** 裁剪后的头像文件名 */
	public static final String IMAGE_NAME = "head.jpg";
	/** 拍照文件名前缀, 调用处再接序号和".jpg" */
	public static final String CAMERA_IMAGE_PREFIX = "camera_";
}
