/*
 * Lets a logged-in user create a square: the form is prefilled with the avatar and nickname kept
 * in preferences, the avatar can be replaced through a permission check, the media picker and an
 * upload started by the presenter, and the commit button validates the form and sends name,
 * introduction, avatar address and banner flag to the presenter. The avatar address is shared
 * state: initData seeds it, setAvatarUrl replaces it with a new address, and submitForm sends
 * whatever value it holds. Permission requests and their results are matched by request code
 * 11003, and openMySquare leaves the form by opening the user's square list.
 */
package com.belvelor.android.us.user;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.garmerio.library.media.config.DVListConfig;
import com.garmerio.library.media.enumtype.DVMediaType;
import com.gcssloop.widget.RCImageView;
import com.belvelor.XActivity;
import com.belvelor.android.us.user.present.CreateSubsicePresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.MessageDialog;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.utils.image.BitmapUtils;
import com.belvelor.core.kit.router.ActivityRouter;
import app.media.picker.core.MediaPicker;
import app.media.callback.PathsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * app用户创建广场
 */
public class CreateSubsiceActivity extends XActivity<CreateSubsicePresent> {

    /**
     * Refilled on every call to requestPermissionsAndPick; only its size is used, to choose
     * between asking for permissions and opening the picker directly.
     */
    List<String> deniedPermissions = new ArrayList<>();
    /**
     * All three are requested together whenever any one is missing, so the result callback always
     * covers the full set.
     */
    String[] requiredPermissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,};

    @BindView(R.id.commit)
    TextView commit;  //提交
    @BindView(R.id.showSquareSwitch)
    Switch showSquareSwitch;   //是否横幅展示
    @BindView(R.id.user_avatar)
    RCImageView userAvatar;   //头像
    @BindView(R.id.userName)
    EditText userName;    //广场名字
    @BindView(R.id.userIntroduction)
    EditText userIntroduction;
    private String avatarUrl; //头像地址
    private String nickname;  //广场名称
    private String introduction;  //广场简介
    private int showSquare;  //0不展示，1展示


    @Override
    public CreateSubsicePresent createPresenter() {
        return new CreateSubsicePresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //获取用户头像和名字
        avatarUrl = PreferenceHelper.getInstance(activity).getString("user_login_avatar", avatarUrl);
        nickname = PreferenceHelper.getInstance(activity).getString("user_login_nickname", nickname);
        // The stored values were read with the field's current value, null at that point, as the
        // fallback, so a missing key leaves the field null and these guards skip the image load or
        // the name prefill.
        if (avatarUrl != null) {
            ImageLoader2.loadImage(activity, userAvatar, avatarUrl);
        }
        if (nickname != null) {
            userName.setText(nickname);
        }
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two or more characters give the commit button the theme style: typing 'a' keeps
                // the grey default, 'ab' lights it. This only changes the look, because submitForm
                // still accepts a one-character name.
                if (s.length() > 1) {   //输入2个字符
                    commit.setBackgroundResource(R.drawable.theme_commit_color);
                    commit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    commit.setBackgroundResource(R.drawable.theme_default_commit_color);
                    commit.setTextColor(getResources().getColor(R.color.light_black_b7));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setFilters replaces any filters set before, so these two calls define the whole input
        // limit of both fields.
        limitInputLength(userName, 20);   //广场名称最多20个字
        limitInputLength(userIntroduction, 30);  //广场简介最多30字
    }


    /**
     * 限制输入长度
     */
    public void limitInputLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only an insertion whose text is exactly one space is dropped by returning an
                // empty string; returning null keeps all other input as typed, so pasted text with
                // spaces inside passes through.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 设置头像
     */
    public void setAvatarUrl(String avatarUrl) {
        // Stores the address that submitForm will send and shows it on the avatar view.
        this.avatarUrl = avatarUrl;
        ImageLoader2.loadImage(activity, userAvatar, avatarUrl);
    }

    /**
     * 打开我的广场
     */
    public void openMySquare() {
        ActivityRouter.with(activity).to(UserMyReleaseSquareActivity.class).launch();
        // finish follows the launch so going back from the square list does not return to this
        // form.
        finish();
    }

    /**
     * 选择头像图片并上传
     */
    private void pickAvatarImage() {
        // The picker is set to photos only, with crop and compression, a three-column grid, a 40 *
        // 1024 * 1024 byte size limit and output into the picture path from FileUtils.
        DVListConfig pickOption = MediaPicker.builder()
                .setShowCamera(false)     //是否显示拍照
                .setListBackgroundColor(Color.WHITE)
                .setColumnCount(3)  // 图片显示列数
                .setMultiSelect(true)
                .setMediaType(DVMediaType.PHOTO)
                .setPreview(true)      //是否预览
                .setBackIcon(R.mipmap.left_back)  //返回按钮图标
                .setAllImagesText("所有图片")
                .setTitleBarColor(Color.BLACK)
                .setStatusBarColor(0)
                .setAlbumText("相册")   //标题
                .setAlbumTextColor(Color.BLACK)  //标题颜色
                .setTitleTextColor(Color.WHITE)  //数量按钮背景色
                .setConfirmText("确定") //操作按钮TEXT
                .setConfirmBackground(R.drawable.theme_commit_color) //操作按钮背景颜色
                .setConfirmTextColor(Color.WHITE)  //操作按钮字体颜色
                .setCrop(true)
                .setMaxFileSize(40 * 1024 * 1024L)   //最大size
                .setOutputDir(FileUtils.getPicturePath())  //文件保存目录
                .setCompress(true)
                .build();
        MediaPicker.start(activity, pickOption, new PathsCallback() {
            @Override
            public void onPathsPicked(List<String> paths) {
                // Multi-select is on, but only the first picked path is used; an empty list does
                // nothing.
                if (paths.size() > 0) {
                    // The image is decoded with 720 and 1080 as its size arguments; a null bitmap
                    // ends the flow without any message to the user.
                    Bitmap bitmap = BitmapUtils.loadBitmap(activity, paths.get(0), 720, 1080);
                    if (bitmap != null) {
                        // The file name is built from two time values taken at the same moment;
                        // the bitmap is then written at quality 100 into the cache directory, and
                        // that path is handed to the presenter for upload.
                        String filename = TimeUtil.getCompactTimestampMillis() + System.currentTimeMillis();
                        String imagePath = BitmapUtils.saveBitmap(bitmap, BitmapUtils.getCacheDir(activity), filename, 100);
                        //图片提交Oss
                        getPresenter().loadOssClient(activity, imagePath);
                    }
                }
            }
        });
    }


    /**
     * 批量申请相机(相机存储和照片)读写权限
     */
    public void requestPermissionsAndPick() {
        // Cleared first so entries from an earlier call cannot carry over.
        deniedPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requiredPermissions[i]);
            }
        }
        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, requiredPermissions, 11003);
        } else {
            pickAvatarImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;
        if (11003 == requestCode) {
            // Any result equal to -1 marks the request as refused; an empty result array leaves
            // the flag false and so opens the picker.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                }
            }

            if (hasPermissionDismiss) {//如果有没有被允许的权限
                showPermissionDeniedDialog("已禁用权限，请手动授予", "请前往 “应用信息” - “权限管理” 选项中，允许US访问您的相机或录音、相册权限");
            } else {
                pickAvatarImage();
            }
        }
    }

    protected void showPermissionDeniedDialog(String title, String msg) {
        // The positive button only closes the dialog; the negative one opens the system
        // app-details page for this app's package so the user can grant the permissions by hand.
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitleAndContent(title, msg);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 创建广场数据提交
     */
    private void submitForm() {
        //获取用户输入的广场名称
        nickname = userName.getText().toString();
        // Validation stops at the first failing rule with a toast, so nothing is sent until both
        // the name and the introduction pass.
        if (TextUtils.isEmpty(nickname)) {
            showToast(activity, "名字不能为空！");
            return;
        }
        introduction = userIntroduction.getText().toString();
        // The introduction is optional, but when given it needs at least 10 characters; with the
        // 30-character cap the accepted lengths are 0 or 10 to 30, so 'hello' with 5 characters is
        // refused.
        if (!TextUtils.isEmpty(introduction) && introduction.length() < 10) {
            showToast(activity, "简介最少10个字");
            return;
        }
        if (showSquareSwitch.isChecked()) {
            showSquare = 1;
        } else {
            showSquare = 0;
        }
        // avatarUrl may still be null here if preferences held no avatar and setAvatarUrl was
        // never called.
        getPresenter().createSubsiceData(avatarUrl, nickname, introduction, showSquare);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userAvatarLayout:
                requestPermissionsAndPick();
                break;
            case R.id.commit:
                submitForm();
                break;
            case R.id.cannclBack:
                // Leaving with two or more name characters asks for confirmation first; because
                // initData prefills the stored nickname, the dialog usually appears.
                if (userName.getText().length() > 1) {
                    showDiscardDialog();  //放弃编辑
                } else
                    finish();
                break;
        }
    }

    /**
     * 放弃编辑
     */
    private void showDiscardDialog() {
        // The cancel button, labelled 是, finishes the screen; the sure button, labelled 否, runs no
        // code here, so the user stays on the form.
        ConfirmBaseDialog baseDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onCancelClick(View v) {
                finish();
            }

            @Override
            public void onSureClick(View v) {

            }
        });
        baseDialog.setContent("放弃此次编辑？", getResources().getColor(R.color.black));
        baseDialog.setCancelButton("是", getResources().getColor(R.color.black));
        baseDialog.setSureButton("否", getResources().getColor(R.color.black));
        baseDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.create_subsice_activity_layout;
    }
}
