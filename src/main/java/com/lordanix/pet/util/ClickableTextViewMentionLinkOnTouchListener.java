/*
 * Tracks one pressed link per listener. ACTION_DOWN finds the ClickableSpan under the finger and
 * highlights it, and MOVE drops the press if the finger leaves that span. UP calls onClick only
 * when released on the same span, and CANCEL clears the press. pressedSpan and pressedBackground
 * hold this state in the listener, so TextViews sharing one instance also share it.
 */
package com.lordanix.pet.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 让 TextView 中的 @昵称、#话题# 等 ClickableSpan 可以点击：按下时加浅色背景，抬起时调用其 onClick。
 * 没有点中链接时返回 false，触摸交给 TextView 的其他处理（如整条的点击）。
 */
public class ClickableTextViewMentionLinkOnTouchListener implements View.OnTouchListener {

	/** 按下时链接的背景色 */
	private static final int PRESSED_COLOR = 0x33000000;

	private ClickableSpan pressedSpan;
	private BackgroundColorSpan pressedBackground;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!(v instanceof TextView)) {
			return false;
		}
		TextView tv = (TextView) v;
		CharSequence text = tv.getText();
		// setText 普通类型时得到的是 Spanned（不可改），只能找链接，不能加背景
		if (!(text instanceof Spanned)) {
			return false;
		}
		Spanned spannable = (Spanned) text;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			ClickableSpan span = findSpan(tv, spannable, event);
			if (span == null) {
				// Returning false on a miss leaves the gesture unclaimed. Later MOVE and UP events
				// then also return false, because pressedSpan is null.
				return false;
			}
			pressedSpan = span;
			// The highlight is added only when the text is mutable; a plain Spanned still gets the
			// click but no background.
			if (spannable instanceof Spannable) {
				pressedBackground = new BackgroundColorSpan(PRESSED_COLOR);
				((Spannable) spannable).setSpan(pressedBackground, spannable.getSpanStart(span),
						spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pressedSpan == null) {
				return false;
			}
			// Leaving the span clears the press. Sliding back onto it does not restore the press,
			// so a later UP returns false without a click.
			if (findSpan(tv, spannable, event) != pressedSpan) {
				clearPressed(spannable);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (pressedSpan == null) {
				return false;
			}
			// The span is kept in a local because clearPressed sets the field to null.
			ClickableSpan clicked = pressedSpan;
			boolean inside = findSpan(tv, spannable, event) == clicked;
			clearPressed(spannable);
			if (inside) {
				clicked.onClick(tv);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			boolean had = pressedSpan != null;
			clearPressed(spannable);
			return had;
		default:
			// Other actions, such as a second pointer going down, are consumed only while a press
			// is active.
			return pressedSpan != null;
		}
	}

	/**
	 * 触摸点下的 ClickableSpan，点在行尾空白处或没有链接时返回 null
	 */
	private ClickableSpan findSpan(TextView tv, Spanned spannable, MotionEvent event) {
		Layout layout = tv.getLayout();
		if (layout == null) {
			return null;
		}
		// Subtracting padding and adding scroll turns view coordinates into layout coordinates.
		// Touches in a padded or scrolled TextView therefore map to the right character.
		int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
		int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
		int line = layout.getLineForVertical(y);
		// Without this check, a touch past the end of a short line would map to that line's last
		// character and could hit a link there.
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return null;
		}
		int offset = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] spans = spannable.getSpans(offset, offset, ClickableSpan.class);
		// When spans overlap at the offset, only the first one returned is used.
		return spans.length > 0 ? spans[0] : null;
	}

	private void clearPressed(Spanned spannable) {
		if (pressedBackground != null && spannable instanceof Spannable) {
			((Spannable) spannable).removeSpan(pressedBackground);
		}
		pressedBackground = null;
		pressedSpan = null;
	}
}
