package com.lordanix.pet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 列表右侧的字母索引条：按触摸位置选出字母，通知监听并在setTextView给的TextView中放大显示。
 * 显示的字母取letters，未设置时取b。setSortList给出有数据的字母，其余字母显示为灰色。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/** 默认的索引字母 */
	public String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	/** 设置后代替b */
	public String[] letters;

	private static final int GRAY_COLOR = 0xffbbbbbb;
	private static final int TOUCH_BG_COLOR = 0x22000000;
	/** sameSizeFlag为false时每个字母的高度，dp */
	private static final int LETTER_HEIGHT_DP = 18;

	private OnTouchingLetterChangedListener listener;
	private TextView textDialog;
	private List<String> sortList;
	private int defaultColor = 0xff666666;
	private boolean sameSizeFlag = true;
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	/** 触摸时放大显示当前字母的TextView */
	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	/** 有数据的字母 */
	public void setSortList(List<String> sortList) {
		this.sortList = sortList;
	}

	/** 字母的颜色 */
	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}

	/** true：字母平分整个高度；false：每个字母固定高度，整体竖直居中 */
	public void setSameSizeFlag(boolean sameSizeFlag) {
		this.sameSizeFlag = sameSizeFlag;
	}

	private String[] shownLetters() {
		return letters != null ? letters : b;
	}

	private float letterHeight() {
		float fullHeight = (float) getHeight() / shownLetters().length;
		if (sameSizeFlag) {
			return fullHeight;
		}
		return Math.min(fullHeight, LETTER_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	/** 第一个字母的顶部 */
	private float lettersTop() {
		return (getHeight() - letterHeight() * shownLetters().length) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String[] shown = shownLetters();
		float itemHeight = letterHeight();
		float top = lettersTop();
		paint.setTextSize(Math.min(itemHeight * 0.7f, 14 * getResources().getDisplayMetrics().scaledDensity));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < shown.length; i++) {
			boolean hasData = sortList == null || sortList.contains(shown[i]);
			paint.setColor(hasData ? defaultColor : GRAY_COLOR);
			paint.setFakeBoldText(i == choose);
			float baseline = top + itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(shown[i], getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		String[] shown = shownLetters();
		int index = (int) ((event.getY() - lettersTop()) / letterHeight());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			setBackgroundColor(TOUCH_BG_COLOR);
			if (index != choose && index >= 0 && index < shown.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(shown[index]);
				}
				if (textDialog != null) {
					textDialog.setText(shown[index]);
					textDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		return true;
	}
}
