/*
 * A footer tab button made of an inflated icon and label, with a selected look and a normal look.
 * setBackground records the two icon resources, and ChangeStatus applies one of them together with
 * the matching text color. Until setBackground is called, both icon resources are 0. startAnim
 * plays the footbutton animation on the whole view.
 */
package com.lordanix.pet.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.R;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class FootButton extends LinearLayout {

	private ImageView imgView;
	private TextView textView;
	private int normalColor;
	private int selectColor;
	private int normalImgRes;
	private int selectImgRes;
	Animation animIn;
	View viewContainer;

	public FootButton(Context context) {
		super(context);
		init(context);
	}

	public FootButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public FootButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// Every constructor calls this, so the child views, colors and animation exist before any
	// setter runs. The inflated layout is added to fill this view.
	private void init(Context context) {
		viewContainer = LayoutInflater.from(context).inflate(
				R.layout.content_footbutton, null);
		imgView = (ImageView) viewContainer.findViewById(R.id.img);
		textView = (TextView) viewContainer.findViewById(R.id.text);

		normalColor = viewContainer.getResources().getColor(R.color.gray);
		selectColor = viewContainer.getResources().getColor(
				R.color.foot_selected);

		animIn = AnimationUtils.loadAnimation(getContext(),
				R.anim.footbutton_anim);
		addView(viewContainer, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	public void startAnim() {
		startAnimation(animIn);
	}

	public void setText(String str) {
		if (textView != null)
			textView.setText(str);
	}

	public void setTextColor(int color) {
		if (textView != null)
			textView.setTextColor(color);
	}

	public void setIconBackground(int resId) {
		if (imgView != null) {
			imgView.setBackgroundResource(resId);
		}
	}

	// Only stores the two resources. Nothing changes on screen until the next ChangeStatus call.
	public void setBackground(int normalRes, int selectedRes) {
		normalImgRes = normalRes;
		selectImgRes = selectedRes;
	}

	// true shows the selected icon with the foot_selected color; false shows the normal icon with
	// gray text.
	public void ChangeStatus(boolean isSelected) {
		if (isSelected) {
			setIconBackground(selectImgRes);
			setTextColor(selectColor);
		} else {
			setIconBackground(normalImgRes);
			setTextColor(normalColor);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The single inflated child fills this view from its own origin, which bypasses
		// LinearLayout's own child placement.
		viewContainer.layout(0, 0, right - left, bottom - top);
	}
}
