/*
 * Shows the signed-in user's profile and lets parts of it be edited or replaced. onCreate lays out
 * the rows and requests the profile through getUserInfo. The server reply arrives in
 * onEventMainThread(UserInfoResponseBean), which keeps it in mUserbean and fills the labels
 * through refreshView. The address and signature rows open an edit screen, whose result comes back
 * as a ChangeEditContentEvent keyed by the row title. The head row opens a camera dialog whose
 * buttons route into the same onClick to start the camera or the gallery. Photos return through
 * onActivityResult and go on to a crop screen, and imageFile is kept across recreation in the
 * saved state.
 */
package com.rennevan.visit.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.ChangeAvatarEvent;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;
import com.rennevan.visit.eventbus.UserinfoRefreshEvent;
import com.rennevan.visit.http.responseBean.DepartmentListResponseBean;
import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;
import com.rennevan.visit.http.responseBean.HospitalListResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.AsyncLoaderImage;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CircleImageView;
import com.rennevan.visit.widget.DatePickerDialog;
import com.rennevan.visit.widget.DatePickerDialogListener;
import com.rennevan.visit.widget.SexSelectDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.util.Calendar;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * @Desc :	我的页面Activity
 */
public class PatInfoActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView mHeadIV;//头像
    private TextView mInfoNameTv;//姓名
    private TextView mInfoGenderTv;//性别
    private TextView mInfoHospitalTv;//就诊医院
    private TextView mInfoSectionTv;//科室
    private TextView info_phone_tv;//手机
    private TextView info_regist_num_tv;//就诊卡编号
    private TextView info_address_tv;//住址

    private TextView info_sign_tv; //个人签名
    private TextView info_gms_tv;//过敏史
    private TextView info_jwbs_tv;//既往病史
    private TextView info_shxg_tv;//生活习惯

    private RelativeLayout mHeadLayout;
    private RelativeLayout mInfoNameLayout;
    private RelativeLayout info_phone_layout;
    private RelativeLayout info_address_layout;
    private RelativeLayout info_sign_layout;
    private RelativeLayout info_gms_layout;
    private RelativeLayout info_jwbs_layout;
    private RelativeLayout info_shxg_layout;

    private RelativeLayout mInfoGenderLayout;
    private RelativeLayout mInfoHospitalLayout;
    private RelativeLayout mInfoSectionLayout;
    private RelativeLayout info_regist_num_layout;


    /**
     * Created on the first tap of the head row. The album, camera and cancel cases in onClick
     * assume it exists, because those view ids come from its buttons.
     */
    private CameraDialog cameraDialog;

    /**
     * Last profile received with status 0. checkItemChanged uses it as the baseline for the
     * address and signature labels, and it stays null until the first reply arrives.
     */
    private UserInfoResponseBean.UserInfoInternBean mUserbean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imageFile is restored first because the camera result can be delivered to a recreated
        // instance, and onActivityResult reads the photo path from this field rather than from the
        // returned intent.
        if (savedInstanceState != null) {
            imageFile = (File) savedInstanceState.getSerializable("imageFile");
        }
        setContentView(R.layout.layout_pat_info, "我");
        initView();
        // The request is asynchronous, so the labels stay empty until the matching response event
        // is delivered.
        getUserInfo();
    }

    private void initView() {
        mHeadLayout = (RelativeLayout) findViewById(R.id.head_layout);
        mInfoNameLayout = (RelativeLayout) findViewById(R.id.info_name_layout);
        info_phone_layout = (RelativeLayout) findViewById(R.id.info_phone_layout);
        info_address_layout = (RelativeLayout) findViewById(R.id.info_address_layout);

        info_gms_layout = (RelativeLayout) findViewById(R.id.info_gms_layout);
        info_jwbs_layout = (RelativeLayout) findViewById(R.id.info_jwbs_layout);
        info_shxg_layout = (RelativeLayout) findViewById(R.id.info_shxg_layout);

        mInfoGenderLayout = (RelativeLayout) findViewById(R.id.info_gender_layout);
        mInfoHospitalLayout = (RelativeLayout) findViewById(R.id.info_hospital_layout);
        mInfoSectionLayout = (RelativeLayout) findViewById(R.id.info_section_layout);
        info_regist_num_layout = (RelativeLayout) findViewById(R.id.info_regist_num_layout);
        info_sign_layout = (RelativeLayout) findViewById(R.id.info_sign_layout);

        mHeadIV = (CircleImageView) findViewById(R.id.head_image);
        mInfoNameTv = (TextView) findViewById(R.id.info_name_tv);
        info_phone_tv = (TextView) findViewById(R.id.info_phone_tv);
        info_address_tv = (TextView) findViewById(R.id.info_address_tv);


        mInfoGenderTv = (TextView) findViewById(R.id.info_gender_tv);
        mInfoHospitalTv = (TextView) findViewById(R.id.info_hospital_tv);
        mInfoSectionTv = (TextView) findViewById(R.id.info_section_tv);
        info_regist_num_tv = (TextView) findViewById(R.id.info_regist_num_tv);
        info_sign_tv = (TextView) findViewById(R.id.info_sign_tv);

        info_gms_tv = (TextView) findViewById(R.id.info_gms_tv);
        info_jwbs_tv = (TextView) findViewById(R.id.info_jwbs_tv);
        info_shxg_tv = (TextView) findViewById(R.id.info_shxg_tv);


        mHeadLayout.setOnClickListener(this);
        mInfoNameLayout.setOnClickListener(this);
        info_phone_layout.setOnClickListener(this);
        info_address_layout.setOnClickListener(this);
        info_gms_layout.setOnClickListener(this);
        info_jwbs_layout.setOnClickListener(this);
        info_shxg_layout.setOnClickListener(this);

        mInfoGenderLayout.setOnClickListener(this);
        mInfoHospitalLayout.setOnClickListener(this);
        mInfoSectionLayout.setOnClickListener(this);
        info_regist_num_layout.setOnClickListener(this);
        info_sign_layout.setOnClickListener(this);

        // The done button is wired to onClick but starts hidden, so its case in onClick runs only
        // once something makes it visible.
        title_right_tv.setText("完成");
        title_right_tv.setOnClickListener(this);
        title_right_tv.setVisibility(View.GONE);
    }

    private void refreshView(UserInfoResponseBean.UserInfoInternBean bean) {
        FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
        StringBuilder sb = new StringBuilder();
        // The avatar address takes the form MAP_URL?id=<realpath>&s=0&w=200&h=200, so a realpath
        // of 42 gives ...?id=42&s=0&w=200&h=200.
        sb.append(APIProtocol.MAP_URL).append("?id=").append(bean.realpath).append("&s=0&w=").append(200).append("&h=").append(200);
        fb.display(mHeadIV, sb.toString(), new BitmapDisplayConfig());

        mInfoNameTv.setText(bean.name);

        // Only "M" and "F" map to a label. Any other value, null included, leaves whatever the
        // gender label already showed.
        if ("M".equals(bean.sex)) {
            mInfoGenderTv.setText("男");
        } else if ("F".equals(bean.sex)) {
            mInfoGenderTv.setText("女");
        }

        mInfoHospitalTv.setText(bean.hosname);
        mInfoSectionTv.setText(bean.depname);
        info_phone_tv.setText(bean.uid);
        info_regist_num_tv.setText(bean.regisid);
        info_address_tv.setText(bean.address);
        info_sign_tv.setText(bean.intro);

        StringBuilder sbBuilder = new StringBuilder();
        // Habit names are joined with commas and the text is cut at the last comma, so names "a"
        // and "b" give "a,b," and then "a,b". When the list is null or empty, the label keeps its
        // previous text.
        if (bean.lhabits != null && !bean.lhabits.isEmpty()) {
            for (UserInfoResponseBean.Lhabits h : bean.lhabits) {
                sbBuilder.append(h.lhname).append(",");
            }
            String s = sbBuilder.toString();
            s = s.substring(0, s.lastIndexOf(","));
            info_shxg_tv.setText(s);
        }

        info_gms_tv.setText(bean.allergy);
        info_jwbs_tv.setText(bean.hisdis);
    }

    private void getUserInfo() {
        // The uid comes from the locally stored user info, not from this screen.
        String mUid = VisitApp.getInstance().getUserInfo().getUid();
        StringBuilder sb = new StringBuilder();
        sb.append(APIProtocol.USER_INFO).append("?uid=").append(mUid);
        // Passing this as the poster lets the response handler recognise its own reply among
        // responses of the same class requested by other screens.
        VisitApp.getInstance().httpExecutor.executeGetRequest(sb.toString(), UserInfoResponseBean.class, this, null);
    }

    public void onEventMainThread(UserInfoResponseBean event) {

        // A reply counts only if it is non-null, was requested by this class and carries status 0.
        // Otherwise the view and mUserbean keep their current values.
        if (event != null && event.requestParams.posterClass == this.getClass() && event.status == 0) {
            mUserbean = event.data;
            refreshView(mUserbean);
        }
    }

    /**
     * Posting this event makes the screen fetch the whole profile again and redraw it from the new
     * reply.
     */
    public void onEventMainThread(UserinfoRefreshEvent event) {
        getUserInfo();
    }

    /**
     * The choice changes only the label: mUserbean is not updated and no request is sent. index is
     * passed straight to SexSelectDialog.
     */
    private void showGenderSelectDialog(int index) {
        final SexSelectDialog dialog = new SexSelectDialog(this, index);
        dialog.show();
        dialog.setNegativeButton("女", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfoGenderTv.setText("女");
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("男", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfoGenderTv.setText("男");
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_right_tv:
                // When the address or signature differs from the server copy, checkItemChanged
                // returns true and this tap does nothing further. Only an unchanged screen is
                // closed.
                if (!checkItemChanged()) {
                    finish();
                }
                break;
            case R.id.head_layout:
                // The first tap constructs the dialog and makes this activity the handler of its
                // buttons, whose ids are handled further down. Later taps call show on the same
                // instance.
                if (null == cameraDialog) {
                    cameraDialog = new CameraDialog(this);
                    cameraDialog.setPositiveButton("", this);
                } else {
                    cameraDialog.show();
                }
                break;
            case R.id.info_address_layout:

                // The title extra also serves as the key that
                // onEventMainThread(ChangeEditContentEvent) matches to pick the label for the
                // edited text. The string resource used here and there must therefore stay the
                // same.
                Intent intent = new Intent(this, PersonalInfoEdit2Activity.class);
                intent.putExtra("title", getString(R.string.info_address));
                intent.putExtra("content", info_address_tv.getText().toString());
                startActivity(intent);
                break;
            case R.id.info_sign_layout:

                Intent editsign_intent = new Intent(this, PersonalInfoEdit2Activity.class);
                editsign_intent.putExtra("title", getString(R.string.info_pat_sign));
                editsign_intent.putExtra("content", info_sign_tv.getText().toString());
                startActivity(editsign_intent);
                break;
            case R.id.info_identity_num_layout:

                break;
            case R.id.info_name_layout:

                break;
            case R.id.info_gender_layout:

                break;
            case R.id.info_section_layout:

                break;
            case R.id.info_register_num_layout:

                break;
            case R.id.info_disease_layout:

                break;
            case R.id.info_hospital_layout:

                break;
            case R.id.info_birth_layout:
                showDatePickerDialog("选择出生年月");
                break;
            // Each dialog button dismisses the dialog before starting the next step, so it is not
            // left on screen behind the gallery or the camera.
            case R.id.tv_ablum:
                cameraDialog.dismiss();
                selectPhotoFromGallery();
                break;
            case R.id.tv_camera:
                cameraDialog.dismiss();
                takingPicture();
                break;
            case R.id.tv_cancel:
                cameraDialog.dismiss();
                break;
            case R.id.info_gms_layout:
            case R.id.info_jwbs_layout:
            // All three health rows open the same editor, with no extras.
            case R.id.info_shxg_layout:
                Intent healtheditintent = new Intent(this, HealthInfoEditActivity.class);
                startActivity(healtheditintent);
                break;
            default:
                break;
        }
    }

    /**
     * Compares the server copy with what the labels show now, address first and then signature,
     * and returns true at the first difference. With no profile loaded yet, it reports no change.
     */
    private boolean checkItemChanged() {
        if (mUserbean != null) {
            if (!mUserbean.address.equals(info_address_tv.getText().toString())) {
                return true;
            } else if (!mUserbean.intro.equals(info_sign_tv.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    public boolean checkSDCard() {
        // True only when external storage is mounted for reading and writing. Any other state,
        // including read-only mounting, gives false.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }

    /**
     * These request codes let onActivityResult tell a gallery pick from a camera capture.
     */
    public static final int REQUEST_CODE_SELECT_PICTURE = 101;
    public static final int REQUEST_CODE_TAKE_PICTURE = 102;

    /**
     * 从相册中获取照片
     */
    private void selectPhotoFromGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        // The picked image comes back as a Uri in the result intent and is resolved to a file path
        // in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }

    /**
     * 出生日期选择器
     */
    private void showDatePickerDialog(String title) {
        DatePickerDialog picker = new DatePickerDialog(mContext, R.style.PickerViewDialogTheme);
        picker.setStartYear(1970, 2015);
        picker.setTitle(title);
        picker.setIsNowshow(false, false);
        // The listener's onClickOk is empty, so a confirmed date is neither stored nor shown.
        int[] basetime = picker.showMyDialog(new DatePickerDialogListener() {
            @Override
            public void onClickOk(long date, String time) {
            }
        }, Calendar.getInstance().get(Calendar.YEAR) - 4, 9);
        // showMyDialog returns the initial year and month in its first two entries, and these are
        // used to open the picker.
        int startyear = basetime[0];
        int startmonth = basetime[1];
        picker.show(startyear, startmonth);
    }

    /**
     * 压缩图片
     */
    public Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image size into options, without allocating pixels, so
        // AppUtil.sampleSize can pick a reduction factor from the real width and height.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        // RGB_565 stores two bytes per pixel instead of four and drops alpha, which halves memory
        // for images that need no transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        // The decoder shrinks each side by inSampleSize, rounding down to a power of two. A
        // 4000x3000 image with a factor of 4 decodes to 1000x750.
        options.inSampleSize = AppUtil.sampleSize(options, reqWidth, reqHeight);
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("savestate", true);
        // Keeps the pending camera file so that a recreated activity still knows where the camera
        // wrote the photo.
        outState.putSerializable("imageFile", imageFile);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops further event deliveries to this destroyed instance and its views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ChangeEditContentEvent event) {
        // The title carried by the event selects the label, matching the string resources sent as
        // the title extra in onClick. A title that matches neither leaves both labels alone.
        if (event.title.equals(getString(R.string.info_address)) && info_address_tv != null) {
            info_address_tv.setText(event.content);
        }
        if (event.title.equals(getString(R.string.info_pat_sign)) && info_sign_tv != null) {
            info_sign_tv.setText(event.content);
        }
    }

    public void onEventMainThread(ChangeAvatarEvent event) {
        // Reloads the avatar from the fixed image path, not from the event, so whatever file sits
        // at IMAGE_PATH + IMAGE_NAME at that moment is shown.
        mHeadIV.setImageBitmap(AsyncLoaderImage.getPicFromPath(Constants.IMAGE_PATH + Constants.IMAGE_NAME));
    }

    /**
     * Hospital and department picks update only the labels, so mUserbean and checkItemChanged do
     * not see them.
     */
    public void onEventMainThread(HospitalListResponseBean.HospitalItemResponseBean event) {
        if (mInfoHospitalTv != null)
            mInfoHospitalTv.setText(event.hname);
    }

    public void onEventMainThread(DepartmentListResponseBean.DepartmentItemResponseBean event) {
        if (mInfoSectionTv != null)
            mInfoSectionTv.setText(event.dname);
    }

    /**
     * A disease pick is received and ignored here.
     */
    public void onEventMainThread(DiseaseListResponseBean.DiseaseItemResponseBean event) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling, so imageFile is read only after a
        // completed capture.
        if (resultCode == Activity.RESULT_OK) {
            try {
                // Before reading the result, the handler waits 200 milliseconds on the calling
                // thread.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    // The camera wrote the full photo to imageFile through EXTRA_OUTPUT, so the
                    // path comes from the field and not from data. The decoded bitmap is shown at
                    // once, and the crop screen receives the same path with fromFlag 1.
                    Bitmap bitmap = AppUtil.handleTakePicture(imageFile.getPath());
                    mHeadIV.setImageBitmap(bitmap);
                    Intent intent1 = new Intent(mContext, CropImgActivity.class).putExtra("url", imageFile.getPath()).putExtra("fromFlag", 1);
                    startActivity(intent1);
                    break;
                case REQUEST_CODE_SELECT_PICTURE:
                    if (data != null) {
                        Uri origUri = data.getData();
                        if (origUri != null) {
                            String filePath = AppUtil.handleSelectedPictureAndGetPath(origUri, getApplicationContext());
                            if (!TextUtils.isEmpty(filePath)) {
                                // The return value is discarded. The crop screen gets the original
                                // path and no fromFlag extra, which sets it apart from the camera
                                // case.
                                AppUtil.handleTakePicture(filePath, 1024, 1024);
                                Intent intent = new Intent(mContext, CropImgActivity.class).putExtra("url", filePath);
                                startActivity(intent);
                            }
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Counter for camera file names. It lives only in memory, so a new instance starts again at 0.
     */
    private int PicNum;
    File imageFile;

    private void takingPicture() {

        // 判断手机是否插着SDCARD
        String state = Environment.getExternalStorageState();
        // Without mounted external storage, the method returns silently and no camera is opened.
        if (state.equals(Environment.MEDIA_MOUNTED)) {

            // 存放照片的文件夹
            File file = new File(Constants.IMAGE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }

            // 保存照片的名字
            String fileName = Constants.CAMERA_IMAGE_PREFIX + (PicNum++) + ".jpg";
            imageFile = new File(file, fileName);
            // 照片的Uri
            Uri uri = Uri.fromFile(imageFile);
            // 开启一个带返回值的Activity，请求码为REQUEST_CODE_TAKE_PICTURE
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera saves the full image to this Uri instead of
            // returning it in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        }
    }

}
