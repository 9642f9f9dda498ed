package com.pridafen.paimai.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The stand-in backend's state, loaded from standin/seed.json, and the answer to every app call.
 * Callers hold the lock on this object. Seed times are minutes (start, at) or seconds (seconds)
 * from the moment the store was made.
 */
class Store {
    static final int PAGE_SIZE = 10;

    final long t0 = System.currentTimeMillis();
    final JsonObject db;
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Integer> giftCounts = new HashMap<>();
    final Random random = new Random();
    final StandInBackend backend;

    /** A refused call: answered as {code, msg}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A successful answer: msg and data of the envelope. */
    static class Ans {
        String msg = "ok";
        JsonElement data = JsonNull.INSTANCE;
    }

    Store(StandInBackend backend) {
        this.backend = backend;
        db = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---- helpers -------------------------------------------------------------------------

    static double num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static int i(JsonObject o, String k) {
        return (int) num(o, k);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k)) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    List<JsonObject> all(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(db, table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject find(String table, String key, Object value) {
        for (JsonObject o : all(table)) {
            if (str(o, key).equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** One more than the largest key among list's objects, at least 1. */
    static int nextId(JsonArray list, String key) {
        int id = 1;
        for (JsonElement e : list) {
            id = Math.max(id, i(e.getAsJsonObject(), key) + 1);
        }
        return id;
    }

    /** The goods whose id and type p names; refused when there is none. */
    JsonObject goods(Map<String, String> p) {
        JsonObject g = find("goods", "id", p.get("id"));
        if (g == null || !str(g, "type").equals(p.get("type"))) {
            throw new Fail(10404, "拍品不存在或已下架");
        }
        return g;
    }

    String url(String path) {
        return path.isEmpty() || path.contains("://") ? path : backend.baseUrl() + path;
    }

    long at(JsonObject o, String k, long unit) {
        return t0 + (long) (num(o, k) * unit);
    }

    String time(JsonObject o, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(at(o, "at", 60000)));
    }

    /** Records the current moment in o's "at" (minutes from t0). */
    JsonObject now(JsonObject o) {
        o.addProperty("at", (System.currentTimeMillis() - t0) / 60000.0);
        return o;
    }

    static JsonArray page(List<? extends JsonElement> list, int page) {
        JsonArray out = new JsonArray();
        for (int k = Math.max(page - 1, 0) * PAGE_SIZE; k < list.size() && out.size() < PAGE_SIZE; k++) {
            out.add(list.get(k));
        }
        return out;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    JsonObject user(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    String login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, i(u, "id"));
        return token;
    }

    // ---- goods ---------------------------------------------------------------------------

    long start(JsonObject g) {
        return at(g, "start", 60000);
    }

    long end(JsonObject g) {
        return start(g) + (long) (num(g, "minutes") * 60000);
    }

    List<JsonObject> bids(int goodsId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : all("bids")) {
            if (i(b, "goods") == goodsId) {
                list.add(b);
            }
        }
        return list;
    }

    JsonObject topBid(int goodsId) {
        JsonObject top = null;
        for (JsonObject b : bids(goodsId)) {
            top = top == null || num(b, "price") > num(top, "price") ? b : top;
        }
        return top;
    }

    double nowPrice(JsonObject g) {
        JsonObject top = topBid(i(g, "id"));
        return Math.max(num(g, "min_price"), top == null ? 0 : num(top, "price"));
    }

    /** 1 not started, 2 on auction, 3 sold (ended with a bid or an order), 4 unsold. */
    int status(JsonObject g) {
        long now = System.currentTimeMillis();
        return now < start(g) ? 1 : now < end(g) ? 2 : bids(i(g, "id")).isEmpty() && find("orders", "goods", i(g, "id")) == null ? 4 : 3;
    }

    String image(JsonObject g) {
        return url(arr(g, "images").get(0).getAsString());
    }

    JsonObject row(JsonObject g) {
        int status = status(g);
        String timeStr = new SimpleDateFormat("MM-dd HH:mm").format(new Date(status == 1 ? start(g) : end(g)));
        return obj("type", i(g, "type"), "id", i(g, "id"), "title", str(g, "title"), "image", image(g),
                "price", nowPrice(g), "integral", i(g, "integral"), "status", status, "timeStr", timeStr,
                "is_del", 0, "onePriceStatus", i(g, "one_price"), "is_vip", i(g, "vip"), "offerCount", bids(i(g, "id")).size());
    }

    List<JsonObject> rows(List<JsonObject> goods) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods) {
            list.add(row(g));
        }
        return list;
    }

    /** Goods in the order the lists show them: on auction, coming, ended; then by id. */
    List<JsonObject> goods() {
        List<JsonObject> list = all("goods");
        final int[] rank = {0, 1, 0, 2, 2};
        list.sort(Comparator.comparingInt((JsonObject g) -> rank[status(g)]).thenComparingInt(g -> i(g, "id")));
        return list;
    }

    List<JsonObject> roomGoods() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : arr(db.getAsJsonObject("room"), "goods")) {
            list.add(find("goods", "id", id.getAsInt()));
        }
        return list;
    }

    JsonObject goodsLink(JsonObject g) {
        return obj("amount", money(nowPrice(g)), "image", image(g), "suffix", "元", "title", str(g, "title"),
                "id", i(g, "id"), "type", i(g, "type"));
    }

    // ---- live room -----------------------------------------------------------------------

    JsonObject room() {
        return db.getAsJsonObject("room");
    }

    long expires(JsonObject r) {
        return at(r, "seconds", 1000);
    }

    int centsLeft(JsonObject r) {
        int cents = (int) Math.round(num(r, "amount") * 100);
        for (JsonElement o : arr(r, "opened")) {
            cents -= i(o.getAsJsonObject(), "cents");
        }
        return cents;
    }

    JsonObject opening(JsonObject r, JsonObject u) {
        for (JsonElement o : arr(r, "opened")) {
            if (u != null && i(o.getAsJsonObject(), "user") == i(u, "id")) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** The envelope as the room lists it for user u: status New, Opened (by u) or Done. */
    JsonObject envelope(JsonObject r, JsonObject u) {
        long left = Math.max(0, expires(r) - System.currentTimeMillis()) / 1000;
        String status = opening(r, u) != null ? "Opened"
                : left == 0 || arr(r, "opened").size() >= i(r, "count") ? "Done" : "New";
        return obj("redenvelope_id", i(r, "redenvelope_id"), "expires_at", left, "amount", str(r, "amount"),
                "avatar", url(str(room(), "avatar")), "nick_name", str(room(), "nick_name"), "status", status);
    }

    JsonObject envelopeById(int id) {
        for (JsonElement e : arr(room(), "red_envelopes")) {
            if (i(e.getAsJsonObject(), "redenvelope_id") == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(10404, "红包不存在");
    }

    void log(JsonObject u, String name, String value) {
        arr(u, "logs").add(now(obj("name", name, "value", value, "status", 1, "error_msg", "")));
    }

    JsonArray logs(JsonObject u, int page) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(u, "logs")) {
            JsonObject l = e.getAsJsonObject();
            list.add(0, obj("name", str(l, "name"), "value", str(l, "value"), "time", time(l, "yyyy-MM-dd HH:mm"),
                    "status", i(l, "status"), "error_msg", str(l, "error_msg")));
        }
        return page(list, page);
    }

    List<JsonObject> orders(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all("orders")) {
            if (i(o, "user") == i(u, "id")) {
                list.add(o);
            }
        }
        return list;
    }

    // ---- the calls -----------------------------------------------------------------------

    /**
     * Answers one call. p holds its parameters, token the caller's token (may be null), file the
     * uploaded bytes (or null). Throws Fail for a refused call.
     */
    Ans handle(String path, Map<String, String> p, String token, byte[] file) {
        JsonObject u = user(token);
        JsonObject d = new JsonObject();
        Ans a = new Ans();
        a.data = d;
        int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
        String zone = str(db.getAsJsonObject("zones"), path);
        if (u == null && (path.startsWith("user/") || path.startsWith("follow/") || path.startsWith("live/") && !path.equals("live/room") && !path.equals("live/current"))
                && !path.equals("user/login") && !path.equals("user/register")) {
            throw new Fail(10401, "请先登录");
        }
        switch (path) {
            case "user/login": {
                JsonObject found = find("users", "phone", p.get("mobile"));
                if (found == null) {
                    throw new Fail(0, "该手机号未注册");
                }
                if (!str(found, "password").equals(p.get("password"))) {
                    throw new Fail(0, "密码错误");
                }
                a.msg = "登录成功";
                a.data = obj("account", str(found, "phone"), "token", login(found));
                return a;
            }
            case "user/register": {
                String phone = p.getOrDefault("mobile", ""), password = p.getOrDefault("password", "");
                String invite = p.getOrDefault("invite_code", "").trim();
                if (!phone.matches("1\\d{10}")) {
                    throw new Fail(0, "请输入正确的手机号");
                }
                if (find("users", "phone", phone) != null) {
                    throw new Fail(0, "该手机号已注册");
                }
                if (password.length() < 6) {
                    throw new Fail(0, "密码不能少于6位");
                }
                if (!invite.isEmpty() && find("users", "invite_code", invite) == null) {
                    throw new Fail(0, "邀请码不存在");
                }
                int id = nextId(arr(db, "users"), "id");
                JsonObject newUser = obj("id", id, "phone", phone, "password", password, "show_name", "用户" + phone.substring(7),
                        "head", "", "invite_code", "PM" + (1000 + id), "parent_invite_code", invite);
                arr(db, "users").add(newUser);
                a.msg = "注册成功";
                a.data = obj("account", phone, "token", login(newUser));
                return a;
            }
            case "system/push": {
                JsonObject sys = db.getAsJsonObject("system"), contracts = new JsonObject();
                for (String key : db.getAsJsonObject("pages").keySet()) {
                    contracts.addProperty(key, url("page/" + key));
                }
                d.add("contracts", contracts);
                d.addProperty("service_tel", str(sys, "service_tel"));
                d.addProperty("newUserGuide", url(str(sys, "guide")));
                d.add("newest_app", sys.get("app"));
                return a;
            }
            case "index/banner":
                for (String key : new String[]{"banners", "activity_rows", "modules"}) {
                    JsonArray list = new JsonArray();
                    for (JsonObject b : all(key)) {
                        String value = str(b, "action_value");
                        list.add(obj("action_type", i(b, "action_type"), "name", str(b, "name"), "image", url(str(b, "image")),
                                "action_value", i(b, "action_type") == 1 ? url(value) : value));
                    }
                    d.add(key, list);
                }
                return a;
            case "index/goods":
                a.data = page(rows(goods()), page);
                return a;
            case "trade/strategy":
                for (String key : new String[]{"classify", "types", "integral_options"}) {
                    JsonArray list = new JsonArray();
                    for (JsonObject c : all(key)) {
                        list.add(obj("id", i(c, "id"), "name", str(c, "name")));
                    }
                    d.add(key, list);
                }
                return a;
            case "trade/goods": {
                int id = Integer.parseInt(p.get("id")), sort = Integer.parseInt(p.get("sort"));
                int classify = Integer.parseInt(p.get("classify_id"));
                JsonObject option = find("integral_options", "id", p.get("integral_option_id"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : goods()) {
                    int points = i(g, "integral");
                    if ((i(g, "classify") == id || i(g, "section") == id) && (classify == 0 || i(g, "old_classify") == classify)
                            && (option == null || points >= i(option, "min") && (i(option, "max") == 0 || points <= i(option, "max")))) {
                        list.add(g);
                    }
                }
                if (sort != 0) {
                    list.sort(Comparator.comparingDouble(g -> (sort == 1 ? 1 : -1) * nowPrice(g)));
                }
                JsonArray headers = new JsonArray();
                for (JsonObject h : all("headers")) {
                    int count = 0;
                    for (JsonObject g : list) {
                        count += Math.min(status(g), 3) == i(h, "status") ? 1 : 0;
                    }
                    headers.add(obj("title", str(h, "title"), "text", String.valueOf(count), "tips", str(h, "tips")));
                }
                d.add("headers", headers);
                d.add("old_classify", db.get("old_classify"));
                d.add("rows", page(rows(list), page));
                return a;
            }
            case "goods/detail": {
                JsonObject g = goods(p);
                JsonObject shop = find("shops", "id", i(g, "shop"));
                JsonArray imgs = new JsonArray();
                for (JsonElement img : arr(g, "images")) {
                    imgs.add(url(img.getAsString()));
                }
                List<JsonObject> recommends = new ArrayList<>();
                for (JsonObject o : goods()) {
                    if (i(o, "shop") == i(g, "shop") && o != g && recommends.size() < 4) {
                        recommends.add(row(o));
                    }
                }
                int status = status(g);
                long now = System.currentTimeMillis();
                String full = "yyyy-MM-dd HH:mm";
                a.data = obj("id", i(g, "id"), "type", i(g, "type"), "shop_id", i(shop, "id"), "shop_name", str(shop, "name"),
                        "shop_head", url(str(shop, "head")), "tag", str(shop, "tag"), "title", str(g, "title"),
                        "detail_url", url("page/goods?id=" + i(g, "id")), "goods_number", "NO." + i(g, "id"), "imgs", imgs,
                        "is_collect", String.valueOf(u != null && arr(u, "follow_goods").contains(new JsonPrimitive(i(g, "id")))),
                        "recommends", page(recommends, 1), "increase_money", num(g, "step"), "addprice_reward", str(g, "reward"),
                        "min_price", num(g, "min_price"), "max_price", num(g, "max_price"), "now_price", nowPrice(g),
                        "now_margin", num(g, "margin"), "start_time", new SimpleDateFormat(full).format(new Date(start(g))),
                        "end_time", new SimpleDateFormat(full).format(new Date(end(g))), "status", status,
                        "down_timer", status == 1 ? (start(g) - now) / 1000 : status == 2 ? (end(g) - now) / 1000 : 0,
                        "integral_rage", i(g, "rate"));
                return a;
            }
            case "follow/toggle": {
                JsonObject g = goods(p);
                JsonPrimitive id = new JsonPrimitive(i(g, "id"));
                arr(u, "follow_goods").remove(id);
                if ("1".equals(p.get("follow"))) {
                    arr(u, "follow_goods").add(id);
                }
                a.msg = "1".equals(p.get("follow")) ? "关注成功" : "取消关注";
                return a;
            }
            case "follow/goods": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement id : arr(u, "follow_goods")) {
                    list.add(row(find("goods", "id", id.getAsInt())));
                }
                d.addProperty("total", list.size());
                d.add("rows", page(list, page));
                return a;
            }
            case "follow/shops": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement id : arr(u, "follow_shops")) {
                    JsonObject shop = find("shops", "id", id.getAsInt());
                    int followers = 0;
                    for (JsonObject o : all("users")) {
                        followers += arr(o, "follow_shops").contains(id) ? 1 : 0;
                    }
                    list.add(obj("id", i(shop, "id"), "name", str(shop, "name"), "head", url(str(shop, "head")),
                            "fans_count", i(shop, "fans") + followers));
                }
                d.addProperty("total", list.size());
                d.add("rows", page(list, page));
                return a;
            }
            case "follow/clean":
                u.add("follow_goods", new JsonArray());
                a.msg = "清除成功";
                return a;
            case "user/detail": {
                int[] counts = new int[5];
                for (JsonObject o : orders(u)) {
                    counts[i(o, "status")]++;
                }
                a.data = obj("account", money(num(u, "account")), "integral", i(u, "integral"), "fans_total", i(u, "fans_total"),
                        "fans_count", i(u, "fans_count"), "invite_code", str(u, "invite_code"), "show_name", str(u, "show_name"),
                        "head", url(str(u, "head")), "orders", obj("unPay", counts[1], "unDeliver", counts[2], "unReceive", counts[3]));
                return a;
            }
            case "user/info":
                a.data = obj("head", url(str(u, "head")), "nick_name", str(u, "show_name"), "mobile", str(u, "phone"),
                        "parent_invite_code", str(u, "parent_invite_code"), "idcard_check", i(u, "idcard_check"),
                        "bank_name", str(u, "bank_name"), "bank_number", str(u, "bank_number"), "bank_address", str(u, "bank_address"));
                return a;
            case "user/nickname": {
                String name = p.getOrDefault("nick_name", "").trim();
                if (name.isEmpty() || name.length() > 16) {
                    throw new Fail(0, "昵称须为1-16个字");
                }
                u.addProperty("show_name", name);
                a.msg = "修改成功";
                a.data = new JsonPrimitive("");
                return a;
            }
            case "user/invite_code": {
                String code = p.getOrDefault("invite_code", "").trim();
                if (!str(u, "parent_invite_code").isEmpty()) {
                    throw new Fail(0, "已填写过邀请码");
                }
                if (find("users", "invite_code", code) == null || code.equals(str(u, "invite_code"))) {
                    throw new Fail(0, "邀请码无效");
                }
                u.addProperty("parent_invite_code", code);
                a.msg = "提交成功";
                return a;
            }
            case "user/head": {
                if (file == null || file.length == 0) {
                    throw new Fail(0, "请选择图片");
                }
                String name = "upload-" + i(u, "id") + "-" + files.size();
                files.put(name, file);
                u.addProperty("head", "files/" + name);
                a.msg = "上传成功";
                d.addProperty("url", url("files/" + name));
                return a;
            }
            case "user/bank": {
                String bank = p.getOrDefault("bank_name", "").trim(), number = p.getOrDefault("bank_number", "").trim();
                String address = p.getOrDefault("bank_address", "").trim();
                if (bank.isEmpty() || address.isEmpty() || !number.matches("\\d{12,19}")) {
                    throw new Fail(0, "请填写正确的银行卡信息");
                }
                u.addProperty("bank_name", bank);
                u.addProperty("bank_number", number);
                u.addProperty("bank_address", address);
                a.msg = "提交成功";
                return a;
            }
            case "user/wallet": {
                JsonObject sys = db.getAsJsonObject("system");
                a.data = obj("usable_account", num(u, "account"), "freeze_account", money(num(u, "freeze_account")),
                        "earnings", money(num(u, "earnings")), "fans_total", i(u, "fans_total"), "bank_name", str(u, "bank_name"),
                        "bank_number", str(u, "bank_number"), "cash_out_rate", str(sys, "cash_out_rate"),
                        "withdraw_info", str(sys, "withdraw_info"), "logs", logs(u, 1));
                return a;
            }
            case "user/account_log":
                a.data = logs(u, page);
                return a;
            case "user/account":
                a.data = obj("usable_account", money(num(u, "account")), "usable_integral", i(u, "integral"));
                return a;
            case "user/bids": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject b : all("bids")) {
                    JsonObject g = find("goods", "id", i(b, "goods"));
                    if (i(b, "user") == i(u, "id") && str(b, "kind").equals(p.get("type"))) {
                        JsonObject order = null;
                        for (JsonObject o : orders(u)) {
                            order = i(o, "goods") == i(g, "id") ? o : order;
                        }
                        list.add(0, obj("order_id", order == null ? 0 : i(order, "id"), "goods_sn", "NO." + i(g, "id"),
                                "goods_id", i(g, "id"), "goods_type", i(g, "type"), "goods_name", str(g, "title"), "goods_img", image(g),
                                "price", i(b, "price"), "status", topBid(i(g, "id")) == b ? 1 : 0, "create_time", time(b, "yyyy-MM-dd HH:mm")));
                    }
                }
                a.data = page(list, page);
                return a;
            }
            case "user/buyback":
            case "user/buyback_orders": {
                boolean records = path.equals("user/buyback");
                List<JsonObject> list = new ArrayList<>();
                double sum = 0;
                for (JsonObject o : orders(u)) {
                    JsonObject g = find("goods", "id", i(o, "goods"));
                    if (records && num(o, "buyback_price") > 0) {
                        sum += i(o, "buyback_price");
                        list.add(obj("goods_id", i(g, "id"), "goods_type", i(g, "type"), "goods_name", str(g, "title"),
                                "goods_img", image(g), "status_name", i(o, "is_buyback") == 1 ? "已回购" : "回购中",
                                "create_time", time(o, "yyyy-MM-dd HH:mm"), "integral", i(g, "integral"),
                                "money", i(o, "buyback_price"), "remark", str(o, "buyback_msg")));
                    } else if (!records && i(o, "status") == 4) {
                        sum += i(o, "is_buyback") == 1 ? num(o, "buyback_price") : 0;
                        list.add(obj("id", i(o, "id"), "order_sn", str(o, "order_sn"), "goods_name", str(g, "title"),
                                "goods_img", image(g), "price", num(o, "price"), "integral", i(g, "integral"), "down_timer", 0,
                                "status", 4, "is_buyback", i(o, "is_buyback"), "buyback_price", num(o, "buyback_price"),
                                "buyback_msg", str(o, "buyback_msg")));
                    }
                }
                if (records) {
                    d.addProperty("money", (int) sum);
                } else {
                    d.addProperty("money", sum);
                }
                d.addProperty("count", list.size());
                d.add("rows", page(list, page));
                return a;
            }
            case "live/room": {
                JsonObject room = room();
                JsonArray gifts = new JsonArray(), links = new JsonArray(), envelopes = new JsonArray();
                for (JsonElement e : arr(room, "gifts")) {
                    JsonObject gift = e.getAsJsonObject();
                    gifts.add(obj("gift_id", i(gift, "gift_id"), "amount", str(gift, "amount"), "title", str(gift, "title"),
                            "icon_url", url(str(gift, "icon_url"))));
                }
                if (i(room, "recommend") != 0) {
                    links.add(goodsLink(find("goods", "id", i(room, "recommend"))));
                }
                for (JsonElement e : arr(room, "red_envelopes")) {
                    if (expires(e.getAsJsonObject()) > System.currentTimeMillis()) {
                        envelopes.add(envelope(e.getAsJsonObject(), u));
                    }
                }
                a.data = obj("rows", page(rows(roomGoods()), 1), "live_status", str(room, "status"),
                        "live_urls", obj("pull-rtmp", str(room, "pull_url")), "gift_list", gifts, "goods_link", links,
                        "redenvelope_list", envelopes, "broadcaster_avatar", url(str(room, "avatar")),
                        "broadcaster_nick_name", str(room, "nick_name"), "member_count", i(room, "member_count"),
                        "usable_account", u == null ? "0.00" : money(num(u, "account")),
                        "usable_integral", String.valueOf(u == null ? 0 : i(u, "integral")));
                return a;
            }
            case "live/current": {
                long next = 0, now = System.currentTimeMillis();
                for (JsonObject g : roomGoods()) {
                    next = start(g) > now && (next == 0 || start(g) - now < next) ? start(g) - now : next;
                }
                a.data = obj("start_timer", next, "rows", page(rows(roomGoods()), 1));
                return a;
            }
            case "live/send_msg": {
                String text = p.getOrDefault("msg", "").trim();
                if (text.isEmpty()) {
                    throw new Fail(0, "消息不能为空");
                }
                JsonObject m = obj("msg_type", "text", "avatar", url(str(u, "head")), "name", str(u, "show_name"),
                        "text", text, "user_type", "user");
                backend.push(m.toString(), i(u, "id"));
                a.data = m;
                return a;
            }
            case "live/send_gift": {
                JsonObject gift = null;
                for (JsonElement e : arr(room(), "gifts")) {
                    gift = str(e.getAsJsonObject(), "gift_id").equals(p.get("gift_id")) ? e.getAsJsonObject() : gift;
                }
                if (gift == null) {
                    throw new Fail(0, "礼物不存在");
                }
                int price = i(gift, "amount");
                if (i(u, "integral") < price) {
                    throw new Fail(0, "积分不足");
                }
                u.addProperty("integral", i(u, "integral") - price);
                log(u, "赠送礼物-" + str(gift, "title"), "-" + price + "积分");
                String code = i(u, "id") + "-" + i(gift, "gift_id");
                giftCounts.merge(code, 1, Integer::sum);
                backend.push(obj("msg_type", "new-gift", "avatar", url(str(u, "head")), "nick_name", str(u, "show_name"),
                        "title", str(gift, "title"), "icon_url", url(str(gift, "icon_url")), "code", code,
                        "number", giftCounts.get(code), "gift_id", i(gift, "gift_id")).toString(), null);
                a.msg = "赠送成功";
                a.data = obj("usable_integral", i(u, "integral"));
                return a;
            }
            case "live/red_open": {
                JsonObject r = envelopeById(Integer.parseInt(p.get("redenvelope_id")));
                if (opening(r, u) != null) {
                    throw new Fail(2, "您已领过这个红包");
                }
                int left = arr(r, "opened").size() < i(r, "count") ? centsLeft(r) : 0;
                if (left <= 0 || expires(r) <= System.currentTimeMillis()) {
                    throw new Fail(0, "手慢了，红包已抢完");
                }
                int shares = i(r, "count") - arr(r, "opened").size();
                int cents = shares == 1 ? left : Math.max(1, Math.min(left - shares + 1, 1 + random.nextInt(Math.max(1, left * 2 / shares))));
                arr(r, "opened").add(now(obj("user", i(u, "id"), "cents", cents)));
                u.addProperty("account", num(u, "account") + cents / 100.0);
                log(u, "直播间红包", "+" + money(cents / 100.0));
                backend.push(obj("msg_type", "opened-redenvelope", "amount", money(cents / 100.0), "avatar", url(str(u, "head")),
                        "nick_name", str(u, "show_name")).toString(), null);
                if (shares == 1) {
                    backend.push(obj("msg_type", "done-redenvelope", "redenvelope_id", i(r, "redenvelope_id")).toString(), null);
                }
                a.msg = "领取成功";
                a.data = obj("amount", money(cents / 100.0), "suffix", "元");
                return a;
            }
            case "live/red_log": {
                JsonObject r = envelopeById(Integer.parseInt(p.get("redenvelope_id")));
                JsonArray logs = new JsonArray();
                for (JsonElement e : arr(r, "opened")) {
                    JsonObject who = find("users", "id", i(e.getAsJsonObject(), "user"));
                    logs.add(obj("amount", money(i(e.getAsJsonObject(), "cents") / 100.0), "avatar", url(str(who, "head")),
                            "nick_name", str(who, "show_name"), "itsme", who == u));
                }
                JsonObject shown = envelope(r, u);
                a.data = obj("amount", str(r, "amount"), "status", str(shown, "status"), "expires_at", i(shown, "expires_at"),
                        "redenvelope_id", i(r, "redenvelope_id"), "logs", logs);
                return a;
            }
            default:
                if (zone.isEmpty()) {
                    throw new Fail(10404, "接口不存在");
                }
                String type = p.getOrDefault("type", "2");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : goods()) {
                    if (str(g, "zone").equals(zone) && String.valueOf(Math.min(status(g), 3)).equals(type)) {
                        list.add(g);
                    }
                }
                a.data = page(rows(list), page);
                return a;
        }
    }
}
