/*
 * Shows a pull-to-refresh list of blog posts near the device, topped by a strip of nearby users'
 * avatars. onCreateView builds the list and its hidden header, and onResume then starts two
 * HttpTask requests when no posts are loaded. Both replies come back through onSuccess or
 * onException, told apart by the task id BLOG_LIST or TASK_GET_NEARBY. Paging lives in begin,
 * which pull-down resets to 1 and pull-up moves forward by PAGE_SIZE; empty or failed later pages
 * move it back. Coordinates that are missing or equal to Double.MIN_VALUE are sent as 0,0.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.NearbyPeopleActivity;
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.adapter.SquareNearBlogListAdapter;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.model.BlogListModel;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputBlogsByLocationVo;
import com.lordanix.pet.model.InputFindNearByUsersVo;
import com.lordanix.pet.model.NearbyPeopleBean;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomeNearFragment extends BaseFragment implements
        HttpTaskListener{
    private final String LOG_TAG = HomeNearFragment.class.getSimpleName();
    /**
     * Task id for the nearby-users request; it must differ from BLOG_LIST so the callbacks can
     * route each reply.
     */
    public static final int TASK_GET_NEARBY = 0x001;
    private PullToRefreshListView mPullToRefreshListView;
    private TextView mNearPeopleLbl;
    private List<BlogModel> list;
    private HttpTask nearTask,task;
    private static final int BLOG_LIST = 0xa;
    private View headerViewNear;
    protected BDLocation bdLocation;
    /**
     * Offset of the first post requested, not a page number: pulling up twice gives 1, 11, 21 with
     * PAGE_SIZE 10.
     */
    private int begin = 1;
	private int PAGE_SIZE = 10;
	private FinalBitmap fb;
	private SquareNearBlogListAdapter adapter;
	// Empty constructor required for fragment subclasses
	public HomeNearFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.fragment_home_near, null);
		list = new ArrayList<BlogModel>();
		fb = FinalBitmap.create(activity);
		// The location reference is taken only here, so both requests use whatever location object
		// existed when the view was created.
		bdLocation = BaiduLocationService.bdLocation;
		initView(fragView);
		// The dialog stays up until onSuccess or onException hides it.
		activity.showInfoProgressDialog();
		return fragView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading only on an empty list keeps loaded posts when returning to the fragment, and
		// also skips the nearby-users refresh then.
		if(list.size()==0){
			requestNearByPeople();
			requestServiceList();
		}
	}
	
	private void requestServiceList() {
		// Nothing is sent unless the inherited needRefreshFlag is set, and begin is left as it is.
		if (needRefreshFlag) {
			if (list.size() == 0 && begin == 1) {
				activity.showInfoProgressDialog();
			}
			InputBlogsByLocationVo vo = new InputBlogsByLocationVo();
			vo.setBegin(begin);
			vo.setCount(PAGE_SIZE);
			vo.setDistance(10);
			if (bdLocation!=null&&bdLocation.getLongitude() != Double.MIN_VALUE
					&& bdLocation.getLatitude() != Double.MIN_VALUE) {
				vo.setLongitude(bdLocation.getLongitude());
				vo.setLatitude(bdLocation.getLatitude());
			} else {
				vo.setLatitude(0d);
				vo.setLongitude(0d);
			}
			// Cancelling the earlier request first keeps this fragment to one blog-list task at a
			// time.
			if(task!=null){
				task.cancel(true);
			}
			task = new HttpTask(activity, BLOG_LIST, this);
			// From Honeycomb on, plain execute runs tasks one after another, so the thread pool
			// lets this request run alongside the nearby-users one.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				task.execute(Constants.GET_BLOG_NEAR,
						vo.toString());
			else
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						Constants.GET_BLOG_NEAR,
						vo.toString());
		}
	}
	

  
    /**
     * 初始化头部界面
     */
    private void initHeaderView() {
        headerViewNear = LayoutInflater.from(activity).inflate(R.layout.near_friends_lay, null);
        // Stays hidden until setUpHeadView gets at least one user, so an empty reply shows no
        // header.
        headerViewNear.setVisibility(View.GONE);
        mNearPeopleLbl = (TextView) headerViewNear.findViewById(R.id.tips);
        mNearPeopleLbl.setText("附近的人");
        ListView listView = mPullToRefreshListView.getRefreshableView();
    	// The header is added before initView calls setAdapter, an order older Android versions
    	// require; passing false keeps the row from being clicked.
    	listView.addHeaderView(headerViewNear,null,false);
    }
    
    /**
     * 设置附近的人的界面
     * @param data
     */
    private void setUpHeadView(List<OutputUsersByAreaCodeVo> data) {
    	int len = data.size();
    	if(len > 6) {
    		len = 6;
    	}
    	LinearLayout nearLayout = (LinearLayout) headerViewNear.findViewById(R.id.active_container);
    	// Clearing first keeps repeated replies from stacking avatars.
    	nearLayout.removeAllViews();
    	final int margin = 8;
    	// One slot more than the avatars, for the trailing more button.
    	final int count = len + 1;
        // Width is split across all slots after margins and 28dp of padding. With a 720px screen,
        // 6 users and 28dp at 56px: (720 - 48 - 56) / 7 = 88px, capped at 60dp.
        int itemWidth = (Util.getWidth(this.activity) - (count - 1) * margin - Util.dip2px(this.activity, 28)) / count;
        if (itemWidth > Util.dip2px(this.activity, 60)) {
            itemWidth = Util.dip2px(this.activity, 60);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        lp.setMargins(margin, margin, 0, margin);
    	for(int i=0; i<len; i++) {
    		ImageView img = new ImageView(this.activity);
    		LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(lp);
    		// Only the first avatar sits flush left; the more button keeps the shared lp with its
    		// 8px left margin.
    		if(i == 0) {
    			itemLp.leftMargin = 0;
    		} else {
    			itemLp.leftMargin = margin;
    		}
    		img.setLayoutParams(itemLp);
    		fb.displayWithCorner(img, data.get(i).getImg(), R.drawable.noavatar_big);
    		// Each listener holds its own userId, so a click opens the right profile.
    		img.setOnClickListener(new NearPeopleClick(data.get(i).getUserId()));
    		nearLayout.addView(img);
    	}
    	ImageView moreImg = new ImageView(this.activity);
    	moreImg.setLayoutParams(lp);
    	moreImg.setImageResource(R.drawable.more_icon);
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
    	headerViewNear.setVisibility(View.VISIBLE);
    }
    
    /**
     * 初始化列表界面
     * @param view
     */
    private void initView(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list);
        initHeaderView();
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mPullToRefreshListView.getFooterLayout().setPullLabel("上拉加载更多");
        mPullToRefreshListView.getHeaderLayout().setPullLabel("下拉刷新数据");
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The offset of 2 skips the rows ahead of the first post, headerViewNear among
				// them; changing the list's headers changes this number.
				BlogModel model = list.get(position-2);
				Intent intent = new Intent(getActivity(), BlogDetailActivity.class);
				intent.putExtra("blogId", model.getBlogId());
				startActivity(intent);
			}
        });
        adapter = new SquareNearBlogListAdapter(
    			activity, list);
        mPullToRefreshListView.setAdapter(adapter);
    }
    
    private void requestNearByPeople() {
    	if (needRefreshFlag) {
    	if(nearTask!=null){
    		nearTask.cancel(true);
    	}
    	nearTask = new HttpTask(activity,TASK_GET_NEARBY, this);
		InputFindNearByUsersVo vo = new InputFindNearByUsersVo();
		if (bdLocation!=null&&bdLocation.getLongitude() != Double.MIN_VALUE
				&& bdLocation.getLatitude() != Double.MIN_VALUE) {
			vo.setLongitude(bdLocation.getLongitude());
			vo.setLatitude(bdLocation.getLatitude());
		} else {
			vo.setLatitude(0d);
			vo.setLongitude(0d);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			nearTask.execute(Constants.GET_FRIEND_NEARY_BY,
					vo.toString());
		else
			nearTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					Constants.GET_FRIEND_NEARY_BY,
					vo.toString());
    }
    }
    
    @Override
    public void onSuccess(int id, String response) {
    	activity.hideInfoProgressDialog();
    	switch (id) {
    	case BLOG_LIST:
			BlogListModel blogListResult = JSON.parseObject(
					response, BlogListModel.class);
			if (ErrorCode.SUCCESS.getCode()
					.equals(blogListResult.getFlag())) {
				LogUtil.e("HomeFollowFragment onSuccess ", response);
				// A null or empty page on the first request clears the list. On a later page it
				// rolls begin back, e.g. 21 to 11, so the next pull-up asks for 21 again.
				if (blogListResult.getDatas() == null
						|| blogListResult.getDatas().size() <= 0) {
					if (begin == 1) {
						list.clear();
					} else if (list.size() > 0) {
						begin -= PAGE_SIZE;
					}
				} else {
					// A reply for offset 1 replaces the list; any other offset appends.
					if (begin == 1) {
						list.clear();
					}
					list.addAll(blogListResult.getDatas());
				}
				adapter.notifyDataSetChanged();
				mPullToRefreshListView.onRefreshComplete();
			} else {
				showShortToast(blogListResult.getMsg());
				// A failure flag from the server also rolls back a later page's offset so it can
				// be retried.
				if (begin > 1) {
					begin -= PAGE_SIZE;
				}
				mPullToRefreshListView.onRefreshComplete();
			}
			activity.hideInfoProgressDialog();
			break;
    	case TASK_GET_NEARBY:
            try {
                // Parse errors go to onException, which for this id only hides the dialog, leaving
                // the header as it was.
                NearbyPeopleBean bean = JSON.parseObject(response, NearbyPeopleBean.class);
                if (bean.getDatas() != null && bean.getDatas().size() > 0) {
                    setUpHeadView(bean.getDatas());
                }
                LogUtil.e("", "");
            } catch(Exception e) {
                LogUtil.e(LOG_TAG, "onSuccess()", e);
                onException(id);
            }
            break;
		default:
			break;
    	}
    }

    @Override
    public void onException(int id) {
    	activity.hideInfoProgressDialog();
		switch (id) {
		case BLOG_LIST:
			// Network failure on a later page undoes the offset step taken in onPullUpToRefresh;
			// the first page needs no rollback.
			if (begin > 1) {
				begin -= PAGE_SIZE;
			}
			mPullToRefreshListView.onRefreshComplete();
			break;
		default:
			break;
		}
    }
    
	/**
	 * Click handler for one avatar, opening that user's detail screen.
	 */
	class NearPeopleClick implements View.OnClickListener {
		long userId;
		public NearPeopleClick(long userId) {
			this.userId = userId;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, PetFriendDetailActivity.class);
			intent.putExtra("userId", this.userId);
			startActivity(intent);
		}
	}
	
	/**
	 * Pull-down restarts at offset 1; pull-up moves to the next page.
	 */
	class MyOnRefreshListener implements
    PullToRefreshBase.OnRefreshListener2<ListView> {

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		begin = 1;
		requestServiceList();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// With no posts loaded, the offset is not moved, so pull-up repeats the current request.
		if (list.size() > 0) {
			begin += PAGE_SIZE;
		}
		requestServiceList();
	}
}
}
