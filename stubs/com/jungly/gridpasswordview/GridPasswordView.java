// Small working replacement for the GridPasswordView library's
// com.jungly.gridpasswordview.GridPasswordView (not served by any registry): a row of
// passwordLength cells that collects the typed digits. The first cell is the EditText that takes
// the keyboard input; each further digit is moved on into the next empty cell, and the delete key
// empties the last filled cell. GridNoLinePasswordView overrides initViews/inflaterViews and uses
// the protected members.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

public class GridPasswordView extends LinearLayout {
	private static final int LINE_COLOR = Color.parseColor("#cccccc");
	private static final int TEXT_COLOR = Color.BLACK;
	private static final int TEXT_SIZE_SP = 16;

	protected int passwordLength = 6;
	protected String passwordTransformation = "●";
	protected PasswordTransformationMethod transformationMethod;
	protected int lineWidth;
	protected Drawable lineDrawable;
	protected ImeDelBugFixedEditText inputView;
	/** The cells: viewArr[0] is inputView. */
	protected TextView[] viewArr;
	/** The digit in each cell, null when empty. */
	private String[] passwordArr;

	public GridPasswordView(Context context) {
		super(context);
		init(context);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		lineWidth = Util.dp2px(context, 1);
		lineDrawable = new ColorDrawable(LINE_COLOR);
		viewArr = new TextView[passwordLength];
		passwordArr = new String[passwordLength];
		initViews(context);
	}

	protected void initViews(Context context) {
		setOrientation(HORIZONTAL);
		// A frame around the row and a line between the cells.
		GradientDrawable frame = new GradientDrawable();
		frame.setColor(Color.WHITE);
		frame.setStroke(lineWidth, LINE_COLOR);
		setBackgroundDrawable(frame);
		GradientDrawable divider = new GradientDrawable();
		divider.setColor(LINE_COLOR);
		divider.setSize(lineWidth, 0);
		setDividerDrawable(divider);
		setShowDividers(SHOW_DIVIDER_MIDDLE);
		transformationMethod = new CustomPasswordTransformationMethod(passwordTransformation);
		inflaterViews(context);
	}

	protected void inflaterViews(Context context) {
		inputView = new ImeDelBugFixedEditText(context);
		inputView.setBackgroundDrawable(null);
		inputView.setGravity(Gravity.CENTER);
		inputView.setCursorVisible(false);
		inputView.setSingleLine(true);
		inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		inputView.setMaxEms(passwordLength);
		inputView.addTextChangedListener(textWatcher);
		inputView.setDelKeyEventListener(onDelKeyEventListener);
		setCustomAttr(inputView);
		addView(inputView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		viewArr[0] = inputView;

		for (int i = 1; i < passwordLength; i++) {
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			setCustomAttr(textView);
			addView(textView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
			viewArr[i] = textView;
		}

		setOnClickListener(onClickListener);
	}

	/** Text colour, size and the password mask of a cell. */
	protected void setCustomAttr(TextView view) {
		view.setTextColor(TEXT_COLOR);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
		view.setTransformationMethod(transformationMethod);
	}

	protected OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			forceInputViewGetFocus();
		}
	};

	/**
	 * The EditText keeps only the first digit. A longer text means new digits were typed (or set):
	 * they go into the next empty cells, and the EditText is set back to its one digit.
	 */
	protected TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			if (text.length() == 0) {
				passwordArr[0] = null;
				return;
			}
			passwordArr[0] = text.substring(0, 1);
			if (text.length() == 1) {
				return;
			}
			int next = 1;
			for (int i = 1; i < text.length(); i++) {
				while (next < passwordLength && passwordArr[next] != null) {
					next++;
				}
				// Digits beyond the last cell are dropped.
				if (next >= passwordLength) {
					break;
				}
				passwordArr[next] = text.substring(i, i + 1);
				viewArr[next].setText(passwordArr[next]);
			}
			inputView.setText(passwordArr[0]);
			inputView.setSelection(1);
		}
	};

	protected ImeDelBugFixedEditText.OnDelKeyEventListener onDelKeyEventListener = new ImeDelBugFixedEditText.OnDelKeyEventListener() {
		@Override
		public void onDeleteClick() {
			for (int i = passwordLength - 1; i >= 0; i--) {
				if (passwordArr[i] != null) {
					passwordArr[i] = null;
					viewArr[i].setText("");
					break;
				}
			}
		}
	};

	/** The digits typed so far, "" when none. */
	public String getPassWord() {
		StringBuilder sb = new StringBuilder();
		for (String p : passwordArr) {
			if (p != null) {
				sb.append(p);
			}
		}
		return sb.toString();
	}

	public void clearPassword() {
		for (int i = 0; i < passwordLength; i++) {
			passwordArr[i] = null;
			viewArr[i].setText("");
		}
	}

	/** Focuses the input cell and opens the soft keyboard. */
	public void forceInputViewGetFocus() {
		inputView.setFocusable(true);
		inputView.setFocusableInTouchMode(true);
		inputView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
	}
}
