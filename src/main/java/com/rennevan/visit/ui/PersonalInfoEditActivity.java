/*
 * Collects a patient's registration profile and avatar, then registers the account and opens the
 * main screen. Tapping a row opens an editor screen, a selection list or a dialog. Chosen values
 * come back through the onEventMainThread handlers, which set both the label and the matching
 * field. Tapping 完成 runs checkItem and then a chain of requests: public key, then register
 * (password RSA-encrypted, profile as Base64 JSON), then user info. Each step is driven by the
 * response event of the one before. Each response handler reacts only to requests posted by this
 * class, and the final step clears all activities before starting VisitMainActivity.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.ActivityManager;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.ChangeAvatarEvent;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;
import com.rennevan.visit.http.requestBean.PatientRegisterRequestBean;
import com.rennevan.visit.http.responseBean.DepartmentListResponseBean;
import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;
import com.rennevan.visit.http.responseBean.HospitalListResponseBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.PubKeyResponseBean;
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
import com.rennevan.visit.widget.DatePickerDialog;
import com.rennevan.visit.widget.DatePickerDialogListener;
import com.rennevan.visit.widget.SexSelectDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.util.Calendar;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;

/**
 * 编辑个人信息
 * 
 */
public class PersonalInfoEditActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Clickable rows; each dispatches to onClick by its view id.
	 */
	private RelativeLayout mHeadLayout;
	private RelativeLayout mInfoNameLayout;
	private RelativeLayout mInfoRegisterNumLayout;
	private RelativeLayout mInfoInviteCodeLayout;
	private RelativeLayout mInfoBirthLayout;
	private RelativeLayout mInfoGenderLayout;
	private RelativeLayout mInfoHospitalLayout;
	private RelativeLayout mInfoSectionLayout;
	private RelativeLayout mInfoDiseaseLayout;
	private RelativeLayout mInfoIdentityNumLayout;

	/**
	 * Labels showing the current values; the event handlers write them together with the matching
	 * fields below.
	 */
	private CircleImageView mHeadIV;
	private TextView mInfoNameTv;
	private TextView mInfoRegisterNumTv;
	private TextView mInfoInviteCodeTv;
	private TextView mInfoBirthTv;
	private TextView mInfoGenderTv;
	private TextView mInfoHospitalTv;
	private TextView mInfoSectionTv;
	private TextView mInfoDiseaseTv;
	private TextView mInfoIdentityNumTv;

	private Preferences preference;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public final static int REQUEST_CODE_SELECT_PICTURE = 101;
	public final static int REQUEST_CODE_TAKE_PICTURE = 102;
	private static final int REQ_CODE_FROM_CAMERA = 1000;
	private static final int REQ_CODE_FROM_ZOOM = 2000;
	private Uri imageUri;

	private File tempFile = null;

	private Bitmap mBitmap;

	private boolean resultInfoFlag;
	private boolean resultIdentityFlag;
	private Intent resultInfoIntent = new Intent();

	private int fromFlag = 0;

	/**
	 * mUid and mPwd come from the launching intent; mToken is set from the register response and
	 * reused when UserInfo is saved.
	 */
	private String mUid;
	private String mPwd;
	private String mToken;

	/**
	 * Keys set by the selection screens. mHKey is forwarded to the department and disease lists,
	 * and mDKey to the disease list; checkItem requires all three.
	 */
	private String mHKey; // 医院的key
	private String mDKey; // 科室的key
	private String mDisKey; // 疾病的key
	private String mName; // 姓名
	private String mRegisterNum; // 注册号
	/**
	 * Optional value that checkItem never checks.
	 */
	private String mInviteCode = ""; // 邀请码
	private String mIdentityNum; // 身份证号
	/**
	 * Stays 0 until a date is picked, and checkItem treats 0 as missing.
	 */
	private long mBirthTime; // 出生年月时间戳
	/**
	 * Either "M" or "F", set by the gender dialog.
	 */
	private String mSex; // 性别

	/**
	 * Built on the first tap of the avatar row and reused after that.
	 */
	private CameraDialog cameraDialog;
	/**
	 * Target file for the camera photo. It is saved in onSaveInstanceState and restored in
	 * onCreate, so onActivityResult can still find the photo if the activity is recreated while
	 * the camera is open.
	 */
	File imageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			imageFile = (File) savedInstanceState.getSerializable("imageFile");
		}
		setContentView(R.layout.personal_info_edit_layout, "编辑个人信息");
		// Both extras are needed later for the register request and the user-info query.
		mUid = getIntent().getStringExtra("uid");
		mPwd = getIntent().getStringExtra("pwd");
		preference = Preferences.getInstance(PersonalInfoEditActivity.this);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 初始化视图
	private void initView() {
		// Every row and the title's right button share this activity as their click listener, so
		// onClick must handle each id.
		mHeadLayout = (RelativeLayout) findViewById(R.id.head_layout);
		mInfoNameLayout = (RelativeLayout) findViewById(R.id.info_name_layout);
		mInfoRegisterNumLayout = (RelativeLayout) findViewById(R.id.info_register_num_layout);
		mInfoInviteCodeLayout = (RelativeLayout) findViewById(R.id.info_invite_code_layout);
		mInfoBirthLayout = (RelativeLayout) findViewById(R.id.info_birth_layout);
		mInfoGenderLayout = (RelativeLayout) findViewById(R.id.info_gender_layout);
		mInfoHospitalLayout = (RelativeLayout) findViewById(R.id.info_hospital_layout);
		mInfoSectionLayout = (RelativeLayout) findViewById(R.id.info_section_layout);
		mInfoDiseaseLayout = (RelativeLayout) findViewById(R.id.info_disease_layout);
		mInfoIdentityNumLayout = (RelativeLayout) findViewById(R.id.info_identity_num_layout);

		mHeadIV = (CircleImageView) findViewById(R.id.head_image);
		mInfoIdentityNumTv = (TextView) findViewById(R.id.info_identity_num_tv);
		mInfoNameTv = (TextView) findViewById(R.id.info_name_tv);
		mInfoRegisterNumTv = (TextView) findViewById(R.id.info_register_num_tv);
		mInfoInviteCodeTv = (TextView) findViewById(R.id.info_invite_code_tv);
		mInfoBirthTv = (TextView) findViewById(R.id.info_birth_tv);
		mInfoGenderTv = (TextView) findViewById(R.id.info_gender_tv);
		mInfoHospitalTv = (TextView) findViewById(R.id.info_hospital_tv);
		mInfoSectionTv = (TextView) findViewById(R.id.info_section_tv);
		mInfoDiseaseTv = (TextView) findViewById(R.id.info_disease_tv);
		
		mHeadLayout.setOnClickListener(this);
		mInfoNameLayout.setOnClickListener(this);
		mInfoRegisterNumLayout.setOnClickListener(this);
		mInfoInviteCodeLayout.setOnClickListener(this);
		mInfoBirthLayout.setOnClickListener(this);
		mInfoGenderLayout.setOnClickListener(this);
		mInfoHospitalLayout.setOnClickListener(this);
		mInfoSectionLayout.setOnClickListener(this);
		mInfoDiseaseLayout.setOnClickListener(this);
		mInfoIdentityNumLayout.setOnClickListener(this);
		title_right_tv.setText("完成");
		title_right_tv.setOnClickListener(this);

	}

	/**
	 * currGender is passed to SexSelectDialog. Each button sets the label and mSex to the same
	 * sex, then dismisses the dialog.
	 */
	private void showGenderSelectDialog(int currGender) {
		final com.rennevan.visit.widget.SexSelectDialog dialog = new SexSelectDialog(
				PersonalInfoEditActivity.this, currGender);
		dialog.show();
		dialog.setNegativeButton("女", new OnClickListener() {
			@Override
			public void onClick(View v) {
				mInfoGenderTv.setText("女");
				mSex = "F";
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("男", new OnClickListener() {
			@Override
			public void onClick(View v) {
				mInfoGenderTv.setText("男");
				mSex = "M";
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Submission only starts the chain by fetching the server public key; registration
		// continues in onEventMainThread(PubKeyResponseBean).
		if (id == R.id.title_right_tv) {
			if (checkItem()) {
				mHttpExecutor.executeGetRequest(APIProtocol.GET_PUB_KEY,
						PubKeyResponseBean.class, this, null);
			}
		} else if (id == R.id.head_layout) {
			if (cameraDialog == null) {
				cameraDialog = new CameraDialog(PersonalInfoEditActivity.this);
				// The activity is passed as the dialog's listener, so its album, camera and cancel
				// ids also arrive in this onClick.
				cameraDialog.setPositiveButton("", this);
			} else {
				cameraDialog.show();
			}
		} else if (id == R.id.info_identity_num_layout) {
			// The title extra doubles as the key: the edited text returns in a
			// ChangeEditContentEvent whose title must equal this same string resource.
			Intent identityNum = new Intent(PersonalInfoEditActivity.this,
					PersonalInfoEdit2Activity.class);
			identityNum
					.putExtra("title", getString(R.string.info_identity_num));
			identityNum.putExtra("content", mInfoIdentityNumTv.getText()
					.toString());
			startActivity(identityNum);
		} else if (id == R.id.info_name_layout) {
			Intent infoName = new Intent(PersonalInfoEditActivity.this,
					PersonalInfoEdit2Activity.class);
			infoName.putExtra("title", getString(R.string.info_name));
			infoName.putExtra("content", mInfoNameTv.getText().toString());
			startActivity(infoName);
		} else if (id == R.id.info_gender_layout) {
			showGenderSelectDialog(0);
		} else if (id == R.id.info_section_layout) {
			Intent department = new Intent(PersonalInfoEditActivity.this,
					DepartmentSelectListActivity.class);
			// Carries the chosen hospital key, which is null if no hospital has been picked yet.
			department.putExtra("hKey", mHKey);
			startActivity(department);
		} else if (id == R.id.info_register_num_layout) {
			Intent infoRegisterNum = new Intent(PersonalInfoEditActivity.this,
					PersonalInfoEdit2Activity.class);
			infoRegisterNum.putExtra("title",
					getString(R.string.info_register_num));
			infoRegisterNum.putExtra("content", mInfoRegisterNumTv.getText()
					.toString());
			startActivity(infoRegisterNum);
		} else if (id == R.id.info_invite_code_layout) {
			Intent infoInviteCode = new Intent(PersonalInfoEditActivity.this,
					PersonalInfoEdit2Activity.class);
			infoInviteCode
					.putExtra("title", getString(R.string.info_invite_code));
			infoInviteCode.putExtra("hint", "如果有，请输入邀请码");
			infoInviteCode.putExtra("content", mInfoInviteCodeTv.getText()
					.toString());
			startActivity(infoInviteCode);
		} else if (id == R.id.info_disease_layout) {
			Intent disease = new Intent(PersonalInfoEditActivity.this,
					DiseaseSelectListActivity.class);
			// The disease list receives both the hospital key and the department key.
			disease.putExtra("hKey", mHKey);
			disease.putExtra("dKey", mDKey);
			startActivity(disease);
		} else if (id == R.id.info_hospital_layout) {
			Intent hospital = new Intent(PersonalInfoEditActivity.this,
					HospitalSelectListActivity.class);
			startActivity(hospital);
		} else if (id == R.id.info_birth_layout) {
			showDatePickerDialog("选择出生年月");
		} else if (id == R.id.tv_ablum) {
			// Each dialog action dismisses cameraDialog before launching the picker or the camera.
			cameraDialog.dismiss();
			selectPhotoFromGallery();
		} else if (id == R.id.tv_camera) {
			cameraDialog.dismiss();
			takingPicture();
		} else if (id == R.id.tv_cancel) {
			cameraDialog.dismiss();
		}

	}

	// 检查项
	private boolean checkItem() {
		// Checks run in a fixed order and stop at the first failure with a toast. For example, a
		// name is set but the ID number is empty: "身份证号不能为空" is shown, false is returned, and no
		// request is sent. The register number and invite code are not checked.
		if (TextUtils.isEmpty(mName)) {
			ToastFactory.showToast(getApplicationContext(), "姓名不能为空");
			return false;
		}
		if (TextUtils.isEmpty(mIdentityNum)) {
			ToastFactory.showToast(getApplicationContext(), "身份证号不能为空");
			return false;
		}
		if (!TextUtil.checkIdentity(mIdentityNum)) {
			ToastFactory.showToast(getApplicationContext(), "身份证号输入有误");
			return false;
		}
		if (TextUtils.isEmpty(mSex)) {
			ToastFactory.showToast(getApplicationContext(), "性别不能为空");
			return false;
		}
		if (mBirthTime == 0) {
			ToastFactory.showToast(getApplicationContext(), "出生年月不能为空");
			return false;
		}
		if (TextUtils.isEmpty(mHKey)) {
			ToastFactory.showToast(getApplicationContext(), "请选择所在医院");
			return false;
		}
		if (TextUtils.isEmpty(mDKey)) {
			ToastFactory.showToast(getApplicationContext(), "请选择所属科室");
			return false;
		}
		if (TextUtils.isEmpty(mDisKey)) {
			ToastFactory.showToast(getApplicationContext(), "请选择疾病名称");
			return false;
		}
		return true;
	}

	/**
	 * Returns true only when the external storage state equals MEDIA_MOUNTED; takingPicture runs
	 * the same test inline.
	 */
	public boolean checkSDCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * 从相册选图
	 * 
	 */
	private void selectPhotoFromGallery() {
		// An ACTION_PICK request for any image type. The result is read only through
		// data.getData() in onActivityResult.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_PICK);
		i.setType("image/*");
		i.putExtra("noFaceDetection", true);
		i.putExtra("return-data", true);
		i.putExtra("outputX", 64);
		i.putExtra("outputY", 64);
		startActivityForResult(i, REQUEST_CODE_SELECT_PICTURE);

	}
	private void showDatePickerDialog(String title) {
        // The picker covers the years 1900 to 2015. showMyDialog takes the current year minus 4
        // and returns the year and month positions that are passed to show().
        DatePickerDialog pickerDialog = new DatePickerDialog(mContext, R.style.PickerViewDialogTheme);
        pickerDialog.setStartYear(1900, 2015);
        pickerDialog.setTitle(title);
        pickerDialog.setIsNowshow(false, false);
        int[] pos = pickerDialog
                .showMyDialog(new DatePickerDialogListener() {

                    @Override
                    public void onClickOk(long startTime, String showStr) {
                        // The picker's startTime becomes mBirthTime unchanged, and showStr becomes
                        // the label.
                        mBirthTime = startTime;
                        mInfoBirthTv.setText(showStr);
                    }
                }, Calendar.getInstance().get(Calendar.YEAR) - 4, 9);
        int year = pos[0];
        int month = pos[1];
        pickerDialog.show(year, month);
    }
	public Bitmap decodeSampledBitmapFromDescriptor(
			FileDescriptor fileDescriptor, int reqWidth, int reqHeight) {
		// Decoding happens in two passes. The first pass reads only the dimensions into options.
		// AppUtil.sampleSize then turns those into inSampleSize for the real decode. RGB_565 uses
		// 2 bytes per pixel instead of 4.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
		options.inPreferredConfig = Bitmap.Config.RGB_565;// 降低图片从ARGB888到RGB565
		options.inJustDecodeBounds = false;
		options.inSampleSize = AppUtil.sampleSize(options, reqWidth, reqHeight);
		return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("savestate", true);
		// Keeps the camera target file across recreation; onCreate reads it back.
		outState.putSerializable("imageFile", imageFile);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Dispatches on the title string sent out in onClick. A matching title updates both the label
	 * and the field, and the null checks skip an update before initView has run.
	 */
	public void onEventMainThread(ChangeEditContentEvent event) {
		if (event.title.equals(getString(R.string.info_name))) {
			if (mInfoNameTv != null) {
				mInfoNameTv.setText(event.content);
				mName = event.content;
			}
		}
		if (event.title.equals(getString(R.string.info_register_num))) {
			if (mInfoRegisterNumTv != null) {
				mInfoRegisterNumTv.setText(event.content);
				mRegisterNum = event.content;
			}
		}
		if (event.title.equals(getString(R.string.info_invite_code))) {
			if (mInfoInviteCodeTv != null) {
				mInfoInviteCodeTv.setText(event.content);
				mInviteCode = event.content;
			}
		}
		if (event.title.equals(getString(R.string.info_identity_num))) {
			if (mInfoIdentityNumTv != null) {
				mInfoIdentityNumTv.setText(event.content);
				mIdentityNum = event.content;
			}
		}
	}

	public void onEventMainThread(ChangeAvatarEvent event) {
		// Reloads the avatar from the fixed path made of Constants.IMAGE_PATH +
		// Constants.IMAGE_NAME.
		mHeadIV.setImageBitmap(AsyncLoaderImage.getPicFromPath(Constants.IMAGE_PATH
				+ Constants.IMAGE_NAME));
	}

	/**
	 * Selecting a hospital replaces mHKey, the key later sent to the department and disease lists.
	 */
	public void onEventMainThread(HospitalListResponseBean.HospitalItemResponseBean event) {
		if (mInfoHospitalTv != null) {
			mInfoHospitalTv.setText(event.hname);
			mHKey = event.hkey;
		}
	}

	public void onEventMainThread(DepartmentListResponseBean.DepartmentItemResponseBean event) {
		if (mInfoSectionTv != null) {
			mInfoSectionTv.setText(event.dname);
			mDKey = event.dkey;
		}
	}

	public void onEventMainThread(DiseaseListResponseBean.DiseaseItemResponseBean event) {
		if (mInfoDiseaseTv != null) {
			mInfoDiseaseTv.setText(event.disname);
			mDisKey = event.diskey;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK results are handled, after a 200 ms pause on the calling thread.
		if (resultCode == RESULT_OK) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			switch (requestCode) {
			case REQUEST_CODE_SELECT_PICTURE:
				if (data != null) {
					// The gallery URI is resolved to a file path. The image is processed by
					// AppUtil.handleTakePicture with limits of 1024 by 1024, then passed to
					// CropImgActivity.
					Uri origUri = data.getData(); // 获得图片的uri
					if (origUri != null) {
						String imagePath = AppUtil
								.handleSelectedPictureAndGetPath(
										origUri,
										getApplicationContext());
						if (!TextUtils.isEmpty(imagePath)) {
							AppUtil.handleTakePicture(imagePath, 1024, 1024);
							startActivity(new Intent(mContext,
									CropImgActivity.class).putExtra("url",
									imagePath));

						}

					}
				}
				break;
			case REQUEST_CODE_TAKE_PICTURE:
				 // The camera has written the photo to imageFile. It is shown at once and then
				 // sent to cropping with fromFlag 1.
				 Bitmap bitmap = AppUtil.handleTakePicture(imageFile.getPath());
				 // 显示图片
				 mHeadIV.setImageBitmap(bitmap);
				 startActivity(new Intent(mContext, CropImgActivity.class)
					.putExtra("url", imageFile.getPath()).putExtra("fromFlag",
							1));
				break;
			}
		}
	}

	/**
	 * 拍照
	 * 
	 */
	private void takingPicture() {
		// 获取SD卡状态
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 判断文件是否存在，否则在SD卡中新建目录
			File file = new File(Constants.IMAGE_PATH);
			// Without mounted external storage the camera is never launched. The image directory
			// is created if it is absent.
			if (!file.exists()) {
				file.mkdirs();
			}
			// 指定保存图片的路径
			String filename = Constants.CAMERA_IMAGE_PREFIX+(PicNum++)+".jpg";
			// The file name is the prefix plus a per-instance counter, so the first shot gets
			// index 0 and the second gets index 1.
			imageFile = new File(file, filename);

			// Passing the file URI as EXTRA_OUTPUT makes the camera write the full image into
			// imageFile. This local variable shadows the imageUri field.
			Uri imageUri = Uri.fromFile(imageFile);

			Intent i = new Intent();
			i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(i, REQUEST_CODE_TAKE_PICTURE);
		}
	}
	/**
	 * Counter for camera file names; it starts at 0 in each new activity instance.
	 */
	private int PicNum;

	public void onEventMainThread(PubKeyResponseBean event) {
		// Reacts only to the key request this class posted; other screens share the same event
		// type.
		if (event.requestParams.posterClass == getClass()) {
			String pubKey = event.data;
			// Both values are quoted as JSON strings. For example, mPwd abc and device id d1 give
			// {"pwd":"abc","sn":"d1"}.
			String pwdJson = String.format("{\"pwd\":%s,\"sn\":%s}",
					JSONObject.quote(mPwd), JSONObject.quote(VisitApp.mDeviceId));
			byte[] encryptedPwd = null;
			try {
				RSATool rsaTool = RSAToolFactory.getRSATool();
				// generateKeyPair is called with two files under getFilesDir() before the server
				// key is loaded from the response text.
				rsaTool.generateKeyPair(new File(getFilesDir(),
						"public_moa.pem"), new File(getFilesDir(),
						"private_moa.pem"));
				RSAKey publicKey = rsaTool.loadPublicKey(pubKey);
				encryptedPwd = rsaTool.encryptWithKey(pwdJson.getBytes(),
						publicKey);
				// The RSA ciphertext is sent as Base64 text.
				String pwdString = new String(Base64.encode(encryptedPwd));
				String devicename = android.os.Build.MODEL; // 获取设备名称，如 夏普MI 5
				String OSVersion = android.os.Build.VERSION.RELEASE; // 获取系统版本，如
																		// 4.3
				StringBuffer sb_model = new StringBuffer();
				// Gives "MODEL,android,RELEASE,android". For example, model X1 and release 9 give
				// "X1,android,9,android".
				sb_model.append(devicename).append(",android")
						.append(",").append(OSVersion).append(",")
						.append("android");

				PatientRegisterRequestBean registerRequestBean = new PatientRegisterRequestBean();
				registerRequestBean.uid = mUid;
				registerRequestBean.pwd = pwdString; // 需加密
				registerRequestBean.version = CommonUtil.getVersionName(this);
				registerRequestBean.model = sb_model.toString();

				// Profile fields are packed into one JSON object and Base64-encoded. Each text value
				// is quoted and escaped as JSON, one left unset is an empty string; borntime is the
				// picked time as a quoted number.
				String attribute = String
						.format("{\"name\":%s,\"regisid\":%s,\"identifyid\":%s,\"borntime\":\"%d\",\"sex\":%s,\"hoskey\":%s,\"depkey\":%s,\"invitecode\":%s,\"diskey\":%s}",
								JSONObject.quote(mName), JSONObject.quote(mRegisterNum), JSONObject.quote(mIdentityNum), mBirthTime,
								JSONObject.quote(mSex), JSONObject.quote(mHKey), JSONObject.quote(mDKey), JSONObject.quote(mInviteCode), JSONObject.quote(mDisKey));

				// The JSON is turned into bytes using the platform default charset before Base64
				// encoding.
				registerRequestBean.attribute = new String(
						Base64.encode(attribute.getBytes()));

				// The server's reply arrives as a LoginResponseBean in the handler below.
				mHttpExecutor.executePostRequest(
						APIProtocol.PATIENT_REGISTER, registerRequestBean,
						LoginResponseBean.class, this, null);

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in encryption or request building ends with this toast, and nothing
				// is sent.
				ToastFactory.showToast(getApplicationContext(), "注册失败");
			}
		}
	}
	public void onEventMainThread(LoginResponseBean event) {
		if (event.requestParams.posterClass == getClass()) {
			// A refused registration shows the server's reason and goes no further.
			if (event.status != 0) {
				ToastFactory.showToast(getApplicationContext(), event.statusText);
				return;
			}
			// On success, data holds the session token.
			mToken = event.data;
			// Clearing the UserInfo table before saving leaves one cached record: uid and token
			// only, until user info arrives.
			DataCacheManager.getInstance(PersonalInfoEditActivity.this)
					.clearTableDataCache(UserInfo.class);
			UserInfo userInfo = new UserInfo();
			userInfo.setToken(mToken);
			userInfo.setUid(mUid);
			DataCacheManager.getInstance(PersonalInfoEditActivity.this)
					.saveUserInfo(userInfo);
			// 返回个人信息
			mHttpExecutor
					.executeGetRequest(APIProtocol.USER_INFO + "?uid=" + mUid,
							UserInfoResponseBean.class, this, null);
		}
	}

	public void onEventMainThread(UserInfoResponseBean event) {
		if(event != null){
			if (event.requestParams.posterClass == getClass()) {
				// A non-zero status is ignored silently, and the activity stays open.
				if (event.status == 0) {
					UserInfoResponseBean.UserInfoInternBean userInfoBean = event.data;
					// Saves a fuller record: the same token and uid plus type, assisflag, realpath
					// and name from the response.
					UserInfo userInfo = new UserInfo();
					userInfo.setToken(mToken);
					userInfo.setUid(mUid);
					userInfo.setType(userInfoBean.type);
					userInfo.setAssisflag(userInfoBean.assisflag);
					userInfo.setRealpath(userInfoBean.realpath);
					userInfo.setName(userInfoBean.name);
					DataCacheManager.getInstance(PersonalInfoEditActivity.this)
							.saveUserInfo(userInfo);
					// All activities are cleared first, so the new main screen starts without the
					// registration screens beneath it.
					ActivityManager.getInstance().clearAllActivities();
					Intent intent = new Intent(PersonalInfoEditActivity.this,
							VisitMainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
		
	}

}
