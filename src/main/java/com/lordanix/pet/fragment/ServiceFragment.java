/*
 * Puts a service page and a shop page in a ViewPager, starting on the page given by the intent's
 * "position" extra. initView reads that extra, initFragments fills the page list and initViewPager
 * then builds the adapter and picks the start page, so this order must hold. Header taps switch
 * pages, restyle the two buttons and set type, which the search button sends as an intent extra:
 * "2" for the service page, "3" for the shop page.
 */
package com.lordanix.pet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.SearchActivity;

import java.util.ArrayList;

/**
 * Hosts the service list and the shop list in a pager. The header buttons switch pages and set the
 * type that the search screen receives.
 */
public class ServiceFragment extends BaseFragment {

    private Button mServiceBtn, mShopBtn;

    private BaseFragment mShopFragment, mServiceFragment;

    private TextView headTitle;

    /**
     * Start page from the "position" extra, 0 when absent; 1 selects the shop page.
     */
    private int selectPosition;

    /**
     * Kept in step with the button taps; swiping the pager does not change it.
     */
    private String type;

    private TextView mTitle;

    private ViewPager mViewPager;

    private ArrayList<BaseFragment> mFragmentsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragView = inflater.inflate(R.layout.fragment_service, null);
        initView(fragView);
        initFragments();
        initViewPager(fragView);

        return fragView;
    }

    private void initView(View view) {
        mServiceBtn = (Button)view.findViewById(R.id.btn_ser);
        mShopBtn = (Button)view.findViewById(R.id.btn_shop);
        mServiceBtn.setOnClickListener(this);
        mShopBtn.setOnClickListener(this);
        // Read here but used only in initViewPager, so initView must run first.
        selectPosition = activity.getIntent().getIntExtra("position", 0);

        headTitle = (TextView) view.findViewById(R.id.head_title);

        view.findViewById(R.id.btn_return).setOnClickListener(this);

        headTitle.setText("门店服务列表");

    }

    private void initViewPager(View fragView) {
        mViewPager = (ViewPager) fragView.findViewById(R.id.viewPager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Returns the instances built in initFragments, so index 0 is the service page and
                // 1 is the shop page.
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
        mViewPager.setCurrentItem(selectPosition);

        // For any position other than 1 the service type is kept and the buttons keep their
        // styling from the layout.
        type = "2";

        if(selectPosition==1){
            changeSelectBtn(R.id.btn_shop);
            type = "3";
        }
        fragView.findViewById(R.id.teambuy_share).setOnClickListener(this);
    }

    private void initFragments() {
        if (mFragmentsList == null) {
            mFragmentsList = new ArrayList<BaseFragment>();
        }
        // Cleared so that building the view again does not add a second pair of pages.
        mFragmentsList.clear();
		mServiceFragment = new ChildNewServiceFragment();
        mShopFragment = new ChildShopFragment();
        mFragmentsList.add(mServiceFragment);
        mFragmentsList.add(mShopFragment);
    }

    /**
     * Gives the chosen button white text on its pressed background and the other button red text
     * on its normal background; unknown ids change nothing.
     */
    private void changeSelectBtn(int id) {
        switch (id) {
            case R.id.btn_ser:
                mServiceBtn.setTextColor(activity.getResources().getColor(R.color.white));
                mShopBtn.setTextColor(activity.getResources().getColor(R.color.app_red));
                mServiceBtn.setBackgroundResource(R.drawable.btn_left_pressed);
                mShopBtn.setBackgroundResource(R.drawable.btn_right_normal);

                break;
            case R.id.btn_shop:
                mServiceBtn.setTextColor(activity.getResources().getColor(R.color.app_red));
                mShopBtn.setTextColor(activity.getResources().getColor(R.color.white));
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
                type = "2";
                break;
            case R.id.btn_shop:
                changeSelectBtn(R.id.btn_shop);
                mViewPager.setCurrentItem(1);
                type = "3";

                break;
            case R.id.btn_return:
                // Guarded because the fragment may no longer be attached to an activity.
                if(getActivity() != null)
                    getActivity().onBackPressed();
                break;
            case R.id.teambuy_share:
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                // continues into the default handling
            default:
                // Ids not handled above are passed to BaseFragment's click handling.
                super.onClick(v);
                break;

        }
    }
}
