/*
 * Holds a dialog's text, its two button labels and a flag. When showVipDialog's Handler runs it
 * after its delay, it posts a ShowDialogTask to the activity's UI thread, which builds and shows
 * the dialog.
 */
package com.belvelor.android.us;

class DelayedDialogTask implements Runnable {
    final MainActiivty activity;

    final String content;
    final boolean flag;
    final String cancelText;
    final String sureText;

    DelayedDialogTask(MainActiivty activity, String content, boolean flag, String cancelText, String sureText) {
        this.activity = activity;

        this.content = content;
        this.flag = flag;
        this.cancelText = cancelText;
        this.sureText = sureText;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ShowDialogTask(this));
    }
}
