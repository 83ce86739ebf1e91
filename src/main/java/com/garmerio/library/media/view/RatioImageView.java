/*
 * Makes an ImageView's measured height follow its width by a ratio taken from the XML ratio
 * attribute or from setRatio, while a ratio of 0 leaves normal measuring in place.
 */
package com.garmerio.library.media.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import app.media.res.StyleableRes;

/**
 * 控制宽高比的ImageView
 */
public class RatioImageView extends AppCompatImageView {

	// 宽高比，H = W / ratio，写0不做控制。
	private float ratio = 0;

	public RatioImageView(Context context) {
		super(context);
	}
	
	public RatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.RatioImageView);
		ratio = a.getFloat(StyleableRes.RatioImageView_ratio, 0);
		a.recycle();
	}
	
	public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (ratio != 0) {
			// The height is width divided by ratio, truncated and made exact: width 300 with ratio
			// 1.5 gives a height of exactly 200.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 *  设置宽高比
	 * @param ratio 宽高比
	 */
	public void setRatio(float ratio) {
		// No relayout is requested here, so the new ratio applies only from the next measure pass.
		this.ratio = ratio;
	}
}
