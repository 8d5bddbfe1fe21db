/*
 * Checks that accepting a team invite on the scan result screen moves a newly created doctor into
 * that team. The invite object is parsed from JSON with the backend's Gson and passed in the
 * starting intent. After the join, the test reads the doctor's Store record directly to see the
 * team fields set.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.rennevan.visit.R;
import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.eventbus.ChangeTeamEvent;
import com.rennevan.visit.http.responseBean.ScanResultInfoResponseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import visitstub.Backend;
import visitstub.Store;

@RunWith(RobolectricTestRunner.class)
public class ScanResultTeamInviteActivityTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void joiningTheScannedTeamChangesTheDoctorsTeam() throws Exception {
		// a doctor of his own, with no team yet, so the seed doctors stay as they are
		Store.User doc = BackendTestHelper.user("13800000077", "doc", "王医生", "doc777777");
		// Logs in with the new user's own id and password, so the join applies to that account.
		BackendTestHelper.loginAs(doc.uid, doc.password);

		// the team object as VisitMainActivity gets it from a scanned invite
		ScanResultInfoResponseBean.ScanResultInfoInternalResponseBean1 invite = Backend.GSON.fromJson(
				"{\"teamkey\":\"t01\",\"teamname\":\"针灸推拿名医团队\",\"idocname\":\"张明远\"}",
				ScanResultInfoResponseBean.ScanResultInfoInternalResponseBean1.class);
		// The invite travels as the "result" extra, which putExtra accepts only for Serializable
		// or Parcelable values.
		ScanResultTeamInviteActivity screen = Robolectric.buildActivity(ScanResultTeamInviteActivity.class,
				new Intent().putExtra("result", invite)).setup().get();
		tap(screen.findViewById(R.id.invite_bt));
		// The change-team event marks the join as finished, and only then is the Store record
		// checked.
		session.await(ChangeTeamEvent.class);

		// The record's team key and name must match the invite, and the first entry of its team
		// list must carry the same key as tkey.
		assertEquals("t01", doc.teamkey);
		assertEquals("针灸推拿名医团队", doc.teamname);
		assertEquals("t01", doc.teamList.get(0).get("tkey").getAsString());
	}
}
