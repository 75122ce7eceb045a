/*
 * Base for the app's fragments. On attach it keeps the host as a BaseActivity and opens the same
 * shared preferences file, then forwards toast calls to that activity. It also removes child page
 * fragments in one transaction, carries a refresh flag that parent fragments set, and finishes the
 * host when btn_return is clicked. Attaching to a host that is not a BaseActivity throws a
 * ClassCastException in onAttach.
 */
package com.lordanix.pet.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lordanix.pet.BaseActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.util.Constants;

import java.util.List;

/**
 * 所有页面Fragment的父类：宿主activity、配置、提示
 * The host must be a BaseActivity.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	/** 宿主activity */
	protected BaseActivity activity;
	/** 与BaseActivity相同的配置文件 */
	protected SharedPreferences setting;
	protected ProgressDialog mProgressDialog;
	/** 是否需要请求数据，切换页面的父Fragment通过setNeedRefreshFlag修改 */
	protected boolean needRefreshFlag = true;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Set before onCreate, so subclasses can use them there.
		activity = (BaseActivity) context;
		// Opened in private mode under Constants.PREFERENCES_NAME, the file BaseActivity also
		// uses.
		setting = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public void setNeedRefreshFlag(boolean needRefreshFlag) {
		this.needRefreshFlag = needRefreshFlag;
	}

	public void showToast(int msg) {
		activity.showToast(msg);
	}

	public void showToast(String msg) {
		activity.showToast(msg);
	}

	public void showShortToast(String msg) {
		activity.showShortToast(msg);
	}

	/**
	 * 移除上次建的分页并清空列表，视图重建时分页不会重复添加
	 */
	protected void removePages(List<BaseFragment> pages) {
		// With an empty list, nothing is committed and no transaction is started.
		if (!pages.isEmpty()) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			for (BaseFragment f : pages) {
				// Fragments that are not added are skipped here, but clear below still drops them
				// from the list.
				if (f.isAdded()) {
					ft.remove(f);
				}
			}
			// commitAllowingStateLoss lets this run after the host has saved its state, where a
			// plain commit would throw.
			ft.commitAllowingStateLoss();
			pages.clear();
		}
	}

	/**
	 * 切换城市对话框打开时，定位结果返回后调用；没有对话框的页面不做处理
	 */
	protected void ChangeCity() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Handles the back button for subclasses that register this fragment as its click
		// listener; other ids fall to default.
		case R.id.btn_return:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
