/*
 * Full-screen popup that previews one chat message, chosen by an integer type. Type 1 is text with
 * optional bracket spans, 2 an image, 3 a looping video and 14 text that may hold span markup. The
 * constructor picks the visible views and loads the content at once; a video starts playing even
 * before the popup is shown. toggleAtCenter shows or hides the popup, and a tap on the text or
 * photo closes it.
 */
package com.belvelor.android.ui.widget;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.talktous.R;

import com.belvelor.android.baselibs.photoview.PhotoView;
import com.belvelor.android.us.widget.message.emoji.CommonUtils;
import com.belvelor.core.common.image.ImageLoader2;

/**
 * 描述：消息展示的弹窗
 */
public class MessageShowPopup extends PopupWindow implements View.OnClickListener{
    private Activity activity;
    protected View rootView;
    private int msgType;
    private String content;
    private TextView textView;
    private RelativeLayout fileView;
    private PhotoView photoView;
    private VideoView videoView;
    private ImageView videoButton;
    private MediaController mediaController;
    /**
     * For type 1 and 14 the content is the text itself. For 2 and 3 it is passed as the image
     * source or video path. Any other type leaves every view at its layout default.
     */
    public MessageShowPopup(Activity context, int type, String msgcontent) {
        activity = context;
        msgType = type;
        content = msgcontent;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.chat_msg_show_pop_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.pop_in_out_anim);
        setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.white));
        rootView = contentView.findViewById(R.id.root_view);
        textView = contentView.findViewById(R.id.msg_text_view);
        fileView = contentView.findViewById(R.id.msg_file_view);
        photoView = contentView.findViewById(R.id.msg_photo_view);
        videoView = contentView.findViewById(R.id.msg_video_view);
        videoButton = contentView.findViewById(R.id.msg_video_btn);
        videoButton.setOnClickListener(this);
        textView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        switch (msgType) {
            case 1:
                // Spans are built only when both "[" and "]" appear; otherwise the raw string is
                // shown.
                if (content.contains("[") && content.contains("]")) {
                    textView.setText(CommonUtils.buildSpannableText(activity, content, 1));
                } else {
                    textView.setText(content);
                }
                textView.setVisibility(View.VISIBLE);
                fileView.setVisibility(View.GONE);
                break;
            // The image is shown inside fileView, so that container is made visible and the video
            // views are hidden.
            case 2:
                textView.setVisibility(View.GONE);
                fileView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                videoButton.setVisibility(View.GONE);
                ImageLoader2.loadImage(activity, photoView, content);
                break;
            // The MediaController attaches playback controls, and start() begins playback as soon
            // as the view is ready.
            case 3:
                textView.setVisibility(View.GONE);
                fileView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoButton.setVisibility(View.VISIBLE);
                mediaController = new MediaController(activity);
                videoView.setMediaController(mediaController);
                videoView.setVideoPath(content);
                videoView.start();
                // On each completion the button visibility follows the player state, then playback
                // restarts with looping on. From then on, the player repeats without further
                // completions.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mp.isPlaying()) {
                            videoButton.setVisibility(View.GONE);
                        } else {
                            videoButton.setVisibility(View.VISIBLE);
                        }
                        mp.start();
                        mp.setLooping(true);
                    }
                });
                photoView.setMinimumScale(0.7f);
                photoView.setDrawingCacheEnabled(true);
                break;

            // Html.fromHtml is used only when both an opening "<span" and a closing "</span>" are
            // present.
            case 14:
                if (content.contains("<span") && content.contains("</span>")) {
                    textView.setText(Html.fromHtml(content));
                } else {
                    textView.setText(content);
                }
                textView.setVisibility(View.VISIBLE);
                fileView.setVisibility(View.GONE);
                break;
        }


    }

    /**
     * Centered on the anchor's window; a second call while visible closes the popup.
     */
    public void toggleAtCenter(View anchor) {
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * The video view has no click handler here; its button only hides itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_text_view:
            case R.id.msg_photo_view:
                dismiss();
                break;
            case R.id.msg_video_btn:
                videoButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
