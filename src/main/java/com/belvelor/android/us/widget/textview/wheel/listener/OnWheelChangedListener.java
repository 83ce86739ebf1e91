package com.belvelor.android.us.widget.textview.wheel.listener;

import com.belvelor.android.us.widget.textview.wheelview.widget.WheelView;

/**
 * Events of a WheelView: scrolled to an index, settled on an index, scroll state changed (0 idle,
 * 1 dragging, 2 settling) and a full loop of a cyclic wheel finished.
 */
public interface OnWheelChangedListener {
    void onWheelScrolled(WheelView wheelView, int index);

    void onWheelSelected(WheelView wheelView, int index);

    void onWheelScrollStateChanged(WheelView wheelView, int state);

    void onWheelLoopFinished(WheelView wheelView);
}
