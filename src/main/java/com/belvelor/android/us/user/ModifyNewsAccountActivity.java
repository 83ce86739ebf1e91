/*
 * Lets the user pick a new US code by typing it twice and submitting it through the presenter,
 * then records the outcome. initData reads the phone and code extras and attaches a watcher that
 * restyles the confirm button. onClickView validates the two entries before calling
 * updaterUSCodeData, and handleUpdateResult stores the accepted value and closes the screen. The
 * cancel control asks for confirmation before finishing.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.user.present.ModifyNewsUSCodePresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.core.PreferenceHelper;

public class ModifyNewsAccountActivity extends XActivity<ModifyNewsUSCodePresent> {

    @Override
    public int getLayoutId() {
        return R.layout.modify_news_account_activity_layout;
    }

    @Override
    public ModifyNewsUSCodePresent  createPresenter(){return new ModifyNewsUSCodePresent ();}

    @BindView(R.id.firstNewsAccount)
    EditText firstNewsAccount;
    @BindView(R.id.twoNewsAccount)
    EditText twoNewsAccount;
    @BindView(R.id.sureModify)
    TextView sureModify;

    /**
     * Both come from the launching intent in initData and are passed unchanged to the update
     * request; they stay null when the intent carries no extras.
     */
    String phoneNumber;
    String codeNumber;

    @OnClick({R.id.cannclBack,R.id.sureModify})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.sureModify:
                // Checks run in order: more than 6 characters, both fields identical, then
                // CommonUtils2.isAlphanumericMixed. A 6-character entry such as abc123 falls
                // through silently with no toast.
                if (firstNewsAccount.getText().toString().length() > 6) {
                    if(firstNewsAccount.getText().toString().equals(twoNewsAccount.getText().toString())) {
                        if (CommonUtils2.isAlphanumericMixed(firstNewsAccount.getText().toString())) {
                            getPresenter().updaterUSCodeData(firstNewsAccount.getText().toString(), phoneNumber, codeNumber, 1);
                        } else {
                            showToast(activity, "US号仅支持英文和数字");
                        }
                    }else{
                        showToast(activity,"两次输入US号不一致，请重新输入");
                    }
                }
                break;
            case R.id.cannclBack:
                showDiscardDialog();
                break;
        }
    }

    /*
    * 放弃修改
    */
    public void showDiscardDialog(){
        // Only the confirm callback closes the screen; the cancel callback does nothing, so the
        // typed input stays.
        ConfirmBaseDialog confirmBaseDialog=new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
                finish();
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        confirmBaseDialog.setContent("是否放弃修改？", R.color.black);
        confirmBaseDialog.setCancelButton("否", R.color.black);
        confirmBaseDialog.setSureButton("是", R.color.black);
        confirmBaseDialog.show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Checking both getIntent and getExtras avoids a NullPointerException when the screen is
        // opened without extras.
        if(getIntent() != null && getIntent().getExtras() != null){
            phoneNumber = getIntent().getExtras().getString("user_phone_number");
            codeNumber = getIntent().getExtras().getString("user_code_number");
        }

        firstNewsAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the submit rule: above 6 characters the button gets the active style,
                // otherwise the default one. Past 16 characters a toast warns on each further edit
                // while the active style stays.
                if (s.length() > 6) {
                    if(s.length() >16){
                        showToast(activity,"US号不能大于16位");
                    }
                    sureModify.setBackgroundResource(R.drawable.theme_commit_color);
                    sureModify.setTextColor(getResources().getColor(R.color.white));
                } else {
                    sureModify.setBackgroundResource(R.drawable.theme_default_commit_color);
                    sureModify.setTextColor(getResources().getColor(R.color.light_black_b7));
                }
            }
        });
    }

    public void handleUpdateResult(int code, String msg,long version) {
        // On code 0 the text in the first field becomes the stored login account and the screen
        // closes. Whatever the code is, the server message is toasted and the version is saved as
        // the update time.
        if (code == 0) {
            PreferenceHelper.getInstance(activity).putString("user_login_account", firstNewsAccount.getText().toString());
            finish();
        }
        showToast(activity, msg);
        PreferenceHelper.getInstance(activity).putLong("appcode_update_time",version);
    }

}
