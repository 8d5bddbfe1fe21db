package com.rennevan.visit.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.http.requestBean.LoginRequestBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PubKeyResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;

import org.bouncycastle.util.encoders.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import visitstub.Backend;

/**
 * Login and user info through the real HttpExecutor against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {
	private NewBaseResponseBean received;

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	@Before
	public void register() {
		EventBus.getDefault().register(this);
	}

	@After
	public void unregister() {
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(PubKeyResponseBean event) {
		received = event;
	}

	public void onEventMainThread(LoginResponseBean event) {
		received = event;
	}

	public void onEventMainThread(UserInfoResponseBean event) {
		received = event;
	}

	@Test
	public void loginWithRightPasswordThenUserInfo() throws Exception {
		String token = login("13800000001", "doc123456").data;
		UserInfo u = new UserInfo();
		u.setUid("13800000001");
		u.setToken(token);
		DataCacheManager.getInstance(VisitApp.getInstance()).saveUserInfo(u);

		HttpExecutor executor = VisitApp.getInstance().httpExecutor;
		executor.executeGetRequest(APIProtocol.USER_INFO + "?uid=13800000001", UserInfoResponseBean.class, this, null);
		UserInfoResponseBean info = (UserInfoResponseBean) await();
		assertEquals(0, info.status);
		assertEquals(getClass(), info.requestParams.posterClass);
		assertEquals("doc", info.data.type);
		assertEquals("13800000001", info.data.uid);
	}

	@Test
	public void wrongPasswordGivesNonZeroStatus() throws Exception {
		LoginResponseBean answer = login("13800000001", "wrong");
		assertNotEquals(0, answer.status);
		assertNotNull(answer.statusText);
	}

	private LoginResponseBean login(String uid, String pwd) throws Exception {
		HttpExecutor executor = VisitApp.getInstance().httpExecutor;
		executor.executeGetRequest(APIProtocol.GET_PUB_KEY, PubKeyResponseBean.class, this, null);
		String pubkey = ((PubKeyResponseBean) await()).data;
		RSATool tool = RSAToolFactory.getRSATool();
		String s = String.format("{\"pwd\":\"%s\",\"sn\":\"%s\"}", pwd, VisitApp.mDeviceId);
		LoginRequestBean bean = new LoginRequestBean();
		bean.uid = uid;
		bean.pwd = new String(Base64.encode(tool.encryptWithKey(s.getBytes(), tool.loadPublicKey(pubkey))));
		executor.executePostRequest(APIProtocol.LOGIN_URL, bean, LoginResponseBean.class, this, null);
		return (LoginResponseBean) await();
	}

	/** Idles the main looper until the next answer for this poster arrives. */
	private NewBaseResponseBean await() throws InterruptedException {
		received = null;
		for (int i = 0; i < 500 && received == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull("no answer from the backend", received);
		return received;
	}
}
