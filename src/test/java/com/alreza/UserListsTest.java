/*
 * Robolectric tests drive the user list screens (UserListActivity started by an int type), the
 * home room and ranking tabs, address editing and a grab appeal against an in-process GameServer.
 * Each test shapes what a screen loads by editing the server's state maps, then reads the same
 * maps back to check what the screen sent. setUp starts the server and logs in. It copies the
 * server's user, share config, config and tips into AppSession so screens start from the data the
 * server serves, and builds a bare host Activity to launch from. The helpers chain together: open
 * starts a screen, page picks a fragment's view, rows waits for a text, row fetches one list item,
 * and tap and opened check a click and the next started screen.
 */
package com.alreza;

import static com.alreza.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.*;
import com.alreza.action.R;
import com.alreza.app.*;
import com.alreza.data.bean.*;
import com.alreza.data.event.*;
import com.alreza.view.assist.ui.UserAgreementActivity;
import com.alreza.view.home.ui.*;
import com.alreza.view.user.information.ui.*;
import com.alreza.view.user.order.ui.*;
import com.alreza.view.user.question.ui.GrabDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import gameserver.GameServer;
import gameserver.State;

import java.time.Duration;
import java.util.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserListsTest {
    /**
     * Tests edit server.state to decide what each list returns, and read server.seen or state
     * afterwards to check what the screens sent.
     */
    private GameServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = server();
        login();
        // Each copy goes through toJSONString and parseObject, so the session gets bean instances
        // built from the server's records rather than the server's own JSON objects.
        AppSession.setUserInfo(JSON.parseObject(server.state.users.get(State.USER_ID).toJSONString(), UserInfo.class));
        AppSession.setShareConfig(JSON.parseObject(server.state.share.toJSONString(), ShareConfig.class));
        AppSession.setConfigInfo(JSON.parseObject(server.state.config.toJSONString(), ConfigInfo.class));
        AppSession.setDeliveryTips(server.state.tips.toJavaList(String.class));
        // The host is a plain set-up Activity used only as the Context that starts the screens
        // under test.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the named array of the logged-in user's record in server state; tests add to it or
     * clear it to set up what a list receives.
     */
    private JSONArray mine(String list) {
        return server.state.users.get(State.USER_ID).getJSONArray(list);
    }

    private UserListActivity open(int type) {
        // Zeroing lastTapTime lets this start pass the tap debounce, which the first test shows
        // dropping a start made right after another one.
        DollApplication.lastTapTime = 0;
        UserListActivity.startWithType(host, type);
        return next(UserListActivity.class);
    }

    private View list(int type) {
        return page(open(type), 0);
    }

    /**
     * Index i follows the support fragment manager's order: 0 is the first page of a screen, 1 its
     * second tab (the sent dolls for type 1, the second room tab on the home).
     */
    private static View page(Activity a, int i) {
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(i).getView();
    }

    /**
     * Returns the page it was given once its texts contain the wanted string, so a wait and the
     * view lookup fit in one expression.
     */
    private static View rows(View page, String shown) {
        waitUntil(shown, () -> texts(page).contains(shown));
        return page;
    }

    private static View row(View page, int row) {
        // Fifty milliseconds of fake main-looper time first let pending layout run; RecyclerView
        // hands out no holder for a position that has not been laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return ((RecyclerView) page.findViewById(R.id.rcv_list)).findViewHolderForAdapterPosition(row).itemView;
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    private static void tap(View view) {
        // performClick returns true only when a click listener ran, so this fails on a view
        // without a handler; idle then runs whatever the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void opened(Class<?> type) {
        // The call pops the next started intent and compares its component class, so successive
        // calls check starts in order; passing null asserts that nothing was started.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type == null ? null : type.getName(), i == null ? null : i.getComponent().getClassName());
    }

    // Titles, right actions and headers by type; the 300 ms debounce; TypeEvent, coin, exchange and close events.
    @Test
    public void listScreenTitleActionsAndEvents() {
        UserListActivity.startWithType(host, 0);
        // This type 2 start comes straight after the type 0 one and is dropped by the debounce, so
        // next yields the type 0 screen (titled Dolls caught) and opened(null) finds no further
        // start.
        UserListActivity.startWithType(host, 2);
        UserListActivity caught = next(UserListActivity.class);
        opened(null);
        assertEquals("Dolls caught", text(caught, R.id.top_title));
        assertTrue(caught.findViewById(R.id.top_right_icon).isShown());
        UserListActivity coins = open(2);
        assertEquals("100", text(coins, R.id.ll_coin));
        UserInfo info = AppSession.getUserInfo();
        info.setCoin(150);
        AppSession.setUserInfo(info);
        // Only the session is changed before the event, so the label moving from 100 to 150 shows
        // that the screen re-reads the session on CoinChangeEvent.
        post(new CoinChangeEvent());
        assertEquals("150", text(coins, R.id.ll_coin));
        // open(2) just set the debounce time, so it is zeroed again before the right icon can
        // start the recharge list.
        DollApplication.lastTapTime = 0;
        click(coins, R.id.top_right_icon);
        assertEquals(UserListActivity.TYPE_RECHARGE, next(UserListActivity.class).getIntent().getIntExtra(UserListActivity.EXTRA_LIST_TYPE, -1));
        click(open(11), R.id.top_right_text);
        opened(UserAgreementActivity.class);
        UserListActivity dolls = open(1);
        // TypeEvent(4) moves the type 1 pager to its second page, ExchangeEvent leaves the screen
        // open, and ClosePageEvent finishes every open list screen, checked on two of them.
        post(new TypeEvent(4));
        assertEquals(1, ((ViewPager) dolls.findViewById(R.id.vp_fragment)).getCurrentItem());
        post(new ExchangeEvent());
        assertFalse(dolls.isFinishing());
        post(new ClosePageEvent());
        assertTrue(dolls.isFinishing() && coins.isFinishing());
    }

    // Each list type loads page 1 (page 2 on load-more), shows its rows and acts on a tap.
    @Test
    public void listsLoadTheirRowsAndActOnTaps() {
        // Pages hold 20 rows: 25 added records plus the 2 already seeded make 27, so page 1 shows
        // 20 and load-more adds the last 7.
        for (int i = 0; i < 25; i++) mine("coins").add(JSON.parseObject("{na:'Coin',co:1}"));
        RecyclerView coins = list(2).findViewById(R.id.rcv_list);
        waitUntil("page 1", () -> coins.getAdapter().getItemCount() == 20);
        // A scroll far past the end triggers load-more for page 2.
        coins.scrollBy(0, 100000);
        waitUntil("page 2", () -> coins.getAdapter().getItemCount() == 27);
        // Each type's first page shows a string from the seeded server data: 0 caught total, 5
        // messages, 11 coupons, 17 coin history.
        rows(list(0), "Caught 3 dolls in total");
        rows(list(5), "Welcome");
        rows(list(11), "5 yuan off");
        rows(list(17), "Watched an ad");
        UserListActivity dolls = open(1);
        // Type 1 has two pages: kept dolls first, then sent dolls with their tracking number.
        View kept = rows(page(dolls, 0), "Duck");
        View sent = rows(page(dolls, 1), "SF1234567890");
        // After this tap the apply button is enabled, yet pressing it with this selection only
        // toasts has_no_select_goods; after row 3 is tapped again and rows 1 and 2 are tapped, it
        // opens ApplyActivity.
        tap(row(kept, 3));
        assertTrue(kept.findViewById(R.id.btn_apple_logistics).isEnabled());
        click(dolls, R.id.btn_apple_logistics);
        assertEquals(dolls.getString(R.string.has_no_select_goods), toast());
        tap(row(kept, 3));
        tap(row(kept, 1));
        tap(row(kept, 2));
        click(dolls, R.id.btn_apple_logistics);
        opened(ApplyActivity.class);
        // A sent row opens its LogisticsActivity.
        tap(row(sent, 0));
        opened(LogisticsActivity.class);
        DollApplication.lastTapTime = 0;
        // btn_onclick opens a further UserListActivity holding the coin exchange offer; the
        // debounce is reset first so it is not dropped.
        click(dolls, R.id.btn_onclick);
        UserListActivity exchange = next(UserListActivity.class);
        View offer = rows(page(exchange, 0), "Bear");
        // The summary is adapter_coin_summary(count, coins): 2 items worth 35 at first, 1 worth 20
        // after the tap on row 0, so the tapped item counts for 15.
        assertEquals(exchange.getString(R.string.adapter_coin_summary, 2, 35), text(exchange, R.id.tv_exchange));
        tap(row(offer, 0));
        assertEquals(exchange.getString(R.string.adapter_coin_summary, 1, 20), text(exchange, R.id.tv_exchange));
        click(exchange, R.id.tv_exchange);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Pressing tv_exchange shows a dialog, and the screen finishes once the exchange
        // completes.
        waitUntil("exchange", exchange::isFinishing);
        // The first User/ExchangeCoin request carries ids as the JSON array ["d2"], and the kept
        // page then no longer lists Bear.
        assertEquals("[\"d2\"]", server.seen("User/ExchangeCoin").get(0).body.getString("ids"));
        assertFalse(texts(kept).contains("Bear"));
    }

    // With nothing to list, each type shows its empty image, text and, where it has one, its button.
    @Test
    public void emptyListsShowTheirEmptyState() {
        // Clears every list that the cases below read.
        for (String l : "dolls packs grabs messages addresses coupons".split(" ")) mine(l).clear();
        // Each case is {list type, page index, expected empty text resource}.
        int[][] cases = {{0, 0, R.string.go_hold_the_doll}, {1, 0, R.string.go_hold_the_doll_go}, {1, 1, R.string.go_hold_the_doll_go_send},
                {3, 0, R.string.go_hold_the_doll_no}, {5, 0, R.string.go_message}, {6, 0, R.string.no_address}, {11, 0, R.string.no_coupons}};
        for (int[] c : cases) {
            UserListActivity a = open(c[0]);
            View empty = rows(page(a, c[1]), a.getString(c[2]));
            // && binds tighter than ||, so the button shows only for type 3 and for the first page
            // of type 1.
            assertEquals(c[0] == 3 || c[0] == 1 && c[1] == 0, empty.findViewById(R.id.tv_empty_button).isShown());
            // Every case shares the no_data image, checked by the resource id the shadow drawable
            // was created from.
            assertEquals(R.drawable.no_data, shadowOf(((ImageView) empty.findViewById(R.id.iv_empty)).getDrawable()).getCreatedFromResId());
        }
    }

    // Home room tabs (grid, price, tags, polled status, banner, taps); ranking tabs, top three, type 9.
    @Test
    public void homeRoomTabsAndRanking() {
        // A controller is kept so the activity can be paused at the end.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        waitUntil("the tabs", () -> ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter() != null);
        View hot = rows(page(main, 0), "Bunny");
        // The room in row 2 shows two prices, one per line.
        assertTrue(texts(row(hot, 2)).contains("30 coins\n40 coins"));
        assertTrue(row(hot, 1).findViewById(R.id.iv_hot).isShown());
        String idle = texts(row(hot, 1));
        // Only the server's status for room 1001 changes; the row text then changes with no user
        // action, so the home refreshes room status by itself.
        server.state.rooms.get("1001").put("status", 1);
        waitUntil("status", () -> !texts(row(hot, 1)).equals(idle));
        View banner = hot.findViewById(R.id.cb_main);
        // A down then an up at (1,1) form a tap on the banner, which opens UserAgreementActivity.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        opened(UserAgreementActivity.class);
        View fresh = rows(page(main, 1), "Cat");
        // Row 2 of the second room tab is under maintenance: a toast and no start, whereas row 1
        // opens GameActivity.
        tap(row(fresh, 2));
        assertEquals(main.getString(R.string.room_maintenance), toast());
        opened(null);
        tap(row(fresh, 1));
        opened(GameActivity.class);

        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RankingFragment ranking = (RankingFragment) main.getSupportFragmentManager().getFragments().get(2);
        // The child shown first is kept so its reuse can be checked after switching back.
        Object left = ranking.getChildFragmentManager().findFragmentById(R.id.rl_content);
        View top = rows(ranking.getView(), "Eve");
        assertEquals("Bob", ((TextView) top.findViewById(R.id.tv_name_one)).getText().toString());
        // Tapping first place opens a type list showing that user's caught total.
        tap(top.findViewById(R.id.fl_one));
        rows(page(next(UserListActivity.class), 0), "Caught 12 dolls in total");
        click(main, R.id.ranking_right);
        // After the right tab is picked, the left label takes the select_no color and the second
        // App/Rank request carries tp 2.
        assertEquals(main.getResources().getColor(R.color.select_no), ((TextView) main.findViewById(R.id.ranking_left)).getCurrentTextColor());
        assertEquals(2, request(server, "App/Rank", 2).num("tp"));
        click(main, R.id.ranking_left);
        // Switching back shows the same child fragment instance rather than a new one.
        assertSame(left, ranking.getChildFragmentManager().findFragmentById(R.id.rl_content));
        home.pause();
    }

    // Add, set default, edit and delete (after confirm) reach the server; a tap picks the address for ApplyActivity.
    @Test
    public void addressesAreAddedEditedDeletedAndPicked() {
        // An empty goods list is passed; the screen loads the default address, Ann.
        ApplyActivity.start(host, new ArrayList<>());
        ApplyActivity apply = next(ApplyActivity.class);
        waitUntil("address", () -> text(apply, R.id.tv_user_name).equals("Ann"));
        click(apply, R.id.rl_address);
        UserListActivity list = next(UserListActivity.class);
        View rows = rows(page(list, 0), "Ann");
        tap(rows.findViewById(R.id.tv_add_tip));
        AddressActivity add = next(AddressActivity.class);
        Spinner province = add.findViewById(R.id.sp_province);
        // The province spinner has 2 entries once regions load; item 1 is then picked.
        waitUntil("regions", () -> province.getCount() == 2);
        province.setSelection(1);
        type(add, R.id.et_receiver, "Bob");
        type(add, R.id.et_address_phone, "139");
        type(add, R.id.et_detail, "2 Lake Road");
        click(add, R.id.btn_save);
        // Saving adds a row whose text joins province, city, county and street.
        rows(rows, "Zhejiang Hangzhou Xihu 2 Lake Road");
        tap(row(rows, 1).findViewById(R.id.cb_default));
        // Ticking cb_default on row 1 sets df to 1 on that address in server state.
        waitUntil("default", () -> mine("addresses").getJSONObject(1).getIntValue("df") == 1);
        tap(row(rows, 1).findViewById(R.id.tv_edit));
        AddressActivity edit = next(AddressActivity.class);
        Spinner county = edit.findViewById(R.id.sp_county);
        // The edit form is ready once the county spinner has a selection filled from the stored
        // address.
        waitUntil("regions", () -> county.getSelectedItem() != null);
        type(edit, R.id.et_detail, "3 Lake Road");
        click(edit, R.id.btn_save);
        rows(rows, "3 Lake Road");
        tap(row(rows, 1).findViewById(R.id.tv_delete));
        // Deleting asks for confirmation; only the confirm button removes the address on the
        // server and the row.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        waitUntil("delete", () -> mine("addresses").size() == 1 && !texts(rows).contains("3 Lake Road"));
        // Tapping the remaining row picks it: the list finishes and ApplyActivity keeps showing
        // Ann.
        tap(row(rows, 0));
        assertTrue(list.isFinishing());
        assertEquals("Ann", text(apply, R.id.tv_user_name));
    }

    // A grab record's detail appeals to the server and the row it came from shows it as applied, in another open list too.
    @Test
    public void grabRecordAppealMarksTheRow() {
        // Two type 3 lists are open, so the appeal from the second must also reach the first.
        View other = rows(list(3), "Missed");
        View records = rows(list(3), "Missed");
        tap(row(records, 1));
        GrabDetailActivity detail = next(GrabDetailActivity.class);
        click(detail, R.id.btn_appeal);
        // The appeal button turns disabled once the server has set aStat to 1 on that grab.
        waitUntil("appeal", () -> !detail.findViewById(R.id.btn_appeal).isEnabled());
        assertEquals(1, mine("grabs").getJSONObject(1).getIntValue("aStat"));
        rows(records, "Applied");
        waitUntil("the other list", () -> texts(other).equals(texts(records)));
    }

    // A failed first page shows the no-network state whose retry reloads; with items only a toast; else retry goes home.
    @Test
    public void networkErrorsAndRetry() {
        // HTTP 500 on User/Order makes the first load fail with no rows, which shows the
        // no-network text plus a no_network toast.
        server.httpStatus.put("User/Order", 500);
        UserListActivity coins = open(2);
        View page = rows(page(coins, 0), coins.getString(R.string.no_network_new_load));
        assertEquals(coins.getString(R.string.no_network), toast());
        server.httpStatus.clear();
        // With the error cleared, the empty state's button reloads and rows appear.
        click(coins, R.id.tv_empty_button);
        rows(page, "Recharge 60 coins");
        server.httpStatus.put("User/Order", 500);
        ((SmartRefreshLayout) page.findViewById(R.id.srl_list)).autoRefresh();
        waitUntil("toast", () -> ShadowToast.shownToastCount() >= 2);
        assertTrue(texts(page).contains("Recharge 60 coins"));
        mine("grabs").clear();
        UserListActivity records = open(3);
        // An empty grab list shows start_game, and its button opens MainActivity.
        rows(page(records, 0), records.getString(R.string.start_game));
        click(records, R.id.tv_empty_button);
        opened(MainActivity.class);
    }

    // Rule: with exactly three ranked users the header stays and no empty text shows; with none, no_ranking.
    @Test
    public void rankingHeaderRule() {
        // Keeping only users 7, 8 and 9 leaves exactly three ranked, which fills the first-place
        // header without the empty text.
        server.state.users.keySet().retainAll(Arrays.asList("7", "8", "9"));
        View three = rows(list(8), "Cat");
        assertTrue(three.findViewById(R.id.fl_one).isShown() && !texts(three).contains("No ranking yet"));
        server.state.users.clear();
        rows(list(8), "No ranking yet");
    }
}
