/*
 * Turns a numeric event id from the server and its string parameters into a navigation action.
 * Most ids start a fixed activity, using extras taken from param. Some ids open a MainActivity
 * fragment both through a launch extra and through an ACTION_CHANGE_FRAGMENT broadcast, and id 29
 * opens the share dialog. Any exception, such as an unknown class name, a missing param entry or
 * malformed JSON, is caught and logged, so a bad event does nothing. Unknown ids show an upgrade
 * toast, except -1, which is ignored silently.
 */
package com.lordanix.pet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lordanix.pet.util.Fields;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.ShareTextUtil;
import com.lordanix.pet.util.Util;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 根据后台返回的eventID来执行不同的操作
 */
public class HandlerEventActivity {
	public static final String LOG_TAG = "HandlerEventActivity";

	/**
	 * 执行对应的方法
	 * 
	 * @param context
	 * @param eventId
	 * @param param
	 */
	public static void handlerEvent(Context context, int eventId,
			String... param) {
		try {
			System.out.println("eventId:" + eventId);
			switch (eventId) {
			// 开启指定的acitvity
			case 0:
				// param[0]为要打开的activity的类名
				if (Util.isNotEmpty(param[0])) {
					@SuppressWarnings("rawtypes")
					Class myClass = Class.forName(param[0]);
					Intent intent = new Intent(context, myClass);
					// param[1]为要传递到下一个activity的参数
					if (param.length > 1 && Util.isNotEmpty(param[1])) {
						// param[1] must be a JSON object, and each key becomes a string extra.
						// Example: {"goodId":5} gives the extra goodId = "5", because getString
						// converts values to text.
						JSONObject jsonObject = new JSONObject(param[1]);
						@SuppressWarnings("unchecked")
						Iterator<String> iterator = jsonObject.keys();
						while (iterator.hasNext()) {
							String key = iterator.next();
							String value = jsonObject.getString(key);
							intent.putExtra(key, value);
						}
					}
					startActivity(context, intent);
				}
				break;
			// 去频道列表页
			case 1:
				Intent changeIntent = new Intent();
				changeIntent.setClass(context, ChannelNewActivity.class);
				if (param.length > 1) {
					// This reads param[1], not param[0]. A non-numeric value throws
					// NumberFormatException, so no navigation takes place.
					int type = Integer.valueOf(param[1]);
					changeIntent.putExtra("petType", type);

				}
				startActivity(context, changeIntent);
				break;
			// 去首页
			case 2:
				Intent toHome = new Intent();
				toHome.setClass(context, MainActivity.class);
				startActivity(context, toHome);
				break;
			// 去商家列表页
			case 4:
		    	Intent busintent = new Intent();
		    	busintent.setClass(context, MainActivity.class);
		    	busintent.putExtra(Fields.CURRENT_FRAGMENT, MainActivity.NEAR_FRAGMENT);
		    	// The fragment is sent twice: as an extra on the launch intent and as a broadcast
		    	// on ACTION_CHANGE_FRAGMENT for any registered receiver.
		    	startActivity(context, busintent);
		    	// 切到指定Fragment  
				Intent onFragmentChange = new Intent(MainActivity.ACTION_CHANGE_FRAGMENT);
				onFragmentChange.putExtra(Fields.CURRENT_FRAGMENT,MainActivity.NEAR_FRAGMENT);
				context.sendBroadcast(onFragmentChange);
				break;
			// 去圈子
			case 6:
				Intent circleIntent = new Intent();
				circleIntent.setClass(context, BlogDetailActivity.class);
				startActivity(context, circleIntent);
				break;

			case 8:
				Intent topicIntent = new Intent();
				topicIntent.setClass(context, TopicMainListActivity.class);
				// Needs at least one parameter; an empty param array throws
				// ArrayIndexOutOfBoundsException, which is caught below.
				topicIntent.putExtra("topicName", param[0]);
				startActivity(context, topicIntent);
				break;

			// 跳转到消息中心宠友列表
			case 9:
				Intent friendsIntent = new Intent();
				friendsIntent.setClass(context, PetFriendsActivity.class);
				startActivity(context, friendsIntent);
				break;

			// 跳转到消息中心通讯录页面
			case 10:
				Intent addFriendsIntent = new Intent();
				addFriendsIntent.setClass(context, AddFriendsActivity.class);
				startActivity(context, addFriendsIntent);
				break;

			// 跳转到消息中心附近的人页面
			case 11:
				Intent nearbyUsers = new Intent();
				nearbyUsers.setClass(context, NearbyPeopleActivity.class);
				 nearbyUsers.putExtra("from", 1);
				startActivity(context, nearbyUsers);
				break;
			// 去看发现（定制服务）
			case 12:
				Intent customIntent = new Intent();
				customIntent.setClass(context, MainActivity.class);
		    	customIntent.putExtra(Fields.CURRENT_FRAGMENT, MainActivity.CHANNEL_FRAGMENT);
		    	startActivity(context, customIntent);
		    	// 切到指定Fragment  
				Intent fragment = new Intent(MainActivity.ACTION_CHANGE_FRAGMENT);
				fragment.putExtra(Fields.CURRENT_FRAGMENT,MainActivity.CHANNEL_FRAGMENT);
				context.sendBroadcast(fragment);
				break;
			// 商品列表
			case 13:
				Intent mallIntent = new Intent();
				mallIntent.setClass(context, MallActivity.class);
				mallIntent.putExtra("filterId", param[0]);
				// Both parameters are required here, while case 14 treats type as optional.
				mallIntent.putExtra("type", param[1]);
				startActivity(context, mallIntent);
				break;
			// 服务列表
			case 14:
				Intent serviceIntent = new Intent();
				serviceIntent.setClass(context, ServiceActivity.class);
				serviceIntent.putExtra("filterId", param[0]);
				if (param.length > 1) {
					serviceIntent.putExtra("type", param[1]);
				}
				startActivity(context, serviceIntent);
				break;
			// 首页 发布
			case 15:
				Intent publicIntent = new Intent();
				publicIntent.setClass(context, PublishActivity.class);
				startActivity(context, publicIntent);
				break;
			// 商品详情
			case 16:
				Intent goodIntent = new Intent();
				goodIntent.setClass(context, GoodDetailActivity.class);
				goodIntent.putExtra("goodId", param[0]);
				// The storeId is a fixed value, not taken from param.
				goodIntent.putExtra("storeId","11224336" );
				startActivity(context, goodIntent);
				break;
			// 服务详情
			case 17:
				Intent serviceDetalIntent = new Intent();
				serviceDetalIntent.setClass(context, ServiceDetailsActivity.class);
				serviceDetalIntent.putExtra("id", param[0]);
				startActivity(context, serviceDetalIntent);
				break;
			// 商家详情
			case 18:
				Intent shopDetalIntent = new Intent();
				shopDetalIntent.setClass(context, ShopDetailActivity.class);
				shopDetalIntent.putExtra("shopId", param[0]);
				startActivity(context, shopDetalIntent);
				break;
			// 去我的红包
			case 20:
				Intent redIntent = new Intent();
				redIntent.setClass(context, MyRedBagListActivity.class);
				startActivity(context, redIntent);
				break;
			// 去搜索页
			case 21:
				Intent searchIntent = new Intent();
				searchIntent.setClass(context, SearchActivity.class);
				startActivity(context, searchIntent);
				break;
			// 我的（去个人中心页面）
			case 22:
				 Intent myPetIntent = new Intent();
				 myPetIntent.setClass(context, MainActivity.class);
		    	 myPetIntent.putExtra(Fields.CURRENT_FRAGMENT, MainActivity.CENTER_FRAGMENT);
		    	 startActivity(context, myPetIntent);
		    	 // 切到指定Fragment  
				 Intent changeFragment = new Intent(MainActivity.ACTION_CHANGE_FRAGMENT);
				 changeFragment.putExtra(Fields.CURRENT_FRAGMENT,MainActivity.CENTER_FRAGMENT);
				 context.sendBroadcast(changeFragment);
					break;
			// 去推送消息列表页
			case 23:
				Intent pushListIntent = new Intent();
				pushListIntent.setClass(context, PushListActivity.class);
				startActivity(context, pushListIntent);
				break;

			// 去系统消息
			case 24:
				Intent sysPushIntent = new Intent();
				sysPushIntent.setClass(context, SysPushActivity.class);
				startActivity(context, sysPushIntent);
				break;
			// 去聊天列表
			case 25:
				 Intent communIntent = new Intent();
				 communIntent.setClass(context, PushDetailActivity.class);
				 startActivity(context, communIntent);
				break;
				
			// 设置页
			case 26:
				Intent settingIntent = new Intent();
				settingIntent.setClass(context, SettingActivity.class);
				startActivity(context, settingIntent);
				break;
			// 订单页
			case 27:
				 Intent orderIntent = new Intent();
				 orderIntent.setClass(context, MyOrderActivity.class);
				 startActivity(context, orderIntent);
				 break;
			case 28:
				// Id 28 does nothing and shows no toast.
				break;
			case 29:// 分享回调
				String sTitle = param[0];
				String imageUrl = param[1];
	        	// An empty title falls back to ShareTextUtil's content for type 0. Both parameters
	        	// must still be present, because param[1] is read above.
	        	if (Util.isEmpty(sTitle)) {
	        		sTitle = ShareTextUtil.getShareContent(0);
	        	}
	        	String urlLink = "http://www.pet-mall.example/";
	        	Util.showShare(context, sTitle, null, urlLink);
				break;
			default:
				// -1 is the id that falls through silently; any other unhandled id shows the
				// upgrade toast.
				if (eventId != -1) {
					Util.showToast(context, "当前版本不支持此功能，请升级到最新版本进行体验");
				}
				break;
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "handlerEvent", e);
		}
	}

	/**
	 * 跳转到指定的activity
	 * 
	 * @param context
	 * @param intent
	 */
	private static void startActivity(Context context, Intent intent) {
		// setFlags replaces any existing flags with CLEAR_TOP only, which removes the activities
		// above the target if it is already in the task. A context that is not an Activity throws
		// ClassCastException here, and handlerEvent catches it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((Activity) context).startActivity(intent);
	}
}
