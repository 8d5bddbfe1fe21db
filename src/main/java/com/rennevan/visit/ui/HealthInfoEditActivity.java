/*
 * Edits the patient's allergy history, past illnesses and living habits. onCreate loads all three;
 * the two text fields share one response type and are told apart by request URL, and each habit
 * becomes one CheckBox. Saving sends three separate posts, and mSaved counts their successful
 * replies, so UserinfoRefreshEvent is posted and the screen closes only once all three have
 * succeeded.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.UserinfoRefreshEvent;
import com.rennevan.visit.http.requestBean.HealthInfoRequestBean;
import com.rennevan.visit.http.responseBean.HealthDetailResponseBean;
import com.rennevan.visit.http.responseBean.LhabitsListResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 健康信息: 过敏史, 既往病史, 生活习惯; 保存后个人资料重新获取
 */
public class HealthInfoEditActivity extends BaseActivity {
	private EditText mAllergyEt;
	private EditText mHisdisEt;
	private LinearLayout mHabitsLayout;
	/** 三项保存中已成功的项数 */
	private int mSaved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_health_info_edit, "健康信息");
		mAllergyEt = (EditText) findViewById(R.id.content_gms_et);
		mHisdisEt = (EditText) findViewById(R.id.content_jwbs_et);
		mHabitsLayout = (LinearLayout) findViewById(R.id.tag_ll);
		title_right_tv.setText("保存");
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		mHttpExecutor.executeGetRequest(APIProtocol.PATIENT_GET_ALLERGY_URL, HealthDetailResponseBean.class, this, null);
		mHttpExecutor.executeGetRequest(APIProtocol.PATIENT_GET_HISDIS_URL, HealthDetailResponseBean.class, this, null);
		mHttpExecutor.executeGetRequest(APIProtocol.LHABITS_GET_URL + "?uid=" + VisitApp.getUserInfo().getUid(),
				LhabitsListResponseBean.class, this, null);
	}

	private void save() {
		// Reset on each save so successes from an earlier, partly failed attempt are not counted
		// again. Example: two successes and one failure leave mSaved at 2 and the screen open, and
		// saving again resends all three.
		mSaved = 0;
		HealthInfoRequestBean allergy = new HealthInfoRequestBean();
		allergy.allergy = mAllergyEt.getText().toString().trim();
		mHttpExecutor.executePostRequest(APIProtocol.PATIENT_ADD_ALLERGY_URL, allergy, NewBaseResponseBean.class, this, null);
		HealthInfoRequestBean hisdis = new HealthInfoRequestBean();
		hisdis.hisdis = mHisdisEt.getText().toString().trim();
		mHttpExecutor.executePostRequest(APIProtocol.PATIENT_ADD_HISDIS_URL, hisdis, NewBaseResponseBean.class, this, null);
		StringBuilder keys = new StringBuilder();
		for (int i = 0; i < mHabitsLayout.getChildCount(); i++) {
			// Every child must be a CheckBox, which holds when the layout was filled by the habits
			// handler below; each tag carries that item's lhkey.
			CheckBox cb = (CheckBox) mHabitsLayout.getChildAt(i);
			if (cb.isChecked()) {
				// Checked keys are joined with commas and no trailing comma, e.g. tags 3 and 7
				// give "3,7"; with none checked an empty string is sent.
				keys.append(keys.length() == 0 ? "" : ",").append(cb.getTag());
			}
		}
		HealthInfoRequestBean habits = new HealthInfoRequestBean();
		habits.lhkeys = keys.toString();
		mHttpExecutor.executePostRequest(APIProtocol.PATIENT_ADD_LAHBITS_URL, habits, NewBaseResponseBean.class, this, null);
	}

	public void onEventMainThread(HealthDetailResponseBean event) {
		// Both text loads arrive here; the allergy URL fills the allergy box, and any other URL
		// fills the past-illness box.
		if (event.requestParams.posterClass == getClass() && event.status == 0) {
			(APIProtocol.PATIENT_GET_ALLERGY_URL.equals(event.requestParams.url) ? mAllergyEt : mHisdisEt).setText(event.data);
		}
	}

	public void onEventMainThread(LhabitsListResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0) {
			// Clearing first means a repeated load replaces the boxes instead of adding
			// duplicates.
			mHabitsLayout.removeAllViews();
			for (UserInfoResponseBean.Lhabits h : event.data) {
				CheckBox cb = new CheckBox(this);
				cb.setText(h.lhname);
				cb.setTag(h.lhkey);
				cb.setChecked(h.isChecked);
				mHabitsLayout.addView(cb);
			}
		}
	}

	/** 保存的应答; 三项都成功后通知个人资料刷新并关闭 */
	public void onEventMainThread(NewBaseResponseBean event) {
		// Skips responses from other classes and those whose request had no request bean; the
		// loads in onCreate send none, so the counter below sees only replies to the three saves.
		if (event.requestParams.posterClass != getClass() || event.requestParams.requestBean == null) {
			return;
		}
		if (event.status != 0) {
			ToastFactory.showToast(this, event.statusText);
		} else if (++mSaved == 3) {
			ToastFactory.showToast(this, "保存成功");
			EventBus.getDefault().post(new UserinfoRefreshEvent());
			finish();
		}
	}
}
