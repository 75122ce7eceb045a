/*
 * Shows a paged list of recommended blog posts, fetched from the RECOMMENDBLOGS endpoint with the
 * last known location, and opens a post's detail screen when one is tapped. init builds the
 * adapter over the list field and loads page 1. requestServiceList starts an HttpTask whose answer
 * comes back through onSuccess, which sends BLOG_LIST results to setListData and TASK_GET_NEARBY
 * results to setHeaderData; the header shows up to six nearby-user avatars plus a button for more.
 * When the detail screen returns, onActivityResult either removes a deleted post or copies its
 * like, comment, favorite and follow state into the list, then redraws.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.NearbyPeopleActivity;
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.adapter.SquareNearBlogListAdapter;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputRecommendBlogVo;
import com.lordanix.pet.model.NearbyPeopleBean;
import com.lordanix.pet.model.OutputBaseListVo;
import com.lordanix.pet.model.OutputBlogDetailVo;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 推荐博文列表
 */

public class PetSelectTopicFragment extends PullRefreshListViewFragment
        implements AdapterView.OnItemClickListener {

    /**
     * Task ids let onSuccess and onException tell which request answered; BLOG_LIST is the id this
     * fragment gives its own list request.
     */
    public static final int TASK_GET_NEARBY = 1;
    private static final int BLOG_LIST = 10;
    /**
     * Request code for the blog detail screen, matched again in onActivityResult.
     */
    private static final int REQUEST_BLOG = 101;

    private View headerViewNear;
    private LinearLayout headerViewLayout;
    private FinalBitmap fb;
    private final String LOG_TAG = "HomeNearFragment";
    protected BDLocation bdLocation;
    private View emptyLayout;
    private TextView mEmptyLbl;
    /**
     * Data behind the adapter; setListData, onActivityResult and refreshBlogList change it and
     * then have the adapter redraw.
     */
    private List<BlogModel> list;

    public PetSelectTopicFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        init();  //初始化数据
        return view;
    }

    @SuppressLint("InflateParams")
    private void init() {
        list = new ArrayList<>();
        fb = FinalBitmap.create(activity);
        // May be null, and requestServiceList then sends 0,0 as the location.
        bdLocation = BaiduLocationService.bdLocation;
        adapter = new SquareNearBlogListAdapter(activity, list);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setOnItemClickListener(this);
        emptyLayout = LayoutInflater.from(activity).inflate(R.layout.petshow_empty, null);
        mEmptyLbl = (TextView) emptyLayout.findViewById(R.id.show_msg);
        mEmptyLbl.setText("附近没有发现宠友,快去邀请好友吧");

        // First load: page 1 with actionType -1, the pairing that shows the progress dialog and
        // makes setListData replace the list.
        requestServiceList(1, -1);
    }

    @SuppressLint("NewApi")
    @Override
    protected void requestServiceList(int action, int _actionType) {
        if (action == 1 && -1 == _actionType) {
            activity.showInfoProgressDialog();
        }
        // Kept so that setListData, which runs later when the result arrives, knows whether to
        // replace or append.
        actionType = _actionType;

        // 请求服务器
        InputRecommendBlogVo param = new InputRecommendBlogVo();
        // action is a 1-based page number turned into a 1-based start index; with a page size of
        // 10, page 1 starts at 1 and page 3 at 21.
        param.setBegin((action - 1) * PAGE_SIZE + 1);
        param.setCount(PAGE_SIZE);
        // Double.MIN_VALUE in either coordinate counts as no location, and 0,0 is sent instead.
        if (bdLocation != null && bdLocation.getLongitude() != Double.MIN_VALUE
                && bdLocation.getLatitude() != Double.MIN_VALUE) {
            param.setLongitude(bdLocation.getLongitude());
            param.setLatitude(bdLocation.getLatitude());
        } else {
            param.setLatitude(0);
            param.setLongitude(0);
        }
        // Only one list request is kept in flight; any earlier task is cancelled before the new
        // one replaces it.
        if (task != null)
            task.cancel(true);
        task = new HttpTask(activity, BLOG_LIST, this);

        String httpRequestUrl = Constants.RECOMMENDBLOGS;

        /**
         * 判断android 版本
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            task.execute(httpRequestUrl, param.toString());
        } else {
            // executeOnExecutor exists only from Honeycomb on, hence the version check; it puts
            // the request on the shared thread pool, because plain execute on those versions runs
            // tasks one after another.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, httpRequestUrl, param.toString());
        }
    }

    @Override
    public void onSuccess(int taskId, String result) {
        if (taskId == BLOG_LIST) {
            setListData(result);  // 设置列表数据
        } else if (taskId == TASK_GET_NEARBY) { // 获取宝贝顶部布局数据
            setHeaderData(result);
        }
    }

    @Override
    public void onException(int taskId) {
        // Only list failures go to the superclass handler; a failed nearby-users request is
        // ignored.
        if (taskId == BLOG_LIST) {
            super.onException(taskId);
        }
    }

    /**
     * 设置顶部布局填充数据
     *
     * @param result
     */
    private void setHeaderData(String result) {
        try {
            NearbyPeopleBean obj = JSON.parseObject(result, NearbyPeopleBean.class);
            if (obj.getDatas() != null && obj.getDatas().size() > 0) {
                headerViewLayout.setVisibility(View.VISIBLE);
                List<OutputUsersByAreaCodeVo> listData = obj.getDatas();
                int size = listData.size();
                // At most six avatars are drawn, leaving one more slot for the "more" button.
                int count = size > 6 ? 6 : size;

                LinearLayout nearLayout = (LinearLayout) headerViewNear.findViewById(R.id.active_container);
                nearLayout.removeAllViews();
                int margin = 8;
                // Splits the screen width into count+1 equal squares after count margins and a
                // 28dp inset, capped at 60dp; at 1080px wide, if dip2px gives 84 and 180, six
                // avatars get (1080-48-84)/7 = 135, while two would get 326 and be capped to 180.
                int maxWH = (Util.getWidth(activity) - (count + 1 - 1) * margin - Util.dip2px(activity, 28)) / (count + 1);
                if (maxWH > Util.dip2px(activity, 60))
                    maxWH = Util.dip2px(activity, 60);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        maxWH, maxWH);
                // Template margins are set on top, bottom and left, with none on the right; each
                // avatar copies it so the first can drop its left margin, and the more button uses
                // the template as is.
                params.setMargins(margin, margin, 0, margin);
                for (int i = 0; i < count; i++) {
                    ImageView img = new ImageView(activity);
                    LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(params);
                    if (i == 0)
                        itemLp.leftMargin = 0;
                    else
                        itemLp.leftMargin = margin;
                    img.setLayoutParams(itemLp);
                    fb.displayWithRound(img, listData.get(i).getImg(), R.drawable.noavatar_big);
                    // Each listener carries its own user id, so every avatar opens that user's
                    // detail screen.
                    img.setOnClickListener(new NearPeopleClick(listData.get(i).getUserId()));
                    nearLayout.addView(img);
                }
                ImageView moreImg = new ImageView(activity);
                moreImg.setLayoutParams(params);
                moreImg.setImageResource(R.drawable.add_friends_to_right_arrow);
                moreImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                moreImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The "from" extra tells NearbyPeopleActivity the value 1.
                        intent.putExtra("from", 1);
                        intent.setClass(activity, NearbyPeopleActivity.class);
                        startActivity(intent);
                    }
                });
                nearLayout.addView(moreImg);
            } else {
                headerViewLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any failure while parsing or building the header is only logged.
            LogUtil.e(LOG_TAG, "onSuccess()", e);
        }
    }

    /**
     * 设置列表信息
     *
     * @param result
     */
    protected void setListData(String result) {
        String flag = "";
        String msg = "";
        OutputBaseListVo<BlogModel> obj = JSON.parseObject(result, new TypeReference<OutputBaseListVo<BlogModel>>() {
        });
        flag = obj.getFlag();
        msg = obj.getMsg();
        // Only the success code changes the list; any other flag shows the server's message and
        // leaves the list as it was.
        if (ErrorCode.SUCCESS.getCode().equals(flag)) {
            if (obj.getDatas() != null && obj.getDatas().size() > 0) {
                // actionType 0 or -1 replaces the list and resets pageNum, and any other value
                // appends. pageNum then points one past the page just loaded, so after a refresh
                // it is 2.
                if (actionType == 0 || actionType == -1) {
                    pageNum = 1;
                    list.clear();
                }
                list.addAll(obj.getDatas());
                pageNum++;
            } else {
                // An empty page leaves the current list untouched and switches the list to the
                // empty layout.
                mPullToRefreshListView.setEmptyView(emptyLayout);
                showNoData();
            }
        } else
            showToast(msg);
        // Runs after success, empty and error results alike, so the handler is told that loading
        // ended and the dialog is always hidden.
        mHandler.sendEmptyMessage(BLOG_LIST);
        activity.hideInfoProgressDialog();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from the pull-to-refresh list count its header rows; with one header, a tap at
        // position 1 is list index 0, and a negative result means a header was tapped and is
        // ignored.
        int headerCount = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
        position = position - headerCount;
        if (position >= 0) {
            BlogModel blog = list.get(position);
            if (blog != null) {
                Intent intent = new Intent(getActivity(), BlogDetailActivity.class);
                intent.putExtra("blogId", blog.getBlogId());
                startActivityForResult(intent, REQUEST_BLOG);
            }
        }
    }

    /**
     * Click handler that remembers one user id and opens that user's detail screen.
     */
    class NearPeopleClick implements View.OnClickListener {

        long userId;

        public NearPeopleClick(long _userId) {
            userId = _userId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, PetFriendDetailActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_BLOG:
                // The detail screen returns RESULT_BLOG as its result code with a BLOGDETAIL
                // extra. If "delete" is true the blog is removed; otherwise its counters are
                // updated in place.
                if (resultCode == BlogDetailActivity.RESULT_BLOG && data != null) {
                    OutputBlogDetailVo outputBlogDetailVo = (OutputBlogDetailVo) data.getSerializableExtra("BLOGDETAIL");

                    if (outputBlogDetailVo != null) {
                        boolean delFlag = data.getBooleanExtra(
                                "delete", false);
                        if (delFlag) {
                            if (list != null) {
                                int len = list.size();
                                // Removes only the first post with a matching id, and the break
                                // stops the loop before it reads past the end of the now shorter
                                // list.
                                for (int i = 0; i < len; i++) {
                                    if (outputBlogDetailVo.getBlogId() == list
                                            .get(i).getBlogId()) {
                                        list.remove(i);
                                        break;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else
                            refreshBlogList(outputBlogDetailVo);
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 刷新列表中的数据
     *
     * @param outputBlogDetailVo
     */
    private void refreshBlogList(OutputBlogDetailVo outputBlogDetailVo) {
        // Copies favorite, like and comment state into the first post with this id; if no post
        // matches, only the redraw happens.
        long blogId = outputBlogDetailVo.getBlogId();
        BlogModel blogModel = null;
        if (list != null) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                if (blogId == list.get(i).getBlogId()) {
                    blogModel = list.get(i);
                    blogModel.setFavorite(outputBlogDetailVo.isFavorite());
                    blogModel.setLiked(outputBlogDetailVo.isLiked());
                    blogModel.setLikeCount(outputBlogDetailVo.getLikeCount());
                    blogModel.setCommentCount(outputBlogDetailVo
                            .getCommentCount());
                    break;
                }
            }
            // 关注状态改变
            if (blogModel != null) {
                // Follow state belongs to the author, so it is copied to every listed post by the
                // same user and not only to the edited one.
                long userId = blogModel.getUserId();
                for (int i = 0; i < len; i++) {
                    if (userId == list.get(i).getUserId()) {
                        list.get(i).setFollowed(outputBlogDetailVo.isFollowed());
                    }
                }
            }
        }
        // Redraws even when nothing matched, because list entries may already have been changed
        // above.
        adapter.notifyDataSetChanged();
    }
}
