/*
 * Lets the user pick diseases from a list passed in the "diseases" extra and, on back, posts the
 * picked names as a PatientSelectEvent. Each name becomes an unchecked PatientSelectBean in
 * mDiseaseList. A tap toggles a bean and adds it to or removes it from mSelectList.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rennevan.visit.R;
import com.rennevan.visit.adapters.PatientFilterSelectAdapter;
import com.rennevan.visit.eventbus.PatientSelectEvent;
import com.rennevan.visit.http.responseBean.PatientSelectBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 病人筛选
 */
public class PatientFilterSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listview2;
    /**
     * Replaced in onCreate by the intent's list.
     */
    ArrayList<String> list = new ArrayList<String>();

    private PatientFilterSelectAdapter mDiseaseSelectAdapter;

    private List<PatientSelectBean> mDiseaseList = new ArrayList<PatientSelectBean>();
    private List<PatientSelectBean> mSelectList = new ArrayList<PatientSelectBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_filter, "筛选");
        // The intent must carry this extra, because the loop below iterates the returned list
        // directly.
        list = getIntent().getStringArrayListExtra("diseases");
        PatientSelectBean p;
        for (String s : list) {
            p = new PatientSelectBean();
            p.disease = s;
            p.isChecked = false;
            mDiseaseList.add(p);
        }
        initView();
        addListener();
    }

    private void initView() {
        listview2 = (ListView) findViewById(R.id.listview2);
    }

    private void addListener() {
        // The adapter shares mDiseaseList, so toggling isChecked and calling notifyDataSetChanged
        // redraws the rows.
        mDiseaseSelectAdapter = new PatientFilterSelectAdapter(mContext, mDiseaseList);
        listview2.setAdapter(mDiseaseSelectAdapter);
        listview2.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PatientSelectBean mBean;
        // Only listview2 is handled; clicks from any other list do nothing.
        switch (parent.getId()) {
            case R.id.listview2:
                mBean = mDiseaseList.get(position);
                // Toggles the row. mSelectList holds the same bean objects as mDiseaseList,
                // kept in click order.
                if (mBean.isChecked) {
                    mDiseaseList.get(position).isChecked = false;
                    mSelectList.remove(mBean);
                } else {
                    mDiseaseList.get(position).isChecked = true;
                    mSelectList.add(mBean);
                }
                mDiseaseSelectAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing selected, no event is posted. Otherwise names go out in click order, e.g.
        // tapping B then A sends [B, A].
        if (!mSelectList.isEmpty()) {
            PatientSelectEvent event = new PatientSelectEvent();
            List<String> diseases = new ArrayList<String>();
            for (PatientSelectBean p : mSelectList) {
                diseases.add(p.disease);
            }
            event.list = diseases;
            // Posted before the default back handling runs, so subscribers get the selection as
            // this screen closes.
            EventBus.getDefault().post(event);
        }
        super.onBackPressed();
    }

}
