/*
 * The doctor opens a patient's questionnaire sheet for an order, checks its content, and then adds
 * a tongue mark. The mark screen is built from the intent the sheet started. Checking one entry in
 * each of its two lists and saving returns a base response and updates the sheet's description
 * text. A second sheet built with the same intent then loads the mark again, which shows it was
 * stored.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.SheMarkResponseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuesTotalDetailActivityTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void theDoctorReadsTheSheetAndSavesATongueMark() throws Exception {
		BackendTestHelper.loginAs("13800000001", "doc123456");
		QuesTotalDetailActivity sheet = Robolectric.buildActivity(QuesTotalDetailActivity.class, new Intent()
				.putExtra("oid", "1001").putExtra("patuid", "13900000002").putExtra("docuid", "13800000001")).setup().get();
		// The sheet fills its views after the mark response arrives, so the content check waits
		// for it.
		session.await(SheMarkResponseBean.class);
		assertEquals("饭后胃胀一月余，食欲差", ((TextView) sheet.findViewById(R.id.tv_content_que2)).getText().toString());

		tap(sheet.findViewById(R.id.tv_mark));
		SheMarkAddActivity mark = Robolectric.buildActivity(SheMarkAddActivity.class, shadowOf(sheet).getNextStartedActivity()).setup().get();
		ListView she = (ListView) mark.findViewById(R.id.listview1), tai = (ListView) mark.findViewById(R.id.listview2);
		// Both option lists are filled asynchronously, so items are checked only once both
		// adapters are set.
		BackendTestHelper.await(() -> she.getAdapter() != null && tai.getAdapter() != null);
		// The third entry is chosen in each list; the expected description below is the one the
		// sheet shows for that pair.
		she.setItemChecked(2, true);
		tai.setItemChecked(2, true);
		tap(mark.findViewById(R.id.title_right_tv));

		// Status 0 means the save succeeded, and the already open sheet updates its description
		// without being rebuilt.
		assertEquals(0, session.await(NewBaseResponseBean.class).status);
		assertEquals("红舌黄苔\n热证；里热证。", ((TextView) sheet.findViewById(R.id.tv_she_jd)).getText().toString());
		// opened again, the sheet shows the saved mark
		Robolectric.buildActivity(QuesTotalDetailActivity.class, sheet.getIntent()).setup();
		// The reopened sheet's mark response carries the tongue kind chosen above.
		assertEquals("红舌", session.await(SheMarkResponseBean.class).data.skind.name);
	}
}
