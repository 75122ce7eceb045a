/*
 * Loads the signed-in user's orders of the type held in tuanType through MyOrderBaseFragment's
 * list handling, ten per page, and opens a detail screen on tap. onCreateView sends the first
 * request, and requsetOrderList builds it from currentRequestType and currentStatus. onSuccess
 * parses the reply and either hands its rows to setAdapter or shows the empty or error layout.
 * setAdapter fills two lists in step: tuanOrderList with the raw rows and myOrderList with a bean
 * wrapping each one. The next page number comes from the size of tuanOrderList, and onXItemClick
 * depends on the two lists sharing indexes.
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

public class MyOrderServiceFragment extends MyOrderBaseFragment implements HttpTaskListener {

	private static final String LOG_TAG = "MyOrderServiceFragment";

	private static final int ORDER_REQUESTID = 1;

	/**
	 * Holds every row received so far, in order. Its size sets the next page number, and its index
	 * i matches myOrderList's index i.
	 */
	private List<OutputOrderListVo> tuanOrderList;
	private int tuanType;
	private HttpTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tuanOrderList = new ArrayList<OutputOrderListVo>();
		// tuanType is sent as the order-type filter and as the TYPE extra for the detail screen.
		tuanType = 60;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		setCacheDir("TUAN_BIG_IMAGE");
		// The first request is sent while the view is being built, once the cache directory has
		// been set.
		requsetOrderList();
		return view;
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a screen returns result code 7, the list is reloaded through retryLoad only if the
		// status tab is "3" or "1"; other tabs keep their rows.
		if (resultCode == 7) {
			if ("3".equals(currentStatus) || 
					"1".equals(currentStatus)) {
				retryLoad();
			}
		}
	}

	private void initTempData() {
		String temp = "{\"DATA\":[{" + "\"AMOUNT\":\"1.00\",\"COMMENT_STATUS\":\"1\",\"COUNT\":\"1\",\"CREATE_TIME\":\"20150422162446\",\"IMAGE\":\"http://mall.shop.example/itemimg/15_889_1400/N4/p_158891400_20150320111834167.jpg\",\"ORDER_ID\":\"52042589\",\"ORDER_TYPE\":\"60\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"\",\"STATUS\":\"2\"" + "},{" + "\"AMOUNT\":\"99.00\",\"COMMENT_STATUS\":\"0\",\"COUNT\":\"1\",\"CREATE_TIME\":\"20150422154346\",\"FARE\":\"0.00\",\"IMAGE\":\"http://mall.shop.example/itemimg/13_361_1827/N4/p_133611827.jpg\",\"ORDER_ID\":\"52040438\",\"ORDER_TYPE\":\"0\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"\",\"STATUS\":\"4\"" + "},{" + "\"AMOUNT\":\"80.00\",\"COMMENT_STATUS\":\"1\",\"COUNT\":\"1\",\"CREATE_TIME\":\"20150205115158\",\"FARE\":\"0.00\",\"IMAGE\":\"http://mall.shop.example/itemimg/14_785_1381/N4/p_147851381.jpg\",\"ORDER_ID\":\"48685838\",\"ORDER_TYPE\":\"10\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"\",\"STATUS\":\"4\"" + "},{" + "\"AMOUNT\":\"137.00\",\"COMMENT_STATUS\":\"0\",\"COUNT\":\"3\",\"CREATE_TIME\":\"20150205113950\",\"FARE\":\"0.00\",\"IMAGE\":\"http://mall.shop.example/itemimg/13_1987_523/N4/p_131987523.jpg\",\"ORDER_ID\":\"48684776\",\"ORDER_TYPE\":\"10\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"\",\"STATUS\":\"4\"" + "},{" + "\"AMOUNT\":\"67.00\",\"COMMENT_STATUS\":\"0\",\"COUNT\":\"2\",\"CREATE_TIME\":\"20141202153812\",\"FARE\":\"0.00\",\"IMAGE\":\"http://mall.shop.example/itemimg/12_487_533/N4/p_12487533.jpg\",\"ORDER_ID\":\"46099105\",\"ORDER_TYPE\":\"0\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"6\",\"STATUS\":\"2\"" + "},{" + "\"AMOUNT\":\"3.00\",\"COMMENT_STATUS\":\"0\",\"COUNT\":\"3\",\"CREATE_TIME\":\"20141028163258\",\"FARE\":\"0.00\",\"IMAGE\":\"http://mall.shop.example/itemimg/11_1196_654/N4/p_111196654_20141027105133245.png\",\"ORDER_ID\":\"44519067\",\"ORDER_TYPE\":\"0\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"\",\"STATUS\":\"2\"" + "},{" + "\"AMOUNT\":\"3.00\",\"COMMENT_STATUS\":\"0\",\"COUNT\":\"1\",\"CREATE_TIME\":\"20140806113150\",\"IMAGE\":\"http://mall.shop.example/itemimg/7_206_1448/N4/p_72061448.jpg\",\"ORDER_ID\":\"39693404\",\"ORDER_TYPE\":\"60\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"\",\"STATUS\":\"2\"" + "},{" + "\"AMOUNT\":\"0.10\",\"COMMENT_STATUS\":\"0\",\"COUNT\":\"1\",\"CREATE_TIME\":\"20140616161707\",\"IMAGE\":\"http://mall.shop.example/itemimg/7_105_1201/N4/p_71051201_20140610163432052.jpg\",\"ORDER_ID\":\"39022729\",\"ORDER_TYPE\":\"3\",\"PAY_DESCRIPTION\":\"已完成支付\",\"PAY_STATUS\":\"2\",\"REFUND_STATUS\":\"\",\"STATUS\":\"2\"" + "}],\"TOTAL_ROW\":\"8\",\"flag\":\"0\",\"msg\":\"操作成功\"}";
		try {
			new JSONObject(temp);
		} catch (Exception e) {
		}
	}


	/**
	 * 
	 * @Title: requsetOrderList
	 * @Description: 订单请求
	 */
	@Override
	public void requsetOrderList() {
		// A task still held from an earlier request is cancelled before a new one replaces it.
		if (task != null) {
			task.cancel(true);
		}
		task = new HttpTask(activity, ORDER_REQUESTID, this);
		InputOrderListVo vo = new InputOrderListVo();
		vo.setUserId(String.valueOf(Util.getUser().getUserId()));
		// A first load or reload asks for page 1; a load-more asks for the page after the rows held.
		vo.setPageNo((currentRequestType == 0 || currentRequestType == 1) ? 1 : tuanOrderList.size() / 10 + 1);
		// This size must match the 10 in the page formula and in setAdapter's last-page check. For
		// example, a load-more with 20 rows held asks for page 20/10+1 = 3.
		vo.setPageSize(10);
		// Adds the status and close-status filters for the current tab.
		setRequestStatus(vo);
		vo.setFilterEqiDeleteStatus("0");
		vo.setFilterEqlOrderType(String.valueOf(tuanType));
		task.execute(Constants.MALL_ORDERLIST_NEW, vo.toString());
		// Only a first load shows the loading layout; a reload or a load-more keeps the current
		// view on screen.
		if (currentRequestType == 0) {
			showLoadingLayout();
		}
	}

	/**
	 * 
	 * @Title: setRequestStatus
	 * @Description: 根据当前的tab选择不同的请求状态
	 * @param vo  请求参数
	 */
	private void setRequestStatus(InputOrderListVo vo) {
		try {
			// Tabs "2" and "1" send that status with close status 0. Any other tab, including a
			// null currentStatus, sends close status 1 and no status.
			if ("2".equals(currentStatus)) {  
				vo.setStatus("2");
				vo.setFilterEqiCloseStatus("0");
			} else if ("1".equals(currentStatus)) {
				vo.setStatus("1");
				vo.setFilterEqiCloseStatus("0");
			} else {
				vo.setFilterEqiCloseStatus("1");
			}
		} catch (Exception e) {
			LogUtil.w(LOG_TAG, e);
		}
	}

	/**
	 * Request types 0 and 1 replace the held rows; any other type appends the page to them. After
	 * filling the lists, it refreshes the adapter, shows the list, and sets paging from the page
	 * size.
	 */
	private void setAdapter(ArrayList<OutputOrderListVo> listData) {
		if (currentRequestType == 1 
				||  currentRequestType == 0) {
			tuanOrderList.clear();
			myOrderList.clear();
		}
		OutputOrderListVo order = null;
		int size = listData.size();
		// Each row goes into both lists at the same index, which is the pairing onXItemClick
		// relies on.
		for (int i = 0; i < size; i++) {
			order = listData.get(i);
			tuanOrderList.add(order);
			MyOrderBean bean = new MyOrderBean();
			bean.setVo(order);
			myOrderList.add(bean);
		}
		adapter.notifyDataSetChanged();
		showListLayout();
		// Fewer than 10 rows marks the last page: with 7 rows, auto-load is turned off, load-more
		// stops and hasNextPage becomes false. A full page of exactly 10 keeps loading switched
		// on.
		if (size < 10) {
			setAutoLoad(false);
			stopLoadMore();
			hasNextPage = false;
		} else {
			setAutoLoad(true);
			hasNextPage = true;
		}
	}

	private MyOrderBean.OrderStatus getOrderStatus(int status) {
		MyOrderBean.OrderStatus orderStatus;
		switch (status) {
		case 1:
			orderStatus = MyOrderBean.OrderStatus.UNPAY;
			break;
		case 2:
			orderStatus = MyOrderBean.OrderStatus.PAY;
			break;
		case 3:
			orderStatus = MyOrderBean.OrderStatus.SENDOUT;
			break;
		case 4:
			orderStatus = MyOrderBean.OrderStatus.RECEIPT;
			break;
		case 5:
			orderStatus = MyOrderBean.OrderStatus.CANCEL;
			break;
		default:
			orderStatus = MyOrderBean.OrderStatus.NONE;
			break;
		}
		return orderStatus;
	}

	@Override
	public void goToBuy() {
	}

	@Override
	public void onXItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.i(LOG_TAG, "position：" + position);
		// position is used directly as an index into both lists.
		String selectOrderId = myOrderList.get(position).getVo().getOrderId();
		OutputOrderListVo userTuanOrder = tuanOrderList.get(position);
		String tuanOrderId = userTuanOrder.getOrderId();
		// The detail screen opens only when both lists hold the same order id at this position. It
		// gets the id and tuanType, and because startActivity passes no request code, no result
		// comes back to onActivityResult.
		if (selectOrderId.equals(tuanOrderId)) {
			if (userTuanOrder != null) {
				Intent intent = new Intent(activity, UserMallDetailActivity.class);
				intent.putExtra("ID", selectOrderId);
				intent.putExtra("TYPE", String.valueOf(tuanType));
				startActivity(intent);
			}
		} else {
			// On a mismatch the click only logs, and nothing is opened.
			LogUtil.e(LOG_TAG, "点击item出错");
		}
	}

	@Override
	protected void setEmptyLayout() {
		super.setEmptyLayout();
		if ("2".equals(currentStatus) ||
				"1".equals(currentStatus)) {

		} else if ("3".equals(currentStatus)) {

		} 
	}

	@Override
	public void onSuccess(int id, String result) {
		// The base list style is reset before any reply is handled.
		super.resetListViewStyle();
		Log.e(LOG_TAG, result);
		switch (id) {
		case ORDER_REQUESTID:// 上门单订单请求
			// The progress dialog is hidden before parsing, so it closes for every flag.
			activity.hideInfoProgressDialog();
			OrderListModel vo = JSON.parseObject(result, OrderListModel.class);
			String flag = vo.getFlag();
			String msg = vo.getMsg();
			if(ErrorCode.SUCCESS.getCode().equals(flag)) {
				// A success with no rows shows the empty layout instead of calling setAdapter, so
				// the held rows are not cleared.
				if (vo.getDatas().size() > 0) {
					setAdapter(vo.getDatas());
				} else {
					showEmptyLayout();
					setAutoLoadView();
				}

			} else if ("10-00".equals(flag)) {
				activity.showToast(msg);
				showErrorLaout();
				setAutoLoadView();
			} else {
				showErrorLaout();
				setAutoLoadView();
				activity.showToast(getString(R.string.error_msg_26));
			}
			break;
		default:
			// A reply with an unknown id only switches to the error layout.
			showErrorLaout();
		}
	}
}
