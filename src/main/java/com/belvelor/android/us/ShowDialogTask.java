/*
 * Builds a ConfirmBaseDialog on whichever activity ActivityStack reports as current, not
 * necessarily MainActiivty, from the fields captured in DelayedDialogTask, with
 * WalletDialogClickListener handling its buttons. When flag is true the cancel label is black and
 * the confirm button is shown. When flag is false the cancel label is theme_blue, and flag is
 * passed as the confirm button's visibility argument.
 */
package com.belvelor.android.us;

import cn.com.talktous.R;

import com.belvelor.android.baselibs.mvp.ActivityStack;
import com.belvelor.android.us.utils.ConfirmBaseDialog;

class ShowDialogTask implements Runnable {
    final DelayedDialogTask dialogTask;

    ShowDialogTask(DelayedDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void run() {
        ConfirmBaseDialog baseDialog = new ConfirmBaseDialog(ActivityStack.getInstance().currentActivity(), new WalletDialogClickListener(this));
        baseDialog.setContent(dialogTask.content, ActivityStack.getInstance().currentActivity().getResources().getColor(R.color.black));
        if (dialogTask.flag) {
            baseDialog.setCancelButton(dialogTask.cancelText,ActivityStack.getInstance().currentActivity().getResources().getColor(R.color.black));
        } else {
            baseDialog.setCancelButton(dialogTask.cancelText,ActivityStack.getInstance().currentActivity().getResources().getColor(R.color.theme_blue));
        }
        baseDialog.setSureButtonWithVisibility(dialogTask.sureText, ActivityStack.getInstance().currentActivity().getResources().getColor(R.color.theme_blue), dialogTask.flag);
        baseDialog.show();
    }

}
