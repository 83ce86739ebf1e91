/*
 * Shows a centered, dimmed dialog holding a Captcha puzzle and reports a solved puzzle back to the
 * caller. The constructor calls setupWindow, which inflates the layout, sizes the window, and then
 * calls setupViews to look up the views and attach the listeners on the UI thread. The Captcha
 * listener decides the outcome. On success it fires the callback and closes the dialog half a
 * second later. On failure it reloads the puzzle after the same delay.
 */
package com.belvelor.android.us.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.android.baselibs.captcha.Captcha;

public class CaptchaDialog extends Dialog {

    private Activity activity;
    private View contentView;
    /**
     * May be null; in that case a solved puzzle only closes the dialog.
     */
    private CaptchaCallback callback;

    private ImageView closeButton;
    private TextView refreshButton;
    private Captcha captcha;

    public interface CaptchaCallback {
        void onSuccess();
    }

    public CaptchaDialog(Activity activity, CaptchaCallback callback) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        this.callback = callback;

        setupWindow();
    }

    private void setupWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the root's own layout params are dropped; the window
        // attributes below set the dialog's size instead.
        contentView = layoutInflater.inflate(R.layout.captcha_activity_layout, null);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(contentView);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Plain assignment replaces every flag already in the attributes, leaving only dim-behind.
        // dimAmount 0.5 darkens the screen behind halfway between clear (0) and black (1).
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlp.dimAmount = 0.5f;
        window.setAttributes(wlp);
        setCanceledOnTouchOutside(false);
        setupViews();
    }

    private void setupViews() {
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it, so the views may not be wired yet when the constructor returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeButton = contentView.findViewById(R.id.cannclBack);
                captcha = contentView.findViewById(R.id.captCha);
                refreshButton = contentView.findViewById(R.id.refreshView);

                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();
                    }
                });
                refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (captcha != null) {
                            captcha.refresh();
                        }
                    }
                });
                captcha.setCaptchaListener(new Captcha.CaptchaListener() {
                    @Override
                    public String onSuccess(long time) {
                        // The cancel waits 500 ms while the callback below runs at once, so the
                        // caller hears of success before the dialog is closed.
                        contentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancel();
                            }
                        }, 500);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return "验证通过";
                    }

                    @Override
                    public String onFailed(int count) {
                        // refresh the puzzle shortly after a failed attempt
                        contentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (captcha != null) {
                                    captcha.refresh();
                                }
                            }
                        }, 500);
                        return "验证失败";
                    }

                    @Override
                    public String onReset() {
                        return "";
                    }
                });
            }
        });
    }

}
