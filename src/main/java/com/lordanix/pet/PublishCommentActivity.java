/*
 * Collects a comment of at most 140 characters for the blog whose id arrives in the intent, posts
 * it with an HttpTask, and on success returns the caller's list index. A TextWatcher keeps the
 * field left in step with the text. onClick checks blogId, the trimmed content and left, then
 * sendComment starts the request and shows a progress dialog. onSuccess and onException close that
 * dialog, and they only act on the BLOG_COMMENT request id.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputCommentVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

/**
 * 发布评论
 * 
 */
public class PublishCommentActivity extends BaseActivity implements HttpTaskListener {

	/**
	 * Request id handed to HttpTask and checked again in onSuccess and onException, so only this
	 * request's callbacks are handled.
	 */
	private static final int BLOG_COMMENT = 104;
	private HttpTask task;
	private EditText editText;
	private TextView text_num;
	/**
	 * Remaining characters, MAX_TEXT_LENGTH minus the current text length, negative when over the
	 * limit; it stays 0 until the first edit, and empty text is rejected by the content check
	 * before this matters.
	 */
	private int left;
	private String content;
	private long blogId;
	private static final int MAX_TEXT_LENGTH = 140;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_comment);
		setHeadTitle("");
		// -1 marks a missing blog id, and onClick refuses to send in that case.
		blogId = getIntent().getLongExtra("blogId", -1);
		// Echoed back in the result intent so the caller can locate the item; -1 if absent.
		index = getIntent().getIntExtra("index", -1);
		editText = (EditText) findViewById(R.id.content);
		text_num = (TextView) findViewById(R.id.text_num);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// For example, 135 characters gives 5, shown in black; 142 gives -2, shown in red;
				// 100 gives 40, and the counter is hidden.
				left = MAX_TEXT_LENGTH - s.length();
				text_num.setText(left + "");
				if (left <= 10) {
					text_num.setVisibility(View.VISIBLE);
					if (left < 0) {
						text_num.setTextColor(getResources().getColor(R.color.app_red));
					} else
						text_num.setTextColor(getResources().getColor(R.color.black));
				} else
					text_num.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		findViewById(R.id.btn_return).setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			if (blogId == -1) {
				showToast("评论微博不能为空");
				return;
			}
			// Trimming makes whitespace-only input count as empty, but left is computed on the
			// untrimmed text, so surrounding spaces still count toward 140.
			content = editText.getText().toString().trim();
			if (Util.isEmpty(content)) {
				showToast("请输入评论内容");
				return;
			}
			if (left < 0) {
				showToast("不能超过140个字");
				return;
			}
			sendComment();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void sendComment() {
		InputCommentVo inputVo = new InputCommentVo();
		inputVo.setBlogId(blogId);
		inputVo.setContent(content);
		// Cancelling an earlier task means repeated taps do not leave several requests in flight
		// whose results would all be handled.
		if (task != null) {
			task.cancel(true);
		}
		task = new HttpTask(this, BLOG_COMMENT, this);
		// The arguments are the endpoint constant and the request body built from
		// inputVo.toString().
		task.execute(new String[] { Constants.COMMENT_BLOG, inputVo.toString() });
		showProgressDialog("提交中...");
	}

	@Override
	public void onSuccess(int requestId, String result) {
		if (requestId == BLOG_COMMENT) {
			closeProgressDialog();
			OutputBaseVo outputBaseVo = JSON.parseObject(result, OutputBaseVo.class);
			// Success is decided by the flag matching ErrorCode.SUCCESS's code; any other flag
			// shows the server message and keeps the screen open so the user can retry.
			if (ErrorCode.SUCCESS.getCode().equals(outputBaseVo.getFlag())) {
				LogUtil.e("Blog comment onSuccess ", result);
				showShortToast(outputBaseVo.getMsg());
				editText.setText("");
				Intent intent = new Intent();
				intent.putExtra("success", true);
				intent.putExtra("index", index);
				// The caller receives RESULT_OK with success set to true and the original index.
				setResult(RESULT_OK, intent);
				finish();
			} else {
				showShortToast(outputBaseVo.getMsg());
			}

		}
	}

	@Override
	public void onException(int requestId) {
		// 104 is the value of BLOG_COMMENT.
		if (requestId == 104) {
			closeProgressDialog();
			showShortToast("评论接口异常，请稍后再试");
		}
	}

}
