/*
 * Shows a paged list of case records for one patient, chosen by the "uid" and "bdocuid" intent
 * extras, and opens the case detail screen for a tapped row. onCreate requests the first page.
 * Pull-down resets the offset and requests again, and pull-up requests the next page from the
 * current offset. Each accepted PatientCaseListResponseBean reply is appended to mData, which the
 * adapter shares, and then moves mStart forward by PAGE_SIZE.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.R;
import com.rennevan.visit.adapters.PatientCaseAdapter;
import com.rennevan.visit.http.responseBean.PatientCaseListResponseBean;
import com.rennevan.visit.http.responseBean.PatientCaseListResponseBean.PatientCaseListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

public class PatientCaseListActivity extends BaseActivity {
    /**
     * Backing list shared by reference with mAdapter; it is changed in place so the adapter sees
     * new rows after notifyDataSetChanged.
     */
    private List<PatientCaseListInternalResponseBean> mData = new ArrayList<PatientCaseListInternalResponseBean>();
    private ListView listview;
    private PatientCaseAdapter mAdapter;
    /**
     * Offset of the next page to request; while it is 0, the next accepted reply replaces the list
     * instead of appending to it.
     */
    private int mStart;
    private static final int PAGE_SIZE = 10;
    private String uid;
    private String bdocuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_registration_record, "病例列表");
        uid = getIntent().getStringExtra("uid");
        bdocuid = getIntent().getStringExtra("bdocuid");
        initView();
        // mStart is still 0 here, so this asks for start=0&size=10.
        mHttpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_REGISTRATION_SUCC_URL
                + "?start=" + mStart + "&size=" + PAGE_SIZE + "&patuid=" + uid + "&bdocuid=" + bdocuid,
                PatientCaseListResponseBean.class, this, null);
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
        // BOTH turns on pull-down (reload from the start) and pull-up (next page), both handled by
        // MyOnRefreshListener.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new PatientCaseAdapter(PatientCaseListActivity.this, mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by the pull-to-refresh header
                PatientCaseListInternalResponseBean mBean = mData.get(position - 1);
                Intent intent = new Intent(PatientCaseListActivity.this, CaseDetailActivity.class);
                // The case id reaches CaseDetailActivity as the "mdetailid" extra.
                intent.putExtra("mdetailid", mBean.id);
                startActivity(intent);
            }
        });
    }

    public void onEventMainThread(PatientCaseListResponseBean response) {
        // Replies posted for other screens, or with a non-zero status, are ignored.
        if (null != response && response.requestParams.posterClass == this.getClass() && response.status == 0) {
            // mStart is 0 after onCreate or a pull-down, so the old rows are dropped before the
            // new page is added.
            if (mStart == 0) {
                mData.clear();
            }
            mData.addAll(response.data);
            mAdapter.notifyDataSetChanged();
            // Moves forward after every accepted page, e.g. 0 → 10 after the first load, so the
            // next pull-up asks for start=10.
            mStart = mStart + PAGE_SIZE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullDownRefreshBase) {
            // Reset before the URL is built, so the request asks for start=0 and its reply clears
            // mData.
            mStart = 0;
            mHttpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_REGISTRATION_SUCC_URL + "?start=" + mStart
                    + "&size=" + PAGE_SIZE + "&patuid=" + uid + "&bdocuid=" + bdocuid,
                    PatientCaseListResponseBean.class, PatientCaseListActivity.this, null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullUpRefreshBase) {
            // Uses mStart as the last accepted reply left it; it only changes when the reply
            // arrives.
            mHttpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_REGISTRATION_SUCC_URL + "?start=" + mStart
                    + "&size=" + PAGE_SIZE + "&patuid=" + uid + "&bdocuid=" + bdocuid,
                    PatientCaseListResponseBean.class, PatientCaseListActivity.this, null);
        }
    }
}
