/*
 * Shows a centered loading dialog built from a layout that holds a message text and a spinner
 * image. The constructor stores the context and callback, then sets up the window and the spinner
 * animation in one pass. The animation is therefore attached and started before show is ever
 * called.
 */
package com.garmerio.library.media.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.res.AnimRes;
import app.media.res.LayoutRes;
import app.media.res.StyleRes;
import app.media.res.ViewIds;

public class LoadingDialog extends Dialog{
    private Context context;
    private LoadingDialogCallback callback;
    private TextView messageView;
    private ImageView spinnerView;

    public LoadingDialog(Context context, LoadingDialogCallback callback) {
        // The custom dialog style is applied through the super constructor, before initView reads
        // getWindow.
        super(context, StyleRes.CustomDialog);
        this.callback = callback;
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View view = inflater.inflate(LayoutRes.dialog_loading_progress, null);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Assigning rather than OR-ing replaces every other window flag, leaving only dim-behind,
        // so dimAmount 0.5 darkens the screen behind the dialog.
        windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowParams.dimAmount = 0.5f;
        window.setAttributes(windowParams);

        // Taps outside the dialog do not dismiss it; this call leaves the back key's cancel
        // behavior unchanged.
        this.setCanceledOnTouchOutside(false);

        messageView = (TextView) view.findViewById(ViewIds.textview_message);
        spinnerView = (ImageView) view.findViewById(ViewIds.imageview_progress_spinner);
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(context, AnimRes.im_loadding_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the spinner's rate constant for the whole animation instead
        // of easing in and out.
        animation.setInterpolator(lin);
        spinnerView.startAnimation(animation);
        animation.start();

    }

    /**
     * Declares no methods, so this dialog makes no calls on the callback it stores.
     */
    public interface LoadingDialogCallback{

    }
}
