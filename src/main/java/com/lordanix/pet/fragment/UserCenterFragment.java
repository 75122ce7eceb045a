/*
 * Builds the user profile page inside MainActivity. When signed in it shows the avatar, name,
 * area, blog and follow counts, the pet strip, unread comments, and coupon and wallet totals; when
 * signed out it shows a login prompt. Each onResume calls updateDate, which switches views by
 * PetApplication.isLogon and starts up to three requests: user detail through LoginProvider when
 * the cached user lacks details, unread comments, and bonuses. All responses come back to
 * onSuccess or onException, where the task id picks the parser and target views. onCreate must run
 * before initUI because every view and task uses the activity field. Clicks open other activities,
 * and most of them first require a login.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.AddPetActivity;
import com.lordanix.pet.AddressListActivity;
import com.lordanix.pet.CommentListActivity;
import com.lordanix.pet.FindFriendsActivity;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.MyBlogListActivity;
import com.lordanix.pet.MyOrderAllActivity;
import com.lordanix.pet.MyPetListActivity;
import com.lordanix.pet.MyRedBagListActivity;
import com.lordanix.pet.MySaveBlogListActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.PetFriendsActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.SettingActivity;
import com.lordanix.pet.UserInfoDetailsActivity;
import com.lordanix.pet.adapter.PetRecyleListAdapter;
import com.lordanix.pet.impl.LoginSuccessListener;
import com.lordanix.pet.impl.UploadAvatarListener;
import com.lordanix.pet.model.Comment;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputUnreadCommentsVo;
import com.lordanix.pet.model.InputUserDetailVo;
import com.lordanix.pet.model.OutputStatisticsVo;
import com.lordanix.pet.model.OutputUnreadCommentsVo;
import com.lordanix.pet.model.OutputUserDetailVo;
import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.model.UserInfo;
import com.lordanix.pet.provider.LoginProvider;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.ShareTextUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.AvatarImageView;
import com.lordanix.pet.widget.PullToZoomScrollView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class UserCenterFragment extends BaseFragment
		implements
			OnClickListener,
			HttpTaskListener,
			UploadAvatarListener,LoginSuccessListener {
	/**
	 * Tag passed to LogUtil when parsing or address lookups fail.
	 */
	private static final String LOG_TAG = "UserCenterActivity";

	/**
	 * Task ids passed to HttpTask and LoginProvider, so onSuccess and onException can tell which
	 * response arrived.
	 */
	private static final int GET_USER_DETAIL = 101;// 获取个人详细信息
	private static final int TASK_COMMENT_COUNT = 104;// 未读评论数量
	private static final int TASK_BONUSES = 105;// 个人红包数量(优惠券，钱包)

	private TextView myBlogNum;
	private TextView myCollectingNum;
	private TextView myFollowNum;
	private TextView myFansNum;

	private TextView couponsNum;// 优惠券
	private TextView specialCouponsNum;// 专场券
	private TextView walletNum;// 我的钱包

	private AvatarImageView userHeadImg;
	private TextView userName;
	private TextView userPhone;
	private TextView userAddress;
	private TextView commentCountTv;
	private ImageView img1,img2,img3,img4,img5;
	private RelativeLayout mypet_rl;

	/**
	 * Set to true when a result with request code 202 reaches onActivityResult.
	 */
	private boolean avatarChanged;

	private LinearLayout userDetailLl;
	private RelativeLayout loginRl;
	private TextView newsNum;

	/**
	 * Opened lazily the first time an area code must be resolved, then reused until onDestroy
	 * closes it.
	 */
	private CityDbAdapter cityDbAdapter = null;
	/**
	 * Shared by every click branch and reassigned before each launch, so it holds no state between
	 * clicks.
	 */
	private Intent intent;
	private FinalBitmap fb;

	private LinearLayout usercenterNewcommentItem;

	// 刷新
	private PullToZoomScrollView refreshView;
	// 老顶部头
	View headView;

	/**
	 * Last unread-comment response whose flag was success; showNewCommentInfo reads it, so it must
	 * be set before that call.
	 */
	private OutputUnreadCommentsVo commentInfo;

	/**
	 * Held so that a new request can cancel one still pending; only the latest totals reach the
	 * views.
	 */
	private HttpTask bonusesTask;

	private HttpTask task;
	private HttpTask commentCountTask;

	private MainActivity activity;
	private View mCurrentView;

	private View petline;
	private RecyclerView mRecyclerView;
	private PetRecyleListAdapter petRecyleListAdapter;
	/**
	 * The same list instance is handed to the adapter, so showPetInfo changes it in place and
	 * notifies instead of replacing it.
	 */
	private List<PetInfo> petInfolist = new ArrayList<PetInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be MainActivity. Any other host throws ClassCastException
		// here.
		activity = (MainActivity) getActivity();
		// Registers for autoLoginSuccess, so the page can switch to the signed-in state once
		// MainActivity finishes an automatic login.
		activity.setLoginSuccessListener(this);
		fb = FinalBitmap.create(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mCurrentView = inflater.inflate(R.layout.usercenter, null);
		initUI();

		return mCurrentView;
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		refreshView = ((PullToZoomScrollView) mCurrentView.findViewById(R.id.user_center));
		headView = mCurrentView.findViewById(R.id.view_usecenter);
		ImageView headImageView = (ImageView) mCurrentView.findViewById(R.id.img_head);
		// The scroll view needs both the header and its image to run the pull-to-zoom effect.
		refreshView.setheadView(headView);
		refreshView.setImageView(headImageView);
		View viewBG = mCurrentView.findViewById(R.id.view_bg);
		viewBG.setBackgroundColor(Color.TRANSPARENT);
		userDetailLl = (LinearLayout) mCurrentView.findViewById(R.id.center_header_ll);
		loginRl = (RelativeLayout) mCurrentView.findViewById(R.id.login_rl);

		loginRl.setOnClickListener(this);

		userHeadImg = (AvatarImageView) mCurrentView.findViewById(R.id.iv_avatar);
		petline=mCurrentView.findViewById(R.id.petline);
		View gotoDetail = mCurrentView.findViewById(R.id.tv_gotodetail);

		gotoDetail.setVisibility(View.VISIBLE);
		gotoDetail.setOnClickListener(this);
		// The header block and the "go to detail" link lead to the same edit-profile branch in
		// onClick.
		mCurrentView.findViewById(R.id.center_header_ll).setOnClickListener(this);

		mCurrentView.findViewById(R.id.mypet_rl).setOnClickListener(this);

		userName = (TextView) mCurrentView.findViewById(R.id.user_name);
		userPhone = (TextView) mCurrentView.findViewById(R.id.user_phone);
		// Kept hidden; showUserInfo still writes the masked number into it.
		userPhone.setVisibility(View.GONE);
		userAddress = (TextView) mCurrentView.findViewById(R.id.user_address);

		// 关注
		mCurrentView.findViewById(R.id.tv_guanzhu).setVisibility(View.GONE);

		// 打赏
		mCurrentView.findViewById(R.id.dashang_iv).setVisibility(View.GONE);

		// 微博，收藏，关注，粉丝
		mCurrentView.findViewById(R.id.myblog_ll).setOnClickListener(this);
		mCurrentView.findViewById(R.id.to_address).setOnClickListener(this);
		mCurrentView.findViewById(R.id.usercenter_save_item)
				.setOnClickListener(this);
		mCurrentView.findViewById(R.id.findfriends_ll).setOnClickListener(this);
		mCurrentView.findViewById(R.id.askfriends_ll).setOnClickListener(this);
		mCurrentView.findViewById(R.id.myfollow_ll).setOnClickListener(this);
		mCurrentView.findViewById(R.id.myfans_ll).setOnClickListener(this);

		myBlogNum = (TextView) mCurrentView.findViewById(R.id.myblog_num);
		myCollectingNum = (TextView) mCurrentView.findViewById(R.id.mycollecting_num);
		myFollowNum = (TextView) mCurrentView.findViewById(R.id.myfollow_num);
		myFansNum = (TextView) mCurrentView.findViewById(R.id.myfans_num);

		// 最新评论
		usercenterNewcommentItem = (LinearLayout) mCurrentView.findViewById(R.id.usercenter_newcomment_item);
		usercenterNewcommentItem.setOnClickListener(this);
		img1=(ImageView)mCurrentView.findViewById(R.id.img1);
		img2=(ImageView)mCurrentView.findViewById(R.id.img2);
		img3=(ImageView)mCurrentView.findViewById(R.id.img3);
		img4=(ImageView)mCurrentView.findViewById(R.id.img4);
		img5=(ImageView)mCurrentView.findViewById(R.id.img5);
		commentCountTv = (TextView) mCurrentView.findViewById(R.id.comment_count);

		mypet_rl=(RelativeLayout) mCurrentView.findViewById(R.id.mypet_rl);
		mRecyclerView=(RecyclerView)mCurrentView.findViewById(R.id.recyclerview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		// Horizontal layout lays the user's pets out in a single sideways-scrolling row.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		petRecyleListAdapter=new PetRecyleListAdapter(activity,petInfolist);
		mRecyclerView.setAdapter(petRecyleListAdapter);
		petRecyleListAdapter.setMyPetBol(true);
		// 红包
		mCurrentView.findViewById(R.id.to_redbeg).setOnClickListener(this);

		couponsNum = (TextView) mCurrentView.findViewById(R.id.coupons_num);
		specialCouponsNum = (TextView) mCurrentView.findViewById(R.id.special_coupons_num);
		walletNum = (TextView) mCurrentView.findViewById(R.id.wallet_num);

		mCurrentView.findViewById(R.id.to_order).setOnClickListener(this);
		mCurrentView.findViewById(R.id.obligation).setOnClickListener(this);
		mCurrentView.findViewById(R.id.to_be_evaluated).setOnClickListener(this);
		mCurrentView.findViewById(R.id.goods).setOnClickListener(this);
		mCurrentView.findViewById(R.id.service).setOnClickListener(this);

		// 新闻item
		newsNum = (TextView) mCurrentView.findViewById(R.id.news_num);
		mCurrentView.findViewById(R.id.usercenter_set_item).setOnClickListener(this);
	}


	/**
	 * 更新数据
	 */
	private void updateDate() {
		// Being offline only raises the activity's error display. The view switch and requests
		// below still run, and failed requests arrive at onException.
		if (!Util.isNetworkAvailable(activity)) {
			activity.showException();
		}
		// Runs first so visibility matches the login state before any response comes back.
		showViewByLogin();
		getCommentCount();
		getBonuses();
	}

	private void getBonuses() {
		if (PetApplication.isLogon) {

			InputUserDetailVo inputVo = new InputUserDetailVo();

			// Cancels the earlier request, so repeated resumes leave at most one bonuses request
			// running.
			if (bonusesTask != null) {
				bonusesTask.cancel(true);
			}

			bonusesTask = new HttpTask(activity, TASK_BONUSES, this);
			// The request body is the input object's string form, sent to the bonuses endpoint
			// constant.
			bonusesTask.execute(new String[]{Constants.GET_BONUSES, inputVo.toString()});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshes on every return to the page, so data changed in another activity shows up.
		updateDate();// 更新下列表

		// When signed out with a network, an automatic login is tried. The progress dialog appears
		// only if autoLogin reports that it started, and success comes back through
		// autoLoginSuccess.
		if (!PetApplication.isLogon) {
			boolean isNetwork = Util.isNetworkAvailable(activity);
			if (isNetwork) {
				// 网络可用的情况下，挂起对话框

				if (activity.autoLogin()) {
					activity.showInfoProgressDialog();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Closes the lazily opened city database once and clears the field, so a second close
		// cannot happen.
		if (cityDbAdapter != null) {
			cityDbAdapter.close();
			cityDbAdapter = null;
		}
		super.onDestroy();
	}

	/**
	 * 显示当前界面的状态
	 */
	private void showViewByLogin() {
		// The signed-in branch hands off to requestUserData, which shows cached details or fetches
		// them. The comment row is left for showNewCommentInfo to reveal.
		if (PetApplication.isLogon) {
			userDetailLl.setVisibility(View.VISIBLE);
			loginRl.setVisibility(View.GONE);

			mRecyclerView.setVisibility(View.GONE);
			myBlogNum.setVisibility(View.VISIBLE);
			myCollectingNum.setVisibility(View.VISIBLE);
			myFollowNum.setVisibility(View.VISIBLE);
			myFansNum.setVisibility(View.VISIBLE);
			requestUserData();
		} else {
			userDetailLl.setVisibility(View.GONE);
			loginRl.setVisibility(View.VISIBLE);

			// Signing out hides unread comments and resets coupon, special coupon and wallet texts
			// to zero, so a previous user's figures do not stay on screen.
			usercenterNewcommentItem.setVisibility(View.GONE);

			mRecyclerView.setVisibility(View.GONE);
			myBlogNum.setVisibility(View.GONE);
			myCollectingNum.setVisibility(View.GONE);
			myFollowNum.setVisibility(View.GONE);
			myFansNum.setVisibility(View.GONE);

			couponsNum.setText("0");
			specialCouponsNum.setText("0");
			walletNum.setText("0.00");
		}
	}

	/**
	 * 显示个人详细信息
	 */
	private void showUserInfo() {
		if (PetApplication.isLogon) {
			// Only reached while signed in; a null cached user leaves every view as it was.
			UserInfo user = Util.getUser();



			if (user != null) {


				// 设置头像
				fb.displayWithRound(userHeadImg, user.getAvatar(), R.drawable.noavatar_big);

				String name = user.getNickName();

				// Falls back to the numeric user id when the nickname is empty. For example, an
				// empty nickname with id 123 shows "123".
				userName.setText(TextUtils.isEmpty(name) ? String.valueOf(user.getUserId()) : name);
				userPhone.setText(Util.hidePhoneNo(user.getTerminalId()));

				String areaCode = user.getAreaCode();

				// 地址
				try {
					// An empty area code blanks the address. Otherwise the code is resolved
					// through the city database, and a missing name also blanks it.
					if (TextUtils.isEmpty(areaCode)) {
						userAddress.setText("");
					} else {
						if (cityDbAdapter == null) {
							cityDbAdapter = new CityDbAdapter(activity);
							cityDbAdapter.open();
						}

						String addressString = cityDbAdapter.getNameFromCode(areaCode);
						if (TextUtils.isEmpty(addressString)) {
							userAddress.setText("");
						} else {
							userAddress.setText(addressString);
						}
					}
				} catch (Exception e) {
					// A lookup failure is only logged, and the address text keeps its previous
					// value.
					LogUtil.e(LOG_TAG, "showUserInfo()", e);
				}
				// 性别 1指女,2指男
				String sex = user.getSex();
				// "1" gets the female icon and "2" the male icon. Any other value leaves the
				// current drawable unchanged.
				if ("1".equals(sex)) {
					userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_woman, 0);
				} else if ("2".equals(sex)) {
					userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_man, 0);
				}


				// 我的微美，我的收藏，我的关注，我的粉丝
				myBlogNum.setText(user.getBlogCount());
				myCollectingNum.setText(user.getFavoriteCount());
				myFollowNum.setText(user.getFollowCount());
				myFansNum.setText(user.getFansCount());
				//petlist
				List<PetInfo> list=user.getDatas();
				// Pets arrive with the user details and are pushed into the horizontal strip.
				showPetInfo(list);

			}
		}
	}
	private void showPetInfo(List<PetInfo> list){
		// Clearing and notifying first drops the old pets from the adapter before the new list
		// arrives.
		petInfolist.clear();
		petRecyleListAdapter.notifyDataSetChanged();
		// A non-null list is copied into the adapter's list and the strip is sized to the screen
		// width and 80dp high. A null list hides the divider and the strip.
		if(list!=null&&list.size()>=0){
			mRecyclerView.setVisibility(View.GONE);
			petline.setVisibility(View.VISIBLE);
			petInfolist.addAll(list);
			RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(Util.
					getWidth(activity), Util.dip2px(activity, 80));
			mRecyclerView.setLayoutParams(linearLayoutParams);
			petRecyleListAdapter.notifyDataSetChanged();
		}else{
			petline.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.GONE);
		}
	}
	/**
	 * 显示新评论信息
	 */
	private void showNewCommentInfo() {

		if (PetApplication.isLogon) {

			// Count is parsed from the response text. A non-numeric value throws, which the try
			// block in onSuccess catches and logs.
			int count = Integer.valueOf(commentInfo.getCount());

			// Zero unread comments hides the whole row instead of showing an empty one.
			if (count == 0) {
				usercenterNewcommentItem.setVisibility(View.GONE);

			} else {

				usercenterNewcommentItem.setVisibility(View.VISIBLE);

				commentCountTv.setText(String.valueOf(commentInfo.getCount()));

				// Up to five commenter avatars are shown in order. For example, size 3 fills img1
				// to img3 and hides img4 and img5; any entries beyond five are ignored.
				List<Comment> list = commentInfo.getData();

				int size = list.size();

				if (size > 0) {
					img1.setVisibility(View.VISIBLE);

					fb.displayWithRound(img1, list.get(0).getImg(), R.drawable.noavatar_big);

				} else {
					img1.setVisibility(View.GONE);
				}
				if (size > 1) {
					img2.setVisibility(View.VISIBLE);
					fb.displayWithRound(img2, list.get(1).getImg(), R.drawable.noavatar_big);
				} else {
					img2.setVisibility(View.GONE);
				}
				if (size > 2) {
					img3.setVisibility(View.VISIBLE);
					fb.displayWithRound(img3, list.get(2).getImg(), R.drawable.noavatar_big);
				} else {
					img3.setVisibility(View.GONE);
				}
				if (size > 3) {
					img4.setVisibility(View.VISIBLE);
					fb.displayWithRound(img4, list.get(3).getImg(), R.drawable.noavatar_big);
				} else {
					img4.setVisibility(View.GONE);
				}
				if (size > 4) {
					img5.setVisibility(View.VISIBLE);

					fb.displayWithRound(img5, list.get(4).getImg(), R.drawable.noavatar_big);

				} else {
					img5.setVisibility(View.GONE);
				}
			}

		}

	}

	/**
	 * Mirrors getBonuses: it runs only while signed in and cancels the previous request, so a
	 * stale count cannot overwrite a newer one.
	 */
	private void getCommentCount() {

		if (PetApplication.isLogon) {
			InputUnreadCommentsVo inputVo = new InputUnreadCommentsVo();

			if (commentCountTask != null) {
				commentCountTask.cancel(true);
			}
			commentCountTask = new HttpTask(activity, TASK_COMMENT_COUNT, this);

			commentCountTask.execute(new String[]{Constants.GET_NEW_COMMENT, inputVo.toString()});
		}
	}

	/**
	 * 本地无详细信息时请求服务端获取用户信息
	 */
	private void requestUserData() {

		// Assumes a cached user exists whenever isLogon is true, since the result is dereferenced
		// without a null check.
		UserInfo user = Util.getUser();
		// If the cached user lacks details, they are fetched. The response goes to onSuccess,
		// which saves them and then calls showUserInfo.
		if (!user.isContainsDetails()) {

			LoginProvider.getInstance().requestUserDetail(GET_USER_DETAIL, this);
		} else {
			showUserInfo();
		}

	}

	@Override
	public void onClick(View v) {
		// Guarded cases call activity.doLogin and return without navigating. Login, settings, find
		// friends and invite run without that check.
		switch (v.getId()) {
			case R.id.findfriends_ll:// 找朋友
				intent = new Intent(activity, FindFriendsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.askfriends_ll:// 邀请好友
				String shareContent = ShareTextUtil.getShareContent(0);
				String url = "http://www.petapp.example/";
				Util.showShare(activity, shareContent, null, url);
				break;

			// A clicked view with no id (View.NO_ID is -1) is treated as a pet card whose tag must
			// hold the PetInfo to edit.
			case -1:
				PetInfo cardInfo = (PetInfo) v.getTag();

				intent = new Intent(activity, AddPetActivity.class);
				intent.putExtra("type", "edit");
				intent.putExtra("PETINFO", cardInfo);
				startActivity(intent);
				break;

			case R.id.myblog_ll:// 我的微美
				if (!PetApplication.isLogon) {
					activity.doLogin();
					return;
				}
				intent = new Intent(activity, MyBlogListActivity.class);
				startActivity(intent);

				break;

			case R.id.myfollow_ll:// 我的关注
				if (!PetApplication.isLogon) {
					activity.doLogin();
					return;
				}
				intent = new Intent(activity, PetFriendsActivity.class);
				// PetFriendsActivity shows follows for type 0 and fans for type 1.
				intent.putExtra("type", 0);
				startActivity(intent);
				break;

			case R.id.myfans_ll:// 我的粉丝
				if (!PetApplication.isLogon) {
					activity.doLogin();
					return;
				}
				intent = new Intent(activity, PetFriendsActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);

				break;
			case R.id.center_header_ll:
			case R.id.tv_gotodetail:// 编辑资料

				if (!PetApplication.isLogon) {
					activity.doLogin();
					return;
				}
				intent = new Intent(activity, UserInfoDetailsActivity.class);
				startActivity(intent);
				break;
			case R.id.login_rl:
				intent = new Intent(activity, LoginActivity.class);
				startActivity(intent);
				break;
			case R.id.mypet_rl:
				if (!PetApplication.isLogon) {
					activity.doLogin();
					return;
				}
				intent = new Intent(activity, MyPetListActivity.class);
				startActivity(intent);
				break;

			case R.id.usercenter_newcomment_item:// 新评论

				if (!PetApplication.isLogon) {
					activity.doLogin();
					return;
				}
				intent = new Intent(activity, CommentListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.to_order:// 所有订单
				if (!PetApplication.isLogon) {
					activity.doLogin();
					return;
				}
				intent = new Intent(activity, MyOrderAllActivity.class);
				// MyOrderAllActivity gets type 0 here, 3 for pending payment and 2 for awaiting
				// review. The goods and service cases send "typeTab" 0 and 1 instead.
				intent.putExtra("type", 0);
				activity.startActivity(intent);
				break;
			case R.id.to_address://  设置地址
				if (!PetApplication.isLogon) {
					activity.doLogin();
					return;
				}
				intent = new Intent(activity, AddressListActivity.class);
				// FROM "1" tells AddressListActivity which entry point opened it.
				intent.putExtra("FROM", "1");
				startActivity(intent);
				break;
			case R.id.obligation://待付款
				if (!PetApplication.isLogon) {
					activity.doLogin();
					return;
				}
				intent = new Intent(activity, MyOrderAllActivity.class);
				intent.putExtra("type", 3);//"待付款"对应的type值为3
				activity.startActivity(intent);
				break;
			case R.id.to_be_evaluated:// 待评价
				if (!PetApplication.isLogon) {
					activity.doLogin();
					return;
				}
				intent = new Intent(activity, MyOrderAllActivity.class);
				intent.putExtra("type", 2);
				activity.startActivity(intent);
				break;
			case R.id.goods:// 待收货
				if (!PetApplication.isLogon) {
					// Unlike the other guarded cases, this one opens LoginActivity directly and
					// breaks instead of calling doLogin.
					Intent newintent = new Intent(activity, LoginActivity.class);
					activity.startActivity(newintent);
					break;
				}
				intent = new Intent(activity, MyOrderAllActivity.class);
				intent.putExtra("typeTab", 0);
				activity.startActivity(intent);
				break;
			case R.id.service:// 退款
				if (!PetApplication.isLogon) {
					activity.doLogin();
					return;
				}
				intent = new Intent(activity, MyOrderAllActivity.class);
				intent.putExtra("typeTab", 1);
				activity.startActivity(intent);
				break;
			case R.id.to_redbeg: //红包

				if (!PetApplication.isLogon) {
					activity.doLogin();
					return;
				}
				intent = new Intent(activity, MyRedBagListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.usercenter_save_item://  已保存的微美

				if (!PetApplication.isLogon) {
					activity.doLogin();
					return;
				}
				intent = new Intent(activity, MySaveBlogListActivity.class);
				startActivity(intent);
				break;
			case R.id.usercenter_set_item:// 设置

				intent = new Intent(activity, SettingActivity.class);
				startActivity(intent);
				break;
			default :
				break;
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		// Dispatches on the task id, so each constant must stay distinct from the others.
		if (id == GET_USER_DETAIL) {
			OutputUserDetailVo outputVo = JSON.parseObject(result, OutputUserDetailVo.class);
			String flag = outputVo.getFlag();

			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				// Details are saved first, because showUserInfo re-reads the user from
				// Util.getUser rather than from this response.
				MainActivity.saveUserDetailInfo(outputVo);
				showUserInfo();
			} else {
				// Any flag other than success shows the server's message as a toast.
				activity.showToast(outputVo.getMsg());
			}
		} else if (id == TASK_COMMENT_COUNT) {
			try {

				OutputUnreadCommentsVo outputVo = JSON.parseObject(result, OutputUnreadCommentsVo.class);
				String flag = outputVo.getFlag();

				if (ErrorCode.SUCCESS.getCode().equals(flag)) {

					// Stored before display because showNewCommentInfo reads the field, not a
					// parameter.
					this.commentInfo = outputVo;

					showNewCommentInfo();

				}

			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "onSuccess()#TASK_COMMENT_COUNT", e);
			}
		} else if (id == TASK_BONUSES) {

			try {

				// Parse failures and non-success flags are logged or ignored, and the totals keep
				// their previous texts.
				OutputStatisticsVo vo = JSON.parseObject(result, OutputStatisticsVo.class);
				String vo_flag = vo.getFlag();

				if (ErrorCode.SUCCESS.getCode().equals(vo_flag)) {

					setBonuses(vo);

				}

			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "onSuccess()#TASK_BONUSES", e);
			}

		}
	}

	private void setBonuses(OutputStatisticsVo vo) {

		// 当前优惠券
		couponsNum.setText(String.valueOf(vo.getCoupon()));

		// 当前专场券
		specialCouponsNum.setText(String.valueOf(vo.getSpecial()));

		// 当前钱包 单位：分
		double wallet = (Double.valueOf(vo.getWallet())) / 100;

		walletNum.setText(Util.showYuanCash(wallet) + "元");
	}

	@Override
	public void onException(int id) {
		// Responses that arrive after the activity starts finishing are dropped, so no toast is
		// shown on a closing screen.
		if (activity.isFinishing()) {
			return;
		}

		// Only a failed user-detail request shows a toast, and only while the network is up.
		// Offline cases were already reported in updateDate, and other failed tasks stay silent.
		if (id == GET_USER_DETAIL) {
			boolean isNetwork = Util.isNetworkAvailable(activity.getApplicationContext());
			if (isNetwork) {
				activity.showToast(R.string.error_msg_26);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the avatar view first so it can handle its own picker and crop
		// request codes.
		userHeadImg.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 202 :
				avatarChanged = true;
				break;

			default :
				break;
		}
	}

	@Override
	public void uploadAvatarSuccess() {
	}

	@Override
	public void autoLoginSuccess() {
		// Re-runs the view switch, which also loads user details. Comment and bonus requests wait
		// for the next onResume.
		showViewByLogin();
	}

}
