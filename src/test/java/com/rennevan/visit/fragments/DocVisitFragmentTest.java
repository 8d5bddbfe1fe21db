/*
 * These tests cover the follow-up list and patient selection, against the backend through the
 * session rule. The first test taps the fragment's right title button to open
 * PatientSelectActivity, selects all patients, confirms, and picks the first template in the
 * CustomListAlertDialog. It then expects one more row at the top of the list, with totals that
 * match the doctor's patients in the backend store. The second test checks that a tick made before
 * a pull-to-refresh survives the reload, and that confirming sends that patient exactly once.
 */
package com.rennevan.visit.fragments;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.PatientVisittSelectEvent;
import com.rennevan.visit.http.responseBean.DocVisitListResponseBean;
import com.rennevan.visit.http.responseBean.PatientListResponseBean;
import com.rennevan.visit.ui.BaseFragmentActivity;
import com.rennevan.visit.ui.PatientSelectActivity;
import com.rennevan.visit.widget.CustomListAlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import visitstub.Backend;

@RunWith(RobolectricTestRunner.class)
public class DocVisitFragmentTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void aFollowUpSentToSelectedPatientsShowsInTheList() throws Exception {
		BackendTestHelper.loginAs("13800000001", "doc123456");
		BackendTestHelper.user("13900000061", "pat", "另一位病友", "pat666666");// another doctor's patient
		BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		DocVisitFragment fragment = new DocVisitFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = ((PullToRefreshListView) fragment.findViewById(R.id.visit_pull_listview)).getRefreshableView();
		// before is the number of follow-ups in the first answer, the baseline for the new row.
		int before = session.await(DocVisitListResponseBean.class).data.size();

		tap(fragment.findViewById(R.id.right_tv));
		Intent select = shadowOf(host).getNextStartedActivity();
		// The screen is built from the intent the fragment started, so it gets the same extras.
		PatientSelectActivity patients = Robolectric.buildActivity(PatientSelectActivity.class, select).setup().get();
		ExpandableListView patientList = ((PullToRefreshExpandableListView) patients.findViewById(R.id.cardholder_listview)).getRefreshableView();
		// Select-all is tapped only after groups exist, otherwise it would select nothing.
		BackendTestHelper.await(() -> patientList.getExpandableListAdapter().getGroupCount() > 0);
		tap(patients.findViewById(R.id.select_all_tv));
		tap(patients.findViewById(R.id.title_right_tv));

		// The template dialog can appear only after an answer, so the test waits for it to be
		// created and showing.
		BackendTestHelper.await(() -> ShadowDialog.getLatestDialog() instanceof CustomListAlertDialog && ShadowDialog.getLatestDialog().isShowing());
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
		ListAdapter rows = list.getAdapter();
		// Header and footer rows of the pull list are left out of the count, so only data rows are
		// compared.
		BackendTestHelper.await(() -> rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == before + 1);
		// The new follow-up is expected as the first data row, right after the headers.
		DocVisitListResponseBean.DocVisitListInternalResponseBean created =
				(DocVisitListResponseBean.DocVisitListInternalResponseBean) rows.getItem(list.getHeaderViewsCount());
		assertEquals("面瘫复诊随访", created.tname);
		Backend b = Backend.start();
		synchronized (b) {
			// The store is read under the Backend lock, which BackendTestHelper.user also takes
			// when it writes. Only patients whose docuid is this doctor's are counted.
			assertEquals(b.store.patients.stream().filter(p -> p.docuid.equals("13800000001")).count(), created.total);
		}
		// No patient has answered a follow-up just created, so every one is unfinished.
		assertEquals(created.total, created.unfinish);
	}

	@Test
	public void aPatientTickedBeforeARefreshStaysTickedAndIsSentOnce() throws Exception {
		BackendTestHelper.loginAs("13800000001", "doc123456");
		// This screen is built with no intent, unlike the one opened from the fragment above.
		PatientSelectActivity patients = Robolectric.buildActivity(PatientSelectActivity.class).setup().get();
		PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) patients.findViewById(R.id.cardholder_listview);
		ExpandableListView list = pull.getRefreshableView();
		session.await(PatientListResponseBean.class);
		int first = list.getHeaderViewsCount() + 1;// the first patient, under its letter
		BackendTestHelper.tapRow(list, first);
		// The drag triggers a refresh, and the second await waits for the reloaded patient list.
		BackendTestHelper.pullDown(pull);
		session.await(PatientListResponseBean.class);
		// This idle lets the list rebind its rows from the reloaded data before the checkbox is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// The same adapter position is checked after the reload, so the tick must follow the
		// patient and not the old row view.
		assertTrue(((CheckBox) list.getChildAt(first - list.getFirstVisiblePosition()).findViewById(R.id.check)).isChecked());
		tap(patients.findViewById(R.id.title_right_tv));
		// A size of 1 shows the ticked patient is neither dropped nor repeated by the reload.
		assertEquals(1, session.await(PatientVisittSelectEvent.class).selectList.size());
	}
}
