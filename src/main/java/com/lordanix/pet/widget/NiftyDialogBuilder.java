package com.lordanix.pet.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.pet.R;

/**
 * 带出现动画的提示对话框：图标、标题、内容和最多三个按钮。
 * 各with方法返回自身以便链式设置；文字为空的标题或按钮不显示。
 * btnStyle为0时按钮横排，否则竖排。
 */
public class NiftyDialogBuilder extends Dialog {

	private View parentPanel;
	private View topPanel;
	private View titleDivider;
	private ImageView iconImg;
	private TextView titleTv;
	private TextView messageTv;
	private View horizontalLayout;
	private View verticalLayout;
	/** 横排和竖排的三个按钮 */
	private Button[] hButtons = new Button[3];
	private Button[] vButtons = new Button[3];
	private Effectstype effect;
	private int duration = 500;

	public NiftyDialogBuilder(Context context) {
		super(context, R.style.loadingdialogHalfTranslucent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_layout);
		parentPanel = findViewById(R.id.parentPanel);
		topPanel = findViewById(R.id.topPanel);
		titleDivider = findViewById(R.id.titleDivider);
		iconImg = (ImageView) findViewById(R.id.icon);
		titleTv = (TextView) findViewById(R.id.title);
		messageTv = (TextView) findViewById(R.id.message);
		horizontalLayout = findViewById(R.id.horizontal_layout);
		verticalLayout = findViewById(R.id.vertical_layout);
		hButtons[0] = (Button) findViewById(R.id.button1);
		hButtons[1] = (Button) findViewById(R.id.button2);
		hButtons[2] = (Button) findViewById(R.id.button3);
		vButtons[0] = (Button) findViewById(R.id.v_button1);
		vButtons[1] = (Button) findViewById(R.id.v_button2);
		vButtons[2] = (Button) findViewById(R.id.v_button3);
		setBtnStyle(0);
	}

	public NiftyDialogBuilder withIcon(Drawable icon) {
		iconImg.setImageDrawable(icon);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/** 出现动画的时长，毫秒 */
	public NiftyDialogBuilder withDuration(int duration) {
		this.duration = duration;
		return this;
	}

	/** 0：按钮横排；其它：竖排 */
	public void setBtnStyle(int btnStyle) {
		horizontalLayout.setVisibility(btnStyle == 0 ? View.VISIBLE : View.GONE);
		verticalLayout.setVisibility(btnStyle == 0 ? View.GONE : View.VISIBLE);
	}

	public NiftyDialogBuilder withTitle(String title) {
		int visibility = TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE;
		topPanel.setVisibility(visibility);
		titleDivider.setVisibility(visibility);
		titleTv.setText(title);
		return this;
	}

	public NiftyDialogBuilder withMessage(String message) {
		messageTv.setText(message);
		return this;
	}

	/** 为null时淡入 */
	public NiftyDialogBuilder withEffect(Effectstype effect) {
		this.effect = effect;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(String text) {
		setButtonText(0, text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(String text) {
		setButtonText(1, text);
		return this;
	}

	public NiftyDialogBuilder withButton3Text(String text) {
		setButtonText(2, text);
		return this;
	}

	private void setButtonText(int index, String text) {
		int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
		hButtons[index].setText(text);
		hButtons[index].setVisibility(visibility);
		vButtons[index].setText(text);
		vButtons[index].setVisibility(visibility);
	}

	/** 三个按钮的背景 */
	public NiftyDialogBuilder withButtonDrawable(int bg1, int bg2, int bg3) {
		int[] bgs = { bg1, bg2, bg3 };
		for (int i = 0; i < 3; i++) {
			hButtons[i].setBackgroundResource(bgs[i]);
			vButtons[i].setBackgroundResource(bgs[i]);
		}
		return this;
	}

	/** 标题栏背景，-1时不变 */
	public NiftyDialogBuilder withTopBg(int top) {
		if (top != -1) {
			topPanel.setBackgroundResource(top);
		}
		return this;
	}

	public void setButton1Click(View.OnClickListener listener) {
		hButtons[0].setOnClickListener(listener);
		vButtons[0].setOnClickListener(listener);
	}

	public void setButton2Click(View.OnClickListener listener) {
		hButtons[1].setOnClickListener(listener);
		vButtons[1].setOnClickListener(listener);
	}

	public void setButton3Click(View.OnClickListener listener) {
		hButtons[2].setOnClickListener(listener);
		vButtons[2].setOnClickListener(listener);
	}

	@Override
	public void show() {
		super.show();
		(effect != null ? effect : Effectstype.Fadein).start(parentPanel, duration);
	}
}
