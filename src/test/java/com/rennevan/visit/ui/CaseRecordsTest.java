/*
 * Works on case records as a logged-in doctor for one patient. Tests either create a case through
 * the UI or insert one straight into backend.store, then open the preview, detail or edit screens
 * with an mdetailid extra. Results are checked in the UI and in the store. Every read or write of
 * backend.store here is done inside synchronized (backend).
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static com.rennevan.visit.BackendTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.AddCaseEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import visitstub.Backend;
import visitstub.Store;

/** Case records against the backend stand-in, as the doctor 13800000001 with his patient 13900000002. */
@RunWith(RobolectricTestRunner.class)
public class CaseRecordsTest {
	/**
	 * Uids of the doctor and patient accounts that every test works with.
	 */
	private static final String DOCTOR = "13800000001", PATIENT = "13900000002";
	/**
	 * The Backend instance whose store the tests inspect and seed directly.
	 */
	private final Backend backend = Backend.start();

	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	/**
	 * Every test needs the doctor's session, so the login runs before each one.
	 */
	@Before
	public void loginAsDoctor() throws Exception {
		BackendTestHelper.loginAs(DOCTOR, "doc123456");
	}

	@Test
	public void addingACaseStoresItForThePatient() throws Exception {
		// The case count is taken per patient before the add, so the assertion depends only on the
		// one new case.
		long before = cases();
		// The add screen gets the patient as uid and the doctor as bdocuid; nothing else is filled
		// in before submitting.
		CaseAddActivity a = Robolectric.buildActivity(CaseAddActivity.class,
				new Intent().putExtra("uid", PATIENT).putExtra("bdocuid", DOCTOR)).setup().get();
		tap(a.findViewById(R.id.submit_bt));
		// AddCaseEvent is awaited before the store is counted, so the count runs after the submit
		// has completed.
		session.await(AddCaseEvent.class);
		assertTrue(a.isFinishing());
		assertEquals(before + 1, cases());
	}

	@Test
	public void aPhotoAddedToTheCaseSectionChangesTheOverview() throws Exception {
		// A case inserted straight into the store has no photos, which is why the preview first
		// shows the not-yet-uploaded text.
		int id = newCase();
		CasePreviewActivity preview = open(CasePreviewActivity.class, id);
		TextView status = (TextView) preview.findViewById(R.id.case_photo_tv);
		await(() -> "病例照片还未上传".equals(status.getText().toString()));
		tap(preview.findViewById(R.id.case_photo_ll));
		BlphotoAddActivity editor = Robolectric.buildActivity(BlphotoAddActivity.class,
				shadowOf(preview).getNextStartedActivity()).setup().get();
		tap(editor.findViewById(R.id.btn_add));
		// tv_ablum picks the album as the source; the test then writes its own PNG and answers the
		// pending activity-for-result with its file Uri.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ablum));
		File png = new File(editor.getCacheDir(), "tongue.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// A 40x30 ARGB bitmap is enough to give the editor a real decodable image.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		// The title's right button saves the photos, and the preview, still alive, must then show
		// the uploaded text.
		tap(editor.findViewById(R.id.title_right_tv));
		await(() -> "病例照片已上传".equals(status.getText().toString()));
		synchronized (backend) {
			// The stored realpath ends in .jpg even though a PNG was picked, and it must also be a
			// key of store.images.
			String realpath = backend.store.cases.get(id).imgs.get("bl").get(0).realpath;
			assertTrue(realpath.endsWith(".jpg") && backend.store.images.containsKey(realpath));
		}
	}

	@Test
	public void deletingACaseRemovesIt() throws Exception {
		int id = newCase();
		CasePreviewActivity preview = open(CasePreviewActivity.class, id);
		tap(preview.findViewById(R.id.title_right_tv));
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches any text containing the string, ignoring case, so the stream
		// below keeps only the exact label.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "删除病例", View.FIND_VIEWS_WITH_TEXT);
		tap(found.stream().filter(v -> "删除病例".equals(((TextView) v).getText().toString())).findFirst().get());
		// Deleting also posts AddCaseEvent; the preview must finish and the case id must be gone
		// from the store.
		session.await(AddCaseEvent.class);
		assertTrue(preview.isFinishing());
		synchronized (backend) {
			assertFalse(backend.store.cases.containsKey(id));
		}
	}

	@Test
	public void aSavedPulseShowsInTheDetail() throws Exception {
		// Case 2001 already exists in the Backend's data, and its pulse text is non-empty before
		// the edit.
		CaseDetailActivity detail = open(CaseDetailActivity.class, 2001);
		TextView mai = (TextView) detail.findViewById(R.id.mai_desc_tv);
		await(() -> mai.getText().length() > 0);
		tap(detail.findViewById(R.id.mai_content_container));
		MaiEditActivity edit = Robolectric.buildActivity(MaiEditActivity.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
		((EditText) edit.findViewById(R.id.content_et)).setText("脉弦细，左关略滑");
		tap(edit.findViewById(R.id.title_right_tv));
		await(() -> "脉弦细，左关略滑".equals(mai.getText().toString()));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void theAttachedFileIsDownloadedAndOpened() throws Exception {
		// Case 3001 has an attached document; the word button becomes visible only once the
		// preview has loaded it.
		CasePreviewActivity preview = open(CasePreviewActivity.class, 3001);
		TextView word = (TextView) preview.findViewById(R.id.btn_word);
		await(() -> word.getVisibility() == View.VISIBLE);
		tap(word);
		await(() -> shadowOf(preview).peekNextStartedActivity() != null);
		Intent view = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/msword", view.getType());
		// The ACTION_VIEW data points at the downloaded local file, whose text must begin with the
		// seeded document's content.
		assertTrue(Files.readString(new File(view.getData().getPath()).toPath()).startsWith("病历1\n患者：李秀兰"));
	}

	/**
	 * Builds any case screen with the mdetailid extra that all of these screens read.
	 */
	private static <T extends Activity> T open(Class<T> screen, int mdetailid) {
		return Robolectric.buildActivity(screen, new Intent().putExtra("mdetailid", mdetailid)).setup().get();
	}

	/**
	 * Counts the stored cases whose patuid is the patient, under the Backend lock.
	 */
	private long cases() {
		synchronized (backend) {
			return backend.store.cases.values().stream().filter(k -> k.patuid.equals(PATIENT)).count();
		}
	}

	/**
	 * Takes an id from store.newId and puts the case under the same lock, so the id and the insert
	 * happen together; the case has only ids and the two uids.
	 */
	private int newCase() {
		synchronized (backend) {
			Store.Case k = new Store.Case();
			k.id = backend.store.newId();
			k.patuid = PATIENT;
			k.docuid = DOCTOR;
			backend.store.cases.put(k.id, k);
			return k.id;
		}
	}
}
