/*
 * scrollY alone holds the wheel's position. onDraw places item i at the centre plus i item heights
 * minus scrollY. Touch moves change scrollY and keep currentIndex on the item nearest the centre,
 * and release snaps scrollY to a whole item through setCurrentIndex. setData and setDefaultValue
 * go through the same setCurrentIndex, so each of these paths ends with the chosen item exactly
 * centred. Item height comes from the text size, so measuring, drawing and snapping all scale with
 * it.
 */
package com.belvelor.android.us.widget.textview.wheelview.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.belvelor.android.us.widget.textview.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. Dragging scrolls it; on release it settles on the nearest item and
 * reports it through OnWheelChangedListener.onWheelSelected. setDefaultValue only moves the wheel
 * and reports nothing.
 */
public class WheelView extends View {

    /**
     * Height requested in onMeasure, counted in item heights.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null, because setData turns null into an empty list.
     */
    private List<String> data = new ArrayList<>();
    private OnWheelChangedListener listener;
    private int currentIndex;
    /** Scroll distance in pixels from item 0 at the centre. */
    private float scrollY;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setData(List<String> data) {
        // The caller's list is kept, not copied, and the wheel goes back to item 0.
        this.data = data == null ? new ArrayList<String>() : data;
        setCurrentIndex(0);
    }

    public void setDefaultValue(String value) {
        // indexOf compares with equals and takes the first match; a value not in the list leaves
        // the wheel where it is.
        int index = data.indexOf(value);
        if (index >= 0) {
            setCurrentIndex(index);
        }
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private void setCurrentIndex(int index) {
        currentIndex = index;
        // Putting scrollY at a whole multiple of the item height centres that item exactly.
        scrollY = index * itemHeight();
        invalidate();
    }

    private float itemHeight() {
        // Example: 16 sp at a density of 3 is 48 px, which gives items 105.6 px tall.
        return paint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 105.6 px items this asks for 528 px, which resolveSize may shrink to fit the
        // parent's limit.
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // ascent is negative, so this moves the baseline down by half the text's height and
        // centres the glyphs on y.
        float textOffset = -(paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + i * itemHeight - scrollY;
            // Items more than one item height outside the view are not drawn.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == currentIndex ? Color.BLACK : Color.GRAY);
            canvas.drawText(data.get(i), getWidth() / 2f, y + textOffset, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            // With no items the view ignores touches altogether.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (listener != null) {
                    listener.onWheelScrollStateChanged(this, 1);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float max = (data.size() - 1) * itemHeight();
                // Moving the finger up makes scrollY grow and brings later items to the centre;
                // scrollY stays between item 0 centred and the last item centred.
                scrollY = Math.max(0, Math.min(max, scrollY + lastTouchY - event.getY()));
                lastTouchY = event.getY();
                // Example: scrollY 160 with 105.6 px items gives 1.52, which rounds to 2.
                int index = Math.round(scrollY / itemHeight());
                if (index != currentIndex) {
                    currentIndex = index;
                    if (listener != null) {
                        listener.onWheelScrolled(this, index);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest item; onWheelSelected fires even when the index did not
                // change during the drag.
                setCurrentIndex(Math.round(scrollY / itemHeight()));
                if (listener != null) {
                    listener.onWheelScrollStateChanged(this, 0);
                    listener.onWheelSelected(this, currentIndex);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
