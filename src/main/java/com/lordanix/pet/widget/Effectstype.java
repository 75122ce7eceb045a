/*
 * Lists dialog entrance effects, and start builds a new view animation for the chosen constant and
 * plays it on the view for the given duration.
 */
package com.lordanix.pet.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * NiftyDialogBuilder对话框出现时的动画效果
 */
public enum Effectstype {

	/** 淡入 */
	Fadein,
	/** 从上方滑入 */
	Slidetop,
	/** 从下方滑入 */
	SlideBottom;

	/**
	 * 在view上播放本效果
	 */
	public void start(View view, long duration) {
		Animation animation;
		switch (this) {
		case Slidetop:
			// The Y offset runs from -1, one full own height above, down to 0, the final position.
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
			break;
		case SlideBottom:
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			break;
		case Fadein:
		default:
			// Fadein, and any constant without its own case, fades alpha from 0 to 1.
			animation = new AlphaAnimation(0, 1);
			break;
		}
		animation.setDuration(duration);
		view.startAnimation(animation);
	}
}
