// Part of the game-server stand-in: every route the app calls, computed on the in-memory State.
package gameserver;

import static gameserver.GameServer.fail;
import static gameserver.GameServer.ok;
import static gameserver.State.*;
import static java.util.stream.Collectors.toList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import gameserver.GameServer.Req;
import gameserver.GameServer.Resp;
import gameserver.GameServer.Route;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

final class Routes {
    private static final String[] ROOM = "id na de images gd co tc st sm em mc mt ne status result ps gr span cids screenshots cU".split(" ");

    interface UserRoute {
        Resp handle(Req q, JSONObject u);
    }

    private static State state;

    static void register(GameServer s) {
        state = s.state;
        state.host = s.baseUrl().substring(0, s.baseUrl().length() - 4);
        state.reset();
        Map<String, Route> m = new LinkedHashMap<>();
        // config, app start, home
        m.put("Config/Detail", q -> ok(state.config));
        m.put("Config/Share", q -> ok(state.share));
        m.put("Config/ShareDetail", q -> ok(state.share));
        m.put("Config/Update", q -> ok(state.latestVersion.equals(q.query.get("av")) ? "" : o("av", state.latestVersion, "url", state.host + "app.apk")));
        m.put("Config/RechargeItem", q -> ok(page(state.items, q.num("pn"))));
        m.put("App/Pops", q -> ok(state.ads));
        m.put("App/PL", q -> ok(""));
        m.put("App/ISPromote", q -> ok(state.promote == null ? "" : state.promote));
        m.put("App/Tab", q -> ok(o("list", state.tabs)));
        m.put("App/Module", q -> ok(page(state.rooms.values().stream().filter(r -> r.getString("lk").equals(q.str("lk")))
                .map(r -> info(r)).collect(toList()), q.num("pn")).fluentPut("span", 3)));
        m.put("App/Rank", q -> {
            String k = q.num("tp") == 2 ? "week" : "catched";
            return ok(page(state.users.values().stream().sorted((x, y) -> n(y, k) - n(x, k))
                    .map(u -> o("id", n(u, "id"), "na", u.get("name"), "nu", u.get(k), "hd", u.get("header")))
                    .collect(toList()), q.num("pn")));
        });
        m.put("Room/Banner", q -> ok(o("list", state.banners)));
        m.put("Room/ListStatusV3", q -> ok(o("list", ids(q).stream().filter(state.rooms::containsKey)
                .map(id -> pick(info(state.rooms.get(id)), "id", "status", "tl", "itl")).collect(toList()))));
        m.put("Address/Region", q -> ok(o("list", state.regions)));
        m.put("User/SendTip", q -> ok(state.tips));
        m.put("User/Message", q -> q.body.containsKey("pn") ? signedIn((x, u) -> ok(page(list(u, "messages"), x.num("pn")))).handle(q) : ok(state.notices));
        // login and users
        m.put("User/VerifyCode", q -> empty(q.str("phone")) ? fail(1, "Enter your phone number") : new Resp(0, "Code sent", ""));
        m.put("User/login", q -> {
            String phone = q.str("phone"), token;
            if (empty(phone) || !CODE.equals(q.str("code"))) return fail(1, "Wrong verification code");
            JSONObject u = state.users.values().stream().filter(x -> phone.equals(x.get("phone"))).findFirst()
                    .orElseGet(() -> state.user(state.next(""), "Player", phone, state.next("INV"), 0, 0, 0, 0));
            state.tokens.put(token = state.next("tk-"), u.getString("id"));
            return ok(o("tokenType", "Bearer", "accessToken", token));
        });
        m.put("User/Logout", signedIn((q, u) -> {
            if (!TOKEN.equals(q.token)) state.tokens.remove(q.token);
            return ok("");
        }));
        m.put("User/Info", signedIn((q, u) -> ok(brief(u))));
        m.put("User/BSimpleInfo", q -> ok(ids(q).stream().filter(state.users::containsKey).map(state.users::get)
                .map(u -> o("id", u.get("id"), "name", u.get("name"), "readHeader", u.get("header"))).collect(toList())));
        m.put("User/UserCatched", q -> {
            JSONObject u = state.users.get(String.valueOf(q.body.get("uid")));
            return ok(u == null ? o("list", a(), "count", 0) : page(caught(u), q.num("pn")).fluentPut("count", u.get("catched")));
        });
        // invite and welfare codes
        m.put("User/GetInvite", signedIn((q, u) -> ok(o("code", u.get("invite")))));
        m.put("User/UseInvite", signedIn((q, u) -> {
            String c = String.valueOf(q.str("id"));
            if (c.equals(u.get("invite"))) return fail(1, "That is your own code");
            if (state.users.values().stream().noneMatch(x -> c.equals(x.get("invite")))) return fail(1, "Unknown code");
            return redeem(u, c, o("tks", "20 coins", "coin", 20));
        }));
        m.put("User/UseWelfare", signedIn((q, u) -> state.welfare.containsKey(q.str("id")) ? redeem(u, q.str("id"), state.welfare.get(q.str("id"))) : fail(1, "Unknown code")));
        // task center: points and signed ad tasks
        m.put("Task/Point", signedIn((q, u) -> ok(pick(u, "tep", "tp", "tgp", "wa"))));
        m.put("Task/PointExchange", signedIn((q, u) -> {
            int po = String.valueOf(q.str("po")).matches("\\d{1,9}") ? Integer.parseInt(q.str("po")) : -1, epc = n(state.config, "epc");
            if (po <= 0 || po % epc != 0) return fail(1, "Points go in steps of " + epc);
            if (po > n(u, "tep")) return fail(1, "Not enough points");
            int coins = po / epc * n(state.config, "egc");
            points(u, -po, "Exchanged for coins");
            coins(u, coins, "Points exchange");
            return new Resp(0, "You got " + coins + " coins", "");
        }));
        m.put("Task/VAS", signedIn((q, u) -> {
            if (!signed(q, u.getString("wa"))) return fail(1, "Bad signature");
            String aid = state.next("ad-");
            state.tasks.put(aid, u.getString("id"));
            return ok(o("aid", aid));
        }));
        m.put("Task/VAE", signedIn((q, u) -> {
            if (!signed(q, u.getString("id") + u.getString("wa"))) return fail(1, "Bad signature");
            if (!u.get("id").equals(state.tasks.remove(q.str("aid")))) return fail(1, "Unknown task");
            add(u, "tp", 10);
            add(u, "tgp", 10);
            add(u, "wa", 1);
            points(u, 10, "Watched an ad");
            return ok(o("p", 10, "wa", u.get("wa")));
        }));
        // the user's lists, coupons, addresses, deliveries, dolls for coins, appeals (lists paged by pn, 20 a page)
        for (String[] l : new String[][]{{"User/CatchRecord", "grabs"}, {"User/NotApplySend", "dolls"}, {"User/DollPack", "packs"},
                {"User/Order", "coins"}, {"User/GetAddressList", "addresses"}, {"Task/PointOrder", "points"}}) {
            m.put(l[0], signedIn((q, u) -> ok(page(list(u, l[1]), q.num("pn")))));
        }
        m.put("User/CatchedRecord", signedIn((q, u) -> ok(page(caught(u), q.num("pn")))));
        m.put("User/Ticket", signedIn((q, u) -> {
            double pr = q.body.getDoubleValue("pr");
            return ok(page(list(u, "coupons").stream().map(c -> (JSONObject) ((JSONObject) c).clone())
                    .filter(c -> q.num("a") == 0 || n(c, "tp") != 1)
                    .map(c -> c.fluentPut("en", pr == 0 || n(c, "tp") != 1 && pr >= c.getDoubleValue("lt")))
                    .collect(toList()), q.num("i")));
        }));
        m.put("User/AddressSet", signedIn((q, u) -> {
            JSONArray l = list(u, "addresses");
            JSONObject x = empty(q.str("id")) ? o("id", state.next("a"), "df", l.isEmpty() ? 1 : 0) : find(l, "id", q.str("id"));
            if (x == null) return fail(1, "No such address");
            if (!l.contains(x)) l.add(x);
            for (String k : new String[]{"re", "tel", "proN", "ciN", "coN", "de"}) x.put(k, q.str(k));
            return ok(x);
        }));
        m.put("User/SetDefaultAddress", signedIn((q, u) -> address(u, q, x -> {
            list(u, "addresses").forEach(y -> ((JSONObject) y).put("df", 0));
            return x.put("df", 1);
        })));
        m.put("User/AddressDel", signedIn((q, u) -> address(u, q, list(u, "addresses")::remove)));
        m.put("User/GetDefaultAddress", signedIn((q, u) -> {
            JSONObject x = find(list(u, "addresses"), "df", "1");
            return ok(x == null ? "" : x);
        }));
        m.put("User/ApplySendV2", signedIn((q, u) -> {
            List<JSONObject> ds = dolls(u, q);
            int pa = n(state.config, "pa");
            if (find(list(u, "addresses"), "id", q.str("aid")) == null) return fail(1, "Choose an address");
            if (ds == null || ds.isEmpty() || ds.stream().anyMatch(d -> n(d, "sd") == 0)) return fail(1, "These dolls cannot be sent");
            if (ds.size() == 1 && n(u, "coin") < pa) return fail(2, "Not enough coins for the shipping");
            if (ds.size() == 1) coins(u, -pa, "Shipping");
            list(u, "dolls").removeAll(ds);
            String na = ds.stream().collect(Collectors.groupingBy(d -> d.getString("name"), LinkedHashMap::new, Collectors.counting()))
                    .entrySet().stream().map(e -> e.getKey() + " x" + e.getValue()).collect(Collectors.joining(", "));
            list(u, "packs").add(0, o("od", "", "sd", "", "na", na, "dt", now(), "st", 1));
            return new Resp(0, "Delivery requested", "");
        }));
        m.put("Address/ExpressTrack", signedIn((q, u) -> {
            JSONObject p = empty(q.str("od")) ? null : find(list(u, "packs"), "od", q.str("od"));
            if (p == null) return fail(1, "No tracking for this waybill");
            JSONArray steps = a(o("de", "Picked up", "dt", p.get("dt")), o("de", "In transit", "dt", p.get("dt")));
            if (n(p, "st") > 2) steps.add(o("de", n(p, "st") == 3 ? "Delivered" : "Delivery failed", "dt", p.get("dt")));
            return ok(o("nm", p.get("sd") + " Express", "tel", "95338", "st", p.get("st"), "list", steps));
        }));
        m.put("User/ExchangeDollCoin", signedIn((q, u) -> dolls(u, q) == null ? fail(1, "No such doll") : ok(page(dolls(u, q).stream()
                .map(d -> o("id", d.get("id"), "na", d.get("name"), "ig", d.get("ig"), "co", d.get("co"))).collect(toList()), q.num("pn")))));
        m.put("User/ExchangeCoin", signedIn((q, u) -> {
            List<JSONObject> ds = dolls(u, q);
            if (ds == null || ds.isEmpty()) return fail(1, "No such doll");
            int c = ds.stream().mapToInt(d -> n(d, "co")).sum();
            list(u, "dolls").removeAll(ds);
            coins(u, c, "Dolls exchanged");
            return new Resp(0, "You got " + c + " coins", o("coin", u.get("coin")));
        }));
        m.put("User/Appeal", signedIn((q, u) -> {
            JSONObject g = find(list(u, "grabs"), "id", q.str("id"));
            if (g == null) return fail(1, "No such record");
            g.put("aStat", 1);
            return new Resp(0, "Appeal sent", "");
        }));
        // recharge orders
        m.put("User/UnifiedOrderV2", signedIn((q, u) -> {
            JSONObject it = find(state.items, "id", q.str("id"));
            if (it == null) return fail(1, "No such item");
            if (q.body.containsKey("tid") && find(list(u, "coupons"), "id", q.str("tid")) == null) return fail(1, "No such coupon");
            String od = state.next("od-");
            state.orders.put(od, o("od", od, "uid", u.get("id"), "co", it.get("co"), "na", it.get("na"), "tid", q.str("tid"), "paid", false));
            return ok(o("od", od));
        }));
        m.put("User/QueryOrder", signedIn((q, u) -> {
            JSONObject od = state.orders.get(q.str("od"));
            if (od == null || !u.get("id").equals(od.get("uid"))) return fail(1, "No such order");
            if (!od.getBooleanValue("paid")) {
                od.put("paid", true);
                coins(u, n(od, "co"), "Recharge " + od.get("na"));
                list(u, "coupons").remove(find(list(u, "coupons"), "id", od.getString("tid")));
            }
            return ok(brief(u));
        }));
        // game rooms: a plain claw machine per room
        m.put("Room/DetailV2", q -> room(q, r -> ok(pick(r, ROOM))));
        m.put("Room/Status", q -> room(q, r -> ok(tick(r))));
        m.put("Room/SDList", q -> ok(state.rooms.values().stream().filter(r -> !r.get("id").equals(q.str("id")))
                .map(r -> pick(r, "id", "status", "cover")).collect(toList())));
        m.put("User/ChannleCatchedRecord", q -> room(q, r -> ok(r.get("videos"))));
        m.put("app/VideoDelay", q -> ok(""));
        m.put("Catch/Start", signedIn((q, u) -> room(q, r -> {
            int co = n(r, "co"), tc = n(r, "tc"), ftc = n(u, "ftc");
            if (n(r, "status") != 4) return fail(3, "The machine is busy");
            if (n(r, "st") == 1 && ftc > 0 && ftc >= tc) {
                add(u, "ftc", -tc);
            } else if (n(u, "coin") < co) {
                return fail(2, "Too few coins");
            } else {
                coins(u, -co, "Played " + r.get("na"));
            }
            String cr = state.next("r-");
            r.fluentPut("status", 1).fluentPut("cU", brief(u)).fluentPut("result", 2).fluentPut("ps", 0).fluentPut("gr", "")
                    .fluentPut("crId", cr).fluentPut("start", System.currentTimeMillis());
            return ok(o("crId", cr));
        })));
        m.put("Catch/Direct", signedIn((q, u) -> room(q, r -> ok(""))));
        m.put("Catch/Press", signedIn((q, u) -> room(q, r -> {
            if (mine(r, u) && n(r, "result") == 2) press(r);
            return ok("");
        })));
        m.put("Catch/End", signedIn((q, u) -> room(q, r -> {
            if (q.num("tp") == 2 && mine(r, u)) finish(r, false);
            return ok("");
        })));
        m.forEach((name, h) -> s.route(name, q -> {
            Resp p = h.handle(q);
            return new Resp(p.error, p.message, p.data == null || p.data instanceof String ? p.data : JSON.toJSONString(p.data));
        }));
    }

    // a poll: an unpressed round presses itself after 34 s; a press shows result 3 once, then the outcome
    static JSONObject tick(JSONObject r) {
        if (n(r, "status") == 1 && n(r, "result") == 2 && System.currentTimeMillis() - r.getLongValue("start") > 34000) press(r);
        if (n(r, "status") == 1 && n(r, "result") == 3 && n(r, "wait") > 0) {
            r.put("wait", 0);
        } else if (n(r, "status") == 1 && n(r, "result") == 3) {
            finish(r, state.nextCatch != null ? state.nextCatch : n(r, "round") % 2 == 1);
        }
        return pick(r, ROOM);
    }

    static void press(JSONObject r) {
        r.fluentPut("result", 3).fluentPut("ps", 1).fluentPut("wait", 1);
    }

    static void finish(JSONObject r, boolean caught) {
        JSONObject u = state.users.get(r.getJSONObject("cU").getString("id"));
        String na = r.getString("na"), g = state.next("g");
        int mc = caught ? 0 : Math.min(n(r, "mc") + 1, n(r, "mt"));
        r.fluentPut("status", 4).fluentPut("result", caught ? 1 : 0).fluentPut("ps", 0).fluentPut("mc", mc).fluentPut("ne", mc)
                .fluentPut("round", n(r, "round") + 1).fluentPut("gr", caught ? na + " caught!" : "Missed");
        if (u == null) return;
        list(u, "grabs").add(0, state.grab(g, na, caught ? 1 : 0).fluentPut("dt", now()));
        if (caught) {
            add(u, "catched", 1);
            add(u, "week", 1);
            list(u, "dolls").add(0, state.doll(state.next("d"), na, 1, n(r, "co")).fluentPut("dt", now()));
            r.getJSONArray("videos").add(0, o("na", u.get("name"), "dt", now(), "hd", u.get("header"), "ve", state.host + "video/" + g + ".mp4"));
        }
        r.put("cU", brief(u));
    }

    static boolean mine(JSONObject r, JSONObject u) {
        return n(r, "status") == 1 && u.get("id").equals(r.getJSONObject("cU").get("id"));
    }

    static Resp room(Req q, Function<JSONObject, Resp> h) {
        JSONObject r = state.rooms.get(q.str("id"));
        return r == null ? fail(1, "No such room") : h.apply(r);
    }

    static JSONObject info(JSONObject r) {
        int st = n(r, "status");
        return o("id", r.get("id"), "name", r.get("na"), "cover", r.get("cover"), "status", st, "tl", 1, "itl", st == 4 ? 1 : 0, "st", r.get("st"),
                "show", r.get("show"), "coin", r.get("co"), "dCoin", r.get("dCoin"), "fct", state.img("price"), "fc", n(r, "em") == 1 ? "FFF3E0" : "");
    }

    // a route for the token's user; an unknown or missing token is error 1
    static Route signedIn(UserRoute route) {
        return q -> state.users.containsKey(state.tokens.get(q.token)) ? route.handle(q, state.users.get(state.tokens.get(q.token))) : fail(1, "Please log in");
    }

    static Resp redeem(JSONObject u, String code, JSONObject gift) {
        if (list(u, "used").contains(code)) return fail(1, "Code already used");
        list(u, "used").add(code);
        add(u, "ftc", n(gift, "ftc"));
        if (n(gift, "coin") > 0) coins(u, n(gift, "coin"), "Code " + code);
        return ok(o("tks", gift.get("tks")));
    }

    static Resp address(JSONObject u, Req q, Function<JSONObject, Object> h) {
        JSONObject x = find(list(u, "addresses"), "id", q.str("id"));
        if (x == null) return fail(1, "No such address");
        h.apply(x);
        return ok("");
    }

    // the user's dolls named by the body's ids, or null when one is not theirs
    static List<JSONObject> dolls(JSONObject u, Req q) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids(q)) {
            if (find(list(u, "dolls"), "id", id) == null) return null;
            out.add(find(list(u, "dolls"), "id", id));
        }
        return out;
    }

    static List<String> ids(Req q) {
        JSONArray l = q.body.getJSONArray("ids");
        return l == null ? new ArrayList<>() : l.stream().map(String::valueOf).collect(toList());
    }

    static JSONObject find(List<Object> l, String key, String value) {
        return (JSONObject) l.stream().filter(x -> value != null && value.equals(((JSONObject) x).getString(key))).findFirst().orElse(null);
    }

    static JSONArray caught(JSONObject u) {
        return list(u, "grabs").stream().filter(g -> n((JSONObject) g, "st") == 1).collect(Collectors.toCollection(JSONArray::new));
    }

    static JSONObject page(List<?> l, int pn) {
        int from = Math.min(Math.max(pn - 1, 0) * PAGE, l.size());
        return o("list", new JSONArray(new ArrayList<>(l.subList(from, Math.min(from + PAGE, l.size())))));
    }

    static int n(JSONObject j, String key) {
        return j.getIntValue(key);
    }

    static void add(JSONObject u, String key, int by) {
        u.put(key, n(u, key) + by);
    }

    static void coins(JSONObject u, int n, String na) {
        add(u, "coin", n);
        list(u, "coins").add(0, o("na", na, "dt", now(), "co", n));
    }

    static void points(JSONObject u, int n, String na) {
        add(u, "tep", n);
        list(u, "points").add(0, o("na", na, "dt", now(), "po", n));
    }

    // q = "<ts>.<md5hex(data + imei + ts)>", as DeviceHash.sign makes it
    static boolean signed(Req q, String data) {
        String s = String.valueOf(q.query.get("q"));
        int i = s.indexOf('.');
        return i > 0 && md5(data + q.query.get("imei") + s.substring(0, i)).equals(s.substring(i + 1));
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // /img/<name>.png: a small square, its colour taken from the name
    static void image(HttpExchange ex) throws IOException {
        BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) im.setRGB(i % 16, i / 16, ex.getRequestURI().getPath().hashCode() & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        ex.getResponseHeaders().add("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.size());
        ex.getResponseBody().write(out.toByteArray());
        ex.close();
    }
}
