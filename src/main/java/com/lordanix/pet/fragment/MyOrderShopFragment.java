/*
 * Loads the signed-in user's shop orders page by page from the mall order-list endpoint and shows
 * them in the list owned by the base fragment. requsetOrderList builds the request from
 * currentStatus and currentRequestType and runs it on an HttpTask. HttpTask calls back onSuccess,
 * which parses the reply with fastjson and hands the rows to setAdapter. setAdapter keeps two
 * lists in step, tuanOrderList and the base's myOrderList, so that a clicked position names the
 * same order in both. Request types 0 and 1 replace the rows and other types append.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.R;
import com.lordanix.pet.UserMallDetailActivity;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputOrderListVo;
import com.lordanix.pet.model.MyOrderBean;
import com.lordanix.pet.model.OrderListModel;
import com.lordanix.pet.model.OutputOrderListVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能说明：商店订单Fragment
 * 
 */
public class MyOrderShopFragment extends MyOrderBaseFragment implements HttpTaskListener {
	
	private final static String LOG_TAG = "MyOrderShopFragment";
	
	/**
	 * The one list request this fragment has running; requsetOrderList cancels it before creating
	 * the next, so at most one is in flight.
	 */
	private HttpTask task;
	
	/**
	 * Raw order rows, index-aligned with myOrderList; its size also sets the page number for the
	 * next load-more.
	 */
	private List<OutputOrderListVo> tuanOrderList;
	
	/**
	 * Id given to HttpTask and matched in onSuccess to route the reply.
	 */
	private final static int ORDER_REQUESTID = 1;
	
	/**
	 * Order-type filter, sent as FilterEqlOrderType and passed to the detail screen as "TYPE"; it
	 * is set to 0 in onCreate and nothing shown here changes it.
	 */
	private int tuanType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, before onCreateView sends the first request, so setAdapter and the
		// page calculation never meet a null list.
		tuanOrderList = new ArrayList<OutputOrderListVo>();
		tuanType = 0;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The cache directory is set before the first request is sent from the same method.
		setCacheDir("TUAN_BIG_IMAGE");
		requsetOrderList();
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 7 triggers a reload, and only while the status filter is "3" or
		// "1"; other tabs keep their rows.
		if (resultCode == 7) {
			if("3".equals(currentStatus) || "1".equals(currentStatus)) {
				retryLoad();
			}
		}
	}
	
	
	/**
	 * 填数据尝试一下
	 */
	private void initTempData() {
		String temp = "{\"DATA\":[{\"AMOUNT\":\"1.00\",\"COMMENT_STATUS\":\"1\",\"COUNT\":\"1\",\"CREATE_TIME\":\"20150422162446\",\"IMAGE\":\"http://mall.shopping.example/itemimg/15_889_1400/N4/p_158891400_20150320111834167.jpg\",\"ORDER_ID\":\"52042589\",\"ORDER_TYPE\":\"60\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"\",\"STATUS\":\"2\"},{\"AMOUNT\":\"99.00\",\"COMMENT_STATUS\":\"0\",\"COUNT\":\"1\",\"CREATE_TIME\":\"20150422154346\",\"FARE\":\"0.00\",\"IMAGE\":\"http://mall.shopping.example/itemimg/13_361_1827/N4/p_133611827.jpg\",\"ORDER_ID\":\"52040438\",\"ORDER_TYPE\":\"0\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"\",\"STATUS\":\"4\"},{\"AMOUNT\":\"80.00\",\"COMMENT_STATUS\":\"1\",\"COUNT\":\"1\",\"CREATE_TIME\":\"20150205115158\",\"FARE\":\"0.00\",\"IMAGE\":\"http://mall.shopping.example/itemimg/14_785_1381/N4/p_147851381.jpg\",\"ORDER_ID\":\"48685838\",\"ORDER_TYPE\":\"10\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"\",\"STATUS\":\"4\"},{\"AMOUNT\":\"137.00\",\"COMMENT_STATUS\":\"0\",\"COUNT\":\"3\",\"CREATE_TIME\":\"20150205113950\",\"FARE\":\"0.00\",\"IMAGE\":\"http://mall.shopping.example/itemimg/13_1987_523/N4/p_131987523.jpg\",\"ORDER_ID\":\"48684776\",\"ORDER_TYPE\":\"10\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"\",\"STATUS\":\"4\"},{\"AMOUNT\":\"67.00\",\"COMMENT_STATUS\":\"0\",\"COUNT\":\"2\",\"CREATE_TIME\":\"20141202153812\",\"FARE\":\"0.00\",\"IMAGE\":\"http://mall.shopping.example/itemimg/12_487_533/N4/p_12487533.jpg\",\"ORDER_ID\":\"46099105\",\"ORDER_TYPE\":\"0\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"6\",\"STATUS\":\"2\"},{\"AMOUNT\":\"3.00\",\"COMMENT_STATUS\":\"0\",\"COUNT\":\"3\",\"CREATE_TIME\":\"20141028163258\",\"FARE\":\"0.00\",\"IMAGE\":\"http://mall.shopping.example/itemimg/11_1196_654/N4/p_111196654_20141027105133245.png\",\"ORDER_ID\":\"44519067\",\"ORDER_TYPE\":\"0\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"\",\"STATUS\":\"2\"},{\"AMOUNT\":\"3.00\",\"COMMENT_STATUS\":\"0\",\"COUNT\":\"1\",\"CREATE_TIME\":\"20140806113150\",\"IMAGE\":\"http://mall.shopping.example/itemimg/7_206_1448/N4/p_72061448.jpg\",\"ORDER_ID\":\"39693404\",\"ORDER_TYPE\":\"60\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"\",\"STATUS\":\"2\"},{\"AMOUNT\":\"0.10\",\"COMMENT_STATUS\":\"0\",\"COUNT\":\"1\",\"CREATE_TIME\":\"20140616161707\",\"IMAGE\":\"http://mall.shopping.example/itemimg/7_105_1201/N4/p_71051201_20140610163432052.jpg\",\"ORDER_ID\":\"39022729\",\"ORDER_TYPE\":\"3\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"\",\"STATUS\":\"2\"}],\"TOTAL_ROW\":\"8\",\"flag\":\"0\",\"msg\":\"操作成功\"}";
		try {
			new JSONObject(temp);
		} catch (Exception e) {
		}
	
	}
	
	@Override
	public void requsetOrderList() {
		// Cancelling before replacing keeps the old task from still running next to the new one.
		if (task != null) {
			task.cancel(true);
		}
		task = new HttpTask(activity, ORDER_REQUESTID, this);
		
		// For a load-more with 20 rows held, the page computed below is 20 / 10 + 1 = 3.
		InputOrderListVo vo = new InputOrderListVo();
		vo.setUserId(String.valueOf(Util.getUser().getUserId()));
		// A first load or reload asks for page 1; a load-more asks for the page after the rows held.
		// Pages hold 10 rows; the size < 10 check in setAdapter depends on this page size.
		vo.setPageNo((currentRequestType == 0 || currentRequestType == 1) ? 1 : tuanOrderList.size() / 10 + 1);
		vo.setPageSize(10);
		
		// Adds the status and close-status filters that depend on the current tab.
		setRequestStatus(vo);
		vo.setFilterEqiDeleteStatus("0");
		vo.setFilterEqlOrderType(String.valueOf(tuanType));
		
		String url = Constants.MALL_ORDERLIST_NEW;
		task.execute(url, vo.toString());
		
		// Only request type 0 shows the loading layout; other request types leave the current list
		// on screen while they load.
		if (currentRequestType == 0) {
			// 请求操作前显示loadng页面
			showLoadingLayout();
		}
	}
	
	/**
	 * 设置请求的状态
	 * 
	 * @param vo
	 */
	private void setRequestStatus(final InputOrderListVo vo) {
		// Status "2" and "1" send a matching status with close filter "0"; any other value, null
		// included, sends no status and close filter "1".
		try {
			if("2".equals(currentStatus)) {
				vo.setStatus("2");
				//排除已经做了退单操做的
				vo.setFilterEqiCloseStatus("0");
			}else if("1".equals(currentStatus)) {
				vo.setStatus("1");
				//排除已经做了退单操做的
				vo.setFilterEqiCloseStatus("0");
			}else {
				//全部需要把关闭的订单也查询出来，待付款和待收货如果有退单，也需要排除
				vo.setFilterEqiCloseStatus("1");
			}
		} catch (Exception e) {
			LogUtil.w(LOG_TAG, e);
		}
		
	}
	
	private void setAdapter(final ArrayList<OutputOrderListVo> list) {
		// Types 0 and 1 clear both lists first; any other type appends the page to the rows
		// already held.
		if (currentRequestType == 1 || currentRequestType == 0) {
			tuanOrderList.clear();
			myOrderList.clear();
		}

		int size = list.size();
		for (int i = 0; i < size; i++) {
			OutputOrderListVo order = list.get(i);

			// The raw row and its wrapping bean are added in the same order, which is what lets
			// onXItemClick read both lists by one position.
			tuanOrderList.add(order);

			MyOrderBean bean = new MyOrderBean();
			bean.setVo(order);
			myOrderList.add(bean);
		}

		// The adapter is notified only after both lists hold the new page.
		adapter.notifyDataSetChanged();
		// 显示列表界面
		showListLayout();
		// A page of 7 rows is short, so auto load turns off and hasNextPage becomes false; a page
		// of exactly 10 keeps auto load on.
		if (size < 10) {
			// 显示没有更多
			setAutoLoad(false);
			stopLoadMore();
			hasNextPage = false;
		} else {
			setAutoLoad(true);
			hasNextPage = true;
		}
	}
	
	@Override
	public void goToBuy() {
	}
	
	/**
	 * 取得订单状态
	 * 
	 * @param status
	 * @return
	 */
	private MyOrderBean.OrderStatus getOrderStatus(final int status) {
		MyOrderBean.OrderStatus orderStatus;
		// Codes 1 to 5 map to the order states in the comments below; any other number maps to
		// NONE.
		switch (status) {
		// 待付款
		case 1:
			orderStatus = MyOrderBean.OrderStatus.UNPAY;
			break;
		// 已支付
		case 2:
			orderStatus = MyOrderBean.OrderStatus.PAY;
			break;
		// 已发货
		case 3:
			orderStatus = MyOrderBean.OrderStatus.SENDOUT;
			break;
		// 已收货
		case 4:
			orderStatus = MyOrderBean.OrderStatus.RECEIPT;
			break;
		// 订单已取消
		case 5:
			orderStatus = MyOrderBean.OrderStatus.CANCEL;
			break;
		// 未知
		default:
			orderStatus = MyOrderBean.OrderStatus.NONE;
			break;
		}
		return orderStatus;
	}
	
	@Override
	public void onXItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		LogUtil.i(LOG_TAG, "position：" + position);
		
		// The order id is read from both lists at the same position; only when they match is the
		// detail screen opened, otherwise the click is only logged.
		String selectOrderId = this.myOrderList.get(position).getVo().getOrderId();
		OutputOrderListVo userTuanOrder=tuanOrderList.get(position);
		String tuanOrderId = userTuanOrder.getOrderId();
		if (selectOrderId.equals(tuanOrderId)) {
			if (userTuanOrder != null) {
				Intent intent = new Intent();
				intent.putExtra("ID", selectOrderId);
				intent.putExtra("TYPE", String.valueOf(tuanType));
				intent.setClass(activity, UserMallDetailActivity.class);
				startActivity(intent);
			}
		} else {
			LogUtil.e(LOG_TAG, "点击item出错");
		}
	}
	
	/**
	 * 设置empty显示内容
	 */
	@Override
	protected void setEmptyLayout() {
		super.setEmptyLayout();
		if("2".equals(currentStatus) || "1".equals(currentStatus)) {
			
		}else if("3".equals(currentStatus)) {
		}else {
		}
	}
	
	@Override
	public void onSuccess(int id, String result) {
		// The list style is reset before the reply is handled, for every request id.
		resetListViewStyle();
		Log.e(LOG_TAG, result);
		switch (id) {
		case ORDER_REQUESTID:
			// The progress dialog is hidden before parsing, whatever the outcome.
			activity.hideInfoProgressDialog();
			
			OrderListModel vo = JSON.parseObject(result, OrderListModel.class);
			String flag = vo.getFlag();
			String msg = vo.getMsg();
			// A success flag with rows fills the list; a success flag with zero rows shows the
			// empty layout instead.
			if(ErrorCode.SUCCESS.getCode().equals(flag)) {
				if (vo.getDatas().size() > 0) {
					setAdapter(vo.getDatas());	
				} else {
					showEmptyLayout();
					// 显示点击自动加载更多
					setAutoLoadView();
				}
			} else if("10-00".equals(flag)){
				activity.showToast(msg);
				showErrorLaout();
				// 显示点击自动加载更多
				setAutoLoadView();
			} else {
				showErrorLaout();
				// 显示点击自动加载更多
				setAutoLoadView();
				activity.showToast(getString(R.string.error_msg_26));
			}
		
			break;
		// Replies with an unknown id show the error layout.
		default:
			showErrorLaout();
			break;
		}
	}
}
