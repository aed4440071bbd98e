// Part of the game-server stand-in: its in-memory state, seeded at start (reset() seeds it again).
package gameserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class State {
    /** The seeded user 7: phone, login code, a token that stays valid (send "Bearer " + TOKEN), own invite code. */
    public static final String USER_ID = "7", PHONE = "13800000000", CODE = "123456", TOKEN = "seed-token-7", OWN_INVITE = "QWE456";
    /** A usable invite code (user 8's own) and a welfare code. */
    public static final String INVITE = "ABC123", WELFARE = "ABCD1234";
    public static final int PAGE = 20;
    private static final String D = "2024-05-01 12:00";

    /** Server root; images are host + "img/<name>.png". */
    public String host = "http://localhost/";
    public JSONObject config, share, promote;
    public JSONArray ads, tabs, banners, tips, notices, items, regions;
    /** Users by id: UserInfo fields, phone, invite, week, tep/tp/tgp/wa, used codes, and their lists (dolls, packs,
     *  grabs, coins, points, messages, addresses, coupons). Rooms by id: Room fields plus lk, cover, show, videos. */
    public final Map<String, JSONObject> users = new LinkedHashMap<>(), rooms = new LinkedHashMap<>(), orders = new HashMap<>(), welfare = new HashMap<>();
    /** token -> user id; ad task id -> user id. */
    public final Map<String, String> tokens = new HashMap<>(), tasks = new HashMap<>();
    /** Outcome of every next round when set; null = each room alternates miss, catch, miss... */
    public Boolean nextCatch;
    /** Config/Update answers "" when the av query parameter equals this, an update otherwise. */
    public String latestVersion = "1.0";
    int seq = 100;

    public State() {
        reset();
    }

    public synchronized void reset() {
        users.clear(); rooms.clear(); orders.clear(); welfare.clear(); tokens.clear(); tasks.clear();
        nextCatch = null;
        seq = 100;
        long now = System.currentTimeMillis() / 1000;
        config = o("epc", 10, "egc", 1, "egb", 10, "ba", 1, "pa", 10, "nic", o("1", img("new"), "2", img("hot")));
        share = o("iit", "Enter a friend's code, both get coins", "ift", "Invite friends, get coins", "isl", host + "page/invite",
                "ist", "Come and catch dolls", "isc", "Real claw machines", "isi", img("share"), "asl", host + "page/banner",
                "ast", "Doll week", "asc", "New dolls every day", "asi", img("banner1"), "csl", host + "page/catches",
                "cst", "Look what I caught", "csc", "My dolls", "csi", img("share"));
        promote = o("euu", a(host + "ping/e1"), "uu", a(host + "ping/u1"), "pc", img("promote"), "lp", host + "page/promote", "oe", 0);
        ads = a(o("ls", host + "page/ad", "tp", 1, "bt", now - 3600, "et", now + 30 * 86400, "ds", 3, "ig", img("splash")));
        tabs = a(o("na", "Hot", "lk", "hot", "db", 1), o("na", "New", "lk", "new", "db", 0));
        banners = a(o("realLinkSrc", host + "page/banner", "se", 7, "si", 1, "realImage", img("banner1")),
                o("realLinkSrc", host + "page/banner2", "se", 0, "si", 2, "realImage", img("banner2")));
        tips = a("Two or more dolls ship free", "Parcels leave within 48 hours");
        notices = a("Dolls are kept for 30 days", "Ann caught a Bunny!");
        items = a(o("id", "1", "na", "60 coins", "pr", 6.0, "co", 60), o("id", "2", "na", "300 coins", "pr", 30.0, "co", 300),
                o("id", "3", "na", "680 coins", "pr", 68.0, "co", 680));
        regions = a(rg("Guangdong", rg("Shenzhen", rg("Nanshan"), rg("Futian")), rg("Guangzhou", rg("Tianhe"), rg("Haizhu"))),
                rg("Zhejiang", rg("Hangzhou", rg("Xihu"), rg("Binjiang")), rg("Ningbo", rg("Haishu"), rg("Yinzhou"))));
        welfare.put(WELFARE, o("tks", "2 game coupons", "ftc", 2));
        tokens.put(TOKEN, USER_ID);
        JSONObject u = user(USER_ID, "Ann", PHONE, OWN_INVITE, 100, 2, 3, 1).fluentPut("tep", 200).fluentPut("tp", 500).fluentPut("tgp", 20);
        list(u, "dolls").addAll(a(doll("d1", "Bunny", 1, 15), doll("d2", "Bear", 1, 20), doll("d3", "Duck", 0, 10)));
        list(u, "packs").addAll(a(o("od", "SF1234567890", "sd", "SF", "na", "Bunny x1", "dt", D, "st", 2), o("od", "", "sd", "", "na", "Bear x2", "dt", D, "st", 1)));
        list(u, "grabs").addAll(a(grab("g1", "Bunny", 1), grab("g2", "Bear", 0), grab("g3", "Duck", 1), grab("g4", "Bunny", 1)));
        list(u, "coins").addAll(a(o("na", "Recharge 60 coins", "dt", D, "co", 60), o("na", "Played Bunny", "dt", D, "co", -20)));
        list(u, "points").addAll(a(o("na", "Watched an ad", "dt", D, "po", 10), o("na", "Exchanged for coins", "dt", D, "po", -50)));
        list(u, "messages").addAll(a(o("ti", "Welcome", "de", "Have fun catching dolls", "dt", D), o("ti", "Delivery", "de", "Your Bunny is on its way", "dt", D)));
        list(u, "addresses").add(o("id", "a1", "re", "Ann", "tel", PHONE, "proN", "Guangdong", "ciN", "Shenzhen", "coN", "Nanshan", "de", "1 Keji Road", "df", 1));
        list(u, "coupons").addAll(a(o("id", 1, "na", "1 yuan off", "dt", "2099-12-31", "tp", 2, "lt", 6.0),
                o("id", 2, "na", "5 yuan off", "dt", "2099-12-31", "tp", 2, "lt", 30.0), o("id", 3, "na", "Game coupon", "dt", "2099-12-31", "tp", 1, "lt", 0.0)));
        Object[][] others = {{"8", "Bob", INVITE, 12, 2}, {"9", "Cat", "CAT999", 8, 5}, {"10", "Dan", "DAN111", 5, 4}, {"11", "Eve", "EVE222", 1, 0}};
        for (Object[] p : others) {
            JSONObject x = user((String) p[0], (String) p[1], "139000000" + p[0], (String) p[2], 50, 0, (int) p[3], (int) p[4]);
            for (int i = 0; i < Math.min(3, (int) p[3]); i++) list(x, "grabs").add(grab("g" + p[0] + i, i == 0 ? "Bear" : "Bunny", 1));
        }
        room("1001", "Bunny", "hot", 20, 1, 1, 1, 0, 4, 3);
        room("1002", "Bear", "hot", 30, 0, 0, 1, 1, 4, 6);
        room("1003", "Duck", "new", 10, 0, 0, 0, 0, 1, 1).put("cU", brief(users.get("8")));
        room("1004", "Cat", "new", 25, 0, 0, 0, 0, 3, 4);
    }

    JSONObject user(String id, String name, String phone, String invite, int coin, int ftc, int catched, int week) {
        JSONObject u = o("id", id, "name", name, "header", img("avatar" + id), "coin", coin, "ftc", ftc, "catched", catched, "week", week,
                "phone", phone, "invite", invite, "tep", 0, "tp", 0, "tgp", 0, "wa", 1, "used", a());
        for (String k : "dolls packs grabs coins points messages addresses coupons".split(" ")) u.put(k, a());
        users.put(id, u);
        return u;
    }

    JSONObject room(String id, String na, String lk, int co, int tc, int st, int sm, int em, int status, int show) {
        String n = na.toLowerCase();
        int cam = Integer.parseInt(id) % 1000 * 100;
        JSONObject r = o("id", id, "na", na, "de", "20 cm", "images", a(img(n + "1"), img(n + "2")), "gd", "room_" + id, "co", co, "tc", tc,
                "st", st, "sm", sm, "em", em, "mc", 3, "mt", 10, "ne", 3, "status", status, "result", -1, "ps", 0, "gr", "", "span", 2,
                "cids", a(cam + 1, cam + 2), "screenshots", o("1", img(n + "-cam1"), "2", img(n + "-cam2")), "cU", o("id", "0", "name", "", "header", ""),
                "lk", lk, "cover", img(n + "-cover"), "show", show, "dCoin", co + 10, "round", 0, "start", 0L, "wait", 0,
                "videos", a(o("na", "Bob", "dt", D, "hd", img("avatar8"), "ve", host + "video/" + n + "1.mp4")));
        rooms.put(id, r);
        return r;
    }

    JSONObject doll(String id, String name, int sd, int co) {
        return o("id", id, "name", name, "ig", img(name.toLowerCase() + "1"), "dt", D, "sd", sd, "co", co);
    }

    JSONObject grab(String id, String na, int st) {
        return o("id", id, "na", na, "ig", img(na.toLowerCase() + "1"), "dt", D, "st", st, "ve", host + "video/" + id + ".mp4", "aStat", 0);
    }

    static JSONObject brief(JSONObject u) {
        return pick(u, "id", "name", "header", "coin", "ftc", "catched");
    }

    String img(String name) {
        return host + "img/" + name + ".png";
    }

    String next(String prefix) {
        return prefix + (++seq);
    }

    static JSONArray list(JSONObject u, String key) {
        return u.getJSONArray(key);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static JSONObject rg(String na, JSONObject... l) {
        return l.length == 0 ? o("na", na) : o("na", na, "list", a((Object[]) l));
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String k : keys) out.put(k, from.get(k));
        return out;
    }

    static JSONObject o(Object... kv) {
        JSONObject out = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    static JSONArray a(Object... items) {
        return new JSONArray(new ArrayList<>(Arrays.asList(items)));
    }
}
