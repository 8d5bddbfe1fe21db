/*
 * Searches a patient's essays by a word and checks the rows shown. The first test reads the
 * adapter once the EssaysListResponseBean has arrived. The second runs two searches in a row on
 * the same screen, so a row left from the first search would fail the location check of the
 * second.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.EssaysListResponseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EssaysSearchActivityTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void searchFindsTheUsersEssayByAWord() throws Exception {
		BackendTestHelper.loginAs("13900000002", "pat123456");
		EssaysSearchActivity a = Robolectric.buildActivity(EssaysSearchActivity.class).setup().get();
		((EditText) a.findViewById(R.id.search_content)).setText("艾灸");
		tap(a.findViewById(R.id.searchBt));
		// Waiting for the response bean keeps the adapter from being read before the results are
		// set.
		session.await(EssaysListResponseBean.class);
		ListView list = (ListView) a.findViewById(R.id.search_listview);
		// Only one of the user's essays contains the searched word, so exactly one row is listed.
		assertEquals(1, list.getAdapter().getCount());
		TextView content = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.content_tv);
		assertEquals("按医嘱艾灸足三里，睡眠改善。", content.getText().toString());
	}

	@Test
	public void aNewSearchShowsNoOldPlaceInARowWithoutOne() throws Exception {
		BackendTestHelper.loginAs("13900000002", "pat123456");
		EssaysSearchActivity a = Robolectric.buildActivity(EssaysSearchActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.search_listview);
		// Each entry is the query, the expected content and the expected location; the second has
		// no location, so its row must show an empty string rather than the previous search's
		// place.
		String[][] searches = { { "艾灸", "按医嘱艾灸足三里，睡眠改善。", "北京市朝阳区" }, { "胃口", "今天胃口好了些，午饭吃了小米粥。", "" } };
		for (String[] search : searches) {
			((EditText) a.findViewById(R.id.search_content)).setText(search[0]);
			tap(a.findViewById(R.id.searchBt));
			// The first visible child is polled until its content matches, because the list
			// redraws only after the new results arrive.
			BackendTestHelper.await(() -> list.getChildAt(0) != null
					&& search[1].equals(((TextView) list.getChildAt(0).findViewById(R.id.content_tv)).getText().toString()));
			assertEquals(search[2], ((TextView) list.getChildAt(0).findViewById(R.id.location_tv)).getText().toString());
		}
	}
}
