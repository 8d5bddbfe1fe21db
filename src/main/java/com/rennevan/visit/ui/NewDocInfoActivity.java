/*
 * Shows a doctor's home page for the uid passed in the intent. One request loads the profile into
 * mDoc and fills every field, and both click targets do nothing until mDoc is set. The
 * registration button is shown only when ghdflag is true. It fetches the open time slots and
 * offers them in a dialog, and the chosen slot's id goes with the doctor's uid to the disease
 * selection screen.
 */
package com.rennevan.visit.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.NewDocInfoResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationTimeResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 医生主页: 医生介绍, 擅长的疾病, 服务及价格, 公告; 医生接受挂号时可选时间预约挂号
 */
public class NewDocInfoActivity extends BaseActivity implements View.OnClickListener {
	private String uid;
	private NewDocInfoResponseBean.NewDocInfoInternalResponseBean mDoc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// docname and uid are the extras that FamousDocAllActivity.openDoctor puts in.
		setContentView(R.layout.layout_new_doctor_info, getIntent().getStringExtra("docname"));
		uid = getIntent().getStringExtra("uid");
		findViewById(R.id.layout_ysgg).setOnClickListener(this);
		findViewById(R.id.tv_xxmz).setOnClickListener(this);
		mHttpExecutor.executeGetRequest(APIProtocol.FAMOUS_SIGNAL_URL + "?docuid=" + uid, NewDocInfoResponseBean.class, this, null);
	}

	@Override
	public void onClick(View v) {
		if (mDoc == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.layout_ysgg:
			Intent intent = new Intent(this, AnnouncementDetailActivity.class);
			intent.putExtra("annoucement", mDoc.annoucement);
			startActivity(intent);
			break;
		case R.id.tv_xxmz:
			mHttpExecutor.executeGetRequest(APIProtocol.REGISTRATION_TIME_INFO + "?docuid=" + uid, RegistrationTimeResponseBean.class, this, null);
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(NewDocInfoResponseBean event) {
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			ToastFactory.showToast(this, event.statusText);
			return;
		}
		mDoc = event.data;
		// The head image is requested from MAP_URL by the profile's realpath at 200 by 200.
		VisitApp.getInstance().getFinalBitmap().display((ImageView) findViewById(R.id.iv_headview),
				APIProtocol.MAP_URL + "?id=" + mDoc.realpath + "&s=0&w=200&h=200", new BitmapDisplayConfig());
		setText(R.id.tv_name, mDoc.docname);
		setText(R.id.tv_hosname, mDoc.hosname + "（" + mDoc.hoslevel + "）");
		setText(R.id.tv_position, mDoc.docposition);
		setText(R.id.tv_department, mDoc.depname);
		setText(R.id.introduce_tv, mDoc.introduce);
		StringBuilder dis = new StringBuilder();
		for (NewDocInfoResponseBean.NewDocInfoInternalResponseBean1 adapt : mDoc.adapts) {
			// Disease names are joined with 、, e.g. two names give "A、B", and an empty list gives
			// an empty line.
			dis.append(dis.length() == 0 ? "" : "、").append(adapt.disname);
		}
		setText(R.id.tv_ill, dis.toString());
		// Only the text consult has its own free flag; the other two pass false, so they read as
		// free only when their price is 0.
		setText(R.id.service_summary_tv, service("电话沟通", mDoc.dhflag, false, mDoc.dhprice, mDoc.dhdetail) + "\n"
				+ service("复诊调方", mDoc.tfflag, false, mDoc.tfprice, mDoc.tfdetail) + "\n"
				+ service("图文咨询", mDoc.zxflag, mDoc.zxfreeflag, mDoc.zxprice, mDoc.zxdetail));
		setText(R.id.tv_ysgg, mDoc.annoucement);
		setText(R.id.tv_total_num, mDoc.ghtcount + "人预约  " + mDoc.ghscount + "人成功");
		findViewById(R.id.tv_xxmz).setVisibility(mDoc.ghdflag ? View.VISIBLE : View.GONE);
	}

	/** 预约时间: 选一个进入选择疾病 */
	public void onEventMainThread(final RegistrationTimeResponseBean event) {
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		// A failed status or an empty slot list ends here with a toast and no dialog.
		if (event.status != 0 || event.data.isEmpty()) {
			ToastFactory.showToast(this, event.status != 0 ? event.statusText : "暂无可预约的时间");
			return;
		}
		String[] times = new String[event.data.size()];
		for (int i = 0; i < times.length; i++) {
			// Each entry is the slot time followed by its remaining count, and the dialog keeps
			// this order, so which indexes event.data directly.
			times[i] = event.data.get(i).ghtime + "（剩余" + event.data.get(i).remain + "个）";
		}
		new AlertDialog.Builder(this).setTitle("选择预约时间").setItems(times, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(NewDocInfoActivity.this, RegistrationDiseaseSelectListActivity.class);
				intent.putExtra("docuid", uid);
				intent.putExtra("reg_time_id", event.data.get(which).id);
				startActivity(intent);
			}
		}).show();
	}

	private String service(String name, boolean flag, boolean free, float price, String detail) {
		// A service that is not open shows only 未开通, with no price or detail. Otherwise free or a
		// price of 0 gives 免费, else the float price, e.g. flag true and price 30 give
		// "电话沟通：30.0元（detail）".
		return name + "：" + (!flag ? "未开通" : (free || price == 0 ? "免费" : price + "元") + "（" + detail + "）");
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
