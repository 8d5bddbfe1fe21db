package com.android.volley.toolbox;

/**
 * 上传队列用的网络栈: multipart 请求体由 MultiPartRequest.getBody() 组装, 经 HttpURLConnection 发送
 */
public class MultiPartStack extends HurlStack {
}
