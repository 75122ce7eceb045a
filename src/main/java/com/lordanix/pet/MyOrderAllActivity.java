/*
 * Order screen with a service tab and a shop tab over a ViewPager, where both fragments get cancel
 * status 0, plus a cancelled_order view that opens MyOrderCancelledActivity. The starting tab
 * comes from the typeTab intent extra. onCreate builds the fragments, then binds the buttons, then
 * creates the pager, because the pager adapter and the highlight code read the fields those
 * earlier steps fill.
 */
package com.lordanix.pet;

import android.content.Intent;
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

public class MyOrderAllActivity extends MyOrderBaseActivity {

    // 下方控件
    private TextView mServiceBtn, mShopBtn;

    private ViewPager mViewPager;

    private MyOrderPetServiceFragment myOrderServiceFragment;

    private MyOrderPetShopFragment myOrderShopFragment;

    private ArrayList<MyOrderPetBaseFragment> mFragmentsList = new ArrayList<MyOrderPetBaseFragment>();

    /**
     * Tab to open: 0 is service and 1 is shop. Any other value leaves the pager on its first page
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
        // cancelled_order gets no field; onClick matches it by id.
        findViewById(R.id.cancelled_order).setOnClickListener(this);
    }

    private void initViewPager() {
    	// A missing extra gives 0, the service tab.
    	typeTab = getIntent().getIntExtra("typeTab",0);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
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
        // Highlighting uses mServiceBtn and mShopBtn, so initView must already have run.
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
        // Both fragments get cancel status 0 here, while MyOrderCancelledActivity gives the same
        // fragment types 1.
        myOrderServiceFragment.setCancelStatus(0);
        // 商家
        myOrderShopFragment = new MyOrderPetShopFragment();
        myOrderShopFragment.setCancelStatus(0);

        // Pages are ordered with service at index 0 and shop at index 1, as btn_ser and btn_shop
        // pick them in both onClick and initViewPager.
        mFragmentsList.add(myOrderServiceFragment);
        mFragmentsList.add(myOrderShopFragment);
    }

    /**
     * 高亮显示选中的按钮
     */
    private void changeSelectBtn(int resId) {
        // Only text colours change: the selected tab gets pet_order_btn_bg and the other gets
        // reply_text_color. Any other id leaves both as they are.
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
            case R.id.cancelled_order:
                // Sends type 1 but no typeTab, so the cancelled screen opens on its service tab.
                Intent intent = new Intent(this, MyOrderCancelledActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Called for every click, after any tab switch or launch above.
        super.onClick(v);
    }

}
