/*
 * Launch screen that holds the user for a bounded time and then moves on. setupView picks the
 * first cached splash ad whose type is 1 and whose time window covers now, shows it and caps the
 * wait. Without such an ad, initData asks PromotePresenter for a server ad, which arrives through
 * showResult. waitSplash, the skip button, onRestart and onResume all lead into jumpNext, where
 * canJump makes the jump happen once or defers it while a tapped ad is open. The static
 * firstLaunch flag limits statistics setup, login restore and the app-start hook to the first
 * splash of the process.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.lib.base.BaseApplication;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ActivityStack;
import com.core.lib.util.TimeUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.app.AdEventRecorder;
import com.alreza.app.AppManager;
import com.alreza.app.AppSession;
import com.alreza.basics.widget.BaseEvent;
import com.alreza.basics.ui.AppBaseCompatActivity;
import com.alreza.common.callback.LoadCallback;
import com.alreza.common.util.AdClickHandler;
import com.alreza.common.util.AsyncLoader;
import com.alreza.common.util.ChannelUtil;
import com.alreza.common.util.ImageLoader;
import com.alreza.data.bean.AdBean;
import com.alreza.data.bean.PromoteResult;
import com.alreza.data.event.CloseEvent;
import com.alreza.view.assist.api.PromotePresenter;
import com.alreza.view.assist.view.QueryResultView;
import com.alreza.view.home.ui.MainActivity;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * 闪屏页
 *
 */

public class SplashActivity extends AppBaseCompatActivity
        implements View.OnClickListener, QueryResultView {

    /**
     * Static, so it keeps its value for the life of the process; set to false at the end of the
     * first initData.
     */
    private static boolean firstLaunch = true;

    /**
     * Set only when a server ad is requested; together with endTime, it gives the load duration
     * used in the event reports.
     */
    private long startTime;

    /**
     * Set in showResult when the server returns an image; stays zero until then.
     */
    private long endTime;

    /**
     * In milliseconds, while the cap below is in seconds. Because it is static, a value set by an
     * earlier splash with an ad carries over to later splashes in the same process.
     */
    private static int splashDuration = 5000;

    private static final int MAX_SPLASH_SECONDS = 5;

    /**
     * One-shot gate for jumpNext; it is also held false while an ad opened from this screen is in
     * front.
     */
    private boolean canJump = true;

    /**
     * True when a cached local ad was found. It decides which ad a tap on the image opens and
     * whether a server ad is requested.
     */
    private boolean adShown = false;

    private boolean adOpened = false;

    private PromoteResult splashAd;

    private AdBean adBean;

    /**
     * Holds the server ad's image address and landing link, in that order, for both the load
     * report and the click report.
     */
    private String[] trackParams = new String[2];

    public static void start(Activity activity) {
        ActivityNavigator.start(activity, SplashActivity.class, null, false);
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        try {
            // Blocks the calling thread for 300 ms before the layout is set; an interruption is
            // ignored.
            Thread.sleep(300);
        } catch (Exception e) {
        }
        setTheme(R.style.BaseAppTheme_NoActionBar_SwipeBack);
        setContentView(R.layout.activity_splash);
        List<AdBean> ads = AppSession.getAds();
        if (ValidationUtil.isNotNull(ads)) {
            long currentTime = TimeUtil.nowSeconds();
            // 取第一个在有效期内的闪屏广告
            for (AdBean ad : ads) {
                // An ad qualifies when its type is 1 and the current time in seconds lies between
                // getBt and getEt, both ends inclusive; the first match wins.
                if (1 == ad.getTp()
                        && currentTime >= ad.getBt()
                        && currentTime <= ad.getEt()) {
                    adBean = ad;
                    TextView textView = (TextView) this.findViewById(R.id.tv_app_name);
                    textView.getPaint().setFakeBoldText(true);

                    // The wait is the ad's getDs in seconds, capped at 5: a value of 8 gives 5000
                    // ms and a value of 3 gives 3000 ms.
                    splashDuration = (MAX_SPLASH_SECONDS < ad.getDs() ? MAX_SPLASH_SECONDS : ad.getDs()) * 1000;
                    ImageLoader.load(this, ad.getIg(), (ImageView) this.findViewById(R.id.iv_splash));

                    adShown = true;
                    break;
                }
            }
        }
        this.findViewById(R.id.tv_skip).setOnClickListener(this);
        this.findViewById(R.id.iv_splash).setOnClickListener(this);

        // Statistics startup and channel registration are wrapped, so a failure there does not
        // stop the splash.
        if (firstLaunch) {
            try {
                // 初始化腾讯统计
                StatService.startStatService(BaseApplication.getInstance(), getString(R.string.tx_key), "3.3.0");
                StatConfig.setInstallChannel(ChannelUtil.getChannel());
            } catch (Exception e) {
                //ignore
            }
            // A token stored from an earlier session marks the app as logged in.
            if (ValidationUtil.isNotNull(AppSession.getAuthToken())) {
                AppManager.setLoggedIn(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_splash:
                // Without a local ad, a tap uses the server ad if one has arrived. It opens the ad
                // link, pings the getUu URLs and reports a click with the load time and the time
                // elapsed since loading.
                if (!adShown) {
                    if (ValidationUtil.isNotNull(splashAd)) {
                        AdClickHandler.openLink(splashAd.getOe(), splashAd.getLp(), SplashActivity.this);
                        ((PromotePresenter) getPresenter()).pingUrls(splashAd.getUu());
                        long nowTime = TimeUtil.nowMillis();
                        // 上报广告点击
                        AdEventRecorder.recordAdEvent(nowTime, startTime, (int) (endTime - startTime),
                                (int) (nowTime - endTime), trackParams, 1, 2, 1);
                    }
                } else {
                    // canJump is cleared before the handler opens anything, so the running timer
                    // cannot leave this screen meanwhile. If handleAdClick returns false, the gate
                    // reopens and the timer or skip proceeds as usual.
                    canJump = false;
                    if (!AdClickHandler.handleAdClick(adBean, SplashActivity.this, true)) {
                        // 如果无地址可跳，则仍直接跳过
                        canJump = true;
                    } else {
                        adOpened = true;
                    }
                }
                break;

            case R.id.tv_skip:
                jumpNext();
                break;

            default:
                break;
        }
    }

    /**
     * Back is swallowed, so the user can leave only through the timer, the skip button or an ad.
     */
    @Override
    public void onBack(int keyCode, KeyEvent event) {
        // 忽略返回操作
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Back from the splash ad's page: the jump that the tap held back runs now.
        if (!canJump && adOpened) {
            // onRestart runs before this but finds canJump false, so the deferred jump actually
            // happens here.
            adOpened = false;
            canJump = true;
            jumpNext();
        }
    }

    @Override
    protected void initData() {
        // The timer starts before the server ad request, so a slow response cannot lengthen the
        // wait.
        waitSplash();

        checkUpdate();
        if (firstLaunch) {
            AppManager.onAppStart();
        }

        if(!adShown) {
            startTime = TimeUtil.nowMillis();
            ((PromotePresenter) getPresenter()).submitPromote();
        }

        firstLaunch = false;
    }

    @Override
    protected void onEvent(BaseEvent event) {
        if (event instanceof CloseEvent) {
            finish();
        }
    }

    private void waitSplash() {
        new AsyncLoader().execute(new LoadCallback() {
            @Override
            public void load(ObservableEmitter emitter) throws Exception {
                // Sleeps for splashDuration in the loader's load step; completion then triggers
                // jumpNext through onLoaded.
                Thread.sleep(splashDuration);

                emitter.onComplete();
            }

            @Override
            public void onLoaded() {
                jumpNext();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Returning to this screen after it was stopped retries the jump; canJump keeps the jump
        // from running twice.
        jumpNext();
    }

    /**
     * Synchronized and guarded by canJump, so the timer, skip, restart and resume paths move on
     * only once. If other activities are already on the stack (count above 1), the splash just
     * finishes back to them; as the only activity, it opens MainActivity.
     */
    private synchronized void jumpNext() {
        if (canJump) {
            canJump = false;
            int count = ActivityStack.getInstance().size();
            if (1 < count) {
                finishPage(-1, null);
            } else {
                MainActivity.start(this, false);
            }
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Swipe-back is disabled, in line with the ignored back key.
        return false;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected PromotePresenter newPresenter() {
        return new PromotePresenter();
    }

    @Override
    public void showResult(PromoteResult result) {
        // A result with an empty getPc is ignored, which leaves splashAd null, so taps on the
        // image do nothing.
        if (ValidationUtil.isNotEmpty(result.getPc())) {
            endTime = TimeUtil.nowMillis();
            trackParams[0] = result.getPc();
            // Filled before the load report and kept for a possible later click report.
            trackParams[1] = result.getLp();
            // 上报广告加载
            AdEventRecorder.recordAdEvent(TimeUtil.nowMillis(), startTime, (int) (endTime - startTime),
                    0, trackParams, 1, 2, 2);
            splashAd = result;
            ImageLoader.load(this, result.getPc(), (ImageView) this.findViewById(R.id.iv_splash));
        }
    }
}
