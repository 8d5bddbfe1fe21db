/*
 * Shows and edits the pulse (脉象) note for one case detail whose id, text and patient flag arrive
 * in the Intent. Opened from the patient side, the text box is read-only and there is no save
 * button. Otherwise saving posts the trimmed text, and on success it broadcasts RefreshCaseEvent
 * and closes.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.RefreshCaseEvent;
import com.rennevan.visit.http.requestBean.MaiEditRequestBean;
import com.rennevan.visit.http.responseBean.MaiEditResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 病例脉象
 */
public class MaiEditActivity extends BaseActivity implements View.OnClickListener {

    EditText mInputeEditText;
    private int mdetailid;
    private boolean isFromPatient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mai_edit, "病例脉象");
        // A missing id extra defaults to 0, and that value is sent as-is on save.
        mdetailid = getIntent().getIntExtra("mdetailid", 0);
        isFromPatient = getIntent().getBooleanExtra("from_patient", false);
        String desc = getIntent().getStringExtra("desc");
        mInputeEditText = (EditText) this.findViewById(R.id.content_et);

        if (isFromPatient) {
            mInputeEditText.setEnabled(false);
        }

        // An empty description, or one starting with 还没, is treated as the placeholder and shown
        // only as a hint, so the box starts empty.
        if (TextUtil.isEmpty(desc) || desc.startsWith("还没")) {
            mInputeEditText.setHint("还没填写脉象内容，点击此处编辑");
        } else {
            mInputeEditText.setText(desc);
            // The cursor is placed after the existing text so typing appends to it.
            mInputeEditText.setSelection(desc.length());
        }
        if (!isFromPatient) {
            title_right_tv.setText("保存");
            title_right_tv.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_right_tv) {
            // Text is trimmed first, so input of only spaces counts as empty and is not sent.
            String content = mInputeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastFactory.showToast(this, "内容不能为空");
            } else {
                MaiEditRequestBean bean = new MaiEditRequestBean();
                bean.mdetailid = mdetailid;
                bean.descs = content;
                mHttpExecutor.executePostRequest(APIProtocol.DOC_ADD_MAI_URL, bean, MaiEditResponseBean.class, this, null);
            }
        }
    }

    /**
     * Only a successful reply to this screen's own request refreshes the case and closes; a
     * failure leaves the screen open.
     */
    public void onEventMainThread(MaiEditResponseBean event) {
        if (event != null
                && event.requestParams.posterClass == getClass()
                && event.status == 0) {
            // 通知刷新病例
            EventBus.getDefault().post(new RefreshCaseEvent());
            finish();
        }
    }
}
