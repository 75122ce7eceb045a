/*
 * Shows an expandable list for choosing a user to @: an optional first group of recent @ picks
 * read from AtDao, then a "我的关注" group filled from an HTTP request and sorted by pinyin initial.
 * onCreate wires the list, the letter SideBar and the floating group title, then loads the history
 * group before starting the request. onSuccess converts the response with resetData, which also
 * fills the SideBar letters and the search cache mCityModelList. Tapping a child, or a
 * search-popup row, puts the AtFriendFollowBean in the starting intent as "bean" and finishes with
 * RESULT_OK. Results from the separate search screen (request 89) are passed back the same way.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.AtFriendAdapter;
import com.lordanix.pet.adapter.AtFriendPopSearchListAdapter;
import com.lordanix.pet.model.AtFriendBean;
import com.lordanix.pet.model.AtFriendFollowBean;
import com.lordanix.pet.model.AtFriendVo;
import com.lordanix.pet.model.InputFollowsVo;
import com.lordanix.pet.util.AtDao;
import com.lordanix.pet.util.CharacterParser;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.AnimatedExpandableListView;
import com.lordanix.pet.widget.ClearEditText;
import com.lordanix.pet.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的关注@好友界面
 */
@TargetApi(11)
public class AtFriendsActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener,
        AbsListView.OnScrollListener, View.OnClickListener, ExpandableListView.OnGroupCollapseListener,
        HttpTaskListener, AdapterView.OnItemClickListener {
    private final String LOG_TAG = "AtFriendsActivity";
    private TextView mTopItem;// 最上面的固定的grop

    private View guideView;
    private ClearEditText searchInput;
    private ListView mSearcherListView;
    private TextView mSearchBtn;// 搜索
    private TextView mCancelBtn;// 取消搜索
    private AtFriendPopSearchListAdapter mPopAdapter;// 适配器
    /** 显示搜索后的结果，比如没有找到结果 */
    private TextView mNothingView, mSearchResultItemView;
    private FrameLayout frameLayout;// 顶级View载体

    private FrameLayout view_flotage;// 最上面的view布局容器
    /** 存放可扩展列表中的数据 */
    private List<AtFriendBean> list;
    private AtFriendAdapter adapter;
    /**
     * Number of groups currently expanded; kept equal to ids.size() by the expand and collapse
     * callbacks, and onScroll hides the floating title while it is 0.
     */
    private int count_expand = 0;

    private static final int MY_ATTENTION_TASK = 1;// 关注的好友
    /**
     * Group whose title the floating header shows; -1 until a group expands, and onScroll only
     * repositions the header once it is set.
     */
    private int the_group_expand_position = -1;// 所有展开组种的某个组，最后展开的那个，或者最靠近最顶上的那个组

    /**
     * Holds expanded group positions as both key and value, so expanding a group twice does not
     * count it twice.
     */
    private Map<Integer, Integer> ids = new HashMap<Integer, Integer>();// 存对应的id和组id,一一对应

    private HttpTask task;
    /**
     * Guards getData so a second request is not started while this flag is true.
     */
    private boolean isLoading;
    private int pageNum = 1;
    /**
     * Sent as the request count so the whole follow list comes back in one page.
     */
    private final int MAX_SIZE = 1000;

    /**
     * Upper-case initials found in the follow list, in first-seen order, passed to the SideBar so
     * it knows which letters have entries.
     */
    private List<String> mSortList;
    // 返回的原按照ABCD 排好序的字母列表
    private List<AtFriendFollowBean> mCityModelList;// 集合
    /**
     * Backing list of mPopAdapter; filterData clears and refills it in place so the adapter keeps
     * the same list object.
     */
    private List<AtFriendFollowBean> mSearchList;// 接到搜索结果集合

    private TextView dialog;

    private SideBar sideBar;
    private AnimatedExpandableListView mExpandableListView;
    private CharacterParser characterParser;// 转拼音的类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_friend);
        setHeadTitle("@好友");
        list = new ArrayList<AtFriendBean>();
        mExpandableListView = (AnimatedExpandableListView) findViewById(R.id.elvTheatre);
        adapter = new AtFriendAdapter(this, list);
        view_flotage = (FrameLayout) findViewById(R.id.topGroup);
        mTopItem = (TextView) findViewById(R.id.tvFilmitemTitle);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setDefaultColor(getResources().getColor(R.color.red_ff4400));
        // Index letters shown on the SideBar; touched letters reach onTouchingLetterChanged, which
        // uses only their first character.
        sideBar.b = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R",
                "S", "T", "W", "X", "Y", "Z", "#" };
        sideBar.setSameSizeFlag(false);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        view_flotage.setOnClickListener(this);
        mSearchBtn = (TextView) findViewById(R.id.search_hint);
        mSearchBtn.setOnClickListener(this);

        mCityModelList = new ArrayList<AtFriendFollowBean>();// 集合
        mSearchList = new ArrayList<AtFriendFollowBean>();// 接到搜索结果集合
        mPopAdapter = new AtFriendPopSearchListAdapter(AtFriendsActivity.this, mSearchList);
        findViewById(R.id.btn_return).setOnClickListener(this);// 返回按钮
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the letter to a child position; the jump targets the last
                // group, because the follow group is appended after the optional history group.
                int position = adapter.getPositionForSection(s.charAt(0));// 字母索引点
                if (position != -1) {
                    int size = adapter.getGroupCount();
                    mExpandableListView.setSelectedChild(size - 1, position, true);
                }

            }
        });
        // Empty header occupies flat position 0, so onScroll sees firstVisibleItem 0 only while
        // the top of the list is showing and hides the floating title then.
        View v = new View(this);// 阻止数据条目跳过一层
        mExpandableListView.addHeaderView(v);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnGroupExpandListener(this);
        mExpandableListView.setOnGroupClickListener(this);
        mExpandableListView.setOnChildClickListener(this);
        mExpandableListView.setOnScrollListener(this);
        mExpandableListView.setOnGroupCollapseListener(this);
        view_flotage.setOnClickListener(this);// 最上面浮动布局

        mExpandableListView.setAdapter(adapter);
        characterParser = CharacterParser.getInstance();
        mSortList = new ArrayList<String>();
        // History is added first so that, when the request succeeds, the follow group lands after
        // it at the end of list.
        getRecent();
        getData();
    }

    private AtDao atDao;// 获取最近的@好友记录

    /**
     * 获取最近的@好友记录
     */
    private void getRecent() {
        // The DAO is created lazily and kept, so repeated calls reuse one instance.
        if (atDao == null) {
            atDao = new AtDao(AtFriendsActivity.this);
        }
        AtFriendBean bean = atDao.getHistory();
        // An empty history adds no group, so the follow group becomes group 0; otherwise history
        // is inserted at index 0.
        if (bean.getChildList() != null && bean.getChildList().size() > 0) {
            if (list.size() > 0) {
                list.add(0, atDao.getHistory());
            } else {
                list.add(atDao.getHistory());
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_hint:
                Intent intent = new Intent();
                intent.setClass(AtFriendsActivity.this, AddFriendsSearchActivity.class);
                intent.putExtra("from", "atFriend");// 以后页面可以根据这个判断事不是@好友的搜查结果
                // Request code 89 is matched in onActivityResult, which passes the search screen's
                // result straight back to this activity's caller.
                startActivityForResult(intent, 89);
                break;
            case R.id.search_pop_cancel:
                // Both views are set only by addSearchView; before that, cancel does nothing.
                if (frameLayout != null && guideView != null) {
                    frameLayout.removeView(guideView);
                    hindeSoftInput();
                }
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    protected void getData() {
        if (!isLoading) {
            showInfoProgressDialog();
            isLoading = true;
            // Any earlier task is cancelled before being replaced, so only the newest task's
            // reference is kept.
            if (task != null) {
                task.cancel(true);
            }
            task = new HttpTask(this, MY_ATTENTION_TASK, this);
            InputFollowsVo vo = new InputFollowsVo();
            vo.setCount(MAX_SIZE);// 请求多少个用户数据
            vo.setBegin(pageNum);// 默认1
            // Before Honeycomb execute is used; from Honeycomb on executeOnExecutor puts the task
            // on the shared thread pool so it runs beside other AsyncTasks instead of waiting in
            // the serial queue.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                task.execute(Constants.ATTENTION_LIST, vo.toString());
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.ATTENTION_LIST,
                        vo.toString());
            }
        }
    }

    /**
     * 全部展开二级列表
     */
    private void expandAll() {
        // Expands every group, last to first, by the id the adapter reports for each position.
        for (int i = adapter.getGroupCount() - 1; i >= 0; i--) {
            mExpandableListView.expandGroup((int) adapter.getGroupId(i));
        }
    }

    /** listview中指定的View单位显示高度 */
    private int indicatorGroupHeight;

    /** 浮动组标题的显示高度 */
    private int getHeight() {
        // Returns how much of the floating title should stay visible: its full height, unless the
        // row just under it belongs to another group, in which case that row's top pixel.
        int showHeight = indicatorGroupHeight;
        int nEndPos = mExpandableListView.pointToPosition(0, indicatorGroupHeight);
        // 如果为-1，说明该位置上无任何可视item
        if (nEndPos != -1) {
            long pos = mExpandableListView.getExpandableListPosition(nEndPos);
            // 看当前位置是属于哪个组
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            // Example: title height 40 and the next group's row top at 25 gives 25, which onScroll
            // turns into a top margin of -15 so the new group pushes the old title up.
            if (groupPos != the_group_expand_position) {
                // 获取它的子View对象
                View viewNext = mExpandableListView.getChildAt(nEndPos - mExpandableListView.getFirstVisiblePosition());
                showHeight = viewNext.getTop();
            }
        }
        return showHeight;
    }

    @Override
    public void onSuccess(int id, String result) {
        switch (id) {
            case MY_ATTENTION_TASK:
                try {
                    AtFriendVo vo = JSON.parseObject(result, AtFriendVo.class);
                    // Only flag "00-00" is handled as success; any other flag shows the server
                    // message as a toast and adds no group.
                    if ("00-00".equals(vo.getFlag())) {
                        AtFriendBean bean = new AtFriendBean();
                        bean.setType("1");
                        bean.setGroupName("我的关注");
                        // resetData sorts the returned list in place and also refreshes the
                        // SideBar letters and the search cache before the group is added and
                        // expanded.
                        bean.setChildList(resetData(vo.getDatas()));
                        list.add(bean);
                        adapter.notifyDataSetChanged();
                        expandAll();
                        hideInfoProgressDialog();
                    } else {
                        hideInfoProgressDialog();
                        showToast(vo.getMsg());
                    }
                } catch (Exception e) {
                    // A parse failure or any other exception in handling the response only closes
                    // the dialog and logs; the list stays as it was.
                    hideInfoProgressDialog();
                    LogUtil.e(LOG_TAG, "onSuccess", e);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onException(int id) {
        hideInfoProgressDialog();
    }

    /**
     * For each bean, stores the three pinyin forms from CharacterParser: element 0 as short
     * letters, 1 as letters, 2 as sort letter.
     */
    private List<AtFriendFollowBean> resetData(List<AtFriendFollowBean> list) {
        for (int i = 0; i < list.size(); i++) {
            AtFriendFollowBean bean = list.get(i);
            String temp = bean.getNickName();
            // A bean without a nickname is keyed by its user id as text, so every bean gets a sort
            // letter.
            if (Util.isEmpty(temp))
                temp = String.valueOf(bean.getUserId());
            String[] letters = characterParser.getSelling(temp);
            bean.setLetters(letters[1]);
            bean.setShortLetters(letters[0]);
            bean.setSortLetter(letters[2]);
            // A non-letter initial, such as a digit from a user id, is replaced by "#" so those
            // beans sort last and share one index entry.
            if (Util.isEnglishLetter(letters[2])) {
                if (!mSortList.contains(letters[2])) {
                    mSortList.add(letters[2].toUpperCase());
                }
            } else {
                bean.setSortLetter("#");
                if (!mSortList.contains("#")) {
                    mSortList.add("#");
                }
            }

        }
        // SideBar receives the letters collected so far; mSortList is never cleared, so letters
        // from earlier loads stay.
        sideBar.setSortList(mSortList);
        sideBar.invalidate();
        AToZComparator azComparator = new AToZComparator();
        // Sorting by sort letter keeps beans with the same initial together, which filterData
        // depends on to stop early.
        Collections.sort(list, azComparator);
        mCityModelList.clear();// 清除数据
        mCityModelList.addAll(list);// 推进list里面
        return list;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // 要根据groupId,进行处理
        ids.remove(groupPosition);
        // Collapsing removes the group from ids so the count drops; onGroupClick consumes clicks,
        // so collapse is not triggered by tapping a group.
        count_expand = ids.size();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.equals(mExpandableListView)) {
            // 当第一个条目不完全遮住该view
            if (firstVisibleItem == 0) {
                // The header row is at the top, so no group title needs to float.
                view_flotage.setVisibility(View.GONE);
            }

            // 取列表顶端位置上的条目
            int npos = view.pointToPosition(0, 0);
            // Reads the flat row at the top edge and splits it into group and child; a group row
            // gives child -1 and refreshes the measured title height.
            if (npos != AdapterView.INVALID_POSITION) {
                long pos = mExpandableListView.getExpandableListPosition(npos);
                // 如果该位置是组而不是子条目，childPos为-1
                int childPos = ExpandableListView.getPackedPositionChild(pos);
                int groupPos = ExpandableListView.getPackedPositionGroup(pos);
                if (childPos == AdapterView.INVALID_POSITION) {
                    View groupView = mExpandableListView.getChildAt(npos - mExpandableListView.getFirstVisiblePosition());// 当前得
                    indicatorGroupHeight = groupView.getHeight();// 位置获取高度
                }

                /**
                 * indicatorGroupHeight表示界面滚动过程中，浮动的View的高度，刚进行界面显示时，
                 * indicatorGroupHeight可能为0，此时不应设置浮动View，所以当indicatorGroupHeight为0时直接返回
                 */
                if (indicatorGroupHeight == 0)
                    return;

                // While any group is expanded, the floating title follows the group at the top
                // edge and shows only if that group is expanded.
                if (count_expand > 0) {
                    the_group_expand_position = groupPos;
                    mTopItem.setText(list.get(the_group_expand_position).getGroupName());
                    if (the_group_expand_position == groupPos && mExpandableListView.isGroupExpanded(groupPos))
                        view_flotage.setVisibility(View.VISIBLE);
                    else
                        view_flotage.setVisibility(View.GONE);
                }

                if (count_expand == 0)
                    view_flotage.setVisibility(View.GONE);
            }

            // topMargin = -(indicatorGroupHeight - showHeight): 0 when getHeight returns the full
            // height, negative when the next group's row is pushing in.
            if (the_group_expand_position != -1) {

                int showHeight = getHeight();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view_flotage
                        .getLayoutParams();
                layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
                view_flotage.setLayoutParams(layoutParams);
            }
        }

    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition,
            final int childPosition, final long id) {
        // Positions index straight into list, which has the same groups in the same order as the
        // adapter.
        final AtFriendFollowBean bean = list.get(groupPosition).getChildList()
                .get(childPosition);
        Intent intent = getIntent();
        intent.putExtra("bean", bean);
        setResult(RESULT_OK, intent);
        finish();
        // The picked bean goes back in the launching intent; after finish the return value has no
        // effect.
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // The expanded group becomes the floating title and is counted once in ids.
        the_group_expand_position = groupPosition;
        ids.put(groupPosition, groupPosition);
        count_expand = ids.size();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so groups stay expanded as expandAll left them.
        return true;

    }

    private void addSearchView() {
        // The popup is placed on the FrameLayout that holds list_root; if that parent is not a
        // FrameLayout, no popup is added.
        View view = this.getWindow().getDecorView().findViewById(R.id.list_root);
        if (view != null) {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof FrameLayout) {
                frameLayout = (FrameLayout) viewParent;
                guideView = LayoutInflater.from(this).inflate(R.layout.search_popup, null);
                searchInput = (ClearEditText) guideView.findViewById(R.id.pop_edit);
                searchInput.requestFocus();
                searchInput.addTextChangedListener(tvWatcher);
                mSearcherListView = (ListView) guideView.findViewById(R.id.pop_list);
                mNothingView = (TextView) guideView.findViewById(R.id.nothing);
                mCancelBtn = (TextView) guideView.findViewById(R.id.search_pop_cancel);
                mSearchResultItemView = (TextView) guideView.findViewById(R.id.search_pop_result_item);// 搜索结果
                mCancelBtn.setOnClickListener(this);
                mSearcherListView.setAdapter(mPopAdapter);
                mSearcherListView.setOnItemClickListener(this);
                // Tapping the popup background hides the keyboard and removes the popup only while
                // no result list is visible.
                guideView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hindeSoftInput();
                        if (!mSearcherListView.isShown()) {
                            frameLayout.removeView(guideView);
                        }
                    }
                });
                // Once added, the popup is removed by the cancel button or a background tap.
                frameLayout.addView(guideView);

            }
        }

    }

    /**
     * Each change to the popup input reruns filterData on the full text.
     */
    TextWatcher tvWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 当edittext里面的字改变的时候会调用这个方法
            filterData(s.toString());

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 搜索结果 当输入框中的值为空，集合为空，当有搜索字时，集合就不为空 为了根据输入值 搜索过滤
     * 
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Empty input clears the results and hides the result list, the no-result text and the
        // result label.
        if (TextUtils.isEmpty(filterStr)) {
            mSearchList.clear();
            mSearcherListView.setVisibility(View.GONE);
            mNothingView.setVisibility(View.GONE);
            mPopAdapter.notifyDataSetChanged();
            mSearchResultItemView.setVisibility(View.GONE);
            guideView.setBackgroundColor(getResources().getColor(R.color.guide_image_view_color));

        } else {
            mSearchList.clear();
            // Set once any bean matches; later a bean whose sort letter fails the prefix test ends
            // the loop, as the list is sorted by that letter.
            boolean compareFlg = false;
            for (AtFriendFollowBean cityModel : mCityModelList) {
                String firstStr = filterStr.toUpperCase();
                // 输入框中获取的汉字。转换成拼音和首字母
                String fStr = characterParser.getSelling(filterStr)[1].toUpperCase();
                // A bean is a candidate only if the pinyin of the input starts with the bean's
                // sort letter; e.g. input "l" with sort letter "L".
                if (fStr.startsWith(cityModel.getSortLetter().toUpperCase())) {
                    String nickName = cityModel.getNickName();
                    if (Util.isEmpty(nickName))
                        nickName = String.valueOf(cityModel.getUserId());
                    // A candidate is kept if its nickname starts with the upper-cased input, its
                    // letters start with it, or its sort letter starts with the input's pinyin,
                    // true only for a one-letter pinyin equal to that letter.
                    if (!nickName.startsWith(firstStr) && !cityModel.getLetters().toUpperCase().startsWith(firstStr)
                            && !cityModel.getSortLetter().toUpperCase().startsWith(fStr)) {
                        continue;
                    }
                    mSearchList.add(cityModel);
                    compareFlg = true;
                } else {
                    if (compareFlg)// 已经在排序了
                        break;
                }

            }

            mSearcherListView.setVisibility(View.VISIBLE);
            guideView.setBackgroundColor(getResources().getColor(R.color.search_bg));
            // Results are sorted again; the no-result text shows only when nothing matched.
            if (mSearchList.size() > 0) {
                AToZComparator azComparator = new AToZComparator();
                Collections.sort(mSearchList, azComparator);
                mNothingView.setVisibility(View.GONE);
                mSearchResultItemView.setVisibility(View.VISIBLE);
            } else {
                mSearchResultItemView.setVisibility(View.GONE);
                mNothingView.setVisibility(View.VISIBLE);
            }

            mPopAdapter.notifyDataSetChanged();
        }

    }

    private void hindeSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the focused view.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes mSearchList, the list shown by mPopAdapter.
        if (mSearchList != null) {
            AtFriendFollowBean bean = mSearchList.get(position);
            Intent intent = getIntent();
            intent.putExtra("bean", bean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Orders beans by sort letter: "@" before all, "#" after all, others by string order.
     */
    private class AToZComparator implements Comparator<AtFriendFollowBean> {

        @Override
        public int compare(AtFriendFollowBean o1, AtFriendFollowBean o2) {
            // Equal letters return 0, so "#" versus "#" does not reach the checks below, which
            // would return -1.
            if (o1.getSortLetter().equals(o2.getSortLetter())) {
                return 0;
            }
            // Example: "B" vs "#" returns -1, so B sorts first; "#" vs "A" returns 1, so "#" sorts
            // last.
            if (o1.getSortLetter().equals("@") || o2.getSortLetter().equals("#")) {
                return -1;
            } else if (o1.getSortLetter().equals("#") || o2.getSortLetter().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetter().compareTo(o2.getSortLetter());
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the search screen (request 89) is relayed; this activity
        // then closes with the same data.
        if (resultCode == RESULT_OK && requestCode == 89) {
            setResult(RESULT_OK, data);
            finish();
        }

    }
}
