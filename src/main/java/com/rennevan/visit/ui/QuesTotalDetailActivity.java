/*
 * Shows one consultation record, identified by the "oid" intent extra, by firing a batch of GET
 * requests in onCreate and filling the screen as each response arrives through the
 * onEventMainThread overload that matches its response class. Every network handler first drops
 * responses whose posterClass is not this activity. The three image lists share one response class
 * and are sent to their grid by the request URL prefix. initView computes the grid cell size that
 * the image handler later reuses. The tongue mark flow runs in steps: the mark response wires
 * tv_mark, a received SheMarkInternalResponseBean updates the text and posts a save, and the
 * NewBaseResponseBean handler confirms it.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.QusBean;
import com.rennevan.visit.eventbus.TfFinishEvent;
import com.rennevan.visit.http.requestBean.SheAddRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PulseGetResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationGetResponseBean;
import com.rennevan.visit.http.responseBean.SheImgGetListResponseBean;
import com.rennevan.visit.http.responseBean.SheMarkResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailResponseBean;
import com.rennevan.visit.http.responseBean.ZhusuGetResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import net.tsz.afinal.FinalBitmap;

public class QuesTotalDetailActivity extends BaseActivity {
	/**
	 * Each card container wraps one grid: grid 1 takes the PTSHE images, grid 2 the PTMIAN images
	 * and grid 3 the PTHISHY images.
	 */
	private LinearLayout mCardContainer1; // 图片布局
	private GridLayout mGridLayout1;
	private LinearLayout mCardContainer2; // 图片布局
	private GridLayout mGridLayout2;
	private LinearLayout mCardContainer3; // 图片布局
	private GridLayout mGridLayout3;
	/**
	 * Pixel sizes set in initView; width is the cell width given to every image added by the image
	 * handler.
	 */
	private int space;
	private int padding;
	private int width;

	private static final int GRID_SPACE_DIP = 20; // 定义宫格元素间的间距
	private static final int GRID_PADDING_DIP = 5; // 定义单元格的边距

	private TextView tv_title_info;
	private TextView tv_content_info;
	private TextView tv_content_que2, tv_content_que3;
	private LinearLayout ll_que4;
	private Button btn_next;
	private TextView tv_mark,tv_she_jd;
	private EditText content_et;
	/**
	 * Holds the most recent mark, set either from the mark response or from a received mark event.
	 */
	private SheMarkResponseBean.SheMarkInternalResponseBean selectInternalResponseBean;
	private String oid,patuid;
	String docuid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ques_total_detail, "问诊单");
		initView();
		// A missing extra yields null, which string concatenation turns into the literal text
		// "null" in every query below.
		oid=getIntent().getStringExtra("oid");
		patuid=getIntent().getStringExtra("patuid");
		docuid=getIntent().getStringExtra("docuid");
		// Each request is answered independently by its own handler, so the sections fill in
		// whatever order the responses arrive.
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTREGIS_GET_URL+"?oid="+oid, RegistrationGetResponseBean.class, this, null);
		getUserInfo();
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTZHUSU_GET_URL+"?oid="+oid, ZhusuGetResponseBean.class, this, null);
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTPULSE_GET_URL+"?oid="+oid, PulseGetResponseBean.class, this, null);
		doGetQusList();
		getSheImageContent();
		getMianImageContent();
		getHishyImageContent();
	}
	/**
	 * Requests the tongue image list and the doctor's mark for it; they resolve to different
	 * response classes and so to different handlers.
	 */
	private void getSheImageContent(){
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTSHE_GET_URL+"?oid="+oid, SheImgGetListResponseBean.class, this, null);
		mHttpExecutor.executeGetRequest(APIProtocol.PT_DOC_JDSHE_GET_MARK_URL+"?oid="+oid, SheMarkResponseBean.class, this, null);
	}
	private void getMianImageContent(){
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTMIAN_GET_URL+"?oid="+oid, SheImgGetListResponseBean.class, this, null);
	}	private void getHishyImageContent(){
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTHISHY_GET_URL+"?oid="+oid, SheImgGetListResponseBean.class, this, null);
	}

	/**
	 * 获取病例信息
	 */
	private void doGetQusList() {
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTANSWER_GET_URL+"?oid="+oid, VisitDetailResponseBean.class, this, null);
	}

	private void initView() {
		tv_mark=(TextView) findViewById(R.id.tv_mark);
		tv_she_jd=(TextView) findViewById(R.id.tv_she_jd);
		// The mark button is shown only when the logged-in user's type is "doc"; otherwise it
		// keeps the visibility set in the layout.
		if("doc".equals(VisitApp.getUserInfo().getType())){
			tv_mark.setVisibility(View.VISIBLE);
		}
		tv_title_info = (TextView) findViewById(R.id.tv_title_info);

		tv_content_info = (TextView) findViewById(R.id.tv_content_info);

		tv_content_que2 = (TextView) findViewById(R.id.tv_content_que2);
		tv_content_que3 = (TextView) findViewById(R.id.tv_content_que3);
		ll_que4 = (LinearLayout) findViewById(R.id.ll_que4);

		btn_next = (Button) findViewById(R.id.btn_next);
		
		// Example: a 1080 px screen at density 3 gives space 60 and padding 15, so with 3 columns
		// width = (1080 - 60*4)/3 = 280 and cell height = 280 - 30 = 250.
		int totalWidth = getResources().getDisplayMetrics().widthPixels;
		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
		mCardContainer2 = (LinearLayout) findViewById(R.id.cardContainer2);
		mGridLayout2 = (GridLayout) findViewById(R.id.grid_layout2);
		mCardContainer3 = (LinearLayout) findViewById(R.id.cardContainer3);
		mGridLayout3 = (GridLayout) findViewById(R.id.grid_layout3);
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		width = (totalWidth - (space * (mGridLayout1.getColumnCount() + 1)))
				/ mGridLayout1.getColumnCount();
		 GridLayout.LayoutParams params;
		 params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = width - padding * 2;
		// Each grid is cleared and given the same gap and container padding before any image is
		// added.
		mGridLayout1.removeAllViews();
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);
		mGridLayout2.removeAllViews();
		mCardContainer2.setPadding(space, space, space, space);
		mGridLayout2.setDefaultGap(space);
		mGridLayout3.removeAllViews();
		mCardContainer3.setPadding(space, space, space, space);
		mGridLayout3.setDefaultGap(space);
	}

	/**
	 * 获得个人信息
	 */
	private void getUserInfo() {
		// Looks up the patient (patuid), not the current user, through the application-wide
		// executor; the reply still carries this activity as poster.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.USER_INFO + "?uid=" + patuid, UserInfoResponseBean.class,
				this, null);
	}

	public void onEventMainThread(ZhusuGetResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status == 0 && event.data != null) {
				tv_content_que2.setText(event.data.zhusu);
			}
		}
	}

	/**
	 * Builds a three-line allergy, past-illness and habits summary, putting a placeholder in each
	 * field that is empty or missing.
	 */
	public void onEventMainThread(UserInfoResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status == 0 && event.data != null) {
				String gms = "";
				if (!TextUtils.isEmpty(event.data.allergy)) {
					gms = event.data.allergy;
				} else {
					gms = "还未填写";
				}
				String jwbs = "";
				if (!TextUtils.isEmpty(event.data.hisdis)) {
					jwbs = event.data.hisdis;
				} else {
					jwbs = "还未填写";
				}
				String shxg = "";
				StringBuilder sbBuilder = new StringBuilder();
				// Habit names are joined with a trailing comma, then cut at the last comma, e.g.
				// "a,b," becomes "a,b".
				if (event.data.lhabits != null && !event.data.lhabits.isEmpty()) {
					for (UserInfoResponseBean.Lhabits lhabits : event.data.lhabits) {
						sbBuilder.append(lhabits.lhname).append(",");
					}
					String tmp = sbBuilder.toString();
					shxg = tmp.substring(0, tmp.lastIndexOf(","));
				}
				// An empty result, including an empty habit list, falls through to the
				// placeholder.
				if (!TextUtils.isEmpty(shxg)) {
				} else {
					shxg = "还未填写";
				}
				StringBuilder sb = new StringBuilder();
				sb.append("过敏历史:").append(gms).append("\n").append("既往病史:")
						.append(jwbs).append("\n").append("生活习惯:")
						.append(shxg);
				tv_content_info.setText(sb.toString());
				tv_title_info.setText(event.data.name);
			}
		}
	}
	public void onEventMainThread(PulseGetResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status == 0 && event.data != null) {
				// Appending "" turns the pulse value into text.
				tv_content_que3.setText(event.data.pulse+"");
			}
		}
	}
	/*****
	 * 问卷回调
	 * 
	 * @param event
	 */
	public void onEventMainThread(VisitDetailResponseBean event) {
		// Adds one inflated row per question to ll_que4; rows already there are kept, so each
		// response appends.
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status == 0 && event.data != null&&!event.data.isEmpty()) {
				int data_size=event.data.size();
				for (int i = 0; i < data_size; i++) {
					QusBean q=event.data.get(i);
					View view = LayoutInflater.from(this).inflate(R.layout.layout_item_ques, null);
					TextView title =  (TextView) view.findViewById(R.id.tv_title_ques4);
					TextView content =  (TextView) view.findViewById(R.id.tv_content_ques4);
					title.setText(q.dquscont);
					StringBuilder sb = new StringBuilder();
					// Only options with selected == 1 are listed, one per line. Selecting A and C
					// gives "A\nC\n", and trim removes the last newline.
					for (QusBean.Options option : q.options) {
						if (option.selected == 1) {
							sb.append(option.content).append("\n");
						}
					}
					content.setText(sb.toString().trim());
					ll_que4.addView(view);
				}
			}
		}
	}
	/****
	 * 图片回调
	 * 
	 * @param event
	 */
	public void onEventMainThread(final SheImgGetListResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()) {
			// A non-zero status only shows statusText; no image is added.
			if (event.status != 0) {
				ToastFactory.showToast(QuesTotalDetailActivity.this, event.statusText);
			} else {
				if (event.data != null && !event.data.isEmpty()) {
					FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
						final int data_size = event.data.size();
						int i = 0;
						while(i < data_size) {
						final SheImgGetListResponseBean.SheImgGetListInternalResponseBean item = event.data.get(i);
						ImageView iv = new ImageView(QuesTotalDetailActivity.this);
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						// Horizontal padding matches the 2*padding taken off the cell height, so
						// the picture area stays close to square.
						iv.setPadding(padding, 0, padding, 0);
						GridLayout.LayoutParams params;
						params = new GridLayout.LayoutParams();
						params.width = width;
						params.height = width - padding * 2;
						iv.setLayoutParams(params);
						iv.setTag(item.realpath);
						StringBuilder url = new StringBuilder();
						// Loads a 200x200 thumbnail by realpath, while a tap passes the same
						// realpath to ImageViewGestureUI with deletion turned off.
						url.append(APIProtocol.MAP_URL).append("?id=").append(item.realpath).append("&s=0").append("&w=")
							.append(200).append("&h=").append(200);
						finalBitmap.display(iv, url.toString());
						iv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext, ImageViewGestureUI.class);
								intent.putExtra("picUrl", item.realpath);
								intent.putExtra("needdelete", false);
								mContext.startActivity(intent);
								
							}
						});
					
						// startsWith is used because the stored URL carries the "?oid=" query, so
						// an exact match would never succeed.
						if (event.requestParams.url.startsWith(APIProtocol.PT_PATIENT_PTSHE_GET_URL)) {
							mGridLayout1.addView(iv);
						}
						if (event.requestParams.url.startsWith(APIProtocol.PT_PATIENT_PTMIAN_GET_URL)) {
							mGridLayout2.addView(iv);
						}
						if (event.requestParams.url.startsWith(APIProtocol.PT_PATIENT_PTHISHY_GET_URL)) {
							mGridLayout3.addView(iv);
						}
							i++;	
					}
				}

			}
		}
	}

	/**
	 * 就诊登记状态回调
	 * 
	 * @param event
	 */
	public void onEventMainThread(final RegistrationGetResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status == 0 && event.data != null) {
				// The button label depends on finishflag (1 means a plan exists). Both branches
				// open PlanActivity with the same docuid, oid and registration id extras.
				btn_next.setEnabled(true);
				if (event.data.finishflag == 1) {
					btn_next.setText("查看调理方案");
					btn_next.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									PlanActivity.class);
							intent.putExtra("docuid", docuid);
							intent.putExtra("oid", oid);
							intent.putExtra("mdetailid", event.data.id);
							startActivity(intent);
						}
					});
				} else {
					btn_next.setText("填写调理方案");
					btn_next.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									PlanActivity.class);
							intent.putExtra("docuid", docuid);
							intent.putExtra("oid", oid);
							intent.putExtra("mdetailid", event.data.id);
							startActivity(intent);
						}
					});
				}
			}
		}
	}
	/**
	 * Closes on any TfFinishEvent; there is no poster check here.
	 */
	public void onEventMainThread(final TfFinishEvent event) {
		finish();
	}

	public void onEventMainThread(final SheMarkResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()) {
			if ( event.status == 0) {
				// The click listener is set whenever status is 0, even with no mark data. A null
				// data is then replaced by an empty inner instance (created with event.new because
				// the class is inner), so SheMarkAddActivity always receives a "data" extra.
				tv_mark.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(QuesTotalDetailActivity.this,
								SheMarkAddActivity.class);
						if (event.data == null) {
							event.data = event.new SheMarkInternalResponseBean();
						}
						intent.putExtra("data", event.data);
						startActivity(intent);
					}
				});
				if(event.data != null) {
					selectInternalResponseBean=event.data;
					if (event.data.skind != null&&event.data.skind.name != null) {
						tv_mark.setText("查看解读");
					} else {
						tv_mark.setText("解读舌照");
					}
					// This check runs after the skind check, so its result is the label that
					// remains.
					if (event.data.tkind != null&&event.data.tkind.name != null) {
						tv_mark.setText("查看解读");
					} else {
						tv_mark.setText("解读舌照");
					}
					// The summary needs both kinds: the two names on the first line, then the two
					// summaries.
					if (selectInternalResponseBean.skind != null&&selectInternalResponseBean.tkind!=null) {
						tv_she_jd.setText(selectInternalResponseBean.skind.name + selectInternalResponseBean.tkind.name
								+ "\n" + selectInternalResponseBean.skind.summary
								+ selectInternalResponseBean.tkind.summary);
					} else {
						tv_she_jd.setText("暂无内容");
					}
				}
			} else {
				ToastFactory.showToast(QuesTotalDetailActivity.this, event.statusText);
			}
		}
	}
	/**
	 * Accepts a mark without a poster check, shows it, and saves it with oid and both kind uuids;
	 * skind and tkind must both be non-null.
	 */
	public void onEventMainThread(SheMarkResponseBean.SheMarkInternalResponseBean event) {
		selectInternalResponseBean = event;
		tv_she_jd.setText(selectInternalResponseBean.skind.name + selectInternalResponseBean.tkind.name
				+ "\n" + selectInternalResponseBean.skind.summary
				+ selectInternalResponseBean.tkind.summary);
		SheAddRequestBean requestBean = new SheAddRequestBean();
		requestBean.oid=oid;
		requestBean.suuid=event.skind.uuid;
		requestBean.tuuid = event.tkind.uuid;
		mHttpExecutor.executePostRequest(APIProtocol.PT_DOC_JDSHE_SAVE_MARK_URL, requestBean, NewBaseResponseBean.class,
				this, null);
	}
	public void onEventMainThread(NewBaseResponseBean event)
    {
        if (event != null && event.requestParams.posterClass == getClass())
        {
        	if (event.status == 0) {
				// An exact URL match works here because the save POST carries no query string.
				// Other NewBaseResponseBean results from this activity show nothing.
				if (APIProtocol.PT_DOC_JDSHE_SAVE_MARK_URL.equals(event.requestParams.url)) {
					ToastFactory.showToast(getApplicationContext(), "添加成功");
				}
			} 
        }
    }
}
