/*
 * Shows a web page in an in-app WebView, reached from a banner or an ad, and can let the user
 * share it. The start overloads put a Banner or AdBean in the extras, and parseArguments turns
 * those into pageUrl. initViews requests share details when the banner's bit 0 is set, and
 * initData configures the WebView and loads the page. The share button needs both the banner and
 * the ShareConfig that arrives later through showDetail.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ActivityStack;
import com.core.lib.util.ValidationUtil;
import com.core.lib.base.mvp.BasePresenter;
import com.alreza.data.bean.AdBean;
import com.alreza.data.bean.Banner;
import com.alreza.data.bean.ShareConfig;
import com.alreza.action.R;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.ui.ShareTopWebViewActivity;
import com.alreza.view.assist.api.ShareDetailPresenter;
import com.alreza.view.assist.view.DetailView;
import com.alreza.view.home.ui.MainActivity;

public class H5WebViewActivity extends ShareTopWebViewActivity implements DetailView {
    public static final String BANNER_KEY = "BANNER";
    public static final String ADS_BEAN_KEY = "ADS_BEAN";
    public static final String URL_KEY = "URL";
    private Banner banner;
    /**
     * Stays null until ShareDetailPresenter's reply reaches showDetail, and onRightClick does
     * nothing while it is null.
     */
    private ShareConfig shareInfo;
    private String pageUrl = "";
    private ProgressBar progressBar;
    private AdBean adsBean;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Activity activity, Banner banner) {
        Bundle args = new Bundle();
        args.putSerializable(BANNER_KEY, banner);
        ActivityNavigator.start(activity, H5WebViewActivity.class, args, false);
    }

    public static void start(Activity activity, AdBean adsBean) {
        Bundle args = new Bundle();
        args.putSerializable(ADS_BEAN_KEY, adsBean);
        ActivityNavigator.start(activity, H5WebViewActivity.class, args, false);
    }

    public static void start(Activity activity, String url) {
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        ActivityNavigator.start(activity, UserAgreementActivity.class, args, false);
    }

    /**
     * Checks URL, then banner, then ad, so with several extras the last match wins: a Bundle
     * holding both a banner and an ad loads the ad's link.
     */
    public void parseArguments() {
        Bundle args = getIntent().getExtras();
        if (ValidationUtil.isNotNull(args)) {
            if (args.containsKey(URL_KEY)) {
                pageUrl = args.getString(URL_KEY);
            }
            if (args.containsKey(BANNER_KEY)) {
                banner = (Banner) args.getSerializable(BANNER_KEY);
                pageUrl = banner.getRealLinkSrc();
            }
            if (args.containsKey(ADS_BEAN_KEY)) {
                adsBean = (AdBean) args.getSerializable(ADS_BEAN_KEY);
                // Ad links containing "toyshop" get the common parameters appended through
                // ApiUrls; other links are used as given.
                if (adsBean.getLs().contains("toyshop")) {
                    pageUrl = ApiUrls.appendCommonParams(adsBean.getLs());
                } else {
                    pageUrl = adsBean.getLs();
                }
            }
        }
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.activity_user_agreement);
        } catch (Exception e) {
            // If the layout cannot be set, the screen leaves through onBack with a -1 key code and
            // no event.
            onBack(-1, null);
        }
    }

    @Override
    protected void initViews() {
        // parseArguments must run before the banner check below, which reads the banner it sets.
        parseArguments();
        setLeftIcon(R.drawable.nav_back);

        // getSe is read as bit flags, and bit 0 enables sharing. For se = 5 (binary 101) bit 0 is
        // set, so the share icon appears and details load for getSi.
        if (ValidationUtil.isNotNull(banner) && 1 == (banner.getSe() >> 0 & 1)) {
            setRightIcon(R.drawable.icon_share);
            ((ShareDetailPresenter) getPresenter()).loadShareDetail(banner.getSi());
        }

        progressBar = (ProgressBar) findView(R.id.progressbar);
        initWebView(R.id.wv_content);
    }

    @Override
    protected void onRightClick(View view) {
        if (ValidationUtil.isNotNull(shareInfo) && ValidationUtil.isNotNull(banner)) {
            String url = shareInfo.getAsl();
            // Bit 1 adds the per-user parameters and bit 2 adds the common ones; with se = 5 only
            // bit 2 is set, so just the common parameters are added.
            if (1 == (banner.getSe() >> 1 & 1)) {
                //单个用户参数
                url = ApiUrls.appendUserParams(url);
            }
            if (1 == (banner.getSe() >> 2 & 1)) {
                //公共参数
                url = ApiUrls.appendCommonParams(url);
            }

            share(url, shareInfo.getAst(), shareInfo.getAsc(), shareInfo.getAsi(), 2);
        }
    }

    @Override
    public void showDetail(ShareConfig shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * This relies on initViews having run first, since it uses pageUrl from parseArguments and the
     * WebView prepared by initWebView.
     */
    @Override
    protected void initData() {
        webView.getSettings().setDomStorageEnabled(true);// 通过js 实现时间本地存储
        webView.getSettings().setDatabaseEnabled(true); // 通过js 实现数据本地存储
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links starting with "weixin" go to the system through ACTION_VIEW, and a missing
                // handler is ignored; every other link loads in this same WebView. Returning true
                // in both cases stops the WebView's default handling.
                if (!url.startsWith("weixin")) {
                    webView.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no app handles the link
                    }
                }
                return true;
            }
        });
        webView.loadUrl(pageUrl);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (ValidationUtil.isNotNull(progressBar)) {
                        // At 100 the bar hides. Any lower value shows it again if it is hidden and
                        // sets its progress, so the bar reappears when a new page starts loading.
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            if (View.GONE == progressBar.getVisibility()) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            progressBar.setProgress(newProgress);
                        }
                    }
                } catch (Exception e) {
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    protected ShareDetailPresenter newPresenter() {
        return new ShareDetailPresenter();
    }

    @Override
    public void onBack(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Once that runs out, the default back runs if
        // MainActivity is in the stack; otherwise MainActivity is started before finishing.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (ActivityStack.getInstance().contains(MainActivity.class)) {
            super.onBack(keyCode, event);
        } else {
            MainActivity.start(H5WebViewActivity.this, false);
            finish();
        }
    }
}
