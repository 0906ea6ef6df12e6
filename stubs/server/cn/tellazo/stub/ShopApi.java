/*
 * Stand-in for the shop's backend server, which cannot be had (named in README.md).
 * ShopApi: goods lists and detail, the server clock, the cart, buying, participation and win
 * records, logistics, share orders.
 */
package cn.tellazo.stub;

import cn.tellazo.stub.StubServer.Req;
import cn.tellazo.stub.Store.Cart;
import cn.tellazo.stub.Store.Part;
import cn.tellazo.stub.Store.Period;
import cn.tellazo.stub.Store.Series;
import cn.tellazo.stub.Store.Share;
import cn.tellazo.stub.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static cn.tellazo.stub.StubServer.ROUTES;
import static cn.tellazo.stub.StubServer.m;
import static cn.tellazo.stub.StubServer.page;
import static cn.tellazo.stub.StubServer.reply;
import static cn.tellazo.stub.StubServer.size;

final class ShopApi {

    private ShopApi() {
    }

    static void routes() {
        ROUTES.put("goods/allshop", ShopApi::allShop);
        ROUTES.put("goods/shoplist", ShopApi::shopList);
        ROUTES.put("goods/classify", ShopApi::classify);
        ROUTES.put("goods/fuzzysearch", ShopApi::search);
        ROUTES.put("messagecenter/slide", ShopApi::slide);
        ROUTES.put("messagecenter/homemessage", ShopApi::homeMessage);
        ROUTES.put("goods/announced", ShopApi::announced);
        ROUTES.put("index/time", ShopApi::time);
        ROUTES.put("goods/goodsinfo", ShopApi::goodsInfo);
        ROUTES.put("goods/shopcode", ShopApi::shopCode);
        ROUTES.put("goods/goodscontent", ShopApi::goodsContent);
        ROUTES.put("goods/goodsallrecord", ShopApi::allRecord);
        ROUTES.put("goods/winrecord", ShopApi::winRecord);
        ROUTES.put("goods/caldetails", ShopApi::calDetails);
        ROUTES.put("shopping/limitstatus", ShopApi::limitStatus);
        ROUTES.put("shopping/addshoppingcart", ShopApi::addToCart);
        ROUTES.put("shopping/selectshoppingcart", ShopApi::selectCart);
        ROUTES.put("shopping/changeshoppingcarts", ShopApi::changeCart);
        ROUTES.put("shopping/deleteshoppingcart", ShopApi::deleteCart);
        ROUTES.put("buy/buycommodity", ShopApi::buy);
        ROUTES.put("goods/personalrecord", ShopApi::personalRecord);
        ROUTES.put("goods/personalwinrecord", ShopApi::personalWinRecord);
        ROUTES.put("goods/logistics", ShopApi::logistics);
        ROUTES.put("goods/confirmation", ShopApi::confirmation);
        ROUTES.put("shaidan/shopshaidan", ShopApi::shopShaidan);
        ROUTES.put("shaidan/goodsshaidan", ShopApi::goodsShaidan);
        ROUTES.put("shaidan/shaidaninfo", ShopApi::shaidanInfo);
        ROUTES.put("shaidan/zan", ShopApi::zan);
        ROUTES.put("shaidan/myshaidan", ShopApi::myShaidan);
        ROUTES.put("shaidan/usershaidan", ShopApi::userShaidan);
    }

    // ---- shared shapes ----

    /** A list entry (the app's BaseTabItem keys, plus sid and yunjiage). */
    static Map<String, Object> item(Period p) {
        return m("id", p.id, "sid", p.s.sid, "qishu", String.valueOf(p.qishu), "title", p.s.title,
                "zongrenshu", String.valueOf(p.s.zong), "canyurenshu", String.valueOf(p.sold),
                "shenyurenshu", String.valueOf(p.s.zong - p.sold), "thumb", p.s.thumb,
                "yunjiage", String.valueOf(p.s.price), "isShiyuan", p.s.price == 10 ? 1 : 0, "isQuota", p.s.limit > 0 ? 1 : 0);
    }

    static List<Map<String, Object>> items(List<Period> ps) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Period p : ps) {
            out.add(item(p));
        }
        return out;
    }

    /** Periods on sale, newest first, of one category ("" or "0" = all). */
    static List<Period> selling(String cid) {
        List<Period> out = new ArrayList<>();
        for (Period p : Store.periods.values()) {
            if (Store.onSale(p) && (cid.isEmpty() || cid.equals("0") || p.s.cateid.equals(cid))) {
                out.add(0, p);
            }
        }
        return out;
    }

    static List<Period> sorted(List<Period> ps, Comparator<Period> c) {
        List<Period> out = new ArrayList<>(ps);
        out.sort(c);
        return out;
    }

    static final Comparator<Period> POPULAR = Comparator.comparingInt((Period p) -> -p.sold);
    static final Comparator<Period> FASTEST = Comparator.comparingInt((Period p) -> p.s.zong - p.sold);
    static final Comparator<Period> PRICE = Comparator.comparingLong((Period p) -> (long) p.s.zong * p.s.price);

    static User winner(Period p) {
        return Store.user(p.winUid);
    }

    /** The winner as the app's Q_user; empty strings until the period is announced. */
    static Map<String, Object> qUser(Period p, boolean fullImg) {
        User w = Store.announced(p) ? winner(p) : null;
        return w == null ? m("uid", "", "username", "", "img", "", "gonumber", "")
                : m("uid", w.uid, "username", w.username, "img", fullImg ? w.img : Store.relImg(w),
                "gonumber", String.valueOf(Store.bought(w, p)));
    }

    static String code(Period p) {
        return Store.announced(p) ? String.valueOf(p.winCode) : "";
    }

    // ---- lists ----

    static Map<String, Object> allShop(Req r) {
        List<Period> all = sorted(selling(""), POPULAR);
        List<Period> ten = new ArrayList<>(), quota = new ArrayList<>();
        for (Period p : all) {
            if (p.s.price == 10) {
                ten.add(p);
            }
            if (p.s.limit > 0) {
                quota.add(p);
            }
        }
        int page = r.num("page", 0), size = size(r);
        return reply("0001", "ok", "shoplist", m("recommend", items(page(all, page, size)),
                "ten", items(page(ten, page, size)), "quota", items(page(quota, page, size))));
    }

    static Map<String, Object> shopList(Req r) {
        List<Period> all = selling(r.s("cid"));
        int page = r.num("page", 0), size = size(r);
        return reply("0001", "ok", "popular", items(page(sorted(all, POPULAR), page, size)),
                "latest", items(page(all, page, size)),
                "fastest", items(page(sorted(all, FASTEST), page, size)),
                "increase", items(page(sorted(all, PRICE), page, size)),
                "reduce", items(page(sorted(all, PRICE.reversed()), page, size)));
    }

    static Map<String, Object> classify(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : Store.data.getAsJsonArray("categories")) {
            list.add(m("cateid", Store.str(e.getAsJsonObject(), "cateid"), "name", Store.str(e.getAsJsonObject(), "name")));
        }
        return reply("0001", "ok", "cateList", list);
    }

    static Map<String, Object> search(Req r) {
        String k = r.s("keywords").toLowerCase(Locale.ROOT);
        List<Period> found = new ArrayList<>();
        for (Period p : k.isEmpty() ? new ArrayList<Period>() : selling("")) {
            if (p.s.title.toLowerCase(Locale.ROOT).contains(k)) {
                found.add(p);
            }
        }
        return found.isEmpty() ? reply("0002", "没有找到相关商品", "goods", items(found)) : reply("0001", "ok", "goods", items(found));
    }

    static Map<String, Object> slide(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        int count = r.num("count", 6);
        for (JsonElement e : Store.data.getAsJsonArray("slides")) {
            Series s = Store.series.get(Store.str(e.getAsJsonObject(), "sid"));
            if (list.size() < count) {
                list.add(m("img", Store.str(e.getAsJsonObject(), "img"), "shopid", s == null ? "" : Store.current(s).id));
            }
        }
        return reply("0001", "ok", "slide", list);
    }

    /** Sold-out periods (counting down or announced), the latest sold out first. */
    static List<Period> soldOut() {
        List<Period> out = new ArrayList<>();
        for (Period p : Store.periods.values()) {
            if (p.endAt > 0) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingLong((Period p) -> -p.soldAt).thenComparing(p -> -Integer.parseInt(p.id)));
        return out;
    }

    static Map<String, Object> homeMessage(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Period p : soldOut()) {
            if (Store.announced(p) && list.size() < r.num("count", 8)) {
                list.add(m("title", p.s.title, "qishu", String.valueOf(p.qishu), "q_end_time", Store.secs(p.endAt),
                        "q_user", qUser(p, false)));
            }
        }
        return list.isEmpty() ? reply("0002", "暂无中奖消息", "HomeMessage", list) : reply("0001", "ok", "HomeMessage", list);
    }

    static Map<String, Object> announced(Req r) {
        List<Period> all = soldOut();
        int size = Store.pageSize;
        List<Period> shown = r.get("page") == null && r.num("count", 0) > 0
                ? page(all, 0, r.num("count", 1) * size) : page(all, r.num("page", 0), size);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Period p : shown) {
            Map<String, Object> o = item(p);
            o.put("q_showtime", Store.announced(p) ? "N" : "Y");
            o.put("q_end_time", Store.secs(p.endAt));
            o.put("q_user_code", code(p));
            o.put("q_user", qUser(p, false));
            list.add(o);
        }
        return reply("0001", "ok", "announced", list);
    }

    static Map<String, Object> time(Req r) {
        long now = Store.now();
        Map<String, Object> res = reply("0001", "ok");
        res.put("time", now / 1000 + "." + String.format(Locale.ROOT, "%03d", now % 1000));
        return res;
    }

    // ---- one good ----

    static Map<String, Object> goodsInfo(Req r) {
        Period p = Store.period(r.s("shopid"));
        if (p == null && r.s("shopid").isEmpty() && Store.series.containsKey(r.s("shopsid"))) {
            p = Store.current(Store.series.get(r.s("shopsid")));
        }
        if (p == null) {
            return reply("0003", "该商品不存在", "goods", m("id", "", "picarr", "", "limit", "0", "q_showtime", "N", "q_uid", "0"));
        }
        User u = Store.user(r.s("uid"));
        int mine = u == null ? 0 : Store.bought(u, p);
        boolean done = Store.announced(p), counting = p.endAt > 0 && !done;
        User w = done ? winner(p) : null;
        Map<String, Object> g = item(p);
        g.put("maxqishu", String.valueOf(p.s.maxqishu));
        g.put("picarr", p.s.picarr);
        g.put("is_ten", p.s.price == 10);
        g.put("isQuota", p.s.limit > 0);
        g.put("limit", String.valueOf(p.s.limit));
        g.put("goNumber", String.valueOf(mine));
        g.put("gouCode", u == null ? "" : Store.codesOf(u, p));
        g.put("isShop", mine > 0);
        g.put("isAnnounced", done);
        g.put("q_showtime", counting ? "Y" : "N");
        g.put("q_end_time_surplus", counting ? String.valueOf((p.endAt - Store.now() + 999) / 1000) : "");
        g.put("q_uid", w == null ? "0" : w.uid);
        g.put("q_user", qUser(p, false));
        g.put("q_end_time", done ? Store.secs(p.endAt) : "");
        g.put("q_user_code", code(p));
        g.put("q_goNumber", w == null ? "" : String.valueOf(Store.bought(w, p)));
        return reply("0001", "ok", "goods", g);
    }

    static Map<String, Object> shopCode(Req r) {
        Period p = Store.period(r.s("shopid"));
        User u = Store.user(r.s("uid"));
        String codes = p == null || u == null ? "" : Store.codesOf(u, p);
        if (codes.isEmpty()) {
            return reply("0002", "购买信息不存在", "goods", m("gouCode", "", "goNumber", "0"));
        }
        int num = r.num("num", 0) > 0 ? r.num("num", 0) : 300;
        List<String> mine = page(Arrays.asList(codes.split(",")), r.num("page", 0), num);
        return reply("0001", "ok", "goods", m("gouCode", String.join(",", mine), "goNumber", String.valueOf(Store.bought(u, p))));
    }

    static Map<String, Object> goodsContent(Req r) {
        if (r.s("shopid").isEmpty()) {
            return reply("0002", "暂时无法查询该商品", "content", m("content", ""));
        }
        Series s = Store.series.get(r.s("shopid"));
        if (s == null) {
            return reply("0003", "该商品不存在", "content", m("content", ""));
        }
        return s.content.isEmpty() ? reply("0004", "暂无图文详情", "content", m("content", ""))
                : reply("0001", "ok", "content", m("content", s.content));
    }

    static Map<String, Object> allRecord(Req r) {
        Period p = Store.period(r.s("sid"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (p == null) {
            return reply("0005", "暂时没有参与记录", "record", list);
        }
        for (Part x : p.parts) {
            list.add(m("uid", x.u.uid, "username", x.u.username, "uphoto", Store.relImg(x.u), "ip", x.ip,
                    "gonumber", String.valueOf(x.n), "time", Store.raw(x.at)));
        }
        return list.isEmpty() ? reply("0002", "暂无参与记录", "record", list) : reply("0001", "ok", "record", list);
    }

    static Map<String, Object> winRecord(Req r) {
        Series s = Store.series.get(r.s("sid"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (s == null) {
            return reply("0005", "暂时无法查看", "record", list);
        }
        for (Period p : soldOut()) {
            if (p.s == s && Store.announced(p)) {
                String ip = "";
                for (Part x : p.parts) {
                    ip = x.u.uid.equals(p.winUid) ? x.ip : ip;
                }
                list.add(m("id", p.id, "qishu", String.valueOf(p.qishu), "q_user", qUser(p, true),
                        "q_end_time", Store.secs(p.endAt), "shopnumber", String.valueOf(Store.bought(winner(p), p)),
                        "q_user_code", code(p), "ip", ip));
            }
        }
        return list.isEmpty() ? reply("0002", "暂无往期记录", "record", list) : reply("0001", "ok", "record", list);
    }

    static Map<String, Object> calDetails(Req r) {
        Period p = Store.period(r.s("shopid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (p == null || !Store.announced(p)) {
            return reply("0002", "暂时无法查看", "CalDetails", m("id", r.s("shopid"), "q_content", rows));
        }
        for (int i = p.calc.size() - 1; i >= 0; i--) {
            Part x = p.calc.get(i);
            rows.add(m("time", Store.raw(x.at), "time_add", String.valueOf(Store.hms(x.at)), "username", x.u.username,
                    "shopname", "(第" + x.p.qishu + "期)" + x.p.s.title, "gonumber", String.valueOf(x.n)));
        }
        return reply("0001", "ok", "CalDetails", m("id", p.id, "zongrenshu", String.valueOf(p.s.zong), "q_uid", p.winUid,
                "q_user_code", code(p), "q_counttime", String.valueOf(p.sum), "q_end_time", Store.secs(p.endAt),
                "q_content", rows));
    }

    // ---- cart and buying ----

    static Map<String, Object> limitStatus(Req r) {
        User u = Store.user(r.s("uid"));
        Period p = Store.period(r.s("shopid"));
        if (u == null || p == null) {
            return reply("0002", "参数错误", "gonumber", "0", "limit", "0", "surplus", "0");
        }
        String mine = String.valueOf(Store.bought(u, p)), may = String.valueOf(Store.mayBuy(u, p));
        return p.s.limit > 0 ? reply("0001", "限购商品", "gonumber", mine, "limit", String.valueOf(p.s.limit), "surplus", may)
                : reply("0004", "非限购商品", "gonumber", mine, "limit", "0", "surplus", may);
    }

    static List<Cart> cartOf(User u) {
        List<Cart> out = new ArrayList<>();
        for (Cart c : Store.carts) {
            if (c.uid.equals(u.uid)) {
                out.add(c);
            }
        }
        return out;
    }

    static Map<String, Object> addToCart(Req r) {
        User u = Store.user(r.s("uid"));
        Period p = Store.period(r.s("sid"));
        int n = r.num("canyurenci", 0);
        if (u == null || p == null || n < 1) {
            return reply("0005", "请求参数丢失", "count", u == null ? "0" : String.valueOf(cartOf(u).size()));
        }
        Cart row = null;
        for (Cart c : cartOf(u)) {
            row = c.pid.equals(p.id) ? c : row;
        }
        if ((row == null ? 0 : row.n) + n > Store.mayBuy(u, p)) {
            return reply("0003", "商品剩余人次不足", "count", String.valueOf(cartOf(u).size()));
        }
        if (row == null) {
            row = new Cart();
            row.id = String.valueOf(Store.nextRow++);
            row.uid = u.uid;
            row.pid = p.id;
            Store.carts.add(row);
        }
        row.n += n;
        return reply("0001", "加入成功", "count", String.valueOf(cartOf(u).size()));
    }

    /** The user's cart; rows whose period can no longer be bought are dropped, counts capped. */
    static Map<String, Object> selectCart(Req r) {
        User u = Store.user(r.s("uid"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (u == null) {
            return reply("0002", "用户不存在", "ShoppingCart", m("goodslist", list));
        }
        for (Cart c : cartOf(u)) {
            Period p = Store.period(c.pid);
            int may = Store.mayBuy(u, p);
            if (may == 0) {
                Store.carts.remove(c);
                continue;
            }
            c.n = Math.min(c.n, may);
            list.add(m("id", c.id, "sid", p.id, "qishu", String.valueOf(p.qishu), "s_title", p.s.title, "thumb", p.s.thumb,
                    "zongrenci", String.valueOf(p.s.zong), "s_shenyurenci", String.valueOf(p.s.zong - p.sold),
                    "canyurenci", String.valueOf(c.n), "yunjiage", String.valueOf(p.s.price),
                    "isShiyuan", p.s.price == 10 ? 1 : 0, "isQuota", p.s.limit > 0 ? 1 : 0, "surplus", String.valueOf(may)));
        }
        return reply("0001", list.isEmpty() ? "购物车为空" : "ok", "ShoppingCart", m("goodslist", list));
    }

    /** bundle = "rowId:count;rowId:count"; all rows change or none. */
    static Map<String, Object> changeCart(Req r) {
        User u = Store.user(r.s("uid"));
        if (u == null) {
            return reply("0005", "请求参数丢失");
        }
        List<Cart> rows = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (String kv : r.s("bundle").split(";")) {
            if (kv.trim().isEmpty()) {
                continue;
            }
            String[] a = kv.split(":");
            if (a.length != 2 || !a[1].trim().matches("\\d{1,6}") || Integer.parseInt(a[1].trim()) < 1) {
                return reply("0002", "修改失败：格式错误");
            }
            Cart row = null;
            for (Cart c : cartOf(u)) {
                row = c.id.equals(a[0].trim()) ? c : row;
            }
            if (row == null) {
                return reply("0005", "修改失败：购物车中没有此商品");
            }
            if (Integer.parseInt(a[1].trim()) > Store.mayBuy(u, Store.period(row.pid))) {
                return reply("0003", "商品剩余人次不足");
            }
            rows.add(row);
            counts.add(Integer.parseInt(a[1].trim()));
        }
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).n = counts.get(i);
        }
        return reply("0001", "修改成功");
    }

    static Map<String, Object> deleteCart(Req r) {
        User u = Store.user(r.s("uid"));
        if (u == null) {
            return reply("0005", "删除失败", "count", "0");
        }
        boolean gone = false;
        for (String id : r.s("cartid").split(",")) {
            gone |= Store.carts.removeIf(c -> c.uid.equals(u.uid) && c.id.equals(id.trim()));
        }
        return reply(gone ? "0001" : "0005", gone ? "删除成功" : "删除失败", "count", String.valueOf(cartOf(u).size()));
    }

    /**
     * shoplist = JSON array [{"shopid":"<period id>","shopnumber":"<count>"}] (one object alone is
     * taken too); isCart "1" or "true" removes the bought rows from the cart.
     */
    static Map<String, Object> buy(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        List<Map<String, Object>> order = new ArrayList<>();
        if (u == null) {
            return reply("1003", "用户验证失败", "order", order, "money", "");
        }
        String[][] items;
        try {
            JsonElement e = new JsonParser().parse(r.s("shoplist"));
            JsonArray a = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            if (e.isJsonObject()) {
                a.add(e);
            }
            items = new String[a.size()][];
            for (int i = 0; i < a.size(); i++) {
                JsonObject o = a.get(i).getAsJsonObject();
                items[i] = new String[] {Store.str(o, "shopid"), Store.str(o, "shopnumber")};
            }
        } catch (RuntimeException ex) {
            items = new String[0][];
        }
        boolean cart = r.s("isCart").equals("1") || r.s("isCart").equalsIgnoreCase("true");
        String state = items.length == 0 ? "0002" : Store.buy(u, items, cart, r.ip, order);
        String message = state.equals("0001") ? "购买成功" : state.equals("0002") ? "购买信息不全"
                : state.equals("0003") ? "商品剩余人次不足" : "余额不足";
        return reply(state, message, "order", order, "money", Store.money(u.cents), "count", String.valueOf(cartOf(u).size()));
    }

    // ---- records ----

    /** Periods u joined, the latest joined first. */
    static List<Period> joined(User u) {
        List<Period> out = new ArrayList<>();
        for (int i = Store.parts.size() - 1; i >= 0; i--) {
            Part x = Store.parts.get(i);
            if (x.u == u && !out.contains(x.p)) {
                out.add(x.p);
            }
        }
        return out;
    }

    static Map<String, Object> personalRecord(Req r) {
        User u = Store.user(r.s("uid"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Period p : u == null ? new ArrayList<Period>() : joined(u)) {
            boolean done = Store.announced(p);
            list.add(m("shopid", p.id, "sid", p.s.sid, "shopqishu", String.valueOf(p.qishu), "shopname", p.s.title,
                    "gonumber", String.valueOf(Store.bought(u, p)), "goucode", Store.codesOf(u, p),
                    "zongrenshu", String.valueOf(p.s.zong), "canyurenshu", String.valueOf(p.sold), "thumb", p.s.thumb,
                    "isShiyuan", p.s.price == 10 ? 1 : 0, "islimit", p.s.limit > 0 ? 1 : 0,
                    "jiexiao", done ? "true" : "false", "end_time", done ? Store.secs(p.endAt) : "", "huode", code(p),
                    "q_user", qUser(p, false)));
        }
        return list.isEmpty() ? reply("0002", "暂无夺宝记录", "record", list) : reply("0001", "ok", "record", list);
    }

    /** Announced periods won by u, the latest first. */
    static List<Period> wins(User u) {
        List<Period> out = new ArrayList<>();
        for (Period p : soldOut()) {
            if (u != null && p.winUid.equals(u.uid) && Store.announced(p)) {
                out.add(p);
            }
        }
        return out;
    }

    static Map<String, Object> personalWinRecord(Req r) {
        User u = Store.user(r.s("uid"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Period p : wins(u)) {
            int n = Store.bought(u, p);
            list.add(m("id", p.id, "username", u.username, "uphoto", Store.relImg(u), "shopid", p.id, "shopname", p.s.title,
                    "shopqishu", String.valueOf(p.qishu), "gonumber", String.valueOf(n),
                    "moneycount", Store.money(n * p.s.price * 100L), "huode", code(p), "time", Store.secs(p.endAt),
                    "thumb", p.s.thumb, "isShaiDan", Store.shareOf(p) != null, "islimit", p.s.limit > 0 ? 1 : 0,
                    "isShiyuan", p.s.price == 10 ? 1 : 0));
        }
        return list.isEmpty() ? reply("0002", "暂无中奖记录", "record", list) : reply("0001", "ok", "record", list);
    }

    /** The announced period of shopid that u won, or null. */
    static Period won(User u, Req r) {
        Period p = Store.period(r.s("shopid"));
        return p != null && wins(u).contains(p) ? p : null;
    }

    static Map<String, Object> logistics(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        if (u == null) {
            return reply("1003", "用户验证失败，请重新登录");
        }
        Period p = won(u, r);
        if (p == null) {
            return reply("0002", "暂无此中奖记录的物流信息");
        }
        boolean shipped = Store.shipped(p);
        return reply("0001", "ok", "record", m("id", p.id, "code", "YYLB" + p.id, "uphoto", Store.relImg(u), "uid", u.uid,
                "shopid", p.id, "shopname", p.s.title, "huode", code(p), "gonumber", String.valueOf(Store.bought(u, p)),
                "company", shipped ? Store.courier : "", "company_code", p.tracking, "company_money", "0.00",
                "time", Store.secs(p.endAt), "traffic", shipped ? "Y" : "N", "complete", p.received ? "Y" : "N"));
    }

    static Map<String, Object> confirmation(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        if (u == null) {
            return reply("1003", "用户验证失败");
        }
        Period p = won(u, r);
        if (p == null) {
            return reply("0002", "没有此中奖记录");
        }
        if (!Store.shipped(p)) {
            return reply("0003", "奖品尚未发货");
        }
        p.received = true;
        return reply("0001", "已确认收货");
    }

    // ---- share orders ----

    static Map<String, Object> shareItem(Share s) {
        Period p = Store.period(s.pid);
        User u = Store.user(s.uid);
        return m("sd_id", s.id, "sd_userid", s.uid, "sd_shopid", s.pid, "sd_qishu", String.valueOf(p.qishu),
                "sd_thumbs", s.photos.split(";")[0], "sd_content", s.content, "sd_photolist", s.photos,
                "sd_zhan", String.valueOf(s.zan), "sd_ping", "0", "sd_time", Store.secs(s.at), "userimg", u.img,
                "username", u.username, "shopname", p.s.title);
    }

    static List<Share> newestShares() {
        List<Share> out = new ArrayList<>(Store.shares);
        out.sort(Comparator.comparingLong((Share s) -> -s.at).thenComparing(s -> -Integer.parseInt(s.id)));
        return out;
    }

    /** type "time" newest first, "hot" most liked, "comments" the longest texts; a page in count = pages 0..count. */
    static Map<String, Object> shopShaidan(Req r) {
        List<Share> all = newestShares();
        if (r.s("type").equals("hot")) {
            all.sort(Comparator.comparingInt((Share s) -> -s.zan));
        } else if (r.s("type").equals("comments")) {
            all.sort(Comparator.comparingInt((Share s) -> -s.content.length()));
        }
        List<Share> shown = r.get("page") == null ? page(all, 0, (Math.max(0, r.num("count", 0)) + 1) * Store.pageSize)
                : page(all, r.num("page", 0), Store.pageSize);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Share s : shown) {
            list.add(shareItem(s));
        }
        return reply("0001", "ok", "record", list);
    }

    static Map<String, Object> goodsShaidan(Req r) {
        Series series = Store.series.get(r.s("shopsid"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (series == null) {
            return reply("0005", "暂时无法查看", "goodsshaidan", list);
        }
        for (Share s : newestShares()) {
            if (Store.period(s.pid).s == series) {
                list.add(shareItem(s));
            }
        }
        return list.isEmpty() ? reply("0002", "暂无晒单", "goodsshaidan", list) : reply("0001", "ok", "goodsshaidan", list);
    }

    static Share findShare(Req r) {
        for (Share s : Store.shares) {
            if (s.id.equals(r.s("sd_id"))) {
                return s;
            }
        }
        return null;
    }

    static Map<String, Object> shaidanInfo(Req r) {
        Share s = findShare(r);
        if (s == null) {
            return reply("0002", "晒单不存在");
        }
        Period p = Store.period(s.pid);
        Map<String, Object> o = shareItem(s);
        o.put("gonumber", String.valueOf(Store.bought(Store.user(s.uid), p)));
        o.put("q_code", String.valueOf(p.winCode));
        o.put("q_end_time", Store.raw(p.endAt));
        return reply("0001", "ok", "shaidan", o);
    }

    static Map<String, Object> zan(Req r) {
        Share s = findShare(r);
        if (s == null) {
            return reply("0002", "晒单不存在");
        }
        s.zan++;
        return reply("0001", "点赞成功", "sd_zhan", String.valueOf(s.zan));
    }

    static Map<String, Object> myShaidan(Req r) {
        User u = Store.user(r.s("uid"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (u == null) {
            return reply("0005", "暂时无法查看", "myshaidan", list);
        }
        for (Share s : newestShares()) {
            if (s.uid.equals(u.uid)) {
                list.add(shareItem(s));
            }
        }
        return list.isEmpty() ? reply("0002", "暂无晒单", "myshaidan", list) : reply("0001", "ok", "myshaidan", list);
    }

    static Map<String, Object> userShaidan(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        if (u == null) {
            return reply("1003", "用户验证失败");
        }
        Period p = won(u, r);
        if (p == null || Store.shareOf(p) != null) {
            return reply("0002", p == null ? "没有此中奖记录" : "该奖品已晒单");
        }
        if (r.s("content").isEmpty()) {
            return reply("0005", "晒单内容不能为空");
        }
        Share s = Store.share(u, p, r.s("content"), r.s("photolist"));
        return reply("0001", "晒单成功", "success", m("sd_id", s.id));
    }
}
