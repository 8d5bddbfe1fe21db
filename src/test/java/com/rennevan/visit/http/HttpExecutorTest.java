package com.rennevan.visit.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.rennevan.visit.TestBackend;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Login and user info through the real HttpExecutor against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {

	@Test
	public void loginWithRightPasswordThenUserInfo() throws Exception {
		TestBackend.loginAs("13800000001", "doc123456");
		UserInfoResponseBean info = TestBackend.request(APIProtocol.USER_INFO + "?uid=13800000001", null, UserInfoResponseBean.class);
		assertEquals(0, info.status);
		assertEquals(TestBackend.Receiver.class, info.requestParams.posterClass);
		assertEquals("doc", info.data.type);
		assertEquals("13800000001", info.data.uid);
	}

	@Test
	public void wrongPasswordGivesNonZeroStatus() throws Exception {
		LoginResponseBean answer = TestBackend.login("13800000001", "wrong");
		assertNotEquals(0, answer.status);
		assertNotNull(answer.statusText);
	}
}
