package com.belvelor.android.us.widget.overscroll.adapters;

import android.view.View;

/**
 * 适配器：包含父视图和滚动到边界的检测。 核心抽象接口供使用。
 */
public interface OverScrollAdapter {

    /**
     * @return 在底部或中进行过度滚动的父(包含)视图。
     */
    View getView();

    /**
     * @return 是否启用了过度滚动。
     * <p>
     * 通过检查是否滚动到UI控件的结束边来做出决定。
     * 当更多的内容滚动到视野时，这种情况可能会改变。
     */
    boolean isAtEnd();

    /**
     * @return 是否启用了过度滚动。
     * <p>
     * 通过检查UI控件的开始边是否达到来做出决定。
     * 当更多的内容滚动到视野时，这种情况可能会改变。
     */
    boolean isAtStart();

}
