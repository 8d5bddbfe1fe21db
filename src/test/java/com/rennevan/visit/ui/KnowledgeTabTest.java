/*
 * Logs a freshly created patient into the main screen, opens the knowledge tab and works on the
 * first article's row. One test praises the article and checks the visible count and the stored
 * praisers. The other taps a picture and checks the pager opened on that picture.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import visitstub.Backend;

/** The knowledge tab of a patient of the test's own: the first article (冬季养生, with two pictures). */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTabTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	/**
	 * Set by firstArticle, so each test must call it before using main or list.
	 */
	private VisitMainActivity main;
	private ListView list;

	/** The first article's row, once it shows. */
	private View firstArticle(String uid) throws Exception {
		// Each test passes its own uid, so the praise of one test's user never counts toward the
		// other's.
		BackendTestHelper.user(uid, "pat", "孙丽", "pat777777");
		main = VisitMainActivityTest.mainAs(uid, "pat777777");
		VisitMainActivityTest.tab(main, R.id.radio_knowledge);
		list = ((PullToRefreshListView) main.findViewById(R.id.doctor_pull_listview)).getRefreshableView();
		Adapter articles = LoginActivityTest.listed(main);
		BackendTestHelper.await(() -> articles.getCount() > 0);
		// Idling the looper lays out the rows, so getChildAt finds the article's row view and not
		// null.
		shadowOf(Looper.getMainLooper()).idle();
		// Children before the header count are header views, so this index is the first article.
		return list.getChildAt(list.getHeaderViewsCount());
	}

	@Test
	public void praiseRaisesTheCount() throws Exception {
		View row = firstArticle("13900000071");
		int before = Integer.parseInt(((TextView) row.findViewById(R.id.tv_faver_count)).getText().toString());
		tap(row.findViewById(R.id.layout_faver));
		// The count must rise by exactly one from the value shown before the tap, e.g. 3 becomes
		// 4.
		String after = String.valueOf(before + 1);
		// The row is looked up again on each poll, because the list may rebind its children after
		// the praise.
		BackendTestHelper.await(() -> after.equals(((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_faver_count)).getText().toString()));
		Backend b = Backend.start();
		synchronized (b) {
			// Article 0 in the store must list the praising uid among its praisers.
			assertTrue(b.store.knowledge.get(0).getAsJsonArray("praisers").toString().contains("13900000071"));
		}
	}

	@Test
	public void aTappedPictureOpensTheArticlesPictures() throws Exception {
		View row = firstArticle("13900000072");
		// Index 1 is the article's second picture.
		BackendTestHelper.tapRow((GridView) row.findViewById(R.id.grid_image), 1);
		ViewPager pictures = (ViewPager) BackendTestHelper.next(main).findViewById(R.id.viewPager);
		assertEquals(2, pictures.getAdapter().getCount());
		// The pager opens on the tapped picture, index 1 of the article's 2, and its first page
		// loads a drawable.
		assertEquals(1, pictures.getCurrentItem());
		BackendTestHelper.await(() -> ((ImageView) pictures.getChildAt(0)).getDrawable() != null);
	}
}
