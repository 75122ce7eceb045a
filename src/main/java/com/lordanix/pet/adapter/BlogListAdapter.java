/*
 * Renders a list of blog posts as Android list rows and turns taps on a row into actions: opening
 * detail screens, deleting or resending a locally stored post, and sending follow, unfollow, like
 * and unlike requests. The requests go out through HttpTask with this adapter as the listener, so
 * every response comes back to onSuccess or onException. Those methods use the numeric request id
 * to choose a branch, update the matching BlogModel in the shared list, notify an optional
 * ResultCallback and redraw. Row positions are saved in fields when a request is sent and read
 * again when its response arrives. A failed post is resent by submitBlogAsyncTask, which builds a
 * Task and passes it to PublishService.
 */
package com.lordanix.pet.adapter;

import com.lordanix.pet.util.Constants;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.ScanBlogPhotoActivity;
import com.lordanix.pet.db.BlogOperator;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputBlogVo;
import com.lordanix.pet.model.InputFavoriteVo;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.InputLikeVo;
import com.lordanix.pet.model.OutputAddressListVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.Task;
import com.lordanix.pet.service.PublishService;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.TimeLineUtil;
import com.lordanix.pet.util.Util;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * The adapter is its own HttpTaskListener, so every request it starts is answered through
 * onSuccess and onException. The id passed to each HttpTask is the only thing that tells those
 * methods which branch to run. For that reason FOLLOW_ID, UNFOLLOW_ID and the BLOG_* values must
 * all stay distinct.
 */
public class BlogListAdapter extends BaseAdapter implements HttpTaskListener {

    /**
     * This is an Activity rather than a plain Context because the comment button uses
     * startActivityForResult.
     */
    private Activity context;
    /**
     * The list is held by reference and changed in place. Delete removes entries, and responses
     * change counts and flags. The owner of the list therefore sees every change. getCount treats
     * a null list as empty, but getItem and getView do not guard against null.
     */
    private List<BlogModel> list;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    /**
     * These are private request ids for follow and unfollow. They are still passed to
     * ResultCallback as resultFlag when such a request fails.
     */
    private static final int FOLLOW_ID = 3;
    private static final int UNFOLLOW_ID = 4;

    /**
     * These public ids serve both as HttpTask request ids and as the resultFlag that
     * ResultCallback receives. Callers can compare resultFlag against these constants.
     */
    public static final int BLOG_FAV = 111;
    public static final int BLOG_LIKE = 112;
    public static final int BLOG_UNFAV = 113;
    public static final int BLOG_UNLIKE = 114;
    public static final int BLOG_COMMENT = 115;


    /**
     * Each field records the row index when a request is sent, and onSuccess/onException read it
     * when the reply arrives. The list must not be reordered or shortened while a request is in
     * flight, because the reply is applied to whatever row is at that index by then. Like and
     * unlike share likePosition; favourite and unfavourite share favPosition.
     */
    private int followPosition;
    private int unFollowPosition;
    private int favPosition;
    private int likePosition;

    /**
     * A handle is kept for each kind of request so that starting a new request of the same kind
     * cancels the previous one.
     */
    private HttpTask followTask;
    private HttpTask unFollowTask;
    private HttpTask taskFav;
    private HttpTask taskUnFav;
    private HttpTask taskLike;
    private HttpTask taskUnLike;

    /**
     * Set by the like and favourite request methods and cleared in onSuccess/onException for every
     * id except the follow ids. While it is true, the four like/favourite request methods do
     * nothing, so at most one of those requests runs at a time. Follow requests ignore this flag.
     */
    private boolean isLoading;
    /**
     * When true, every row shows the followed icon whatever its model says. See the end of
     * getView.
     */
    private boolean followFlag;
    /**
     * Only stored and returned here. No shown code posts to it.
     */
    private Handler handler;
    /**
     * Loads images into the row's ImageViews, showing the given placeholder drawable until each
     * image arrives.
     */
    private final FinalBitmap fb;
    /**
     * Opened and closed once per getView call. It is only consulted for rows that fall back to an
     * area-code lookup.
     */
    private CityDbAdapter cityDbAdapter = null;

    /**
     * Holds the last address looked up by getView. It is only read inside that same call.
     */
    private OutputAddressListVo ad;
    /**
     * Local store for posts that have not been published. Delete and resend both use the local id
     * from getId.
     */
    private BlogOperator blogOperator;

    /**
     * The FinalBitmap instance, the city database helper and the BlogOperator are each created
     * once here and reused for every row.
     */
    public BlogListAdapter(Activity context, List<BlogModel> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.fb = FinalBitmap.create(context);
        this.followFlag = false;
        cityDbAdapter = new CityDbAdapter(context);
        blogOperator = new BlogOperator(context);
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Optional listener. Every call site checks it for null, so leaving it unset only suppresses
     * the notifications.
     */
    private ResultCallback resultCallback;

    /**
     * Returns the callback set by setResultCallback, or null if none was set.
     */
    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * A null list counts as zero rows, so an adapter can be attached before data exists.
     */
    public int getCount() {
        return (list != null ? list.size() : 0);
    }

    /**
     * No bounds or null check: this relies on the framework only asking for positions below
     * getCount.
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is just the position, so ids shift when a row is deleted and are not stable.
     */
    public long getItemId(int position) {
        return position;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Reports the outcome of a like, unlike, favourite or unfavourite request, or a failed follow
     * or unfollow. resultFlag is the request id. msg is either the server's message or the fixed
     * network error text from onException. A successful follow or unfollow does not call it.
     */
    public interface ResultCallback {
        void onResult(int position, int resultFlag, boolean success, String msg);
    }

    /**
     * Uses the view-holder pattern: child views are looked up only when a row is first inflated,
     * and recycled rows reuse the cached holder. Because rows are recycled, every visibility, text
     * and icon is set again on every bind. The click listeners are also recreated on each bind so
     * they capture the current bean and position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Final copy of position captured by the anonymous listeners. It holds the same value as
        // position.
        final int index = position;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.blog_item, null);
            holder.topline = convertView.findViewById(R.id.topline);
            holder.user_item = (LinearLayout) convertView
                    .findViewById(R.id.user_item);
            holder.blog_del = (TextView) convertView.findViewById(R.id.blog_del);
            holder.blog_repub = (TextView) convertView
                    .findViewById(R.id.blog_repub);
            holder.city = (TextView) convertView.findViewById(R.id.city);
            holder.divide_bar = convertView.findViewById(R.id.divide_bar);
            holder.user_head = (ImageView) convertView
                    .findViewById(R.id.user_head);
            holder.user_name = (TextView) convertView
                    .findViewById(R.id.user_name);
            holder.pet_name = (TextView) convertView
                    .findViewById(R.id.pet_name);
            holder.friend_blog_time = (TextView) convertView
                    .findViewById(R.id.friend_blog_time);
            holder.ll_header_item = (LinearLayout) convertView
                    .findViewById(R.id.ll_header_item);
            holder.city = (TextView) convertView.findViewById(R.id.city);
            holder.blog_time = (TextView) convertView
                    .findViewById(R.id.blog_time);
            holder.blog_content = (TextView) convertView
                    .findViewById(R.id.blog_content);
            holder.img_count = (TextView) convertView
                    .findViewById(R.id.img_count);
            holder.collect_count = (TextView) convertView
                    .findViewById(R.id.collect_count);
            holder.like_count = (TextView) convertView
                    .findViewById(R.id.like_count);
            holder.comment_count = (TextView) convertView
                    .findViewById(R.id.comment_count);
            holder.follow_btn = (Button) convertView
                    .findViewById(R.id.follow_btn);
            holder.img_lay = (LinearLayout) convertView
                    .findViewById(R.id.img_lay);
            holder.img_1_lay = (LinearLayout) convertView
                    .findViewById(R.id.img_1_lay);
            holder.img_2_lay = (LinearLayout) convertView
                    .findViewById(R.id.img_2_lay);
            holder.img_3_lay = (LinearLayout) convertView
                    .findViewById(R.id.img_3_lay);

            holder.addressLayout = (RelativeLayout) convertView
                    .findViewById(R.id.address_layout);
            holder.addressName = (TextView) convertView
                    .findViewById(R.id.address_name);
            holder.addressDistance = (TextView) convertView
                    .findViewById(R.id.address_distance);

            holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
            holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
            holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
            // All three thumbnail cells share one LayoutParams object, taken from img_2_lay and
            // resized to a square. Its side is a third of Util.getWidth(context) minus 20. For
            // example, a width of 1080 gives 360 − 20 = 340 px per side.
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) holder.img_2_lay
                    .getLayoutParams();
            params.width = Util.getWidth(context) / 3 - 20;
            params.height = params.width;

            holder.img_1_lay.setLayoutParams(params);
            holder.img_2_lay.setLayoutParams(params);
            holder.img_3_lay.setLayoutParams(params);

            // Set only at inflation time; nothing later in this method hides the divider.
            holder.divide_bar.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all binding, so a recycled row keeps whatever it last displayed.
        final BlogModel bean = list.get(position);
        if (bean != null) {
            // Hides the whole thumbnail strip when there are no pictures, so an empty strip takes
            // no space.
            if (bean.getPics() == null || bean.getPics().size() == 0) {
                holder.img_lay.setVisibility(View.GONE);
            } else {
                holder.img_lay.setVisibility(View.VISIBLE);
            }

            fb.displayWithRound(holder.user_head, bean.getImg(),
                    R.drawable.noavatar_big);
            // Falls back to the numeric user id when there is no nickname.
            if (Util.isEmpty(bean.getNickName())) {
                holder.user_name.setText("" + bean.getUserId());
            } else {
                holder.user_name.setText(bean.getNickName());
            }
            // Sex "1" shows the female icon and "2" the male icon; anything else clears the icon.
            // The clear is needed because a recycled row may still carry the previous row's icon.
            if ("1".equals(bean.getSex())) {
                holder.user_name.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, context.getResources().getDrawable(R.drawable.female_logo),
                        null);
            } else if ("2".equals(bean.getSex())) {
                holder.user_name.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, context.getResources().getDrawable(R.drawable.male_logo),
                        null);
            } else {
                holder.user_name.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
            }
            String petNickName = bean.getPetNickName();
            if (TextUtils.isEmpty(petNickName)) {
                holder.pet_name.setVisibility(View.GONE);
            } else {
                holder.pet_name.setVisibility(View.VISIBLE);
                holder.pet_name.setText(petNickName);
            }
            // A post by another user with a positive distance shows that distance. Own posts, and
            // posts whose distance is zero or negative, fall back to the area code. The city text
            // is built from the address lookup: city and country give "City Country", city alone
            // gives "City", and province alone gives the province. If none of these are set, the
            // view stays visible with empty text. With no area code, or no match in the database,
            // the view is hidden.
            if (bean.getUserId() != Util.getUser().getUserId()
                    && bean.getDistance() > 0) {
                holder.city.setVisibility(View.VISIBLE);
                holder.city.setText(Util.getRouteDistance(bean.getDistance()));
            } else {
                if (cityDbAdapter == null) {
                    cityDbAdapter = new CityDbAdapter(context);
                }
                // The database is opened before the lookup and closed at the end of getView, so
                // its lifetime is a single bind.
                cityDbAdapter.open();
                if (!Util.isEmpty(bean.getAreaCode())) {
                    ad = cityDbAdapter.getOutputAddressListVo(
                            bean.getAreaCode(), true);
                    if (ad != null) {
                        holder.city.setVisibility(View.VISIBLE);
                        if (!Util.isEmpty(ad.getCityName())) {
                            if (!Util.isEmpty(ad.getCountryName())) {
                                holder.city.setText(ad.getCityName() + " "
                                        + ad.getCountryName());
                            } else {
                                holder.city.setText(ad.getCityName());
                            }
                        } else if (!Util.isEmpty(ad.getProvinceName())) {
                            holder.city.setText(ad.getProvinceName());
                        } else {
                            holder.city.setText("");
                        }
                    } else {
                        holder.city.setVisibility(View.GONE);
                    }
                } else {
                    holder.city.setVisibility(View.GONE);
                }

            }
            // friendlyTime can be replaced with the sending text further down in this method. That
            // replacement is only shown on the next bind, since the text is set here first.
            holder.blog_time.setText(bean.getFriendlyTime());
            if (Util.isEmpty(bean.getContent())) {
                holder.blog_content.setVisibility(View.GONE);
            } else {
                holder.blog_content.setVisibility(View.VISIBLE);
            }
            // Non-empty content is passed to TimeLineUtil.addLinks after setText. Empty content is
            // reset to "" so a recycled row drops the previous post's text.
            String blogContent = bean.getContent();
            if (!Util.isEmpty(blogContent)) {
                holder.blog_content.setText(blogContent);
                TimeLineUtil.addLinks(holder.blog_content);
            } else {
                holder.blog_content.setText("");
            }
            // Only three thumbnails exist, so posts with more than three pictures show the total
            // as a badge; for example, five pictures show "5". Three or fewer pictures hide the
            // badge.
            if (bean.getPics() != null && bean.getPics().size() > 3) {
                holder.img_count.setText("" + bean.getPics().size());
                holder.img_count.setVisibility(View.VISIBLE);
            } else {
                holder.img_count.setText("");
                holder.img_count.setVisibility(View.GONE);
            }
            // The like label and icon depend on isLiked. Both change after a successful like or
            // unlike, because onSuccess flips the flag and redraws.
            holder.collect_count.setText("已阅 " + bean.getReadCount());
            if (bean.isLiked()) {
                holder.like_count.setText("已赞 " + bean.getLikeCount());
                holder.like_count
                        .setCompoundDrawablesWithIntrinsicBounds(
                                context.getResources().getDrawable(R.drawable.like_icon_pre),
                                null, null, null);

            } else {
                holder.like_count.setText("点赞 " + bean.getLikeCount());
                holder.like_count
                        .setCompoundDrawablesWithIntrinsicBounds(
                                context.getResources().getDrawable(R.drawable.like_icon),
                                null, null, null);
            }

            holder.comment_count.setText("评论 " + bean.getCommentCount());
            // Resets all three cells before the loop. The cell layouts become INVISIBLE, which
            // keeps their space, while the image views become GONE. Only the cells that receive a
            // picture are then shown again.
            holder.img_1_lay.setVisibility(View.INVISIBLE);
            holder.img_2_lay.setVisibility(View.INVISIBLE);
            holder.img_3_lay.setVisibility(View.INVISIBLE);
            holder.img_1.setVisibility(View.GONE);
            holder.img_2.setVisibility(View.GONE);
            holder.img_3.setVisibility(View.GONE);

            // Every picture is visited, but only indexes 0, 1 and 2 are drawn. Remote URLs, those
            // starting with "http", get "_400" inserted before a gif, jpg or png extension in
            // either case, so "a.jpg" becomes "a_400.jpg". Other paths, such as local files of an
            // unsent post, are shown unchanged.
            if (bean.getPics() != null) {
                int size = bean.getPics().size();
                for (int i = 0; i < size; i++) {
                    String imgUrlString = bean.getPics().get(i);
                    if (imgUrlString.startsWith("http")) {
                        if (imgUrlString.endsWith(".gif")) {
                            imgUrlString = imgUrlString.replace(".gif", "_400.gif");
                        } else if (imgUrlString.endsWith(".jpg")) {
                            imgUrlString = imgUrlString.replace(".jpg", "_400.jpg");
                        } else if (imgUrlString.endsWith(".png")) {
                            imgUrlString = imgUrlString.replace(".png", "_400.png");
                        } else if (imgUrlString.endsWith(".GIF")) {
                            imgUrlString = imgUrlString.replace(".GIF", "_400.GIF");
                        } else if (imgUrlString.endsWith(".JPG")) {
                            imgUrlString = imgUrlString.replace(".JPG", "_400.JPG");
                        } else if (imgUrlString.endsWith(".PNG")) {
                            imgUrlString = imgUrlString.replace(".PNG", "_400.PNG");
                        }
                    }
                    if (i == 0) {
                        fb.display(holder.img_1, imgUrlString,
                                R.drawable.blog_default_small);
                        holder.img_1.setVisibility(View.VISIBLE);
                        holder.img_1_lay.setVisibility(View.VISIBLE);
                    }
                    if (i == 1) {
                        fb.display(holder.img_2, imgUrlString,
                                R.drawable.blog_default_small);
                        holder.img_2.setVisibility(View.VISIBLE);
                        holder.img_2_lay.setVisibility(View.VISIBLE);
                    }
                    if (i == 2) {
                        fb.display(holder.img_3, imgUrlString,
                                R.drawable.blog_default_small);
                        holder.img_3.setVisibility(View.VISIBLE);
                        holder.img_3_lay.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Stores each row's position on these views as a tag.
            holder.follow_btn.setTag(position);
            holder.user_head.setTag(position);
            holder.collect_count.setTag(position);
            holder.like_count.setTag(position);

            // A post with a local id and pubStatus 2 offers delete and resend. Status 1 hides both
            // and relabels the time as sending. Every other post, including any without a local
            // id, hides both.
            if ((bean.getId() > 0) && bean.getPubStatus() == 2) {
                holder.blog_del.setVisibility(View.VISIBLE);
                holder.blog_repub.setVisibility(View.VISIBLE);
            } else if (bean.getId() > 0 && bean.getPubStatus() == 1) {
                bean.setFriendlyTime("发送中");
                holder.blog_del.setVisibility(View.GONE);
                holder.blog_repub.setVisibility(View.GONE);
            } else {
                holder.blog_del.setVisibility(View.GONE);
                holder.blog_repub.setVisibility(View.GONE);
            }

            // Own posts hide the follow button with INVISIBLE rather than GONE, so the header
            // layout keeps its space.
            if (bean.getUserId() == Util.getUser().getUserId()) {
                holder.follow_btn.setVisibility(View.INVISIBLE);
            } else {
                holder.follow_btn.setVisibility(View.VISIBLE);
            }

            // Deletes the post by local id and, only if the database reports success, removes the
            // same bean object from the list and redraws. If the delete fails, the row stays.
            holder.blog_del.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean flag = blogOperator.delBlog(bean.getId());
                    if (flag) {
                        list.remove(bean);
                        notifyDataSetChanged();
                    }
                }
            });

            // Requires login; a logged-out user is sent to LoginActivity instead. Posts with
            // blogId 0 are ignored. The current followed state of the post decides whether to
            // follow or unfollow, and the row index is saved for onSuccess before the request goes
            // out.
            holder.follow_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PetApplication.isLogon) {
                        if (bean.getBlogId() != 0) {
                            if (bean.isFollowed()) {
                                unFollowPosition = index;
                                requestUnFollow(bean.getUserId());
                            } else {
                                followPosition = index;
                                requestFollow(bean.getUserId());
                            }
                        }

                    } else {
                        Intent intent = null;
                        intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            // Resending requires login and an available network. Only a post in status 2 is
            // resent: its database status and in-memory status become 1, the row redraws as
            // sending, and the post goes to submitBlogAsyncTask. A post already in another status
            // only gets the resending toast. This stops a second tap from queuing the same post
            // twice.
            holder.blog_repub.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PetApplication.isLogon) {
                        boolean isNetwork = Util
                                .isNetworkAvailable(context.getApplicationContext());
                        if (!isNetwork) {
                            Toast.makeText(context, R.string.connect_server_failed,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 2 = publish failed, 1 = publishing
                            if (bean.getPubStatus() == 2) {
                                blogOperator.updateBlogStatus(bean.getId(), 1);
                                bean.setFriendlyTime("发送中...");
                                bean.setPubStatus(1);
                                notifyDataSetChanged();
                                new submitBlogAsyncTask().execute(bean);
                                Toast.makeText(context, "正在重发...", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(context, "微博重发中...",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Intent intent = null;
                        intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            // Opens the author's profile with the userId extra; unlike the other buttons, this
            // needs no login.
            holder.user_item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, PetFriendDetailActivity.class);
                    it.putExtra("userId", bean.getUserId());
                    context.startActivity(it);
                }
            });

            // Each thumbnail gets its own listener carrying the row position and its picture
            // index, 0 to 2.
            holder.img_1.setOnClickListener(new ImageClick(position, 0,
                    holder.img_1));
            holder.img_2.setOnClickListener(new ImageClick(position, 1,
                    holder.img_2));
            holder.img_3.setOnClickListener(new ImageClick(position, 2,
                    holder.img_3));

            // 喜欢
            holder.like_count.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PetApplication.isLogon) {
                        if (bean.getBlogId() != 0) {
                            if (bean.isLiked()) {
                                requestUnLike(index);
                            } else {
                                requestLike(index);
                            }
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            // 评论
            holder.comment_count.setOnClickListener(new OnClickListener() {

                // Request code 101 sends the result back to the hosting Activity's
                // onActivityResult, not to this adapter.
                @Override
                public void onClick(View v) {
                    if (PetApplication.isLogon) {
                        if (bean.getBlogId() != 0) {
                            Intent it = new Intent(context, BlogDetailActivity.class);
                            it.putExtra("blogId", bean.getBlogId());
                            it.putExtra("from", "home");
                            context.startActivityForResult(it, 101);
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            // followFlag overrides each model's followed state for every row; otherwise the icon
            // follows isFollowed.
            if (followFlag) {
                holder.follow_btn
                        .setBackgroundResource(R.drawable.has_followed_icon);
            } else {
                if (bean.isFollowed()) {
                    holder.follow_btn
                            .setBackgroundResource(R.drawable.has_followed_icon);
                } else {
                    holder.follow_btn
                            .setBackgroundResource(R.drawable.followed_icon);
                }
            }

            // Closes the database opened during the area-code lookup, so it is not left open
            // between binds.
            if (cityDbAdapter != null) {
                cityDbAdapter.close();
            }
        }

        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById. One instance is stored as the
     * tag of each inflated row.
     */
    final class ViewHolder {
        RelativeLayout addressLayout;
        TextView addressName;
        TextView addressDistance;
        public View topline;
        public LinearLayout user_item;
        public TextView blog_del;
        public TextView blog_repub;

        public TextView city;

        public View divide_bar;
        public TextView pet_name;
        public TextView friend_blog_time;
        public TextView img_count;
        public LinearLayout ll_header_item;

        public ImageView user_head;
        public TextView user_name;
        public TextView blog_time;
        public TextView blog_content;

        public TextView collect_count;
        public TextView like_count;
        public TextView comment_count;

        Button follow_btn;

        ImageView img_1, img_2, img_3;
        LinearLayout img_1_lay, img_2_lay, img_3_lay, img_lay;
    }

    /**
     * Cancels any earlier follow request, then sends the endpoint constant and the serialized
     * InputFollowVo as HttpTask's two string parameters. The reply arrives in onSuccess with
     * FOLLOW_ID.
     */
    private void requestFollow(long userId) {
        InputFollowVo vo = new InputFollowVo();
        vo.setTargetUserId(userId);
        if (followTask != null) {
            followTask.cancel(true);
        }
        followTask = new HttpTask(context, FOLLOW_ID, this);
        followTask
                .execute(new String[]{Constants.FOLLOW,
                        vo.toString()});
    }

    /**
     * Same pattern as requestFollow, using the unfollow endpoint and UNFOLLOW_ID.
     */
    private void requestUnFollow(long userId) {
        InputFollowVo vo = new InputFollowVo();
        vo.setTargetUserId(userId);
        if (unFollowTask != null) {
            unFollowTask.cancel(true);
        }
        unFollowTask = new HttpTask(context, UNFOLLOW_ID, this);
        unFollowTask
                .execute(new String[]{Constants.UNFOLLOW,
                        vo.toString()});
    }

    /**
     * Guarded by isLoading, which is set before execute so a second tap before the reply is
     * ignored. The row index is saved for the reply. Only the blog id is sent.
     */
    private void requestFavourite(int index) {
        if (!isLoading) {
            this.favPosition = index;
            InputFavoriteVo vo = new InputFavoriteVo();
            vo.setBlogId(list.get(index).getBlogId());
            if (taskFav != null) {
                taskFav.cancel(true);
            }
            isLoading = true;
            taskFav = new HttpTask(context, BLOG_FAV, this);
            taskFav
                    .execute(new String[]{
                            Constants.BLOG_FAVOURITE, vo.toString()});
        }
    }

    /**
     * Mirror of requestFavourite. It shares favPosition and isLoading, so favourite and
     * unfavourite cannot overlap.
     */
    private void requestUnFavourite(int index) {
        if (!isLoading) {
            this.favPosition = index;
            InputFavoriteVo vo = new InputFavoriteVo();
            vo.setBlogId(list.get(index).getBlogId());
            if (taskUnFav != null) {
                taskUnFav.cancel(true);
            }
            isLoading = true;
            taskUnFav = new HttpTask(context, BLOG_UNFAV, this);
            taskUnFav.execute(new String[]{
                    Constants.BLOG_UNFAVOURITE, vo.toString()});
        }
    }

    // 喜欢微博&取消喜欢微博
    private void requestLike(int index) {
        // Shares isLoading with the favourite methods, so a like cannot start while a favourite
        // request is still pending, and the reverse also holds.
        if (!isLoading) {
            this.likePosition = index;
            InputLikeVo vo = new InputLikeVo();
            vo.setBlogId(list.get(index).getBlogId());
            if (taskLike != null) {
                taskLike.cancel(true);
            }
            isLoading = true;
            taskLike = new HttpTask(context, BLOG_LIKE, this);
            taskLike.execute(new String[]{Constants.BLOG_LIKE,
                    vo.toString()});
        }
    }

    /**
     * Mirror of requestLike, using the unlike endpoint and BLOG_UNLIKE. Its reply updates the row
     * saved in likePosition.
     */
    private void requestUnLike(int index) {
        if (!isLoading) {
            this.likePosition = index;
            InputLikeVo vo = new InputLikeVo();
            vo.setBlogId(list.get(index).getBlogId());
            if (taskUnLike != null) {
                taskUnLike.cancel(true);
            }
            isLoading = true;
            taskUnLike = new HttpTask(context, BLOG_UNLIKE, this);
            taskUnLike.execute(new String[]{Constants.BLOG_UNLIKE,
                    vo.toString()});
        }
    }

    /**
     * isLoading is cleared first for every favourite or like response, even one that fails to
     * parse; follow responses leave it alone. An unparseable body leaves resultString null, and
     * then nothing happens: no callback, no toast and no model change.
     */
    @Override
    public void onSuccess(int id, String result) {
        if (id != FOLLOW_ID && id != UNFOLLOW_ID) {
            isLoading = false;
        }
        OutputBaseVo resultString;
        try {
            // The body is parsed as OutputBaseVo, and success means its flag equals
            // ErrorCode.SUCCESS's code. Any other flag shows the server message as a toast and
            // reports failure.
            resultString = JSON.parseObject(result, OutputBaseVo.class);
        } catch (Exception ex) {
            resultString = null;
            ex.printStackTrace();
        }
        if (resultString != null) {
            switch (id) {
                case BLOG_FAV:
                    if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                        if (resultCallback != null) {
                            resultCallback.onResult(favPosition, BLOG_FAV,
                                    true, resultString.getMsg());
                        }
                        // On success the callback fires before the model changes, so a listener
                        // that reads the row sees the old count. The count then goes up by one,
                        // for example from 4 to 5, and the row is redrawn.
                        BlogModel model = list.get(favPosition);
                        model.setFavCount(model.getFavCount() + 1);
                        model.setFavorite(true);
                        notifyDataSetChanged();
                        break;
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onResult(favPosition, BLOG_FAV,
                                    false, resultString.getMsg());
                        }
                        Toast.makeText(context, resultString.getMsg(),
                                Toast.LENGTH_SHORT).show();

                    }
                    break;
                case BLOG_LIKE:
                    if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                        if (resultCallback != null) {
                            resultCallback.onResult(likePosition, BLOG_LIKE,
                                    true, resultString.getMsg());
                        }
                        // Same update as favourite, applied to the like count and liked flag of
                        // the row in likePosition.
                        BlogModel model = list.get(likePosition);
                        model.setLikeCount(model.getLikeCount() + 1);
                        model.setLiked(true);
                        notifyDataSetChanged();
                        break;
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onResult(likePosition, BLOG_LIKE,
                                    false, resultString.getMsg());
                        }
                        Toast.makeText(context, resultString.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case BLOG_UNFAV:

                    if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                        if (resultCallback != null) {
                            resultCallback.onResult(favPosition, BLOG_UNFAV,
                                    true, resultString.getMsg());
                        }
                        BlogModel model = list.get(favPosition);
                        // The count is clamped at zero: a count of 0 would give −1, which is
                        // stored as 0.
                        int tempCount = model.getFavCount() - 1;
                        if (tempCount < 0) {
                            tempCount = 0;
                        }
                        model.setFavCount(tempCount);
                        model.setFavorite(false);
                        notifyDataSetChanged();
                        break;
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onResult(favPosition, BLOG_UNFAV,
                                    false, resultString.getMsg());
                        }
                        Toast.makeText(context, resultString.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case BLOG_UNLIKE:
                    if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                        if (resultCallback != null) {
                            resultCallback.onResult(likePosition,
                                    BLOG_UNLIKE, true, resultString.getMsg());
                        }
                        BlogModel model = list.get(likePosition);
                        // Same zero clamp as unfavourite, applied to the like count.
                        int tempLikeCount = model.getLikeCount() - 1;
                        if (tempLikeCount < 0) {
                            tempLikeCount = 0;
                        }
                        model.setLikeCount(tempLikeCount);
                        model.setLiked(false);
                        notifyDataSetChanged();
                        break;
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onResult(likePosition,
                                    BLOG_UNLIKE, false, resultString.getMsg());
                        }
                        Toast.makeText(context, resultString.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                case FOLLOW_ID:
                    if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                        // Marks every post by the same author as followed, not just the tapped
                        // one. For example, if rows 2 and 5 share an author, a follow from row 2
                        // also changes row 5's button. No callback runs on this success path.
                        BlogModel model = list.get(followPosition);
                        for (int i = 0; i < list.size(); i++) {
                            BlogModel tempModel = list.get(i);
                            if (tempModel.getUserId() == model.getUserId()) {
                                tempModel.setFollowed(true);
                            }
                        }
                        notifyDataSetChanged();
                        break;
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onResult(followPosition, FOLLOW_ID,
                                    false, resultString.getMsg());
                        }
                        Toast.makeText(context, resultString.getMsg(),
                                Toast.LENGTH_SHORT).show();

                    }
                    break;
                case UNFOLLOW_ID:
                    if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                        // Clears the followed flag on every post by the author of the row in
                        // unFollowPosition, then redraws.
                        BlogModel model = list.get(unFollowPosition);
                        for (int i = 0; i < list.size(); i++) {
                            BlogModel tempModel = list.get(i);
                            if (tempModel.getUserId() == model.getUserId()) {
                                tempModel.setFollowed(false);
                            }
                        }
                        notifyDataSetChanged();
                        break;
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onResult(unFollowPosition, UNFOLLOW_ID,
                                    false, resultString.getMsg());
                        }
                        Toast.makeText(context, resultString.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Favourite or like network failures clear isLoading. All failures report success = false
     * with a fixed network error message.
     */
    @Override
    public void onException(int id) {
        if (id != FOLLOW_ID && id != UNFOLLOW_ID) {
            isLoading = false;
        }
        switch (id) {
            case BLOG_FAV:
                if (resultCallback != null) {
                    resultCallback.onResult(favPosition, BLOG_FAV, false,
                            "网络异常，请稍后再试！");
                }
                break;
            case BLOG_LIKE:
                // For like, unlike and unfollow, an exception thrown by the callback is caught and
                // printed. The favourite, unfavourite and follow branches let it propagate.
                try {
                    if (resultCallback != null) {
                        resultCallback.onResult(likePosition, BLOG_LIKE, false,
                                "网络异常，请稍后再试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BLOG_UNFAV:
                if (resultCallback != null) {
                    resultCallback.onResult(favPosition, BLOG_UNFAV, false,
                            "网络异常，请稍后再试！");
                }
                break;
            case BLOG_UNLIKE:
                try {
                    if (resultCallback != null) {
                        resultCallback.onResult(likePosition, BLOG_UNLIKE, false,
                                "网络异常，请稍后再试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case FOLLOW_ID:
                if (resultCallback != null) {
                    resultCallback.onResult(followPosition, FOLLOW_ID, false,
                            "网络异常，请稍后再试！");
                }
                break;
            case UNFOLLOW_ID:
                try {
                    if (resultCallback != null) {
                        resultCallback.onResult(unFollowPosition, UNFOLLOW_ID, false,
                                "网络异常，请稍后再试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the photo viewer for one thumbnail. The viewer gets the tapped picture index, the
     * post's whole picture list, the row position and the post itself. Nothing happens if the
     * tapped view is not visible or the post's blogId is 0. The picture list and the BlogModel are
     * cast to Serializable, so both must be Serializable at runtime.
     */
    class ImageClick implements View.OnClickListener {
        int position;
        int index;
        View view;

        public ImageClick(int position, int index, View view) {
            this.position = position;
            this.index = index;
            this.view = view;
        }

        public void onClick(View v) {
            if (view.getVisibility() == View.VISIBLE) {
                if (list.get(position).getBlogId() != 0) {
                    Intent intent = new Intent(context,
                            ScanBlogPhotoActivity.class);
                    intent.putExtra("index", index);
                    intent.putExtra("list",
                            (Serializable) list.get(position)
                                    .getPics());
                    intent.putExtra("position", position);
                    intent.putExtra("blog", (Serializable) list
                            .get(position));
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Turns a failed local post into a publish task. doInBackground runs off the main thread and
     * onPostExecute on it. Only picture paths that exist as files on the device are kept, so
     * remote URLs in the list are dropped. The result map carries the request vo under "vo" and
     * the whole post under "newVo".
     */
    class submitBlogAsyncTask extends AsyncTask<BlogModel, Void, Task> {

        protected void onPreExecute() {
        }

        /**
         * Only the first argument is used, so execute must be given at least one post.
         */
        protected Task doInBackground(BlogModel... params) {
            BlogModel bean = params[0];
            InputBlogVo vo = new InputBlogVo();
            vo.setAreaCode(bean.getAreaCode());
            vo.setContent(bean.getContent());
            vo.setAddress(bean.getAddress());
            vo.setGpsLatitude(bean.getGpsLatitude());
            vo.setGpsLongitude(bean.getGpsLongitude());
            List<String> pics = new ArrayList<String>();
            if (bean.getPics() != null && bean.getPics().size() > 0) {
                for (int i = 0; i < bean.getPics().size(); i++) {
                    // The catch skips any entry whose path cannot form a File, for example a null
                    // path, and the remaining pictures are still checked.
                    try {
                        String path = bean.getPics().get(i);
                        File tempFile = new File(path);
                        if (tempFile != null && tempFile.exists()) {
                            pics.add(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            vo.setPics(pics);
            Map<String, String> map = new HashMap<String, String>();
            map.put("vo", vo.toString());
            map.put("newVo", bean.toString());
            return new Task(12, map);
        }

        /**
         * Sets PublishService.isrun before startService, so a second resend sees the flag and does
         * not start the service again. The task is then queued through the static addNewTask.
         */
        protected void onPostExecute(Task result) {
            if (!PublishService.isrun) {
                PublishService.isrun = true;
                Intent it = new Intent(context, PublishService.class);
                context.startService(it);
            }
            if (result != null) {
                PublishService.addNewTask(result);
            }
        }
    }

    /**
     * See the followFlag field: when true, every row is drawn as followed.
     */
    public boolean isFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

}
