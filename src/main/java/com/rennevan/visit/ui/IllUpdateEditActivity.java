/*
 * Edits a patient's illness list like the add screen, but its title-bar button sends the list to
 * the server. The list is wrapped with patuid and bdocuid into a model, serialized to JSON with
 * Gson, Base64-encoded and posted. Only a status-0 reply for that URL shows a toast, closes the
 * screen and posts the list as an IllListEvent. Deletions arrive as DeleteIllEvent and change the
 * list locally, without a request.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.rennevan.visit.R;
import com.rennevan.visit.bean.UpdatePatientDiseaseModel;
import com.rennevan.visit.eventbus.DeleteIllEvent;
import com.rennevan.visit.eventbus.IllListEvent;
import com.rennevan.visit.http.requestBean.UpdatePatientDiseaseRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IllUpdateEditActivity extends BaseActivity {

    EditText illEditText;
    private Button mSubmitBt;
    private LabelsView illLabelsView;
    private String uid;
    private String bdocuid;

    public List<String> illAddList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_ill_edit, "更新病症");
        uid = getIntent().getStringExtra("uid");
        // uid is later sent as patuid. Both ids go into the model exactly as received, and a null
        // one is left out of the JSON because Gson skips null fields by default.
        bdocuid = getIntent().getStringExtra("bdocuid");
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");

        if (null != list && !list.isEmpty()) {
            illAddList.addAll(list);
        }

        illEditText = (EditText) findViewById(R.id.content_et);
        mSubmitBt = (Button) findViewById(R.id.submit_bt);
        // Runs only on a click after onCreate returns, by which time illLabelsView below is
        // assigned.
        mSubmitBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String ill = illEditText.getText().toString().trim();
                if (ill.isEmpty()) {
                    ToastFactory.showToast(getApplicationContext(), "病症不能为空");
                } else {
                    illAddList.add(ill);
                    illLabelsView.removeAllViews();
                    illLabelsView.setContentCanClick(illAddList);
                    illEditText.setText("");
                }
            }
        });

        illLabelsView = (LabelsView) findViewById(R.id.yf_desc_tv);
        if (!illAddList.isEmpty()) {
            illLabelsView.setContentCanClick(illAddList);
        }

        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("更新");
        title_right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty list is refused here with a toast, so no request with an empty disease
                // list is sent.
                if (illAddList.isEmpty()) {
                    ToastFactory.showToast(getApplicationContext(), "病人更新病症不能为空");
                } else {
                    UpdatePatientDiseaseModel model = new UpdatePatientDiseaseModel();
                    model.disease = illAddList;
                    model.patuid = uid;
                    model.bdocuid = bdocuid;
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(model);
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    // Base64.DEFAULT also wraps the encoded text with newlines.
                    jsonStr = Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT);
                    UpdatePatientDiseaseRequestBean requestBean = new UpdatePatientDiseaseRequestBean();
                    requestBean.disease = jsonStr;
                    // The reply arrives as a NewBaseResponseBean in onEventMainThread below.
                    mHttpExecutor.executePostRequest(APIProtocol.TEAM_DOC_BL_USER_SYMPTOM_UPDATE_URL, requestBean, NewBaseResponseBean.class, IllUpdateEditActivity.this, null);
                }
            }
        });

    }

    /**
     * Only the first equal name is removed, and the break ends the for-each right after the
     * removal. Nothing reaches the server until the update button is tapped.
     */
    public void onEventMainThread(DeleteIllEvent event) {
        for (String y : illAddList) {
            if (event.data.equals(y)) {
                illAddList.remove(y);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onEventMainThread(NewBaseResponseBean event) {
        // Checking posterClass and then the url skips replies meant for other screens or other
        // requests. A nonzero status is dropped with no message.
        if (null != event && event.requestParams.posterClass == this.getClass()) {
            if (event.status == 0) {
                if (APIProtocol.TEAM_DOC_BL_USER_SYMPTOM_UPDATE_URL.equals(event.requestParams.url)) {
                    ToastFactory.showToast(getApplicationContext(), "更新成功");
                    // finish only schedules the close, so the list is still posted afterwards
                    // within this same call.
                    finish();
                    IllListEvent illListEvent = new IllListEvent();
                    illListEvent.list = illAddList;
                    EventBus.getDefault().post(illListEvent);
                }
            }
        }
    }

}
