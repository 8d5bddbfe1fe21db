/*
 * Callback pair for a download: the saved File on success, nothing on failure.
 */
package com.rennevan.visit.http;

import java.io.File;

public interface FileDownloadListener {
	void onDownLoadComplete(File file);

	void onDownLoadFailed();
}
