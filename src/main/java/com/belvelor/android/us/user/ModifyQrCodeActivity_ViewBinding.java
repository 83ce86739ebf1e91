/*
 * Binds ModifyQrCodeActivity's annotated fields and click handler to views in a given root view.
 * The constructor looks up each id, casts it where a type is given and assigns it to the activity.
 * ButterKnife's findRequired methods throw if an id is missing, naming the field in the message.
 * The two clickable views are kept so that unbind can detach their listeners and drop the
 * references.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;

public class ModifyQrCodeActivity_ViewBinding<T extends ModifyQrCodeActivity> implements Unbinder {
    /**
     * Set to null by unbind, which lets later unbind calls return early.
     */
    protected T target;

    /**
     * Kept only so that unbind can remove this listener.
     */
    private View cannclBackView;
    private View moreView;

    public ModifyQrCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.userNickName = Utils.findRequiredViewAsType(source, R.id.userNickName, "field 'userNickName'", TextView.class);
        target.userNickNameSave = Utils.findRequiredViewAsType(source, R.id.userNickName_save, "field 'userNickNameSave'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
        target.userLocation = Utils.findRequiredViewAsType(source, R.id.userLocation, "field 'userLocation'", TextView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", RCImageView.class);
        target.userAvatarSave = Utils.findRequiredViewAsType(source, R.id.userAvatar_save, "field 'userAvatarSave'", RCImageView.class);
        target.userQrCodeImg = Utils.findRequiredViewAsType(source, R.id.userQrCodeImg, "field 'userQrCodeImg'", ImageView.class);
        target.userQrCodeImgSave = Utils.findRequiredViewAsType(source, R.id.userQrCodeImg_save, "field 'userQrCodeImgSave'", ImageView.class);
        target.tvQrcodeTip = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_tip, "field 'tvQrcodeTip'", TextView.class);
        target.tvQrcodeTipSave = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_tip_save, "field 'tvQrcodeTipSave'", TextView.class);
        // Looked up without a cast, because the field is declared as a plain View.
        target.saveViewRood = Utils.findRequiredView(source, R.id.save_all_view, "field 'saveViewRood'");
        target.contextView = Utils.findRequiredViewAsType(source, R.id.context_view, "field 'contextView'", RelativeLayout.class);

        this.cannclBackView = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
        // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not run
        // onClickView twice, for example finishing the activity twice or opening two menus.
        cannclBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });

        this.moreView = Utils.findRequiredView(source, R.id.more, "method 'onClickView'");
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call returns here, because target was already cleared on the first call.
        if (target == null) {
            return;
        }
        cannclBackView.setOnClickListener(null);
        cannclBackView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        target = null;
    }

}
