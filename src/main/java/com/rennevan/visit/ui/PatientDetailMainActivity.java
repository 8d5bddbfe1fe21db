/*
 * Hosts three fragment tabs for one patient. A radio group switches between them, and the tab
 * host's own widget is hidden. The uid and bdocuid extras are stored and exposed through getters.
 * A title-bar "添加" button, shown only to users of type "doc" and only on the first tab, opens
 * CaseAddActivity for the same patient. onCreate must run initViews before setupTabView, which
 * uses mRadios, and setupTabView before addListener.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost.TabSpec;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BlglFragment;
import com.rennevan.visit.fragments.PatientCaseListFragment;
import com.rennevan.visit.fragments.TwzxFragment;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.widget.FragmentTabHostEx;

public class PatientDetailMainActivity extends BaseActivity implements OnCheckedChangeListener {

    public static final String TAB_BLGL = "blgl";
    public static final String TAB_YLTF = "yltf";
    public static final String TAB_TWWZ = "twwz";
    /**
     * Set in onCreate from the application's shared httpExecutor.
     */
    public HttpExecutor mHttpExecutor;

    public int mMessageIndex;
    public FragmentTabHostEx mTabHost;

    /**
     * Starting tab index; nothing here assigns it, so it stays 0. It indexes both the tab order
     * and mRadios.
     */
    private int mIndex;
    private RadioGroup mRadioGroup;
    private RadioButton radio_yltf;
    private RadioButton radio_blgl;
    private RadioButton radio_twwz;

    /**
     * Same order as the tabs added in setupTabView: blgl, yltf, twwz.
     */
    public RadioButton[] mRadios;
    private String uid;
    private String bdocuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getIntent().getStringExtra("uid");
        bdocuid = getIntent().getStringExtra("bdocuid");
        VisitApp app = (VisitApp) getApplicationContext();
        mHttpExecutor = app.httpExecutor;
        setContentView(R.layout.layout_patient_main_detail, "明细");
        initViews();
        setupTabView();
        addListener();
    }

    public void onEventMainThread(NewBaseResponseBean response) {
        if (null != response && response.requestParams.posterClass != this.getClass()) {

        }
    }

    /**
     * Getters for the intent extras, so code holding this activity can read the patient uid and
     * bdocuid.
     */
    public String getUid() {
        return uid;
    }

    public String getBdocuid() {
        return bdocuid;
    }

    private void initViews() {
        mTabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        radio_blgl = (RadioButton) findViewById(R.id.radio_blgl);
        radio_yltf = (RadioButton) findViewById(R.id.radio_yltf);
        radio_twwz = (RadioButton) findViewById(R.id.radio_twwz);
        mRadios = new RadioButton[]{radio_blgl, radio_yltf, radio_twwz};
        // The starting visibility matches the first tab: visible only for user type "doc".
        if ("doc".equals(VisitApp.getUserInfo().getType())) {
            title_right_tv.setVisibility(View.VISIBLE);
        } else {
            title_right_tv.setVisibility(View.GONE);
        }
        title_right_tv.setText("添加");
        title_right_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientDetailMainActivity.this, CaseAddActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("bdocuid", bdocuid);
                startActivity(intent);
            }
        });
    }

    private void setupTabView() {
        // Fragments go into R.id.realtabcontent; the tab strip is hidden because mRadioGroup
        // drives switching.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setVisibility(View.GONE);
        TabSpec spec1 = mTabHost.newTabSpec(TAB_BLGL).setIndicator(TAB_BLGL);
        mTabHost.addTab(spec1, BlglFragment.class, null);
        TabSpec spec2 = mTabHost.newTabSpec(TAB_YLTF).setIndicator(TAB_YLTF);
        mTabHost.addTab(spec2, PatientCaseListFragment.class, null);
        TabSpec spec3 = mTabHost.newTabSpec(TAB_TWWZ).setIndicator(TAB_TWWZ);
        mTabHost.addTab(spec3, TwzxFragment.class, null);
        // Shows tab 0 and checks its radio before the listener is attached, so onCheckedChanged
        // does not run for this first selection.
        mTabHost.setCurrentTab(mIndex);
        mRadios[mIndex].setChecked(true);
    }

    private void addListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_blgl) {
            // This branch only ever shows the button; for other user types it stays hidden from
            // initViews.
            if ("doc".equals(VisitApp.getUserInfo().getType())) {
                title_right_tv.setVisibility(View.VISIBLE);
            }
            mTabHost.setCurrentTabByTag(TAB_BLGL);
        } else if (checkedId == R.id.radio_yltf) {
            // The add button belongs to the first tab only, so it is hidden on the other two.
            title_right_tv.setVisibility(View.GONE);
            mTabHost.setCurrentTabByTag(TAB_YLTF);
        } else if (checkedId == R.id.radio_twwz) {
            title_right_tv.setVisibility(View.GONE);
            mTabHost.setCurrentTabByTag(TAB_TWWZ);
        }
    }

}
