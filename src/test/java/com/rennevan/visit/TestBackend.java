package com.rennevan.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import visitstub.Backend;

/**
 * Test helpers: requests through the app's HttpExecutor to the backend stand-in (started here), waiting for
 * answers on the main looper, and logging in as the login screen does.
 */
public class TestBackend {

	/** Receives the answer to its own request (every response bean extends NewBaseResponseBean). */
	public static class Receiver {
		public NewBaseResponseBean received;

		public void onEventMainThread(NewBaseResponseBean event) {
			if (event.requestParams.posterClass == Receiver.class) received = event;
		}
	}

	/** Idles the main looper until done holds (10 s at most). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("no answer from the backend", done.getAsBoolean());
	}

	/** A GET (null bean) or POST through the app's HttpExecutor, and its answer. */
	public static <T extends NewBaseResponseBean> T request(String url, NewBaseRequestBean bean, Class<T> type) throws Exception {
		Backend.start();
		Receiver r = new Receiver();
		EventBus.getDefault().register(r);
		try {
			if (bean == null) VisitApp.getInstance().httpExecutor.executeGetRequest(url, type, r, null);
			else VisitApp.getInstance().httpExecutor.executePostRequest(url, bean, type, r, null);
			await(() -> r.received != null);
			return type.cast(r.received);
		} finally {
			EventBus.getDefault().unregister(r);
		}
	}

	/** Logs in as the login screen does: {"pwd","sn"} RSA-encrypted with GET_PUB_KEY's key. */
	public static LoginResponseBean login(String uid, String pwd) throws Exception {
		String pubkey = request(APIProtocol.GET_PUB_KEY, null, PubKeyResponseBean.class).data;
		RSATool tool = RSAToolFactory.getRSATool();
		String s = String.format("{\"pwd\":\"%s\",\"sn\":\"%s\"}", pwd, VisitApp.mDeviceId);
		LoginRequestBean bean = new LoginRequestBean();
		bean.uid = uid;
		bean.pwd = new String(Base64.encode(tool.encryptWithKey(s.getBytes(), tool.loadPublicKey(pubkey))));
		return request(APIProtocol.LOGIN_URL, bean, LoginResponseBean.class);
	}

	/** Logs in and keeps the session as the login screen does, so later requests carry its headers. */
	public static void loginAs(String uid, String pwd) throws Exception {
		LoginResponseBean answer = login(uid, pwd);
		assertEquals(answer.statusText, 0, answer.status);
		UserInfo u = new UserInfo();
		u.setUid(uid);
		u.setToken(answer.data);
		DataCacheManager.getInstance(VisitApp.getInstance()).clearTableDataCache(UserInfo.class);
		DataCacheManager.getInstance(VisitApp.getInstance()).saveUserInfo(u);
	}
}
