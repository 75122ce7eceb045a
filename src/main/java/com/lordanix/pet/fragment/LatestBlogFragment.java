/*
 * Shows a paged list of the newest blog posts in a pull-to-refresh list and opens a post's detail
 * screen on tap, then applies the returned changes to the local list. Requests go through HttpTask
 * with a request id. onSuccess routes each reply by that id: list replies go to setListData, which
 * fills the list the adapter shows, and nearby-user replies go to setHeaderData, which builds a
 * row of avatars. init creates the list, adapter and image loader that these callbacks use, so it
 * has to run before the first request. Each request also sends the last known location when it is
 * valid.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
 * 宠友-》最新Fragment
 *
 **/
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LatestBlogFragment extends PullRefreshListViewFragment implements AdapterView.OnItemClickListener {
    private final String LOG_TAG = "LatestBlogFragment";

    /**
     * Request id given to HttpTask for blog list pages; onSuccess and onException compare against
     * it to tell list replies from nearby-user replies.
     */
    private static final int BLOG_LIST = 10;
    /**
     * 附近的人
     */
    public static final int TASK_GET_NEARBY = 1;

    /**
     * Request code for the detail screen; onActivityResult handles only this code itself and
     * passes any other code to the superclass.
     */
    private static final int REQUEST_BLOG = 101;

    /**
     * The adapter is built from this same instance in init; it is changed in place (cleared,
     * appended, items removed), and each change is followed by notifyDataSetChanged.
     */
    private List<BlogModel> list;// 动态列表
    private FinalBitmap fb;// 图片加载器
    /**
     * Within this class it is only assigned in init, so every later request reuses the location
     * known at that moment.
     */
    protected BDLocation bdLocation;

    /**
     * Inflated once in init and set as the list's empty view when a successful reply carries no
     * items.
     */
    private View emptyLayout;
    private TextView mEmptyLbl;

    /**
     * Made visible when the nearby-users reply has at least one entry and hidden when it has none.
     */
    private LinearLayout headerViewLayout;
    private View headerViewNear;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView because init attaches the adapter and click listener to
        // mPullToRefreshListView.
        init();
        return view;
    }

    @SuppressLint("InflateParams")
    private void init() {
        list = new ArrayList<BlogModel>();
        fb = FinalBitmap.create(activity);
        bdLocation = BaiduLocationService.bdLocation;
        adapter = new SquareNearBlogListAdapter(activity, list);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setOnItemClickListener(this);
        // Inflated with a null parent, hence the InflateParams suppression; it is attached only
        // when passed to setEmptyView.
        emptyLayout = LayoutInflater.from(activity).inflate(R.layout.petshow_empty, null);
        mEmptyLbl = (TextView) emptyLayout.findViewById(R.id.show_msg);

        mEmptyLbl.setText("暂无数据");

        // Initial load: page 1 with action type -1, which shows the progress dialog and makes
        // setListData replace the list contents.
        requestServiceList(1, -1);
    }

    @Override
    protected void requestServiceList(int pageNo, int paremActionType) {
        // Only the initial load (page 1 with type -1) shows the blocking progress dialog.
        if (pageNo == 1 && -1 == paremActionType) {
            activity.showInfoProgressDialog();
        }
        actionType = paremActionType;

        InputRecommendBlogVo vo = new InputRecommendBlogVo();
        // begin is 1-based, so if PAGE_SIZE were 10, page 3 would start at item 21 and ask for 10
        // items.
        vo.setBegin((pageNo - 1) * PAGE_SIZE + 1);
        vo.setCount(PAGE_SIZE);
        vo.setQueryType("newestBlogs");
        // Double.MIN_VALUE marks an unknown coordinate; when the location is missing or either
        // coordinate equals it, 0,0 is sent instead.
        if (bdLocation != null && bdLocation.getLongitude() != Double.MIN_VALUE && bdLocation.getLatitude() != Double.MIN_VALUE) {
            vo.setLongitude(bdLocation.getLongitude());
            vo.setLatitude(bdLocation.getLatitude());
        } else {
            vo.setLatitude(0d);
            vo.setLongitude(0d);
        }
        // Cancels the previous request held in the shared task field before starting a new one.
        if (task != null) {
            task.cancel(true);
        }
        task = new HttpTask(activity, BLOG_LIST, this);
        // Before Honeycomb, execute already runs tasks in parallel; from Honeycomb on it is
        // serial, so the thread-pool executor is chosen explicitly.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            task.execute(Constants.QUERY_BLOGS_COMMON, vo.toString());
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.QUERY_BLOGS_COMMON,
                    vo.toString());
        }
    }

    @Override
    public void onSuccess(int id, String result) {
        // Dispatches by the id passed to HttpTask; a reply with any other id is ignored.
        if (id == BLOG_LIST) {
            setListData(result);
        } else if (id == TASK_GET_NEARBY) {
            setHeaderData(result);
        }
    }

    @Override
    public void onException(int id) {
        // Only list failures reach the superclass handler; failures of the nearby-users request
        // are dropped without any message.
        if (id == BLOG_LIST) {
            super.onException(id);
        }
    }

    private void setHeaderData(String result) {
        try {
            NearbyPeopleBean bean = JSON.parseObject(result, NearbyPeopleBean.class);
            if (bean.getDatas() != null && bean.getDatas().size() > 0) {
                headerViewLayout.setVisibility(View.VISIBLE);
                List<OutputUsersByAreaCodeVo> list = bean.getDatas();
                int len = list.size();
                // Shows at most 6 avatars.
                if (len > 6) {
                    len = 6;
                }
                LinearLayout nearLayout = (LinearLayout) headerViewNear.findViewById(R.id.active_container);
                // Clears the avatars from an earlier reply so a repeated reply does not add
                // duplicates.
                nearLayout.removeAllViews();
                int margin = 8;
                // Adds one slot for the trailing arrow. Width is the screen width minus 8 px gaps
                // and 28dp of padding, split across the slots and capped at 60dp. For 6 users on a
                // 1080 px screen at density 3: (1080 - 6*8 - 84) / 7 = 135 px, which is under the
                // 180 px cap.
                len += 1;
                int itemWidth = (Util.getWidth(activity) - (len - 1) * margin - Util.dip2px(activity, 28)) / len;
                if (itemWidth > Util.dip2px(activity, 60)) {
                    itemWidth = Util.dip2px(activity, 60);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                lp.setMargins(margin, margin, 0, margin);
                for (int i = 0; i < len - 1; i++) {
                    ImageView img = new ImageView(activity);
                    LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(lp);
                    // The first avatar drops its left margin so the row starts flush; the arrow
                    // uses lp directly and keeps its 8 px left margin.
                    if (i == 0) {
                        itemLp.leftMargin = 0;
                    } else {
                        itemLp.leftMargin = margin;
                    }
                    img.setLayoutParams(itemLp);
                    fb.displayWithRound(img, list.get(i).getImg(), R.drawable.noavatar_big);
                    // Each listener holds its own user's id, so a tap opens that user's detail
                    // screen.
                    img.setOnClickListener(new NearPeopleClick(list.get(i).getUserId()));
                    nearLayout.addView(img);
                }
                ImageView moreImg = new ImageView(activity);
                moreImg.setLayoutParams(lp);
                moreImg.setImageResource(R.drawable.add_friends_to_right_arrow);
                moreImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                moreImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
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
            // Parse or view errors are logged, and the header is left as it was.
            LogUtil.e(LOG_TAG, "onSuccess()", e);
        }
    }

    @SuppressWarnings("unchecked")
    protected void setListData(String result) {
        // Parsed through a TypeReference so that the generic element type BlogModel survives
        // parsing.
        OutputBaseListVo<BlogModel> vo = JSON.parseObject(
                result, new TypeReference<OutputBaseListVo<BlogModel>>() {
                });
        String flag = vo.getFlag();
        String msg = vo.getMsg();
        if (ErrorCode.SUCCESS.getCode().equals(flag)) {
            if (vo.getDatas() != null && vo.getDatas().size() > 0) {
                // Action type 0 or -1 means replace: the page counter resets and the list is
                // cleared before adding. Any other type appends. After a replace, pageNum ends at
                // 2, the next page to request.
                if (actionType == 0 || actionType == -1) {
                    pageNum = 1;
                    list.clear();
                }
                list.addAll(vo.getDatas());

                pageNum++;
            } else {
                mPullToRefreshListView.setEmptyView(emptyLayout);
                showNoData();
            }
        } else {
            showToast(msg);
        }

        // Runs for every parsed reply, whether it succeeded, was empty or failed, so the refresh
        // indicator and progress dialog are always ended.
        mHandler.sendEmptyMessage(REFRESHCOMPLETE);
        activity.hideInfoProgressDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows, so the header count is subtracted; with one header,
        // position 1 maps to list index 0.
        int headerViewCount = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
        if (position >= headerViewCount) {
            BlogModel bean = list.get(position - headerViewCount);
            if (bean != null) {
                Intent intent = new Intent(getActivity(), BlogDetailActivity.class);
                intent.putExtra("blogId", bean.getBlogId());
                startActivityForResult(intent, REQUEST_BLOG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_BLOG:
                // The detail screen must finish with result code RESULT_BLOG (101), not
                // RESULT_OK, for changes to be applied here.
                if (resultCode == BlogDetailActivity.RESULT_BLOG && data != null) {
                    OutputBlogDetailVo outputBlogDetailVo = (OutputBlogDetailVo) data.getSerializableExtra(
                            "BLOGDETAIL");
                    if (outputBlogDetailVo != null) {
                        // The "delete" extra chooses between removing the post and updating its
                        // counters.
                        boolean delFlag = data.getBooleanExtra("delete", false);
                        if (delFlag) {
                            if (list != null) {
                                int len = list.size();
                                // Removes only the first post with a matching blog id, then
                                // breaks, so the loop never reads past the shortened list.
                                for (int i = 0; i < len; i++) {
                                    if (outputBlogDetailVo.getBlogId() == list.get(i).getBlogId()) {
                                        list.remove(i);
                                        break;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            refreshBlogList(outputBlogDetailVo);
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Copies favorite, liked and the like and comment counts onto the post with the same blog id.
     * Then it applies the returned follow state to every post by that post's author, since
     * following belongs to a user rather than a post. If no post matches, only the adapter is
     * notified.
     */
    private void refreshBlogList(OutputBlogDetailVo outputBlogDetailVo) {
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
                    blogModel.setCommentCount(outputBlogDetailVo.getCommentCount());
                    break;
                }
            }
            if (blogModel != null) {
                long userId = blogModel.getUserId();
                for (int i = 0; i < len; i++) {
                    if (userId == list.get(i).getUserId()) {
                        list.get(i).setFollowed(outputBlogDetailVo.isFollowed());
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Click listener for one nearby-user avatar; it opens the pet-friend detail screen with the
     * user id captured at construction.
     */
    class NearPeopleClick implements View.OnClickListener {
        long userId;

        public NearPeopleClick(long userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, PetFriendDetailActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }
}
