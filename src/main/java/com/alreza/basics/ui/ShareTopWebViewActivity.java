package com.alreza.basics.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Share screen whose content is a WebView (found with initWebView). The share icon in the title
 * bar arrives in onRightClick.
 */
public abstract class ShareTopWebViewActivity extends ShareTopCompatActivity {

    protected WebView webView;

    /**
     * Finds the WebView, turns JavaScript on and keeps links inside it.
     */
    protected void initWebView(int webViewId) {
        webView = (WebView) findView(webViewId);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
