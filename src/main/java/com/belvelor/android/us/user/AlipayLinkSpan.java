/*
 * A clickable text span that, when its link type equals the one string it checks, opens
 * UserWalletActivity with web_load_type 5, so that screen loads its fifth fixed page.
 */
package com.belvelor.android.us.user;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belvelor.core.kit.router.ActivityRouter;

public class AlipayLinkSpan extends ClickableSpan {

    private String linkType;
    private Activity activity;

    public AlipayLinkSpan(Activity activity, String linkType) {
        this.activity = activity;
        this.linkType = linkType;
    }

    @Override
    public void onClick(View widget) {
        // equals is called on linkType itself, so the constructor must get a non-null type; any
        // other type makes the tap do nothing.
        if(linkType.equals("alipay")){
            ActivityRouter.with(activity).to(UserWalletActivity.class)
            .putInt("web_load_type", 5).launch();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass applies the link colour and underline first, so only the underline is
        // switched off afterwards.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);//去掉下划线
    }
}
