package com.rennevan.visit.adapters;

import static org.junit.Assert.assertEquals;

import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.KnowledgePraiseRequestEvent;
import com.rennevan.visit.http.responseBean.KnowledgeListResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tap on a row's praise posts the request that the knowledge tab sends; the next list counts it. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeListAdapterTest {
	private static final String LIST = APIProtocol.KOWNLEDGE_URL + "?start=0&size=10&uid=13900000002";

	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void praiseRaisesTheCount() throws Exception {
		BackendTestHelper.loginAs("13900000002", "pat123456");
		KnowledgeListResponseBean before = BackendTestHelper.request(LIST, null, KnowledgeListResponseBean.class);
		KnowledgeListAdapter adapter = new KnowledgeListAdapter(VisitApp.getInstance(), before.data);
		adapter.getView(0, null, null).findViewById(R.id.layout_faver).performClick();
		KnowledgePraiseRequestEvent e = session.await(KnowledgePraiseRequestEvent.class);
		assertEquals(0, BackendTestHelper.request(APIProtocol.KOWNLEDGE_PRAISE_URL, e.k, NewBaseResponseBean.class).status);

		KnowledgeListResponseBean after = BackendTestHelper.request(LIST, null, KnowledgeListResponseBean.class);
		assertEquals(before.data.get(0).pnumber + 1, after.data.get(0).pnumber);
		assertEquals(1, after.data.get(0).pflag);
	}
}
