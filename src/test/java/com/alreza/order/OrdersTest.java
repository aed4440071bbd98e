/*
 * Runs the doll delivery, tracking and coin payment screens under Robolectric against the
 * GameServer from server(). session waits for the app-start config and delivery tips, then sets a
 * local user whose coin count can differ from the server's record. Screens are launched from a
 * throwaway activity and picked up with next. Rows are found by exact visible text in the view
 * tree. Tests change the server's user record (coins, addresses, packs, coupons) between taps and
 * read requests back by endpoint and ordinal.
 */
package com.alreza.order;

import static com.alreza.Harness.*;
import static org.junit.Assert.*;

import android.app.*;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.*;
import com.alreza.action.R;
import com.alreza.action.wxapi.*;
import com.alreza.app.*;
import com.alreza.data.bean.*;
import com.alreza.view.user.information.ui.UserListActivity;
import com.alreza.view.user.order.ui.*;
import com.pay.sdk.PaySdk;

import gameserver.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest {

    /**
     * coin sets only the app's local user. The server's own user record keeps its own coins unless
     * a test changes it.
     */
    static GameServer session(int coin) {
        GameServer server = server();
        login();
        AppManager.onAppStart();
        waitUntil("session", () -> AppSession.getConfigInfo() != null && AppSession.getDeliveryTips() != null);
        AppSession.setUserInfo(JSON.parseObject("{id:'7',coin:" + coin + "}", UserInfo.class));
        return server;
    }

    static JSONObject user(GameServer s) {
        return s.state.users.get(State.USER_ID);
    }

    static Activity launcher() {
        // Zeroes the app-wide last-tap time so the launch that follows does not depend on when an
        // earlier tap happened.
        DollApplication.lastTapTime = 0;
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static UserListActivity list(int type) {
        UserListActivity.startWithType(launcher(), type);
        return next(UserListActivity.class);
    }

    static View find(View v, String text) {
        // Depth-first search that skips any view not VISIBLE together with its children. It
        // returns the first TextView whose whole text equals the given text, or null.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        View found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    static View row(Activity a, String text) {
        waitUntil(text, () -> find(root(a), text) != null);
        // Climbs from the matching text to the direct child of a RecyclerView, which is the item
        // view to tap. The text must sit inside a RecyclerView item.
        View v = find(root(a), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void tap(Activity a, String text) {
        assertTrue(row(a, text).performClick());
        waitUntil("idle", () -> true);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static String shown(Activity a) {
        return texts(root(a));
    }

    static String dialog() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static ApplyActivity apply() {
        // One doll, d1 named Bunny, is enough for the apply screen.
        ApplyActivity.start(launcher(), JSON.parseArray("[{id:'d1',name:'Bunny',sd:1}]", DollItem.class));
        return next(ApplyActivity.class);
    }

    static LogisticsActivity logistics(String od) {
        LogisticsActivity.start(launcher(), JSON.parseObject("{sd:'SF',od:'" + od + "'}", ExpressOrder.class));
        return next(LogisticsActivity.class);
    }

    @Test
    public void applyFromMyDollsSendsTheOrder() {
        GameServer server = session(100);
        // Picking two dolls is what makes shipping free below. The regex accepts them in either
        // order on screen, but the request must list ids d1 then d2.
        UserListActivity dolls = list(UserListActivity.TYPE_MY_DOLL);
        tap(dolls, "Bunny");
        tap(dolls, "Bear");
        click(dolls, R.id.btn_apple_logistics);
        ApplyActivity apply = next(ApplyActivity.class);
        waitUntil("address", () -> text(apply, R.id.tv_user_name).equals("Ann"));
        assertTrue(shown(apply).matches("(?s).*Two or more dolls ship free\nParcels leave within 48 hours\nAnn\n13800000000\nGuangdong Shenzhen Nanshan 1 Keji Road\n"
                + "(Bunny\n×1\nBear|Bear\n×1\nBunny)\n×1\nTotal dolls\n2\nDelivery\nFree express mail\n"));
        click(apply, R.id.top_right_text);
        assertTrue(dialog().contains("Submitting…"));
        // Success opens the next screen, so started() becomes non-null once the request is
        // answered.
        waitUntil("success", () -> started() != null);
        assertEquals("Delivery requested", toast());
        assertTrue(apply.isFinishing());
        next(ApplySuccessActivity.class);
        // Both picked dolls must leave the my-dolls list after the request.
        waitUntil("removal", () -> find(root(dolls), "Bear") == null);
        assertNull(find(root(dolls), "Bunny"));
        assertEquals("[\"d1\",\"d2\"]", request(server, "User/ApplySendV2", 1).body.getString("ids"));
    }

    @Test
    public void applySuccessShowsTheRequestSent() {
        ApplySuccessActivity.start(launcher());
        ApplySuccessActivity done = next(ApplySuccessActivity.class);
        assertEquals("Request sent\nDone\nYour request is being processed\nYour dolls will be shipped soon. Go catch some more!\n",
                shown(done));
    }

    @Test
    public void oneDollPaysShippingAndNeedsAnAddress() {
        GameServer server = session(5);
        user(server).getJSONArray("addresses").clear();
        // With no addresses and no cached delivery tips, exactly one GetDefaultAddress call is
        // made and the address prompt is shown.
        AppSession.setDeliveryTips(null);
        ApplyActivity apply = apply();
        waitUntil("answer", () -> server.seen("User/GetDefaultAddress").size() == 1);
        assertTrue(shown(apply).endsWith("Add a delivery address\nBunny\n×1\nTotal dolls\n1\nDelivery\nAt 10 coins, express mail\n"));
        Spanned fee = (Spanned) ((TextView) find(root(apply), "At 10 coins, express mail")).getText();
        Object span = fee.getSpans(0, 99, ForegroundColorSpan.class)[0];
        // The colour span covers characters 3 to 5 of "At 10 coins, express mail", which is "10",
        // since "At " is 3 characters.
        assertEquals("3-5", fee.getSpanStart(span) + "-" + fee.getSpanEnd(span));
        click(apply, R.id.top_right_text);
        assertEquals("Please choose a delivery address", toast());
        click(apply, R.id.rl_address);
        assertEquals(AddressActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void applyPicksAnAddressAndHandlesRefusals() {
        GameServer server = session(5);
        // Adds a second, non-default address, Bo, next to the default one shown as Ann.
        user(server).getJSONArray("addresses").add(JSON.parseObject("{id:'a2',re:'Bo',proN:'Zhejiang',df:0}"));
        ApplyActivity apply = apply();
        waitUntil("address", () -> text(apply, R.id.tv_user_name).equals("Ann"));
        click(apply, R.id.rl_address);
        UserListActivity addresses = next(UserListActivity.class);
        tap(addresses, "Bo");
        assertEquals("Bo", text(apply, R.id.tv_user_name));
        assertTrue(addresses.isFinishing());
        click(apply, R.id.top_right_text);
        Dialog prepaid = ShadowDialog.getLatestDialog();
        // Zeroes the last-tap time again, since the submit tap came just before the confirm tap.
        DollApplication.lastTapTime = 0;
        prepaid.findViewById(R.id.btn_confirm).performClick();
        assertEquals(UserListActivity.TYPE_RECHARGE, next(UserListActivity.class).getIntent().getIntExtra(UserListActivity.EXTRA_LIST_TYPE, 0));
        // Confirming the prepaid dialog opens recharge and sends no ApplySendV2.
        assertEquals(0, server.seen("User/ApplySendV2").size());
        // The local session now shows 100 coins while the server keeps 5, so ApplySendV2 is sent
        // with address a2 and the server refusal brings the prepaid dialog back.
        AppSession.setUserInfo(JSON.parseObject("{id:'7',coin:100}", UserInfo.class));
        user(server).put("coin", 5);
        click(apply, R.id.top_right_text);
        waitUntil("refusal", () -> prepaid.isShowing());
        assertEquals("a2", request(server, "User/ApplySendV2", 1).str("aid"));
        user(server).put("coin", 100);
        // Enough coins on the server but no addresses there gives the "Choose an address" toast.
        user(server).getJSONArray("addresses").clear();
        click(apply, R.id.top_right_text);
        waitUntil("toast", () -> "Choose an address".equals(toast()));
    }

    @Test
    public void applyTakesOnlyAPickedAddressFromTheList() {
        GameServer server = session(100);
        user(server).getJSONArray("addresses").add(JSON.parseObject("{id:'a2',re:'Bo',proN:'Zhejiang',df:0}"));
        ApplyActivity apply = apply();
        waitUntil("address", () -> text(apply, R.id.tv_user_name).equals("Ann"));
        click(apply, R.id.rl_address);
        UserListActivity addresses = next(UserListActivity.class);
        // The checkbox, edit and delete controls in the Bo row must not pick the address. Only a
        // tap on the row itself does.
        for (int id : new int[] {R.id.cb_default, R.id.tv_edit, R.id.tv_delete}) {
            assertTrue(row(addresses, "Bo").findViewById(id).performClick());
            waitUntil("idle", () -> true);
            assertEquals("Ann", text(apply, R.id.tv_user_name));
        }
        // The edit tap started AddressActivity, and the delete tap left a dialog that is cancelled
        // here.
        assertEquals(AddressActivity.class.getName(), started().getComponent().getClassName());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        tap(addresses, "Bo");
        assertEquals("Bo", text(apply, R.id.tv_user_name));
    }

    @Test
    public void logisticsFromTheDeliveriesShowsTheTracking() {
        session(100);
        // A "Bunny x1" row in the my-doll list opens the tracking screen for that parcel.
        tap(list(UserListActivity.TYPE_MY_DOLL), "Bunny x1");
        LogisticsActivity track = next(LogisticsActivity.class);
        waitUntil("tracking", () -> text(track, R.id.tv_state).length() > 0);
        assertTrue(shown(track).endsWith("On the way\nCarrier: SF Express\nWaybill number: SF1234567890\nCarrier phone: 95338\n"
                + "Picked up\n2024-05-01 12:00\nIn transit\n2024-05-01 12:00\n"));
        ViewGroup steps = track.findViewById(R.id.ll_logistics);
        // The first step, "Picked up", is drawn in the opaque colour 0xFFFB8C00.
        assertEquals(0xFFFB8C00, ((TextView) find(steps, "Picked up")).getCurrentTextColor());
        assertTrue(((ViewGroup) steps.getChildAt(1)).getChildAt(1) instanceof TextView);
    }

    @Test
    public void logisticsStatusesAndErrors() {
        GameServer server = session(100);
        // An empty waybill shows "Packing" and makes no ExpressTrack request.
        assertEquals("Packing", text(logistics(""), R.id.tv_state));
        assertEquals(0, server.seen("Address/ExpressTrack").size());
        // Expected state per server "st" value 1 to 5; index 0 is unused, and st 1 and 5 expect an
        // empty state.
        String[] states = {"", "", "On the way", "Delivered", "Delivery failed", ""};
        for (int st = 1; st <= 5; st++) {
            user(server).getJSONArray("packs").getJSONObject(0).put("st", st);
            LogisticsActivity track = logistics("SF1234567890");
            waitUntil("carrier", () -> text(track, R.id.tv_delivery).length() > 0);
            assertEquals(states[st], text(track, R.id.tv_state));
        }
        // Waybill "SF000" must end with the no-tracking toast.
        logistics("SF000");
        waitUntil("error", () -> "No tracking for this waybill".equals(toast()));
    }

    static WXPayEntryActivity pay(Activity below, String item) {
        WxEntryHelper.open(below, JSON.parseObject(item, WxItem.class));
        WXPayEntryActivity pay = next(WXPayEntryActivity.class);
        // The pay screen is ready once the coupon line no longer starts with "0 ".
        waitUntil("tickets", () -> !text(pay, R.id.tv_pay_coupon).startsWith("0 "));
        return pay;
    }

    @Test
    public void rechargeListOpensThePayScreen() {
        session(100);
        UserListActivity coins = list(UserListActivity.TYPE_MY_COIN);
        DollApplication.lastTapTime = 0;
        // The top-right icon of the coin list opens the recharge list, with 60 coins as its first
        // item and 680 coins further down.
        click(coins, R.id.top_right_icon);
        UserListActivity recharge = next(UserListActivity.class);
        waitUntil("items", () -> shown(recharge).matches("Top up\n60 coins\n(?s).*680 coins.*"));
        tap(recharge, "300 coins");
        WXPayEntryActivity pay = next(WXPayEntryActivity.class);
        waitUntil("tickets", () -> text(pay, R.id.tv_pay_coupon).equals("2 coupons can be used"));
        assertEquals("300 coins ¥30.00", text(pay, R.id.tv_pay_name) + " " + text(pay, R.id.tv_pay_price));
    }

    @Test
    public void payUnpaidThenPaidUpdatesTheCoins() {
        GameServer server = session(100);
        UserListActivity coins = list(UserListActivity.TYPE_MY_COIN);
        WXPayEntryActivity pay = pay(coins, "{id:'1',na:'60 coins',pr:6.0}");
        assertEquals("1 coupons can be used", text(pay, R.id.tv_pay_coupon));
        click(pay, R.id.btn_wxpay);
        assertTrue(dialog().contains("Please wait…"));
        waitUntil("unpaid", () -> "The payment was not completed".equals(toast()));
        GameServer.Req order = request(server, "User/UnifiedOrderV2", 1);
        // The first order, via btn_wxpay, carries item id 1, "ty" 0 and no coupon id. The server
        // coins stay at 100 while the order is unpaid.
        assertEquals("1 0 null", order.str("id") + " " + order.num("ty") + " " + order.str("tid"));
        assertEquals(100, user(server).getIntValue("coin"));
        // The paid flag is reset in finally so later tests still see unpaid orders.
        PaySdk.setPaidForTest(true);
        try {
            click(pay, R.id.btn_alipay);
            waitUntil("paid", () -> "Payment complete, coins added".equals(toast()));
        } finally {
            PaySdk.setPaidForTest(false);
        }
        // The second order, via btn_alipay, carries "ty" 1. The coin list shows 160, which is 100
        // plus the 60 coins bought.
        assertEquals(1, request(server, "User/UnifiedOrderV2", 2).num("ty"));
        assertEquals("160", text(coins, R.id.ll_coin));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payPicksACouponOrNone() {
        GameServer server = session(100);
        WXPayEntryActivity pay = pay(launcher(), "{id:'1',na:'60 coins',pr:6.0}");
        click(pay, R.id.tv_pay_coupon);
        UserListActivity coupons = next(UserListActivity.class);
        // The 5 yuan coupon is refused with a toast and the list stays open. The 1 yuan coupon is
        // accepted, closes the list and is sent as "tid" 1.
        tap(coupons, "5 yuan off");
        assertEquals("This coupon cannot be used", toast());
        assertFalse(coupons.isFinishing());
        tap(coupons, "1 yuan off");
        assertTrue(coupons.isFinishing());
        assertEquals("1 yuan off", text(pay, R.id.tv_pay_coupon));
        click(pay, R.id.btn_wxpay);
        assertEquals(1, request(server, "User/UnifiedOrderV2", 1).num("tid"));
        waitUntil("unpaid", () -> "The payment was not completed".equals(toast()));
        // With the server's coupons cleared, the same choice fails with "No such coupon".
        user(server).getJSONArray("coupons").clear();
        click(pay, R.id.btn_alipay);
        waitUntil("error", () -> "No such coupon".equals(toast()));
        DollApplication.lastTapTime = 0;
        click(pay, R.id.tv_pay_coupon);
        UserListActivity none = next(UserListActivity.class);
        // tv_notice in the coupon list chooses no coupon. The third order then has no "tid" key at
        // all.
        click(none, R.id.tv_notice);
        assertTrue(none.isFinishing());
        assertEquals("No coupon", text(pay, R.id.tv_pay_coupon));
        click(pay, R.id.btn_wxpay);
        assertFalse(request(server, "User/UnifiedOrderV2", 3).body.containsKey("tid"));
    }
}
