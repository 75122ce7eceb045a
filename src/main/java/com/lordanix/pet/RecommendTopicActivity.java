/*
 * Shows the recommended topics grouped under parent types. It first renders the list cached by
 * TopicTypeProvider, then asks the server for updates, sending the last saved update time and the
 * user's area code. A successful reply saves the new time in preferences, writes the types and
 * topics to the provider, and then queries and renders the list again, so the layout always shows
 * what the provider returns. myTopicList from the launching intent is passed to every query.
 * Tapping a child topic opens TopicMainListActivity, and the follow status it returns is written
 * into the matching child beans.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.FilterSortInfo;
import com.lordanix.pet.model.InputTopicClassificationVo;
import com.lordanix.pet.model.RecommendTopicBean;
import com.lordanix.pet.model.TopicInfo;
import com.lordanix.pet.model.TopicTypeList;
import com.lordanix.pet.provider.TopicTypeProvider;
import com.lordanix.pet.task.TowListTopicOnItemClickListener;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.RecommendTopicListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有推荐话题列表
 */
public class RecommendTopicActivity extends BaseActivity implements HttpTaskListener, TowListTopicOnItemClickListener {
    /**
     * Tags the topic-type request so that onSuccess can pick it out by id.
     */
    private static final int REQUEST_ID = 0;
    /**
     * Request code for TopicMainListActivity, checked in onActivityResult.
     */
    public static final int REQUESTCODE_TOPIC = 1;
    /**
     * Holds the last result of queryTopicTypeList. initData and onSuccess replace it, and
     * onActivityResult walks it to update follow states.
     */
    private List<RecommendTopicBean> list;
    private RecommendTopicListLayout allPetSquareListLayout;
    private HttpTask task;
    /**
     * Created in onCreate before initData, which needs it for the first query.
     */
    private TopicTypeProvider provider;
    //我的话题列表
    private ArrayList<TopicInfo> myTopicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allpetsquare);
        provider = new TopicTypeProvider(this);

        if (getIntent() != null) {
            myTopicList = getIntent().getParcelableArrayListExtra("MYTOPICLIST");
        }
        initView();
        initData();
    }

    private void initView() {
        setHeadTitle("推荐话题");
        // Called only for its effect; the returned instance is not kept.
        FilterSortInfo.getInstance(this);
        allPetSquareListLayout = (RecommendTopicListLayout) findViewById(R.id.allpetsquarelistlayout);
        allPetSquareListLayout.setTowListFilterOnItemClickListener(this);

    }

    private void initData() {
        try {
            // Cached data is shown before the request so the screen is not empty while it waits.
            // An empty cache leaves the layout as it was.
            list = provider.queryTopicTypeList(myTopicList);
            if (list.size() > 0) {
                allPetSquareListLayout.setData(list);
            }
            // Sits inside the try block, so if the cache query throws, the network request is
            // never sent.
            requestTypeListDatas();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 调用接口获取推荐话题列表
     */
    private void requestTypeListDatas() {
        // The default is an empty string when no sync has succeeded yet; otherwise it is the
        // update time from the last successful reply.
        String updateTime = PreferenceUtil.getValue(this, Constants.PREFERENCES_NAME, "RECOMMENDTOPIC_TIME", "");
        InputTopicClassificationVo classificationVo = new InputTopicClassificationVo();
        classificationVo.setUpdateTime(updateTime);
        classificationVo.setAreaCode(Util.getUser().getAreaCode());

        if (task != null) {
            task.cancel(true);
        }
        // A previous request is cancelled first, so at most one is in flight from this field.
        task = new HttpTask(this, REQUEST_ID, this);
        showInfoProgressDialog();
        task.execute(new String[]{Constants.TOPIC_ALLTYPE, classificationVo.toString()});
    }

    @Override
    public void onSuccess(int id, String result) {
        switch (id) {
            case REQUEST_ID:
                hideInfoProgressDialog();
                TopicTypeList typeList = JSON.parseObject(result, TopicTypeList.class);
                String flag = typeList.getFlag();
                if (ErrorCode.SUCCESS.getCode().equals(flag)) {
                    // The time is saved before the database writes, so if an insert throws, the
                    // next request still sends the new time.
                    PreferenceUtil.saveValue(this, Constants.PREFERENCES_NAME
                            , "RECOMMENDTOPIC_TIME", typeList.getUpdateTime());
                    try {
                        // Types are inserted before topics, and the list is re-queried only after
                        // both writes, so the layout shows the stored result and not the raw
                        // reply.
                        provider.insertTopicTypes(typeList);
                        provider.insertTopics(typeList.getTopicList());
                        list = provider.queryTopicTypeList(myTopicList);
                        allPetSquareListLayout.setData(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // A reply without the success flag only hides the progress dialog and keeps the
                // cached list on screen.
                break;

            default:
                break;
        }
    }

    @Override
    public void onException(int id) {
        if (!isFinishing()) {
            hideInfoProgressDialog();
            boolean isNetwork = Util.isNetworkAvailable(getApplicationContext());
            if (!isNetwork) {
                showToast(R.string.connect_server_failed);
            } else {
                showToast(R.string.error_msg_26);
            }
        }

    }

    @Override
    public void onItemClick(RecommendTopicBean parentBean, RecommendTopicBean childBean) {
        // Clicks that carry no child bean do nothing.
        if (childBean != null) {
            Intent intent = new Intent(this, TopicMainListActivity.class);
            intent.putExtra("topicName", childBean.getTopicName());
            intent.putExtra("topicId", childBean.getTopicId());
            startActivityForResult(intent, REQUESTCODE_TOPIC);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_TOPIC:
                if (resultCode == RESULT_OK && data != null) {
                    // Defaults to 0 when the extra is missing, so only a child whose id is 0 would
                    // match.
                    long topicId = data.getLongExtra("topicId", 0);
                    boolean topicStatus = data.getBooleanExtra("topicStatus", false);
                    for (RecommendTopicBean parentBean : list) {
                        List<RecommendTopicBean> chList = parentBean.getChildList();
                        // Every parent and child is scanned without stopping, and the layout is
                        // refreshed once for each match.
                        for (RecommendTopicBean cBean : chList) {
                            if (cBean.getTopicId() == topicId) {
                                cBean.setFollowed(topicStatus);
                                allPetSquareListLayout.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }


}
