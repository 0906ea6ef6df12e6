/*
 * Stand-in for the shop's backend server, which cannot be had (named in README.md).
 * UserApi: accounts and SMS codes, profile, addresses, invitation and commission, daily sign-in,
 * account details, feedback and wishes, help texts, the version check, recharge check, uploads.
 */
package cn.tellazo.stub;

import cn.tellazo.stub.StubServer.Req;
import cn.tellazo.stub.Store.Addr;
import cn.tellazo.stub.Store.Detail;
import cn.tellazo.stub.Store.Pending;
import cn.tellazo.stub.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static cn.tellazo.stub.StubServer.GSON;
import static cn.tellazo.stub.StubServer.ROUTES;
import static cn.tellazo.stub.StubServer.m;
import static cn.tellazo.stub.StubServer.page;
import static cn.tellazo.stub.StubServer.reply;
import static cn.tellazo.stub.StubServer.size;

final class UserApi {

    private static final String PASSWORD = "[A-Za-z0-9]{6,20}";

    private UserApi() {
    }

    static void routes() {
        ROUTES.put("customerserver/userlogin", UserApi::login);
        ROUTES.put("customerserver/otherlogin", UserApi::otherLogin);
        ROUTES.put("customerserver/verifytoken", UserApi::verifyToken);
        ROUTES.put("customerserver/userlogout", UserApi::logout);
        ROUTES.put("sendsms", UserApi::sendSms);
        ROUTES.put("smsverification", UserApi::smsVerification);
        ROUTES.put("customerserver/register", UserApi::register);
        ROUTES.put("customerserver/checkinvitecode", UserApi::checkInviteCode);
        ROUTES.put("customerserver/resetpassword", UserApi::resetPassword);
        ROUTES.put("customerserver/modifypassword", UserApi::modifyPassword);
        ROUTES.put("customerserver/userinfo", UserApi::userInfo);
        ROUTES.put("modifyuser/setuserinfo", UserApi::setUserInfo);
        ROUTES.put("modifyuser/setimg", UserApi::setImg);
        ROUTES.put("customerserver/address", UserApi::addresses);
        ROUTES.put("modifyuser/addaddress", UserApi::addAddress);
        ROUTES.put("modifyuser/setaddress", UserApi::setAddress);
        ROUTES.put("modifyuser/deladdress", UserApi::delAddress);
        ROUTES.put("customerserver/inviteinfo", UserApi::inviteInfo);
        ROUTES.put("customerserver/commissiontotal", UserApi::commissionTotal);
        ROUTES.put("customerserver/commissioninfo", UserApi::commissionInfo);
        ROUTES.put("customerserver/commissionexchange", UserApi::commissionExchange);
        ROUTES.put("sign/getsignstatus", UserApi::signStatus);
        ROUTES.put("sign/sign", UserApi::sign);
        ROUTES.put("sign/getsignpoints", UserApi::signPoints);
        ROUTES.put("sign/exchange", UserApi::exchange);
        ROUTES.put("customerserver/userdetail", UserApi::userDetail);
        ROUTES.put("customerserver/feedback", r -> note(r, "feedback", "1003"));
        ROUTES.put("goods/wishlist", r -> note(r, "wish", "0005"));
        ROUTES.put("messagecenter/peisong", r -> help("peisong"));
        ROUTES.put("messagecenter/yunbaozhang", r -> help("yunbaozhang"));
        ROUTES.put("messagecenter/newbie", r -> help("newbie"));
        ROUTES.put("messagecenter/official", r -> help("official"));
        ROUTES.put("pay/checkorder", UserApi::checkOrder);
        ROUTES.put("version/queryversion", UserApi::version);
        ROUTES.put("upload/upload", UserApi::upload);
    }

    static Map<String, Object> customer(User u) {
        return m("uid", u.uid, "username", u.username, "email", u.email, "mobile", u.mobile, "img", u.img,
                "qianming", "", "groupid", "1", "addgroup", "", "money", Store.money(u.cents),
                "score", String.valueOf(u.points), "jingyan", String.valueOf(Store.spent(u) / 100), "token", u.token);
    }

    private static Map<String, Object> denied() {
        return reply("1003", "用户验证失败");
    }

    // ---- accounts ----

    static Map<String, Object> login(Req r) {
        String mobile = r.s("mobile"), email = r.s("email"), password = r.s("password");
        if (mobile.isEmpty() && email.isEmpty() || password.isEmpty()) {
            return reply("0002", "登录失败");
        }
        User u = null;
        for (User x : Store.users.values()) {
            if (!mobile.isEmpty() ? x.mobile.equals(mobile) : !x.email.isEmpty() && x.email.equalsIgnoreCase(email)) {
                u = x;
            }
        }
        if (u == null || u.password.isEmpty() || !u.password.equals(password)) {
            return reply("0010", "账号不存在或者帐号密码错误");
        }
        u.token = Store.randomHex();
        return reply("0001", "登录成功", "customer", customer(u));
    }

    static Map<String, Object> otherLogin(Req r) {
        String type = r.s("thirdparty_type"), id = r.s("thirdparty_id");
        if (!type.equals("wechat") && !type.equals("qq")) {
            return reply("0003", "请从指定第三方渠道登陆");
        }
        if (id.isEmpty()) {
            return reply("0005", "获取第三方用户资料不全");
        }
        User u = null;
        for (User x : Store.users.values()) {
            if (x.third.equals(type + ":" + id)) {
                u = x;
            }
        }
        if (u == null) {
            u = Store.newUser("", "", r.s("username"), r.s("img"), "");
            u.third = type + ":" + id;
        }
        u.token = Store.randomHex();
        return reply("0001", "登录成功", "customer", customer(u));
    }

    static Map<String, Object> verifyToken(Req r) {
        return Store.byToken(r.s("uid"), r.s("token")) != null ? reply("0001", "有效") : reply("0002", "登录已过期，请重新登录");
    }

    static Map<String, Object> logout(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        if (u == null) {
            return reply("0002", "退出登录失败");
        }
        u.token = "";
        return reply("0001", "已退出登录");
    }

    static Map<String, Object> sendSms(Req r) {
        String mobile = r.s("mobile"), type = r.s("type");
        if (!mobile.matches("1\\d{10}")) {
            return reply("0003", "手机号格式错误");
        }
        if (!type.equals("register") && !type.equals("binding") && !type.equals("modify")) {
            return reply("0005", "发送失败：类型错误");
        }
        User owner = Store.byMobile(mobile);
        if (!type.equals("modify") && owner != null) {
            return reply("0006", type.equals("binding") ? "该手机号已绑定" : "该手机号已注册");
        }
        if (type.equals("binding") && Store.user(r.s("uid")) == null) {
            return reply("0005", "发送失败：用户不存在");
        }
        if (type.equals("modify") && owner == null) {
            return reply("0002", "该手机号尚未注册");
        }
        Pending old = Store.codes.get(mobile);
        if (old != null && Store.now() - old.sentAt < 60_000) {
            return reply("0007", "请勿频繁发送验证码");
        }
        Pending p = new Pending();
        p.mobile = mobile; p.type = type; p.uid = type.equals("binding") ? r.s("uid") : "";
        p.code = Store.randomDigits(6); p.sentAt = Store.now(); p.until = p.sentAt + 10 * 60_000;
        Store.codes.put(mobile, p);
        System.out.println("[stand-in SMS] to " + mobile + ": 验证码 " + p.code + " (" + type + ")");
        return reply("0001", "验证码已发送");
    }

    static Map<String, Object> smsVerification(Req r) {
        Pending p = Store.codes.get(r.s("mobile"));
        if (p == null) {
            return reply("0008", "验证码未发送");
        }
        if (!p.type.equals(r.s("type"))) {
            return reply("0002", "验证失败");
        }
        if (Store.now() > p.until) {
            return reply("0004", "验证码已过期");
        }
        if (!p.code.equals(r.s("code"))) {
            return reply("0009", "验证码错误");
        }
        p.until = 0;
        Pending k = new Pending();
        k.mobile = p.mobile; k.type = p.type; k.uid = p.uid; k.code = Store.randomHex();
        k.sentAt = Store.now(); k.until = k.sentAt + 30 * 60_000;
        Store.keys.put(k.code, k);
        return reply("0001", "验证成功", "key", k.code);
    }

    /** The key from SMSVerification for this mobile and type, or null. */
    private static Pending key(Req r, String... types) {
        Pending k = Store.keys.get(r.s("key"));
        if (k == null || Store.now() > k.until || !k.mobile.equals(r.s("mobile"))) {
            return null;
        }
        for (String t : types) {
            if (k.type.equals(t)) {
                return k;
            }
        }
        return null;
    }

    static Map<String, Object> register(Req r) {
        Pending k = key(r, "register", "binding");
        if (k == null) {
            return reply("0004", "验证失败，请重新获取验证码");
        }
        User inviter = null;
        if (!r.s("inviteCode").isEmpty()) {
            inviter = Store.byInviteCode(r.s("inviteCode"));
            if (inviter == null) {
                return reply("0006", "此邀请码不存在");
            }
        }
        if (Store.byMobile(k.mobile) != null) {
            return reply("0004", "该手机号已注册");
        }
        String password = r.s("password");
        if (k.type.equals("binding")) {
            User u = Store.user(k.uid);
            if (u == null || !password.isEmpty() && !password.matches(PASSWORD)) {
                return reply("0004", "绑定失败");
            }
            u.mobile = k.mobile;
            if (!password.isEmpty()) {
                u.password = password;
            }
            if (inviter != null && u.inviter.isEmpty() && inviter != u) {
                u.inviter = inviter.uid;
            }
            Store.keys.remove(k.code);
            return reply("0001", "绑定成功");
        }
        if (!password.matches(PASSWORD)) {
            return reply("0004", "密码须为6-20位字母或数字");
        }
        Store.newUser(k.mobile, password, r.s("username"), r.s("img"), inviter == null ? "" : inviter.uid);
        Store.keys.remove(k.code);
        return reply("0001", "注册成功");
    }

    static Map<String, Object> checkInviteCode(Req r) {
        if (r.s("invite_code").isEmpty()) {
            return reply("0002", "缺少邀请码");
        }
        return Store.byInviteCode(r.s("invite_code")) != null ? reply("0001", "验证通过") : reply("0003", "邀请码不存在");
    }

    static Map<String, Object> resetPassword(Req r) {
        Pending k = key(r, "modify");
        User u = k == null ? null : Store.byMobile(k.mobile);
        if (u == null) {
            return reply("0004", "重置密码失败，请重新获取验证码");
        }
        if (!r.s("password").matches(PASSWORD)) {
            return reply("0002", "密码须为6-20位字母或数字");
        }
        u.password = r.s("password");
        Store.keys.remove(k.code);
        return reply("0001", "密码已重置");
    }

    static Map<String, Object> modifyPassword(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        if (u == null) {
            return denied();
        }
        String old = r.s("oldPassword"), neu = r.s("newPassword");
        if (!u.password.equals(old)) {
            return reply("0003", "原密码错误");
        }
        if (neu.equals(old)) {
            return reply("0006", "新密码不能与原密码相同");
        }
        if (!neu.matches(PASSWORD)) {
            return reply("0002", "新密码须为6-20位字母或数字");
        }
        u.password = neu;
        return reply("0001", "密码已修改");
    }

    static Map<String, Object> userInfo(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        return u == null ? denied() : reply("0001", "ok", "user", customer(u));
    }

    static Map<String, Object> setUserInfo(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        if (u == null) {
            return denied();
        }
        String name = r.s("name"), email = r.s("email");
        if (name.isEmpty()) {
            return reply("0002", "昵称不能为空");
        }
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return reply("0002", "邮箱格式错误");
        }
        for (User x : Store.users.values()) {
            if (x != u && !email.isEmpty() && x.email.equalsIgnoreCase(email)) {
                return reply("0003", "该邮箱已被使用");
            }
        }
        u.username = name;
        u.email = email;
        return reply("0001", "修改成功", "userdata", GSON.toJson(m("username", name, "email", email)));
    }

    static Map<String, Object> setImg(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        if (u == null) {
            return denied();
        }
        if (r.s("photo").isEmpty()) {
            return reply("0002", "缺少头像");
        }
        u.img = r.s("photo");
        return reply("0001", "头像已更新", "photo", u.img);
    }

    // ---- addresses ----

    private static Map<String, Object> address(Addr a) {
        return m("id", a.id, "sheng", a.sheng, "shi", a.shi, "xian", a.xian, "jiedao", a.jiedao, "youbian", a.youbian,
                "shouhuoren", a.shouhuoren, "mobile", a.mobile, "isdefault", a.isdefault);
    }

    static Map<String, Object> addresses(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (u == null) {
            return reply("1003", "用户验证失败", "address", list);
        }
        for (Addr a : Store.addrs) {
            if (a.uid.equals(u.uid)) {
                list.add(address(a));
            }
        }
        return list.isEmpty() ? reply("0003", "暂无收货地址", "address", list) : reply("0001", "ok", "address", list);
    }

    /** Copies the address fields of the request into a; false when a required one is empty. */
    private static boolean fill(Addr a, Req r) {
        a.sheng = r.s("sheng"); a.shi = r.s("shi"); a.xian = r.s("xian"); a.jiedao = r.s("jiedao");
        a.youbian = r.s("youbian"); a.shouhuoren = r.s("shouhuoren"); a.mobile = r.s("mobile");
        a.isdefault = r.s("isdefault").equalsIgnoreCase("Y") ? "Y" : "N";
        if (a.isdefault.equals("Y")) {
            for (Addr x : Store.addrs) {
                if (x.uid.equals(a.uid)) {
                    x.isdefault = "N";
                }
            }
        }
        return !a.sheng.isEmpty() && !a.jiedao.isEmpty() && !a.shouhuoren.isEmpty() && !a.mobile.isEmpty();
    }

    static Map<String, Object> addAddress(Req r) {
        if (Store.user(r.s("uid")) == null) {
            return reply("0002", "添加失败");
        }
        Addr a = new Addr();
        a.uid = r.s("uid");
        a.id = String.valueOf(Store.nextRow++);
        if (!fill(a, r)) {
            return reply("0005", "添加失败：地址信息不全");
        }
        Store.addrs.add(a);
        return reply("0001", "添加成功");
    }

    private static Addr findAddr(Req r) {
        for (Addr a : Store.addrs) {
            if (a.id.equals(r.s("aid")) && a.uid.equals(r.s("uid"))) {
                return a;
            }
        }
        return null;
    }

    static Map<String, Object> setAddress(Req r) {
        Addr a = findAddr(r);
        if (a == null) {
            return reply("0003", "修改失败：地址不存在");
        }
        Addr b = new Addr();
        b.uid = a.uid;
        if (!fill(b, r)) {
            return reply("0005", "修改失败：地址信息不全");
        }
        a.sheng = b.sheng; a.shi = b.shi; a.xian = b.xian; a.jiedao = b.jiedao; a.youbian = b.youbian;
        a.shouhuoren = b.shouhuoren; a.mobile = b.mobile; a.isdefault = b.isdefault;
        return reply("0001", "修改成功");
    }

    static Map<String, Object> delAddress(Req r) {
        Addr a = findAddr(r);
        if (a == null) {
            return reply("0002", "删除失败");
        }
        Store.addrs.remove(a);
        return reply("0001", "删除成功");
    }

    // ---- invitation and commission ----

    static Map<String, Object> inviteInfo(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        return u == null ? reply("0002", "暂时无法查看邀请码", "invite_code", "")
                : reply("0001", "ok", "invite_code", u.inviteCode);
    }

    private static Object[] figures(User u) {
        long can = Store.commissionCan(u);
        return new Object[] {"commissionBalances", Store.money(can), "commissionTotal", Store.money(Store.commissionTotal(u)),
            "commissionCashout", Store.money(u.cashCents), "commissionCan", Store.money(can)};
    }

    static Map<String, Object> commissionTotal(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        return u == null ? denied() : reply("0001", "ok", figures(u));
    }

    static Map<String, Object> commissionInfo(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        if (u == null) {
            return denied();
        }
        Object[] levels = new Object[6];
        String[] names = {"one", "two", "three"};
        for (int level = 1; level <= 3; level++) {
            long base = 0;
            List<User> fs = Store.friends(u, level);
            for (User f : fs) {
                base += Store.spent(f);
            }
            boolean paid = level <= Store.rates.length;
            levels[2 * level - 2] = names[level - 1];
            levels[2 * level - 1] = m("num", String.valueOf(fs.size()), "ygmoney", Store.money(base),
                    "rate", String.valueOf(paid ? Store.rates[level - 1] : 0), "money",
                    Store.money(paid ? Store.commissionAt(u, level) : 0));
        }
        return reply("0001", "ok", levels);
    }

    static Map<String, Object> commissionExchange(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        if (u == null) {
            return denied();
        }
        long cents = Store.cents(r.s("money"));
        String type = r.s("type");
        if (cents <= 0 || !type.equals("coin") && !type.equals("cash")) {
            return reply("0002", "系统提交的信息不全", figures(u));
        }
        if (type.equals("cash") && cents < 10_000) {
            return reply("0003", "提现金额不能少于100元", figures(u));
        }
        if (type.equals("cash") && cents % 10_000 != 0 || cents > Store.commissionCan(u)) {
            return reply("0002", cents > Store.commissionCan(u) ? "可用佣金不足" : "提现金额须为100的整数倍", figures(u));
        }
        if (type.equals("coin")) {
            u.coinCents += cents;
            Store.credit(u, cents, "topup", "佣金转入");
            return reply("0001", "已转入余额", figures(u));
        }
        u.cashCents += cents;
        Store.notes.add(new String[] {"cash", u.uid, Store.money(cents), r.s("bankname"), r.s("branch"),
            r.s("banknumber"), r.s("username"), r.s("linkphone"), Store.secs(Store.now())});
        return reply("0001", "提现申请已提交", figures(u));
    }

    // ---- daily sign-in (keys at the top level, read with JSONObject) ----

    private static String day(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Store.now() + offsetDays * 86_400_000L));
    }

    private static Map<String, Object> signReply(String state, String message, User u, int signDay) {
        Map<String, Object> res = reply(state, message);
        res.put("signPoints", String.valueOf(u == null ? 0 : u.points));
        res.put("signDay", String.valueOf(signDay));
        return res;
    }

    static Map<String, Object> signStatus(Req r) {
        User u = Store.user(r.s("uid"));
        if (u == null) {
            return signReply("0002", "缺少参数", null, 0);
        }
        if (u.lastSign.equals(day(0))) {
            return signReply("0004", "今日已签到", u, u.streak);
        }
        return signReply("0001", "今日未签到", u, u.lastSign.equals(day(-1)) && u.streak < 7 ? u.streak : 0);
    }

    static Map<String, Object> sign(Req r) {
        User u = Store.user(r.s("uid"));
        if (u == null || r.get("signDay") == null) {
            return signReply("0002", "缺少参数", u, 0);
        }
        if (u.lastSign.equals(day(0))) {
            return signReply("0004", "今日已签到", u, u.streak);
        }
        u.streak = u.lastSign.equals(day(-1)) && u.streak < 7 ? u.streak + 1 : 1;
        u.lastSign = day(0);
        u.points += 5 * u.streak;
        return signReply("0001", "签到成功", u, u.streak);
    }

    static Map<String, Object> signPoints(Req r) {
        User u = Store.user(r.s("uid"));
        return u == null ? signReply("0002", "缺少参数", null, 0) : signReply("0001", "ok", u, u.streak);
    }

    static Map<String, Object> exchange(Req r) {
        User u = Store.user(r.s("uid"));
        int coins = r.num("exCoin", 0);
        if (u == null || coins <= 0) {
            return signReply("0002", "参数错误", u, 0);
        }
        if (u.points < Store.pointsPerYuan) {
            return signReply("0007", "积分不足" + Store.pointsPerYuan, u, u.streak);
        }
        if (u.points < (long) coins * Store.pointsPerYuan) {
            return signReply("0008", "积分不足", u, u.streak);
        }
        u.points -= coins * Store.pointsPerYuan;
        Store.credit(u, coins * 100L, "topup", "积分兑换");
        Map<String, Object> res = signReply("0001", "兑换成功", u, u.streak);
        res.put("money", Store.money(u.cents));
        return res;
    }

    // ---- account details, notes, help texts ----

    static Map<String, Object> userDetail(Req r) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (u == null) {
            return reply("1003", "用户验证失败", "detail", list);
        }
        String type = r.s("type");
        if (!type.equals("topup") && !type.equals("consumption")) {
            return reply("0002", "暂时无法查询记录", "detail", list);
        }
        for (int i = Store.details.size() - 1; i >= 0; i--) {
            Detail d = Store.details.get(i);
            if (d.uid.equals(u.uid) && d.type.equals(type)) {
                list.add(m("pay", d.pay, "money", Store.money(d.cents), "time", Store.secs(d.at), "shopname", d.shopname));
            }
        }
        int page = r.num("page", 0);
        if (list.isEmpty() && page <= 0) {
            return reply("0003", "暂无记录", "detail", list);
        }
        return reply("0001", "ok", "detail", page(list, page, size(r)));
    }

    /** Feedback and wishes: stored with the user, time and text. */
    static Map<String, Object> note(Req r, String kind, String deniedState) {
        User u = Store.byToken(r.s("uid"), r.s("token"));
        if (u == null) {
            return reply(deniedState, "用户验证失败");
        }
        if (r.s("content").isEmpty()) {
            return reply("0002", "提交失败：内容为空");
        }
        Store.notes.add(new String[] {kind, u.uid, r.s("content"), Store.secs(Store.now())});
        return reply("0001", "提交成功");
    }

    static Map<String, Object> help(String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : Store.data.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            list.add(m("title", Store.str(o, "title"), "content", Store.str(o, "content")));
        }
        return reply("0001", "ok", key, list);
    }

    /** Recharges: the billing stand-in never takes money, so no bill is ever paid. */
    static Map<String, Object> checkOrder(Req r) {
        User u = Store.user(r.s("uid"));
        return reply("0002", "订单未支付", "money", u == null ? "" : Store.money(u.cents));
    }

    static Map<String, Object> version(Req r) {
        JsonObject v = Store.data.getAsJsonObject("version");
        return reply("0001", "ok", "version", m("versionName", Store.str(v, "versionName"),
                "isForced", v.get("isForced").getAsBoolean()));
    }

    /** Multipart photo upload: part "file" (the image) and part "description" (text, kept aside). */
    static Map<String, Object> upload(Req r) {
        String part = r.files.containsKey("file") ? "file" : r.files.isEmpty() ? null : r.files.keySet().iterator().next();
        byte[] b = part == null ? null : r.files.get(part);
        if (b == null || b.length == 0) {
            return reply("0005", "无法找到上传文件");
        }
        String name = r.fileNames.get(part).toLowerCase();
        String ext = b.length > 1 && b[0] == (byte) 0x89 && b[1] == 'P' || name.endsWith(".png") ? "png" : "jpg";
        String path = "upload/" + (Store.nextUpload++) + "." + ext;
        Store.uploads.put(path, b);
        return reply("0001", "上传成功", "photo", path);
    }
}
