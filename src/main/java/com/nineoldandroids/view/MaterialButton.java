/*
 * Button that draws a fading circle over itself after a touch. startMoveRoundAnimatorNew builds a
 * new AnimatorSet that grows radius from 0 to the distance of the farthest corner while
 * rippleAlpha falls from 255 to 0. Each step invalidates the view, and onDraw paints the circle
 * only while drawing is true; the set's start and end callbacks set and clear that flag. With
 * autoDo on, ACTION_UP centres the ripple at the touch point and starts it; otherwise the caller
 * sets the centre, builds the set and starts it.
 */
package com.nineoldandroids.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 点击时从一点扩散出圆形水波的按钮。
 * autoDo为true时按钮在抬手处自己播放；为false时由调用者setPaintXY、
 * startMoveRoundAnimatorNew后调用set.start()播放。
 */
public class MaterialButton extends Button {

	private static final int DEFAULT_DURATION = 400;
	private static final int RIPPLE_COLOR = 0xff000000;

	/** 水波动画，startMoveRoundAnimatorNew准备好，调用者start */
	public AnimatorSet set;

	private boolean autoDo = true;
	private float paintX;
	private float paintY;
	private float radius;
	private int rippleAlpha;
	private boolean drawing;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MaterialButton(Context context) {
		super(context);
		init();
	}

	public MaterialButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MaterialButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setColor(RIPPLE_COLOR);
		set = new AnimatorSet();
	}

	public void setAutoDo(boolean autoDo) {
		this.autoDo = autoDo;
	}

	/** 水波圆心，按钮内的坐标 */
	public void setPaintXY(float x, float y) {
		paintX = x;
		paintY = y;
	}

	/**
	 * 准备水波动画：半径从0扩到覆盖整个按钮，同时淡出
	 */
	public void startMoveRoundAnimatorNew(int duration) {
		// Cancelling fires the old set's end callback, which clears drawing, so two sets never
		// update radius and alpha at once.
		if (set != null && set.isRunning()) {
			set.cancel();
		}
		// Read now, so the centre and the button's size must already be set before this call.
		float maxRadius = maxRadius();
		ValueAnimator radiusAnimator = ValueAnimator.ofFloat(0, maxRadius);
		radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				radius = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 0);
		alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				rippleAlpha = (Integer) animation.getAnimatedValue();
				invalidate();
			}
		});
		set = new AnimatorSet();
		set.setDuration(duration);
		set.playTogether(radiusAnimator, alphaAnimator);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				drawing = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				drawing = false;
				invalidate();
			}
		});
	}

	/** 圆心到最远角的距离 */
	private float maxRadius() {
		// Example: centre (30, 10) on a 200 by 40 button gives dx 170 and dy 30, so the radius is
		// about 172.6.
		float dx = Math.max(paintX, getWidth() - paintX);
		float dy = Math.max(paintY, getHeight() - paintY);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (autoDo && event.getAction() == MotionEvent.ACTION_UP) {
			setPaintXY(event.getX(), event.getY());
			startMoveRoundAnimatorNew(DEFAULT_DURATION);
			set.start();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawing) {
			// 0x33 at the start, fading to 0
			paint.setAlpha(0x33 * rippleAlpha / 255);
			canvas.save();
			// The clip keeps the circle inside the button's bounds.
			canvas.clipRect(0, 0, getWidth(), getHeight());
			canvas.drawCircle(paintX, paintY, radius, paint);
			canvas.restore();
		}
	}
}
