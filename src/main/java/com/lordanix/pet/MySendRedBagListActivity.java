/*
 * Lists the rewards the current user has sent by reusing the received-rewards list screen and
 * overriding its endpoint, header labels and response handling. Responses arrive in onSuccess as
 * method 1. The response is parsed into vo, the header is refreshed from it, and the shared list
 * is filled or extended, while pageNum tracks the next page to fetch. Tapping a row opens
 * MySendRedBagDetailActivity for that reward, and the header link returns to the received list.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.OutputSendRewardVo;
import com.lordanix.pet.model.RewardDetails;
import com.lordanix.pet.util.ShareTextUtil;
import com.lordanix.pet.util.Util;

public class MySendRedBagListActivity extends MyReceiveRedBagListActivity {

    /**
     * Latest parsed response, assigned in onSuccess before setHeaderData reads it.
     */
    private OutputSendRewardVo vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("发出的打赏");
    }
    
    @Override
    protected String getUrl(){
        return Constants.SENDREWARD;
    }
    
    @Override
    protected void initHeaderView(){
        super.initHeaderView();
        mGoToSendBagTv.setText("收到的打赏");
        mNameTv.setText("发出的打赏");
    }
    
    @Override
    protected void setHeaderData(){
        // Both values come from vo, so this must not run before a response has been parsed.
        mPriceTv.setText("￥"+ Util.showYuanCashByFen(vo.getSamount()));
        mCountTv.setText("共"+vo.getStatol().toString()+"次");
    }
    
    @Override
    public void onSuccess(int method, String content) {
        switch (method) {
        case 1:
            hideInfoProgressDialog();
            vo = JSON.parseObject(content,OutputSendRewardVo.class);
            String flag = vo.getFlag();
            String msg = vo.getMsg();
            if (ErrorCode.SUCCESS.getCode().equals(flag)) {
                setHeaderData();
                if (vo.getDatas() != null && vo.getDatas().size() > 0) {
                    emptyview_rl.setVisibility(View.GONE);
                    // A refresh (actionType 0 or -1) restarts at page 1 and drops old rows, and
                    // any other value appends. For example, a first load of 10 rows leaves 10 rows
                    // and pageNum 2, and a following load of 10 more leaves 20 rows and pageNum 3.
                    if (actionType == 0 || actionType == -1) {
                        pageNum = 1;
                        list.clear();
                    }

                    list.addAll(vo.getDatas());
                    pageNum++;
                } else {
                    // An empty result leaves the existing rows and pageNum unchanged.
                    showNoData();
                }

            } else {
                showToast(msg);
            }
            // Sent whatever the flag, so the refresh-complete handling runs after every response.
            mHandler.sendEmptyMessage(REFRESHCOMPLETE);
            break;
       default:
           break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.teambuy_share:
            String shareContent = ShareTextUtil.getShareContent(6);
            String shareUrl = "http://www.pet-share.example/";
            Util.showShare(MySendRedBagListActivity.this, shareContent, null, shareUrl);
            break;
        case R.id.gotoredbag_tv:
            Intent intent = new Intent(MySendRedBagListActivity.this, MyReceiveRedBagListActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, an existing received-list instance in the task is
            // brought forward and the activities above it are finished, instead of a new copy
            // being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
        default:
            super.onClick(v);
            break;
        }
    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        // ListView positions count header views first, so the header count is subtracted to index
        // list. With one header, position 3 maps to list index 2, and position 0 (the header) is
        // ignored.
        int headerViews = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
        if (position >= headerViews) {
            RewardDetails bean = list.get(position - headerViews);
            if (bean != null) {
                Intent intent = new Intent(MySendRedBagListActivity.this, MySendRedBagDetailActivity.class);
                intent.putExtra("bean", bean);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }
    
}
