/*
 * Screen for composing a post with text and up to nine images, restoring any draft saved in
 * PreferenceHelper. Image adding goes through a permission check, then MediaPicker, then re-saving
 * each picked image as a local file, while imagePaths and the grid adapter are kept in step. Save
 * either routes text alone to UserMyReleaseSquareActivity or calls uploadImages. uploadImages
 * requests storage credentials and hands them to OssUploadSubscriber, whose listeners call back
 * into publishRelease when every image has a URL. Back and cancel open a dialog that can store the
 * text and image list as a draft.
 */
package com.belvelor.android.us.user;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import app.media.picker.core.MediaPicker;
import app.media.callback.PathsCallback;

import com.garmerio.library.media.enumtype.DVMediaType;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.adapter.ImageGridAdapter;
import com.belvelor.android.us.user.present.UserReleasePresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.MessageDialog;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.widget.message.picture.GPreviewBuilder;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.utils.image.BitmapUtils;
import com.belvelor.core.Logger;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UserReleaseActivity extends XActivity {

    @BindView(R.id.baseLayout)
    LinearLayout baseLayout;
    @BindView(R.id.releaseImgTxtLayout)
    LinearLayout releaseImgTxtLayout;
    @BindView(R.id.mImgEditText)
    EditText mImgEditText;
    @BindView(R.id.mImgEditTextLength)
    TextView mImgEditTextLength;
    @BindView(R.id.imgRecyclerView)
    RecyclerView imgRecyclerView;
    @BindView(R.id.save)
    TextView saveRelease;

    /**
     * Holds the same paths as imagePaths in the same order. Every add and remove updates both, so
     * a grid position is also an index into imagePaths.
     */
    private ImageGridAdapter imageAdapter;
    /**
     * Caps both the grid adapter and the picker. The picker only gets the remaining slots, so with
     * 4 images already chosen it allows 9 - 4 = 5 more.
     */
    private int maxImageCount = 9;
    private int selectedImageCount = 0;
    /**
     * A fixed seed gives the same sequence of numbers on every launch; the timestamp prefix of
     * each file name is what varies between saves.
     */
    protected Random random = new Random(25);

    /**
     * Local file paths of the chosen images. They feed the grid, the preview, the uploads and the
     * saved draft.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    List<String> missingPermissions = new ArrayList<>();
    /**
     * All three are requested together whenever any one of them is missing.
     */
    String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public UserReleasePresent createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_release_activity_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list is written by showKeepEditDialog with putList under the same key. Clearing
        // first keeps a second initData call from adding duplicates.
        ArrayList<String> msgs = (ArrayList<String>) PreferenceHelper.getInstance(activity).get(CacheKeys.saveUserReleaseImgList);
        imagePaths.clear();
        if (msgs != null) {
            imagePaths.addAll(msgs);
        }
        // The text draft is restored and then cleared, so it comes back only once unless it is
        // saved again. The watcher is attached later, so the counter is set by hand here.
        if (!TextUtils.isEmpty(PreferenceHelper.getInstance(activity).getString(CacheKeys.saveUserReleaseImgInfo, null))) {
            mImgEditText.setText(PreferenceHelper.getInstance(activity).getString(CacheKeys.saveUserReleaseImgInfo, null));
            PreferenceHelper.getInstance(activity).put(CacheKeys.saveUserReleaseImgInfo, null);
            mImgEditTextLength.setText(mImgEditText.getText().length() + "");
        }

        mImgEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Empty text greys out the counter and the save button. 10 or more characters
                // highlight save. For 1 to 9 characters only the counter color changes, so typing
                // 12 characters and then deleting to 5 leaves save highlighted.
                if (s.length() == 0) {
                    mImgEditTextLength.setTextColor(getResources().getColor(R.color.text_a8a8a8));
                    saveRelease.setBackgroundResource(R.drawable.theme_default_commit_color);
                    saveRelease.setTextColor(getResources().getColor(R.color.text_color_727272));
                } else {
                    mImgEditTextLength.setTextColor(getResources().getColor(R.color.light_black));

                    // The same 10-character minimum decides in onClickView whether text alone can
                    // be posted.
                    if(s.length() >= 10){
                        saveRelease.setBackgroundResource(R.drawable.theme_commit_color);
                        saveRelease.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                mImgEditTextLength.setText(s.length() + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setupImageGrid();
    }

    private void setupImageGrid() {
        // The adapter gets the same cap, so the grid and the picker agree on nine images, laid out
        // in three columns.
        imageAdapter = new ImageGridAdapter(activity, maxImageCount);
        imgRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        imgRecyclerView.setAdapter(imageAdapter);
        if (imagePaths != null && imagePaths.size() > 0) {
            imageAdapter.setData(imagePaths);
            imageAdapter.notifyDataSetChanged();
        }
        imageAdapter.setOnImageActionListener(new ImageGridAdapter.OnImageActionListener() {
            @Override
            public void onImageClick(int position) {
                // Rebuilt from imagePaths on every click, so the preview reflects deletions and
                // additions since the last one.
                List<ImageViewInfo> headinfo = new ArrayList<>();
                headinfo.clear();
                for (int i = 0; i < imagePaths.size(); i++) {
                    ImageViewInfo info = new ImageViewInfo(imagePaths.get(i), "", "", "", 1);
                    headinfo.add(info);
                }
                GPreviewBuilder.from(activity)
                        .setData(headinfo)
                        .setCurrentIndex(position)
                        .setSingleFling(true)
                        .setDrag(true)
                        .setFullscreen(false)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }

            @Override
            public void onImageDelete(int position) {
                removeImage(position);
            }

            @Override
            public void onAddClick(int position) {
                requestPermissionsThenPick();
            }
        });
    }

    private void removeImage(int position) {
        // Positions at or past the end of imagePaths are ignored. Each removal happens in both
        // lists so they stay aligned.
        if (position < imagePaths.size()) {
            imagePaths.remove(position);
            imageAdapter.removeElement(position);
        }
    }

    public void requestPermissionsThenPick() {
        // 检测权限
        missingPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(requiredPermissions[i]);
            }
        }
        // The full permission array is requested, not only the missing ones. The request code
        // 11003 must match the one checked in onRequestPermissionsResult, which opens the picker
        // when nothing is denied.
        if (missingPermissions.size() > 0) {
            /**
             *@parames 第二个参数是需要申请的权限
             *@parames 是请求码，用于权限申请失败和成功后的回调
             **/
            ActivityCompat.requestPermissions(this, requiredPermissions, 11003);
        } else {
            openImagePicker();
        }
    }

    private void openImagePicker() {
        // Counts images already chosen so the picker's limit is the number of free slots.
        if (imagePaths != null && imagePaths.size() > 0) {
            selectedImageCount = imagePaths.size();
        } else {
            selectedImageCount = 0;
        }

        MediaPicker.start(UserReleaseActivity.this, MediaPicker.builder()
                .setShowCamera(true)
                .setMaxCount(maxImageCount - selectedImageCount)
                .setSelectMode(1)
                .setListBackgroundColor(-1)
                .setColumnCount(3)
                .setMultiSelect(true)
                .setMediaType(DVMediaType.PHOTO)
                .setBackIcon(R.mipmap.left_back)
                .setAllImagesText("所有图片")
                .setTitleBarColor(0xff000000)
                .setStatusBarColor(0)
                .setAlbumText("相册")
                .setAlbumTextColor(0xff000000)
                .setTitleTextColor(0xffffffff)
                .setConfirmText("确定")
                .setConfirmBackground(R.drawable.theme_commit_color)
                .setConfirmTextColor(0xffffffff)
                .setCrop(true)
                .setMaxFileSize(41943040L)
                .setOutputDir(FileUtils.getPicturePath())
                .setCompress(true)
                .build(), new PathsCallback() {
            @Override
            public void onPathsPicked(List<String> paths) {
                // Each picked path is decoded with 720 and 1080 passed to BitmapUtils and saved
                // again under a new name. Paths whose decode returns null are dropped, so bitList
                // can be shorter than paths.
                if (paths.size() > 0) {
                    ArrayList<String> bitList = new ArrayList<>();
                    bitList.clear();
                    for (int i = 0; i < paths.size(); i++) {
                        Bitmap bitmap = BitmapUtils.decodeFile(UserReleaseActivity.this, paths.get(i), 720, 1080);
                        if (bitmap != null) {//保存到本地
                            // getCompactTimestampMillis must return a String for this to compile
                            // as a String, so the random number from 0 to 9999 is appended as
                            // digits, not added.
                            String name = TimeUtil.getCompactTimestampMillis() + random.nextInt(10000);
                            String savePath = BitmapUtils.saveBitmap(bitmap, BitmapUtils.getSaveDir(UserReleaseActivity.this), name, 100);
                            bitList.add(savePath);
                        }
                    }

                    // Appends to the path list and the adapter together, keeping their positions
                    // matched.
                    imagePaths.addAll(bitList);
                    imageAdapter.addData(bitList);
                    imageAdapter.notifyDataSetChanged();
                    saveRelease.setBackgroundResource(R.drawable.theme_commit_color);
                    saveRelease.setTextColor(getResources().getColor(R.color.white));
                } else {
                    // An empty pick greys out save even if the text already qualifies.
                    saveRelease.setBackgroundResource(R.drawable.theme_default_commit_color);
                    saveRelease.setTextColor(getResources().getColor(R.color.text_color_727272));
                }
            }
        });
    }

    @OnClick({R.id.cannclBack, R.id.save})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                showKeepEditDialog();
                break;
            case R.id.save:
                // With no images, 10 or more characters route the text alone, and 1 to 9
                // characters do nothing. Any images, whatever the text, start an upload.
                if (imagePaths.size() == 0 && mImgEditText.getText().length() == 0) {
                    showToast(activity, "图片或者内容不能为空！");
                } else if (imagePaths.size() == 0 && mImgEditText.getText().length() >= 10) {
                    ActivityRouter.with(this)
                            .to(UserMyReleaseSquareActivity.class)
                            .withString(CacheKeys.saveReleaseMsg, mImgEditText.getText().toString())
                            .go();
                    finish();
                } else if (imagePaths.size() > 0) {
                    // Loading is hidden later by the subscriber on failure or by the listener once
                    // every image has uploaded.
                    uploadImages(activity, imagePaths, PreferenceHelper.getInstance(activity).getString("user_login_uid", null));
                    showLoading(0, "图片上传中...");
                }
                break;
        }
    }

    /**
     * Sends a JSON body with the user id and a type of 7 to loadImgOssClient. The reply reaches
     * OssUploadSubscriber, which uploads imgPaths with the returned credentials. A fresh imgs list
     * is made per call, so each batch counts only its own URLs.
     */
    public void uploadImages(final Context context, final List<String> imgPaths, String uid) {
        try {
            final ArrayList<String> imgs = new ArrayList<>();
            imgs.clear();

            JSONObject main = new JSONObject();
            main.put("uid", uid);
            main.put("type", 7);

            Logger.log("talk", "上传图片 json ：" + main.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), main.toString());
            XApiManagers.getxApiServices().loadImgOssClient(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(bindToLifecycle())
                    .subscribe(new OssUploadSubscriber(UserReleaseActivity.this, imgPaths, context, imgs));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showKeepEditDialog() {
        // "Keep" stores the text only when it is non-empty but always stores the image list, even
        // an empty one, then finishes. "Don't keep" finishes without writing anything.
        ConfirmBaseDialog mDiDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
                if (mImgEditText.getText().length() > 0) {
                    PreferenceHelper.getInstance(activity).put(CacheKeys.saveUserReleaseImgInfo, mImgEditText.getText().toString());
                }
                PreferenceHelper.getInstance(activity).putList(CacheKeys.saveUserReleaseImgList, imagePaths);
                finish();
            }

            @Override
            public void onCancelClick(View v) {
                finish();
            }
        });
        mDiDialog.setContent("保留此次编辑？", getResources().getColor(R.color.black));
        mDiDialog.setCancelButton("不保留", getResources().getColor(R.color.black));
        mDiDialog.setSureButton("保留", getResources().getColor(R.color.black));
        mDiDialog.show();
    }

    /**
     * Reached from OssUploadListener once the URL count equals the path count. It sends the
     * current text together with the uploaded URLs, not the local paths.
     */
    final void publishRelease(ArrayList<String> imgsList) {
        ActivityRouter.with(this)
                .to(UserMyReleaseSquareActivity.class)
                .withString(CacheKeys.saveReleaseMsg, mImgEditText.getText().toString())
                .withList(CacheKeys.saveReleaseImgMsg, imgsList)
                .go();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag turns true as soon as any result is denied, and that case shows the settings
        // dialog. An empty grantResults leaves it false, so the picker opens.
        if (11003 == requestCode) {
            boolean isAllGranted = false;
            // 判断是否所有的权限都已经授予了
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = true;
                }
            }
            if (isAllGranted) {
                showPermissionDeniedDialog("已禁用权限，请手动授予", "请前往 “应用信息” - “权限管理” 选项中，允许US访问您的相机或录音、相册权限");
            } else {
                openImagePicker();
            }
        }
    }

    @Override
    public void onBackPressed() {
        showKeepEditDialog();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back key event is not passed to the superclass; repeats and all other keys
        // are.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /***
     * 方法描述： 显示权限异常弹框
     */
    protected void showPermissionDeniedDialog(String title, String msg) {
        // "Got it" only closes the dialog; "Go to settings" opens this app's details page in
        // system settings.
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitleAndContent(title, msg);
        builder.setPositiveButton("知道了",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("去设置",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent localIntent = new Intent(
                                "android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent
                                .setData(Uri
                                        .fromParts(
                                                "package",
                                                getApplicationContext()
                                                        .getPackageName(), null));
                        startActivity(localIntent);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
