/*
 * Ensures a directory exists, creating any missing parent directories along with it.
 */
package com.rennevan.visit.util;

import java.io.File;

public class FileTools {

	/** 目录不存在时创建 */
	public static void checkAndMakeDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
