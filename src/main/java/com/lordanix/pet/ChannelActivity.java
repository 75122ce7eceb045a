/*
 * Shows two tabs, chosen by the "type" extra or the btn_dog/btn_cat toggle, each made of an item
 * grid and five rows of paired category buttons whose panels list sub-category buttons built from
 * an embedded JSON string. setUpDogView fills the ten panels and tags each with its row count. A
 * row button tap runs btnClick and then showSecond, which closes any open panel, grows the row
 * view to tag × 53dp through execPropertAnimation, scales the new panel in and posts scrollToY to
 * bring it into view. Grid taps send event 14 and sub-category taps event 13 through
 * HandlerEventActivity.handlerEvent.
 */
package com.lordanix.pet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.view.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own clicks: onClick serves the tab toggle, the ten row buttons and the sub-category
 * buttons, and onItemClick serves the grid.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChannelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String LOG_TAG = "NearNavigationFragment";

    public static boolean needUpdate = true;

    private int firstLevel = 0;
    private int secondLevel = 0;
    private int firstValue = 0;
    private int handlerWhat = -1;
    /**
     * Panel container ids in index order 0–9, two per row: an even index is the left (l1) panel
     * and an odd index the right (l2). showSecond and setUpDogView use the same index for
     * parentViewId and for the JSON group.
     */
    private int[] secondFilter = {R.id.r1l1, R.id.r1l2, R.id.r2l1, R.id.r2l2, R.id.r3l1, R.id.r3l2, R.id.r4l1, R.id.r4l2, R.id.r5l1, R.id.r5l2};
    // 默认一层的 FilterButton 的值
    private static final int DEFAULT_HEIGHT = 50;
    /**
     * Row buttons that match secondFilter index for index; onClick passes that index to btnClick,
     * and setTextColor uses it to pick the highlighted button.
     */
    private int[] parentViewId = {R.id.r1l1_btn, R.id.r1l2_btn, R.id.r2l1_btn, R.id.r2l2_btn, R.id.r3l1_btn, R.id.r3l2_btn, R.id.r4l1_btn, R.id.r4l2_btn, R.id.r5l1_btn, R.id.r5l2_btn};
    /**
     * Duration in ms of the button's round animation; ANIMATION_TIME is the scale-in and scale-out
     * duration of a panel.
     */
    private int ANIMATOR_TIME = 400;
    private int ANIMATION_TIME = 200;
    /**
     * Index (0–9) of the panel most recently opened; showSecond compares it with the new index to
     * detect a panel in the same row.
     */
    private int animationSign = 0;
    /**
     * Resource id of the currently open panel, or 0 when none is open.
     */
    private int secondFilterId = 0;
    private GridView nearGridView;
    private SimpleAdapter simpleAdapter;
    private Button mDogBtn;
    private Button mCatBtn;
    /**
     * Pixel height of the visible scroll area, computed in initUi; scrollToY compares panel
     * bottoms against it.
     */
    private int height;
    private ScrollView scrollView;
    private ScaleAnimation startAnimationLeft;
    private ScaleAnimation endAnimationLeft;
    private ScaleAnimation startAnimationRight;
    private ScaleAnimation endAnimationRight;
    private ScaleAnimation singAnimationEnd;
    private ScaleAnimation signAnimationStart;
    private TextView food_layout;
    private Intent intent;
    private LocationClient mClient;

    /**
     * 1 for the btn_dog tab and 2 for btn_cat; it picks dogId or catId in onItemClick and is sent
     * as a string with each sub-category event.
     */
    private int curPage;
    private View mFoodLay;
    private View mShoppingLay;
    private View mHotelLay;
    private View mBeautyLay;
    private View mFiveLayout;
    /**
     * Event ids in grid order: dogId[p] is sent for item p of setUpDogGridView's 11 items and
     * catId for the 8 items of setUpCatGridView, so each array must keep the length and order of
     * its grid.
     */
    private int[] dogId = new int[]{800001, 800002, 800003, 800004, 800005, 800006, 800007, 800008, 800010, 800009, 800011};
    private int[] catId = new int[]{900001, 900007, 900002, 900003, 900004, 900005, 900006, 900011};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUi must run before anything touches mDogBtn, nearGridView or the panels.
        // initAnimotion must run before any row click, since showSecond reads the four scale
        // animations.
        setContentView(R.layout.activity_channel);
        initUi();
        initAnimotion();

        // A missing or empty extra falls back to the dog tab; any value other than "1" opens the
        // cat tab.
        String type = getIntent().getStringExtra("type");
        if (Util.isEmpty(type)) {
            type = "1";
        }

        if ("1".equals(type)) {
            curPage = 1;
            setUpDogGridView();
            // Both tabs fill their panels through setUpDogView; only the JSON string differs.
            setUpDogView(dogStr);
            mDogBtn.setBackgroundResource(R.drawable.btn_left_pressed);
            mCatBtn.setBackgroundResource(R.drawable.btn_right_normal);
            mDogBtn.setTextColor(getResources().getColor(R.color.white));
            mCatBtn.setTextColor(getResources().getColor(R.color.app_red));

        } else {
            curPage = 2;
            setUpCatGridView();
            setUpDogView(catStr);
            mDogBtn.setBackgroundResource(R.drawable.btn_left_normal);
            mCatBtn.setBackgroundResource(R.drawable.btn_right_pressed);
            mDogBtn.setTextColor(getResources().getColor(R.color.app_red));
            mCatBtn.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d(LOG_TAG, "onDestroy");
        // The client is stopped only if it was created and started; when mClient is null nothing
        // happens.
        if (null != mClient && mClient.isStarted()) {
            mClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initAnimotion() {
        // Each animation scales X from half to full width and Y from zero. A pivot at the top-left
        // corner (X 0.0) suits left panels and one at the top-right corner (X 1.0) suits right
        // panels, so a panel seems to grow out of its own column. The end versions run the same
        // scale in reverse.
        startAnimationLeft = new ScaleAnimation(0.5f, 1.0f, 0, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
        startAnimationLeft.setDuration(ANIMATION_TIME);
        endAnimationLeft = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
        endAnimationLeft.setDuration(ANIMATION_TIME);
        startAnimationRight = new ScaleAnimation(0.5f, 1.0f, 0, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
        startAnimationRight.setDuration(ANIMATION_TIME);
        endAnimationRight = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
        endAnimationRight.setDuration(ANIMATION_TIME);
    }

    private void initUi() {
        findViewById(R.id.btn_return).setOnClickListener(this);
        mFoodLay = findViewById(R.id.food_lay);
        mShoppingLay = findViewById(R.id.shopping_lay);
        mHotelLay = findViewById(R.id.hotel_lay);
        mBeautyLay = findViewById(R.id.beauty_lay);
        mFiveLayout = findViewById(R.id.five_layout);

        mDogBtn = (Button) findViewById(R.id.btn_dog);
        mCatBtn = (Button) findViewById(R.id.btn_cat);
        mDogBtn.setOnClickListener(this);
        mCatBtn.setOnClickListener(this);

        curPage = 1;

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        food_layout = (TextView) findViewById(R.id.r1l1_btn);
        food_layout.setOnClickListener(this);

        nearGridView = (GridView) findViewById(R.id.nearGridView);
        LogUtil.e("NearNavigationFragment", "nearGridView:" + getHeight(nearGridView));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Visible height is the screen height minus 55dp, minus 60dp, minus the status bar. For
        // example, 1920px at density 3 with a 72px status bar gives 1920 − 165 − 180 − 72 =
        // 1503px.
        height = dm.heightPixels - Util.dip2px(this, 55) - Util.dip2px(this, 60) - getStatusBarHeight();
        LinearLayout layout = (LinearLayout) findViewById(R.id.alllayout);

        // Registers this activity on every Button anywhere under alllayout, so those buttons reach
        // onClick without being looked up one by one.
        setListener(layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findViewById(R.id.service_line).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            findViewById(R.id.mall_line).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void setUpDogGridView() {
        // titles and images are parallel arrays; item p must line up with dogId[p] for onItemClick
        // to send the right event.
        String[] titles = {"洗护", "造型", "寄养", "体检", "绝育", "医疗", "摄影", "训练", "婚介", "洗牙", "殡葬"};
        int[] images = {R.drawable.xihu, R.drawable.zaoxing, R.drawable.jiyang, R.drawable.tijian, R.drawable.jueyu,
                R.drawable.yiliao, R.drawable.sheying, R.drawable.xunlian, R.drawable.hunjie, R.drawable.xiya, R.drawable.binzang};
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", images[i]);
            map.put("name", titles[i]);
            list.add(map);
        }
        // The keys "image" and "name" bind to R.id.image and R.id.name in each near_gridview cell.
        simpleAdapter = new SimpleAdapter(this, list, R.layout.near_gridview, new String[]{"image", "name"}, new int[]{R.id.image, R.id.name});
        nearGridView.setAdapter(simpleAdapter);
        nearGridView.setOnItemClickListener(this);
        // btnHeight is the 50dp row-button height in pixels and nearGridViewHeight is the grid's
        // natural height; scrollToY reads both. They are recomputed each time a tab's grid is
        // built.
        btnHeight = Util.dip2px(this, DEFAULT_HEIGHT);
        nearGridViewHeight = getHeight(nearGridView);
    }

    private void setUpCatGridView() {
        // Built the same way as setUpDogGridView but with 8 items, matched by position to catId.
        String[] titles = {"洗护", "造型", "寄养", "体检", "绝育", "医疗", "摄影", "殡葬"};
        int[] images = {R.drawable.xihu, R.drawable.zaoxing, R.drawable.jiyang, R.drawable.tijian, R.drawable.jueyu,
                R.drawable.yiliao, R.drawable.sheying, R.drawable.binzang};
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", images[i]);
            map.put("name", titles[i]);
            list.add(map);
        }
        simpleAdapter = new SimpleAdapter(this, list, R.layout.near_gridview, new String[]{"image", "name"}, new int[]{R.id.image, R.id.name});
        nearGridView.setAdapter(simpleAdapter);
        nearGridView.setOnItemClickListener(this);
        btnHeight = Util.dip2px(this, DEFAULT_HEIGHT);
        nearGridViewHeight = getHeight(nearGridView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dog: {
                // Nothing is rebuilt when the active tab is tapped again.
                if (curPage != 1) {
                    curPage = 1;
                    setUpDogGridView();
                    setUpDogView(dogStr);
                    mDogBtn.setBackgroundResource(R.drawable.btn_left_pressed);
                    mCatBtn.setBackgroundResource(R.drawable.btn_right_normal);
                    mDogBtn.setTextColor(getResources().getColor(R.color.white));
                    mCatBtn.setTextColor(getResources().getColor(R.color.app_red));
                }
            }
            break;
            case R.id.btn_cat: {
                if (curPage != 2) {
                    curPage = 2;
                    setUpCatGridView();
                    setUpDogView(catStr);
                    mDogBtn.setBackgroundResource(R.drawable.btn_left_normal);
                    mCatBtn.setBackgroundResource(R.drawable.btn_right_pressed);
                    mDogBtn.setTextColor(getResources().getColor(R.color.app_red));
                    mCatBtn.setTextColor(getResources().getColor(R.color.white));
                }
            }
            break;
            case R.id.r1l1_btn: {
                // position is the index into parentViewId and secondFilter for the tapped row
                // button.
                int position = 0;
                btnClick(v, R.id.r1l1_btn, position);
            }
            break;
            case R.id.r1l2_btn: {
                int position = 1;
                btnClick(v, R.id.r1l2_btn, position);
            }
            break;
            case R.id.r2l1_btn: {
                int position = 2;
                btnClick(v, R.id.r2l1_btn, position);
            }
            break;
            case R.id.r2l2_btn: {
                int position = 3;
                btnClick(v, R.id.r2l2_btn, position);
            }
            break;
            case R.id.r3l1_btn: {
                int position = 4;
                btnClick(v, R.id.r3l1_btn, position);
            }
            break;
            case R.id.r3l2_btn: {
                int position = 5;
                btnClick(v, R.id.r3l2_btn, position);
            }
            break;
            case R.id.r4l1_btn: {
                int position = 6;
                btnClick(v, R.id.r4l1_btn, position);
            }
            break;
            case R.id.r4l2_btn: {
                int position = 7;
                btnClick(v, R.id.r4l2_btn, position);
            }
            break;
            case R.id.r5l1_btn: {
                int position = 8;
                btnClick(v, R.id.r5l1_btn, position);
            }
            break;
            case R.id.r5l2_btn: {
                int position = 9;
                btnClick(v, R.id.r5l2_btn, position);
            }
            break;
            case R.id.btn1:
                // btn1–btn3 are the sub-category buttons inflated in setUpDogView; each one's tag
                // holds the JSON id string, which is sent with event 13 and the current tab.
                String id = (String) v.getTag();
                HandlerEventActivity.handlerEvent(this, 13, String.valueOf(curPage), id);
                break;
            case R.id.btn2:
                String id1 = (String) v.getTag();
                HandlerEventActivity.handlerEvent(this, 13, String.valueOf(curPage), id1);
                break;
            case R.id.btn3:
                String id2 = (String) v.getTag();
                HandlerEventActivity.handlerEvent(this, 13, String.valueOf(curPage), id2);
                break;
            default:
                break;
        }
        // Every click, whether handled above or not, is then passed on to BaseActivity.onClick.
        super.onClick(v);
    }

    private void btnClick(View v, int id, int position) {
        int width = v.getWidth();
        MaterialButton btnButton = (MaterialButton) v;
        btnButton.setAutoDo(false);
        // Sets the animation origin to the button's centre; for example, a 360×150 button starts
        // from (180, 75).
        btnButton.setPaintXY(width / 2, v.getHeight() / 2);
        btnButton.startMoveRoundAnimatorNew(ANIMATOR_TIME);
        btnButton.set.start();
        // The highlight changes before showSecond runs, so the button turns red even when its
        // panel is being closed.
        setTextColor(position);
        showSecond(id, position);
    }

    private void setTextColor(int position) {
        // Resets all ten row buttons to the normal colour. A position of −1 leaves them all
        // unhighlighted, as setUpDogView uses.
        for (int i = 0; i < parentViewId.length; i++) {
            ((MaterialButton) findViewById(parentViewId[i])).setTextColor(getResources().getColor(R.color.main_text_color));
        }

        if (position != -1) {
            ((MaterialButton) findViewById(parentViewId[position])).setTextColor(getResources().getColor(R.color.red_ff4400));
        }
    }

    private final String dogStr = "{\"data\":[{\"name\":\"狗粮\",\"value\":[{\"name\":\"离乳期犬粮\",\"eventid\":\"13\",\"id\":\"110005\"},{\"name\":\"幼犬粮\",\"eventid\":\"13\",\"id\":\"110001\"},{\"name\":\"成犬粮\",\"eventid\":\"13\",\"id\":\"110002\"},{\"name\":\"老犬粮\",\"eventid\":\"13\",\"id\":\"110003\"},{\"name\":\"全犬粮\",\"eventid\":\"13\",\"id\":\"110004\"}]},{\"name\":\"服饰窝垫\",\"value\":[{\"name\":\"宠物服装\",\"eventid\":\"13\",\"id\":\"120001\"},{\"name\":\"犬窝／犬笼\",\"eventid\":\"13\",\"id\":\"120002\"},{\"name\":\"毛毯／垫子／凉席\",\"eventid\":\"13\",\"id\":\"120003\"},{\"name\":\"鞋子／袜子／帽子\",\"eventid\":\"13\",\"id\":\"120004\"}]},{\"name\":\"狗罐头\",\"value\":[{\"name\":\"成犬\",\"eventid\":\"13\",\"id\":\"100005\"},{\"name\":\"幼犬\",\"eventid\":\"13\",\"id\":\"100006\"}]},{\"name\":\"零食\",\"value\":[{\"name\":\"肉质零食\",\"eventid\":\"13\",\"id\":\"130003\"},{\"name\":\"咬骨咬胶\",\"eventid\":\"13\",\"id\":\"130004\"},{\"name\":\"奶质零食\",\"eventid\":\"13\",\"id\":\"130005\"},{\"name\":\"饼干素食\",\"eventid\":\"13\",\"id\":\"130006\"}]},{\"name\":\"保健用品\",\"value\":[{\"name\":\"美毛护肤\",\"eventid\":\"13\",\"id\":\"140004\"},{\"name\":\"补钙强骨\",\"eventid\":\"13\",\"id\":\"140005\"},{\"name\":\"微量矿物\",\"eventid\":\"13\",\"id\":\"140006\"},{\"name\":\"调理肠胃\",\"eventid\":\"13\",\"id\":\"140007\"},{\"name\":\"综合营养\",\"eventid\":\"13\",\"id\":\"140008\"}]},{\"name\":\"医疗用品\",\"value\":[{\"name\":\"体内驱虫\",\"eventid\":\"13\",\"id\":\"150005\"},{\"name\":\"体外驱虫\",\"eventid\":\"13\",\"id\":\"150006\"},{\"name\":\"口腔修护\",\"eventid\":\"13\",\"id\":\"115007\"},{\"name\":\"眼部护理\",\"eventid\":\"13\",\"id\":\"115008\"},{\"name\":\"耳道清洁\",\"eventid\":\"13\",\"id\":\"115009\"},{\"name\":\"体内病菌感染\",\"eventid\":\"13\",\"id\":\"115010\"},{\"name\":\"皮肤问题\",\"eventid\":\"13\",\"id\":\"115011\"},{\"name\":\"试纸及清洁其他\",\"eventid\":\"13\",\"id\":\"115012\"}]},{\"name\":\"浴液香波\",\"value\":[{\"name\":\"幼犬专用\",\"eventid\":\"13\",\"id\":\"160000\"},{\"name\":\"药用香波\",\"eventid\":\"13\",\"id\":\"160001\"},{\"name\":\"美毛去味\",\"eventid\":\"13\",\"id\":\"160002\"},{\"name\":\"特色毛发\",\"eventid\":\"13\",\"id\":\"160003\"},{\"name\":\"干洗粉\",\"eventid\":\"13\",\"id\":\"160004\"},{\"name\":\"护毛素／护掌\",\"eventid\":\"13\",\"id\":\"160005\"},{\"name\":\"稀释瓶\",\"eventid\":\"13\",\"id\":\"160006\"},{\"name\":\"洗手液\",\"eventid\":\"13\",\"id\":\"160007\"},{\"name\":\"染色剂系列\",\"eventid\":\"13\",\"id\":\"160008\"}]},{\"name\":\"日常用品\",\"value\":[{\"name\":\"器具系列\",\"eventid\":\"13\",\"id\":\"170001\"},{\"name\":\"牵引系列\",\"eventid\":\"13\",\"id\":\"170002\"},{\"name\":\"出行装备\",\"eventid\":\"13\",\"id\":\"170003\"},{\"name\":\"排便用品\",\"eventid\":\"13\",\"id\":\"170004\"},{\"name\":\"环境清洁\",\"eventid\":\"13\",\"id\":\"170005\"}]},{\"name\":\"美容器材\",\"value\":[{\"name\":\"吊牌挂件\",\"eventid\":\"13\",\"id\":\"180000\"},{\"name\":\"毛巾系列\",\"eventid\":\"13\",\"id\":\"180001\"},{\"name\":\"梳子／刷子系列\",\"eventid\":\"13\",\"id\":\"180002\"},{\"name\":\"修剪系列\",\"eventid\":\"13\",\"id\":\"180003\"},{\"name\":\"吹风机／吹水机\",\"eventid\":\"13\",\"id\":\"180004\"},{\"name\":\"围裙\",\"eventid\":\"13\",\"id\":\"180005\"},{\"name\":\"画笔工具\",\"eventid\":\"13\",\"id\":\"180006\"}]},{\"name\":\"玩具\",\"value\":[{\"name\":\"休闲玩具\",\"eventid\":\"13\",\"id\":\"190001\"},{\"name\":\"训导益智\",\"eventid\":\"13\",\"id\":\"190002\"}]}]}";
    private final String catStr = "{\"data\":[{\"name\":\"干粮\",\"value\":[{\"name\":\"成猫粮\",\"eventid\":\"13\",\"id\":\"500002\"},{\"name\":\"幼猫粮\",\"eventid\":\"13\",\"id\":\"500003\"},{\"name\":\"全猫粮\",\"eventid\":\"13\",\"id\":\"500004\"},{\"name\":\"老猫粮\",\"eventid\":\"13\",\"id\":\"500005\"}]},{\"name\":\"湿粮\",\"value\":[{\"name\":\"成猫湿粮\",\"eventid\":\"13\",\"id\":\"600001\"},{\"name\":\"幼猫湿粮\",\"eventid\":\"13\",\"id\":\"600002\"},{\"name\":\"全猫湿粮\",\"eventid\":\"13\",\"id\":\"600003\"}]},{\"name\":\"零食\",\"value\":[{\"name\":\"肉质零食\",\"eventid\":\"13\",\"id\":\"700002\"},{\"name\":\"猫条／猫草\",\"eventid\":\"13\",\"id\":\"700003\"},{\"name\":\"果冻\",\"eventid\":\"13\",\"id\":\"700004\"},{\"name\":\"猫咪洁牙零食\",\"eventid\":\"13\",\"id\":\"700005\"},{\"name\":\"其他零食\",\"eventid\":\"13\",\"id\":\"700006\"}]},{\"name\":\"香波\",\"value\":[{\"name\":\"药用杀虫\",\"eventid\":\"13\",\"id\":\"920700\"},{\"name\":\"幼猫专用／干洗粉\",\"eventid\":\"13\",\"id\":\"927001\"},{\"name\":\"护毛素\",\"eventid\":\"13\",\"id\":\"920002\"},{\"name\":\"亮毛护毛\",\"eventid\":\"13\",\"id\":\"920003\"}]},{\"name\":\"保健用品\",\"value\":[{\"name\":\"美毛护肤\",\"eventid\":\"13\",\"id\":\"907001\"},{\"name\":\"补钙强骨\",\"eventid\":\"13\",\"id\":\"907002\"},{\"name\":\"微量矿物\",\"eventid\":\"13\",\"id\":\"907003\"},{\"name\":\"调理肠胃\",\"eventid\":\"13\",\"id\":\"907004\"},{\"name\":\"综合营养\",\"eventid\":\"13\",\"id\":\"907005\"},{\"name\":\"速效化毛\",\"eventid\":\"13\",\"id\":\"907006\"}]},{\"name\":\"医疗药品\",\"value\":[{\"name\":\"体内驱虫\",\"eventid\":\"13\",\"id\":\"810001\"},{\"name\":\"体外驱虫\",\"eventid\":\"13\",\"id\":\"801002\"},{\"name\":\"口腔修护\",\"eventid\":\"13\",\"id\":\"801003\"},{\"name\":\"眼部护理\",\"eventid\":\"13\",\"id\":\"870004\"},{\"name\":\"耳道清洁\",\"eventid\":\"13\",\"id\":\"807005\"},{\"name\":\"体内病菌感染\",\"eventid\":\"13\",\"id\":\"807006\"},{\"name\":\"皮肤问题\",\"eventid\":\"13\",\"id\":\"807007\"}]},{\"name\":\"服饰\",\"value\":[{\"name\":\"猫窝\",\"eventid\":\"13\",\"id\":\"950000\"},{\"name\":\"毛毯／垫子\",\"eventid\":\"13\",\"id\":\"950001\"},{\"name\":\"变身帽\",\"eventid\":\"13\",\"id\":\"950002\"}]},{\"name\":\"日常用品\",\"value\":[{\"name\":\"器具系列\",\"eventid\":\"13\",\"id\":\"930000\"},{\"name\":\"环境清洁\",\"eventid\":\"13\",\"id\":\"930001\"},{\"name\":\"出行装备\",\"eventid\":\"13\",\"id\":\"930002\"},{\"name\":\"排便用品\",\"eventid\":\"13\",\"id\":\"930003\"},{\"name\":\"猫砂系列\",\"eventid\":\"13\",\"id\":\"930004\"}]},{\"name\":\"美容器材\",\"value\":[{\"name\":\"吊牌挂件\",\"eventid\":\"13\",\"id\":\"1200001\"},{\"name\":\"毛巾系列\",\"eventid\":\"13\",\"id\":\"1200002\"},{\"name\":\"梳子／刷子系列\",\"eventid\":\"13\",\"id\":\"1200003\"},{\"name\":\"修剪系列\",\"eventid\":\"13\",\"id\":\"1200004\"},{\"name\":\"吹风机／吹水机\",\"eventid\":\"13\",\"id\":\"1200005\"},{\"name\":\"围裙\",\"eventid\":\"13\",\"id\":\"1200006\"},{\"name\":\"画笔工具\",\"eventid\":\"13\",\"id\":\"1200007\"}]},{\"name\":\"玩具\",\"value\":[{\"name\":\"休闲玩具\",\"eventid\":\"13\",\"id\":\"940000\"},{\"name\":\"猫爬架／猫抓板\",\"eventid\":\"13\",\"id\":\"940001\"}]}]}";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (parent.equals(nearGridView)) {
                if (curPage == 1) {
                    // An index past the end of dogId or catId throws, and the exception is only
                    // logged as a warning.
                    HandlerEventActivity.handlerEvent(this, 14, String.valueOf(dogId[position]));
                } else {
                    HandlerEventActivity.handlerEvent(this, 14, String.valueOf(catId[position]));
                }
            }
        } catch (Exception e) {
            LogUtil.w(LOG_TAG, e.toString());

        }
    }

    private int btnHeight;
    private int nearGridViewHeight;
    private int scrollViewHight;

    private void showSecond(int id, int i) {
        try {
            LogUtil.e("NearNavigationFragment", "滚动的距离：" + scrollView.getScrollY());
            // The scroll offset at the moment of the tap is kept for scrollToY's visibility test.
            scrollViewHight = scrollView.getScrollY();
            // Tapping the row button of a panel that is already shown closes that panel.
            if (findViewById(secondFilter[i]).isShown()) {
                // Panels at even indexes are on the left and collapse towards the top-left corner;
                // odd ones collapse towards the top-right.
                if (i == 0 || i == 2 || i == 4 || i == 6 || i == 8) {
                    singAnimationEnd = endAnimationLeft;
                } else {
                    singAnimationEnd = endAnimationRight;

                }
                int filterId = secondFilter[i];
                // Cleared first, so the state already reads "none open" while the close animation
                // runs.
                secondFilterId = 0;
                // This constructor leaves sameRowFlag false, so the listener also shrinks the
                // whole row back to zero height.
                AnimationLisener myAnimation = new AnimationLisener(filterId, i);
                findViewById(filterId).startAnimation(singAnimationEnd);
                // The listener is attached after startAnimation; the animation's start callback
                // arrives on the view's next draw, after this method returns.
                singAnimationEnd.setAnimationListener(myAnimation);
            } else {

                // True when the panel being opened shares a row with the panel being closed; in
                // that case the row keeps its height and only the panels swap.
                boolean sameRowFlag = false;
                // 如果二级是展开的，先收起
                if (secondFilterId != 0) {
                    // 如果二级是同一层的，第一级不隐藏了
                    if (animationSign >= 0) {
                        if (i == animationSign) {
                            sameRowFlag = true;
                        } else {
                            // Pairs are (0,1), (2,3) … (8,9). For example, i = 2 with
                            // animationSign = 3, or i = 3 with animationSign = 2, counts as the
                            // same row.
                            if (i % 2 == 0 && i + 1 == animationSign) {
                                sameRowFlag = true;
                            }
                            if (i % 2 != 0 && i - 1 == animationSign) {
                                sameRowFlag = true;
                            }
                        }
                    }

                    // The parity of the old panel's index, not the new one, chooses the collapse
                    // direction.
                    if (animationSign == 0 || animationSign == 2 || animationSign == 4 || animationSign == 6 || animationSign == 8) {
                        singAnimationEnd = endAnimationLeft;
                    } else {
                        singAnimationEnd = endAnimationRight;
                    }

                    int filterId = secondFilterId;
                    secondFilterId = 0;
                    // Passing sameRowFlag stops the listener from collapsing a row that the new
                    // panel is about to reuse.
                    AnimationLisener myAnimation = new AnimationLisener(filterId, sameRowFlag);
                    findViewById(filterId).startAnimation(singAnimationEnd);
                    singAnimationEnd.setAnimationListener(myAnimation);

                }

                if (!findViewById(secondFilter[i]).isShown()) {

                    // Skipped in a same-row swap, because both panels of a pair carry the same tag
                    // and the row is already that tall.
                    if (!sameRowFlag) {
                        // The tag is the row count set by setUpDogView, so the row grows from 0 to
                        // count × 53dp; for example, 2 rows of buttons give 106dp. Mode 0 keeps
                        // the row visible at the end.
                        int type = (int) findViewById(secondFilter[i]).getTag();
                        execPropertAnimation(getSelectRowView(secondFilter[i]), 0, Util.dip2px(this, type * 53), 0);
                    }

                    findViewById(secondFilter[i]).setVisibility(View.VISIBLE);
                    // level is the 1-based row of the panel (index / 2 + 1); scrollToY uses it to
                    // count the row buttons above the panel, including its own row.
                    int level = 0;
                    if (i == 0 || i == 1) {
                        level = 1;
                    } else if (i == 2 || i == 3) {
                        level = 2;
                    } else if (i == 4 || i == 5) {
                        level = 3;
                    } else if (i == 6 || i == 7) {
                        level = 4;
                    } else {
                        level = 5;
                    }

                    if (i == 0 || i == 2 || i == 4 || i == 6 || i == 8) {
                        signAnimationStart = startAnimationLeft;
                    } else {
                        signAnimationStart = startAnimationRight;
                    }
                    findViewById(secondFilter[i]).startAnimation(signAnimationStart);

                    // Recorded only after opening, so the next tap can find and close this panel.
                    animationSign = i;
                    secondFilterId = secondFilter[i];
                    scrollToY(findViewById(secondFilter[i]), level);
                }

            }
        } catch (Exception e) {
            LogUtil.e("NearNavigationFragment", "NearNavigationFragment", e);
        }
    }

    /**
     * Hides a panel when its scale-out animation begins. showSecond uses the (filterId, pos) form
     * when closing the tapped panel and the (filterId, sameRowFlag) form when another panel
     * replaces it.
     */
    private class AnimationLisener implements Animation.AnimationListener {

        private int filterId = 0;
        private int position;
        private boolean sameRowFlag;

        public AnimationLisener(int filterId, int pos) {
            this.filterId = filterId;
            this.position = pos;
        }

        public AnimationLisener(int filterId, boolean sameRowFlag) {
            this.filterId = filterId;
            this.sameRowFlag = sameRowFlag;

        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Shrinks the row from tag × 53dp to 0 with mode 1, which hides the row when done;
            // this is skipped when the row stays open for a same-row panel.
            if (!sameRowFlag) {
                int type = (int) findViewById(filterId).getTag();
                execPropertAnimation(getSelectRowView(filterId), Util.dip2px(ChannelActivity.this, type * 53), 0, 1);
            }
            // The panel is set GONE at the start of its scale-out animation, not at its end.
            findViewById(filterId).setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Posts to a Handler created on the calling thread, so the measurement runs after the current
     * click has been handled and the panel has been made visible.
     */
    public void scrollToY(final View layout, final int level) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null == layout) {
                    return;
                }
                // all is the panel's bottom within the scroll content: grid height + 153dp + level
                // × btnHeight + panel height. For example, a 600px grid, 153dp = 459px, level 2 ×
                // 150px = 300px and a 318px panel give 1677px; with height 1503 the offset is 174.
                int imgHeights = btnHeight * level;
                int senHeight = getHeight(layout);
                int px = Util.dip2px(ChannelActivity.this, 153);
                int all = nearGridViewHeight + px + imgHeights + senHeight;
                int offest = all - ChannelActivity.this.height;
                LogUtil.e("NearNavigationFragment", "offest" + offest + "all：" + all + ",height：" + height + ",scrollViewHight：" + scrollViewHight);
                // A negative offset means the panel fits on the first screen, so the scroll
                // position is clamped at the top.
                if (offest < 0) {
                    offest = 0;
                }
                // Scrolls only when the panel's bottom lies below the visible bottom (height +
                // scroll offset at tap time). With scrollViewHight 0 and all 1677 > 1503, the view
                // scrolls to 174. Because offset then exceeds the recorded scroll offset, this
                // only ever scrolls down.
                if (all > height + scrollViewHight) {
                    scrollView.scrollTo(0, offest);
                }

            }
        });
    }

    public static int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension. If the platform lacks it,
        // getIdentifier returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height",
                "dimen", "android");
        return Resources.getSystem().getDimensionPixelSize(resourceId);
    }

    private int getHeight(View view) {
        // UNSPECIFIED in both directions measures the view's natural height with no parent limit.
        // The call replaces the view's measured size until its next layout pass.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }

    private void setListener(ViewGroup viewGroup) {
        // Recurses into every nested ViewGroup, so Buttons at any depth get this activity as their
        // listener; other leaf views are left alone.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) view;
                setListener(vp);
            } else if (view instanceof Button) {
                LogUtil.i("msg", "id:" + view.getId());
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Maps a panel id to the row view that is resized around it. Both panels of a row map to the
     * same view, and any other id gives null.
     */
    private View getSelectRowView(int id) {
        View target = null;
        switch (id) {
            case R.id.r1l1:
            case R.id.r1l2:
                target = mFoodLay;
                break;
            case R.id.r2l1:
            case R.id.r2l2:
                target = mShoppingLay;
                break;
            case R.id.r3l1:
            case R.id.r3l2:
                target = mHotelLay;
                break;
            case R.id.r4l1:
            case R.id.r4l2:
                target = mBeautyLay;
                break;
            case R.id.r5l1:
            case R.id.r5l2:
                target = mFiveLayout;
                break;

            default:
                break;
        }
        return target;
    }

    private void execPropertAnimation(final View target, int fromHeight, int endHeight, final int mode) {
        // The row is made visible first, so a collapsing (mode 1) animation is seen before the row
        // is hidden.
        target.setVisibility(View.VISIBLE);
        ViewWrapper wrapper = new ViewWrapper(target);
        Keyframe kf0 = Keyframe.ofInt(0, fromHeight);
        Keyframe kf1 = Keyframe.ofInt(1, endHeight);

        // Animates ViewWrapper's "height" property, i.e. the target's layout height in pixels,
        // over 300ms; for example, 0 → 318 when opening a row and 318 → 0 when closing it.
        PropertyValuesHolder pvhHeight = PropertyValuesHolder.ofKeyframe("height", kf0, kf1);
        final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(wrapper, pvhHeight);
        objectAnimator.setDuration(300);

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Mode 0 keeps the row shown and mode 1 hides it at the end; any other mode leaves
                // visibility as it is.
                if (mode == 0) {
                    target.setVisibility(View.VISIBLE);
                } else if (mode == 1) {
                    target.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        objectAnimator.start();
    }

    // Exposes the layout height as an animatable "height" property
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public int getHeight() {
            // Returns the layout-params height, which is a negative constant such as WRAP_CONTENT
            // when the height is not set in pixels.
            return mTarget.getLayoutParams().height;
        }

        public void setHeight(int height) {
            // Writes the height straight into the layout params; requestLayout is needed for each
            // frame's new height to be laid out.
            mTarget.getLayoutParams().height = height;
            mTarget.requestLayout();
        }
    }

    /**
     * Rebuilds all panels from the JSON. Each element of "data" is one group, with a "name" shown
     * on the matching row button and a "value" array of items carrying "name" and "id". Group i
     * fills secondFilter[i], so the data must have no more than ten groups.
     */
    private void setUpDogView(String str) {
        int[] btnArray = new int[]{R.id.btn1, R.id.btn2, R.id.btn3};
        // The panels are about to be emptied and hidden, so no panel may stay marked as open.
        secondFilterId = 0;
        try {
            setTextColor(-1);
            LayoutInflater inflater = LayoutInflater.from(this);
            JSONObject object = new JSONObject(str);
            JSONArray array = object.optJSONArray("data");
            int lastRow = 0;
            for (int i = 0; i < array.length(); i++) {
                LinearLayout container = (LinearLayout) findViewById(secondFilter[i]);
                container.removeAllViews();
                // Every row view and panel starts hidden after a rebuild.
                getSelectRowView(secondFilter[i]).setVisibility(View.GONE);
                container.setVisibility(View.GONE);

                JSONObject itemObject = array.optJSONObject(i);
                JSONArray itemArray = itemObject.optJSONArray("value");

                ((MaterialButton) findViewById(parentViewId[i])).setText(itemObject.optString("name"));

                // Items are laid out in rows of three: ceil(5 / 3) = 2 rows for five items and
                // ceil(9 / 3) = 3 for nine.
                int row = (int) Math.ceil(itemArray.length() / 3f);
                for (int j = 0; j < row; j++) {
                    View rowView = inflater.inflate(R.layout.channel_item, null);

                    for (int k = 0; k < 3; k++) {
                        int position = j * 3 + k;
                        // The last row may be short; its remaining buttons keep what the
                        // channel_item layout gives them and get no tag or listener.
                        if (position >= itemArray.length()) {
                            break;
                        }
                        Button btn = (Button) rowView.findViewById(btnArray[k]);

                        JSONObject tempObj = itemArray.optJSONObject(position);
                        btn.setText(tempObj.optString("name"));
                        // The item id travels as the button's tag and is read back in onClick.
                        btn.setTag(tempObj.optString("id"));
                        btn.setOnClickListener(this);
                    }
                    // Each row gets the width returned by Util.getWidth and the height of its
                    // content.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.getWidth(ChannelActivity.this), ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowView.setLayoutParams(lp);
                    container.addView(rowView);
                }
                // Both panels of a row get the larger row count of the pair, so the row height
                // fits either panel and a same-row swap needs no resize. For example, counts 2
                // then 3 set both tags to 3; counts 3 then 2 leave the left at 3 and give the
                // right 3 (lastRow).
                if ((i + 1) % 2 == 0) {
                    if (row > lastRow) {
                        container.setTag(row);
                        ((LinearLayout) findViewById(secondFilter[i - 1])).setTag(row);
                    } else {
                        container.setTag(lastRow);
                    }
                } else {
                    container.setTag(row);
                }
                // lastRow carries the left panel's row count to its right partner on the next
                // pass.
                lastRow = row;
            }
        } catch (Exception e) {
        }

    }

}
