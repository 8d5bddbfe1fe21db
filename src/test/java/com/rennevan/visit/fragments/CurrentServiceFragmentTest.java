/*
 * These Robolectric tests cover the current-consultations fragment and the IMService it starts.
 * They run against the backend rule session, which records what is posted on the EventBus. Each
 * test first logs in as the seeded doctor, because requests carry the saved user's headers.
 * Polling is driven from the main looper: idleFor of 5 seconds lets the service's next scheduled
 * poll run, and session.await then takes the resulting answer or event. Each test destroys the
 * service it built.
 */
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
import com.rennevan.visit.http.responseBean.MessageListResponseBean;
import com.rennevan.visit.im.IMConstant;
import com.rennevan.visit.im.IMService;
import com.rennevan.visit.im.MMessage;
import com.rennevan.visit.ui.BaseFragmentActivity;
import com.rennevan.visit.ui.QuesTotalDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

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
		// The list fills from this response, so the adapter is read only after it arrives.
		session.await(CurrentServiceListResponseBean.class);
		// Adapter positions count the header views, so the search for conversation 1001 starts
		// after them.
		int row = list.getHeaderViewsCount();
		while (!"1001".equals(((CurrentServiceListInternalResponseBean) list.getAdapter().getItem(row)).oid)) {
			row++;
		}
		CurrentServiceListInternalResponseBean item = (CurrentServiceListInternalResponseBean) list.getAdapter().getItem(row);

		// The click passes no view, only the position, and the checks below show it both opens the
		// question sheet and starts polling.
		list.performItemClick(null, row, row);
		Intent sheet = shadowOf(host).getNextStartedActivity();
		assertEquals(QuesTotalDetailActivity.class.getName(), sheet.getComponent().getClassName());
		assertEquals("13900000002", sheet.getStringExtra("patuid"));
		Intent poll = shadowOf(host).getNextStartedService();
		assertEquals(IMConstant.ACTION_SERVICE_START, poll.getAction());
		// The service is built from the exact intent the fragment sent. flags is 0 and startId is
		// 1.
		ServiceController<IMService> service = Robolectric.buildService(IMService.class, poll).create().startCommand(0, 1);
		// This consumes the first poll's event, so the await after ConsultApi.say can only match a
		// later one.
		session.await(MessageArrivalEvent.class);

		ConsultApi.say("1001", "13900000002", "喝了药以后胃胀好些了");
		// Advancing the looper clock 5 seconds lets the service's next poll run and fetch the new
		// message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, session.await(MessageArrivalEvent.class).messages.size());
		// item is the bean the adapter holds, so this checks that the arrival updated the row's
		// data in place.
		assertEquals("喝了药以后胃胀好些了", item.content);
		service.destroy();
	}

	/**
	 * This fills only in the test that registers this instance on the EventBus.
	 */
	private final List<MMessage> arrived = new ArrayList<MMessage>();

	public void onEventMainThread(MessageArrivalEvent event) {
		arrived.addAll(event.messages);
	}

	/** The START intent for the conversation oid, as the current-consultations list sends it. */
	private static Intent poll(String oid) {
		return new Intent(IMConstant.ACTION_SERVICE_START).putExtra("oid", oid);
	}

	@Test
	public void pollingGoesOnAfterAnAnswerWithNoMessages() throws Exception {
		BackendTestHelper.loginAs("13800000001", "doc123456");
		ServiceController<IMService> service = Robolectric.buildService(IMService.class, poll("1003")).create().startCommand(0, 1);
		// The second await below is the point of this test: after an answer carrying no messages,
		// another poll must still come within 5 seconds.
		assertEquals(1, session.await(MessageListResponseBean.class).status);// 1003 is unpaid
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		session.await(MessageListResponseBean.class);
		service.destroy();
	}

	@Test
	public void aNewConversationTakesThePollingOverFromTheOldOne() throws Exception {
		BackendTestHelper.loginAs("13800000001", "doc123456");
		EventBus.getDefault().register(this);
		ServiceController<IMService> service = Robolectric.buildService(IMService.class, poll("1001")).create().startCommand(0, 1);
		// The same service gets a second start for conversation 1002, with startId 2.
		service.withIntent(poll("1002")).startCommand(0, 2);
		session.await(MessageListResponseBean.class);
		session.await(MessageListResponseBean.class);
		// Both answers from the two starts are consumed first, so the answer awaited after idling
		// comes from a rescheduled poll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		session.await(MessageListResponseBean.class);
		// This idle delivers any pending MessageArrivalEvent to onEventMainThread before arrived
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, arrived.size());// 1002's one message, once
		assertEquals("1002", arrived.get(0).oid);
		service.destroy();
	}
}
