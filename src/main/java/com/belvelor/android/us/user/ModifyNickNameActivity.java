/*
 * Edits the user's nickname: input is restricted as it is typed, checked again on save and sent
 * through the presenter's updaterUserInfoData. initData shows the stored nickname as a hint,
 * attaches a watcher that toggles the clear icon and save style, and installs the input filters.
 * onNickNameUpdated then stores the new name, bumps a per-session message version and broadcasts
 * the profile change to local receivers before closing.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.user.present.ModifyNickNamePresent;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.core.PreferenceHelper;

public class ModifyNickNameActivity extends XActivity<ModifyNickNamePresent> {

    @Override
    public int getLayoutId() {
        return R.layout.modify_nickname_activity_layout;
    }

    @Override
    public ModifyNickNamePresent  createPresenter(){return new ModifyNickNamePresent ();}

    @BindView(R.id.nickName)
    EditText nickName;
    @BindView(R.id.clearTxt)
    ImageView clearTxt;
    @BindView(R.id.save)
    TextView save;

    @OnClick({R.id.cannclBack, R.id.clearTxt, R.id.save})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.clearTxt:
                nickName.setText("");
                clearTxt.setVisibility(View.GONE);
                break;
            case R.id.save:

                // The text is trimmed before both checks, so an entry of only spaces counts as
                // empty; the inner length > 0 test repeats the outer one.
                if (nickName.getText().toString().trim().length() > 0) {
                    if (nickName.getText().toString().trim().length() > 0 && nickName.getText().toString().trim().length() <= 15) {
                        getPresenter().updaterUserInfoData(CommonUtils2.keepAsIs(nickName.getText().toString().trim()));
                        hideSoftInput();
                    } else {
                        showToast(this, "昵称不能超过15个字");
                    }
                } else {
                    showToast(this, "请输入昵称");
                }
                break;
            case R.id.cannclBack:
                finish();
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The current nickname is only a hint, so the field starts empty and save keeps its
        // default style until the user types.
        nickName.setHint(CommonUtils2.keepAsIs(PreferenceHelper.getInstance(activity).getString("user_login_nickname","")));
        nickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Because the length filter caps the field at 15 characters, this warning
                    // fires when the text reaches exactly 15, not only when it goes over.
                    if(s.length() >= 15){
                        showToast(activity,"昵称不能超过15个字");
                    }
                    clearTxt.setVisibility(View.VISIBLE);
                    save.setBackgroundResource(R.drawable.theme_commit_color);
                } else {
                    clearTxt.setVisibility(View.GONE);
                    save.setBackgroundResource(R.drawable.theme_default_commit_color);
                }
            }
        });
        setNickNameFilters(nickName);
    }

    public void setNickNameFilters(EditText input){

        InputFilter nickNameFilters=new InputFilter() {
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {

                // An insertion that is exactly one space is replaced with nothing. Returning null
                // keeps any other change as entered, so spaces inside a longer pasted string still
                // get through.
                if (src.equals(" ")) { // 这里因为是要过滤掉空格,所以需要判断是否等于空格

                    return "";

                }

                return null;

            }

        };

        // setFilters replaces any filters already on the field, so the 15-character LengthFilter
        // is applied here together with the space filter.
        input.setFilters(new InputFilter[]{nickNameFilters,new InputFilter.LengthFilter(15)});

    }
    public void onNickNameUpdated(String sessionId,String nickName){
        PreferenceHelper.getInstance(activity).putString("user_login_nickname", nickName);

        //存缓存
        int versionOffline = PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(sessionId+ "_message_version",0);
        // The counter is keyed by session id and defaults to 0, so the first rename stores 1 and a
        // stored 4 becomes 5.
        PreferenceHelper.getInstance(BassApp.getAppContext()).putInt(sessionId+"_message_version", versionOffline+1);

        // The first broadcast carries the new name, the stored avatar, the VIP level and the
        // version under CacheKeys.messageVersion (default 1). The second adds the session id
        // instead of a version.
        Bundle bundle = new Bundle();
        bundle.putString("username",nickName);
        bundle.putString("user_header", PreferenceHelper.getInstance(activity).getString("user_login_avatar",""));
        bundle.putInt("user_vip_level", PreferenceHelper.getInstance(activity).getInt("open_user_vip_level",0));
        bundle.putInt("version",PreferenceHelper.getInstance(BassApp.getAppContext()).getInt(CacheKeys.messageVersion, 1));
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_INFO_TO_ACTIVE_FRIENDS_ACTION",bundle);

        Bundle im = new Bundle();
        im.putString("session_id",sessionId);
        im.putString("username",nickName);
        im.putString("user_header", PreferenceHelper.getInstance(activity).getString("user_login_avatar",""));
        im.putInt("user_vip_level", PreferenceHelper.getInstance(activity).getInt("open_user_vip_level",0));
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_FRIENDS_INFO_FROM_IM_ACTION",im);

        finish();
        showToast(this, "保存成功");
    }


}
