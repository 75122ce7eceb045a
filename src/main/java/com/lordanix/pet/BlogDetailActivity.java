/*
 * Shows one pet-show post with its author, text, up to three images, liker avatars and a
 * pull-to-refresh list of comments, and lets the user comment, like, follow, favorite, share,
 * report or delete it. Every network call goes through an HttpTask tagged with one of the
 * request-id constants and reports back to onSuccess or onException, which switch on that id to
 * update blogDetail and the views. Comments are paged by commentBegin and totalCommentCount:
 * pull-down resets to the first page, and pull-up appends the next ten. The shared isLoading flag
 * makes the detail, like, favorite, report and delete requests skip while it is set, and any
 * callback clears it. Leaving the screen hands the possibly changed blogDetail back to the caller
 * under result code RESULT_BLOG.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.BlogDetailCommentAdapter;
import com.lordanix.pet.adapter.HeadImgAdapter;
import com.lordanix.pet.adapter.OperateAdapter;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.Comment;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputBlogDeleteVo;
import com.lordanix.pet.model.InputBlogDetailVo;
import com.lordanix.pet.model.InputBlogReportVo;
import com.lordanix.pet.model.InputCommentVo;
import com.lordanix.pet.model.InputFavoriteVo;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.InputLikeVo;
import com.lordanix.pet.model.LikeItem;
import com.lordanix.pet.model.OperateBean;
import com.lordanix.pet.model.OutputAddressListVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputBlogDetailVo;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.ClickableTextViewMentionLinkOnTouchListener;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.TimeLineUtil;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * TargetApi lets lint accept newer calls such as setTextIsSelectable on a lower minimum SDK; it
 * adds no runtime check, so reportBlog and deleteBlog branch on SDK_INT themselves.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BlogDetailActivity extends BaseActivity implements OnRefreshListener2<ListView>,HttpTaskListener{
    /**
     * Request ids are passed to each HttpTask and come back to onSuccess, where they pick the
     * handling branch; they only need to differ from one another.
     */
    private static final int BLOG_LIKE = 12;
    private static final int BLOG_UNLIKE = 11;
    public static final int BLOG_FAV = 111;
    public static final int BLOG_UNFAV = 113;
    private static final int FOLLOW_ID = 3;
    private static final int UNFOLLOW_ID = 4;
    /**
     * Result code set both on back navigation and after a successful delete; callers tell the two
     * apart by the boolean delete extra.
     */
    public static final int RESULT_BLOG = 101;
    private static final int BLOG_DETAIL = 103;
    private static final int BLOG_COMMENT = 104;
    public static final int BLOG_REPORT = 115; //举报
    public static final int BLOG_DELETE = 114;//删除
    /**
     * Backing list of the comment adapter. It is changed in place and followed by
     * notifyDataSetChanged, so the adapter must keep this same instance.
     */
    private List<Comment> list;
    private PullToRefreshListView mPullToRefreshListView;
    private BlogDetailCommentAdapter adapter;
    private long blogId;
    private ImageView user_head;
    private TextView user_name;
    private TextView pet_name;
    private TextView city;
    private TextView blog_time;
    private TextView blog_content;
    private TextView img_count;
    private TextView collect_count;
    private TextView like_count;
    private TextView comment_count;
    private LinearLayout img_lay;
    private ImageView img_1;
    private ImageView img_2;
    private ImageView img_3;
    private LinearLayout img_1_lay;
    private LinearLayout img_2_lay;
    private LinearLayout img_3_lay;
    private Button follow_btn;
    private EditText ed_content;
    /**
     * Latest server copy of the post. It is null until the first detail load succeeds, which is
     * why click handlers check it. Like, follow and favorite callbacks update it locally instead
     * of reloading.
     */
    private OutputBlogDetailVo blogDetail;
    private FinalBitmap fb;
	/**
	 * Shared by the detail load and comment submission, so starting either one cancels whatever
	 * the other left pending.
	 */
	private HttpTask task;
	private HttpTask taskLike;
    private HttpTask followTask;
    private HttpTask unFollowTask;
    private HttpTask taskFav;
    private HttpTask taskUnFav;
    private HttpTask taskDelete;
    private HttpTask taskReport;
	/**
	 * 1-based position of the next comment to fetch. The value 1 means the first page, and it also
	 * tells onSuccess to clear the list before appending.
	 */
	private int commentBegin=1;
	/**
	 * Start position of the liker page; nothing in this class changes it from 1.
	 */
	private int likeBegin=1;
    private TextView like_people;
    private HttpTask taskUnLike;
    private PopupWindow pop;
    private ArrayList<OperateBean> mOrderSelectList;
    private OperateAdapter mAdapter;
    //头像相关
    
    private GridView head_img_grid;
    private ArrayList<String> avatarList;
    private HeadImgAdapter mAvatarAdapter;
    private LinearLayout like_people_lay;
    private LinearLayout like_people_head_lay;
    private ImageView more_arrow;
    /**
     * Number of liker avatars that fit in one row, computed once in initHeadView. It caps the
     * avatars drawn and decides whether more_arrow appears.
     */
    private int numColumns;
    /**
     * Comment total from the last successful detail response; requestFromServier compares
     * commentBegin against it to stop paging.
     */
    private int totalCommentCount;
    /**
     * Caller tag from the intent; the value home makes onCreate open the keyboard on the comment
     * box.
     */
    private String from;
    
    /**
     * Builds the views, then starts the first detail load only when the intent carried a blogId;
     * without one the screen stays empty. initHeadView runs before setAdapter because older
     * ListView versions reject header views added after an adapter. The handler is handed to the
     * comment adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_detail); 
        setHeadTitle("宠物秀详情");
        // The top-right menu button is shown only to a logged-in user.
        if(PetApplication.isLogon){
            setRightImg(R.drawable.top_more, View.VISIBLE); 
        }else{
            setRightImg(R.drawable.top_more, View.GONE);   
        }
        mOrderSelectList = new ArrayList<OperateBean>();
        cityDbAdapter = new CityDbAdapter(this);
        avatarList  = new ArrayList<String>();
        fb = FinalBitmap.create(this);
        ed_content = (EditText) findViewById(R.id.ed_content);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list); 
        // BOTH enables pull-down, which reloads from page one, and pull-up, which loads the next
        // page.
        mPullToRefreshListView.setMode(Mode.BOTH);
        mPullToRefreshListView.getFooterLayout().setPullLabel("上拉加载更多");
        mPullToRefreshListView.getHeaderLayout().setPullLabel("下拉刷新数据");
        findViewById(R.id.btn_send).setOnClickListener(this);
        initHeadView();
        list = new ArrayList<Comment>();
        adapter = new BlogDetailCommentAdapter(list, this, mHandler);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setOnRefreshListener(this);
        // -1 is the default when the extra is absent and means there is no post to load.
        blogId = getIntent().getLongExtra("blogId", -1);
        from = getIntent().getStringExtra("from");
        if (blogId != -1) {
        	showInfoProgressDialog("加载中...");
        	requestFromServier();
		}
        // Message 170 is posted with a 300 ms delay, so focusing the input and raising the
        // keyboard run after onCreate has returned rather than during it.
        if(!Util.isEmpty(from)){
        	if("home".equals(from)){
        		// focus the comment input
        		mHandler.sendEmptyMessageDelayed(170, 300);
        	}
        }
    }
    /**
     * Builds the operations popup once. Its list is still empty here; initData fills it and calls
     * notifyDataSetChanged on mAdapter. Each click is dispatched by the OperateBean id rather than
     * the row position, because the rows differ between the owner and other users.
     */
    private void popUp(){
        View view = LayoutInflater.from(BlogDetailActivity.this).inflate(R.layout.operate_select_pop_view, null);
        ListView mOrderSelectLV = (ListView) view.findViewById(R.id.order_select_list);
        mAdapter = new OperateAdapter(this, mOrderSelectList);
        mOrderSelectLV.setAdapter(mAdapter);
        mOrderSelectLV.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ids: 1 delete on the user's own post, 2 report, 3 share, 4 favorite, matching
                // the entries initData adds.
                OperateBean item = mOrderSelectList.get(position);
                if (item != null) {
                    switch (item.getId()) {
                        case 1:
                            // Deletion asks for confirmation, and the request starts only from the
                            // positive button.
                            new AlertDialog.Builder(BlogDetailActivity.this)
                            .setTitle("提示")
                            .setMessage("确认删除？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // blogDetail is non-null here because initData adds the delete
                                    // entry only after a successful load.
                                    deleteBlog(blogDetail.getBlogId());
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            })
                            .create().show();
                            
                            break;
                        case 2:
                            showReportView();
                            break;
                        case 3:
                           // The share title is the visible post text, and the address built from
                           // blogId is passed as the share content.
                           String name = blog_content.getText().toString().trim();
                           String content="http://m.pet.example/?cid="+blogId;
                            Util.showShare(BlogDetailActivity.this, name, null, content);
                            break;
                        case 4:
                            // This menu only favorites; on an already favorited post it shows a
                            // toast instead of unfavoriting.
                            if (!blogDetail.isFavorite()) {
                                requestFavourite();
                            }else{
                                showToast("已收藏");
                            }
                            break;
                        default:
                            break;
                    }
                }
                // The popup is dismissed after any choice, including ids that match no case.
                pop.dismiss();
            }
        });
        // Width is 120 dip and height wraps the rows. A background drawable is set because
        // PopupWindow needs one on older Android versions for outside touches to dismiss it.
        // Outside-touchable and focusable let a tap elsewhere or Back close it.
        pop = new PopupWindow(view, Util.dip2px(BlogDetailActivity.this,120), LayoutParams.WRAP_CONTENT, false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.popupwindow_anim_right_style); 
    }
    /**
     * Inflates the post header, caches its views, sizes the three image cells and the avatar row,
     * and attaches the header to the list. SuppressLint covers setTextIsSelectable. It must run
     * before setAdapter in onCreate.
     */
    @SuppressLint("NewApi")
	private void initHeadView(){
        View headerView = LayoutInflater.from(this).inflate(R.layout.blog_item_new, null);
        like_people_lay = (LinearLayout) headerView.findViewById(R.id.like_people_lay);
        head_img_grid = (GridView) headerView.findViewById(R.id.head_img_grid);
        like_people_head_lay = (LinearLayout) headerView.findViewById(R.id.like_people_head_lay);
        like_people = (TextView) headerView.findViewById(R.id.like_people);
        user_head = (ImageView) headerView.findViewById(R.id.user_head);
        user_name = (TextView) headerView.findViewById(R.id.user_name);
        pet_name = (TextView) headerView.findViewById(R.id.pet_name);
        city = (TextView) headerView.findViewById(R.id.city);
        blog_time = (TextView) headerView.findViewById(R.id.blog_time);
        blog_content = (TextView) headerView.findViewById(R.id.blog_content);
        // Content is capped at 20 lines and can be selected for copying.
        blog_content.setMaxLines(20);
        blog_content.setTextIsSelectable(true);
        img_count = (TextView) headerView.findViewById(R.id.img_count);
        collect_count = (TextView) headerView.findViewById(R.id.collect_count);
        like_count = (TextView) headerView.findViewById(R.id.like_count);
        comment_count = (TextView) headerView.findViewById(R.id.comment_count);
        follow_btn = (Button) headerView.findViewById(R.id.follow_btn);
        more_arrow = (ImageView) headerView.findViewById(R.id.more_arrow);
        img_lay = (LinearLayout) headerView.findViewById(R.id.img_lay);
        
        img_1 = (ImageView) headerView.findViewById(R.id.img_1);
        img_2 = (ImageView) headerView.findViewById(R.id.img_2);
        img_3 = (ImageView) headerView.findViewById(R.id.img_3);
        // Each image click opens the viewer at its own index, 0 to 2.
        img_1.setOnClickListener(new ImageClick(0));
        img_2.setOnClickListener(new ImageClick(1));
        img_3.setOnClickListener(new ImageClick(2));
        img_1_lay = (LinearLayout) headerView.findViewById(R.id.img_1_lay);
        img_2_lay = (LinearLayout) headerView.findViewById(R.id.img_2_lay);
        img_3_lay = (LinearLayout) headerView.findViewById(R.id.img_3_lay);
        // The three cells share one LayoutParams object taken from the second cell, so they stay
        // equal squares. On a 1080 px wide screen each side is 1080 / 3 - 20 = 340 px.
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)img_2_lay.getLayoutParams();
        params.width=Util.getWidth(this)/3-4*5;
        params.height=params.width;
        img_1_lay.setLayoutParams(params);
        img_2_lay.setLayoutParams(params);
        img_3_lay.setLayoutParams(params);
        
        // These clicks go to onClick below; follow_btn gets its listener later, in initData.
        like_count.setOnClickListener(this);
        comment_count.setOnClickListener(this);
        more_arrow.setOnClickListener(this);
        user_head.setOnClickListener(this);
        // Avatar columns are the screen width minus 80 px, divided by the px size of 50 dip and
        // rounded down. Example: if 50 dip is 150 px on a 1080 px screen, (1080 - 80) / 150 gives
        // 6.
        numColumns = (Util.getWidth(this)  - 4*20)/Util.dip2px(this,50);
        ListView listView = mPullToRefreshListView.getRefreshableView();
        // The header is added to the wrapped ListView returned by getRefreshableView, not to the
        // pull-to-refresh container itself.
        listView.addHeaderView(headerView);
        // The popup is created now so that mAdapter exists before initData calls
        // notifyDataSetChanged on it.
        popUp();
     }
    /**
     * Renders one detail response into the header and rebuilds the popup menu. It runs on every
     * successful load, refreshes included, so each branch sets the shown state and the hidden
     * state rather than relying on defaults. A null bean changes nothing.
     */
    private void initData(OutputBlogDetailVo bean){
        if (bean != null) {
            // The menu list is cleared first so repeated loads do not stack duplicate entries.
            mOrderSelectList.clear();
            mOrderSelectList.add(new OperateBean(3, "分享"));
            mOrderSelectList.add(new OperateBean(4, "收藏"));
            blogDetail = bean;
            // Ownership is decided by comparing the post's userId with the current user's. The
            // owner gets delete, and anyone else gets report.
            if (blogDetail.getUserId() == Util.getUser().getUserId()) {
                mOrderSelectList.add(new OperateBean(1,"删除"));
            }else{
                mOrderSelectList.add(new OperateBean(2,"举报"));    
            }
            mAdapter.notifyDataSetChanged();
            
            // An empty or missing picture list hides the whole image row.
            if (bean.getPics() == null||bean.getPics().size()==0) {
                img_lay.setVisibility(View.GONE);
            }else{
                img_lay.setVisibility(View.VISIBLE);
            }
    		fb.displayWithRound(user_head, bean.getImg(), R.drawable.noavatar_big);
    		// Without a nickname, the numeric user id is shown instead.
    		if(Util.isEmpty(bean.getNickName())){
                user_name.setText(String.valueOf(bean.getUserId()));
            }else{
                user_name.setText(bean.getNickName());
            }
            // Sex code 1 shows the female_logo drawable and 2 shows male_logo. Any other value
            // clears the right-hand drawable, so an icon from an earlier load does not remain.
            if("1".equals(bean.getSex())){
                user_name.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.female_logo),null);
            }else if("2".equals(bean.getSex())){
                user_name.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.male_logo),null);
            }else{
                user_name.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
    		String petNickName=bean.getPetNickName();
    		if(TextUtils.isEmpty(petNickName)){
    			pet_name.setVisibility(View.GONE);	
    		}else{
    			pet_name.setVisibility(View.VISIBLE);
        		pet_name.setText(bean.getPetNickName());	
    		}
    		
    		//查找地区名
            cityDbAdapter.open();
            // Any exception while resolving the area is swallowed and leaves the city label as it
            // was. The database is closed after the try in either case.
            try{
            	OutputAddressListVo ad = cityDbAdapter.getOutputAddressListVo(bean.getAreaCode(), true);
                // With a match, the label is the city and country joined by a space; for example,
                // city A and country B give "A B". Without a city name the province is used, and
                // with neither the text is left unchanged. No match hides the label.
                if(ad!=null){
                	city.setVisibility(View.VISIBLE);
                	if(!Util.isEmpty(ad.getCityName())){
                		if(!Util.isEmpty(ad.getCountryName())){
                			city.setText(new StringBuilder(ad.getCityName()).append(" ").append(ad.getCountryName()).toString());
                		}else{
                			city.setText(ad.getCityName());
                		}
                	}else{
                		if(!Util.isEmpty(ad.getProvinceName())){
                			city.setText(ad.getProvinceName());
                		}
                	}
                }else{
                	city.setVisibility(View.GONE);
                }
            }catch(Exception e){
                
            }
            if(cityDbAdapter!=null)
            	cityDbAdapter.close();
            blog_time.setText(bean.getFriendlyTime());
            if (Util.isEmpty(bean.getContent())) {
                blog_content.setVisibility(View.GONE);
                blog_content.setText("");
            }else{
                blog_content.setVisibility(View.VISIBLE);
                // The text is set as the spannable built by TimeLineUtil, and the mention-link
                // touch listener is attached only in this branch.
                blog_content.setText(TimeLineUtil.convertNormalStringToSpannableString(bean.getContent()));
                blog_content.setOnTouchListener(new ClickableTextViewMentionLinkOnTouchListener());
            }
            // The picture total appears only when there are more than three, since only three
            // cells exist. For example, five pictures show the label 5 while the cells hold the
            // first three.
            if (bean.getPics() != null&&bean.getPics().size()>3) {
                img_count.setText(""+bean.getPics().size());
                img_count.setVisibility(View.VISIBLE);
            }else{
                img_count.setVisibility(View.GONE);
            }
            // The first counter shows the read count.
            collect_count.setText("已阅 "+bean.getReadCount());
            comment_count.setText("评论 "+bean.getCommentCount());
            // The label prefix and icon follow the liked flag, so a refresh restores the right
            // state after local changes.
            if (bean.isLiked()) {
                 like_count.setText("已赞 "+bean.getLikeCount());
                 like_count.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.like_icon_pre),null,null,null);
            }else{
                like_count.setText("点赞 "+bean.getLikeCount());
                like_count.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.like_icon),null,null,null);
            }
            // follow_btn gets its listener only once data exists, so a tap before the first load
            // does nothing.
            follow_btn.setOnClickListener(this);
            if(bean.isFollowed()){
                follow_btn.setBackgroundResource(R.drawable.has_followed_icon);
            }else{
                follow_btn.setBackgroundResource(R.drawable.followed_icon);    
            }
            // The follow button is hidden on the user's own post.
            if (blogDetail.getUserId() == Util.getUser().getUserId()) {
                follow_btn.setVisibility(View.GONE);
            }else{
                follow_btn.setVisibility(View.VISIBLE);
            }
            // All image cells are reset first: images become GONE, and containers become INVISIBLE
            // so they still reserve width. Only cells that get a picture are shown again, which
            // removes leftovers from an earlier load that had more pictures.
            img_1.setVisibility(View.GONE);
            img_2.setVisibility(View.GONE);
            img_3.setVisibility(View.GONE);
            img_1_lay.setVisibility(View.INVISIBLE);
            img_2_lay.setVisibility(View.INVISIBLE);
            img_3_lay.setVisibility(View.INVISIBLE);
            if (bean.getPics() != null) {
                int size = bean.getPics().size();
                // Only indexes 0 to 2 have a cell; later pictures are iterated but not displayed.
                for (int i = 0; i < size; i++) {
                    String imgUrlString = bean.getPics().get(i);
                    if (i == 0) {
                        fb.display(img_1,imgUrlString , R.drawable.blog_default_img);
                        img_1.setVisibility(View.VISIBLE);
                        img_1_lay.setVisibility(View.VISIBLE);
                    }
                    if (i == 1) {
                        fb.display(img_2,imgUrlString , R.drawable.blog_default_img);
                        img_2.setVisibility(View.VISIBLE);
                        img_2_lay.setVisibility(View.VISIBLE);
                    }
                    if (i == 2) {
                        fb.display(img_3,imgUrlString , R.drawable.blog_default_img);
                        img_3.setVisibility(View.VISIBLE);
                        img_3_lay.setVisibility(View.VISIBLE);
                    }
                }
            }
        	//头像列表
        	List<LikeItem> likeNameList = bean.getLikes();
        	// The liker avatar row is rebuilt from scratch on each load.
        	if(likeNameList!=null&&likeNameList.size()>0){
        		like_people_head_lay.removeAllViews();
                like_people_lay.setVisibility(View.VISIBLE);
                // Each avatar is 35 dip square with a 15 px right margin, and one params object is
                // shared by all of them.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.width=Util.dip2px(this, 35);
                params.height=params.width;
                params.setMargins(0, 0, 15, 0);
                
                // showSize is the smaller of the liker count and numColumns; for example, 8 likers
                // and 6 columns draw 6 avatars.
                int showSize = 0;
                if(likeNameList.size()<numColumns){
                	showSize = likeNameList.size();
                }else{
                	showSize = numColumns;
                }
        		for (int i = 0; i < showSize; i++) {
        			 LikeItem item = likeNameList.get(i);
        			 String likeName  = item.getImg();
        			 ImageView imageView = new ImageView(this);
        			 imageView.setLayoutParams(params);
        			 fb.displayWithRound(imageView, likeName, R.drawable.noavatar_big);
        			 // The tag carries the liker's user id. The click handler parses it back from
        			 // its string form, ignores a parse failure, and opens nothing for id 0.
        			 imageView.setTag(item.getUserId());
        			 imageView.setOnClickListener(new OnClickListener() {
                         @Override
                 	    public void onClick(View v) {
                            try {
                          	    long userId = Long.valueOf(String.valueOf(v.getTag()));
                          	    if (userId != 0) {
                          	    	Intent intent = new Intent(BlogDetailActivity.this, PetFriendDetailActivity.class);
                                    intent.putExtra("userId", userId);
                                    startActivity(intent);
  								}
                            } catch (Exception e) {
                            }
                 	    }
                      });
        			 like_people_head_lay.addView(imageView);
				}
                
        		// The arrow to the full liker list appears only when some likers were cut off: 8
        		// likers in 6 columns show it, and exactly 6 hide it.
        		if(likeNameList.size()>numColumns){
	        		more_arrow.setVisibility(View.VISIBLE);
	        	}else{
	        		more_arrow.setVisibility(View.GONE);
	        	}		
    		}else{
    			like_people_lay.setVisibility(View.GONE);
    		}
        }
    }
	/**
	 * Opened and closed around each area lookup in initData.
	 */
	private CityDbAdapter cityDbAdapter=null;
    /**
     * Set before the detail, like, unlike, favorite, unfavorite, report and delete requests, each
     * of which is skipped while it is true. onSuccess and onException clear it for any request id.
     */
    private boolean isLoading=false;

	/**
	 * Appends the response's comments to the adapter list and moves commentBegin past them.
	 * Example: after a first page of 10, commentBegin becomes 11. An empty page leaves it
	 * unchanged. Clearing for a reload happens in onSuccess before this runs.
	 */
	private void initCommentList(OutputBlogDetailVo resultString){
        if (resultString != null) {
            List<Comment> list=resultString.getComments();
            if(list!=null&&list.size()>0){
            	  this.list.addAll(list);
                  adapter.notifyDataSetChanged();
                  commentBegin = this.list.size()+1;
            }
        }
    }    
    /**
     * Fetches the post, the page of 10 comments starting at commentBegin, and up to 50 likers. The
     * first page is always allowed; later pages are allowed only while commentBegin ≤
     * totalCommentCount. Example: 25 comments load pages starting at 1, 11 and 21. After that
     * commentBegin is 26, and the method only shows the finished toast.
     */
    private void requestFromServier() {
    	if (!isLoading) {
    		if (commentBegin==1||commentBegin<=totalCommentCount) {
    			isLoading=true;
            	InputBlogDetailVo vo = new InputBlogDetailVo();
            	vo.setBlogId(blogId);
                vo.setCommentBegin(commentBegin);
                vo.setCommentCount(10);
                vo.setLikeBegin(likeBegin);
                vo.setLikeCount(50);
            	// Any earlier detail or comment task is cancelled before a new one replaces it in
            	// task.
            	if (task!=null) {
            		task.cancel(true);
    			}
            	task = new HttpTask(this, BLOG_DETAIL, this);
            	// The endpoint and the request object's string form are the task's two parameters.
            	task.execute(new String[]{Constants.BLOG_DETAIL,vo.toString()});
    		}else{
                showShortToast("数据加载完成");
                // finish the pull-to-refresh animation
                mHandler.sendEmptyMessageDelayed(100, 100);
    		}
		}
    }
    /**
     * Checks the trimmed input: it must be non-empty and at most 140 Java chars. Then it posts the
     * comment. The BLOG_COMMENT callback clears the box and reloads the comments.
     */
    private void submitComment() {
    	String temp = ed_content.getText().toString().trim();
    	if (Util.isEmpty(temp) || temp.length() == 0) {
            showToast("请输入评论内容");
            return;
        }
    	if (temp.length() > 140) {
            showToast("评论不能超过140字");
            return;
        }
    	InputCommentVo vo = new InputCommentVo();
        vo.setBlogId(blogId);
        vo.setContent(temp);
        // Reuses task, so a detail load that is still pending is cancelled in favor of the
        // comment.
        if (task!=null) {
            task.cancel(true);
        }
        task = new HttpTask(this, BLOG_COMMENT, this);
        task.execute(new String[]{Constants.COMMENT_BLOG,vo.toString()});
        showProgressDialog("提交中...");
    }
    /**
     * Like and unlike are gated by isLoading, so rapid taps send a single request. The label and
     * count change only in onSuccess.
     */
    private void requestLike(){
        if (!isLoading) { 
            InputLikeVo vo = new InputLikeVo();
            vo.setBlogId(blogId);
            if (taskLike!=null) {
                taskLike.cancel(true);
            }
            isLoading = true;
            taskLike = new HttpTask(this,BLOG_LIKE,this);
            taskLike.execute(new String[]{Constants.BLOG_LIKE,vo.toString()});   
        }
    }
    private void requestUnLike(){
        if (!isLoading) {
            InputLikeVo vo = new InputLikeVo();
            vo.setBlogId(blogId);
            if (taskUnLike != null) {
                taskUnLike.cancel(true);
            }
            isLoading = true;
            taskUnLike = new HttpTask(this,BLOG_UNLIKE, this);
            taskUnLike.execute(new String[]{Constants.BLOG_UNLIKE,vo.toString()});
        }
    }
    
    /**
     * Follow and unfollow neither check nor set isLoading. A repeated tap cancels the earlier task
     * of the same kind instead.
     */
    private void requestFollow(long userId){
        InputFollowVo vo = new InputFollowVo();
        vo.setTargetUserId(userId);
        if (followTask!=null) {
            followTask.cancel(true);
        }
        followTask = new HttpTask(this, FOLLOW_ID, this);
        followTask.execute(new String[]{Constants.FOLLOW,vo.toString()});
    }
    private void requestUnFollow(long userId){
        InputFollowVo vo = new InputFollowVo();
        vo.setTargetUserId(userId);
        if (unFollowTask!=null) {
            unFollowTask.cancel(true);
        }
        unFollowTask = new HttpTask(this, UNFOLLOW_ID, this);
        unFollowTask.execute(new String[]{Constants.UNFOLLOW,vo.toString()});
    }
    /**
     * Favorite and unfavorite follow the same isLoading gate as like; blogDetail is updated only
     * when the server reports success.
     */
    private void requestFavourite(){
        if (!isLoading) {
            InputFavoriteVo vo = new InputFavoriteVo();
            vo.setBlogId(blogId);
            if (taskFav!=null) {
                taskFav.cancel(true);
            }
            isLoading = true;
            taskFav = new HttpTask(this,BLOG_FAV, this);
            taskFav.execute(new String[]{Constants.BLOG_FAVOURITE,vo.toString()});
        }
    }
    private void requestUnFavourite(){
        if (!isLoading) {
            InputFavoriteVo vo = new InputFavoriteVo();
            vo.setBlogId(blogId);
            if (taskUnFav!=null) {
                taskUnFav.cancel(true);
            }
            isLoading = true;
            taskUnFav = new HttpTask(this,BLOG_UNFAV, this);
            taskUnFav.execute(new String[]{Constants.BLOG_UNFAVOURITE,vo.toString()});
        }
    }
    /**
     * Opens ReportBlogActivity with the whole blogDetail.
     */
    private void showReportView(){
        Intent intent = new Intent(BlogDetailActivity.this,ReportBlogActivity.class);
        intent.putExtra("blog", blogDetail);
        startActivity(intent);
    }
    /**
     * Sends a report for this post naming its author. From Honeycomb on, AsyncTask.execute runs
     * tasks one at a time on a serial executor, so THREAD_POOL_EXECUTOR lets this task run
     * alongside other pending tasks.
     */
    private void reportBlog(){
        if (!isLoading) {
            InputBlogReportVo inputVo= new InputBlogReportVo();
            inputVo.setBlogId(blogId);
            inputVo.setReportedUserId(blogDetail.getUserId());
            if (taskReport!=null) {
                taskReport.cancel(true);
            }
            isLoading = true;
            taskReport = new HttpTask(this,BLOG_REPORT, this);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                taskReport.execute(new String[]{Constants.BLOG_REPORT,inputVo.toString()});
            }else{
                taskReport.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{Constants.BLOG_REPORT,inputVo.toString()});
            }
        }
    }
    /**
     * The argument must be positive for the request to go ahead, while the request itself carries
     * the field blogId. The same executor choice as in reportBlog applies.
     */
    private void deleteBlog(long blogId){
        if (blogId > 0 &&!isLoading) {
            InputBlogDeleteVo inputVo= new InputBlogDeleteVo();
            inputVo.setBlogId(this.blogId);
            if (taskDelete!=null) {
                taskDelete.cancel(true);
            }
            isLoading = true;
            taskDelete = new HttpTask(this,BLOG_DELETE, this);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                taskDelete.execute(new String[]{Constants.BLOG_DELETE,inputVo.toString()});
            }else{
                taskDelete.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{Constants.BLOG_DELETE,inputVo.toString()});
            }
        }
    }
	/**
	 * Click dispatcher for the header, title bar and send button; ids it does not handle fall
	 * through to BaseActivity. Actions that need an account send the user to log in first.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_return:
			onBackPressed();
			break;
        case R.id.teambuy_share:
            // pop is normally built in initHeadView, so this branch rebuilds it only if it is
            // missing.
            if (pop == null) {
                popUp();
            }
            pop.showAsDropDown(view);
            break;
        case R.id.user_head://头像点击
            if (blogDetail != null && blogDetail.getUserId() > 0) {
                Intent intent = new Intent(BlogDetailActivity.this, PetFriendDetailActivity.class);
                intent.putExtra("userId", blogDetail.getUserId());
                startActivity(intent);
            }
            break;
        case R.id.follow_btn:
            // Follow uses doLogin, while the other guarded actions start LoginActivity directly.
            if (!PetApplication.isLogon) {
                doLogin();
            }else{
                if (blogDetail != null) {
                    // A zero author id is treated as bad data and ends the click.
                    if (blogDetail.getUserId() == 0) {
                        showToast("用户信息异常");
                        return;
                    }
                    if (blogDetail.isFollowed()) {
                        requestUnFollow(blogDetail.getUserId());
                    }else{
                        requestFollow(blogDetail.getUserId());
                    }
                }
            }
            break;
        case R.id.collect_count:
            // isLogon is also read statically as PetApplication.isLogon in onCreate, so reading it
            // through the instance gives the same value.
            PetApplication application = (PetApplication) getApplication();
            if (!(application.isLogon)) {
                Intent intent = new Intent(BlogDetailActivity.this, LoginActivity.class);
                startActivity(intent);
            }else{
                if (blogDetail != null) {
                    if (blogDetail.isFavorite()) {
                        requestUnFavourite();
                    }else{
                        requestFavourite();
                    }
                }
            }
            break;
        case R.id.like_count:
            PetApplication application1 = (PetApplication) getApplication();
            if (!application1.isLogon) {
                Intent intent = new Intent(BlogDetailActivity.this, LoginActivity.class);
                startActivity(intent);
            }else{
                if (blogDetail != null) {
                    if (blogDetail.isLiked()) {
                        requestUnLike();
                    }else{
                        requestLike();
                    }
                }
            }
            break;
        case R.id.comment_count:
            PetApplication application2 = (PetApplication) getApplication();
            if(!application2.isLogon){
                Intent intent = new Intent(BlogDetailActivity.this, LoginActivity.class);
                startActivity(intent);
            }else{
                ed_content.requestFocus();
                Util.showSoftInputFromWindow(BlogDetailActivity.this, ed_content);
            }
            break;
        // Opens the full liker list for this post by blogId.
        case R.id.more_arrow:
        	Intent intent = new Intent(BlogDetailActivity.this, LikePeopleActivity.class);
        	intent.putExtra("blogId", blogId);
			startActivity(intent);
        	break;
		case R.id.btn_send:
			PetApplication application3 = (PetApplication)getApplication();
        	if(!application3.isLogon){
        		Intent intent3 = new Intent(BlogDetailActivity.this, LoginActivity.class);
				startActivity(intent3);
			}else{
				// The keyboard is hidden before submitting; submitComment may still reject the
				// input with a toast.
				Util.hideSoftInputFromWindow(this, ed_content);
				submitComment();
			}
			break;
		default:
			super.onClick(view);
			break;
		}
	}
	/**
	 * Routes each response by its request id, and clears isLoading first for every id. The detail
	 * branch renders the header, resets the list when the request was for page one, stores the
	 * comment total and appends the page. Every other branch parses a base response and changes
	 * blogDetail and the views only when the flag equals the success code.
	 */
	@Override
	public void onSuccess(int id, String result) {
        isLoading=false;
		if(id==BLOG_DETAIL){
			hideInfoProgressDialog();
			OutputBlogDetailVo resultString = JSON.parseObject(result, OutputBlogDetailVo.class);
			if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
				LogUtil.e("BlogDetail onSuccess ", result);
	            initData(resultString);
                // commentBegin is still 1 for a first-page load or a pull-down refresh, so old
                // comments are dropped before the page is appended.
                if (commentBegin==1) {
                    list.clear();
                }
                // The total must be stored before the next pull-up, which compares commentBegin
                // with it.
                totalCommentCount = resultString.getCommentCount();
	            initCommentList(resultString);
	            // The pull animation is ended on both the success and the error outcome.
	            mPullToRefreshListView.onRefreshComplete();
			}else{
	            showShortToast(resultString.getMsg());
	            mPullToRefreshListView.onRefreshComplete();
			}
		}else if(id==BLOG_COMMENT){
			closeProgressDialog();
            OutputBaseVo commentResult = JSON.parseObject(result, OutputBaseVo.class);
            if (ErrorCode.SUCCESS.getCode().equals(commentResult.getFlag())) {
            	LogUtil.e("Blog comment onSuccess ", result);
            	// reload the comments from the first page
            	if(blogDetail!=null&&(blogDetail.getComments()==null||blogDetail.getComments().size()==0)){
	            	// Message 160 reloads from page one. The delay is 1000 ms when the post had no
	            	// comments and 500 ms otherwise.
	            	mHandler.sendEmptyMessageDelayed(160, 1000);
            	}else{
            		mHandler.sendEmptyMessageDelayed(160, 500);
            	}
	            showShortToast(commentResult.getMsg());
	            ed_content.setText("");
            }else{
	            showShortToast(commentResult.getMsg());
            }
		}else if (id==BLOG_LIKE) {
            OutputBaseVo resultString = JSON.parseObject(result, OutputBaseVo.class);
            if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
             like_count.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.like_icon_pre),null,null,null);
             // blogDetail is updated locally: liked flag set, count plus one, and the current user
             // prepended to the liker avatars.
             blogDetail.setLiked(true);
             blogDetail.setLikeCount(blogDetail.getLikeCount()+1);
             like_count.setText("已赞" +blogDetail.getLikeCount() );
             initLikeHeadList(blogDetail.getLikes(),true);
            }
        }else if (id==BLOG_UNLIKE) {
            OutputBaseVo resultString = JSON.parseObject(result, OutputBaseVo.class);
            if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
             like_count.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.like_icon),null,null,null);
             // The reverse of the like branch: flag cleared, count minus one, and the current
             // user's avatar removed.
             blogDetail.setLiked(false);
             blogDetail.setLikeCount(blogDetail.getLikeCount()-1);
             like_count.setText("点赞" +blogDetail.getLikeCount());
             initLikeHeadList(blogDetail.getLikes(),false);
            }
        }else if (id==FOLLOW_ID) {
            OutputBaseVo resultString = JSON.parseObject(result, OutputBaseVo.class);
            if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                blogDetail.setFollowed(true);
                follow_btn.setBackgroundResource(R.drawable.has_followed_icon);
            }
        }else if (id==UNFOLLOW_ID) {
            OutputBaseVo resultString = JSON.parseObject(result, OutputBaseVo.class);
            if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                blogDetail.setFollowed(false);
                follow_btn.setBackgroundResource(R.drawable.followed_icon);
            }
        }else if (id==BLOG_FAV) {
            OutputBaseVo resultString = JSON.parseObject(result, OutputBaseVo.class);
            if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
            // Only the local favorite flag and count change; the header has no favorite label to
            // update.
            blogDetail.setFavorite(true);
            blogDetail.setFavCount(blogDetail.getFavCount() + 1);
            showToast("收藏成功");
            }
        }else if (id==BLOG_UNFAV) {
            OutputBaseVo resultString = JSON.parseObject(result, OutputBaseVo.class);
            if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
            blogDetail.setFavorite(false);
            blogDetail.setFavCount(blogDetail.getFavCount() - 1);
            }
        }else if (id==BLOG_DELETE) {
            OutputBaseVo resultString = JSON.parseObject(result, OutputBaseVo.class);
            if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                showToast("删除成功");
                // The caller receives the delete flag and the deleted post, and this screen
                // closes.
                Intent data=new Intent();
                data.putExtra("delete", true);
                data.putExtra("BLOGDETAIL", blogDetail);
                setResult(RESULT_BLOG, data);
                finish();
            }else{
                showToast("删除失败");
            }
        }else if (id==BLOG_REPORT) {
            OutputBaseVo resultString = JSON.parseObject(result, OutputBaseVo.class);
            if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                showToast("举报成功");
            }else{
                showToast("举报失败");    
            }
        }
	}
	
	/**
	 * 添加或删除点赞人
	 */
    private void initLikeHeadList(List<LikeItem> likeNameList, boolean isLike){
        // Edits the given liker list in place, so the list held by blogDetail changes too. When it
        // is null, a new local list is used and nothing is stored back.
        if (likeNameList == null) {
            likeNameList = new ArrayList<LikeItem>();
        }
        
        // Liking prepends the current user once, matched by user id, so a repeated success does
        // not duplicate the avatar.
        if (isLike) {
            boolean isAdd = false;
            for (int i = 0; i < likeNameList.size(); i++) {
                LikeItem likeItem = likeNameList.get(i);
                if(likeItem.getUserId()==Util.getUser().getUserId()){
                    isAdd = true;
                    break;
                }
            }
            if (!isAdd) {
                LikeItem item = new LikeItem();
                item.setUserId(Util.getUser().getUserId());
                item.setImg(Util.getUser().getAvatar());
                likeNameList.add(0, item);
            }
        }else{
            likeNameList.remove(Util.getUser().getAvatar());
            // Unliking removes the first entry that has the current user's id.
            for (int i = 0; i < likeNameList.size(); i++) {
                LikeItem likeItem = likeNameList.get(i);
                if(likeItem.getUserId()==Util.getUser().getUserId()){
                    likeNameList.remove(i);
                    break;
                }
            }
        }
        
        // The avatar row is rebuilt as in initData: at most numColumns avatars, more_arrow only
        // when some are cut off, and the row hidden when the list is empty.
        if(likeNameList!=null&&likeNameList.size()>0){
    		like_people_head_lay.removeAllViews();
            like_people_lay.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.width=Util.dip2px(this, 35);
            params.height=params.width;
            params.setMargins(0, 0, 15, 0);
    		
    		
            int showSize = 0;
            if(likeNameList.size()<numColumns){
            	showSize = likeNameList.size();
            }else{
            	showSize = numColumns;
            }
    		for (int i = 0; i < showSize; i++) {
        		  String likeName  = likeNameList.get(i).getImg();
  			 ImageView imageView = new ImageView(this);
  			 imageView.setLayoutParams(params);
  			 fb.displayWithRound(imageView, likeName, R.drawable.noavatar_big);
  			 imageView.setTag( likeNameList.get(i).getUserId());
  			 imageView.setOnClickListener(new OnClickListener() {
                   @Override
           	    public void onClick(View v) {
                      try {
                    	    long userId = Long.valueOf(String.valueOf(v.getTag()));
                    	    if (userId != 0) {
                    	    	Intent intent = new Intent(BlogDetailActivity.this, PetFriendDetailActivity.class);
                              intent.putExtra("userId", userId);
                              startActivity(intent);
							}
                      } catch (Exception e) {
                      }
           	    }
                });
  			 like_people_head_lay.addView(imageView);
    		}
            
            if(likeNameList.size()>numColumns){
        		more_arrow.setVisibility(View.VISIBLE);
        	}else{
        		more_arrow.setVisibility(View.GONE);
        	}
        }else{
        	like_people_lay.setVisibility(View.GONE);
        }
    }
    /**
     * Returns the pixel width of text drawn at the given size with a default TextPaint; a new
     * paint is created on every call.
     */
    private float getTextWidth(String text ,float Size) {
        TextPaint FontPaint = new TextPaint();
        FontPaint.setTextSize(Size);
        return FontPaint.measureText(text);
    }
	/**
	 * Failure path for any request id. It clears isLoading, closes the info dialog and the pull
	 * animation, then tells the user whether the device has no network or the request failed
	 * anyway.
	 */
	@Override
	public void onException(int id) {
        isLoading=false;
		hideInfoProgressDialog();
		mPullToRefreshListView.onRefreshComplete();
        boolean isNetwork = Util.isNetworkAvailable(getApplicationContext());
        if (!isNetwork) {
            showToast(R.string.connect_server_failed);
        }else{
            showToast("当前网络异常，请稍后再试");
        }
	}
	/**
	 * Returns the current blogDetail under RESULT_BLOG so the caller can update its copy with
	 * local like, follow and favorite changes. blogDetail is still null if no load succeeded.
	 */
	@Override
	public void onBackPressed() {
	    Intent data=new Intent();
	    data.putExtra("BLOGDETAIL", blogDetail);
        setResult(RESULT_BLOG, data);
		super.onBackPressed();
	}
	/**
	 * Pull-down restarts paging at the first comment.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		commentBegin=1;
		requestFromServier();
	}
	/**
	 * Pull-up continues from the current commentBegin; requestFromServier decides whether more
	 * pages remain.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestFromServier();
	}
	/**
	 * Created during construction on the main thread, so its messages run on the UI thread. It is
	 * handed to the comment adapter in onCreate and also receives the delayed messages posted from
	 * this class.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160: // reload comments
				commentBegin=1;
				requestFromServier();
				break;
            case 100: // refresh complete
                mPullToRefreshListView.onRefreshComplete();
                break;
            // msg.obj must be a String name. The box is prefilled with a reply prefix, and the
            // cursor is placed at its end.
            case 150: // reply to a comment
                ed_content.requestFocus();
                String name = (String)msg.obj;
                String content = "回复"+name+":";
                ed_content.setText(content);
                ed_content.setSelection(content.length()); 
                Util.showSoftInputFromWindow(BlogDetailActivity.this, ed_content);
                break;
            case 170: // focus the comment input
                // Makes the input focusable before requesting focus so the keyboard can attach to
                // it.
                ed_content.setFocusable(true);
                ed_content.requestFocus();
                Util.showSoftInputFromWindow(BlogDetailActivity.this, ed_content);
                break;
			default:
				break;
			}
		}
	};
	/**
	 * Opens the photo viewer at a fixed index with the full picture list and a BlogModel snapshot
	 * of counts and the liked and favorite flags; it does nothing before the first load. The list
	 * is cast to Serializable, so the list returned by getPics must implement it, or the cast
	 * fails at run time.
	 */
	class ImageClick implements OnClickListener{
        View view;
        int index = 0;
        public ImageClick(int i) {
            index = i;
        }
        @Override
        public void onClick(View v) {
            if (blogDetail != null) {
                Intent intent = new Intent(BlogDetailActivity.this,ScanBlogPhotoActivity.class);
                intent.putExtra("index", index);
                intent.putExtra("list",(Serializable)blogDetail.getPics());
                BlogModel model = new BlogModel();
                model.setBlogId(blogDetail.getBlogId());
                model.setCommentCount(blogDetail.getCommentCount());
                model.setLikeCount(blogDetail.getLikeCount());
                model.setLiked(blogDetail.isLiked());
                model.setFavCount(blogDetail.getFavCount());
                model.setFavorite(blogDetail.isFavorite());
                intent.putExtra("blog", model);
                startActivity(intent);
            }
        }
    }
}
