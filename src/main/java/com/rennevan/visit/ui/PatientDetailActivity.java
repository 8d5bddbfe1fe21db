/*
 * Shows one user's profile fetched by uid: avatar, hospital, department, disease name, name, and
 * the uid itself in the phone field. Tapping the avatar opens a full-screen image view. Tapping
 * the case section opens PatientCaseListActivity and passes along the same uid and bdocuid.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean.UserInfoInternBean;
import com.rennevan.visit.protocol.APIProtocol;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class PatientDetailActivity extends BaseActivity {
    private TextView hosnameTextView;
    private TextView depnameTextView;
    private TextView disnameTextView;
    private TextView phoneTextView;
    String uid;
    private ImageView me_iv_myhead;
    private TextView nameTextView;
    /**
     * Held only to pass on to PatientCaseListActivity; it is not part of the profile request.
     */
    private String bdocuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_detail, "个人介绍");
        uid = getIntent().getStringExtra("uid");
        bdocuid = getIntent().getStringExtra("bdocuid");
        initView();
        // Only uid is sent; the reply is handled in onEventMainThread.
        mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO + "?uid=" + uid, UserInfoResponseBean.class, this,
                null);
    }

    private void initView() {
        hosnameTextView = (TextView) findViewById(R.id.info_hosname_tv);
        depnameTextView = (TextView) findViewById(R.id.depname_tv);
        disnameTextView = (TextView) findViewById(R.id.disname_tv);
        phoneTextView = (TextView) findViewById(R.id.phone_tv);
        me_iv_myhead = (ImageView) findViewById(R.id.me_iv_myhead);
        nameTextView = (TextView) findViewById(R.id.tv_username);

        // Passes on both extras this screen received, so the case list queries the same patient
        // and bdocuid pair.
        findViewById(R.id.case_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientDetailActivity.this, PatientCaseListActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("bdocuid", bdocuid);
                startActivity(intent);
            }
        });
    }

    public void onEventMainThread(UserInfoResponseBean response) {
        // Applies only replies addressed to this activity with status 0.
        if (null != response && response.requestParams.posterClass == this.getClass() && response.status == 0) {
            // Final so the avatar click listener below can capture it.
            final UserInfoInternBean bean = response.data;
            FinalBitmap fb = ((VisitApp) getApplication()).getFinalBitmap();
            StringBuilder builder = new StringBuilder();
            // Builds MAP_URL?id=<realpath>&s=0&w=200&h=200 and loads it into the avatar through
            // the app's shared FinalBitmap.
            builder.append(APIProtocol.MAP_URL).append("?id=").append(bean.realpath);
            builder.append("&s=0").append("&w=200").append("&h=200");
            fb.display(me_iv_myhead, builder.toString(), new BitmapDisplayConfig());
            // Set only after data has arrived; it passes the raw realpath as "picUrl", not the
            // sized URL built above.
            me_iv_myhead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PatientDetailActivity.this, ImageViewGestureUI.class);
                    intent.putExtra("picUrl", bean.realpath);
                    startActivity(intent);
                }
            });
            hosnameTextView.setText(bean.hosname);
            depnameTextView.setText(bean.depname);
            disnameTextView.setText(bean.disname);
            // The phone field shows uid, not a field of the reply.
            phoneTextView.setText(uid);
            nameTextView.setText(bean.name);
        }
    }
}
