/*
 * Runs the password reset screen end to end for a freshly created user. The test requests an SMS
 * code, reads that code back from the backend, and submits a new password. It then logs in
 * directly to confirm that only the new password is accepted.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import com.rennevan.visit.R;
import com.rennevan.visit.BackendTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import visitstub.Backend;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetActivityTest {

	@Test
	public void newPasswordLogsInAndOldOneNoLonger() throws Exception {
		Backend backend = Backend.start();
		String phone = "13811112222";
		BackendTestHelper.user(phone, "doc", "王立新", "old123456");

		PasswordResetActivity a = Robolectric.buildActivity(PasswordResetActivity.class).setup().get();
		((EditText) a.findViewById(R.id.regist_phone)).setText(phone);
		tap(a.findViewById(R.id.regist_getauth_code));
		// The code is sent asynchronously, so the test waits until the backend has recorded one
		// for this phone before copying it into the form.
		BackendTestHelper.await(() -> backend.lastSmsCode(phone) != null);
		((EditText) a.findViewById(R.id.regist_auth_code)).setText(backend.lastSmsCode(phone));
		((EditText) a.findViewById(R.id.regist_pass_new)).setText("new654321");
		tap(a.findViewById(R.id.submit_bt));
		// The activity finishing marks a completed reset; without this wait the logins below would
		// race the request.
		BackendTestHelper.await(a::isFinishing);

		// Status 0 means a successful login; the old password must now give any other status.
		assertEquals(0, BackendTestHelper.login(phone, "new654321").status);
		assertNotEquals(0, BackendTestHelper.login(phone, "old123456").status);
	}
}
