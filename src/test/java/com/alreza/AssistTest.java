/*
 * Robolectric tests of the request layer and the assist screens, run against a local GameServer.
 * The request layer is HttpHelper with ApiCallback, covering tokens, error codes, 401 logout and
 * 404 maintenance. The screens are the splash install report, invite sharing, invite and welfare
 * codes, and the points exchange. Every test starts with open(), which resets app and server state
 * and logs in the seeded user. Results of requests posted with cb collect in got, and answer()
 * takes them in arrival order, so each such request needs one answer() call.
 */
package com.alreza;

import static com.alreza.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.*;

import com.alibaba.fastjson.*;
import com.alreza.action.R;
import com.alreza.app.*;
import com.alreza.basics.net.*;
import com.alreza.common.dialog.*;
import com.alreza.common.util.ChannelUtil;
import com.alreza.data.bean.*;
import com.alreza.view.assist.api.PromotePresenter;
import com.alreza.view.assist.ui.*;
import com.alreza.view.user.information.ui.LoginActivity;
import com.tencent.stat.StatService;
import com.umeng.socialize.ShareAction;

import gameserver.*;

import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssistTest {

    /**
     * Strings recorded by cb in arrival order; answer() removes them from the front.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Success is recorded through onFailure with code 0 and the response data, so both outcomes
     * share one form, e.g. "0:{...}".
     */
    private final ApiCallback cb = new ApiCallback(new ApiCallback.ResultListener() {
        public void onSuccess(ApiResponse r) {
            onFailure(0, r.getData());
        }

        public void onFailure(int error, String message) {
            // Adds "bg " when the callback runs off the main looper, so every exact-match
            // assertion also checks delivery on the main thread.
            got.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "bg ") + error + ":" + message);
        }
    });

    private void post(String url, String body) {
        HttpHelper.postJson(url, body, cb);
    }

    private String answer() {
        // Drives the main looper until a result arrives, then pops the oldest one.
        waitUntil("answer", () -> !got.isEmpty());
        return got.remove(0);
    }

    private static GameServer open() {
        // Harness.server() clears screens, flags and server state left by earlier tests before the
        // seeded user is logged in.
        GameServer server = server();
        login();
        return server;
    }

    private static JSONObject ann(GameServer server) {
        // The seeded user's JSON as the server holds it; tests change it in place to change what
        // the server answers.
        return server.state.users.get(State.USER_ID);
    }

    private static Activity top() {
        // A plain, fully set up Activity that acts as the caller of start(...) methods and as the
        // top screen while requests run.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T> T bean(Object json, Class<T> type) {
        // Turns server-side JSON into an app bean by round-tripping it through fastjson text.
        return JSON.parseObject(JSON.toJSONString(json), type);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static List<String> dialogs() {
        // Messages of the dialogs still showing, each read from its R.id.tv_message TextView.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .map(d -> ((TextView) d.findViewById(R.id.tv_message)).getText() + "").collect(Collectors.toList());
    }

    private static void tap(Activity a, String code, String toast) {
        // Resetting first means the wait below passes only on a toast produced by this tap.
        ShadowToast.reset();
        type(a, R.id.et_code, code);
        click(a, R.id.btn_ok);
        waitUntil(toast, () -> toast.equals(toast()));
    }

    // Token, parameters, error codes, offline, main thread, no listener
    @Test
    public void requestsAndErrors() {
        GameServer server = open();
        // The response fails with the code and message taken from the request's e field, so
        // {"e":2} yields code 2 and message m2.
        server.route("T/e", q -> GameServer.fail(q.num("e"), "m" + q.num("e")));
        String url = server.baseUrl() + "T/e";
        top();
        HttpHelper.postWithToken(ApiUrls.GET_INVITE, "", cb);
        // A successful token request yields code 0 and the data, here the user's own invite code.
        assertEquals("0:{\"code\":\"" + State.OWN_INVITE + "\"}", answer());
        GameServer.Req r = server.seen("User/GetInvite").get(0);
        assertEquals(State.TOKEN, r.token);
        // Shared query parameters go on the request: pid must be 6, and the others are only
        // checked for presence.
        assertEquals("6", r.query.get("pid"));
        assertTrue(r.query.keySet().containsAll(List.of("av", "imei", "sv", "mt", "ns", "c")));
        // A callback with no listener must not crash; request(...,1) confirms that the server
        // still received it.
        HttpHelper.postJson(url, "{\"e\":2}", new ApiCallback(null));
        request(server, "T/e", 1);
        post(url, "{\"e\":2}");
        assertEquals("2:m2", answer());
        post(url, "{\"e\":4}");
        // For code 4 the listener gets an empty message, and the server message m4 appears in a
        // dialog instead.
        assertEquals("4:", answer());
        assertEquals(List.of("m4"), dialogs());
        post(url + "x", "");
        // The reply of the unknown route is reported as ERROR_PARSE with an empty message.
        assertEquals(ApiCallback.ERROR_PARSE + ":", answer());
        // Without an active network, the post fails locally with ERROR_NO_NETWORK and its
        // no_network text.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        post(url, "{\"e\":2}");
        assertEquals(ApiCallback.ERROR_NO_NETWORK + ":" + str(R.string.no_network), answer());
        HttpHelper.postJson(url, "", new ApiCallback(null));
        // Three requests reached T/e: the no-listener one and the e=2 and e=4 posts; both offline
        // posts stopped before sending.
        assertEquals(3, server.seen("T/e").size());
    }

    // 401 logs out, not over the login screen
    @Test
    public void unauthorizedOpensLogin() {
        GameServer server = open();
        // A non-null user, so that the 401 has a session to clear.
        AppSession.setUserInfo(new UserInfo());
        server.httpStatus.put("User/GetInvite", 401);
        top();
        HttpHelper.postWithToken(ApiUrls.GET_INVITE, "", cb);
        answer();
        // The 401 clears the user and the token, shows the login_in_no toast and starts
        // LoginActivity.
        assertNull(AppSession.getUserInfo());
        assertNull(AppSession.getAuthToken());
        assertEquals(str(R.string.login_in_no), toast());
        // With the login screen on top, a second 401 gives neither a toast nor another started
        // screen.
        next(LoginActivity.class);
        ShadowToast.reset();
        login();
        HttpHelper.postWithToken(ApiUrls.GET_INVITE, "", cb);
        answer();
        assertNull(toast());
        assertNull(started());
    }

    // 404: not over the splash, once, requests dropped
    @Test
    public void notFoundStartsMaintenanceOnce() {
        GameServer server = open();
        // With the splash on top, the 404 turns maintenance on but shows no dialog.
        Robolectric.buildActivity(SplashActivity.class).setup();
        server.httpStatus.put("App/Check", 404);
        post(ApiUrls.APP_CHECK, "");
        answer();
        assertTrue(DollApplication.inMaintenance);
        assertTrue(dialogs().isEmpty());
        // Thirty seconds of main-looper time let maintenance end, and waitUntil confirms that the
        // flag is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitUntil("maintenance over", () -> !DollApplication.inMaintenance);
        top();
        // Two 404s over a plain screen leave exactly one maintenance dialog showing.
        post(ApiUrls.APP_CHECK, "");
        post(ApiUrls.APP_CHECK, "");
        answer();
        answer();
        assertEquals(List.of(str(R.string.system_maintenance)), dialogs());
        HttpHelper.postWithToken(ApiUrls.GET_INVITE, "", cb);
        post(ApiUrls.APP_CHECK, "");
        // The two requests made during maintenance are dropped unsent, so App/Check stays at 3 and
        // User/GetInvite at 0.
        assertEquals(3, server.seen("App/Check").size());
        assertEquals(0, server.seen("User/GetInvite").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitUntil("maintenance over", () -> !DollApplication.inMaintenance);
        // Over the whole test, exactly two Config/Detail requests were sent without query
        // parameters.
        assertEquals(2, server.seen("Config/Detail").stream().filter(q -> q.query.isEmpty()).count());
    }

    // The splash without an ad reports the install
    @Test
    public void splashReportsPromote() {
        GameServer server = open();
        var splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GameServer.Req r = request(server, "App/ISPromote", 1);
        // The install report is sent without a token and carries the package name as app.bundle.
        assertNull(r.token);
        assertEquals(str(R.string.package_name), r.body.getJSONObject("app").getString("bundle"));
        // ping/e1 follows the report, and ping/u1 follows only a tap on the splash image.
        request(server, "ping/e1", 1);
        click(splash, R.id.iv_splash);
        request(server, "ping/u1", 1);
        // A null list must return without throwing.
        new PromotePresenter().pingUrls(null);
    }

    // Bold code, no share before it, the link, hooks
    @Test
    public void inviteSharesItsLink() {
        GameServer server = open();
        JSONObject share = server.state.share;
        // The share config and the user come from the server's seeded JSON, which the screen uses
        // to build the share link.
        AppSession.setShareConfig(bean(share, ShareConfig.class));
        AppSession.setUserInfo(bean(ann(server), UserInfo.class));
        // While GetInvite fails there is no code, and the share button opens no dialog.
        server.httpStatus.put("User/GetInvite", 500);
        InviteActivity.start(top());
        var a = next(InviteActivity.class);
        request(server, "User/GetInvite", 1);
        click(a, R.id.btn_ok);
        assertNull(ShadowDialog.getLatestDialog());
        server.httpStatus.clear();
        InviteActivity.start(a);
        var b = next(InviteActivity.class);
        assertEquals(share.getString("ift"), text(b, R.id.tv_record));
        waitUntil("the code", () -> text(b, R.id.tv_code).equals(State.OWN_INVITE));
        // The code is drawn with fake bold.
        assertTrue(((TextView) b.findViewById(R.id.tv_code)).getPaint().isFakeBoldText());
        StatService.events.clear();
        ShareAction.succeed = true;
        // Picks item 0, then item 1. Each share logs two stat events (platform, then result), so
        // the waits are for 2 and then 4 events. The first share succeeds and the second fails.
        for (int pick = 0; pick < 2; pick++) {
            click(b, R.id.btn_ok);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, pick, pick);
            int n = 2 * pick + 2;
            waitUntil("the share", () -> StatService.events.size() == n);
            ShareAction.succeed = false;
        }
        // The link is isl with name, invite id, pid 6 and the channel appended as query
        // parameters.
        assertEquals(share.getString("isl") + "?name=Ann&id=" + State.OWN_INVITE + "&pid=6&c="
                + ChannelUtil.getChannel(), ShareAction.last.toUrl());
        assertEquals(List.of("80003{Platform=微信好友}", "80003{Result=分享微信好友成功}",
                "80003{Platform=朋友圈}", "80003{Result=分享朋友圈失败}"), StatService.events);
    }

    // A six-character code
    @Test
    public void codeRedeemsAnInvite() {
        GameServer server = open();
        CodeActivity.start(top());
        var a = next(CodeActivity.class);
        type(a, R.id.et_code, State.INVITE);
        click(a, R.id.btn_ok);
        // The six-character code is sent as id to User/UseInvite, and the reward dialog follows.
        assertEquals(State.INVITE, request(server, "User/UseInvite", 1).str("id"));
        waitUntil("the invite dialog", () -> dialogs().equals(List.of("You received: 20 coins")));
    }

    // Filtered typing, the loader, the dialog
    @Test
    public void welfareRedeemsACode() {
        GameServer server = open();
        WelfareActivity.start(top());
        var a = next(WelfareActivity.class);
        EditText input = a.findViewById(R.id.et_code);
        // Appending one character at a time runs each through the field's input handling; the
        // mixed input must end up as State.WELFARE.
        for (char c : "ABCD-12 34!".toCharArray()) {
            input.append(c + "");
        }
        assertEquals(State.WELFARE, text(a, R.id.et_code));
        a.findViewById(R.id.btn_ok).performClick();
        // A ProgressDialog shows on click and is gone once the reward dialog appears.
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader instanceof ProgressDialog && loader.isShowing());
        request(server, "User/UseWelfare", 1);
        waitUntil("the invite dialog", () -> dialogs().equals(List.of("You received: 2 game coupons")));
        assertFalse(loader.isShowing());
    }

    // Wrong lengths, refusals
    @Test
    public void codeRefusals() {
        GameServer server = open();
        // Marks both codes as used on the server, so valid codes get refused.
        ann(server).getJSONArray("used").addAll(List.of(State.INVITE, State.WELFARE));
        CodeActivity.start(top());
        var a = next(CodeActivity.class);
        // The five-character code is refused locally, so of the three taps only two reach
        // User/UseInvite.
        tap(a, "ABC12", str(R.string.please_enter_the_invitation_code));
        tap(a, "ZZZ999", "Unknown code");
        tap(a, State.INVITE, "Code already used");
        assertEquals(2, server.seen("User/UseInvite").size());
        WelfareActivity.start(a);
        var b = next(WelfareActivity.class);
        tap(b, State.WELFARE, "Code already used");
        // After a refusal no dialog stays showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.httpStatus.put("User/UseWelfare", 500);
        // A 500 from User/UseWelfare shows as the no_network toast.
        tap(b, State.WELFARE, str(R.string.no_network));
        // The seven-character ABCD123 is refused locally, so User/UseWelfare sees only the two
        // earlier taps.
        tap(b, "ABCD123", str(R.string.please_enter_the_invitation_welfare));
        assertEquals(2, server.seen("User/UseWelfare").size());
    }

    // Balance, note, bad amounts, an exchange (the field cleared while it is sent)
    @Test
    public void exchangeTakesPointsOff() {
        GameServer server = open();
        // Config is set from the server JSON so that the note can show the ratio of 10 points per
        // coin.
        AppSession.setConfigInfo(bean(server.state.config, ConfigInfo.class));
        IntegralExchangeDollActivity.start(top(), bean(ann(server), ExchangeInfo.class));
        var a = next(IntegralExchangeDollActivity.class);
        assertEquals("200", text(a, R.id.my_integral));
        assertEquals("Every 10 points give 1 coins. Enter a multiple of 10.", text(a, R.id.exchange_note));
        // Triples of input, expected toast and field text afterwards. Non-numeric input stays in
        // the field. A non-multiple of 10, and 210 (above the 200 balance), both clear it.
        String[] cases = {"3a", str(R.string.input_error), "3a", "35", "Points are exchanged in steps of 10", "",
                "210", str(R.string.lack_of_integral), ""};
        for (int i = 0; i < cases.length; i += 3) {
            type(a, R.id.TvInputDolls, cases[i]);
            click(a, R.id.TvExchange);
            assertEquals(cases[i + 1], toast());
            assertEquals(cases[i + 2], text(a, R.id.TvInputDolls));
        }
        // With the field empty the button is not clickable, and typing 30 enables it.
        assertFalse(a.findViewById(R.id.TvExchange).isClickable());
        type(a, R.id.TvInputDolls, "30");
        assertTrue(a.findViewById(R.id.TvExchange).isClickable());
        click(a, R.id.TvExchange);
        // Clearing the field right after the click shows that the request carries the value read
        // at click time, 30.
        type(a, R.id.TvInputDolls, "");
        assertEquals("30", request(server, "Task/PointExchange", 1).str("po"));
        // 30 points at 10 per coin give 3 coins. The balance drops from 200 to 170 on screen and
        // on the server, and the result is set to RESULT_OK.
        waitUntil("the result", () -> dialogs().equals(List.of("You got 3 coins")));
        assertEquals("170", text(a, R.id.my_integral));
        assertEquals(170, ann(server).getIntValue("tep"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
