/*
 * An EditText with a decimal number keypad that normalizes its text after every edit and then
 * reports the amount. The watcher fixes a leading dot, a redundant leading zero, or more than two
 * decimals. Each fix edits the Editable, which calls afterTextChanged again, so the current pass
 * returns at once. The listener is therefore called only from a pass where the text needs no fix.
 */
package com.lordanix.pet;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lordanix.pet.impl.MoneyChangedListener;

/**
 * 金额输入框：只能输入数字和小数点，最多两位小数；每次输入后把金额通知给监听
 */
public class MoneyEditText extends EditText {

	private MoneyChangedListener listener;

	public MoneyEditText(Context context) {
		super(context);
		init();
	}

	public MoneyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MoneyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// ".5" becomes "0.5"
				if (text.startsWith(".")) {
					// The insert re-enters afterTextChanged with "0.5", which needs no fix and
					// reaches the listener.
					s.insert(0, "0");
					return;
				}
				// "05" becomes "5"
				if (text.length() > 1 && text.startsWith("0") && text.charAt(1) != '.') {
					// One zero is removed per pass, so "007" becomes "07" and then "7". A lone "0"
					// and "0.x" are left alone.
					s.delete(0, 1);
					return;
				}
				// 最多两位小数
				int dot = text.indexOf('.');
				// Example: for "1.234" the dot is at 1 and 5 - 1 - 1 = 3 decimals, so characters
				// from index 4 onward are deleted, leaving "1.23".
				if (dot >= 0 && text.length() - dot - 1 > 2) {
					s.delete(dot + 3, text.length());
					return;
				}
				if (listener != null) {
					listener.afterTextChanged(getMoney());
				}
			}
		});
	}

	public void setListener(MoneyChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 当前输入的金额（元），没有输入时为0
	 */
	public double getMoney() {
		String text = getText().toString().trim();
		if (text.length() == 0) {
			return 0;
		}
		try {
			// Text that cannot be parsed returns 0, the same as empty text.
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
