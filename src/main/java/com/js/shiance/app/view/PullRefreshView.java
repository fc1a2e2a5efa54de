/*
 * A LinearLayout that adds a pull-to-refresh header above its content by shifting every child down
 * by currentOffset in onLayout. The header, with its arrow, progress bar, tip and last-updated
 * text, is child 0 and sits just above the content. onInterceptTouchEvent decides when a downward
 * drag is taken from the children: inside the configured scrollable child only when that child is
 * scrolled to its top, elsewhere only past the touch slop. onTouchEvent then turns finger travel
 * into currentOffset and switches the header's look through changeHeaderViewByState. A release
 * beyond the header's measured height starts a refresh and calls the listener, and stopPullRefresh
 * ends it. None of this runs until setPullRefreshEnable(true).
 */
package com.js.shiance.app.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PullRefreshView extends LinearLayout {
	/**
	 * Header states kept in mHeadState; during a move REFRESHING also marks that the arrow flip
	 * for crossing the threshold has already started.
	 */
	private final static int RELEASE_TO_REFRESH = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	private RotateAnimation mArrowAnim;
	private RotateAnimation mArrowReverseAnim;
	private int mHeadState;
	private boolean mIsBack;
	/**
	 * Drag origin: onInterceptTouchEvent rewrites it on every down and move, and onTouchEvent on
	 * down, so the touch handler measures from where interception began.
	 */
	private float mLastMotionY;
	public BaseAdapter baseAdapter;
	private OnPullRefreshListener onPullRefreshListener;
	private boolean isPullRefreshEnable = false;
	private boolean isRefreshing = false;
	private View headerContainer;
	private ValueAnimator rotationAnimator;
	private boolean mIsBeingDragged = false;
	private int mTouchSlop;
	private int scrollViewId;
	private View scrollableView;
	private float currentOffset; // 向下偏移的值
	private Animator animator;
	private final static String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute index 0 is the id of the scrollable child and index 1 an initial offset; the
		// id is resolved only in onFinishInflate, because the XML children are not added yet here.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullRefreshView);
		scrollViewId = typedArray.getResourceId(0, -1);
		headerContainer = LayoutInflater.from(context).inflate(R.layout.head, this, false);
		mArrowImageView = (ImageView) headerContainer.findViewById(R.id.head_arrowImageView);
		mArrowImageView.setMinimumWidth(70);
		mArrowImageView.setMinimumHeight(50);
		mProgressBar = (ProgressBar) headerContainer.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) headerContainer.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTextView = (TextView) headerContainer.findViewById(R.id.head_lastUpdatedTextView);
		// Index 0 puts the header first; its measured height is the pull distance a release must
		// exceed to refresh.
		addView(headerContainer, 0);
		mHeadState = DONE;
		initPullImageAnimation(0);
		setCurrentOffset(typedArray.getDimension(1, 0));
		typedArray.recycle();
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (scrollViewId != -1) {
			scrollableView = findViewById(scrollViewId);
		}
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Passes true upward whatever the child asks, so a request to allow interception reaches
		// this view and its ancestors as a request to disallow it.
		super.requestDisallowInterceptTouchEvent(true);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isHandled = true;
		if (isPullRefreshEnable) {
			if (isRefreshing || (animator != null && animator.isRunning())) {// 正在回弹或者正在刷新时不处理事件
				return true;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = event.getY() - currentOffset;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release decides the outcome: with a 120 px header an offset of 140 animates to
				// 120, keeps the header shown and notifies the listener, while an offset of 100
				// springs back to 0.
				if (headerContainer.getMeasuredHeight() < currentOffset) {
					isRefreshing = true;
					setOffset(headerContainer.getMeasuredHeight(), 500);
					startRotation();
					if (onPullRefreshListener != null) {
						onPullRefreshListener.onPullRefresh(this);
					}
					mHeadState = REFRESHING;
					changeHeaderViewByState();
				} else {
					setOffset(0, 500);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Only 35% of finger travel becomes offset: 400 px below mLastMotionY gives 140,
				// and upward travel is clamped at 0 so content never rises above rest.
				final float deltaY = event.getY() - mLastMotionY;
				float offset = 0.35f * deltaY;
				if (offset < 0) {
					offset = 0;
				}
				setCurrentOffset(offset);
				if (offset > headerContainer.getMeasuredHeight()) {
					if (mHeadState != REFRESHING) {
						mHeadState = RELEASE_TO_REFRESH;
						changeHeaderViewByState();
						// Setting REFRESHING makes the flip start only once while the pull stays
						// past the threshold; falling back below it switches to PULL_TO_REFRESH.
						mHeadState = REFRESHING;
					}
				} else {
					mHeadState = PULL_TO_REFRESH;
					changeHeaderViewByState();
				}
				break;
			}
		} else {
			isHandled = super.onTouchEvent(event);
		}
		return isHandled;
	}

	private void startRotation() {
		if (rotationAnimator != null) {
			rotationAnimator.cancel();
		}
	}

	/**
	 * The owner calls this when its work ends; only an active refresh clears the flag and springs
	 * back over 400 ms, but the last-updated label is stamped with the current time on every call.
	 */
	public void stopPullRefresh() {
		if (isRefreshing) {
			isRefreshing = false;
			if (rotationAnimator != null) {
				rotationAnimator.cancel();
				rotationAnimator = null;
			}
			setOffset(0, 400);
		}
		SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA);
		Date date = new Date();
		String str = formatter.format(date);
		mLastUpdatedTextView.setText(getResources().getString(R.string.pull_to_refresh_refresh_lasttime) + str);
		mHeadState = DONE;
	}

	// 需要为 public，ObjectAnimator 通过反射调用属性 "currentOffset" 的 setter
	public void setCurrentOffset(float currentOffset) {
		this.currentOffset = currentOffset;
		// onLayout reads currentOffset to place every child, so each change needs a new layout
		// pass.
		requestLayout();
	}

	private void setOffset(float offset, long duration) {
		// Cancelling first keeps two animators from writing currentOffset at once; the new one
		// starts from the current value, so a release moves on from where the finger left the
		// header.
		if (this.animator != null && this.animator.isRunning()) {
			this.animator.cancel();
		}
		this.animator = ObjectAnimator.ofFloat(this, "currentOffset", currentOffset, offset);
		this.animator.setDuration(duration);
		this.animator.start();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == headerContainer) {
				// The header's bottom sits at currentOffset: a 120 px header at offset 60 spans
				// -60..60, and the content spans 60..60+h with its full height h.
				child.layout(0, -headerContainer.getMeasuredHeight() + (int) currentOffset, w, (int) currentOffset);
			} else {
				child.layout(0, (int) currentOffset, w, (int) currentOffset + h);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == headerContainer) {
				// AT_MOST lets the header take its own content height, which is the refresh
				// threshold; other children are forced to exactly this view's size.
				child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
			} else {
				child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			}
		}
		this.setMeasuredDimension(w, h);
	}

	public void setOnPullRefreshListener(OnPullRefreshListener onPullRefreshListener) {
		this.onPullRefreshListener = onPullRefreshListener;
	}

	public boolean isPullRefreshEnable() {
		return isPullRefreshEnable;
	}

	public void setPullRefreshEnable(boolean isPullRefreshEnable) {
		this.isPullRefreshEnable = isPullRefreshEnable;
		requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntercepted = false;
		if (isPullRefreshEnable) {
			final int action = ev.getAction();
			// Once a drag is detected, later moves are taken without checks, and during a refresh
			// every event is taken from the children.
			if (isRefreshing || (action == MotionEvent.ACTION_MOVE && mIsBeingDragged)) {
				return true;
			}
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				final int y = (int) ev.getY();
				final float dy = y - mLastMotionY;
				// dy is the change since the previous event, because mLastMotionY is reset on each
				// move. Inside the scrollable child any downward move counts while it is at its
				// top; elsewhere a single event must exceed mTouchSlop, so with a slop of 16 two
				// 10 px moves never start a drag.
				if (inScrollableView(ev.getRawX(), ev.getRawY())) {
					if (interceptScrollableView() && dy > 0) {
						mIsBeingDragged = true;
					} else {
						mIsBeingDragged = false;
					}
				} else if (dy > mTouchSlop) { // 这里需要判断mTouchSlop
					mIsBeingDragged = true;
				} else {
					mIsBeingDragged = false;
				}
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_DOWN:
				final int y1 = (int) ev.getY();
				mIsBeingDragged = false;
				mLastMotionY = y1;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mIsBeingDragged = false;
				break;
			}
			isIntercepted = mIsBeingDragged;
		}
		return isIntercepted;
	}

	/**
	 * True only when a ListView or GridView shows item 0 with its top at exactly 0, or a
	 * ScrollView has scrollY 0; a null or other view type never allows a pull from inside it.
	 */
	private boolean interceptScrollableView() {
		boolean result = false;
		if (scrollableView != null) {
			if (scrollableView instanceof ListView) {
				ListView listView = (ListView) scrollableView;
				if (listView.getFirstVisiblePosition() == 0 && listView.getChildCount() > 0 && listView.getChildAt(0).getTop() == 0) {
					result = true;
				}
			} else if (scrollableView instanceof GridView) {
				GridView gridView = (GridView) scrollableView;
				if (gridView.getFirstVisiblePosition() == 0 && gridView.getChildCount() > 0 && gridView.getChildAt(0).getTop() == 0) {
					result = true;
				}
			} else if (scrollableView instanceof ScrollView) {
				ScrollView scrollView = (ScrollView) scrollableView;
				if (scrollView.getScrollY() == 0) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Raw screen coordinates are checked against the view's on-screen bounds with strict
	 * comparisons, so a touch on an edge counts as outside.
	 */
	private boolean inScrollableView(float x, float y) {
		if (scrollableView != null) {
			int[] location = new int[2];
			scrollableView.getLocationOnScreen(location);
			if (y > location[1] && y < location[1] + scrollableView.getHeight() && x > location[0] && x < location[0] + scrollableView.getWidth()) {
				Log.d("zdx", "scrollableView == null ? " + scrollableView);
				return true;
			}
		} else {
			Log.d("zdx", "scrollableView == null ? " + scrollableView);
			return false;
		}
		return false;
	}

	private void initPullImageAnimation(int pAnimDuration) {
		// A non-positive duration falls back to 250 ms; both rotations pivot on the arrow's centre
		// (1 equals RELATIVE_TO_SELF), and fillAfter holds the end angle.
		int _Duration = pAnimDuration > 0 ? pAnimDuration : 250;
		Interpolator _Interpolator = new LinearInterpolator();
		mArrowAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mArrowAnim.setInterpolator(_Interpolator);
		mArrowAnim.setDuration(_Duration);
		mArrowAnim.setFillAfter(true);
		mArrowReverseAnim = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
		mArrowReverseAnim.setInterpolator(_Interpolator);
		mArrowReverseAnim.setDuration(_Duration);
		mArrowReverseAnim.setFillAfter(true);
	}

	private void changeHeaderViewByState() {
		switch (mHeadState) {
		case RELEASE_TO_REFRESH:
			mArrowImageView.setVisibility(VISIBLE);
			mProgressBar.setVisibility(GONE);
			mTipsTextView.setVisibility(VISIBLE);
			mLastUpdatedTextView.setVisibility(VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(mArrowAnim);
			mTipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		case PULL_TO_REFRESH:
			mProgressBar.setVisibility(GONE);
			mTipsTextView.setVisibility(VISIBLE);
			mLastUpdatedTextView.setVisibility(VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(VISIBLE);
			if (mIsBack) {
				mIsBack = false;
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(mArrowReverseAnim);
				mTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			} else {
				mTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			}
			break;

		case REFRESHING:
			headerContainer.setPadding(0, 0, 0, 0);
			mProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
			mTipsTextView.setText(R.string.p2refresh_doing_head_refresh);
			mLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case DONE:
			mProgressBar.setVisibility(View.GONE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setImageResource(R.drawable.arrow);
			mTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			mLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Called on a release past the threshold; without a later stopPullRefresh, isRefreshing stays
	 * set and the view keeps taking every touch.
	 */
	public interface OnPullRefreshListener {
		/**
		 * 下拉刷新时回调
		 */
		void onPullRefresh(PullRefreshView pullRefreshView);
	}
}
