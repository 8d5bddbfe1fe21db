/*
 * Edits a patient's health info while the profile screen stays open, and checks that the saved
 * allergy shows on the profile. Also checks that a photo taken after the profile was killed still
 * goes on to CropImgActivity with a non-empty image file.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HealthInfoEditActivityTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void aSavedAllergyShowsOnTheProfile() throws Exception {
		BackendTestHelper.loginAs("13900000002", "pat123456");
		PatInfoActivity profile = Robolectric.buildActivity(PatInfoActivity.class).setup().get();
		TextView allergy = (TextView) profile.findViewById(R.id.info_gms_tv);
		// The profile must have loaded its allergy first, so the later change of text can only
		// come from the save.
		BackendTestHelper.await(() -> allergy.getText().length() > 0);

		HealthInfoEditActivity edit = Robolectric.buildActivity(HealthInfoEditActivity.class).setup().get();
		EditText gms = (EditText) edit.findViewById(R.id.content_gms_et), jwbs = (EditText) edit.findViewById(R.id.content_jwbs_et);
		LinearLayout habits = (LinearLayout) edit.findViewById(R.id.tag_ll);
		// The form fills its fields and habit tags from the server; waiting for all three means
		// only the allergy differs from the loaded values when saving.
		BackendTestHelper.await(() -> gms.length() > 0 && jwbs.length() > 0 && habits.getChildCount() > 0);
		gms.setText("花粉");
		tap(edit.findViewById(R.id.title_right_tv));
		// The profile is never recreated here, so its text changing shows that the save reached
		// the still-open screen.
		BackendTestHelper.await(() -> "花粉".equals(allergy.getText().toString()));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void aPhotoTakenWhileTheProfileWasKilledGoesOnToCropping() throws Exception {
		BackendTestHelper.loginAs("13900000002", "pat123456");
		PatInfoActivity profile = Robolectric.buildActivity(PatInfoActivity.class).setup().get();
		// photoAfterRestart is given the profile and its head_layout id; the activity it returns
		// must next start the crop screen.
		Intent crop = shadowOf(BackendTestHelper.photoAfterRestart(profile, R.id.head_layout)).getNextStartedActivity();
		assertEquals(CropImgActivity.class.getName(), crop.getComponent().getClassName());
		// A non-empty file at the url extra shows the photo survived the restart.
		assertTrue(new File(crop.getStringExtra("url")).length() > 0);
	}
}
