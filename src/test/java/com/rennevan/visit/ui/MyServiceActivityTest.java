/*
 * Drives the doctor's service settings from the summary screen into the picture-and-text settings
 * screen and back. It checks that switching the service on with a price shows up in the summary
 * label once a fresh detail response arrives. The summary activity stays alive while the settings
 * activity is built from the intent it started, so both screens share the same logged-in session.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.MyServiceDetailResponseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyServiceActivityTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void turningThePictureAndTextServiceOnWithAPrice() throws Exception {
		BackendTestHelper.loginAs("13800000001", "doc123456");
		MyServiceActivity service = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
		// The label is filled only after the detail response arrives, so the first assertion waits
		// for that response.
		session.await(MyServiceDetailResponseBean.class);
		assertEquals("未开启", ((TextView) service.findViewById(R.id.tv_2)).getText().toString());

		tap(service.findViewById(R.id.layout_1));
		TWServiceSetActivity set = Robolectric.buildActivity(TWServiceSetActivity.class, shadowOf(service).getNextStartedActivity()).setup().get();
		((CheckBox) set.findViewById(R.id.cb_switch)).setChecked(true);
		((EditText) set.findViewById(R.id.price_et)).setText("30");
		// The title bar's right text saves the settings typed into the switch and price field
		// above.
		tap(set.findViewById(R.id.title_right_tv));

		// Saving does not rebuild the summary screen, so the test waits for another detail
		// response and expects the label to include the price of 30 entered above.
		session.await(MyServiceDetailResponseBean.class);
		assertEquals("已开启，价格30元", ((TextView) service.findViewById(R.id.tv_2)).getText().toString());
	}
}
