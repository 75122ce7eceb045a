/*
 * Two-page order screen: a ViewPager holds a service fragment at index 0 and a shop fragment at
 * index 1, switched by two buttons that also swap their text colours and backgrounds. onCreate
 * builds the fragments before the pager adapter reads mFragmentsList, and binds the buttons before
 * any click can arrive. Button clicks set the highlight and page, then forward to the superclass.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.lordanix.pet.fragment.MyOrderChannelBaseFragment;
import com.lordanix.pet.fragment.MyOrderChannelServiceFragment;
import com.lordanix.pet.fragment.MyOrderChannelShopFragment;

import java.util.ArrayList;

public class MyOrderActivity extends MyOrderBaseActivity {

    // 下方控件
    private Button mServiceBtn, mShopBtn;

    private ViewPager mViewPager;


    private MyOrderChannelServiceFragment myOrderServiceFragment;

    private MyOrderChannelShopFragment myOrderShopFragment;


    /**
     * Page source for the pager adapter; its index order fixes which button shows which page.
     */
    private ArrayList<MyOrderChannelBaseFragment> mFragmentsList = new ArrayList<MyOrderChannelBaseFragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Fragments come first because the adapter set in initViewPager reads this list for its
        // count and items.
        initFragments();
        initView();
        initViewPager();
    }


    private void initView() {
        // 下方button
        mServiceBtn = (Button) findViewById(R.id.btn_ser);
        mShopBtn = (Button) findViewById(R.id.btn_shop);
        
        mServiceBtn.setOnClickListener(this);
        mShopBtn.setOnClickListener(this);
    }


    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // getItem returns the stored instances instead of creating new ones, so the pager reuses
        // the two fragments built in initFragments.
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
                // Delegating keeps the default position answer, under which existing pages are not
                // recreated on notifyDataSetChanged.
                return super.getItemPosition(object);
            }

        });
        mViewPager.setCurrentItem(0);
    }

    private void initFragments() {

        if (mFragmentsList == null) {
            mFragmentsList = new ArrayList<MyOrderChannelBaseFragment>();
        }

        // 服务
        myOrderServiceFragment = new MyOrderChannelServiceFragment();
        // 商家
        myOrderShopFragment = new MyOrderChannelShopFragment();

        // Service is added at index 0 and shop at index 1, matching setCurrentItem(0) and
        // setCurrentItem(1) in onClick.
        mFragmentsList.add(myOrderServiceFragment);
        mFragmentsList.add(myOrderShopFragment);
    }

    /**
     * 高亮显示选中的按钮
     */
    private void changeSelectBtn(int resId) {
        // The selected button gets white text and the pressed drawable for its side, and the other
        // gets app_green text and its normal drawable; any other id changes nothing.
        switch (resId) {
            case R.id.btn_ser:
                mServiceBtn.setTextColor(getResources().getColor(R.color.white));
                mShopBtn.setTextColor(getResources().getColor(R.color.app_green));

                mServiceBtn.setBackgroundResource(R.drawable.btn_left_pressed);
                mShopBtn.setBackgroundResource(R.drawable.btn_right_normal);
                break;

            case R.id.btn_shop:
                mServiceBtn.setTextColor(getResources().getColor(R.color.app_green));
                mShopBtn.setTextColor(getResources().getColor(R.color.white));

                mServiceBtn.setBackgroundResource(R.drawable.btn_left_normal);
                mShopBtn.setBackgroundResource(R.drawable.btn_right_pressed);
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
        // Superclass handling runs after the page switch for every click, including ids not
        // matched above.
        super.onClick(v);
    }

}
