/*
 * Lets a user pick doctor or patient, then opens the matching profile-edit screen and forwards to
 * it the uid and pwd extras this screen received, unchanged.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rennevan.visit.R;

/**
 * 身份选择
 * 
 */
public class IdentitySelectActivity extends BaseActivity {

	String uid;
	String pwd;

	public static final int FLAG_DOCTOR = 0;
	public static final int FLAG_PATIENT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Either extra may be null if the launching Intent lacks it, and is then passed on as
		// null.
		uid = getIntent().getStringExtra("uid");
		pwd = getIntent().getStringExtra("pwd");
		setContentView(R.layout.layout_identity_select, "选择身份");

		findViewById(R.id.doctor_bt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen is not finished after either start, so pressing back from the edit
				// screen returns here.
				Intent intent = new Intent(IdentitySelectActivity.this, DoctorInfoEditActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("pwd", pwd);
				startActivity(intent);
			}
		});

		findViewById(R.id.patient_bt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IdentitySelectActivity.this, PersonalInfoEditActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("pwd", pwd);
				startActivity(intent);
			}
		});

	}
}
