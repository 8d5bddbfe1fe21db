/*
 * Checks that a treatment plan with taboo items and advice text is saved and comes back when the
 * plan screen is opened again. The taboo picker is built from the intent the plan screen started,
 * and its picks show on the plan screen as comma-joined text. After the save, a second plan
 * activity built with the same intent loads the plan, and its response is inspected directly.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.TfFinishEvent;
import com.rennevan.visit.http.responseBean.JkListResponseBean;
import com.rennevan.visit.http.responseBean.PlanGetResponseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanActivityTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void aPlanWithTabooItemsIsSavedAndReturned() throws Exception {
		BackendTestHelper.loginAs("13800000001", "doc123456");
		// The same intent is reused below, so the second screen loads the plan that was just
		// saved.
		Intent open = new Intent().putExtra("docuid", "13800000001").putExtra("oid", "1001").putExtra("mdetailid", 1);
		PlanActivity plan = Robolectric.buildActivity(PlanActivity.class, open).setup().get();
		// Waits for the taboo list response the plan screen requests when it starts, before
		// opening the picker.
		session.await(JkListResponseBean.class);

		tap(plan.findViewById(R.id.jk_tv));
		JkSelectActivity jk = Robolectric.buildActivity(JkSelectActivity.class, shadowOf(plan).getNextStartedActivity()).setup().get();
		ListView items = (ListView) jk.findViewById(R.id.listview2);
		// Picks the items at positions 0 and 2 and skips 1; the expected text joins the two with a
		// comma and no space.
		items.performItemClick(null, 0, 0);
		items.performItemClick(null, 2, 2);
		tap(jk.findViewById(R.id.btnBack));
		assertEquals("忌辛辣,忌油腻", ((TextView) plan.findViewById(R.id.jk_tv)).getText().toString());

		((EditText) plan.findViewById(R.id.content_et)).setText("健脾和胃，饭后散步半小时");
		tap(plan.findViewById(R.id.title_right_tv));
		// The finish event is posted once the save completes; reopening before it could read the
		// old plan.
		session.await(TfFinishEvent.class);

		// Only the load this activity starts matters, and its response is taken from session.await
		// rather than from the screen.
		Robolectric.buildActivity(PlanActivity.class, open).setup();
		PlanGetResponseBean saved = session.await(PlanGetResponseBean.class);
		assertEquals("健脾和胃，饭后散步半小时", saved.data.content);
		assertEquals("忌辛辣,忌油腻", saved.data.jk);
	}
}
