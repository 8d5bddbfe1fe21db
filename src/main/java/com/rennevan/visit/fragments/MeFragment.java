/*
 * Builds the Me tab for patients and doctors from the user type, read once in onCreate. Rows are
 * shown or hidden per role and clicks go through onClick by view id. Each onResume hides the
 * host's badge, reloads the user's name, verification state and avatar, and for doctors reloads
 * pending team invitations into mInviteLayout. Answering an invitation posts through audit(); the
 * NewBaseResponseBean reply, matched by URL, posts ChangeTeamEvent on accept and reloads the
 * invitations either way.
 */
package com.rennevan.visit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.ActivityManager;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.eventbus.ChangeTeamEvent;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.requestBean.TeamInviteAuditRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.TeamInviteListResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.AboutUsActivity;
import com.rennevan.visit.ui.LoginActivity;
import com.rennevan.visit.ui.MyServiceActivity;
import com.rennevan.visit.ui.PatInfoActivity;
import com.rennevan.visit.ui.VisitMainActivity;
import com.rennevan.visit.widget.CircleImageView;
import com.rennevan.visit.widget.CustomDialog1;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import de.greenrobot.event.EventBus;

/**
 * 我: 姓名、头像和认证状态; 患者的个人资料, 医生的服务、团队和团队邀请; 关于我们, 退出登录
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Indexed by the verify code from the user info reply: 0 gives 未认证, 3 gives 认证未通过.
	 */
	private static final String[] VERIFY = { "未认证", "已认证", "认证中", "认证未通过" };
	private HttpExecutor mHttpExecutor;
	private boolean isDoc;
	private CircleImageView mHeadIv;
	private TextView mNameTv, mVerifyTv, mInviteCountTv;
	private LinearLayout mInviteLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_me);
		EventBus.getDefault().register(this);
		mHttpExecutor = VisitApp.getInstance().httpExecutor;
		isDoc = "doc".equals(VisitApp.getUserInfo().getType());
		((TextView) findViewById(R.id.title_name)).setText(getString(R.string.tab_me));
		mHeadIv = (CircleImageView) findViewById(R.id.me_iv_myhead);
		mNameTv = (TextView) findViewById(R.id.tv_username);
		mVerifyTv = (TextView) findViewById(R.id.tv_verify);
		mInviteCountTv = (TextView) findViewById(R.id.tv_item3);
		mInviteLayout = (LinearLayout) findViewById(R.id.ll);
		// Patients see only item0; doctors see items 1 to 3. item3 gets no click listener here; it
		// shows the invitation count.
		int[] patRows = { R.id.layout_my_item0 }, docRows = { R.id.layout_my_item1, R.id.layout_my_item2, R.id.layout_my_item3 };
		for (int id : patRows) findViewById(id).setVisibility(isDoc ? View.GONE : View.VISIBLE);
		for (int id : docRows) findViewById(id).setVisibility(isDoc ? View.VISIBLE : View.GONE);
		for (int id : new int[] { R.id.layout_my_item0, R.id.layout_my_item1, R.id.layout_my_item2, R.id.layout_about_us, R.id.set_out_bt })
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		((VisitMainActivity) getActivity()).mMeCountText.setVisibility(View.GONE);
		mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO + "?uid=" + VisitApp.getUserInfo().getUid(),
				UserInfoResponseBean.class, this, null);
		// Only doctors request invitations, so patients never receive invitation replies here.
		if (isDoc) {
			mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_INVITE_DETAIL_URL, TeamInviteListResponseBean.class, this, null);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_my_item0) {
			startActivity(new Intent(getActivity(), PatInfoActivity.class));
		} else if (id == R.id.layout_my_item1) {
			startActivity(new Intent(getActivity(), MyServiceActivity.class));
		} else if (id == R.id.layout_my_item2) {
			// 团队页的单选按钮隐藏着, 选中它即切到团队页
			((RadioButton) getActivity().findViewById(R.id.radio_business_card)).setChecked(true);
		} else if (id == R.id.layout_about_us) {
			startActivity(new Intent(getActivity(), AboutUsActivity.class));
		} else if (id == R.id.set_out_bt) {
			final CustomDialog1 dialog = new CustomDialog1(getActivity());
			dialog.setTitle(getString(R.string.my_logout));
			dialog.setMessage(getString(R.string.exit_login_dialog_message));
			// The negative button carries the confirm label and performs logout: it clears the
			// data cache, starts LoginActivity, then calls clearAllActivities; the positive button
			// only dismisses.
			dialog.setNegativeButton(getString(R.string.exit_dialog_ok_btn), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					DataCacheManager.getInstance(getActivity()).clearAllDataCache();
					startActivity(new Intent(getActivity(), LoginActivity.class));
					ActivityManager.getInstance().clearAllActivities();
				}
			});
			dialog.setPositiveButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	public void onEventMainThread(UserInfoResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0) {
			mNameTv.setText(event.data.name);
			// Codes outside 0 to 3, such as -1 or 4, leave the text empty instead of indexing past
			// VERIFY.
			mVerifyTv.setText(event.data.verify >= 0 && event.data.verify < VERIFY.length ? VERIFY[event.data.verify] : "");
			// Without realpath the avatar is left as it was. The image URL asks for the picture by
			// id with s=0 and 200 by 200 size parameters.
			if (event.data.realpath != null) {
				VisitApp.getInstance().getFinalBitmap().display(mHeadIv,
						APIProtocol.MAP_URL + "?id=" + event.data.realpath + "&s=0&w=200&h=200", new BitmapDisplayConfig());
			}
		}
	}

	/** 待处理的团队邀请, 每条可接受或拒绝 */
	public void onEventMainThread(TeamInviteListResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			// The count label is empty with no invitations and the number otherwise, e.g. 2 for
			// two.
			mInviteCountTv.setText(event.data.isEmpty() ? "" : String.valueOf(event.data.size()));
			// Old rows are removed first, so each reply, including the reload after an answer,
			// rebuilds the list instead of adding to it.
			mInviteLayout.removeAllViews();
			// invite is final so both button listeners answer that row's invitation id.
			for (final TeamInviteListResponseBean.TeamInviteBean invite : event.data) {
				View row = LayoutInflater.from(getActivity()).inflate(R.layout.layout_team_invite_item, mInviteLayout, false);
				((TextView) row.findViewById(R.id.tv_name)).setText(invite.idocname + " 邀请你加入 " + invite.teamname);
				row.findViewById(R.id.agree_bt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						audit(APIProtocol.TEAM_INVITE_AUDIT_URL, invite.id);
					}
				});
				row.findViewById(R.id.reject_bt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						audit(APIProtocol.TEAM_INVITE_UNAUDIT_URL, invite.id);
					}
				});
				mInviteLayout.addView(row);
			}
		}
	}

	/**
	 * Accept and reject differ only in the URL; the body is just the invitation id.
	 */
	private void audit(String url, int id) {
		TeamInviteAuditRequestBean bean = new TeamInviteAuditRequestBean();
		bean.id = id;
		mHttpExecutor.executePostRequest(url, bean, NewBaseResponseBean.class, this, null);
	}

	/** 接受或拒绝之后(每个答复都是NewBaseResponseBean, 故按地址区分) */
	public void onEventMainThread(NewBaseResponseBean event) {
		String url = event.requestParams.url;
		// The URL check separates invitation answers from other NewBaseResponseBean replies; a
		// failed answer changes nothing, so the invitation stays listed.
		if (event.requestParams.posterClass == getClass() && event.status == 0
				&& (APIProtocol.TEAM_INVITE_AUDIT_URL.equals(url) || APIProtocol.TEAM_INVITE_UNAUDIT_URL.equals(url))) {
			if (APIProtocol.TEAM_INVITE_AUDIT_URL.equals(url)) {
				EventBus.getDefault().post(new ChangeTeamEvent());
			}
			mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_INVITE_DETAIL_URL, TeamInviteListResponseBean.class, this, null);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
