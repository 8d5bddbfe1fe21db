/*
 * Delivers the push SDK's broadcasts to the receiver declared in the manifest. After login,
 * initializing PushManager must leave VisitApp.cid equal to the cid the Backend stores for that
 * user. A notification-type message must post exactly one notification whose tap intent resolves
 * to NotificationActivity.
 */
package com.rennevan.visit.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.ui.NotificationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import visitstub.Backend;

/**
 * The push SDK's broadcasts, as the stand-in delivers them, through the manifest's GE_PushReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class GE_PushReceiverTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void clientIdIsSentForTheLoggedInUser() throws Exception {
		BackendTestHelper.loginAs("13800000001", "doc123456");
		PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
		// The cid arrives asynchronously, so the condition is polled. Matching the Backend's
		// stored cid for the user ties the app's value to what the backend recorded.
		BackendTestHelper.await(() -> VisitApp.cid != null && VisitApp.cid.equals(Backend.start().user("13800000001").cid));
	}

	@Test
	public void notificationPayloadPostsANotificationOpeningTheNoticeList() {
		Application app = RuntimeEnvironment.getApplication();
		PushManager.sendMessage(app, "{\"type\":\"notification\",\"data\":{\"title\":\"随访提醒\",\"content\":\"今日有随访\"}}");
		// Idling the main looper runs the work the receiver posted, so the NotificationManager is
		// read only after the notification is built.
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, posted.size());
		// The PendingIntent's saved intent is resolved through the package manager, so the check
		// follows the manifest's activity declaration rather than only the intent's class name.
		Intent intent = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(NotificationActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
	}
}
