/*
 * setMyText shows the full text at once, then posts cutText. cutText lays the text out with
 * StaticLayout at the view's content width, and when the text runs past maxShowLines it replaces
 * it with a trimmed copy plus the clickable tail. myText holds the original throughout, and each
 * cut is built from it.
 */
package com.belvelor.android.us.widget.textview;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows at most maxShowLines lines. Longer text is cut at the end of the last line
 * and followed by "...全文", a span that calls the listener set with setOnAllSpanClickListener.
 */
public class ShowAllTextView extends TextView {

    private static final String SHOW_ALL = "...全文";

    /**
     * MAX_VALUE means no limit, and cutText then leaves the text whole.
     */
    private int maxShowLines = Integer.MAX_VALUE;
    /**
     * Never changed by cutText, so a later cut starts from the original rather than an already
     * shortened copy.
     */
    private CharSequence myText = "";
    private ClickableTextSpan.OnSpanClickListener onAllSpanClickListener;

    public ShowAllTextView(Context context) {
        super(context);
    }

    public ShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowAllTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxShowLines(int maxShowLines) {
        this.maxShowLines = maxShowLines;
    }

    public void setOnAllSpanClickListener(ClickableTextSpan.OnSpanClickListener listener) {
        this.onAllSpanClickListener = listener;
    }

    public void setMyText(CharSequence text) {
        myText = text == null ? "" : text;
        setText(myText);
        // The width is known only after layout, so the cut is made then.
        post(new Runnable() {
            @Override
            public void run() {
                cutText();
            }
        });
    }

    private void cutText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The width is 0 before layout or when the view is not shown; in that case the full text
        // stays.
        if (width <= 0 || maxShowLines == Integer.MAX_VALUE) {
            return;
        }
        // Built with the view's own paint, width and line spacing so that its line breaks match
        // the ones the TextView makes.
        StaticLayout layout = new StaticLayout(myText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        if (layout.getLineCount() <= maxShowLines) {
            return;
        }
        int lastLine = maxShowLines - 1;
        int end = layout.getLineEnd(lastLine);
        int start = layout.getLineStart(lastLine);
        int tailWidth = TextWidthUtil.measureWidth(getPaint(), SHOW_ALL);
        // Characters are dropped from the last line until "...全文" fits behind it.
        while (end > start && getPaint().measureText(myText, start, end) + tailWidth > width) {
            end--;
        }
        // A trailing newline left in the kept text would push the tail onto a line of its own.
        if (end > 0 && myText.charAt(end - 1) == '\n') {
            end--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(myText.subSequence(0, end));
        int spanStart = builder.length();
        builder.append(SHOW_ALL);
        ClickableTextSpan span = new ClickableTextSpan(getContext(), onAllSpanClickListener);
        // spanStart + 3 skips the three dots, so only the two characters after them respond to
        // taps.
        builder.setSpan(span, spanStart + 3, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clickable spans receive taps only while LinkMovementMethod is installed.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);
    }
}
