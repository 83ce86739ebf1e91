/*
 * Shows the user's profile from stored preferences (avatar, nickname, account and a masked phone
 * number) and routes taps to edit screens. An avatar tap runs checkPermissionsAndPickAvatar, which
 * either requests permissions (answered in onRequestPermissionsResult) or calls openImageSelector.
 * The selector's result comes back through onActivityResult to onImagesPicked, which shows the
 * image at once and passes the path to the presenter for upload. syncUserInfoBroadcast stores the
 * new avatar, bumps a per-name version counter and sends two local broadcasts. onResume rereads
 * nickname, account and phone, so edits made in the other screens appear on return.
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
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.imageselector.utils.ImageSelector;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.user.present.UserInfoPresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends XActivity<UserInfoPresent> {

    @BindView(R.id.userAvatar)
    RCImageView userAvatar;      //头像

    @BindView(R.id.userNickName)
    TextView userNickName;       //用户昵称
    @BindView(R.id.userAccountName)
    TextView userAccountName;    //用户暱称名

    @BindView(R.id.userPhoneNum)
    TextView userPhoneNum;  //用户手机号

    @BindView(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;

    /**
     * Request code that links openImageSelector to its result in onActivityResult.
     */
    private int imageSelectRequestCode = 10001;
    private List<String> selectedImagePaths = new ArrayList<>();

    /**
     * Cached copies of the stored profile values; they stay null until a preference supplies them.
     */
    String avatarUrl = null;    //头像
    String nickname = null;
    String account = null;

    @Override
    public int getLayoutId() {
        return R.layout.user_info_activity_layout;
    }

    @Override
    public UserInfoPresent createPresenter() {
        return new UserInfoPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        twinklingRefreshLayout.setPureScrollModeOn();

        // Each read falls back to the field's current value, null on first run, so a missing key
        // leaves the layout's text untouched.
        avatarUrl = PreferenceHelper.getInstance(activity).getString("user_login_avatar", avatarUrl);

        // The nickname passes through CommonUtils2.keepAsIs before display, the same as in
        // onResume.
        nickname = CommonUtils2.keepAsIs(PreferenceHelper.getInstance(activity).getString("user_login_nickname", nickname));

        account = PreferenceHelper.getInstance(activity).getString("user_login_account", account);

        if (avatarUrl != null) {  //加载头像
            ImageLoader2.loadImage(activity, userAvatar, avatarUrl);
        }

        if (nickname != null) {
            userNickName.setText(nickname);
        }

        if (account != null) {
            userAccountName.setText(account);
        }

        // The phone row is filled from preferences with its middle digits masked.
        showHiddenPhone();

        //图片选择器初始化
        ImageSelector.init(activity);

    }

    public void showMessage(String msgStr) {
        showToast(this, msgStr);
    }

    @OnClick({R.id.cannclBack, R.id.userAvatarLayout, R.id.moreLayout,
            R.id.userNickLayout, R.id.userAccountLayout, R.id.userQrLayout, R.id.bindPhoneLayout})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.userAvatarLayout:         //头像更改布局
                // Camera and storage permissions must be granted before the selector opens.
                checkPermissionsAndPickAvatar();
                break;
            case R.id.moreLayout:
                openActivity(UserInfoMoreActivity.class, null);
                break;
            case R.id.userNickLayout:

                openActivity(ModifyNickNameActivity.class,    //修改昵称
                        null);

                break;

            case R.id.userAccountLayout:

                openActivity(ModifyAccountActivity.class,    //修改暱称
                        null);

                break;

            case R.id.userQrLayout:
                ActivityRouter
                        .newIntent(activity)
                        .putInt("type", 1)       //个人二维码
                        .putInt("is_reset_qrcode", 2)
                        .to(ModifyQrCodeActivity.class)
                        .launch();
                break;

            case R.id.bindPhoneLayout:      //手机号码修改布局

                Bundle bundle = new Bundle();
                // Passes the stored phone number, or an empty string when none is stored.
                bundle.putString("phonenum", PreferenceHelper.getInstance(activity).getString("user_login_phone", ""));

                openActivity(BindPhoneActivity.class,
                        bundle);

                break;
        }
    }

    /**
     * 提交用户头像修改
     *
     * @param userAvatar
     */
    public void saveUserInfo(String userAvatar) {
        // The uid is passed as read from preferences, null if absent.
        getPresenter().updaterUserInfoData(PreferenceHelper.getInstance(activity).getString("user_login_uid", null), userAvatar);
    }

    private void checkPermissionsAndPickAvatar() {
        // Cleared first so that only permissions missing in this check are counted.
        deniedPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {

            if (ContextCompat.checkSelfPermission(this, requiredPermissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requiredPermissions[i]);
            }
        }

        // Asks for the whole list, not only the denied ones; 11003 is the code
        // onRequestPermissionsResult matches on.
        if (deniedPermissions.size() > 0) {

            ActivityCompat.requestPermissions(this, requiredPermissions, 11003);
        } else {
            openImageSelector();
        }
    }

    /**
     * Camera is needed for the selector's camera option, and storage for reading and saving
     * images.
     */
    String[] requiredPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Used only to decide whether a permission request is needed.
     */
    List<String> deniedPermissions = new ArrayList<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A single denial among the results shows the settings dialog. For example, [GRANTED,
        // DENIED, GRANTED] sets isDenied, and the selector stays closed.
        if (11003 == requestCode) {

            boolean isDenied = false;

            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isDenied = true;
                }
            }

            if (isDenied) {
                showPermissionDeniedDialog();
            } else {
                openImageSelector();
            }
        }
    }

    private void showPermissionDeniedDialog() {

        // Confirm leads to this app's system settings page, where the permission can be granted by
        // hand; cancel only closes the dialog.
        ConfirmBaseDialog exitLiveDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {

            @Override
            public void onSureClick(View v) {
                openAppSettings(activity);
            }

            @Override
            public void onCancelClick(View v) {

            }
        });

        exitLiveDialog.setContent(
                "已禁用权限，请手动授予读写手机存储权限",
                activity.getResources().getColor(R.color.black));

        exitLiveDialog.setCancelButton("取消",
                activity.getResources().getColor(R.color.black));
        exitLiveDialog.setSureButton("设置",
                activity.getResources().getColor(R.color.theme_commit));
        exitLiveDialog.show();
    }

    /**
     * 更改头像图片并上传
     */
    public void onImagesPicked(List<String> imagePaths) {

        // Only the first path is used, which matches the single-selection mode set in
        // openImageSelector.
        if (imagePaths.get(0) != null) {
            Logger.debug("talk", "获取要上传的图片地址：" + imagePaths.get(0).toString());

            // Shows the local image right away, before the upload finishes.
            ImageLoader2.loadImage(UserInfoActivity.this,
                    userAvatar,
                    imagePaths.get(0));

            //oss上传头像
            getPresenter().loadImgOssClient(activity, imagePaths.get(0), PreferenceHelper.getInstance(activity).getString("user_login_uid", null));
        }
    }


    /**
     * 打开图片选择器
     */
    private void openImageSelector() {
        // Single pick with a 1:1 crop box yields a square image for the avatar view.
        ImageSelector.builder()
                .useCamera(true)      //显示相机
                .setSingle(true)    //设置单选
                .setCropRatio(1.0F)       //设置X:Y
                .setCrop(true)        //启用裁剪框
                .start(UserInfoActivity.this, imageSelectRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancellations, empty data and other request codes are ignored; the selector returns its
        // paths under "select_result".
        if (resultCode == RESULT_OK && data != null && requestCode == imageSelectRequestCode) {
            List<String> imagePaths = data.getStringArrayListExtra("select_result");
            onImagesPicked(imagePaths);
        }
    }

    /**
     * 打开手机系统权限管理界面
     *
     * @param context
     */
    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        try {
            // NEW_TASK lets startActivity work when the context passed in is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.debug("talk", "******************当前手机型号为：" + CommonUtils2.getDeviceModel());

            final int version = Build.VERSION.SDK_INT;

            // API 9 and above open the app-details screen for this package; older versions use the
            // settings app's InstalledAppDetails class with the package name as an extra.
            if (version >= 9) {
                Logger.debug("talk", "APPLICATION_DETAILS_SETTINGS");
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);



                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (version <= 8) {
                intent.setAction(Intent.ACTION_VIEW);

                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");

                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.debug("talk", e.getLocalizedMessage());
            // Any failure while building or starting the intent falls back to the general system
            // settings screen.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * 隐藏手机号码中间的四位数
     */
    public void showHiddenPhone() {

        String phoneNum = PreferenceHelper.getInstance(activity)
                .getString("user_login_phone", "");

        // Keeps the first three and last four of eleven digits. For example, 12345678901 becomes
        // 123****8901; a value with no eleven-digit run, such as the empty default, is shown
        // unchanged.
        String regex = "(\\d{3})\\d{4}(\\d{4})";

        //替换正则表达式中间的数字为’****‘输出
        phoneNum = phoneNum.replaceAll(regex, "$1****$2");

        userPhoneNum.setText(phoneNum);
    }

    public void syncUserInfoBroadcast(String nickName, String nickPicUrl) {

        PreferenceHelper.getInstance(activity).putString("user_login_avatar", nickPicUrl);

        // Per-name counter starting at 1: the first call reads 1 and stores 2, the next reads 2
        // and stores 3.
        int messageVersion = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(nickName + "_message_version", 1);
        PreferenceHelper.getInstance(BassApp.getAppContext()).putInt(nickName + "_message_version", ++messageVersion);

        Bundle bundle = new Bundle();

        // The first broadcast carries the name, new avatar, VIP level and the version stored under
        // CacheKeys.messageVersion.
        bundle.putString("username", PreferenceHelper.getInstance(activity).getString("user_login_nickname", ""));
        bundle.putString("user_header", nickPicUrl);
        bundle.putInt("user_vip_level", PreferenceHelper.getInstance(activity).getInt("open_user_vip_level", 0));
        bundle.putInt("version", PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(CacheKeys.messageVersion, 1));
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_INFO_TO_ACTIVE_FRIENDS_ACTION", bundle);

        // A fresh bundle for the second broadcast; it adds the nickName argument as session_id and
        // carries no version.
        bundle = new Bundle();
        bundle.putString("session_id", nickName);
        bundle.putString("username", PreferenceHelper.getInstance(activity).getString("user_login_nickname", ""));
        bundle.putString("user_header", nickPicUrl);
        bundle.putInt("user_vip_level", PreferenceHelper.getInstance(activity).getInt("open_user_vip_level", 0));
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_FRIENDS_INFO_FROM_IM_ACTION", bundle);

        showToast(activity, "修改成功");

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reread on every resume so that values changed in ModifyNickNameActivity,
        // ModifyAccountActivity or BindPhoneActivity replace what initData showed.
        nickname = CommonUtils2.keepAsIs(PreferenceHelper.getInstance(activity).getString("user_login_nickname", nickname));

        account = PreferenceHelper.getInstance(activity).getString("user_login_account", account);

        if (nickname != null) {
            userNickName.setText(nickname);
        }
        if (account != null) {
            userAccountName.setText(account);
        }

        showHiddenPhone();
    }
}
