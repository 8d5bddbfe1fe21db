/*
 * Handles push broadcasts. Action 10001 parses a JSON payload and shows a status-bar notification
 * when its type is "notification". Action 10002 reports a changed client id to the server for the
 * logged-in user.
 */
package com.rennevan.visit.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.PushDataBean;
import com.rennevan.visit.db.Preferences;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.CIDUpdateRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.JsonUtil;
import com.rennevan.visit.util.TextUtil;

public class GE_PushReceiver extends BroadcastReceiver {

	private Context mContext;
	private NotificationManager mNotificationManager;
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		Bundle bundle = intent.getExtras();
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		if (bundle != null) {
			// A bundle without an "action" key yields 0 and falls to the default case.
			switch (bundle.getInt("action")) {
			// 消息到达
			case 10001:
				byte[] payload = bundle.getByteArray("payload");

				if (payload != null) {
					try {
						// The payload bytes are decoded with the platform default charset before
						// JSON parsing.
						String data = new String(payload);
						PushDataBean pushDataBean = JsonUtil.getPushDataBean(data);
						if ("notification".equals(pushDataBean.type)) {
							showStatusBarNotifications(pushDataBean);
						}
					} catch (Exception e) {

					}
				}
				break;
			// 上传返回新cid
			case 10002:
				String newCid = bundle.getString("clientid");
				// An empty client id ends handling with nothing stored or sent.
				if (TextUtil.isEmpty(newCid)) {
					return;
				}
				String oldCid = Preferences.getInstance(mContext).getCid();
				// Only a changed id is sent, so repeated broadcasts with the same id cause no
				// request.
				if (!oldCid.equals(newCid)) {
					VisitApp.cid = newCid;
					cidUpdate(VisitApp.cid);
				}
				break;
			default:
				break;
			}
		}
	}

	private void showStatusBarNotifications(PushDataBean bean) {

		// Push data without a data section produces no notification.
		if (bean == null || bean.data == null) {
			return;
		}

		Intent intent = new Intent("com.rennevan.visit.ui.NotificationActivity");
		intent.putExtra("from_push", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		String title = bean.data.title;
		String content = bean.data.content;
		// FLAG_UPDATE_CURRENT with request code 0 makes each new notification update the existing
		// pending intent rather than create another.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification n = new Notification.Builder(mContext).setSmallIcon(R.drawable.push).setTicker(title).setWhen(System.currentTimeMillis())
				.setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).build();
		// Auto-cancel removes the notification when it is tapped.
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_SOUND;
		// All pushes share NOTIFICATION_ID, so at most one is shown and a newer push replaces the
		// older one.
		mNotificationManager.cancel(NOTIFICATION_ID);
		mNotificationManager.notify(NOTIFICATION_ID, n);
	}

	private void cidUpdate(String cid) {
		// Without a logged-in user no update is sent.
		if (VisitApp.getUserInfo() != null) {
			CIDUpdateRequestBean bean = new CIDUpdateRequestBean();
			bean.uid = VisitApp.getUserInfo().getUid();
			bean.cid = cid;
			ConfigOption c = new ConfigOption();
			c.showErrorTip = false;
			VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.CID_UPDATE, bean,
					NewBaseResponseBean.class, this, c);
		}
	}

}
