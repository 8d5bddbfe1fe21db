package com.rennevan.visit.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.DocVisitListResponseBean;
import com.rennevan.visit.ui.BaseFragmentActivity;
import com.rennevan.visit.ui.PatientSelectActivity;
import com.rennevan.visit.widget.CustomListAlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DocVisitFragmentTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void aFollowUpSentToSelectedPatientsShowsInTheList() throws Exception {
		BackendTestHelper.loginAs("13800000001", "doc123456");
		BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		DocVisitFragment fragment = new DocVisitFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = ((PullToRefreshListView) fragment.findViewById(R.id.visit_pull_listview)).getRefreshableView();
		int before = session.await(DocVisitListResponseBean.class).data.size();

		fragment.findViewById(R.id.right_tv).performClick();
		Intent select = shadowOf(host).getNextStartedActivity();
		PatientSelectActivity patients = Robolectric.buildActivity(PatientSelectActivity.class, select).setup().get();
		ExpandableListView patientList = ((PullToRefreshExpandableListView) patients.findViewById(R.id.cardholder_listview)).getRefreshableView();
		BackendTestHelper.await(() -> patientList.getExpandableListAdapter().getGroupCount() > 0);
		patients.findViewById(R.id.select_all_tv).performClick();
		patients.findViewById(R.id.title_right_tv).performClick();

		BackendTestHelper.await(() -> ShadowDialog.getLatestDialog() instanceof CustomListAlertDialog && ShadowDialog.getLatestDialog().isShowing());
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
		ListAdapter rows = list.getAdapter();
		BackendTestHelper.await(() -> rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == before + 1);
		DocVisitListResponseBean.DocVisitListInternalResponseBean created =
				(DocVisitListResponseBean.DocVisitListInternalResponseBean) rows.getItem(list.getHeaderViewsCount());
		assertEquals("面瘫复诊随访", created.tname);
		assertTrue(created.total > 0);
		assertEquals(created.total, created.unfinish);
	}
}
