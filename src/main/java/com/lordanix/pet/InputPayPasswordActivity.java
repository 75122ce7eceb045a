/*
 * A dialog-style base screen that takes a six-digit payment password and hands it to the
 * subclass's payByRedBag. onCreate inflates the layout, and init sizes the window, wires both
 * buttons to onClick and posts a REGISTER_ID message. The handler receives that message 100 ms
 * later and moves input focus into the grid. The yes button calls payByRedBag only for a
 * six-character password. Cancel finishes with RESULT_CANCELED, and outside touches are consumed
 * instead of closing the window.
 */
package com.lordanix.pet;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 输入支付密码时的界面
 */
public abstract class InputPayPasswordActivity extends BaseActivity implements
		HttpTaskListener {
	protected HttpTask task;
	protected GridPasswordView password_gpv;
	protected TextView mMyMoneyTv;
	/**
	 * Message id for the focus request; subclasses send it again after clearing the grid.
	 */
	protected static final int REGISTER_ID = 1;
	/**
	 * Created during activity construction, so it runs on the main thread and may touch
	 * password_gpv.
	 */
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REGISTER_ID:
				password_gpv.forceInputViewGetFocus();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputpaypassword);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window width comes from Util.getPopupMargin rather than from the layout.
		params.width = Util.getPopupMargin(this);
		getWindow().setAttributes(params);
		// Below API 11, these flags deliver taps outside the window to onTouchEvent as
		// ACTION_OUTSIDE. From API 11, setFinishOnTouchOutside(false) keeps the dialog open
		// instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			
		} else {
			setFinishOnTouchOutside(false);
		}
		findViewById(R.id.yes_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		mMyMoneyTv = (TextView) findViewById(R.id.mymoney_tv);
		password_gpv = (GridPasswordView) findViewById(R.id.password_gpv);
		// The focus request is delayed, not made directly, so it runs after onCreate has returned.
		handler.sendEmptyMessageDelayed(REGISTER_ID, 100);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yes_btn:
			// A five-digit entry, like an empty one, only shows the prompt toast and never reaches
			// payByRedBag.
			if (Util.isEmpty(password_gpv.getPassWord())
					|| password_gpv.getPassWord().length() != 6) {
				showToast("请输入支付密码");
			} else {
				payByRedBag();
			}
			break;
		case R.id.cancel_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Outside taps are logged and reported as handled, so they do not dismiss the dialog.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			LogUtil.i("msg", "点击了外部");
			return true;
		} else {
			return super.onTouchEvent(event);
		}

	}

	/**
	 * Runs only after the password has passed the six-character check; it can read it from
	 * password_gpv.
	 */
	protected abstract void payByRedBag();
}
