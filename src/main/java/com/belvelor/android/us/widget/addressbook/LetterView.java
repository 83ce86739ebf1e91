/*
 * Builds a vertical column of index entries in code: a search image first, then one clickable
 * label for each letter A to Z, then a "#" label. Each child has weight 1, so the 28 children
 * split the height equally. Clicks go to OnCharacterSelectListener as the label's text, and a
 * click on the search image is reported as "*".
 */
package com.belvelor.android.us.widget.addressbook;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talktous.R;

/**
 * 侧边栏单个控件
 */

public class LetterView extends LinearLayout {

    private Context context;
    private OnCharacterSelectListener characterListener;

    public LetterView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        addLetters();
    }

    private ImageView createSearchButton() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 1);

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.mipmap.ic_launcher);

        imageView.setOnClickListener(v->{
                onSearchClick(v);
        });
        return imageView;
    }

    private TextView createLetterView(final String letter) {
        TextView letterView = new TextView(context);
        letterView.setGravity(Gravity.CENTER);
        // setTextSize(float) takes scaled pixels, so the labels follow the user's font-size
        // setting.
        letterView.setTextSize(10);
        letterView.setTextColor(Color.parseColor("#FF000000"));
        letterView.setClickable(true);
        letterView.setLayoutParams(
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        letterView.setText(letter);
        letterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setCharacterListener may be called after
                // the views are built.
                if (characterListener != null) {
                    characterListener.onLetterSelected(letter);
                }
            }
        });
        return letterView;
    }

    private void addLetters() {
        addView(createSearchButton());
        // char arithmetic steps from 'A' to 'Z', and concatenating with an empty string turns each
        // char into a one-letter String.
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            addView(createLetterView(letter + ""));
        }
        addView(createLetterView("#"));
    }

    /**
     * Reports "*", the same string the other index views in this package use for their search
     * entry.
     */
    private void onSearchClick(View v) {
        if (characterListener != null) {
            characterListener.onLetterSelected("*");
        }
    }


    public void setCharacterListener(OnCharacterSelectListener listener) {
        characterListener = listener;
    }

    public interface OnCharacterSelectListener {
        void onLetterSelected(String character);
    }

    /**
     * Unlike the one-argument constructor, this constructor, which is used for XML inflation, also
     * centres the children.
     */
    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        addLetters();
    }

}
