/*
 * Expands and collapses groups of an ExpandableListView with a height animation. While a group
 * animates, the adapter reports one child for it and returns a DummyView that measures and draws
 * every real child itself, with its height set to the children's total height times the animation
 * fraction. The view and adapter share the adapter's SparseArray of GroupAnimation, keyed by group
 * position. setAdapter links the two, the two WithAnimation methods add entries through
 * startAnimation, and the animator's end listener removes them. A collapse calls collapseGroup
 * only after its animation ends, so until then the base class still treats the group as expanded.
 */
package com.lordanix.pet.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组展开、收起带高度动画的ExpandableListView。
 * 适配器继承AnimatedExpandableListAdapter，实现getRealChildView和getRealChildrenCount。
 * 动画期间该组只显示一行占位View，它把真实的子项画在一起并逐渐改变高度。
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final int ANIMATION_DURATION = 300;

	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Only the animated adapter type gets a back link to this view; any other adapter clears
		// the field, so both WithAnimation methods fall back to plain expandGroup and
		// collapseGroup.
		if (adapter instanceof AnimatedExpandableListAdapter) {
			this.adapter = (AnimatedExpandableListAdapter) adapter;
			this.adapter.listView = this;
		} else {
			this.adapter = null;
		}
	}

	/** 组头是否在可见范围内，不可见时不做动画 */
	private boolean isGroupVisible(int groupPos) {
		int flatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
		return flatPos >= getFirstVisiblePosition() && flatPos <= getLastVisiblePosition();
	}

	/** 收起动画进行中的分组算作已收起，再点一次组头即重新展开 */
	@Override
	public boolean isGroupExpanded(int groupPosition) {
		// While a collapse animates, the base class still reports the group expanded, so the
		// running collapse entry turns the answer to false.
		GroupAnimation running = adapter != null ? adapter.animations.get(groupPosition) : null;
		return (running == null || running.expanding) && super.isGroupExpanded(groupPosition);
	}

	/**
	 * 带动画展开分组
	 */
	public boolean expandGroupWithAnimation(int groupPos) {
		GroupAnimation running = adapter != null ? adapter.animations.get(groupPos) : null;
		// A collapse is running and the base class still has the group expanded, so expandGroup is
		// skipped. A new expanding entry replaces the old one, and the old animator's end listener
		// then finds a different entry and returns without collapsing. notifyDataSetChanged makes
		// the list fetch the dummy again with the new animation.
		if (running != null && !running.expanding) {
			adapter.startAnimation(groupPos, true);
			adapter.notifyDataSetChanged();
			return true;
		}
		// Groups that are already expanded, whose header is off screen, or that have no children
		// are expanded at once without animation; isGroupExpanded here is the override above.
		if (adapter == null || isGroupExpanded(groupPos) || !isGroupVisible(groupPos)
				|| adapter.getRealChildrenCount(groupPos) == 0) {
			return expandGroup(groupPos);
		}
		// The entry must exist before expandGroup, so that the list's first getChildrenCount call
		// returns 1 and the group gets a dummy starting at fraction 0.
		adapter.startAnimation(groupPos, true);
		return expandGroup(groupPos);
	}

	/**
	 * 带动画收起分组，动画结束后才真正collapseGroup
	 */
	public boolean collapseGroupWithAnimation(int groupPos) {
		if (adapter == null || !isGroupExpanded(groupPos) || !isGroupVisible(groupPos)
				|| adapter.getRealChildrenCount(groupPos) == 0) {
			return collapseGroup(groupPos);
		}
		// Collapsing starts at fraction 1 and keeps the group expanded; the end listener performs
		// the real collapseGroup.
		adapter.startAnimation(groupPos, false);
		adapter.notifyDataSetChanged();
		return true;
	}

	/** 动画中的一组 */
	private static class GroupAnimation {
		boolean expanding;
		float fraction;
		DummyView dummy;
	}

	/**
	 * 动画期间代替一组子项的View：依次画出真实子项，高度为子项总高度乘以动画进度
	 */
	private static class DummyView extends View {
		private List<View> views = new ArrayList<View>();
		private GroupAnimation animation;
		private int fullHeight;

		public DummyView(Context context) {
			super(context);
		}

		void setViews(List<View> views, GroupAnimation animation) {
			this.views = views;
			this.animation = animation;
			requestLayout();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			fullHeight = 0;
			for (View view : views) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				// Children with a fixed positive height get exactly that height; the rest are
				// measured unbounded and take their natural height.
				int heightSpec = params != null && params.height > 0
						? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : childHeightSpec;
				view.measure(childWidthSpec, heightSpec);
				// The real children are never attached to a parent, so they are laid out at the
				// origin here and onDraw moves the canvas to place each one.
				view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
				fullHeight += view.getMeasuredHeight();
			}
			// Example: children of 40, 40 and 60 px give fullHeight 140, and at fraction 0.5 the
			// dummy measures 70 px tall.
			setMeasuredDimension(width, (int) (fullHeight * animation.fraction));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.save();
			// Clipping to the current height hides the part of the children that falls below the
			// animated height.
			canvas.clipRect(0, 0, getWidth(), getHeight());
			int top = 0;
			for (View view : views) {
				// Children that start below the current height would be fully clipped, so drawing
				// stops there.
				if (top > getHeight()) {
					break;
				}
				canvas.save();
				canvas.translate(0, top);
				view.draw(canvas);
				canvas.restore();
				top += view.getMeasuredHeight();
			}
			canvas.restore();
		}
	}

	/**
	 * 支持展开动画的适配器。子类实现getRealChildView、getRealChildrenCount，
	 * 不要覆盖getChildView、getChildrenCount。
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		/**
		 * An entry exists only while a group animates; getChildView and getChildrenCount both
		 * switch on its presence.
		 */
		private SparseArray<GroupAnimation> animations = new SparseArray<GroupAnimation>();
		private AnimatedExpandableListView listView;

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		void startAnimation(final int groupPosition, final boolean expanding) {
			final GroupAnimation animation = new GroupAnimation();
			animation.expanding = expanding;
			animation.fraction = expanding ? 0f : 1f;
			animations.put(groupPosition, animation);
			// Expanding runs the fraction from 0 to 1, collapsing from 1 to 0.
			ValueAnimator animator = ValueAnimator.ofFloat(animation.fraction, expanding ? 1f : 0f);
			animator.setDuration(ANIMATION_DURATION);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					// Each frame stores the fraction, and requestLayout makes the dummy measure
					// again at the new height.
					animation.fraction = (Float) valueAnimator.getAnimatedValue();
					if (animation.dummy != null) {
						animation.dummy.requestLayout();
					}
				}
			});
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator a) {
					// A newer animation for the same group has replaced this one, for example a
					// reversed collapse, so this stale end does nothing.
					if (animations.get(groupPosition) != animation) {
						return;
					}
					animations.remove(groupPosition);
					// The group is collapsed for real only now, and notifying makes the list query
					// the real child count again.
					if (!expanding && listView != null) {
						listView.collapseGroup(groupPosition);
					}
					notifyDataSetChanged();
				}
			});
			animator.start();
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			GroupAnimation animation = animations.get(groupPosition);
			if (animation != null) {
				DummyView dummy = convertView instanceof DummyView ? (DummyView) convertView
						: new DummyView(parent.getContext());
				List<View> views = new ArrayList<View>();
				int count = getRealChildrenCount(groupPosition);
				for (int i = 0; i < count; i++) {
					// Each real child is created with a null convertView, so the dummy holds new
					// views rather than rows the list recycles.
					views.add(getRealChildView(groupPosition, i, i == count - 1, null, parent));
				}
				dummy.setViews(views, animation);
				animation.dummy = dummy;
				return dummy;
			}
			// 占位View不能作为真实子项复用
			if (convertView instanceof DummyView) {
				convertView = null;
			}
			return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			// While the group animates, the list sees a single row, which is the dummy.
			if (animations.get(groupPosition) != null) {
				return 1;
			}
			return getRealChildrenCount(groupPosition);
		}
	}
}
