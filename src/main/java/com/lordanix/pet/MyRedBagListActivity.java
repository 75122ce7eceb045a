/*
 * Wallet screen: a header shows the balance and links to received rewards, recharge, balance
 * detail and pay-password settings, and below it sits a list of cards and coupons. init sends two
 * requests: the wallet through LoginProvider with TASK_ID_WALLET, and the cards through HttpTask
 * with id 1. onSuccess routes each reply by its id. The list stays hidden until the card reply
 * arrives, and the header is added only once a wallet reply succeeds. Card rows are sorted and
 * padded with placeholder entries, flagged hasNoDataBol, for privilege types 2 and 1 when the
 * reply has none of that type; taps on placeholders are ignored. Coming back from a successful
 * recharge fetches the wallet again.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lordanix.pet.adapter.MyRedBagListAdapter;
import com.lordanix.pet.model.AccountInfoVo;
import com.lordanix.pet.model.CardInfoVo;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputTicketVo;
import com.lordanix.pet.model.OutputBaseEntityVo;
import com.lordanix.pet.model.OutputBaseListVo;
import com.lordanix.pet.provider.LoginProvider;
import com.lordanix.pet.util.CardInfoCompartor;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@TargetApi(11)
public class MyRedBagListActivity extends PullRefreshListViewActivity implements HttpTaskListener, AdapterView.OnItemClickListener {
	/**
	 * Shared with the adapter created in setAdapter; only cleared and appended to.
	 */
	protected List<CardInfoVo> list;
	private static final String TAG_LOG = "MyRedBagListActivity";
	/**
	 * Request code for the recharge screen, matched in onActivityResult.
	 */
	private static final int REQUEST_ID_RECHARGE = 1;
	private AccountInfoVo walletInfo;
	private HttpTask walletTask;
	private TextView mMoneyTv;
	private ImageView mDashangBolIv;
	private View headerView;
	/**
	 * The header is added lazily in setHeaderData, and the wallet can be fetched more than once,
	 * so this flag keeps it to one insertion.
	 */
	private boolean hasAddHeader = false;
	/**
	 * Differs from the card task id 1 so that onSuccess can route the two replies.
	 */
	private static final int TASK_ID_WALLET = 3;
	 
	/**
	 * Sent as the InputTicketVo type; setType sets it to 1, and a subclass may override setType.
	 */
	protected int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadTitle("我的钱包");
		init();
	}
	
	private void init() {
		findViewById(R.id.btn_return).setOnClickListener(this);
		list = new ArrayList<CardInfoVo>();
		initHeaderView();
		// setType must run before requestServiceList, which reads type.
		setType();
		setAdapter();
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(this);
		// 只允许下拉刷新
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		//先隐藏列表
		mPullToRefreshListView.setVisibility(View.GONE);
		//读取个人账号明细
		requestWallet();
		//读取卡券
		requestServiceList(1, -1);
	}
	
	/**
	 * 设置adapter
	 */
	protected void setAdapter() {
		// A subclass may override this to use another adapter on the same list.
		adapter = new MyRedBagListAdapter(this, list);
	}
	
	/**
	 * 初始化头视图
	 */
	protected void initHeaderView() {
		headerView=LayoutInflater.from(this).inflate(R.layout.myredbag_headers, null);
		mMoneyTv = (TextView) headerView.findViewById(R.id.money_tv);
		mDashangBolIv = (ImageView) headerView.findViewById(R.id.dashang_bol_iv);

		headerView.findViewById(R.id.dashang_ll).setOnClickListener(this);
		headerView.findViewById(R.id.chongzhi_ll).setOnClickListener(this);
		headerView.findViewById(R.id.mymoneydetail_ll).setOnClickListener(this);
		headerView.findViewById(R.id.safe_ll).setOnClickListener(this);
		
	}
	
	private void setHeaderData() {
		mMoneyTv.setText("￥" + Util.showYuanCashByFen(walletInfo.getAmount()));
		// Only the balance is filled in; the reward flag icon is always hidden here.
		mDashangBolIv.setVisibility(View.GONE);
		 
		ListView listView = mPullToRefreshListView.getRefreshableView();
		// 钱包可能多次刷新，头视图只添加一次
		if (!hasAddHeader) {
			hasAddHeader = true;
			listView.addHeaderView(headerView);
		}
	}
	
	
	/**
	 * 请求钱包
	 */
	protected void requestWallet() {
		LoginProvider.getInstance().requestWallet(TASK_ID_WALLET, this);
	}
	

	/**
	 * 拉取卡券数据
	 * @param pageNo ：页数
	 * @param paremActionType ：操作类型
	 */
	@Override
	protected void requestServiceList(int pageNo, int paremActionType) {
		if(pageNo == 1 && -1 == paremActionType) {//第一次查询，显示加载进度条
        	showInfoProgressDialog();
        }
		actionType = paremActionType;
		InputTicketVo inputVo = new InputTicketVo();
		// Only the type goes into the request; pageNo is used only to decide whether to show the
		// progress dialog.
		inputVo.setType(type);
		
        if(task != null){
            task.cancel(true);
        }
        task = new HttpTask(this, 1, this);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            task.execute(Constants.REDBAGLIST, inputVo.toString());
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.REDBAGLIST, inputVo.toString());
        }
	}


	/**
	 * Keeps an empty reply from adding the two placeholders again when it appends; it is reset
	 * whenever the list is cleared.
	 */
	private boolean hasAddNullLayout = false;
	@Override
	public void onSuccess(int id, String result) {
		if (id == 1) {
			setListData(result);
		}else if (id == TASK_ID_WALLET) {
			//赋值账号数据
				OutputBaseEntityVo<AccountInfoVo> walletInfoVo = JSON.parseObject(result,new TypeReference<OutputBaseEntityVo<AccountInfoVo>>(){});
             	String flag = walletInfoVo.getFlag();
                 final String msg = walletInfoVo.getMsg();
                 // obj is stored before the flag check, but the header is filled only on success.
                 walletInfo = walletInfoVo.getObj();
				if (ErrorCode.SUCCESS.getCode().equals(flag)) { //成功
					setHeaderData();
				}else {
					showToast(msg);
				}
			}
	}

	/**
	 * 成功后设置list数据
	 * @param data
	 */
	private void setListData(String data) {
		hideInfoProgressDialog();
		// The list becomes visible on every card reply, even a failed one.
		mPullToRefreshListView.setVisibility(View.VISIBLE);
			OutputBaseListVo<CardInfoVo> vo = JSON.parseObject(data, new TypeReference<OutputBaseListVo<CardInfoVo>>(){});
            String flag = vo.getFlag();
            final String msg = vo.getMsg();
            if (ErrorCode.SUCCESS.getCode().equals(flag)) {
            	if (vo.getDatas() != null&&vo.getDatas().size()>0) {
					if(actionType == 0||actionType==-1){
						pageNum = 1;
						list.clear();
					}
					List<CardInfoVo> resultList = vo.getDatas();
					// Sorted with CardInfoCompartor before the placeholders are decided.
					Collections.sort(resultList, new CardInfoCompartor());
					boolean hasCoupon = false;
					for (CardInfoVo cardInfoVo : resultList) {
						if(cardInfoVo.getPrivilegeType() == 2){
							hasCoupon = true;
							break;
						}
					}
					// A type 2 placeholder goes before the real cards and a type 1 placeholder
					// after them. A reply holding only type 1 cards gives [placeholder 2, cards…];
					// one holding only type 2 cards gives [cards…, placeholder 1].
					if(!hasCoupon){
						CardInfoVo cardInfoVo = new CardInfoVo();
						cardInfoVo.setHasNoDataBol(true);
						cardInfoVo.setPrivilegeType(2);
						list.add(cardInfoVo);
					}
					
					list.addAll(resultList);
					
					boolean hasTejia = false;
					for (CardInfoVo cardInfoVo : resultList) {
						if(cardInfoVo.getPrivilegeType() == 1){
							hasTejia = true;
							break;
						}
					}
					if(!hasTejia){
						CardInfoVo cardInfoVo = new CardInfoVo();
						cardInfoVo.setHasNoDataBol(true);
						cardInfoVo.setPrivilegeType(1);
						list.add(cardInfoVo);
					}
					
					pageNum++;
				} else {
					// An empty reply on a refresh or first load clears the list and resets the
					// guard, so the list ends up with just the two placeholders; on an append they
					// are added at most once.
					if(actionType == 0||actionType==-1){
						pageNum = 1;
						list.clear();
						hasAddNullLayout = false;
					}
					if(!hasAddNullLayout){
						hasAddNullLayout = true;
						CardInfoVo cardInfoVo = new CardInfoVo();
						cardInfoVo.setHasNoDataBol(true);
						cardInfoVo.setPrivilegeType(2);
						list.add(cardInfoVo);
						
						CardInfoVo cardInfoVo2 = new CardInfoVo();
						cardInfoVo2.setHasNoDataBol(true);
						cardInfoVo2.setPrivilegeType(1);
						list.add(cardInfoVo2);
					}
				}
            }else {
            	showToast(msg);
			}
			// Sent after every card reply so the pull-to-refresh indicator stops.
			mHandler.sendEmptyMessage(REFRESHCOMPLETE);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			// The list is made visible before the screen finishes.
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			finish();
			break;
		case R.id.chongzhi_ll://充值
			Intent rechargeIntent = new Intent(this, RechargeActivity.class);
			// The result comes back in onActivityResult under REQUEST_ID_RECHARGE.
			startActivityForResult(rechargeIntent, REQUEST_ID_RECHARGE);
			break;
		case R.id.mymoneydetail_ll://余额明细
			Intent mymoneydetailintent = new Intent(this,MyMoneyDetail.class);
			startActivity(mymoneydetailintent);
			break;
		case R.id.dashang_ll://我收到的打赏
			Intent noactiveintent = new Intent(this, MyReceiveRedBagListActivity.class);
			startActivity(noactiveintent);
			break;
		case R.id.safe_ll://安全设置
			Intent intentPswd = new Intent(this, SetPayPasswordActivity.class);
			startActivity(intentPswd);
			
			break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header count stays 0 until a wallet reply succeeds; after that, position 1 maps to
		// list index 0.
		int headerViewCount = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
		if(position >= headerViewCount){
			CardInfoVo bean = list.get(position - headerViewCount);
			// Placeholders open nothing; type 1 opens the special coupon detail, and any other
			// type opens the coupon detail.
			if(bean!=null&&!bean.isHasNoDataBol()){
				if(bean.getPrivilegeType() == 1){
					Intent sepcialDetailIntent = new Intent(this,MySpecialCouponDetailActivity.class);
					sepcialDetailIntent.putExtra("bean", bean);
					sepcialDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(sepcialDetailIntent);
				}else{
					Intent coupondetailintent = new Intent(this,MyCouponDetailActivity.class);
					coupondetailintent.putExtra("bean", bean);
					coupondetailintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(coupondetailintent);
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ID_RECHARGE://充值返回
			if(resultCode == RESULT_OK) {
				try {//睡眠1.5s后再刷新钱包
					// The 1.5 s pause runs on the UI thread before the wallet request is sent
					// again.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					LogUtil.e(TAG_LOG, "onActivityResult", e);
				}
				requestWallet();
			}	
			break;
		default:
			break;
		}
	}

	public void setType(){
		// Card type sent with every card request; subclasses override this to list another type.
		type = 1;
	}
	
}
