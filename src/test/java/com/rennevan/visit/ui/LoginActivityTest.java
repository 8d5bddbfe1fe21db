/*
 * Covers login, registration and its failure paths through the real screens. Static helpers fill
 * the forms step by step: each tapped row opens a sub-screen, BackendTestHelper.next builds it
 * from the started intent, and its answer comes back to the form. Other test classes reuse these
 * helpers. Results are checked on the main screen's tabs and in the Backend's stored users.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.FamousDocRecommendListResponseBean;
import com.rennevan.visit.http.responseBean.KnowledgeListResponseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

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
		// Only taps; the caller decides what outcome to wait for.
		tap(a.findViewById(R.id.login_bt));
		return a;
	}

	/** Logs in through the login screen and opens the screen it starts. */
	static VisitMainActivity login(String uid, String pwd) throws Exception {
		LoginActivity a = submit(uid, pwd);
		// The login screen finishes after a successful login, so the main screen is built from the
		// intent it started.
		BackendTestHelper.await(a::isFinishing);
		return Robolectric.buildActivity(VisitMainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	/**
	 * Returns the visibility of the view with that id in the activity.
	 */
	static int visible(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void doctorLoginReachesTheMainScreenWithTheDoctorsTabs() throws Exception {
		VisitMainActivity main = login("13800000001", "doc123456");
		// A doctor sees five tabs, the patient-only ones are GONE, and the current tab starts as
		// TAB_MAIN.
		for (int id : new int[] { R.id.radio_main, R.id.radio_visit, R.id.radio_patient, R.id.radio_zx, R.id.radio_me })
			assertEquals(View.VISIBLE, visible(main, id));
		for (int id : new int[] { R.id.radio_yf, R.id.radio_business_card, R.id.radio_knowledge })
			assertEquals(View.GONE, visible(main, id));
		assertEquals(VisitMainActivity.TAB_MAIN, main.mTabHost.getCurrentTabTag());
	}

	@Test
	public void aPatientGetsThePatientTabsFamousDoctorsAndKnowledge() throws Exception {
		// A patient's tab set is the complement: yf, business card and knowledge replace visit,
		// patient and zx.
		VisitMainActivity main = login("13900000002", "pat123456");
		for (int id : new int[] { R.id.radio_main, R.id.radio_yf, R.id.radio_business_card, R.id.radio_knowledge, R.id.radio_me })
			assertEquals(View.VISIBLE, visible(main, id));
		for (int id : new int[] { R.id.radio_visit, R.id.radio_patient, R.id.radio_zx })
			assertEquals(View.GONE, visible(main, id));
		VisitMainActivityTest.tab(main, R.id.radio_business_card);
		Adapter doctors = listed(main);
		BackendTestHelper.await(() -> doctors.getCount() > 0);
		// The first recommended doctor is cast to its internal bean to read docname.
		assertEquals("张明远", ((FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean) doctors.getItem(0)).docname);
		// the grid of diseases above the doctors
		ViewPager grid = (ViewPager) main.findViewById(R.id.viewPager);
		BackendTestHelper.await(() -> grid.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		// The disease grid must be both shown and laid out with a height, not only given an
		// adapter.
		assertTrue("the disease grid shows", grid.isShown() && grid.getHeight() > 0);
		VisitMainActivityTest.tab(main, R.id.radio_knowledge);
		Adapter knowledge = listed(main);
		// The knowledge list holds exactly the two articles in the Backend's data, the winter one
		// first.
		BackendTestHelper.await(() -> knowledge.getCount() == 2);
		assertEquals("冬季养生：早卧晚起", ((KnowledgeListResponseBean.KnowledgeListInternalResponseBean) knowledge.getItem(0)).title);
	}

	/** The items of the list (doctor_pull_listview) on screen, without its headers. */
	static Adapter listed(Activity a) {
		ListAdapter list = ((PullToRefreshListView) a.findViewById(R.id.doctor_pull_listview)).getRefreshableView().getAdapter();
		// Pull-to-refresh lists wrap their adapter when headers are added, so the wrapped adapter
		// is returned to count only the items.
		return list instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list).getWrappedAdapter() : list;
	}

	@Test
	public void aWrongPasswordShowsTheMessage() throws Exception {
		LoginActivity a = submit("13800000001", "wrong1234");
		BackendTestHelper.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A failed login leaves the screen open.
		assertEquals(false, a.isFinishing());
	}

	@Test
	public void registrationWithTheLoggedCodeEndsOnTheMainScreen() throws Exception {
		String phone = "13700000009";
		Backend backend = Backend.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login.findViewById(R.id.regist_tab));
		((EditText) login.findViewById(R.id.regist_phone)).setText(phone);
		tap(login.findViewById(R.id.regist_getauth_code));
		// The backend records the SMS code it would send; the test reads it back and types it like
		// a user.
		BackendTestHelper.await(() -> backend.lastSmsCode(phone) != null);
		((EditText) login.findViewById(R.id.regist_auth_code)).setText(backend.lastSmsCode(phone));
		((EditText) login.findViewById(R.id.regist_pass)).setText("reg123456");
		tap(login.findViewById(R.id.regist_bt));
		BackendTestHelper.await(() -> shadowOf(login).peekNextStartedActivity() != null);

		// the doctor's form: each row opens its screen, whose answer comes back to the form
		DoctorInfoEditActivity edit = (DoctorInfoEditActivity) BackendTestHelper.next(login);
		fill(edit, "赵文华");
		tap(edit.findViewById(R.id.info_disease_layout));
		Activity diseases = BackendTestHelper.next(edit);
		BackendTestHelper.tapRow((ListView) diseases.findViewById(R.id.select_list), 0);
		// The disease screen needs its own confirm here, then the form is saved with its title
		// button.
		tap(diseases.findViewById(R.id.title_right_tv));
		tap(edit.findViewById(R.id.title_right_tv));
		BackendTestHelper.await(edit::isFinishing);

		assertEquals(VisitMainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		Store.User u = backend.user(phone);
		assertEquals("doc", u.type);
		assertEquals("赵文华", u.name);
		assertEquals("M", u.sex);
		// Logging in with the new password succeeding shows that the account was really created.
		assertEquals(0, BackendTestHelper.login(phone, "reg123456").status);
	}

	@Test
	public void aPatientRegistersFromTheIdentityChoice() throws Exception {
		String phone = "13700000019";
		// The identity screen gets uid and pwd as extras, just as the registration flow passes
		// them.
		IdentitySelectActivity identity = Robolectric.buildActivity(IdentitySelectActivity.class,
				new Intent().putExtra("uid", phone).putExtra("pwd", "pat654321")).setup().get();
		tap(identity.findViewById(R.id.patient_bt));
		PersonalInfoEditActivity edit = (PersonalInfoEditActivity) BackendTestHelper.next(identity);
		fill(edit, "钱小梅");
		tap(edit.findViewById(R.id.info_disease_layout));
		// On the patient's disease list one row tap is enough, with no confirm button.
		BackendTestHelper.tapRow((ListView) BackendTestHelper.next(edit).findViewById(R.id.select_list), 0);
		tap(edit.findViewById(R.id.title_right_tv));
		BackendTestHelper.await(edit::isFinishing);

		assertEquals(VisitMainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		Store.User u = Backend.start().user(phone);
		assertEquals("pat", u.type);
		assertEquals("钱小梅", u.name);
		// The chosen row 0 is the disease stored first in the user's favorites.
		assertEquals("s01", u.favorite.get(0).diskey);
	}

	@Test
	public void aRefusedRegistrationShowsWhyAndStartsNoSession() throws Exception {
		for (Class<? extends Activity> form : List.of(DoctorInfoEditActivity.class, PersonalInfoEditActivity.class)) {
			// The uid belongs to an already registered doctor, so both forms must be refused.
			Activity edit = filled(form, "13800000001");// already registered
			tap(edit.findViewById(R.id.title_right_tv));
			BackendTestHelper.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
			// No user info means the refused registration did not start a session.
			assertNull(VisitApp.getUserInfo());
			// Resetting the toasts keeps the first form's message from satisfying the second
			// form's wait.
			ShadowToast.reset();
		}
	}

	@Test
	public void aPhotoTakenWhileARegistrationFormWasKilledGoesOnToCropping() throws Exception {
		for (Class<? extends Activity> form : List.of(DoctorInfoEditActivity.class, PersonalInfoEditActivity.class)) {
			// Each form is opened with fresh registration extras before the photo is taken.
			Activity edit = Robolectric.buildActivity(form, new Intent().putExtra("uid", "13700000029").putExtra("pwd", "reg123456")).setup().get();
			Intent crop = shadowOf(BackendTestHelper.photoAfterRestart(edit, R.id.head_layout)).getNextStartedActivity();
			assertEquals(CropImgActivity.class.getName(), crop.getComponent().getClassName());
			assertTrue(new File(crop.getStringExtra("url")).length() > 0);
		}
	}

	@Test
	public void whenTheKeyFileCannotBeWrittenTheScreenSaysSo() throws Exception {
		// Creating a directory with the key file's name makes that file impossible to write, so
		// login, the SMS code and registration each have to report their failure.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "public_moa.pem").mkdirs());
		LoginActivity login = submit("13800000001", "doc123456");
		BackendTestHelper.await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog must be closed after the failure, not left spinning.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		tap(login.findViewById(R.id.regist_tab));
		((EditText) login.findViewById(R.id.regist_phone)).setText("13700000039");
		tap(login.findViewById(R.id.regist_getauth_code));
		BackendTestHelper.await(() -> "验证码发送失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Registration fails the same way once the form is fully filled.
		Activity edit = filled(DoctorInfoEditActivity.class, "13700000039");
		tap(edit.findViewById(R.id.title_right_tv));
		BackendTestHelper.await(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The registration form of that class for uid, with every row filled in as a user does and the first disease chosen. */
	static Activity filled(Class<? extends Activity> form, String uid) throws Exception {
		// The form is built with the uid and a fixed password as extras, then filled like a user
		// would.
		Activity edit = Robolectric.buildActivity(form, new Intent().putExtra("uid", uid).putExtra("pwd", "reg123456")).setup().get();
		fill(edit, "孙明");
		tap(edit.findViewById(R.id.info_disease_layout));
		Activity diseases = BackendTestHelper.next(edit);
		BackendTestHelper.tapRow((ListView) diseases.findViewById(R.id.select_list), 0);
		// Only the doctor's disease screen takes a confirm tap; the patient's closes on the row
		// tap.
		if (form == DoctorInfoEditActivity.class) {
			tap(diseases.findViewById(R.id.title_right_tv));
		}
		return edit;
	}

	/**
	 * Fills a registration form's common rows as a user does: name and ID number in their edit
	 * screen, sex and birth in their dialogs, the first hospital and its first department.
	 */
	static void fill(Activity form, String name) throws Exception {
		type(form, R.id.info_name_layout, name);
		// A fixed ID number is typed for every form.
		type(form, R.id.info_identity_num_layout, "110101198001010011");
		tap(form.findViewById(R.id.info_gender_layout));
		// Sex and birth are set in dialogs: radio_man picks male, and the birth dialog's OK
		// accepts its preset date.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.radio_man));
		tap(form.findViewById(R.id.info_birth_layout));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
		// Hospital comes before department, and in each list the first row is picked.
		for (int row : new int[] { R.id.info_hospital_layout, R.id.info_section_layout }) {
			tap(form.findViewById(row));
			BackendTestHelper.tapRow((ListView) BackendTestHelper.next(form).findViewById(R.id.select_list), 0);
		}
	}

	/** Taps the form's row, types the text in the edit screen it opens and taps 完成. */
	static void type(Activity form, int row, String text) throws Exception {
		tap(form.findViewById(row));
		// The edit screen is built from the intent the row started, so it sees the form's extras.
		Activity edit = BackendTestHelper.next(form);
		((EditText) edit.findViewById(R.id.content_edit)).setText(text);
		tap(edit.findViewById(R.id.title_right_tv));
	}
}
