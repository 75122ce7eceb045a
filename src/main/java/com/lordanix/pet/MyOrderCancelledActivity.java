/*
 * Same two-tab order pager as MyOrderAllActivity, but both fragments get cancel status 1, and the
 * cancelled_order view, which opens this screen from MyOrderAllActivity, is hidden here. The
 * starting tab comes from the typeTab extra. onCreate builds the fragments, binds the buttons,
 * then creates the pager, because the adapter and the highlight code read the fields those earlier
 * steps fill.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lordanix.pet.fragment.MyOrderPetBaseFragment;
import com.lordanix.pet.fragment.MyOrderPetServiceFragment;
import com.lordanix.pet.fragment.MyOrderPetShopFragment;

import java.util.ArrayList;

public class MyOrderCancelledActivity extends MyOrderBaseActivity {

    // 下方控件
    private TextView mServiceBtn, mShopBtn;

    private ViewPager mViewPager;

    private MyOrderPetServiceFragment myOrderServiceFragment;

    private MyOrderPetShopFragment myOrderShopFragment;

    private ArrayList<MyOrderPetBaseFragment> mFragmentsList = new ArrayList<MyOrderPetBaseFragment>();

    /**
     * 0 opens the service tab and 1 the shop tab. Any other value leaves the first page showing
     * with no button highlighted.
     */
    private int typeTab = 0;//默认第一个fragment

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initFragments();
        initView();
        initViewPager();
    }

    private void initView() {
        // 下方button
        mServiceBtn = (TextView) findViewById(R.id.btn_ser);
        mShopBtn = (TextView) findViewById(R.id.btn_shop);

        mServiceBtn.setOnClickListener(this);
        mShopBtn.setOnClickListener(this);
        // GONE also drops its space from the layout, and no click listener is attached to it here.
        findViewById(R.id.cancelled_order).setVisibility(View.GONE);
    }

    private void initViewPager() {
    	// MyOrderAllActivity starts this screen without a typeTab extra, so the default 0 opens
    	// the service tab.
    	typeTab = getIntent().getIntExtra("typeTab",0);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // getItem hands back the two stored fragments, and getCount follows the list size, which
        // is 2 after initFragments.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragmentsList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentsList.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

        });
        // changeSelectBtn reads the button fields, so initView must have run before this point.
        if(typeTab == 0){
            mViewPager.setCurrentItem(0);
            changeSelectBtn(R.id.btn_ser);
        }else if(typeTab == 1){
        	changeSelectBtn(R.id.btn_shop);
            mViewPager.setCurrentItem(1);
        }
    }

    private void initFragments() {

        if (mFragmentsList == null) {
            mFragmentsList = new ArrayList<MyOrderPetBaseFragment>();
        }

        // 服务
        myOrderServiceFragment = new MyOrderPetServiceFragment();
        // Cancel status 1 is what separates this screen's fragments from those in
        // MyOrderAllActivity, which use 0.
        myOrderServiceFragment.setCancelStatus(1);
        // 商家
        myOrderShopFragment = new MyOrderPetShopFragment();
        myOrderShopFragment.setCancelStatus(1);

        // Same page order as MyOrderAllActivity, service at 0 and shop at 1. The tab buttons
        // select pages by these indexes.
        mFragmentsList.add(myOrderServiceFragment);
        mFragmentsList.add(myOrderShopFragment);
    }

    /**
     * 高亮显示选中的按钮
     */
    private void changeSelectBtn(int resId) {
        // The selected tab gets pet_order_btn_bg text and the other gets reply_text_color; any
        // other id changes nothing.
        switch (resId) {
            case R.id.btn_ser:
                mServiceBtn.setTextColor(getResources().getColor(R.color.pet_order_btn_bg));
                mShopBtn.setTextColor(getResources().getColor(R.color.reply_text_color));
                break;

            case R.id.btn_shop:
            	 mServiceBtn.setTextColor(getResources().getColor(R.color.reply_text_color));
                 mShopBtn.setTextColor(getResources().getColor(R.color.pet_order_btn_bg));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ser:
                changeSelectBtn(R.id.btn_ser);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.btn_shop:
                changeSelectBtn(R.id.btn_shop);
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
        // Superclass handling runs after the tab switch for every click.
        super.onClick(v);
    }

}
