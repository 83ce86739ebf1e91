/*
 * Plays one chat video in a preview page. initData reads the "data", "chatId" and "isNowLookFile"
 * arguments. initVideoView then registers a local broadcast receiver, loads the cover image, and
 * calls playVideo from the cover callback whether the cover loads or fails. Mute follows the
 * stored "video_voice_flag" preference, which is read at playback setup, on pause and on a stop
 * broadcast, and written on a voice broadcast. A close-button event leaves the host page, onPause
 * releases the player, and onDestroy unregisters the receiver.
 */
package com.belvelor.android.us.message.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.com.talktous.R;

import com.previewlibrary.ZoomMediaLoader;
import com.belvelor.android.baselibs.mvp.XFragment;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.message.present.PreviewVideoPresent;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.widget.message.picture.GPreviewActivity;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import org.pelvolix.videoplayer.DemoQSVideoView;
import org.pelvolix.videoplayer.PlayListener;
import org.pelvolix.videoplayer.media.BaseMedia;

public class PreviewVideoFragment extends XFragment<PreviewVideoPresent> {
    private ImageViewInfo imageViewInfo;
    String videoUrl;
    Class<? extends BaseMedia> decodeClass;
    private String chatId = "";
    /**
     * True makes playVideo call play() right after setup; false only sets up the sources.
     */
    private boolean isNowLookFile = false;

    @BindView(R.id.qs_videoview)
    public RelativeLayout qs_videoview;
    @BindView(R.id.qs)
    public DemoQSVideoView demoVideoView;

    @Override
    public int getLayoutId() {
        return R.layout.preview_video_fragment;
    }

    @Override
    public PreviewVideoPresent createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageViewInfo = bundle.getParcelable("data");
            chatId = bundle.getString("chatId");
            isNowLookFile = bundle.getBoolean("isNowLookFile");
        }

        initVideoView();
    }

    private void initVideoView() {
        demoVideoView.fullscreenMode = 3;
        demoVideoView.showCloseButton = true;

        String[] actions = new String[]{"cn.im.intent.STOP_VIDEO_ACTION", "cn.im.intent.VOICE_MOTE_ACTION"};
        // Both actions are delivered to voiceReceiver, and the registration is paired with the
        // unregister call in onDestroy.
        LocalBroadcastUtils.registerReceivers(getActivity(), voiceReceiver, actions);

        // Playback starts from this listener, whether the cover loads or fails.
        coverLoadListener = new com.previewlibrary.loader.MySimpleTarget() {
            @Override
            public void onResourceReady() {

                String videoUrl = imageViewInfo.getVideoUrl();

                // Missing preference means sound is on. setMute() always gets the inverse of the stored
                // flag.
                boolean voiceOpen = PreferenceHelper.getInstance(getContext()).getBoolean("video_voice_flag", true);
                demoVideoView.setMute(!voiceOpen);

                // The only difference for type 1 is the extra play() call after setup.
                if (isNowLookFile) {
                    playVideo(videoUrl, org.pelvolix.videoplayer.media.AndroidMedia.class, 1);
                } else {
                    playVideo(videoUrl, org.pelvolix.videoplayer.media.AndroidMedia.class, 0);
                }

            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                onResourceReady();
            }
        };
        // The cover goes into the player's own cover view. coverLoadListener must already be
        // assigned here, because it starts playback.
        ZoomMediaLoader.getInstance().getLoader().displayImage(this,
                        imageViewInfo.getUrl(),
                        demoVideoView.getCoverImageView(),
                        coverLoadListener);

        demoVideoView.setPlayListener(new PlayListener() {
            int lastState;

            @Override
            public void onStatus(int playState) {
                // State 5 triggers replay(); no other state is handled.
                if (playState == 5) {
                    demoVideoView.replay();
                }
            }

            @Override
            public void onEvent(int eventCode, Integer... params) {
                // Event 1005 from the close button leaves the preview only while isCloseEnabled() is true. The
                // host is GPreviewActivity or PreviewActivity.
                if (eventCode == 1005) {
                    // params[0] carries the id of the view that raised the event, and only the
                    // close button id is acted on.
                    if (params[0] == R.id.help_float_close) {
                        if (demoVideoView.isCloseEnabled()) {
                            if (getActivity() instanceof GPreviewActivity) {
                                ((GPreviewActivity) getActivity()).exitPreview();
                            } else if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }
                }
            }

            @Override
            public void onMode(int windowState) {
                lastState = windowState;
            }

        });
    }

    private void playVideo(String videoUrl, Class<? extends BaseMedia> decodeClass, int type) {

        // Releasing first discards any earlier setup, so the player is reset before the new
        // sources are set.
        demoVideoView.release();
        demoVideoView.setDecodeMedia(decodeClass);
        // Four quality entries are offered, and all of them point at the same URL; only their
        // labels differ.
        demoVideoView.setUp(
                org.pelvolix.videoplayer.VideoSource.of(videoUrl).setTitle("").setShortName("标清").setLongName("标清 720P").build(),
                org.pelvolix.videoplayer.VideoSource.of(videoUrl).setTitle("").setShortName("高清").setLongName("高清 1080P").build(),
                org.pelvolix.videoplayer.VideoSource.of(videoUrl).setTitle("").setShortName("2K").setLongName("超高清 2K").build(),
                org.pelvolix.videoplayer.VideoSource.of(videoUrl).setTitle("").setShortName("4K").setLongName("极致 4K").build()
        );

        if (type == 1) {
            demoVideoView.play();
        }
        // Kept so onPause can apply the same decoder again after release().
        this.videoUrl = videoUrl;
        this.decodeClass = decodeClass;
    }

    private com.previewlibrary.loader.MySimpleTarget coverLoadListener;

    private BroadcastReceiver voiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.info("talk", "本地接收到广播 action ：" + action);
            // A stop broadcast pauses playback and resyncs mute and the voice button from the
            // stored flag without changing the flag.
            if (action.equals("cn.im.intent.STOP_VIDEO_ACTION")) {
                if (demoVideoView != null) {
                    demoVideoView.pause();
                    intent.getExtras().getBoolean("isOpen");
                    boolean voiceOpen = PreferenceHelper.getInstance(getContext()).getBoolean("video_voice_flag", true);
                    demoVideoView.setMute(!voiceOpen);
                    demoVideoView.setVoiceButtonState(voiceOpen);
                }

            } else if (action.equals("cn.im.intent.VOICE_MOTE_ACTION")) {
                // The "mote" extra becomes the stored flag and is applied at once. For example,
                // mote false stores false and calls setMute(true).
                boolean mote = intent.getExtras().getBoolean("mote");
                PreferenceHelper.getInstance(getActivity()).putBoolean("video_voice_flag", mote);
                demoVideoView.setMute(!mote);
                demoVideoView.setVoiceButtonState(mote);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initVideoView.
        LocalBroadcastUtils.unregisterReceiver(getContext(), voiceReceiver);


    }

    @Override
    public void onPause() {
        super.onPause();
        if (demoVideoView != null) {
            demoVideoView.pause();
            // Mute and the voice button are both set from the stored flag before the player is
            // released.
            boolean voiceOpen = PreferenceHelper.getInstance(getContext()).getBoolean("video_voice_flag", true);
            demoVideoView.setMute(!voiceOpen);
            demoVideoView.setVoiceButtonState(voiceOpen);
            demoVideoView.release();

            // Skipped when the fragment pauses before the cover callback has run playVideo.
            if (decodeClass != null) {
                demoVideoView.setDecodeMedia(decodeClass);
            }

        }
    }
}
