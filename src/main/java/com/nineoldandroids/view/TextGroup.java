/*
 * Lays out a list of PetListBean labels as padded chips that wrap into rows, draws selected items
 * in another color with a check icon, and reports taps. setTexts stores the list and requests
 * layout. onMeasure then measures every label into mTextRects, measureWidth picks the view width,
 * and measureHeight ellipsizes overlong labels into mEllipsizedTexts and moves each rect to its
 * final row position. onDraw and onTouchEvent read those arrays, so they depend on a measure pass
 * having run after the last setTexts. A touch marks a pressed index on DOWN and fires the click on
 * UP.
 */
package com.nineoldandroids.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordanix.pet.R;
import com.lordanix.pet.model.PetListBean;
import com.jungly.gridpasswordview.Util;

import java.util.List;

public class TextGroup extends View {

	public class TextGroupItemBean {
		private boolean isSelected;

		private String title;

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	public interface OnTextItemClickListener {
		public void onTextItemClick(TextGroup textGroup,
				int pressedIndex, String textPressed);
	}

	/**
	 * Scaled in init to 15dp square, then drawn overlapping the top-right corner of each selected
	 * chip.
	 */
	private Bitmap bitCheckIcon;
	private Context context;
	private Drawable mTextBackground;
	private int mTextColor = 0xFFFF0000, mTextSelectedColor = Color
			.parseColor("#4e72b8");
	/**
	 * Sizes in pixels; init replaces these zero defaults with dp conversions.
	 */
	private float mTextSize = 0, mTextPaddingHor = 0, mTextPaddingVer = 0,
			mHorizontalDiv = 0, mVerticalDiv = 0;

	private Paint mBgPaint, mPressedBgPaint;

	private OnTextItemClickListener mOnTextItemClickListener;
	/**
	 * Index into petListData and mTextRects of the chip under the finger, or -1 when none is
	 * pressed.
	 */
	private int mPressedIndex = -1;

	private List<PetListBean> petListData;
	private TextPaint mTextPaint;
	/**
	 * Per-item text bounds without chip padding, created in onMeasure and moved to their final
	 * place in measureHeight; the chip is this rect grown by the paddings.
	 */
	private RectF[] mTextRects;
	private String[] mEllipsizedTexts;

	public TextGroup(Context context) {
		this(context, null);
	}

	public TextGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		// Only the width is compared, so a bitmap already 15dp wide is kept whatever its height.
		int checkIconSize = Util.dp2px(context, 15);
		bitCheckIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_pet_selected);
		if (bitCheckIcon.getWidth() != checkIconSize)
			bitCheckIcon = zoomImage(bitCheckIcon, checkIconSize, checkIconSize);

		mTextColor = Color.parseColor("#a18a6a");
		mTextSize = Util.dp2px(context, 15);
		mTextPaddingHor = Util.dp2px(context, 10);
		mTextPaddingVer = Util.dp2px(context, 4);
		mHorizontalDiv = Util.dp2px(context, 10);
		mVerticalDiv = Util.dp2px(context, 3);

		mTextPaint = new TextPaint();
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.LEFT);

		mBgPaint = new Paint();
		mBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		mPressedBgPaint = new Paint();
		mPressedBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// Update TextPaint from the current values
		invalidateTextPaintAndMeasurements();
	}

	@SuppressLint("NewApi")
	private void invalidateTextPaintAndMeasurements() {
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setColor(mTextColor);
		// Only a ColorDrawable feeds the two paints; the pressed paint gets the same color
		// darkened by getPressedColor.
		if (mTextBackground != null && mTextBackground instanceof ColorDrawable) {
			final ColorDrawable colorDrawable = (ColorDrawable) mTextBackground;
			mBgPaint.setColor(colorDrawable.getColor());

			mPressedBgPaint.setColor(getPressedColor(colorDrawable.getColor()));
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();

		for (int i = 0; i < petListData.size(); ++i) {
			String text = mEllipsizedTexts[i];
			RectF rect = mTextRects[i];

			RectF rectBg = new RectF(rect);
			// A negative inset grows the rect by the paddings: a text rect 0..50 wide with 10px
			// horizontal padding becomes -10..60.
			rectBg.inset(-mTextPaddingHor, -mTextPaddingVer);

			boolean pressed = i == mPressedIndex;
			{
				if (mTextBackground != null) {
					Rect rectOut = new Rect();
					rectBg.roundOut(rectOut);

					// The drawable's state is switched per chip so a state-list drawable can show
					// a pressed look only on mPressedIndex.
					mTextBackground
							.setState(pressed ? PRESSED_ENABLED_STATE_SET
									: ENABLED_STATE_SET);
					mTextBackground.setBounds(rectOut);
					mTextBackground.draw(canvas);
				}
			}

			// The paint is shared by all items, so its color has to be set again for every item.
			if (petListData.get(i).isSelected()) {
				mTextPaint.setColor(mTextSelectedColor);
			} else {
				mTextPaint.setColor(mTextColor);
			}
			// drawText takes a baseline and fontMetrics.top is negative, so rect.top -
			// fontMetrics.top puts the top of the glyphs at rect.top.
			canvas.drawText(text, rect.left, rect.top - fontMetrics.top,
					mTextPaint);

			if (petListData.get(i).isSelected()) {
				// The icon's left edge sits two thirds of its width left of the chip's right edge,
				// so one third hangs outside; its top lines up with the chip's top.
				canvas.drawBitmap(bitCheckIcon, rectBg.right
						- bitCheckIcon.getWidth() * 2 / 3, rectBg.top, null);
			}
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();

		// Each rect starts at the origin with the unpadded text width and the full line height
		// (bottom - top); measureHeight positions it later.
		mTextRects = new RectF[petListData.size()];
		float maxWidth = 0;
		for (int i = 0; i < petListData.size(); ++i) {
			String text = petListData.get(i).getShowType();
			float temp = mTextPaint.measureText(text);
			if (maxWidth < temp)
				maxWidth = temp;

			mTextRects[i] = new RectF();
			mTextRects[i].right = temp;
			mTextRects[i].bottom = fontMetrics.bottom - fontMetrics.top;
		}

		int measureWidth = measureWidth(widthMeasureSpec, maxWidth);
		// Height depends on width because row wrapping needs the content width.
		int measureHeight = measureHeight(heightMeasureSpec, measureWidth);

		setMeasuredDimension(measureWidth, measureHeight);
	}

	private int measureWidth(int measureSpec, float maxTextWidth) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the text
			result = (int) (maxTextWidth + mTextPaddingHor * 2)
					+ getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureHeight(int measureSpec, int measureWidth) {
		// Width left for content after view padding; a chip needs its text width plus twice
		// mTextPaddingHor of it.
		int contentWidth = measureWidth - getPaddingLeft() - getPaddingRight();

		float x = 0, y = 0;
		float bottom = 0;

		mEllipsizedTexts = new String[petListData.size()];

		for (int i = 0; i < petListData.size(); ++i) {
			String text = petListData.get(i).getShowType();

			RectF rect = mTextRects[i];

			// A label wider than the content width minus both chip paddings is cut at the end to
			// fit, and its rect is narrowed to the shortened text.
			if (rect.width() > contentWidth - mTextPaddingHor * 2) {
				text = TextUtils.ellipsize(text, mTextPaint,
						contentWidth - mTextPaddingHor * 2,
						TextUtils.TruncateAt.END).toString();
				rect.right = mTextPaint.measureText(text);
			}
			mEllipsizedTexts[i] = text;

			float tw = rect.width(), th = rect.height();
			// A new row starts when x has reached the usable width or the padded chip can't fit in
			// what remains. With content 300, padding 10 and gap 10, a 100px chip at x=0 leaves
			// x=130; a 150px chip needs 170, exactly what remains, so it fits and x becomes 310,
			// and the next chip wraps.
			if ((x >= contentWidth - mTextPaddingHor * 2)
					|| (mTextPaddingHor * 2 + tw > (contentWidth - x))) {
				x = 0;
				// The row step is the vertical gap, the line height, both vertical paddings and
				// half the icon height.
				y += mVerticalDiv + th + mTextPaddingVer * 2
						+ bitCheckIcon.getHeight() / 2;
			}

			// Moves the text rect to its final spot: view padding plus chip padding plus the
			// running x and y.
			rect.offset(getPaddingLeft() + mTextPaddingHor + x, getPaddingTop()
					+ mTextPaddingVer + y);
			// y never goes down, so the last item's bottom is on the lowest row.
			bottom = rect.bottom;

			x += (mHorizontalDiv + tw + mTextPaddingHor * 2);
		}

		int result = 0;
		// Adds the bottom chip padding and view padding; an empty list leaves bottom at 0, so the
		// height is just those two.
		bottom += mTextPaddingVer + getPaddingBottom();

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Height of the laid-out rows
			result = (int) bottom;
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The hit test uses the padded chip area, and the first chip that contains the point
			// wins.
			for (int i = 0; i < mTextRects.length; ++i) {
				RectF rectF = new RectF(mTextRects[i]);
				rectF.inset(-mTextPaddingHor, -mTextPaddingVer);

				if (rectF.contains(x, y)) {
					mPressedIndex = i;
					invalidate();
					break;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel clears the press without a click.
			mPressedIndex = -1;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// The click goes to the chip chosen on DOWN, wherever the finger is lifted; move
			// events are not handled.
			if (mPressedIndex != -1) {
				if (mOnTextItemClickListener != null)
					mOnTextItemClickListener.onTextItemClick(TextGroup.this,
							mPressedIndex,
							petListData.get(mPressedIndex).getShowType());
				mPressedIndex = -1;
				invalidate();
			}
			break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view after
		// DOWN.
		return true;
	}

	/**
	 * Gets the text color.
	 * 
	 * @return The text color.
	 */
	public int getTextColor() {
		return mTextColor;
	}

	/**
	 * Sets the color of unselected texts.
	 * 
	 * @param exampleColor
	 *            The text color to use.
	 */
	public void setTextColor(int exampleColor) {
		mTextColor = exampleColor;
		invalidateTextPaintAndMeasurements();
	}

	/**
	 * Gets the text size.
	 * 
	 * @return The text size.
	 */
	public float getTextSize() {
		return mTextSize;
	}

	/**
	 * Sets the text size.
	 * 
	 * @param exampleDimension
	 *            The text size to use.
	 */
	public void setTextSize(float exampleDimension) {
		mTextSize = exampleDimension;
		invalidateTextPaintAndMeasurements();
		// A new size changes every label width, so layout has to run again before the next draw.
		requestLayout();
		invalidate();
	}

	/**
	 * Sets the items to show.
	 * 
	 * @param petListData
	 *            The items to show.
	 */
	public void setTexts(List<PetListBean> petListData) {
		// The list is kept by reference; the layout request rebuilds mTextRects and
		// mEllipsizedTexts from it.
		this.petListData = petListData;
		requestLayout();
		invalidate();
	}

	/**
	 * Gets the items shown.
	 * 
	 * @return The items shown.
	 */
	public List<PetListBean> getTexts() {
		return petListData;
	}

	public void setTextBackground(Drawable mTextBackground) {
		this.mTextBackground = mTextBackground;
		invalidateTextPaintAndMeasurements();
	}

	/**
	 * Gets the background drawn behind each text.
	 * 
	 * @return The text background.
	 */
	public Drawable getTextBackground() {
		return mTextBackground;
	}

	public void setHorizontalDiv(float mHorizontalDiv) {
		this.mHorizontalDiv = mHorizontalDiv;
		invalidateTextPaintAndMeasurements();
	}

	public float getHorizontalDiv() {
		return mHorizontalDiv;
	}

	public void setVerticalDiv(float mVerticalDiv) {
		this.mVerticalDiv = mVerticalDiv;
		invalidateTextPaintAndMeasurements();
	}

	public float getVerticalDiv() {
		return mVerticalDiv;
	}

	public void setOnTextItemClickListener(
			OnTextItemClickListener mOnTextItemClickListener) {
		this.mOnTextItemClickListener = mOnTextItemClickListener;
	}

	public OnTextItemClickListener getOnTextItemClickListener() {
		return mOnTextItemClickListener;
	}

	/**
	 * Keeps hue and saturation and scales the HSV value by 0.7, so value 1.0 becomes 0.7;
	 * HSVToColor returns an opaque color, so the input's alpha is not kept.
	 */
	private static int getPressedColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= 0.7f; // value component，compress
		return Color.HSVToColor(hsv);
	}

	/**
	 * Scales by newWidth/width and newHeight/height, so a 60px icon scaled to 45px uses 0.75 on
	 * each axis; createBitmap filters the result.
	 */
	private Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
	}
}
