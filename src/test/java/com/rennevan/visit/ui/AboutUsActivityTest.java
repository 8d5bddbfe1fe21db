/*
 * Checks the about screen's update check, policy page and feedback form against the Backend. The
 * update check is replayed with three reported versions: the current one gets a toast, an older
 * one gets a cancelable dialog, and the oldest gets a dialog that cannot be cancelled. Feedback is
 * read back from the Backend's store.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennevan.visit.R;
import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.widget.CustomDialog1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import visitstub.Backend;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void updateCheckAnswersByVersion() throws Exception {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// VisitApp.mVersion is the version the check reports; the dialog titles below show the
		// server's latest as 1.0, so reporting 1.0 yields the up-to-date toast.
		VisitApp.mVersion = "1.0";
		tap(a.findViewById(R.id.layout_check_update));
		BackendTestHelper.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// Reporting 0.9, which is behind 1.0, must show the optional CustomDialog1, which stays
		// cancelable and closes on btnOk.
		VisitApp.mVersion = "0.9";
		tap(a.findViewById(R.id.layout_check_update));
		BackendTestHelper.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog1);
		Dialog optional = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本:1.0", ((TextView) optional.findViewById(R.id.title)).getText().toString());
		assertTrue(shadowOf(optional).isCancelable());
		tap(optional.findViewById(R.id.btnOk));
		assertFalse(optional.isShowing());

		// 0.8 is a forced upgrade: declining it closes the screen
		VisitApp.mVersion = "0.7";
		tap(a.findViewById(R.id.layout_check_update));
		// Waiting for a dialog other than the optional one keeps the still-latest earlier dialog
		// from satisfying the wait.
		BackendTestHelper.await(() -> ShadowDialog.getLatestDialog() != optional);
		Dialog forced = ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(forced).isCancelable());
		tap(forced.findViewById(R.id.btnOk));
		assertTrue(a.isFinishing());
	}

	@Test
	public void policyPageIsServedAndFeedbackIsStored() throws Exception {
		BackendTestHelper.loginAs("13800000001", "doc123456");
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		tap(a.findViewById(R.id.layout_policy));
		BackendTestHelper.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		String url = shadowOf(a).getNextStartedActivity().getStringExtra("url");
		// The policy row starts a screen with a url extra; fetching that url directly shows that
		// the Backend serves the page the app links to.
		assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("隐私政策"));

		tap(a.findViewById(R.id.layout_feed_back));
		// The feedback screen is built from the intent the about screen started, so it receives
		// exactly the extras the app passes.
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		((EditText) f.findViewById(R.id.content_et)).setText("希望随访列表能按日期筛选");
		tap(f.findViewById(R.id.submit_bt));
		BackendTestHelper.await(f::isFinishing);
		List<JsonObject> stored = Backend.start().store.feedbacks;
		// The last stored feedback is the one just submitted, carrying the logged-in uid, the
		// typed text and the version 1.0.
		JsonObject last = stored.get(stored.size() - 1);
		assertEquals("13800000001", last.get("uid").getAsString());
		assertEquals("希望随访列表能按日期筛选", last.get("descs").getAsString());
		assertEquals("1.0", last.get("version").getAsString());
	}
}
