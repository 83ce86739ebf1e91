/*
 * Turns server status codes into app-wide reactions: ending the session and returning to the login
 * screen, showing a kick-out, password or payment dialog, opening the login screen with a ban
 * message, or showing a toast. handleApiException is the single entry point. It logs the code and
 * picks one branch, and any code it does not list falls through to a toast of the server message.
 * Each instance captures the foreground activity when it is constructed and uses it for
 * preferences, intents and dialog resources. Both logout and the kick-out path clear the same set
 * of preference keys.
 */
package com.belvelor.android.us;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.talktous.R;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.ActivityStack;
import com.belvelor.android.baselibs.widget.ConfirmDialog;
import com.belvelor.android.us.im.mgr.YIMClientManager;
import com.belvelor.android.us.user.LoginActiivty;
import com.belvelor.android.us.utils.BaseSureConfirmDialog;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

public class ApiErrorHandler {

    /**
     * Codes with their own branches in handleApiException: 10401, 10402 and 10404 share the logout
     * branch, while 10403 and 10405 each open a different screen.
     */
    public static int CODE_TOKEN_EXPIRED = 10401;
    public static int CODE_SESSION_INVALID = 10402;
    public static int CODE_KICKED_OUT = 10403;
    public static int CODE_LOGOUT = 10404;
    public static int CODE_TOAST_ERROR = 10500;
    public static int CODE_ACCOUNT_BANNED = 10405;
    public static int CODE_LOGIN_REQUIRED = 20302;

    /**
     * The foreground activity at construction time. Dialogs built later on the UI thread still
     * take colors from it and start activities through it, even if another activity has since come
     * forward.
     */
    private Context context;

    public ApiErrorHandler() {
        context = ActivityStack.getInstance().currentActivity();
    }

    /**
     * Logs out the IM client, sets is_login_app to false and blanks every stored account field. It
     * does not touch the activity stack, because the kick-out dialog handles navigation itself.
     */
    private void clearLoginInfo(){
        YIMClientManager.rcIMLogout();// 清除融云退出登录
        PreferenceHelper.getInstance(context).putBoolean( "is_login_app",false);
        PreferenceHelper.getInstance(context).putString("user_login_token","");
        PreferenceHelper.getInstance(context).putString("im_login_token","");
        PreferenceHelper.getInstance(context).putString("user_login_account","");
        PreferenceHelper.getInstance(context).putString("user_login_nickname","");
        PreferenceHelper.getInstance(context).putString("user_login_avatar","");
        PreferenceHelper.getInstance(context).putString("user_login_phone","");
        PreferenceHelper.getInstance(context).putString("user_login_sex","");
        PreferenceHelper.getInstance(context).putString("user_login_qrcode","");
        PreferenceHelper.getInstance(context).putString("user_login_uid","");
        PreferenceHelper.getInstance(context).putString("user_login_region","");
        PreferenceHelper.getInstance(context).putString("user_backgroud_avatar","");
        PreferenceHelper.getInstance(context).putString("user_login_validate","");
    }

    /**
     * Clears the same keys as clearLoginInfo, then finishes the tracked activities and starts the
     * login screen from the captured context. handleApiException calls it directly, without
     * posting to the UI thread.
     */
    public void logout(){
        YIMClientManager.rcIMLogout();// 清除融云退出登录
        PreferenceHelper.getInstance(context).putBoolean( "is_login_app",false);
        PreferenceHelper.getInstance(context).putString("user_login_token","");
        PreferenceHelper.getInstance(context).putString("im_login_token","");
        PreferenceHelper.getInstance(context).putString("user_login_account","");
        PreferenceHelper.getInstance(context).putString("user_login_nickname","");
        PreferenceHelper.getInstance(context).putString("user_login_avatar","");
        PreferenceHelper.getInstance(context).putString("user_login_phone","");
        PreferenceHelper.getInstance(context).putString("user_login_sex","");
        PreferenceHelper.getInstance(context).putString("user_login_qrcode","");
        PreferenceHelper.getInstance(context).putString("user_login_uid","");
        PreferenceHelper.getInstance(context).putString("user_login_region","");
        PreferenceHelper.getInstance(context).putString("user_backgroud_avatar","");
        PreferenceHelper.getInstance(context).putString("user_login_validate","");
        ActivityStack.getInstance().finishAllActivity();
        Intent intent = new Intent(context, LoginActiivty.class);
        context.startActivity(intent);
    }

    /**
     * Branches on statusCode in a fixed order, and data is shown verbatim wherever a branch
     * displays text. For example, 10404 logs out. 20302 does nothing while is_login_app is true
     * but opens the ban screen while it is false. 1000 is ignored. An unlisted code such as 12345
     * reaches the last branch and toasts data.
     */
    public void handleApiException(int statusCode, String data) {

        Logger.log("talk", "ApiException  code：" + statusCode + " data:" + data);
        if (statusCode == CODE_TOKEN_EXPIRED || statusCode == CODE_SESSION_INVALID || statusCode==CODE_LOGOUT) {
            logout();
        } else if (statusCode == CODE_KICKED_OUT) {
            showKickedOutDialog(data);
        } else if (statusCode == CODE_ACCOUNT_BANNED) {
            showBannedDialog(data);
        } else if (statusCode == CODE_TOAST_ERROR) {
            showToast(data);
        } else if (statusCode == CODE_LOGIN_REQUIRED) {
            // Only a user the app considers logged out is sent to the ban screen for this code; a
            // logged-in user gets no reaction.
            if (!PreferenceHelper.getInstance(context).getBoolean( "is_login_app",false)) {
                showBannedDialog(data);
            }
        }else if (statusCode == 1000
                || statusCode == 10004
                || statusCode == 10008) {
            // no global handling for these codes
        } else if (statusCode == 9002) {
            //支付失败通知
            showPaymentFailedDialog(data);
        } else if (statusCode == 1006) {
            //账户或密码出错通知
            showPasswordErrorDialog(data);
        } else if (statusCode == 11003
                || statusCode == 11004
                || statusCode == 60002
                || statusCode == 60003
                || statusCode == 5003
                || statusCode == 5002
                || statusCode == 4001
                || statusCode == 4105
                || statusCode == 4108
                || statusCode == 7100
                || statusCode == 7101
                || statusCode == 4113
                || statusCode == 2000){
            // no global handling for these codes
        } else {
            // This is the default for every code not matched above, so a new server code becomes a
            // toast unless it is added to one of the ignore lists.
            Logger.log("talk", "ApiException  errorCode showBaseToast ");
            showToast(data);
        }
    }

    //显示被踢出弹窗
    public void showKickedOutDialog(final String message) {
        Logger.log("talk", "------用户被踢出-------context:-" + ActivityStack.getInstance().currentActivity());
        // The dialog is created through runOnUiThread because this handler can be reached from the
        // network interceptor, which need not run on the main thread.
        ActivityStack.getInstance().currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConfirmDialog confirmDialog = new ConfirmDialog(ActivityStack.getInstance().currentActivity(), new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onSureClick(View v) {

                        // The login screen is launched from the current activity before the others
                        // are finished, so the launch has a live activity to start from and the
                        // new login screen is the one spared.
                        clearLoginInfo();
                        ActivityRouter.from(ActivityStack.getInstance().currentActivity()).to(LoginActiivty.class).launch();
                        ActivityStack.getInstance().finishAllExcept(LoginActiivty.class);
                    }

                    @Override
                    public void onCancelClick(View v) {
                        // Cancel exits the app rather than leaving the user on a screen with a
                        // cleared session.
                        ActivityStack.getInstance().exitApp();
                    }
                });
                // Colors come from the captured context's resources, while the dialog itself is
                // attached to whichever activity is current when the runnable executes.
                confirmDialog.setContent(message, context.getResources().getColor(R.color.black));
                confirmDialog.setCancelButton("取消", context.getResources().getColor(R.color.black));
                confirmDialog.setSureButton("重新登录", context.getResources().getColor(R.color.theme_commit));
                confirmDialog.show();
            }
        });
    }

    /**
     * No dialog is shown here. The login screen opens with the message in the AccountBannedMsg
     * extra, at most once until the is_show_Banned_dialog preference is reset. AppHttpConfig
     * resets it on any response whose statusCode is 0. Setting the flag before starting the
     * activity means a burst of failing responses does not stack several login screens.
     */
    public void showBannedDialog(final String data) {
        if (!PreferenceHelper.getInstance(context).getBoolean("is_show_Banned_dialog",false)) {
            PreferenceHelper.getInstance(context).putBoolean( "is_show_Banned_dialog",true);
            Intent intent = new Intent(context, LoginActiivty.class);
            intent.putExtra("AccountBannedMsg", data);
            context.startActivity(intent);
        }
    }

    public void showToast(final String message) {
        ActivityStack.getInstance().currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast uses the application context, so it does not depend on the activity
                // that posted it.
                ToastUtils.show(BassApp.getAppContext(), message);
            }
        });

    }

    //显示密码输入错误提示弹窗
    public void showPasswordErrorDialog(final String message) {
        Logger.log("talk", "ApiException  showErrorPwdDialog data ：" + message);
        ActivityStack.getInstance().currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built with the captured context rather than the current activity,
                // so it appears over the activity this handler was created in.
                BaseSureConfirmDialog confirmDialog = new BaseSureConfirmDialog(context);
                confirmDialog.setTitle("提示", context.getResources().getColor(R.color.black));
                confirmDialog.setContent(message, context.getResources().getColor(R.color.black));
                confirmDialog.setSureButton("确定", context.getResources().getColor(R.color.black));
                confirmDialog.show();
            }
        });

    }

    //显示支付失败结果提示弹窗
    public void showPaymentFailedDialog(final String message) {
        Logger.log("talk", "ApiException  showErrorPwdDialog data ：" + message);
        ActivityStack.getInstance().currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseSureConfirmDialog confirmDialog = new BaseSureConfirmDialog(context);
                // This method is identical to showPasswordErrorDialog apart from the title.
                confirmDialog.setTitle("支付失败", context.getResources().getColor(R.color.black));
                confirmDialog.setContent(message, context.getResources().getColor(R.color.black));
                confirmDialog.setSureButton("确定", context.getResources().getColor(R.color.black));
                confirmDialog.show();
            }
        });

    }
}
