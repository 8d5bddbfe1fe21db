/*
 * Collects a doctor's registration profile (name, ID number, sex, birth date, hospital,
 * department, diseases, position, avatar) from child screens and dialogs, which send their choices
 * back as EventBus events that the onEventMainThread handlers store in fields. Pressing the
 * title's right text runs checkItem, then asks for a public key. The PubKeyResponseBean handler
 * RSA-encrypts the password and device id, Base64-encodes the profile JSON and posts the doctor
 * register request. The LoginResponseBean handler caches the token and requests user info, and the
 * UserInfoResponseBean handler caches the full user, clears the activity stack and opens the main
 * screen. The pickers depend on each other: departments need a hospital key, and diseases need
 * both a hospital and a department key.
 */
package com.rennevan.visit.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.ActivityManager;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.DiseaseSelectModel;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.ChangeAvatarEvent;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;
import com.rennevan.visit.eventbus.DocSelectDiseaseEvent;
import com.rennevan.visit.http.requestBean.PatientRegisterRequestBean;
import com.rennevan.visit.http.responseBean.DepartmentListResponseBean;
import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;
import com.rennevan.visit.http.responseBean.DocPositionListResponseBean;
import com.rennevan.visit.http.responseBean.HospitalListResponseBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.PubKeyResponseBean;
import com.rennevan.visit.http.responseBean.TeamListlResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSAKey;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.AsyncLoaderImage;
import com.rennevan.visit.util.CommonUtil;
import com.rennevan.visit.util.Preferences;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CircleImageView;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.DatePickerDialog;
import com.rennevan.visit.widget.DatePickerDialogListener;
import com.rennevan.visit.widget.SexSelectDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;

/**
 * The uid and pwd extras from the launching intent name the account being registered. Every row
 * and the camera dialog's items share one click listener, this activity.
 */
public class DoctorInfoEditActivity extends BaseActivity implements View.OnClickListener {

	//系统相机相册请求码
	public static final int REQUEST_CODE_SELECT_PICTURE = 101;
	/**
	 * onActivityResult matches this code and reads the photo from imageFile rather than from the
	 * result intent.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 102;
	private CircleImageView mHeadIV;

	/**
	 * Clickable rows, each dispatched by view id in onClick.
	 */
	private RelativeLayout mInfoGenderLayout, mInfoHospitalLayout,
			mInfoSectionLayout, mInfoDiseaseLayout, mInfoBirthLayout,
			mInfoDocPositionLayout, mInfoIdentityNumLayout, mInfoNameLayout,
			mHeadLayout;

	/**
	 * Shows the chosen values only; submission reads the separate fields, not these views.
	 */
	private TextView mInfoGenderTv, mInfoHospitalTv, mInfoSectionTv,
			mInfoDiseaseTv, mInfoBirthTv, mInfoDocPositionTv,
			mInfoIdentityNumTv, mInfoNameTv;

	/**
	 * Set by the date picker's onClickOk; 0 means no date chosen, which checkItem rejects.
	 */
	private long mBirthTime;

	/**
	 * mSex holds "M" or "F"; mHKey and mDKey gate the department and disease pickers; mToken comes
	 * from the register response.
	 */
	private String mUid, mPwd, mName, mSex, mToken, mIdentityNum, mHKey, mDKey,
			mDocPositionKey, mDocPositionName, mDisKey;

	private Preferences preference;
	/**
	 * Comma-joined disease keys, e.g. "k1,k2", sent as the "favorite" attribute; empty blocks
	 * submission.
	 */
	public String mDiseaseKeys;
	private RelativeLayout info_team_layout;
	private TextView info_team_tv;
	/**
	 * Team picked in the team dialog, whose name is shown in info_team_tv.
	 */
	private UserInfoResponseBean.Team mTeam;
	private Uri imageUri;
	private boolean resultIdentityFlag, resultInfoFlag;
	private File tempFile = null;
	private int fromFlag = 0;
	private Intent resultInfoIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera's target file so the camera result can still be read if the activity
		// was recreated while the camera app was in front.
		if (savedInstanceState != null) {
			imageFile = (File) savedInstanceState.getSerializable("imageFile");
		}
		setContentView(R.layout.doctor_info_edit_layout,
				"编辑注册信息");

		// A missing extra leaves null; JSONObject.quote turns null into an empty JSON string when
		// the request is built.
		mUid = getIntent().getStringExtra("uid");
		mPwd = getIntent().getStringExtra("pwd");

		preference = Preferences.getInstance(this);
		// Must follow setContentView, because initView looks up views in that layout.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		mHeadLayout = (RelativeLayout) findViewById(R.id.head_layout);
		mInfoNameLayout = (RelativeLayout) findViewById(R.id.info_name_layout);
		mInfoBirthLayout = (RelativeLayout) findViewById(R.id.info_birth_layout);
		mInfoGenderLayout = (RelativeLayout) findViewById(R.id.info_gender_layout);
		mInfoHospitalLayout = (RelativeLayout) findViewById(R.id.info_hospital_layout);
		mInfoSectionLayout = (RelativeLayout) findViewById(R.id.info_section_layout);
		mInfoDiseaseLayout = (RelativeLayout) findViewById(R.id.info_disease_layout);
		mInfoDocPositionLayout = (RelativeLayout) findViewById(R.id.doc_position_layout);
		mInfoIdentityNumLayout = (RelativeLayout) findViewById(R.id.info_identity_num_layout);

		mHeadIV = (CircleImageView) findViewById(R.id.head_image);

		mInfoIdentityNumTv = (TextView) findViewById(R.id.info_identity_num_tv);
		mInfoNameTv = (TextView) findViewById(R.id.info_name_tv);
		mInfoBirthTv = (TextView) findViewById(R.id.info_birth_tv);
		mInfoGenderTv = (TextView) findViewById(R.id.info_gender_tv);
		mInfoHospitalTv = (TextView) findViewById(R.id.info_hospital_tv);
		mInfoSectionTv = (TextView) findViewById(R.id.info_section_tv);
		mInfoDiseaseTv = (TextView) findViewById(R.id.info_disease_tv);
		mInfoDocPositionTv = (TextView) findViewById(R.id.info_doc_position_tv);
		info_team_layout = (RelativeLayout) findViewById(R.id.info_team_layout);
		// The team row starts hidden.
		info_team_layout.setVisibility(View.GONE);
		info_team_tv = (TextView) findViewById(R.id.info_team_tv);

		mHeadLayout.setOnClickListener(this);
		mInfoNameLayout.setOnClickListener(this);
		mInfoBirthLayout.setOnClickListener(this);
		mInfoGenderLayout.setOnClickListener(this);
		mInfoHospitalLayout.setOnClickListener(this);
		mInfoSectionLayout.setOnClickListener(this);
		mInfoDiseaseLayout.setOnClickListener(this);
		mInfoDocPositionLayout.setOnClickListener(this);
		mInfoIdentityNumLayout.setOnClickListener(this);
		info_team_layout.setOnClickListener(this);
		// The title's right text acts as the submit button and is handled first in onClick.
		title_right_tv.setText("完成");
		title_right_tv.setOnClickListener(this);
	}

	/**
	 * The negative button sets "F" (女) and the positive button sets "M" (男); each updates the row
	 * text and the field, then closes the dialog.
	 */
	private void showGenderSelectDialog(int checkedIndex) {
		final SexSelectDialog genderSelectDialog = new SexSelectDialog(this,
				checkedIndex);
		genderSelectDialog.show();
		genderSelectDialog.setNegativeButton("女", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mInfoGenderTv.setText("女");
				mSex = "F";
				genderSelectDialog.dismiss();
			}
		});

		genderSelectDialog.setPositiveButton("男", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mInfoGenderTv.setText("男");
				mSex = "M";
				genderSelectDialog.dismiss();
			}
		});
	}

	private CameraDialog cameraDialog;
	private static final int REQ_CODE_FROM_CAMERA = 1000;
	private static final int REQ_CODE_FROM_ZOOM = 2000;

	/**
	 * Dispatches by view id. Besides the screen's rows, it handles the camera dialog's album,
	 * camera and cancel ids, because the dialog is given this activity as its listener.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_right_tv) {
			// Submission stops at the first failed check; otherwise flow continues in the
			// PubKeyResponseBean handler.
			if (checkItem()) {
				mHttpExecutor.executeGetRequest(APIProtocol.GET_PUB_KEY,
						PubKeyResponseBean.class, this, null);
			}
		} else if (id == R.id.head_layout) {
			// The dialog is built once and kept in the field; later clicks reuse it.
			if (cameraDialog == null) {
				cameraDialog = new CameraDialog(this);
				cameraDialog.setPositiveButton("", this);
			} else {
				cameraDialog.show();
			}
		} else if (id == R.id.info_identity_num_layout) {
			// Name and ID number share one editor screen. The title extra tells it which value it
			// edits, and the result returns as a ChangeEditContentEvent matched by the same title
			// string.
			Intent identityNumIntent = new Intent(DoctorInfoEditActivity.this,
					PersonalInfoEdit2Activity.class);
			identityNumIntent.putExtra("title",
					getString(R.string.info_identity_num));
			identityNumIntent.putExtra("content", mInfoIdentityNumTv.getText()
					.toString());
			startActivity(identityNumIntent);
		} else if (id == R.id.info_name_layout) {
			Intent intent = new Intent(DoctorInfoEditActivity.this,
					PersonalInfoEdit2Activity.class);
			intent.putExtra("title", getString(R.string.info_name));
			intent.putExtra("content", mInfoNameTv.getText().toString());
			startActivity(intent);
		} else if (id == R.id.info_gender_layout) {
			showGenderSelectDialog(0);
		} else if (id == R.id.info_team_layout) {
			// The response is handled by the TeamListlResponseBean handler, which opens the team
			// dialog.
			VisitApp.getInstance().httpExecutor.executeGetRequest(
					APIProtocol.DOC_TEAM_LIST, TeamListlResponseBean.class,
					this, null);
		} else if (id == R.id.info_section_layout) {
			// Departments are listed per hospital, so a hospital key is required first.
			if (TextUtils.isEmpty(mHKey)) {
				ToastFactory.showToast(getApplicationContext(), "请选择医院");
			} else {
				Intent departmentSelectListIntent = new Intent(
						DoctorInfoEditActivity.this,
						DepartmentSelectListActivity.class);
				departmentSelectListIntent.putExtra("hKey", mHKey);
				startActivity(departmentSelectListIntent);
			}
		} else if (id == R.id.info_disease_layout) {
			// Diseases are listed per hospital and department, so both keys are checked in that
			// order, with a toast for the first one missing.
			if (TextUtils.isEmpty(mHKey)) {
				ToastFactory.showToast(getApplicationContext(), "请选择医院");
			} else if (TextUtils.isEmpty(mDKey)) {
				ToastFactory.showToast(getApplicationContext(), "请选择科室");
			} else {
				Intent diseaseSelectListIntent = new Intent(
						DoctorInfoEditActivity.this,
						DoctorDiseaseSelectListActivity.class);
				diseaseSelectListIntent
						.putExtra("hKey", mHKey);
				diseaseSelectListIntent.putExtra("dKey", mDKey);
				startActivity(diseaseSelectListIntent);
			}
		} else if (id == R.id.info_hospital_layout) {
			Intent HospitalSelectListIntent = new Intent(
					DoctorInfoEditActivity.this, HospitalSelectListActivity.class);
			startActivity(HospitalSelectListIntent);
		} else if (id == R.id.doc_position_layout) {
			Intent docPositionListIntent = new Intent(
					DoctorInfoEditActivity.this,
					DocPositionSelectListActivity.class);
			startActivity(docPositionListIntent);
		} else if (id == R.id.info_birth_layout) {
			showDatePickerDialog("选择出生年月");
		} else if (id == R.id.tv_ablum) {
			cameraDialog.dismiss();
			selectPhotoFromGallery();
		} else if (id == R.id.tv_camera) {
			cameraDialog.dismiss();
			takingPicture();
		} else if (id == R.id.tv_cancel) {
			cameraDialog.dismiss();
		}
	}

	/**
	 * True only when external storage is mounted; takingPicture repeats the same test inline.
	 */
	public boolean checkSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	private Bitmap mBitmap;

	/**
	 * Opens an image picker; onActivityResult reads only the returned Uri from its result.
	 */
	private void selectPhotoFromGallery() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
	}

	/**
	 * The first pass only reads bounds. The second decodes at the power of two that brings the
	 * image within reqWidth x reqHeight. RGB_565 uses 2 bytes per pixel.
	 */
	public Bitmap decodeSampledBitmapFromDescriptor(
			FileDescriptor fileDescriptor, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass allocates no pixels and only fills in the image's
		// width and height.
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		// The sample size is computed from the bounds read above, so the bounds pass must come
		// first.
		options.inSampleSize = AppUtil.sampleSize(options, reqWidth, reqHeight);
		return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("savestate", true);
		outState.putSerializable("imageFile", imageFile);
	}

	@Override
	protected void onDestroy() {
		// Stops event delivery before the activity is torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * The two ifs compare the event title with the same string resources used when the editor was
	 * launched, so only the matching row and field change.
	 */
	public void onEventMainThread(ChangeEditContentEvent event) {// 更改个人信息姓名和身份证号返回的信息
		if (event.title.equals(getString(R.string.info_name))
				&& null != mInfoNameTv) {
			mInfoNameTv.setText(event.content);
			mName = event.content;
		}
		if (event.title.equals(getString(R.string.info_identity_num))
				&& null != mInfoIdentityNumTv) {
			mInfoIdentityNumTv.setText(event.content);
			mIdentityNum = event.content;
		}
	}

	/**
	 * The event carries nothing used here; the avatar is reloaded from the fixed path IMAGE_PATH +
	 * IMAGE_NAME.
	 */
	public void onEventMainThread(ChangeAvatarEvent event) {// 更改头像返回的信息
		mHeadIV.setImageBitmap(AsyncLoaderImage
				.getPicFromPath(Constants.IMAGE_PATH + Constants.IMAGE_NAME));
	}

	/**
	 * Shows the hospital name and keeps its key for the department and disease pickers and the
	 * register attributes.
	 */
	public void onEventMainThread(HospitalListResponseBean.HospitalItemResponseBean event) {
		if (null != mInfoHospitalTv) {
			mInfoHospitalTv.setText(event.hname);
			mHKey = event.hkey;
		}
	}

	/**
	 * The key is sent as "positionkey"; the name is kept alongside it.
	 */
	public void onEventMainThread(DocPositionListResponseBean.DocPositionListInternResponseBean event) {
		if (null != mInfoDocPositionTv) {
			mInfoDocPositionTv.setText(event.positionname);
			mDocPositionKey = event.positionkey;
			mDocPositionName = event.positionname;
		}
	}

	/**
	 * The department key is needed before diseases can be chosen and is sent as "depkey".
	 */
	public void onEventMainThread(DepartmentListResponseBean.DepartmentItemResponseBean event) {
		if (null != mInfoSectionTv) {
			mInfoSectionTv.setText(event.dname);
			mDKey = event.dkey;
		}
	}

	public void onEventMainThread(DocSelectDiseaseEvent event) {
		List<DiseaseListResponseBean.DiseaseItemResponseBean> data = event.data;
		// An empty or missing selection leaves the previous diseases and mDiseaseKeys unchanged.
		if (data == null || data.isEmpty()) {
			return ;
		}
		// For keys k1, k2 and names A, B, the loop builds "k1,k2," and "A B ". The trailing comma
		// is cut below; the trailing space stays in the displayed text.
		StringBuilder namesBuilder = new StringBuilder();
		StringBuilder keysBuilder = new StringBuilder();
		DiseaseSelectModel diseaseSelectModel;
		for (DiseaseListResponseBean.DiseaseItemResponseBean d : data) {
			diseaseSelectModel = new DiseaseSelectModel();
			diseaseSelectModel.disKey = d.diskey;
			diseaseSelectModel.disName = d.disname;
			keysBuilder.append(d.diskey).append(",");
			namesBuilder.append(d.disname).append(" ");
		}
		String keys = keysBuilder.toString();
		// Safe because the list is non-empty, so at least one comma was appended.
		keys = keys.substring(0, keys.lastIndexOf(","));
		mDiseaseKeys = keys;
		if (null != mInfoDiseaseTv) {
			mInfoDiseaseTv.setText(namesBuilder.toString());
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			switch (requestCode) {
			case REQUEST_CODE_SELECT_PICTURE:// 相册返回
				if (data != null) {
					Uri uri = data.getData();
					if (null != uri) {
						// Resolves the picked Uri to a file path; an empty path skips cropping.
						String path = AppUtil.handleSelectedPictureAndGetPath(
								uri, getApplicationContext());
						if (!TextUtils.isEmpty(path)) {
							mBitmap = AppUtil.handleTakePicture(path, 1024, 1024);
							// The crop screen receives the file path in the "url" extra.
							startActivity(new Intent(mContext,
									CropImgActivity.class)
									.putExtra("url", path));
						}
					}
				}
				break;
			case REQUEST_CODE_TAKE_PICTURE:// 相机返回
				// imageFile is the file set in takingPicture. The camera wrote the photo there
				// through EXTRA_OUTPUT.
				Bitmap bitmap = AppUtil.handleTakePicture(imageFile.getPath());
				mHeadIV.setImageBitmap(bitmap);
				// Only camera photos carry fromFlag 1; gallery images send no flag.
				startActivity(new Intent(mContext, CropImgActivity.class)
						.putExtra("url", imageFile.getPath())
						.putExtra("fromFlag", 1));
				break;
			default:
				break;
			}
		}
	}

	File imageFile;
	private int PicNum = 0;

	/**
	 * Does nothing when external storage is not mounted, so no camera is launched and imageFile
	 * keeps its previous value.
	 */
	private void takingPicture() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File imageFileDir = new File(Constants.IMAGE_PATH);
			if (!imageFileDir.exists()) {
				// Creates the image folder on first use, so the camera has a directory to write
				// into.
				imageFileDir.mkdirs();
			}
			// PicNum gives each capture in this activity instance a new file name, e.g.
			// CAMERA_IMAGE_PREFIX + "0.jpg", then "1.jpg". It restarts at 0 when the activity is
			// recreated.
			String filename = Constants.CAMERA_IMAGE_PREFIX + (PicNum++) + ".jpg";
			imageFile = new File(imageFileDir, filename);
			Uri imageUri = Uri.fromFile(imageFile);
			Intent intentFromCapture = new Intent();
			intentFromCapture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full photo to this file Uri, which is why the result is read
			// from imageFile.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intentFromCapture, REQUEST_CODE_TAKE_PICTURE);
		}
	}

	public void onEventMainThread(PubKeyResponseBean event) {
		// Responses to other screens' requests share this event type, so only those posted by this
		// class are handled.
		if (event.requestParams.posterClass == getClass()) {
			String pubkey = event.data;
			// Produces e.g. {"pwd":"secret","sn":"id"}; JSONObject.quote adds the quotes and
			// escapes the values.
			String params = String.format(
					"{\"pwd\":%s,\"sn\":%s}", JSONObject.quote(mPwd), JSONObject.quote(VisitApp.mDeviceId));
			try {
				RSATool rsatool = RSAToolFactory.getRSATool();
				RSAKey publickey = null;
				// 生成密钥对的文件
				File publicKeyFile = new File(Environment
						.getExternalStorageDirectory() + "/public_moa.pem");
				File privateKeyFile = new File(Environment
						.getExternalStorageDirectory() + "/private_moa.pem");
				rsatool.generateKeyPair(publicKeyFile, privateKeyFile);

				// 加载公钥
				publickey = rsatool.loadPublicKey(pubkey);
				// 先进行加密
				byte[] encryptedData = rsatool.encryptWithKey(params.getBytes(),
						publickey);
				String encryptedBase64 = new String(Base64.encode(encryptedData));

				// 系统信息和手机型号
				// 设备名称和设备型号
				String devicename = Build.MODEL;
				// 设备操作系统版本
				String OSVersion = Build.VERSION.RELEASE;

				// For a model "X1" on release "9" this yields "X1,android,9,android".
				StringBuffer sbmodel = new StringBuffer();
				sbmodel.append(devicename)// 设备型号
						.append(",")// 逗号分隔符
						.append("android")// 系统
						.append(",")// 逗号分隔符
						.append(OSVersion)// 系统版本
						.append(",")// 逗号分隔符
						.append("android");// 系统
				PatientRegisterRequestBean requestBean = new PatientRegisterRequestBean();
				requestBean.uid = mUid;
				requestBean.pwd = encryptedBase64;
				requestBean.version = CommonUtil.getVersionName(this);
				requestBean.model = sbmodel.toString();
				// The profile attributes are only Base64-encoded, not encrypted. %d writes
				// mBirthTime as the decimal value the date picker gave. Each text value is quoted
				// and escaped as JSON; one not chosen is an empty string.
				params = String
						.format("{\"name\":%s,\"identifyid\":%s,\"borntime\":\"%d\",\"sex\":%s,\"hoskey\":%s,\"depkey\":%s,\"favorite\":%s,\"positionkey\":%s}",
								JSONObject.quote(mName),// 姓名
								JSONObject.quote(mIdentityNum),// 身份证号
								mBirthTime,// 出生时间
								JSONObject.quote(mSex),// 性别
								JSONObject.quote(mHKey),// 医院key
								JSONObject.quote(mDKey),// 科室key
								JSONObject.quote(mDiseaseKeys),// 疾病list
								JSONObject.quote(mDocPositionKey) // 职称key
						);
				requestBean.attribute = new String(Base64.encode(params.getBytes()));
				// The answer arrives as LoginResponseBean, handled by the next method.
				mHttpExecutor.executePostRequest(APIProtocol.DOCTOR_REGISTER,
						requestBean, LoginResponseBean.class, this, null);
			} catch (Exception e) {
				// Any failure from key loading through request building shows "注册失败", and no
				// request is sent.
				e.printStackTrace();
				ToastFactory.showToast(getApplicationContext(), "注册失败");
			}
		}
	}

	/**
	 * A refused registration shows the server's reason. Otherwise the register response's data is
	 * kept as the token. The cached UserInfo table is cleared first so only this user remains. The
	 * user info request follows.
	 */
	public void onEventMainThread(LoginResponseBean event) {
		if (event.requestParams.posterClass == getClass()) {
			if (event.status != 0) {
				ToastFactory.showToast(getApplicationContext(), event.statusText);
				return;
			}
			mToken = event.data;
			DataCacheManager.getInstance(this).clearTableDataCache(
					UserInfo.class);
			UserInfo u = new UserInfo();
			u.setToken(mToken);
			u.setUid(mUid);
			DataCacheManager.getInstance(this).saveUserInfo(u);

			mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO + "?uid="
					+ mUid, UserInfoResponseBean.class, this, null);
		}
	}

	/**
	 * A non-zero status, or a response to another screen, is ignored silently and leaves the user
	 * on this screen.
	 */
	public void onEventMainThread(UserInfoResponseBean event) {
		if (null != event
				&& event.requestParams.posterClass == getClass()
				&& event.status == 0) {
			UserInfoResponseBean.UserInfoInternBean bean = event.data;

			// Replaces the record saved at registration with one that adds type, assistant flag,
			// avatar path and name, keeping the token from the register step.
			DataCacheManager.getInstance(this).clearTableDataCache(
					UserInfo.class);
			UserInfo u = new UserInfo();
			u.setToken(mToken);
			u.setUid(mUid);
			u.setType(bean.type);
			u.setAssisflag(bean.assisflag);
			u.setRealpath(bean.realpath);
			u.setName(bean.name);
			DataCacheManager.getInstance(this).saveUserInfo(u);
			// The stack is cleared before the main screen starts, and finish removes this screen,
			// so Back cannot return to registration.
			ActivityManager.getInstance().clearAllActivities();
			Intent mainIntent = new Intent(
					DoctorInfoEditActivity.this, VisitMainActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}

	/**
	 * The picker's onClickOk stores the returned birth time and its display text.
	 */
	private void showDatePickerDialog(String title) {
		DatePickerDialog dialog = new DatePickerDialog(mContext,
				R.style.PickerViewDialogTheme);
		dialog.setStartYear(1900, 2015);
		dialog.setTitle(title);
		dialog.setIsNowshow(false, false);

		// showMyDialog returns the year and month positions to preselect, which show() then uses.
		int[] pos = dialog.showMyDialog(new DatePickerDialogListener() {
			@Override
			public void onClickOk(long birthTime, String time) {
				mBirthTime = birthTime;
				mInfoBirthTv.setText(time);
			}
		}, Calendar.getInstance().get(Calendar.YEAR) - 4, 9);
		int yearPos = pos[0];
		int monthPos = pos[1];// 默认
		dialog.show(yearPos, monthPos);
	}

	/**
	 * Checks run in order (name, ID present, ID format, sex, birth date, diseases) and only the
	 * first failure is shown. For example, a set name with an empty ID shows "身份证号不能为空" and
	 * returns false.
	 */
	private boolean checkItem() {
		if (TextUtils.isEmpty(mName)) {
			ToastFactory.showToast(getApplicationContext(), "姓名不能为空");
		} else if (TextUtils.isEmpty(mIdentityNum)) {
			ToastFactory.showToast(getApplicationContext(), "身份证号不能为空");
		} else if (!TextUtil.checkIdentity(mIdentityNum)) {
			ToastFactory.showToast(getApplicationContext(), "身份证号输入有误");
		} else if (TextUtils.isEmpty(mSex)) {
			ToastFactory.showToast(getApplicationContext(), "性别不能为空");
		} else if (mBirthTime == 0) {
			ToastFactory.showToast(getApplicationContext(), "出生年月不能为空");
		} else if (TextUtils.isEmpty(mDiseaseKeys)) {
			ToastFactory.showToast(getApplicationContext(), "擅长领域不能为空");
		} else {
			return true;
		}
		return false;
	}

	public void onEventMainThread(TeamListlResponseBean event) {
		if (event != null
				&& event.requestParams.posterClass == getClass()
				&& event.status == 0) {
			final List<UserInfoResponseBean.Team> list = event.data;
			// An empty or missing list shows no dialog.
			if (list != null && !list.isEmpty()) {
				showChangeTeamDialog(list);
			}
		}
	}

	/**
	 * The names array keeps the list's order, so the dialog's which index picks the matching Team
	 * from list.
	 */
	private void showChangeTeamDialog(final List<UserInfoResponseBean.Team> list) {
		final int size = list.size();
		List<String> slist = new ArrayList<String>();
		for (UserInfoResponseBean.Team t : list) {
			slist.add(t.tname);
		}
		final String[] stringArray = slist.toArray(new String[size]);

		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
					this);
			builder.setItems(stringArray, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mTeam = list.get(which);
					if (mTeam != null) {
						info_team_tv.setText(mTeam.tname);
					}
				}
			});
			builder.setTitle("选择团队");
			builder.create().show();
		} catch (Exception e) {
		}
	}

}
