/*
 * Builds a vertical letter index from a list supplied at runtime and shows a floating bubble with
 * the touched letter. Callers chain setLetters, setLetterSize and setOnLetterSelectListener, then
 * call buildItems. buildItems creates one view per entry ("*" becomes the search image, anything
 * else becomes a bold label) in letterContainer and mirrors them in letterViews. A touch is mapped
 * to an entry by fixed letter height plus the container's top margin, which highlights the entry,
 * fires the listener and moves the bubble. setSelected highlights an entry without firing the
 * listener.
 */
package com.belvelor.android.us.widget.addressbook;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talktous.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 右侧索引栏
 *      1.支持设置字母列表
 *      2.可自定义宽高
 *      3.支持字母选中背景
 *      4.重新设置列表
 */
public class SideBarLayout extends LinearLayout {

    private OnLetterSelectListener listener;

    private List<String> letters;

    public LinearLayout letterContainer;

    /**
     * Kept in the same order as letters, so an index into one is an index into the other; it holds
     * ImageView and TextView entries alike.
     */
    private List<Object> letterViews;

    /**
     * Index of the highlighted entry in letters and letterViews; buildItems resets it to 0.
     */
    private int selectedIndex;

    public RelativeLayout bubble;

    /**
     * These margins are applied to letterContainer, and letterMarginTop is also added in
     * getIndexAt and setLeftView so that touch y lines up with the first entry.
     */
    private int letterMarginRight;

    private int letterMarginTop;

    private int letterMarginBottom;

    private int letterWidth;

    private int letterHeight;

    public interface OnLetterSelectListener {

        void onLetterSelected(String letter);

    }

    public SideBarLayout(Context context) {
        super(context);
        initViews();
    }

    public SideBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        letterMarginRight = getResources().getDimensionPixelSize(R.dimen.dp_2);
        letterMarginTop = getResources().getDimensionPixelSize(R.dimen.dp_30);
        letterMarginBottom = getResources().getDimensionPixelSize(R.dimen.dp_30);

        // The bubble starts GONE and holds one TextView as child 0, whose text setLeftView
        // replaces before showing the bubble.
        bubble = new RelativeLayout(getContext());
        bubble.setBackgroundResource(R.mipmap.letter_bubble_icon);
        LayoutParams layoutParams = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.dp_71),
                getResources().getDimensionPixelSize(R.dimen.dp_64));
        bubble.setLayoutParams(layoutParams);
        bubble.setVisibility(GONE);
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.dp_64),
                        getResources().getDimensionPixelSize(R.dimen.dp_64)
                )
        );
        tv.setText("天");
        tv.setTextSize(45.0f);
        tv.setIncludeFontPadding(false);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setGravity(Gravity.CENTER);
        bubble.addView(tv);

        letterContainer = new LinearLayout(getContext());
        letterContainer.setOrientation(LinearLayout.VERTICAL);
        letterContainer.setGravity(Gravity.END);
        LayoutParams containerParams = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.dp_35),
                LayoutParams.WRAP_CONTENT);
        containerParams.rightMargin = letterMarginRight;
        containerParams.topMargin = letterMarginTop;
        containerParams.bottomMargin = letterMarginBottom;
        letterContainer.setLayoutParams(containerParams);

        addView(bubble);
        addView(letterContainer);
    }

    /**
     * 设置选中
     * @param selectedIndex 新选中的下标
     * @param performAction 是否触发回调
     */
    private void selectIndex(int selectedIndex, boolean performAction) {
        // Passing the current index does nothing, which avoids restyling and repeated callbacks
        // while the finger moves within one entry.
        if (selectedIndex != this.selectedIndex) {
            // Only text entries are restyled, so an image entry can become selectedIndex but keeps
            // its look. After buildItems, index 0 counts as selected without being highlighted, so
            // the first change restyles entry 0 as unselected.
            if(letterViews.get(this.selectedIndex) instanceof TextView) {
                TextView prevTextView = (TextView) letterViews.get(this.selectedIndex);
                prevTextView.setBackgroundColor(Color.TRANSPARENT);
                prevTextView.setTextColor(Color.parseColor("#555555"));
            }
            this.selectedIndex = selectedIndex;
            if(letterViews.get(this.selectedIndex) instanceof TextView) {
                TextView selectedText = (TextView) letterViews.get(this.selectedIndex);
                selectedText.setBackgroundResource(R.drawable.shape_f3904f_rounded_corners_8);
                selectedText.setTextColor(getResources().getColor(R.color.white));
            }
            // setSelected passes false when syncing from the list scroll, so it does not fire the
            // listener that scrolls the list.
            if (performAction && listener != null) {
                listener.onLetterSelected(letters.get(this.selectedIndex));
            }
        }
    }

    /**
     * 根据设置的字母列表生成列表
     */
    public void buildItems() {
        if (letters == null) {
            return;
        }
        // The list is reused across rebuilds; clearItems sets it to null, so it is recreated here
        // in that case.
        if (letterViews == null) {
            letterViews = new ArrayList<>();
        } else {
            letterViews.clear();
        }
        letterContainer.removeAllViews();
        selectedIndex = 0;
        for (int i = 0; i < letters.size(); ++i) {
            if ("*".equals(letters.get(i))) {
                ImageView imageView = new ImageView(getContext());
                // letterWidth and letterHeight come from setLetterSize and stay 0 until it is
                // called.
                LayoutParams params = new LayoutParams(letterWidth,letterHeight);
                imageView.setImageResource(R.mipmap.search_letter_icon);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setLayoutParams(params);
                letterViews.add(imageView);
                letterContainer.addView(imageView);
            } else {
                TextView textView = new TextView(getContext());
                LayoutParams params = new LayoutParams(letterWidth,letterHeight);
                textView.setTextColor(Color.parseColor("#555555"));
                textView.setTextSize(10.0f);
                textView.setGravity(Gravity.CENTER);
                textView.getPaint().setFakeBoldText(true);
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setIncludeFontPadding(false);
                textView.setLayoutParams(params);
                textView.setText(letters.get(i));
                letterViews.add(textView);
                letterContainer.addView(textView);
            }
        }
    }

    public void clearItems() {
        letterContainer.removeAllViews();
        letters = null;
        letterViews = null;
    }

    /**
     * 通过y轴位置获取列表中的字母的下标
     * @param y 当前手指位置
     * @return 对应的字母列表中的索引值
     */
    public int getIndexAt(float y) {
        if (letters == null || letters.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < letters.size(); ++i) {
            // Example: letterHeight 48 and letterMarginTop 90 give entry i the range [90 + 48i,
            // 138 + 48i), so y 200 falls in [186, 234) and returns 2. A y above 90 or below the
            // last entry returns -1.
            float top = letterHeight * i + letterMarginTop;
            float bottom = letterHeight * (i + 1) + letterMarginTop;
            if (y >= top && y < bottom) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置字母下标变化的回调
     * @param listener OnLetterSelectListener
     * @return this
     */
    public SideBarLayout setOnLetterSelectListener(OnLetterSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置字母列表
     * @param letters 字母列表
     * @return this
     */
    public SideBarLayout setLetters(List<String> letters) {
        this.letters = letters;
        return this;
    }

    /**
     * 设置字母宽高
     * @param width 字母宽度
     * @param height 字母高度
     * @return this
     */
    public SideBarLayout setLetterSize(int width, int height) {
        letterWidth = width;
        letterHeight = height;
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A y outside every entry keeps the current highlight but still passes -1 to
                // setLeftView, which hides the bubble.
                int index = getIndexAt(event.getY());
                if (index != -1) {
                    selectIndex(index, true);
                }
                setLeftView(index);
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger hides the bubble after the delay, and the highlight stays on
                // the last entry.
                setLeftView(-1);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     *  显示或隐藏字母气泡
     * @param index 字母下标，小于等于0时延迟隐藏气泡
     */
    public void setLeftView(int index) {
        // Index 0 is handled like -1, so touching the first entry hides the bubble instead of
        // showing it.
        if (index > 0) {
            String showText = letters.get(index).toUpperCase();
            ((TextView) bubble.getChildAt(0)).setText(showText);
            // Centres the bubble on the entry: with letterHeight 48, margin 90, index 3 and bubble
            // height 192, posY = 144 + 90 + 24 - 96 = 162. bubble.getHeight() is 0 until the
            // bubble has been laid out.
            float posY = letterHeight * index + letterMarginTop + (letterHeight >> 1) - (bubble
                    .getHeight() >> 1);
            bubble.setY(posY);
            bubble.setVisibility(VISIBLE);
        } else {
            // The hide is posted with a 200 ms delay, so the bubble stays visible briefly after
            // release.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble.setVisibility(GONE);
                }
            }, 200);
        }
    }

    /**
     * 设置当前所在索引（上滑引用）
     * @param character 字母
     */
    public void setSelected(String character) {
        if (TextUtils.isEmpty(character) || letters == null) {
            return;
        }
        for (int position = 0; position < letters.size(); position++) {
            // The first exact, case-sensitive match wins, and a character not in the list leaves
            // the selection unchanged.
            if (letters.get(position).equals(character)) {
                selectIndex(position, false);
                return;
            }
        }
    }

}
