/*
 * Shows the members of one follow-up, identified by the fdid extra, in a grid. The "type" extra
 * chooses which member list endpoint is queried. For the unfinished list it also shows a reminder
 * button that offers a notice or SMS send, unless the follow-up has ended. Replies come back
 * through event handlers that match on posterClass.
 */
package com.rennevan.visit.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevan.visit.R;
import com.rennevan.visit.adapters.VisitMemberListAdapter;
import com.rennevan.visit.http.requestBean.DocVisitNotiRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.VisitMemberListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CutPasteId")
public class VisitMemberListActivity extends BaseActivity implements
		View.OnClickListener{
	/**
	 * Values expected in the "type" extra; each one selects a member list endpoint in initView.
	 */
	public final static int STATUS_TOTAL = 1;
	public final static int STATUS_FINISH = 2;
	public final static int STATUS_UNFINISH = 3;
	/** 每页的长度 */
	private static final int PAGE_SIZE = 10;
	private GridView gridView;
	/**
	 * Follow-up id sent with every list request and reminder; it defaults to 0 when the extra is
	 * absent.
	 */
	private int fdid;
	private VisitMemberListAdapter mAdapter;
	private List<VisitMemberListResponseBean.VisitMemberListInternalResponseBean> mData = new ArrayList<>();
	private Button tip_btn;
	private String url;
	private boolean timeup;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_visit_member, "明细");
		// The extras are read before initView because it branches on type and timeup.
		fdid = getIntent().getIntExtra("fdid", 0);
		type = getIntent().getIntExtra("type", 0);
		timeup = getIntent().getBooleanExtra("timeup", false);
		initView();
		postRequest();
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		tip_btn = (Button) findViewById(R.id.tip_btn);
		
		mAdapter = new VisitMemberListAdapter(this, mData);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
			
		});
		
		// url is set only for the three listed types.
		switch (type) {
		case STATUS_TOTAL:
			url = APIProtocol.DOC_FM_TOTAL_PATLIST_URL;
			break;
		case STATUS_FINISH:
			url = APIProtocol.DOC_FM_FINISH_PATLIST_URL;
			break;
		case STATUS_UNFINISH:
			url = APIProtocol.DOC_FM_UNDO_PATLIST_URL;
			tip_btn.setVisibility(View.VISIBLE);
			tip_btn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// When timeup is true the button only shows a toast and sends nothing.
					if(timeup){
						ToastFactory.showToast(getApplicationContext(), "此随访已经结束");
					}else{
						showListDialog();
					}
					
				}
				
			});
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private void postRequest() {
		// A single request with no paging parameters loads the whole list; its reply reaches
		// onEventMainThread(VisitMemberListResponseBean).
		mHttpExecutor.executeGetRequest(url + "?fdid=" + fdid,
				VisitMemberListResponseBean.class, this, null);
	}
	
	public void onEventMainThread(VisitMemberListResponseBean event) {
		if (event != null
				&& event.requestParams.posterClass == this.getClass()) {
			if (event.status == 0) {
				// A non-empty reply replaces the whole list. A null or empty reply keeps the
				// current items and shows a "no content" toast.
				if (event.data != null && !event.data.isEmpty() ) {
					mData.clear();
					mData.addAll(event.data);
					mAdapter.notifyDataSetChanged();
				} else {
					ToastFactory.showToast(this, "暂无内容");
				}

			}
		}
	}
	
	/**
	 * Item 0 posts a notice reminder, item 1 an SMS reminder, and item 2 only closes the dialog;
	 * both posts carry only fdid.
	 */
	private void showListDialog(){
		try{
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
			builder.setTitle("选择操作");
			String[] listData = null;
			listData = new String[]{"发送通知提醒","发送短信提醒","取消"};
			
			builder.setItems(listData, new DialogInterface.OnClickListener() {
						
				@Override
				public void onClick(DialogInterface dialog, int id) {
					if(id == 0){
						dialog.dismiss();
						DocVisitNotiRequestBean bean = new DocVisitNotiRequestBean();
						bean.fdid = fdid;
						mHttpExecutor.executePostRequest(APIProtocol.DOC_FM_NOTICE_SEND_URL, bean, NewBaseResponseBean.class, VisitMemberListActivity.this, null);
					}else if(id==1){
						dialog.dismiss();
						DocVisitNotiRequestBean bean = new DocVisitNotiRequestBean();
						bean.fdid = fdid;
						mHttpExecutor.executePostRequest(APIProtocol.DOC_FM_DX_SEND_URL, bean, NewBaseResponseBean.class, VisitMemberListActivity.this, null);
					}else if(id==2){
						dialog.dismiss();
					}
				}
			});
			builder.create().show();
		}
		catch(Exception e){}
	}
	
	/**
	 * Both reminder urls show the same success toast, and other successful posts from this screen
	 * show nothing.
	 */
	public void onEventMainThread(NewBaseResponseBean event) {
		if (event != null
				&& event.requestParams.posterClass == this.getClass()) {
			if (event.status == 0) {
				if (APIProtocol.DOC_FM_NOTICE_SEND_URL.equals(event.requestParams.url)) {
					ToastFactory.showToast(this.getApplicationContext(), "发送成功");
				}
				if (APIProtocol.DOC_FM_DX_SEND_URL.equals(event.requestParams.url)) {
					ToastFactory.showToast(this.getApplicationContext(), "发送成功");
				}
				
			}
		}
	}
	
	/**
	 * Pulling in either direction reruns the full request, which replaces the list rather than
	 * appending a page.
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}
		
	}
}
