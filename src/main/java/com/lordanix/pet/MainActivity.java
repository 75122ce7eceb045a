/*
 * Main screen of the app: a bottom bar of four tab buttons switches between four fragments that
 * are created once and then hidden or shown inside R.id.content, so each tab keeps its state. An
 * add button, for logged-in users, opens a menu to publish text, take a photo or pick from the
 * album. A camera photo's path is kept in theLarge, saved across recreation, and then handed to
 * PublishActivity through Bimp.drr. A broadcast receiver takes tab-switch requests and publish
 * results. A Handler runs delayed follow-ups such as cancelling the notification and refreshing
 * the home list.
 */
package com.lordanix.pet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.lordanix.pet.fragment.HomeNewFragment;
import com.lordanix.pet.fragment.IBuyFragment;
import com.lordanix.pet.fragment.PetSquareFragment;
import com.lordanix.pet.fragment.UserCenterFragment;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.service.PublishService;
import com.lordanix.pet.util.Bimp;
import com.lordanix.pet.util.Fields;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.FootButton;
import com.nineoldandroids.view.MyMenuDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class MainActivity extends BaseActivity{
  /**
   * Tab position codes. showFragment accepts them, and they arrive through the
   * Fields.CURRENT_FRAGMENT extra of the launch intent or of a broadcast.
   */
  public static final int MAIN_FRAGMENT = 1;// 首页
  public static final int NEAR_FRAGMENT = 2;// 它的
  public static final int CHANNEL_FRAGMENT = 3;// 广场
  public static final int CENTER_FRAGMENT = 4;// 用户中心

  /**
   * onCreate registers the receiver for this action. Its "type" extra picks one of three publish
   * cases (199, 200, 201); any other type is handled as a tab switch.
   */
  public static final String ACTION_CHANGE_FRAGMENT = "com.chinamobile.storealliance.MainActivity.ChangeFragmet";

  private FragmentManager m_fragmentManager = null;
  /**
   * The fragment now visible. changeFragment and changeFootImage compare it by identity with the
   * four fields below.
   */
  private Fragment m_currentFragment = null;
  /**
   * Each tab fragment is created once and reused, so switching tabs hides and shows it instead of
   * rebuilding it.
   */
  private HomeNewFragment mainFragment = new HomeNewFragment();
  private IBuyFragment iBuyFragment = new IBuyFragment();
  private PetSquareFragment squareFragment = new PetSquareFragment();
  private UserCenterFragment userCenterFragment = new UserCenterFragment();
  private ChangeFragmentBroadcastReceiver receiver;
  // 底部按钮
  private FootButton mFoot_Home;
  private FootButton mFoot_Mall;
  private FootButton mFoot_My;
  private FootButton mFoot_Service;
  private ImageView mFoot_Add;
  
  private NotificationCompat.Builder nBuilder;
  private NotificationManager nm;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    LogUtil.i("msg","-------MainActivity----oncreate---------");
    super.onCreate(savedInstanceState);
    // Restores the pending photo path, so a camera result that arrives after the activity was
    // recreated still knows which file was written.
    if (savedInstanceState != null) {
      theLarge = savedInstanceState.getString("theLarge");
    }
    setContentView(R.layout.homepage);
    // 初始化网络异常弹层
    initNetWorkPopUpView();
    m_fragmentManager = getSupportFragmentManager();
    m_fragmentManager = getSupportFragmentManager();
    // Home is the starting tab. The isAdded check keeps the fragment from being added a second
    // time.
    m_currentFragment = mainFragment;
    if (!mainFragment.isAdded()){
      m_fragmentManager.beginTransaction().add(R.id.content, mainFragment).commitAllowingStateLoss();
    }
    initView();
    // -1 means the intent asked for no tab, so home stays selected.
    int currentFragmentPosition = getIntent().getIntExtra(Fields.CURRENT_FRAGMENT, -1);
    if (currentFragmentPosition != -1) {
      showFragment(currentFragmentPosition);
    }
    // Registered here and unregistered in onDestroy; the two calls must stay paired.
    receiver = new ChangeFragmentBroadcastReceiver();
    registerReceiver(receiver, new IntentFilter(MainActivity.ACTION_CHANGE_FRAGMENT));
    
    // Calls autoLogin when the app-wide isLogon flag is false.
    if (!PetApplication.isLogon) {
      autoLogin();
    }
    changeFootImage();
  }

  /**
   * Gives each tab button its normal and pressed drawables and a label, and routes every click to
   * onClick. Only home starts highlighted, matching m_currentFragment.
   */
  private void initView(){
    mFoot_Add = (ImageView) findViewById(R.id.foot_add);
    mFoot_Add.setOnClickListener(this);
    
    mFoot_Home = (FootButton) findViewById(R.id.foot_home);
    mFoot_Home.setBackground(R.drawable.foot_home, R.drawable.foot_home_pressed);
    mFoot_Home.setText("首页");
    mFoot_Home.ChangeStatus(true);
    mFoot_Home.setOnClickListener(this);
    
    mFoot_Mall = (FootButton) findViewById(R.id.foot_now);
    mFoot_Mall.setBackground(R.drawable.foot_mall, R.drawable.foot_mall_pressed);
    mFoot_Mall.setText("它的");
    mFoot_Mall.ChangeStatus(false);
    mFoot_Mall.setOnClickListener(this);
    
    mFoot_Service = (FootButton) findViewById(R.id.foot_channel);
    mFoot_Service.setBackground(R.drawable.foot_square, R.drawable.foot_square_pressed);
    mFoot_Service.setText("广场");
    mFoot_Service.ChangeStatus(false);
    mFoot_Service.setOnClickListener(this);
    
    mFoot_My = (FootButton) findViewById(R.id.foot_my);
    mFoot_My.setBackground(R.drawable.foot_my_main, R.drawable.foot_my_main_pressed);
    mFoot_My.setText("我的");
    mFoot_My.ChangeStatus(false);
    mFoot_My.setOnClickListener(this);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    LogUtil.i("msg","-------MainActivity----onResume---------");
  }

  /**
   * m_currentFragment is updated before the transactions run, so changeFootImage highlights the
   * new tab. Choosing the tab that is already visible changes nothing, except that home scrolls
   * back to the top.
   */
  private void changeFragment(Fragment from, Fragment to){
    // 获得FragmentTransaction对象
    if (m_currentFragment != to) {
      m_currentFragment = to;
      if (!to.isAdded()){
        m_fragmentManager.beginTransaction().hide(from).add(R.id.content, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
        m_fragmentManager.beginTransaction().hide(from).show(to).commitAllowingStateLoss();
      } else {
        m_fragmentManager.beginTransaction().hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
        // hide and show do not move a fragment through its pause and resume callbacks, so they are
        // called by hand here.
        from.onPause();
        to.onResume();
      }
      // 换图标
      changeFootImage();
      // Places the network error popup for the tab that is now visible.
      showException();
    } else {
      if(m_currentFragment == mainFragment){
        mainFragment.scrollToTop();
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId())
    {
      case R.id.foot_home:
        mFoot_Home.startAnim();
        showFragment(MAIN_FRAGMENT);
        break;
      case R.id.foot_channel:
        mFoot_Service.startAnim();
        showFragment(CHANNEL_FRAGMENT);
        break;
      case R.id.foot_now:
        mFoot_Mall.startAnim();
        showFragment(NEAR_FRAGMENT);
        break;
      // The "my" tab needs a login. When not logged in, LoginActivity opens and the current tab
      // stays as it is.
      case R.id.foot_my:
        if(PetApplication.isLogon){
          mFoot_My.startAnim();
          showFragment(CENTER_FRAGMENT);
        } else {
          Intent intent = new Intent(MainActivity.this, LoginActivity.class);
          startActivity(intent);
        }
        break;
      // Publishing also needs a login. Otherwise LoginActivity opens instead of the publish menu.
      case R.id.foot_add:
        if(!PetApplication.isLogon){
          Intent intent = new Intent(MainActivity.this, LoginActivity.class);
          startActivity(intent);
        }else{
          ShowSelect();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Built on first use in ShowSelect and reused afterwards. It sits at the bottom of the screen
   * with its own window animation.
   */
  MyMenuDialog myMenuDialog = null;
  
  private void ShowSelect(){
    if (myMenuDialog == null) {
      List<String> titleList = new ArrayList<String>();
      titleList.add("文字");
      titleList.add("拍摄");
      titleList.add("从相册选择");
      myMenuDialog = new MyMenuDialog(this, listener, titleList);
      Window window = myMenuDialog.getWindow();
      window.setGravity(Gravity.BOTTOM);
      window.setWindowAnimations(R.style.dialog_style);
    }
    myMenuDialog.show();
  }
  
  /**
   * The index follows the order of titleList: 0 opens PublishActivity for text, 1 starts the
   * camera, and 2 opens the image grid with from=1.
   */
  MyMenuDialog.OnMenuItemClickListener listener = new MyMenuDialog.OnMenuItemClickListener() {

    @Override
    public void onClick(int index) {
      if (index == 0) {
        Intent intent = new Intent(MainActivity.this,
            PublishActivity.class);
        startActivity(intent);
      } else if (index == 1) {
        startActionCamera();
      } else if (index == 2) {
        Intent intent = new Intent(MainActivity.this,
            ChooseImageGridActivity.class);
        intent.putExtra("from", 1);
        startActivity(intent);
      }
    }
  };
  
  /**
   * 调用摄像头
   */
  @SuppressLint("SimpleDateFormat")
  private void startActionCamera() {
    // savePath stays empty when external storage is not mounted, which leads to the toast and the
    // early return below.
    String savePath = "";
    if (Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED)) {
      savePath = Environment.getExternalStorageDirectory()
          + "/DCIM/Camera/";
      File savedir = new File(savePath);
      if (!savedir.exists()) {
        savedir.mkdirs();
      }
    }

    if (Util.isEmpty(savePath)) {
      Toast.makeText(MainActivity.this, "无法保存照片，请检查SD卡是否挂载",
          Toast.LENGTH_SHORT).show();
      return;
    }

    // The timestamp goes down to seconds, so two photos taken within the same second get the same
    // file name.
    String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
        .format(new Date());
    String fileName = "pet_" + timeStamp + ".jpg";// 照片命名
    File out = new File(savePath, fileName);
    Uri uri = Uri.fromFile(out);
    // Because EXTRA_OUTPUT tells the camera where to write the file, the result intent is not
    // used. onActivityResult reads the path from theLarge instead.
    theLarge = savePath + fileName;// 该照片的绝对路径
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    // Request code 200 is the one onActivityResult matches.
    startActivityForResult(intent, 200);
  }

  private String theLarge;

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("theLarge", theLarge);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
      case 200:
        System.out.println("publish menu theLarge=" + theLarge);
        // Bimp.drr holds at most 9 paths. When it is already full, the new photo is not added, but
        // PublishActivity still opens.
        if (Bimp.drr.size() < 9) {
          Bimp.drr.add(theLarge);
        }
        Intent in = new Intent(MainActivity.this, PublishActivity.class);
        startActivity(in);
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Exactly one button is highlighted, the one whose fragment is m_currentFragment.
   */
  private void changeFootImage(){
    mFoot_Home.ChangeStatus(m_currentFragment == mainFragment);
    mFoot_Mall.ChangeStatus(m_currentFragment == iBuyFragment);
    mFoot_Service.ChangeStatus(m_currentFragment == squareFragment);
    mFoot_My.ChangeStatus(m_currentFragment == userCenterFragment);
  }
  
  /**
   * Every call posts with notification id 0, replacing any earlier one. Handler message 1 cancels
   * it one second later.
   */
  private void showNotify(String text) {
    nBuilder = new NotificationCompat.Builder(
        this).setSmallIcon(
        R.drawable.pet_ic_launcher).setContentTitle(text)
        .setContentText(text).setTicker(text);
    nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    nm.notify(0, nBuilder.build());
    handler.sendEmptyMessageDelayed(1, 1000);
  }
  
  /**
   * Position codes not listed below are ignored.
   */
  private void showFragment(int p){
    switch (p)
    {
      case MainActivity.MAIN_FRAGMENT:
        changeFragment(m_currentFragment, mainFragment);
        break;
      case MainActivity.CHANNEL_FRAGMENT:
        changeFragment(m_currentFragment, squareFragment);
        break;
      case MainActivity.NEAR_FRAGMENT:
        changeFragment(m_currentFragment, iBuyFragment);
        break;
      case MainActivity.CENTER_FRAGMENT:
        changeFragment(m_currentFragment, userCenterFragment);
        break;
      default:
        break;
    }
  }
  
  class ChangeFragmentBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent){  
      // A missing type reads as 0, so it falls into the tab-switch branch. A missing position
      // there falls back to MAIN_FRAGMENT.
      int type = intent.getIntExtra("type", 0);
      if (type == 199) {
        // A newly published blog arrives serialized in bundle "b". It is put at index 0 so it
        // shows first on home. The class loader is set first so BlogModel can be deserialized.
        List<BlogModel> temp = mainFragment.getList();
        Bundle bundle= intent.getBundleExtra("b");
        BlogModel pubVo = null;
        if (bundle != null) {
          bundle.setClassLoader(BlogModel.class.getClassLoader());
          pubVo = (BlogModel) bundle.getSerializable("newVo");
        }
        if (pubVo != null) {
          temp.add(0, pubVo);
          mainFragment.setList(temp);
        } 
      } else if (type == 200) {
        // "noshow" only suppresses the success notification. The home refresh is still scheduled
        // one second later.
        Boolean noShow = intent.getBooleanExtra("noshow", false);
        if (!noShow) showNotify("发布成功");
        handler.sendEmptyMessageDelayed(2, 1000);
      }else if (type == 201) {
        showNotify("发布失败");
        handler.sendEmptyMessageDelayed(3, 1000);
      }else {
        showFragment(intent.getIntExtra(Fields.CURRENT_FRAGMENT, MainActivity.MAIN_FRAGMENT));
      }
    }  
  }
  
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 1:
        nm.cancel(0);
        break;
      case 2:
        mainFragment.refresh();
        break;
      case 3:
        mainFragment.showUnPubBlog();
        break;
      default:
        break;
      }
    }
  };
  
  /**
   * Time of the last back press that showed the exit toast. Zero means the first press always
   * shows the toast.
   */
  private long exitTime = 0;
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean isExit = false;
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      // Two back presses within 2000 ms exit the app. For example, a second press 1500 ms after
      // the toast stops PublishService and finishes; after 2500 ms the toast shows again and the
      // timer restarts. Back is always reported as handled.
      if ((System.currentTimeMillis() - exitTime) > 2000) {
        showLongToast("再按一次退出程序");
        exitTime = System.currentTimeMillis();
      }else{
        Intent intent = new Intent(MainActivity.this, PublishService.class);
        stopService(intent);
        finish();
      }
      isExit = true;
    } else {
      isExit = super.onKeyDown(keyCode, event);
    }
    return isExit;
  }
  
  /**
   * On the user center tab the popup is pushed down by the status bar height; on the other tabs it
   * uses the default position.
   */
  public void showException(){
    if (m_currentFragment instanceof UserCenterFragment) {
      showNetWorkPopViewMarginTop(Util.getStatusHeight(this));
    } else {
      showNetWorkPopView();
    }
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(receiver);
    
    // 关闭地理定位功能
    PetApplication app = (PetApplication) getApplication();
    LocationClient mLocationClient = app.mLocationClient;
    if (mLocationClient != null) {
      mLocationClient.stop();
    }
  }

  public FragmentManager getM_fragmentManager() {
    return m_fragmentManager;
  }

  /**
   * Replacing the manager here affects every later transaction in changeFragment.
   */
  public void setM_fragmentManager(FragmentManager m_fragmentManager) {
    this.m_fragmentManager = m_fragmentManager;
  }

  public Fragment getM_currentFragment() {
    return m_currentFragment;
  }

  public void setM_currentFragment(Fragment m_currentFragment) {
    this.m_currentFragment = m_currentFragment;
  }

  public HomeNewFragment getNewFragment() {
    return mainFragment;
  }

  /**
   * The setters only swap references and run no transaction. changeFragment adds a replacement
   * fragment the next time its tab is chosen, because it is not yet added.
   */
  public void setNewFragment(HomeNewFragment mainFragment) {
    this.mainFragment = mainFragment;
  }

  public IBuyFragment getShopFragment() {
    return iBuyFragment;
  }

  public void setShopFragment(IBuyFragment mallFragment) {
    this.iBuyFragment = mallFragment;
  }

  public PetSquareFragment getSquareFragment() {
    return squareFragment;
  }

  public void setSquareFragment(PetSquareFragment squareFragment) {
    this.squareFragment = squareFragment;
  }
}
