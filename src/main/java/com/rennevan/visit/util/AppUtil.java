/*
 * Static helpers for picked and captured pictures. One turns a gallery Uri into a file path; the
 * others decode a file scaled down to fit a given size.
 */
package com.rennevan.visit.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public class AppUtil {

	/** 相册返回的Uri转为文件路径, 取不到时为null */
	public static String handleSelectedPictureAndGetPath(Uri uri, Context context) {
		// A file Uri already carries the path. Other Uris are looked up in the media store's DATA
		// column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, proj, null, null, null);
			// An empty cursor, a null cursor and any exception all fall through to null, and the
			// cursor is closed in every case.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static Bitmap handleTakePicture(String path) {
		return handleTakePicture(path, 1024, 1024);
	}

	/** 按比例缩小解码, 宽高不超过maxW和maxH */
	public static Bitmap handleTakePicture(String path, int maxW, int maxH) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size into options, without allocating pixels. The
		// second pass decodes with the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize(options, maxW, maxH);
		return BitmapFactory.decodeFile(path, options);
	}

	/** 解码时缩小的倍数(2的幂): 使bounds读出的宽高不超过maxW和maxH */
	public static int sampleSize(BitmapFactory.Options bounds, int maxW, int maxH) {
		int sample = 1;
		// Doubles the factor until both sides fit, using integer division. For example, 3000x2000
		// with a max of 1024 tries 1, then 2 (1500 is still too wide), then 4 (750x500), and
		// returns 4.
		while (bounds.outWidth / sample > maxW || bounds.outHeight / sample > maxH) {
			sample *= 2;
		}
		return sample;
	}
}
