/*
 * Shows a centred, non-cancelable dialog with a progress bar, a numeric progress label and a
 * confirm view. The caller pushes progress through updateProgress, which also relabels the confirm
 * view. onClick reads that label to decide whether confirm notifies the listener and closes the
 * dialog, or only shows a toast.
 */
package com.belvelor.android.us.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvelor.android.baselibs.base.ToastUtils;

import cn.com.talktous.R;

public class DownloadProgressDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Reuses the listener interface from ConfirmVersionDialog; only onButtonClick is called.
     */
    private ConfirmVersionDialog.ConfirmVersionListener listener;

    private TextView progressNumView;
    private ProgressBar progressBar;
    private TextView confirmView;

    public DownloadProgressDialog(Context context, ConfirmVersionDialog.ConfirmVersionListener listener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_download_file_progress_dialog, null);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        WindowManager.LayoutParams lp= window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;   // 后面的所有东西都变暗
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        // Blocks both the back key and outside touches, so a confirm click is the only path in
        // this class that closes the dialog.
        setCancelable(false);

        confirmView = view.findViewById(R.id.sureView);
        progressBar = view.findViewById(R.id.mProgressBar);
        progressNumView = view.findViewById(R.id.mProgressBarNum);

        confirmView.setOnClickListener(this);
    }

    /**
     * Progress goes to the bar unchanged, so its range follows the bar's max, and the label shows
     * the plain integer (42 shows as "42"). The confirm label is chosen by whether progress equals
     * exactly 100.
     */
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        progressNumView.setText(progress + "");
        if (progress == 100) {
            confirmView.setText("");
        } else {
            confirmView.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sureView) {
            // The label text works as state: the click notifies the listener and cancels only when
            // the label equals this literal.
            if (confirmView.getText().toString().equals("")) {
                if (listener != null) {
                    listener.onButtonClick(confirmView);
                }
                cancel();
            } else {
                ToastUtils.showToast(context, "");
            }
        }
    }
}
