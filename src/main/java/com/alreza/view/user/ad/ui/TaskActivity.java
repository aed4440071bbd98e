/*
 * Runs the task-center screen, where the user watches an InMobi interstitial or the daoyoudao ad
 * driven through videoAdHelper to earn points. A tap goes through confirmThenRequest and
 * requestTask to the presenter's claimTask. Its reply arrives in onTaskClaimed, which takes a
 * snapshot of AdCounter and shows the chosen ad. When the ad ends, the provider callback calls
 * handleAdResult, which claims the reward only if AdCounter rose, and onAdRewarded then adds the
 * points to pointInfo and redraws the labels. pointInfo must be loaded before any task can be
 * requested, because its wa value is signed into both claims. videoAdHelper.a with the daoyoudao
 * id is first called from the storage-then-phone permission chain, or at once below Android M.
 */
package com.alreza.view.user.ad.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.AdCounter;
import com.core.lib.util.ResourceUtil;
import com.core.lib.util.TimeUtil;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.core.lib.base.mvp.BasePresenter;
import com.alreza.data.model.AdAssignment;
import com.alreza.data.model.AdReward;
import com.alreza.data.bean.ExchangeInfo;
import com.alreza.data.event.RefreshEvent;
import com.alreza.action.R;
import com.alreza.app.AppSession;
import com.alreza.app.AdEventRecorder;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.basics.widget.BaseEvent;
import com.alreza.common.dialog.ConfirmDialog;
import com.alreza.common.dialog.RewardVideoDialog;
import com.alreza.common.dialog.WelfareDialog;
import com.alreza.common.util.DialogUtil;
import com.alreza.common.util.EventTracker;
import com.alreza.view.assist.ui.IntegralExchangeDollActivity;
import com.alreza.view.user.ad.presenter.AdTaskPresenter;
import com.alreza.view.user.ad.view.AdTaskView;
import com.alreza.view.user.information.ui.UserListActivity;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.xhxm.media.b_2;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.Map;

public class TaskActivity extends TopCompatActivity implements View.OnClickListener, AdTaskView {

    private b_2 videoAdHelper;
    private InMobiInterstitial interstitialAd;
    private TextView pointsText;
    private TextView todayPointsText;
    private TextView coinText;
    private ExchangeInfo pointInfo;
    /**
     * Replaced by each claimTask reply; its aid is what claimAdReward sends.
     */
    private AdAssignment adAssignment;
    /**
     * AdCounter.count() taken when an ad is about to be shown; handleAdResult compares the count
     * after the ad against it.
     */
    private int lastAdCount = 0;
    /**
     * Set when a task is requested; the click-out callbacks log the milliseconds elapsed since
     * then.
     */
    private long clickTime = 0;
    private RewardVideoDialog rewardDialog;
    private WelfareDialog welfareDialog;
    private ConfirmDialog settingDialog;
    private boolean hasSdPermission = false;
    private boolean hasPhonePermission = false;
    /**
     * Set by InMobi's reward callback, then read and cleared when the interstitial is dismissed.
     */
    private boolean gotReward = false;
    /**
     * Cleared after each InMobi tap, so the next show needs a fresh onAdLoadSucceeded.
     */
    private boolean inmobiReady = false;
    private boolean daoyoudaoReady = false;
    /**
     * Both flags start true so the first load failure of each provider is swallowed; every later
     * failure shows the no-ad toast.
     */
    private boolean skipInmobiLoadFail = true;
    private boolean skipVideoLoadFail = true;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    private static final int REQUEST_CODE_SD = 1;
    private static final int REQUEST_CODE_PHONE = 2;

    public static void start(Activity activity) {
        ActivityNavigator.start(activity,TaskActivity.class,null,false);
    }

    protected AdTaskPresenter newPresenter() {
        return new AdTaskPresenter();
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task);
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.the_task_center);
        setLeftIcon(R.drawable.nav_back);

        findViewById(R.id.ll_inmobi).setOnClickListener(this);
        findViewById(R.id.ll_daoyoudao).setOnClickListener(this);
        findViewById(R.id.tv_baby_money).setOnClickListener(this);
        findView(R.id.baby_coinLv).setOnClickListener(this);

        coinText = (TextView) findView(R.id.tv_baby_coin);
        pointsText = (TextView) findView(R.id.tv_all_point);
        todayPointsText = (TextView) findView(R.id.tv_today_point);

        ((TextView) findViewById(R.id.tv_baby_money)).getPaint().setFakeBoldText(true);
        coinText.getPaint().setFakeBoldText(true);
        // the ad helpers are set up in initData
    }

    /**
     * Registers the listeners of both providers first, then loads the interstitial, starts the
     * permission chain and fetches the points.
     */
    @Override
    protected void initData() {
        videoAdHelper = b_2.a();
        videoAdHelper.a(new com.xhxm.media.a_2() {
            @Override
            public void a() {
            }

            @Override
            public void a(boolean finished, boolean clicked) {
                // A finished ad leads to a reward attempt with isInmobi false; anything else gets
                // the failure toast.
                if (finished) {
                    handleAdResult(false);
                    EventTracker.track("25005", "daoyoudao", ResourceUtil.getString(R.string.advert_pay_back));
                } else {
                    showAdFailed();
                    EventTracker.track("25005", "daoyoudao", ResourceUtil.getString(R.string.advert_exit));
                }
                // Independent of finished: a click-out is recorded even when no reward
                // follows. Example: clickTime 1,000 and now 4,500 records 3,500 ms.
                if (clicked) {
                    long now = TimeUtil.nowMillis();
                    AdEventRecorder.recordAdEvent(now, 0L, 0L, (int) (now - clickTime), null, 3, 1, 1);
                    EventTracker.track("25005", "daoyoudao", ResourceUtil.getString(R.string.click_down));
                }
            }

            @Override
            public void a(String message) {
                // The first load failure is not shown to the user
                if (skipVideoLoadFail) {
                    skipVideoLoadFail = false;
                } else {
                    showNoAdLoaded();
                }
            }

            @Override
            public void a(boolean loaded) {
                // Only a true value is stored; false leaves daoyoudaoReady as it was.
                if (loaded) {
                    daoyoudaoReady = true;
                }
            }
        });

        // InMobi placement id
        interstitialAd = new InMobiInterstitial(this, 0L, new InMobiInterstitial.InterstitialAdListener2() {
            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                // The first load failure is not shown to the user
                if (skipInmobiLoadFail) {
                    skipInmobiLoadFail = false;
                } else {
                    showNoAdLoaded();
                }
            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {}

            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                inmobiReady = true;
            }

            @Override
            public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                gotReward = true;
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {}

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {}

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {}

            @Override
            public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {}

            // The reward is judged only once the ad closes, from the flag set in
            // onAdRewardActionCompleted. The flag is then reset and a new ad is loaded for the
            // next tap.
            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                if (gotReward) {
                    handleAdResult(true);
                    EventTracker.track("25005", "inmobi", ResourceUtil.getString(R.string.advert_pay_back));
                } else {
                    showAdFailed();
                }
                gotReward = false;
                interstitialAd.load();
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                // Leaving the app is logged as the InMobi click-out with code 2 and the time since
                // clickTime.
                long now = TimeUtil.nowMillis();
                AdEventRecorder.recordAdEvent(now, 0L, 0L, (int) (now - clickTime), null, 2, 1, 1);
                EventTracker.track("25005", "inmobi", ResourceUtil.getString(R.string.click_down));
            }
        });
        interstitialAd.load();

        requestPermissions();

        ((AdTaskPresenter) getPresenter()).fetchPoints();
    }

    @Override
    protected void onEvent(BaseEvent event) {
        // Any RefreshEvent reloads the totals from the server.
        if (event instanceof RefreshEvent) {
            ((AdTaskPresenter) getPresenter()).fetchPoints();
        }
    }

    private void showAdFailed() {
        ToastUtil.show(R.string.ad_fail);
    }

    /**
     * Adds the reward's p to tep, tgp and tp, takes wa from the reply, then redraws through
     * onPointsLoaded. Example: tep 100, tgp 20, tp 500 and p 10 become 110, 30 and 510. The new wa
     * is the point value the next claim signs. With no pointInfo the dialog still shows but the
     * labels are not changed.
     */
    @Override
    public void onAdRewarded(AdReward adReward, boolean isInmobi) {
        if (ValidationUtil.isNotNull(adReward)) {
            // The dialog is created on first use and reused for later rewards.
            if (ValidationUtil.isNull(welfareDialog))
                welfareDialog = new WelfareDialog(this);
            welfareDialog.setReward(adReward.getP());
            welfareDialog.show();

            if (isInmobi)
                EventTracker.track("25005", "inmobi", ResourceUtil.getString(R.string.get_wellat));
            else
                EventTracker.track("25005", "daoyoudao", ResourceUtil.getString(R.string.get_wellat));

            if (ValidationUtil.isNotNull(pointInfo)) {
                pointInfo.setWa(adReward.getWa());
                pointInfo.setTep(pointInfo.getTep() + adReward.getP());
                pointInfo.setTgp(pointInfo.getTgp() + adReward.getP());
                pointInfo.setTp(pointInfo.getTp() + adReward.getP());
                onPointsLoaded(pointInfo);
            }
        }
    }

    /**
     * isInmobi is true for InMobi. Example: count 5 at start and 6 now claims the reward, while 5
     * shows the failure toast. lastAdCount is updated either way, so the same rise is never
     * claimed twice. With no assignment or no points nothing is shown.
     */
    private void handleAdResult(boolean isInmobi) {
        // The reward is only claimed when the ad count went up since the task was started
        int count = AdCounter.count();
        if (count > lastAdCount) {
            if (ValidationUtil.isNotNull(adAssignment) && ValidationUtil.isNotNull(pointInfo)) {
                ((AdTaskPresenter) getPresenter()).claimAdReward(adAssignment.getAid(), pointInfo.getWa(), isInmobi);
            }
        } else {
            showAdFailed();
        }
        lastAdCount = count;
    }

    /**
     * Logged-in users confirm in RewardVideoDialog first. The listener is set again on each call,
     * so it requests the tile just tapped. Users who are not logged in go straight to requestTask.
     */
    private void confirmThenRequest(final int type) {
        if (AppSession.isLogin()) {
            if (ValidationUtil.isNull(rewardDialog))
                rewardDialog = new RewardVideoDialog(this);
            rewardDialog.setListener(new RewardVideoDialog.RewardVideoListener() {
                @Override
                public void onConfirm() {
                    requestTask(type);
                }
            });
            rewardDialog.show();
        } else {
            requestTask(type);
        }
    }

    private void requestTask(int taskType) {
        // pointInfo is needed because its wa is signed into the claim. If it is null, neither the
        // server nor AppSession gave totals, so the network toast is shown.
        if (ValidationUtil.isNotNull(pointInfo)) {
            // The clock starts before the request is sent, so the logged durations include the
            // claim's round trip.
            clickTime = TimeUtil.nowMillis();
            ((AdTaskPresenter) getPresenter()).claimTask(taskType, pointInfo.getWa());
        } else {
            ToastUtil.show(R.string.no_network);
        }
    }

    @Override
    public void onTaskClaimed(AdAssignment assignment, int adType) {
        adAssignment = assignment;
        handleTaskClick(adType == 1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both flags are read again on return, since the grants may have changed in the system
        // settings that showSettingDialog opens.
        hasSdPermission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        hasPhonePermission = checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private void showNoAdLoaded() {
        ToastUtil.show(R.string.no_load_ad);
    }

    /**
     * Storage is asked first and phone second, and each result moves on through the annotated
     * handlers below. Below Android M the permissions come with the install, so both flags are set
     * and videoAdHelper.a is called at once.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                requestPermission(REQUEST_CODE_SD, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            else {
                hasSdPermission = true;
                requestPhonePermission();
            }
        } else {
            videoAdHelper.a(getApplicationContext(), ResourceUtil.getString(R.string.daoyoudao_id));
            hasSdPermission = true;
            hasPhonePermission = true;
        }
    }

    public void requestPhonePermission() {
        if (checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(REQUEST_CODE_PHONE, Manifest.permission.READ_PHONE_STATE);
        } else {
            hasPhonePermission = true;
            videoAdHelper.a(getApplicationContext(), ResourceUtil.getString(R.string.daoyoudao_id));
        }
    }

    /**
     * The PermissionGrant and PermissionDenied annotations route each result, by request code, to
     * one of these four handlers.
     */
    @PermissionGrant(REQUEST_CODE_SD)
    public void onSdPermissionGranted() {
        hasSdPermission = true;
        requestPhonePermission();
    }

    @PermissionDenied(REQUEST_CODE_SD)
    public void onSdPermissionDenied() {
        // A storage denial still goes on to the phone permission, but the daoyoudao tile will then
        // open the settings dialog instead of an ad.
        hasSdPermission = false;
        requestPhonePermission();
    }

    @PermissionGrant(REQUEST_CODE_PHONE)
    public void onPhonePermissionGranted() {
        hasPhonePermission = true;
        // videoAdHelper.a is called here only when storage was granted as well.
        if (hasSdPermission) {
            videoAdHelper.a(getApplicationContext(), ResourceUtil.getString(R.string.daoyoudao_id));
        }
    }

    @PermissionDenied(REQUEST_CODE_PHONE)
    public void onPhonePermissionDenied() {
        // With the phone permission denied, the daoyoudao tile keeps showing the settings dialog
        // until both permissions are granted.
        hasPhonePermission = false;
        ToastUtil.show(R.string.has_permissions_fail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismiss(settingDialog);
        DialogUtil.dismiss(welfareDialog);
        DialogUtil.dismiss(rewardDialog);
    }

    @Override
    public void onPointsLoaded(ExchangeInfo info) {
        // null comes from the failure path of fetchPoints and falls back to the AppSession copy.
        // If that copy is null too, the labels keep their old text. tep fills the coin label, tp
        // the total and tgp today's points.
        if (ValidationUtil.isNull(info))
            pointInfo = AppSession.getPointInfo();
        else {
            pointInfo = info;
        }

        if (ValidationUtil.isNotNull(pointInfo)) {
            coinText.setText("" + pointInfo.getTep());
            pointsText.setText(getString(R.string.all_point, pointInfo.getTp()));
            todayPointsText.setText(getString(R.string.today_point, pointInfo.getTgp()));
        }
    }

    protected void showSettingDialog() {
        // The dialog is built on first use and reused; confirm opens the app settings through
        // ActivityNavigator.
        if (ValidationUtil.isNull(settingDialog)) {
            settingDialog = new ConfirmDialog(this);
            settingDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    ActivityNavigator.openAppSettings(-1);
                }

                @Override
                public void onCancel() {
                }
            });
            settingDialog.setCancelable(true);
            settingDialog.setTitle(R.string.has_permissions_fail);
            settingDialog.setContent(R.string.has_permissions_setting);
            settingDialog.setConfirmText(R.string.go_setting);
        }
        settingDialog.show();
    }

    private void handleTaskClick(boolean isInmobi) {
        // Logs the task start with provider code 2 for InMobi or 3 for daoyoudao, the same codes
        // the click-out callbacks use. The last argument is 2 here and 1 at click-out.
        AdEventRecorder.recordAdEvent(TimeUtil.nowMillis(), 0L, 0L, 0, null, (isInmobi ? 2 : 3), 1, 2);

        // Taken just before showing, so handleAdResult can tell whether this ad was counted.
        lastAdCount = AdCounter.count();

        if (isInmobi) {
            // Without a loaded ad the tap only starts a load. inmobiReady is cleared either way,
            // so a new tap is needed after onAdLoadSucceeded.
            if (inmobiReady)
                interstitialAd.show();
            else
                interstitialAd.load();
            inmobiReady = false;
        } else {
            // daoyoudao needs both permissions; otherwise the settings dialog is shown.
            if (hasPhonePermission && hasSdPermission) {
                showVideoAd();
            } else {
                showSettingDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // pointInfo handed to the next screens may still be null if no totals have loaded.
        switch (v.getId()) {
            case R.id.baby_coinLv:
                UserListActivity.startWithTep(this,UserListActivity.TYPE_INTEGRAL,pointInfo);
                EventTracker.track("25006");
                break;
            case R.id.tv_baby_money:
                IntegralExchangeDollActivity.start(this, pointInfo);
                EventTracker.track("25007");
                break;
            case R.id.ll_inmobi:
                confirmThenRequest(1);
                break;
            case R.id.ll_daoyoudao:
                confirmThenRequest(2);
                break;
        }
    }

    private void showVideoAd() {
        // When b() returns true, c() is called. Otherwise daoyoudaoReady decides: if a load was
        // already reported, the no-ad toast is shown; if not, a is called again with the daoyoudao
        // id and a loading toast is shown.
        if (videoAdHelper.b()) {
            videoAdHelper.c();
        } else {
            if (daoyoudaoReady) {
                showNoAdLoaded();
            } else {
                videoAdHelper.a(getApplicationContext(), ResourceUtil.getString(R.string.daoyoudao_id));
                ToastUtil.show(R.string.load_ad_ing);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Points are fetched again only when the exchange screen returns RESULT_OK.
            case IntegralExchangeDollActivity.REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    ((AdTaskPresenter) getPresenter()).fetchPoints();
                }
                break;
        }
    }
}
