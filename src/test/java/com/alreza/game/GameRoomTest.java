/*
 * Drives the game room screen under Robolectric against the GameServer from server(), checking
 * room details, the video loading state, playing and ending rounds, leaving, chat and coin rules.
 * Each test goes through open, which starts a new server, routes RxJava computation scheduling to
 * a TestScheduler, logs in and launches the room screen. Time then moves only when a helper moves
 * it: tick advances the main looper and the Rx clock, and pause waits on the wall clock. Server
 * traffic is read back by endpoint and ordinal through seen and request, and room or user records
 * in the server state are changed between steps. Every screen opened is kept so close can tear it
 * down and restore the shared RxJava and RTC settings.
 */
package com.alreza.game;

import static com.alreza.Harness.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;
import com.alibaba.fastjson.*;
import com.alreza.action.R;
import com.alreza.app.*;
import com.alreza.common.dialog.*;
import com.alreza.data.bean.*;
import com.alreza.view.home.adapter.GameRoomAdapter;
import com.alreza.view.home.ui.GameActivity;
import com.alreza.view.user.information.ui.UserListActivity;
import com.rtc.engine.RtcEngine;
import com.tencent.*;
import gameserver.*;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRoomTest {
    /**
     * Installed as the computation scheduler in open, so Rx timers such as the countdown and frame
     * animation advance only when tick moves this clock.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Filled by next with one controller per room screen, including a reopened or switched room,
     * so close can end all of them.
     */
    private final List<ActivityController<GameActivity>> opened = new ArrayList<>();
    private GameServer gameServer;
    private GameActivity game;

    @After
    public void close() {
        // Pauses, stops and destroys each room screen opened during the test, in the order they
        // were opened.
        opened.forEach(c -> c.pause().stop().destroy());
        // Undoes the scheduler handler set in open. The RTC flag is restored because loading turns
        // it off, and the other tests open rooms with a reachable video engine.
        RxJavaPlugins.reset();
        RtcEngine.reachable = true;
    }

    // Room, progress, mark, other rooms (own first, covers kept), a video, polls.
    @Test
    public void enter() {
        open("1002");
        String all = texts(game.getWindow().getDecorView());
        // texts joins every visible text with newlines, so "Bear\n20 cm" checks the doll name and
        // size as adjacent views.
        assertTrue(all, all.contains("Bear\n20 cm") && all.contains("30 coins per play") && all.contains("Magic power in Bear"));
        // Progress must be 25 and the exclusive mark VISIBLE, whose constant value is 0.
        assertEquals("25 0", ((ProgressBar) v(R.id.pb_progress)).getProgress() + " " + v(R.id.tv_exclusive).getVisibility());
        // Changes room 1001's cover on the server after the first list fetch. The wait then asks
        // for more status polls and at least two further SDList fetches, so the list has been
        // refetched since the change.
        String cover = room("1001").getString("cover");
        room("1001").put("cover", "new");
        int lists = gameServer.seen("Room/SDList").size();
        waitUntil("polls", () -> gameServer.seen("Room/Status").size() > 2 && gameServer.seen("Room/SDList").size() > lists + 1);
        List<RoomSummary> rooms = ((GameRoomAdapter) ((RecyclerView) v(R.id.rcv_room)).getAdapter()).getDatas();
        // Position 0 must be the room just opened, showing the "c1002" cover passed in open. Room
        // 1001 must still show the cover it had before the change.
        assertTrue(rooms.get(0).getCover().equals("c1002") && rooms.get(1).getCover().equals(cover));
        // Opens the video list and taps its second entry. The next started intent must carry the
        // matching VIDEO_URL.
        click(game, R.id.fl_all_video);
        ((RecyclerView) v(R.id.rcv_game)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(started().getStringExtra("VIDEO_URL").endsWith("/video/bear1.mp4"));
    }

    // Frames animate while connecting; after 10 s no network (kept), cameras reported once.
    @Test
    public void loading() {
        // With the video engine unreachable the loading overlay stays up, so its frames and the
        // no-network tip can be watched.
        RtcEngine.reachable = false;
        open("1001");
        ImageView frame = (ImageView) v(R.id.iv_live_loading);
        waitUntil("loading", () -> v(R.id.fl_live_loading).isShown() && frame.getDrawable() != null);
        // Keeps the current frame's Bitmap object. tick(0, 30) moves only the Rx clock by 30 ms,
        // and a different Bitmap afterwards shows that clock drives the frames.
        Object first = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        tick(0, 30);
        assertNotSame(first, ((BitmapDrawable) frame.getDrawable()).getBitmap());
        // Waits 5000 ms of wall time before checking that the tip has switched to the maintenance
        // text.
        pause(5000);
        waitUntil("no network", () -> text(game, R.id.tv_no_push_tip).equals(game.getString(R.string.maintenance_medium)));
        // Waits until VideoDelay reports cover two distinct "cid" values, one per camera.
        waitUntil("reports", () -> gameServer.seen("app/VideoDelay").stream().map(q -> q.body.get("cid")).distinct().count() == 2);
        // After two more status polls, the tip must still read the maintenance text and exactly 2
        // VideoDelay reports must exist. The concatenated expected string, tip text followed by
        // "2", checks both at once.
        int polls = gameServer.seen("Room/Status").size();
        waitUntil("two polls", () -> gameServer.seen("Room/Status").size() > polls + 1);
        assertEquals(game.getString(R.string.maintenance_medium) + 2, text(game, R.id.tv_no_push_tip) + gameServer.seen("app/VideoDelay").size());
        // Making the engine reachable again must hide the overlay without reopening the room.
        RtcEngine.reachable = true;
        waitUntil("loaded", () -> !v(R.id.fl_live_loading).isShown());
    }

    // Confirm, coupons, countdown, moves (flipped on camera 2), claw, result.
    @Test
    public void play() throws Exception {
        open("1001");
        // With mobile network disallowed, tapping start shows a StartConfirmDialog that has to be
        // confirmed before the round begins.
        AppSession.setMobileNetworkAllowed(false);
        click(game, R.id.ll_start_game);
        confirm(StartConfirmDialog.class);
        // Passing -1 waits for the first Catch/Start without tapping start again.
        start(-1);
        // Right after the start: 1 coupon, 100 coins, a 32 s countdown, and the pads still
        // disabled.
        assertEquals("Coupons: 1 My coins: 100 32s false", text(game, R.id.tv_securities) + " " + text(game, R.id.tv_my_coin) + " "
                + text(game, R.id.tv_countdown) + " " + v(R.id.ib_game_left).isEnabled());
        // Advances the main looper by 2 s before the pads are used.
        tick(2000, 0);
        // Pads in order left, right, up, down. Move k uses pad k % 4, and the camera switch is
        // tapped before the fifth move.
        int[] pads = {R.id.ib_game_left, R.id.ib_game_right, R.id.ib_upper, R.id.ib_below};
        String moves = "";
        for (int k = 0; k < 8; k++) {
            if (k == 4) {
                click(game, R.id.ib_switch);
            }
            touch(pads[k % 4], 0);
            // Only the first press is held, for 450 ms of Rx time, before its release.
            tick(0, k == 0 ? 450 : 0);
            touch(pads[k % 4], 1);
            // Reads the direction "d" of Catch/Direct request number 2k+4, so moves 0 to 7 map to
            // requests 4, 6, … 18.
            moves += request(gameServer, "Catch/Direct", 2 * k + 4).body.get("d");
        }
        // On camera 1 the pads send 2,3,0,1. After the switch the same pads send 0,1,3,2, giving
        // "23010132". The "p" values over every Catch/Direct request must add up to 10.
        assertEquals("23010132 10", moves + " " + gameServer.seen("Catch/Direct").stream().mapToInt(q -> q.body.getIntValue("p")).sum());
        grab();
        assertFalse(v(R.id.ib_game_right).isEnabled());
        assertTrue(texts(dialog(ResultDialog.class).getWindow().getDecorView()).contains(game.getString(R.string.dialog_result_fail)));
        // Split length 2 means the miss message appears exactly once across both danmaku lanes.
        assertEquals(2, lanes().split("Ann missed the doll").length);
    }

    // A second tap within 300 ms; abandon; four polls with a result end the round; keep watching holds the room.
    @Test
    public void playRules() {
        open("1002");
        AppSession.setMobileNetworkAllowed(false);
        // Two taps in a row, then every StartConfirmDialog is confirmed. The Catch/Start count of
        // 3 at the end shows the double tap produced only one start.
        click(game, R.id.ll_start_game);
        click(game, R.id.ll_start_game);
        for (Object d : ShadowDialog.getShownDialogs().stream().filter(StartConfirmDialog.class::isInstance).toArray()) {
            ((Dialog) d).findViewById(R.id.btn_confirm).performClick();
        }
        start(-1);
        AppSession.setMobileNetworkAllowed(true);
        // Login type 4 is treated as a guest, and nextCatch makes the next grab a win.
        AppSession.setLoginType(4);
        gameServer.state.nextCatch = true;
        grab();
        // Cancelling the win result sends Catch/End 1 with tp 1 and then shows a ConfirmDialog.
        // Confirming it as a guest starts LoginActivity.
        choose(R.id.btn_cancel, 1);
        assertTrue(texts(dialog(ConfirmDialog.class).getWindow().getDecorView()).contains(game.getString(R.string.this_doll_no)));
        confirm(ConfirmDialog.class);
        assertTrue(started().getComponent().getClassName().endsWith("LoginActivity"));
        AppSession.setLoginType(1);
        start(2);
        // Sets the room on the server to status 4 with result 0 and an empty holder id. After
        // three more polls only one Catch/End exists, and the second one, with tp 1, is awaited
        // afterwards.
        room("1002").fluentPut("status", 4).fluentPut("result", 0).put("cU", JSON.parseObject("{'id':''}"));
        int polls = gameServer.seen("Room/Status").size();
        waitUntil("three polls", () -> gameServer.seen("Room/Status").size() >= polls + 3);
        assertEquals(1, gameServer.seen("Catch/End").size());
        assertEquals(1, request(gameServer, "Catch/End", 2).body.get("tp"));
        // Ending the round this way must show no result dialog and hide the controls.
        assertFalse(dialog(ResultDialog.class).isShowing() || v(R.id.fl_game_select).isShown());
        // Third round, cancelled from its result dialog. Tapping start afterwards must give the
        // back tip toast and leave the Catch/Start count at 3.
        start(3);
        grab();
        choose(R.id.btn_cancel, 3);
        click(game, R.id.ll_start_game);
        assertEquals(game.getString(R.string.game_back_tip) + 3, toast() + gameServer.seen("Catch/Start").size());
    }

    // Back in a round; a free room switches; lock at 0; another holder; room ended.
    @Test
    public void leave() {
        open("1001");
        // Back during a round, once confirmed, sends Catch/End with tp 2 and finishes the screen.
        start(1);
        game.onBackPressed();
        confirm(ConfirmDialog.class);
        assertEquals(2, request(gameServer, "Catch/End", 1).body.get("tp"));
        waitUntil("leaving", game::isFinishing);
        open("1001");
        RecyclerView roomList = (RecyclerView) v(R.id.rcv_room);
        waitUntil("rooms", () -> roomList.findViewHolderForAdapterPosition(1) != null);
        // Tapping the second row of the room list starts room 1002, which next opens from the
        // started intent.
        roomList.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        next("1002");
        start(1);
        // Moves the Rx clock 32 s past the 32 s countdown. It must read 0s and the claw must be
        // locked.
        tick(2000, 32000);
        assertEquals("0s false", text(game, R.id.tv_countdown) + " " + v(R.id.ib_claws).isEnabled());
        // Another player, Bob with id 8, now holds the room. This round ends with tp 1 and the
        // controls hide.
        room("1002").fluentPut("status", 4).put("cU", JSON.parseObject("{'id':'8','name':'Bob'}"));
        assertEquals(1, request(gameServer, "Catch/End", 1).body.get("tp"));
        assertFalse(v(R.id.fl_game_select).isShown());
        // Status 2 on the server must raise a NoticeDialog, and confirming it finishes the screen.
        room("1002").put("status", 2);
        waitUntil("the notice", () -> dialog(NoticeDialog.class) != null);
        confirm(NoticeDialog.class);
        waitUntil("leaving", game::isFinishing);
    }

    // Notices, a text here (once) and for a member, raw text on top, avatars.
    @Test
    public void chat() throws Exception {
        // No-op callbacks for the IM calls, whose results the test does not check.
        class None implements TIMCallBack, TIMValueCallBack<TIMMessage> {
            public void onError(int code, String desc) { }
            public void onSuccess() { }
            public void onSuccess(TIMMessage m) { }
        }
        List<String> heard = new ArrayList<>();
        // Records the first text element of each message batch with quotes removed. That is why
        // the expected list below reads like JSON without quotes.
        TIMMessageListener bob = msgs -> heard.add(((TIMTextElem) msgs.get(0).getElement(0)).getText().replace("\"", ""));
        TIMManager im = TIMManager.getInstance();
        // User 8 logs in and joins the room 1001 group before the screen opens, so it hears every
        // message the room sends.
        im.login("8", "", new None());
        TIMGroupManager.getInstance().applyJoinGroup("room_1001", null, new None());
        im.addMessageListener(bob);
        TIMConversation chat = im.getConversation(TIMConversationType.Group, "room_1001");
        open("1001");
        // The first BSimpleInfo request asks only for member "8"; with the user's own avatar the
        // avatar list must reach 2.
        assertEquals("[\"8\"]", request(gameServer, "User/BSimpleInfo", 1).body.getString("ids"));
        waitUntil("avatars", () -> ((RecyclerView) v(R.id.rcv_user)).getAdapter().getItemCount() == 2);
        click(game, R.id.ib_add_message);
        type(game, R.id.et_message, "hello");
        click(game, R.id.ib_send);
        // A plain text message from member 8 that does not use the room's structured message
        // format.
        TIMMessage raw = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText("hi there");
        raw.addElement(elem);
        chat.sendMessage(raw, new None());
        idle();
        game.onBackPressed();
        // Leaving sends a third message, the leave notice. Entry and leave notices use pt_k_m 2,
        // and chat text uses pt_k_m 1.
        waitUntil("leave notice", () -> heard.size() == 3);
        im.removeMessageListener(bob);
        assertEquals("[{pt_k_m:2,pt_k_t:Ann entered the room}, {pt_k_m:1,pt_k_t:hello}, {pt_k_m:2,pt_k_t:Ann left the room}]", heard.toString());
        String lanes = lanes();
        // "hello" must appear exactly once across both lanes, and the plain text only on the top
        // lane.
        assertTrue(lanes, lanes.split("hello").length == 2 && lanes.contains("top:hi there"));
    }

    // Too few coins offers recharge; coins pay; a guest is sent to log in.
    @Test
    public void moneyAndGuests() {
        open("1002");
        // 5 coins are below the 30-coin price of room 1002, so the start tap is refused with a
        // recharge offer.
        gameServer.state.users.get(State.USER_ID).put("coin", 5);
        click(game, R.id.ll_start_game);
        waitUntil("the refusal", () -> dialog(ConfirmDialog.class) != null);
        assertTrue(texts(dialog(ConfirmDialog.class).getWindow().getDecorView()).contains("Too few coins"));
        // Waits 350 ms of wall time, longer than the 300 ms window in which a second tap is
        // ignored.
        pause(350);
        confirm(ConfirmDialog.class);
        assertEquals(UserListActivity.TYPE_RECHARGE, started().getIntExtra(UserListActivity.EXTRA_LIST_TYPE, 0));
        AppSession.setLoginType(4);
        // As a guest, both taps must start LoginActivity. The regex checks that the next two
        // started intents both name it.
        click(game, R.id.tv_all_doll);
        click(game, R.id.ib_doll_coin);
        assertTrue((started().getComponent().getClassName() + started().getComponent().getClassName()).matches("(.*LoginActivity){2}"));
        gameServer.state.users.get(State.USER_ID).put("coin", 100);
        gameServer.state.nextCatch = true;
        pause(350);
        start(2);
        // 100 coins minus the 30-coin play leaves 70.
        assertEquals("My coins: 70", text(game, R.id.tv_my_coin));
        grab();
        // Confirming a won result starts a screen with FROM_GAME set, and the round ends with tp
        // 1.
        confirm(ResultDialog.class);
        assertTrue(started().getBooleanExtra("FROM_GAME", false));
        assertEquals(1, request(gameServer, "Catch/End", 1).body.get("tp"));
    }

    private void open(String id) {
        // Each open replaces the server and reinstalls the clock, so a reopened room starts from
        // fresh server state.
        gameServer = server();
        RxJavaPlugins.setComputationSchedulerHandler(x -> clock);
        login();
        // Copies the server's record for State.USER_ID into the app session, so local and server
        // coins agree at the start.
        AppSession.setUserInfo(JSON.toJavaObject(gameServer.state.users.get(State.USER_ID), UserInfo.class));
        AppSession.setMobileNetworkAllowed(true);
        RoomInfo room = new RoomInfo();
        room.setId(id);
        // The cover "c" + id is the value enter expects for the current room at the top of the
        // room list.
        room.setCover("c" + id);
        // Starts the room from a plain launched Activity. next then builds the started
        // GameActivity from that intent.
        GameActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), room);
        next(id);
    }

    // Opens the started room and lets its first poll be answered, so that a stale answer cannot end a round started next.
    private void next(String id) {
        // started() takes the next started intent, which must be the room screen's, and setup runs
        // it to resumed.
        opened.add(Robolectric.buildActivity(GameActivity.class, started()).setup());
        game = opened.get(opened.size() - 1).get();
        waitUntil("a poll", () -> gameServer.seen("Room/Status").stream().anyMatch(q -> id.equals(q.body.get("id"))));
        pause(300);
    }

    private JSONObject room(String id) {
        return gameServer.state.rooms.get(id);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Taps start if n > 0; waits for start |n| and the controls.
    private void start(int n) {
        // A negative n only waits, for cases where start was already tapped and confirmed.
        if (n > 0) {
            click(game, R.id.ll_start_game);
        }
        request(gameServer, "Catch/Start", Math.abs(n));
        waitUntil("controls", () -> v(R.id.fl_game_select).isShown());
    }

    // Taps a button of the result dialog once it shows; Catch/End n follows with 1, and its answer lets a round start.
    private void choose(int button, int n) {
        waitUntil("the result", () -> dialog(ResultDialog.class).isShowing());
        dialog(ResultDialog.class).findViewById(button).performClick();
        assertEquals(1, request(gameServer, "Catch/End", n).body.get("tp"));
        pause(300);
    }

    private static void pause(long ms) {
        long t = System.currentTimeMillis();
        // Waits on the wall clock, not the looper or the Rx clock.
        waitUntil(ms + " ms", () -> System.currentTimeMillis() > t + ms);
    }

    private void grab() {
        tick(2000, 0);
        touch(R.id.ib_claws, 0);
        touch(R.id.ib_claws, 1);
        request(gameServer, "Catch/Press", 1);
        waitUntil("the result", () -> dialog(ResultDialog.class) != null);
    }

    private void tick(long looper, long rx) {
        // idleFor runs main looper work due within the looper time. The Rx clock then advances,
        // and idle runs anything that posted.
        shadowOf(Looper.getMainLooper()).idleFor(looper, MILLISECONDS);
        clock.advanceTimeBy(rx, MILLISECONDS);
        idle();
    }

    private View v(int id) {
        return game.findViewById(id);
    }

    private void touch(int id, int action) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; both are sent at point (1, 1) with time 0.
        v(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        // Returns the most recently shown dialog of the type, or null if none has been shown.
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).map(type::cast).reduce((a, b) -> b).orElse(null);
    }

    private static void confirm(Class<? extends Dialog> type) {
        // Throws if no dialog of the type has been shown, since dialog returns null.
        dialog(type).findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    // Texts on both danmaku lanes, "top:" on the top one.
    private String lanes() throws Exception {
        // Reads each lane's private "items" list and each item's "text" by reflection. Items on
        // dm_user get the "top:" prefix, and every item ends with a comma.
        String out = "";
        for (int id : new int[]{R.id.dm_user, R.id.dm_game}) {
            for (Object item : (List<?>) field(v(id), "items")) {
                out += (id == R.id.dm_user ? "top:" : "") + field(item, "text") + ",";
            }
        }
        return out;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass is not found.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
