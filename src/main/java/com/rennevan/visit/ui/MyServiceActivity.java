/*
 * Shows the doctor's service name and whether it is on and at what price, loaded on create and
 * reloaded whenever a RefreshTWSetEvent arrives. After the first successful response, tapping the
 * row opens TWServiceSetActivity with the returned data, and saving there can trigger the refresh
 * event that reloads this screen.
 */
package com.rennevan.visit.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.RefreshTWSetEvent;
import com.rennevan.visit.http.responseBean.MyServiceDetailResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * 我的服务
 */
@SuppressLint("CutPasteId")
public class MyServiceActivity extends BaseActivity implements View.OnClickListener {

    private TextView serviceNameTv;
    private TextView serviceStatusTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_service, "我的服务");

        initView();

        postRequest();
    }

    private void initView() {
        serviceNameTv = (TextView) findViewById(R.id.tv_1);
        serviceStatusTv = (TextView) findViewById(R.id.tv_2);
    }

    @Override
    public void onClick(View v) {

    }

    private void postRequest() {
        mHttpExecutor.executeGetRequest(APIProtocol.DOC_SERVICE_PT_DETAIL_URL, MyServiceDetailResponseBean.class, this, null);
    }

    /**
     * Ignores replies to other screens' requests, failures and empty data, so the row stays
     * unclickable until good data arrives.
     */
    public void onEventMainThread(final MyServiceDetailResponseBean event) {
        if (event != null
                && event.requestParams.posterClass == getClass()
                && event.status == 0) {
            if (event.data != null) {
                serviceNameTv.setText(event.data.sname);
                // With oflag on and price 20 the status reads 已开启，价格20元; with price 0 it reads
                // 已开启-免费; with oflag off it reads 未开启 whatever the price.
                if (event.data.price > 0) {
                    serviceStatusTv.setText(event.data.oflag ? "已开启，价格" + event.data.price + "元" : "未开启");
                } else {
                    serviceStatusTv.setText(event.data.oflag ? "已开启-免费" : "未开启");
                }
                // The listener is replaced on every response, so the detail screen always receives
                // the latest data.
                findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MyServiceActivity.this, TWServiceSetActivity.class);
                        intent.putExtra("data", event.data);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads the service details whenever a RefreshTWSetEvent is delivered.
     */
    public void onEventMainThread(RefreshTWSetEvent event) {
        postRequest();
    }

    /**
     * Pulling down reloads the details through postRequest, and pulling up does nothing.
     */
    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }
    }
}
