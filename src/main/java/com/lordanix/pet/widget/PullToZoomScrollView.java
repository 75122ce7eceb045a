package com.lordanix.pet.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 滚动到顶部后继续下拉时，头部和头部图片变高（图片按CENTER_CROP放大），松手后弹回原高度。
 */
public class PullToZoomScrollView extends ScrollView {

	private static final int RESTORE_DURATION = 200;
	/** 手指移动距离与头部增高的比例 */
	private static final float PULL_RATIO = 0.5f;

	private View headView;
	private ImageView imageView;
	private int headHeight = -1;
	private int imageHeight = -1;
	private boolean pulling;
	private float startY;

	public PullToZoomScrollView(Context context) {
		super(context);
	}

	public PullToZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setheadView(View headView) {
		this.headView = headView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!pulling) {
				if (getScrollY() == 0) {
					// 在顶部开始记录下拉
					if (headHeight < 0) {
						headHeight = headView.getHeight();
						imageHeight = imageView != null ? imageView.getHeight() : 0;
					}
					pulling = true;
					startY = ev.getY();
				}
				break;
			}
			int extra = (int) ((ev.getY() - startY) * PULL_RATIO);
			if (extra <= 0) {
				// 往上推回原高度后交给ScrollView滚动
				setExtraHeight(0);
				pulling = false;
				break;
			}
			setExtraHeight(extra);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				restore();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setExtraHeight(int extra) {
		if (headHeight < 0) {
			return;
		}
		ViewGroup.LayoutParams params = headView.getLayoutParams();
		params.height = headHeight + extra;
		headView.setLayoutParams(params);
		if (imageView != null && imageView != headView) {
			ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
			imageParams.height = imageHeight + extra;
			imageView.setLayoutParams(imageParams);
		}
	}

	/** 弹回原高度 */
	private void restore() {
		int extra = headView.getLayoutParams().height - headHeight;
		if (extra <= 0) {
			return;
		}
		ValueAnimator animator = ValueAnimator.ofInt(extra, 0);
		animator.setDuration(RESTORE_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setExtraHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}
}
