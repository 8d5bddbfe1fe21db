/*
 * Follows a patient from the list of all famous doctors and from a disease search to a doctor's
 * page. The list's first row must start a screen for the seeded doctor's uid. The search result
 * must start NewDocInfoActivity, which, once its NewDocInfoResponseBean arrives, shows the
 * doctor's name and specialty.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.FamousDocAllListResponseBean;
import com.rennevan.visit.http.responseBean.NewDocInfoResponseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamousDoctorPagesTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void allDoctorsAndSearchLeadToADoctorsPage() throws Exception {
		BackendTestHelper.loginAs("13900000002", "pat123456");
		FamousDocAllActivity all = Robolectric.buildActivity(FamousDocAllActivity.class).setup().get();
		// The list bean is awaited before the click, so the adapter already holds the doctors.
		session.await(FamousDocAllListResponseBean.class);
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.doctor_pull_listview)).getRefreshableView();
		list.performItemClick(null, 1, 1);// 1: the first row after the list's header
		Intent first = shadowOf(all).getNextStartedActivity();
		assertEquals("13800000001", first.getStringExtra("uid"));

		DocSearchActivity search = Robolectric.buildActivity(DocSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.search_content)).setText("高血压");
		tap(search.findViewById(R.id.searchBt));
		// Search results have no header row, so position 0 below is the first doctor found.
		session.await(FamousDocAllListResponseBean.class);
		((ListView) search.findViewById(R.id.search_listview)).performItemClick(null, 0, 0);
		Intent found = shadowOf(search).getNextStartedActivity();
		assertEquals(NewDocInfoActivity.class.getName(), found.getComponent().getClassName());

		// The page is built from the intent the search started, so it loads whichever doctor the
		// result carried.
		NewDocInfoActivity page = Robolectric.buildActivity(NewDocInfoActivity.class, found).setup().get();
		session.await(NewDocInfoResponseBean.class);
		assertEquals("陈静怡", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("高血压", ((TextView) page.findViewById(R.id.tv_ill)).getText().toString());
	}
}
