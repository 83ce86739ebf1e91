/*
 * Gives a step length at an offset; HandleView returns getSpanLength's result.
 */
package com.belvelor.android.us.widget.text;

public interface SpanOffsetResolver {
    int resolveOffset(int offset,boolean isStart);
}
