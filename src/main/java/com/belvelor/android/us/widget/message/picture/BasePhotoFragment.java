/*
 * Shows one page of a media preview: a zoomable photo, or a video over its cover image, plus a
 * save button that copies the shown picture or video into the picture folder. onViewCreated drives
 * setup. initViews finds the views and builds the shared image load listener, and
 * initFromArguments reads the bundle built by newInstance and starts the image load. A local
 * broadcast receiver and a media scanner connection are then opened; they are released in
 * onDestroyView and onDestroy. When a load finishes, onResourceReady chooses between video
 * playback and the save button. Saving runs through checkPermissionsAndSave, the permission result
 * and saveMedia, with the "video_voice_flag" preference keeping mute state in step across the
 * receiver, the listener and onPause.
 */
package com.belvelor.android.us.widget.message.picture;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talktous.R;

import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.previewlibrary.loader.VideoClickListener;
import com.belvelor.android.baselibs.base.LoadingDialog;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.im.main.IMApplication;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.MessageDialog;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.ui.widget.DisplayUtils;
import com.belvelor.android.us.widget.message.audio.AudioDownloader;
import com.belvelor.core.FileCopyUtils;
import com.belvelor.core.LogUtils;
import com.belvelor.core.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.pelvolix.videoplayer.DemoQSVideoView;
import org.pelvolix.videoplayer.PlayListener;

import uk.co.senab2.photoview2.PhotoViewAttacher;

/**
 * 描述：图片/视频预览 Fragment
 */
public class BasePhotoFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so shared by every page; in this class it is only cleared, in onDestroy, once the
     * hosting activity is finishing.
     */
    public static VideoClickListener currentPreview;
    protected SmoothImageView photoView;
    protected View loadingView;
    protected View rootView;
    protected TextView infoText;
    protected MySimpleTarget imageLoadListener;
    private FingerDragHelper dragHelper;
    private IThumbViewInfo thumbInfo;
    private View contentView;
    private RelativeLayout videoContainer;
    private MediaScannerConnection mediaScanner;
    /**
     * Read from "is_trans_photo". When false the page gets a black background at once; when true
     * the photo may shrink to 0.7 scale. clearTransPhoto resets it in onDestroyView.
     */
    private boolean isTransPhoto = false;
    /**
     * Read from the same "is_trans_photo" key as isTransPhoto. It only matters while
     * GPreviewActivity.loadCount is 0, where it decides whether the video starts playing right
     * away.
     */
    private boolean isTransCover = false;
    private String chatId = "";
    /**
     * Rebuilt on every checkPermissionsAndSave call; only its size is used, to decide whether a
     * permission request is needed.
     */
    List<String> deniedPermissions = new ArrayList<>();
    /**
     * The whole array is requested whenever any entry is missing, not just the denied entries.
     */
    String[] requiredPermissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * At most one dialog is referenced at a time, because showLoading dismisses the previous one
     * before creating a new one.
     */
    private LoadingDialog loadingDialog;
    /**
     * Null until initVideoView runs from initViews; the receiver is registered after that, so its
     * mute branch can use it.
     */
    DemoQSVideoView videoView;
    /**
     * Registered in onViewCreated for the two actions below. Both branches keep the same rule:
     * setMute receives the inverse of the stored voice flag and setVoiceButtonState receives the flag itself.
     */
    private BroadcastReceiver voiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.debug("talk", "本地接收到广播 action ：" + action);
            if (action.equals("cn.im.intent.STOP_VIDEO_ACTION")) {
                if (videoView != null) {
                    videoView.pause();
                    boolean isOpen = intent.getExtras().getBoolean("isOpen");
                    // With no stored value the flag defaults to true, so setMute(false) leaves
                    // sound on.
                    boolean voiceFlag = PreferenceHelper.getInstance(getContext())
                            .getBoolean("video_voice_flag", true);
                    videoView.setMute(!voiceFlag);
                    videoView.setVoiceButtonState(voiceFlag);
                }
            } else if (action.equals("cn.im.intent.VOICE_MOTE_ACTION")) {
                boolean isMote = intent.getExtras().getBoolean("mote");
                // The new flag is stored before it is applied, so later reads in onPause and
                // onResourceReady see the same value.
                PreferenceHelper.getInstance(getActivity()).putBoolean("video_voice_flag", isMote);
                videoView.setMute(!isMote);
                videoView.setVoiceButtonState(isMote);
            }
        }
    };

    /**
     * Builds the fragment by reflection on clz so a subclass can be shown. If instantiation
     * throws, for example when there is no accessible no-arg constructor, it falls back to a plain
     * BasePhotoFragment. The bundle keys must match those read in initFromArguments. transPhoto is
     * stored once and read back into both transition flags.
     */
    public static BasePhotoFragment newInstance(Class<? extends BasePhotoFragment> clz, IThumbViewInfo item,
                                                boolean transPhoto, boolean singleTapClose, boolean dragClose,
                                                float dragSensitivity,
                                                String chatId, boolean isEnableDragClose) {
        BasePhotoFragment mFragment;
        try {
            mFragment = clz.newInstance();
        } catch (Exception e) {
            mFragment = new BasePhotoFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_item", item);
        bundle.putBoolean("is_trans_photo", transPhoto);
        bundle.putBoolean("isSingleFling", singleTapClose);
        bundle.putBoolean("isDrag", dragClose);
        bundle.putFloat("sensitivity", dragSensitivity);
        bundle.putString("CHATID", chatId);
        bundle.putBoolean("isEnableDragClose", isEnableDragClose);
        mFragment.setArguments(bundle);

        return mFragment;
    }

    PlayListener playListener = new PlayListener() {
        int state;

        @Override
        public void onMode(int status) {
            state = status;
        }

        @Override
        public void onStatus(int type) {
            // Of the player's status codes, only 5 is acted on, and it calls replay().
            if (type == 5) {
                videoView.replay();
            }
        }

        @Override
        public void onEvent(final int viewEvent, Integer... t) {
            switch (viewEvent) {
                case 1005:
                    // t[0] carries a view id; full screen is left only when that id is the float
                    // close button and isCloseEnabled() holds.
                    if (t[0] == R.id.help_float_close && videoView.isCloseEnabled()) {
                        ((GPreviewActivity) getActivity()).exitFullScreen();
                    }
                    break;
            }
        }
    };

    /**
     * Set by playVideo and applied again in onPause after release(), so the view keeps the decoder
     * class the last playVideo chose.
     */
    Class<? extends org.pelvolix.videoplayer.media.BaseMedia> decodeMediaClass;

    /**
     * 初始化视频播放控件
     */
    private void initVideoView(View rootView) {
        // fullscreenMode and showCloseButton are set before the listener is attached. playListener
        // is the only code here that reacts to player status and events.
        videoView = (DemoQSVideoView) rootView.findViewById(R.id.qs);
        videoView.fullscreenMode = 3;
        videoView.showCloseButton = true;
        videoView.setPlayListener(playListener);
    }

    /**
     * Must run before initFromArguments, which uses dragHelper, photoView, rootView and
     * imageLoadListener. The rootView field is replaced with the inner R.id.rootView view, so
     * setTag, setBackground and the black background act on that view, not on the inflated root.
     */
    private void initViews(View rootView) {
        loadingView = rootView.findViewById(R.id.loading);
        dragHelper = (FingerDragHelper) rootView.findViewById(R.id.fingerDragHelaper);
        photoView = (SmoothImageView) rootView.findViewById(R.id.photoView);
        infoText = (TextView) rootView.findViewById(R.id.photo_info_text);
        videoContainer = (RelativeLayout) rootView.findViewById(R.id.qs_videoview);
        this.rootView = rootView.findViewById(R.id.rootView);
        this.rootView.setDrawingCacheEnabled(false);
        photoView.setDrawingCacheEnabled(false);
        infoText.setOnClickListener(this);
        // Shared by the photo load and by the video cover load started in onViewCreated, so onResourceReady()
        // can run more than once for the same page.
        imageLoadListener = new MySimpleTarget() {
            @Override
            public void onLoadFailed(Drawable drawable) {
                //等资源加载完，才显示
                loadingView.setVisibility(View.GONE);
                // The loading indicator is hidden either way; the photo is replaced only when the
                // loader hands back a fallback drawable.
                if (drawable != null) {
                    photoView.setImageDrawable(drawable);
                }
            }

            @Override
            public void onResourceReady() {
                loadingView.setVisibility(View.GONE);
                // thumbInfo is assigned in initFromArguments before the first load starts, so it
                // is set by the time this callback runs.
                String videoPath = thumbInfo.getVideoUrl();

                // Three outcomes follow. A video URL containing ".mp4" shows the player. Any other
                // video URL shows only the save text. No video URL shows the save text and hides
                // the video container.
                if (videoPath != null && !videoPath.isEmpty()) {
                    if (videoPath.contains(".mp4")) {
                        boolean voiceFlag = PreferenceHelper.getInstance(getContext())
                                .getBoolean("video_voice_flag", true);
                        videoView.setMute(!voiceFlag);
                        infoText.setVisibility(View.GONE);
                        videoContainer.setVisibility(View.VISIBLE);
                        // loadCount is static and counts finished loads on all pages. Only while
                        // it is 0 can isTransCover start playback at once (status 1) and hide the
                        // photo. Later loads only set up the source and keep the photo visible. A
                        // video page finishes two loads, photo and cover, so it adds 2.
                        if (GPreviewActivity.loadCount == 0) {
                            if (isTransCover) {
                                playVideo(videoPath, org.pelvolix.videoplayer.media.AndroidMedia.class, 1);
                                photoView.setVisibility(View.GONE);
                            } else {
                                playVideo(videoPath, org.pelvolix.videoplayer.media.AndroidMedia.class, 0);
                                photoView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            playVideo(videoPath, org.pelvolix.videoplayer.media.AndroidMedia.class, 0);
                            photoView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        infoText.setVisibility(View.VISIBLE);
                    }
                    GPreviewActivity.loadCount++;
                } else {
                    GPreviewActivity.loadCount++;
                    infoText.setVisibility(View.VISIBLE);
                    videoContainer.setVisibility(View.GONE);
                }
            }
        };

        contentView = rootView.findViewById(R.id.contentView);
        initVideoView(rootView);
    }

    /**
     * If there are no arguments, thumbInfo stays null, isTransPhoto stays false (black background)
     * and isSingle stays true. Only the drag and tap listeners are then installed.
     */
    private void initFromArguments() {
        boolean isSingle = true;
        Bundle arg = getArguments();
        if (null != arg) {
            isSingle = arg.getBoolean("isSingleFling");
            thumbInfo = arg.getParcelable("key_item");
            chatId = arg.getString("CHATID", "");
            dragHelper.setEnableDragClose(arg.getBoolean("isEnableDragClose"));
            photoView.setDrag(arg.getBoolean("isDrag"), arg.getFloat("sensitivity"));
            photoView.setThumbRect(thumbInfo.getBounds());
            rootView.setTag(thumbInfo.getUrl());
            isTransPhoto = arg.getBoolean("is_trans_photo", false);
            isTransCover = arg.getBoolean("is_trans_photo", false);

            // A GIF is detected by a case-insensitive ".gif" substring. It is loaded through the
            // GIF path with zoom off, and no save label text is set for it.
            if (thumbInfo.getUrl().toLowerCase().contains(".gif")) {
                photoView.setZoomable(false);
                ZoomMediaLoader.getInstance().getLoader().displayGifImage(this, thumbInfo.getUrl(), photoView, imageLoadListener);
            } else {
                ZoomMediaLoader.getInstance().getLoader().displayImage(this, thumbInfo.getUrl(), photoView, imageLoadListener);

                // The size label is set only for pages without a video URL. If the JSON is
                // missing, or formatFileSize returns "0B" (for example a missing key read as 0),
                // the plain label is used. Otherwise the formatted size is appended.
                if (TextUtils.isEmpty(thumbInfo.getVideoUrl())) {
                    if (!TextUtils.isEmpty(thumbInfo.getMsgJsonData())) {
                        long size = MsgJsonUtils.getJsonIntOrZero(thumbInfo.getMsgJsonData(),
                                MsgJsonUtils.originalSizeKey);
                        if (FileUtils.formatFileSize(size).equals("0B")) {
                            infoText.setText("  保存  ");
                        } else {
                            infoText.setText("保存 ( " + FileUtils.formatFileSize(size) + " )");
                        }
                    } else {
                        infoText.setText("  保存  ");
                    }
                }
            }

        }
        if (!isTransPhoto) {
            rootView.setBackgroundColor(Color.BLACK);
        } else {
            photoView.setMinimumScale(0.7f);
        }

        dragHelper.setOnAlphaChangeListener(new FingerDragHelper.OnAlphaChangeListener() {
            @Override
            public void onAlphaChanged(MotionEvent ev, float deltaY) {
                // Scale falls with drag distance over screen height. For example, a 500 px drag on
                // a 2000 px screen gives 1 - 500/2000 = 0.75 on both axes. It is applied only
                // while the photo is visible, so a page showing only video is not scaled.
                float percent = 1f - Math.abs(deltaY) / DisplayUtils.getScreenHeight(getActivity().getApplicationContext());
                if (photoView.getVisibility() == View.VISIBLE) {
                    photoView.setScaleY(percent);
                    photoView.setScaleX(percent);
                }
            }
        });
        //单击关闭预览
        if (isSingle) {
            // In both tap modes the activity closes only at the initial scale, so a tap on a
            // zoomed image does not dismiss the preview.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (photoView.isAtInitialScale()) {
                        ((GPreviewActivity) getActivity()).finish();
                    }
                }
            });
        } else {
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (photoView.isAtInitialScale()) {
                        ((GPreviewActivity) getActivity()).finish();
                    }
                }

                @Override
                public void onOutsidePhotoTap() {
                }
            });
        }
    }

    /**
     * status 1 adds the extra play() call after setUp. Every quality entry points at the same path;
     * only the labels differ.
     */
    private void playVideo(String videoPath, Class<? extends org.pelvolix.videoplayer.media.BaseMedia> clz, int
            status) {
        // release() runs before the decoder and sources are set, so the previous source is reset
        // on every call.
        videoView.release();//每次播放，复位
        videoView.setDecodeMedia(clz);
        videoView.setUp(
                org.pelvolix.videoplayer.VideoSource.of(videoPath).setTitle("").setShortName("标清").setLongName("标清 720P").build(),
                org.pelvolix.videoplayer.VideoSource.of(videoPath).setTitle("").setShortName("高清").setLongName("高清 1080P").build(),
                org.pelvolix.videoplayer.VideoSource.of(videoPath).setTitle("").setShortName("2K").setLongName("超高清 2K").build(),
                org.pelvolix.videoplayer.VideoSource.of(videoPath).setTitle("").setShortName("4K").setLongName("极致 4K").build());
        if (status == 1) {
            videoView.play();
        }
        videoUrl = videoPath;
        // Kept for onPause, which sets this decoder class again after releasing the player.
        decodeMediaClass = clz;
    }

    String videoUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_photo_layout, container, false);
    }

    /**
     * The order matters. Views must exist before the arguments are applied, and videoView must be
     * set before the receiver can deliver a mute action.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initFromArguments();
        String[] actionArray = {"cn.im.intent.STOP_VIDEO_ACTION", "cn.im.intent.VOICE_MOTE_ACTION"};
        LocalBroadcastUtils.registerReceivers(getActivity(), voiceReceiver, actionArray);
        //媒体保存扫描
        mediaScanner = new MediaScannerConnection(getActivity(), null);
        mediaScanner.connect();
        String videoPath = thumbInfo.getVideoUrl();

        // Video pages load the same image a second time into the player's cover view, with the
        // same listener, which is why onResourceReady can fire twice.
        if (thumbInfo != null && videoPath != null && !videoPath.isEmpty()) {
            ZoomMediaLoader.getInstance().getLoader().displayImage(this, thumbInfo.getUrl(),
                    videoView.getCoverImageView(),
                    imageLoadListener);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStop() {
        // Tells the image loader this fragment has stopped, before the superclass handles onStop.
        ZoomMediaLoader.getInstance().getLoader().onStop(this);
        super.onStop();
        LogUtils.info("音视频预览", "onStop");
    }

    @Override
    public void onDestroyView() {
        // Pending handler posts from the save callbacks are dropped, and the receiver registered
        // in onViewCreated is removed. Both are tied to this view's lifetime.
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (getActivity() != null) {
            LocalBroadcastUtils.unregisterReceiver(getActivity(), voiceReceiver);
        }
        clearTransPhoto();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // currentPreview survives a page destroyed while the activity stays open. The loading
        // dialog is dismissed and cancelled so it does not outlive the fragment.
        ZoomMediaLoader.getInstance().getLoader().clearMemory(getActivity());
        if (getActivity() != null && getActivity().isFinishing()) {
            currentPreview = null;
        }
        if (mediaScanner != null) {
            mediaScanner.disconnect();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
        LogUtils.info("音视频预览", "onDestroy");
    }

    @Override
    public void onPause() {
        // Playback is paused and mute is re-applied from the stored flag. Then the player is
        // reset, and the last decoder class is set again so the view stays configured as playVideo
        // left it.
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            boolean voiceFlag = PreferenceHelper.getInstance(getContext())
                    .getBoolean("video_voice_flag", true);
            videoView.setMute(!voiceFlag);
            videoView.setVoiceButtonState(voiceFlag);
            videoView.release();//每次播放，复位
            if (decodeMediaClass != null) {
                videoView.setDecodeMedia(decodeMediaClass);
            }
        }
        LogUtils.info("音视频预览", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.info("音视频预览", "onResume");
    }

    /**
     * Bound to the main looper; the download callbacks post their UI work here, and onDestroyView
     * clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 保存 多媒体功能
     *
     * @param mediaInfo
     */
    private void saveMedia(final IThumbViewInfo mediaInfo) {
        // A null video URL means the image is saved, otherwise the video. A URL containing "http"
        // anywhere counts as remote; others are copied straight into the picture folder under a
        // millisecond timestamp name and scanned.
        if (mediaInfo.getVideoUrl() == null) {//图片
            if (!mediaInfo.getUrl().contains("http")) {//是否包含网络前缀
                String picturePath = FileUtils.getPicturePath();
                String fileName = TimeUtil.getCompactTimestampMillis() + ".jpg";
                String savePath = picturePath + fileName;
                FileCopyUtils.copy(mediaInfo.getUrl(), savePath);
                mediaScanner.scanFile(savePath, "jpg");
                ToastUtils.show(getActivity(), "保存图片相册成功");
            } else {
                showLoading(0, "请稍后...");
                // Remote files are first downloaded into the app's external "imaudio" folder,
                // named by message id, and then copied like local files.
                File externalFilesDir = IMApplication.getInstance().getIMApplication()
                        .getExternalFilesDir("imaudio");
                if (!externalFilesDir.exists()) {
                    externalFilesDir.mkdir();
                }
                String savePath = externalFilesDir.getPath() + '/' + mediaInfo.getMsgId() + ".jpg";

                //该片段 包括缓冲，如果是网络资源,保存到相册功能
                AudioDownloader.getInstance().download(mediaInfo.getUrl(), externalFilesDir.getPath(),
                        mediaInfo.getMsgId() + ".jpg", new AudioDownloader.DownloadCallback() {
                            @Override
                            public void onFailure(final Exception e) {
                                // Dialog and toast work runs on the main looper through handler.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoading();
                                        LogUtils.info("资源消息下载", "文件缓冲失败" + e.toString());
                                        ToastUtils.show(getActivity(), "网络异常保存失败，请重试");
                                    }
                                });
                            }

                            @Override
                            public void onComplete(final File file) {
                                dismissLoading();
                                // A null file does nothing more: no copy and no toast, and the
                                // loading dialog was already dismissed.
                                if (null != file) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtils.debug("资源消息下载", "消息ID：" + mediaInfo.getMsgId() + file.getPath());
                                            String picturePath = FileUtils.getPicturePath();
                                            String fileName = TimeUtil.getCompactTimestampMillis() + ".jpg";
                                            String savePath = picturePath + fileName;
                                            FileCopyUtils.copy(file.getPath(), savePath);
                                            mediaScanner.scanFile(savePath, "jpg");
                                            ToastUtils.show(getActivity(), "保存图片相册成功");
                                            // After the copy, the message JSON is rebuilt with the
                                            // downloaded path; this branch passes 2, the video
                                            // branch passes 3.
                                            MessageSender.buildFileMessageJson(mediaInfo.getMsgJsonData(),
                                                    file.getPath(), mediaInfo.getMsgId(), 2, true);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onProgress(final int progress) {
                            }
                        });
            }
        } else {//保存视频
            if (!mediaInfo.getVideoUrl().contains("http")) {//是否包含网络前缀
                String picturePath = FileUtils.getPicturePath();
                String fileName = TimeUtil.getCompactTimestampMillis() + ".mp4";
                String savePath = picturePath + fileName;
                FileCopyUtils.copy(mediaInfo.getVideoUrl(), savePath);
                // Videos are scanned with "video/mp4" as the second argument, where images pass
                // "jpg".
                mediaScanner.scanFile(savePath, "video/mp4");
                ToastUtils.show(getActivity(), "保存视频相册成功");
            } else {
                showLoading(0, "请稍后...");
                File externalFilesDir = IMApplication.getInstance().getIMApplication()
                        .getExternalFilesDir("imaudio");
                if (!externalFilesDir.exists()) {
                    externalFilesDir.mkdir();
                }
                String savePath = externalFilesDir.getPath() + '/' + mediaInfo.getMsgId() + ".mp4";
                //该片段 包括缓冲，如果是网络资源,保存到相册功能
                AudioDownloader.getInstance().download(mediaInfo.getVideoUrl(),
                        externalFilesDir.getPath(), mediaInfo.getMsgId() + ".mp4",
                        new AudioDownloader.DownloadCallback() {
                            @Override
                            public void onFailure(final Exception e) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoading();
                                        LogUtils.info("资源消息下载", "文件缓冲失败" + e.toString());
                                        ToastUtils.show(getActivity(), "网络异常保存失败，请重试");
                                    }
                                });
                            }

                            @Override
                            public void onComplete(final File file) {
                                dismissLoading();
                                if (null != file) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtils.debug("资源消息下载", "消息ID：" + mediaInfo.getMsgId() + "\ni : " + file.getPath());
                                            String picturePath = FileUtils.getPicturePath();
                                            String fileName = TimeUtil.getCompactTimestampMillis() + ".mp4";
                                            String savePath = picturePath + fileName;
                                            FileCopyUtils.copy(file.getPath(), savePath);
                                            mediaScanner.scanFile(savePath, "video/mp4");
                                            ToastUtils.show(getActivity(), "保存视频相册成功");
                                            MessageSender.buildFileMessageJson(mediaInfo.getMsgJsonData(),
                                                    file.getPath(), mediaInfo.getMsgId(), 3, true);
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onProgress(final int progress) {
                            }
                        });
            }
        }

    }

    /**
     * 重置过渡图片标志位
     */
    public void clearTransPhoto() {
        // Called from onDestroyView; public, so the hosting code can also reset it.
        this.isTransPhoto = false;
    }

    /**
     * 显示加载对话框
     *
     * @param style
     * @param string
     */
    public void showLoading(int style, String string) {
        // Any previous dialog is dismissed first, so showLoading can be called repeatedly without
        // stacking dialogs.
        LogUtils.info("talk", "是否调用 loading ");
        dismissLoading();
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setType(style);
        loadingDialog.setMessage(string);
        loadingDialog.show();
    }

    /**
     * 消除loading - Dialog
     */
    public void dismissLoading() {
        // The field is nulled after dismissing, so a second call does nothing.
        Dialog dialog = loadingDialog;
        if (null != dialog) {
            dialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        // Only request code 11004 is handled, the code used by checkPermissionsAndSave.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11004:
                // Despite its name, the flag turns true when any result is denied, which shows the
                // dialog; otherwise saving proceeds. An empty results array leaves it false and
                // saves.
                boolean isAllGranted = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isAllGranted = true;
                    }
                }
                if (isAllGranted) {
                    //提示已禁用权限
                    String title = "已禁用权限，请手动授予";
                    String content = "请前往 “应用信息” - “权限管理” 选项中，允许US访问您的相机或录音、相册权限";
                    showPermissionDialog(title, content);
                } else {
                    //已经通过权限申请；
                    saveMedia(thumbInfo);
                }
                break;
        }


    }

    /**
     * 权限被拒绝时，提示用户手动授权
     *
     * @param title
     * @param content
     */
    protected void showPermissionDialog(String title, String content) {
        // "知道了" only closes the dialog; "去设置" opens this app's details screen in system settings
        // and then closes it.
        MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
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
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    public void setPhotoListener(SmoothImageView.PhotoListener listener) {
        photoView.setPhotoListener(listener);
    }

    public void setBackground(int alpha) {
        // The int goes straight to setBackgroundColor as a full color value on the inner root
        // view.
        rootView.setBackgroundColor(alpha);
    }

    /**
     * @param type 1、保存
     */
    protected void checkPermissionsAndSave(int type) {
        // Only type 1 does anything. If any of the three permissions is missing, all three are
        // requested under 11004 and the save continues in onRequestPermissionsResult. Otherwise
        // the save starts at once.
        deniedPermissions.clear();
        if (type == 1) {
            //判断相机等权限能否具备
            for (int i = 0; i < requiredPermissions.length; i++) {
                int result = ContextCompat.checkSelfPermission(getActivity(), requiredPermissions[i]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(requiredPermissions[i]);
                }
            }
            if (deniedPermissions.size() > 0) {
                ActivityCompat.requestPermissions(getActivity(), requiredPermissions, 11004);
            } else {
                //保存照片到相册
                saveMedia(thumbInfo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the save label is wired to this listener, in initViews.
        switch (v.getId()) {
            case R.id.photo_info_text://保存图片
                checkPermissionsAndSave(1);
                break;
        }
    }
}
