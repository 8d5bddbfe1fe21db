package com.rennevan.visit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.http.NewBaseRequestBean;
import com.rennevan.visit.http.requestBean.LoginRequestBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PubKeyResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;

import org.bouncycastle.util.encoders.Base64;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import visitstub.Backend;
import visitstub.Store;

/**
 * Shared by the tests that talk to the backend stand-in. As a rule (@Rule) it starts the backend and
 * keeps everything posted on the EventBus during the test; it logs in through the real HttpExecutor,
 * and idles the main looper (Volley and EventBus deliver through it) until an answer arrives.
 */
public class BackendTestHelper extends ExternalResource {
	private final List<Object> events = new ArrayList<Object>();

	@Override
	protected void before() throws Exception {
		freshEventBus();
		Backend.start();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void after() {
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(Object event) {
		events.add(event);
	}

	/** Idles the main looper until an event of this type has been posted; takes it and those before it. */
	public <T> T await(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			for (int j = 0; j < events.size(); j++) {
				if (type.isInstance(events.get(j))) {
					T event = type.cast(events.get(j));
					events.subList(0, j + 1).clear();
					return event;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		throw new AssertionError("no " + type.getSimpleName() + " arrived");
	}

	/** A GET (null bean) or POST through the app's HttpExecutor, and its answer. */
	public static <T extends NewBaseResponseBean> T request(String url, NewBaseRequestBean bean, Class<T> type) throws Exception {
		BackendTestHelper h = new BackendTestHelper();
		EventBus.getDefault().register(h);
		try {
			if (bean == null) VisitApp.getInstance().httpExecutor.executeGetRequest(url, type, h, null);
			else VisitApp.getInstance().httpExecutor.executePostRequest(url, bean, type, h, null);
			return h.await(type);
		} finally {
			EventBus.getDefault().unregister(h);
		}
	}

	/** Asks the backend for uid's login, as the login screen does: {"pwd","sn"} RSA-encrypted with GET_PUB_KEY's key. */
	public static LoginResponseBean login(String uid, String pwd) throws Exception {
		String pubkey = request(APIProtocol.GET_PUB_KEY, null, PubKeyResponseBean.class).data;
		RSATool tool = RSAToolFactory.getRSATool();
		String s = String.format("{\"pwd\":\"%s\",\"sn\":\"%s\"}", pwd, VisitApp.mDeviceId);
		LoginRequestBean bean = new LoginRequestBean();
		bean.uid = uid;
		bean.pwd = new String(Base64.encode(tool.encryptWithKey(s.getBytes(), tool.loadPublicKey(pubkey))));
		return request(APIProtocol.LOGIN_URL, bean, LoginResponseBean.class);
	}

	/** Logs uid in and keeps the user as the logged-in one, whose headers later calls carry. */
	public static void loginAs(String uid, String pwd) throws Exception {
		UserInfo u = new UserInfo();
		u.setUid(uid);
		u.setToken(login(uid, pwd).data);
		u.setType(Backend.start().user(uid).type);
		DataCacheManager.getInstance(VisitApp.getInstance()).saveUserInfo(u);
	}

	/** Adds a user of the test's own to the backend (so that the seed users stay as they are) and returns it. */
	public static Store.User user(String uid, String type, String name, String pwd) {
		Store.User u = new Store.User();
		u.uid = uid;
		u.type = type;
		u.name = name;
		u.password = pwd;
		Backend b = Backend.start();
		synchronized (b) {
			return b.store.add(u);
		}
	}

	/**
	 * Screens of earlier tests are never destroyed, so they stay registered on the default EventBus
	 * (one per sandbox) and would take this test's answers too: each test starts with a new one.
	 */
	public static void freshEventBus() throws Exception {
		Field instance = EventBus.class.getDeclaredField("defaultInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Taps v as a user does: only a view that is shown on screen. */
	public static void tap(View v) {
		assertTrue(v + " is not shown", v.isShown());
		v.performClick();
	}

	/** Taps the row at position of a list (or grid) once the row shows. */
	public static void tapRow(AbsListView list, int position) throws InterruptedException {
		await(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertTrue("row " + position + " is not shown", row.isShown());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Opens the screen that from started last, as the system does. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** Pulls v down from its top, as a finger does to refresh a list. */
	public static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		for (int i = 1; i <= 30; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 5 + i * 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, 605, 0));
	}

	/**
	 * Takes a photo from the avatar row (the dialog's 拍照); while the camera is open the system kills
	 * the screen, and the camera writes the photo where the screen asked. Returns the screen that the
	 * system brings back from its saved state, once it has the camera's result.
	 */
	public static Activity photoAfterRestart(Activity screen, int avatarRow) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);// a phone's storage, where the photos go
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		tap(screen.findViewById(avatarRow));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(screen, state);
		try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Activity back = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup(state).get();
		shadowOf(back).receiveResult(camera, Activity.RESULT_OK, null);
		return back;
	}

	/** The phone's media store, as far as starting the camera needs it: a file it scans keeps its file address. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** Idles the main looper until done holds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("no answer from the backend", done.getAsBoolean());
	}
}
