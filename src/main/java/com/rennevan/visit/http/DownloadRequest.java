package com.rennevan.visit.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

/**
 * 下载文件: 把响应体写到目标路径
 */
public class DownloadRequest extends Request<File> {
	private final Response.Listener<File> mListener;
	private final String mTargetPath;
	private Map<String, String> mHeaders = new HashMap<String, String>();

	public DownloadRequest(int method, String url, Response.Listener<File> listener, Response.ErrorListener errorListener,
			String targetPath) {
		super(method, url, errorListener);
		mListener = listener;
		mTargetPath = targetPath;
	}

	public void setHeaders(Map<String, String> headers) {
		mHeaders = headers;
	}

	@Override
	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	@Override
	protected Response<File> parseNetworkResponse(NetworkResponse response) {
		File file = new File(mTargetPath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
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
