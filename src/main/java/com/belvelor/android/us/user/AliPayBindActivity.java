/*
 * Shows whether an Alipay account is bound, and lets the user bind or unbind it. initData styles
 * the agreement text and asks the presenter for the current bind info; showBindInfo turns such
 * info into one of the layout states. Tapping the start-bind view asks the presenter for auth
 * info. startAlipayAuth runs the Alipay SDK authorization on a new thread and, on success, passes
 * the auth code to the presenter. The bind state is mirrored into preferences under
 * CacheKeys.alipayLoginBind: onAlipayBindSuccess writes true, and a confirmed unbind writes false.
 */
package com.belvelor.android.us.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.alipay.sdk.app.AuthTask;
import com.belvelor.XActivity;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.message.bean.AuthResult;
import com.belvelor.android.us.user.bean.AlipayAuthInfoBean;
import com.belvelor.android.us.user.bean.AlipayBindInfoBean;
import com.belvelor.android.us.user.present.AlipayBindPresent;
import com.belvelor.android.us.utils.BaseSureConfirmDialog;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.core.PreferenceHelper;

import java.util.Map;

/**
 * 支付宝绑定
 */
public class AliPayBindActivity extends XActivity<AlipayBindPresent> {

    /**
     * These fields are filled and later cleared by AliPayBindActivity_ViewBinding, so their names
     * and types must stay in step with it.
     */
    @BindView(R.id.AliPayAgrement)
    TextView AliPayAgrement;
    @BindView(R.id.statusContext)
    TextView statusContext;
    @BindView(R.id.startAlipayBindLayout)
    LinearLayout startAlipayBindLayout;
    @BindView(R.id.alipayBindingLayout)
    LinearLayout alipayBindingLayout;
    @BindView(R.id.alipayBindingName)
    TextView alipayBindingName;
    @BindView(R.id.removeAlipayBind)
    TextView removeAlipayBind;
    @BindView(R.id.unAlipayBindLayout)
    LinearLayout unAlipayBindLayout;
    @BindView(R.id.unAlipayBindName)
    TextView unAlipayBindName;

    /**
     * Turns the bracketed agreement title inside the sentence into a blue, clickable span; the
     * rest of the sentence stays plain text.
     */
    private void setupAgreementText() {
        String agreementStr = "绑定即同意" + "《绑定支付宝账号授权协议》" + "，绑定后将使账号付款，零钱自动转入账户余额";
        SpannableString spannableString = new SpannableString(agreementStr);
        String linkAgreement = "alipay";   //第一个协议
        // The indexes must match the string. 绑定即同意 takes positions 0 to 4, so the 13-character
        // title 《绑定支付宝账号授权协议》, brackets included, runs from 5 up to but not including 18. Editing
        // the sentence means updating both indexes.
        int startIndex1 =5;          //第一个协议转换的开始位置
        int endIndex1 = 18;          //第一个协议转换的结束位置
        int color = Color.BLUE;             // 协议内容颜色

        // The span gets this activity and the key alipay; handling a tap on the title is left to
        // AlipayLinkSpan.
        AlipayLinkSpan alipayLinkSpan = new AlipayLinkSpan(this, linkAgreement);
        spannableString.setSpan(alipayLinkSpan, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AliPayAgrement.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass touches to the clickable span.
        AliPayAgrement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Status 0 shows the bound layout with its remove button and replaces the agreement with a
     * plain notice. Statuses 1 and 2 both show the start-bind and unbound layouts. Any other value
     * changes nothing.
     */
    private void setBindState(int status) {
        if (status == 0) {
            //0已经绑定
            startAlipayBindLayout.setVisibility(View.GONE);
            alipayBindingLayout.setVisibility(View.VISIBLE);
            removeAlipayBind.setVisibility(View.VISIBLE);
            unAlipayBindLayout.setVisibility(View.GONE);
            AliPayAgrement.setText("");
            // Setting a plain String here drops the clickable span that setupAgreementText
            // attached.
            AliPayAgrement.setText("将使用该账户进行付款，此后收到的支付宝红包额度，将自动提现至支付宝账号。");
        } else if (status == 1) {
            startAlipayBindLayout.setVisibility(View.VISIBLE);
            alipayBindingLayout.setVisibility(View.GONE);
            removeAlipayBind.setVisibility(View.GONE);
            unAlipayBindLayout.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            //2未绑定
            startAlipayBindLayout.setVisibility(View.VISIBLE);
            alipayBindingLayout.setVisibility(View.GONE);
            removeAlipayBind.setVisibility(View.GONE);
            unAlipayBindLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirming asks the presenter to unbind and sets the stored bind flag to false at once,
     * without waiting for the request's result; cancelling does nothing here.
     */
    private void showUnbindDialog() {
        ConfirmBaseDialog dialog  = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                getPresenter().unAlipayAuthBindData();
                PreferenceHelper.getInstance(activity).put(CacheKeys.alipayLoginBind, false);
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        dialog.setContent("是否解除支付宝绑定？",activity.getResources().getColor(R.color.black));
        dialog.setCancelButton("取消",activity.getResources().getColor(R.color.black));
        dialog.setSureButton("确认",activity.getResources().getColor(R.color.black));
        dialog.show();
    }

    /**
     * 调用支付宝SDK进行授权，authInfo为授权信息。
     * @param authInfo
     */
    public void startAlipayAuth(String authInfo) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 1、调用 auth 接口，获取支付宝授权信息字符串
                AuthTask authTask = new AuthTask(activity);
                // authV2 returns the SDK's result as a map, so it waits for the authorization to
                // finish; it runs on the worker thread started below.
                Map<String, String> authResultMap = authTask.authV2(authInfo, true);
                // 2、解析授权结果
                AuthResult authResult = new AuthResult(authResultMap, true);
                // The auth code is submitted only when resultStatus is 9000 and resultCode is 200.
                // Any other pair is only logged and leaves the screen as it is.
                if (TextUtils.equals(authResult.getResultStatus(), "9000") &&
                        TextUtils.equals(authResult.getResultCode(), "200")) {
                    // 授权成功，提交authCode
                    Log.d("talk","授权成功："+authResult);
                    getPresenter().alipayAuthBindData(authResult.getAuthCode());
                } else {
                    Log.d("talk","授权失败："+authResult);
                }
            }
        };
        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    @Override
    public AlipayBindPresent createPresenter() {
        return new AlipayBindPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setupAgreementText();
        getPresenter().getQueryAlipayBindInfo();
    }

    /**
     * 显示支付宝绑定信息
     */
    public void showBindInfo(AlipayBindInfoBean.BaseAlipayBindBean alipayBindInfo) {
        // A null bean shows state 1. A bean without auth info changes nothing. Otherwise the bind
        // flag picks state 0 or 2, and a non-empty user name is masked and written to both name
        // views.
        if (alipayBindInfo == null) {
            setBindState(1);
        } else {
            AlipayAuthInfoBean alipayAuthInfoBean = alipayBindInfo.alipayAuthInfoBean;
            if (alipayAuthInfoBean != null) {
                if (alipayBindInfo.bind) {
                    setBindState(0);
                } else {
                    setBindState(2);
                }
                if (!TextUtils.isEmpty(alipayAuthInfoBean.alipayUserName)) {
                    // The mask length is one less than the name length; for example, a 6-character
                    // name is passed to maskString with 5.
                    String name = CommonUtils2.maskString(alipayAuthInfoBean.alipayUserName, alipayAuthInfoBean.alipayUserName.length() - 1);
                    alipayBindingName.setText(name);
                    unAlipayBindName.setText(name);
                }
            }
        }
    }

    /**
     * 支付宝绑定成功
     */
    public void onAlipayBindSuccess() {
        // The bind flag is saved before the dialog opens; the layout itself is not switched to the
        // bound state here.
        PreferenceHelper.getInstance(activity).put(CacheKeys.alipayLoginBind, true);
        showBindSuccessDialog();
    }

    /**
     * 绑定成功弹窗
     */
    public void showBindSuccessDialog() {
        BaseSureConfirmDialog dialog  = new BaseSureConfirmDialog(activity);
        dialog.setTitle("绑定成功",activity.getResources().getColor(R.color.black));
        dialog.setContent("绑定支付宝成功，此后收到的支付宝红包额度将自动提现至支付宝账号。",activity.getResources().getColor(R.color.black));
        dialog.setSureButton("确定",activity.getResources().getColor(R.color.black));
        dialog.show();
    }

    @OnClick
    public void onClickView(final View view) {
        // startAlipayBind starts the flow by requesting auth info from the presenter, while
        // removeAlipayBind first asks the user to confirm.
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.startAlipayBind:
                getPresenter().getAlipayAuthInfo();
                break;
            case R.id.removeAlipayBind:
                showUnbindDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.alipay_bind_activity_layout;
    }
}
