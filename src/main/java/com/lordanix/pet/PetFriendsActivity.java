/*
 * Shows a two-page screen of friend lists: the attention list and the fans list, in a ViewPager
 * with a two-part toggle above it. onCreate must run initView first, because it reads the "type"
 * extra that initPager uses to pick the starting page, and initFragment must fill the fragment
 * list before the adapter reads it. Taps on either toggle part call changeSelectBtn to restyle the
 * pair and move the pager. setCount lets other code show or hide the unread-count badge, styled to
 * match the current page.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordanix.pet.fragment.FansListFragment;
import com.lordanix.pet.fragment.MyAttentionListFragment;
import com.lordanix.pet.fragment.PetFriendBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠友列表专用界面
 * @ClassName: PetFriendsActivity
 *
 */
public class PetFriendsActivity extends BaseActivity implements View.OnClickListener{
    private static final String LOG_TAG = PetFriendsActivity.class.getSimpleName();
	private Button attentionBtn;
	private RelativeLayout fansBtn;
	private TextView countLbl;	//用于展示未读信息数
	/**
	 * Order matters: index 0 is the attention fragment and index 1 is the fans fragment, matching
	 * the setCurrentItem indices used throughout.
	 */
	private List<PetFriendBaseFragment> fragments = new ArrayList<PetFriendBaseFragment>();
	private ViewPager mPager;
	private MyAttentionListFragment attentionFragment;
	private FansListFragment fansFragment;
	private TextView fansLbl;
	/**
	 * Set from the intent in initView; any non-zero value opens the fans page.
	 */
	private int type = 0;  // 0— 跳转到关注好友, 1--跳转到粉丝列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pet_friend);
		initView();
		initFragment();
		initPager();
		showInfoProgressDialog();

	}
    @SuppressWarnings("deprecation")
    private void initPager() {
         mPager = (ViewPager)findViewById(R.id.viewPager);
         // The adapter hands back the instances built in initFragment, so the page count is always
         // the two fragments added there.
         mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()){
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
            @Override
            public int getCount() {
                // 每次都只加载2页
                return fragments.size();
            }
            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }
        });

         // Keeps the toggle and the pager consistent at start-up. For example, type 1 highlights
         // fans and shows page 1.
         if (type == 0){
        	 changeSelectBtn(R.id.btn_attention);
        	 mPager.setCurrentItem(0);
         }else{
        	 changeSelectBtn(R.id.btn_fans);
        	 mPager.setCurrentItem(1);
         }

     }
    private void initFragment(){
        if(fragments == null){
            fragments = new ArrayList<PetFriendBaseFragment>();
        }
        attentionFragment = new MyAttentionListFragment();
        fansFragment = new FansListFragment();
        fragments.add(attentionFragment);
        fragments.add(fansFragment);
    }
	private void initView(){
		attentionBtn = (Button)findViewById(R.id.btn_attention);
		fansBtn = (RelativeLayout)findViewById(R.id.btn_fans);
		mPager = (ViewPager)findViewById(R.id.viewPager);
		attentionBtn.setOnClickListener(this);
		fansBtn.setOnClickListener(this);
		fansLbl = (TextView) findViewById(R.id.fans_lbl);
		fansLbl.setOnClickListener(this);
		countLbl = (TextView)findViewById(R.id.meg_num);
		findViewById(R.id.btn_return).setOnClickListener(this);
		findViewById(R.id.addfriend_ll).setOnClickListener(this);
		type = getIntent().getIntExtra("type", 0); // 默认从0开始

	}

	/**
	 * Highlights one side by giving it white text and a pressed background, and gives the other
	 * side red text and a normal background. The fans text lives in fansLbl because fansBtn is a
	 * RelativeLayout. Any other id leaves both unchanged.
	 */
	private void changeSelectBtn(int id){
		switch (id) {
		case R.id.btn_attention:
			attentionBtn
					.setTextColor(getResources().getColor(R.color.white));
			fansLbl.setTextColor(getResources().getColor(
					R.color.red_ff4400));
			attentionBtn
					.setBackgroundResource(R.drawable.btn_left_pressed);
			fansBtn
					.setBackgroundResource(R.drawable.btn_right_normal);
			break;

		case R.id.btn_fans:
			attentionBtn.setTextColor(getResources().getColor(
					R.color.red_ff4400));
			fansLbl.setTextColor(getResources()
					.getColor(R.color.white));
			attentionBtn
					.setBackgroundResource(R.drawable.btn_left_normal);
			fansBtn
					.setBackgroundResource(R.drawable.btn_right_pressed);
			break;

		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			this.finish();
			break;
		case R.id.btn_attention:
			changeSelectBtn(R.id.btn_attention);
			mPager.setCurrentItem(0);
			break;
        // The label has its own listener, so a tap on it has the same effect as a tap on the
        // surrounding fans layout.
        case R.id.fans_lbl:
		case R.id.btn_fans:
			changeSelectBtn(R.id.btn_fans);
			mPager.setCurrentItem(1);
			break;
        case R.id.addfriend_ll:
            Intent intent = new Intent(this,FindFriendsActivity.class);
            startActivity(intent);
            break;


		default:
			break;
		}

	}
	/**
	 * The exact string "0" hides the badge. Any other value, including an empty string, is shown
	 * as-is. The colors are chosen from the page current at call time and are not updated by later
	 * page switches.
	 */
	public void setCount(String count) {
	    if ("0".equals(count)) {
	        countLbl.setVisibility(View.GONE);
        } else {
            if (mPager.getCurrentItem() == 0) {
                countLbl.setBackgroundResource(R.drawable.alert_icon_bg);
                countLbl.setTextColor(getResources().getColor(R.color.white));
            } else {
                countLbl.setBackgroundResource(R.drawable.circle_white_bg);
                countLbl.setTextColor(getResources().getColor(R.color.red_ff4400));
            }
            countLbl.setVisibility(View.VISIBLE);
            countLbl.setText(count);
        }
	}
}
