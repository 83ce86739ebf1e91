/*
 * Shows one switch for the toSquare setting and sends every user change of it to the server.
 * initData takes the starting value from the launching intent's "toSquare" extra and sets the
 * switch before attaching its listener, so that first setChecked sends nothing. Each later toggle
 * calls updateSubscribeSetting with 1 or 0. Its failure callback flips the switch back while
 * revertingSwitch is set, which keeps the revert from starting another request. The back view only
 * finishes the activity.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.core.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SubsribeSettingActivity extends XActivity {

    @BindView(R.id.showSquareSwitch)
    Switch showSquareSwitch;


    @OnClick({R.id.cannclBack })
    public void onClick(View view) {
        if (view.getId() == R.id.cannclBack) {
            finish();
        }
    }


    /**
     * Starting value from the intent, where 1 means on; getIntExtra leaves it 0 when the extra is
     * absent.
     */
    int squareState;

    // Set while the switch is put back after a failed update, so the listener sends nothing.
    boolean revertingSwitch;

    //更新开关状态
    public void updateSubscribeSetting(int toSquare) {
        // Sends only the toSquare field as a JSON body. Success is only logged; on failure the
        // switch is put back and the user is told. If building the JSON fails, the stack
        // trace is printed and no request goes out.
        Logger.log("talk", "更新订阅号个人信息 ");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("toSquare", toSquare);
            // The switch state before this toggle, used for the revert: toSquare 1 means the
            // switch was just turned on, so previousChecked is false; toSquare 0 gives true.
            final boolean previousChecked = toSquare != 1;

            Logger.log("talk", "更新订阅号个人信息 json ："+jsonObject.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            // bindToLifecycle ties the subscription to this activity's lifecycle, after the API
            // transformer and the scheduler are applied.
            XApiManagers.getxApiServices().updateSubscribeInfo(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(bindToLifecycle())
                    .subscribe(new ApiSubscriber<BaseSuccessModel>() {
                        @Override
                        public void onNext(BaseSuccessModel userModel) {
                            Logger.log("talk", "更新订阅号个人信息成功 ："+userModel.toString());

                        }

                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk", "更新订阅号个人信息失败 ："+error.getMessage());
                            // setChecked calls the listener synchronously, so the flag only needs
                            // to be true around this one call.
                            revertingSwitch = true;
                            showSquareSwitch.setChecked(previousChecked);
                            revertingSwitch = false;
                            showToast(SubsribeSettingActivity.this, "更新失败：" + error.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            squareState = getIntent().getIntExtra("toSquare", 0);
        }
        if(squareState ==1){
            showSquareSwitch.setChecked(true);
        }else {
            showSquareSwitch.setChecked(false);
        }

        // Attached last so the setChecked calls above never reach updateSubscribeSetting.
        showSquareSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (revertingSwitch) {
                    return;
                }
                if(isCheck){
                    //状态为开启
                    updateSubscribeSetting(1);
                }else {
                    updateSubscribeSetting(0);
                }

            }
        });
    }

    @Override
    public Object createPresenter() {
        // No presenter: the request is built and sent directly in updateSubscribeSetting.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.subsribe_setting_activity_layout;
    }
}
