/*
 * Shows one chat image full screen and lets the user save the image or its video to the device's
 * picture folder. initData reads the "data" and "chatId" arguments, puts a TransferLayout in the
 * container, loads the image through ZoomMediaLoader, and labels the save text with the original
 * size when the message JSON has one. A tap on that text checks the camera and two storage
 * permissions. Once they are granted, saveOrDownload either copies a local file or downloads a
 * remote one through saveMedia, and scanMediaFile then registers the copy with the media scanner.
 * onDestroy releases the main-thread handler and the shared mediaScanner field.
 */
package com.belvelor.android.us.message.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.XFragment;
import com.belvelor.android.us.im.main.IMApplication;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.message.present.PreviewImagePresent;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.MessageDialog.Builder;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.widget.message.audio.AudioDownloader;
import com.belvelor.android.us.widget.message.picture.IThumbViewInfo;
import com.belvelor.android.us.widget.message.preview.TransferFrameLayout;
import com.belvelor.android.us.widget.message.preview.TransferLayout;
import com.belvelor.android.us.widget.message.preview.TransferListener;
import com.belvelor.android.us.widget.message.preview.TransferMode;
import com.belvelor.core.FileCopier;
import com.belvelor.core.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewImageFragment extends XFragment<PreviewImagePresent> {
    /**
     * PreviewImageFragment_ViewBinding assigns both bound fields and nulls them on unbind. The
     * text view also serves as the save button.
     */
    @BindView(R.id.photo_info_text)
    public TextView photoInfoText;
    @BindView(R.id.container)
    public TransferFrameLayout container;

    private ImageViewInfo imageViewInfo;
    /**
     * Runs download results on the main thread. onDestroy clears its queue, so posted save or
     * error steps that have not run yet are dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Refilled on every save tap. Only its size is read, to decide whether a permission request is
     * needed.
     */
    List<String> deniedPermissions = new ArrayList<>();
    /**
     * If any entry is missing, the whole array is requested at once, and
     * onRequestPermissionsResult treats a single denial as failure.
     */
    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private String chatId = "";
    /**
     * Holds the latest scanner connection. scanMediaFile replaces it on each call, its own
     * callbacks read it, and onDestroy disconnects it.
     */
    private MediaScannerConnection mediaScanner;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preview_image;
    }

    @Override
    public PreviewImagePresent createPresenter() {
        return new PreviewImagePresent();
    }

    /**
     * Clicks arrive here through the listener that PreviewImageFragment_ViewBinding sets on
     * photo_info_text.
     */
    @OnClick
    public void OnClick(View view){
        if(view.getId() == R.id.photo_info_text){
            requestPermissionsAndSave();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The arguments must hold a parcelable under "data", because imageViewInfo is read below
        // with no fallback.
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageViewInfo = bundle.getParcelable("data");
            chatId = bundle.getString("chatId");
        }
        // Without a host activity nothing is built, since TransferLayout is constructed with it
        // and onFinish finishes it.
        if (activity == null) {
            return;
        }
        TransferLayout transferLayout = new TransferLayout(activity, TransferMode.DEFAULT, container);
        transferLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        transferLayout.setListener(new TransferListener() {
            @Override
            public void onTransferStart() {

            }

            @Override
            public void onFinish() {
                if (activity != null) {
                    activity.finish();
                    // Zero animation ids turn off the exit transition, so the activity closes with
                    // no animation.
                    activity.overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onTransferCancel() {

            }
        });
        // Clearing first keeps exactly one TransferLayout in the container if initData runs again.
        container.removeAllViews();
        container.addView(transferLayout);

        // The ".gif" test is case-insensitive and matches anywhere in the URL, query included. For
        // example "a.GIF?x=1" takes the displayGifImage() path.
        if (imageViewInfo.getUrl().toLowerCase().contains(".gif")) {
            ZoomMediaLoader.getInstance().getLoader().displayGifImage(this,
                            imageViewInfo.getUrl(),
                            transferLayout.getTransferImage(),
                            imageLoadListener);
        } else {
            ZoomMediaLoader.getInstance().getLoader().displayImage(this,
                            imageViewInfo.getUrl(),
                            transferLayout.getTransferImage(),
                            imageLoadListener);

        }

        // The save label is set only when there is no video URL. When a video URL is present, the
        // text keeps whatever the layout defines.
        if(TextUtils.isEmpty(imageViewInfo.getVideoUrl())) {
            if(!TextUtils.isEmpty(imageViewInfo.getMsgJsonData())){
                long size = MsgJsonUtils.getJsonIntOrZero(imageViewInfo.getMsgJsonData(),MsgJsonUtils.originalSizeKey);
                // If the formatted size reads "0B", the label shows only the save word. Otherwise
                // the formatted size is appended in parentheses.
                if(  FileUtils.formatFileSize(size).equals("0B")) {
                    photoInfoText.setText( "  保存  ");
                }else {
                    photoInfoText.setText( "保存 ( " +FileUtils.formatFileSize(size) +" )");
                }
            }else{
                photoInfoText.setText("  保存  ");
            }

        }




    }


    /**
     * Collects every permission not yet granted. If any is missing, the full array is requested
     * with code 11004, which onRequestPermissionsResult matches. Otherwise the save starts at
     * once.
     */
    protected void requestPermissionsAndSave() {
        deniedPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.size() > 0) {
            requestPermissions(permissions, 11004);
        } else {
            saveOrDownload(imageViewInfo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mediaScanner != null){
            mediaScanner.disconnect();
        }
        if(handler != null){
            // Passing null removes every pending runnable, so copy, toast or error steps queued by
            // saveMedia do not run after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void saveOrDownload(final IThumbViewInfo info) {

        if (info.getVideoUrl() == null) {//图片
            if (!info.getUrl().contains("http")) {
                String savedPath = FileUtils.getPicturePath() +  TimeUtil.getCompactTimestampMillis()+".jpg";
                boolean isExit = FileCopier.isFileExists(info.getUrl());
                if (isExit) {

                    FileCopier.copyFile(info.getUrl(),savedPath);
                    // The image copy is scanned with "jpg" as its type string, while video copies
                    // pass "video/mp4".
                    scanMediaFile(savedPath,"jpg");
                    ToastUtils.showToast(getActivity(), "保存图片相册成功");
                }else {
                    if(!TextUtils.isEmpty(info.getUrl())){
                        saveMedia(info,1);
                    }

                }
            } else {
                //网络路径
                if(!TextUtils.isEmpty(info.getUrl())){
                    showLoading(0, "请稍后...");
                    saveMedia(info,1);
                }
            }
        } else {
            //视频
            if (!info.getVideoUrl().contains("http")) {
                //本地路径
                String savedPath = FileUtils.getPicturePath() +  TimeUtil.getCompactTimestampMillis()+".mp4";
                boolean isExit = FileCopier.isFileExists(info.getVideoUrl());
                if (isExit) {

                    FileCopier.copyFile(info.getVideoUrl(),savedPath);
                    scanMediaFile(savedPath,"video/mp4");
                    ToastUtils.showToast(getActivity(), "保存视频相册成功");
                }else {
                    if(!TextUtils.isEmpty(info.getVideoUrl())){
                        saveMedia(info,2);

                    }

                }


            } else {
                //网络路径视频
                if (!TextUtils.isEmpty(info.getVideoUrl())) {
                    showLoading(0, "请稍后...");
                    saveMedia(info,2);
                }
            }
        }
    }

    /**
     * Type 1 downloads getUrl() as <msgId>.jpg and type 2 downloads getVideoUrl() as <msgId>.mp4,
     * both into the app's external "imaudio" directory. A finished download is copied again to the
     * picture folder, scanned and announced. MessageSender.buildFileMessageJson then gets the
     * cached path, with code 2 for images or 3 for videos. Failures are logged and toasted on the
     * main thread.
     */
    private void saveMedia(final IThumbViewInfo info, int type) {
        File fileDir = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imaudio");
        // Creates the download directory when it is absent, before either download starts.
        if (!fileDir.exists())
            fileDir.mkdir();

        if (type == 1) {
            AudioDownloader.getInstance().download(info.getUrl(), fileDir.getPath(), info.getMsgId() + ".jpg", new AudioDownloader.DownloadCallback() {
                @Override
                public void onFailure(Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Logger.error("资源消息下载", "文件缓冲失败" + e.toString());
                            ToastUtils.showToast(getActivity(), "网络异常保存失败，请重试");
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onComplete(final File i) {
                    hideLoading();
                    // A null file ends the flow with the indicator hidden and no toast.
                    if (i != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // Exceptions from these steps are printed and swallowed, and the
                                // steps after the failing one are skipped.
                                try {

                                    Logger.info("资源消息下载", "消息ID：" + info.getMsgId() + "\ni : " + i.getPath());
                                    String savedPath = FileUtils.getPicturePath() +  TimeUtil.getCompactTimestampMillis()+".jpg";
                                    FileCopier.copyFile(i.getPath(), savedPath);
                                    scanMediaFile(savedPath, "jpg");
                                    ToastUtils.showToast(getActivity(), "保存图片相册成功");
                                    // Records the cached download path, not the picture-folder
                                    // copy, against the message with code 2.
                                    MessageSender.buildFileMessageJson(info.getMsgJsonData(),i.getPath(),info.getMsgId(),2,true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }
            });
        } else {
            AudioDownloader.getInstance().download(info.getVideoUrl(), fileDir.getPath(), info.getMsgId() + ".mp4", new AudioDownloader.DownloadCallback() {
                @Override
                public void onFailure(Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Logger.error("资源消息下载", "文件缓冲失败" + e.toString());
                            ToastUtils.showToast(getActivity(), "网络异常保存失败，请重试");
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onComplete(final File i) {
                    hideLoading();
                    if (i != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.info("资源消息下载", "消息ID：" + info.getMsgId() + "\ni : " + i.getPath());
                                String savedPath = FileUtils.getPicturePath() +  TimeUtil.getCompactTimestampMillis()+".mp4";
                                FileCopier.copyFile(i.getPath(), savedPath);
                                scanMediaFile(savedPath, "video/mp4");
                                ToastUtils.showToast(getActivity(), "保存视频相册成功");
                                // Unlike the image branch, the message update is skipped here when
                                // the message id is empty.
                                if(!TextUtils.isEmpty(info.getMsgId())) {
                                    MessageSender.buildFileMessageJson(info.getMsgJsonData(), i.getPath(), info.getMsgId(), 3, true);
                                }
                            }
                        });
                    }

                }

            });
        }
    }

    /**
     * Does nothing while detached from an activity. The scan starts once the connection reports
     * connected, and the connection disconnects when the scan completes.
     */
    public void scanMediaFile(final String path,final String mimeType){
        if(activity != null){
            mediaScanner = new MediaScannerConnection(getActivity(), new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    mediaScanner.scanFile(path, mimeType);
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    mediaScanner.disconnect();
                }
            });
            mediaScanner.connect();
        }
    }

    /**
     * Both callbacks are empty, so nothing reacts to load success or failure. It is initialised
     * with the instance, so it is set before initData passes it to the loader.
     */
    private MySimpleTarget imageLoadListener = new MySimpleTarget() {
        @Override
        public void onLoadFailed(Drawable drawable) {

        }

        @Override
        public void onResourceReady() {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant result of -1 is PackageManager.PERMISSION_DENIED. Any single denial shows the
        // settings dialog, while an empty result array counts as no denial and starts the save.
        if (11004 == requestCode) {
            boolean hasPermissionDismiss = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {
                showPermissionDeniedDialog("已禁用权限，请手动授予", "请前往 “应用信息” - “权限管理” 选项中，允许US访问您的相机或录音、相册权限");
            } else {
                saveOrDownload(imageViewInfo);
            }
        }
    }

    /**
     * The positive button only closes the dialog. The negative button opens this app's details
     * page in system settings, where permissions can be granted by hand.
     */
    protected void showPermissionDeniedDialog(String title, String content) {
        Builder builder = new Builder(getActivity());
        builder.setTitleAndContent(title, content);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");

                // A "package" URI with this app's package name points the settings action at this
                // app.
                localIntent.setData(Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null));
                startActivity(localIntent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
