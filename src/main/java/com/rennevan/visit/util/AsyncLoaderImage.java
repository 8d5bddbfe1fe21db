/*
 * Decodes a local image file into a Bitmap on the calling thread, skipping the decode when the
 * file is absent.
 */
package com.rennevan.visit.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class AsyncLoaderImage {

	/** 读取本地图片, 文件不存在或解码失败时为null */
	public static Bitmap getPicFromPath(String path) {
		return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
	}
}
