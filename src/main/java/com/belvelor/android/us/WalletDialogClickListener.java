/*
 * Handles the buttons of the dialog built in ShowDialogTask: confirm opens UserWalletActivity from
 * the current top activity with web_load_type 1, while cancel runs no code in this listener.
 */
package com.belvelor.android.us;

import android.view.View;

import com.belvelor.android.baselibs.mvp.ActivityStack;
import com.belvelor.android.us.user.UserWalletActivity;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.core.kit.router.ActivityRouter;

class WalletDialogClickListener implements ConfirmBaseDialog.ConfirmBaseDialogListener {
    final ShowDialogTask task;

    WalletDialogClickListener(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void onSureClick(View v) {
        ActivityRouter.with(ActivityStack.getInstance().currentActivity()).to(UserWalletActivity.class).putInt("web_load_type", 1).launch();
    }

    @Override
    public void onCancelClick(View v) {

    }
}
