/*
 * Walks a logged-in patient through booking a registration with a doctor. The patient goes from
 * the doctor page to a time slot chosen in an alert dialog, then a disease picked from a list,
 * then a description, and finally the progress screen. Each next screen is built from the intent
 * the previous one started, and the test waits for each screen's response bean before acting.
 * Submitting posts an end-of-registration event, after which the disease list screen must be
 * finishing.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.responseBean.NewDocInfoResponseBean;
import com.rennevan.visit.http.responseBean.ProcessResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationDiseaseSelectResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationTimeResponseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationBookingTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void bookingARegistrationEndsInItsProgress() throws Exception {
		// Logs in with a patient account, because booking is done from the patient's side.
		BackendTestHelper.loginAs("13900000002", "pat123456");
		// The doctor page gets the doctor's display name and uid as extras; that name appears
		// again in the first progress step.
		Intent doc = new Intent().putExtra("docname", "张明远").putExtra("uid", "13800000001");
		NewDocInfoActivity page = Robolectric.buildActivity(NewDocInfoActivity.class, doc).setup().get();
		session.await(NewDocInfoResponseBean.class);
		// This entry requests the available times, which are then offered in an alert dialog.
		tap(page.findViewById(R.id.tv_xxmz));
		session.await(RegistrationTimeResponseBean.class);
		// Clicks the first offered time, which leads to the disease selection screen being
		// started.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		RegistrationDiseaseSelectListActivity diseases = Robolectric
				.buildActivity(RegistrationDiseaseSelectListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		// Waits for the disease list before clicking its first row.
		session.await(RegistrationDiseaseSelectResponseBean.class);
		((ListView) diseases.findViewById(R.id.select_list)).performItemClick(null, 0, 0);

		RegistrationInfoEditActivity edit = Robolectric
				.buildActivity(RegistrationInfoEditActivity.class, shadowOf(diseases).getNextStartedActivity()).setup().get();
		((EditText) edit.findViewById(R.id.registration_desc_et)).setText("口角歪斜三天");
		tap(edit.findViewById(R.id.submit_bt));
		// The event marks the booking as done; the disease list activity is expected to finish as
		// a result.
		session.await(EndRegistrationEvent.class);
		assertTrue(diseases.isFinishing());

		// The progress screen comes from the intent the edit screen started after submitting.
		ProcessActivity process = Robolectric.buildActivity(ProcessActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
		ProcessResponseBean steps = session.await(ProcessResponseBean.class);
		// The progress list is expected to show three steps.
		assertEquals(3, ((ListView) process.findViewById(R.id.process_listview)).getAdapter().getCount());
		// The first step joins the doctor's name, the chosen time and the chosen disease as one
		// line of text.
		assertEquals("张明远医生 2026-12-21 上午，面瘫", steps.data.get(0).content);
	}
}
