/*
 * Hosts a web-based help, feedback and complaint flow inside a BridgeWebView and connects it to
 * native screens. initData reads the stored login token and chooses a start page from the intent
 * extras. A block-appeal extra opens the feedback page, classify 1 opens the friend complaint
 * page, other extras open the group complaint page, and no extras opens the help index. It then
 * registers three JavaScript bridge handlers and pushes the token to the page. Two handlers open
 * UserFeedBackActivity with the type and title the page sends, and the complaint one also forwards
 * the complaint context read from the intent; the third handler retitles the screen.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belvelor.XActivity;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助中心界面，反馈和投诉界面
 */
public class UserHelpToFeedBackActivity extends XActivity {

    /**
     * Displays the pages and carries the bridge calls in both directions; the handlers registered
     * in initData are reached through it.
     */
    @BindView(R.id.mWebView)
    BridgeWebView mWebView;

    @BindView(R.id.mTitle)
    TextView mTitle;

    @BindView(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;

    /**
     * Root that every page path is appended to; it is assigned in initData before any loadUrl
     * call.
     */
    String baseUrl = null;

    /**
     * Stays null when no login token is stored; JSONObject.put with a null value leaves the
     * otherToken key out of the payload.
     */
    String token = null;

    /**
     * 1:好友投诉，其他为群聊投诉
     */
    private int classify = -1;

    String complaintDefendantId = null;        //被投诉人id
    String complaintDefendantName = null;      //被投诉人名字

    String blockAppeals = null;                 //封号申诉

    /**
     * Kept even when it is not displayed, because the complaint handler forwards it to the next
     * screen.
     */
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.user_help_feedback_activity_layout;
    }

    @Override
    public Object createPresenter() {
        // No presenter: the page and the bridge handlers below do all the work.
        return null;
    }


    /**
     * 把token缓存数据传递给WebView
     */
    private void injectTokenToWebView() {
        // Sends {"otherToken": token} to the page's appInsertToWebViewData handler; the page's
        // reply is only logged.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("otherToken", token);
            mWebView.callHandler("appInsertToWebViewData", jsonObject.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Logger.debug("talk", " appInsertToWebViewData  onCallBack:" + data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Pure scroll mode makes the layout only bounce, so pulling never starts a refresh.
        twinklingRefreshLayout.setPureScrollModeOn();

        // Null when the user has no stored login token.
        token = PreferenceHelper.getInstance(activity).getString("user_login_token", null);

        // Page calls that name no registered handler go to this DefaultHandler.
        mWebView.setDefaultHandler(new DefaultHandler());

        //使得当且仅当前WebView内核支持Javascript的onJsAlert，onJsConfirm等函数
        mWebView.setWebChromeClient(new WebChromeClient());

        baseUrl = "https://prod.h5.messenger.example/";

        // Any extras at all select the complaint or feedback branch; a plain launch with no extras
        // lands on the help index.
        if (this.getIntent().getExtras() != null) {     //若是传递了参数给当前activity

            // The title is stored whenever it is passed, but it is shown only when it equals "投诉";
            // any other title leaves the layout's text in place.
            if (this.getIntent().getExtras().getString("title") != null) {
                title = this.getIntent().getExtras().getString("title");
                if (title != null && title.equals("投诉")) {
                    mTitle.setText(title);
                }
            }

            // The current -1 is the default, so only a real extra changes classify. For example,
            // classify=1 in the extras makes the field 1 and loads the friend complaint page.
            if (this.getIntent().getExtras().getInt("classify", classify) != -1) {
                classify = this.getIntent().getExtras().getInt("classify", classify);
            }

            // The current null is the default, so a missing extra leaves the field null; the next
            // two blocks follow the same pattern.
            if (this.getIntent().getExtras().getString("defendantId", complaintDefendantId) != null) {
                complaintDefendantId = this.getIntent().getExtras().getString("defendantId", complaintDefendantId);
            }

            if (this.getIntent().getExtras().getString("defendantName", complaintDefendantName) != null) {
                complaintDefendantName = this.getIntent().getExtras().getString("defendantName", complaintDefendantName);
            }

            if (this.getIntent().getExtras().getString("users_block_appeals", blockAppeals) != null) {
                blockAppeals = this.getIntent().getExtras().getString("users_block_appeals", blockAppeals);
            }

            // Block appeal takes precedence over classify. For example, extras
            // {users_block_appeals, classify=1} still load the feedback page with hidebar=1, while
            // classify -1 or 2 without an appeal loads the group page.
            if (blockAppeals != null) {
                mWebView.loadUrl(baseUrl + "help/feedback?hidebar=1");
            } else if (classify == 1) {
                mWebView.loadUrl(baseUrl + "complaint/friend/");
            } else {
                mWebView.loadUrl(baseUrl + "complaint/group/");
            }
        } else {
            mWebView.loadUrl(baseUrl + "help/");
        }

        //注册selecteFeedBackType，h5调用后跳转至反馈界面
        mWebView.registerHandler("selecteFeedBackType", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBack) {
                Logger.debug("talk", " selecteFeedBackType  onCallBack:" + data);

                JSONObject jsonObj = null;
                try {
                    // Expects JSON with an int "type" and a string "title". A missing field or
                    // malformed data throws JSONException, which skips the navigation but not the
                    // callback.
                    jsonObj = new JSONObject(data);
                    int type = jsonObj.getInt("type");
                    String title = jsonObj.getString("title");

                    // Opens the native feedback form for the category the user picked in the page.
                    ActivityRouter
                            .newIntent(UserHelpToFeedBackActivity.this)
                            .to(UserFeedBackActivity.class)
                            .putInt("selecte_feed_type", type)       //反馈意见的类型
                            .putString("selecte_feed_title", title)     //反馈意见类型标题
                            .launch();                               //跳转至反馈界面

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Echoes the received data back to the page whether or not the navigation
                // happened.
                callBack.onCallBack(data);
            }
        });

        //注册selecteComplaintType，h5调用后跳转至反馈界面
        mWebView.registerHandler("selecteComplaintType", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBack) {
                Logger.debug("talk", " selecteComplaintType  onCallBack:" + data);

                JSONObject jsonObj = null;
                try {
                    // Same payload shape as selecteFeedBackType; a parse failure skips the launch.
                    jsonObj = new JSONObject(data);
                    int type = jsonObj.getInt("type");
                    String title = jsonObj.getString("title");

                    // Forwards the complaint context that initData read from the intent, so the
                    // form knows the target. Values the intent lacked arrive as null, or as -1 for
                    // classify.
                    ActivityRouter
                            .newIntent(UserHelpToFeedBackActivity.this)
                            .to(UserFeedBackActivity.class)
                            .putInt("selecte_feed_type", type)               //投诉的类型
                            .putString("selecte_feed_title", title)             //投诉意见类型标题
                            .putString("title", UserHelpToFeedBackActivity.this.title)                       //投诉界面标题
                            .putInt("classify", UserHelpToFeedBackActivity.this.classify)                 //1好友投诉，其他为群聊投诉
                            .putString("defendantId", UserHelpToFeedBackActivity.this.complaintDefendantId)  //被投诉人id
                            .putString("defendantName", UserHelpToFeedBackActivity.this.complaintDefendantName)  //被投诉人名字
                            .launch();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Echoes the data back to the page in every case.
                callBack.onCallBack(data);
            }
        });

        //注册toNextIntentPage，h5调用后更新界面标题
        mWebView.registerHandler("toNextIntentPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBack) {
                Logger.debug("talk", " toNextIntentPage  onCallBack:" + data);
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(data);
                    // getString throws when "title" is absent; an empty title leaves the current
                    // screen title unchanged.
                    String title = jsonObj.getString("title");
                    if (!title.isEmpty()) {
                        //设置界面的标题
                        mTitle.setText(title);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callBack.onCallBack(data);
            }
        });

        // Sent last, after loadUrl has been issued and all three handlers are registered.
        injectTokenToWebView();     //把token缓存数据传递给WebView

    }

    @OnClick(R.id.cannclBack)
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.cannclBack:
                // Back first walks the WebView history, so multi-page flows inside the site return
                // step by step; the activity finishes only when no history remains.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

}
