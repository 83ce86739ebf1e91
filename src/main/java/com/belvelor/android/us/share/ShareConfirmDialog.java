/*
 * Shows a centred, dimmed dialog that previews what is about to be shared and to which chats, with
 * cancel and confirm buttons. The constructor inflates the layout and caches its views. Callers
 * then fill it through setMessageList and one or more of showImage, showImageText and showText.
 * Each show method reveals its own section and posts its work to the activity's UI thread, so it
 * can be called from other threads. A click on either button first notifies the ConfirmListener
 * and then cancels the dialog.
 */
package com.belvelor.android.us.share;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.android.us.share.adapter.ShareAvatarAdapter;

import java.util.List;

public class ShareConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Called before the dialog cancels itself, so the listener runs while the dialog is still
     * showing.
     */
    public interface ConfirmListener {
        void onConfirm(View v);

        void onCancel(View v);
    }

    private XRecyclerView recyclerView;
    private LinearLayout imgTxtLayout;
    private TextView titleView, describeView;
    private ConfirmListener listener;
    /**
     * shareImage sits inside the image-and-text section, while imgLayout is itself the ImageView
     * of the image-only section.
     */
    private ImageView shareImage, imgLayout;
    private TextView txtLayout;
    /**
     * Kept for runOnUiThread and as the context for the adapter and the image loader.
     */
    private Activity activity;
    private TextView cancelView, sureView;
    /**
     * Replaced by a new adapter on each non-empty setMessageList call.
     */
    private ShareAvatarAdapter adapter;

    public ShareConfirmDialog(Activity activity, ConfirmListener listener) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        this.listener = listener;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the layout root's own size params are dropped and the
        // window attributes below decide the size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_confirm_dialog, null);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//设置对话框位置

        dialogWindow.setContentView(view);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度
        // Plain assignment replaces the window's flags with dim-behind alone; dimAmount 0.5 then
        // darkens the activity behind by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f; //设置窗口背景透明度
        dialogWindow.setAttributes(lp);// 将属性设置给窗体
        // Touches outside don't dismiss, but the back key still cancels, because the dialog stays
        // cancelable by default.
        setCanceledOnTouchOutside(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        imgTxtLayout = view.findViewById(R.id.ImgTxtLayout);
        titleView = view.findViewById(R.id.shareTitle);
        describeView = view.findViewById(R.id.shareDescribe);
        shareImage = view.findViewById(R.id.shareImage);
        imgLayout = view.findViewById(R.id.ImgLayout);
        txtLayout = view.findViewById(R.id.TxtLayout);
        cancelView = view.findViewById(R.id.cancelView);
        sureView = view.findViewById(R.id.sureView);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    /**
     * The list must not be null. An empty list hides the avatar row at once on the calling thread.
     * Any other list gets a new adapter, attached on the UI thread with a horizontal layout
     * manager.
     */
    public void setMessageList(final List<ShareMessageModel> messageList) {
        if (messageList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new ShareAvatarAdapter(activity, messageList);
                recyclerView.horizontalLayoutManager(activity);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * The image view is made visible even for an empty URL, showing whatever drawable the layout
     * gives it; the loader runs only for a non-empty URL.
     */
    public void showImage(final String imageUrl) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imgLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(imageUrl)) return;
                ImageLoader2.loadImage(activity, imgLayout, imageUrl);
            }
        });
    }

    /**
     * An empty title or description keeps the layout's default text rather than blanking it, and
     * the image loads only when imgUrl is non-empty.
     */
    public void showImageText(final String titlePass, final String describePass, final String imgUrl) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imgTxtLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(titlePass)) titleView.setText(titlePass);
                if (!TextUtils.isEmpty(describePass)) describeView.setText(describePass);
                if (TextUtils.isEmpty(imgUrl)) return;
                ImageLoader2.loadImage(activity, shareImage, imgUrl);
            }
        });
    }

    public void showText(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Made visible even when text is empty, in which case it keeps its current text.
                txtLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(text)) txtLayout.setText(text);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the two button ids are handled; clicks from any other view fall through silently.
        switch (view.getId()) {
            case R.id.cancelView:
                if (listener != null) {
                    listener.onCancel(sureView);
                }
                // cancel() fires any OnCancelListener set on the dialog and then dismisses it.
                this.cancel();
                break;
            case R.id.sureView:
                if (listener != null) {
                    listener.onConfirm(sureView);
                }
                this.cancel();
                break;
        }
    }
}
