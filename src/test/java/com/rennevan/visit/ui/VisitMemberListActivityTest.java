/*
 * Logs in, opens the member list for follow-up 1 filtered to unfinished members, waits for its
 * grid to show one member, then taps the remind button and picks the first entry of the list
 * dialog it opens. The test passes once the backend holds one more follow-up reminder notice for
 * 13900000002 than before.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.widget.CustomListAlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import visitstub.Backend;

@RunWith(RobolectricTestRunner.class)
public class VisitMemberListActivityTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void remindingTheUnfinishedMembersOfAFollowUpLeavesThemANotice() throws Exception {
		BackendTestHelper.loginAs("13800000001", "doc123456");
		// Counting first keeps the final check independent of reminders the store already holds.
		long before = notices("13900000002");
		VisitMemberListActivity screen = Robolectric.buildActivity(VisitMemberListActivity.class, new Intent()
				.putExtra("fdid", 1).putExtra("type", VisitMemberListActivity.STATUS_UNFINISH)).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		BackendTestHelper.await(() -> grid.getAdapter().getCount() == 1);

		tap(screen.findViewById(R.id.tip_btn));
		CustomListAlertDialog dialog = (CustomListAlertDialog) ShadowDialog.getLatestDialog();
		((ListView) dialog.findViewById(R.id.list)).performItemClick(null, 0, 0);
		BackendTestHelper.await(() -> notices("13900000002") == before + 1);
	}

	/** The follow-up reminders in uid's notices, as the stand-in holds them. */
	private static long notices(String uid) {
		Backend b = Backend.start();
		// serve() runs every handler inside synchronized on this same object, so locking here
		// keeps the notice list from being read while a request changes it.
		synchronized (b) {
			return b.store.notices.stream().filter(n -> n.get("uid").getAsString().equals(uid)
					&& n.get("sname").getAsString().equals("随访提醒")).count();
		}
	}
}
