/*
 * Volley request that saves the raw response body to a fixed path and hands the File to its
 * listener. Write failures go to the error listener instead.
 */
package com.rennevan.visit.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

/**
 * 下载文件: 把响应体写到目标路径
 */
public class DownloadRequest extends HeaderRequest<File> {
	private final Response.Listener<File> mListener;
	private final String mTargetPath;

	public DownloadRequest(int method, String url, Response.Listener<File> listener, Response.ErrorListener errorListener,
			String targetPath) {
		super(method, url, errorListener);
		mListener = listener;
		mTargetPath = targetPath;
	}

	@Override
	protected Response<File> parseNetworkResponse(NetworkResponse response) {
		File file = new File(mTargetPath);
		// A bare file name has no parent, so directory creation is skipped.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// Replaces any existing file. If the directory could not be made, the stream throws and
		// the failure becomes a ParseError.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(response.data);
			return Response.success(file, null);
		} catch (IOException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(File response) {
		mListener.onResponse(response);
	}
}
