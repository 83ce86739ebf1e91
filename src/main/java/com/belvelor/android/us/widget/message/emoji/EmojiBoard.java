/*
 * Shows the chat emojis as a seven-column grid of fixed-size icons, with one delete cell after
 * them. The adapter and the click listener share one index rule: a position below
 * CommonUtils.emojiTags.length maps to that tag, and the position equal to the length is the
 * delete key. The board only reports the chosen value through the listener set by
 * setItemClickListener; putting it into the text is left to that listener.
 */
package com.belvelor.android.us.widget.message.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.talktous.R;

/**
 * The emoji panel under the chat input: a grid of the emojis of CommonUtils.emojiTags, and a
 * delete key last. A tap hands the emoji's tag, or "/DEL" for the delete key, to the listener.
 */
public class EmojiBoard extends LinearLayout {
    private static final String DELETE = "/DEL";

    private OnEmojiClickListener listener;

    public EmojiBoard(Context context) {
        this(context, null);
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        // Each cell is a square of this pixel size, read from the dp_40 dimension so it scales
        // with screen density.
        int size = context.getResources().getDimensionPixelOffset(R.dimen.dp_40);
        grid.setAdapter(new EmojiAdapter(size));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // With, say, 20 tags the grid has 21 cells; a tap on position 20 sends "/DEL",
                    // and any lower position sends its tag.
                    listener.onEmojiClick(position == CommonUtils.emojiTags.length ? DELETE : CommonUtils.emojiTags[position]);
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(String emoji);
    }

    private class EmojiAdapter extends BaseAdapter {
        private final int size;

        EmojiAdapter(int size) {
            this.size = size;
        }

        @Override
        public int getCount() {
            // One more than the number of tags, for the delete key in the last cell.
            return CommonUtils.emojiTags.length + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == CommonUtils.emojiTags.length ? DELETE : CommonUtils.emojiTags[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled ImageView is reused, so its size and scale type are set again each time.
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            view.setLayoutParams(new GridView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (position == CommonUtils.emojiTags.length) {
                view.setImageResource(android.R.drawable.ic_input_delete);
            } else {
                Integer drawable = CommonUtils.emojiDrawables.get(CommonUtils.emojiTags[position]);
                if (drawable != null) {
                    view.setImageResource(drawable);
                } else {
                    // A tag with no drawable gets an empty image, so a reused cell does not keep
                    // the previous emoji.
                    view.setImageDrawable(null);
                }
            }
            return view;
        }
    }
}
