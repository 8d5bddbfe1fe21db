package com.rennevan.visit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.requestBean.LoginRequestBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.PubKeyResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;

import org.bouncycastle.util.encoders.Base64;

import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/**
 * Shared by the tests that talk to the backend stand-in: login through the real HttpExecutor, and
 * idling the main looper (Volley and EventBus deliver through it) until an answer arrives.
 */
public class BackendTestHelper {
	private PubKeyResponseBean pubKey;
	private LoginResponseBean login;

	public void onEventMainThread(PubKeyResponseBean event) {
		pubKey = event;
	}

	public void onEventMainThread(LoginResponseBean event) {
		login = event;
	}

	/** Asks the backend for uid's login, as the login screen does, and returns the answer. */
	public static LoginResponseBean login(String uid, String pwd) throws Exception {
		BackendTestHelper h = new BackendTestHelper();
		EventBus.getDefault().register(h);
		try {
			HttpExecutor executor = VisitApp.getInstance().httpExecutor;
			executor.executeGetRequest(APIProtocol.GET_PUB_KEY, PubKeyResponseBean.class, h, null);
			await(() -> h.pubKey != null);
			RSATool tool = RSAToolFactory.getRSATool();
			String s = String.format("{\"pwd\":\"%s\",\"sn\":\"%s\"}", pwd, VisitApp.mDeviceId);
			LoginRequestBean bean = new LoginRequestBean();
			bean.uid = uid;
			bean.pwd = new String(Base64.encode(tool.encryptWithKey(s.getBytes(), tool.loadPublicKey(h.pubKey.data))));
			executor.executePostRequest(APIProtocol.LOGIN_URL, bean, LoginResponseBean.class, h, null);
			await(() -> h.login != null);
			return h.login;
		} finally {
			EventBus.getDefault().unregister(h);
		}
	}

	/** Logs uid in and keeps the user as the logged-in one, whose headers later calls carry. */
	public static void loginAs(String uid, String pwd) throws Exception {
		UserInfo u = new UserInfo();
		u.setUid(uid);
		u.setToken(login(uid, pwd).data);
		DataCacheManager.getInstance(VisitApp.getInstance()).saveUserInfo(u);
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
