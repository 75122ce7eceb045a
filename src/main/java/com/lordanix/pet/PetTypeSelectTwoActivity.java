/*
 * Lets the user pick a pet breed for the "type" extra, where "dog" selects dog breeds and any
 * other value selects the other list. Breed data comes from a per-type file when it was already
 * fetched today, and otherwise from the server, which then refreshes that file. Names are turned
 * into models with a sort letter, grouped by letter into sortList and shown in an animated
 * expandable list with a letter sidebar and a floating group header that tracks scrolling.
 * sortList is shared by the adapter, the scroll logic and the child click. The expand and collapse
 * listeners keep ids, count_expand and the_group_expand_position, which onScroll reads. A chosen
 * breed's name and breedId go back on the launching intent with result code 1 for dog and 2
 * otherwise.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.PetTypeSelectListAdapter;
import com.lordanix.pet.model.OutputBreedListView;
import com.lordanix.pet.model.PetBreed;
import com.lordanix.pet.model.PetTypeModel;
import com.lordanix.pet.model.PetTypeSelectSortModel;
import com.lordanix.pet.util.CharacterParser;
import com.lordanix.pet.util.FileCache;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.MainActivityJsonUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.AnimatedExpandableListView;
import com.lordanix.pet.widget.SideBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宠物品种选择
 */
@SuppressWarnings({ "deprecation", "rawtypes" })
public class PetTypeSelectTwoActivity extends BaseActivity implements
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener, View.OnClickListener,
		ExpandableListView.OnGroupCollapseListener, HttpTaskListener {

	private static final String LOG_TAG = "PetTypeSelectTwoActivity";

	// Task id passed to HttpTask in requestPetType and matched in onSuccess and onException.
	private final static int TASKSAVEMESSAGE = 0;

	private PetTypeSelectListAdapter mAdapter;
	private FrameLayout view_flotage;
	private FrameLayout mDataShowView;
	private TextView mTopItem;
	private AnimatedExpandableListView mCityListView;
	// Pixel height of a group row, measured in onScroll from the top row of the list. It stays 0
	// until a group row has been at the top, and onScroll does nothing more until then.
	private int indicatorGroupHeight;
	private SideBar sideBar;
	private TextView dialog;
	private List<String> mSortList;
	private CharacterParser characterParser;
	private String type;
	// Result code for a dog selection. The return button and the back key also use it, whatever
	// the type.
	private final int RESULT_CODE_DOG = 1;
	private final int RESULT_CODE_CAT = 2;
	private Boolean hasRequest;
	private HttpTask requestHttpTask;//请求对象
	private MainActivityJsonUtil mJsonUtil;//json解析和存取类
	private List<PetTypeModel> petList;
	private List<PetBreed> petBreeds;
	// One entry per first letter, each holding its breeds in sorted order. Rebuilt by getData and
	// indexed by group position everywhere else.
	private List<PetTypeSelectSortModel> sortList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pet_type_select_two_layout_new);
		setHeadTitle("品种选择");
	    type = getIntent().getStringExtra("type");
		
		initViews();
		
		initData();
	}
	
	private void initViews(){
		
		mCityListView = (AnimatedExpandableListView) findViewById(R.id.elvTheatre);
		view_flotage = (FrameLayout) findViewById(R.id.topGroup);
		mTopItem = (TextView) findViewById(R.id.tvFilmitemTitle);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.b = new String[] { "A","B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
				"N", "P", "Q", "R", "S", "T","W", "X","Y","Z" };
		sideBar.setTextView(dialog);
		
		mDataShowView = (FrameLayout) findViewById(R.id.flElvTheatre);
		
		findViewById(R.id.btn_return).setOnClickListener(this);
		view_flotage.setOnClickListener(this);
		
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (mAdapter == null) {
					return;
				}
				// A touched letter is mapped to its group through the adapter. -1 means no breed
				// starts with that letter, so the list stays where it is.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mCityListView.setSelectedGroup(position);
				}
			}
		});
		
		// 代码设置listView的headView为一个空的view
		View v = new View(this);
		// Adds an empty header row as list position 0, so a firstVisibleItem of 0 in onScroll
		// means the top of the list is showing.
		mCityListView.addHeaderView(v);
		mCityListView.setGroupIndicator(null);
		mCityListView.setOnGroupExpandListener(this);
		mCityListView.setOnGroupClickListener(this);
		mCityListView.setOnChildClickListener(this);
		mCityListView.setOnScrollListener(this);
		mCityListView.setOnGroupCollapseListener(this);
		
		view_flotage.setOnClickListener(this);
		
		petBreeds = new ArrayList<PetBreed>();
		mJsonUtil = MainActivityJsonUtil.getInstance(PetTypeSelectTwoActivity.this);//初始化json解析类
	}
	
	private void initData(){
		
		// Today's date in this pattern is compared with the stamp that onSuccess stores after a
		// successful fetch. A match means the cached file is from today.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date curDate = new Date(System.currentTimeMillis());
		String currentTime = formatter.format(curDate);
		
		// Any type other than "dog" is checked against the cat stamp.
		if("dog".equals(type)){
			if (!Util.isEmpty(Util.requestPetTypeDogTime)) {
				if(currentTime.equals(Util.requestPetTypeDogTime)){
					getJsonFromLocal(type);
				}else{
					requestPetType();
				}
			}else{
				requestPetType();
			}
		}else{
			if (!Util.isEmpty(Util.requestPetTypeCatTime)) {
				if(currentTime.equals(Util.requestPetTypeCatTime)){
					getJsonFromLocal(type);
				}else{
					requestPetType();
				}
			}else{
				requestPetType();
			}
		}
	}
	
	/**
	 * 请求服务器网络获取宠物品种数据
	 */
	private void requestPetType() {
		//输入类
		PetBreed vo = new PetBreed();
		if (("dog").equals(type)) {
			// The parent id sent to the server is "2" for dog and "1" for any other type.
			vo.setParentId("2");
		} else {
			vo.setParentId("1");
		}
		if (requestHttpTask != null) {
			// A request still running is cancelled, so at most one task can report back to this
			// activity.
			requestHttpTask.cancel(true);
		}
		requestHttpTask = new HttpTask(PetTypeSelectTwoActivity.this,
				0, PetTypeSelectTwoActivity.this);
		showInfoProgressDialog();
		requestHttpTask.execute(Constants.PET_BREEDS, vo.toString());
	}
	
	@SuppressWarnings("deprecation")
	private void getJsonFromLocal(String type){
		String json = "";
		String path = getFilesDir().getPath();
		
		String petName = "";
		File city_json = null;;
		
		if("dog".equals(type)){
			// Both branches build the same name, for example "pet_dog_json" for dog. onSuccess
			// writes files under these names for dog and cat.
			petName = "pet_" + type +"_json";
		}else{
			petName = "pet_" + type +"_json";
		}
		
		try {
			city_json = new File(path + "/" + petName);
			if (city_json.exists()) {
				json = mJsonUtil.getJsonFromFile(petName);
			} else {
				requestPetType();
			}
			
		} catch (Exception e) {
			Log.e(LOG_TAG, "getJsonFromLocal", e);
		}
		
		if (!Util.isEmpty(json)) {
			// A leading byte order mark is removed before parsing, because JSONObject would reject
			// it.
			if (json.startsWith("\uFEFF")) {
				json = json.substring(1);
			}

			try {
				JSONObject dataJson = new JSONObject(json);

				// 将json转化为实体类
				OutputBreedListView vo = JSON.parseObject(dataJson.toString(), OutputBreedListView.class);
				String flag = vo.getFlag();

				if (vo != null) {
					// Only the "00-00" flag loads the breeds. Any other flag shows the message
					// carried in the reply.
					if (("00-00").equals(flag)) {
						petBreeds.addAll(vo.getDatas());

						initDogTempDataNew();
						
					}else {
						showToast(vo.getMsg());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				requestPetType();
			}
		}else{
			LogUtil.e(LOG_TAG,"getJsonFromLocal_this json file is empty!");
			requestPetType();
		}
	}
	
	private void initDogTempData(){
		
		characterParser = CharacterParser.getInstance();
		
		String str;
		if (("dog").equals(type)) {
			str = "{\"data\":[{\"name\":\"寻血猎犬\"},{\"name\":\"西施犬\"},{\"name\":\"雪纳瑞\"},{\"name\":\"约克夏梗\"},{\"name\":\"英国斗牛犬\"},{\"name\":\"银狐犬\"},{\"name\":\"英国可卡\"},{\"name\":\"藏獒\"},{\"name\":\"中华田园犬\"},{\"name\":\"a犬1\"},{\"name\":\"a犬2\"},{\"name\":\"啊犬1\"}"
					+ ",{\"name\":\"b犬1\"},{\"name\":\"不犬2\"},{\"name\":\"c犬\"},{\"name\":\"才犬\"},{\"name\":\"d犬\"},{\"name\":\"的犬\"},{\"name\":\"e犬\"},{\"name\":\"额犬\"},{\"name\":\"f犬\"},{\"name\":\"发犬\"},{\"name\":\"g犬\"},{\"name\":\"个犬\"}"
					+ ",{\"name\":\"好犬\"},{\"name\":\"和犬\"},{\"name\":\"就犬\"},{\"name\":\"加犬\"},{\"name\":\"看犬\"}]}";
		}else {
			str = "{\"data\":[{\"name\":\"啊猫\"},{\"name\":\"阿猫\"},{\"name\":\"吧猫\"},{\"name\":\"包猫\"},{\"name\":\"擦猫\"},{\"name\":\"拆猫\"},{\"name\":\"的猫\"}"
					+ ",{\"name\":\"电猫\"},{\"name\":\"额猫\"},{\"name\":\"饿猫\"},{\"name\":\"发猫\"},{\"name\":\"烦猫\"},{\"name\":\"个猫\"}"
					+ ",{\"name\":\"公猫\"},{\"name\":\"和猫\"},{\"name\":\"画猫\"},{\"name\":\"就猫\"},{\"name\":\"加猫\"},{\"name\":\"和猫\"}"
					+ ",{\"name\":\"画猫\"}]}";
		}
		
		petList = new ArrayList<PetTypeModel>();
		
		try {
			JSONObject json = new JSONObject(str);
			
			JSONArray array = json.optJSONArray("data");
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject tempm = array.optJSONObject(i);
				PetTypeModel model = new PetTypeModel();
				model.setName(tempm.optString("name"));
				model.setImg(tempm.optString("img"));
				
				//汉字转换成拼音 
				String[] str_tem = characterParser.getSelling(model.getName());
				model.setFirstLetters(str_tem[0]);
				model.setSmallStr(str_tem[1]);
				
				String sortString = str_tem[0].substring(0, 1);
		  	  
				model.setSortLetter(sortString);
				
				petList.add(model);
			}
		} catch (Exception e) {
		}
		
		//数据初始逻辑实现
		getData();
		
		// 通过根据首字母排序后获取sideBar中的排序的索引
		getSortList();
		
		// 设置右侧SideBar触摸监听
		sideBar.setSortList(mSortList);
		sideBar.invalidate();
		
		//将排序后的数据以适配器方式展现到列表中
		mAdapter = new PetTypeSelectListAdapter(this,sortList);
		mCityListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		expandAll();
	}
	
	/**
	 * 根据首字母排序后获取sideBar中的排序的索引
	 */
	private void getSortList(){
		
		if (mSortList == null) {
			mSortList = new ArrayList<String>();
		} 
		// The same list object is reused and refilled with one upper-case letter per group, in
		// group order, so the sidebar's index i matches group i.
		mSortList.clear();
		for (int i = 0; i < sortList.size(); i++) {
			String sort = sortList.get(i).getSortLetters().toUpperCase();
				mSortList.add(sort);
		}
	}
	
	/**
	 * 为ListView填充数据
	 */
	private void getData(){

		sortList = new ArrayList<PetTypeSelectSortModel>();
		//处理首字母转换及排列逻辑
		AToZComparator aToZComparator = new AToZComparator();
		// The sort must run first: the grouping below only merges neighbouring entries that share
		// a letter.
		Collections.sort(petList, aToZComparator);
		List<Integer> positionList = new ArrayList<Integer>();
		// Records the index where each run of equal sort letters starts, ignoring case. For
		// example, letters a,a,b,c,c give start indices 0,2,3.
		for (int i = 0; i < petList.size(); i++) {
			String sortString = petList.get(i).getSortLetter();
			if (i==0) {
				positionList.add(i);
			}else{
				String sortString2 = petList.get(i - 1) .getSortLetter();
				if (!sortString.equalsIgnoreCase(sortString2)) {
					positionList.add(i);
				}
			}
		}
		
		for (int j = 0;j < positionList.size();j++) {	
			int tempInt = positionList.get(j);
			PetTypeSelectSortModel sortModel = new PetTypeSelectSortModel();
			List<PetTypeModel> listStr = new ArrayList<PetTypeModel>();
			String sortString3 = petList.get(positionList.get(j))
					.getSortLetter().toUpperCase();

				sortModel.setName(sortString3);
				sortModel.setSortLetters(sortString3);
			// A group takes the entries from its start up to the next group's start. With starts
			// 0,2,3 that gives A = 0..1 and B = 2. The last group gets no entries here because it
			// has no next start.
			for (int m = tempInt; j + 1 < positionList.size()&& m < positionList.get(j + 1); m++) {
				listStr.add(petList.get(m));
			}
			// The last group takes everything from its start to the end of the list, so C = 3..4
			// in the example. An empty petList gives no starts and an empty sortList.
			if (tempInt == positionList.get(positionList.size()-1)) {
				for (int n = tempInt; n < petList.size(); n++) {
					listStr.add(petList.get(n));
				}
			}
			sortModel.setmChild(listStr);
			sortList.add(sortModel);
		}
	}
	/**
	 * 展开分组
	 */
	private void expandAll() {
		// Expands every group, from the last to the first. Each expansion fires onGroupExpand, so
		// afterwards ids holds all groups and the last recorded position is the one for index 0.
		for (int i = mAdapter.getGroupCount() - 1; i >= 0; i--) {
			mCityListView.expandGroup((int)mAdapter.getGroupId(i));
		}
	}

	/**
	 * ExpandableListView 滚动的时候调用此方法，滚动的高度
	 * 
	 * @return
	 */
	private int getHeight() {
		int showHeight = indicatorGroupHeight;
		// Looks at the row right under the floating header. If it belongs to another group, its
		// top is returned so onScroll can push the header up. Otherwise the full height is
		// returned.
		int nEndPos = mCityListView.pointToPosition(0, indicatorGroupHeight);
		if (nEndPos != AdapterView.INVALID_POSITION) {
			long pos = mCityListView.getExpandableListPosition(nEndPos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			if (groupPos != the_group_expand_position){
					View viewNext = mCityListView.getChildAt(nEndPos
							- mCityListView.getFirstVisiblePosition());
					// Example: with a 40 px header and the next group's row at top 25, this
					// returns 25. onScroll then sets topMargin to -15 and the floating header
					// moves up 15 px.
					showHeight = viewNext.getTop();
			}
				
		}
		return showHeight;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			// The empty values go on the intent this activity was started with, and the result
			// code is 1 whatever the type.
			Intent intent = getIntent();
			intent.putExtra("name", "");
			intent.putExtra("breedId","");
			setResult(RESULT_CODE_DOG, intent);
			finish();
			break;
		case R.id.topGroup:
			// Tapping the floating header hides it, collapses the group it stands for with
			// animation and scrolls that group into view.
			view_flotage.setVisibility(View.GONE);
			mCityListView.collapseGroupWithAnimation(the_group_expand_position);
			mCityListView.setSelectedGroup(the_group_expand_position);
			break;
		
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 按返回键时清空选择结果并关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears the result and closes the page with code 1.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra("name", "");
			intent.putExtra("breedId","");
			setResult(RESULT_CODE_DOG, intent);
			finish();
		}
		// The event still reaches the base class after finish has been called.
		return super.onKeyDown(keyCode, event);
	}

	// Keys are the positions of expanded groups. Expanding the same group twice keeps one entry,
	// so count_expand is the number of distinct expanded groups.
	private Map<Integer, Integer> ids = new HashMap<Integer, Integer>();
	private int count_expand = 0;

	@Override
	public void onGroupCollapse(int groupPosition) {
		ids.remove(groupPosition);
		count_expand = ids.size();
	}

	// Group the floating header stands for. -1 means no group has been recorded yet, and the
	// header's margin is then left unchanged.
	private int the_group_expand_position = -1;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view.equals(mCityListView)) {

			// 不在屏幕顶端的时候实现悬浮， GONE时，是不占用自身的布局控件。
			if (firstVisibleItem == 0) {
				// Position 0 is the empty header row, so at the top of the list no floating header
				// is shown.
				view_flotage.setVisibility(View.GONE);
			}

			// Finds the row under the top edge of the list and its group.
			int npos = view.pointToPosition(0, 0);
			if (npos != AdapterView.INVALID_POSITION) {
				long pos = mCityListView.getExpandableListPosition(npos);
				int childPos = ExpandableListView.getPackedPositionChild(pos);
				int groupPos = ExpandableListView.getPackedPositionGroup(pos);
				View groupView = null;
				// A child value of -1 means the top row is a group row, so its height becomes the
				// floating header's reference height.
				if (childPos == AdapterView.INVALID_POSITION) {
					// 获取当前组的View
					groupView = mCityListView.getChildAt(npos
							- mCityListView.getFirstVisiblePosition());
					indicatorGroupHeight = groupView.getHeight();
				}
				if (indicatorGroupHeight == 0) {
					return;
				}
				// While any group is expanded, the floating header shows the letter of the top
				// row's group and is visible only if that group is expanded.
				if (count_expand > 0) {
					the_group_expand_position = groupPos;
					mTopItem.setText(sortList.get(the_group_expand_position).getSortLetters());
					if (the_group_expand_position == groupPos
							&& mCityListView.isGroupExpanded(groupPos)) {
						view_flotage.setVisibility(View.VISIBLE);
					} else {
						view_flotage.setVisibility(View.GONE);
					}
				}

				if (count_expand == 0) {
					view_flotage.setVisibility(View.GONE);
				}
			}
			
			if (the_group_expand_position != -1) {
				int showHeight = getHeight();
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view_flotage
						.getLayoutParams();
				// The margin is 0 while the same group fills the header area and negative while
				// the next group's row pushes into it. See the example in getHeight.
				params.topMargin = -(indicatorGroupHeight - showHeight);
				view_flotage.setLayoutParams(params);
			}

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Every expansion, including those from expandAll, is recorded and becomes the current
		// group for the floating header.
		the_group_expand_position = groupPosition;
		ids.put(groupPosition, groupPosition);
		count_expand = ids.size();
	}

	public void elvSelected(int groupPosition) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		if (mCityListView.isGroupExpanded(groupPosition)) {
			mCityListView.collapseGroupWithAnimation(groupPosition);
		} else {
			mCityListView.expandGroupWithAnimation(groupPosition);
		}
		// Returning true marks the click as handled, so ExpandableListView does not toggle the
		// group a second time after the animated toggle.
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		// Group and child positions index straight into sortList and its child lists, which the
		// adapter was built from.
		PetTypeModel model = sortList.get(groupPosition).getmChild().get(childPosition);;
		Intent intent = getIntent();
		intent.putExtra("name", model.getName());
		// breedId is filled only for models built from server or file data in initDogTempDataNew.
		intent.putExtra("breedId", model.getBreedId());
		if(("dog").equals(type))
			setResult(RESULT_CODE_DOG, intent);
		else	
			setResult(RESULT_CODE_CAT, intent);
		finish();
		 return false;
	}

	@Override
	public void onSuccess(int id, String result) {
		Log.e("", result);
		
		switch (id){
		case TASKSAVEMESSAGE:
			hideInfoProgressDialog();
			Util.cancelUserInfo();
		    // fastjson maps the raw reply straight to OutputBreedListView, and a null result is
		    // ignored.
		    OutputBreedListView vo = JSON.parseObject(result, OutputBreedListView.class);
			String flag = vo != null ? vo.getFlag() : null;
			if (vo != null) {
				if (("00-00").equals(flag)) {

					// New breeds are appended to petBreeds, and the whole list is then rebuilt
					// from that list.
					petBreeds.addAll(vo.getDatas());

					initDogTempDataNew();
					
					// 将json内容的文件保存起来
					FileCache fileCache = FileCache.newInstance(this);
					
					String fileName = "";
					
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
					Date curDate = new Date(System.currentTimeMillis());
					
					// The raw reply is saved under the name getJsonFromLocal looks for, and
					// today's date is stamped so initData reads the file for the rest of the day.
					// For a type that is neither "dog" nor "cat", the name stays empty and no
					// stamp is set.
					if("dog".equals(type)){
						fileName = "pet_dog_json";
						Util.requestPetTypeDogTime = formatter.format(curDate);
					}else if("cat".equals(type)){
						fileName = "pet_cat_json";
						Util.requestPetTypeCatTime = formatter.format(curDate);
					}
					
					fileCache.putTxt(fileName, result);
					
				}else {
					showToast(vo.getMsg());
				}
			}
			break;
		}
	}
	
	private class AToZComparator implements Comparator<PetTypeModel> {

        /**
         * Equal letters compare as 0, "@" sorts before every other letter and "#" after every
         * other letter. Everything else uses String.compareTo, which is case-sensitive, unlike the
         * grouping in getData.
         */
        public int compare(PetTypeModel object1, PetTypeModel object2) {

            if (object1.getSortLetter().equals(object2.getSortLetter())) {
                return 0;
            } else if (object1.getSortLetter().equals("@") || object2.getSortLetter().equals("#")) {
                return -1;
            } else if (object1.getSortLetter().equals("#") || object2.getSortLetter().equals("@")) {
                return 1;
            } else {
                return object1.getSortLetter().compareTo(object2.getSortLetter());
            }
        }
    }
	
	private void initDogTempDataNew(){
		
		characterParser = CharacterParser.getInstance();
		
		petList = new ArrayList<PetTypeModel>();
		
		// A name that fails is skipped. The models for all other names are kept.
		try {
			
			for (int i = 0; i < petBreeds.size(); i++) {
				try {
				PetBreed tempm = petBreeds.get(i);
				
				PetTypeModel model = new PetTypeModel();
				model.setName(tempm.getBreedName());
				// The breed id is kept so onChildClick can return it with the name.
				model.setBreedId(tempm.getBreedId());
				model.setImg(tempm.getImg());
				
				//汉字转换成拼音 
				String[] str_tem = characterParser.getSelling(model.getName());
				model.setFirstLetters(str_tem[0]);
				model.setSmallStr(str_tem[1]);
				
				// The first character of the first element from getSelling is the letter the list
				// is sorted and grouped by. An empty first element throws here, and that breed is
				// then skipped.
				String sortString = str_tem[0].substring(0, 1);
				
				model.setSortLetter(sortString);
				
				petList.add(model);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
		
		//数据初始逻辑实现
		getData();
		
		// 通过根据首字母排序后获取sideBar中的排序的索引
		getSortList();
		
		// 设置右侧SideBar触摸监听
		sideBar.setSortList(mSortList);
		sideBar.invalidate();
		
		//将排序后的数据以适配器方式展现到列表中
		mAdapter = new PetTypeSelectListAdapter(this,sortList);
		mCityListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		expandAll();
	}

	@Override
	public void onException(int id) {
		switch (id) {
		// Only the breed request has id 0. Its failure closes the progress dialog and shows a
		// toast, and any other id is ignored.
		case 0:
			hideInfoProgressDialog();
			showToast("请求接口异常，请稍后再试");
			break;

		default:
			break;
		}
	}

}
