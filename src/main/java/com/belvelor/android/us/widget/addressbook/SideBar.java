/*
 * Draws a 28-slot index column straight onto its canvas instead of using child views: slot 0 holds
 * a search bitmap, and slots 1 to 27 hold A to Z and "#". Touch down and move store the finger's y
 * and invalidate the view. onDraw then maps that y to a slot, reports the slot through
 * OnStrSelectListener, and draws the chosen letter in white over an orange circle.
 */
package com.belvelor.android.us.widget.addressbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.com.talktous.R;

/**
 * 右侧字母选择栏
 */
public class SideBar extends AppCompatTextView {

    /**
     * Its length sets the slot count for both drawing and hit testing, and entry 0 is never drawn
     * as text because the search bitmap fills its slot.
     */
    private String[] letters = { "*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
    private Paint         circlePaint;
    private float         textHeight;
    /**
     * Set at the start of onDraw and used by drawLetters, so drawLetters is only reached from
     * within onDraw.
     */
    private Canvas        canvas;
    /**
     * Zero means no touch yet, and selectAt then selects no slot.
     */
    private float         touchY    = 0;
    private int           itemHeight;
    private int           viewHeight;
    private int           viewWidth;
    private Paint         blackPaint;
    private Paint         whitePaint;
    private OnStrSelectListener selectListener;

    public interface OnStrSelectListener {
        void onIndexSelected(int pos, String str);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(attrs);
    }

    private int dpToPx(int dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // cast to 28 px.
        return (int) (dp * scale + 0.5f);
    }

    private void drawLetters(int index) {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Integer division: 560 px / 28 gives 20 px per slot, and any remainder is left blank at
        // the bottom.
        itemHeight = viewHeight / letters.length;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.search_letter_icon);
        canvas.drawBitmap(bitmap, (int) (viewWidth * 0.5) - (bitmap.getWidth() >> 1), 13, blackPaint);
        float baseLineY;
        Paint.FontMetrics fm = blackPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;
        for (int i = 1; i < letters.length; ++i) {
            if (index == i) {
                // The circle centre sits 0.7 text heights into slot i, and the text baseline sits
                // one full text height in.
                canvas.drawCircle((int) (viewWidth * 0.5), (int) (textHeight * 0.7) + itemHeight * i,
                        getResources().getDimensionPixelOffset(R.dimen.dp_6), circlePaint);
                baseLineY = textHeight + itemHeight * i;
                canvas.drawText(letters[i], (int) (viewWidth * 0.5), baseLineY, whitePaint);
            } else {
                baseLineY = textHeight + itemHeight * i;
                canvas.drawText(letters[i], (int) (viewWidth * 0.5), baseLineY, blackPaint);
            }

        }
    }

    private void selectAt(float touchY) {
        int index = -1;
        // With itemHeight 20, a touchY of 45 falls in [40, 60), so index 2 ("B") is reported and
        // highlighted. Because onDraw calls this method, the listener fires again on every redraw
        // while touchY stays set.
        if (touchY != 0) {
            for (int i = 0; i < letters.length; ++i) {
                if (touchY >= itemHeight * i && touchY < itemHeight * (i + 1)) {
                    if (selectListener != null) {
                        selectListener.onIndexSelected(i, letters[i]);
                    }
                    index = i;
                }
            }
        }
        drawLetters(index);
    }

    private void initPaints(AttributeSet attrs) {
        blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackPaint.setColor(Color.parseColor("#000000"));
        blackPaint.setTextSize(dpToPx(10));
        blackPaint.setTextAlign(Paint.Align.CENTER);
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.parseColor("#FFFFFF"));
        whitePaint.setTextSize(dpToPx(10));
        whitePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#F3904F"));
        circlePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        selectAt(touchY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Returning true on ACTION_DOWN keeps the later MOVE events coming to this view.
                // ACTION_UP does not reset touchY, so the last letter stays highlighted.
                touchY = event.getY();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnStrSelectCallBack(OnStrSelectListener listener) {
        selectListener = listener;
    }

}
