/*
 * Horizontal list that creates a child for every adapter item at once and lays them out left to
 * right, shifted by mScrollX. A GestureDetector fed from dispatchTouchEvent drags through
 * scrollToX, flings through a Scroller that computeScroll drives, and turns taps into
 * performItemClick. onLayout derives mMaxX from the children's total width, and scrollToX clamps
 * the offset to the range 0 to mMaxX. Any adapter data change rebuilds all children.
 */
package com.lordanix.pet.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：所有项从左到右排成一行，手指左右拖动或快滑滚动，点击项回调OnItemClickListener。
 * setParent传入的外层容器（如ViewPager）在本列表滚动时不拦截触摸。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mScrollX;
	private int mMaxX;
	private Scroller mScroller;
	private GestureDetector mGesture;
	private ViewGroup mParent;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetChildren();
		}

		@Override
		public void onInvalidated() {
			resetChildren();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling, and returning true keeps the detector receiving
				// the rest of the gesture.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mParent != null) {
					mParent.requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is positive when the finger moves left, which raises the offset and
				// shows content further right.
				scrollToX(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling has negative velocity but must
				// raise the offset; the fling is bounded to 0 to mMaxX.
				mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// Children are added in adapter order from 0, so the child index is also
						// the adapter position.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	/** 滚动时不让parent拦截触摸 */
	public void setParent(ViewGroup parent) {
		mParent = parent;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		resetChildren();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** 重新取所有项的View */
	private void resetChildren() {
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// A null convertView means every item view is created anew on every data change.
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				// Adding in layout does not request a layout each time, so the single
				// requestLayout after the loop covers all children.
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// When the parent bounds the height, children may use at most that height minus vertical
		// padding.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Only a positive fixed width is enforced; wrap_content and match_parent widths are
			// measured unbounded and take their natural width.
			int childWidthSpec = params.width > 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Example: with AT_MOST 200, padding 10 top and bottom and a tallest child of 100, the
		// height is 120.
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize
				: maxHeight + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int totalWidth = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			totalWidth += getChildAt(i).getMeasuredWidth();
		}
		// Example: children totalling 900 px with padding in a 400 px wide view give mMaxX 500.
		mMaxX = Math.max(0, totalWidth - (r - l));
		// If the data shrank, the old offset could exceed the new limit, so it is clamped.
		if (mScrollX > mMaxX) {
			mScrollX = mMaxX;
		}
		layoutChildren();
	}

	private void layoutChildren() {
		// Scrolling moves the children themselves instead of the view's scroll position, so each
		// layout subtracts mScrollX here.
		int left = getPaddingLeft() - mScrollX;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	private void scrollToX(int x) {
		mScrollX = Math.max(0, Math.min(x, mMaxX));
		layoutChildren();
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while the fling runs, and each frame asks for the next
		// one until it ends.
		if (mScroller.computeScrollOffset()) {
			scrollToX(mScroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手势（拖动、快滑、点击）由本列表处理，事件仍分发给子项
		mGesture.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mParent != null) {
			mParent.requestDisallowInterceptTouchEvent(false);
		}
		// True is returned whatever the children do, so this view keeps receiving the gesture even
		// when no child consumes the down event.
		super.dispatchTouchEvent(ev);
		return true;
	}
}
