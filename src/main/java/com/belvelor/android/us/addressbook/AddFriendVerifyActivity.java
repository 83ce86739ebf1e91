/*
 * Shows an incoming friend request and lets the user approve it with an optional remark name.
 * initData reads a NewFriendsInfo from the launching intent's "data" extra, keeps it in friendInfo
 * and fills the avatar and text views from it. A commit click then reads friendInfo's uid and the
 * typed remark name and hands both to the presenter's verifyWithFriends. finishWithResult closes
 * the screen with RESULT_OK, while the back button closes it without setting a result.
 */
package com.belvelor.android.us.addressbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.android.us.addressbook.bean.NewFriendsBean;
import com.belvelor.android.us.addressbook.present.AddFriendVerifyPresent;
import com.belvelor.android.us.utils.FriendSourceEnum;

public class AddFriendVerifyActivity extends XActivity<AddFriendVerifyPresent> {

    @BindView(R.id.user_avatar)
    public ImageView mUserAvatar;
    @BindView(R.id.nickName)
    public TextView nickName;

    @BindView(R.id.areaName)
    public TextView areaName;

    @BindView(R.id.remark)
    public TextView remark;

    @BindView(R.id.source)
    public TextView source;

    @BindView(R.id.device_remark_name)
    public AppCompatEditText deviceRemarkName;


    /**
     * Set only in initData and read again by the commit click, so a commit needs initData to have
     * stored a non-null request.
     */
    private NewFriendsBean.NewFriendsInfo friendInfo;

    @BindView(R.id.btn_back)
    ImageView btn_back;

    @BindView(R.id.btn_commit)
    public TextView btnCommit;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public AddFriendVerifyPresent createPresenter() {
        return new AddFriendVerifyPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The launcher must put a serialized NewFriendsInfo under "data"; without it this is null
        // and the getter calls below would throw a NullPointerException.
        friendInfo = (NewFriendsBean.NewFriendsInfo) getIntent().getSerializableExtra("data");
        ImageLoader2.load(this, mUserAvatar,
                friendInfo.getFriendsProfilePhoto(),
                R.mipmap.default_avatar,
                R.mipmap.default_avatar);

        // Null profile fields are shown as an empty string, so the views never display the text
        // "null".
        nickName.setText(friendInfo.getFriendsUsername() != null ? friendInfo.getFriendsUsername():"");
        areaName.setText(friendInfo.getRegion() != null ? friendInfo.getRegion() : "");
        remark.setText(friendInfo.getFriendsRemark() != null ? friendInfo.getFriendsRemark() : "");
        // If the source code has no explain text, only the bare label prefix is shown; otherwise
        // the label is followed by that text.
        source.setText(FriendSourceEnum.getExplainText(friendInfo.getAppendSource()) != null ? "来源："+FriendSourceEnum.getExplainText(friendInfo.getAppendSource()) : "来源：");
    }


    @OnClick(value = {R.id.btn_back, R.id.btn_commit})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_commit:
                // A null Editable is sent as an empty remark name, never as null.
                String deviceName = deviceRemarkName.getText() != null ? deviceRemarkName.getText().toString() : "";
                getPresenter().verifyWithFriends(friendInfo.getFriendsUid(),deviceName);
                break;
        }
    }


    public void finishWithResult() {
        Intent intent = new Intent();
        // The intent carries no extras; only the RESULT_OK code tells the caller the request was
        // approved.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.add_friend_verify_layout;
    }
}
