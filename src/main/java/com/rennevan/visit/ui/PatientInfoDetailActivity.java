/*
 * Shows a patient's detail fetched by uid and bdocuid: birth date, contact uid, hospital,
 * department, name, avatar and disease tags. The more button opens a dialog that stars or unstars
 * the patient. The boolean mark, taken from the detail reply and flipped on each successful star
 * request, picks both the dialog text and the URL to post. Tapping the tag row opens
 * IllUpdateEditActivity with illAddList, and a later IllListEvent replaces that list and redraws
 * the labels. Star changes are broadcast as AddPatientEvent.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.AddPatientEvent;
import com.rennevan.visit.eventbus.IllListEvent;
import com.rennevan.visit.http.requestBean.StarMarkRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.NotiRegistrationSymptomInfoResponseBean.NotiRegistrationSymptomInternResponseBean;
import com.rennevan.visit.http.responseBean.PatientDetailResponseBean;
import com.rennevan.visit.http.responseBean.PatientDetailResponseBean.PatientDetailInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientDetailResponseBean.Patsymptoms;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog1;
import com.rennevan.visit.widget.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class PatientInfoDetailActivity extends BaseActivity {

    private TextView hospital_tv;
    private TextView dep_tv;
    private TextView contact_tv;
    private TextView id_tag_tv;
    private TextView info_borntime_tv;

    private TextView nameTextView;
    private TextView statusTextView;

    private TextView descTextView;
    private TextView depnameTextView;
    private TextView hosnameTextView;
    private TextView locationTextView;
    private TextView timeTextView;
    private TextView symptomDescTextView;
    private TextView symptomUnimDescTextView;

    private ImageView me_iv_myhead;

    private NotiRegistrationSymptomInternResponseBean mData;
    private int mcaseid;
    private LabelsView tags_tv;
    private RelativeLayout id_tag_layout;
    /**
     * Disease names currently shown as labels; handed to the tag editor and replaced by detail
     * replies or an IllListEvent.
     */
    public ArrayList<String> illAddList = new ArrayList<String>();
    private String uid;
    private String bdocuid;
    /**
     * Star state of the patient as last known from the server.
     */
    private boolean mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_info_detaill, "病人明细");
        uid = getIntent().getStringExtra("uid");
        bdocuid = getIntent().getStringExtra("bdocuid");
        initView();
        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_BL_USER_DETAIL_URL + "?patuid=" + uid + "&bdocuid="
                        + bdocuid,
                PatientDetailResponseBean.class, this, null);
    }

    private void initView() {
        searchBt.setVisibility(View.VISIBLE);
        searchBt.setBackgroundResource(R.drawable.icon_more);
        // searchBt is reused as a "more" button that opens the star dialog.
        searchBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        info_borntime_tv = (TextView) findViewById(R.id.info_borntime_tv);
        contact_tv = (TextView) findViewById(R.id.contact_tv);
        hospital_tv = (TextView) findViewById(R.id.hospital_tv);
        id_tag_tv = (TextView) findViewById(R.id.id_tag_tv);
        dep_tv = (TextView) findViewById(R.id.dep_tv);
        me_iv_myhead = (ImageView) findViewById(R.id.me_iv_myhead);
        nameTextView = (TextView) findViewById(R.id.tv_username);
        statusTextView = (TextView) findViewById(R.id.tv_status);
        tags_tv = (LabelsView) findViewById(R.id.tags_tv);
        id_tag_layout = (RelativeLayout) findViewById(R.id.id_tag_layout);
        id_tag_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientInfoDetailActivity.this, IllUpdateEditActivity.class);
                // Passes the current tag names so the editor starts from what is on screen.
                intent.putStringArrayListExtra("list", illAddList);
                intent.putExtra("uid", uid);
                intent.putExtra("bdocuid", bdocuid);
                startActivity(intent);
            }
        });
    }

    public void onEventMainThread(PatientDetailResponseBean response) {
        if (null != response && response.requestParams.posterClass == this.getClass() && response.status == 0) {
            // A successful reply with no data leaves every view as it was.
            if (response.data == null) {
                return;
            }
            PatientDetailInternalResponseBean data = response.data;
            // A borntime of 0 means the patient never set one, so a fixed text is shown; other
            // values are formatted by DateUtil.getDate.
            info_borntime_tv.setText(data.borntime == 0 ? "病人未设置" : DateUtil.getDate(data.borntime));
            contact_tv.setText(data.uid);
            hospital_tv.setText(data.hosname);
            dep_tv.setText(data.depname);
            nameTextView.setText(data.name);
            // Tags update only for a non-empty symptom list; e.g. three symptoms give "此病人共有3个标签"
            // and three labels. A null or empty list leaves the earlier tags and illAddList as
            // they were.
            if (null != data.patsymptoms && !data.patsymptoms.isEmpty()) {
                id_tag_tv.setText("此病人共有" + data.patsymptoms.size() + "个标签");
                List<String> list = new ArrayList<String>();
                for (Patsymptoms p : data.patsymptoms) {
                    list.add(p.disname);
                }
                // Cleared first so labels from an earlier reply are not kept alongside the new
                // ones.
                tags_tv.removeAllViews();
                tags_tv.setContent(list);
                illAddList.clear();
                illAddList.addAll(list);
            }
            // Seeds the star state that showDialog reads.
            mark = data.starflag;
            FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
            StringBuilder builder = new StringBuilder();
            // Same sized-avatar URL form as the profile screen:
            // MAP_URL?id=<realpath>&s=0&w=200&h=200.
            builder.append(APIProtocol.MAP_URL).append("?id=").append(response.data.realpath);
            builder.append("&s=0").append("&w=200").append("&h=200");
            fb.display(me_iv_myhead, builder.toString(), new BitmapDisplayConfig());
        }
    }


    private void showDialog() {
        // Any exception while building or showing the dialog is printed, and no dialog appears.
        try {
            final CustomDialog1 dialog = new CustomDialog1(mContext);
            dialog.setMessage(mark ? "将病人去除星级标记之后，病人列表的红色五角星会消失。" : "将病人增加星级标记之后，病人列表会出现一颗红色五角星。");
            // The negative button is the action button; its label and the message above both
            // follow mark.
            dialog.setNegativeButton(mark ? "取消标记" : "星级标记", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    StarMarkRequestBean requestBean = new StarMarkRequestBean();
                    requestBean.patuid = uid;
                    // mark is read at click time: true posts to the unstar URL, false to the star
                    // URL, with only patuid in the body. mark itself changes only when the reply
                    // arrives.
                    mHttpExecutor.executePostRequest(mark ? APIProtocol.DOC_FM_PATIENT_UNSTART
                                    : APIProtocol.DOC_FM_PATIENT_START,
                            requestBean, NewBaseResponseBean.class, PatientInfoDetailActivity.this, null);
                }
            });
            dialog.setPositiveButton("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(NewBaseResponseBean response) {
        if (null != response && response.requestParams.posterClass == this.getClass() && response.status == 0) {
            // The reply is matched by its request URL; this works because the post used the bare
            // constant URLs with no query string.
            if (APIProtocol.DOC_FM_PATIENT_START.equals(response.requestParams.url)) {
                ToastFactory.showToast(getApplicationContext(), "标记成功");
                mark = true;
                // Both branches post an AddPatientEvent after updating mark.
                EventBus.getDefault().post(new AddPatientEvent());
            }
            if (APIProtocol.DOC_FM_PATIENT_UNSTART.equals(response.requestParams.url)) {
                ToastFactory.showToast(getApplicationContext(), "取消标记成功");
                mark = false;
                EventBus.getDefault().post(new AddPatientEvent());
            }
        }
    }

    public void onEventMainThread(IllListEvent event) {
        // Replaces the tag list with the edited one. The count text and labels are redrawn only
        // when the new list is non-empty; an empty list empties illAddList but leaves the shown
        // labels as they were.
        illAddList.clear();
        illAddList.addAll(event.list);
        if (!illAddList.isEmpty()) {
            id_tag_tv.setText("此病人共有" + illAddList.size() + "个标签");
            tags_tv.removeAllViews();
            tags_tv.setContent(illAddList);
        }
    }
}
