/*
 * Volley request that sends GsonRequest's parameters and zero or more files as one
 * multipart/form-data body built in memory. Parsing and delivery stay in GsonRequest. Text
 * parameters go first, then files, then the closing boundary, and getBodyContentType announces the
 * same BOUNDARY that separates the parts.
 */
package com.rennevan.visit.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

/**
 * multipart/form-data 上传: 文本参数和文件各为一段, 文件段名为 file
 */
public class MultiPartRequest<T> extends GsonRequest<T> {
	private static final String BOUNDARY = "----VisitFormBoundary7MA4YWxkTrZu0gW";
	private final List<File> mFiles;

	public MultiPartRequest(int method, String url, File file, Map<String, String> params, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener, RequestParams requestParams) {
		// A null file becomes an empty list, so getBody sends only the text parts.
		this(method, url, file == null ? Collections.<File>emptyList() : Collections.singletonList(file), params, clazz,
				listener, errorListener, requestParams);
	}

	public MultiPartRequest(int method, String url, List<File> files, Map<String, String> params, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener, RequestParams requestParams) {
		super(method, url, params, clazz, listener, errorListener, requestParams);
		mFiles = files;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Map<String, String> params = getParams();
			// getParams returns null when no parameters were given.
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n");
				}
			}
			for (File f : mFiles) {
				// Guessed from the file name; a null guess falls back to application/octet-stream.
				String type = URLConnection.guessContentTypeFromName(f.getName());
				write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + f.getName()
						+ "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
				// Reads the whole file into memory.
				out.write(Files.readAllBytes(f.toPath()));
				write(out, "\r\n");
			}
			// The closing delimiter adds two dashes after the boundary.
			write(out, "--" + BOUNDARY + "--\r\n");
		} catch (IOException e) {
			// getBody may only throw AuthFailureError, so an unreadable file is wrapped in one.
			throw new AuthFailureError("无法读取上传的文件", e);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		// All text, part headers included, is encoded as UTF-8.
		out.write(text.getBytes("UTF-8"));
	}
}
