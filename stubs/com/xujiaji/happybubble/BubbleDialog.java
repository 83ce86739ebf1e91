// Stand-in for HappyBubble's BubbleDialog (com.xujiaji.happybubble, not served): a dialog drawn as a bubble beside the clicked view.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {

    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private BubbleLayout bubbleLayout;
    private View contentView;
    private View clickedView;
    private Position position = Position.TOP;
    private int relativeOffset;
    private boolean transparentBackground;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BubbleDialog setBubbleContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout bubbleLayout) {
        this.bubbleLayout = bubbleLayout;
        return this;
    }

    public BubbleDialog setClickedView(View clickedView) {
        this.clickedView = clickedView;
        return this;
    }

    public BubbleDialog setPosition(Position position) {
        this.position = position;
        return this;
    }

    public BubbleDialog setRelativeOffset(int relativeOffset) {
        this.relativeOffset = relativeOffset;
        return this;
    }

    /** The screen behind the bubble is not dimmed. */
    public BubbleDialog setTransParentBackground() {
        transparentBackground = true;
        return this;
    }

    @Override
    public void show() {
        if (bubbleLayout == null) {
            bubbleLayout = new BubbleLayout(getContext());
        }
        if (contentView != null && contentView.getParent() == null) {
            bubbleLayout.addView(contentView);
        }
        BubbleLayout.Look look;
        switch (position) {
            case BOTTOM: look = BubbleLayout.Look.TOP; break;
            case LEFT: look = BubbleLayout.Look.RIGHT; break;
            case RIGHT: look = BubbleLayout.Look.LEFT; break;
            default: look = BubbleLayout.Look.BOTTOM; break;
        }
        // The pointer is centred on its side of the bubble instead of being aimed at the clicked
        // view, as HappyBubble's own dialog aims it.
        bubbleLayout.setLook(look, -1);
        if (bubbleLayout.getParent() == null) {
            setContentView(bubbleLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (transparentBackground) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            if (clickedView != null) {
                bubbleLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int bw = bubbleLayout.getMeasuredWidth();
                int bh = bubbleLayout.getMeasuredHeight();
                int[] loc = new int[2];
                clickedView.getLocationOnScreen(loc);
                int cx = loc[0] + clickedView.getWidth() / 2;
                int cy = loc[1] + clickedView.getHeight() / 2;
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.TOP | Gravity.START;
                switch (position) {
                    case BOTTOM:
                        params.x = cx - bw / 2;
                        params.y = loc[1] + clickedView.getHeight() + relativeOffset;
                        break;
                    case LEFT:
                        params.x = loc[0] - bw - relativeOffset;
                        params.y = cy - bh / 2;
                        break;
                    case RIGHT:
                        params.x = loc[0] + clickedView.getWidth() + relativeOffset;
                        params.y = cy - bh / 2;
                        break;
                    default:
                        params.x = cx - bw / 2;
                        params.y = loc[1] - bh - relativeOffset;
                        break;
                }
                // Only the left and top screen edges are kept here, so a bubble can still run past
                // the right or bottom edge.
                params.x = Math.max(0, params.x);
                params.y = Math.max(0, params.y);
                window.setAttributes(params);
            }
        }
        super.show();
    }
}
