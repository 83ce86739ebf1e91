/*
 * Completes registration for a phone number that arrives, with its verification code, in the
 * launching intent: the user enters a nickname, gender and password, sets an avatar and must
 * accept the agreement. Choosing a gender sets a default avatar address unless the user's own
 * image is in place; picking an image goes through a permission check, a camera-or-album dialog,
 * ImageSelector and onActivityResult, and then the presenter uploads it. onAvatarUploaded and
 * showErrorAndResetAvatar are the public entry points that bring an upload result or an error back
 * into the form. The commit button validates the form and calls registerUserData, and
 * saveLoginUser stores the returned account in preferences and opens the main screen.
 */
package com.belvelor.android.us.user;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.imageselector.utils.ImageSelector;
import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.PublicBrowserActivity;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.user.bean.UserBean;
import com.belvelor.android.us.user.present.EditUserPresent;
import com.belvelor.android.ui.widget.CameraConfirmDialog;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.core.LogUtils;
import com.belvelor.core.common.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册用户
 */
public class EditUserActivity extends XActivity<EditUserPresent> {

    @BindView(R.id.nickName)
    EditText nickName;         //昵称
    @BindView(R.id.commit)
    TextView commit;          //创建账号
    @BindView(R.id.user_avatar)
    RCImageView userAvatar;  //图片
    @BindView(R.id.radioGroupId)
    RadioGroup radioGroupId; //性别
    @BindView(R.id.userPwd)
    EditText userPwd;    //输入密码
    @BindView(R.id.openPwdView)
    ImageView openPwdView;  //切换是否可见
    @BindView(R.id.selectedAgreement)
    CheckBox selectedAgreement;   //隐私协议
    /**
     * gender stays null until a radio button is chosen, which the commit check requires; avatarUrl
     * is the address that registration sends.
     */
    String phone, verifyCode, gender, avatarUrl;
    /**
     * Passed to ImageSelector and compared again in onActivityResult, so both places must see this
     * same value.
     */
    private int imageRequestCode = 10001;
    private List<String> pickedImages = new ArrayList<>();
    boolean pwdVisible = false;
    /**
     * True once the user has picked an image, and while true a gender change keeps that image
     * instead of a default one; it goes back to false when the upload returns null.
     */
    boolean avatarUploaded = false;
    /**
     * Mirrors the agreement checkbox through its listener; the commit check reads this flag, not
     * the checkbox.
     */
    boolean agreementChecked = false;
    boolean canRegister = true;
    /**
     * Built on first use and reused after that.
     */
    AlertDialog permissionDialog;

    String[] requiredPermissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    List<String> deniedPermissions = new ArrayList<>();
    /**
     * Used to build the settings URI, so it must match the installed package.
     */
    String packageName = "com.belvelor.android.us";


    @Override
    public EditUserPresent createPresenter() {
        return new EditUserPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both values go unchanged to registerUserData and are null if the launching intent lacked
        // them.
        phone = getIntent().getStringExtra("registered_to_phone_num"); //注册使用的手机号
        verifyCode = getIntent().getStringExtra("registered_to_code_num");  //注册时的验证码
        nickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        radioGroupId.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the male button maps to 0; any other checked id maps to 1. Without the
                // user's own avatar, setDefaultAvatar then swaps in the matching default image and
                // address, so switching gender also switches the default avatar.
                if (checkedId == R.id.maleButtonId) {
                    gender = "0";   //男性
                } else {
                    gender = "1";
                }
                if (!avatarUploaded) {
                    setDefaultAvatar();
                }
            }
        });
        userPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only warns and does not cut the input, so every further change past 32
                // characters shows the toast again; the commit check enforces the limit.
                if (s.length() > 32) {
                    showToast(activity, "密码不能超过32位，请重新输入");
                }
            }
        });
        selectedAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreementChecked = isChecked;
            }
        });
        // Caps the nickname at 15 characters and drops input that is a single space.
        limitInputLength(nickName);
        // Initialised here, before any pick can start the selector.
        ImageSelector.init(activity);
    }

    /**
     * 打开相机
     */
    public void openCameraOrAlbum(int types) {
        // Type 1 adds the camera option and crop; any other value opens the gallery with GIFs
        // shown and no crop. Both are single-select with a 1.2 aspect ratio and report to
        // onActivityResult under imageRequestCode.
        if (types == 1) {  //拍摄照片
            ImageSelector.builder()
                    .showCamera(true)
                    .singleSelect(true)
                    .aspectRatio(1.2f)
                    .crop(true)
                    .start(this, imageRequestCode);
        } else {  //选择头像
            ImageSelector.builder()
                    .singleSelect(true)  //设置单选
                    .aspectRatio(1.2f)  //设置比例
                    .showGif(true)
                    .start(this, imageRequestCode);
        }
    }

    /**
     * 上传用户头像
     */
    private void uploadAvatar(List<String> images) {
        // The flag is set before the upload starts, so a gender change during the upload does not
        // replace the chosen image with a default.
        avatarUploaded = true;  //设置上传成功状态
        // Expects a non-empty list. The local file is shown at once, and the uid from preferences,
        // null if absent, goes with the upload.
        ImageLoader2.loadImage(activity, userAvatar, images.get(0)); //头像放在本地
        //图片上传到OSS服务器
        getPresenter().loadImgOssClient(activity, images.get(0), PreferenceHelper.getInstance(activity).getString("user_login_uid", null));
    }

    private void showAvatarSourceDialog() {
        CameraConfirmDialog cameraconfirmDialog = new CameraConfirmDialog(activity, new CameraConfirmDialog.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                switch (view.getId()) {
                    // The cameraPhoto item opens mode 2, the gallery, and the cameraAlbum item
                    // opens mode 1, the camera.
                    case R.id.cameraPhoto:
                        openCameraOrAlbum(2);
                        break;
                    case R.id.cameraAlbum:
                        openCameraOrAlbum(1);
                        break;
                }
            }
        });
        cameraconfirmDialog.show();
    }

    /**
     * All three permissions are requested if any one is missing; otherwise the source dialog opens
     * at once.
     */
    private void requestPermissionsAndPick() {
        deniedPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requiredPermissions[i]);
            }
        }
        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, requiredPermissions, 11003);
        } else {
            showAvatarSourceDialog();
        }
    }

    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is closed first, then the app-details page for the
                            // package named in packageName is opened.
                            dismissPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissPermissionDialog();
                        }
                    })
                    .create();
        }
        permissionDialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;
        if (11003 == requestCode) {
            // A result of -1 for any permission shows the settings dialog; an empty result array
            // counts as granted and opens the source dialog.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                }
            }

            if (hasPermissionDismiss) {//如果有没有被允许的权限
                showPermissionDialog();
            } else {
                showAvatarSourceDialog();
            }
        }
    }

    private void dismissPermissionDialog() {
        permissionDialog.cancel();
    }

    /**
     * A null address means the upload failed: the avatar view goes back to the default image on
     * the UI thread, and avatarUploaded is cleared so that a later gender choice can set a default
     * again. avatarUrl keeps its earlier value.
     */
    public void onAvatarUploaded(String avatar) {
        LogUtils.log("talk", "用户上传图像 OSS 成功：" + avatar);
        if (avatar != null) {
            avatarUrl = avatar; //保存在服务器上传头像
        } else {  //上传头像失败
            showToast(activity, "头像上传失败，请重新选择头像");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    userAvatar.setImageResource(R.mipmap.default_avatar);
                }
            });
            avatarUploaded = false;
        }
    }

    /**
     * 保存登录用户信息
     */
    public void saveLoginUser(UserBean.UserItemBean userItemBean) {
        // Writes the login flags and every account field returned by registration; the VIP level
        // and expiry are written only when VIP info is present, otherwise any earlier values stay.
        PreferenceHelper.getInstance(activity).putBoolean("is_login_app", true);
        PreferenceHelper.getInstance(activity).putBoolean("is_kick_off", false);
        PreferenceHelper.getInstance(activity).putString("user_login_token", userItemBean.token);
        PreferenceHelper.getInstance(activity).putString("im_login_token", userItemBean.imToken);
        // forUser is called with the uid before CacheKeys.rcImToken is used as a key below.
        CacheKeys.forUser(userItemBean.uid);
        //融云RCChat Token
        PreferenceHelper.getInstance(activity).putString(CacheKeys.rcImToken, userItemBean.rcloudToken);
        //USTalk号
        PreferenceHelper.getInstance(activity).putString("user_login_account", userItemBean.accountCode);
        PreferenceHelper.getInstance(activity).putString("user_login_nickname", userItemBean.username);
        //设置头像
        PreferenceHelper.getInstance(activity).putString("user_login_avatar", userItemBean.profilePhoto);
        PreferenceHelper.getInstance(activity).putString("user_login_phone", userItemBean.mobilePhone);
        PreferenceHelper.getInstance(activity).putString("user_login_sex", userItemBean.gender);
        PreferenceHelper.getInstance(activity).putString("user_login_qrcode", userItemBean.qrCode);
        //保存UStalk的UID
        PreferenceHelper.getInstance(activity).putString("user_login_uid", userItemBean.uid);
        PreferenceHelper.getInstance(activity).putString("user_country_code", userItemBean.countryCode);
        //保存地区
        PreferenceHelper.getInstance(activity).putString("user_login_region", userItemBean.region);
        PreferenceHelper.getInstance(activity).putString("user_login_validate", userItemBean.validate);
        PreferenceHelper.getInstance(activity).putInt("user_login_wallet_status", userItemBean.walletStatus);
        if (userItemBean.userVIPInfoBean != null) {
            PreferenceHelper.getInstance(activity).putInt("open_user_vip_level", userItemBean.userVIPInfoBean.level);
            PreferenceHelper.getInstance(activity).putString("open_user_vip_expireTime", userItemBean.userVIPInfoBean.expireTime);
        }
        PreferenceHelper.getInstance(activity).putObject("user_login_friends_pattern", userItemBean.friendsPatternBean);
        // Finishing after the launch removes this form, so going back from the main screen does
        // not return here.
        ActivityRouter.with(this).putString("mode", "start").to(MainActiivty.class).launch();
        finish();
    }

    /**
     * 限制输入长度
     */
    public void limitInputLength(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(15)});
    }

    /**
     * 设置默认展示头像
     */
    public void showErrorAndResetAvatar(String info) {
        // Unlike onAvatarUploaded, this leaves avatarUploaded and avatarUrl unchanged; only the
        // toast and the image reset happen.
        showToast(activity, info);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userAvatar.setImageResource(R.mipmap.default_avatar);
            }
        });
    }

    /**
     * 展示默认头像
     */
    public void setDefaultAvatar() {
        // Reads gender with equals, so gender must already be set. Gender 0 gets the male image
        // and address, and any other value gets the female ones.
        if (gender.equals("0")) {
            userAvatar.setImageResource(R.mipmap.man_head);
            avatarUrl = "https://oss.chatapp.example/im/head/male.png";
        } else {
            userAvatar.setImageResource(R.mipmap.woman_head);
            avatarUrl = "https://oss.chatapp.example/im/head/girl.png";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or a missing result intent are ignored, leaving the current avatar in
        // place.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == imageRequestCode) {
                // The selector returns the picked paths under select_result.
                List<String> select = data.getStringArrayListExtra("select_result");
                uploadAvatar(select);
            }
        }
    }

    @OnClick
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:  //返回
                finish();
                break;
            case R.id.user_avatar:   //用户头像
                requestPermissionsAndPick();
                break;
            case R.id.openPwdView:
                if (pwdVisible) {  //已经展示
                    // Hiding and showing the password each set both the input type value and the
                    // transformation method, and the icon follows the new state.
                    userPwd.setInputType(128);//隐藏密码
                    userPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdVisible = false;
                    openPwdView.setImageResource(R.mipmap.close_pwd);
                } else {   //去展示
                    userPwd.setInputType(144);
                    userPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdVisible = true;  //设置输入状态
                    openPwdView.setImageResource(R.mipmap.open_pwd);
                }
                break;
            case R.id.commit:    //用户注册
                LogUtils.log("talk", "点击用户注册");
                // isNotFastClick guards against double taps. The checks run in this order and the
                // first failure stops with a toast: empty nickname, more than 15 characters, no
                // gender, empty password, unchecked agreement, then password length.
                if (canRegister && isNotFastClick()) {
                    if (TextUtils.isEmpty(nickName.getText().toString())) {
                        showToast(this, "请输入用户昵称");
                        return;
                    }
                    if (nickName.getText().toString().length() > 15) {
                        showToast(this, "昵称不能超过15个字");
                        return;
                    }
                    if (TextUtils.isEmpty(gender)) {
                        showToast(this, "请选择用户性别");
                        return;
                    }
                    if (TextUtils.isEmpty(userPwd.getText().toString())) {
                        showToast(this, "请设置用户密码");
                        return;
                    }
                    if (!agreementChecked) {
                        showToast(this, "请勾选用户协议");
                        return;
                    }
                    // Accepted password lengths are 6 to 32: 5 characters are refused, 6 pass and
                    // 33 are refused.
                    if (userPwd.getText().toString().length() <= 5 || userPwd.getText().toString().length() > 32) {
                        showToast(this, "密码格式最少为6个字符");
                        return;
                    }
                    // A loading indicator is shown before the request is sent to the presenter.
                    showLoading(0, "请稍后…");
                    getPresenter().registerUserData(phone, verifyCode, avatarUrl, nickName.getText().toString(), gender, userPwd.getText().toString());
                }
                break;
            case R.id.userAgreenment:  //用户协议
                if (isNotFastClick()) {
                    // Opens the in-app browser with no extras.
                    openActivity(PublicBrowserActivity.class, null);
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_user_activity_layout;
    }
}
