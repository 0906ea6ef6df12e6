/*
 * Stand-in for the shop's backend server, which cannot be had (named in README.md).
 * Store: the in-memory state (users, goods and their periods, participations, cart, records)
 * loaded from stubs/server/data/data.json, and the jobs shared by the handlers: tokens,
 * buying, the draw, shipping. Every caller holds the lock on Store.class.
 */
package cn.tellazo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final class User {
        String uid, mobile = "", email = "", password = "", username = "", img = "", inviteCode = "";
        String inviter = "", third = "", token = "", lastSign = "";
        long cents, coinCents, cashCents;
        int points, streak;
    }

    static final class Series {
        String sid, cateid, title, thumb, picarr, content;
        int zong, price, limit, maxqishu;
    }

    static final class Period {
        String id;
        Series s;
        int qishu, sold, winCode;
        long openedAt, soldAt, endAt, sum, shippedAt;
        boolean received;
        String winUid = "", tracking = "";
        final List<Part> parts = new ArrayList<>();
        List<Part> calc = new ArrayList<>();
    }

    static final class Part {
        User u;
        Period p;
        int n, first;
        long at;
        String ip;
    }

    static final class Cart {
        String id, uid, pid;
        int n;
    }

    static final class Addr {
        String id, uid, sheng, shi, xian, jiedao, youbian, shouhuoren, mobile, isdefault;
    }

    static final class Share {
        String id, uid, pid, content, photos;
        long at;
        int zan;
    }

    static final class Detail {
        String uid, type, pay, shopname;
        long cents, at;
    }

    static final class Pending {
        String mobile, type, uid, code;
        long sentAt, until;
    }

    static final SecureRandom RANDOM = new SecureRandom();

    static Path dir;
    static JsonObject data;
    static int countdown, shipAfter, pageSize, pointsPerYuan;
    static double[] rates;
    static String courier;
    static boolean loading;
    /** While loading: how long before now the data file's entry being replayed happened. */
    static long ago;
    static int nextUid, nextPeriod, nextRow, nextUpload;

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, Series> series = new LinkedHashMap<>();
    static final Map<String, Period> periods = new LinkedHashMap<>();
    static final List<Part> parts = new ArrayList<>();
    static final List<Cart> carts = new ArrayList<>();
    static final List<Addr> addrs = new ArrayList<>();
    static final List<Share> shares = new ArrayList<>();
    static final List<Detail> details = new ArrayList<>();
    static final List<String[]> notes = new ArrayList<>();
    static final Map<String, Pending> codes = new HashMap<>();
    static final Map<String, Pending> keys = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();

    private Store() {
    }

    /** Drops all state and builds it anew from data.json in the given folder. */
    static void load(Path folder) throws IOException {
        dir = folder;
        data = new JsonParser().parse(new String(Files.readAllBytes(folder.resolve("data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        users.clear(); series.clear(); periods.clear(); parts.clear(); carts.clear(); addrs.clear();
        shares.clear(); details.clear(); notes.clear(); codes.clear(); keys.clear(); uploads.clear();
        nextUid = 1; nextPeriod = 101; nextRow = 1; nextUpload = 1;
        countdown = data.get("countdownSeconds").getAsInt();
        shipAfter = data.get("shipAfterSeconds").getAsInt();
        pageSize = data.get("pageSize").getAsInt();
        pointsPerYuan = data.get("pointsPerYuan").getAsInt();
        courier = data.get("courier").getAsString();
        JsonArray r = data.getAsJsonArray("commissionRates");
        rates = new double[r.size()];
        for (int i = 0; i < rates.length; i++) {
            rates[i] = r.get(i).getAsDouble();
        }
        for (JsonElement e : data.getAsJsonArray("goods")) {
            JsonObject o = e.getAsJsonObject();
            Series s = new Series();
            s.sid = str(o, "sid"); s.cateid = str(o, "cateid"); s.title = str(o, "title");
            s.thumb = str(o, "thumb"); s.picarr = str(o, "picarr"); s.content = str(o, "content");
            s.zong = o.get("zongrenshu").getAsInt(); s.price = o.get("yunjiage").getAsInt();
            s.limit = o.get("limit").getAsInt(); s.maxqishu = o.get("maxqishu").getAsInt();
            series.put(s.sid, s);
            open(s, 1);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uid = str(o, "uid"); u.mobile = str(o, "mobile"); u.password = str(o, "password");
            u.username = str(o, "username"); u.email = str(o, "email"); u.img = str(o, "img");
            u.inviteCode = str(o, "inviteCode"); u.inviter = str(o, "inviter");
            u.points = o.has("points") ? o.get("points").getAsInt() : 0;
            users.put(u.uid, u);
            nextUid = Math.max(nextUid, Integer.parseInt(u.uid) + 1);
            credit(u, cents(str(o, "money")), "topup", "初始余额");
        }
        loading = true;
        try {
            for (JsonElement e : data.getAsJsonArray("purchases")) {
                JsonObject o = e.getAsJsonObject();
                ago = hoursAgo(o);
                Period p = current(series.get(str(o, "sid")));
                List<Map<String, Object>> order = new ArrayList<>();
                String state = buy(users.get(str(o, "uid")), new String[][] {{p.id, str(o, "count")}}, false,
                        "127.0.0.1", order);
                if (!state.equals("0001")) {
                    throw new IllegalStateException("data.json purchase failed: " + o + " -> " + state);
                }
            }
            for (JsonElement e : data.getAsJsonArray("shares")) {
                JsonObject o = e.getAsJsonObject();
                ago = hoursAgo(o);
                Period p = null;
                for (Period q : periods.values()) {
                    if (q.s.sid.equals(str(o, "sid")) && String.valueOf(q.qishu).equals(str(o, "qishu"))) {
                        p = q;
                    }
                }
                if (p == null || !p.winUid.equals(str(o, "uid"))) {
                    throw new IllegalStateException("data.json share has no win behind it: " + o);
                }
                ship(p.id);
                p.received = true;
                share(users.get(p.winUid), p, str(o, "content"), str(o, "photolist")).zan =
                        o.has("zan") ? o.get("zan").getAsInt() : 0;
            }
        } finally {
            loading = false;
            ago = 0;
        }
    }

    /** A data entry's "hoursAgo" in milliseconds; 0 (now) without one. */
    static long hoursAgo(JsonObject o) {
        return o.has("hoursAgo") ? o.get("hoursAgo").getAsLong() * 3_600_000L : 0;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long now() {
        return System.currentTimeMillis() - ago;
    }

    static String secs(long ms) {
        return ms <= 0 ? "" : String.valueOf(ms / 1000);
    }

    /** Display text for fields the app shows raw, e.g. "2017-02-07 10:25:04.123". */
    static String raw(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(ms));
    }

    static String money(long cents) {
        return (cents < 0 ? "-" : "") + Math.abs(cents) / 100 + "." + String.format("%02d", Math.abs(cents) % 100);
    }

    /** Yuan as text ("12", "12.5", "12.50") to cents; -1 when it is not such a number. */
    static long cents(String yuan) {
        if (yuan == null || !yuan.trim().matches("\\d{1,9}(\\.\\d{1,2})?")) {
            return -1;
        }
        String[] p = yuan.trim().split("\\.");
        return Long.parseLong(p[0]) * 100 + (p.length > 1 ? Long.parseLong((p[1] + "0").substring(0, 2)) : 0);
    }

    static String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(RANDOM.nextInt(10));
        }
        return b.toString();
    }

    static String randomHex() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    // ---- users and tokens ----

    static User user(String uid) {
        return uid == null ? null : users.get(uid.trim());
    }

    /** The user whose current token this is; null for a stale, empty or unknown one. */
    static User byToken(String uid, String token) {
        User u = user(uid);
        return u != null && !u.token.isEmpty() && u.token.equals(token) ? u : null;
    }

    static User byMobile(String mobile) {
        for (User u : users.values()) {
            if (!u.mobile.isEmpty() && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    static User byInviteCode(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    static User newUser(String mobile, String password, String username, String img, String inviter) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.mobile = mobile; u.password = password; u.inviter = inviter;
        u.username = username.isEmpty() ? "用户" + u.uid : username;
        u.img = img.isEmpty() ? "avatar/default.png" : img;
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                b.append(abc.charAt(RANDOM.nextInt(abc.length())));
            }
            u.inviteCode = b.toString();
        } while (byInviteCode(u.inviteCode) != null);
        users.put(u.uid, u);
        return u;
    }

    /** An avatar path for fields the app always prefixes with the image host. */
    static String relImg(User u) {
        return u == null || u.img.isEmpty() || u.img.startsWith("http") ? "avatar/default.png" : u.img;
    }

    static void credit(User u, long cents, String type, String pay) {
        if (cents <= 0) {
            return;
        }
        u.cents += cents;
        Detail d = new Detail();
        d.uid = u.uid; d.type = type; d.pay = pay; d.shopname = ""; d.cents = cents; d.at = now();
        details.add(d);
    }

    /** What the user spent on purchases, in cents (the base of the inviters' commission). */
    static long spent(User u) {
        long sum = 0;
        for (Detail d : details) {
            if (d.uid.equals(u.uid) && d.type.equals("consumption")) {
                sum += d.cents;
            }
        }
        return sum;
    }

    /** Users invited at the given level (1 = directly) by u. */
    static List<User> friends(User u, int level) {
        List<User> out = new ArrayList<>();
        for (User f : users.values()) {
            User a = f;
            for (int i = 0; i < level && a != null; i++) {
                a = user(a.inviter);
            }
            if (a == u) {
                out.add(f);
            }
        }
        return out;
    }

    static long commissionAt(User u, int level) {
        long base = 0;
        for (User f : friends(u, level)) {
            base += spent(f);
        }
        return Math.round(base * rates[level - 1]);
    }

    static long commissionTotal(User u) {
        long sum = 0;
        for (int level = 1; level <= rates.length; level++) {
            sum += commissionAt(u, level);
        }
        return sum;
    }

    static long commissionCan(User u) {
        return commissionTotal(u) - u.coinCents - u.cashCents;
    }

    // ---- goods, periods and buying ----

    static Period open(Series s, int qishu) {
        Period p = new Period();
        p.id = String.valueOf(nextPeriod++);
        p.s = s; p.qishu = qishu; p.openedAt = now();
        periods.put(p.id, p);
        return p;
    }

    static Period period(String id) {
        return id == null ? null : periods.get(id.trim());
    }

    /** The newest period of a series. */
    static Period current(Series s) {
        Period last = null;
        for (Period p : periods.values()) {
            if (p.s == s) {
                last = p;
            }
        }
        return last;
    }

    static boolean onSale(Period p) {
        return p.sold < p.s.zong;
    }

    static boolean announced(Period p) {
        return p.endAt > 0 && now() >= p.endAt;
    }

    static int bought(User u, Period p) {
        int n = 0;
        for (Part x : p.parts) {
            n += x.u == u ? x.n : 0;
        }
        return n;
    }

    static String codesOf(User u, Period p) {
        StringBuilder b = new StringBuilder();
        for (Part x : p.parts) {
            if (x.u == u) {
                for (int c = x.first; c < x.first + x.n; c++) {
                    b.append(b.length() == 0 ? "" : ",").append(c);
                }
            }
        }
        return b.toString();
    }

    /** What u may still buy of p: the remaining count, and the per-user limit of a limited good. */
    static int mayBuy(User u, Period p) {
        int left = p.s.zong - p.sold;
        return p.s.limit > 0 ? Math.max(0, Math.min(left, p.s.limit - bought(u, p))) : left;
    }

    /**
     * Buys each {period id, count} item from u's balance. Counts are capped by what u may still
     * buy; the whole purchase fails when its cost passes the balance. Fills order with one entry
     * per bought item. Returns the state: 0001, 0002 bad items, 0003 nothing left, 0004 balance.
     */
    static String buy(User u, String[][] items, boolean cart, String ip, List<Map<String, Object>> order) {
        List<Period> ps = new ArrayList<>();
        List<Integer> ns = new ArrayList<>();
        long cost = 0;
        for (String[] it : items) {
            Period p = period(it[0]);
            if (p == null || it[1] == null || !it[1].trim().matches("\\d{1,6}") || Integer.parseInt(it[1].trim()) < 1) {
                return "0002";
            }
            int already = ps.contains(p) ? ns.get(ps.indexOf(p)) : 0;
            int n = Math.min(Integer.parseInt(it[1].trim()), mayBuy(u, p) - already);
            if (n > 0) {
                if (already > 0) {
                    ns.set(ps.indexOf(p), already + n);
                } else {
                    ps.add(p);
                    ns.add(n);
                }
                cost += (long) n * p.s.price * 100;
            }
        }
        if (ps.isEmpty()) {
            return "0003";
        }
        if (cost > u.cents) {
            return "0004";
        }
        long at = now();
        for (int i = 0; i < ps.size(); i++) {
            Period p = ps.get(i);
            Part x = new Part();
            x.u = u; x.p = p; x.n = ns.get(i); x.first = 10000001 + p.sold; x.at = at; x.ip = ip;
            p.parts.add(x);
            parts.add(x);
            p.sold += x.n;
            u.cents -= (long) x.n * p.s.price * 100;
            Detail d = new Detail();
            d.uid = u.uid; d.type = "consumption"; d.pay = "余额支付"; d.cents = (long) x.n * p.s.price * 100;
            d.shopname = "(第" + p.qishu + "期)" + p.s.title; d.at = at;
            details.add(d);
            if (cart) {
                carts.removeIf(c -> c.uid.equals(u.uid) && c.pid.equals(p.id));
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("shopid", p.id);
            o.put("shopname", p.s.title);
            o.put("qishu", String.valueOf(p.qishu));
            o.put("gonumber", String.valueOf(x.n));
            o.put("goucode", codes(x));
            order.add(o);
            if (!onSale(p)) {
                draw(p, at);
            }
        }
        return "0001";
    }

    static String codes(Part x) {
        StringBuilder b = new StringBuilder();
        for (int c = x.first; c < x.first + x.n; c++) {
            b.append(b.length() == 0 ? "" : ",").append(c);
        }
        return b.toString();
    }

    /** Clock time of a participation as the number HHmmssSSS used by the draw. */
    static long hms(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.get(Calendar.HOUR_OF_DAY) * 10000000L + c.get(Calendar.MINUTE) * 100000L
                + c.get(Calendar.SECOND) * 1000L + c.get(Calendar.MILLISECOND);
    }

    /**
     * Draws a sold-out period: the sum of the times (HHmmssSSS) of the latest 100 participations
     * in the whole shop, modulo the total, plus 10000001, is the lucky code; its holder wins. The
     * result shows after the countdown. The series' next period opens at once.
     */
    static void draw(Period p, long at) {
        p.soldAt = at;
        p.calc = new ArrayList<>(parts.subList(Math.max(0, parts.size() - 100), parts.size()));
        p.sum = 0;
        for (Part x : p.calc) {
            p.sum += hms(x.at);
        }
        p.winCode = (int) (p.sum % p.s.zong) + 10000001;
        for (Part x : p.parts) {
            if (p.winCode >= x.first && p.winCode < x.first + x.n) {
                p.winUid = x.u.uid;
            }
        }
        p.endAt = loading ? at : (at + countdown * 1000L + 999) / 1000 * 1000;
        if (p.qishu < p.s.maxqishu) {
            open(p.s, p.qishu + 1);
        }
    }

    /** Marks an announced prize as shipped now (the data file's shares and the test hook use it). */
    static boolean ship(String periodId) {
        Period p = period(periodId);
        if (p == null || p.winUid.isEmpty() || p.shippedAt > 0) {
            return p != null && p.shippedAt > 0;
        }
        p.shippedAt = Math.max(now(), p.endAt);
        p.tracking = "YY" + new SimpleDateFormat("yyMMdd").format(new Date(p.shippedAt)) + p.id + randomDigits(4);
        return true;
    }

    /** Shipped by the operator hook, or by itself shipAfterSeconds after the announcement. */
    static boolean shipped(Period p) {
        if (p.shippedAt == 0 && announced(p) && now() >= p.endAt + shipAfter * 1000L) {
            ship(p.id);
        }
        return p.shippedAt > 0;
    }

    static Share shareOf(Period p) {
        for (Share s : shares) {
            if (s.pid.equals(p.id)) {
                return s;
            }
        }
        return null;
    }

    static Share share(User u, Period p, String content, String photos) {
        Share s = new Share();
        s.id = String.valueOf(shares.size() + 1);
        s.uid = u.uid; s.pid = p.id; s.content = content; s.photos = photos; s.at = now();
        shares.add(s);
        return s;
    }
}
