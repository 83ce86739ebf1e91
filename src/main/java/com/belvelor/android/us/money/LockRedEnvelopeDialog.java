/*
 * Shows a centred, dimmed dialog for opening a locked red envelope, with the sender's avatar and
 * nickname, a content line, a details link, a close icon, an open button and an optional coin
 * image. initView inflates the layout and caches every view, so the setters work only after
 * construction. The open button plays a frame animation taken from its background and reports to
 * LockRedEnvelopeListener without closing the dialog, so the caller must call stopAnimation and
 * close it when its work ends. The details link reports through the same callback and then
 * cancels, and the listener tells the two taps apart by the view it is passed.
 */
package com.belvelor.android.us.money;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.core.common.image.ImageLoader2;

public class LockRedEnvelopeDialog extends Dialog implements View.OnClickListener {

    private ImageView avatarImage; //用户头像
    private TextView nickNameText; //用户昵称
    private TextView contentText; //红包内容
    private TextView detailsText; //专属红包详情
    private ImageView cancelImage; //弹入框退出
    private ImageView openImage; //打开
    private ImageView chatCoinImage; //聊币领取
    private LockRedEnvelopeListener listener;
    /**
     * Taken from openImage's background in initView; started by an open tap and stopped only by
     * stopAnimation.
     */
    private AnimationDrawable openAnimation;

    public LockRedEnvelopeDialog(Context context, LockRedEnvelopeListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        initView();
    }


    private void initView() {
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.confirm_lock_red_envelope_dialog, null);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(mRootView);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        avatarImage = (ImageView) mRootView.findViewById(R.id.userAvatar);
        nickNameText = (TextView) mRootView.findViewById(R.id.userNickName);
        contentText = (TextView) mRootView.findViewById(R.id.contentTxt);
        detailsText = (TextView) mRootView.findViewById(R.id.lockEnvelopeDetails);
        cancelImage = (ImageView) mRootView.findViewById(R.id.cancel_back);
        openImage = (ImageView) mRootView.findViewById(R.id.openRedEnvelope);
        chatCoinImage = (ImageView) mRootView.findViewById(R.id.chat_hb_jb);
        // The layout must give openImage an AnimationDrawable background, or this cast throws
        // ClassCastException; a missing background leaves the field null, which the null checks
        // below tolerate.
        openAnimation = (AnimationDrawable) openImage.getBackground();

        detailsText.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        openImage.setOnClickListener(this);
    }


    public void setChatCoinVisible(boolean isVisible) {
        if (isVisible) {
            this.chatCoinImage.setVisibility(View.VISIBLE);
        } else {
            this.chatCoinImage.setVisibility(View.GONE);
        }
    }

    public void setDetailsVisible(boolean isVisible) {
        if (isVisible) {
            this.detailsText.setVisibility(View.VISIBLE);
        } else {
            this.detailsText.setVisibility(View.GONE);
        }
    }

    public void setOpenVisible(boolean isVisible) {
        if (isVisible) {
            this.openImage.setVisibility(View.VISIBLE);
        } else {
            this.openImage.setVisibility(View.GONE);
        }
    }

    /**
     * color must be a string Color.parseColor accepts, such as #FF3300, or it throws
     * IllegalArgumentException; size is taken in sp, so 16 gives 16sp text.
     */
    public void setContent(String content,String color,int size) {
        contentText.setText(content);
        contentText.setTextColor(Color.parseColor(color));
        contentText.setTextSize(size);
    }

    public void stopAnimation() {
        if (openAnimation != null) {
            openAnimation.stop();
        }
    }

    public void loadAvatar(String imageUrl) {
        ImageLoader2.loadImage(this.getContext(), avatarImage, imageUrl);
    }

    public void setNickName(String nickName) {
        nickNameText.setText(nickName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_back:
                this.cancel();
                break;
            case R.id.lockEnvelopeDetails:
                if (listener != null) {
                    listener.onOpen(detailsText);
                }
                this.cancel();
                break;
            // With no listener this tap does nothing: neither the animation nor a callback runs,
            // and the dialog stays open.
            case R.id.openRedEnvelope:
                if (listener != null) {
                    if (openAnimation != null) {
                        openAnimation.start();
                    }
                    listener.onOpen(openImage);
                }
                break;
            default:
                return;
        }
    }

    public interface LockRedEnvelopeListener {
        void onOpen(View view);
    }
}
