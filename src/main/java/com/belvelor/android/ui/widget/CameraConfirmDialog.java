/*
 * Bottom-anchored dialog with three actions: photo, album and cancel. The photo and album actions
 * hand the tapped view to an ItemClickListener, so the caller can tell them apart by the view's
 * id. Every action then closes the dialog.
 */
package com.belvelor.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.talktous.R;

public class CameraConfirmDialog extends Dialog implements View.OnClickListener{

    public interface ItemClickListener {
        void onItemClick(View view);
    }

    private ItemClickListener listener;
    private TextView albumView;
    private TextView photoView;
    private TextView cancelView;

    public CameraConfirmDialog(Context context, ItemClickListener itemClickListener) {
        super(context, R.style.CustomDialog);
        this.listener = itemClickListener;
        setupViews();
    }

    private void setupViews() {

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.confirm_camera_dialog, null);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(layout);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Assigning rather than OR-ing replaces any flags the theme set, leaving only the
        // dim-behind flag, so dimAmount 0.5 takes effect.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        // Only a button closes the dialog; touching outside it does nothing.
        setCanceledOnTouchOutside(false);

        cancelView = layout.findViewById(R.id.cameraCannel);
        cancelView.setOnClickListener(this);
        photoView = layout.findViewById(R.id.cameraPhoto);
        photoView.setOnClickListener(this);
        albumView = layout.findViewById(R.id.cameraAlbum);
        albumView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Photo and album call the listener before cancel(). Cancel closes without any callback,
        // so the listener never learns of it.
        switch (v.getId()) {
            case R.id.cameraPhoto:
                if (listener != null) {
                    listener.onItemClick(photoView);
                }
                cancel();
                break;
            case R.id.cameraAlbum:
                if (listener != null) {
                    listener.onItemClick(albumView);
                }
                cancel();
                break;
            case R.id.cameraCannel:
                cancel();
                break;
            default:
                break;
        }
    }
}
