/*
 * Edits the doctor's text-and-image consultation service, starting from a service detail passed as
 * "data". The switch and the price box start from that detail. Saving sends an open request with
 * the price when the switch is on, or a close request with no body when it is off. A status 0
 * reply posts RefreshTWSetEvent and closes the screen; any other status shows the server's
 * message.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.RefreshTWSetEvent;
import com.rennevan.visit.http.requestBean.TWServiceOpenRequestBean;
import com.rennevan.visit.http.responseBean.MyServiceDetailResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 图文咨询设置: 开启(收费或免费)或关闭
 */
public class TWServiceSetActivity extends BaseActivity {
	private CheckBox cb_switch;
	private EditText price_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tw_set, "图文咨询");
		MyServiceDetailResponseBean.MyServiceDetailInternalResponseBean data =
				(MyServiceDetailResponseBean.MyServiceDetailInternalResponseBean) getIntent().getSerializableExtra("data");
		cb_switch = (CheckBox) findViewById(R.id.cb_switch);
		price_et = (EditText) findViewById(R.id.price_et);
		cb_switch.setChecked(data.oflag);
		// A price of 0 or less is shown as an empty box, and saving turns an empty box back into
		// 0.
		price_et.setText(data.price > 0 ? String.valueOf(data.price) : "");
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("保存");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb_switch.isChecked()) {
					// 不填价格为免费
					String price = price_et.getText().toString().trim();
					TWServiceOpenRequestBean bean = new TWServiceOpenRequestBean();
					// For example, "30" sends 30 and a blank box sends 0.
					bean.price = TextUtils.isEmpty(price) ? 0 : Integer.parseInt(price);
					mHttpExecutor.executePostRequest(APIProtocol.DOC_SERVICE_PT_OPEN_URL, bean, NewBaseResponseBean.class, TWServiceSetActivity.this, null);
				} else {
					// Closing needs no parameters, so the request bean is null.
					mHttpExecutor.executePostRequest(APIProtocol.DOC_SERVICE_PT_CLOSE_URL, null, NewBaseResponseBean.class, TWServiceSetActivity.this, null);
				}
			}
		});
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		// Replies to both the open and the close request arrive here and are handled the same way.
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status == 0) {
				ToastFactory.showToast(getApplicationContext(), "设置成功");
				EventBus.getDefault().post(new RefreshTWSetEvent());
				finish();
			} else {
				ToastFactory.showToast(this, event.statusText);
			}
		}
	}
}
