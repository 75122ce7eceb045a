/*
 * Lists the rewards the user has received, in a pull-to-refresh list under a header with the
 * user's avatar, total amount and count. init builds the header and adapter and sends the first
 * request (page 1, action -1). The HttpTask reply, id 1, comes back to onSuccess, which fills the
 * header and then either replaces or appends list rows before telling mHandler the refresh is
 * complete. Tapping a row opens MyReceiveRedBagDetailActivity with that RewardDetails. The header
 * link opens the sent-rewards list, and the share button shares fixed text.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.MyReceiveRedBagAdapter;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputAcceptRewardVo;
import com.lordanix.pet.model.OutputAcceptRewardVo;
import com.lordanix.pet.model.RewardDetails;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.ShareTextUtil;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyReceiveRedBagListActivity extends PullRefreshListViewActivity implements AdapterView.OnItemClickListener {
	/**
	 * Shared with the adapter, so it is only ever cleared and appended to, never replaced after
	 * init.
	 */
	protected List<RewardDetails> list;
	
	/**
	 * Last parsed reply; setHeaderData reads the totals from it, so the header is filled only
	 * after a successful onSuccess.
	 */
	private OutputAcceptRewardVo vo;
	
	protected View mHeaderView;
	
	protected TextView mNameTv;
	
	protected TextView mPriceTv;
	
	protected TextView mCountTv;
	
	protected TextView mGoToSendBagTv;
	
	protected ImageView mImageView;
	
	protected FinalBitmap fb;
	
	protected RelativeLayout emptyview_rl;
	
	protected LinearLayout shareLL;
	protected ImageView shareImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fb = FinalBitmap.create(this);
		init();
	}
	
	
	/**
	 * Endpoint that requestServiceList posts to; a subclass can return another one.
	 */
	protected String getUrl() {
		return Constants.ACCEPTREWARD;
	}


	private void init(){
		setHeadTitle("收到的打赏");
		list = new ArrayList<RewardDetails>();
		setBackBtnListener();
		// The header is added to the ListView here, before the adapter is set; ListView before API
		// 19 rejects headers added after setAdapter.
		initHeaderView();
		adapter = new MyReceiveRedBagAdapter(this, list);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(this);
		// Page 1 with action type -1 marks the first load, which also shows the progress dialog.
		requestServiceList(1, -1);
		//分享图片
		shareImg = (ImageView)findViewById(R.id.pic_head_right);
		ViewGroup.LayoutParams lp = shareImg.getLayoutParams();
		lp.width = Util.dip2px(this, 25f);
		lp.height = Util.dip2px(this, 23f);
		shareImg.setLayoutParams(lp);
		shareImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_icon));
		shareImg.setVisibility(View.VISIBLE);
		
		shareLL = (LinearLayout) findViewById(R.id.teambuy_share);
		shareLL.setVisibility(View.VISIBLE);
		shareLL.setOnClickListener(this);
	}
	
	protected  void initHeaderView(){
		// Inflated without a parent and added as a list header, so every list position is shifted
		// by the header count.
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.redbagdetail_header, null);
		
		mImageView = (ImageView) mHeaderView.findViewById(R.id.image);
		
		emptyview_rl = (RelativeLayout) mHeaderView.findViewById(R.id.emptyview_rl);
		
		fb.displayWithRound(mImageView, Util.getUser().getAvatar(), R.drawable.noavatar_big );
		
		mNameTv = (TextView) mHeaderView.findViewById(R.id.name);
		
		mPriceTv = (TextView) mHeaderView.findViewById(R.id.price);
		
		mCountTv = (TextView) mHeaderView.findViewById(R.id.count);
		
		mGoToSendBagTv = (TextView) mHeaderView.findViewById(R.id.gotoredbag_tv);
		
		mGoToSendBagTv.setOnClickListener(this);
		
		mPullToRefreshListView.getRefreshableView().addHeaderView(mHeaderView);
		
	}
	
	protected void setHeaderData(){
		// Total amount and total count come from the reply, not from the rows loaded so far.
		mPriceTv.setText("￥"+Util.showYuanCashByFen(vo.getTamount().longValue()));
		mCountTv.setText("共"+vo.getTtotal().toString()+"次");
	}

	@Override
	protected void requestServiceList(int pageNo, int paremActionType) {
		if(pageNo == 1 && -1 == paremActionType) {//第一次查询，显示加载进度条
        	showInfoProgressDialog();
        }
		// Kept so onSuccess can tell a reload (0 or -1) from an append.
		actionType = paremActionType;
		InputAcceptRewardVo inputVo = new InputAcceptRewardVo();
		inputVo.setPage(pageNo);
		inputVo.setPageSize(PAGE_SIZE);
		
        // Cancelling the earlier task keeps only the latest request in flight.
        if(task != null){
            task.cancel(true);
        }
        task = new HttpTask(this, 1, this);
        // Before Honeycomb, execute already runs tasks in parallel; from Honeycomb on it runs them
        // one after another, so the thread pool executor is named explicitly.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            task.execute(getUrl(), inputVo.toString());
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getUrl(), inputVo.toString());
        }
	}

	
	@Override
	public void onSuccess(int id, String result) {
		// Matches the id 1 given to HttpTask in requestServiceList.
		if (id == 1) {
			hideInfoProgressDialog();
			vo = JSON.parseObject(result, OutputAcceptRewardVo.class);
			String flag = vo.getFlag();
			final String msg = vo.getMsg();
			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				setHeaderData();
				if (vo.getDatas() != null&&vo.getDatas().size()>0) {
					emptyview_rl.setVisibility(View.GONE);
					// A refresh (0) or first load (-1) resets pageNum to 1 and replaces the rows;
					// other action types append. After a first load pageNum ends at 2.
					if(actionType == 0||actionType==-1){
						pageNum=1;
						list.clear();
					}
					list.addAll(vo.getDatas());
					pageNum++;
				} else {
					// An empty page leaves the existing rows in place.
					showNoData();
				}
			} else {
				// A reply without the success flag closes the screen.
				finish();
			}
			// Sent after every reply with id 1, success or not, so the pull indicator stops.
			mHandler.sendEmptyMessage(REFRESHCOMPLETE);
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teambuy_share:  
				String content = ShareTextUtil.getShareContent(4);
				String linkUrl = "http://www.petshop.example/";
				Util.showShare(MyReceiveRedBagListActivity.this, content, null, linkUrl);
			break;
		case R.id.gotoredbag_tv://我发的打赏
			Intent sendIntent = new Intent(this,MySendRedBagListActivity.class);
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(sendIntent);
			break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count header rows too: with one header, position 1 maps to list index 0 and
		// position 0 is ignored.
		int headerViewCount = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
		if(position >= headerViewCount){
			RewardDetails bean = list.get(position - headerViewCount);
			if(bean!=null){
				Intent redbagdetailIntent = new Intent(this,MyReceiveRedBagDetailActivity.class);
				redbagdetailIntent.putExtra("bean", bean);
				redbagdetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(redbagdetailIntent);
			}
		}
	}

}
