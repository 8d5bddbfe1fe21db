/*
 * Collects a new patient's name, phone, birth date, sex and disease list, and submits them to the
 * team patient endpoint. The birth date comes from a DatePicker dialog into mBirthTime, and sex
 * comes from SexSelectDialog into mSex. Diseases come from IllEditActivity, which answers with an
 * IllListEvent that replaces illAddList. The confirm button packs these into an AddPatientModel,
 * turns it into JSON, encodes that in Base64 and posts it. A status 0 reply posts AddPatientEvent
 * and closes the screen.
 */
package com.rennevan.visit.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennevan.visit.R;
import com.rennevan.visit.bean.AddPatientModel;
import com.rennevan.visit.eventbus.AddPatientEvent;
import com.rennevan.visit.eventbus.IllListEvent;
import com.rennevan.visit.http.requestBean.AddPatientSubmitRequestBean;
import com.rennevan.visit.http.responseBean.AddPatientSubmitResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.PageViewFactory1;
import com.rennevan.visit.widget.SexSelectDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @Desc :	添加病人Activity
 */
public class PatientAddActivity extends BaseActivity {

	private EditText name_et;
	private EditText phone_et;
	private TextView tv_birth;
	private TextView tv_ill;
	private TextView tv_sex;
	private LinearLayout ll_birth;
	private LinearLayout ll_ill;
	private LinearLayout ll_sex;
	/**
	 * Changed in place by the IllListEvent handler; this same instance goes into the model on
	 * submit.
	 */
	public ArrayList<String> illAddList = new ArrayList<String>();
	/**
	 * Holds "M" or "F" once chosen and null until then, like mBirthTime. Gson leaves null fields
	 * out of the JSON by default.
	 */
	protected String mSex;
	protected String mBirthTime;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_patient_add, "添加病人");

		title_right_tv.setText("确定");
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddPatientModel model = new AddPatientModel();
				model.borntime = mBirthTime;
				// Name and phone are trimmed but not checked, so empty strings are sent as they
				// are.
				model.name = name_et.getText().toString().trim();
				model.phone = phone_et.getText().toString().trim();
				model.sex = mSex;
				model.disease = illAddList;
				Gson gson = new Gson();
				String jsonStr = gson.toJson(model);
				// Base64.DEFAULT wraps its output with a line break every 76 characters and ends
				// with a newline, and patdetail carries it in that form.
				jsonStr =  Base64.encodeToString(jsonStr.getBytes(),Base64.DEFAULT);
				AddPatientSubmitRequestBean bean = new AddPatientSubmitRequestBean();
				bean.patdetail = jsonStr;
				mHttpExecutor.executePostRequest(APIProtocol.TEAM_PATIENT_ADD_URL,bean , AddPatientSubmitResponseBean.class, PatientAddActivity.this, null);
			}
		});
		
		name_et = (EditText)findViewById(R.id.name_et);
		phone_et = (EditText)findViewById(R.id.phone_et);
        tv_birth = (TextView)findViewById(R.id.tv_birth);
        tv_ill = (TextView)findViewById(R.id.tv_ill);
        tv_sex = (TextView)findViewById(R.id.tv_sex);
		ll_birth = (LinearLayout) findViewById(R.id.ll_birth);
		ll_birth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePickerDialog(PatientAddActivity.this,"选择出生日期",new PageViewFactory1.DateSelectedListener() {
					@Override
					public void onDateSelected(String datestr, long date) {
						mBirthTime = datestr;
						tv_birth.setText(datestr);
					}
				});
			}
		});
		
		ll_ill = (LinearLayout) findViewById(R.id.ll_ill);
		ll_ill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current list goes to the editor as an extra. The edited result comes back
				// through onEventMainThread(IllListEvent), not through an activity result.
				Intent intent = new Intent(PatientAddActivity.this, IllEditActivity.class);
				intent.putStringArrayListExtra("list", illAddList);
				startActivity(intent);
			}
		});

		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		ll_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGenderSelectDialog(0);
			}
		});
	}


	TextView tv1 ;

	public void onEventMainThread(AddPatientSubmitResponseBean event){
		// Only a successful reply to this class's own request counts. On any other status the
		// screen stays open with its input intact.
		if(event != null && event.requestParams.posterClass == this.getClass() && event.status == 0){
			// AddPatientEvent lets other screens react to the new patient before this one closes.
			EventBus.getDefault().post(new AddPatientEvent());
			ToastFactory.showToast(getApplicationContext(), "添加成功");
			finish();
		}
	}
	
	private void showGenderSelectDialog(int index) {
		final SexSelectDialog  dialog = new SexSelectDialog(this, index);
		dialog.show();
		dialog.setNegativeButton("女", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_sex.setText("女");
				mSex = "F";
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("男", new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				tv_sex.setText("男");
				mSex = "M";
				dialog.dismiss();
			}
		});
	}
	
	public void onEventMainThread(IllListEvent event){
		// The list is replaced as a whole. An empty result empties the label too.
		illAddList.clear();
		illAddList.addAll(event.list);
		if(! illAddList.isEmpty()){
			StringBuilder sb = new StringBuilder();
			for(String s : illAddList){
				// A space follows each name, so "a" and "b" show as "a b ".
				sb.append(s).append(" ");
			}
			tv_ill.setText(sb.toString());
		} else {
			tv_ill.setText("");
		}
	}
	
	private void showDatePickerDialog(Context context, String title, final PageViewFactory1.DateSelectedListener listener) {
		final DatePicker mDatePicker = new DatePicker(context);
		AlertDialog.Builder datedialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		datedialog.setTitle(title);
		datedialog.setIcon(null);
		datedialog.setView(mDatePicker);
		datedialog.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int year = mDatePicker.getYear();
						// DatePicker months are zero-based, hence the +1.
						int month = mDatePicker.getMonth() + 1;
						int day = mDatePicker.getDayOfMonth();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date date = null;
						// The string is not zero-padded, so 7 March 1990 becomes "1990-3-7". The
						// pattern still parses it, and the listener receives this unpadded text
						// plus the epoch milliseconds of local midnight on that day.
						String time = year + "-" + month + "-" + day;
						try {
							date = sdf.parse(time);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// If parsing failed, the listener is not called and the previous birth
						// date stays.
						if (date != null) {
							listener.onDateSelected(time, date.getTime());
						}
					}
				}  
		);
		datedialog.create();
		datedialog.show();
	}
}
