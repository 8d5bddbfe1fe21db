/*
 * Main tabbed screen: a radio group at the bottom drives a FragmentTabHostEx whose own tab strip
 * is hidden, and the tabs and radio buttons offered depend on whether the user type is "pat".
 * onCreate wires the views first, then positions the "me" badge, builds the tabs, starts the push
 * SDK and fires background requests through the shared HttpExecutor. Replies arrive on the event
 * overloads, each filtered by posterClass, and several of them can make the "me" badge visible. A
 * QR scan returned in onActivityResult is fetched as a URL, and its reply, or its failure, decides
 * which screen opens next.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.CurrentServiceFragment;
import com.rennevan.visit.fragments.DocVisitFragment;
import com.rennevan.visit.fragments.FamousDocFragment;
import com.rennevan.visit.fragments.FindDocFragment;
import com.rennevan.visit.fragments.KnowledgeFragment;
import com.rennevan.visit.fragments.MainFragment;
import com.rennevan.visit.fragments.MeFragment;
import com.rennevan.visit.fragments.PatientFragment;
import com.rennevan.visit.fragments.YfRecommendFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.requestBean.VersionUpdateRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.ScanResultInfoDocAddResponseBean;
import com.rennevan.visit.http.responseBean.ScanResultInfoResponseBean;
import com.rennevan.visit.http.responseBean.TeamInviteListResponseBean;
import com.rennevan.visit.http.responseBean.UpdateCheckResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.http.responseBean.VisitNewCheckListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.CustomDialog1;
import com.rennevan.visit.widget.FragmentTabHostEx;

import java.net.URL;

public class VisitMainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Tab tags are used both when tabs are added in setupTabView and when switching in
	 * onCheckedChanged, so a tag must match in both places.
	 */
	public static final String TAB_MAIN = "main";
	public static final String TAB_VISIT = "visit";
	public static final String TAB_BUSINESS_CARD = "business_card";
	public static final String TAB_ME = "me";
	public static final String TAB_PATIENT = "patient";
	public static final String TAB_YF = "yf";
	public static final String TAB_KNOWLEDGE = "knowledge";
	public static final String TAB_ZX = "zx";
	
	/**
	 * Holds the five buttons shown for the current user type, in display order; setupTabView
	 * checks mRadios[mIndex] when it selects the starting tab.
	 */
	public RadioButton[] mRadios;
	
	private RadioGroup mRadioGroup;
	private RadioButton radio_main, radio_visit, radio_business_card, radio_me , radio_patient, radio_yf, radio_knowledge, radio_zx;
	
	public FragmentTabHostEx mTabHost;
	
	public HttpExecutor mHttpExecutor;
	/**
	 * Index of the tab and radio button selected when setupTabView runs.
	 */
	private int mIndex;
	/**
	 * Read only once, when the visit tab is added, and passed to DocVisitFragment as its
	 * "message_index" argument.
	 */
	public int mMessageIndex;
	
	public int totalNum;
	public int privateLetterNum;
	public int commentNum;
	public int applyBackNum;
	
	/**
	 * The only request code onActivityResult acts on; other codes fall through to the default
	 * branch.
	 */
	public static final int SCANNING_REQUEST_CODE = 1;
	
	/**
	 * 联系人list
	 */
	public static final String PHONE_CONTACTS = "contacts";
	/**
	 * 联系人号码
	 */
	public static final String PHONE_USERPHONE = "userPhone";
	/**
	 * 联系人姓名
	 */
	public static final String PHONE_USERALIAS = "userAlias";
	/**
	 * 联系人信息
	 */
	public static final String PHONE_USERINFO = "userInfo";
	
	/**
	 * Order matters: initViews fills mRadios and mMeCountText, which initWindowScreen and
	 * setupTabView read, and mHttpExecutor must be set before the requests below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.visit_main);
		initViews();
		initWindowScreen();
		// The executor comes from the application object, so requests from every screen share it;
		// replies are told apart by posterClass.
		VisitApp app = (VisitApp) getApplicationContext(); 
		mHttpExecutor = app.httpExecutor;
		setupTabView();
		addListener();
		
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		// One option object with error tips turned off is shared by every startup request below.
		ConfigOption c = new ConfigOption();
		c.showErrorTip = false;
		String apptype = "";
		// The selector is the constant 1, so apptype becomes "DOC".
		switch (1) {
		case 0:
			apptype = "PAT";
			break;

		case 1:
			apptype = "DOC";
			break;

		case 2:
			apptype = "ZJ";
			break;

		default:
			break;
		}
		// The reply is handled by onEventMainThread(UpdateCheckResponseBean), which may show an
		// update dialog.
		mHttpExecutor.executeGetRequest(APIProtocol.UPDATE_CHECK + "?mtp=1&version=" + VisitApp.mVersion + "&apptype=" + apptype, UpdateCheckResponseBean.class, this, c);
		// Doctors get a team invite check plus a user info fetch, and any other type gets the
		// follow check; each of these replies can turn the "me" badge on.
		if("doc".equals(VisitApp.getUserInfo().getType())){
			mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_INVITE_DETAIL_URL, TeamInviteListResponseBean.class, this, c);
			getUserInfo();
		}else{
			mHttpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_CHECK_NEW_URL, VisitNewCheckListResponseBean.class, this, c);
		}
	}
	
	
	/**
	 * 版本更新
	 */
	private void versionUpdate() {

		VersionUpdateRequestBean bean = new VersionUpdateRequestBean();
		bean.uid = VisitApp.getUserInfo().getUid();
		bean.version = VisitApp.mVersion;

		ConfigOption c = new ConfigOption();
		c.showErrorTip = false;
		
		// The reply goes to onEventMainThread(NewBaseResponseBean), which matches it by the
		// VERSION_UPDATE url.
		mHttpExecutor.executePostRequest(APIProtocol.VERSION_UPDATE, bean, NewBaseResponseBean.class, this, c);

	}
	
	
	/**
	 * Every handler here ignores events whose posterClass is not this activity, because the shared
	 * executor delivers replies for all screens.
	 */
	public void onEventMainThread(NewBaseResponseBean event) {
		if (event != null && event.requestParams.posterClass == this.getClass()) {
			if (event.status == 0) {
				if (event.requestParams.url.equals(APIProtocol.VERSION_UPDATE)) {
				}
			}
		}
	}
	
	/**
	 * A non-empty list turns the badge on; no handler here hides it again.
	 */
	public void onEventMainThread(VisitNewCheckListResponseBean event){
		if(event != null && event.requestParams.posterClass == this.getClass()){
			if(event.status == 0){
				if(event.data != null && !event.data.isEmpty()){
					mMeCountText.setVisibility(TextView.VISIBLE);
				}
			}
		}
	}
	
	
	/**
	 * Same rule as the follow check: any pending team invite turns the "me" badge on.
	 */
	public void onEventMainThread(TeamInviteListResponseBean event){
		if(event != null && event.requestParams.posterClass == this.getClass()){
			if(event.status == 0){
				if(event.data != null && !event.data.isEmpty()){
					mMeCountText.setVisibility(TextView.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * 得到个人资料的内容
	 */
	private void getUserInfo(){
		VisitApp.getInstance();
		String mUid = VisitApp.getUserInfo().getUid();
		
		ConfigOption c = new ConfigOption();
		c.showErrorTip = false;
		
		// The uid is appended to the query string as-is; the reply arrives at
		// onEventMainThread(UserInfoResponseBean).
		mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO + "?uid=" + mUid, UserInfoResponseBean.class, this, c);
	}
	
	/**
	 * A "teaminfo" action opens either a notice that the user is already in a team, when isexist
	 * is set, or the invite screen with qsobj; any other action opens the scanned URL in a web
	 * view. Null data or a null qsobj stops here without navigating.
	 */
	public void onEventMainThread(ScanResultInfoResponseBean event){
		if(event != null && event.requestParams.posterClass == this.getClass()){
			if(event.status == 0){
				if(event.data == null) return;
				if("teaminfo".equals(event.data.qsact)){
					if(event.data.qsobj == null) return;
					if(event.data.qsobj.isexist){
						Intent intent = new Intent(this, ScanResultActivity.class);
						intent.putExtra("result", "你目前已有加入的团队，如果想加入新团队，请先退出当前所在团队。");
						startActivity(intent);
					}else{
						Intent intent = new Intent(this, ScanResultTeamInviteActivity.class);
						intent.putExtra("result", event.data.qsobj);
						startActivity(intent);
					}
				}else{
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("url", event.requestParams.url);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Patient-side counterpart of the scan reply: a "disadd" action opens the add-doctor screen
	 * with qsobj, and anything else opens the scanned URL in a web view.
	 */
	public void onEventMainThread(ScanResultInfoDocAddResponseBean event){
		if(event != null && event.requestParams.posterClass == this.getClass()){
			if(event.status == 0){
				if(event.data == null) return;
				if("disadd".equals(event.data.qsact)){
					if(event.data.qsobj == null) return;
					Intent intent = new Intent(this, ScanResultDoctorAddActivity.class);
					intent.putExtra("result", event.data.qsobj);
					startActivity(intent);
				}else{
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("url", event.requestParams.url);
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * utype 1 offers an optional upgrade, utype 2 a forced one, and any other value shows nothing;
	 * in both dialogs the negative button opens data.url in an external viewer through
	 * ACTION_VIEW.
	 */
	public void onEventMainThread(final UpdateCheckResponseBean event) {
		if (event != null && event.requestParams.posterClass == this.getClass()) {
			if (event.status == 0) {
				if (event.data != null) {
					switch (event.data.utype) {
					case 1:
						// Declared final so the button listeners can dismiss the same dialog.
						final CustomDialog1 dialog = new CustomDialog1(this);
						dialog.setTitle("发现新版本:" + event.data.name);
						dialog.setMessage(event.data.descs );
						dialog.setNegativeButton("升级", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.data.url)));
							}
						});
						dialog.setPositiveButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
						break;
					case 2:
						// 强制更新：不可取消，拒绝升级则退出
						final CustomDialog1 dialog1 = new CustomDialog1(this);
						dialog1.setTitle("发现新版本:" + event.data.name);
						dialog1.setMessage(event.data.descs );
						// With cancel disabled, back or outside taps cannot close the dialog, so
						// the user must either upgrade or leave.
						dialog1.setCancelable(false);
						dialog1.setNegativeButton("升级", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog1.dismiss();
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.data.url)));
							}
						});
						dialog1.setPositiveButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog1.dismiss();
								// Declining a forced update closes the main screen.
								finish();
							}
						});
						dialog1.show();
						break;
					default:
						break;
					}
					
				}
			}
		}
	}
	
	/**
	 * Patients see main, yf, business card, knowledge and me; every other type sees main, visit,
	 * patient, zx and me, with knowledge, yf and business card hidden.
	 */
	private void initViews() {
		mTabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		radio_main = (RadioButton) findViewById(R.id.radio_main);
		radio_visit = (RadioButton) findViewById(R.id.radio_visit);
		radio_knowledge = (RadioButton) findViewById(R.id.radio_knowledge);
		radio_zx = (RadioButton) findViewById(R.id.radio_zx);
		
		radio_business_card = (RadioButton) findViewById(R.id.radio_business_card);
		if("doc".equals(VisitApp.getUserInfo().getType())){
			radio_business_card.setText(getString(R.string.tab_team));
		}
		radio_patient = (RadioButton) findViewById(R.id.radio_patient);
		radio_me = (RadioButton) findViewById(R.id.radio_me);
		radio_yf = (RadioButton) findViewById(R.id.radio_yf);
		if ("pat".equals(VisitApp.getUserInfo().getType())) {
			radio_patient.setVisibility(View.GONE);
			radio_visit.setVisibility(View.GONE);
			radio_knowledge.setVisibility(View.VISIBLE);
			radio_zx.setVisibility(View.GONE);
			mRadios = new RadioButton[] { radio_main, radio_yf, radio_business_card, radio_knowledge, radio_me };
		} else {
			radio_knowledge.setVisibility(View.GONE);
			radio_patient.setVisibility(View.VISIBLE);
			radio_visit.setVisibility(View.VISIBLE);
			radio_yf.setVisibility(View.GONE);
			radio_business_card.setVisibility(View.GONE);
			radio_zx.setVisibility(View.VISIBLE);
			mRadios = new RadioButton[] { radio_main, radio_visit, radio_patient, radio_zx, radio_me };
		}
		
		
		// The badge is looked up here because initWindowScreen and the reply handlers all use it.
		mMeCountText = (TextView) findViewById(R.id.main_me_count_warn);
	}
	
	public TextView mMeCountText;
	
	/**
	 * 根据屏幕宽度定位“我的”提醒角标
	 */
	private void initWindowScreen() {
		// 从系统中获取当前屏幕的信息
		DisplayMetrics dm = getResources().getDisplayMetrics();

		int screenWidth = dm.widthPixels;
		
		
		// The cast requires the badge's parent to be a FrameLayout; any other parent would throw
		// ClassCastException here.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMeCountText.getLayoutParams();
		// Worked example for a 1080-pixel-wide screen: tabWidth is 216, so left is 864 + 108 = 972
		// plus half of 20dp in pixels. That places the badge just right of the centre of the fifth
		// tab, 5dp from the top.
		int tabWidth = screenWidth/5;
		int left = tabWidth * 4 + tabWidth/2 + DensityUtil.dip2px(this, 20)/2;
		params.setMargins(left, DensityUtil.dip2px(this, 5), 0, 0);
		mMeCountText.setLayoutParams(params);
	}
	
	private void setupTabView() {
		
		// Fragments are placed in realtabcontent, and the built-in tab widget is hidden because
		// the radio group acts as the tab bar.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setVisibility(View.GONE);
		
		// The main tab is added first for every user type, so it sits at index 0.
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TAB_MAIN).setIndicator(TAB_MAIN);
		mTabHost.addTab(tabSpec, MainFragment.class, null);
		
		if ("pat".equals(VisitApp.getUserInfo().getType())) {
			tabSpec = mTabHost.newTabSpec(TAB_YF).setIndicator(TAB_YF);
			mTabHost.addTab(tabSpec, YfRecommendFragment.class, null);
			tabSpec = mTabHost.newTabSpec(TAB_BUSINESS_CARD).setIndicator(TAB_BUSINESS_CARD);
			mTabHost.addTab(tabSpec, FamousDocFragment.class, null);
			tabSpec = mTabHost.newTabSpec(TAB_KNOWLEDGE).setIndicator(TAB_KNOWLEDGE);
			mTabHost.addTab(tabSpec, KnowledgeFragment.class, null);	
		} else {
			tabSpec = mTabHost.newTabSpec(TAB_VISIT).setIndicator(TAB_VISIT);
			// The bundle captures mMessageIndex as it is at this moment; later changes do not
			// reach the fragment.
			Bundle bundle = new Bundle();
			bundle.putInt("message_index", mMessageIndex);
			mTabHost.addTab(tabSpec, DocVisitFragment.class, bundle);
			tabSpec = mTabHost.newTabSpec(TAB_PATIENT).setIndicator(TAB_PATIENT);
			mTabHost.addTab(tabSpec, PatientFragment.class, null);
			tabSpec = mTabHost.newTabSpec(TAB_ZX).setIndicator(TAB_ZX);
			mTabHost.addTab(tabSpec, CurrentServiceFragment.class, null);
			// 我的团队: 单选按钮隐藏, 从"我"页进入
			tabSpec = mTabHost.newTabSpec(TAB_BUSINESS_CARD).setIndicator(TAB_BUSINESS_CARD);
			mTabHost.addTab(tabSpec, FindDocFragment.class, null);
		}
		
		
		// The me tab is added last for both user types.
		tabSpec = mTabHost.newTabSpec(TAB_ME).setIndicator(TAB_ME);
		mTabHost.addTab(tabSpec, MeFragment.class, null);
		
		
		// The radio is checked before addListener runs, so this setChecked does not trigger
		// onCheckedChanged.
		mTabHost.setCurrentTab(mIndex);
		mRadios[mIndex].setChecked(true);
	}

	private void addListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id switches to the tab added under the matching tag.
		if (checkedId == R.id.radio_main){
			mTabHost.setCurrentTabByTag(TAB_MAIN);
		} else if (checkedId == R.id.radio_visit){
			mTabHost.setCurrentTabByTag(TAB_VISIT);
		} else if (checkedId == R.id.radio_business_card){
			mTabHost.setCurrentTabByTag(TAB_BUSINESS_CARD);
		} else if (checkedId == R.id.radio_me){
			mTabHost.setCurrentTabByTag(TAB_ME);
		} else if (checkedId == R.id.radio_patient){
			mTabHost.setCurrentTabByTag(TAB_PATIENT);
		} else if (checkedId == R.id.radio_yf){
			mTabHost.setCurrentTabByTag(TAB_YF);
		} else if (checkedId == R.id.radio_knowledge){
			mTabHost.setCurrentTabByTag(TAB_KNOWLEDGE);
		} else if (checkedId == R.id.radio_zx){
			mTabHost.setCurrentTabByTag(TAB_ZX);
		}
	}
	
	
	/**
	 * Status 0 shows the loading dialog, 1 closes it, and 2 closes it and handles a failure; other
	 * values are ignored.
	 */
	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		if (requestStatusEvent.requestParams.posterClass == this.getClass()) {
			switch (requestStatusEvent.requestStatus) {
			case 0:
				showLoadingDialog();
				break;
			case 1:
				closeLoadingDialog();
				break;
			case 2:
				closeLoadingDialog();
				// 扫码得到的链接请求失败时，改用网页打开
				ConfigOption c = requestStatusEvent.requestParams.configOption;
				// configOption.msg is set to the request url only by the scan path in
				// onActivityResult, so only a failed scan fetch falls back to the web view.
				if(c != null && requestStatusEvent.requestParams.url.equals(c.msg)){
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("url", requestStatusEvent.requestParams.url);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			if(resultCode == RESULT_OK){
				// With RESULT_OK, the scanner is expected to return an extras bundle that holds
				// "result".
				String result = data.getExtras().getString("result");
				try{
					// 扫描结果不是合法链接时抛出异常，直接显示文本
					new URL(result);
					// Storing the scanned URL in msg lets onEventMainThread(RequestStatusEvent)
					// recognise this request if it fails.
					ConfigOption c = new ConfigOption();
					c.msg = result;
					// Patients get the add-doctor reply type and all other users the team-info
					// type, so the matching scan handler above picks up the reply.
					mHttpExecutor.executeGetRequest(result, (Class<? extends NewBaseResponseBean>) ("pat".equals(VisitApp.getUserInfo().getType()) ? ScanResultInfoDocAddResponseBean.class : ScanResultInfoResponseBean.class), this, c);
				}catch(Exception e){
					Intent intent = new Intent(this, ScanResultActivity.class);
					intent.putExtra("result", result);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * A verify value of 0 or 3 turns the "me" badge on; any other value leaves it unchanged.
	 */
	public void onEventMainThread(UserInfoResponseBean event){
		if(event != null && event.requestParams.posterClass == this.getClass() && event.status == 0){
			UserInfoResponseBean.UserInfoInternBean user = event.data;
			
			switch(user.verify){
			case 0:
			case 3:
				mMeCountText.setVisibility(TextView.VISIBLE);
				break;
				
			default:
				break;
			}
		}
	}
}
