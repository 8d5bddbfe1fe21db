/*
 * Checks that opening the notification list shows the doctor's notices and also clears their
 * unread state in the backend store. unread() reads the store directly, so the test can compare
 * the count before and after without going through the app.
 */
package com.rennevan.visit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import visitstub.Backend;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
	private static final String DOCTOR = "13800000001";

	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void openingTheListShowsTheNoticesAndMarksThemRead() throws Exception {
		BackendTestHelper.loginAs(DOCTOR, "doc123456");
		// The doctor must start with at least one unread notice, or the wait for zero below would
		// prove nothing.
		assertTrue(unread() > 0);
		NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.notifications_pull_listview)).getRefreshableView();
		// Notices are marked read asynchronously after the activity starts, so the test waits for
		// the count to reach zero instead of asserting at once.
		BackendTestHelper.await(() -> unread() == 0);
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so rows are
		// counted on the wrapped adapter to leave header views out; two notices are expected for
		// this doctor.
		assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	/** The doctor's unread notices, as the stand-in holds them. */
	private static long unread() {
		Backend b = Backend.start();
		// Holds the Backend's monitor while streaming the notice list, so the count is serialized
		// with any other code that synchronizes on the same instance.
		synchronized (b) {
			return b.store.notices.stream().filter(n -> n.get("uid").getAsString().equals(DOCTOR) && n.get("readflag").getAsInt() == 0).count();
		}
	}
}
