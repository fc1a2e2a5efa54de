package com.js.shiance.app.view.addresspiker;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted method is called when the dragging is started
 * <p>The onScrollingFinished method is called when the wheel picker is stopped after the dragging
 */
public interface OnWheelScrollListener {
    /**
     * Callback method indicating that wheel scrolling started
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method indicating that wheel scrolling ended
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
