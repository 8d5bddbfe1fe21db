package com.rennevan.visit.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;
import com.rennevan.visit.eventbus.DocSelectDiseaseEvent;
import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;
import com.rennevan.visit.http.responseBean.FamousDocRecommendListResponseBean;
import com.rennevan.visit.http.responseBean.KnowledgeListResponseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import de.greenrobot.event.EventBus;
import visitstub.Backend;
import visitstub.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	/** Opens the login screen, fills in uid and pwd and taps the login button. */
	static LoginActivity submit(String uid, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_account_edit)).setText(uid);
		((EditText) a.findViewById(R.id.login_pwd_edit)).setText(pwd);
		a.findViewById(R.id.login_bt).performClick();
		return a;
	}

	/** Logs in through the login screen and opens the screen it starts. */
	static VisitMainActivity login(String uid, String pwd) throws Exception {
		LoginActivity a = submit(uid, pwd);
		BackendTestHelper.await(a::isFinishing);
		return Robolectric.buildActivity(VisitMainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	static int visible(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void doctorLoginReachesTheMainScreenWithTheDoctorsTabs() throws Exception {
		VisitMainActivity main = login("13800000001", "doc123456");
		for (int id : new int[] { R.id.radio_main, R.id.radio_visit, R.id.radio_patient, R.id.radio_zx, R.id.radio_me })
			assertEquals(View.VISIBLE, visible(main, id));
		for (int id : new int[] { R.id.radio_yf, R.id.radio_business_card, R.id.radio_knowledge })
			assertEquals(View.GONE, visible(main, id));
		assertEquals(VisitMainActivity.TAB_MAIN, main.mTabHost.getCurrentTabTag());
	}

	@Test
	public void aPatientGetsThePatientTabsFamousDoctorsAndKnowledge() throws Exception {
		VisitMainActivity main = login("13900000002", "pat123456");
		for (int id : new int[] { R.id.radio_main, R.id.radio_yf, R.id.radio_business_card, R.id.radio_knowledge, R.id.radio_me })
			assertEquals(View.VISIBLE, visible(main, id));
		for (int id : new int[] { R.id.radio_visit, R.id.radio_patient, R.id.radio_zx })
			assertEquals(View.GONE, visible(main, id));
		VisitMainActivityTest.tab(main, R.id.radio_business_card);
		Adapter doctors = listed(main);
		BackendTestHelper.await(() -> doctors.getCount() > 0);
		assertEquals("张明远", ((FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean) doctors.getItem(0)).docname);
		VisitMainActivityTest.tab(main, R.id.radio_knowledge);
		Adapter knowledge = listed(main);
		BackendTestHelper.await(() -> knowledge.getCount() == 2);
		assertEquals("冬季养生：早卧晚起", ((KnowledgeListResponseBean.KnowledgeListInternalResponseBean) knowledge.getItem(0)).title);
	}

	/** The items of the list (doctor_pull_listview) on screen, without its headers. */
	static Adapter listed(Activity a) {
		ListAdapter list = ((PullToRefreshListView) a.findViewById(R.id.doctor_pull_listview)).getRefreshableView().getAdapter();
		return list instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list).getWrappedAdapter() : list;
	}

	@Test
	public void aWrongPasswordShowsTheMessage() throws Exception {
		LoginActivity a = submit("13800000001", "wrong1234");
		BackendTestHelper.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(false, a.isFinishing());
	}

	@Test
	public void registrationWithTheLoggedCodeEndsOnTheMainScreen() throws Exception {
		String phone = "13700000009";
		Backend backend = Backend.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.regist_tab).performClick();
		((EditText) login.findViewById(R.id.regist_phone)).setText(phone);
		login.findViewById(R.id.regist_getauth_code).performClick();
		BackendTestHelper.await(() -> backend.lastSmsCode(phone) != null);
		((EditText) login.findViewById(R.id.regist_auth_code)).setText(backend.lastSmsCode(phone));
		((EditText) login.findViewById(R.id.regist_pass)).setText("reg123456");
		login.findViewById(R.id.regist_bt).performClick();
		BackendTestHelper.await(() -> shadowOf(login).peekNextStartedActivity() != null);

		// the doctor's form; name, ID number and diseases come back from their edit screens as events
		Intent form = shadowOf(login).getNextStartedActivity();
		DoctorInfoEditActivity edit = Robolectric.buildActivity(DoctorInfoEditActivity.class, form).setup().get();
		EventBus.getDefault().post(new ChangeEditContentEvent(edit.getString(R.string.info_name), "赵文华"));
		EventBus.getDefault().post(new ChangeEditContentEvent(edit.getString(R.string.info_identity_num), "110101198001010011"));
		DocSelectDiseaseEvent diseases = new DocSelectDiseaseEvent();
		diseases.data = Arrays.asList(Backend.GSON.fromJson("{\"diskey\":\"s01\",\"disname\":\"面瘫\"}", DiseaseListResponseBean.DiseaseItemResponseBean.class));
		EventBus.getDefault().post(diseases);
		edit.findViewById(R.id.info_gender_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.radio_man).performClick();
		edit.findViewById(R.id.info_birth_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		edit.findViewById(R.id.title_right_tv).performClick();
		BackendTestHelper.await(edit::isFinishing);

		assertEquals(VisitMainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		Store.User u = backend.user(phone);
		assertEquals("doc", u.type);
		assertEquals("赵文华", u.name);
		assertEquals("M", u.sex);
		assertEquals(0, BackendTestHelper.login(phone, "reg123456").status);
	}
}
