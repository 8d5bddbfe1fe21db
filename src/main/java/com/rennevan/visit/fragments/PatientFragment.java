/*
 * Shows the patient list fetched for the logged-in user's uid as an expandable list grouped by the
 * first letter of each name's pinyin, with a side letter index, a disease filter and a star-mark
 * sort. On creation it first shows patients read from the local cache and then requests a fresh
 * list. The EventBus response handler joins each patient's symptom names into one "&" string,
 * caches the list and rebuilds the view. Every display path goes through initExpandCardData, which
 * refills the adapter's label and member lists and posMap in place. Filters build a subset in
 * mFilterList and leave mList as the full set.
 */
package com.rennevan.visit.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.rennevan.visit.R;
import com.rennevan.visit.adapters.MyContactsExpandAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.eventbus.AddPatientEvent;
import com.rennevan.visit.eventbus.PatientSelectEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean1;
import com.rennevan.visit.http.responseBean.PatientListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.PatientAddActivity;
import com.rennevan.visit.ui.PatientDetailMainActivity;
import com.rennevan.visit.ui.PatientFilterSelectActivity;
import com.rennevan.visit.ui.SearchActivity;
import com.rennevan.visit.ui.VisitMainActivity;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.RightCharacterListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("CutPasteId") 
public class PatientFragment extends BaseFragment {

	/**
	 * Pull-to-refresh wrapper; its inner list, kept in mCardExpandListView, receives the adapter,
	 * selection jumps and group expansion.
	 */
	private PullToRefreshExpandableListView mRefreshExpandListView;

	private ExpandableListView mCardExpandListView;
	
	private RightCharacterListView mPopListView;
	
	/**
	 * Overlay that shows the touched letter while the side index is being dragged.
	 */
	private TextView mCharIndexTextView;

	private View mEmptyView;

	private TextView tv_title;

	private TextView right_tv;

	private LinearLayout mSearchLayout;
	/**
	 * 控制ExpandableListView分组 
	 */
	
	/**@备注 ExpandableListView的组标题集合**/
	private List<String> cardCharaterList = new ArrayList<String>();
	/**@备注 ExpandableListView的组成员集合**/
	private List<List<PatientListInternalResponseBean>> groupCardList = new ArrayList<List<PatientListInternalResponseBean>>();
	
	//ExpandableListView主要组件
	private MyContactsExpandAdapter mAdapter;
	private LinearLayout mGroupTitleLayout;
	private TextView mGroupTitle;
	
	/**@备注 ListView右边字母列表，用于快捷索引**/
	private ArrayList<String> rightCharatersList = new ArrayList<String>();
	
	/*保存组标题到分组姓名第一个联系人的映射*/
	private Map<String, Integer> posMap = new HashMap<String, Integer>();
	
	private int mGroupPosition, mChildPosition;
	
	private int mLastGroupPosition = -1;
	
	/**
	 * Full list last loaded from cache or server; the filters read it but never change it.
	 */
	List<PatientListInternalResponseBean> mList = new ArrayList<PatientListInternalResponseBean>();
	
	/**
	 * Shared by the star sort and the disease filter; each clears it before refilling, so it holds
	 * only the latest filter's result.
	 */
	List<PatientListInternalResponseBean> mFilterList = new ArrayList<PatientListInternalResponseBean>();
	
	private TextView filter_textview;
	
	private TextView sort_textview;
	
	
	/**
	 * Sort dialog labels; index 0 is the default view and index 1 the star-marked view, matching
	 * the switch in showSortListDialog.
	 */
	private String [] operateItems = new String [] {"默认显示","按照星级标记显示"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_layout);
		// Paired with the unregister in onDestroy; the onEventMainThread methods receive responses
		// only while registered.
		EventBus.getDefault().register(this);
		initCharaters();
		// initView must run before addListener, which attaches listeners to the views it looks up.
		initView();
		addListener();
		// Cached patients are shown before the network answers; the symptom list is rebuilt from
		// the "&"-joined localPatsymptoms, e.g. "a&b" gives two entries carrying only disname.
		List<PatientListInternalResponseBean> list = DataCacheManager.getInstance(getActivity()).selectAll(PatientListInternalResponseBean.class);
		if(list!=null && !list.isEmpty()){
			for (PatientListInternalResponseBean p : list) {
				if(!TextUtils.isEmpty(p.localPatsymptoms)){
					List<PatientListInternalResponseBean1> symptoms = new ArrayList<PatientListInternalResponseBean1>();
					String [] symptomNames = p.localPatsymptoms.split("&");
					for (String s : symptomNames) {
						PatientListInternalResponseBean1 symptom = new PatientListInternalResponseBean1();
						symptom.disname = s;
						symptoms.add(symptom);
					}
					p.patsymptoms = symptoms;
				}
			}
			mList.clear();
			mList.addAll(list);
			initExpandCardData(mList);
		}
		ConfigOption c = new ConfigOption();
		// Suppresses error tips for this startup request only; the pull-to-refresh and add-patient
		// requests pass a null config.
		c.showErrorTip = false;
		((VisitMainActivity)getActivity()).mHttpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_URL+"?docuid="+VisitApp.getUserInfo().getUid(), PatientListResponseBean.class, PatientFragment.this, c);
	}
	
	/**
	 * 功	能  : 初始化ListView右边字母列表数据<br>
	 * 方	法  : initCharaters<br>
	 */
	private void initCharaters() {
		// Indices 0 to 26 give the same label sequence that initExpandCardData walks, so index
		// letters and group keys agree.
		for (int i = 0; i < 27; i++) {
			rightCharatersList.add(TextUtil.charater(i));
		}
	}
	
	/**
	 * 功	能  : 初始化组件<br>
	 * 方	法  : initView<br>
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(getString(R.string.tab_patient));
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("添加");
		right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),PatientAddActivity.class);
				startActivity(intent);
			}
		});
		
		
		//ExpandListView相关组件
		mRefreshExpandListView = (PullToRefreshExpandableListView) findViewById(R.id.cardholder_listview);
		// Only pull-down is enabled, so onPullUpToRefresh has nothing to handle.
		mRefreshExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshExpandListView.setOnRefreshListener(new MyOnRefreshListener());
		mCardExpandListView = mRefreshExpandListView.getRefreshableView();
		
		/*右边字母列表及拖动显示字母View*/
		mPopListView = (RightCharacterListView)findViewById(R.id.pop_list);
		mCharIndexTextView=(TextView)findViewById(R.id.character_index);
		//筛选textview
		filter_textview = (TextView) findViewById(R.id.filter_textview);
		//排序textview
		sort_textview = (TextView) findViewById(R.id.sort_textview);
		/*无联系人时候，显示的空页面*/
		mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.mycontacts_empty, null);
		
		/*ExpandableListView相关*/
		mCardExpandListView.setGroupIndicator(null);
		// The adapter is built over cardCharaterList and groupCardList, which are still empty here
		// and filled later by initExpandCardData.
		mAdapter = new MyContactsExpandAdapter(getActivity(), cardCharaterList, groupCardList);
		mCardExpandListView.setAdapter(mAdapter);//这里放一个空的。
		
		mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
		
		mGroupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		mGroupTitle = (TextView) mGroupTitleLayout.findViewById(R.id.group_title);
	}

	/**
	 * 功	能  : 事件监听<br>
	 * 方	法  : addListener<br>
	 */
	private void addListener() {
		mSearchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
			}
		});
		
		/*右边字母拖动ListView事件处理*/
		mPopListView.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String charater, int index) {
				// Labels with no group only show the overlay; labels with a group also scroll to
				// it.
				if(isCharaterIn(charater)) {
					/*获取要显示组的第一个元素的位置*/
					int pos = getPositionByCharater(charater)+ mCardExpandListView.getHeaderViewsCount();
					mCardExpandListView.setSelection(pos);
				}
				
				mCharIndexTextView.setText(charater);
				mCharIndexTextView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onTouchingLetterUp(String s) {
				mCharIndexTextView.setVisibility(View.GONE);
			}
		});

		//ExpandableListView相关监听
		mCardExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// Returning true consumes the click, so groups, all expanded on each rebuild, cannot
			// be collapsed.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
			    // 不允许被点击  
				return true;
			}
		});
		
		mCardExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// The click positions index straight into groupCardList because it is the
				// adapter's own data.
				PatientListInternalResponseBean patient = groupCardList.get(groupPosition).get(childPosition);
				if(patient!=null){
					Intent intent = new Intent(getActivity(), PatientDetailMainActivity.class);
					intent.putExtra("uid", patient.uid);
					intent.putExtra("bdocuid", patient.bdocuid);
					startActivity(intent);
				}
				return false;
			}
		});
		filter_textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Gathers distinct non-null disease names in order of first appearance; a toast is
				// shown instead when mList is empty or no patient has any names.
				if(!mList.isEmpty()){
					ArrayList<String> list = new ArrayList<String>();
					for (PatientListInternalResponseBean patient : mList) {
						if(patient.patsymptoms!=null){
							for (PatientListInternalResponseBean1 symptom : patient.patsymptoms) {
								String disease = symptom.disname;
								if(disease!=null && !list.contains(disease)){
									list.add(disease);
								}
							}
						}
					}
					if(list.isEmpty()){
						ToastFactory.showToast(getActivity(), "没有数据，无法筛选");
					}else{
						Intent intent = new Intent(getActivity(),PatientFilterSelectActivity.class);
						// The collected names are passed under the "diseases" key.
						intent.putStringArrayListExtra("diseases", list);
						startActivity(intent);
					}
				}else{
					ToastFactory.showToast(getActivity(), "没有数据，无法筛选");
				}
			}
		});
		sort_textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSortListDialog();
			}
		});
	}
	
	
	/**
	 * 功	能  : 根据charater判断分组是否存在<br>
	 * 方	法  : isCharaterIn<br>
	 * @param charater
	 * @备           注大写
	 * @return
	 */
	private boolean isCharaterIn(String charater) {
		boolean isIn = false;
		// posMap only has keys for groups that were non-empty in the latest rebuild.
		if(posMap.containsKey(charater)) {
			isIn = true;
		}
		return isIn;
	}
	
	/**
	 * 功	能  : 根据分组charater获取分组名第一个好友的位置<br>
	 * 方	法  : getPositionByCharater<br>
	 * @param charater
	 * @return
	 */
	private int getPositionByCharater(String charater) {
		// Returns 0 for an unknown label; the touch listener calls isCharaterIn first.
		int position = 0;
		if(posMap.containsKey(charater)) {
			position = posMap.get(charater);
		}
		return position;
	}
	

	/**
	 * Handles only successful (status 0) list responses requested by this class.
	 */
	public void onEventMainThread(PatientListResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()
				&& event.status == 0) {
			List<PatientListInternalResponseBean> list = event.data;
			// A null or empty list leaves the shown and cached data as they are.
			if(list!=null && !list.isEmpty()){
				for (PatientListInternalResponseBean p : list) {
					if(p.patsymptoms!=null && !p.patsymptoms.isEmpty()){
						StringBuilder sb = new StringBuilder();
						for (PatientListInternalResponseBean1 symptom : p.patsymptoms) {
							sb.append(symptom.disname).append("&");
						}
						// Drops the trailing separator, e.g. names "a","b" build "a&b&" and become
						// "a&b"; the non-empty check guarantees there is one to drop.
						sb.deleteCharAt(sb.length()-1);
						p.localPatsymptoms = sb.toString();
					}
				}
				
				mList.clear();
				mList.addAll(list);
				// Stores the list with localPatsymptoms, which onCreate splits back into symptom
				// entries.
				DataCacheManager.getInstance(getActivity()).insert(PatientListInternalResponseBean.class, list, true);
				initExpandCardData(mList);
			}
		}
	}
	

	
	/**
	 * Keeps each patient with at least one symptom in the selected list; the break adds a patient
	 * only once when several symptoms match.
	 */
	public void onEventMainThread(PatientSelectEvent event){
		if(event!=null && event.list!=null){
			mFilterList.clear();
			for (PatientListInternalResponseBean p : mList) {
				if(p.patsymptoms==null){
					continue;
				}
				for (PatientListInternalResponseBean1 symptom : p.patsymptoms) {
					if(event.list.contains(symptom.disname)){
						mFilterList.add(p);
						break;
					}
				}
			}
			// The disease filter always starts from mList, so it replaces a star filter and resets
			// the mode to default.
			currentSortMode = MODE_DEFAULT;
			initExpandCardData(mFilterList);
		}
	}
	

	
	private void setEmptyView(boolean isEmpty) {
		if(isEmpty) {
			mSearchLayout.setVisibility(View.GONE);
			mPopListView.setVisibility(View.GONE);
		} else {
			mSearchLayout.setVisibility(View.VISIBLE);
			mPopListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 功	能  : 初始化分组数据<br>
	 * 方	法  : initExpandCardData<br>
	 */
	@SuppressLint("DefaultLocale")
	private void initExpandCardData(List<PatientListInternalResponseBean> list) {
		if(list != null) {
			// Cleared in place because the adapter holds these same objects.
			posMap.clear();
			groupCardList.clear();
			cardCharaterList.clear();
			Map<String, List<PatientListInternalResponseBean>> map = new HashMap<String, List<PatientListInternalResponseBean>>();
			mLastGroupPosition = -1;
			
			// Both modes group the same way; they differ only in which list the caller passes in.
			switch (currentSortMode) {
			case MODE_DEFAULT://默认显示
			case MODE_MARK://按照星级标记显示
				for(PatientListInternalResponseBean patient : list) {
					
					String name = patient.name;
					if(name!=null){
						// Pinyin is computed once, lower-cased, and stored on the patient, so
						// later rebuilds reuse firstpy.
						if(TextUtils.isEmpty(patient.firstpy)){
							patient.firstpy = TextUtil.getPingYin(name).toLowerCase();
						}
						String firstCharacter = patient.firstpy.substring(0, 1);// 首字母
						//如果不是字母---需要把首字母做下特殊处理
						if(Character.isLetter(firstCharacter.charAt(0))){//如果是字母
							firstCharacter = firstCharacter.toUpperCase();
							if (map.containsKey(firstCharacter)) {
								List<PatientListInternalResponseBean> cardHolderList = map.get(firstCharacter);
								cardHolderList.add(patient);
								map.put(firstCharacter, cardHolderList);
							} else {
								List<PatientListInternalResponseBean> cardHolderList = new ArrayList<PatientListInternalResponseBean>();
								cardHolderList.add(patient);
								map.put(firstCharacter, cardHolderList);
							}
						}else{//如果首字母是特殊字符，统一由#来处理
							if (map.containsKey("#")) {
								List<PatientListInternalResponseBean> cardHolderList = map.get("#");
								cardHolderList.add(patient);
								map.put(firstCharacter, cardHolderList);
							} else {
								List<PatientListInternalResponseBean> cardHolderList = new ArrayList<PatientListInternalResponseBean>();
								cardHolderList.add(patient);
								map.put("#", cardHolderList);
							}
						}
						
					}
				}
				
				/*用于定义组位置*/
				int count = 0,valueSize = 0;
				// Groups come out in label order, not HashMap order; labels with no patients make
				// no group, and patients with a null name are never grouped.
				for(int i = 0; i < 27; i++) {
					String charater = TextUtil.charater(i);
					if(map.containsKey(charater)) {
						List<PatientListInternalResponseBean> value = map.get(charater);
						// Example: A with 3 patients and C with 2 give A=0 and C=1+3=4, since C's
						// header follows A's header and its 3 children.
						posMap.put(charater, count + valueSize);//分组的个数+分组列表子项的个数
						cardCharaterList.add(charater);
						groupCardList.add(value);
						valueSize+=value.size();
						count++;
					}
				}
				break;
			default:
				break;
			}
			
			
			// Expanding every group keeps on-screen rows in line with the flat positions in
			// posMap.
			for (int i = 0; i < cardCharaterList.size(); i++) {
				mCardExpandListView.expandGroup(i);
			}
			mPopListView.setLetters(rightCharatersList);
			
			switch (currentSortMode) {
			case MODE_DEFAULT://默认显示
			case MODE_MARK://按照星级标记显示
				mPopListView.setVisibility(View.VISIBLE);
				break;
			default:
				mPopListView.setVisibility(View.GONE);
				break;
			}
			
			// Notified only after all three structures are refilled.
			mAdapter.notifyDataSetChanged();
			mCardExpandListView.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	@Override
	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		// Status 0 shows the loading dialog; 1 and 2 close it and stop the pull-to-refresh
		// animation; other values are ignored.
		if (requestStatusEvent.requestParams.posterClass == getClass()) {
			switch (requestStatusEvent.requestStatus) {
				case 0:
					showLoadingDialog();
					break;
				case 1:
				case 2:
					closeLoadingDialog();
					if (mRefreshExpandListView != null) {
						mRefreshExpandListView.onRefreshComplete();
					}
					break;
				default:
					break;
			}
		}
	}
	/**
	 * 无网络的处理
	 */
	@Override
	public void onEventMainThread(NoNetworkEvent event) {
		// Without this the loading dialog and refresh spinner would stay up when no request is
		// sent.
		closeLoadingDialog();
		if (mRefreshExpandListView != null) {
			mRefreshExpandListView.onRefreshComplete();
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy stops further events reaching the fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * A pull-down sends the same request as onCreate but with a null config; the response arrives
	 * through onEventMainThread(PatientListResponseBean).
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			((VisitMainActivity)getActivity()).mHttpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_URL+"?docuid="+VisitApp.getUserInfo().getUid(), PatientListResponseBean.class, PatientFragment.this, null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
	}
	
	/**
	 * 当添加完一个患者，重新请求
	 * @param event
	 */
	public void onEventMainThread(AddPatientEvent event){
		((VisitMainActivity)getActivity()).mHttpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_URL+"?docuid="+VisitApp.getUserInfo().getUid(), PatientListResponseBean.class, PatientFragment.this, null);
	}
	
	
	
	
	
	
	private static final int MODE_DEFAULT = 0;
	
	private static final int MODE_MARK = 1;
	
	
	
	/**
	 * Set by the sort dialog and the disease filter and read twice in initExpandCardData.
	 */
	private int currentSortMode = MODE_DEFAULT;//默认显示
	
	
	/**
	 * @方法名称 : showSortListDialog<br>
	 * @功能 : 显示排序列表的Dialog<br>
	 */
	private void showSortListDialog(){
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(getActivity());
			builder.setItems(operateItems, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog is dismissed before the list is rebuilt.
							dialog.dismiss();
							switch (which) {
								case 0:
									// Rebuilding from the full mList also discards any disease
									// filter.
									currentSortMode = MODE_DEFAULT;
									initExpandCardData(mList);
									break;
								case 1:
									// Keeps only patients whose starflag is set, then groups them
									// like the default view.
									mFilterList.clear();
									for (PatientListInternalResponseBean p : mList) {
										if(p.starflag){
											mFilterList.add(p);
										}
									}
									currentSortMode = MODE_MARK;
									initExpandCardData(mFilterList);
									break;
								default:
									break;
								}
						}
					});
			builder.setTitle("排序");
			builder.create().show();
		} catch (Exception e) {
		}
	}
}
