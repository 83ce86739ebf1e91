// Stand-in for MNZXingCode's ProgressDialog (com.google.zxing.client.android.view, not served): a spinner while a picture is decoded.
package com.google.zxing.client.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Show keeps one untitled, undimmed spinner dialog in a static field, dismissing the previous one
 * first; dismissDialog dismisses it and clears the field.
 */
public class ProgressDialog extends Dialog {

    private static ProgressDialog progressDialog;

    public ProgressDialog(Context context) {
        super(context);
    }

    public static ProgressDialog show(Context context) {
        dismissDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(new ProgressBar(context));
        progressDialog.setCancelable(true);
        Window window = progressDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
