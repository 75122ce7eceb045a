/*
 * Lets the user pick one of eight report reasons for a blog post and submit a report for it.
 * onCreate reads the post from the intent extra "blog" and collects the eight radio buttons into
 * radList. onClick routes every button through one listener: a reason click clears all buttons and
 * checks the tapped one, and submit checks that a reason is selected before showing a progress
 * dialog and calling reportBlog. The HTTP result comes back to onSuccess or onException, which
 * clear isLoading and close the dialog.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputBlogReportVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputBlogDetailVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;

/**
 * 帖子举报
 */
public class ReportBlogActivity extends BaseActivity implements HttpTaskListener {

	/** 帖子举报 */
	public static final int BLOG_REPORT = 115;

	/**
	 * Set while a report request is outstanding so repeated taps cannot start a second request;
	 * cleared in onSuccess and onException.
	 */
	private boolean isLoading;
	private TextView title;

	private HttpTask taskReport;

	private RadioButton rad1, rad2, rad3, rad4, rad5, rad6, rad7, rad8;
	/**
	 * Holds the eight reason buttons in layout order so changeRadio and checkSelectRad can loop
	 * over them instead of naming each one.
	 */
	private ArrayList<RadioButton> radList;
	private OutputBlogDetailVo blog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_blog);
		radList = new ArrayList<RadioButton>();
		this.setHeadTitle("举报");
		title = (TextView) findViewById(R.id.title);
		// The post being reported; reportBlog reads its blog id and user id, so the caller must
		// supply this extra.
		blog = (OutputBlogDetailVo) getIntent().getSerializableExtra("blog");
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.btn_return).setOnClickListener(this);
		rad1 = (RadioButton) findViewById(R.id.rad1);
		rad2 = (RadioButton) findViewById(R.id.rad2);
		rad3 = (RadioButton) findViewById(R.id.rad3);
		rad4 = (RadioButton) findViewById(R.id.rad4);
		rad5 = (RadioButton) findViewById(R.id.rad5);
		rad6 = (RadioButton) findViewById(R.id.rad6);
		rad7 = (RadioButton) findViewById(R.id.rad7);
		rad8 = (RadioButton) findViewById(R.id.rad8);
		rad1.setOnClickListener(this);
		rad2.setOnClickListener(this);
		rad3.setOnClickListener(this);
		rad4.setOnClickListener(this);
		rad5.setOnClickListener(this);
		rad6.setOnClickListener(this);
		rad7.setOnClickListener(this);
		rad8.setOnClickListener(this);
		radList.add(rad1);
		radList.add(rad2);
		radList.add(rad3);
		radList.add(rad4);
		radList.add(rad5);
		radList.add(rad6);
		radList.add(rad7);
		radList.add(rad8);
	}

	/** 帖子举报 */
	private void reportBlog() {
		// A tap while a request is running is ignored, but onClick has already shown the progress
		// dialog by then.
		if (!isLoading) {
			InputBlogReportVo input = new InputBlogReportVo();
			input.setBlogId(blog.getBlogId());
			// The request carries only the post id and its author's user id.
			input.setReportedUserId(blog.getUserId());

			if (taskReport != null) {
				taskReport.cancel(true);
			}

			isLoading = true;
			taskReport = new HttpTask(this, BLOG_REPORT, this);
			// On Honeycomb and later, execute() would queue behind other AsyncTasks, so the thread
			// pool executor is used to let the report run alongside them.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				taskReport.execute(
						Constants.BLOG_REPORT,
						input.toString());
			} else {
				taskReport.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						Constants.BLOG_REPORT, input.toString());
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			if (checkSelectRad()) {
				showProgressDialog("提交中...");
				reportBlog();
			} else {
				showToast("请选择举报原因");
			}
			break;

		case R.id.button2:
			finish();
			break;
		case R.id.btn_return:
			onBackPressed();
			break;
		case R.id.rad1:
		case R.id.rad2:
		case R.id.rad3:
		case R.id.rad4:
		case R.id.rad5:
		case R.id.rad6:
		case R.id.rad7:
		case R.id.rad8:
			changeRadio(v.getId());
			break;
		}
	}

	/**
	 * 检测单选按钮是否选中
	 */
	private boolean checkSelectRad() {
		boolean selected = false;
		for (int i = 0; i < radList.size(); i++) {
			if (radList.get(i).isChecked()) {
				selected = true;
				break;
			}
		}
		return selected;
	}

	/**
	 * The buttons are separate views, so this method makes them act as one group. It unchecks all
	 * eight, then checks the one whose id was tapped, leaving exactly one selected.
	 */
	private void changeRadio(int id) {
		for (int i = 0; i < radList.size(); i++) {
			radList.get(i).setChecked(false);
		}

		((RadioButton) findViewById(id)).setChecked(true);
	}

	@Override
	public void onSuccess(int id, String result) {
		isLoading = false;
		closeProgressDialog();
		switch (id) {
		case BLOG_REPORT:// 帖子举报
			OutputBaseVo vo = JSON.parseObject(result, OutputBaseVo.class);
			// The reply counts as successful only when its flag equals the SUCCESS code; only then
			// does the screen close.
			if (ErrorCode.SUCCESS.getCode().equals(vo.getFlag())) {
				showToast("举报成功");
				finish();
			} else {
				showToast("举报失败");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onException(int id) {
		closeProgressDialog();
		isLoading = false;
		// 网络异常
		boolean isNetwork = Util
				.isNetworkAvailable(getApplicationContext());
		// Network availability decides the message: no connection shows the connect-failed string,
		// otherwise a generic try-later message.
		if (!isNetwork) {
			showToast(R.string.connect_server_failed);
		} else {
			showToast("当前网络异常，请稍后再试");
		}
	}

}
