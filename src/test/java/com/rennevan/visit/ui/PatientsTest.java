package com.rennevan.visit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import visitstub.Backend;

/**
 * The doctor's patient screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest {
	private static final String DOCTOR = "13800000001", PATIENT = "13900000002";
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

	@Test
	public void searchFindsAPatientByPartOfTheName() throws Exception {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) a.findViewById(R.id.search_content)).setText("秀兰");
		a.findViewById(R.id.title_right_tv).performClick();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.search_listview)).getRefreshableView();
		BackendTestHelper.await(() -> rows(list) > 0);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PatientDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(PATIENT, next.getStringExtra("uid"));
		assertEquals(DOCTOR, next.getStringExtra("bdocuid"));
	}

	@Test
	public void starringAPatientSetsTheStarFlag() throws Exception {
		PatientInfoDetailActivity a = Robolectric.buildActivity(PatientInfoDetailActivity.class, detail()).setup().get();
		BackendTestHelper.await(() -> ((TextView) a.findViewById(R.id.tv_username)).length() > 0);
		a.findViewById(R.id.searchBt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		BackendTestHelper.await(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
		boolean starred = false;
		for (PatientListInternalResponseBean p : get(APIProtocol.DOC_MY_PATIENT_URL + "?docuid=" + DOCTOR, PatientListResponseBean.class).data)
			starred |= p.uid.equals(PATIENT) && p.starflag;
		assertTrue(starred);
	}

	@Test
	public void updatingSymptomsChangesTheDetail() throws Exception {
		PatientInfoDetailActivity a = Robolectric.buildActivity(PatientInfoDetailActivity.class, detail()).setup().get();
		BackendTestHelper.await(() -> ((TextView) a.findViewById(R.id.id_tag_tv)).getText().toString().equals("此病人共有2个标签"));
		a.findViewById(R.id.id_tag_layout).performClick();
		IllUpdateEditActivity u = Robolectric.buildActivity(IllUpdateEditActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		((EditText) u.findViewById(R.id.content_et)).setText("口苦");
		u.findViewById(R.id.submit_bt).performClick();
		u.findViewById(R.id.title_right_tv).performClick();
		BackendTestHelper.await(u::isFinishing);
		PatientInfoDetailActivity again = Robolectric.buildActivity(PatientInfoDetailActivity.class, detail()).setup().get();
		BackendTestHelper.await(() -> ((TextView) again.findViewById(R.id.id_tag_tv)).getText().toString().equals("此病人共有3个标签"));
	}

	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static Intent detail() {
		return new Intent(RuntimeEnvironment.getApplication(), PatientInfoDetailActivity.class).putExtra("uid", PATIENT).putExtra("bdocuid", DOCTOR);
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
