/*
 * General web page screen, opened by default on the user agreement but also for a given URL, a
 * banner or an ad. initViews reads the extras into url, banner and adBean. A banner with sharing
 * enabled gets a share button and a share detail request, whose result returns through showDetail.
 * initData sets the title, configures the WebView, adds an Authorization header only for app hosts
 * and loads the page. A custom client turns in-page home links into a SegmentEvent and a return
 * home. Back steps through web history first and otherwise ensures MainActivity sits underneath.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ActivityStack;
import com.core.lib.util.ResourceUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.app.AppSession;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.ui.ShareTopWebViewActivity;
import com.alreza.data.bean.AdBean;
import com.alreza.data.bean.AuthToken;
import com.alreza.data.bean.Banner;
import com.alreza.data.bean.ShareConfig;
import com.alreza.data.event.SegmentEvent;
import com.alreza.view.assist.api.ShareDetailPresenter;
import com.alreza.view.assist.view.DetailView;
import com.alreza.view.home.ui.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:用户协议Activity
 */

public class UserAgreementActivity extends ShareTopWebViewActivity implements DetailView {

  public static final String URL_KEY = "URL";

  public static final String ADS_BEAN_KEY = "ADS_BEAN";

  public static final String BANNER_KEY = "BANNER";

  /**
   * These URLs are resolved from string resources once, when the class is first initialized.
   */
  public static final String NEW_BEE_TIPS_URL = ResourceUtil.getString(R.string.new_bee_tips_url);

  public static final String HI_VOUCHER_URL = ResourceUtil.getString(R.string.hi_voucher_url);

  public static final String NEW_BEE_TIPS_CHECK_URL = ResourceUtil.getString(R.string.new_bee_tips_check_url);

  /**
   * Set when a home link is followed, so onBack skips the web history and leaves at once.
   */
  private boolean leavingForHome = false;

  /**
   * Defaults to the user agreement page; readArguments may replace it.
   */
  private String url = ResourceUtil.getString(R.string.user_agreement_url);

  private Banner banner;

  private ShareConfig shareConfig;

  private AdBean adBean;

  private ProgressBar progressBar;

  public static void start(Activity activity) {
    ActivityNavigator.start(activity, UserAgreementActivity.class, null, false);
  }

  public static void startWithBanner(Activity activity, Banner banner) {
    Bundle args = new Bundle();
    args.putSerializable(BANNER_KEY, banner);
    ActivityNavigator.start(activity, UserAgreementActivity.class, args, false);
  }

  public static void startWithAd(Activity activity, AdBean adsBean) {
    Bundle args = new Bundle();
    args.putSerializable(ADS_BEAN_KEY, adsBean);
    ActivityNavigator.start(activity, UserAgreementActivity.class, args, false);
  }

  public static void startWithUrl(Activity activity, String url) {
    Bundle args = new Bundle();
    args.putString(URL_KEY , url);
    ActivityNavigator.start(activity, UserAgreementActivity.class, args, false);
  }

  /**
   * Keys are checked in the order URL, banner, ad, so when several are present the later one
   * decides url. A banner's link always gets the common params appended. An ad link gets them only
   * when it contains "91lezhua"; otherwise it is used as given.
   */
  public void readArguments() {
    Bundle args = getIntent().getExtras();
    if (ValidationUtil.isNotNull(args)) {
      if (args.containsKey(URL_KEY)) {
        url = args.getString(URL_KEY);
      }
      if (args.containsKey(BANNER_KEY)) {
        banner = (Banner) args.getSerializable(BANNER_KEY);
        url = ApiUrls.appendCommonParams(banner.getRealLinkSrc());
      }
      if (args.containsKey(ADS_BEAN_KEY)) {
        adBean = (AdBean) args.getSerializable(ADS_BEAN_KEY);
        if(adBean.getLs().contains("91lezhua")){
          url = ApiUrls.appendCommonParams(adBean.getLs());
        }else {
          url = adBean.getLs();
        }
      }
    }
  }

  @Override
  protected void setupView(Bundle savedInstanceState) {
    try {
      setContentView(R.layout.activity_user_agreement);
    } catch (Exception e) {
      onBack(-1, null);
    }
  }

  @Override
  protected void initViews() {
    // Must run before the banner check below and before initData, because both use the fields it
    // sets.
    readArguments();

    setLeftIcon(R.drawable.nav_back);

    if (ValidationUtil.isNotNull(banner)) {
      // Banner getSe is a bit set: bit 0 enables sharing, bit 1 adds user params to the shared
      // link and bit 2 adds common params. For example, 5 (binary 101) shows the button and shares
      // the link with common params only.
      if (1 == ((banner.getSe() >> 0) & 1)) {
        setRightIcon(R.drawable.icon_share);
        ((ShareDetailPresenter) getPresenter()).loadShareDetail(banner.getSi());
      }
    }

    progressBar = (ProgressBar) findView(R.id.progressbar); // 获取ProgressBar
    initWebView(R.id.wv_content);
  }

  @Override
  protected void onRightClick(View v) {
    // The tap does nothing until showDetail has supplied a share config and a banner is present.
    if (ValidationUtil.isNotNull(shareConfig)) {
      if (ValidationUtil.isNotNull(banner)) {
        String link = shareConfig.getAsl();
        if (1 == ((banner.getSe() >> 1) & 1)) {
          link = ApiUrls.appendUserParams(link);
        }
        if (1 == ((banner.getSe() >> 2) & 1)) {
          link = ApiUrls.appendCommonParams(link);
        }
        share(link, shareConfig.getAst(), shareConfig.getAsc(), shareConfig.getAsi(), 2);
      }
    }
  }

  @Override
  public void showDetail(ShareConfig shareConfig) {
    this.shareConfig = shareConfig;
  }

  @Override
  protected void initData() {
    // An exact match on the default agreement URL gets the fixed title, and a weibo URL gets its
    // own title. Any other page takes its title from onReceivedTitle.
    if (url.equals(getString(R.string.user_agreement_url))) {
      setTitleRes(R.string.user_agreement);
    }

    if (url.contains("weibo.com")) {
      setTitleRes(R.string.top_weibo);
    }

    //设置Web视图
    webView.getSettings().setDomStorageEnabled(true);//设置适应Html5
    webView.getSettings().setDatabaseEnabled(true);

    Map<String, String> headers = new HashMap<String, String>();
    AuthToken token = AppSession.getAuthToken();
    // The header is added only when the page's host equals, ignoring case, the host of one of the
    // four app URLs. A token type "Bearer" with access token "xyz" gives "Bearer xyz".
    if (ValidationUtil.isNotNull(token) && isAppHost(url)) {
      headers.put("Authorization", token.getTokenType() + " " + token.getAccessToken());
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // On API 21 and up, http content inside https pages is blocked.
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    webView.getSettings().setJavaScriptEnabled(true);//如果网站启用了JavaScript，则需要用到该句代码
    // The client is set before loadUrl, so the first navigation already goes through it.
    webView.setWebViewClient(new AgreementWebViewClient());
    webView.loadUrl(url, headers);
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The same two conditions as in initData decide whether the page's own title is shown.
        if (!url.equals(getString(R.string.user_agreement_url)) && !url.contains("weibo.com")) {
          setTitleText(title);
        }
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        try {
          if (ValidationUtil.isNotNull(progressBar)) {
            // At 100 the bar is hidden; any lower value shows the bar again if it was hidden and
            // sets the progress.
            if (newProgress == 100) {
              progressBar.setVisibility(View.GONE);
            } else {
              // 如果ProgressBar不可见的，修改可视化
              if (View.GONE == progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
              }
              progressBar.setProgress(newProgress);// 设置ProgressBar的百分比
            }
          }
        } catch (Exception e) {
          //ignore
        }

        super.onProgressChanged(view, newProgress);
      }
    });
  }

  /**
   * Compares hosts only, so differences in scheme, path or port don't matter. A null link, a link
   * without a host or a null resource entry gives no match.
   */
  private boolean isAppHost(String link) {
    if (link == null) {
      return false;
    }
    String host = Uri.parse(link).getHost();
    if (host == null) {
      return false;
    }
    String[] appUrls = {getString(R.string.user_agreement_url), NEW_BEE_TIPS_URL,
        HI_VOUCHER_URL, NEW_BEE_TIPS_CHECK_URL};
    for (String appUrl : appUrls) {
      if (appUrl != null && host.equalsIgnoreCase(Uri.parse(appUrl).getHost())) {
        return true;
      }
    }
    return false;
  }

  private class AgreementWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String realUrl) {
      //处理跳转首页事件
      if(realUrl.contains("lezhua") && realUrl.contains("home")) {
        final String segmentParam = "segmentid=";
        int segmentId = -100;//非法值
        try{
          // Takes everything after "segmentid=" to the end of the URL, so "home?segmentid=3" gives
          // 3. Any trailing text, as in "segmentid=3&x=1", makes the parse throw and leaves -100.
          segmentId = Integer.valueOf(realUrl.substring(realUrl.indexOf(segmentParam) + segmentParam.length()));
        }catch (Exception e){
          //ignore
        }
        // -100 means no usable id was found; the link then falls through to the default handling
        // below.
        if (-100!=segmentId){
          org.greenrobot.eventbus.EventBus.getDefault().post(new SegmentEvent(segmentId));
          // Set before onBack so that the web history is bypassed; returning true stops the
          // WebView from loading the link.
          leavingForHome = true;
          onBack(-1, null);
          return true;
        }
      }
      return super.shouldOverrideUrlLoading(view, realUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Any SSL error cancels the load rather than proceeding.
      handler.cancel();
    }
  }

  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  protected ShareDetailPresenter newPresenter() {
    return new ShareDetailPresenter();
  }

  @Override
  public void onBack(int keyCode, KeyEvent event) {
    // Goes back in web history only while an earlier entry exists and no home link has been
    // followed.
    if (!leavingForHome && webView.canGoBack() && (webView.copyBackForwardList().getCurrentIndex() > 0)) {
      webView.goBack();
    } else {
      // If MainActivity is already on the stack, the normal back closes this screen. Otherwise
      // home is started first and this screen is finished, so leaving here always leads to the
      // home screen.
      if(ActivityStack.getInstance().contains(MainActivity.class)) {
        super.onBack(keyCode, event);
      }else {
        MainActivity.start(this, false);
        finish();
      }
    }
  }

}
