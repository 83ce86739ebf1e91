/*
 * Six-digit numeric password field that hides its real text and draws it instead. The text colour,
 * background and cursor are made invisible, and onDraw splits the width into six boxes with a dot
 * in one box per character. A length filter caps the text at six characters. The TextWatcher
 * redraws after every change and calls the listener when the length is exactly six. clearInput and
 * resetInput empty the text, which runs the watcher again with length 0, so every dot goes away.
 */
package com.belvelor.android.baselibs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Pay password entry: six boxes that fill with a dot per digit; when the sixth digit is typed the
 * listener gets the whole password.
 */
public class PasswordInputEdt extends EditText {

    private static final int LENGTH = 6;

    public interface OnInputOverListener {
        void onInputOver(String mContent);
    }

    private OnInputOverListener listener;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordInputEdt(Context context) {
        this(context, null);
    }

    public PasswordInputEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Typed or pasted text longer than six characters is cut to six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.GRAY);
        boxPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // This runs after every change that leaves exactly six characters, including a
                // setText of six digits.
                if (s.length() == LENGTH && listener != null) {
                    listener.onInputOver(s.toString());
                }
            }
        });
    }

    public void setOnInputOverListener(OnInputOverListener listener) {
        this.listener = listener;
    }

    /**
     * Both flags are set together, so passing false also stops the field taking focus when
     * touched.
     */
    public void setFocus(boolean focus) {
        setFocusable(focus);
        setFocusableInTouchMode(focus);
    }

    public void clearInput() {
        setText("");
    }

    /** Clears the digits and asks for the password again. */
    public void resetInput() {
        setText("");
        requestFocus();
    }

    /**
     * Only the boxes and dots are drawn here; EditText's own text drawing is not run.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a width of 360 gives 60 px per box. Box i spans i*60+1 to (i+1)*60-1, inset
        // by 1 px for the 2 px stroke. At a height of 60 the dot radius is 7.5, centred at 30, 90,
        // and so on.
        float box = getWidth() / (float) LENGTH;
        int filled = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * box + 1, 1, (i + 1) * box - 1, getHeight() - 1, boxPaint);
            if (i < filled) {
                canvas.drawCircle(i * box + box / 2, getHeight() / 2f, Math.min(box, getHeight()) / 8f, dotPaint);
            }
        }
    }
}
