/*
 * Handles clicks on blog list rows. A tap on the author avatar opens PetFriendDetailActivity for
 * that user, while the follow button, the favourite count and the like count each start an
 * HttpTask request. The row index comes from the clicked view's tag and is stored in a per-action
 * field before the request starts. onSuccess routes each reply by request id and reads the same
 * field back to find the BlogModel to update. Rows come from either a topic list of
 * OutputTopicBlogVo wrappers or a plain BlogModel list, chosen once in the constructor, and after
 * a successful change the shared adapter is told to redraw.
 */
package com.lordanix.pet.task;

import com.lordanix.pet.util.Constants;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.BaseActivity;
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.BaseModel;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputFavoriteVo;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.InputLikeVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputTopicBlogVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;

import java.util.List;

/**
 * Acts as the OnClickListener for row views and as the HttpTaskListener for every request it
 * starts, so one instance holds the state that links a click to its reply.
 */
public class BlogItemClickListener implements HttpTaskListener, View.OnClickListener {

    /**
     * 关注
     */
    private static final int FOLLOW_ID = 3;
    /**
     * 取消关注
     */
    private static final int UNFOLLOW_ID = 4;

    /**
     * Row index of the latest favourite tap, read again in onSuccess; a second tap before the
     * reply arrives moves the update to the newer row.
     */
    private int favPosition;
    /**
     * Request ids are handed to HttpTask and come back in onSuccess, so all four must differ for
     * the switch there to route each reply.
     */
    private static final int BLOG_FAV = 12;
    private HttpTask favTask;

    private static final int BLOG_LIKE = 13;
    private HttpTask likeTask;
    /**
     * Row index of the latest like tap, used the same way as favPosition.
     */
    private int LikePosition;

    /**
     * Follow keeps this position and followView; unfollow keeps its own pair.
     */
    private int followPosition;
    private int unFollowPosition;
    private List<BlogModel> listBlog;
    private List<BaseModel> list;
    private HttpTask followTask;
    private HttpTask unFollowTask;
    private View followView;
    private View unFollowView;
    private BaseAdapter adapter;
    private Context ctx;
    /**
     * 0 means rows are read from list as OutputTopicBlogVo wrappers, 1 means from listBlog; every
     * row lookup branches on it.
     */
    private int type;

    public BlogItemClickListener(Context context, List<BaseModel> listT, List<BlogModel> listB, BaseAdapter adapter) {
        this.list = listT;
        this.listBlog = listB;
        this.adapter = adapter;
        this.ctx = context;

        // A non-null topic list takes precedence even if listB is also given.
        if (listT != null) {
            type = 0;
        }
        else {
            type = 1;
        }
    }

    /**
     * 收藏
     *
     */
    private void requestFavourite() {

        InputFavoriteVo vo = new InputFavoriteVo();
        BlogModel model ;
        // Resolve the row the same way onSuccess does, so the request and the later update target
        // the same post.
        if(type == 0){
            OutputTopicBlogVo vot = (OutputTopicBlogVo) list.get(favPosition);
            model = vot.getObj();
        }else{
            model = listBlog.get(favPosition);
        }
        vo.setBlogId(model.getBlogId());

        // Only one favourite task is kept; the previous one is cancelled before the field is
        // replaced.
        if (favTask != null) {
            favTask.cancel(true);
        }

        favTask = new HttpTask(ctx, BLOG_FAV, this);
        // The endpoint constant and the request object's toString() form are the task's two
        // arguments.
        favTask.execute(new String[]{Constants.BLOG_FAVOURITE, vo.toString()});
    }

    private void requestLike() {
        InputLikeVo vo = new InputLikeVo();
        BlogModel model ;
        if (type == 0) {
            OutputTopicBlogVo vot = (OutputTopicBlogVo) list.get(LikePosition);
            model = vot.getObj();
        } else {
            model = listBlog.get(LikePosition);
        }
        vo.setBlogId(model.getBlogId());

        if (likeTask != null) {
            likeTask.cancel(true);
        }

        // Same cancel-then-replace rule as the favourite task, keyed by BLOG_LIKE.
        likeTask = new HttpTask(ctx, BLOG_LIKE, this);
        likeTask.execute(new String[]{Constants.BLOG_LIKE, vo.toString()});
    }




    /**
     * 取消关注
     */
    private void requestUnFollow(long userId) {
        ((BaseActivity) ctx).showInfoProgressDialog();
        InputFollowVo vo = new InputFollowVo();
        vo.setTargetUserId(userId);

        // The dialog shown above is hidden in setUnFollow when the reply arrives.
        if (unFollowTask != null) {
            unFollowTask.cancel(true);
        }
        unFollowTask = new HttpTask(ctx, UNFOLLOW_ID, this);
        unFollowTask.execute(new String[] { Constants.UNFOLLOW, vo.toString() });
    }


    /**
     * 关注
     */
    private void requestFollow(long userId) {
        ((BaseActivity) ctx).showInfoProgressDialog();
        InputFollowVo vo = new InputFollowVo();
        vo.setTargetUserId(userId);

        if (followTask != null) {
            followTask.cancel(true);
        }
        followTask = new HttpTask(ctx, FOLLOW_ID, this);
        followTask.execute(new String[] { Constants.FOLLOW, vo.toString() });
    }


    @Override
    public void onSuccess(int id, String result) {
        // Each id leads back to the action that started the request; any other id falls through
        // and is ignored.
        switch (id) {
            case FOLLOW_ID:
                setFollow(result);
                break;
            case UNFOLLOW_ID:
                setUnFollow(result);
                break;
            case BLOG_FAV:
                OutputBaseVo resultString = JSON.parseObject(result, OutputBaseVo.class);
                // Only a flag equal to the SUCCESS code counts as success; otherwise the server
                // message is shown and the model is left as it was.
                if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {

                    LogUtil.e( "HomeNewFragment BLOG_FAV onSuccess ", result);

                    BlogModel model;
                    if(type == 0){
                        OutputTopicBlogVo vo = (OutputTopicBlogVo) list.get(favPosition);
                        model = vo.getObj();
                    }else{
                        model = listBlog.get(favPosition);
                    }
                    // The count is raised locally rather than reloaded: a post with favCount 5
                    // shows 6 after a successful reply.
                    model.setFavorite(true);
                    model.setFavCount(model.getFavCount() + 1);
                    adapter.notifyDataSetChanged();
                    ((BaseActivity) ctx).showShortToast(resultString.getMsg());
                } else {
                    ((BaseActivity) ctx).showShortToast(resultString.getMsg());
                }
                break;
            case BLOG_LIKE:

                OutputBaseVo likeResult = JSON.parseObject(result, OutputBaseVo.class);
                if (ErrorCode.SUCCESS.getCode().equals(likeResult.getFlag())) {

                    LogUtil.e("HomeNewFragment BLOG_FAV onSuccess ", result);

                    BlogModel model;
                    if (type == 0) {
                        OutputTopicBlogVo vo = (OutputTopicBlogVo) list.get(LikePosition);
                        model = vo.getObj();
                    } else {
                        model = listBlog.get(LikePosition);
                    }
                    // Mirrors the favourite branch, so a likeCount of 12 becomes 13 and liked
                    // turns true.
                    model.setLiked(true);
                    model.setLikeCount(model.getLikeCount() + 1);
                    adapter.notifyDataSetChanged();
                    ((BaseActivity) ctx).showShortToast(likeResult.getMsg());
                } else {
                    ((BaseActivity) ctx).showShortToast(likeResult.getMsg());
                }
                break;
        }
    }


    @Override
    public void onException(int id) {

    }


    @Override
    public void onClick(View v) {
        // The adapter must have set an Integer row index as the view's tag; a null tag fails on
        // unboxing.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.user_head:
                BlogModel model;
                if (type == 0) {
                    OutputTopicBlogVo vo = (OutputTopicBlogVo) list.get(position);
                    model = vo.getObj();
                } else {
                    model = listBlog.get(position);
                }
                Intent intent = new Intent(ctx, PetFriendDetailActivity.class);
                // Only the author's user id is passed, under the key "userId".
                intent.putExtra("userId",model.getUserId());
                ctx.startActivity(intent);
                break;
            case R.id.follow_btn:
                if(type == 0) {
                    OutputTopicBlogVo vo = (OutputTopicBlogVo) list.get(position);
                    model = vo.getObj();
                }else{
                    model = listBlog.get(position);
                }
                // The button stays disabled until setFollow or setUnFollow re-enables the saved
                // view, which blocks repeat taps while a request runs.
                v.setEnabled(false);
                // The current followed flag picks the direction: a followed author is unfollowed,
                // any other is followed.
                if (model.isFollowed()) {
                    unFollowPosition = position;
                    unFollowView = v;
                    requestUnFollow(model.getUserId());
                } else {
                    followPosition = position;
                    followView = v;
                    requestFollow(model.getUserId());
                }
                break;
            case R.id.collect_count://收藏
                favPosition = position;
                requestFavourite();

                break;
            case R.id.like_count://点赞
                LikePosition = position;
                requestLike();
                break;
        }
    }


    /**
     * 关注
     */
    private void setFollow(String result) {
        ((BaseActivity) ctx).hideInfoProgressDialog();
        // Re-enable the view saved in onClick before parsing, so the button comes back even when
        // the server reports failure.
        followView.setEnabled(true);
        OutputBaseVo vo = JSON.parseObject(result, OutputBaseVo.class);
        String flag = vo.getFlag();
        if (ErrorCode.SUCCESS.getCode().equals(flag)) {
            BlogModel model;
            if(type == 0) {
                OutputTopicBlogVo vot = (OutputTopicBlogVo) list.get(followPosition);
                model = vot.getObj();
            }else{
                model = listBlog.get(followPosition);
            }

            // Only the flag changes here; the adapter refresh redraws the button in its new state.
            model.setFollowed(true);
            adapter.notifyDataSetChanged();
            ((BaseActivity) ctx).showToast("已关注");
        } else {
            String msg = vo.getMsg();
            ((BaseActivity) ctx).showToast(msg);
        }
    }


    /**
     * 取消关注
     */
    private void setUnFollow(String result) {
        ((BaseActivity) ctx).hideInfoProgressDialog(); //隐藏提示框
        // Same early re-enable as in setFollow, using the view saved for unfollow.
        unFollowView.setEnabled(true);
        OutputBaseVo vo = JSON.parseObject(result, OutputBaseVo.class);
        String flag = vo.getFlag();
        if (ErrorCode.SUCCESS.getCode().equals(flag)) {
            BlogModel model;
            if(type == 0) {
                OutputTopicBlogVo vot = (OutputTopicBlogVo) list.get(unFollowPosition);
                model = vot.getObj();
            }else{
                model = listBlog.get(unFollowPosition);
            }
            // Uses unFollowPosition, kept apart from followPosition, so a follow reply and an
            // unfollow reply for different rows each update their own row.
            model.setFollowed(false);
            adapter.notifyDataSetChanged();
            ((BaseActivity) ctx).showToast("已取消");
        } else {
            String msg = vo.getMsg();
            ((BaseActivity) ctx).showToast(msg);
        }
    }

}
