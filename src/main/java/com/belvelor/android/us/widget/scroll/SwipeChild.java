package com.belvelor.android.us.widget.scroll;

import android.view.View;

/**
 * A view decorated with an over-scroll effect, as a SwipeCallback sees it.
 */
public interface SwipeChild {
    View getView();

    int getCurrentState();
}
