/*
 * Lets the user pick one or more patients from the doctor's patient list and sends them back as a
 * PatientVisittSelectEvent. onCreate builds the views and requests the list over HTTP. The
 * response arrives through onEventMainThread and is grouped by initExpandCardData into the
 * parallel lists cardCharaterList and groupCardList, which the adapter shows. Ticks live in each
 * bean's isChecked field. mSelectList holds the same bean objects, so the list rows, the
 * select-all button and the confirm button all read and change shared state. A letter bar on the
 * right jumps to groups through posMap.
 */
package com.rennevan.visit.ui;

import android.annotation.SuppressLint;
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
import com.rennevan.visit.adapters.MyContactsExpandAdapter1;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.PatientVisittSelectEvent;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.RightCharacterListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择用户
 */
@SuppressLint("CutPasteId")
public class PatientSelectActivity extends BaseActivity {
	
	private TextView right_tv,select_all_tv;

	/**
	 * Group titles, one per group and in the same order as groupCardList. The adapter reads both
	 * lists, so they must always be cleared and filled together.
	 */
	private List<String> cardCharaterList = new ArrayList<String>();		// 组群
	private List<List<PatientListInternalResponseBean>> groupCardList = new ArrayList<List<PatientListInternalResponseBean>>();
	/**
	 * The 27 index strings from TextUtil.charater, given to the side letter bar.
	 */
	private ArrayList<String> rightCharatersList = new ArrayList<String>();		//字母list
	/**
	 * Maps a group title to its flat row in the fully expanded list, counting group header rows
	 * and child rows. It is filled only in MODE_DEFAULT.
	 */
	private Map<String, Integer> posMap = new HashMap<String, Integer>();

	private ExpandableListView mCardExpandListView;
	private RightCharacterListView mPopListView;
	private TextView mCharIndexTextView;
	private View mEmptyView;		// 无患者时显示的布局

	private LinearLayout mGroupTitleLayout;
	private TextView mGroupTitle;
	private int mGroupPosition;
	private int mChildPosition;
	private int mLastGroupPosition = -1;

	private PullToRefreshExpandableListView mRefreshExpandListView;

	private MyContactsExpandAdapter1 mAdapter;

	/**
	 * Copy of the last non-empty patient list from the server, which is what initExpandCardData
	 * groups.
	 */
	List<PatientListInternalResponseBean> mList = new ArrayList<PatientListInternalResponseBean>();
	/**
	 * Holds the same bean objects as groupCardList, so setting isChecked on an entry also changes
	 * what the list shows.
	 */
	private List<PatientListInternalResponseBean> mSelectList = new ArrayList<PatientListInternalResponseBean>();

	private String[] operateItems = new String[] { "默认显示", "按照疾病分类显示" };
	/**
	 * Picks the grouping in initExpandCardData. It starts at MODE_DEFAULT, which groups by first
	 * letter. MODE_DISEASE groups by disease name.
	 */
	private int currentSortMode = 0;
	
	private static final int MODE_DEFAULT = 0;
	private static final int MODE_DISEASE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_patient_select, "选择用户");

		// The letter list must be filled before any response can be grouped, because
		// initExpandCardData hands it to the letter bar.
		initCharaters();
		initView();
		addListener();
		//请求患者列表
		mHttpExecutor.executeGetRequest(
				APIProtocol.DOC_FM_USER_LIST_URL + "?uid=" + VisitApp.getUserInfo().getUid(), PatientListResponseBean.class, this,
				null);
	}

	private void initCharaters() {
		for (int i = 0; i < 27; i++) {
			rightCharatersList.add(TextUtil.charater(i));
		}
	}

	private void initView() {
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectList.isEmpty()) {
					ToastFactory.showToast(getApplicationContext(), "请选择病人");
				} else {
					// The event carries the live mSelectList reference, not a copy, and the screen
					// closes right after posting it.
					PatientVisittSelectEvent event = new PatientVisittSelectEvent();
					event.selectList = mSelectList;
					EventBus.getDefault().post(event);
					finish();
				}
			}
		});
		
		select_all_tv = (TextView)findViewById(R.id.select_all_tv);
		select_all_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no groups loaded, the click does nothing. Otherwise the button's own text
				// acts as the toggle state: "全部选择" means tick everything, and any other text means
				// untick everything.
				if (!groupCardList.isEmpty()) {
					if (select_all_tv.getText().toString().equals("全部选择")) {
						// Cleared first so that patients already ticked are not added twice when
						// every group is appended below.
						mSelectList.clear();
						for (List<PatientListInternalResponseBean> group : groupCardList) {
							for (PatientListInternalResponseBean child : group) {
								child.isChecked = true;
							}
							mSelectList.addAll(group);
						}
						select_all_tv.setText("全部取消");
					} else {
						for (List<PatientListInternalResponseBean> group : groupCardList) {
							for (PatientListInternalResponseBean child : group) {
								child.isChecked = false;
							}
							mSelectList.clear();
						}
						select_all_tv.setText("全部选择");
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		
		mRefreshExpandListView = (PullToRefreshExpandableListView) this.findViewById(R.id.cardholder_listview);
		mRefreshExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshExpandListView.setOnRefreshListener(new MyOnRefreshListener());
		mCardExpandListView = mRefreshExpandListView.getRefreshableView();

		mPopListView = (RightCharacterListView) this.findViewById(R.id.pop_list);
		mCharIndexTextView = (TextView) this.findViewById(R.id.character_index);

		mEmptyView = LayoutInflater.from(this).inflate(R.layout.mycontacts_empty, null);

		// No default arrow, since every group is kept expanded and group clicks are swallowed.
		mCardExpandListView.setGroupIndicator(null);
		// The adapter keeps references to the two group lists, so later code mutates them in place
		// and calls notifyDataSetChanged instead of making a new adapter.
		mAdapter = new MyContactsExpandAdapter1(this, cardCharaterList, groupCardList);
		mCardExpandListView.setAdapter(mAdapter);

		mGroupTitleLayout = (LinearLayout) this.findViewById(R.id.group_title_layout);
		mGroupTitle = (TextView) mGroupTitleLayout.findViewById(R.id.group_title);
	}

	private void addListener() {

		mPopListView.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String character, int index) {
				// Letters with no patients leave the scroll position as it is, but the letter is
				// still shown in the overlay.
				if (isCharaterIn(character)) {
					int pos = getPositionByCharater(character);
					// posMap positions count only group and child rows, so list header views are
					// added to reach the real row. For example, if group A has 3 children and
					// there is one header view, group B maps to 4 and is selected at 5.
					int showPos = pos + mCardExpandListView.getHeaderViewsCount();
					mCardExpandListView.setSelection(showPos);
				}

				mCharIndexTextView.setText(character);
				mCharIndexTextView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTouchingLetterUp(String s) {
				mCharIndexTextView.setVisibility(View.GONE);
			}

		});

		mCardExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so groups cannot be collapsed and stay as
				// expandGroup left them.
				return true;
			}

		});

		mCardExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				PatientListInternalResponseBean child = groupCardList.get(groupPosition).get(childPosition);

				if (child != null) {
						if (child.isChecked) {
							child.isChecked = false;
							// Matched by uid rather than by reference, then the loop stops at the
							// first match. It breaks right after remove, so the iterator is never
							// advanced past the removal.
							for(PatientListInternalResponseBean patient: mSelectList) {
								if(patient.uid.equals(child.uid)) {
									mSelectList.remove(patient);
									break;
								}
							}
							// The button goes back to "全部选择" once nothing is ticked, so the next
							// tap selects everything again.
							if(mSelectList.isEmpty()) {
								select_all_tv.setText("全部选择");
							}
						} else {
							child.isChecked = true;
							mSelectList.add(child);
						}
				}
				mAdapter.notifyDataSetChanged();
				return false;
			}
		});
	}

	//判断是否存在指定首字母
	private boolean isCharaterIn(String character) {
		boolean result = false;
		if (posMap.containsKey(character)) {
			result = true;
		}
		return result;
	}
	//获取指定首字母在第一个item
	private int getPositionByCharater(String character) {
		int position = 0;
		if (posMap.containsKey(character)) {
			position = posMap.get(character);
		}
		return position;
	}

	/**
	 * Events posted for other screens are ignored by comparing posterClass. A non-zero status, or
	 * a null or empty list, leaves the current grouping and selection unchanged.
	 */
	public void onEventMainThread(PatientListResponseBean event) {
		if(event != null) {
			if (event.requestParams.posterClass != this.getClass()) {
				return;
			}
			if (event.status == 0) {
				List<PatientListInternalResponseBean> lists = event.data;
				if (lists != null && !lists.isEmpty()) {
					mList.clear();
					mList.addAll(lists);
					// The new rows take the ticks of the patients selected before, by uid.
					List<PatientListInternalResponseBean> selected = new ArrayList<PatientListInternalResponseBean>();
					// Only beans from the new response are kept in mSelectList. Previously ticked
					// patients that are missing from the new response are dropped.
					for (PatientListInternalResponseBean patient : lists) {
						for (PatientListInternalResponseBean old : mSelectList) {
							if (old.uid.equals(patient.uid)) {
								patient.isChecked = true;
								selected.add(patient);
								break;
							}
						}
					}
					mSelectList.clear();
					mSelectList.addAll(selected);
					initExpandCardData(mList);
				}
			}
		}
	}

	/**
	 * 无患者时显示的布局
	 * @param isEmpty true/false
	 */
	@SuppressWarnings("unused")
	private void setEmptyView(boolean isEmpty) {
		if (isEmpty) {
			mPopListView.setVisibility(View.GONE);
		} else {
			mPopListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化患者列表
	 * @param list 患者列表
	 */
	@SuppressLint("DefaultLocale")
	private void initExpandCardData(List<PatientListInternalResponseBean> list) {
		// On an empty input, the old groups, titles and posMap stay as they are.
		if (null == list || list.isEmpty()) {
			return;
		}
		posMap.clear();
		groupCardList.clear();
		cardCharaterList.clear();

		Map<String, List<PatientListInternalResponseBean>> map = new HashMap<String, List<PatientListInternalResponseBean>>();
		// Reset on every rebuild.
		mLastGroupPosition = -1;

		switch (currentSortMode) {
		case MODE_DEFAULT:
			for (PatientListInternalResponseBean friend : list) {

				if (friend.name == null) {
					continue;
				}

				// The pinyin initial is worked out only when the server sent none, and it is then
				// stored back on the bean for later rebuilds.
				if (TextUtils.isEmpty(friend.firstpy)) {
					friend.firstpy = TextUtil.getPingYin(friend.name).toLowerCase();
				}
				String firstCharacter = friend.firstpy.substring(0, 1);
				// A name whose first character is a letter goes under its upper-case letter.
				// Anything else goes under "#".
				if (Character.isLetter(firstCharacter.charAt(0))) {
					firstCharacter = firstCharacter.toUpperCase();

					if (map.containsKey(firstCharacter)) {
						List<PatientListInternalResponseBean> friendList = map.get(firstCharacter);
						friendList.add(friend);
						map.put(firstCharacter, friendList);
					} else {
						List<PatientListInternalResponseBean> friendList = new ArrayList<PatientListInternalResponseBean>();
						friendList.add(friend);
						map.put(firstCharacter, friendList);
					}
				} else {
					if (map.containsKey("#")) {
						List<PatientListInternalResponseBean> friendList = map.get("#");
						friendList.add(friend);
						map.put(firstCharacter, friendList);
					} else {
						List<PatientListInternalResponseBean> friendList = new ArrayList<PatientListInternalResponseBean>();
						friendList.add(friend);
						map.put("#", friendList);
					}
				}
			}

			int position = 0;
			int totalCount = 0;
			// Groups are added in TextUtil.charater order, and only keys equal to one of those 27
			// strings become groups. posMap stores totalCount + position, which is the children
			// before the group plus its group headers. For example, with groups A of 3 and B of 2,
			// A maps to 0 and B maps to 3 + 1 = 4.
			for (int i = 0; i < 27; i++) {
				String characterChar = TextUtil.charater(i);
				if (map.containsKey(characterChar)) {
					List<PatientListInternalResponseBean> characterCardHolderList = map.get(characterChar);
					posMap.put(characterChar, totalCount + position);
					cardCharaterList.add(characterChar);
					groupCardList.add(characterCardHolderList);
					totalCount += characterCardHolderList.size();
					position++;
				}
			}
			break;

		case MODE_DISEASE:
			for (PatientListInternalResponseBean friend : list) {

				// Patients without a disease name are left out in this mode.
				if (friend.disname == null) {
					continue;
				}

				if (map.containsKey(friend.disname)) {
					List<PatientListInternalResponseBean> friendList = map.get(friend.disname);
					friendList.add(friend);
					map.put(friend.disname, friendList);
				} else {
					List<PatientListInternalResponseBean> friendList = new ArrayList<PatientListInternalResponseBean>();
					friendList.add(friend);
					map.put(friend.disname, friendList);
				}
			}
			// Groups follow HashMap key order, not alphabetical order. posMap is left empty, so
			// letter touches never scroll here.
			for (String disname : map.keySet()) {
				cardCharaterList.add(disname);
				groupCardList.add(map.get(disname));
			}
			break;
		}

		// 数据更新后展开全部分组
		for (int i = 0; i < cardCharaterList.size(); i++) {
			mCardExpandListView.expandGroup(i);
		}

		mPopListView.setLetters(rightCharatersList);
		// The letter bar is hidden when grouping by disease, since there are no letter positions
		// then.
		mPopListView.setVisibility(currentSortMode == MODE_DEFAULT ? View.VISIBLE : View.GONE);
		
		mAdapter.notifyDataSetChanged();
		mCardExpandListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onEventMainThread(RequestStatusEvent event) {
		if (event.requestParams.posterClass != this.getClass()) {
			return;
		}
		// Status 0 shows the loading dialog. Statuses 1 and 2 close it and end any pull-to-refresh
		// animation.
		switch (event.requestStatus) {
		case 0:
			showLoadingDialog();
			break;
		case 1:
		case 2:
			closeLoadingDialog();
			if(mRefreshExpandListView != null) {
				mRefreshExpandListView.onRefreshComplete();
			}
			break;
		}
	}
	
	@Override
	public void onEventMainThread(NoNetworkEvent event) {
		// Runs for every no-network event with no posterClass check, and stops the dialog and
		// refresh spinner so the list stays usable.
		closeLoadingDialog();
		if(mRefreshExpandListView != null) {
			mRefreshExpandListView.onRefreshComplete();
		}
	}
	
	/**
	 * Pulling down re-sends the same request as onCreate. The response handler then keeps the
	 * current ticks by uid.
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			//请求患者列表
			mHttpExecutor.executeGetRequest(
					APIProtocol.DOC_FM_USER_LIST_URL + "?uid=" + VisitApp.getUserInfo().getUid(), PatientListResponseBean.class, PatientSelectActivity.this,
					null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			
		}
	}
}
