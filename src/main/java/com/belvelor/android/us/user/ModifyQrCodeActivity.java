/*
 * Shows either a personal or a group QR code card and lets the user save it as an image, reset it
 * or open the scanner. When type is 1, the name, avatar, region and QR URL come from preferences;
 * for any other type they come from intent extras, and the group QR code is requested from the
 * presenter, with showGroupQrCode as the method here that takes such a result. Every label and
 * image is set twice, on the visible card and on the copy under saveViewRood, and saving captures
 * that copy as a bitmap. Storage permissions are requested under code 11004 and the camera under
 * 11003, and onRequestPermissionsResult routes both results back into the save and scan paths.
 */
package com.belvelor.android.us.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.XActivity;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.bean.GChatQRCodeBean;
import com.belvelor.android.us.user.bean.UserQrCodeBean;
import com.belvelor.android.us.user.present.ModifyQrCodePresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.ui.widget.QrMoreDialog;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

public class ModifyQrCodeActivity extends XActivity<ModifyQrCodePresent> {

    @BindView(R.id.userNickName)
    TextView userNickName;
    @BindView(R.id.userNickName_save)
    TextView userNickNameSave;
    @BindView(R.id.title_view)
    TextView titleView;
    @BindView(R.id.userLocation)
    TextView userLocation;
    @BindView(R.id.userAvatar)
    RCImageView userAvatar;
    @BindView(R.id.userAvatar_save)
    RCImageView userAvatarSave;
    @BindView(R.id.userQrCodeImg)
    ImageView userQrCodeImg;
    @BindView(R.id.userQrCodeImg_save)
    ImageView userQrCodeImgSave;
    @BindView(R.id.tv_qrcode_tip)
    TextView tvQrcodeTip;
    @BindView(R.id.tv_qrcode_tip_save)
    TextView tvQrcodeTipSave;
    /**
     * Root of the duplicate card that checkStoragePermissionAndSave captures into a bitmap and
     * then sets to GONE.
     */
    @BindView(R.id.save_all_view)
    View saveViewRood;
    @BindView(R.id.context_view)
    RelativeLayout contextView;
    private int qrCodeState = 1;
    /**
     * Only 1 selects the personal path; any other value, including the 0 left when no extras
     * arrive, takes the group path.
     */
    private int type;

    String avatarUrl = null;
    String nickName = null;
    String location = null;
    String qrCode = null;
    private String groupId;
    /**
     * Read from the "is_reset_qrcode" extra with default 0. In the menu, 1 opens the reset dialog
     * and 2 starts scanning, while any other value makes that menu item do nothing; the value is
     * also passed to QrMoreDialog.updateMenu.
     */
    private int isResetQrCode;


    /**
     * Both permissions are requested together under code 11004.
     */
    String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Cleared and refilled on every check, so it only ever lists the permissions missing at that
     * moment; only its size decides whether to request or save.
     */
    List<String> deniedPermissions = new ArrayList<String>();

    /**
     * If either storage permission is missing, it requests both and returns without saving, and
     * the 11004 result calls this method again on grant. Once nothing is missing, it captures
     * saveViewRood, hides it and passes the bitmap to saveQrCodeBitmap.
     */
    private void checkStoragePermissionAndSave(String codeUrl) {
        deniedPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[i])
                    != PackageManager.PERMISSION_GRANTED) {// 缺少权限，先申请权限
                deniedPermissions.add(requiredPermissions[i]);
            }
        }
        if (deniedPermissions.size() > 0) {
            // The whole array is requested, not just the missing entries.
            ActivityCompat.requestPermissions(this, requiredPermissions, 11004);
        } else {
            //截图
            Bitmap bitmap = FileUtils.captureView(saveViewRood);
            //隐藏截图用的view
            saveViewRood.setVisibility(View.GONE);
            //保存
            saveQrCodeBitmap(bitmap);
        }
    }

    /**
     * Builds the menu dialog each time the "more" button is clicked; its listener dispatches by
     * the id of the tapped item.
     */
    private void showMoreDialog() {
        QrMoreDialog qrMoreDialog = new QrMoreDialog(activity, new QrMoreDialog.QrMoreActionListener() {
            @Override
            public void onItemClick(View view) {
                switch (view.getId()) {
                    // Groups use the qrCode field, which showGroupQrCode fills in. The personal
                    // branch reads the stored "user_login_qrcode" value and falls back to the
                    // field if nothing is stored.
                    case R.id.saveQrPhone:
                        //保存二维码到本地
                        if (type == 2) {
                            //群
                            checkStoragePermissionAndSave(qrCode);
                        } else {
                            //个人
                            String qrcodeInSp = PreferenceHelper.getInstance(activity).getString("user_login_qrcode", qrCode);

                            checkStoragePermissionAndSave(qrcodeInSp);
                        }
                        break;
                    case R.id.scanQrCode:
                        // Both of these paths need isResetQrCode to be 1 or 2; for 0 this item
                        // does nothing.
                        if (isResetQrCode == 1) {
                            //重置
                            showResetQrCodeDialog();
                        } else if (isResetQrCode == 2) {
                            startScanQrCode();
                        }
                        break;
                }
            }
        });
        // The menu is updated from isResetQrCode before the dialog is shown, so it matches the
        // mode passed in by the caller.
        qrMoreDialog.updateMenu(isResetQrCode);
        qrMoreDialog.show();
    }

    /**
     * Shared by the camera and storage denial paths. Cancel only dismisses the dialog, and the
     * confirm button opens this app's system settings page, where the permission can be granted by
     * hand.
     */
    private void showPermissionDeniedDialog() {
        ConfirmBaseDialog confirmBaseDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onCancelClick(View v) {
            }

            @Override
            public void onSureClick(View v) {
                openAppSettings(activity);
            }
        });
        confirmBaseDialog.setContent("已禁用权限，请手动授予读写手机存储权限", activity.getResources().getColor(R.color.black));
        confirmBaseDialog.setCancelButton("", activity.getResources().getColor(R.color.black));
        confirmBaseDialog.setSureButton("", activity.getResources().getColor(R.color.theme_commit));
        confirmBaseDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.modify_qrcode_activity_layout;
    }

    @Override
    public ModifyQrCodePresent createPresenter() {
        return new ModifyQrCodePresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {


        RecyclerViewHelper.setUpStaticOverScroll(contextView, 0);
        //获取意图传递的数据
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
            // Defaults to 0 when the extra is absent, which disables the reset and scan menu item.
            isResetQrCode = bundle.getInt("is_reset_qrcode", 0);
        }

        // For the personal card, each preference lookup uses the field's current null as its
        // default, so keys that are not stored leave the field null.
        if (type == 1) {
            //个人二维码
            //获取保存的个人信息
            avatarUrl = PreferenceHelper.getInstance(this.activity).getString("user_login_avatar", avatarUrl);
            String nickNameInSp = PreferenceHelper.getInstance(this.activity).getString("user_login_nickname", nickName);
            nickName = CommonUtils2.keepAsIs(nickNameInSp);
            location = PreferenceHelper.getInstance(this.activity).getString("user_login_region", location);
            qrCode = PreferenceHelper.getInstance(this.activity).getString("user_login_qrcode", qrCode);
        } else {
            if (bundle != null) {
                //群聊二维码
                nickName = bundle.getString("group_name");
                avatarUrl = bundle.getString("profile_photo");
                groupId = bundle.getString("group_id");
            }
        }

        //更新UI
        if (null != nickName) {
            // The visible card and the save copy get identical text so that the captured image
            // matches what is on screen.
            userNickName.setText(CommonUtils2.keepAsIs(nickName));
            userNickNameSave.setText(CommonUtils2.keepAsIs(nickName));
        }
        if (null != avatarUrl) {
            // Personal avatars use loadAvatar. Group avatars pass the group default icon for both
            // drawable arguments of loadImageWithPlaceholder.
            if (type == 1) {
                ImageLoader2.loadAvatar(activity, userAvatar, avatarUrl);
                ImageLoader2.loadAvatar(activity, userAvatarSave, avatarUrl);
            } else {
                ImageLoader2.loadImageWithPlaceholder(this.activity, userAvatar, avatarUrl, R.mipmap.group_chat_default_icon, R.mipmap.group_chat_default_icon);
                ImageLoader2.loadImageWithPlaceholder(this.activity, userAvatarSave, avatarUrl, R.mipmap.group_chat_default_icon, R.mipmap.group_chat_default_icon);
            }
        }
        // A null region is written as an empty string so that the label from the layout is
        // cleared.
        if (null != location) {
            userLocation.setText(location);
        } else {
            userLocation.setText("");
        }
        if (type == 1) {
            //个人
            tvQrcodeTip.setText("扫一扫上边的二维码加我好友");
            tvQrcodeTipSave.setText("扫一扫上边的二维码加我好友");

            if (null != qrCode) {
                Logger.log("talk", qrCode + "");

                // A timestamp query parameter is added, joined with "&" if the URL already has a
                // "?" and with "?" otherwise, so each visit gets a fresh URL. For example,
                // "a/q.png" becomes "a/q.png?1700000000000" and "a/q.png?s=1" becomes
                // "a/q.png?s=1&1700000000000". Each of the two lines calls currentTimeMillis on
                // its own.
                ImageLoader2.loadImage(activity, userQrCodeImg, qrCode + (qrCode.contains("?") ? "&" : "?") + System.currentTimeMillis());
                ImageLoader2.loadImage(activity, userQrCodeImgSave, qrCode + (qrCode.contains("?") ? "&" : "?") + System.currentTimeMillis());
            }
        } else {
            //群聊
            tvQrcodeTip.setText("该二维码7天内有效");
            tvQrcodeTipSave.setText("该二维码7天内有效");

            // The local userNickName here is the current user's stored nickname and hides the
            // TextView field of the same name inside this block. The group's name is passed
            // separately as nickName.
            String uid = PreferenceHelper.getInstance(this.activity).getString("user_login_uid", "");
            String userNickName = PreferenceHelper.getInstance(activity).getString("user_login_nickname", "");

            // Until a group code is supplied through showGroupQrCode, qrCode stays null and the QR
            // images stay unset.
            getPresenter().getGChatQRCode(uid, nickName, groupId, userNickName);
        }
    }

    /**
     * Writes the bitmap through FileUtils and then shows the toast straight away, whatever the
     * save call did.
     */
    public void saveQrCodeBitmap(Bitmap qrCodeBitmap) {
        FileUtils.saveBitmapToStorageRoot(activity,qrCodeBitmap);
        showToast(activity, "");
    }

    /**
     * A null or empty result returns early and leaves the previous image and qrCode in place. A
     * valid URL is stored in qrCode for the later save path and loaded without the timestamp that
     * the personal path adds.
     */
    public void showGroupQrCode(GChatQRCodeBean.GChatQRCodeInfo gChatQRCodeInfo) {
        if (gChatQRCodeInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(gChatQRCodeInfo.getGroupQrCode())) {
            return;
        }
        qrCode = gChatQRCodeInfo.getGroupQrCode();
        ImageLoader2.loadImage(this.activity, userQrCodeImg, gChatQRCodeInfo.getGroupQrCode() + "");
        ImageLoader2.loadImage(this.activity, userQrCodeImgSave, gChatQRCodeInfo.getGroupQrCode() + "");
    }

    /**
     * Saves the new QR URL and uid to preferences before drawing, so that later save and reset
     * actions read these values. The image loads are posted with runOnUiThread, so this method can
     * be called from a non-UI thread.
     */
    public void showUserQrCode(UserQrCodeBean.UserItemBean userItemBean) {
        PreferenceHelper.getInstance(this.activity).putString("user_login_qrcode", userItemBean.qrCode);
        PreferenceHelper.getInstance(this.activity).putString("user_login_uid", userItemBean.uid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!userItemBean.qrCode.isEmpty()) {
                    Logger.log("talk", qrCode + "");
                    ImageLoader2.loadImage(activity, userQrCodeImg, userItemBean.qrCode + "");
                    ImageLoader2.loadImage(activity, userQrCodeImgSave, userItemBean.qrCode + "");

                }
            }
        });
    }

    /**
     * Confirming asks the presenter to reset the code for the stored "user_login_uid", which is
     * null when no uid is stored. Cancel only dismisses the dialog.
     */
    public void showResetQrCodeDialog() {
        ConfirmBaseDialog resetQrCodeDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onCancelClick(View v) {
            }

            @Override
            public void onSureClick(View v) {
                //重置二维码
                getPresenter().resetQrCodeInfoData(PreferenceHelper.getInstance(activity).getString("user_login_uid", null));
            }
        });
        resetQrCodeDialog.setTitle("是否重置二维码", activity.getResources().getColor(R.color.black));
        resetQrCodeDialog.setContent("重置后你将会获得新的二维码，而此前的二维码均将失效", activity.getResources().getColor(R.color.black));
        resetQrCodeDialog.setCancelButton("", activity.getResources().getColor(R.color.black));
        resetQrCodeDialog.setSureButton("", activity.getResources().getColor(R.color.black));
        resetQrCodeDialog.show();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from any Context. API 9 and above open the
     * app-details screen through a "package:" URI, and API 8 and below name the
     * InstalledAppDetails component with the package as an extra, so together the two branches
     * cover every SDK level. If starting the activity throws, the general settings screen is
     * opened instead.
     */
    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        try {
            android.net.Uri packageURI;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.log("talk", "******************当前手机型号为：" + CommonUtils2.getDeviceModel());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {   //Android 2.3 及以上
                Logger.log("talk", "APPLICATION_DETAILS_SETTINGS");
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                packageURI = android.net.Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(packageURI);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {  //Android 2.2（FroYo）及以下
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log("talk", e.getLocalizedMessage());
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * This annotation gives no ids; ModifyQrCodeActivity_ViewBinding wires the cannclBack and more
     * views to this method.
     */
    @OnClick
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                ModifyQrCodeActivity.this.finish();
                break;
            case R.id.more:
                showMoreDialog();
                break;
        }
    }

    /**
     * Each request code is handled only by its own branch, and only the first grant result is
     * checked. For 11004 that entry is WRITE_EXTERNAL_STORAGE, because requiredPermissions lists
     * it first.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11003) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanQrCode();
            } else {
                showPermissionDeniedDialog();
            }
        }

        if (requestCode == 11004) {
            // On grant, the save path is entered again, and it checks both permissions once more
            // before capturing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //执行保存操作
                checkStoragePermissionAndSave(qrCode);
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * Whether or not a rationale should be shown, the same camera request is made under 11003, and
     * a grant comes back here through onRequestPermissionsResult. Once the camera permission is
     * granted, ScanQrCodeActivity is opened through ActivityRouter.
     */
    private void startScanQrCode() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {// 缺少权限，先申请权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11003);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11003);
            }
        } else {
            ActivityRouter.from(ModifyQrCodeActivity.this).to(ScanQrCodeActivity.class).launch();
        }
    }
}
