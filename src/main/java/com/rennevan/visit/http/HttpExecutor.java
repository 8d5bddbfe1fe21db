/*
 * Sends the app's network calls through Volley, using three queues: API requests, multipart
 * uploads and file downloads, with image loading sharing the API queue. API and upload calls all
 * follow the same path. Each fills a RequestParams record with the url, method, caller class,
 * options and body bean. If the device is offline, it posts a no-network event and may show a
 * toast. Otherwise it flattens the bean into a string map, adds the signed headers from
 * assembleHeaders and enqueues the request. Results never return to the caller directly: successes
 * are posted to EventBus and failures go through EventPoster, so callers must be registered
 * subscribers.
 */
package com.rennevan.visit.http;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.MultiPartStack;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.util.CommonUtil;
import com.rennevan.visit.util.MD5;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description : 请求的执行器
 *
 */
public class HttpExecutor {
    /**
     * General API queue. It also carries image loads through mImageLoader, and it is the only
     * queue that stop and cancelAllRequest act on.
     */
    private RequestQueue mRequestQueue;
    /**
     * Built on MultiPartStack so MultiPartRequest bodies can be sent; only the two upload methods
     * add to it.
     */
    private RequestQueue mUploadRequestQueue;
    /**
     * Used only by executeDownloadRequest; as its own RequestQueue it runs on dispatcher threads
     * apart from mRequestQueue's.
     */
    private RequestQueue mDownloadRequestQueue;
    private ImageLoader mImageLoader;
    /**
     * Used for the network check, toasts and string lookup, and held as long as the executor
     * lives.
     */
    private Context mContext;
    
    /**
     * Volley.newRequestQueue starts each queue's threads at once, so every HttpExecutor instance
     * owns three running queues from construction on.
     */
    public HttpExecutor(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        mUploadRequestQueue = Volley.newRequestQueue(context, new MultiPartStack());
        mDownloadRequestQueue = Volley.newRequestQueue(context);
        mContext = context;
        mImageLoader = new ImageLoader(this.mRequestQueue, new BitmapCache());
    }  
    
    
    /**
     * Returns the shared loader, rebuilding it over mRequestQueue if the field has been cleared.
     */
    public ImageLoader getImageLoader()
    {
      if (this.mImageLoader == null) {
        this.mImageLoader = new ImageLoader(this.mRequestQueue, new BitmapCache());
      }
      return this.mImageLoader;
    }
    /**
     * ImageLoader.get must run on the main thread. The Volley listener shows defaultImageResId
     * while loading and errorImageResId if the load fails.
     */
    public void displayImage(ImageView imageView, String imageUrl, int defaultImageResId, int errorImageResId)
    {
      ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId);
      getImageLoader().get(imageUrl, listener);
    }
    /**
     * Same as the method above, but the bitmap is decoded to fit within maxWidth by maxHeight; a 0
     * leaves that side unbounded.
     */
    public void displayImage(ImageView imageView, String imageUrl, int defaultImageResId, int errorImageResId, int maxWidth, int maxHeight)
    {
      ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId);
      getImageLoader().get(imageUrl, listener, maxWidth, maxHeight);
    }

    /**
     * The bean's fields become the request parameters through assembleJSONObject.
     */
    public <T> void executePostRequest(String url, NewBaseRequestBean baseRequestBean, Class<T> responseClass, Object subscriber, ConfigOption configOption) {
        executeRequest(Request.Method.POST, url, baseRequestBean, responseClass, subscriber, configOption);
    }
    
    /**
     * A null bean makes assembleJSONObject return null, so GsonRequest receives a null parameter
     * map.
     */
    public <T> void executeGetRequest(String url, Class<T> responseClass, Object subscriber, ConfigOption configOption) {
        executeRequest(Request.Method.GET, url, null, responseClass, subscriber, configOption);
    }
    
    /**
     * Reports through the listener instead of EventBus, and enqueues nothing when the listener is
     * null. There is no network check here, so an offline device shows up as onDownLoadFailed
     * through Volley's error path.
     */
    public void executeDownloadRequest(String url, String targetPath, final FileDownloadListener listener) {
        if (listener != null) {
            DownloadRequest downloadRequest = new DownloadRequest(Request.Method.GET, url, new Response.Listener<File>() {
                @Override
                public void onResponse(File response) {  
                    listener.onDownLoadComplete(response);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                     listener.onDownLoadFailed();                 
                }

            }, targetPath);
            // Keeps the downloaded body out of Volley's response cache.
            downloadRequest.setShouldCache(false);
            downloadRequest.setHeaders(assembleHeaders());
            mDownloadRequestQueue.add(downloadRequest);
        }
    }   
    
    
    /**
     * Single-file multipart upload. There is no url or subscriber check here: a null subscriber
     * throws NullPointerException at getClass.
     */
    public <T> void executeUploadRequest(String url, NewBaseRequestBean baseRequestBean, File file, Class<T> responseClass, final Object subscriber, ConfigOption configOption) {
        if (configOption == null) {
            configOption = new ConfigOption();
        }
    
        final RequestParams rp = new RequestParams();
        rp.url = url;
        rp.method = Request.Method.POST;
        rp.posterClass = subscriber.getClass();
        rp.configOption = configOption;
        rp.requestBean = baseRequestBean;
        
        // Offline: nothing is sent and subscribers get the no-network event carrying rp. The toast
        // needs both showErrorTip and needResponse, and it is limited to the main thread because
        // Toast needs a Looper thread.
        if (!CommonUtil.checkNetWorkStatus(mContext)) {
            EventPoster.postNoNetworkEvent(rp);
            if (configOption.showErrorTip && configOption.needResponse && isMainThread()) {
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The bean is flattened to a string map and handed to MultiPartRequest together with
            // the file.
            Map<String, String> json = assembleJSONObject(baseRequestBean);
            
            Response.Listener<T> rl = new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    if (response != null) {                 
                        // This cast requires responseClass to extend NewBaseResponseBean; any
                        // other type throws ClassCastException. Setting requestParams lets a
                        // subscriber tell which caller and request produced the response, since
                        // EventBus delivers it to every subscriber of that type.
                        NewBaseResponseBean baseResponse = (NewBaseResponseBean) response;
                        baseResponse.requestParams = rp;
                        EventBus.getDefault().post(response); 
                    }
                }
            };      

            Response.ErrorListener el = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        // The error event carries rp, so the failure can be matched to its request
                        // the same way a success can.
                        EventPoster.postRequestEndErrorEvent(rp, error);
                    }
                }
            };
            
            MultiPartRequest<T> multiPartRequest = new MultiPartRequest<T>(Request.Method.POST, url, file, json, responseClass, rl, el, rp);
            multiPartRequest.setHeaders(assembleHeaders());
            multiPartRequest.setShouldCache(false);
            mUploadRequestQueue.add(multiPartRequest);
            // Here the start event is posted on every enqueue, regardless of configOption.
            EventPoster.postRequestStartEvent(rp);
        }
    }
    

    /**
     * Same flow as the single-file upload, except that the file list goes to MultiPartRequest.
     */
    public <T> void executeUploadRequest(String url, NewBaseRequestBean baseRequestBean, List<File> files, Class<T> responseClass, final Object subscriber, ConfigOption configOption) {
        if (configOption == null) {
            configOption = new ConfigOption();
        }
    
        final RequestParams rp = new RequestParams();
        rp.url = url;
        rp.method = Request.Method.POST;
        rp.posterClass = subscriber.getClass();
        rp.configOption = configOption;
        rp.requestBean = baseRequestBean;
        
        if (!CommonUtil.checkNetWorkStatus(mContext)) {
            EventPoster.postNoNetworkEvent(rp);
            if (configOption.showErrorTip && configOption.needResponse && isMainThread()) {
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Map<String, String> json = assembleJSONObject(baseRequestBean);
            
            Response.Listener<T> rl = new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    if (response != null) {                 
                        NewBaseResponseBean baseResponse = (NewBaseResponseBean) response;
                        baseResponse.requestParams = rp;
                        EventBus.getDefault().post(response); 
                    }
                }
            };      

            Response.ErrorListener el = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        EventPoster.postRequestEndErrorEvent(rp, error);
                    }
                }
            };

            MultiPartRequest<T> multiPartRequest = new MultiPartRequest<T>(Request.Method.POST, url, files, json, responseClass, rl, el, rp);
            multiPartRequest.setHeaders(assembleHeaders());
            mUploadRequestQueue.add(multiPartRequest);
            EventPoster.postRequestStartEvent(rp);
        }
    }
    
    /**
     * 发起网络请求
     * @param method - 请求的方法: 
     * @param url - 请求地址
     * @param baseRequestBean - 请求参数
     * @param responseClass - 返回的数据的类类型
     * @param subscriber - 订阅者, 发起请求的实例对象
     * @return void
     * */
    public <T> void executeRequest(int method, String url, NewBaseRequestBean baseRequestBean, Class<T> responseClass, final Object subscriber, ConfigOption configOption) {
        // An empty or null url, or a null subscriber, drops the call silently, with no event and
        // no toast.
        if (TextUtils.isEmpty(url) || subscriber == null) {
        	return;
        }
        // A null option falls back to ConfigOption defaults, so the later field reads never hit
        // null.
        if (configOption == null) {
            configOption = new ConfigOption();
        }
        
        // rp travels with the request and is attached to the response or error event. It gives
        // subscribers the url, method, body and originating class.
        final RequestParams rp = new RequestParams();
        rp.url = url;
        rp.method = method;
        rp.posterClass = subscriber.getClass();
        rp.configOption = configOption;
        rp.requestBean = baseRequestBean;
        
        if (!CommonUtil.checkNetWorkStatus(mContext)) {
        	EventPoster.postNoNetworkEvent(rp);
            if (configOption.showErrorTip && configOption.needResponse && isMainThread()) {
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Map<String, String> json = assembleJSONObject(baseRequestBean);

            Response.Listener<T> rl = new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    if (response != null) {                 
                        NewBaseResponseBean baseResponse = (NewBaseResponseBean) response;
                        baseResponse.requestParams = rp;
                        EventBus.getDefault().post(response); 
                    }
                }
            };
            
            Response.ErrorListener el = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        EventPoster.postRequestEndErrorEvent(rp, error);
                    }
                }
            };
            
            // GsonRequest gets rp along with both listeners and parses the reply into
            // responseClass.
            GsonRequest<T> jr = new GsonRequest<T>(method, url, json, responseClass, rl, el, rp);
            jr.setHeaders(assembleHeaders());
            mRequestQueue.add(jr);
            // Unlike the upload paths, the start event depends on showErrorTip, so calls with tips
            // turned off start without one.
            if (configOption.showErrorTip) {
                EventPoster.postRequestStartEvent(rp);
            }
        }
    }

    /**
     * Converts a bean to a String map by a Gson round trip: serialize it, then parse it back as
     * LinkedTreeMap<String,String>. Fields the bean inherits are included. Gson skips null fields
     * and reads numbers and booleans back as strings. For example, a FeedBackRequestBean with mtp
     * 1, version "2" and descs null gives {mtp=1, version=2}. A null bean returns null.
     */
    private Map<String, String> assembleJSONObject(Object obj) {
        Map<String, String> map = null;
        if(obj != null){
        	Gson gson = new Gson();
        	String jsonString = gson.toJson(obj);
        	Type type = new TypeToken<LinkedTreeMap<String, String>>() {
        	}.getType(); 
        	map = gson.fromJson(jsonString, type);
        }
        return map;
    }
   
    /**
     * Maps null to the empty string and returns any other value unchanged.
     */
    public static String defaultString(String str) {
        return str == null ? "" : str;
    }
    
    /**
     * Stops only the general queue; the upload and download queues keep running.
     */
    public void stop() {
        if (mRequestQueue != null) {
        	mRequestQueue.stop();
        }
    }
    
    /**
     * myLooper returns null on a thread without a Looper, so the result is false there. Any
     * exception also leaves it false.
     */
    private boolean isMainThread() {
        boolean result = false;
        try {
            result = (Looper.getMainLooper() == Looper.myLooper());
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 请求头
     * @return
     */
    public static Map<String, String> assembleHeaders() {
		Map<String, String> map = new HashMap<String, String>();
		// With no logged-in user the map stays empty, so the request carries no auth headers.
		if(VisitApp.getUserInfo() != null){
			UserInfo u = VisitApp.getUserInfo();		
			// A fresh ts is taken on each call, so every request gets a new token. Example: uid
			// u1, device d1, token t1 and ts 1000 give the MD5 hash of "u1:d1:t1:1000".
			String ts = String.valueOf(System.currentTimeMillis());
			StringBuffer sbtoken = new StringBuffer();
			sbtoken.append(u.getUid()).append(":").append(VisitApp.mDeviceId).append(":")
					.append(u.getToken()).append(":").append(ts);
			String token = sbtoken.toString();
			MD5 md5 = new MD5();
			map.put("uid", u.getUid());
			map.put("ts", ts);
			map.put("token", md5.hash(token));
			map.put("mtp","0");
		}
		return map;
	}    
    
    /**
     * Uses a match-all filter on the general queue, so pending image loads are cancelled too.
     * Cancelled requests deliver neither a response nor an error. Uploads and downloads are
     * untouched.
     */
    public void cancelAllRequest() {
    	mRequestQueue.cancelAll(request -> true);
    }

}
