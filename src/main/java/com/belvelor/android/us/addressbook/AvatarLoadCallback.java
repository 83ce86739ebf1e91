/*
 * Receives the composite group avatar view from GroupAvatarLoader and puts it into the avatar
 * frame in place of any earlier content. It then schedules AvatarUploadTask to capture that frame.
 * The activity, context and selected contacts are kept so that the task can read them later.
 */
package com.belvelor.android.us.addressbook;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.belvelor.android.us.message.adapter.GroupAvatarLoader;

import java.util.List;

class AvatarLoadCallback implements GroupAvatarLoader.OnAvatarLoadedListener {

    final NewGroupChatActivity activity;

    final FrameLayout avatarLayout;

    final Context context;

    final List dataList;

    AvatarLoadCallback(NewGroupChatActivity activity, FrameLayout avatarLayout, Context context, List dataList) {

        this.activity = activity;

        this.avatarLayout = avatarLayout;

        this.context = context;

        this.dataList = dataList;

    }

    @Override
    public void onLoaded(View view) {

        if (view != null) {

            if (this.avatarLayout != null) {

                this.avatarLayout.removeAllViews();

            }

            this.avatarLayout.addView(view);

            (new Handler()).postDelayed(new AvatarUploadTask(this), 200L);

        }

    }

}
