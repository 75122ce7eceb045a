/*
 * Base activity that the app's screens extend for shared UI helpers and login handling. It
 * provides toasts, two kinds of progress dialog, header title and right-button setters, an
 * animated three-button dialog, auto-login, a popup shown when the network is down, and a
 * countdown for a resend button. doLogin either starts an auto-login request through
 * Util.autoLogin, with a callback that stores the returned account, or opens LoginActivity for a
 * result. The loading dialog is animated by BaseHandler, which steps proc and reposts itself while
 * the dialog stays visible. initNetWorkPopUpView must run before showNetWorkPopView, since the
 * delayed show uses setNetWorkPopView.
 */
package com.lordanix.pet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.impl.LoginSuccessListener;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.OutputLoginVo;
import com.lordanix.pet.model.OutputUserDetailVo;
import com.lordanix.pet.model.UserInfo;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.Effectstype;
import com.lordanix.pet.widget.MProcessDialog;
import com.lordanix.pet.widget.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * @ClassName: BaseActivity.java
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	private static final String LOG_TAG = BaseActivity.class.getSimpleName();

	/**
	 * Request code used when doLogin falls back to LoginActivity; subclasses can match it in
	 * onActivityResult.
	 */
	public static final int LOGIN_REQUEST_CODE = 1111;

	public ProgressDialog mProgressDialog = null;
	/**
	 * Created on the first showInfoProgressDialog call; BaseHandler pushes proc into it on each
	 * tick.
	 */
	private MProcessDialog mInfoProgressDialog;
	/**
	 * BaseHandler keeps only a weak reference, so pending UPDATE_PROGRESS messages do not hold
	 * this activity in memory.
	 */
	private Handler mHandler = new BaseHandler(this);
	/**
	 * Built once by initDialog and then reused, so a listener set by an earlier dialogShow call
	 * stays unless a later call replaces it.
	 */
	private NiftyDialogBuilder dialogBuilder;
	public SharedPreferences setting;
	private LoginSuccessListener loginSuccessListener;
	private static final int UPDATE_PROGRESS = 10010;
	/**
	 * Progress value shown on the next tick of the loading animation.
	 */
	private int proc = 0;

	protected static final int WAIT_TIME = 120;
	/**
	 * Starts at WAIT_TIME (120) and is lowered once per second by RefreshTimeHandler.
	 */
	protected int timeToResend = WAIT_TIME;

	private static final int SHOWNET_POPVIEW = 10011;
	private static final int SHOWNET_POPVIEWBYVIEW = 10012;
	private static final int SHOWNET_POPVIEWMARGIN = 10013;

	private PopupWindow setNetWorkPopView;
	private View popview;

	/**
	 * Handles the delayed request posted by showNetWorkPopViewMarginTop; arg1 carries the top
	 * offset in pixels.
	 */
	private Handler showPopHandler = new Handler() {

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOWNET_POPVIEWMARGIN:
				// Connectivity is checked again when the message arrives, so the popup only
				// appears if the network is still down after the 100 ms delay.
				if (!Util.isNetworkAvailable(PetApplication.getInstance())) {
					int top = msg.arg1;
					// Dismissing first lets a repeated request move the popup to the new offset,
					// and the dismiss listener unregisters the previous receiver before a new one
					// is registered below.
					if(setNetWorkPopView.isShowing()){
						setNetWorkPopView.dismiss();
					}
					setNetWorkPopView.showAtLocation(getWindow()
							.getDecorView(), Gravity.TOP,
							0, top);
					// Each showing gets a fresh receiver, which dismisses the popup when a network
					// connects and so unregisters itself through the dismiss listener.
					netWorkChangeBroadcastReceiver = new NetWorkChangeBroadcastReceiver();
					registerReceiver(
							netWorkChangeBroadcastReceiver,
							new IntentFilter(
									ConnectivityManager.CONNECTIVITY_ACTION));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set, so subclasses call setContentView after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setting = getSharedPreferences(Constants.PREFERENCES_NAME,
				Activity.MODE_PRIVATE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 返回值代表自动登陆存在，不代表登陆成功
	 */
	public boolean autoLogin() {
		// Both callback paths hide the loading dialog first, so it never stays up after the
		// request ends. On the success flag the user is marked logged on, the account is stored,
		// then the listener and then loginSuccess run in that order. Flag "10-00" shows the
		// server's message and any other flag shows a generic string resource.
		HttpTaskListener callback = new HttpTaskListener() {

			@Override
			public void onSuccess(int taskId, String response) {
				hideInfoProgressDialog();
				OutputLoginVo outputLoginVo = JSON.parseObject(response,
						OutputLoginVo.class);
				String errorCode = outputLoginVo.getFlag();
				String errorMsg = outputLoginVo.getMsg();
				if (ErrorCode.SUCCESS.getCode().equals(errorCode)) {
					PetApplication.isLogon = true;
					UserInfo userInfo = Util.getUser();
					readAccountInfo(userInfo, outputLoginVo);
					if (loginSuccessListener != null) {
						loginSuccessListener.autoLoginSuccess();
					}
					BaseActivity.this.loginSuccess();
				}
				else if("10-00".equals(errorCode)){
					showToast(errorMsg);
				} else {
					showToast(getString(R.string.error_msg_26));
				}
			}

			@Override
			public void onException(int taskId) {
				hideInfoProgressDialog();
			}

		};
		// doLogin treats true as "request sent, show progress" and false as "open the login
		// screen".
		return Util.autoLogin(0, callback);
	}

	/** 登陆成功之后可定制的基类方法动作 */
	protected void loginSuccess() {

	}

	/**
	 * 写入登陆账号信息
	 * 
	 * @param userInfo
	 * @param outputLoginVo
	 */
	protected void readAccountInfo(UserInfo userInfo, OutputLoginVo outputLoginVo) {
		// Only login fields are copied and containsDetails is set to false, because the counts and
		// pet list are filled only by saveUserDetailInfo, which sets the flag back to true.
		userInfo.setToken(outputLoginVo.getToken());
		userInfo.setUserId(outputLoginVo.getUserId());
		userInfo.setSex(outputLoginVo.getSex());
		userInfo.setNickName(outputLoginVo.getNickName());
		userInfo.setAvatar(outputLoginVo.getAvatar());
		userInfo.setAreaCode(outputLoginVo.getAreaCode());
		userInfo.setPayPwdState(outputLoginVo.isPayPwdState());
		userInfo.setContainsDetails(false);
		/**三方ID**/
		userInfo.setQqId(outputLoginVo.getQqId());
		userInfo.setWechatId(outputLoginVo.getWechatId());
		userInfo.setSinaweiboId(outputLoginVo.getSinaweiboId());
		Util.saveUser(userInfo);
	}
	
	/** 写入详细个人用户信息  */
	public static void saveUserDetailInfo(OutputUserDetailVo outputUserDetailVo) {
		// Static, so it can be called without an activity instance. It overlays the detail fields
		// on the stored user and saves it again.
		UserInfo userInfo = Util.getUser();
		userInfo.setTerminalId(outputUserDetailVo.getTerminalId());
		userInfo.setSex(outputUserDetailVo.getSex());
		userInfo.setNickName(outputUserDetailVo.getNickName());
		userInfo.setAvatar(outputUserDetailVo.getImg());
		userInfo.setAreaCode(outputUserDetailVo.getAreaCode());
		userInfo.setBlogCount(outputUserDetailVo.getBlogCount());
		userInfo.setFansCount(outputUserDetailVo.getFansCount());
		userInfo.setFavoriteCount(outputUserDetailVo.getFavoriteCount());
		userInfo.setFollowCount(outputUserDetailVo.getFollowCount());
		userInfo.setContainsDetails(true);
		userInfo.setDatas(outputUserDetailVo.getPetInfoList());
		userInfo.setPayPwdState(outputUserDetailVo.isPayPwdState());
		userInfo.setQqId(outputUserDetailVo.getQqId());
		userInfo.setWechatId(outputUserDetailVo.getWechatId());
		userInfo.setSinaweiboId(outputUserDetailVo.getSinaweiboId());
		Util.saveUser(userInfo);
	}

	private void showDialogProgress() {
		// Ends the tick chain once the activity is finishing.
		if (isFinishing()) {
			return;
		}

		// A tick is reposted only while the dialog is visible, so the animation stops by itself on
		// the first tick after a dismiss.
		if (mInfoProgressDialog.isShowing()) {
			mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 60);
		}
	}

	private void hideLocDialog() {
		// Called for BaseHandler message 0. Unlike hideInfoProgressDialog it leaves pending ticks
		// in the queue, but they stop reposting once the dialog is hidden.
		if (mInfoProgressDialog != null && mInfoProgressDialog.isShowing()) {
			mInfoProgressDialog.dismiss();
		}
	}

	public void showProgressDialog(String msgString) {
		// One dialog is reused. Cancelling an open one before the new message is set means a
		// second call replaces the first rather than stacking.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		} else {
			mProgressDialog.cancel();
		}
		mProgressDialog.setMessage(msgString);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	public void closeProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
	}

	public void showShortToast(int msgRes) {
		Toast.makeText(this, getString(msgRes), Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(int msgRes) {
		Toast.makeText(this, getString(msgRes), Toast.LENGTH_LONG).show();
	}

	public void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public final void showInfoProgressDialog(String... lableResIds) {
		// Loading assets are copied into files/pet/ only when that directory is missing, so the
		// copy happens on first use.
		String path = getFilesDir().getPath() + "/pet/";
		File fileDir = new File(path);
		if (!fileDir.exists()) {
			Util.copyLoadingFromAssets(BaseActivity.this);
		}

		// Each new showing restarts the animation from 0.
		proc = 0;
		
		if (mInfoProgressDialog == null) {
			mInfoProgressDialog = new MProcessDialog(this);
		}
		// If the dialog is already showing, the message is kept and no second tick chain starts;
		// two chains would run the animation at double speed.
		if (!mInfoProgressDialog.isShowing()) {
			mInfoProgressDialog.resertProc();
			// Only the first argument is used; with none, a default loading message is shown.
			if (lableResIds.length == 0) {
				mInfoProgressDialog.setMessage("玩命加载中...");
			} else {
				mInfoProgressDialog.setMessage(lableResIds[0]);
			}
			//activity已结束时不再显示对话框
			if(!isFinishing()) {
				mInfoProgressDialog.show();
				// The first tick runs at once, and later ticks are posted by showDialogProgress
				// every 60 ms.
				mHandler.sendEmptyMessage(UPDATE_PROGRESS);
			}
		}
	}

	public final void hideInfoProgressDialog() {
		if (mInfoProgressDialog != null && mInfoProgressDialog.isShowing()) {
			// Pending ticks are removed before dismissing, so none runs after the dialog is
			// hidden.
			mHandler.removeMessages(UPDATE_PROGRESS);
			mInfoProgressDialog.dismiss();
		}
	}

	private void initDialog(Context context) {
		dialogBuilder = new NiftyDialogBuilder(this);
		// Only the icon, outside-touch cancelling and a 500 ms animation are set here; each
		// dialogShow call sets the rest.
		dialogBuilder.withIcon(getResources().getDrawable(R.drawable.pet_ic_launcher))
				.isCancelableOnTouchOutside(true)
				.withDuration(500);
	}

	public final void showToast(int msg) {
		// This overload takes a string resource id and keeps the long duration.
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public final void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);// 设置toast显示在屏幕居中位置
		// The duration is overridden to short, so the String overload shows for less time than the
		// int overload.
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; subclasses that override this method can call
		// super to keep it.
		switch (v.getId()) {
		case R.id.btn_return: {
			finish();
			break;
		}
		}
	}

	public void setHeadTitle(String title) {
		// A layout without head_title throws here; the exception is logged, so screens without a
		// header do not crash.
		try {
			((TextView) findViewById(R.id.head_title)).setText(title);
		} catch (Exception e) {
			LogUtil.w(LOG_TAG, e.toString());
		}
	}
	public void setHeadTitle(int title) {
		try {
			((TextView) findViewById(R.id.head_title)).setText(title);
		} catch (Exception e) {
			LogUtil.w(LOG_TAG, e.toString());
		}
	}

	/**
	 * The image and text forms exclude each other: each hides the other's view and gives the
	 * teambuy_share container the same visibility.
	 */
	public void setRightImg(int resorceId, int visible) {
		try {
			ImageView pic_head_right = ((ImageView) findViewById(R.id.pic_head_right));
			pic_head_right.setImageResource(resorceId);
			pic_head_right.setVisibility(visible);
			findViewById(R.id.teambuy_share).setVisibility(visible);
			findViewById(R.id.text_btn).setVisibility(View.GONE);
		} catch (Exception e) {
			LogUtil.w(LOG_TAG, e.toString());
		}
	}
	/**以文字方式填充右上角按纽*/
	public void setRightImg(String btnName, int visible) {
		try {
			TextView img = (TextView)findViewById(R.id.text_btn);
			img.setText(btnName);
			img.setVisibility(visible);
			findViewById(R.id.teambuy_share).setVisibility(visible);
			findViewById(R.id.pic_head_right).setVisibility(View.GONE);
		} catch (Exception e) {
			LogUtil.w(LOG_TAG, e.toString());
		}
	}

	/**
	 * activity.get() returns null once the activity is collected, and the NullPointerException
	 * catches absorb that case.
	 */
	protected static class BaseHandler extends Handler {
		private WeakReference<BaseActivity> activity;

		public BaseHandler(BaseActivity activity) {
			this.activity = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_PROGRESS:
				try {
					activity.get().mInfoProgressDialog.setProgress(activity.get().proc);
					activity.get().proc = activity.get().proc + 4;
					// Trace: proc goes 0, 4, …, 88, then 92 is reset to 0. The dialog therefore
					// shows 0 to 88 in 23 ticks, about 1.4 s per cycle at 60 ms.
					if (activity.get().proc > 90) {
						activity.get().proc = 0;
					}
					activity.get().showDialogProgress();
				} catch (NullPointerException e) {
					LogUtil.w(LOG_TAG, "NullPointerException: ", e);
				}
				break;

			// Message 0 hides the loading dialog without clearing queued ticks.
			case 0:
				try {
					activity.get().hideLocDialog();
				} catch (NullPointerException e) {
					LogUtil.w(LOG_TAG, "NullPointerException: ", e);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * context is passed only to initDialog, which builds the dialog with this activity. btnStyle,
	 * the texts, the effect, the backgrounds and top are set again on every call.
	 */
	public void dialogShow(Context context, String button1Str, String button2Str, String button3Str, String titleStr, String messageStr, Effectstype type, View.OnClickListener button1lis, View.OnClickListener button2lis, View.OnClickListener button3lis, int btnStyle, int bg1, int bg2, int bg3, int top){
		if(dialogBuilder == null){
			initDialog(context);
		}
		dialogBuilder.setBtnStyle(btnStyle);
		dialogBuilder.withTitle(titleStr).withMessage(messageStr).withEffect(type).withButton1Text(button1Str).withButton2Text(button2Str).withButton3Text(button3Str).withButtonDrawable(bg1, bg2, bg3).withTopBg(top);
		// A null listener leaves in place whatever an earlier call set on the shared builder.
		if(button1lis != null){
			dialogBuilder.setButton1Click(button1lis);
		}
		if(button2lis != null){
			dialogBuilder.setButton2Click(button2lis);
		}
		if(button3lis != null){
			dialogBuilder.setButton3Click(button3lis);
		}
		dialogBuilder.show();
	}
	
	public void dialogDismis(){
		if(dialogBuilder != null && dialogBuilder.isShowing()){
			dialogBuilder.dismiss();
		}
	}
	
	public void doLogin(){
		// If auto-login can be tried, only the progress dialog is shown here and the callback
		// finishes the work; otherwise LoginActivity is opened for a result.
		if(autoLogin()){
			showInfoProgressDialog("正在尝试自动登录...");
		}
		else{
			Intent intent = new Intent();
			intent.setClass(BaseActivity.this, LoginActivity.class);
			startActivityForResult(intent, LOGIN_REQUEST_CODE);
		}
	}
	
	protected void setBackBtnListener(){
		// Requires a btn_return view in the current layout; onClick then finishes the activity.
		View backView = findViewById(R.id.btn_return);
		backView.setOnClickListener(this);
	}

	public LoginSuccessListener getLoginSuccessListener() {
		return loginSuccessListener;
	}

	public void setLoginSuccessListener(LoginSuccessListener loginSuccessListener) {
		this.loginSuccessListener = loginSuccessListener;
	}
	
	/**
	 * net connect 
	 */
  
	class NetWorkChangeBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("------------> Network is receive");
	        // All networks are scanned, and the first CONNECTED one dismisses the popup and stops
	        // the loop.
	        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);    
	        if(connectivityManager != null){
	        	NetworkInfo[] info = connectivityManager.getAllNetworkInfo();    
	        	for(int i = 0; i < info.length; i++){
	    	        NetworkInfo.State state = info[i].getState();
	    	        if (NetworkInfo.State.CONNECTED == state) {
	    	            System.out.println("------------> Network is ok");
	    	            setNetWorkPopView.dismiss();
	    	            return;
	    	        }
	    	    }
	        }
		}
	}

	protected void initNetWorkPopUpView() {
		View popView = LayoutInflater.from(this).inflate(R.layout.network_error_popview, null);
		// Full-width popup sized to its content; tapping it opens the system settings.
		setNetWorkPopView = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setNetWorkPopView.setOutsideTouchable(false);
		popView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = null;  
		        // Above API level 10 the general settings screen opens; older versions target the
		        // wireless settings component directly.
		        if(android.os.Build.VERSION.SDK_INT>10){  
		        	intent = new Intent(Settings.ACTION_SETTINGS);  
		        }else{
		        	intent = new Intent();
		        	ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
		        	intent.setComponent(comp);
		        	intent.setAction("android.intent.action.VIEW");
		        }
		        startActivity(intent);  
			}
		});
		setNetWorkPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Unregistering an already unregistered receiver throws. The field is not cleared,
				// so this and onDestroy may both try; the empty catch absorbs the second attempt.
				try{
					if(netWorkChangeBroadcastReceiver != null) unregisterReceiver(netWorkChangeBroadcastReceiver);
				}catch(Exception e){
					
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	    // onResume and onPause are paired so the analytics agent can time each screen session.
	    MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void showNetWorkPopView() {
		// Places the popup below the header. Example: at density 2, 55 dp gives 110 px, plus the
		// status bar height.
		showNetWorkPopViewMarginTop(Util.dip2px(PetApplication.getInstance(), 55) + Util.getStatusHeight(BaseActivity.this));
		
	}
	
	public void showNetWorkPopViewMarginTop(int top){
		Message message = showPopHandler.obtainMessage();
		message.arg1 = top;
		message.what = SHOWNET_POPVIEWMARGIN;
		// The 100 ms delay runs through showPopHandler, which checks connectivity again before
		// showing.
		showPopHandler.sendMessageDelayed(message, 100);
	}
	
	private NetWorkChangeBroadcastReceiver netWorkChangeBroadcastReceiver;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A show request still queued would otherwise run after destroy and register a receiver on
		// a dead activity.
		showPopHandler.removeMessages(SHOWNET_POPVIEWMARGIN);
		try{
			if(netWorkChangeBroadcastReceiver != null) {
				LogUtil.e("msg", "unregisterReceiver netWorkChangeBroadcastReceiver");
				unregisterReceiver(netWorkChangeBroadcastReceiver);
			}
			// Dismissing a popup that is still showing lets its window go with the activity; any
			// error from a second unregister is swallowed below.
			if (setNetWorkPopView != null && setNetWorkPopView.isShowing()) {
				setNetWorkPopView.dismiss();
			}
		}catch(Exception e){
			
		}
	}
	//获取验证码重发倒计时  
    public class RefreshTimeHandler extends Handler {
    	/**
    	 * The resend button whose label and enabled state this handler drives.
    	 */
    	Button mGetVerifiCodeBtn;
    	public RefreshTimeHandler(Button getVerificodeBtn){
    		mGetVerifiCodeBtn = getVerificodeBtn;
    	}
        public void handleMessage(android.os.Message msg) {  
            // Trace from 120: it shows "(120)秒", lowers to 119 and reposts after 1 s, down to
            // "(1)秒" and 0. The next tick re-enables the button with the retry label. The
            // message's what value is ignored here.
            if (timeToResend == 0) {
            	mGetVerifiCodeBtn.setText("重新获取");
            	mGetVerifiCodeBtn.setEnabled(true);
            } else {
            	mGetVerifiCodeBtn.setText("(" + timeToResend + ")秒");
                timeToResend--;
                this.sendEmptyMessageDelayed(timeToResend, 1000);  
            }
        };
    }

}
