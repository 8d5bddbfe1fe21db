package com.rennevan.visit.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.MessageArrivalEvent;
import com.rennevan.visit.http.responseBean.CurrentServiceListInternalResponseBean;
import com.rennevan.visit.http.responseBean.CurrentServiceListResponseBean;
import com.rennevan.visit.im.IMConstant;
import com.rennevan.visit.im.IMService;
import com.rennevan.visit.ui.BaseFragmentActivity;
import com.rennevan.visit.ui.QuesTotalDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import visitstub.ConsultApi;

@RunWith(RobolectricTestRunner.class)
public class CurrentServiceFragmentTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void aNewMessageArrivesThroughTheServiceIntoItsRow() throws Exception {
		BackendTestHelper.loginAs("13800000001", "doc123456");
		BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		CurrentServiceFragment fragment = new CurrentServiceFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = ((PullToRefreshListView) fragment.findViewById(R.id.pull_listview)).getRefreshableView();
		session.await(CurrentServiceListResponseBean.class);
		int row = list.getHeaderViewsCount();
		while (!"1001".equals(((CurrentServiceListInternalResponseBean) list.getAdapter().getItem(row)).oid)) {
			row++;
		}
		CurrentServiceListInternalResponseBean item = (CurrentServiceListInternalResponseBean) list.getAdapter().getItem(row);

		list.performItemClick(null, row, row);
		Intent sheet = shadowOf(host).getNextStartedActivity();
		assertEquals(QuesTotalDetailActivity.class.getName(), sheet.getComponent().getClassName());
		assertEquals("13900000002", sheet.getStringExtra("patuid"));
		Intent poll = shadowOf(host).getNextStartedService();
		assertEquals(IMConstant.ACTION_SERVICE_START, poll.getAction());
		ServiceController<IMService> service = Robolectric.buildService(IMService.class, poll).create().startCommand(0, 1);
		session.await(MessageArrivalEvent.class);

		ConsultApi.say("1001", "13900000002", "喝了药以后胃胀好些了");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, session.await(MessageArrivalEvent.class).messages.size());
		assertEquals("喝了药以后胃胀好些了", item.content);
		service.destroy();
	}
}
