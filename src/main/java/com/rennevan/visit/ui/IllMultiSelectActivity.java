/*
 * Shows a server-supplied list of symptoms for multi-selection. onCreate fires a GET request, and
 * the matching response fills selectList and refreshes the adapter. Each tap toggles a bean's
 * isChecked flag and its membership in checkedList. The title-bar confirm button posts checkedList
 * as an IllSelectEvent and closes. The illness edit screen subscribes to that event and appends
 * the names.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rennevan.visit.R;
import com.rennevan.visit.adapters.IllSelectListAdapter;
import com.rennevan.visit.eventbus.IllSelectEvent;
import com.rennevan.visit.http.responseBean.IllSelectListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class IllMultiSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private IllSelectListAdapter mAdapter;

    /**
     * selectList backs the adapter. checkedList holds only the checked beans, in the order they
     * were tapped.
     */
    private ArrayList<IllSelectListResponseBean.IllSelectListInternalResponseBean> selectList = new ArrayList<IllSelectListResponseBean.IllSelectListInternalResponseBean>();
    private ArrayList<IllSelectListResponseBean.IllSelectListInternalResponseBean> checkedList = new ArrayList<IllSelectListResponseBean.IllSelectListInternalResponseBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_ill_select, "明细");
        initView();
        // Rows stay empty until the response handled in onEventMainThread arrives.
        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_INTELLIGENCE_SYMPTOM_URL, IllSelectListResponseBean.class, this, null);

    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.select_list);
        mListView.setOnItemClickListener(this);
        // The response handler changes selectList in place with clear and addAll rather than
        // reassigning it, so the list given to the adapter here is the one that gets filled.
        mAdapter = new IllSelectListAdapter(this, selectList);
        mListView.setAdapter(mAdapter);

        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("确定");
        title_right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkedList.isEmpty()) {
                    ToastFactory.showToast(getApplicationContext(), "选择不能为空");
                } else {
                    IllSelectEvent event = new IllSelectEvent();
                    // The event carries checkedList itself, holding the checked beans in the order
                    // they were tapped.
                    event.selectList = checkedList;
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IllSelectListResponseBean.IllSelectListInternalResponseBean bean = selectList.get(position);
        // The isChecked flag and membership in checkedList are toggled together, so the row state
        // and the posted result agree.
        if (bean.isChecked) {
            bean.isChecked = false;
            checkedList.remove(bean);
        } else {
            bean.isChecked = true;
            checkedList.add(bean);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(IllSelectListResponseBean event) {
        // Responses whose posterClass is another screen are ignored here. Only status 0 with
        // non-empty data replaces the rows. Any other status, null data or an empty list leaves
        // the current rows as they are and shows no message.
        if (null != event && event.requestParams.posterClass == this.getClass()) {
            if (event.status == 0 && null != event.data && !event.data.isEmpty()) {
                selectList.clear();
                selectList.addAll(event.data);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
