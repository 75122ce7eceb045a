/*
 * Hosts five feed pages in a swipeable ViewPager under a row of tabs, and keeps the highlighted
 * tab, the visible page, the refresh flag and the tracked current child in step. onCreateView
 * finds the views, builds the child fragments, then wires the pager. A tab click and a page swipe
 * both reach setNeedRefresh and changeSelectBtn. The inner adapter adds each child to the
 * activity's fragment manager with no container and puts the child's view into the pager itself.
 * Later resumes of this screen are passed on to the current child by hand.
 */
package com.lordanix.pet.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordanix.pet.FindFriendsActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.widget.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 宠们圈fragment
 */
public class PetSquareFragment extends BaseFragment {

    /**
     * Tab containers; initView routes their clicks to onClick, which matches them by view id.
     */
    private RelativeLayout recommend_rl;
    private RelativeLayout latest_rl;
    private RelativeLayout follow_rl;
    private RelativeLayout nearby_rl;
    private RelativeLayout petsquare_rl;

    /**
     * Shown for tabs 0 to 3 and set to GONE for tab 4, both in onClick and in onPageSelected.
     */
    private View headLine;
    private View recommendLine;
    private View latestLine;
    private View followLine;
    private View nearbyLine;
    private View petsquareLine;

    private TextView recommendbl;
    private TextView latestbl;
    private TextView followbl;
    private TextView nearbybl;
    private TextView petsquarebl;

    private ViewPager mViewPager;
    /**
     * Child that is resumed by hand in onResume; both onClick and onPageSelected update it.
     */
    private BaseFragment mCurFragment;
    /**
     * List order fixes the page index: 0 recommend, 1 latest, 2 follow, 3 nearby, 4 pet topic. The
     * switch in onPageSelected and the cases in onClick rely on that order.
     */
    private ArrayList<BaseFragment> mFragmentsList = new ArrayList<BaseFragment>();
    private RecommendBlogFragment recommendFragment;
    private LatestBlogFragment latestFragment;
    private FollowBlogFragment followFragment;
    private NearbyBlogFragment nearbyFragment;
    private PetTopicFragment petTopicFragment;
    /**
     * Last selected page, read in onPageSelected to pause the outgoing child before it is
     * overwritten.
     */
    private int curIndex;
    /**
     * True from onCreateView until the first onPause, so the first onResume does not call the
     * current child by hand.
     */
    private boolean firstFlag;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params of the root tag are not applied; the lint
        // annotation silences that warning.
        View fragView = inflater.inflate(R.layout.fragment_showsquare, null);
        firstFlag = true;
        initView(fragView);
        initFragments();
        // Must follow initFragments, because wiring the pager calls SetParent on the topic
        // fragment and flags entry 0, both of which need the list already filled.
        initViewPager(fragView);//必须放在此位置
        return fragView;
    }

    private void initView(View view){

        headLine= view.findViewById(R.id.view_line);

        recommend_rl = (RelativeLayout) view.findViewById(R.id.recommend_rl);
        latest_rl = (RelativeLayout) view.findViewById(R.id.latest_rl);
        follow_rl = (RelativeLayout) view.findViewById(R.id.follow_rl);
        nearby_rl = (RelativeLayout) view.findViewById(R.id.nearby_rl);
        petsquare_rl = (RelativeLayout) view.findViewById(R.id.petsquare_rl);

        recommendLine = view.findViewById(R.id.line_recommend);
        latestLine = view.findViewById(R.id.line_latest);
        followLine = view.findViewById(R.id.line_follow);
        nearbyLine = view.findViewById(R.id.line_nearby);
        petsquareLine = view.findViewById(R.id.line_petsquare);

        recommendbl = (TextView) view.findViewById(R.id.recommend_lbl);
        latestbl = (TextView) view.findViewById(R.id.latest_lbl);
        followbl = (TextView) view.findViewById(R.id.follow_lbl);
        nearbybl = (TextView) view.findViewById(R.id.nearby_lbl);
        petsquarebl = (TextView) view.findViewById(R.id.petsquare_lbl);

        recommend_rl.setOnClickListener(this);
        latest_rl.setOnClickListener(this);
        follow_rl.setOnClickListener(this);
        nearby_rl.setOnClickListener(this);
        petsquare_rl.setOnClickListener(this);

        // The add-friends button shares onClick and opens a separate activity rather than a page.
        view.findViewById(R.id.addpetfriends_ll).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the very first resume; after any pause the tracked child gets onResume called
        // directly.
        if (!firstFlag && mCurFragment != null) {
            mCurFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        firstFlag = false;
    }

    private void initViewPager(View fragView) {
        mViewPager = (ViewPager) fragView.findViewById(R.id.viewpager);
        ((NoScrollViewPager)mViewPager).setIsCanScroll(true);
        mViewPager.setAdapter(new MyPagerAdapter());
        mViewPager.setCurrentItem(0);
        // Page 0 is the start page, so its refresh flag, curIndex and mCurFragment are set to
        // match without waiting for a page callback.
        petTopicFragment.SetParent(mViewPager);
        setNeedRefresh(0);
        curIndex=0;
        mCurFragment = recommendFragment;
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Pauses the child recorded in curIndex before curIndex moves to the new position.
                mFragmentsList.get(curIndex).onPause();
                // A page the adapter has not instantiated yet has no added fragment, so onResume
                // is skipped for it.
                if(mFragmentsList.get(pos).isAdded()){
                    mFragmentsList.get(pos).onResume();
                }
                curIndex=pos;
                setNeedRefresh(curIndex);
                // Only the topic page, index 4, hides the header line.
                headLine.setVisibility(curIndex == 4 ? View.GONE : View.VISIBLE);
                switch (curIndex) {
                    case 0:
                        changeSelectBtn(R.id.recommend_rl, recommendLine,recommendbl);
                        break;
                    case 1:
                        changeSelectBtn(R.id.latest_rl, latestLine,latestbl);
                        break;
                    case 2:
                        changeSelectBtn(R.id.follow_rl, followLine,followbl);
                        break;
                    case 3:
                        changeSelectBtn(R.id.nearby_rl, nearbyLine,nearbybl);
                        break;
                    case 4:
                        changeSelectBtn(R.id.petsquare_rl, petsquareLine,petsquarebl);
                        break;
                    default:
                        break;
                }
                // Position is already current here, so ViewPager raises no second selection
                // callback.
                mViewPager.setCurrentItem(curIndex);
                mCurFragment=mFragmentsList.get(pos);
            }
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initFragments() {
        // Guards a null list before removePages clears any earlier pages, so rebuilding the view
        // does not append a second set of five.
        if (mFragmentsList == null) {
            mFragmentsList = new ArrayList<BaseFragment>();
        }
        removePages(mFragmentsList);
        recommendFragment=new RecommendBlogFragment();
        latestFragment=new LatestBlogFragment();
        followFragment=new FollowBlogFragment();
        nearbyFragment=new NearbyBlogFragment();
        petTopicFragment=new PetTopicFragment();
        mFragmentsList.add(recommendFragment);
        mFragmentsList.add(latestFragment);
        mFragmentsList.add(followFragment);
        mFragmentsList.add(nearbyFragment);
        mFragmentsList.add(petTopicFragment);
    }

    /**
     * Resets all five labels to reply_text_color at 15 sp and hides every underline as INVISIBLE,
     * which keeps its space, then marks the given tab in app_red at 18 sp with its underline
     * shown.
     */
    private void changeSelectBtn(int id, View line,TextView tvTiele) {
        recommendbl.setTextColor(getResources().getColor(R.color.reply_text_color));
        latestbl.setTextColor(getResources().getColor(R.color.reply_text_color));
        followbl.setTextColor(getResources().getColor(R.color.reply_text_color));
        nearbybl.setTextColor(getResources().getColor(R.color.reply_text_color));
        petsquarebl.setTextColor(getResources().getColor(R.color.reply_text_color));
        recommendbl.setTextSize(15.f);
        latestbl.setTextSize(15.f);
        followbl.setTextSize(15.f);
        nearbybl.setTextSize(15.f);
        petsquarebl.setTextSize(15.f);
        recommendLine.setVisibility(View.INVISIBLE);
        latestLine.setVisibility(View.INVISIBLE);
        followLine.setVisibility(View.INVISIBLE);
        nearbyLine.setVisibility(View.INVISIBLE);
        petsquareLine.setVisibility(View.INVISIBLE);
        tvTiele.setTextColor(getResources().getColor(R.color.app_red));
        tvTiele.setTextSize(18f);
        line.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each tab case sets the flag, header line, highlight and page, then mCurFragment. Because
        // setCurrentItem to a different page also raises onPageSelected, the pause and resume of
        // children happens there.
        switch (v.getId()) {
            case R.id.recommend_rl:
                setNeedRefresh(0);
                headLine.setVisibility(View.VISIBLE);
                changeSelectBtn(R.id.recommend_rl, recommendLine,recommendbl);
                mViewPager.setCurrentItem(0);
                mCurFragment = recommendFragment;
                break;
            case R.id.latest_rl:
                setNeedRefresh(1);
                headLine.setVisibility(View.VISIBLE);
                changeSelectBtn(R.id.latest_rl, latestLine,latestbl);
                mViewPager.setCurrentItem(1);
                mCurFragment = latestFragment;
                break;
            case R.id.follow_rl:
                setNeedRefresh(2);
                headLine.setVisibility(View.VISIBLE);
                changeSelectBtn(R.id.follow_rl, followLine,followbl);
                mViewPager.setCurrentItem(2);
                mCurFragment = followFragment;
                break;
            case R.id.nearby_rl:
                setNeedRefresh(3);
                headLine.setVisibility(View.VISIBLE);
                changeSelectBtn(R.id.nearby_rl, nearbyLine,nearbybl);
                mViewPager.setCurrentItem(3);
                mCurFragment = nearbyFragment;
                break;
            case R.id.petsquare_rl:
                setNeedRefresh(4);
                headLine.setVisibility(View.GONE);
                changeSelectBtn(R.id.petsquare_rl, petsquareLine,petsquarebl);
                mViewPager.setCurrentItem(4);
                mCurFragment = petTopicFragment;
                break;
            case R.id.addpetfriends_ll:

                Intent intent=new Intent(activity,FindFriendsActivity.class);
                startActivity(intent);

                break;
            default:
                // Ids not handled here fall back to the base class click handling.
                super.onClick(v);
                break;
        }
    }

    /**
     * Flags only the fragment at the given position as needing a refresh.
     * @param position
     */
    private void setNeedRefresh(int position){
        // Clears every flag before setting one; for position 2 the flags become false, false,
        // true, false, false. A position outside 0 to 4 throws from the list get.
        for (int i = 0; i < mFragmentsList.size(); i++) {
            mFragmentsList.get(i).setNeedRefreshFlag(false);
        }
        mFragmentsList.get(position).setNeedRefreshFlag(true);
    }

    /**
     * Page objects are the child fragments' root views, so isViewFromObject compares by identity.
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mFragmentsList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // With a single page the first view is removed whatever position is given; otherwise
            // the view at that position is removed.
            if (mFragmentsList.size() == 1) {
                container.removeView(mFragmentsList.get(0).getView());
            } else {
                container.removeView(mFragmentsList.get(position).getView());
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = mFragmentsList.get(position);
            // A fragment added with only a tag and no container gets its view created but not
            // attached. executePendingTransactions runs the add at once, so getView is non-null
            // just below.
            if(!fragment.isAdded()){
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                activity.getSupportFragmentManager().executePendingTransactions();
            }
            // A view that already has a parent is not added again, since adding a view that has a
            // parent throws.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
            // Returns the view itself as the page key, matching the identity check in
            // isViewFromObject.
            return fragment.getView();
        }
    }
 }
