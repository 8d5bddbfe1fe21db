/*
 * Tongue photo screen built on BasePhotoAddActivity's init, using the tongue photo get and add
 * URLs. Doctors also see an invite button, which asks the server to invite the patient to upload.
 * The intent extra "invite" sets the button's starting state. The overridden response handler
 * takes only the invite reply and passes every other NewBaseResponseBean to the base class.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.ModifyQueBlEvent;
import com.rennevan.visit.http.requestBean.BlRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/** 舌苔照片, 医生和病人都可上传; 医生可邀请病人上传(invite 为已邀请) */
public class ShePhotoAddActivity extends BasePhotoAddActivity {

	private TextView invite_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.layout_she_add, "舌苔照片", APIProtocol.TEAM_DOC_BL_SHE_GET_URL, APIProtocol.TEAM_DOC_BL_SHE_ADD_URL, true);
		invite_bt = (TextView) findViewById(R.id.invite_bt);
		// The button is hidden unless isDoc() is true; the invite state below is applied either
		// way.
		invite_bt.setVisibility(isDoc() ? View.VISIBLE : View.GONE);
		setInvited(getIntent().getBooleanExtra("invite", false));
		invite_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BlRequestBean bean = new BlRequestBean();
				bean.mdetailid = mdetailid;
				mHttpExecutor.executePostRequest(APIProtocol.TEAM_DOC_INVITEPAT_BL_SHE_ADD_URL, bean,
						NewBaseResponseBean.class, ShePhotoAddActivity.this, null);
			}
		});
	}

	/**
	 * Once invited, the button is disabled and relabelled, so the invite cannot be sent twice from
	 * this screen.
	 */
	private void setInvited(boolean invited) {
		invite_bt.setEnabled(!invited);
		invite_bt.setText(invited ? "已邀请患者上传" : "邀请患者上传舌苔照片");
	}

	@Override
	public void onEventMainThread(NewBaseResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()
				&& APIProtocol.TEAM_DOC_INVITEPAT_BL_SHE_ADD_URL.equals(event.requestParams.url)) {
			if (event.status == 0) {
				setInvited(true);
				// Posted so that other subscribers learn the invite succeeded.
				EventBus.getDefault().post(new ModifyQueBlEvent());
			} else {
				ToastFactory.showToast(mContext, event.statusText);
			}
		} else {
			// Any reply not matching the invite URL, or not from this class, goes to the base
			// class handler.
			super.onEventMainThread(event);
		}
	}
}
