/*
 * Opens the hospital picker, checks the loaded list and taps a hospital. The tapped hospital's
 * item bean must reach the session with its key and name, and the picker must finish.
 */
package com.rennevan.visit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.http.responseBean.HospitalListResponseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HospitalSelectListActivityTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void tappedHospitalIsPostedAndPickerCloses() throws Exception {
		HospitalSelectListActivity picker = Robolectric.buildActivity(HospitalSelectListActivity.class).setup().get();
		session.await(HospitalListResponseBean.class);
		ListView list = (ListView) picker.findViewById(R.id.select_list);
		// Position 1 is the second hospital; the list's row views are plain TextViews.
		assertEquals("广安门医院", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

		// The clicked row is the same position 1, and session.await returns the
		// HospitalItemResponseBean the picker hands on.
		list.performItemClick(null, 1, 1);
		HospitalListResponseBean.HospitalItemResponseBean chosen = session.await(HospitalListResponseBean.HospitalItemResponseBean.class);
		assertEquals("h02", chosen.hkey);
		assertEquals("广安门医院", chosen.hname);
		assertTrue(picker.isFinishing());
	}
}
