/*
 * Lets the user pick a search type (1, 2 or 3), enter or tap a keyword, and open
 * SearchResultNewActivity with that keyword and type. The type comes from the launching intent's
 * "type" extra. When that extra is absent, it comes from a popup list instead, whose selection
 * goes through setSelect so the label, hot-word rows, history and hint all change together.
 * mSelectType is the shared state: it picks the hot-word list, filters the history kept by
 * SearchDao and is sent on as SEARCH_TYPE. The keyboard search action, the result row, the search
 * icon, hot words and history rows each store the keyword in temp and then call jumpToActivity.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lordanix.pet.adapter.OrderSelectListAdapter;
import com.lordanix.pet.model.OrderTypeBean;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.SearchDao;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements HttpTaskListener, OnEditorActionListener {
	public final String LOG_TAG = "SearchActivity";
	// 搜索热词
	public static final int SEARCH_HOT_WORD = 1;
	private LinearLayout mHotWordsLayout , mHistoryLayout , mHistoryContentLayout;
	private LinearLayout mNormalLayout , mInputLayout;
	private TextView mInputShowLbl;
	private EditText mInputView;
	/**
	 * Current search type: 1 when no type extra is given, 1 to 3 for the matching extras, and left
	 * at 0 when the extra is some other non-empty string.
	 */
	private int mSelectType;
	// 热门搜索词
	private List<String> mHotWordsList , mHotGoodWordsList , mHotShopWordsList , mHotCoupWordsList;
	private SearchDao mSearchDao;

	public List<OrderTypeBean> mOrderSelectList;
	public OrderSelectListAdapter mAdapter;
	private PopupWindow pop;
	private TextView searchTypeButton;
	/**
	 * Last text put in mInputShowLbl; setStatus rewrites its trailing type word when the type
	 * changes.
	 */
	private String searchLabel;
	private String type;
	/**
	 * Keyword for jumpToActivity; each trigger writes it right before calling it.
	 */
	private String temp;
	/**
	 * Marks only the tapped popup row as selected and applies type position + 1. Tapping the row
	 * that is already selected just closes the popup, so setSelect is not run again.
	 */
	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String typeName = mOrderSelectList.get(position).getName();
			for (int i = 0; i < mOrderSelectList.size(); i++) {
				OrderTypeBean type = mOrderSelectList.get(i);
				if (i == position) {
					if (type.isSelect()) {
						pop.dismiss();
						return;
					}
					type.setSelect(true);
				} else {
					type.setSelect(false);
				}
			}
			searchTypeButton.setText(typeName);
			// Positions 0 to 2 map to types 1 to 3, matching the order in which popUp adds the
			// three beans.
			setSelect(position + 1);
			pop.dismiss();
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main_layout);
		// initViews must run first: popUp inside it reads mSelectType, and showSearchHistory in
		// initData uses the views found there.
		initViews();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the history on each return, so keywords recorded by jumpToActivity show up. On
		// first start this repeats the list built in initData.
		showSearchHistory();
	}

	private void initViews() {
		findViewById(R.id.image_new).setOnClickListener(this);
		mHotWordsLayout = (LinearLayout) findViewById(R.id.search_main_hot_words_layout);
		mHistoryLayout = (LinearLayout) findViewById(R.id.search_main_search_history_layout);
		mHistoryContentLayout = (LinearLayout) findViewById(R.id.search_main_search_history_content);
		mNormalLayout = (LinearLayout) findViewById(R.id.search_main_input_null);
		mInputLayout = (LinearLayout) findViewById(R.id.search_main_input_sth);
		mInputShowLbl = (TextView) findViewById(R.id.search_main_input_show_lbl);
		searchTypeButton = (TextView)findViewById(R.id.search_main_text);
		mInputView = (EditText) findViewById(R.id.search_edit);

		mInputView.setOnEditorActionListener(this);
		mInputView.setFocusable(true);
		mInputView.requestFocus();
		mInputView.addTextChangedListener(watcher);
		mInputView.setHint(R.string.search_main_good_hint);
		mNormalLayout.setVisibility(View.VISIBLE);
		mInputLayout.setVisibility(View.GONE);
		// A non-empty type extra fixes the search type: the type button is hidden, and onClick
		// will not open the popup because it checks the same field.
		type = getIntent().getStringExtra("type");
		if(TextUtils.isEmpty(type)) {
			mSelectType = SEARCH_HOT_WORD;
		}else {
			if("1".equals(type)) {
				mSelectType = 1;
			}else if ("2".equals(type)) {
				mSelectType = 2;
			}else if ("3".equals(type)) {
				mSelectType = 3;
			}
			setSearchHint(mSelectType);
			findViewById(R.id.view).setVisibility(View.VISIBLE);
			searchTypeButton.setVisibility(View.GONE);
		}
		findViewById(R.id.search_main_lb2).setOnClickListener(this);
		findViewById(R.id.search_main_cancel_lbl).setOnClickListener(this);
		findViewById(R.id.search_main_search_history_clear).setOnClickListener(this);
		findViewById(R.id.search_main_input_result).setOnClickListener(this);
		// Must follow the type parsing above, since popUp preselects the row for mSelectType.
		popUp();
	}

	private void initData() {
		// The DAO has to exist before showSearchHistory queries it.
		mSearchDao = new SearchDao(this);
		mHotGoodWordsList = new ArrayList<String>();
		mHotShopWordsList = new ArrayList<String>();
		mHotCoupWordsList = new ArrayList<String>();
		showSearchHistory();
	}

	/**
	 * Sends the hot-word request asynchronously; the reply comes back to onSuccess under task id
	 * SEARCH_HOT_WORD. The region is the areacodeMall setting with a fixed default, and the stored
	 * SID is sent as well. Any exception while building the request is routed to onException.
	 */
	private void doHotTask() {
		HttpTask task = new HttpTask(this , SEARCH_HOT_WORD , this);
		JSONObject json = new JSONObject();
		try {
			json.put("VERSION", Util.getVersionName());
			json.put("regionCode" , setting.getString("areacodeMall", "320500"));
			String kw = Util.getVerifyString();
			String sid = PreferenceUtil.getValue(this, Constants.PREFERENCES_NAME ,"SID", "");
			task.execute(Constants.GET_HOT_WORD, json.toString() , kw,sid);
		}catch (Exception e) {
			LogUtil.e(LOG_TAG, "onsucess", e);
			onException(SEARCH_HOT_WORD);
		}
	}

	@Override
	public void onSuccess(int taskId, String result) {
		// Ignores replies that arrive once the activity is finishing, so a closing screen's views
		// are not touched.
		if (!isFinishing()) {
			switch (taskId) {
			case SEARCH_HOT_WORD:
				try {
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.optString("flag", "-1");
					// Only flag "00-00" counts as success. Any other value, or a missing flag
					// (read as "-1"), leaves the lists as they were and shows no message.
					if ("00-00".equals(flag)) {
						// Clearing before the refill makes a repeated reply replace the words
						// instead of appending to them.
						mHotGoodWordsList.clear();
						mHotShopWordsList.clear();
						mHotCoupWordsList.clear();
						JSONObject json = jsonObject.optJSONObject("data");
						// SP fills the type-1 list, SH fills the list initHotList uses for type 2,
						// and YHQ fills the list used for any other type.
						JSONArray array1 = json.optJSONArray("SP");
						for(int i = 0 ; i < array1.length() ; i++) {
							mHotGoodWordsList.add(String.valueOf(array1.get(i)));
						}
						JSONArray array2 = json.optJSONArray("SH");
						for(int i = 0 ; i < array2.length() ; i++) {
							mHotShopWordsList.add(String.valueOf(array2.get(i)));
						}
						JSONArray array3 = json.optJSONArray("YHQ");
						for(int i = 0 ; i < array3.length() ; i++) {
							mHotCoupWordsList.add(String.valueOf(array3.get(i)));
						}
						// Redraws only the current type; the other lists are kept for when
						// setSelect switches type.
						initHotList(mSelectType);
					}
				}catch (Exception e) {
					LogUtil.e(LOG_TAG, "onsucess", e);
					// Parse failures are reported with the same toast as network failures.
					onException(taskId);
				}
				break;
			}
		}
	}

	@Override
	public void onException(int taskId) {
		if (!isFinishing()) {
			showToast("网络错误");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_main_lb2:
			if(TextUtils.isEmpty(type)) {
				pop.showAsDropDown(findViewById(R.id.search_head));
			}
			break;
		case R.id.search_main_cancel_lbl:
			finish();
			break;
		case R.id.image_new:
			temp = mInputView.getText().toString().trim();
			jumpToActivity();
			break;
		case R.id.search_main_search_history_clear:
			// Clears history without passing a type, unlike getHistory and updateHistory, then
			// hides the section without rebuilding it.
			mSearchDao.delAllInfo();
			mHistoryLayout.setVisibility(View.GONE);
			break;
		case R.id.search_main_input_result:
			temp = mInputView.getText().toString().trim();
			jumpToActivity();
			break;
		}
	}

	/**
	 * An empty keyword only shows a toast. Otherwise the keyword is saved under the current type
	 * before the result screen opens, so onResume lists it on return. KEYWORD and SEARCH_TYPE are
	 * the extras SearchResultNewActivity reads.
	 */
	private void jumpToActivity() {
		if (Util.isNotEmpty(temp)) {
			mSearchDao.updateHistory(temp , String.valueOf(mSelectType));
			Intent intent = new Intent(SearchActivity.this,SearchResultNewActivity.class);
			intent.putExtra("SEARCH_TYPE", String.valueOf(mSelectType));
			intent.putExtra("KEYWORD", temp);
			startActivity(intent);
		} else {
			showToast("搜索词不能为空");
		}
	}

	/**
	 * mSelectType is assigned first because setStatus and showSearchHistory read it. resetItem
	 * syncs the popup rows using index type - 1, then the hot words, history and hint follow the
	 * new type.
	 */
	private void setSelect(int type) {
		mSelectType = type;
		resetItem(type - 1);
		setStatus();
		initHotList(type);
		showSearchHistory();
		setSearchHint(type);
	}
	/**
	 * Values outside 1 to 3 leave both the hint and the button text unchanged.
	 */
	private void setSearchHint(int type) {
		if(type == 1) {
			mInputView.setHint(R.string.search_main_good_hint);
			searchTypeButton.setText("商品");
		}else if(type == 2){
			mInputView.setHint(R.string.search_main_service_hint);
			searchTypeButton.setText("服务");
		}else if (type == 3) {
			mInputView.setHint(R.string.search_main_shop_hint);
			searchTypeButton.setText("商户");
		}
	}

	/**
	 * Selects only the row at index item and redraws the list; an index outside the list leaves no
	 * row selected.
	 */
	private void resetItem(int item) {
		int count = mAdapter.getList().size();
		for (int i = 0; i < count; i++) {
			OrderTypeBean bean = mAdapter.getList().get(i);
			if(i == item) {
				bean.setSelect(true);
			}else {
				bean.setSelect(false);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * Any text hides the idle panel (hot words and history) and shows the "search all" row,
	 * labelled with the typed text in quotes plus the current type's word. Clearing the field
	 * brings the idle panel back.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (s.length() > 0) {
				if (!mInputLayout.isShown()) {
					mNormalLayout.setVisibility(View.GONE);
					mInputLayout.setVisibility(View.VISIBLE);
				}
				if (mSelectType == SEARCH_HOT_WORD) {
					searchLabel = "查找全部\"" + s + "\"商品";
				} else if (mSelectType == 2) {
					searchLabel = "查找全部\"" + s + "\"服务";
				} else if (mSelectType == 3) {
					searchLabel = "查找全部\"" + s + "\"商户";
				}
				mInputShowLbl.setText(searchLabel);

			} else {
				mNormalLayout.setVisibility(View.VISIBLE);
				mInputLayout.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Replaces only what follows the last quote mark. Example: label 查找全部"cat"商品 with new type 3
	 * keeps 查找全部"cat and appends "商户, giving 查找全部"cat"商户. Does nothing before the first keystroke,
	 * while searchLabel is still null.
	 */
	private void setStatus() {
		if (!TextUtils.isEmpty(searchLabel)) {
			int next = searchLabel.lastIndexOf("\"");
			if (mSelectType == SEARCH_HOT_WORD) {
				searchLabel = searchLabel.substring(0, next) + "\"商品";
			} else if (2 == mSelectType) {
				searchLabel = searchLabel.substring(0, next) + "\"服务";
			}else if(3 == mSelectType){
				searchLabel = searchLabel.substring(0, next) + "\"商户";
			}

			mInputShowLbl.setText(searchLabel);
		}
	}

	/**
	 * Because mHotWordsList aliases a per-type list, onSuccess refilling that list is seen through
	 * it. Type 1 uses the SP words, type 2 the SH words and any other type the YHQ words.
	 */
	private void initHotList(int type) {
		if (mHotWordsList == null) {
			mHotWordsList = new ArrayList<String>();
		}
		if (type == SEARCH_HOT_WORD) {
			mHotWordsList = mHotGoodWordsList;
		}else if (type == 2) {
			mHotWordsList = mHotShopWordsList;
		}else {
			mHotWordsList = mHotCoupWordsList;
		}
		setUpHotWordsView();
	}

	/**
	 * 展示热点词布局，需要折叠时门店热词布局就多一级
	 */
	private void setUpHotWordsView() {
		mHotWordsLayout.removeAllViews();
		if (mHotWordsList.size() > 0) {
			List<LinearLayout> breakList = new ArrayList<LinearLayout>();
			// 最大长度
			int screenWidth = Util.getWidth(this) - 50;
			mHotWordsLayout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(this);
			float curWidth = 0;
			int row = 0;

			for (int i = 0; i < mHotWordsList.size(); i++) {

				// The first row is created up front; later rows are created only when a word
				// overflows the current one.
				if (i == 0) {
					LinearLayout ll = new LinearLayout(this);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					lp.topMargin = 6;
					lp.bottomMargin = 3;
					ll.setLayoutParams(lp);
					breakList.add(0, ll);
				}

				View view = inflater.inflate(R.layout.search_main_hot_words_item,
						null);

				final TextView tv = (TextView) view
						.findViewById(R.id.search_main_hot_words_item_lbl);
				tv.setText(mHotWordsList.get(i));

				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						temp = tv.getText().toString().trim();
						jumpToActivity();
					}
				});

				TextPaint paint = tv.getPaint();
				float len = paint.measureText(mHotWordsList.get(i))
						+ tv.getPaddingLeft() + tv.getPaddingRight()
						+ Util.dip2px(this ,10);

				curWidth += len;
				// Example: with a limit of 900 (budget minus 10dp) and words measuring 400, 400
				// and 300, the first two total 800 and share row 0. Adding the third gives 1100,
				// so it starts row 1 with curWidth reset to 300. A word wider than the limit still
				// gets its own row; if it is the first word, row 0 is left empty.
				if (curWidth < (screenWidth - Util.dip2px(this, 10))) {
					breakList.get(row).addView(view);
				} else {
					curWidth = len;
					row++;
					LinearLayout ll = new LinearLayout(this);
					LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					lp.topMargin = 18;
					lp.bottomMargin = 3;
					ll.setLayoutParams(lp);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					ll.addView(view);
					breakList.add(row, ll);
				}
			}

			// Rows are attached to the layout only after every word has been placed.
			for (int j = 0; j < breakList.size(); j++) {
				mHotWordsLayout.addView(breakList.get(j));
			}

		} else {
			mHotWordsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the history for the current type from the DAO on each call, removing old rows
	 * first. A null or empty result hides the whole section, and each row searches its own text
	 * when tapped.
	 */
	private void showSearchHistory() {
		List<String> historyList = mSearchDao.getHistory(String.valueOf(mSelectType));
		mHistoryContentLayout.removeAllViews();
		if (historyList != null && historyList.size() > 0) {
			mHistoryLayout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < historyList.size(); i++) {
				View view = inflater.inflate(R.layout.search_history_item_layout,
						null);
				view.findViewById(R.id.search_main_history_item)
						.setOnClickListener(SearchActivity.this);
				final TextView tv = (TextView) view
						.findViewById(R.id.search_main_history_item_lbl);
				tv.setText(historyList.get(i));
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						temp = tv.getText().toString().trim();
						jumpToActivity();
					}
				});
				// Every history row gets a fixed height of 40dp.
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						Util.dip2px(this,40));
				view.setLayoutParams(lp);
				mHistoryContentLayout.addView(view);
			}
		} else {
			mHistoryLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Builds the type popup once, with rows in type order 1 to 3. The row for mSelectType is
	 * preselected and its name is put on the type button; type 0 leaves every row unselected. The
	 * window is focusable and can be closed by touching outside it.
	 */
	private void popUp() {
		View view = LayoutInflater.from(this).inflate(R.layout.search_pop_view,
				null);
		ListView tempList = (ListView) view.findViewById(R.id.order_select_list);
		tempList.setVerticalScrollBarEnabled(true);
		mOrderSelectList = new ArrayList<OrderTypeBean>();
		OrderTypeBean bean1 = new OrderTypeBean("1", "商品");
		OrderTypeBean bean2 = new OrderTypeBean("2", "服务");
		OrderTypeBean bean3 = new OrderTypeBean("3", "商户");
		if(mSelectType ==1) {
			bean1.setSelect(true);
			searchTypeButton.setText(bean1.getName());
		}else if (mSelectType == 2) {
			bean2.setSelect(true);
			searchTypeButton.setText(bean2.getName());
		}else if (mSelectType ==3) {
			bean3.setSelect(true);
			searchTypeButton.setText(bean3.getName());
		}
		mOrderSelectList.add(bean1);
		mOrderSelectList.add(bean2);
		mOrderSelectList.add(bean3);
		mAdapter = new OrderSelectListAdapter(this, mOrderSelectList);
		tempList.setAdapter(mAdapter);
		tempList.setOnItemClickListener(itemClick);
		pop = new PopupWindow(view, Util.dip2px(this,110), Util.dip2px(this,160),
				false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

	}

	/**
	 * Only the keyboard search action starts a search. Returning false leaves the event
	 * unconsumed, so the default editor handling still runs.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEARCH:
			temp = mInputView.getText().toString().trim();
			jumpToActivity();
			break;

		default:
			break;
		}
		return false;
	}
}
