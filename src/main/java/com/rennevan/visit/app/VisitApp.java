/*
 * Application entry point. On create it records itself as the shared instance, fills the static
 * device id and version, builds the HttpExecutor and initialises Universal Image Loader. Other
 * code reaches these through getInstance and the static fields, which stay unset until onCreate
 * has run.
 */
package com.rennevan.visit.app;

import java.util.List;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.util.CommonUtil;

import net.tsz.afinal.FinalBitmap;

public class VisitApp extends Application {
	private static VisitApp instance;
	public static String mDeviceId;//设备号, 登录时作为sn
	public static String mVersion;
	public static String cid;//推送的clientid
	public HttpExecutor httpExecutor;
	private FinalBitmap mFinalBitmap;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// When ANDROID_ID is null or empty, the build serial is used instead.
		if (TextUtils.isEmpty(mDeviceId)) {
			mDeviceId = Build.SERIAL;
		}
		mVersion = CommonUtil.getVersionName(this);
		httpExecutor = new HttpExecutor(this);
		// Init is skipped if the process-wide image loader was already set up.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	public static VisitApp getInstance() {
		return instance;
	}

	/**
	 * 当前登录的用户, 每次从缓存读取; 未登录为null
	 */
	public static UserInfo getUserInfo() {
		List<UserInfo> users = DataCacheManager.getInstance(instance).selectAll(UserInfo.class);
		// Returns the first cached user; saveUserInfo clears the table first, so at most one user
		// is cached.
		return users == null || users.isEmpty() ? null : users.get(0);
	}

	public FinalBitmap getFinalBitmap() {
		// The FinalBitmap is created on first use and then shared.
		if (mFinalBitmap == null) {
			mFinalBitmap = FinalBitmap.create(this);
		}
		return mFinalBitmap;
	}
}
