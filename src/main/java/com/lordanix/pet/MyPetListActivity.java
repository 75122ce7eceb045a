/*
 * Shows the signed-in user's pets in a vertical list, and the header button opens the add-pet
 * screen while the user has fewer than ten pets. The list and its adapter share one ArrayList, so
 * every refresh clears and refills it in place and then notifies the adapter. onResume first fills
 * the list from the cached user details, if they are loaded, and then asks LoginProvider for fresh
 * details. onSuccess handles that reply: it saves the details and refills the list from
 * Util.getUser() the same way.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.MyPetRecyleListAdapter;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.OutputUserDetailVo;
import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.model.UserInfo;
import com.lordanix.pet.provider.LoginProvider;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MyPetListActivity extends BaseActivity implements View.OnClickListener, HttpTaskListener{
	/**
	 * Request id passed to requestUserDetail and checked again in onSuccess to tell this reply
	 * apart.
	 */
	public static final int TASK_USER_INFO = 101;
	
	private RecyclerView mRecyclerView;
	
	private MyPetRecyleListAdapter petRecyleListAdapter;
	private TextView headEditTv;

	/**
	 * The adapter is given this same instance, so it must be changed in place and never
	 * reassigned.
	 */
	private List<PetInfo> petInfolist = new ArrayList<PetInfo>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypetlist);
		setHeadTitle("我的爱宠");
		headEditTv = (TextView) findViewById(R.id.head_edit);
		headEditTv.setText("添加爱宠");
		headEditTv.setVisibility(View.VISIBLE);
		findViewById(R.id.teambuy_share).setOnClickListener(this);
		mRecyclerView = (RecyclerView)findViewById(R.id.recyclerview);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		
		mRecyclerView.setLayoutManager(linearLayoutManager);
		
		//滚动监听器
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {       
        	@Override
        	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        	    //dx横向滚动距离，dy竖向滚动距离
        		super.onScrolled(recyclerView, dx, dy);
        	}
        });
		
		petRecyleListAdapter = new MyPetRecyleListAdapter(this,petInfolist);
		mRecyclerView.setAdapter(petRecyleListAdapter);
		petRecyleListAdapter.setMyPetBol(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInfo userInfo = Util.getUser();
		// The list is refilled from the cache only when details are already loaded; otherwise it
		// keeps its contents until the server reply arrives.
		if(userInfo.isContainsDetails()){
			petInfolist.clear();
			
			if (Util.getUser().getDatas() != null&&Util.getUser().getDatas().size()>0) {
				petInfolist.addAll(Util.getUser().getDatas());
			}
			
			petRecyleListAdapter.notifyDataSetChanged();
		}
		// Sent on every resume, so coming back from AddPetActivity fetches the updated pet list.
		LoginProvider.getInstance().requestUserDetail(MyPetListActivity.TASK_USER_INFO, this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teambuy_share:
			// Nine pets still allow an add; at ten, size() < 10 is false and the toast shows
			// instead.
			if(petInfolist!=null&&petInfolist.size()<10){
				Intent intent = new Intent(this, AddPetActivity.class);
				intent.putExtra("type", "add");
				startActivity(intent);
			}else{
				showToast("最多只能有十个宠物哦！");
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		if(id == MyPetListActivity.TASK_USER_INFO) { 
			OutputUserDetailVo list = JSON.parseObject(result,OutputUserDetailVo.class);
			String flag = list.getFlag();
			final String msg = list.getMsg();
			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				saveUserDetailInfo(list);
				petInfolist.clear();
				
				// The refill reads the pets back through Util.getUser() rather than from the
				// parsed reply, so it comes after saveUserDetailInfo.
				if (Util.getUser().getDatas() != null&&Util.getUser().getDatas().size()>0) {
					petInfolist.addAll(Util.getUser().getDatas());
				}
				petRecyleListAdapter.notifyDataSetChanged();
				
			} else {
				showToast(msg);
			}
		}
	}

	/**
	 * A failed request does nothing, so the list keeps whatever the cache gave it.
	 */
	@Override
	public void onException(int id) {
		
	}
}
