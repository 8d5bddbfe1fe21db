/*
 * Resets a forgotten password through a chain of requests, each started by the previous response.
 * Getting a code fetches an SMS public key, encrypts the phone number with it and asks for the
 * code to be sent. Submitting first validates the code, then fetches the login public key,
 * encrypts the new password and posts the reset. The success steps are told apart by request URL,
 * and each field is read again at the step that uses it.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.AppIdModel;
import com.rennevan.visit.http.requestBean.CodeCheckRequestBean;
import com.rennevan.visit.http.requestBean.GetCodeRequestBean;
import com.rennevan.visit.http.requestBean.PwdResetRequestBean;
import com.rennevan.visit.http.responseBean.CodePubKeyResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PubKeyResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;

/**
 * 找回密码: 手机号和短信验证码通过校验后, 以登录时的方式加密提交新密码
 */
public class PasswordResetActivity extends BaseActivity implements View.OnClickListener {
	private EditText registPhone, registCode, registPwdNew;
	private TextView getAuthCodeTV;
	private CountDownTimer codeTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pwd_reset, "找回密码");
		registPhone = (EditText) findViewById(R.id.regist_phone);
		registCode = (EditText) findViewById(R.id.regist_auth_code);
		registPwdNew = (EditText) findViewById(R.id.regist_pass_new);
		getAuthCodeTV = (TextView) findViewById(R.id.regist_getauth_code);
		getAuthCodeTV.setOnClickListener(this);
		findViewById(R.id.submit_bt).setOnClickListener(this);
		// Runs 60 seconds with a tick each second. Each tick disables the code button and shows
		// the seconds left, e.g. 59000 ms left shows 59秒, and onFinish makes the button clickable
		// again.
		codeTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getAuthCodeTV.setClickable(false);
				getAuthCodeTV.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				getAuthCodeTV.setText("重新发送");
				getAuthCodeTV.setClickable(true);
			}
		};
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer here keeps it from updating views after the screen is gone.
		codeTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The phone check comes first for both buttons, so neither a code request nor a submit
		// goes out with an invalid number.
		if (!TextUtil.checkPhoneNum(registPhone.getText().toString())) {
			ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
		} else if (v.getId() == R.id.regist_getauth_code) {
			String detail = Base64.encodeToString(new Gson().toJson(new AppIdModel()).getBytes(), Base64.DEFAULT);
			mHttpExecutor.executeGetRequest(APIProtocol.TIJ_PUBKEY_URL + "?detail=" + detail, CodePubKeyResponseBean.class, this, null);
		} else if (TextUtils.isEmpty(registCode.getText().toString())) {
			ToastFactory.showToast(getApplicationContext(), "验证码不能为空");
		} else if (TextUtils.isEmpty(registPwdNew.getText().toString())) {
			ToastFactory.showToast(getApplicationContext(), "新密码不能为空");
		} else {
			CodeCheckRequestBean bean = new CodeCheckRequestBean();
			bean.uid = registPhone.getText().toString();
			bean.val = registCode.getText().toString();
			mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_VALIDATE_URL, bean, NewBaseResponseBean.class, this, null);
		}
	}

	/** 短信公钥: 加密手机号等信息后请求发送验证码 */
	public void onEventMainThread(CodePubKeyResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0 && !TextUtils.isEmpty(event.data)) {
			// Before loading, line breaks in the key text become \n and the [a] and [A] markers
			// are replaced with z and Z.
			String pubkey = event.data.replace("\r\n", "\n").replace("[a]", "z").replace("[A]", "Z");
			// 医生版
			String s = String.format("{\"platform\":\"%s\",\"mobile\":\"%s\",\"ts\":\"%d\"}", "YL_DOC",
					registPhone.getText().toString(), System.currentTimeMillis());
			GetCodeRequestBean bean = new GetCodeRequestBean();
			// A null result means encryption failed and was already reported, so no send request
			// is made.
			bean.detail = encrypt(pubkey, s);
			if (bean.detail != null) {
				mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_SEND_URL, bean, NewBaseResponseBean.class, this, null);
			}
		}
	}

	/** 登录公钥: 加密新密码后提交 */
	public void onEventMainThread(PubKeyResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0 && !TextUtils.isEmpty(event.data)) {
			// The new password is packed into JSON with the device id and encrypted with the login
			// key from this response.
			String s = String.format("{\"pwd\":\"%s\",\"sn\":\"%s\"}", registPwdNew.getText().toString(), VisitApp.mDeviceId);
			PwdResetRequestBean bean = new PwdResetRequestBean();
			bean.uid = registPhone.getText().toString();
			bean.pwd = encrypt(event.data, s);
			if (bean.pwd != null) {
				mHttpExecutor.executePostRequest(APIProtocol.PWD_RESET, bean, NewBaseResponseBean.class, this, null);
			}
		}
	}

	/** 也收到上面两种响应(同一父类): 失败时都在这里提示 */
	public void onEventMainThread(NewBaseResponseBean event) {
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		String url = event.requestParams.url;
		if (event.status != 0) {
			ToastFactory.showToast(getApplicationContext(), event.statusText);
		} else if (url.equals(APIProtocol.DX_VAL_SEND_URL)) {
			ToastFactory.showToast(getApplicationContext(), "验证码已经发送");
			// The countdown starts only after the server confirms the send, so a failed send
			// leaves the button usable.
			codeTimer.start();
		} else if (url.equals(APIProtocol.DX_VAL_VALIDATE_URL)) {
			// A valid code resets nothing yet; it only triggers the login-key fetch, and that
			// response's handler posts the reset.
			mHttpExecutor.executeGetRequest(APIProtocol.GET_PUB_KEY, PubKeyResponseBean.class, this, null);
		} else if (url.equals(APIProtocol.PWD_RESET)) {
			ToastFactory.showToast(getApplicationContext(), "密码已重置，请用新密码登录");
			finish();
		}
	}

	/** RSA加密后Base64, 失败时提示并返回null */
	private String encrypt(String pubkey, String text) {
		try {
			RSATool tool = RSAToolFactory.getRSATool();
			// The text is encoded with the platform default charset, encrypted with the loaded key
			// and Base64-encoded into a String; any exception along the way ends up in the catch
			// below.
			return new String(org.bouncycastle.util.encoders.Base64.encode(tool.encryptWithKey(text.getBytes(), tool.loadPublicKey(pubkey))));
		} catch (Exception e) {
			ToastFactory.showToast(getApplicationContext(), "加密失败");
			return null;
		}
	}
}
