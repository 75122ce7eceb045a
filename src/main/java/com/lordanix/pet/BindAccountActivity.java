/*
 * Lets the signed-in user link or unlink a phone number and WeChat, QQ and Sina Weibo accounts. A
 * click picks a row. Linking runs a ShareSDK authorization, or for the phone a RegisterActivity
 * round trip; unlinking first asks in a confirm dialog. Every path fills the shared id, type,
 * verCode and password fields, then calls requestBindAccount. On a successful answer the user
 * detail is fetched again and saved, and updateUI redraws each row from the stored user. ShareSDK
 * callbacks post to a Handler built on the main thread, so the request and the error toast run
 * there.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputModifyUserVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputUserDetailVo;
import com.lordanix.pet.model.UserInfo;
import com.lordanix.pet.provider.LoginProvider;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;

import java.util.HashMap;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class BindAccountActivity extends BaseActivity implements
		PlatformActionListener, HttpTaskListener {
	/**
	 * 获取用户详细信息
	 */
	public static final int TASK_USER_INFO = 101;
	/**
	 * 绑定、解除绑定请求ID
	 */
	private final int BIND_ACCOUNT = 1000;
	// Holds the latest bind request task; each call to requestBindAccount replaces it with a new
	// one.
	private HttpTask taskUpdateInfo = null;
	private static final int REQUESTID_MOBILE = 1;
	// Message code that onComplete posts to start the bind request once a platform has authorized.
	private static final int REQUESTID_DATA = 102;// 第三方授权计验证成功

	private ImageView imgMobile;
	private ImageView imgWeixin;
	private ImageView imgWeibo;
	private ImageView imgQQ;
	private TextView tvMobile;
	private TextView tvWeixin;
	private TextView tvWeibo;
	private TextView tvQQ;

	// Message code that onError posts; arg1 of 1 marks a missing WeChat client, and 0 any other
	// error.
	private static final int THIRD_LOGIN_ERROR = 103;
	// Created in initData during onCreate, so it exists before any ShareSDK callback can post to
	// it.
	Handler handler;

	// 第三方登录传递参数
	String id;// 第三方id
	String type;// 第三的名称
	String verCode;// 验证码
	String password;// 注册密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindaccount);
		initView();
		initData();
	}

	private void initView() {
		TextView tv = (TextView) findViewById(R.id.head_title);
		tv.setText("绑定账号");
		findViewById(R.id.btn_return).setOnClickListener(this);
		findViewById(R.id.mobile_rl).setOnClickListener(this);
		findViewById(R.id.weixin_rl).setOnClickListener(this);
		findViewById(R.id.weibo_rl).setOnClickListener(this);
		findViewById(R.id.qq_rl).setOnClickListener(this);
		imgMobile = (ImageView) findViewById(R.id.mobile);
		tvMobile = (TextView) findViewById(R.id.tv_mobile_hint);
		imgWeixin = (ImageView) findViewById(R.id.weixin);
		tvWeixin = (TextView) findViewById(R.id.tv_weixin_hint);
		imgWeibo = (ImageView) findViewById(R.id.weibo);
		tvWeibo = (TextView) findViewById(R.id.tv_weibo_hint);
		imgQQ = (ImageView) findViewById(R.id.qq);
		tvQQ = (TextView) findViewById(R.id.tv_qq_hint);
	}

	private void initData() {

		// ShareSDK must be initialized before onClick asks it for a platform.
		ShareSDK.initSDK(this);
		
		updateUI();

		handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == REQUESTID_DATA) {
					requestBindAccount();
				} else if (msg.what == THIRD_LOGIN_ERROR) {
					hideInfoProgressDialog();
					if (msg.arg1 == 1) {
						showToast("您没有安装微信！");
					}
				}
			}

		};
	}

	/**
	 * 
	 * 更新界面
	 */
	private void updateUI() {
		// The labels set here are compared in onClick to choose bind or unbind, so the texts there
		// must match these exactly.
		UserInfo user = Util.getUser();
		if (Util.isEmpty(user.getQqId())) {
			imgQQ.setImageResource(R.drawable.unbind_qq);
			tvQQ.setText("去绑定");
		} else {
			imgQQ.setImageResource(R.drawable.binded_qq);
			tvQQ.setText("取消绑定");
		}
		if (Util.isEmpty(user.getWechatId())) {
			imgWeixin.setImageResource(R.drawable.unbind_weixin);
			tvWeixin.setText("去绑定");
		} else {
			imgWeixin.setImageResource(R.drawable.binded_weixin);
			tvWeixin.setText("取消绑定");
		}
		if (Util.isEmpty(user.getSinaweiboId())) {
			imgWeibo.setImageResource(R.drawable.unbind_weibo);
			tvWeibo.setText("去绑定");
		} else {
			imgWeibo.setImageResource(R.drawable.binded_weibo);
			tvWeibo.setText("取消绑定");
		}
		if (Util.isEmpty(user.getTerminalId())) {
			imgMobile.setImageResource(R.drawable.unbind_mobile);
			tvMobile.setText("绑定可登陆手机号");
		} else {
			imgMobile.setImageResource(R.drawable.binded_mobile);
			tvMobile.setText("取消绑定");
		}
	}
	
	// A still-valid authorization is removed first so showUser asks for a fresh login. The account
	// then comes back through onComplete, onError or onCancel.
	private void bind(Platform plat){
		if(plat != null){
			if(plat.isValid()){
				plat.removeAccount(true);
			}
			plat.setPlatformActionListener(this);
			plat.SSOSetting(true);
			plat.showUser(null);
		}
	}
	
	// Drops the local authorization and sends an empty id. requestBindAccount maps that to this
	// platform's field, so the server link is cleared.
	private void unBind(Platform plat){
		if(plat != null){
			if(plat.isValid()){
				plat.removeAccount();
			}
			this.id = "";
			this.type = plat.getName();
			this.verCode = "";
			this.password = "";
			requestBindAccount();
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.mobile_rl:
			// The platform the user is logged in with cannot be unlinked: "account" here is the
			// phone, and the other rows check "wechatId", "qqId" and "sinaweiboId".
			if(Util.getUser().getLoginType().equals("account")){
				showToast("不可解绑当前登录方式！");
				return;
			}
			// Bind or unbind is decided from the row's current label, which reflects the stored
			// user as of the last updateUI.
			if(tvMobile.getText().toString().equals("绑定可登陆手机号")){
				Intent mobileIntent = new Intent(this, RegisterActivity.class);
				mobileIntent.putExtra("isModify", true);
				startActivityForResult(mobileIntent, REQUESTID_MOBILE);	
			}else{
				showUnBingDialog(null);
			}
			break;
		case R.id.weixin_rl:
			if(Util.getUser().getLoginType().equals("wechatId")){
				showToast("不可解绑当前登录方式！");
				return;
			}
			Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
			if(tvWeixin.getText().toString().equals("去绑定")){
				bind(weixin);
			}else{
				showUnBingDialog(weixin);
			}
			break;
		case R.id.qq_rl:
			if(Util.getUser().getLoginType().equals("qqId")){
				showToast("不可解绑当前登录方式！");
				return;
			}
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			if(tvQQ.getText().toString().equals("去绑定")){
				bind(qq);
			}else{
				showUnBingDialog(qq);
			}
			break;
		case R.id.weibo_rl:
			if(Util.getUser().getLoginType().equals("sinaweiboId")){
				showToast("不可解绑当前登录方式！");
				return;
			}
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			if(tvWeibo.getText().toString().equals("去绑定")){
				bind(weibo);
			}else{
				showUnBingDialog(weibo);
			}
			break;
		}

	}
	
	
	// A null platform stands for the phone row. Confirming then sends type "mobile" with an empty
	// id, which requests removal of the bound number.
	public void showUnBingDialog(final Platform plat) {
		dialogShow(this, getString(R.string.confirm),
				getString(R.string.cancel), null, "", "亲，真的要取消绑定的此账号吗", null,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogDismis();
						if (plat != null) {
							unBind(plat);
						}else{
							id = "";
							type = "mobile";
							verCode = "";
							password = "";
							requestBindAccount();
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogDismis();
					}
				}, null, 0, R.drawable.btn_blue_selector,
				R.drawable.btn_version_selector, R.drawable.btn_version_selector,
				-1);
	}
	


	private void requestBindAccount() {
		showProgressDialog("正在操作中...");
		InputModifyUserVo params = new InputModifyUserVo();
		// The type sets exactly one id field on the request. Any other value, including "mobile",
		// goes to terminalId; captcha and password are added only when a number is being bound,
		// meaning id is non-empty.
		if (type.equals(SinaWeibo.NAME)) {
			params.setSinaweiboId(id);
		} else if (type.equals(Wechat.NAME)) {
			params.setWechatId(id);
		} else if (type.equals(QQ.NAME)) {
			params.setQqId(id);
		} else {
			params.setTerminalId(id);
			if (!Util.isEmpty(id)) {
				params.setCaptcha(verCode);
				params.setUserPwd(password);
			}
		}
		taskUpdateInfo = new HttpTask(PetApplication.getInstance(), BIND_ACCOUNT, this);
		// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
		// executor is named explicitly there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			taskUpdateInfo.execute(new String[] {
					Constants.URI_BIND, params.toString()
			});
		} else {
			taskUpdateInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] {
							Constants.URI_BIND, params.toString()
					});
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// After showUser succeeds, ShareSDK keeps the authorized account's id in the platform's
		// db, and that id becomes the value to bind.
		String id = plat.getDb().getUserId();
		this.id = id;
		this.type = plat.getName();
		this.verCode = "";
		this.password = "";
		Message msg = new Message();
		msg.what = REQUESTID_DATA;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int arg1, Throwable arg2) {
		String error = arg2.toString();
		Message msg = new Message();
		msg.arg1 = 0;
		// A missing or unsupported WeChat client is detected by exception name in the error text,
		// and only that case shows a toast. Other errors just hide the dialog.
		if (error.contains("WechatClientNotExistException")
				|| error.contains("WechatTimelineNotSupportedException")
				|| error.contains("WechatFavoriteNotSupportedException")) {
			msg.arg1 = 1;
		}
		msg.what = THIRD_LOGIN_ERROR;
		handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(int requestId, String result) {
		// A successful BIND_ACCOUNT chains into a TASK_USER_INFO request. The progress dialog
		// stays open across both and closes when the user detail answer arrives, or at once if the
		// bind fails.
		switch (requestId) {
		case TASK_USER_INFO:
			closeProgressDialog();
			OutputUserDetailVo userDetail = JSON.parseObject(result,
					OutputUserDetailVo.class);
			String flag = userDetail.getFlag();
			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				saveUserDetailInfo(userDetail);
				updateUI();
			} else {
				showToast(userDetail.getMsg());
			}
			break;
		case BIND_ACCOUNT:
			OutputBaseVo outputVo = JSON.parseObject(result, OutputBaseVo.class);
			String resetFlag = outputVo.getFlag();
			if (ErrorCode.SUCCESS.getCode().equals(resetFlag)) {
				LoginProvider.getInstance().requestUserDetail(
						BindAccountActivity.TASK_USER_INFO, 
						BindAccountActivity.this);
			} else {
				closeProgressDialog();
				showToast(outputVo.getMsg());
			}
			break;
		}
	}

	@Override
	public void onException(int arg0) {
		closeProgressDialog();
		showToast("操作失败，请稍后重试");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Binding goes ahead only when RegisterActivity returns RESULT_OK with the mobile,
		// verifyCode and password extras. A cancelled result leaves everything unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTID_MOBILE:
				String inputPhoneNo = data.getStringExtra("mobile");
				String inputPhoneVerifyCode = data.getStringExtra("verifyCode");
				String inputPassword = data.getStringExtra("password");
				this.id = inputPhoneNo;
				this.type = "mobile";
				this.verCode = inputPhoneVerifyCode;
				this.password = inputPassword;
				requestBindAccount();
				break;
			}
		}
	}
}
