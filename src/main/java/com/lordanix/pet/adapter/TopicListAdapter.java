/*
 * Binds a list of topic blog entries to list rows showing a topic tag, the author, the text, up to
 * three thumbnails and favourite, like and comment counts, and turns taps into screen launches or
 * HTTP requests. For follow, unfollow, favourite, unfavourite, like and unlike, a tap stores the
 * row index in a field and starts an HttpTask that has this adapter as its listener and an id.
 * onSuccess and onException switch on that id, update the row's BlogModel, refresh the list and
 * report to the optional ResultCallback. A shared isLoading flag lets only one of the four
 * favourite and like requests run at a time, while follow and unfollow are never gated.
 */
package com.lordanix.pet.adapter;

import com.lordanix.pet.util.Constants;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.PublishCommentActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.ScanBlogPhotoActivity;
import com.lordanix.pet.TopicListActivity;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputFavoriteVo;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.InputLikeVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputTopicBlogVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Serves as the listener of every HttpTask it creates, so all six request kinds come back into the
 * same onSuccess and onException and are told apart only by their id.
 */
public class TopicListAdapter extends BaseAdapter implements HttpTaskListener {

    /**
     * Held as an Activity rather than a plain Context because the comment tap calls
     * startActivityForResult, so the result returns to this activity with request code
     * BLOG_COMMENT.
     */
    private Activity context = null;
    /**
     * The caller's list is kept by reference, so entries the caller adds or changes appear after
     * notifyDataSetChanged; only getCount checks it for null.
     */
    private List<OutputTopicBlogVo> list;
    private LayoutInflater inflater;
    /**
     * Loads the avatar and the thumbnails into their ImageViews from the URLs in the BlogModel.
     */
    private FinalBitmap fb;

    /**
     * Kept so that a new follow tap cancels the pending follow request before starting another.
     */
    private HttpTask followTask;
    /**
     * Follow ids 3 and 4 differ from the BLOG_* codes 111 to 114, so one switch can tell all six
     * request kinds apart.
     */
    private static final int FOLLOW_ID = 3;
    private HttpTask unFollowTask;
    private static final int UNFOLLOW_ID = 4;

    /**
     * Row index saved when the follow button is tapped and read again when the reply arrives; a
     * second follow tap before then overwrites it.
     */
    private int followPosition;

    /**
     * The unfollow counterpart of followPosition.
     */
    private int unFollowPosition;

    private View.OnClickListener clickListener;

    /**
     * May be null; every use checks it first, and without it failures are shown only as toasts, or
     * not at all on a network error.
     */
    private ResultCallback resultCallback;

    /**
     * BLOG_FAV to BLOG_UNLIKE are both the HttpTask ids and the type passed to ResultCallback;
     * BLOG_COMMENT is only the request code for the comment screen.
     */
    public static final int BLOG_FAV = 111;
    public static final int BLOG_LIKE = 112;
    public static final int BLOG_UNFAV = 113;
    public static final int BLOG_UNLIKE = 114;
    public static final int BLOG_COMMENT = 115;

    /**
     * Shared by favourite and unfavourite requests, so whichever of the two was started last
     * decides which row the reply updates.
     */
    private int favPosition;
	private HttpTask taskFav;

    /**
     * Shared by like and unlike requests in the same way that favPosition is shared by favourite
     * and unfavourite.
     */
    private int likePosition;
	private HttpTask taskLike;

	private HttpTask taskUnFav;

	private HttpTask taskUnLike;

    /**
     * Set true when any favourite, unfavourite, like or unlike request starts and cleared by
     * onSuccess or onException for those ids; while true, taps on those four are dropped.
     */
    private boolean isLoading;

    private Handler handler;

    public TopicListAdapter(Activity context, List<OutputTopicBlogVo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        fb = FinalBitmap.create(context);
    }

    /**
     * @return the clickListener
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * @param clickListener the clickListener to set
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * @return resultCallback
     */
    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    /**
     * @param resultCallback
     */
    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; the id is just the position.
        return position;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Copy of position captured by the anonymous listeners below; it always equals position.
        final int index = position;
        ViewHolder holder = null;
        // Views are looked up once at inflation and cached in a ViewHolder stored as the view's
        // tag, so a recycled row skips findViewById. A recycled row keeps whatever the previous
        // entry set, so each visibility below is set in both branches.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.blog_item, null);

            holder.divide_bar = convertView.findViewById(R.id.divide_bar);
            // The topic header is switched on once at inflation and never hidden in this adapter,
            // so recycled rows keep it visible.
            convertView.findViewById(R.id.topic_lay).setVisibility(View.VISIBLE);
            holder.topicName = (TextView)convertView.findViewById(R.id.topic_name);
            holder.user_head = (ImageView) convertView.findViewById(R.id.user_head);
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.friend_blog_time = (TextView) convertView
                    .findViewById(R.id.friend_blog_time);
            holder.ll_header_item = (LinearLayout) convertView
                    .findViewById(R.id.ll_header_item);
            holder.city = (TextView) convertView.findViewById(R.id.city);
            holder.blog_time = (TextView) convertView.findViewById(R.id.blog_time);
            holder.blog_content = (TextView) convertView
                    .findViewById(R.id.blog_content);
            holder.img_count = (TextView) convertView.findViewById(R.id.img_count);
            holder.collect_count = (TextView) convertView
                    .findViewById(R.id.collect_count);
            holder.like_count = (TextView) convertView.findViewById(R.id.like_count);
            holder.comment_count = (TextView) convertView
                    .findViewById(R.id.comment_count);
            holder.follow_btn = (Button) convertView.findViewById(R.id.follow_btn);
            holder.img_lay = (LinearLayout) convertView.findViewById(R.id.img_lay);

            holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
            holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
            holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);

            holder.img_1_lay = (LinearLayout) convertView.findViewById(R.id.img_1_lay);
            holder.img_2_lay = (LinearLayout) convertView.findViewById(R.id.img_2_lay);
            holder.img_3_lay = (LinearLayout) convertView.findViewById(R.id.img_3_lay);

            // Thumbnail cells are square, one third of the width returned by Util.getWidth minus
            // 20 pixels: for a width of 1080 each cell is 340 by 340. The same params object is
            // then applied to all three cells.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.img_2_lay
                    .getLayoutParams();
            params.width = Util.getWidth(context) / 3 - 20;
            params.height = params.width;

            holder.img_1_lay.setLayoutParams(params);
            holder.img_2_lay.setLayoutParams(params);
            holder.img_3_lay.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The divider is hidden only above the first row and shown again when a recycled first row
        // is reused lower down.
        if (position == 0) {
            holder.divide_bar.setVisibility(View.GONE);
        } else {
            holder.divide_bar.setVisibility(View.VISIBLE);
        }

        final OutputTopicBlogVo vo = list.get(position);
        holder.topicName.setText("#" + vo.getTopicName() + "#");
        holder.topicName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, TopicListActivity.class);
                // The topic id is passed to TopicListActivity as a string, not as a number.
                intent.putExtra("topicId", String.valueOf(vo.getTopicId()));
                context.startActivity(intent);
            }
        });
        final BlogModel bean = vo.getObj();

        // Everything below, including every listener except the topic one, is bound only when the
        // entry carries a BlogModel.
        if (bean != null) {

            // The picture strip is removed from the layout when the entry has no pictures, so the
            // row shrinks instead of keeping empty space.
            if (bean.getPics() == null || bean.getPics().size() == 0) {
                holder.img_lay.setVisibility(View.GONE);
            } else {
                holder.img_lay.setVisibility(View.VISIBLE);
            }
            fb.display(holder.user_head, bean.getImg(), R.drawable.noavatar_big);
            // With no nickname, the numeric user id is shown as the name.
            if (Util.isEmpty(bean.getNickName())) {
                holder.user_name.setText("" + bean.getUserId());
            } else {
                holder.user_name.setText(bean.getNickName());
            }
            holder.blog_time.setText(bean.getFriendlyTime());
            holder.blog_content.setText(bean.getContent());
            // Only three thumbnails exist, so the total count badge is shown only past three: with
            // 5 pictures the first three are shown and the badge reads 5.
            if (bean.getPics() != null && bean.getPics().size() > 3) {
                holder.img_count.setText("" + bean.getPics().size());
                holder.img_count.setVisibility(View.VISIBLE);
            } else {
                holder.img_count.setText("");
                holder.img_count.setVisibility(View.GONE);
            }
            // 收藏喜欢
            holder.collect_count.setText("" + bean.getFavCount());
            holder.like_count.setText("" + bean.getLikeCount());
            // The icon beside each count shows whether the current user has already favourited or
            // liked the entry.
            if (bean.isFavorite()) {
                holder.collect_count.setCompoundDrawablesWithIntrinsicBounds(context
                        .getResources().getDrawable(R.drawable.collect_icon_pre), null, null,
                        null);
            } else {
                holder.collect_count.setCompoundDrawablesWithIntrinsicBounds(context
                        .getResources().getDrawable(R.drawable.collect_icon), null, null, null);
            }
            if (bean.isLiked()) {
                holder.like_count.setCompoundDrawablesWithIntrinsicBounds(context
                        .getResources().getDrawable(R.drawable.like_icon_pre), null, null,
                        null);
            } else {
                holder.like_count.setCompoundDrawablesWithIntrinsicBounds(context
                        .getResources().getDrawable(R.drawable.like_icon), null, null, null);
            }
            holder.comment_count.setText("" + bean.getCommentCount());

            // All three cells are reset before the loop so a recycled row that showed three
            // pictures shows none of them for a one-picture entry. Cells become INVISIBLE, keeping
            // their space, while the images become GONE.
            holder.img_1_lay.setVisibility(View.INVISIBLE);
            holder.img_2_lay.setVisibility(View.INVISIBLE);
            holder.img_3_lay.setVisibility(View.INVISIBLE);

            holder.img_1.setVisibility(View.GONE);
            holder.img_2.setVisibility(View.GONE);
            holder.img_3.setVisibility(View.GONE);
            String imgUrlString = null;
            if (bean.getPics() != null) {
                int size = bean.getPics().size();
                // The loop walks every picture, but only indexes 0, 1 and 2 reach a thumbnail; the
                // rest only change imgUrlString.
                for (int i = 0; i < size; i++) {
                    imgUrlString = bean.getPics().get(i);
                    if (i == 0) {
                        fb.display(holder.img_1, imgUrlString);
                        holder.img_1.setVisibility(View.VISIBLE);
                        holder.img_1_lay.setVisibility(View.VISIBLE);
                    }
                    if (i == 1) {
                        fb.display(holder.img_2, imgUrlString);
                        holder.img_2.setVisibility(View.VISIBLE);
                        holder.img_2_lay.setVisibility(View.VISIBLE);
                    }
                    if (i == 2) {
                        fb.display(holder.img_3, imgUrlString);
                        holder.img_3.setVisibility(View.VISIBLE);
                        holder.img_3_lay.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The row position is stored as a tag on the tappable views, though the listeners
            // below use the captured index instead.
            holder.follow_btn.setTag(Integer.valueOf(position));
            holder.user_head.setTag(Integer.valueOf(position));
            holder.collect_count.setTag(Integer.valueOf(position));
            holder.like_count.setTag(Integer.valueOf(position));

            /**
             * 自己的日记不显示关注按钮
             */
            if (bean.getUserId() == Util.getUser().getUserId()) {
                holder.follow_btn.setVisibility(View.INVISIBLE);
            } else {
                holder.follow_btn.setVisibility(View.VISIBLE);
            }
            // A new listener is attached on every bind, replacing the one from the entry this
            // recycled view showed before.
            holder.follow_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Whether to follow or unfollow is decided from the model's state at tap time,
                    // which onSuccess updates after a successful reply.
                    if (bean.isFollowed()) {
                        unFollowPosition = index;
                        requestUnFollow(bean.getUserId());
                    } else {
                        followPosition = index;
                        requestFollow(bean.getUserId());
                    }
                }
            });
            // 查看用户资料
            holder.user_head.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PetFriendDetailActivity.class);
                    intent.putExtra("userId", bean.getUserId());
                    context.startActivity(intent);
                }
            });
            // 查看大图
            holder.img_1.setOnClickListener(new ImageClick(position, 0));
            holder.img_2.setOnClickListener(new ImageClick(position, 1));
            holder.img_3.setOnClickListener(new ImageClick(position, 2));

            // 收藏
            holder.collect_count.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Whether to add or remove the favourite is read from the model at tap time;
                    // either request is ignored while another favourite or like request is
                    // pending.
                    if (bean.isFavorite()) {
                        requestUnFavourite(index);
                    } else {
                        requestFavourite(index);
                    }
                }
            });
            // 喜欢
            holder.like_count.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (bean.isLiked()) {
                        requestUnLike(index);
                    } else {
                        requestLike(index);
                    }
                }
            });
            // 评论
            holder.comment_count.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PublishCommentActivity.class);
                    // The row index travels with the blog id so the activity that receives the
                    // BLOG_COMMENT result can find the entry.
                    intent.putExtra("index", index);
                    intent.putExtra("blogId", bean.getBlogId());
                    context.startActivityForResult(intent, BLOG_COMMENT);
                }
            });

            // The button background shows the follow state and is refreshed when a follow reply
            // calls notifyDataSetChanged.
            if (bean.isFollowed()) {
                holder.follow_btn
                        .setBackgroundResource(R.drawable.has_followed_icon);
            } else {
                holder.follow_btn
                        .setBackgroundResource(R.drawable.followed_icon);
            }
        }

        return convertView;
    }

    /**
     * Sends the target user id to Constants.FOLLOW after cancelling any pending follow task. It
     * does not check isLoading, and unfollow uses its own task, so a follow and an unfollow can be
     * pending together.
     */
    private void requestFollow(long userId) {
        InputFollowVo vo = new InputFollowVo();
        vo.setTargetUserId(userId);

        if (followTask != null) {
            followTask.cancel(true);
        }
        followTask = new HttpTask(context, FOLLOW_ID, this);
        followTask.execute(new String[] {
                Constants.FOLLOW, vo.toString()
        });
    }

    /**
     * Mirror of requestFollow for Constants.UNFOLLOW; the row to update was stored in
     * unFollowPosition by the caller.
     */
    private void requestUnFollow(long userId) {
        InputFollowVo vo = new InputFollowVo();
        vo.setTargetUserId(userId);

        if (unFollowTask != null) {
            unFollowTask.cancel(true);
        }
        unFollowTask = new HttpTask(context, UNFOLLOW_ID, this);
        unFollowTask.execute(new String[] {
                Constants.UNFOLLOW, vo.toString()
        });
    }

    /**
     * Stores the row, sets isLoading, and posts the blog id to Constants.BLOG_FAVOURITE. The
     * entry's BlogModel must be non-null, which holds for taps because the listener is attached
     * only when it is.
     */
    private void requestFavourite(int index) {
        if (!isLoading) {
            favPosition = index;
            InputFavoriteVo vo = new InputFavoriteVo();
            vo.setBlogId(list.get(index).getObj().getBlogId());

            if (taskFav != null) {
                taskFav.cancel(true);
            }
            isLoading = true;
            taskFav = new HttpTask(context, BLOG_FAV, this);
            taskFav.execute(new String[] {
                    Constants.BLOG_FAVOURITE, vo.toString()
            });
        }
    }

    /**
     * Same as requestFavourite but posts to Constants.BLOG_UNFAVOURITE; it writes the same
     * favPosition field.
     */
    private void requestUnFavourite(int index) {
        if (!isLoading) {
            favPosition = index;
            InputFavoriteVo vo = new InputFavoriteVo();
            vo.setBlogId(list.get(index).getObj().getBlogId());

            if (taskUnFav != null) {
                taskUnFav.cancel(true);
            }
            isLoading = true;
            taskUnFav = new HttpTask(context, BLOG_UNFAV, this);
            taskUnFav.execute(new String[] {
                    Constants.BLOG_UNFAVOURITE, vo.toString()
            });
        }
    }

    /**
     * Stores the row in likePosition, sets the shared isLoading flag, and posts the blog id to
     * Constants.BLOG_LIKE.
     */
    private void requestLike(int index) {
        if (!isLoading) {
            likePosition = index;
            InputLikeVo vo = new InputLikeVo();
            vo.setBlogId(list.get(index).getObj().getBlogId());

            if (taskLike != null) {
                taskLike.cancel(true);
            }
            isLoading = true;
            taskLike = new HttpTask(context, BLOG_LIKE, this);
            taskLike.execute(new String[] {
                    Constants.BLOG_LIKE, vo.toString()
            });
        }
    }

    /**
     * Same as requestLike but posts to Constants.BLOG_UNLIKE, so its reply lowers the count
     * instead of raising it.
     */
    private void requestUnLike(int index) {
        if (!isLoading) {
            likePosition = index;
            InputLikeVo vo = new InputLikeVo();
            vo.setBlogId(list.get(index).getObj().getBlogId());

            if (taskUnLike != null) {
                taskUnLike.cancel(true);
            }
            isLoading = true;
            taskUnLike = new HttpTask(context, BLOG_UNLIKE, this);
            taskUnLike.execute(new String[] {
                    Constants.BLOG_UNLIKE, vo.toString()
            });
        }
    }

    @Override
    public void onSuccess(int id, String result) {
        // Cleared for every favourite or like reply, so the next favourite or like tap can
        // go through. It is cleared before parsing, so an unparsable reply still unblocks the row.
        if (id != FOLLOW_ID && id != UNFOLLOW_ID) {
            isLoading = false;
        }
        // A reply that fails to parse prints the stack trace and leaves this null, and then the
        // method returns with no toast and no callback.
        OutputBaseVo resultString = null;
        try {
            resultString = JSON.parseObject(result, OutputBaseVo.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (resultString == null) {
            return;
        }
        // Success means the reply flag equals the SUCCESS code. Every branch shows the server
        // message as a toast, whatever the outcome.
        switch (id) {
            case FOLLOW_ID:
                // 关注
                if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                    // The stored index is looked up in the list again, so the list must not be
                    // reordered or shrunk while a request is pending. A successful follow updates
                    // the row but does not call the callback; only failures do.
                    BlogModel model = list.get(followPosition).getObj();
                    model.setFollowed(true);
                    notifyDataSetChanged();
                } else {
                    if (resultCallback != null) {
                        resultCallback.onResult(followPosition, FOLLOW_ID, false,
                                resultString.getMsg());
                    }
                }
                Toast.makeText(context, resultString.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case UNFOLLOW_ID:
                if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                    BlogModel model = list.get(unFollowPosition).getObj();
                    model.setFollowed(false);
                    notifyDataSetChanged();
                } else {
                    if (resultCallback != null) {
                        resultCallback.onResult(unFollowPosition, UNFOLLOW_ID, false,
                                resultString.getMsg());
                    }
                }
                Toast.makeText(context, resultString.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // On success the callback runs first, then the count rises by one and the flag is set:
            // a favCount of 7 becomes 8 and the pressed icon appears on refresh.
            case BLOG_FAV:
                if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                    if (resultCallback != null) {
                        resultCallback.onResult(favPosition, BLOG_FAV, true, resultString.getMsg());
                    }
                    BlogModel model = list.get(favPosition).getObj();
                    model.setFavCount(model.getFavCount() + 1);
                    model.setFavorite(true);
                    notifyDataSetChanged();
                } else {
                    if (resultCallback != null) {
                        resultCallback.onResult(favPosition, BLOG_FAV, false, resultString.getMsg());
                    }
                }
                Toast.makeText(context, resultString.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // Like follows the favourite pattern: a likeCount of 3 becomes 4 and the liked icon
            // appears.
            case BLOG_LIKE:
                if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                    if (resultCallback != null) {
                        resultCallback
                                .onResult(likePosition, BLOG_LIKE, true, resultString.getMsg());
                    }
                    BlogModel model = list.get(likePosition).getObj();
                    model.setLikeCount(model.getLikeCount() + 1);
                    model.setLiked(true);
                    notifyDataSetChanged();
                } else {
                    if (resultCallback != null) {
                        resultCallback
                                .onResult(likePosition, BLOG_LIKE, false, resultString.getMsg());
                    }
                }
                Toast.makeText(context, resultString.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // Reverses BLOG_FAV locally: a favCount of 8 becomes 7 and the plain icon returns.
            case BLOG_UNFAV:
                if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                    if (resultCallback != null) {
                        resultCallback
                                .onResult(favPosition, BLOG_UNFAV, true, resultString.getMsg());
                    }
                    BlogModel model = list.get(favPosition).getObj();
                    model.setFavCount(model.getFavCount() - 1);
                    model.setFavorite(false);
                    notifyDataSetChanged();
                } else {
                    if (resultCallback != null) {
                        resultCallback
                                .onResult(favPosition, BLOG_UNFAV, false, resultString.getMsg());
                    }
                }
                Toast.makeText(context, resultString.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // Reverses BLOG_LIKE locally, lowering likeCount by one and clearing the liked flag.
            case BLOG_UNLIKE:
                if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                    if (resultCallback != null) {
                        resultCallback
                                .onResult(likePosition, BLOG_UNLIKE, true, resultString.getMsg());
                    }
                    BlogModel model = list.get(likePosition).getObj();
                    model.setLikeCount(model.getLikeCount() - 1);
                    model.setLiked(false);
                    notifyDataSetChanged();
                } else {
                    if (resultCallback != null) {
                        resultCallback
                                .onResult(likePosition, BLOG_UNLIKE, false, resultString.getMsg());
                    }
                }
                Toast.makeText(context, resultString.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Called with the same ids as onSuccess. It clears isLoading for the four favourite and like
     * ids, then reports a fixed network error message to the callback. No toast is shown, so with
     * no callback a network failure is silent.
     */
    @Override
    public void onException(int id) {
        if (id != FOLLOW_ID && id != UNFOLLOW_ID) {
            isLoading = false;
        }
        if (resultCallback == null) {
            return;
        }
        switch (id) {
            case FOLLOW_ID:
                resultCallback.onResult(followPosition, FOLLOW_ID, false, "网络异常，请稍后再试！");
                break;
            case UNFOLLOW_ID:
                resultCallback.onResult(unFollowPosition, UNFOLLOW_ID, false, "网络异常，请稍后再试！");
                break;
            case BLOG_FAV:
            case BLOG_UNFAV:
                // Favourite and unfavourite share favPosition, so the id passed on is what tells
                // the two apart.
                resultCallback.onResult(favPosition, id, false, "网络异常，请稍后再试！");
                break;
            case BLOG_LIKE:
            case BLOG_UNLIKE:
                resultCallback.onResult(likePosition, id, false, "网络异常，请稍后再试！");
                break;
            default:
                break;
        }
    }

    /**
     * Holds the views found once per inflated row so that getView can rebind a recycled row
     * without searching the layout again.
     */
    final class ViewHolder {
        View divide_bar;
        TextView city;
        TextView topicName;
        TextView blog_content;
        TextView collect_count;
        TextView like_count;
        TextView comment_count;
        TextView blog_time;
        TextView img_count;
        TextView user_name;
        TextView friend_blog_time;
        ImageView user_head;
        Button follow_btn;
        LinearLayout ll_header_item;
        LinearLayout img_lay;
        LinearLayout img_1_lay;
        LinearLayout img_2_lay;
        LinearLayout img_3_lay;
        ImageView img_1;
        ImageView img_2;
        ImageView img_3;
    }

    /**
     * Opens ScanBlogPhotoActivity with the tapped picture slot, the entry's whole picture list,
     * the row position and the BlogModel.
     */
    class ImageClick implements OnClickListener {

        /**
         * position is the row in the adapter's list; index is the picture slot, from 0 to 2.
         */
        int position;
        int index;

        public ImageClick(int position, int i) {
            this.position = position;
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ScanBlogPhotoActivity.class);
            intent.putExtra("index", index);
            // The list and the model are read at tap time, so they reflect whatever entry is at
            // that position then, not at bind time.
            intent.putExtra("list", (Serializable) list.get(position).getObj().getPics());
            intent.putExtra("position", position);
            intent.putExtra("blog", list.get(position).getObj());
            context.startActivity(intent);
        }
    }

    /**
     * type is FOLLOW_ID (3), UNFOLLOW_ID (4) or one of BLOG_FAV to BLOG_UNLIKE. infoString is the
     * server message, or the fixed network error message when the request failed.
     */
    public interface ResultCallback {
        public void onResult(int position, int type, boolean isSuccess, String infoString);
    }
}
