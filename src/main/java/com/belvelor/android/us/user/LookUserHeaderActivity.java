/*
 * Shows a user's header image in a zoomable photo view, closes when the image is tapped, and
 * offers a long-press menu whose save entry downloads the image. The image URL arrives in the
 * "userHeaderUrl" intent extra during initView and is kept in imageUrl for the later download.
 * Saving first checks both storage permissions; if either is missing it requests them with code
 * 11004. The result callback then retries the check when access is granted, or shows a dialog that
 * leads to the app's settings page when it is denied. The download itself goes through the
 * presenter, and showHeaderImg is the public method that writes a given bitmap to storage.
 */
package com.belvelor.android.us.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.baselibs.photoview.PhotoView;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.user.present.LookUserHeaderPresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.ui.widget.QrMoreDialog;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;

import java.util.ArrayList;
import java.util.List;

public class LookUserHeaderActivity extends XActivity<LookUserHeaderPresent> {

    /**
     * Bound by LookUserHeaderActivity_ViewBinding, which also routes its clicks to onClickView.
     */
    @BindView(R.id.msg_photo_view)
    PhotoView msg_photo_view;
    /**
     * The instance initializer runs before the constructor body, so both arrays are ready before
     * initView or any permission callback can use them.
     */
    String[] storagePermissions;
    String imageUrl;
    /**
     * Reused across calls; checkPermissionAndDownload clears it first, so it only ever lists the
     * permissions from the latest check.
     */
    List<String> missingPermissions;

    {
        storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        missingPermissions = new ArrayList<>();
    }

    @Override
    public LookUserHeaderPresent createPresenter() {
        return new LookUserHeaderPresent();
    }

    /**
     * The toast follows the save call without checking any result from it.
     */
    public void showHeaderImg(Bitmap resource) {
        FileUtils.saveBitmapToStorageRoot(activity, resource);
        showToast(activity, "保存成功");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Extras are null when the activity is started without any; imageUrl then stays null and
        // no image is loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUrl = bundle.getString("userHeaderUrl");
            ImageLoader2.loadImage(activity, msg_photo_view, imageUrl);
        }
        msg_photo_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showQrCodeDialog();
                // Returning false leaves the long press unconsumed, so the view's own long-click
                // handling still runs after the menu opens.
                return false;
            }
        });
    }

    /**
     * 打开App设置界面
     */
    public void openAppSettings(Context context) {
        Intent localIntent = new Intent();
        try {
            // NEW_TASK lets this start from a context that is not an activity.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.debug("talk", "******************当前手机型号为：" + CommonUtils2.getDeviceModel());
            // The first branch opens this package's detail page through a "package:" URI; the
            // second names the older settings activity directly and passes the package as an
            // extra.
            if (Build.VERSION.SDK_INT >= 9) {
                Logger.debug("talk", "APPLICATION_DETAILS_SETTINGS");
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            context.startActivity(localIntent);
        } catch (Exception e) {
            // Any failure to start the chosen screen falls back to the general system settings
            // page.
            Logger.debug("talk", e.getLocalizedMessage());
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * The empty annotation gets its id wiring from the binding class, which attaches it only to
     * msg_photo_view, so any tap on the image closes the screen.
     */
    @OnClick
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.msg_photo_view:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 动态权限申请
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted, and it is treated the same as a
        // denial. Only the first result is read, but on a grant for 11004
        // checkPermissionAndDownload checks both permissions again, so a second permission that is
        // still missing is requested again.
        if (requestCode == 11003) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDeniedDialog();
            }
        } else if (requestCode == 11004) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermissionAndDownload(imageUrl);
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * Example: if read access is granted and write access is not, missingPermissions holds one
     * entry, yet the whole storagePermissions array is requested with 11004. Only when both
     * permissions are granted does the presenter download, and it uses the imageUrl field.
     */
    private void checkPermissionAndDownload(String image) {
        missingPermissions.clear();
        for (int i = 0; i < storagePermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, storagePermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(storagePermissions[i]);
            }
        }
        if (missingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, storagePermissions, 11004);
        } else {
            getPresenter().downloadImg(imageUrl);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_msg_show_pop_layout;
    }

    /**
     * 显示权限被禁用提示框
     */
    private void showPermissionDeniedDialog() {
        // The sure button sends the user to the app's settings page to grant storage access by
        // hand; cancel does nothing here.
        ConfirmBaseDialog mConfirmDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
                openAppSettings(activity);
            }

            @Override
            public void onCancelClick(View v) {
            }
        });
        mConfirmDialog.setContent("已禁用权限，请手动授予读写手机存储权限", activity.getResources().getColor(R.color.black));
        mConfirmDialog.setCancelButton("取消", activity.getResources().getColor(R.color.black));
        mConfirmDialog.setSureButton("设置", activity.getResources().getColor(R.color.theme_commit));
        mConfirmDialog.show();
    }

    private void showQrCodeDialog() {
        // The save entry goes through the permission check before any download; the scan entry
        // just closes the screen.
        QrMoreDialog qrMoreDialog = new QrMoreDialog(activity, new QrMoreDialog.QrMoreActionListener() {
            @Override
            public void onItemClick(View view) {
                switch (view.getId()) {
                    case R.id.saveQrPhone:
                        checkPermissionAndDownload(imageUrl);
                        break;
                    case R.id.scanQrCode:
                        finish();
                        break;
                    default:
                }
            }
        });
        qrMoreDialog.updateMenu(-1);
        qrMoreDialog.show();
    }
}
