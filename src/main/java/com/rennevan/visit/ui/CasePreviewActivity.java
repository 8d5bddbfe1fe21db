/*
 * Shows a summary of one case record, fetched by the id passed in the launching Intent. Four
 * status rows each open an editing screen for that case, and there is an optional attached
 * document and a delete action. onCreate sends the detail request, and the BlDetailResponseBean
 * handler fills the row texts and caches the tongue-photo invite flag in isInvite, which the
 * tongue-photo row then forwards. A ModifyQueBlEvent repeats the same request so the rows refresh,
 * and deletion goes through a confirmation dialog, a POST and the NewBaseResponseBean handler,
 * which closes the screen. Texts and actions differ by whether the signed-in user's type is "doc".
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.AddCaseEvent;
import com.rennevan.visit.eventbus.ModifyQueBlEvent;
import com.rennevan.visit.http.FileDownloadListener;
import com.rennevan.visit.http.requestBean.CaseDeleteRequestBean;
import com.rennevan.visit.http.responseBean.BlDetailResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.FileTools;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog1;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

public class CasePreviewActivity extends BaseActivity {

	private LinearLayout case_photo_ll;
	private TextView case_photo_tv;
	private LinearLayout she_photo_ll;
	private TextView she_photo_tv;
	private LinearLayout yf_photo_ll;
	private TextView yf_photo_tv;
	private LinearLayout file_photo_ll;
	private TextView file_photo_tv;
	private TextView btn_word;

	/**
	 * Case id from the "mdetailid" Intent extra, 0 when the extra is absent; used in the detail
	 * query, every child-screen Intent and the delete request.
	 */
	private int mdetailid;

	/**
	 * Copy of the response's sheyqflag; stays false until the first detail response arrives, so a
	 * tap on the tongue-photo row before then forwards false.
	 */
	private boolean isInvite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_case_preview, "病例总览");
		// Creates the download folder up front so a later document download has a directory to
		// write into.
		FileTools.checkAndMakeDir(getBlFileDir());
		mdetailid = getIntent().getIntExtra("mdetailid", 0);
		initViews();
		mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_DETAIL_URL
				+ "?mdetailid=" + mdetailid, BlDetailResponseBean.class, this,
				null);
	}

	private void initViews() {
		case_photo_tv = (TextView) findViewById(R.id.case_photo_tv);
		she_photo_tv = (TextView) findViewById(R.id.she_photo_tv);
		yf_photo_tv = (TextView) findViewById(R.id.yf_photo_tv);
		file_photo_tv = (TextView) findViewById(R.id.file_photo_tv);
		btn_word = (TextView) findViewById(R.id.btn_word);

		case_photo_ll = (LinearLayout) findViewById(R.id.case_photo_ll);
		case_photo_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(CasePreviewActivity.this,
						BlphotoAddActivity.class);
				in.putExtra("mdetailid", mdetailid);
				startActivity(in);
			}
		});
		she_photo_ll = (LinearLayout) findViewById(R.id.she_photo_ll);
		she_photo_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(CasePreviewActivity.this,
						ShePhotoAddActivity.class);
				in.putExtra("invite", isInvite);
				in.putExtra("mdetailid", mdetailid);
				startActivity(in);
			}
		});
		yf_photo_ll = (LinearLayout) findViewById(R.id.yf_photo_ll);
		yf_photo_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(CasePreviewActivity.this,
						YfphotoAddActivity.class);
				in.putExtra("mdetailid", mdetailid);
				startActivity(in);
			}
		});
		file_photo_ll = (LinearLayout) findViewById(R.id.file_photo_ll);
		file_photo_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = null;
				// Doctors get FileAddActivity and every other user type gets
				// FilePatientAddActivity; both receive the same case id.
				if ("doc".equals(VisitApp.getUserInfo().getType())) {
					in = new Intent(CasePreviewActivity.this,
							FileAddActivity.class);

				} else {
					in = new Intent(CasePreviewActivity.this,
							FilePatientAddActivity.class);
				}
				in.putExtra("mdetailid", mdetailid);
				startActivity(in);
			}
		});

		// Delete is offered only to "doc" users; for others the button stays GONE, so showDialog
		// cannot be reached from this screen.
		title_right_tv
				.setVisibility("doc".equals(VisitApp.getUserInfo().getType()) ? View.VISIBLE
						: View.GONE);
		title_right_tv.setText("删除");
		title_right_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}

	public void onEventMainThread(BlDetailResponseBean event) {
		// Only a successful (status 0) response to a request posted by this activity class is
		// handled; anything else leaves the rows unchanged.
		if (event != null && event.requestParams.posterClass == getClass()
				&& event.status == 0) {
			final BlDetailResponseBean.BlDetailInternalResponseBean bean = event.data;
			if ("doc".equals(VisitApp.getUserInfo().getType())) {
				if (bean.blimgs != null && !bean.blimgs.isEmpty()) {
					case_photo_tv.setText("病例照片已上传");
				} else {
					case_photo_tv.setText("病例照片还未上传");
				}
				// Built from two independent flags, e.g. non-empty shedocimgs with sheyqflag false
				// gives "舌苔照片已上传，未邀请患者".
				she_photo_tv.setText("舌苔照片"
						+ (bean.shedocimgs != null && !bean.shedocimgs.isEmpty() ? "已"
								: "还未") + "上传，"
						+ (bean.sheyqflag ? "已" : "未") + "邀请患者");
                if (bean.yfimgs != null && !bean.yfimgs.isEmpty()) {
                    yf_photo_tv.setText("药方照片已上传");
                } else {
                    yf_photo_tv.setText("药方照片还未上传");
                }
				file_photo_tv
						.setText("病人照片"
								+ (bean.hisimgs != null
										&& !bean.hisimgs.isEmpty() ? "已" : "还未")
								+ "上传，描述"
								+ (bean.zhusudetail != null
										&& !TextUtils
												.isEmpty(bean.zhusudetail.zhusu) ? "已"
										: "未") + "填写");
				isInvite = bean.sheyqflag;
				// The open-document button is wired only when both the URL and the file name are
				// non-empty; otherwise its visibility is left as the layout sets it.
				if (bean.blword != null
						&& !TextUtils.isEmpty(bean.blword.furl)
						&& !TextUtils.isEmpty(bean.blword.fname)) {
					btn_word.setVisibility(View.VISIBLE);
					btn_word.setText("点击打开文件" + (bean.blword.fname));
					btn_word.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// A null path means the name resolves outside the download folder; the
							// user sees the download-failed toast and no request is sent.
							String filePath = getBlFilePath(bean.blword.fname);
							if (filePath == null) {
								ToastFactory.showToast(mContext,
										"文件下载失败，请重试");
								return;
							}
							// The loading dialog is closed by both download callbacks, on success
							// and on failure.
							showLoadingDialog();
							mHttpExecutor.executeDownloadRequest(bean.blword.furl, filePath,
									new FileDownloadListener() {

										@Override
										public void onDownLoadComplete(
												File result) {

											closeLoadingDialog();
											// Any exception here, such as no installed app
											// handling "application/msword", becomes a toast
											// instead of a crash.
											try {
												Intent intent = new Intent(
														Intent.ACTION_VIEW);
												intent.addCategory(Intent.CATEGORY_DEFAULT);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												Uri uri = Uri.fromFile(result);
												intent.setDataAndType(uri, "application/msword");
												startActivity(intent);
											} catch (Exception e) {
												ToastFactory
														.showToast(
																getApplicationContext(),
																"文件打开失败");
											}
										}

										@Override
										public void onDownLoadFailed() {
											closeLoadingDialog();
											ToastFactory.showToast(mContext,
													"文件下载失败，请重试");
										}
									});
						}
					});
				}
			} else {
				// Patient branch: rows report what the doctor has or has not uploaded, and an
				// active invite replaces the tongue-photo status with a prompt.
				if (bean.blimgs != null && !bean.blimgs.isEmpty()) {
					case_photo_tv.setText("病例照片已上传");
				} else {
					case_photo_tv.setText("病例照片医生还未上传");
				}
				if (bean.sheyqflag) {
					she_photo_tv.setText("医生邀请您上传此次病例舌苔照片");
				} else {
					she_photo_tv.setText("舌苔照片"
							+ (bean.shedocimgs != null
									&& !bean.shedocimgs.isEmpty() ? "已" : "还未")
							+ "上传");
				}
				if (bean.yfimgs != null && !bean.yfimgs.isEmpty()) {
					yf_photo_tv.setText("药方照片已上传");
				} else {
					yf_photo_tv.setText("药方照片医生还未上传");
				}
				// The row text is built in two steps: the description status is set first, then
				// the photo status is appended to the text read back from the view, e.g. empty
				// zhusu with non-empty hisimgs gives "请填写病症描述 照片已上传".
				if (bean.zhusudetail != null
						&& !TextUtils.isEmpty(bean.zhusudetail.zhusu)) {
					file_photo_tv.setText("病症描述已填写 ");
				} else {
					file_photo_tv.setText("请填写病症描述 ");
				}
				if (bean.hisimgs != null && !bean.hisimgs.isEmpty()) {
					file_photo_tv.setText(file_photo_tv.getText().toString()
							+ "照片已上传");
				} else {
					file_photo_tv.setText(file_photo_tv.getText().toString()
							+ "请上传相关照片");
				}
				isInvite = bean.sheyqflag;
			}
			// Stores the whole detail bean on the tongue-photo row, replacing any bean from an
			// earlier response.
			she_photo_ll.setTag(bean);
		}
	}

	/**
	 * Any ModifyQueBlEvent, whatever its content, resends the detail request so the rows show
	 * current data.
	 */
	public void onEventMainThread(ModifyQueBlEvent event) {
		mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_DETAIL_URL
				+ "?mdetailid=" + mdetailid, BlDetailResponseBean.class, this,
				null);
	}

	/**
	 * Folder under the external storage root, ending in a slash, e.g.
	 * "/storage/emulated/0/visit/blfile/".
	 */
	private String getBlFileDir() {
		StringBuffer rets = new StringBuffer();
		rets.append(Environment.getExternalStorageDirectory().getPath());
		rets.append("/visit/blfile/");
		return rets.toString();
	}

	/**
	 * Joins fname to the download folder and returns the path only if its canonical form stays
	 * inside that folder; otherwise, or if canonicalisation throws, returns null.
	 */
	private String getBlFilePath(String fname) {
		File dir = new File(getBlFileDir());
		File target = new File(dir, fname);
		try {
			// The trailing separator keeps a sibling such as "blfile2" from passing the prefix
			// test; e.g. "report.doc" is kept, while "../x.doc" resolves to ".../visit/x.doc" and
			// is rejected.
			String dirPath = dir.getCanonicalPath() + File.separator;
			if (target.getCanonicalPath().startsWith(dirPath)) {
				return target.getPath();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void showDialog() {
		try {

			final CustomDialog1 dialog = new CustomDialog1(mContext);

			dialog.setMessage("删除病例后，病例列表中将不会再出现，请慎重操作。");
			// The negative button carries the delete action and the positive button only
			// dismisses; the dialog is dismissed before the POST is sent.
			dialog.setNegativeButton("删除病例", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					CaseDeleteRequestBean requestBean = new CaseDeleteRequestBean();
					requestBean.mdetailid = mdetailid;
					mHttpExecutor.executePostRequest(
							APIProtocol.TEAM_DOC_BL_DELETE_URL, requestBean,
							NewBaseResponseBean.class, CasePreviewActivity.this,
							null);
				}
			});

			dialog.setPositiveButton("取消", new View.OnClickListener() {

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

	public void onEventMainThread(NewBaseResponseBean event) {

		// NewBaseResponseBean is shared by several endpoints, so the URL check limits this handler
		// to the delete request.
		if (event != null
				&& event.requestParams.posterClass == getClass()
				&& event.status == 0
				&& APIProtocol.TEAM_DOC_BL_DELETE_URL
						.equals(event.requestParams.url)) {
			ToastFactory.showToast(getApplicationContext(), "删除成功");
			finish();
			// Posted after finish so other subscribers learn that a case was removed.
			EventBus.getDefault().post(new AddCaseEvent());
		}
	}

}
