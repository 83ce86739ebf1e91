/*
 * Lets the user choose male or female, stored as "0" or "1". initData loads the value saved under
 * user_login_sex, defaulting to "0", and shows the matching check mark. Tapping either row changes
 * the pending value and the marks. Save sends the pending value with the stored uid to the
 * presenter. saveGender writes the value to preferences and closes.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.user.present.UserMoreGenderPresent;
import com.belvelor.core.PrefsUtils;
import com.belvelor.core.PreferenceHelper;

public class UserMoreGenderActivity extends XActivity<UserMoreGenderPresent> {
    @BindView(R.id.selectedFamale)
    ImageView selectedFamale;
    @BindView(R.id.selectedMale)
    ImageView selectedMale;
    /**
     * Pending choice. The preference is written only by saveGender, so leaving with back keeps the
     * stored value.
     */
    String gender = "0";
    /**
     * Values other than "0" or "1" leave both marks as they were.
     */
    public void updateGenderView(String gender){
        if(gender.equals("0")){
            selectedMale.setVisibility(View.VISIBLE);
            selectedFamale.setVisibility(View.INVISIBLE);
        }else if(gender.equals("1")){
            selectedMale.setVisibility(View.INVISIBLE);
            selectedFamale.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public UserMoreGenderPresent createPresenter() {
        return new UserMoreGenderPresent();
    }

    public void saveGender(String gender){
        PreferenceHelper.getInstance(activity).putString("user_login_sex", gender);
        finish();
        this.showToast(UserMoreGenderActivity.this, "保存成功");
    }

    @Override
    public void initData(Bundle paramBundle) {
        this.gender = PreferenceHelper.getInstance(activity).getString("user_login_sex", "0");
        updateGenderView(gender);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_more_gender_activity_layout;
    }

    @OnClick({R.id.cannclBack, R.id.save, R.id.userGenderMaleLayout , R.id.userGenderFamaleLayout})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.save:
                // Sends the pending gender with the stored uid, or "" if no uid is stored.
                this.getPresenter().updaterUserInfoData(PreferenceHelper.getInstance(activity).getString("user_login_uid", ""), gender);
                break;
            case R.id.userGenderMaleLayout:
                    gender = "0";
                    updateGenderView(gender);
                 break;
            case R.id.userGenderFamaleLayout:
                    gender = "1";
                    updateGenderView(gender);
                    break;
        }
    }

}
