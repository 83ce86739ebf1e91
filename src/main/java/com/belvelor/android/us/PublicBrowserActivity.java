/*
 * Web page screen. initData binds the views, picks the address from the extras (url, then
 * share_open_url, else the user agreement with a fixed title) and turns on JavaScript, DOM storage
 * and wide-viewport layout. Its WebChromeClient drives the progress bar and fills in the page's
 * title when there is no title extra. The on-screen back button and the system back key both go
 * through onBackPressed, which steps back through the WebView history before closing the screen.
 * onDestroy destroys the WebView.
 */
package com.belvelor.android.us;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvelor.XActivity;
import com.belvelor.android.baselibs.mvp.BasePresenter;

import cn.com.talktous.R;

/**
 * Web page screen: shows the page of the "url" extra (or "share_open_url" for a shared link) under
 * the "title" extra, the page's own title when none is given. Opened with neither, it shows the
 * user agreement. Back goes back in the page's history before it closes the screen.
 */
public class PublicBrowserActivity extends XActivity<BasePresenter> {

    /**
     * The page shown when neither url extra has a value.
     */
    private static final String USER_AGREEMENT_URL = "https://h5.app.example/agreement/user-protocal";

    private WebView webView;
    private TextView titleView;
    private ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_browser;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        webView = findViewById(R.id.browser_web);
        titleView = findViewById(R.id.browser_title);
        progressBar = findViewById(R.id.browser_progress);
        findViewById(R.id.browser_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("share_open_url");
        }
        // final so the chrome client below can read it.
        final String title = getIntent().getStringExtra("title");
        // When the agreement page is used, the title extra is ignored here and the fixed label is
        // shown.
        if (TextUtils.isEmpty(url)) {
            url = USER_AGREEMENT_URL;
            titleView.setText("用户协议");
        } else if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once loading reaches 100 and shown again when a new load
                // reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Only when there is no title extra does the page's title fill the header. With no
                // extras at all, this replaces the fixed agreement label.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    titleView.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before initData has run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
