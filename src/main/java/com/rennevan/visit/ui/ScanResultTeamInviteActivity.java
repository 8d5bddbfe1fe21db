/*
 * Screen for a scanned team invitation. It reads the team record from the intent, shows the team
 * name and the inviter, and on the join button posts the team key to the server. A successful
 * reply posts ChangeTeamEvent on the default EventBus before the screen closes, so other
 * subscribers learn that the user's teams changed.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.ChangeTeamEvent;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.requestBean.TeamInviteJoinRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.ScanResultInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 扫码得到的团队邀请(extra "result"): 显示团队和邀请人, 点击加入该团队
 */
public class ScanResultTeamInviteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan_result_team_invite, "团队邀请");
		// The caller must put this serializable bean type under "result". The teamname, idocname
		// and teamkey fields are read from it.
		final ScanResultInfoResponseBean.ScanResultInfoInternalResponseBean1 team =
				(ScanResultInfoResponseBean.ScanResultInfoInternalResponseBean1) getIntent().getSerializableExtra("result");
		((TextView) findViewById(R.id.tv_name)).setText(team.teamname);
		((TextView) findViewById(R.id.tv_info)).setText("邀请人：" + HttpExecutor.defaultString(team.idocname));
		findViewById(R.id.invite_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TeamInviteJoinRequestBean bean = new TeamInviteJoinRequestBean();
				bean.teamkey = team.teamkey;
				mHttpExecutor.executePostRequest(APIProtocol.TEAM_INVITE_JOIN_URL, bean, NewBaseResponseBean.class,
						ScanResultTeamInviteActivity.this, null);
			}
		});
	}

	/**
	 * Replies meant for other screens are skipped by comparing posterClass. On status 0 the change
	 * event is posted before finish(); on failure the screen stays open and shows statusText.
	 */
	public void onEventMainThread(NewBaseResponseBean event) {
		if (event.requestParams.posterClass == getClass()) {
			if (event.status == 0) {
				ToastFactory.showToast(getApplicationContext(), "已加入团队");
				EventBus.getDefault().post(new ChangeTeamEvent());
				finish();
			} else {
				ToastFactory.showToast(getApplicationContext(), event.statusText);
			}
		}
	}
}
