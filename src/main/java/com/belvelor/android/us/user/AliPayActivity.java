/*
 * A menu screen with a back view and two rows, all handled by onClickView, which
 * AliPayActivity_ViewBinding wires to the three views. Back closes the screen. The bind row and
 * the record row each open their own screen and then close this one. It has no presenter and loads
 * nothing in initData.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.money.AliPayEnvelopeRecordActivity;
import com.belvelor.core.kit.router.ActivityRouter;

public class AliPayActivity extends XActivity {

    @OnClick
    public void onClickView(final View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.AlipayBindLayout:
                ActivityRouter.newIntent(activity).to(AliPayBindActivity.class).launch();
                // Because finish follows launch, pressing back on the opened screen does not
                // return here; the same holds for the record row.
                finish();
                break;
            case R.id.AlipayRecordLayout:
                ActivityRouter.newIntent(activity).to(AliPayEnvelopeRecordActivity.class).launch();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.alipay_activity_layout;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
