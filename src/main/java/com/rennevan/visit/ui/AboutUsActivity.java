package com.rennevan.visit.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.AboutInfoResponseBean;
import com.rennevan.visit.http.responseBean.UpdateCheckResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.CommonUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog1;

/**
 * 关于我们
 * 
 * 
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private View layout_feed_back;
	private View layout_policy;
	private View layout_copyright;
	private View layout_serve_protocol;
	private View layout_introduce;
	private View layout_check_update;
	private TextView tv_versionName;
	private TextView tv_copyright;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about_us, getString(R.string.about_us));
		// mContext is set here because onClick and the response handler build intents with it.
		mContext = this;
		findViews();
		addListener();

	}

	private void findViews() {
		tv_copyright = (TextView) findViewById(R.id.tv_copyright);
		layout_feed_back = findViewById(R.id.layout_feed_back);
		layout_policy = findViewById(R.id.layout_policy);
		layout_copyright = findViewById(R.id.layout_copyright);
		layout_serve_protocol = findViewById(R.id.layout_serve_protocol);
		layout_introduce = findViewById(R.id.layout_introduce);
		layout_check_update = findViewById(R.id.layout_check_update);
		// 当前应用类型：0 患者版，1 医生版，2 针灸科
		switch (1) {
		case 1:
			findViewById(R.id.logo_iv).setBackgroundResource(R.drawable.logo_doc);
			break;
		case 2:
			findViewById(R.id.logo_iv).setBackgroundResource(R.drawable.logo_doc_zj);
			break;
		default:
			break;
		}

		String versionTip = "";
		tv_versionName = (TextView) findViewById(R.id.tv_versionName);
		switch (1) {
		case 0:
			versionTip = "医路 ";
			tv_copyright.setText("医路");
			break;
		case 1:
			versionTip = "医路医生版 ";
			tv_copyright.setText("医路医生版");
			break;
		case 2:
			versionTip = "中医院针灸科 ";
			tv_copyright.setText("中医院针灸科");
			break;
		default:
			break;
		}

		// The label keeps a trailing space, so with mVersion "X" the text reads "医路医生版 X".
		tv_versionName.setText(versionTip + VisitApp.getInstance().mVersion);
	}

	private void addListener() {
		layout_feed_back.setOnClickListener(this);
		layout_policy.setOnClickListener(this);
		layout_copyright.setOnClickListener(this);
		layout_serve_protocol.setOnClickListener(this);
		layout_introduce.setOnClickListener(this);
		layout_check_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.layout_feed_back) {
			Intent it = new Intent();
			it.setClass(mContext, FeedbackActivity.class);
			startActivity(it);
		} else if (id == R.id.layout_policy) {
			ConfigOption c = new ConfigOption();
			c.id = R.id.layout_policy;
			mHttpExecutor.executeGetRequest(APIProtocol.ABOUT_US_CPC_URL + "?type=policy", AboutInfoResponseBean.class,
					this, c);
		} else if (id == R.id.layout_copyright) {
			ConfigOption c = new ConfigOption();
			c.id = R.id.layout_copyright;
			mHttpExecutor.executeGetRequest(APIProtocol.ABOUT_US_CPC_URL + "?type=copyright",
					AboutInfoResponseBean.class, this, c);
		} else if (id == R.id.layout_serve_protocol) {
			ConfigOption c = new ConfigOption();
			c.id = R.id.layout_serve_protocol;
			mHttpExecutor.executeGetRequest(APIProtocol.ABOUT_US_CPC_URL + "?type=contract",
					AboutInfoResponseBean.class, this, c);
		} else if (id == R.id.layout_introduce) {
			// No ConfigOption is passed here, unlike the other rows.
			mHttpExecutor.executeGetRequest(
					APIProtocol.ABOUT_US_VERSION_FUNCTION_URL + "?version=" + CommonUtil.getVersionName(this),
					AboutInfoResponseBean.class, this, null);
		} else if (id == R.id.layout_check_update) {

			ConfigOption c = new ConfigOption();
			// Errors from the update check are not shown as tips.
			c.showErrorTip = false;
			String type = "";
			switch (1) {
			case 0:
				type = "PAT";
				break;
			case 1:
				type = "DOC";
				break;
			case 2:
				type = "ZJ";
				break;
			default:
				break;
			}
			// With the fixed switch the query carries apptype=DOC and mtp=1, plus the current
			// VisitApp version.
			mHttpExecutor.executeGetRequest(
					APIProtocol.UPDATE_CHECK + "?mtp=1&version=" + VisitApp.getInstance().mVersion + "&apptype=" + type,
					UpdateCheckResponseBean.class, this, c);
		}
	}

	public void onEventMainThread(UpdateCheckResponseBean event) {
		// Only responses posted by this class are handled; utype picks the outcome: 0 up to date,
		// 1 optional upgrade, 2 forced upgrade.
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}

		if (event.status == 0 && event.data != null) {
			switch (event.data.utype) {
			case 0:
				ToastFactory.showToast(getApplicationContext(), "当前已是最新版本");
				break;

			// 选择升级
			case 1:
				CustomDialog1 dialog = new CustomDialog1(AboutUsActivity.this);
				dialog.setTitle("发现新版本:" + event.data.name);
				dialog.setMessage(event.data.descs);
				dialog.setNegativeButton("升级", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The upgrade button opens the server-given url with an ACTION_VIEW
						// intent.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.data.url)));
					}
				});
				dialog.setPositiveButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;

			// 强制升级
			case 2:
				CustomDialog1 dialog1 = new CustomDialog1(AboutUsActivity.this);
				dialog1.setTitle("发现新版本:" + event.data.name);
				dialog1.setMessage(event.data.descs);
				// The forced dialog cannot be dismissed with back, and its cancel button closes
				// this screen via finish().
				dialog1.setCancelable(false);
				dialog1.setNegativeButton("升级", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog1.dismiss();
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.data.url)));
					}
				});
				dialog1.setPositiveButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog1.dismiss();
						finish();
					}
				});
				dialog1.show();
				break;
			default:
				break;
			}
		}

	}

	public void onEventMainThread(AboutInfoResponseBean event) {
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}

		// Any nonzero status shows the server's statusText; success opens WebViewActivity with the
		// returned url appended to APIProtocol.TEST_SERVER.
		if (event.status != 0) {
			ToastFactory.showToast(this, event.statusText);
		} else {
			Intent it = new Intent();
			it.setClass(mContext, WebViewActivity.class);
			it.putExtra("url", APIProtocol.TEST_SERVER + event.data.url);
			startActivity(it);
		}
	}
}
