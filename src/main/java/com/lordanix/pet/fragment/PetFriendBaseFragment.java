/*
 * Base screen for pet-friend lists: onCreateView inflates a list that can be pulled at both ends
 * and sends item clicks back to this fragment. It also registers a receiver for the "REFRESH"
 * broadcast on the host activity. Subclasses fill in initView, initData and refreshData, and a
 * received broadcast passes its "type" extra on to refreshData. onDestroy unregisters the receiver
 * from the same activity.
 */
package com.lordanix.pet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lordanix.pet.BaseActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.util.HttpTaskListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 我们家宠物宝贝的基类
 *
 */

public class PetFriendBaseFragment extends BaseFragment implements
        HttpTaskListener, AdapterView.OnItemClickListener {

    private static final String LOG_TAG = PetFriendBaseFragment.class.getSimpleName();

    protected View view;
    protected PullToRefreshListView mListView;

    protected BaseActivity activity;
    protected PetAttentionRecive recive;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pet_attention_list, null);
        // A second onCreateView on the same instance still holds the earlier receiver, and
        // activity was set on that earlier pass; unregistering it first keeps only one
        // registration alive, since a new receiver is registered below.
        if (recive != null) {
            activity.unregisterReceiver(recive);
        }
        if (getActivity() != null) {
            activity = (BaseActivity) getActivity();
        }
        mListView = (PullToRefreshListView) view.findViewById(R.id.pet_parsen_listview);
        mListView.setOnItemClickListener(this);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getFooterLayout().setPullLabel("上拉加载更多");
        mListView.getHeaderLayout().setPullLabel("下拉刷新数据");
        //注册广播就在activity中
        recive = new PetAttentionRecive();
        // Registration and the unregister in onDestroy both go through activity, so it must be set
        // by this point; initView and initData run only after the list and receiver are in place.
        activity.registerReceiver(recive, new IntentFilter("REFRESH"));
        initView();
        initData();
        return view;
    }

    protected void initData() {
    }

    protected void initView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView and uses the same activity reference.
        activity.unregisterReceiver(recive);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onSuccess(int taskId, String result) {

    }

    @Override
    public void onException(int taskId) {
    }

    public class PetAttentionRecive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //取消、关注宠物宝贝，本地也要刷新界面
            int type = intent.getIntExtra("type", 0);
            // A broadcast without a "type" extra reaches refreshData as 0.
            refreshData(type);
        }
    }

    /**
     * Hook for subclasses; it does nothing here, so a REFRESH broadcast has no effect unless a
     * subclass overrides it.
     */
    protected void refreshData(int type) {

    }

}
