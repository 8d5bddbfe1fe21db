/*
 * Polls the server every five seconds for one conversation's messages and posts only the newer
 * ones on the EventBus as a MessageArrivalEvent. The start action cancels any pending poll, bumps
 * currentRequestId and requests at once. After that, every matching response, failure or
 * no-network event schedules the next poll through the handler. mLatestLoadMessages holds the last
 * returned list plus messages sent since, and its highest id decides which messages are new.
 */
package com.rennevan.visit.im;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.MessageArrivalEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.responseBean.MessageListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMService extends Service {

	private int pollingInterval = 5;
	private Handler mHandler = new Handler();
	public int currentRequestId;
	private static int LOCAL_POLLING_INTERVAL = 20;

	private Object obj = new Object();
	private List<MMessage> mLatestLoadMessages = new ArrayList<MMessage>();
	private String oid;
	public HttpExecutor mHttpExecutor;

	@Override
	public void onCreate() {
		super.onCreate();

		mHttpExecutor = VisitApp.getInstance().httpExecutor;
		mUserId = VisitApp.getUserInfo().getUid();
		EventBus.getDefault().register(this);
	}

	private String mUserId;

	public void onEventMainThread(MessageListResponseBean event) {
		// Responses for another poster class or an older currentRequestId are ignored, so a
		// previous conversation's late results are never reported.
		if (event == null || event.requestParams.posterClass != getClass() || event.requestParams.configOption.id != currentRequestId) {
			return;
		}

		if (event.status == 0 && event.data != null && !event.data.isEmpty()) {

			// 找出已加载消息中最大的消息id
			int maxMessageID = -1;
			// With an empty list the maximum stays -1, so on the first poll every returned message
			// with id 0 or more counts as new.
			for (MMessage message : mLatestLoadMessages) {
				if (message.id > maxMessageID) {
					maxMessageID = message.id;
				}
			}

			// 过滤出新消息
			List<MMessage> messageList = new ArrayList<MMessage>();
			for (MMessage message : event.data) {
				if (message.id > maxMessageID) {

					if (message.msgtype == IMConstant.CONTENT_TYPE_IMAGE) {
						message.status = IMConstant.MSG_STATUS_START_SEND;
					}

					messageList.add(message);
				}
			}
			// The whole response replaces the list, so messages added by the send action are kept
			// only until the next successful poll.
			mLatestLoadMessages = event.data;

			if (!messageList.isEmpty()) {
				// New messages are posted in reverse of response order; for example, ids 7,6 with
				// a previous maximum of 5 arrive as 6,7.
				Collections.reverse(messageList);
				MessageArrivalEvent m = new MessageArrivalEvent();
				m.messages = messageList;
				EventBus.getDefault().post(m);
			}
		}
		// Runs whatever the status, so an error or empty result still keeps polling.
		postNextPollingRequest();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		if (requestStatusEvent.requestParams.posterClass == getClass() && requestStatusEvent.requestParams.configOption.id == currentRequestId) {
			switch (requestStatusEvent.requestStatus) {
			// 请求失败后继续轮询
			case 2:
				postNextPollingRequest();
				break;
			default:
				break;
			}

		}
	}

	public void onEventMainThread(NoNetworkEvent event) {
		if (event.requestParams.posterClass == getClass() && event.requestParams.configOption.id == currentRequestId) {
			postNextPollingRequest();
		}
	}

	private void postMessagePollingRequest() {

		ConfigOption c = new ConfigOption();
		c.showErrorTip = false;
		c.id = currentRequestId;
		mHttpExecutor.executeGetRequest(APIProtocol.ALIPAY_CHAT_DETAIL + "?oid=" + oid + "&start=" + "0" + "&size="
				+ "100", MessageListResponseBean.class, this, c);
	}

	private synchronized void postNextPollingRequest() {
		// The fixed 5000 ms delay sets the polling rate; the shared runnable lets removeCallbacks
		// cancel a pending poll.
		mHandler.postDelayed(runnable, 5000);
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			postMessagePollingRequest();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();

			// 清除之前延迟的请求，启用新的通道轮询
			if (IMConstant.ACTION_SERVICE_START.equals(action)) {
				mHandler.removeCallbacks(runnable);
				// Bumping the id makes any reply to a request already in flight for the old
				// conversation fail the id check.
				currentRequestId++;
				oid = intent.getStringExtra("oid");
				postMessagePollingRequest();
			}

			if (IMConstant.ACTION_SERVICE_SEND.equals(action)) {
				MMessage newMessage = (MMessage) intent.getSerializableExtra(IMConstant.INTENT_DATA_KEY_MSG);
				if (newMessage != null) {
					// A sent message joins the loaded list, so polled messages whose id is not
					// above its id are not reported as new.
					mLatestLoadMessages.add(newMessage);
				}
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Dropping queued callbacks stops the polling loop once the service is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
