/*
 * Robolectric tests drive the entry screens: splash ads and the promote image, the home menu
 * entries, login from the game with a slide captcha, settings, about, and the agreement, banner
 * and H5 web pages. Each test starts the GameServer, usually logs in, then clicks through screens
 * and checks toasts, started intents, session values and the requests the server saw. Some tests
 * route Rx io work to a TestScheduler so that it waits, or never runs. The static firstLaunch flag
 * on SplashActivity is set by reflection. restore puts both back after every test because both are
 * static and would carry into the next one. The helpers build activities directly, pop started
 * intents from the shadow application, and reach the ShadowWebView for URLs, headers and history.
 */
package com.alreza.entry;

import static com.alreza.Harness.*;
import static com.alreza.action.R.id.*;
import static com.alreza.action.R.string.*;
import static com.alreza.app.AppSession.*;
import static com.alreza.basics.net.ApiUrls.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.alreza.app.*;
import com.alreza.common.util.ConfigHelper;
import com.alreza.data.bean.*;
import com.alreza.view.assist.ui.*;
import com.alreza.view.home.ui.MainActivity;
import com.alreza.view.user.information.ui.*;
import com.core.lib.util.FileUtil;
import com.umeng.socialize.ShareAction;

import gameserver.GameServer;
import gameserver.State;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryTest {

    @After
    public void restore() throws Exception {
        RxJavaPlugins.reset();
        firstLaunch(true);
    }

    @Test // first ad in time: image, back ignored, ds capped at 5 s, no promote; a tap opens its page, no jump until back
    public void splashAd() throws Exception {
        var server = server();
        firstLaunch(false);
        // The old ad's end time is set to its begin time, leaving it no time window, so the splash
        // must pick the second ad; that one asks for 60 s, but the home opens after about 5 s.
        AdBean old = ad(), ad = ad();
        old.setEt(old.getBt());
        ad.setDs(60);
        setAds(Arrays.asList(old, ad));
        var io = new TestScheduler();
        // Every Schedulers.io() request gets the TestScheduler, so io work waits until
        // triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        var tapped = Robolectric.buildActivity(SplashActivity.class).setup();
        click(tapped.get(), iv_splash);
        opened(UserAgreementActivity.class);
        // With the ad page open over the splash, the held io actions run but start nothing.
        RxJavaPlugins.reset();
        io.triggerActions();
        assertNull(started());
        // Cycling pause, stop, restart and resume mimics coming back from the ad page, which lets
        // the splash open the home.
        tapped.pause().stop().restart().resume();
        opened(MainActivity.class);
        tapped.destroy();
        long t0 = System.currentTimeMillis();
        SplashActivity splash = open(SplashActivity.class);
        ImageView image = splash.findViewById(iv_splash);
        waitUntil("the image", () -> image.getDrawable() != null && ad.getIg().equals(image.getTag()));
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        waitUntil("the home", () -> started() != null);
        // The elapsed time past 4500 ms shows that the splash waited out its display time although
        // back was pressed.
        assertTrue(System.currentTimeMillis() - t0 > 4500);
        opened(MainActivity.class);
        // Nothing else is started, and no App/ISPromote request is made when an ad was shown.
        assertTrue(started() == null && server.seen("App/ISPromote").isEmpty());
    }

    @Test // no ad: promote image and link, kept user loaded, skip, RESULT_OK over another screen
    public void splashPromote() throws Exception {
        var promote = server().state.promote;
        login();
        firstLaunch(true);
        // A new TestScheduler that is never triggered means no io action runs in this test.
        RxJavaPlugins.setIoSchedulerHandler(s -> new TestScheduler());
        SplashActivity splash = open(SplashActivity.class);
        ImageView image = splash.findViewById(iv_splash);
        waitUntil("the promote", () -> image.getDrawable() != null && getUserInfo() != null);
        // One assert checks both the promote image's tag (field pc) and the user name loaded for
        // the kept login.
        assertEquals(promote.getString("pc") + "Ann", image.getTag() + getUserInfo().getName());
        click(splash, iv_splash);
        // Tapping the promote opens UserAgreementActivity with the promote's lp link in URL_KEY.
        assertEquals(promote.getString("lp"), intent().getStringExtra(UserAgreementActivity.URL_KEY));
        click(splash, tv_skip);
        opened(MainActivity.class);
        SplashActivity over = open(SplashActivity.class);
        click(over, tv_skip);
        // This splash is the second in the test; skip returns RESULT_OK and finishes it without
        // starting any screen.
        assertEquals(Activity.RESULT_OK, shadowOf(over).getResultCode());
        assertTrue(over.isFinishing() && started() == null);
    }

    @Test // the ranking after the tabs; each entry
    public void home() {
        server();
        login();
        MainActivity main = open(MainActivity.class);
        ViewPager pager = main.findViewById(vp_main);
        waitUntil("the tabs", () -> pager.getAdapter() != null);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof RankingFragment);
        String seen = "";
        for (int id : new int[]{tv_main_caught, tv_main_doll, tv_main_coin, tv_main_record, tv_main_message, tv_main_address,
                tv_main_coupon, tv_main_setting, tv_main_task, tv_main_invite, tv_main_code, tv_main_welfare}) {
            // Each click resets the debounce so every entry opens.
            DollApplication.lastTapTime = 0;
            click(main, id);
            Intent next = intent();
            // The regex strips the package and the word Activity, then the list type extra (or -1)
            // is appended: a UserListActivity of type 2 becomes UserList2, and SettingActivity
            // without the extra becomes Setting-1.
            seen += next.getComponent().getClassName().replaceAll(".*\\.|Activity", "") + next.getIntExtra(UserListActivity.EXTRA_LIST_TYPE, -1);
        }
        assertEquals("UserList0UserList1UserList2UserList3UserList5UserList6UserList11Setting-1Task-1Invite-1Code-1"
                + "Welfare-1", seen);
    }

    @Test // no phone/code: nothing sent; captcha miss, pass sends the code; wrong code; login back to the game
    public void loginFromTheGame() {
        var server = server();
        // ContactUsActivity only serves as the screen the login is started from.
        LoginActivity.startFromGame(open(ContactUsActivity.class), true);
        LoginActivity login = next(LoginActivity.class);
        click(login, btn_get_code);
        // With no phone, getting a code toasts please_input_phone and starts nothing.
        assertTrue(s(please_input_phone).equals(toast()) && started() == null);
        type(login, et_phone, State.PHONE);
        click(login, btn_get_code);
        VerificationActivity check = next(VerificationActivity.class);
        // The captcha container's child at index 1 is its SeekBar.
        SeekBar bar = (SeekBar) ((ViewGroup) check.findViewById(captcha)).getChildAt(1);
        // A drop at 30 fails and leaves the bar disabled until it resets; a drop at 95 passes and
        // finishes VerificationActivity, after which User/VerifyCode carries the phone.
        slide(bar, 30);
        waitUntil("the reset", bar::isEnabled);
        slide(bar, 95);
        waitUntil("the pass", check::isFinishing);
        assertEquals(State.PHONE, request(server, "User/VerifyCode", 1).str("phone"));
        waitUntil("the code", () -> s(code_sent).equals(toast()));
        click(login, btn_login);
        assertEquals(s(please_input_code), toast());
        // A wrong code shows the server's message as a toast.
        type(login, et_login_code, "0");
        click(login, btn_login);
        waitUntil("the message", () -> "Wrong verification code".equals(toast()));
        type(login, et_login_code, State.CODE);
        click(login, btn_login);
        // The correct code finishes with RESULT_OK for the game, stores name, phone as login info,
        // login type 1 and a tk- token, and starts no other screen.
        waitUntil("the login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Ann" + State.PHONE + 1, getUserInfo().getName() + getLoginInfo() + getLoginType());
        assertTrue(getAuthToken().getAccessToken().startsWith("tk-") && started() == null);
    }

    @Test // cache size, confirm clear, then empty; switches; about clears its badge, help; logout; still calculating
    public void settings() throws Exception {
        var server = server();
        login();
        setUserInfo(new UserInfo());
        File dir = new File(CachePaths.CACHE_DIR);
        FileUtil.clearDir(CachePaths.CACHE_DIR);
        dir.mkdirs();
        // One 2048-byte file in an emptied cache dir reads as 2.00KB (2048 / 1024 = 2).
        Files.write(new File(dir, "a").toPath(), new byte[2048]);
        ConfigHelper.setUpdateAvailable(true);
        SettingActivity setting = open(SettingActivity.class);
        View cache = setting.findViewById(tv_clear_cache);
        waitUntil("the size", () -> texts(cache).contains("2.00KB"));
        click(setting, tv_clear_cache);
        ShadowDialog.getLatestDialog().findViewById(btn_confirm).performClick();
        // The toast and the file count left are joined so one assert checks both.
        assertEquals(s(clear_all_cache_successfully) + 0, toast() + dir.list().length);
        waitUntil("the new size", () -> texts(cache).contains("0B"));
        click(setting, tv_clear_cache);
        assertEquals(s(cache_empty), toast());
        for (int id : new int[]{tv_background_music, tv_sound, tv_vibration}) {
            // Each switch row's child at index 3 is its toggle; one click each turns music, sound
            // and vibration off.
            row(setting, id).getChildAt(3).performClick();
        }
        assertFalse(isBackgroundMusicOn() || isSoundOn() || isVibrationOn());
        // With an update flagged, the About row's child at index 1 shows a badge; opening About
        // hides it and clears hasAboutBadge.
        assertEquals(View.VISIBLE, row(setting, tv_about_me).getChildAt(1).getVisibility());
        click(setting, tv_about_me);
        opened(AboutMeActivity.class);
        assertTrue(row(setting, tv_about_me).getChildAt(1).getVisibility() == View.GONE && !ConfigHelper.hasAboutBadge());
        click(setting, tv_help);
        assertEquals(s(new_bee_tips_url), intent().getStringExtra(UserAgreementActivity.URL_KEY));
        // btn_back here logs out: User/Logout carries the token, the session is emptied, login
        // type becomes -1 and LoginActivity opens.
        click(setting, btn_back);
        assertEquals(State.TOKEN, request(server, "User/Logout", 1).token);
        assertTrue(getAuthToken() == null && getUserInfo() == null && getLoginInfo() == null && getLoginType() == -1);
        opened(LoginActivity.class);
        // With io held, tapping the cache row before its size is known toasts calculating_buffer.
        RxJavaPlugins.setIoSchedulerHandler(s -> new TestScheduler());
        click(open(SettingActivity.class), tv_clear_cache);
        assertEquals(s(calculating_buffer), toast());
    }

    @Test // version; update check: current, or offered and marked; contact's two rows; agreement
    public void about() {
        var server = server();
        AboutMeActivity about = open(AboutMeActivity.class);
        assertEquals(s(app_name_about, "1.0"), text(about, tv_app));
        View badge = row(about, tv_check_update).getChildAt(1);
        click(about, tv_check_update);
        // The server's latest version matches the app's at first, so the check toasts
        // update_current.
        waitUntil("up to date", () -> s(update_current).equals(toast()));
        // A newer version shows the badge and a dialog naming 2.0; confirm opens the host's
        // app.apk as intent data.
        server.state.latestVersion = "2.0";
        click(about, tv_check_update);
        waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
        var offer = ShadowDialog.getLatestDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("2.0"));
        offer.findViewById(btn_confirm).performClick();
        assertEquals(server.state.host + "app.apk", intent().getDataString());
        click(about, tv_contact_us);
        var contact = next(ContactUsActivity.class);
        // Each contact row reads customer_service, then its own number, one per line.
        assertEquals(s(customer_service) + "\n" + s(qq_num) + "\n", texts(contact.findViewById(cv_num)));
        assertEquals(s(customer_service) + "\n" + s(qq_num_two) + "\n", texts(contact.findViewById(cv_num_two)));
        click(about, tv_user_agreement);
        opened(UserAgreementActivity.class);
    }

    @Test // URL and title, token to own hosts only, no plain-HTTP parts; back walks the history, then opens the home
    public void agreementPage() {
        server();
        login();
        Activity host = open(ContactUsActivity.class);
        UserAgreementActivity.start(host);
        UserAgreementActivity page = next(UserAgreementActivity.class);
        // One assert checks both the loaded URL and the title.
        assertEquals(s(user_agreement_url) + s(user_agreement), web(page).getLastLoadedUrl() + text(page, top_title));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(wv_content)).getSettings().getMixedContentMode());
        assertEquals("Bearer " + State.TOKEN, web(page).getLastAdditionalHttpHeaders().get("Authorization"));
        UserAgreementActivity.startWithUrl(host, "http://x.example/");
        page = next(UserAgreementActivity.class);
        assertNull(web(page).getLastAdditionalHttpHeaders().get("Authorization"));
        web(page).pushEntryToHistory("a");
        web(page).pushEntryToHistory("b");
        // With history present, the first back calls goBack once and keeps the page; the next back
        // finishes it and opens the home.
        page.onBackPressed();
        assertTrue(web(page).getGoBackInvocations() == 1 && !page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        opened(MainActivity.class);
    }

    @Test // banner: common params, share link, no share without bit 0, a home link sets the tab
    public void bannerPage() {
        var state = server().state;
        login();
        setUserInfo(JSON.parseObject(state.users.get(State.USER_ID).toJSONString(), UserInfo.class));
        MainActivity main = open(MainActivity.class);
        ViewPager pager = main.findViewById(vp_main);
        waitUntil("the tabs", () -> pager.getAdapter() != null);
        Banner banner = JSON.parseObject(state.banners.getString(0), Banner.class);
        UserAgreementActivity.startWithBanner(main, banner);
        UserAgreementActivity page = next(UserAgreementActivity.class);
        // UserAgreementActivity loads the banner's link with the common params appended.
        assertEquals(appendCommonParams(banner.getRealLinkSrc()), web(page).getLastLoadedUrl());
        ShareAction.last = null;
        // The condition clicks the share icon again until ShareAction.last holds a share.
        waitUntil("the share", () -> page.findViewById(top_right_icon).performClick() && ShareAction.last != null);
        // The share link is the share config's asl with user then common params, and it carries
        // uid=7 of the logged-in user.
        assertEquals(appendCommonParams(appendUserParams(state.share.getString("asl"))), ShareAction.last.toUrl());
        assertTrue(ShareAction.last.toUrl().contains("uid=7"));
        // se 0 clears bit 0, so the banner page hides its share icon.
        banner.setSe(0);
        UserAgreementActivity.startWithBanner(main, banner);
        UserAgreementActivity plain = next(UserAgreementActivity.class);
        assertEquals(View.GONE, plain.findViewById(top_right_icon).getVisibility());
        // A home link with segmentid=1 is taken over: the pager moves to item 1 and the page
        // finishes without starting anything.
        assertTrue(web(plain).getWebViewClient().shouldOverrideUrlLoading(null, "https://lezhua.example/home?segmentid=1"));
        assertTrue(pager.getCurrentItem() == 1 && plain.isFinishing() && started() == null);
    }

    @Test // H5 starts: banner (link, share, an app link with no app), ad (toyshop + common params, title, no share; back: history, home), URL
    public void h5Page() {
        var state = server().state;
        login();
        Activity host = open(ContactUsActivity.class);
        Banner banner = JSON.parseObject(state.banners.getString(0), Banner.class);
        H5WebViewActivity.start(host, banner);
        H5WebViewActivity page = next(H5WebViewActivity.class);
        // Unlike UserAgreementActivity, the H5 page loads the banner link without common params.
        assertEquals(banner.getRealLinkSrc(), web(page).getLastLoadedUrl());
        ShareAction.last = null;
        waitUntil("the share", () -> page.findViewById(top_right_icon).performClick() && ShareAction.last != null);
        assertEquals(appendCommonParams(appendUserParams(state.share.getString("asl"))), ShareAction.last.toUrl());
        // checkActivities(true) makes the shadow application throw on starts that no activity
        // resolves; the weixin link still returns true, so a missing app is handled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(null, "weixin://dl/chat"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        AdBean ad = ad();
        ad.setLs(state.host + "toyshop");
        H5WebViewActivity.start(host, ad);
        H5WebViewActivity adPage = next(H5WebViewActivity.class);
        // An ad link on the server host's toyshop path gets the common params appended.
        assertEquals(appendCommonParams(ad.getLs()), web(adPage).getLastLoadedUrl());
        // The title comes from the page's chrome client; ads get no share icon.
        web(adPage).getWebChromeClient().onReceivedTitle(null, "T");
        assertEquals("T", text(adPage, top_title));
        assertEquals(View.GONE, adPage.findViewById(top_right_icon).getVisibility());
        web(adPage).pushEntryToHistory("a");
        web(adPage).pushEntryToHistory("b");
        adPage.onBackPressed();
        assertTrue(web(adPage).getGoBackInvocations() == 1 && !adPage.isFinishing());
        adPage.onBackPressed();
        assertTrue(adPage.isFinishing());
        opened(MainActivity.class);
        H5WebViewActivity.start(host, "http://x.example/");
        // A plain URL start opens UserAgreementActivity instead, passing the URL under
        // H5WebViewActivity.URL_KEY.
        assertEquals("http://x.example/", next(UserAgreementActivity.class).getIntent().getStringExtra(H5WebViewActivity.URL_KEY));
    }

    /**
     * firstLaunch is a private static field, so reflection sets it with a null target.
     */
    private static void firstLaunch(boolean first) throws Exception {
        var field = SplashActivity.class.getDeclaredField("firstLaunch");
        field.setAccessible(true);
        field.setBoolean(null, first);
    }

    private static AdBean ad() {
        // A fresh GameServer is started on each call to read its first seeded ad, so every call
        // returns a separate AdBean.
        return JSON.parseObject(GameServer.start().state.ads.getString(0), AdBean.class);
    }

    private static String s(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * Built directly rather than from a started intent, so nothing is added to the
     * started-activity queue.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static ShadowWebView web(Activity page) {
        return Shadow.extract((WebView) page.findViewById(wv_content));
    }

    /**
     * Returns the first child of the container with that id; the settings and about rows keep
     * their badge at index 1 and their toggle at index 3.
     */
    private static ViewGroup row(Activity screen, int id) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(id)).getChildAt(0);
    }

    /**
     * Pops the next started intent; it is null when nothing was started.
     */
    private static Intent intent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void opened(Class<?> type) {
        assertEquals(type.getName(), intent().getComponent().getClassName());
    }

    /**
     * Wraps setProgress in the listener's start and stop callbacks; setting progress alone would
     * not deliver a drop to the captcha.
     */
    private static void slide(SeekBar bar, int progress) {
        var listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }
}
