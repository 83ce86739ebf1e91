/*
 * Highlights text in a TextView and lets the user drag two round handles, each in its own
 * PopupWindow, to change the highlighted range. getSelectedText returns the chosen string.
 * Construction turns the text into an editable buffer and waits for the next global layout before
 * selecting everything and placing both handles. Dragging a handle maps the touch to a text offset
 * and updates the shared SelectionRange and BackgroundColorSpan; when one handle crosses the
 * other, the two swap roles. Inline images get their highlight by swapping span types, and dismiss
 * removes the handles and collapses the range.
 */
package com.belvelor.android.us.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.talktous.R;

/***
 * 文本选择类
 */
public class SelectionHandles{
    private Context context;
    private TextView textView;
    /**
     * Shared by both handles; every updateSelection leaves start <= end.
     */
    private SelectionRange selection = new SelectionRange();
    private int backgroundColor;
    private int handleColor;
    private int handleSize;
    /**
     * This is the TextView's own buffer, so span changes made here show directly in the view.
     */
    private SpannableStringBuilder text;
    private HandleView startHandle;
    private HandleView endHandle;
    private BackgroundColorSpan selectionSpan;
    /**
     * Runs once and then unregisters itself. A layout pass is needed first, because getLayout()
     * returns null before the view is laid out.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            showHandles();
            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    private SelectionHandles(TextView textView, int backgroundColor, int handleColor, int handleSize){
        this.context = textView.getContext();
        this.textView = textView;
        this.backgroundColor = backgroundColor;
        this.handleColor = handleColor;
        this.handleSize = handleSize;
        // The EDITABLE buffer type makes getText() return an Editable, which showHandles casts to
        // SpannableStringBuilder.
        textView.setText(this.textView.getText(), TextView.BufferType.EDITABLE);
        textView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private HandleView getHandle(boolean isStart) {
        // Roles swap during drags, so the handle with the wanted role is found by its current
        // isStart flag, not by its field name.
        return (startHandle.isStart == isStart) ? startHandle : endHandle;
    }

    /**
     * 取消选中
     */
    private void releaseHandles() {
        if (startHandle != null) {
            startHandle.dismissPopup();
            startHandle = null;
        }

        if (endHandle != null) {
            endHandle.dismissPopup();
            endHandle = null;
        }
    }

    /**
     * Drops the selected string and detaches the highlight span; the range offsets keep their
     * values.
     */
    private void clearHighlight() {
        selection.setText(null);
        if(text != null && selectionSpan != null) {
            text.removeSpan(selectionSpan);
            selectionSpan = null;
        }
    }

    /**
     * Passing -1 for start or end keeps that side unchanged. A reversed pair is swapped, so for
     * example (9, 4) becomes start 4, end 9.
     */
    private void updateSelection(int start, int end) {
        if(text == null){
            return;
        }
        if(start != -1){
            selection.setStart(start);
        }
        if(end != -1){
            selection.setEnd(end);
        }
        if (selection.getStart() > selection.getEnd()) {
            int temp = selection.getStart();
            selection.setStart(selection.getEnd());
            selection.setEnd(temp);
        }
        selection.setText(text.subSequence(selection.getStart(), selection.getEnd()).toString());
        if(selectionSpan == null) {
            selectionSpan = new BackgroundColorSpan(backgroundColor);
        }
        // The same span object is moved rather than added again, so only one text highlight exists
        // at a time.
        text.setSpan(selectionSpan, selection.getStart(), selection.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        {
            //左侧图片
            PendingImageSpan[] ips = text.getSpans(-1, selection.getStart(), PendingImageSpan.class);
            for (int i = 0; i < ips.length; i++) {
                int id = ips[i].getResourceId();
                Drawable d = context.getResources().getDrawable(id);
                d.setBounds(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dp_20), context.getResources().getDimensionPixelOffset(R.dimen.dp_20));
                text.setSpan(new ResolvedImageSpan(d, id), text.getSpanStart(ips[i]), text.getSpanEnd(ips[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.removeSpan(ips[i]);
            }
            //选中区域内的图片加上选中背景
            ResolvedImageSpan[] selectedIps = text.getSpans(selection.getStart(),selection.getEnd(),ResolvedImageSpan.class);
            for(int i = 0; i < selectedIps.length; i++){
                GradientDrawable d = new GradientDrawable();
                d.setShape(GradientDrawable.RECTANGLE);
                d.setColor(backgroundColor);
                LayerDrawable l = new LayerDrawable(new Drawable[]{d,selectedIps[i].getDrawable()});
                l.setBounds(selectedIps[i].getDrawable().getBounds());
                text.setSpan(new PendingImageSpan(l, selectedIps[i].getResourceId()), text.getSpanStart(selectedIps[i]), text.getSpanEnd(selectedIps[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.removeSpan(selectedIps[i]);
            }

            //右侧图片
            ips = text.getSpans(selection.getEnd(), text.length() + 1, PendingImageSpan.class);
            for (int i = 0; i < ips.length; i++) {
                int id = ips[i].getResourceId();
                Drawable d = context.getResources().getDrawable(id);
                d.setBounds(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dp_20), context.getResources().getDimensionPixelOffset(R.dimen.dp_20));
                text.setSpan(new ResolvedImageSpan(d, id), text.getSpanStart(ips[i]), text.getSpanEnd(ips[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.removeSpan(ips[i]);
            }
        }
    }

    /**
     * Resets any highlight, creates missing handles, then selects the whole text and shows both
     * handles. If no Spannable buffer has been obtained, it returns before placing the handles.
     */
    private void showHandles() {
        clearSelection();
        if (startHandle == null) {
            startHandle = new HandleView(true);
        }
        if (endHandle == null) {
            endHandle = new HandleView(false);
        }
        if(textView.getText() instanceof Spannable){
            text = (SpannableStringBuilder) textView.getText();
        }
        if(text == null){
            return;
        }
        updateSelection(0,textView.getText().length());
        updateHandlePosition(startHandle);
        updateHandlePosition(endHandle);
    }

    /**
     * Turns the handle's offset into a layout x and the bottom of its line; showAt adds the view's
     * window position and padding.
     */
    private void updateHandlePosition(HandleView handle) {
        Layout layout = textView.getLayout();
        int pos = handle.isStart ? selection.getStart() : selection.getEnd();
        handle.showAt((int) layout.getPrimaryHorizontal(pos),
                layout.getLineBottom(layout.getLineForOffset(pos)));
    }

    /**
     * Collapsing the range to (0, 0) leaves the selected text empty, shrinks the highlight to
     * nothing at offset 0, and rebuilds every PendingImageSpan as a ResolvedImageSpan.
     */
    public void dismiss(){
        textView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        releaseHandles();
        updateSelection(0, 0);
    }

    /**
     * Returns how many characters a handle should step over at offset, or 1 if none applies. With
     * isStart true it uses an ImageSpan ending exactly at offset; otherwise it uses one starting
     * exactly there. For example, an image span over [5, 8) gives 3 for offset 8 with isStart
     * true.
     */
    public int getSpanLength(int offset, boolean isStart) {
        int length = 1;
        if (text != null) {
            if (isStart) {
                ImageSpan[] ips = text.getSpans(-1, offset, ImageSpan.class);
                for (int i = 0; i < ips.length; i++) {
                    int posEnd = text.getSpanEnd(ips[i]);
                    if (offset == posEnd) {
                        length = Math.abs(posEnd - text.getSpanStart(ips[i]));
                        break;
                    }
                }
            } else {
                ImageSpan[] ips = text.getSpans(offset, text.length(), ImageSpan.class);
                for (int i = 0; i < ips.length; i++) {
                    int posStart = text.getSpanStart(ips[i]);
                    if (offset == posStart) {
                        length = Math.abs(text.getSpanEnd(ips[i]) - posStart);
                        break;
                    }
                }
            }
        }

        return length;
    }

    public String getSelectedText() {
        return selection.getText();
    }

    public void clearSelection(){
        clearHighlight();
    }

    /**
     * One draggable handle in its own PopupWindow. isStart decides which end of the range it
     * follows and how it is drawn, and it flips when the handles cross.
     */
    private class HandleView extends View implements SpanOffsetResolver{
        private boolean isStart;
        /**
         * Read from handleSize as each handle is created, after the outer constructor has set it.
         */
        private int radius = handleSize / 2;
        private int handleWidth = handleSize;
        private int handleHeight = handleSize;
        /**
         * Extra pixels on each side of the drawing; getOffsetX subtracts it so the drawn shape
         * still lines up with the text position.
         */
        private int padding = 25;
        private Paint paint;
        private PopupWindow popup;
        private int touchDownX;
        private int touchDownY;
        /**
         * Range captured on ACTION_DOWN; moveTo checks for crossings against these values, not the
         * live range.
         */
        private int initialStart;
        private int initialEnd;
        private int[] windowLocation = new int[2];
        private void toggleIsStart(){
            isStart = !isStart;
            invalidate();
        }

        /**
         * Moves a popup that is already showing, using the same placement rules as showAt.
         */
        private void updatePopupPosition(){
            textView.getLocationInWindow(windowLocation);
            Layout layout = textView.getLayout();
            if(isStart){
                int posX = (int)layout.getPrimaryHorizontal(selection.getStart()) - handleWidth;
                int posY = layout.getLineBottom(layout.getLineForOffset(selection.getStart()));
                popup.update(posX + getOffsetX(),
                        posY + getOffsetY(), -1, -1);
            }else{
                float posX = layout.getPrimaryHorizontal(selection.getEnd());
                int posY = layout.getLineForOffset(selection.getEnd());
                int tempLastLine = posY;
                posY = layout.getLineBottom(posY);
                // 结束位置在行首时，把手柄放到上一行的末尾
                if(posX == 0){
                    posX = layout.getLineRight(tempLastLine - 1);
                    posY = layout.getLineBottom(tempLastLine - 1);
                }
                popup.update((int) posX + getOffsetX(), posY + getOffsetY(), -1, -1);
            }
        }

        public HandleView(boolean isStart){
            super(context);
            this.isStart = isStart;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(handleColor);
            popup = new PopupWindow(this);
            popup.setClippingEnabled(false);
            popup.setWidth(handleWidth + (padding * 2));
            popup.setHeight(handleHeight + (padding / 2));
        }

        @Override
        public int resolveOffset(int offset, boolean isStart) {
            return getSpanLength(offset,isStart);
        }

        public void dismissPopup(){
            popup.dismiss();
        }
        public int getOffsetX() {
            return windowLocation[0] - padding + textView.getPaddingLeft();
        }

        public int getOffsetY() {
            return windowLocation[1] + textView.getPaddingTop();
        }

        /**
         * x and y are layout coordinates. The start handle shifts left by handleWidth so its
         * square corner, at the right of the drawing, meets x; the end handle's corner is at its
         * left, so it needs no shift.
         */
        public void showAt(int x, int y){
            textView.getLocationInWindow(windowLocation);
            int deltaX = 0;
            if(isStart){
                deltaX = handleWidth;
            }
            popup.showAtLocation(textView, Gravity.NO_GRAVITY, x - deltaX + getOffsetX(), y + getOffsetY());
        }

        /**
         * Maps the drag point to a text offset through TextLayoutHelper, passing this handle so
         * image spans can be stepped over via resolveOffset. Example: with range 4..10, dragging
         * the start handle to 12 swaps the roles and gives the range 10..12, and both popups move.
         * Without a crossing, only this side of the range changes.
         */
        public void moveTo(int x, int y){
            textView.getLocationInWindow(windowLocation);
            int offset = isStart ? selection.getStart() : selection.getEnd();
            int newOffset = TextLayoutHelper.getTouchOffset(textView,x, y - windowLocation[1], offset,this);
            if (newOffset != offset) {
                // The abs test means a drop exactly onto the opposite end leaves the range
                // unchanged.
                if (isStart && Math.abs(newOffset - initialEnd) > 0) {
                    clearHighlight();
                    // Update the handle visually
                    if(newOffset > initialEnd){
                       HandleView handle = getHandle(false);
                       handle.toggleIsStart();
                       toggleIsStart();
                       initialStart = initialEnd;
                       updateSelection(initialStart, newOffset);
                       handle.updatePopupPosition();
                    }else{
                        updateSelection(newOffset, -1);
                    }
                    updatePopupPosition();
                } else if (isStart == false && Math.abs(newOffset - initialStart) > 0) {
                    clearHighlight();
                    if(newOffset < initialStart){
                        HandleView handle = getHandle(true);
                        handle.toggleIsStart();
                        toggleIsStart();
                        initialEnd = initialStart;
                        updateSelection(newOffset, initialEnd);
                        handle.updatePopupPosition();
                    }else{
                        updateSelection(initialStart,newOffset);
                    }
                    updatePopupPosition();
                }
            }
        }

        @Override
        protected void onDraw(Canvas c) {
            // Draws a circle with one square quadrant filled at its top corner facing the text,
            // top-right for a start handle and top-left for an end handle, so the shape points at
            // the offset.
            c.drawCircle(radius + padding, radius, radius, paint);
            if (isStart) {
                c.drawRect(radius + padding, 0, radius * 2 + padding, radius, paint);
            } else {
                c.drawRect(padding, 0, radius + padding, radius, paint);
            }
        }

        /**
         * ACTION_DOWN records the range and the touch point inside the handle. ACTION_MOVE makes x
         * relative to the text view's screen left, e.g. 500 + 30 - 40 - 100 = 390, and lifts y by
         * the handle height and one text size. Returning true keeps the gesture coming.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_MOVE:{
                    int[] location = new int[2];
                    textView.getLocationOnScreen(location);
                    int rawX = (int)event.getRawX();
                    int rawY = (int)event.getRawY();
                    int posX = rawX + touchDownX - handleWidth - location[0];
                    int posY = rawY + touchDownY - handleHeight - (int)textView.getTextSize();
                    moveTo(posX,posY);
                    break;
                }
                case MotionEvent.ACTION_DOWN:{
                    initialStart = selection.getStart();
                    initialEnd = selection.getEnd();
                    touchDownX = (int)event.getX();
                    touchDownY = (int)event.getY();
                    break;
                }
            }
            return true;
        }
    }

    /**
     * textView must be set before build; the constructor reads its context and text at once.
     */
    public static class SelectionHandlesBuilder{
        private TextView textView;
        private int backgroundColor;
        private int handleColor;
        private int handleSize;

        public SelectionHandles build(){
            return new SelectionHandles(textView,backgroundColor,handleColor,handleSize);
        }

        public SelectionHandlesBuilder setHandleColor(int handleColor) {
            this.handleColor = handleColor;
            return this;
        }

        public SelectionHandlesBuilder setHandleSize(int handleSize) {
            this.handleSize = handleSize;
            return this;
        }

        public SelectionHandlesBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public SelectionHandlesBuilder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }
    }
}
