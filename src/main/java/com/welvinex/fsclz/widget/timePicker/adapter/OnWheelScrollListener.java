package com.welvinex.fsclz.widget.timePicker.adapter;

/**
 * Wheel scrolled listener interface.
 * <p>This listener fires as soon as any wheel scrolling occurs
 */
public interface OnWheelScrollListener {
    /**
     * Wheel state scrolling listener
     *
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Wheel state scrolling listener
     *
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
