/*
 * Static helpers check whether the app may post notifications, create a high-importance call
 * channel with a sound, and send the user to system notification settings. startService shows a
 * confirm dialog; on confirm, openBrandSettings uses the brand that normalizeBrand makes from
 * Build.BRAND to pick one of three routes: the app details page opened for a result, the app
 * notification page with the app uid, or the channel notification page. The two notification-page
 * routes catch any exception and fall back to the app details page. The static settingsOpened flag
 * is shared state set only by openSettingsForResult.
 */
package com.belvelor.android.us.receiver.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;

import com.belvelor.android.baselibs.widget.ConfirmDialog;
import com.belvelor.android.us.receiver.manager.ColorRes;
import com.belvelor.android.us.receiver.manager.ReceiverManager;
import com.belvelor.android.us.receiver.manager.SoundRes;

import java.util.List;

public class NotificationHelper {
    /** Whether the app may post notifications, which its message alerts rest on. */
    public static boolean isServiceRunning(Context context) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        return notification.areNotificationsEnabled();
    }

    public static void createCallChannel(Context context) {
        // NotificationChannel exists only from API 26 (O); on older versions nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel("call.caf", "call.caf", NotificationManager.IMPORTANCE_HIGH, SoundRes.answering);
        }
    }

    /**
     * Builds a NotificationChannel directly, so callers must already be on API 26 or later, as
     * createCallChannel checks; it takes the Application from ReceiverManager rather than a
     * Context argument.
     */
    public static void createChannel(String channelId, String channelName, int importance, int raw) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        Application application = ReceiverManager.getInstance().getApplication();
        if (raw != 0) {
            Uri soundUri = Uri.parse(
                    ContentResolver.SCHEME_ANDROID_RESOURCE
                            + "://" + application.getPackageName() + "/raw/" + "answering");
            channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }
        // Creating a channel whose id already exists does not change its existing sound or
        // importance, so these settings take effect only the first time the channel is made.
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    private static Intent appDetailsIntent(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package:<name> URI selects this app's page in the system application details settings.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        return intent;
    }

    /**
     * Becomes true when the app details page is opened for a result; this class never sets it back
     * to false.
     */
    public static boolean settingsOpened;

    public static void openSettingsForResult(Activity activity) {
        // The request code 0x100 (256) is what the activity's onActivityResult will see for this
        // launch.
        activity.startActivityForResult(
                NotificationHelper.appDetailsIntent(activity), 0x100);
        settingsOpened = true;
    }

    /**
     * 根据品牌打开对应的通知设置页面
     */
    private static void openBrandSettings(String brand, Activity activity) {
        // Matching is exact and case-sensitive, so the brand must come from normalizeBrand. HUAWEI
        // and OPPO open the app details page, XIAOMI opens the app notification page, and every
        // other value, including an empty brand, opens the channel page.
        if (brand.equals("HUAWEI")) {
            openSettingsForResult(activity);
        } else if (brand.equals("XIAOMI")) {
            openAppNotificationSettings(activity);
        } else if (brand.equals("OPPO")) {
            openSettingsForResult(activity);
        } else if (brand.equals("VIVO")) {
            openChannelSettings(activity);
        } else if (brand.equals("LENOVO")) {
            openChannelSettings(activity);
        } else if (brand.equals("SAMSUNG")) {
            openChannelSettings(activity);
        } else if (brand.equals("YULONG")) {
            openChannelSettings(activity);
        } else if (brand.equals("SONY")) {
            openChannelSettings(activity);
        } else if (brand.equals("MEIZU")) {
            openChannelSettings(activity);
        } else if (brand.equals("ZTE")) {
            openChannelSettings(activity);
        } else if (brand.equals("360")) {
            openChannelSettings(activity);
        } else if (brand.equals("LG")) {
            openChannelSettings(activity);
        } else {
            openChannelSettings(activity);
        }
    }


    /**
     * Trims, upper-cases and merges sub-brands. For example " Honor " becomes "HONOR" and then
     * "HUAWEI", "Redmi Note" becomes "XIAOMI", and "samsung" becomes "SAMSUNG". A blank input
     * returns the empty string, and a null input throws NullPointerException at trim.
     */
    public static String normalizeBrand(String rawBrand) {
        String brand = rawBrand.trim();
        if (TextUtils.isEmpty(brand)) return "";
        brand = brand.toUpperCase();
        // Uses contains, so any brand with HONOR anywhere in it maps to HUAWEI.
        if (brand.contains("HONOR")) return "HUAWEI"; // 荣耀兼容 华为

        if (brand.contains("REDMI")) return "XIAOMI";
        return brand;
    }

    public static void openChannelSettings(final Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
            // Passes the package under both the platform extra key and the app_package key; the
            // channel id and app_uid are the same fixed string.
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", "butterknife");
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", "butterknife");
            // If no activity handles this action, startActivity throws ActivityNotFoundException,
            // and the catch opens the app details page instead.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常则跳转到应用设置界面
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        }
    }


    /**
     * First asks PackageManager for this package's own uid. Only if that lookup fails does it scan
     * every installed package for a fixed package name. The result is -1 when neither lookup finds
     * one.
     */
    public static int getAppUid(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        int id = -1;
        try {
            ApplicationInfo info = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            id = info.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (id == -1) {
            List<PackageInfo> packageInfo = pm.getInstalledPackages(0);
            for (PackageInfo info : packageInfo) {
                if ("cn.com.talktous".equals(info.packageName)) {
                    id = info.applicationInfo.uid;
                    break;
                }
            }
        }
        return id;
    }

    /**
     * 打开 APP 的通知设置
     */
    public static void openAppNotificationSettings(Activity activity) {
        try {
            // getAppUid handles its own lookup failure, so a -1 uid can reach the intent below
            // unchanged.
            int id = getAppUid(activity);

            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", "");
            intent.putExtra("app_package", activity.getPackageName());
            // Here app_uid is passed as an int, unlike the string value used in
            // openChannelSettings.
            intent.putExtra("app_uid", id);
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常则跳转到应用设置界面
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        }
    }

    /** Asks the user to switch the app's notifications on in the system settings. */
    public static void startService(Activity activity) {
        // The brand is computed once, before the dialog is built, and the confirm listener
        // captures it.
        String brand = NotificationHelper.normalizeBrand(Build.BRAND);

        ConfirmDialog confirmDialog = new ConfirmDialog(activity, new ConfirmDialog.DialogClickListener() {
            @Override
            public void onSureClick(View view) {
                openBrandSettings(brand, activity);
            }

            @Override
            public void onCancelClick(View view) {

            }
        });

        // The text tells the user to open all notification permissions under notification
        // management so no message alerts are missed; the colours come from ColorRes.
        confirmDialog.setContentAligned("请前往“通知管理”，打开所有通知权限，避免漏掉任何消息通知。", activity.getResources().getColor(ColorRes.black), false);
        confirmDialog.setCancelButton("取消", activity.getResources().getColor(ColorRes.black));
        confirmDialog.setSureButton("去设置", activity.getResources().getColor(ColorRes.x_blue));
        confirmDialog.show();
    }
}
