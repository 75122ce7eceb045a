/*
 * Shows a paged list of recommended blogs fetched over HTTP, attaching the device location when it
 * is known, and keeps that list in step with what the user does on a blog's detail screen.
 * requestServiceList builds the query and starts an HttpTask; the reply comes back through
 * onSuccess, which routes it by task id to setListData or setHeaderData. The list field is shared
 * with the adapter and changed in place, so each change is followed by a refresh of the adapter or
 * by the parent's refresh-complete message. A tap opens the detail screen for a result, and
 * onActivityResult either removes the blog or copies its new state back.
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

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RecommendBlogFragment extends PullRefreshListViewFragment implements AdapterView.OnItemClickListener{

    private final String LOG_TAG = "RecommendBlogFragment";

    /**
     * Task id handed to HttpTask and matched in onSuccess and onException to tell the blog list
     * reply apart from a TASK_GET_NEARBY reply.
     */
    private final static int BLOG_LIST = 10;

    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    private final static int REQUEST_BLOG = 101;

    /**
     * Backing list of the adapter; entries are added, removed and edited here in place rather than
     * replaced.
     */
    private List<BlogModel> list;

    private TextView mEmptyLbl;

    private View emptyLayout, headerViewNear;

    private LinearLayout headerViewLayout;

    private FinalBitmap fb;

    /** 周边去人的标记 */
    public static final int TASK_GET_NEARBY = 1;

    /**
     * 百度定位相关
     */
    protected BDLocation bdLocation;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the superclass has built the view, because init uses the inherited list view
        // and adapter fields.
        init();
        return view;
    }


    @SuppressLint("InflateParams")
	private void init() {
        list = new ArrayList<>();
        fb = FinalBitmap.create(activity);
        bdLocation = BaiduLocationService.bdLocation;

        adapter = new SquareNearBlogListAdapter(activity, list);
        mPullToRefreshListView.setAdapter(adapter);

        mPullToRefreshListView.setOnItemClickListener(this);
        emptyLayout = LayoutInflater.from(activity).inflate(R.layout.petshow_empty, null);
        mEmptyLbl = (TextView) emptyLayout.findViewById(R.id.show_msg);
        mEmptyLbl.setText("暂无数据");

        // Page 1 with action type -1 marks the first load: it shows the progress dialog here and
        // makes setListData replace the list.
        requestServiceList(1, -1);

    }


    @Override
    protected void requestServiceList(int pageNo, int paremActionType){
        // Only the first load shows the dialog; setListData hides it on every reply.
        if(pageNo==1 && -1==paremActionType){
            activity.showInfoProgressDialog();
        }
        actionType = paremActionType;
        InputRecommendBlogVo vo = new InputRecommendBlogVo();
        // Begin is 1-based: page 3 with a page size of 10 gives begin (3 - 1) * 10 + 1 = 21.
        vo.setBegin((pageNo-1)*PAGE_SIZE+1);
        vo.setCount(PAGE_SIZE);
        vo.setQueryType("recommendBlogs");
        // Double.MIN_VALUE in either coordinate is treated as no fix, and 0, 0 is sent instead.
        if(null != bdLocation && bdLocation.getLongitude()!=Double.MIN_VALUE
                && bdLocation.getLatitude()!=Double.MIN_VALUE){
            vo.setLongitude(bdLocation.getLongitude());
            vo.setLatitude(bdLocation.getLatitude());
        }else{
            vo.setLatitude(0);
            vo.setLongitude(0);
        }

        // Cancels any list request still running, so only one is in flight at a time.
        if (task != null)
            task.cancel(true);
        task = new HttpTask(activity, BLOG_LIST, this);
        // From Honeycomb on, plain execute runs tasks one after another on a single serial
        // executor; the thread pool lets this request run beside other AsyncTasks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            task.execute(Constants.QUERY_BLOGS_COMMON, vo.toString());
        }else{
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.QUERY_BLOGS_COMMON, vo.toString());
        }
    }


    @Override
    public void onSuccess(int id, String result) {
        if(BLOG_LIST==id){
            setListData(result);
        }
        else if(id == TASK_GET_NEARBY){
            setHeaderData(result);
        }
    }

    @Override
    public void onException(int id) {
        // Failures of any other task are dropped without notice; only the blog list failure
        // reaches the parent's handling.
        if(BLOG_LIST==id){
            super.onException(id);
        }
    }

    /**
     * Fills the nearby-people row with at most 6 round avatars followed by an arrow that opens the
     * full list; an empty or missing list hides the row, and any exception is only logged.
     */
    private void setHeaderData(String result) {
        try {
            NearbyPeopleBean bean = JSON.parseObject(result, NearbyPeopleBean.class);
            if(bean.getDatas() != null && bean.getDatas().size() > 0){
                headerViewLayout.setVisibility(View.VISIBLE);
                List<OutputUsersByAreaCodeVo> list = bean.getDatas();
                int len = list.size();
                if (len > 6){
                    len = 6;
                }
                LinearLayout nearLayout = (LinearLayout)headerViewNear.findViewById(R.id.active_container);
                nearLayout.removeAllViews();
                //计算item的宽度
                int margin = 8;
                int count = len + 1;//6张头像 1个加号箭头
                // Screen width minus the gaps and 28 dp, split evenly: with width 1080, 6 users
                // and the 28 dp term at 84, count is 7 and the width is (1080 - 6 * 8 - 84) / 7 =
                // 135, then capped at 60 dp.
                int itemWidth = (Util.getWidth(activity) - (count - 1) * margin - Util.dip2px(activity, 28)) / count;
                if(itemWidth > Util.dip2px(activity, 60)){
                    itemWidth = Util.dip2px(activity, 60);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                // Margins are raw pixels, not dp.
                lp.setMargins(margin, margin, 0, margin);
                for(int i = 0;i < len;i++){
                    ImageView img = new ImageView(activity);
                    // Each avatar gets a copy so the first one's left margin can be zeroed without
                    // changing the shared lp the arrow uses.
                    LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(lp);
                    if (i == 0){
                        itemLp.leftMargin = 0;
                    } else {
                        itemLp.leftMargin = margin;
                    }
                    img.setLayoutParams(itemLp);
                    fb.displayWithRound(img, list.get(i).getImg(), R.drawable.noavatar_big);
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
        }catch(Exception e){
            LogUtil.e(LOG_TAG, "onSuccess()", e);
        }
    }

    /**
     * On success with data, a refresh (0) or first load (-1) clears the list before adding, while
     * any other action type appends the page. An empty page shows the empty view, and a failure
     * flag shows the server message. Every path ends the refresh and hides the dialog.
     */
    protected void setListData(String result) {
        OutputBaseListVo<BlogModel> vo = JSON.parseObject(result, new TypeReference<OutputBaseListVo<BlogModel>>(){});

        String flag = vo.getFlag();
        String msg = vo.getMsg();

        if (ErrorCode.SUCCESS.getCode().equals(flag)) {
            if(null != vo.getDatas() && vo.getDatas().size()>0){
                if(0 == actionType || -1 == actionType){
                    pageNum = 1;
                    list.clear();
                }
                list.addAll(vo.getDatas());
                // After a reset pageNum ends at 2, the next page to ask for; an empty page leaves
                // it as it was.
                pageNum++;
            }else{
                mPullToRefreshListView.setEmptyView(emptyLayout);
                showNoData();
            }
        } else {
            showToast(msg);
        }
        mHandler.sendEmptyMessage(REFRESHCOMPLETE);
        activity.hideInfoProgressDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header rows, so with one header, position 3 maps to list index 2;
        // taps on a header are ignored.
        int headerViewCount = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
        if(position>=headerViewCount){
            BlogModel bean = list.get(position-headerViewCount);
            if(null != bean){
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
                // The detail screen must return RESULT_BLOG (101) as its result code. Other
                // result codes are dropped.
                if(resultCode == BlogDetailActivity.RESULT_BLOG){
                    if(data!=null){
                        OutputBlogDetailVo outputBlogDetailVo = (OutputBlogDetailVo)data.getSerializableExtra("BLOGDETAIL");
                        if(outputBlogDetailVo!=null){
                            // A deleted blog is taken out of the list; otherwise its latest state
                            // is copied back.
                            boolean delFlag = data.getBooleanExtra("delete", false);
                            if(delFlag){
                                if(list!=null){
                                    int len = list.size();
                                    for(int i = 0; i < len; i++){
                                       // Only the first match is removed; the break is needed
                                       // because len is stale and later indexes shift after a
                                       // removal.
                                       if(outputBlogDetailVo.getBlogId() == list.get(i).getBlogId()){
                                           list.remove(i);
                                           break;
                                       }
                                    }
                                }
                                // Called even when no entry matched, which is harmless.
                                adapter.notifyDataSetChanged();
                            }else{
                                refreshBlogList(outputBlogDetailVo);
                            }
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
     * Copies favorite, liked, like count and comment count onto the first entry with the blog id,
     * then applies the follow state to every entry by that blog's author, since following belongs
     * to the user rather than to one post. Nothing changes when the id is not in the list.
     */
    private void refreshBlogList(OutputBlogDetailVo outputBlogDetailVo) {
        long blogId = outputBlogDetailVo.getBlogId();
        if(list!=null){
            int len = list.size();
            BlogModel blogModel = null;
            for(int i = 0; i < len; i++){
                if(blogId == list.get(i).getBlogId()){
                    blogModel = list.get(i);
                    blogModel.setFavorite(outputBlogDetailVo.isFavorite());
                    blogModel.setLiked(outputBlogDetailVo.isLiked());
                    blogModel.setLikeCount(outputBlogDetailVo.getLikeCount());
                    blogModel.setCommentCount(outputBlogDetailVo.getCommentCount());
                    break;
                }
            }
            if(blogModel!=null){
                long userId = blogModel.getUserId();
                for(int i = 0; i < len; i++){
                    if(userId == list.get(i).getUserId()){
                        list.get(i).setFollowed(outputBlogDetailVo.isFollowed());
                    }
                }
            }
        }
        // Runs whether or not anything matched.
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds the user id captured for one avatar so each click opens that user's detail screen.
     */
    class NearPeopleClick implements View.OnClickListener {

        long userId;

        public NearPeopleClick(long userId){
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
