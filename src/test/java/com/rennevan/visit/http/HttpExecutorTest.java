/*
 * Drives HttpExecutor directly against the Backend. One test logs in through BackendTestHelper,
 * issues a user-info GET and reads the resulting UserInfoResponseBean back through the session
 * rule. The other checks that a bad password yields a non-zero status together with a status text.
 */
package com.rennevan.visit.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Login and user info through the real HttpExecutor against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void loginWithRightPasswordThenUserInfo() throws Exception {
		BackendTestHelper.loginAs("13800000001", "doc123456");

		HttpExecutor executor = VisitApp.getInstance().httpExecutor;
		// Passing the test itself as the poster lets the assertions below check that the bean's
		// requestParams carries this class back.
		executor.executeGetRequest(APIProtocol.USER_INFO + "?uid=13800000001", UserInfoResponseBean.class, this, null);
		UserInfoResponseBean received = session.await(UserInfoResponseBean.class);
		// A status of 0 marks success here, while the wrong-password test expects anything else.
		assertEquals(0, received.status);
		assertEquals(getClass(), received.requestParams.posterClass);
		assertEquals("doc", received.data.type);
		assertEquals("13800000001", received.data.uid);
	}

	@Test
	public void wrongPasswordGivesNonZeroStatus() throws Exception {
		LoginResponseBean answer = BackendTestHelper.login("13800000001", "wrong");
		assertNotEquals(0, answer.status);
		assertNotNull(answer.statusText);
	}
}
