package com.belvelor.android.baselibs.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal box with a spinner (or the given image) and a message, shown while a request
 * runs. It is not cancelable unless setCanCancel(true) is called.
 */
public class LoadingDialog extends Dialog {

    private int imageRes;
    private String message;
    private boolean canCancel;

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setImageRes(int res) {
        this.imageRes = res;
    }

    public void setType(int res) {
        setImageRes(res);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = getContext().getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(8 * density);
        box.setBackground(background);

        View indicator;
        if (imageRes > 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(imageRes);
            indicator = image;
        } else {
            indicator = new ProgressBar(getContext());
        }
        box.addView(indicator);
        if (message != null && !message.isEmpty()) {
            TextView text = new TextView(getContext());
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setPadding(0, padding / 2, 0, 0);
            box.addView(text);
        }
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(canCancel);
        setCanceledOnTouchOutside(false);
    }
}
