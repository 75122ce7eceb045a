/*
 * Shows dog or cat breeds grouped by the first letter of their pinyin in an animated expandable
 * list, with a letter side bar and a floating header that tracks the group at the top. initData
 * and the tab clicks choose between a cached JSON file, reused when the date stored in Util for
 * that type is today, and an HttpTask request whose onSuccess writes the cache and records that
 * date. Either path fills petBreeds and calls initDogTempDataNew, which builds petList, groups it
 * through getData into sortList, derives the side-bar letters and rebuilds the adapter. The expand
 * and collapse listeners keep ids, count_expand and the_group_expand_position, which onScroll and
 * getHeight read to show and shift the floating header. Tapping a breed opens NearbyPeopleActivity
 * with its id and name.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.PetTypeSelectListAdapter;
import com.lordanix.pet.model.HotTypeBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宠物品种选择
 */
public class AddFriendsPetTypeSelectActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener,
        View.OnClickListener, ExpandableListView.OnGroupCollapseListener, HttpTaskListener {
    private static final String LOG_TAG = "PetTypeSelectTwoActivity";
    private FrameLayout view_flotage;
    private TextView mTopItem;
    private FrameLayout mDataShowView;
    private AnimatedExpandableListView mCityListView;
    private PetTypeSelectListAdapter mAdapter;
    /**
     * Groups built by getData, one per first letter in sorted order, and indexed by group position
     * in onScroll and onChildClick.
     */
    private List<PetTypeSelectSortModel> sortList;
    /**
     * Upper-case letters of the sortList groups, in group order, handed to the side bar.
     */
    private List<String> mSortList;
    private CharacterParser characterParser;
    private SideBar sideBar;
    private TextView dialog;
    /**
     * Breeds converted to models with pinyin data, rebuilt on each load and then sorted by sort
     * letter.
     */
    private List<PetTypeModel> petList;
    private TextView dogLbl, catLbl;

    private final int RESULT_CODE_DOG = 1;
    private final int RESULT_CODE_CAT = 2;
    /**
     * Either "dog" or "cat" in every assignment here; it picks the request parent id, the cache
     * file name and which Util date field is read and written.
     */
    private String type;

    /**
     * Request id passed to HttpTask and matched in onSuccess and onException.
     */
    private static final int TASKSAVEMESSAGE = 0;

    /**
     * Number of expanded groups, always set to ids.size() after ids changes.
     */
    private int count_expand = 0;
    /**
     * -1 until a group expands; afterwards it holds the last expanded group or the group that
     * onScroll found at the top.
     */
    private int the_group_expand_position = -1;
    /**
     * Works as a set of expanded group positions, with key and value equal, so expanding the same
     * group twice counts once.
     */
    private Map<Integer, Integer> ids = new HashMap<Integer, Integer>();

    /**
     * Height of the group row last seen at the top edge; it stays 0 until one is measured, and
     * onScroll returns early while it is 0.
     */
    private int indicatorGroupHeight;
    /**
     * Holds the latest request so that requestPetType can cancel it before starting another one.
     */
    private HttpTask requestHttpTask;
    private Boolean hasRequest;

    private List<PetBreed> petBreeds;
    private MainActivityJsonUtil mJsonUtil;
    Date curDate;
    String currentTime;
    /**
     * Formats the date at day precision, so a cache fetched earlier the same day matches
     * currentTime.
     */
    SimpleDateFormat formatter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pet_type_select_two_layout);
        setHeadTitle("品种筛选");
        type = "dog";
        initViews();
        initData();
    }

    private void initViews() {
        mCityListView = (AnimatedExpandableListView) findViewById(R.id.elvTheatre);
        view_flotage = (FrameLayout) findViewById(R.id.topGroup);
        mTopItem = (TextView) findViewById(R.id.tvFilmitemTitle);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // Only these 22 letters appear on the side bar: I, O, U and V are left out.
        sideBar.letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N",
                "P", "Q", "R", "S", "T", "W", "X", "Y", "Z" };
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        mDataShowView = (FrameLayout) findViewById(R.id.flElvTheatre);
        findViewById(R.id.btn_return).setOnClickListener(this);
        findViewById(R.id.cat_layout).setOnClickListener(this);
        // 选择猫品种
        catLbl = (TextView) findViewById(R.id.cat_lbl);
        findViewById(R.id.dog_layout).setOnClickListener(this);
        // 选择狗品种
        dogLbl = (TextView) findViewById(R.id.dog_lbl);
        dogLbl.setOnClickListener(this);
        catLbl.setOnClickListener(this);

        view_flotage.setOnClickListener(this);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter == null) {
                    return;
                }
                // The adapter maps a letter to the group that starts with it; -1 means no group
                // has that letter, and the list does not move.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mCityListView.setSelectedGroup(position);

                }

            }
        });
        // The empty header takes flat position 0, so firstVisibleItem 0 in onScroll means the list
        // is scrolled to the very top.
        View headerView = new View(this);
        mCityListView.addHeaderView(headerView);
        // Clicks on groups are handled in onGroupClick, which returns true so the list's own
        // expand does not also run; the animated methods do it instead.
        mCityListView.setGroupIndicator(null);
        mCityListView.setOnGroupExpandListener(this);
        mCityListView.setOnGroupClickListener(this);
        mCityListView.setOnChildClickListener(this);

        mCityListView.setOnScrollListener(this);
        mCityListView.setOnGroupCollapseListener(this);

        view_flotage.setOnClickListener(this);
        petBreeds = new ArrayList<PetBreed>();
        mJsonUtil = MainActivityJsonUtil.getInstance(this);

    }

    /**
     * Builds today's date string, which is compared with the date Util recorded at the last
     * successful fetch for the current type.
     */
    private void initData() {
        formatter = new SimpleDateFormat("yyyy年MM月dd日");
        curDate = new Date(System.currentTimeMillis());// 获取当前时间
        currentTime = formatter.format(curDate);
        if ("dog".equals(type)) {
            // Same day as the last fetch of this type: read the cached file; otherwise, or if no
            // fetch is recorded, ask the server.
            if (!Util.isEmpty(Util.requestPetTypeDogTime) && currentTime.equals(Util.requestPetTypeDogTime)) {// 如果当前时间和上次拉取同一品种时间
                getJsonFromLocal(type);
            } else {
                requestPetType();
            }
        } else {
            if (!Util.isEmpty(Util.requestPetTypeCatTime)
                    && currentTime.equals(Util.requestPetTypeCatTime)) {
                getJsonFromLocal(type);
            } else {
                requestPetType();
            }
        }

    }

    /**
     * The breed query carries parent id "2" for dog and "1" for any other type; the server reply
     * comes back through onSuccess or onException with id TASKSAVEMESSAGE.
     */
    private void requestPetType() {
        PetBreed breedQuery = new PetBreed();
        if ("dog".equals(type)) {
            breedQuery.setParentId("2");
        } else {
            breedQuery.setParentId("1");
        }
        // Cancelling first keeps a reply for the previously selected type from arriving after the
        // one for the new type.
        if (requestHttpTask != null) {
            requestHttpTask.cancel(true);
        }
        requestHttpTask = new HttpTask(this, TASKSAVEMESSAGE, this);
        showInfoProgressDialog();
        requestHttpTask.execute(Constants.PET_BREEDS,
                breedQuery.toString());
    }

    /**
     * 根据type获取本地的json文件
     * 
     * @param type
     */
    private void getJsonFromLocal(String type) {
        String jsonStr = "";
        String path = this.getFilesDir().getPath();
        // Gives "pet_dog_json" or "pet_cat_json", the same names onSuccess passes to
        // FileCache.putTxt.
        String petName = "pet_" + type + "_json";
        try {
            File cityFile = new File(path + "/" + petName);
            // When the file is missing, jsonStr stays empty, so the else branch at the end also
            // asks the server.
            if (cityFile.exists()) {
                jsonStr = mJsonUtil.getJsonFromFile(petName);
            } else {
                requestPetType();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "getJsonFromLocal", e);
        }

        if (!Util.isEmpty(jsonStr)) {
            // Drops a leading byte-order mark so that the text begins with the JSON object itself.
            if (jsonStr.startsWith("\uFEFF")) {
                jsonStr = jsonStr.substring(1);
            }
            try {
                // The JSONObject parse checks the text first. Invalid JSON ends in the
                // JSONException catch, which requests the list again.
                JSONObject json = new JSONObject(jsonStr);
                HotTypeBean hotType = JSON.parseObject(json.toString(), HotTypeBean.class);
                String flag = hotType.getFlag();

                if (hotType != null) {
                    // "00-00" is the success flag this screen checks; any other flag shows the
                    // server's message and leaves the current list as it is.
                    if ("00-00".equals(flag)) {
                        petBreeds.clear();
                        petBreeds.addAll(hotType.getDatas());
                        initDogTempDataNew();
                    } else {
                        showToast(hotType.getMsg());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                requestPetType();
            }
        } else {
            LogUtil.e(LOG_TAG, "getJsonFromLocal_this json file is empty!");
            requestPetType();
        }
    }

    /**
     * Builds one upper-case letter per group in sortList order, so it must run after getData.
     */
    private void getSortList() {
        if (mSortList == null) {
            mSortList = new ArrayList<String>();
        }
        mSortList.clear();
        for (int i = 0; i < sortList.size(); i++) {
            String sort = sortList.get(i).getSortLetters().toUpperCase();
            mSortList.add(sort);
        }
    }

    /**
     * Sorts petList by sort letter, then records the index where each new letter starts and cuts
     * petList into groups at those indexes.
     */
    private void getData() {
        sortList = new ArrayList<PetTypeSelectSortModel>();

        AToZComparator atoZComparator = new AToZComparator();

        // Collections.sort is stable, so breeds with the same letter keep their order from
        // petBreeds.
        Collections.sort(petList, atoZComparator);

        // Worked example: sorted letters A, A, B, D, D give start indexes [0, 2, 3].
        List<Integer> positionList = new ArrayList<Integer>();// 添加首字母开始的行
        for (int i = 0; i < petList.size(); i++) {
            String currentSort = petList.get(i).getSortLetter();// 取出首字母
            if (i == 0) {
                positionList.add(i);
            } else {
                String previousSort = petList.get(i - 1).getSortLetter();
                // Case is ignored, so "a" and "A" fall into the same group.
                if (!currentSort.equalsIgnoreCase(previousSort)) {
                    positionList.add(i);
                }
            }
        }

        for (int j = 0; j < positionList.size(); j++) {// 设置sortlist的Name和SortLetters
            PetTypeSelectSortModel sortModel;
            int startPosition;
            startPosition = positionList.get(j);
            sortModel = new PetTypeSelectSortModel();
            List<PetTypeModel> child = new ArrayList<PetTypeModel>();
            String sortLetters = petList.get(positionList.get(j)).getSortLetter().toUpperCase();
            sortModel.setName(sortLetters);
            sortModel.setSortLetters(sortLetters);
            // Copies the items from this start up to the next start; with [0, 2, 3] group 0 gets
            // items 0 and 1 and group 1 gets item 2. The condition fails on the last group, so
            // nothing is copied here for it.
            for (int i = startPosition; j + 1 < positionList.size()
                    && i < positionList.get(j + 1); i++) {
                child.add(petList.get(i));
            }
            // The last group takes everything from its start to the end of petList, so in the
            // example items 3 and 4 become the D group. With only one letter, this branch copies
            // the whole list.
            if (startPosition == positionList.get(positionList.size() - 1)) {
                for (int x = startPosition; x < petList.size(); x++) {
                    child.add(petList.get(x));
                }
            }
            sortModel.setmChild(child);
            sortList.add(sortModel);
        }

    }

    /**
     * ExpandableListView展開所有Group
     */

    private void expandAll() {
        // Expands every group, going from the last group to the first and passing the adapter's
        // group id as the position.
        int count = mAdapter.getGroupCount();
        for (int i = count - 1; i >= 0; i--) {
            mCityListView.expandGroup((int) mAdapter.getGroupId(i));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_return:
            finish();
            break;
        // 点击topgroup会自动关闭当前分组
        case R.id.topGroup:
            // Hides the floating header, collapses the group it stands for and scrolls that
            // group's row to the top.
            view_flotage.setVisibility(View.GONE);
            mCityListView.collapseGroupWithAnimation(the_group_expand_position);
            mCityListView.setSelectedGroup(the_group_expand_position);
            break;
        case R.id.dog_layout:
        case R.id.dog_lbl:
            // Reloads only on an actual switch to dog, reading the cached file without the
            // same-day check; getJsonFromLocal asks the server when the file is missing or empty.
            if (!"dog".equals(type)) {
                type = "dog";
                getJsonFromLocal(type);
            }
            // Highlights the dog label and greys the cat label; the cat branch does the reverse.
            dogLbl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dog_small, 0, 0, 0);
            dogLbl.setTextColor(getResources().getColor(R.color.red_ff4400));
            catLbl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cat_small_unselect, 0, 0, 0);
            catLbl.setTextColor(getResources().getColor(R.color.reply_text_color));
            break;
        case R.id.cat_layout:
        case R.id.cat_lbl:
            if (!"cat".equals(type)) {
                type = "cat";
            }
            // Runs on every cat tap, even when cat is already selected, using the same same-day
            // rule as initData.
            if (!Util.isEmpty(Util.requestPetTypeCatTime)
                    && currentTime.equals(Util.requestPetTypeCatTime)) {
                getJsonFromLocal(type);
            } else {
                requestPetType();
            }
            dogLbl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dog_small_unselect, 0, 0, 0);
            dogLbl.setTextColor(getResources().getColor(R.color.reply_text_color));
            catLbl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cat_small, 0, 0, 0);
            catLbl.setTextColor(getResources().getColor(R.color.red_ff4400));
            break;
        default:
            super.onClick(v);
        }
    }




    @Override
    public void onGroupCollapse(int groupPosition) {
        // Removes the collapsed group from the expanded set and updates the count that onScroll
        // checks.
        ids.remove(Integer.valueOf(groupPosition));
        count_expand = ids.size();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (view.equals(mCityListView)) {


            // At flat position 0 the empty header is at the top, so no group header should float.
            if (firstVisibleItem == 0) {
                view_flotage.setVisibility(View.GONE);
            }
            // Finds the flat item at the top-left corner and turns it into a group and child pair.
            int npos = view.pointToPosition(0, 0);
            if (npos != AdapterView.INVALID_POSITION) {
                long pos = mCityListView.getExpandableListPosition(npos);
                int childPos = ExpandableListView.getPackedPositionChild(pos);
                int groupPos = ExpandableListView.getPackedPositionGroup(pos);

                // A child value of -1 means a group row is at the top, so its height is measured
                // for placing the floating header.
                if (childPos == AdapterView.INVALID_POSITION) {
                    View groupView = mCityListView.getChildAt(npos
                            - mCityListView.getFirstVisiblePosition());
                    indicatorGroupHeight = groupView.getHeight();
                }
                if (indicatorGroupHeight == 0) {
                    return;
                }
                // While any group is expanded, the floating header shows the letter of the group
                // at the top and is visible only if that group is expanded.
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

            // Moves the header up by the overlap with the next group. Example: a measured height
            // of 40 with the next group's row at top 25 gives topMargin -15, so the next group
            // pushes it off as it arrives.
            if (the_group_expand_position != -1) {
                int showHeight = getHeight();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view_flotage
                        .getLayoutParams();
                layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
                view_flotage.setLayoutParams(layoutParams);
            }
        }

    }

    /** 修改悬浮条位置的方法 */

    private int getHeight() {
        // Checks the item at the bottom edge of the header; if it belongs to another group, that
        // item's top becomes the visible height, otherwise the full height is kept and the margin
        // stays 0.
        int showHeight = indicatorGroupHeight;
        int nEndPos = mCityListView.pointToPosition(0, indicatorGroupHeight);
        if (nEndPos != AdapterView.INVALID_POSITION) {
            long pos = mCityListView.getExpandableListPosition(nEndPos);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            if (groupPos != the_group_expand_position) {
                View viewNext = mCityListView.getChildAt(nEndPos - mCityListView.getFirstVisiblePosition());
                showHeight = viewNext.getTop();
            }
        }
        return showHeight;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Records the expanded group both as the current position and in the set of expanded
        // groups.
        the_group_expand_position = groupPosition;
        ids.put(groupPosition, groupPosition);
        count_expand = ids.size();
    }

    public void elvSelected(int groupPosition) {

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Toggles the group with animation; returning true consumes the click.
        if (mCityListView.isGroupExpanded(groupPosition)) {
            mCityListView.collapseGroupWithAnimation(groupPosition);
        } else {
            mCityListView.expandGroupWithAnimation(groupPosition);
        }
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // The group and child positions index directly into sortList and the group's children, the
        // same lists the adapter was built from.
        PetTypeModel model = sortList.get(groupPosition).getmChild().get(childPosition);
        Intent intent = new Intent();
        intent.setClass(this, NearbyPeopleActivity.class);
        intent.putExtra("from", 3);
        // Sends the breed id as a long, parsed from its string form, together with the display
        // name and from=3.
        intent.putExtra("breedId", Long.parseLong(String.valueOf(model.getBreedId())));
        intent.putExtra("breedName", model.getName());
        // If NearbyPeopleActivity is already in the task, the activities above it are cleared and
        // it receives this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        return false;
    }

    @Override
    public void onSuccess(int id, String result) {
        Log.e("", result);
        switch (id) {
        case TASKSAVEMESSAGE:
            hideInfoProgressDialog();
            Util.cancelUserInfo();
            HotTypeBean vo = JSON.parseObject(result, HotTypeBean.class);
            // The flag is read only when the reply parsed into a non-null object.
            String flag = vo != null ? vo.getFlag() : null;
            if (vo != null) {
                if ("00-00".equals(flag)) {
                    petBreeds.clear();
                    petBreeds.addAll(vo.getDatas());
                    initDogTempDataNew();
                    // After a good reply the raw text is cached under the type's file name, and
                    // today's date is stored for that type, so loads later the same day read the
                    // file instead of asking again.
                    FileCache fileCache = FileCache.newInstance(this);
                    String fileName = "";
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                    if ("dog".equals(type)) {
                        fileName = "pet_dog_json";
                        Util.requestPetTypeDogTime = formatter.format(curDate);
                    } else if ("cat".equals(type)) {
                        fileName = "pet_cat_json";
                        Util.requestPetTypeCatTime = formatter.format(curDate);
                    }
                    fileCache.putTxt(fileName, result);
                } else {
                    showToast(vo.getMsg());
                }
            }
            break;
        }
    }

    // 根据品种数据生成按首字母分组的列表
    private void initDogTempDataNew() {
        // Converts breeds to models carrying their pinyin. The first character of letters[0]
        // becomes the sort letter. A breed that fails is skipped, and the models for all other
        // breeds are still grouped and shown.
        characterParser = CharacterParser.getInstance();
        // A fresh list on each load, so breeds from the other type never mix into the groups.
        petList = new ArrayList<PetTypeModel>();
        try {
            for (int i = 0; i < petBreeds.size(); i++) {
                try {
                PetBreed breed = petBreeds.get(i);
                PetTypeModel model = new PetTypeModel();
                model.setName(breed.getBreedName());
                model.setBreedId(breed.getBreedId());
                model.setImg(breed.getImg());

                String[] letters = characterParser.getSelling(model.getName());
                model.setFirstLetters(letters[0]);
                model.setSmallStr(letters[1]);
                model.setSortLetter(letters[0].substring(0, 1));
                model.setpBreedId(breed.getPbreedId());// 父品种
                petList.add(model);
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {

        }

        // The order matters: getData builds sortList, getSortList reads it for the side bar, and
        // expandAll needs the new adapter's group count.
        getData();
        getSortList();

        sideBar.setSortList(mSortList);
        sideBar.invalidate();

        mAdapter = new PetTypeSelectListAdapter(this, sortList);
        mCityListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        expandAll();
    }

    @Override
    public void onException(int id) {
        switch (id) {
        case TASKSAVEMESSAGE:
            hideInfoProgressDialog();
            showToast("请求接口异常，请稍后再试");
            break;

        default:
            break;
        }
    }

    /**
     * Orders breeds only by sort letter. "@" sorts before any other letter and "#" after any
     * other; for example "@" against "A" gives -1, "B" against "#" gives -1, and "A" against "C"
     * falls through to String.compareTo, which is negative.
     */
    private class AToZComparator implements Comparator<PetTypeModel> {

        @Override
        public int compare(PetTypeModel lhs, PetTypeModel rhs) {
            // 按照品种的拼音进行排序
            if (lhs.getSortLetter().equals(rhs.getSortLetter())) {
                return 0;
            } else if (lhs.getSortLetter().equals("@") || rhs.getSortLetter().equals("#")) {
                return -1;
            } else if (lhs.getSortLetter().equals("#") || rhs.getSortLetter().equals("@")) {
                return 1;
            } else {
                return lhs.getSortLetter().compareTo(rhs.getSortLetter());
            }
        }
    }
}
