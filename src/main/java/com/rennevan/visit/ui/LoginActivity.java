/*
 * Runs the login screen and the two-step registration screen, switching between them with tab
 * buttons, and drives each flow as a chain of requests whose responses arrive in the
 * onEventMainThread overloads. Login fetches a server RSA public key, encrypts the password and
 * device id off the main thread, then posts the login, stores the returned token and uid, fetches
 * the user profile, and opens VisitMainActivity. Getting a verification code fetches a second
 * public key, encrypts the platform, phone and timestamp, then posts the send request and starts a
 * 60-second countdown on the button. Registering first checks the code, then validates the phone,
 * and only then opens DoctorInfoEditActivity with the phone and password.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.AppIdModel;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.requestBean.CodeCheckRequestBean;
import com.rennevan.visit.http.requestBean.GetCodeRequestBean;
import com.rennevan.visit.http.requestBean.LoginRequestBean;
import com.rennevan.visit.http.requestBean.UserInfoRequestBean;
import com.rennevan.visit.http.responseBean.CodePubKeyResponseBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PubKeyResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSAKey;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;
import com.rennevan.visit.util.CommonUtil;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;

import org.json.JSONObject;

import java.io.File;

/**
 * Acts as the click listener for both tabs, both action buttons, the forgot-password link and the
 * get-code link, all wired in initViews.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText loginAccount,loginPwd;//登录输入框-用户名,密码

	private TextView loginAccountErrorTV,loginPhonErrorTV;//登录时手机号,密码信息不正确提示

	private Button loginBt;//登录按钮
	private Button loginTab,//登录tab按钮
	registTab,//注册tab按钮
	registBt;//注册按钮

	private ImageView loginLogoImg,registLogoImg,//登录注册时显示的项目logo
	regist_underimg_left,regist_underimg_right;//注册输入框下划线左右两边的图标
	private LinearLayout login_layout,regist_layout,
	//第三方登录按钮容器
	thirdlogin_sina,thirdlogin_renren,thirdlogin_tencen, thirdlogin_dajie;

	//版权信息
	private TextView tv_copyright;
	private EditText registPhone,registPwd,registCode;
	
	/**
	 * The login phone and password are copied here on the login click because the public-key,
	 * login and user-info handlers run later and read these fields, not the edit boxes.
	 */
	private String loginPwdString,loginPhoneNumString,registPhoneNumString,registPwdString,authCode;

	private TextView registPwdErrorTV,codeErrorTV,phoneRegistErrorTV,forgetTV,getAuthCodeTV;
	/**
	 * Created once in initViews, started only when a code-send succeeds, and cancelled in
	 * onDestroy.
	 */
	private TimeCount codeTimer;
	/**
	 * Set from the login response and written again into the full UserInfo record once the profile
	 * arrives.
	 */
	private String mToken;
	private Boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		initViews();
	}

	private void initViews() {
		tv_copyright=(TextView) findViewById(R.id.tv_copyright);
		loginLogoImg=(ImageView) findViewById(R.id.showImg1);//登录注册时显示的logo-登录
		registLogoImg=(ImageView) findViewById(R.id.showImg2);//登录注册时显示的logo-注册
		//输入框下面左右两边的图标
		regist_underimg_left=(ImageView) findViewById(R.id.regist_underimg_left);
		regist_underimg_right=(ImageView) findViewById(R.id.regist_underimg_right);
		registLogoImg.setVisibility(View.INVISIBLE);//因默认处于登录状态-故将注册logo隐藏
		loginAccount =(EditText) findViewById(R.id.login_account_edit);//登录用户名
		loginPwd =(EditText) findViewById(R.id.login_pwd_edit);//登录密码
		registPhone=(EditText) findViewById(R.id.regist_phone);//注册手机号输入框
		//根据焦点切换注册手机号输入框右侧图标
		registPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					regist_underimg_right.setBackgroundResource(R.drawable.input_right_press);
				}else {
					regist_underimg_right.setBackgroundResource(R.drawable.input_right_normal);
				}
			}
		});

		registPwd=(EditText) findViewById(R.id.regist_pass);//注册密码
		registCode=(EditText) findViewById(R.id.regist_auth_code);//注册验证码

		loginAccountErrorTV = (TextView) findViewById(R.id.login_account_error_tip);//用户名不能为空提示信息
		loginPhonErrorTV = (TextView) findViewById(R.id.login_error_tip);//手机号不能为空提示信息
		phoneRegistErrorTV = (TextView) findViewById(R.id.phone_regist_error_tip);//注册手机号提示信息
		registPwdErrorTV = (TextView) findViewById(R.id.pass_regist_error_tip);//注册密码提示信息
		codeErrorTV = (TextView) findViewById(R.id.code_regist_error_tip);//注册验证码提示信息

		forgetTV = (TextView) findViewById(R.id.login_forget_tip);//忘记密码tip
		getAuthCodeTV = (TextView) findViewById(R.id.regist_getauth_code);//注册获取验证码

		loginTab = (Button) findViewById(R.id.login_tab);
		registTab= (Button) findViewById(R.id.regist_tab);
		loginBt = (Button) findViewById(R.id.login_bt);
		registBt = (Button) findViewById(R.id.regist_bt);
		login_layout= (LinearLayout) findViewById(R.id.login_layout);
		regist_layout= (LinearLayout) findViewById(R.id.regist_layout);

		loginTab.setOnClickListener(this);
		registTab.setOnClickListener(this);
		loginBt.setOnClickListener(this);
		registBt.setOnClickListener(this);
		forgetTV.setOnClickListener(this);
		getAuthCodeTV.setOnClickListener(this);

		// Counts down 60000 ms in 1000 ms steps, so the get-code link shows 59 down to 0 seconds
		// before it becomes clickable again.
		codeTimer = new TimeCount(60000, 1000);// 构造CountDownTimer对象

		switch (1) {
			case 0:
				tv_copyright.setText("医路");
				break;
			case 1:
				tv_copyright.setText("医路医生版");
				break;
			case 2:
				tv_copyright.setText("中医院针灸科");
				break;
		}
	}

	//定义标签切换等的点击事件
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; each of the six registered views has its own
		// branch.
		int id = v.getId();
		if (id == R.id.login_tab) {
			// 显示登录视图
			login_layout.setVisibility(View.VISIBLE);
			regist_layout.setVisibility(View.GONE);
			loginTab.setTextColor(mContext.getResources().getColor(R.color.login_orange));
			registTab.setTextColor(mContext.getResources().getColor(R.color.login_black));
			registLogoImg.setVisibility(View.INVISIBLE);
			loginLogoImg.setVisibility(View.VISIBLE);
		} else if (id == R.id.regist_tab) {
			// 显示注册视图
			login_layout.setVisibility(View.GONE);
			regist_layout.setVisibility(View.VISIBLE);
			loginTab.setTextColor(mContext.getResources().getColor(R.color.login_black));
			registTab.setTextColor(mContext.getResources().getColor(R.color.login_orange));
			registLogoImg.setVisibility(View.VISIBLE);
			loginLogoImg.setVisibility(View.INVISIBLE);
		} else if (id == R.id.login_bt) {
			// 点击登录
			loginPhoneNumString = loginAccount.getText().toString();
			loginPwdString = loginPwd.getText().toString();
			if(!TextUtil.checkPhoneNum(loginPhoneNumString)){
				//判断手机号是否合法
				ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
			}else if(TextUtils.isEmpty(loginPwdString)){
				//判断密码是否为空
				ToastFactory.showToast(getApplicationContext(), "密码不能为空");
			}else {
				// No credentials are sent yet; this only fetches the public key, and the login
				// continues in onEventMainThread(PubKeyResponseBean).
				mHttpExecutor.executeGetRequest(APIProtocol.GET_PUB_KEY, PubKeyResponseBean.class, this, null);
			}
		} else if (id == R.id.regist_bt) {
			// 点击注册
			if(!TextUtil.checkPhoneNum(registPhone.getText().toString())){
				ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
			}else if(TextUtils.isEmpty(registCode.getText().toString())){
				ToastFactory.showToast(getApplicationContext(), "验证码不能为空");
			}
			else if(TextUtils.isEmpty(registPwd.getText().toString())){
				ToastFactory.showToast(getApplicationContext(), "密码不能为空");
			}else {
				// First registration step: the phone (uid) and the typed code (val) are checked
				// together, and the reply is routed in onEventMainThread(NewBaseResponseBean).
				CodeCheckRequestBean bean = new CodeCheckRequestBean();
				bean.uid = registPhone.getText().toString();
				bean.val = registCode.getText().toString();
				mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_VALIDATE_URL, bean, NewBaseResponseBean.class, this, null);
			}
		} else if (id == R.id.login_forget_tip) {
			Intent intent = new Intent(LoginActivity.this, PasswordResetActivity.class);
			startActivity(intent);
		} else if (id == R.id.regist_getauth_code) {

			if(!TextUtil.checkPhoneNum(registPhone.getText().toString())){
				ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
			}else{
				// The detail query parameter is the Gson JSON of a new AppIdModel encoded with
				// Base64.DEFAULT, and the returned key is handled in
				// onEventMainThread(CodePubKeyResponseBean).
				Gson gson = new Gson();
				String jsonStr = gson.toJson(new AppIdModel());
				jsonStr = Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT);
				mHttpExecutor.executeGetRequest(APIProtocol.TIJ_PUBKEY_URL + "?detail=" +jsonStr, CodePubKeyResponseBean.class, this, null);
			}
		}
	}
	

	
	@Override
	protected void onDestroy() {
		// Stops the countdown so onTick and onFinish cannot touch getAuthCodeTV after the activity
		// is gone.
		codeTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onEventMainThread(RequestStatusEvent requestStatusEvent){
		// Responses carry the class that posted the request, so events from requests made by other
		// screens are ignored here, including the call to super.
		if (requestStatusEvent.requestParams.posterClass == getClass()) {
			switch (requestStatusEvent.requestStatus) {
			// Status 2 is the failure case; only a failed public-key fetch gets a toast here, and
			// other failed requests show nothing from this method.
			case 2:
				// 请求失败
				if (requestStatusEvent.requestParams.url.equals(APIProtocol.GET_PUB_KEY)) {
					ToastFactory.showToast(this, "登录失败");
				}

				break;
			default:
				break;
			}
			super.onEventMainThread(requestStatusEvent);
		}
	}

	public void onEventMainThread(NewBaseResponseBean event){
		// Only successful (status 0) replies to this activity's own requests go on; a nonzero
		// status stops the chain with no message.
		if (event.requestParams.posterClass == getClass() && event.status == 0) {

			// The last registration step: the phone passed validation, so the typed phone and
			// password go to the profile editor as uid and pwd.
			if(event.requestParams.url.equals(APIProtocol.VALIDATE)){//是否注册过
				Intent intent = new Intent(this, DoctorInfoEditActivity.class);
				intent.putExtra("uid", registPhone.getText().toString());
				intent.putExtra("pwd", registPwd.getText().toString());
				startActivity(intent);
			}
			// A successful code send confirms with a toast and starts the countdown that blocks
			// repeated taps.
			if (event.requestParams.url.equals("http://api.visit.example:8080/pub/sylla/api/dx/nval/send")) {
				ToastFactory.showToast(getApplicationContext(), "验证码已经发送");
				codeTimer.start();
			}
			//对比验证码是否匹配
			if (event.requestParams.url.equals(APIProtocol.DX_VAL_VALIDATE_URL)) {
				UserInfoRequestBean bean = new UserInfoRequestBean();
				bean.uid = registPhone.getText().toString();
				mHttpExecutor.executePostRequest(APIProtocol.VALIDATE, bean, NewBaseResponseBean.class, this, null);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Second login step: the server's public key arrives in event.data, and the loading dialog
	 * shown here is closed by this method only on the failure path.
	 */
	public void onEventMainThread(PubKeyResponseBean event){
		if (event.requestParams.posterClass == getClass() ) {
			final String pubkey = event.data;
			showLoadingDialog();
			// JSONObject.quote escapes and wraps each value, so a password a"b becomes "a\"b" and
			// the payload stays valid JSON.
			final String params = String.format("{\"pwd\":%s,\"sn\":%s}", JSONObject.quote(loginPwdString), JSONObject.quote(VisitApp.mDeviceId));
			try {
				// RSA work runs on a new thread, and the request or the error toast is handed back
				// to the main thread through mHandler.
				new Thread(new Runnable() {
					public void run() {
						RSATool tool = RSAToolFactory.getRSATool();
						try {
							File pubPem = new File(Environment.getExternalStorageDirectory()+"/public_moa.pem");// 公钥文件
							File priPem = new File(Environment.getExternalStorageDirectory()+"/private_moa.pem");// 私钥文件
							tool.generateKeyPair(pubPem, priPem);
							RSAKey publicKey = tool.loadPublicKey(pubkey);
							// The JSON bytes are encrypted with the server key, and the ciphertext
							// is sent as Base64 text in the pwd field.
							byte[] encrypt = tool.encryptWithKey(params.getBytes(), publicKey);
							String base64 = new String(org.bouncycastle.util.encoders.Base64.encode(encrypt));
							String devicename = Build.MODEL;
							String OSVersion = Build.VERSION.RELEASE;
							// For a model X on release 12 this gives "X,android,12,android".
							StringBuffer sbmodel = new StringBuffer();
							sbmodel.append(devicename).append(",android")
									.append(",").append(OSVersion)
									.append(",").append("android");
							final LoginRequestBean requestBean = new LoginRequestBean();
							requestBean.uid = loginPhoneNumString;
							requestBean.pwd = base64;
							requestBean.version = CommonUtil.getVersionName(LoginActivity.this);
							requestBean.model = sbmodel.toString();
							// The login POST is issued from the main thread, like every other
							// mHttpExecutor call in this activity.
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									mHttpExecutor.executePostRequest(APIProtocol.LOGIN_URL, requestBean, LoginResponseBean.class, LoginActivity.this, null);
								}
							});
						} catch (Exception e) {
							// Any failure while loading the key or encrypting ends the attempt
							// with a closed dialog and the 登录失败 toast.
							e.printStackTrace();
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									closeLoadingDialog();
									ToastFactory.showToast(getApplicationContext(), "登录失败");
								}
							});
						}
					}
				}).start();

			} catch (Exception e) {
			}

		}
	}
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that creates it;
	 * activities are constructed on the main thread, so posted runnables run there.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Third login step: a failed login shows the server's statusText when it has one, and a
	 * success replaces the cached UserInfo with the token and uid before requesting the profile
	 * for that uid.
	 */
	public void onEventMainThread(LoginResponseBean event) {
		if (event.requestParams.posterClass == getClass()) {
			if (event.status != 0) {
				if (!TextUtils.isEmpty(event.statusText)) {
					ToastFactory.showToast(getApplicationContext(), event.statusText);
				}
			}else {
				mToken = event.data;
				DataCacheManager.getInstance(this).clearTableDataCache(
						UserInfo.class);
				UserInfo u = new UserInfo();
				u.setToken(mToken);
				u.setUid(loginPhoneNumString);
				DataCacheManager.getInstance(this).saveUserInfo(u);
				
				mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO+"?uid="+loginPhoneNumString, UserInfoResponseBean.class, this, null);
			}
		}
	}

	/**
	 * Final login step: the cache is cleared again and refilled with token, uid and the profile
	 * fields, then the main screen opens and the login screen finishes; a nonzero status leaves
	 * the user on this screen.
	 */
	public void onEventMainThread(UserInfoResponseBean event) {
		if (event != null
				&& event.requestParams.posterClass == getClass()
				&& event.status == 0) {
			UserInfoResponseBean.UserInfoInternBean bean = event.data;
			
			DataCacheManager.getInstance(this).clearTableDataCache(
					UserInfo.class);
			UserInfo u = new UserInfo();
			u.setToken(mToken);
			u.setUid(loginPhoneNumString);
			u.setType(bean.type);
			u.setAssisflag(bean.assisflag);
			u.setRealpath(bean.realpath);
			u.setName(bean.name);
			DataCacheManager.getInstance(this).saveUserInfo(u);
			Intent intent = new Intent(this, VisitMainActivity.class);
			startActivity(intent);
			finish();//关闭登录页面
		}
	}
	/**
	 * Second code step: an empty key stops here without a message.
	 */
	public void onEventMainThread(CodePubKeyResponseBean event){
		if (event.requestParams.posterClass == getClass() ) {
			String pubkey = event.data;
			if (!TextUtils.isEmpty(pubkey)) {
				// Line breaks are turned from CRLF to LF and the markers [a] and [A] become z and
				// Z before the key is loaded, so "ab[a]\r\n" becomes "abz\n".
				final String normalizedPubkey = pubkey.replace("\r\n", "\n").replace("[a]", "z").replace("[A]", "Z");
				if (!TextUtils.isEmpty(normalizedPubkey)) {
					showLoadingDialog();

					String platform = "";
					switch (1) {
						case 0:
							platform = "YL_PAT";
							break;
						case 1:
							platform = "YL_DOC";
							break;
						case 2:
							platform = "ZJ_DOC";
							break;
					}
					// For phone 13800000000 this gives
					// {"platform":"YL_DOC","mobile":"13800000000","ts":"<current ms>"}, and the ts
					// field is the millisecond clock written as a quoted string.
					final String detail = String.format("{\"platform\":\"%s\",\"mobile\":\"%s\",\"ts\":\"%d\"}", platform, registPhone.getText().toString(), System.currentTimeMillis());
					try {
						new Thread(new Runnable() {
							public void run() {
								RSATool tool = RSAToolFactory.getRSATool();
								try {
									File pubPem = new File(Environment.getExternalStorageDirectory()+"/public_moa.pem");// 公钥文件
									File priPem = new File(Environment.getExternalStorageDirectory()+"/private_moa.pem");// 私钥文件
									tool.generateKeyPair(pubPem, priPem);
									RSAKey publicKey = tool.loadPublicKey(normalizedPubkey);
									byte[] encrypt = tool.encryptWithKey(detail.getBytes(), publicKey);
									String base64 = new String(org.bouncycastle.util.encoders.Base64.encode(encrypt));
									final GetCodeRequestBean requestBean = new GetCodeRequestBean();
									requestBean.detail = base64;
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											// The dialog closes before the send is posted, and the
											// send result comes back through
											// onEventMainThread(NewBaseResponseBean).
											closeLoadingDialog();
											mHttpExecutor.executePostRequest("http://api.visit.example:8080/pub/sylla/api/dx/nval/send", requestBean, NewBaseResponseBean.class, LoginActivity.this, null);
										}
									});
								} catch (Exception e) {
									// Errors from key loading or encryption close the dialog and
									// show 验证码发送失败, and no send request is made.
									e.printStackTrace();
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											closeLoadingDialog();
											ToastFactory.showToast(getApplicationContext(), "验证码发送失败");
										}
									});
								}
							}
						}).start();

					} catch (Exception e) {
					}
				}
			}
		}
	}



	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Counts down on the get-code link, turning it into a seconds label and back into a
		 * clickable resend link.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the link reads 重新发送 and accepts taps again.
			getAuthCodeTV.setText("重新发送");
			getAuthCodeTV.setClickable(true);//恢复可点击
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Whole seconds are truncated, so 59999 ms left shows 59秒, and each tick keeps the
			// link unclickable.
			getAuthCodeTV.setClickable(false);//防止重复点击
			getAuthCodeTV.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
