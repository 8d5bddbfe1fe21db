package com.rennevan.visit.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean1;
import com.rennevan.visit.http.responseBean.PatientListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import visitstub.Backend;

/**
 * The doctor's patient screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest {
	private static final String DOCTOR = "13800000001";
	private NewBaseResponseBean answer;

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	@Before
	public void login() throws Exception {
		BackendTestHelper.loginAs(DOCTOR, "doc123456");
	}

	@Test
	public void addingAPatientWithTwoSymptomsShowsThemInTheDoctorsList() throws Exception {
		PatientAddActivity add = Robolectric.buildActivity(PatientAddActivity.class).setup().get();
		((EditText) add.findViewById(R.id.name_et)).setText("王建国");
		((EditText) add.findViewById(R.id.phone_et)).setText("13900000011");
		add.findViewById(R.id.ll_ill).performClick();
		IllEditActivity ill = Robolectric.buildActivity(IllEditActivity.class,
				shadowOf(add).getNextStartedActivity()).setup().get();
		for (String s : new String[] { "头痛", "失眠" }) {
			((EditText) ill.findViewById(R.id.content_et)).setText(s);
			ill.findViewById(R.id.submit_bt).performClick();
		}
		ill.onBackPressed();
		add.findViewById(R.id.title_right_tv).performClick();
		BackendTestHelper.await(add::isFinishing);
		List<String> names = new ArrayList<String>();
		for (PatientListInternalResponseBean p : get(APIProtocol.DOC_MY_PATIENT_URL + "?docuid=" + DOCTOR, PatientListResponseBean.class).data)
			if (p.uid.equals("13900000011")) for (PatientListInternalResponseBean1 s : p.patsymptoms) names.add(s.disname);
		assertEquals(List.of("头痛", "失眠"), names);
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		if (event.requestParams.posterClass == getClass()) answer = event;
	}

	/** The backend's answer to a GET through the app's executor. */
	@SuppressWarnings("unchecked")
	private <T extends NewBaseResponseBean> T get(String url, Class<T> type) throws Exception {
		EventBus.getDefault().register(this);
		try {
			answer = null;
			VisitApp.getInstance().httpExecutor.executeGetRequest(url, type, this, null);
			BackendTestHelper.await(() -> answer != null);
			return (T) answer;
		} finally {
			EventBus.getDefault().unregister(this);
		}
	}
}
