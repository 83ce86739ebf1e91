/*
 * Centered consent dialog with a fixed notice in which every mention of the two agreement titles
 * is a blue link. Each link opens the matching page in PublicBrowserActivity. Agree passes its
 * button to AgreementListener and closes the dialog; cancel closes it and ends the process with
 * System.exit(0). The context passed in must be an Activity, because a link click casts it to one
 * to start the browser screen.
 */
package com.belvelor.android.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.android.us.PublicBrowserActivity;
import com.belvelor.core.kit.router.ActivityRouter;

/**
 * 用户协议dialog
 */
public class UserAgreementDialog extends Dialog implements View.OnClickListener {
    private AgreementListener listener;
    private TextView cancelButton;
    private TextView agreeButton;
    private TextView messageText;
    private Context context;

    public UserAgreementDialog(Context context, AgreementListener listener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void buildMessage() {
        String message = "US重视并致力于保障您的个人隐私，我们根据监管需求更新了《用户协议》和《隐私政策》，" +
                "特说明如下：\n" +
                " 1.为了更好的帮助您找到心仪的朋友，会根据您设置的交友条件来向您做推荐。\n" +
                " 2.为了了解好友的位置，我们需要使用您的位置信息，您可以随时开启或者关闭此项授权；\n" +
                " 3.您可以随时访问、更正、删除您的个人信息，我们也提供了注销和反馈的渠道；\n" +
                " 4.未经您同意，我们不会从第三方获取、共享或向其提供您的信息；\n" +
                " 5.点击同意即表示您已阅读并同意全部条款。我们非常重视您的个人信息保护。\n" +
                " 关于个人信息收集和使用的详细信息，您可以点击《用户协议》和《隐私政策》进行了解";
        SpannableString spannableString = new SpannableString(message);

        // 可点击范围包含书名号
        String userAgreement="用户协议";
        String userAgreementTitle = "《" + userAgreement + "》";
        // Each title appears twice in the text: indexOf finds the first mention and lastIndexOf
        // the second, and each mention gets a link span and a color span. Both titles must stay in
        // the text, because a missing one makes indexOf return -1 and setSpan rejects the negative
        // start.
        int start = message.indexOf(userAgreementTitle);
        // The span covers the brackets too: end = start + 6, four title characters plus the two
        // bracket characters.
        int end = start+userAgreementTitle.length();
        spannableString.setSpan(new AgreementClickableSpan(context, userAgreement), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String privacyPolicy = "隐私政策";
        String privacyPolicyTitle = "《" + privacyPolicy + "》";
        start = message.indexOf(privacyPolicyTitle);
        end= start + privacyPolicyTitle.length();
        spannableString.setSpan(new AgreementClickableSpan(context, privacyPolicy), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // lastIndexOf reaches the closing sentence's mention, so both mentions of each title
        // become links.
        start = message.lastIndexOf(userAgreementTitle);
        end = start+userAgreementTitle.length();
        spannableString.setSpan(new AgreementClickableSpan(context, userAgreement), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = message.lastIndexOf(privacyPolicyTitle);
        end= start + privacyPolicyTitle.length();
        spannableString.setSpan(new AgreementClickableSpan(context, privacyPolicy), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageText.setText(spannableString);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpans; without it the
        // links are colored but do nothing.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each span keeps its title. onClick chooses the page address by comparing that title with the
     * user-agreement title, treats any other title as the privacy policy, and passes the address
     * and the title as extras.
     */
    public class AgreementClickableSpan extends ClickableSpan{
        private String protocolName;
        private Context context;

        public AgreementClickableSpan(Context context, String name) {
            this.context = context;
            this.protocolName = name;
        }

        @Override
        public void onClick(View widget) {
            String url;
            if (protocolName.equals("用户协议")){
                url = "https://h5.app.example/agreement/user-protocal";
            } else {
                url = "https://h5.app.example/agreement/protocal";
            }
            // Uses the dialog's context, not the span's, and casts it to Activity; that cast
            // throws for any other kind of context.
            ActivityRouter.with((Activity) UserAgreementDialog.this.context).target(PublicBrowserActivity.class)
                    .putString("url", url)
                    .putString("title", protocolName)
                    .start();
        }
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.confirm_user_agreement_dialog, null);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sized to its content and centered, with the background dimmed by half; outside taps do
        // not dismiss it.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        cancelButton = (TextView) view.findViewById(R.id.canncl);
        cancelButton.setOnClickListener(this);

        agreeButton = (TextView)view.findViewById(R.id.agreen);
        agreeButton.setOnClickListener(this);

        messageText = view.findViewById(R.id.msgContext);
        // Must run after messageText is looked up, because buildMessage writes the spanned text
        // into it.
        buildMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreen:
                if (listener != null){
                    // The listener is told before the dialog closes.
                    listener.onAgreeClick(agreeButton);
                }
                cancel();
                break;

            case R.id.canncl:
                cancel();
                // Declining closes the dialog and then terminates the app process; the listener is
                // never told.
                System.exit(0);
                break;
        }
    }

    public interface AgreementListener{
        void onAgreeClick(View view);
    }
}
