package com.lordanix.pet.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordanix.pet.R;

/**
 * 进度对话框，两种样式：
 * MProcessDialog(context)：加载中提示，文字加循环的进度条（BaseActivity.showInfoProgressDialog用）；
 * MProcessDialog(context, TYPE_DOWNLOAD)：下载进度，标题、进度条、百分比和取消按钮。
 */
public class MProcessDialog extends Dialog {

	/** 下载进度样式 */
	public static final int TYPE_DOWNLOAD = 0;

	private TextView messageTv;
	private TextView titleTv;
	private TextView percentTv;
	private ProgressBar progressBar;
	private Button cancelBtn;

	public MProcessDialog(Context context) {
		super(context, R.style.loadingdialogHalfTranslucent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.request_loading);
		messageTv = (TextView) findViewById(R.id.tvLoading);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setMax(100);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * @param type 只有TYPE_DOWNLOAD
	 */
	public MProcessDialog(Context context, int type) {
		super(context, R.style.loadingdialogHalfTranslucent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.down_process);
		titleTv = (TextView) findViewById(R.id.tv_title);
		progressBar = (ProgressBar) findViewById(R.id.process);
		progressBar.setMax(100);
		percentTv = (TextView) findViewById(R.id.tv_process);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		setCurProgress(0);
	}

	@Override
	public void setTitle(CharSequence title) {
		if (titleTv != null) {
			titleTv.setText(title);
		} else {
			super.setTitle(title);
		}
	}

	/** 加载提示文字 */
	public void setMessage(String message) {
		if (messageTv != null) {
			messageTv.setText(message);
		}
	}

	/** 加载进度，0到100 */
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	/** 进度归零 */
	public void resertProc() {
		progressBar.setProgress(0);
	}

	/** 下载进度百分比 */
	public void setCurProgress(int progress) {
		progressBar.setProgress(progress);
		if (percentTv != null) {
			percentTv.setText(progress + "%");
		}
	}

	/** 下载样式的取消按钮 */
	public void setCancelListener(View.OnClickListener listener) {
		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(listener);
		}
	}
}
