/*
 * Robolectric tests of TaskActivity: points display and reloads, rewarded InMobi and video ads,
 * permission requests, and navigation. The ad flow is a claim (Task/VAS), launch and click records
 * (App/PL), then payment (Task/VAE). open() resets server and session, optionally logs in, and
 * starts the screen, keeping its controller so that close() can destroy it after the test. tap()
 * clicks an ad row and confirms the dialog it opens.
 */
package com.alreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.alreza.action.R;
import com.alreza.app.AppSession;
import com.alreza.data.bean.ExchangeInfo;
import com.alreza.data.bean.UserInfo;
import com.alreza.data.event.RefreshEvent;
import com.alreza.view.assist.ui.IntegralExchangeDollActivity;
import com.alreza.view.user.ad.ui.TaskActivity;
import com.alreza.view.user.information.ui.UserListActivity;
import com.inmobi.ads.InMobiAdActivity;
import com.xhxm.media.VideoAdActivity;

import gameserver.GameServer;
import gameserver.State;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// NATIVE: the same Robolectric sandbox as StartTest, so one game-server stand-in serves both.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskTest {

    /**
     * Replaced by each open(), and the request-counting helpers read it.
     */
    private GameServer server;

    /**
     * Controllers of every screen opened in a test, all destroyed in close().
     */
    private final List<ActivityController<TaskActivity>> opened = new ArrayList<>();

    private ActivityController<TaskActivity> open(boolean login) {
        server = Harness.server();
        ShadowToast.reset();
        // Clearing the token makes a screen opened without login a guest; login adds a token and a
        // user holding only the seeded id.
        AppSession.setAuthToken(null);
        if (login) {
            Harness.login();
            UserInfo user = new UserInfo();
            user.setId(State.USER_ID);
            AppSession.setUserInfo(user);
        }
        // Starts through TaskActivity.start from a plain activity, then builds the screen from the
        // recorded intent, so it gets the app's own extras.
        TaskActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        ActivityController<TaskActivity> c = Robolectric.buildActivity(TaskActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        opened.add(c);
        // A logged-in screen is ready once the total points text is filled; a guest needs no wait.
        Harness.waitUntil("points", () -> !login || Harness.text(c.get(), R.id.tv_all_point).length() > 0);
        return c;
    }

    @After
    public void close() {
        // Takes every screen opened during the test through its destroy lifecycle.
        opened.forEach(ActivityController::destroy);
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void tap(Activity task, int id) {
        Harness.click(task, id);
        // Each ad row opens a dialog, and confirming it starts the ad flow.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.btn_confirm).performClick());
    }

    private static String points(Activity task) {
        // Balance, total and today texts joined by |, e.g. 200|Total points: 500|Today: 20.
        return Harness.text(task, R.id.tv_baby_coin) + "|" + Harness.text(task, R.id.tv_all_point) + "|"
                + Harness.text(task, R.id.tv_today_point);
    }

    private static <T extends Activity> T ad(Class<T> type) {
        // Waits until the next started intent names a component, then opens it as the given ad
        // activity.
        Harness.waitUntil("the ad", () -> Harness.started() != null && Harness.started().getComponent() != null);
        return Harness.next(type);
    }

    private static <T extends Activity> T watch(Class<T> type, long ms) {
        T ad = ad(type);
        // Lets ms of main-looper time pass inside the ad before closing it; this time decides
        // whether the reward is earned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        ad.finish();
        return ad;
    }

    private void paid(Activity task, String totals) {
        Harness.waitUntil("reward", () -> totals.equals(points(task)));
        // A payment is exactly one Task/VAE request, and its dialog confirms the 10 points.
        assertEquals(1, server.seen("Task/VAE").size());
        assertTrue(Harness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("earned 10 points"));
    }

    private String pl(int n) {
        // The nth App/PL record as provider|action, e.g. 2|2 after the InMobi launch and 2|1 after
        // its click.
        GameServer.Req req = Harness.request(server, "App/PL", n);
        return req.body.getIntValue("provider") + "|" + req.body.getIntValue("action");
    }

    // The tep/tp/tgp fields shown on open, fetched again on RefreshEvent and RESULT_OK only; cached copy on failure.
    @Test
    public void pointsShowAndReloadOnRefreshAndExchangeResult() {
        TaskActivity task = open(true).get();
        assertEquals("200|Total points: 500|Today: 20", points(task));
        // Server data is changed first, so the screen's reload on RefreshEvent shows 300.
        server.state.users.get(State.USER_ID).put("tep", 300);
        EventBus.getDefault().post(new RefreshEvent());
        Harness.waitUntil("refresh", () -> points(task).startsWith("300|"));
        server.state.users.get(State.USER_ID).put("tep", 250);
        Harness.click(task, R.id.tv_baby_money);
        Intent exchange = Harness.started();
        int seen = server.seen("Task/Point").size();
        // The canceled result must not reload; only the OK result adds one Task/Point request.
        shadowOf(task).receiveResult(exchange, Activity.RESULT_CANCELED, null);
        shadowOf(task).receiveResult(exchange, Activity.RESULT_OK, null);
        Harness.waitUntil("result", () -> points(task).startsWith("250|"));
        assertEquals(seen + 1, server.seen("Task/Point").size());
        // The cached point info is set to 99, so when Task/Point fails with 500 the screen falls
        // back to 99.
        ExchangeInfo cached = AppSession.getPointInfo();
        cached.setTep(99);
        AppSession.savePointInfo(cached);
        server.httpStatus.put("Task/Point", 500);
        EventBus.getDefault().post(new RefreshEvent());
        Harness.waitUntil("cached copy", () -> "99|Total points: 500|Today: 20".equals(points(task)));
    }

    // Signed claim, launch record, ad activity raises AdCounter, click-out, reward paid via Task/VAE.
    @Test
    public void inmobiAdPaysAfterRewardAndRiseAndRecordsLaunchAndClickOut() {
        TaskActivity task = open(true).get();
        tap(task, R.id.ll_inmobi);
        GameServer.Req vas = Harness.request(server, "Task/VAS", 1);
        // The InMobi claim carries tp 1.
        assertEquals(1, vas.body.getIntValue("tp"));
        assertEquals("2|2", pl(1));
        InMobiAdActivity ad = ad(InMobiAdActivity.class);
        assertTrue(((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick());
        assertEquals("2|1", pl(2));
        // Staying REWARD_MS in the ad earns the reward, and finishing it pays 10 points: 200 to
        // 210, 500 to 510, 20 to 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InMobiAdActivity.REWARD_MS));
        ad.finish();
        paid(task, "210|Total points: 510|Today: 30");
    }

    // No reward / no rise -> ad_fail; not loaded -> load; first load failure silent, later toasts.
    @Test
    public void inmobiRefusesWithoutRewardOrRiseAndToastsLaterLoadFailures() {
        TaskActivity task = open(true).get();
        tap(task, R.id.ll_inmobi);
        // Leaving after 1 s, short of the reward time, gives the ad_fail toast.
        watch(InMobiAdActivity.class, 1000);
        assertEquals(task.getString(R.string.ad_fail), Harness.toast());
        tap(task, R.id.ll_inmobi);
        InMobiAdActivity ad = watch(InMobiAdActivity.class, InMobiAdActivity.REWARD_MS);
        paid(task, "210|Total points: 510|Today: 30");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        // With no network, finishing the ad again gives ad_fail, and no second Task/VAE is sent.
        net.setActiveNetworkInfo(null);
        ad.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(task.getString(R.string.ad_fail), Harness.toast());
        assertEquals(1, server.seen("Task/VAE").size());
        net.setActiveNetworkInfo(online);
        // Back online, a tap makes the third claim and a second tap the fourth; that ad is closed
        // offline and gives the no_load_ad toast.
        tap(task, R.id.ll_inmobi);
        Harness.request(server, "Task/VAS", 3);
        tap(task, R.id.ll_inmobi);
        ad = ad(InMobiAdActivity.class);
        net.setActiveNetworkInfo(null);
        ad.finish();
        Harness.waitUntil("no ad", () -> task.getString(R.string.no_load_ad).equals(Harness.toast()));
        assertEquals(4, server.seen("Task/VAS").size());

        // A guest gets the no_network toast and no claim; the count starts from empty because
        // open() reset the server.
        TaskActivity guest = open(false).get();
        Harness.click(guest, R.id.ll_inmobi);
        assertEquals(guest.getString(R.string.no_network), Harness.toast());
        assertTrue(server.seen("Task/VAS").isEmpty());
    }

    // Permissions asked in turn, the video plays and pays; used up -> no_load_ad.
    @Test
    public void videoAdAsksPermissionsInTurnThenPlaysAndPays() {
        TaskActivity task = open(true).get();
        // On open the screen asks for storage (code 1) and then phone state (code 2), one after
        // the other.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, answer(task, 1, true));
        assertEquals(Manifest.permission.READ_PHONE_STATE, answer(task, 2, true));
        shadowOf(Looper.getMainLooper()).idle();
        tap(task, R.id.ll_daoyoudao);
        // The video claim carries tp 2, and its launch record is 3|2.
        assertEquals(2, Harness.request(server, "Task/VAS", 1).body.getIntValue("tp"));
        assertEquals("3|2", pl(1));
        watch(VideoAdActivity.class, VideoAdActivity.VIDEO_MS);
        paid(task, "210|Total points: 510|Today: 30");
        // A second video tap still claims, but the toast is no_load_ad.
        tap(task, R.id.ll_daoyoudao);
        Harness.request(server, "Task/VAS", 2);
        Harness.waitUntil("no ad", () -> task.getString(R.string.no_load_ad).equals(Harness.toast()));
    }

    // Denied -> settings dialog; granted later in settings -> load_ad_ing.
    @Test
    public void videoAdWithoutPermissionsOffersSettingsAndLoadsOnceGranted() {
        ActivityController<TaskActivity> c = open(true);
        TaskActivity task = c.get();
        answer(task, 1, false);
        answer(task, 2, false);
        // Denying both permissions gives has_permissions_fail, and the video tap then offers a
        // dialog leading to settings.
        assertEquals(task.getString(R.string.has_permissions_fail), Harness.toast());
        tap(task, R.id.ll_daoyoudao);
        Harness.request(server, "Task/VAS", 1);
        Harness.waitUntil("settings dialog", () -> Harness.texts(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView()).contains(task.getString(R.string.go_setting)));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick());
        // Confirming the dialog opens the app details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // After the grant, cycling the lifecycle back to resumed lets the next tap show
        // load_ad_ing.
        c.pause().stop().restart().start().resume();
        tap(task, R.id.ll_daoyoudao);
        Harness.request(server, "Task/VAS", 2);
        Harness.waitUntil("loading", () -> task.getString(R.string.load_ad_ing).equals(Harness.toast()));
    }

    // Balance row -> UserListActivity type 17, exchange -> IntegralExchangeDollActivity, both with the info.
    @Test
    public void balanceOpensPointsDetailAndExchangeOpensExchangeScreen() {
        TaskActivity task = open(true).get();
        Harness.click(task, R.id.baby_coinLv);
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), detail.getComponent().getClassName());
        // The balance row opens the integral list with the point info; its tep is 200.
        assertEquals(UserListActivity.TYPE_INTEGRAL, detail.getIntExtra(UserListActivity.EXTRA_LIST_TYPE, 0));
        assertEquals(200, ((ExchangeInfo) detail.getSerializableExtra(UserListActivity.EXTRA_TEP_BEAN)).getTep());
        Harness.click(task, R.id.tv_baby_money);
        // The exchange is started for a result, which is how RESULT_OK comes back; its extra
        // carries tp 500.
        Intent exchange = shadowOf(task).getNextStartedActivityForResult().intent;
        assertEquals(IntegralExchangeDollActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals(500, ((ExchangeInfo) exchange.getSerializableExtra(IntegralExchangeDollActivity.EXTRA_EXCHANGE_INFO)).getTp());
    }

    private static String answer(TaskActivity task, int code, boolean grant) {
        // Reads the last permission request and checks its code. It then sets the grant state on
        // the app shadow and calls the result callback directly, as the system would. It returns
        // the permission that was asked.
        String asked = shadowOf(task).getLastRequestedPermission().requestedPermissions[0];
        assertEquals(code, shadowOf(task).getLastRequestedPermission().requestCode);
        if (grant) {
            shadowOf(app()).grantPermissions(asked);
        } else {
            shadowOf(app()).denyPermissions(asked);
        }
        task.onRequestPermissionsResult(code, new String[]{asked},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return asked;
    }
}
