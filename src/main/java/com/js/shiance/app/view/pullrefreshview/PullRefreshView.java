/*
 * A ListView with a collapsible refresh header above the rows and a load-more footer below them,
 * both governed by one state field. onTouchEvent grows the header while the list is at its top and
 * switches between PULL_TO_REFRESH and RELEASE_TO_REFRESH by height. On release it either enters
 * REFRESHING and calls the pull listener, or it collapses. The view is its own scroll listener and
 * calls the load-more listener once when the end is reached. Callers end each cycle with
 * stopPullRefresh and stopLoadMore.
 */
package com.js.shiance.app.view.pullrefreshview;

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

import com.garvirix.ssdsss.R;

/**
 * 下拉刷新、滑到底部加载更多的ListView。第0行是刷新头，所以数据第i项在位置i+1。
 */
public class PullRefreshView extends ListView implements AbsListView.OnScrollListener {
	public static final int RELEASE_TO_REFRESH = 0;
	public static final int PULL_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	/**
	 * setHeaderState keeps the icon, spinner and text in step with these states, and REFRESHING
	 * blocks both new pulls and load-more.
	 */
	public static final int DONE = 3;
	/** 手指移动距离与刷新头展开高度之比 */
	private static final float RATIO = 2f;

	private View headerContainer;
	private ImageView headerIcon;
	private ProgressBar headerProgress;
	private TextView headerText;
	private View loadMoreView;
	private int headerHeight;
	private int state = DONE;
	/**
	 * -1 means there is no reference point yet. It is set on DOWN, cleared on UP or CANCEL, and
	 * taken from the first MOVE if no DOWN was seen.
	 */
	private float lastY = -1;
	/**
	 * Set only when a move was consumed to resize the header, so UP starts or cancels a refresh
	 * only after a real pull.
	 */
	private boolean pulling;
	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = false;
	/**
	 * Keeps load-more to one call per cycle; only stopLoadMore clears it.
	 */
	private boolean isLoadingMore = false;
	private ValueAnimator headerAnimator;
	private OnPullRefreshListener onPullRefreshListener;
	private OnLoadMoreListener onLoadMoreListener;

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.refresh_listview_header, this, false);
		headerContainer = header.findViewById(R.id.refresh_header_container);
		headerIcon = (ImageView) header.findViewById(R.id.refresh_header_icon);
		headerProgress = (ProgressBar) header.findViewById(R.id.refresh_header_progressbar);
		headerText = (TextView) header.findViewById(R.id.refresh_header_textview);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.refresh_header_height);
		// The header starts at zero height and stays hidden until it is pulled or opened by code.
		setHeaderHeight(0);
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.refresh_listview_footer, this, false);
		loadMoreView = footer.findViewById(R.id.load_more);
		loadMoreView.setVisibility(GONE);
		addFooterView(footer, null, false);
		// The listener is set through super. Calling setOnScrollListener later would replace this
		// view as the listener and stop load-more from firing.
		super.setOnScrollListener(this);
	}

	public void setOnPullRefreshListener(OnPullRefreshListener listener) {
		onPullRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	/** 打开时底部显示"加载中"，滑到底部即加载下一页 */
	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
		loadMoreView.setVisibility(enable ? VISIBLE : GONE);
	}

	/** 只显示刷新中的头部，不回调监听 */
	public void startPullRefresh() {
		startPullRefresh(400);
	}

	/**
	 * @param duration 头部展开动画时长（毫秒）
	 */
	public void startPullRefresh(int duration) {
		setHeaderState(REFRESHING);
		animateHeaderHeight(headerHeight, duration);
	}

	public void stopPullRefresh() {
		stopPullRefresh(400);
	}

	/**
	 * @param duration 头部收起动画时长（毫秒）
	 */
	public void stopPullRefresh(int duration) {
		setHeaderState(DONE);
		animateHeaderHeight(0, duration);
	}

	public void stopLoadMore() {
		isLoadingMore = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			// Finger travel is divided by RATIO, so a 100-pixel drag moves the header 50 pixels.
			float delta = (ev.getRawY() - lastY) / RATIO;
			lastY = ev.getRawY();
			int current = headerContainer.getLayoutParams().height;
			// The header is resized only when pulling is allowed, the header row is at the top,
			// and the header is already open or the finger moves down. Pushing up then shrinks the
			// header, never below zero.
			if (canPull() && getFirstVisiblePosition() == 0 && (current > 0 || delta > 0)) {
				int height = Math.max(0, current + (int) delta);
				setHeaderHeight(height);
				setHeaderState(height >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
				// Keeps the list pinned at the header while it resizes. Returning true stops
				// ListView from also scrolling on this move.
				setSelection(0);
				pulling = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!pulling) {
				break;
			}
			pulling = false;
			// Released at or past full height: the header snaps open and the listener is notified.
			if (state == RELEASE_TO_REFRESH) {
				setHeaderState(REFRESHING);
				animateHeaderHeight(headerHeight, 200);
				onPullRefreshListener.onPullDownRefresh(this);
			} else if (state == PULL_TO_REFRESH) {
				// Released short of full height: the header collapses without notifying anyone.
				setHeaderState(DONE);
				animateHeaderHeight(0, 200);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean canPull() {
		return pullRefreshEnable && onPullRefreshListener != null && state != REFRESHING;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer rows, so 20 data rows give 22, and the
		// call fires once the footer row comes into view. The visibleItemCount > 0 test skips the
		// calls made before layout.
		if (loadMoreEnable && !isLoadingMore && state != REFRESHING && onLoadMoreListener != null
				&& visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			isLoadingMore = true;
			onLoadMoreListener.onLoadMore(this);
		}
	}

	/** 设置头部状态并更新图标和文字 */
	protected void setHeaderState(int newState) {
		state = newState;
		headerIcon.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		headerProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		// The icon is flipped 180 degrees only in RELEASE_TO_REFRESH; DONE and PULL_TO_REFRESH
		// share the pull text.
		headerIcon.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		if (state == RELEASE_TO_REFRESH) {
			headerText.setText(R.string.refresh_release_to_refresh);
		} else if (state == REFRESHING) {
			headerText.setText(R.string.refresh_refreshing);
		} else {
			headerText.setText(R.string.refresh_pull_to_refresh);
		}
	}

	protected TextView getHeaderTextView() {
		return headerText;
	}

	protected int getHeaderHeight() {
		return headerHeight;
	}

	protected void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		lp.height = height;
		headerContainer.setLayoutParams(lp);
	}

	protected void animateHeaderHeight(int target, int duration) {
		if (headerAnimator != null) {
			// Cancelling any running animation first stops two animators from setting the height
			// in turn.
			headerAnimator.cancel();
		}
		// A duration of zero or less sets the height at once; CustomMyListView relies on this.
		if (duration <= 0) {
			setHeaderHeight(target);
			return;
		}
		// The animation starts from the current height, so a collapse after a release runs from
		// wherever the finger left the header.
		headerAnimator = ValueAnimator.ofInt(headerContainer.getLayoutParams().height, target);
		headerAnimator.setDuration(duration);
		headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		headerAnimator.start();
	}
}
