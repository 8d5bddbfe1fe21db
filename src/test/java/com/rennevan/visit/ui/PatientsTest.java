/*
 * Exercises the doctor's patient screens against the backend: adding a patient with symptoms,
 * searching, starring, editing symptoms and adding a case. The @Before method logs in the same
 * doctor before each test. Each test drives activities built by Robolectric, following started
 * intents from one screen to the next. Results are checked either on screen or by requesting the
 * doctor's patient list straight from the API. rows() counts list entries without header and
 * footer views, and detail() builds the intent that opens one patient's info screen.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean1;
import com.rennevan.visit.http.responseBean.PatientListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's patient screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest {
	/**
	 * Phone numbers serve as user ids here: the logged-in doctor, and a patient expected in that
	 * doctor's list by the search, star, symptom and case tests.
	 */
	private static final String DOCTOR = "13800000001", PATIENT = "13900000002";

	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Before
	public void login() throws Exception {
		BackendTestHelper.loginAs(DOCTOR, "doc123456");
	}

	@Test
	public void addingAPatientWithTwoSymptomsShowsThemInTheDoctorsList() throws Exception {
		PatientAddActivity add = Robolectric.buildActivity(PatientAddActivity.class).setup().get();
		((EditText) add.findViewById(R.id.name_et)).setText("王建国");
		((EditText) add.findViewById(R.id.phone_et)).setText("13900000011");
		tap(add.findViewById(R.id.ll_ill));
		// The symptom editor is built from the intent the add screen started, so it receives
		// whatever extras the add screen passes.
		IllEditActivity ill = Robolectric.buildActivity(IllEditActivity.class,
				shadowOf(add).getNextStartedActivity()).setup().get();
		// Each symptom is typed and submitted separately; the final assertion expects exactly
		// these two names, in this order.
		for (String s : new String[] { "头痛", "失眠" }) {
			((EditText) ill.findViewById(R.id.content_et)).setText(s);
			tap(ill.findViewById(R.id.submit_bt));
		}
		// Leaving the editor comes before the save tap, so the symptoms are on the add screen when
		// the patient is saved.
		tap(ill.findViewById(R.id.btnBack));
		tap(add.findViewById(R.id.title_right_tv));
		BackendTestHelper.await(add::isFinishing);
		List<String> names = new ArrayList<String>();
		// Checks the saved data through the API rather than the UI: it fetches the doctor's
		// patients by docuid and collects symptom names only for the newly added phone.
		for (PatientListInternalResponseBean p : BackendTestHelper.request(APIProtocol.DOC_MY_PATIENT_URL + "?docuid=" + DOCTOR, null, PatientListResponseBean.class).data)
			if (p.uid.equals("13900000011")) for (PatientListInternalResponseBean1 s : p.patsymptoms) names.add(s.disname);
		assertEquals(List.of("头痛", "失眠"), names);
	}

	@Test
	public void searchFindsAPatientByPartOfTheName() throws Exception {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) a.findViewById(R.id.search_content)).setText("秀兰");
		tap(a.findViewById(R.id.title_right_tv));
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.search_listview)).getRefreshableView();
		// Search results load asynchronously, so the test waits until at least one non-header row
		// is present.
		BackendTestHelper.await(() -> rows(list) > 0);
		// Click positions include header views, so the first result row is at
		// getHeaderViewsCount(), not 0.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		// Picking a result must open the patient detail screen with the patient's uid and the
		// logged-in doctor's uid as extras.
		assertEquals(PatientDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(PATIENT, next.getStringExtra("uid"));
		assertEquals(DOCTOR, next.getStringExtra("bdocuid"));
	}

	@Test
	public void starringAPatientSetsTheStarFlag() throws Exception {
		PatientInfoDetailActivity a = Robolectric.buildActivity(PatientInfoDetailActivity.class, detail()).setup().get();
		// The username is filled by the detail request, so waiting for it ensures the screen has
		// loaded before the menu is used.
		BackendTestHelper.await(() -> ((TextView) a.findViewById(R.id.tv_username)).length() > 0);
		assertNull("the more button shows only its own icon", ((ImageView) a.findViewById(R.id.searchBt)).getDrawable());
		tap(a.findViewById(R.id.searchBt));
		// The more button opens a dialog whose btnCancel view carries the star action here, and
		// the toast text is the sign that the request succeeded.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
		BackendTestHelper.await(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
		boolean starred = false;
		for (PatientListInternalResponseBean p : BackendTestHelper.request(APIProtocol.DOC_MY_PATIENT_URL + "?docuid=" + DOCTOR, null, PatientListResponseBean.class).data)
			starred |= p.uid.equals(PATIENT) && p.starflag;
		assertTrue(starred);
	}

	@Test
	public void updatingSymptomsChangesTheDetail() throws Exception {
		PatientInfoDetailActivity a = Robolectric.buildActivity(PatientInfoDetailActivity.class, detail()).setup().get();
		// Waits for the tag label to report two tags, the patient's starting symptom count.
		BackendTestHelper.await(() -> ((TextView) a.findViewById(R.id.id_tag_tv)).getText().toString().equals("此病人共有2个标签"));
		tap(a.findViewById(R.id.id_tag_layout));
		// The update editor comes from the intent the detail screen started; one new symptom is
		// submitted and then saved with the title bar button.
		IllUpdateEditActivity u = Robolectric.buildActivity(IllUpdateEditActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		((EditText) u.findViewById(R.id.content_et)).setText("口苦");
		tap(u.findViewById(R.id.submit_bt));
		tap(u.findViewById(R.id.title_right_tv));
		BackendTestHelper.await(u::isFinishing);
		// A freshly built detail screen reloads from the backend, so its label reflects the save:
		// two tags plus the one added gives three.
		PatientInfoDetailActivity again = Robolectric.buildActivity(PatientInfoDetailActivity.class, detail()).setup().get();
		BackendTestHelper.await(() -> ((TextView) again.findViewById(R.id.id_tag_tv)).getText().toString().equals("此病人共有3个标签"));
	}

	@Test
	public void theCaseTabListsACaseCreatedForThePatient() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PatientDetailMainActivity.class).putExtra("uid", PATIENT).putExtra("bdocuid", DOCTOR);
		PatientDetailMainActivity m = Robolectric.buildActivity(PatientDetailMainActivity.class, i).setup().get();
		// The case list view is not found right after setup, so the test waits until it exists
		// before unwrapping it.
		BackendTestHelper.await(() -> m.findViewById(R.id.pull_listview) != null);
		ListView list = ((PullToRefreshListView) m.findViewById(R.id.pull_listview)).getRefreshableView();
		BackendTestHelper.await(() -> rows(list) > 0);
		// The count before adding lets the check below expect exactly one more row, not a fixed
		// total.
		int before = rows(list);
		tap(m.findViewById(R.id.title_right_tv));
		// Submits the case screen without typing anything into it.
		tap(Robolectric.buildActivity(CaseAddActivity.class, shadowOf(m).getNextStartedActivity()).setup().get().findViewById(R.id.submit_bt));
		BackendTestHelper.await(() -> rows(list) == before + 1);
	}

	private static int rows(ListView list) {
		// ListView.getCount includes header and footer views; for example, 5 entries with 1 header
		// and 1 footer leave 3 data rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static Intent detail() {
		return new Intent(RuntimeEnvironment.getApplication(), PatientInfoDetailActivity.class).putExtra("uid", PATIENT).putExtra("bdocuid", DOCTOR);
	}
}
