/*
 * Signs a user in either with a phone number and password or through a ShareSDK third-party
 * authorization for Weibo, WeChat or QQ; both paths end in a LoginProvider.login call whose result
 * comes back to onSuccess or onException. The ShareSDK callbacks onComplete and onError only
 * record the profile or the error kind and post a Message to handler, which then runs loginByThird
 * or the error path. After a successful login the account is inserted or updated through
 * UserOperator, and initView and the phone watcher read that store to prefill the last number and
 * show a remembered avatar. A successful return from RegisterActivity logs in at once with the
 * returned credentials.
 */
package com.lordanix.pet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.db.UserOperator;
import com.lordanix.pet.fragment.FollowBlogFragment;
import com.lordanix.pet.fragment.PetTopicFragment;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.OutputLoginVo;
import com.lordanix.pet.model.UserInfo;
import com.lordanix.pet.provider.LoginProvider;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.Util;

import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

/**
 * 〈〈登录〉〉
 */
@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoginActivity extends BaseActivity implements HttpTaskListener, PlatformActionListener{

    /**
     * Request code for RegisterActivity; onActivityResult matches it and logs in with the phone
     * and password the register screen returns.
     */
    private static final int REQUESTID_REGISTER = 1;
    
    private EditText mUserPhoneIdText;
    
    private EditText mUserPhonePassordText;
    
    private String mobileNum;
    
    private String password;
    
    /**
     * Avatar URL for the logo, set from the stored user whose terminal id matches the phone
     * number, or null when no stored user matches.
     */
    private String headUrl=null;
    private FinalBitmap fb;
    private ImageView logo ;
    private TextView tvError;
    
    private UserOperator userOperator;

    /**
     * Set only from the register result; when it equals RegisterActivity's class name, a
     * successful login goes on to CompleteUserInfoActivity.
     */
    private String from;
    
    /**
     * Request ids passed to LoginProvider and echoed back in onSuccess and onException; onSuccess
     * handles only these two.
     */
    private static final int LOGIN_WITH_PWD = 0;
    private static final int LOGIN_THIRD = 3;
    
    /**
     * Message.what codes for handler, posted by onComplete and onError respectively.
     */
    private static final int REQUESTID_DATA = 102;
    private static final int THIRD_LOGIN_ERROR = 103;
    
    /**
     * Guards initShareSDK so that ShareSDK.initSDK runs at most once per activity instance.
     */
    private boolean isInitSDK=false;
    
    /**
     * Stays "account" until onComplete sets a per-platform value; loginByThird sends it as the
     * login type and onSuccess stores it for third-party users.
     */
    private String loginType ="account";
    /**
     * These four profile fields stay empty until onComplete fills them, and onSuccess passes the
     * last three to CompleteUserInfoActivity whenever it opens that screen.
     */
    private String thirdLoginID = "";
    private String thirdNickName = "";
    private String thirdPic = "";
    private String thirdSex = "";

    /**
     * Created in initView on the main thread, so messages posted from the ShareSDK callbacks are
     * handled there.
     */
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        fb = FinalBitmap.create(this);
        //设置用户信息的数据库对象
        userOperator = new UserOperator(this);
        TextView tvRegister = (TextView) findViewById(R.id.head_edit);
        tvRegister.setText("注册");
        tvRegister.setVisibility(View.VISIBLE);
        findViewById(R.id.head_edit).setOnClickListener(this);
        findViewById(R.id.tv_findpassword).setOnClickListener(this);
        findViewById(R.id.clear_btn).setOnClickListener(this);
        findViewById(R.id.view_weibo).setOnClickListener(this);
        findViewById(R.id.view_weixin).setOnClickListener(this);
        findViewById(R.id.view_qq).setOnClickListener(this);
        // Must run after fb and userOperator are created, because it uses both straight away.
        initView();
    }

    private void initView() {
        tvError = (TextView) findViewById(R.id.tv_error);
        tvError.setVisibility(View.INVISIBLE);
        logo = (ImageView) findViewById(R.id.logo);
        // headUrl is still null here, so the logo starts as the launcher icon; a stored avatar
        // appears only when the watcher below sees 11 characters.
        fb.displayWithRound(logo, headUrl, R.drawable.pet_ic_launcher);
        
        ((TextView) findViewById(R.id.head_title)).setText(getText(R.string.login));
        findViewById(R.id.btn_return).setOnClickListener(this);
        
        // 登录布局相关设置
        mUserPhoneIdText = (EditText) findViewById(R.id.et_id_phone);
        mUserPhonePassordText = (EditText) findViewById(R.id.et_password_phone);
        //设置手机号码登录的时候，只能输入数字
        mUserPhoneIdText.setRawInputType(InputType.TYPE_CLASS_NUMBER); 
        
        mUserPhoneIdText.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Any length other than 11 resets the logo, so deleting one digit of a remembered
                // number (11 down to 10 characters) drops its avatar at once.
                if(s.length() != 11){
                    fb.displayWithRound(logo, null, R.drawable.pet_ic_launcher);
                }
                
                // The clear button shows only while the field has text; clicking it empties the
                // field, and this branch then hides it again.
                if(s.length()>=1){
                    findViewById(R.id.clear_btn).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.clear_btn).setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At exactly 11 characters the avatar of a previously logged-in user with that
                // terminal id is loaded; an unknown number resets headUrl to null.
                if (s.length() == 11){
                    // 根据输入的电话查询数据库里面曾经登录过的用户头像，如果没有登陆过则不显示
                    String phoneString = mUserPhoneIdText.getText().toString();
                    UserInfo tempUserInfo = userOperator.selectUserByPhone(phoneString);
                    if(tempUserInfo!=null ){
                        headUrl = tempUserInfo.getAvatar();
                    }else{
                        headUrl = null;
                    }
                    
                    fb.displayWithRound(logo, headUrl, R.drawable.pet_ic_launcher);
                }
            }});
        
        // The most recent user's terminal id is prefilled only when it is 11 characters long, and
        // setting the text fires the watcher above, which loads that user's avatar.
        UserInfo tempUser = userOperator.selectLastUserByPhone();
        if (tempUser != null) {
            headUrl = tempUser.getAvatar();
            
            //设置最近一个登录的用户
            if(!Util.isEmpty(tempUser.getTerminalId()) && tempUser.getTerminalId().length() == 11){
                mUserPhoneIdText.setText(tempUser.getTerminalId());
            }
        }
        
        //用于第三方登录 通过Handler 回来主线程
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                // The message carries no data; loginByThird reads the fields that onComplete set
                // before posting it.
                if (msg.what == REQUESTID_DATA) {
                    loginByThird();
                }else if(msg.what==THIRD_LOGIN_ERROR){
                    hideInfoProgressDialog();
                    // arg1 is 1 only for the WeChat exception names matched in onError; any other
                    // error just dismisses the dialog.
                    if (msg.arg1 == 1) {
                        showToast("您没有安装微信！");
                    }
                }
            }
        };

    }
    
    /**
     * 检查登录用的手机号和密码是否填写正确
     */
    private boolean checkNormalData() {
        // Stores the trimmed input in mobileNum and password, which login() sends, so login must
        // follow a passing check or onActivityResult's assignment.
        mobileNum = mUserPhoneIdText.getText().toString().trim();
        password = mUserPhonePassordText.getText().toString().trim();

        boolean flag = false;
        
        // Checks run in order: empty number, number format, empty password. The first failure sets
        // an error on its field and focuses it, and later fields are not checked; true is returned
        // only when all three pass.
        if (Util.isEmpty(mobileNum)) {
            mUserPhoneIdText.setError(Util.getTextError(getString(R.string.error_msg_11)));
            mUserPhoneIdText.requestFocus();
        } else {
            mUserPhoneIdText.setError(null);
            if (!Util.isMobile(mobileNum)) {
                mUserPhoneIdText.setError(Util.getTextError(getString(R.string.error_msg_01)));
                mUserPhoneIdText.requestFocus();
            } else {
                mUserPhoneIdText.setError(null);
                if (Util.isEmpty(password)) {
                    mUserPhonePassordText.setError(Util.getTextError("请填写密码"));
                    mUserPhonePassordText.requestFocus();
                } else {
                    mUserPhonePassordText.setError(null);
                    flag = true;
                }
            }
        }
        return flag;
    }
    
    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_return:
            finish();
            break;
            
            //注册按钮
        case R.id.head_edit:
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivityForResult(intent, REQUESTID_REGISTER);
            break;

        case R.id.clear_btn:
            mUserPhoneIdText.setText("");
            break;
        case R.id.btn_login:
            if (checkNormalData()) {
                login();
            }
            break;
            
            //找回密码
        case R.id.tv_findpassword:
            Intent intent1 = new Intent(this, FindPasswordActivity.class);
            startActivity(intent1);
            break;
        case R.id.view_weixin:
            // Each platform branch calls initShareSDK before ShareSDK.getPlatform, so the SDK is
            // initialised before any platform is fetched.
            initShareSDK();
            // 获取微信的“平台”对象，准备用它进行登录
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            authorize(wechat);
            break;
        case R.id.view_qq:
            initShareSDK();
            // 获取QQ的“平台”对象，准备用它进行登录
             Platform qq = ShareSDK.getPlatform(QQ.NAME);
            authorize(qq);
            break;
        case R.id.view_weibo:
            initShareSDK();
            // 获取新浪的“平台”对象，准备用它进行登录
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
           authorize(weibo);
            break;
        default:
            break;
        }
    }
    
    private void initShareSDK(){
        if(!isInitSDK){
            ShareSDK.initSDK(this);
            isInitSDK = true;
        }
    }
    

    /**
     * 授权操作，先清除已有的授权，再获取用户信息
     * 
     * @param plat 登录平台对象
     */
    private void authorize(Platform plat) {
        // The dialog is dismissed later by onCancel, the THIRD_LOGIN_ERROR message, or onSuccess
        // or onException of the login that follows.
        showInfoProgressDialog();
        if (plat != null) {
            // An existing valid authorization is removed first, so showUser authorizes again and
            // reports the current account's profile.
            if (plat.isValid()) {
                // 已经存在有效的登录状态时先移除
                plat.removeAccount(true);
            }
            plat.setPlatformActionListener(this);
            // 关闭SSO授权
            plat.SSOSetting(true);
            // The result arrives in onComplete, onError or onCancel of this activity, which was
            // registered as the listener just above.
            plat.showUser(null);
        }
    }
    
    private void login() {
        // Sends the values stored by checkNormalData or onActivityResult; the reply reaches
        // onSuccess or onException with id LOGIN_WITH_PWD.
        LoginProvider.getInstance().login(mobileNum, password,"account",LOGIN_WITH_PWD,this);
        showInfoProgressDialog();
    }

    @Override
    public void onSuccess(int requestid, String result) {
            // Replies with any other request id are ignored here.
            if (requestid == LOGIN_WITH_PWD
                    || requestid == LOGIN_THIRD) {
                hideInfoProgressDialog();
                OutputLoginVo vo = JSON.parseObject(result,OutputLoginVo.class);
                String flag = vo.getFlag();
                String msg = vo.getMsg();
                if (ErrorCode.SUCCESS.getCode().equals(flag)) {
                    PetApplication.isLogon =true;
                    // 保存用户信息到数据库
                    UserInfo userInfo = new UserInfo();
                    boolean isThird = requestid == LOGIN_THIRD;
                    // For a third-party login the platform user id becomes the terminal id, so
                    // local records are keyed by phone number or by platform id.
                    String terminalId = isThird ? thirdLoginID : mobileNum;
                    userInfo.setTerminalId(terminalId);
                    userInfo.setLoginType(isThird ? loginType : "account");
                    userInfo.setThirdLoginID(isThird ? thirdLoginID : "");
                    readAccountInfo(userInfo, vo);
                    
                    // The lookup by terminal id decides between insert and update, keeping one
                    // local record per terminal id.
                    UserInfo tempUserInfo = userOperator.selectUserByPhone(terminalId);
                    if (tempUserInfo == null) {
                        userOperator.insertUserinfo(userInfo);
                    } else {
                        userOperator.updateUserInfo(userInfo);
                    }
                    
                    //保存登陆的密码
                    if (!isThird) {
                        // The password is saved only for phone logins; third-party logins send an
                        // empty one.
                        PreferenceUtil.saveValue(this, Constants.PREFERENCES_NAME,"PASSWORD", password);
                    }
                    LoginProvider.getInstance().requestUserDetail(3, null);
                    Intent i=new Intent(MainActivity.ACTION_CHANGE_FRAGMENT);
                    i.putExtra("type",200);
                    i.putExtra("noshow",true);
                    sendBroadcast(i);
                    // New users get no toast, since new third-party users are sent on to complete
                    // their profile.
                    if (!vo.isNewPerson()){
                    showToast("登录成功");}

                    // This screen opens after registration or for a new third-party user; after
                    // registration the third-party extras are empty unless onComplete ran in this
                    // instance.
                    if (RegisterActivity.class.getName().equals(from) || (requestid == LOGIN_THIRD && vo.isNewPerson())){
                      //登陆成功后去填写用户信息
                    Intent intent=new Intent(this,CompleteUserInfoActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("firstEdit", true);
                    intent.putExtra("nickName", thirdNickName);
                    intent.putExtra("sex", thirdSex);
                    intent.putExtra("headPic",thirdPic);
                    startActivity(intent);
                    }
                    // In every success case the list fragments are told to refresh and the login
                    // screen closes.
                    PetTopicFragment.sendRefreshBroadcastReceiver(this);
                    FollowBlogFragment.sendRefreshBroadcastReceiver(this);
                    
                    tvError.setVisibility(View.INVISIBLE);
                    finish();
                    
                } else if ("10-00".equals(flag)) {
                    showToast(msg);
                    tvError.setText(msg);
                    tvError.setVisibility(View.VISIBLE);
                } else {
                    tvError.setText(getString(R.string.error_msg_26));
                    tvError.setVisibility(View.VISIBLE);
                    showToast(getString(R.string.error_msg_26));
                    
                }
            }
    }

    @Override
    public void onException(int requestid) {
        // Returns early once the activity is finishing, so no dialog or toast touches a closing
        // screen.
        if(isFinishing()){
            return;
        }
        hideInfoProgressDialog();
        // Only password-login failures get a toast, which tells "no network" apart from other
        // failures; a failed third-party login only hides the dialog.
        if (requestid == LOGIN_WITH_PWD
                ) {
            boolean isNetwork= Util.isNetworkAvailable(getApplicationContext());
            if(!isNetwork){
                showToast(R.string.connect_server_failed);
            }else{
                showToast("登录失败，请稍后再试");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
            case REQUESTID_REGISTER:
                // Credentials from registration go straight to login() without checkNormalData.
                if (resultCode == RESULT_OK && null != data) {
                    mobileNum = data.getStringExtra("TERMINAL_ID");
                    password = data.getStringExtra("PASSWORD");
                    from = data.getStringExtra("from");
                    login();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 启动登录页面
     * @param context 上下文
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context,LoginActivity.class);
        context.startActivity(intent);
    }
    
    
    /**
     * 三方登录
     */
    private void loginByThird(){
        // Identifies the user by the platform user id plus loginType, with an empty password.
        LoginProvider.getInstance().login(thirdLoginID, "",loginType,LOGIN_THIRD, this); 
    }
    

    @Override
    public void onCancel(Platform platform, int action) {
        // Cancelling only dismisses the dialog; no login state changes.
        hideInfoProgressDialog();
    }
    
    @Override
    public void onComplete(Platform platform, int action,
            HashMap<String, Object> res) {
        // Platform names are matched by suffix; if none matches, loginType keeps its previous
        // value, "account" at first.
        if (platform.getName().endsWith(SinaWeibo.NAME)) {
            loginType ="sinaweiboId";
        } else if (platform.getName().endsWith(Wechat.NAME)) {
            loginType ="wechatId";
        } else if (platform.getName().endsWith(QQ.NAME)) {
            loginType ="qqId";
        }
        
        // Profile values come from the platform's local store; the handler message then moves
        // control to the main thread for the login request.
        thirdLoginID = platform.getDb().getUserId();
        thirdNickName = platform.getDb().getUserName();
        thirdPic = platform.getDb().getUserIcon();
        thirdSex = platform.getDb().getUserGender();
        Message msg = new Message();
        msg.what = REQUESTID_DATA;
        handler.sendMessage(msg);
    }
    
    @Override
    public void onError(Platform plat, int action, Throwable e) {
        String error = e.toString();
        Message msg = new Message();
        msg.arg1 = 0;
        // Exceptions are classified by their toString text; a match marks the error as
        // WeChat-specific so the handler shows the not-installed toast.
        if (error.contains("WechatClientNotExistException")
                || error.contains("WechatTimelineNotSupportedException")
                || error.contains("WechatFavoriteNotSupportedException")) {
            msg.arg1 = 1;
        } 
        msg.what = THIRD_LOGIN_ERROR;
        handler.sendMessage(msg);
    }
}
