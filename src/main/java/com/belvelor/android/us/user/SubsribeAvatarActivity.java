/*
 * Shows a subscription account's avatar, name and introduction, and lets the user change them.
 * initData fills the views from intent extras, and onResume then calls loadSubscribeInfo, whose
 * server reply overwrites any field it returns non-empty. Tapping the avatar row runs
 * checkPermissions, which either opens the picker at once or requests permissions and continues in
 * onRequestPermissionsResult. A picked image is downscaled and re-saved. uploadAvatar then fetches
 * a storage token, uploadToOss sends the file, and onAvatarUploaded shows the returned path and
 * posts it with updateProfilePhoto. Name and introduction edits are handed to
 * SubsribeModifyActivity.
 */
package com.belvelor.android.us.user;

import android.Manifest;
import android.content.Context;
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
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.garmerio.library.media.config.DVListConfig;
import com.garmerio.library.media.enumtype.DVMediaType;
import com.gcssloop.widget.RCImageView;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.bean.FindSubscribeInfoBean;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.MessageDialog;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.android.us.utils.OssModel;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.core.utils.image.BitmapUtils;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;
import com.belvelor.oss.upload.OssUploader;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import app.media.picker.core.MediaPicker;
import app.media.callback.PathsCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 订阅号资料
 */
public class SubsribeAvatarActivity extends XActivity {

    /**
     * SubsribeAvatarActivity_ViewBinding fills these three views. initData writes to them first,
     * and showSubscribeInfo or onAvatarUploaded may overwrite them later.
     */
    @BindView(R.id.user_avatar)
    RCImageView userAvatar;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userIntroduction)
    TextView userIntroduction;
    /**
     * checkPermissions rebuilds this list on each call and reads only its size. The request itself
     * always passes the full requiredPermissions array.
     */
    List<String> permissionsToRequest = new ArrayList<String>();
    //需要申请的运行时权限
    String[] requiredPermissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    /**
     * Sets up the picker for photos only, with no camera tile, cropping and compression. The file
     * size cap is 40 * 1024 * 1024 = 41,943,040 bytes.
     */
    private void openImagePicker() {
        DVListConfig dvListConfig = MediaPicker.builder()
                .setShowCamera(false)               // 是否显示拍照
                .setMaxCount(-1)                   // 最大图片选择次数
                .setColumnCount(3)                  // 图片显示列数
                .setMultiSelect(true)               // 是否多选
                .setMediaType(DVMediaType.PHOTO)    // 图片显示模式
                .setPreview(true)                   // 是否预览
                .setBackIcon(R.mipmap.left_back) // 返回键图标
                .setAllImagesText("所有图片")//所有图片
                .setTitleBarColor(Color.BLACK)//黑色
                .setStatusBarColor(Color.TRANSPARENT)//透明
                .setAlbumText("相册")//顶栏相册列表文字
                .setAlbumTextColor(Color.BLACK)//顶栏相册列表文字颜色
                .setTitleTextColor(Color.WHITE)//标题文字颜色
                .setConfirmText("确定")//右侧确定字样
                .setConfirmBackground(R.drawable.theme_commit_color)//右侧按钮背景
                .setConfirmTextColor(Color.WHITE)//右侧按钮文字颜色
                .setCrop(true)// 是否裁剪
                .setMaxFileSize(40L * 1024 * 1024)// 最大图片大小 40M
                .setOutputDir(FileUtils.getPicturePath())//输出目录
                .setCompress(true)
                .build();
        MediaPicker.start(activity, dvListConfig, new PathsCallback() {
            @Override
            public void onPathsPicked(List<String> paths) {
                // Only the first picked path is used. An empty list ends the flow with no
                // feedback.
                if (paths.size() > 0) {
                    // Decodes the image downsampled toward 720x1080 so a large photo is not loaded
                    // at full size. If decoding returns null, nothing is uploaded.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(activity, paths.get(0), 720, 1080);
                    if (null != bitmap) {
                        // The file name is built from the current time in two forms, so each pick
                        // writes its own file in the output directory.
                        String imgName = TimeUtil.getCompactTimestampMillis() + System.currentTimeMillis();
                        // The re-saved file at quality 100 is the one uploaded, not the picker's
                        // original path.
                        String finalImagePath = BitmapUtils.saveBitmap(bitmap, BitmapUtils.getOutputDir(activity), imgName, 100);
                        uploadAvatar(activity, finalImagePath);

                    }

                }
            }
        });

    }

    /**
     * Clears the list first so denials from an earlier call do not carry over. It then collects
     * every permission not yet granted.
     */
    public void checkPermissions() {
        permissionsToRequest.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(SubsribeAvatarActivity.this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(requiredPermissions[i]);
            }
        }
        if (permissionsToRequest.size() > 0) {
            // Request code 11003 must match the check in onRequestPermissionsResult, or the picker
            // never opens after the user answers.
            ActivityCompat.requestPermissions(this, requiredPermissions, 11003);
        } else {
            openImagePicker();
        }
    }

    /**
     * Posts the logged-in uid as JSON and shows the returned profile. Because onResume calls this,
     * returning from SubsribeModifyActivity refreshes the edited name or introduction. A failure
     * is only logged.
     */
    public void loadSubscribeInfo() {
        Logger.log("talk", "查看'订阅号'相关数据 ");
        try {
            OrderedJsonObject gatewayJson = new OrderedJsonObject();
            gatewayJson.put("accountUid", getLoginUid());
            Logger.log("talk", "查看'订阅号'相关数据  json ：" + gatewayJson.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gatewayJson.toString());
            // The transformers set up response handling and threading. bindToLifecycle disposes
            // the request at the matching lifecycle event, so a late reply does not touch views
            // that are gone.
            XApiManagers.getxApiServices().findSubscribeInfoData(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(this.bindToLifecycle())
                    .subscribe(new ApiSubscriber<FindSubscribeInfoBean>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk", "查看'订阅号'相关数据 信息失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(FindSubscribeInfoBean bean) {
                            Logger.log("talk", "查看'订阅号'相关数据 信息成功 ：" + bean.toString());
                            // Only statusCode 0 updates the screen. Any other code is logged and
                            // otherwise ignored.
                            if (bean.statusCode == 0) {
                                showSubscribeInfo(bean.subscribeInfoBean);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getLoginUid() {
        // Returns null when no uid has been stored. That null is then written into every request
        // body built from it.
        return PreferenceHelper.with(BassApp.getAppContext()).getString("user_login_uid", null);
    }

    /**
     * Only initData sets these values. The name and description are passed to
     * SubsribeModifyActivity as the current values.
     */
    String subscribeAvatar;
    String subscribeName;
    String subscribeDesc;

    @Override
    public void initData(Bundle bundle) {

        if (getIntent() != null) {
            subscribeAvatar = getIntent().getExtras().getString("subscribe_avatar");
            subscribeName = getIntent().getExtras().getString("subscribe_name");
            subscribeDesc = getIntent().getExtras().getString("subscribe_desc");

        }

        // Each empty or missing extra leaves the layout's default content in place.
        if (!TextUtils.isEmpty(subscribeAvatar)) {
            ImageLoader2.load(activity, userAvatar, subscribeAvatar);
        }
        if (!TextUtils.isEmpty(subscribeName)) {
            userName.setText(subscribeName);
        }
        if (!TextUtils.isEmpty(subscribeDesc)) {
            userIntroduction.setText(subscribeDesc);
        }

    }

    @Override
    public Object createPresenter() {
        // Returns no presenter; this screen makes its own network calls directly.
        return null;
    }


    /**
     * Step one of the avatar upload: asks the server for storage credentials, with type "8" in the
     * request body. context and imagePath are final because the callback passes them on to
     * uploadToOss.
     */
    public void uploadAvatar(final Context context, final String  imagePath) {
        try {
            OrderedJsonObject gatewayJson = new OrderedJsonObject();
            gatewayJson.put("uid", getLoginUid());
            gatewayJson.put("type", "8");
            Logger.log("talk", "上传图片 json ：" + gatewayJson.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gatewayJson.toString());
            XApiManagers.getxApiServices().loadImgOssClient(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(this.bindToLifecycle())
                    .subscribe(new ApiSubscriber<OssModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk", "用户注册失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(OssModel ossModel) {
                            if (null != ossModel) {
                                // A non-zero statusCode stops the upload here, with only a log
                                // line. A null model is skipped silently.
                                if (ossModel.statusCode == 0) {
                                    Logger.log("talk", "用户上传图像 OSS ：" + ossModel.toString());
                                    uploadToOss(context, ossModel.ossTokenModel, imagePath);
                                } else {
                                    Logger.log("talk", "用户上传图像 OSS 失败：" + ossModel.toString());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the uploaded path right away and then saves it to the profile. This touches views, so
     * it must run on the UI thread, which is why uploadToOss posts it through runOnUiThread.
     */
    public void onAvatarUploaded(final String filePath) {
        ImageLoader2.load(activity, userAvatar, filePath);
        updateProfilePhoto(filePath);
    }


    /**
     * Shown when any permission is denied. "知道了" only closes the dialog, while "去设置" opens this
     * app's details page in system settings so the user can grant the permission by hand.
     */
    protected void showPermissionDeniedDialog(String title, String content) {
        MessageDialog.Builder build = new MessageDialog.Builder(this);
        build.setTitleAndContent(title, content);
        build.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        build.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // ACTION_APPLICATION_DETAILS_SETTINGS needs a "package:<name>" URI to open the
                // right app's page.
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        build.create().show();
    }

    /**
     * Step two of the avatar upload. A null token does nothing. The file is stored under the
     * object name uid + ".jpg", so every upload by the same user uses the same name, and the
     * endpoint, bucket, folder and credentials all come from the token.
     */
    public void uploadToOss(final Context context, OssModel.OssTokenModel ossTokenModel, String imagePath) {
        if (null != ossTokenModel) {
            OssUploader.getInstance().uploadImage(context, new OssUploader.UploadCallback() {
                        @Override
                        public void successImg(final String path) {
                            Logger.log("talk", "用户上传图像 OSS 成功：" + path);
                            // successImg may be called off the main thread, so the UI work is
                            // posted back to it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onAvatarUploaded(path);
                                }
                            });
                        }

                        @Override
                        public void inProgress(long uploadedSize, long total) {

                        }
                    }, getLoginUid() + ".jpg",
                    imagePath, ossTokenModel.endpoint, ossTokenModel.bucketName, ossTokenModel.keyFolder, ossTokenModel.AccessKeyId, ossTokenModel.AccessKeySecret, ossTokenModel.AccessKeySecurityTokenSecret);
        }


    }

    /**
     * Updates each field on its own: a field that comes back empty keeps whatever the view already
     * shows.
     */
    public void showSubscribeInfo(FindSubscribeInfoBean.SubscribeInfoBean subscribeInfoBean) {
        if (null != subscribeInfoBean) {
            if (!TextUtils.isEmpty(subscribeInfoBean.profilePhoto)) {
                ImageLoader2.load(activity, userAvatar, subscribeInfoBean.profilePhoto);
            }
            if (!TextUtils.isEmpty(subscribeInfoBean.username)) {
                userName.setText(subscribeInfoBean.username);
            }
            if (!TextUtils.isEmpty(subscribeInfoBean.description)) {
                userIntroduction.setText(subscribeInfoBean.description);
            }
        }

    }

    /**
     * Sends only profilePhoto, so the name and description are left out of this update. The reply
     * is logged and has no effect on the screen.
     */
    public void updateProfilePhoto(String profilePhoto) {
        Logger.log("talk", "更新订阅号个人信息 ");
        try {
            OrderedJsonObject gatewayJson = new OrderedJsonObject();
            gatewayJson.put("profilePhoto", profilePhoto);
            Logger.log("talk", "更新订阅号个人信息 json ：" + gatewayJson.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gatewayJson.toString());
            XApiManagers.getxApiServices().updateSubscribeInfo(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(this.bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk", "更新订阅号个人信息失败 ：" + error.getMessage());
                        }

                        @Override
                        public void onNext(BaseSuccessModel result) {
                            Logger.log("talk", "更新订阅号个人信息成功 ：" + result.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @OnClick({R.id.cannclBack,R.id.userAvatarLayout,R.id.nameLayout,R.id.introductionLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.userAvatarLayout:
                checkPermissions();
                break;
            case R.id.nameLayout:
               // The title string also selects the edit mode: SubsribeModifyActivity shows the
               // nickname editor only for the exact text "修改昵称".
               ActivityRouter.from(activity).to(SubsribeModifyActivity.class).withString("modify_title", "修改昵称").withString("modify_name", subscribeName).start();
                break;
            case R.id.introductionLayout:
                ActivityRouter.from(activity).to(SubsribeModifyActivity.class).withString("modify_title", "修改简介").withString("modify_name", subscribeDesc).start();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (11003 == requestCode) {
            boolean isPermit = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // isPermit turns true on any single denial. For example, camera granted but
                    // storage denied still shows the dialog.
                    isPermit = true;
                }
            }
            if (isPermit) {
                showPermissionDeniedDialog("已禁用权限，请手动授予", "请前往 “应用信息” - “权限管理” 选项中，允许US访问您的相机或录音、相册权限");
            } else {
                openImagePicker();
            }
        }
    }


    @Override
    protected void onResume() {
        // Reloads on every resume, not just the first, so edits made on other screens show up when
        // the user comes back.
        super.onResume();
        loadSubscribeInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.subsribe_avatar_activity_layout;
    }
}
