/*
 * ListView with a pull-down refresh header at position 0 and a footer that loads more. The
 * header's height is kept in its layout params: onTouchEvent grows it while the list is at the
 * top, and on release either starts a refresh (mRefreshing set, onRefresh called) or lets
 * resetHeaderHeight animate it back to 0. The footer moves between normal, loading and fail
 * states; onScroll starts a load when the last row shows, and tapping the footer retries. The view
 * is its own scroll listener and forwards scroll events to any listener set from outside, so
 * callers still receive them.
 */
package com.lordanix.pet.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordanix.pet.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、滚到底自动加载更多的ListView。列表有一个头部（位置0），所以点击位置要减1。
 * 下拉超过头部高度松手时回调onRefresh，显示到最后一项时回调onLoadMore；
 * 请求结束后调用stopRefresh、stopLoadMore，加载更多失败时调用showLoadingFootView显示“点击重试”。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新、加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 手指移动距离与头部拉开距离的比例 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Milliseconds the header takes to animate to its resting height.
	 */
	private static final int RESET_DURATION = 250;

	/**
	 * Footer states. Only FOOTER_NORMAL lets onScroll start a load, so a running load is not
	 * started twice and a failed one waits for a tap.
	 */
	private static final int FOOTER_NORMAL = 0;
	private static final int FOOTER_LOADING = 1;
	private static final int FOOTER_FAIL = 2;

	private IXListViewListener mListener;
	/**
	 * Listener set from outside; the override of setOnScrollListener stores it here instead of
	 * replacing this view as the list's real listener.
	 */
	private OnScrollListener mScrollListener;

	private View mHeaderView;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Full header content height from its layout params; it is the release threshold for a refresh
	 * and the height held while refreshing.
	 */
	private int mHeaderHeight;

	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private int mFooterState = FOOTER_NORMAL;

	private boolean mEnablePullRefresh = true;
	private boolean mEnableAutoLoad = true;
	private boolean mRefreshing;
	/**
	 * -1 means no touch is being tracked; it is reset on up or cancel and seeded again by the next
	 * event.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Goes to super because the override below only stores the listener, which would leave
		// onScroll here unregistered.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		// The outer header view starts at height 0, so it is hidden; pulling raises this height
		// while the content keeps its full size.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView);

		View footerView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footerView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFooterState != FOOTER_LOADING) {
					startLoadMore();
				}
			}
		});
		// Added as not selectable, so the footer is not a clickable list item and taps reach only
		// the content's own listener.
		addFooterView(footerView, null, false);
		setFooterState(FOOTER_NORMAL);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	/** 是否可以下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE hides the header content but keeps its layout space.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 是否还可以加载更多；false时不显示底部 */
	public void setAutoLoadEnable(boolean enable) {
		mEnableAutoLoad = enable;
		// GONE drops the footer content's space. Enabling again resets a failed footer to normal
		// so auto-load can fire, but leaves a running load alone.
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable && mFooterState != FOOTER_LOADING) {
			setFooterState(FOOTER_NORMAL);
		}
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		// Only acts while refreshing, so extra calls do nothing. mRefreshing is cleared first so
		// setHeaderHint shows the idle hint and resetHeaderHeight collapses to 0.
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderTime.setText("最后更新：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
			setHeaderHint(false);
			resetHeaderHeight();
		}
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		// Only a loading footer goes back to normal; a failed footer keeps its retry text.
		if (mFooterState == FOOTER_LOADING) {
			setFooterState(FOOTER_NORMAL);
		}
	}

	/** 加载更多失败，底部显示点击重试 */
	public void showLoadingFootView() {
		setFooterState(FOOTER_FAIL);
	}

	private void startLoadMore() {
		// The state changes before the callback, so scroll events during onLoadMore do not start a
		// second load.
		setFooterState(FOOTER_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setFooterState(int state) {
		mFooterState = state;
		mFooterProgress.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.INVISIBLE);
		if (state == FOOTER_LOADING) {
			mFooterHint.setText("正在加载...");
		} else if (state == FOOTER_FAIL) {
			mFooterHint.setText("加载失败，点击重试");
		} else {
			mFooterHint.setText("查看更多");
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
		// Clamped so an upward drag can shrink the header to 0 but not below it.
		params.height = Math.max(0, height);
		mHeaderView.setLayoutParams(params);
	}

	/** 拉开到可以刷新的高度时提示松开刷新 */
	private void setHeaderHint(boolean ready) {
		mHeaderProgress.setVisibility(mRefreshing ? View.VISIBLE : View.INVISIBLE);
		mHeaderArrow.setVisibility(mRefreshing ? View.INVISIBLE : View.VISIBLE);
		// The arrow turns 180 degrees once the pull passes the refresh height.
		mHeaderArrow.setRotation(ready ? 180 : 0);
		if (mRefreshing) {
			mHeaderHint.setText("正在刷新...");
		} else {
			mHeaderHint.setText(ready ? "松开刷新数据" : "下拉刷新");
		}
	}

	/** 刷新中停在头部高度，否则收起 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		int target = mRefreshing ? mHeaderHeight : 0;
		// Skips when already at the target, and while refreshing when the header is shorter than
		// full height. With mHeaderHeight 100, a refresh at 150 animates down to 100, while a
		// refresh at 80 stays at 80.
		if (height == target || (mRefreshing && height < mHeaderHeight)) {
			return;
		}
		ValueAnimator animator = ValueAnimator.ofInt(height, target);
		animator.setDuration(RESET_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderVisibleHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the position in case no ACTION_DOWN arrived since the last reset.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Finger movement is divided by OFFSET_RADIO, so a 90 px drag adds 50 px of header. An
			// upward move shrinks an open header; once the header is at 0, upward moves fall
			// through to normal scrolling.
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				setHeaderHint(getHeaderVisibleHeight() > mHeaderHeight);
				// setSelection(0) keeps the header at the top while its height changes, and
				// returning true consumes the move so the list does not scroll as well.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// On release at the top, a header taller than mHeaderHeight starts a refresh and
			// resetHeaderHeight settles it at mHeaderHeight; any shorter pull collapses to 0.
			if (getFirstVisiblePosition() == 0 && !mRefreshing) {
				if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderHeight) {
					mRefreshing = true;
					setHeaderHint(false);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 有数据（除头部和底部外）且最后一项可见时自动加载
		boolean hasItems = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
		// Example: header, 10 rows and footer make 12 items; hasItems holds since 12 > 2, and with
		// firstVisibleItem 3 and visibleItemCount 9 the sum 12 reaches the total and loading
		// starts.
		if (mEnableAutoLoad && !mRefreshing && mFooterState == FOOTER_NORMAL && hasItems
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
		// The outside listener still gets every scroll event, after the auto-load check.
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
