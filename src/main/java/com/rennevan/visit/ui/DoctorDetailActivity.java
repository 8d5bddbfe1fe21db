/*
 * Requests the user info for the "uid" extra and, on status 0, shows the avatar, name, title,
 * hospital, department, disease and introduction.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 医生介绍: 按uid获取医生资料并显示
 */
public class DoctorDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_doctor_detail, "医生介绍");
		// The extra is joined into the query as it is.
		mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO + "?uid=" + getIntent().getStringExtra("uid"),
				UserInfoResponseBean.class, this, null);
	}

	public void onEventMainThread(UserInfoResponseBean response) {
		// Answers for other screens, or with a non-zero status, leave the layout empty.
		if (response.requestParams.posterClass == getClass() && response.status == 0) {
			UserInfoResponseBean.UserInfoInternBean bean = response.data;
			// The avatar is loaded from MAP_URL by the user's realpath, asking for a 200 by 200
			// image.
			VisitApp.getInstance().getFinalBitmap().display((ImageView) findViewById(R.id.me_iv_myhead),
					APIProtocol.MAP_URL + "?id=" + bean.realpath + "&s=0&w=200&h=200", new BitmapDisplayConfig());
			((TextView) findViewById(R.id.tv_username)).setText(bean.name);
			((TextView) findViewById(R.id.info_doc_position_tv)).setText(bean.docposition);
			((TextView) findViewById(R.id.info_hosname_tv)).setText(bean.hosname);
			((TextView) findViewById(R.id.depname_tv)).setText(bean.depname);
			((TextView) findViewById(R.id.disname_tv)).setText(bean.disname);
			((TextView) findViewById(R.id.introduce_tv)).setText(bean.intro);
		}
	}
}
