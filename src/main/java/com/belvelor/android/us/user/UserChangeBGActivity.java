/*
 * Lets the user replace the profile background image. initData shows the stored background URL
 * from preferences, or a bundled default, and preloads ImageSelector. Tapping changeColor checks
 * the camera and storage permissions. With all of them granted the picker opens at once; otherwise
 * all three are requested, and onRequestPermissionsResult opens the picker or, on any denial,
 * offers a dialog leading to app settings. The picked path returns through onActivityResult and
 * goes to the presenter for upload behind a loading indicator. onImageUploaded then stores the
 * returned URL, shows it and finishes.
 */
package com.belvelor.android.us.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.baselibs.imageselector.utils.ImageSelector;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.user.present.UserChangeBGPresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class UserChangeBGActivity extends XActivity<UserChangeBGPresent> {


    @BindView(R.id.showBGImg)
    ImageView showBGImg;


    @OnClick({R.id.mBack, R.id.changeColor})
    public void onClickView(View view) {
        int resId = view.getId();
        switch (resId) {
            case R.id.mBack:
                finish();
                break;

            case R.id.changeColor:
                //更换背景

                checkPermissionsAndPick();

                break;

        }
    }

    /**
     * Request code for the image picker, checked in onActivityResult; the permission request uses
     * 11003 instead.
     */
    private int requestCode = 10002;

    private void openImagePicker() {

        // Picks one image from the gallery or the camera and crops it; the size cap 20971520 is 20
        // × 1024 × 1024 bytes.
        ImageSelector.builder()
                .useCamera(true)
                .setCrop(true)
                .setCropRatio(0.7F)
                .setSingle(true)
                // 20M
                .setMaxSize(20971520L)
                // 打开选择器，选择结果会在onActivityResult中回调
                .start(this, requestCode);
    }


    String[] requiredPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Filled by checkPermissionsAndPick only to decide whether to ask; the request itself names
     * all three permissions.
     */
    List<String> deniedPermissions = new ArrayList<>();

    private void checkPermissionsAndPick() {
        // Cleared first so results from an earlier tap do not count again.
        deniedPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requiredPermissions[i]);
            }
        }

        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity, requiredPermissions, 11003);
        } else {
            //权限都通过了
            openImagePicker();
        }
    }


    /**
     * Cancel does nothing; Sure opens this app's settings page through openAppSettings.
     */
    private void showPermissionDeniedDialog() {
        //处理没有权限
        ConfirmBaseDialog dialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                //设置
                openAppSettings(activity);
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        dialog.setContent("已禁用权限，请手动授予读写手机存储权限", activity.getResources().getColor(R.color.black));
        dialog.setCancelButton("取消", activity.getResources().getColor(R.color.black));
        dialog.setSureButton("设置", activity.getResources().getColor(R.color.theme_commit));
        dialog.show();

    }

    @Override
    public UserChangeBGPresent createPresenter() {
        return new UserChangeBGPresent();
    }


    @Override
    public void initData(Bundle savedInstanceState) {

        String headerPic = PreferenceHelper.getInstance(activity).getString("user_backgroud_avatar", null);

        // isEmpty covers both null and an empty string, and either one shows the bundled default.
        if (!TextUtils.isEmpty(headerPic))
            ImageLoader2.loadImage(activity, showBGImg, headerPic);
        else
            showBGImg.setImageResource(R.mipmap.user_header_bg_icon);

        ImageSelector.preload(activity);

    }

    //上传照片修改
    public void uploadSelectedImage(List<String> selectedImgs) {
        // Uses only the first path, so the list must hold at least one entry.
        if (selectedImgs.get(0)!=null){
            Logger.log("talk","获取要上传的图片本地地址："+selectedImgs.get(0).toString());
            getPresenter().loadImgOssClient(activity, selectedImgs.get(0), PreferenceHelper.getInstance(activity).getString("user_login_uid",null));
            // The indicator stays until onImageUploaded calls hideLoading.
            showLoading(0,"数据加载中...");
        }

    }


    public void showToast(final String msg) {
        showToast(activity, msg);
    }

    public void onImageUploaded(final String url) {
        // Posted to the UI thread so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Saved under the key initData reads, so the next visit shows the new image.
                PreferenceHelper.getInstance(activity).putString("user_backgroud_avatar", url);
                ImageLoader2.loadImage(activity, showBGImg, url);

                finish();
            }
        });


    }


    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        try {
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.log("talk", "******************当前手机型号为：" + CommonUtils2.getDeviceModel());
            // API 9 and later open the app's details page by package URI; older releases name the
            // InstalledAppDetails activity and pass the package as an extra.
            if (Build.VERSION.SDK_INT >= 9) {
                Logger.log("talk", "APPLICATION_DETAILS_SETTINGS");

                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            context.startActivity(intent);

        } catch (Exception e) {
            Logger.log("talk", e.getLocalizedMessage());
            // Any failure falls back to the general settings screen.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and a missing result intent are ignored.
        if (resultCode == RESULT_OK && data != null) {

            if (requestCode == this.requestCode) {
                ArrayList<String> selectedImgs = data.getStringArrayListExtra("select_result");
                uploadSelectedImage(selectedImgs);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.user_change_background_layout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        if (11003 == requestCode) {
            boolean flag = false;
            // flag becomes true if any permission was denied; an empty grantResults leaves it
            // false, which opens the picker.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    flag = true;
                }
            }

            if (flag) {
                //有权限被拒绝
                showPermissionDeniedDialog();
            } else {
                //全部通过
                openImagePicker();
            }
        }
    }
}
