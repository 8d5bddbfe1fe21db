/*
 * Edits the treatment plan and food restrictions for one consultation, identified by oid and
 * mdetailid. onCreate loads the saved plan and the list of restriction names. Tapping the
 * restriction text opens JkSelectActivity with those names, and the choice comes back as a
 * JkSelectEvent. A successful save posts TfFinishEvent and closes the screen.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.JkSelectEvent;
import com.rennevan.visit.eventbus.TfFinishEvent;
import com.rennevan.visit.http.requestBean.PlanSaveRequestBean;
import com.rennevan.visit.http.responseBean.JkListResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PlanGetResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 调理方案: 显示并保存一次咨询的方案和忌口
 */
public class PlanActivity extends BaseActivity {
	private EditText content_et;
	private TextView jk_tv;
	private ArrayList<String> jkNames = new ArrayList<String>();
	private String docuid, oid;
	private int mdetailid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_plan, "调理方案");
		docuid = getIntent().getStringExtra("docuid");
		oid = getIntent().getStringExtra("oid");
		// Defaults to 0 when the extra is absent, and that 0 is then sent in both the load and the
		// save.
		mdetailid = getIntent().getIntExtra("mdetailid", 0);
		content_et = (EditText) findViewById(R.id.content_et);
		jk_tv = (TextView) findViewById(R.id.jk_tv);
		jk_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, JkSelectActivity.class);
				// jkNames is empty until the list response arrives, so opening the picker earlier
				// passes an empty list.
				intent.putStringArrayListExtra("jk", jkNames);
				startActivity(intent);
			}
		});
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("保存");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		mHttpExecutor.executeGetRequest(APIProtocol.RESULT_PLAN_GET_URL + "?oid=" + oid + "&mdetailid=" + mdetailid,
				PlanGetResponseBean.class, this, null);
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_GET_FYJK_LIST_URL, JkListResponseBean.class, this, null);
	}

	private void save() {
		String content = content_et.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastFactory.showToast(this, "请填写调理方案");
			return;
		}
		PlanSaveRequestBean bean = new PlanSaveRequestBean();
		bean.oid = oid;
		bean.mdetailid = mdetailid;
		bean.docuid = docuid;
		bean.content = content;
		// The restrictions are saved as the label's text, whether that came from the loaded plan
		// or from the picker.
		bean.jk = jk_tv.getText().toString();
		mHttpExecutor.executePostRequest(APIProtocol.RESULT_PLAN_SAVE_URL, bean, NewBaseResponseBean.class, this, null);
	}

	public void onEventMainThread(PlanGetResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			content_et.setText(event.data.content);
			jk_tv.setText(event.data.jk);
		}
	}

	public void onEventMainThread(JkListResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			// Replaced rather than appended, so a repeated load leaves no duplicates.
			jkNames.clear();
			jkNames.addAll(event.data);
		}
	}

	public void onEventMainThread(JkSelectEvent event) {
		// Not filtered by poster; selections are joined with commas, e.g. two names give "A,B".
		jk_tv.setText(TextUtils.join(",", event.list));
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		// Filters by the save URL as well as by poster class, so replies to this class's other
		// posts are ignored here.
		if (event != null && event.requestParams.posterClass == getClass()
				&& APIProtocol.RESULT_PLAN_SAVE_URL.equals(event.requestParams.url)) {
			if (event.status == 0) {
				ToastFactory.showToast(getApplicationContext(), "保存成功");
				EventBus.getDefault().post(new TfFinishEvent());
				finish();
			} else {
				ToastFactory.showToast(this, event.statusText);
			}
		}
	}
}
