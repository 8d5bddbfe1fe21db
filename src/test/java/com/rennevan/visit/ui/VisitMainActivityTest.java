/*
 * Drives the main activity across its tabs for doctor accounts. The tests cover the patient tab's
 * list, filtering and sorting, joining a team through the QR scanner, accepting a team invitation
 * from the me tab, and logging out. mainAs logs in and builds the main activity, tab switches tabs
 * the way a tap does, and names flattens the patient list into letter:name strings for comparison.
 * Some tests add users and patients straight into the backend store before logging in, so the
 * expected lists are exact.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.DoctorListResponseBean;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListResponseBean;
import com.rennevan.visit.http.responseBean.PatientSelectBean;
import com.zxing.activity.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import visitstub.Backend;
import visitstub.Store;

@RunWith(RobolectricTestRunner.class)
public class VisitMainActivityTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	/**
	 * Login comes first, so the main activity is set up with this user's session.
	 */
	static VisitMainActivity mainAs(String uid, String pwd) throws Exception {
		BackendTestHelper.loginAs(uid, pwd);
		return Robolectric.buildActivity(VisitMainActivity.class).setup().get();
	}

	/** Checks the tab's radio button, as a tap does, and lets the tab's fragment come up. */
	static void tab(Activity main, int radio) {
		((RadioButton) main.findViewById(radio)).setChecked(true);
		// Checking the radio button queues the fragment change on the main looper; idling runs it,
		// so the tab's views exist when the caller looks them up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void thePatientTabListsFiltersAndSorts() throws Exception {
		// A new doctor with no other patients, so the list holds exactly the three added below.
		Store.User doc = BackendTestHelper.user("13800000081", "doc", "周医生", "doc888888");
		Backend b = Backend.start();
		// The store is written while holding the Backend's monitor, the same lock the other direct
		// store reads in these tests take.
		synchronized (b) {
			// Each row holds phone, name, symptom and star flag; only the first is starred, and
			// two rows share a symptom, so filtering on it leaves two patients.
			String[][] patients = { { "13900000081", "王芳", "失眠", "true" }, { "13900000082", "李强", "头痛", "false" }, { "13900000083", "陈静", "失眠", "false" } };
			for (String[] p : patients) {
				Store.User u = BackendTestHelper.user(p[0], "pat", p[1], "pat888888");
				Store.Patient mine = new Store.Patient();
				mine.docuid = doc.uid;
				mine.patuid = u.uid;
				// Boolean.parseBoolean returns true only for "true" in any case, so rows marked
				// "false" stay unstarred.
				mine.starflag = Boolean.parseBoolean(p[3]);
				Store.Symptom s = new Store.Symptom();
				s.disname = p[2];
				mine.patsymptoms.add(s);
				b.store.patients.add(mine);
			}
		}
		VisitMainActivity main = mainAs(doc.uid, "doc888888");
		tab(main, R.id.radio_patient);
		ExpandableListView list = ((PullToRefreshExpandableListView) main.findViewById(R.id.cardholder_listview)).getRefreshableView();
		BackendTestHelper.await(() -> names(list).size() == 3);
		// Groups are ordered by initial letter (C, L, W), and each child shows as its letter and
		// name.
		assertEquals("[C:陈静, L:李强, W:王芳]", names(list).toString());

		// filter by a symptom: the filter screen lists the symptoms; going back with one checked filters
		tap(main.findViewById(R.id.filter_textview));
		PatientFilterSelectActivity filter = Robolectric.buildActivity(PatientFilterSelectActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView symptoms = (ListView) filter.findViewById(R.id.listview2);
		// Clicking the first symptom checks it; the next assertion confirms that entry is the
		// symptom two patients share.
		symptoms.performItemClick(null, 0, 0);
		assertEquals("失眠", ((PatientSelectBean) symptoms.getAdapter().getItem(0)).disease);
		tap(filter.findViewById(R.id.btnBack));
		// Going back applies the filter on the main screen; idling lets the list refresh before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Only the two patients with that symptom remain, still in letter order.
		assertEquals("[C:陈静, W:王芳]", names(list).toString());

		// sorted by star: only the starred patients
		tap(main.findViewById(R.id.sort_textview));
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 1);
		// The second entry of the sort dialog leaves only the starred patient, who is also one of
		// the two the filter kept.
		assertEquals("[W:王芳]", names(list).toString());
	}

	/** The list as it shows: group letter and patient name. */
	static List<String> names(ExpandableListView list) {
		// Groups are read from the adapter in display order, and each group object's string form
		// gives its letter.
		ExpandableListAdapter a = list.getExpandableListAdapter();
		List<String> names = new ArrayList<>();
		for (int g = 0; g < a.getGroupCount(); g++)
			for (int c = 0; c < a.getChildrenCount(g); c++)
				names.add(a.getGroup(g) + ":" + ((PatientListInternalResponseBean) a.getChild(g, c)).name);
		return names;
	}

	@Test
	public void scanningATeamInviteJoinsTheTeam() throws Exception {
		Store.User doc = BackendTestHelper.user("13800000082", "doc", "周医生", "doc888888");
		VisitMainActivity main = mainAs(doc.uid, "doc888888");
		// The right icon starts the QR scanner; the scanner is built from that intent so its
		// result can be passed back.
		tap(main.findViewById(R.id.right_iv));
		Intent scan = shadowOf(main).getNextStartedActivity();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		((EditText) capture.findViewById(R.id.input_edit)).setText("http://api.visit.example:8080/pub/sylla/qrcode/team?tkey=t01&uid=13800000003");
		tap(capture.findViewById(R.id.confirm_btn));
		// receiveResult hands the scanner's result code and intent to the main activity's result
		// handling, as if the scanner had returned.
		shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		// Handling the result starts another activity asynchronously, so the test waits until one
		// is queued; peek leaves it in place for getNextStartedActivity below.
		BackendTestHelper.await(() -> shadowOf(main).peekNextStartedActivity() != null);

		ScanResultTeamInviteActivity invite = Robolectric.buildActivity(ScanResultTeamInviteActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The invite screen names the inviter given by the uid in the scanned link.
		assertEquals("邀请人：陈静怡", ((TextView) invite.findViewById(R.id.tv_info)).getText().toString());
		tap(invite.findViewById(R.id.invite_bt));
		// The screen finishing marks a completed join, after which the user record's team key is
		// checked.
		BackendTestHelper.await(invite::isFinishing);
		assertEquals("t01", doc.teamkey);
	}

	@Test
	public void anAcceptedTeamInvitationPutsTheTeamUnderMyTeam() throws Exception {
		VisitMainActivity main = mainAs("13800000001", "doc123456");
		// The me tab's badge count becomes visible once pending items load at startup, and opening
		// the tab must hide it.
		BackendTestHelper.await(() -> main.mMeCountText.getVisibility() == View.VISIBLE);
		tab(main, R.id.radio_me);
		assertEquals(View.GONE, main.mMeCountText.getVisibility());
		// The agree button appears once the invitation loads and disappears after accepting; its
		// disappearance is the sign the request went through.
		BackendTestHelper.await(() -> main.findViewById(R.id.agree_bt) != null);
		tap(main.findViewById(R.id.agree_bt));
		BackendTestHelper.await(() -> main.findViewById(R.id.agree_bt) == null);
		// Opens the team item; idling lets the team list come up before its adapter is fetched
		// with listed(main).
		tap(main.findViewById(R.id.layout_my_item2));
		shadowOf(Looper.getMainLooper()).idle();
		Adapter team = LoginActivityTest.listed(main);
		BackendTestHelper.await(() -> team.getCount() > 0);
		// The accepted team's first listed doctor must be the expected colleague.
		assertEquals("陈静怡", ((DoctorListResponseBean.DoctorItemBean) team.getItem(0)).name);
	}

	@Test
	public void logoutReturnsToLoginAndLeavesNoPatientsForTheNextDoctor() throws Exception {
		VisitMainActivity main = mainAs("13800000001", "doc123456");
		tab(main, R.id.radio_patient);
		ExpandableListView patients = ((PullToRefreshExpandableListView) main.findViewById(R.id.cardholder_listview)).getRefreshableView();
		// The patient list is loaded first, so there is data in memory that logout must not carry
		// over to the next account.
		BackendTestHelper.await(() -> names(patients).size() > 0);
		tab(main, R.id.radio_me);
		BackendTestHelper.await(() -> "张明远".equals(((TextView) main.findViewById(R.id.tv_username)).getText().toString()));
		tap(main.findViewById(R.id.set_out_bt));
		// In the logout dialog, the btnCancel view confirms the logout.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));

		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// After logout the app holds no user info.
		assertNull(VisitApp.getUserInfo());

		// 13800000003 has no patients
		VisitMainActivity next = mainAs("13800000003", "doc123456");
		tab(next, R.id.radio_patient);
		// Waits for this account's own patient list response, so the empty check is not made
		// before loading finishes.
		session.await(PatientListResponseBean.class);
		ExpandableListView none = ((PullToRefreshExpandableListView) next.findViewById(R.id.cardholder_listview)).getRefreshableView();
		// An empty list prints as [], which shows that none of the previous doctor's patients
		// remained.
		assertEquals("[]", names(none).toString());
	}
}
