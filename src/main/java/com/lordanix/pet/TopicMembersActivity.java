/*
 * Lists the users watching a topic, paged through the base pull-refresh activity. The topic id and
 * name come from the launching intent, and the first page is requested on create. Each response
 * either replaces or extends the list, depending on the action type recorded when the request was
 * sent. requestServiceList turns a 1-based page number into a 1-based row offset, and onSuccess
 * advances pageNum after each non-empty page.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.NearbyMemberAdapter;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputTopicMembersVo;
import com.lordanix.pet.model.OutputTopicMembersVo;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.model.TopicInfoUser;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;

import java.util.ArrayList;
import java.util.List;

public class TopicMembersActivity extends PullRefreshListViewActivity
        implements HttpTaskListener {
    protected static final int REQUEST_ID = 1;
    
    private String topicName;
    
    private Long topicId;
    
    protected List<OutputUsersByAreaCodeVo> list;

    /**
     * 初始化参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicId = getIntent().getLongExtra("topicId", 0);
        topicName = getIntent().getStringExtra("topicName");
        init();
    }
    
    protected void init() {
        setHeadTitle("#"+topicName+"#围观人群");
        list = new ArrayList<OutputUsersByAreaCodeVo>();
        adapter = new NearbyMemberAdapter(TopicMembersActivity.this, list);
        mPullToRefreshListView.setAdapter(adapter);
        // The first load uses action type -1, which also shows the progress dialog.
        requestServiceList(1, -1);
    }

    @Override
    public void onSuccess(int id, String result) {
        switch (id) {
            case REQUEST_ID:
                hideInfoProgressDialog();
                OutputTopicMembersVo vo = JSON.parseObject(result, OutputTopicMembersVo.class);
                String flag = vo.getFlag();
                String msg = vo.getMsg();
                if (ErrorCode.SUCCESS.getCode().equals(flag)) {
                    // 成功
                    List<TopicInfoUser> listBean = vo.getData();
                    if (listBean != null && listBean.size() > 0) {
                        // 首次加载(-1)或下拉刷新(0)时清空列表
                        if (actionType == -1 || actionType == 0) {
                            // pageNum is reset here and incremented below, so after a refresh the
                            // next page requested is 2.
                            pageNum = 1;
                            list.clear();
                        }
                        for (TopicInfoUser bean : listBean) {
                            list.add(bean.exchangeBean());
                        }
                        pageNum++;
                    } else {
                        // 无数据
                        showNoData();
                    }
                } else {
                    // 错误
                    finish();
                }
                // Sent on every path of this case, including after finish(), so the refresh
                // indicator is always stopped.
                mHandler.sendEmptyMessage(REFRESHCOMPLETE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void requestServiceList(int pageNo, int paremActionType) {
        if (pageNo == 1 && -1 == paremActionType) {
            showInfoProgressDialog();
        }
        // Stored so the response handler knows whether to clear the list or append to it.
        actionType = paremActionType;
        InputTopicMembersVo vo = new InputTopicMembersVo();
        vo.setTopicId(topicId);
        // With a page size of 10, page 1 starts at row 1 and page 3 at row 21.
        vo.setBegin(((pageNo - 1) * PAGE_SIZE) + 1);
        vo.setCount(PAGE_SIZE);
        // Only the newest request is kept running; any earlier one is cancelled first.
        if (task != null) {
            task.cancel(true);
        }
        task = new HttpTask(this, REQUEST_ID, this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            this.task.execute(new String[] {
                    Constants.TOPICMEMBERS, vo.toString()
            });
        } else {
            this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[] {
                            Constants.TOPICMEMBERS, vo.toString()
                    });
        }
    }
}
