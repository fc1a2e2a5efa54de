package com.js.shiance.app.scan.luck;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.js.shiance.app.scan.luck.camera.CameraManager;

/**
 * Turns touches on the scan frame into OnZoomListener calls. A down and up within the touch slop
 * reports click, and a two-finger pinch reports sizeEnlarge or sizeReduce when both fingers are
 * horizontally inside the maximum preview frame, and zoomOut or zoomIn otherwise. mode, oldDist
 * and oldScale carry state between events, every event is consumed, and a null listener receives
 * nothing.
 */
public class OnFinderViewTouchListener implements View.OnTouchListener {

	// 触摸模式
	private static final int ZOOM = 2;

	private static final int DRAG = 1;
	private static final int NONE = 0;
	private int mode = NONE;

	private float oldDist;
	/**
	 * The previous move's finger distance relative to oldDist; it is reset to 1.0 when a finger
	 * lifts.
	 */
	private float oldScale = 1.0f;
	private CameraManager cameraManager;
	/** 记录上次触屏位置 */
	private int lastX = 0;
	private int lastY = 0;

	public OnFinderViewTouchListener(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking strips the pointer-index bits, so a second or later finger still matches
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {// 与运算
		case MotionEvent.ACTION_DOWN:// 单点down
			mode = DRAG;
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int euX = (int) event.getX();
			int euY = (int) event.getY();
			// With a slop of 24 px, lifting 20 px from the down point in both axes counts as a
			// click, while 30 px in either axis does not.
			int slopX = ViewConfiguration.get(v.getContext())
					.getScaledTouchSlop();
			int slopY = slopX;
			/** 如果手指离开屏幕时，触摸点与按下的点不再一个区域里，就判断为滑动 */
			final boolean isUp = (Math.abs(lastX - euX) <= slopX && Math
					.abs(lastY - euY) <= slopY);
			if (isUp && onZoomListener != null) {
				onZoomListener.click(euX, euY);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP://多点中的一个手指抬起
			mode = NONE;		
			oldScale = 1.0f;
			break;
		case MotionEvent.ACTION_POINTER_DOWN://单一多点下down
			oldDist = spacing(event);
			// Fingers 10 px apart or closer do not enter zoom mode, which keeps later scale
			// divisions away from a tiny oldDist.
			if (oldDist > 10f) {
				mode = ZOOM;
			}
			break;		
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM) {//移动
				float newDist = spacing(event);
				if (newDist > 10f) {
					// With oldDist 200 and newDist 260 the scale is 1.3; against an oldScale of
					// 1.0 the change exceeds 0.01 and grows, so sizeEnlarge or zoomOut is called.
					float scale = newDist / oldDist;
					if (Math.abs(scale - oldScale) > 0.01 && onZoomListener != null) {
						if (scale > oldScale) {
							if (isInResizeArea(v, event)) {
								onZoomListener.sizeEnlarge();
							} else {
								onZoomListener.zoomOut();
							}
						} else {
							if (isInResizeArea(v, event)) {
								onZoomListener.sizeReduce();
							} else {
								onZoomListener.zoomIn();
							}
						}
					}					
					// Updated even when no callback fired, so the next move is compared with the
					// latest distance rather than the starting one.
					oldScale = scale;
				}
			}
			break;
		}
		// Consuming ACTION_DOWN is what keeps the later moves and ups of the gesture coming to
		// this listener.
		return true;
	}

	private OnZoomListener onZoomListener;

	public void setOnZoomListener(OnZoomListener onZoomListener) {
		this.onZoomListener = onZoomListener;
	}

	/**
	 * 两个手指是否都在扫描区域里面（仅判断横向）
	 * 
	 * @param event
	 * @return
	 */
	private boolean isInResizeArea(View v, MotionEvent event) {
		Rect rc = cameraManager.getMaxPreviewFrameRect();
		// Only the x coordinates are checked, with strict bounds, so a finger exactly on the left
		// or right edge counts as outside.
		return ((event.getX(0) < rc.right && event.getX(0) > rc.left) && (event
				.getX(1) < rc.right && event.getX(1) > rc.left));
	}

	// 触屏监听
	public interface OnZoomListener {

		public void zoomIn();

		public void zoomOut();

		public void sizeEnlarge();

		public void sizeReduce();

		public void click(int x, int y);
		
		public void Move(int x, int y);
	}

	/**
	 * 多点触控时，计算最先放下的两指距离
	 * 
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event) {
		// Pointer indexes 0 and 1 are the first two fingers still down in this event.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

}
