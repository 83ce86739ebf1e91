package com.belvelor.android.us.widget.text;

import android.text.Layout;
import android.widget.TextView;

/**
 * Helper class to calculate touch offset on TextView.
 */
public class TextLayoutHelper {

    /**
     * Returns -1 when the view has no layout yet; otherwise a character offset that may be moved
     * across a line start toward the side of the touch.
     */
    public static int getTouchOffset(TextView widget, int touchX, int touchY, int offset, SpanOffsetResolver resolver) {
        Layout layout = widget.getLayout();

        if (layout == null) {
            return -1;
        }

        int currentLine = layout.getLineForVertical(touchY);
        int leftBounds, rightBounds;
        if (isWrapBoundary(layout, offset)) {

            /**
             * If the touch offset is at a boundary where new lines wrap, compare the x-position
             * of the adjusted offset with the right edge of the touched line and take the
             * adjusted offset if the touch lies past the middle of that range
             */

            int adjustedOffset = offset - resolver.resolveOffset(offset, true);
            leftBounds = (int) layout.getPrimaryHorizontal(adjustedOffset);
            rightBounds = (int) layout.getLineRight(currentLine);

            // Takes the adjusted offset when touchX lies in the right half between the two
            // x-positions; e.g. left 100 and right 300 put the threshold at 200.
            if (touchX > (rightBounds - (rightBounds - leftBounds) / 2))
                offset = adjustedOffset;
        }

        int offsetLine = layout.getLineForOffset(offset);

        int lineTop = layout.getLineTop(offsetLine);
        int lineBottom = layout.getLineBottom(offsetLine);
        // Half the line's height; e.g. top 40 and bottom 80 give 20, so a touch at y 95 on the
        // next line stays on this line.
        int midpoint = (lineBottom - lineTop) / 2;

        /**
         * The touch is just outside the offset's line, stay on that line
         */

        if ((currentLine == (offsetLine + 1) &&
                (touchY - lineBottom) < midpoint) ||
                (currentLine == (offsetLine - 1) &&
                        (lineTop - touchY) < midpoint))
            currentLine = offsetLine;


        offset = layout.getOffsetForHorizontal(currentLine, touchX);

        // The last character has no following character to step to.
        if (offset < (widget.getText().length() - 1)) {
            int nextOffset = resolver.resolveOffset(offset, false) + offset;
            if (isWrapBoundary(layout, nextOffset)) {

                leftBounds = (int) layout.getPrimaryHorizontal(offset);
                rightBounds = (int) layout.getLineRight(currentLine);

                if (touchX > (rightBounds - (rightBounds - leftBounds) / 2))
                    offset = nextOffset;

            }
        }

        return offset;
    }

    /**
     * True when offset is the first character of any line but the first; offset 0 is never a
     * boundary.
     */
    public static boolean isWrapBoundary(Layout layout, int offset) {
        return offset > 0 && layout.getLineForOffset(offset) == layout.getLineForOffset(offset - 1) + 1;
    }

}
