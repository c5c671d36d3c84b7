// Stands in for the app's server (api.backend.example) and the CPD server (cpd.backend.example): in-memory state per user.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendServer {
    static final Gson GSON = new Gson();
    static final String CPD = "api/cpd/1/detail/";
    static final int VIDEO_QUOTA = 50, VIDEO_COIN = 200, READ_COIN = 100, NEW_USER_COIN = 3000, LUCK_VIDEOS = 3, DAILY_CASHOUTS = 3, STEPS_PER_VIDEO = 1000,
            MAX_WALK = 10000, BUBBLES = 4, BUBBLE_COIN = 50, BLESSINGS = 5, BLESSING_COIN = 200, BLESSING_WAIT = 300,
            HOT_WAIT = 600, DAILY_CPD_SH = 2, DAILY_CPD_SYD = 2, TASKS_NEEDED = 3, TASK_COIN = 100;
    static final Set<String> CASH_TYPES = Set.of("WITHDRAW_SUCCESSFULLY", "WITHDRAWAL_WELFARE_SUCCEED", "WITHDRAWAL_SIGN_SUCCEED");
    static final Set<String> NOT_VIDEO = Set.of("WITHDRAW_SUCCESSFULLY", "WITHDRAWAL_WELFARE_SUCCEED", "WITHDRAWAL_SIGN_SUCCEED",
            "WITHDRAW_TASKS_PROGRESS", "FRIENDS", "CPD_SH", "CPD_SYD", "REWARD_NEWUSER_INNER", "HOT_TASK", "HIGH_ACTIVITY", "HIGH_ACTIVITY_C", "TEMP_HIGH_ACTIVITY",
            "TURN_DRAW_HIGH", "VEDIO_DRAW_HIGH");
    // Withdraw units: unitId, type, cash, coin needed, times allowed (per day; the register unit once per user).
    static final Object[][] UNITS = {{"new03", "register", 0.3, 3000, 1}, {"c1", "coin", 1.0, 10000, 1}, {"c5", "coin", 5.0, 50000, 1}, {"c20", "coin", 20.0, 200000, 1}};
    // The unit that pays only after the day's TASKS_NEEDED task rewards (WITHDRAW_TASKS_PROGRESS), each of TASK_COIN.
    static final String TASK_UNIT = "c1";
    // Agreement pages the login screen opens: path, title.
    static final Map<String, String> PAGES = Map.of("agreement/register.html", "用户注册协议", "agreement/privacy.html", "用户隐私协议");
    // Sign tiers: unitId, days signed in a row, cash.
    static final Object[][] SIGN_TIERS = {{"sign3", 3, 0.3}, {"sign7", 7, 1.0}, {"sign15", 15, 3.0}};
    // Invite tiers: friends used, cash, coin.
    static final Object[][] INVITE_TIERS = {{1, 0.3, 3000}, {3, 1.0, 10000}};
    // CPD (SYD) tasks: taskId, title, pkgName, coin, needSeconds.
    static final Object[][] CPD_TASKS = {{"t1", "趣味答题", "com.example.quiz", 300, 30}, {"t2", "天天消消乐", "com.example.match", 500, 60},
            {"t3", "步步阅读", "com.example.reader", 400, 45}};

    /** A credited reward (type = carrier type) or a cash-out (type = unit kind). */
    static class Entry {
        final String type, unitId;
        final int coin;
        final double cash;
        final LocalDate day = LocalDate.now();
        final long at = System.currentTimeMillis();
        Entry(String type, String unitId, int coin, double cash) { this.type = type; this.unitId = unitId; this.coin = coin; this.cash = cash; }
        boolean today() { return day.equals(LocalDate.now()); }
    }

    static class User {
        final String userId = String.valueOf(100000 + counter++);
        String token, mobile = "", wxName = "", wxHeader = "", openId = "", unionId = "", deviceId = "";
        boolean visitor, newUserOffered;
        int coin, newUserPending, events, invited, inviteUsed, walkClaimed, hotRound, hotBase, newsSeconds;
        long hotSince;
        LocalDate walkDay;
        final List<Entry> rewards = new ArrayList<>();
        final List<Entry> cashouts = new ArrayList<>();
        final List<String> adCalls = new ArrayList<>();
        final Set<LocalDate> signDays = new HashSet<>();
        final Set<String> signTaken = new HashSet<>(), installed = new HashSet<>();
    }

    static int counter;

    interface Api { Object answer(User u, JsonObject b); }

    static class Refused extends RuntimeException { Refused(String m) { super(m); } }

    private final HttpServer http;
    private final Random random = new Random();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Set<String>> cpdEvents = new HashMap<>();
    private final Map<String, Api> open = new HashMap<>(), authed = new HashMap<>();
    private final Map<String, Long> delays = new HashMap<>();

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        routes();
    }

    /** Starts a server on a free port and points the app at it (goldspace.api, goldspace.cpd). */
    public static BackendServer start() throws IOException {
        BackendServer s = new BackendServer();
        s.http.start();
        String base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        System.setProperty("goldspace.api", base);
        System.setProperty("goldspace.cpd", base + CPD);
        return s;
    }

    public void stop() { http.stop(0); }

    /** The last code sent to this mobile (login or binding), or null. */
    public synchronized String codeFor(String mobile) { return codes.get(mobile); }

    /** Makes this token unknown, as when a session runs out. */
    public synchronized void expire(String token) { tokens.remove(token); }

    /** The coins of the user holding this token, or -1 for an unknown token. */
    public synchronized int coins(String token) { User u = tokens.get(token); return u == null ? -1 : u.coin; }

    /** Holds each answer to this path back by ms (0 ends it), so a test can order the answers of requests sent at once. */
    public synchronized void delay(String path, long ms) { delays.put(path, ms); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        long wait;
        synchronized (this) { wait = delays.getOrDefault(path, 0L); }
        try { Thread.sleep(wait); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        String title = PAGES.get(path);
        JsonObject res = null;
        if (title == null) synchronized (this) {
            res = path.startsWith(CPD) ? cpd(path.substring(CPD.length()), ex.getRequestURI().getQuery())
                    : route(path, ex.getRequestHeaders().getFirst("token"), body);
        }
        byte[] out = (title == null ? GSON.toJson(res)
                : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", title == null ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject route(String path, String token, String body) {
        User u = token == null ? null : tokens.get(token);
        Api api = open.containsKey(path) ? open.get(path) : authed.get(path);
        if (api == null) return reply(404, "unknown endpoint " + path, null);
        if (u == null && !open.containsKey(path)) return reply(401, "登录已失效，请重新登录", null);
        try {
            JsonElement parsed = body.isBlank() ? null : JsonParser.parseString(body);
            return reply(200, "ok", api.answer(u, parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject()));
        } catch (Refused | JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            return reply(400, e instanceof Refused ? e.getMessage() : "请求参数错误", null);
        }
    }

    static JsonObject reply(int status, String message, Object data) {
        JsonObject o = obj("status", status, "message", message);
        if (data != null) o.add("data", GSON.toJsonTree(data));
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String s(JsonObject b, String k) { return b.has(k) && !b.get(k).isJsonNull() ? b.get(k).getAsString() : ""; }

    static double d(JsonObject b, String k) {
        try { return s(b, k).isEmpty() ? 0 : Double.parseDouble(s(b, k)); } catch (NumberFormatException e) { throw new Refused(k + " is not a number"); }
    }

    static void check(boolean ok, String reason) { if (!ok) throw new Refused(reason); }

    private void routes() {
        open.put("api/sendMobileCode", (u, b) -> sendCode(b));
        authed.put("api/sendMobileBindingCode", (u, b) -> sendCode(b));
        open.put("api/mobilelogin", (u, b) -> {
            String mobile = takeCode(b);
            User user = find(x -> x.mobile.equals(mobile));
            if (user == null && !s(b, "openId").isEmpty()) user = find(x -> x.openId.equals(s(b, "openId")));
            if (user == null && u != null && u.visitor) user = u;
            if (user == null) {
                user = create();
                User inviter = find(x -> x.userId.equals(s(b, "key")));
                if (inviter != null) inviter.invited++;
            }
            user.mobile = mobile;
            user.visitor = false;
            return login(user);
        });
        open.put("api/wechatlogin", (u, b) -> {
            JsonObject wx = JsonParser.parseString(s(b, "wxInfo").isEmpty() ? "{}" : s(b, "wxInfo")).getAsJsonObject();
            String unionId = s(wx, "unionid"), openId = s(wx, "openid");
            check(!unionId.isEmpty() || !openId.isEmpty(), "微信信息缺失");
            String mobile = s(b, "code").isEmpty() ? "" : takeCode(b);
            User user = find(x -> unionId.isEmpty() ? x.openId.equals(openId) : x.unionId.equals(unionId));
            if (user == null && !mobile.isEmpty()) user = find(x -> x.mobile.equals(mobile));
            if (user == null && u != null && u.visitor) user = u;
            if (user == null) user = create();
            user.unionId = unionId;
            user.openId = openId;
            user.wxName = s(wx, "nickname");
            user.wxHeader = s(wx, "headimgurl");
            if (!mobile.isEmpty()) user.mobile = mobile;
            user.visitor = false;
            return login(user);
        });
        open.put("api/visitorlogin", (u, b) -> {
            String device = s(b, "deviceId");
            check(!device.isEmpty(), "deviceId missing");
            User user = find(x -> x.visitor && x.deviceId.equals(device));
            if (user == null) {
                user = create();
                user.visitor = true;
                user.deviceId = device;
                user.openId = "visitor-" + user.userId;
            }
            return login(user);
        });
        authed.put("api/bindingMobile", (u, b) -> {
            String mobile = takeCode(b);
            check(find(x -> x != u && x.mobile.equals(mobile)) == null, "该手机号已绑定其他账号");
            u.mobile = mobile;
            return userBean(u);
        });
        authed.put("api/reportAddCoinMsg", this::report);
        authed.put("api/addCashoutReq/v5", (u, b) -> obj("cash", cashout(u, s(b, "unitId")).cash, "coin", u.coin));
        authed.put("api/getCashOutRecords", (u, b) -> {
            List<JsonObject> list = new ArrayList<>();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (int i = u.cashouts.size() - 1; i >= 0; i--) {
                Entry c = u.cashouts.get(i);
                list.add(obj("cash", c.cash, "time", f.format(new Date(c.at)), "status", "已到账"));
            }
            return obj("list", list);
        });
        authed.put("api/getCashoutPageMsg/v3", (u, b) -> {
            List<JsonObject> list = new ArrayList<>();
            for (Object[] unit : UNITS) list.add(unit(u, unit));
            return obj("list", list, "addCoin", sum(u, true), "surplus", surplus(u), "coin", u.coin, "cash", Math.floor(u.coin / 100.0) / 100,
                    "ruleText", "1.每天最多提现" + DAILY_CASHOUTS + "次；\n2.10000金币约等于1元，提现扣除对应金币；\n3.新人专享提现每人仅限一次。");
        });
        authed.put("api/getCashoutPageMsg/v5", (u, b) -> {
            JsonObject unit = unit(u, UNITS[0]);
            return obj("newCash", unit.get("frequency").getAsInt() > 0 ? unit : null);
        });
        authed.put("api/getUserCoinMsg", (u, b) -> {
            for (Object[] unit : UNITS) {
                JsonObject o = unit(u, unit);
                if (o.get("frequency").getAsInt() > 0) return obj("coin", u.coin, "withdrawItem", o);
            }
            return obj("coin", u.coin);
        });
        authed.put("api/getCashout200Msg", (u, b) -> {
            double cash = u.cashouts.stream().mapToDouble(c -> c.cash).sum();
            boolean shown = !u.cashouts.isEmpty() && u.cashouts.get(0).day.plusDays(7).isAfter(LocalDate.now());
            return obj("show", shown, "max", 200, "complete", cash, "minTitle", "累计提现满200元",
                    "bottonText", cash >= 200 ? "已满200元，可提现" : String.format("还差%.2f元", 200 - cash));
        });
        authed.put("api/signMsg", (u, b) -> {
            boolean signed = u.signDays.contains(LocalDate.now());
            int days = signRun(u);
            List<JsonObject> list = new ArrayList<>();
            for (Object[] t : SIGN_TIERS)
                list.add(obj("unitId", t[0], "cash", t[2], "status", days >= (int) t[1] && !u.signTaken.contains(t[0])));
            return obj("buttonText", signed ? "今日已签到" : "立即签到", "butttonStatus", !signed, "complete", days, "list", list);
        });
        authed.put("api/getWalkMsg", (u, b) -> {
            int walk = walk(u), bubbles = Math.max(0, BUBBLES - count(u, "WALK_BUBBLE", true)), free = walk - u.walkClaimed;
            return obj("bubbleCoin", BUBBLE_COIN, "bubbleCount", bubbles, "maxWalk", MAX_WALK, "walk", walk, "canWalk", free >= STEPS_PER_VIDEO,
                    "walkText", free >= STEPS_PER_VIDEO ? "领取" + free / 10 + "金币" : "看视频攒步数");
        });
        authed.put("api/clickForWalk", (u, b) -> {
            int walk = walk(u), free = walk - u.walkClaimed;
            check(free >= STEPS_PER_VIDEO, "步数不足" + STEPS_PER_VIDEO + "步");
            u.walkClaimed = walk;
            return obj("coin", free / 10, "walk", walk);
        });
        authed.put("api/getSonChallengePageMsg", (u, b) -> {
            int sur = u.invited - u.inviteUsed;
            Object[] t1 = INVITE_TIERS[0], t2 = INVITE_TIERS[1];
            return obj("sur", sur, "need1", t1[0], "cash1", t1[1], "coin1", t1[2], "status1", sur >= (int) t1[0],
                    "need2", t2[0], "cash2", t2[1], "coin2", t2[2], "status2", sur >= (int) t2[0]);
        });
        authed.put("api/setStatusInOneDayByCarrierType", (u, b) -> {
            String type = s(b, "carrierType");
            if (type.equals("FRIENDS")) {
                int level = (int) d(b, "status");
                check(level >= 1 && level <= INVITE_TIERS.length, "unknown tier");
                int need = (int) INVITE_TIERS[level - 1][0];
                check(u.invited - u.inviteUsed >= need, "有效好友不足" + need + "名");
                u.inviteUsed += need;
            }
            return obj("carrierType", type, "status", s(b, "status"));
        });
        authed.put("api/getHallBaseMsg", (u, b) -> {
            Entry last = lastOf(u, "BLESSINGBAG_DOUBLE");
            long wait = last == null ? 0 : Math.max(0, BLESSING_WAIT - (System.currentTimeMillis() - last.at) / 1000);
            boolean signed = u.signDays.contains(LocalDate.now());
            int newUser = u.newUserOffered ? 0 : u.newUserPending;
            u.newUserOffered = u.newUserPending > 0;
            return obj("vedioRules", obj("GROMORE_VEDIO", obj("surplus", videoSurplus(u))),
                    "canGetNewUserRewardCoin", newUser,
                    "userMsg", obj("firstGiveCoin", u.visitor ? NEW_USER_COIN : 0, "coin", u.coin),
                    "toSignPage", !signed, "showClick", true, "showClickSeconds", 30, "sceneFlag", false, "allSceneFlag", false,
                    "fullToastFlag", videoSurplus(u) <= 0, "fullToastFlagCity", false, "showHigh", false, "redHighFlag", 0,
                    "vedioRateInVedioAndFull", 0, "cashOutInsertScreenRate", 0, "gromoreAppid", "gs-app",
                    "gromoreAdcodes", "gs-splash,gs-reward,gs-insert", "gromoreFlagBean", Map.of("GROMORE_LOAD_SPLASH", true, "loan_permission_flag", false),
                    "blessingBigMsgBean", obj("surplusCount", Math.max(0, BLESSINGS - count(u, "BLESSINGBAG_DOUBLE", true)),
                            "doubleCoin", BLESSING_COIN, "surplusSeconds", wait));
        });
        authed.put("api/getHotMsg", (u, b) -> {
            if (u.hotRound >= 3) return new JsonObject();
            int max = 5 * (u.hotRound + 1), coin = 300 + 200 * u.hotRound, done = Math.min(max, videos(u) - u.hotBase);
            return obj("hotTask", obj("title", "观看" + max + "个视频", "max", max, "complete", done, "coin", coin,
                    "bottomText", done >= max ? "任务完成，去领取" : "再看" + (max - done) + "个视频可领取" + coin + "金币",
                    "taskCarrierType", "CHALLENGE_VEDIO", "carrierType", "HOT_TASK", "hotEnum", u.hotRound == 0 ? "first" : "next",
                    "loadingSeconds", hotWait(u), "otherParams", obj("coin", coin, "cash", 0.0, "needSeconds", 0, "secondsLimit", 0)));
        });
        authed.put("api/nextHot", (u, b) -> {
            check(hotWait(u) <= 0, "请稍后再来");
            check(u.hotRound < 3, "今日任务已全部完成");
            return obj("hotRound", u.hotRound);
        });
        authed.put("api/114/getAutoUserHallBaseMsg", (u, b) -> {
            List<JsonObject> list = new ArrayList<>();
            list.add(task("APP_VEDIO", "看视频赚金币（今日剩余" + videoSurplus(u) + "次）", VIDEO_COIN, null));
            list.add(task("BAIDU_NEWS", "阅读资讯（已读" + u.newsSeconds / 60 + "分钟）", 0, null));
            list.add(task("SONCASHOUT_COMPLETE", "邀请好友（有效好友" + (u.invited - u.inviteUsed) + "名）", (int) INVITE_TIERS[0][2], null));
            list.add(task("WITHDRAW", "去提现（约" + Math.floor(u.coin / 100.0) / 100 + "元）", 0, null));
            for (Object[] t : CPD_TASKS)
                if (!installed(u, t)) {
                    list.add(task("DRAINAGE", "下载试玩" + t[1], (int) t[3], obj("carrierType", "DRAINAGE", "key", t[0], "seconds", t[4],
                            "pkg", t[2], "downloadUrl", apk(t))));
                    break;
                }
            return obj("autoList", list, "userMsg", obj("coin", u.coin));
        });
        authed.put("api/saveInstallAppRecord", (u, b) -> {
            if (!s(b, "pkgKey").isEmpty()) u.installed.add(s(b, "pkgKey"));
            if (b.has("pkgs")) b.getAsJsonArray("pkgs").forEach(p -> u.installed.add(p.getAsString()));
            return obj("installed", u.installed.size());
        });
        authed.put("api/reportAdClick", (u, b) -> obj("carrierType", s(b, "carrierType"), "key", s(b, "key")));
        authed.put("api/getCpdShowInUserPageMsg/inCashoutPage", this::myCpd);
        authed.put("api/getCpdUseAppModelMsg", (u, b) -> {
            List<JsonObject> list = new ArrayList<>();
            for (Object[] t : CPD_TASKS)
                list.add(obj("title", t[1], "pkgName", t[2], "coin", t[3], "needSeconds", t[4], "status", installed(u, t) ? 1 : 0));
            return obj("list", list);
        });
        authed.put("api/addHomeNewsTime", (u, b) -> {
            u.newsSeconds += (int) d(b, "seconds");
            return obj("seconds", u.newsSeconds);
        });
        authed.put("stasticis/adCall/add", (u, b) -> {
            if (s(b, "isAddCoin").equals("true")) u.adCalls.add(s(b, "carrierType"));
            return obj("count", ++u.events);
        });
        authed.put("na/addTag", (u, b) -> obj("count", ++u.events));
        open.put("api/getLoginPageMsg", (u, b) -> {
            int done = u == null ? 0 : Math.min(LUCK_VIDEOS, (int) u.adCalls.stream().filter("LOGINPAGE_VEDIO"::equals).count());
            return obj("show", u == null || u.visitor, "complete", done, "coin", done >= LUCK_VIDEOS ? NEW_USER_COIN : 0,
                    "maxCoin", NEW_USER_COIN);
        });
        open.put("api/getHomeNewsBaseMsg", this::homeMsg);
        open.put("api/getHomeVedioBaseMsg", this::homeMsg);
    }

    private Object sendCode(JsonObject b) {
        String mobile = s(b, "mobile");
        check(mobile.matches("\\d{11}"), "请输入11位手机号");
        codes.put(mobile, String.format("%04d", random.nextInt(10000)));
        return obj("mobile", mobile);
    }

    /** Checks the code sent to the body's mobile and uses it up; returns the mobile. */
    private String takeCode(JsonObject b) {
        String mobile = s(b, "mobile");
        check(mobile.matches("\\d{11}"), "请输入11位手机号");
        check(!s(b, "code").isEmpty() && s(b, "code").equals(codes.get(mobile)), "验证码错误");
        codes.remove(mobile);
        return mobile;
    }

    private User find(java.util.function.Predicate<User> p) {
        for (User u : users) if (p.test(u)) return u;
        return null;
    }

    private User create() {
        User u = new User();
        users.add(u);
        return u;
    }

    private JsonObject login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        if (!u.visitor && u.newUserPending == 0 && count(u, "REWARD_NEWUSER_INNER", false) == 0) u.newUserPending = NEW_USER_COIN;
        return userBean(u);
    }

    static JsonObject userBean(User u) {
        return obj("token", u.token, "userId", u.userId, "mobile", u.mobile, "wxName", u.wxName, "wxHeader", u.wxHeader, "openId", u.openId,
                "coin", u.coin, "vip", u.invited > 0, "withdrawn", !u.cashouts.isEmpty());
    }

    private JsonObject report(User u, JsonObject b) {
        String type = s(b, "carrierType"), unitId = s(b, "unitId");
        int coin = (int) d(b, "coin");
        double cash = d(b, "cash");
        check(coin >= 0, "coin must not be negative");
        switch (type) {
            case "SIGN":
                check(u.signDays.add(LocalDate.now()), "今日已签到");
                break;
            case "WITHDRAWAL_SIGN_SUCCEED":
                Object[] tier = row(SIGN_TIERS, unitId);
                check(tier != null && signRun(u) >= (int) tier[1] && !u.signTaken.contains(unitId), "签到天数不足");
                u.signTaken.add(unitId);
                cash = (double) tier[2];
                u.cashouts.add(new Entry("sign", unitId, 0, cash));
                break;
            case "WITHDRAWAL_WELFARE_SUCCEED":
                cash = cashout(u, unitId).cash;
                break;
            case "WITHDRAW_SUCCESSFULLY":
                if (cash <= 0 && !u.cashouts.isEmpty()) cash = u.cashouts.get(u.cashouts.size() - 1).cash;
                break;
            case "HOT_TASK":
                check(u.hotRound < 3 && videos(u) - u.hotBase >= 5 * (u.hotRound + 1), "任务未完成");
                nextHot(u);
                break;
            case "CPD_SH":
            case "CPD_SYD":
                check(count(u, type, true) < (type.equals("CPD_SH") ? DAILY_CPD_SH : DAILY_CPD_SYD), "今日试玩奖励已领完");
                break;
            case "REWARD_NEWUSER_INNER":
                check(u.newUserPending > 0, "新人奖励已领取");
                coin = u.newUserPending;
                u.newUserPending = 0;
                break;
            case "WITHDRAW_TASKS_PROGRESS":
                check(unitId.equals(TASK_UNIT) && tasks(u) < TASKS_NEEDED, "该档位无需任务");
                break;
            case "WALK_BUBBLE":
                check(count(u, type, true) < BUBBLES, "今日气泡已领完");
                break;
            case "BAIDU_NEWS":
            case "SMALLHOMEVEDIO_DOUBLE":
                if (coin == 0) coin = READ_COIN; // the article and video pages report 0 coins: the server's own reward
                break;
            default:
        }
        if (!NOT_VIDEO.contains(type)) check(videoSurplus(u) > 0, "今日视频已看完，请明天再来吧");
        if (CASH_TYPES.contains(type)) coin = 0;
        u.coin += coin;
        u.rewards.add(new Entry(type, unitId, coin, 0));
        return obj("addCoin", coin, "coin", u.coin, "cash", CASH_TYPES.contains(type) ? cash : 0.0);
    }

    private Entry cashout(User u, String unitId) {
        Object[] unit = row(UNITS, unitId);
        check(unit != null, "未知的提现档位");
        check(surplus(u) > 0, "今日提现次数已用完");
        check(used(u, unit) < (int) unit[4], "该档位提现次数已用完");
        check(!unitId.equals(TASK_UNIT) || tasks(u) >= TASKS_NEEDED, "请先完成任务");
        check(u.coin >= (int) unit[3], "金币不足，还差" + ((int) unit[3] - u.coin) + "金币");
        u.coin -= (int) unit[3];
        Entry c = new Entry((String) unit[1], unitId, (int) unit[3], (double) unit[2]);
        u.cashouts.add(c);
        return c;
    }

    private JsonObject unit(User u, Object[] unit) {
        int need = (int) unit[3], left = (int) unit[4] - used(u, unit);
        if (surplus(u) <= 0) left = 0;
        boolean enough = u.coin >= need, gated = unit[0].equals(TASK_UNIT) && tasks(u) < TASKS_NEEDED;
        return obj("unitId", unit[0], "type", unit[1], "carrierType", "CARRIER_WITH_CASH", "cash", unit[2], "coin", need,
                "frequency", left, "status", enough && !gated, "needDo", gated ? "doTask" : enough ? null : "tips",
                "failTips", enough ? "" : "金币不足，还差" + (need - u.coin) + "金币", "complete", gated ? tasks(u) : Math.min(u.coin, need),
                "max", gated ? TASKS_NEEDED : need, "taskRewardCoin", gated ? TASK_COIN : 0, "topText", unit[1].equals("register") ? "新人专享" : need + "金币");
    }

    private int used(User u, Object[] unit) {
        boolean once = unit[1].equals("register");
        return (int) u.cashouts.stream().filter(c -> c.unitId.equals(unit[0]) && (once || c.today())).count();
    }

    private int surplus(User u) {
        return DAILY_CASHOUTS - (int) u.cashouts.stream().filter(c -> row(UNITS, c.unitId) != null && c.today()).count();
    }

    static Object[] row(Object[][] rows, String id) {
        for (Object[] r : rows) if (r[0].equals(id)) return r;
        return null;
    }

    private JsonObject myCpd(User u, JsonObject b) {
        int sh = Math.max(0, DAILY_CPD_SH - count(u, "CPD_SH", true)), syd = Math.max(0, DAILY_CPD_SYD - count(u, "CPD_SYD", true));
        return obj("show", sh + syd > 0, "showMax", DAILY_CPD_SH + DAILY_CPD_SYD, "sur_sh", sh, "sur_syd", syd,
                "params_sh", obj("needSeconds", 30, "coin", 300), "params_syd", obj("needSeconds", 60, "coin", 500));
    }

    private JsonObject homeMsg(User u, JsonObject b) {
        boolean can = u != null && videoSurplus(u) > 0;
        return obj("createRewardNeedTime", 30, "toCreateReward", can, "rewardDoubleCoin", can ? READ_COIN : 0,
                "showHigh", false, "redHighFlag", 0);
    }

    static JsonObject task(String id, String title, int coin, JsonObject drainage) {
        return obj("baseConfig", obj("taskId", id, "title", title, "coin", coin), "otherConfig", drainage == null ? null : obj("drainage", drainage));
    }

    /** A CPD task counts as installed when its key (a drainage completion) or its package (a submitted list) was saved. */
    static boolean installed(User u, Object[] t) { return u.installed.contains(t[0]) || u.installed.contains(t[2]); }

    private String apk(Object[] t) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + CPD + "apk/" + t[2] + ".apk";
    }

    /** CPD server: {@code list} gives the tasks not yet activated, {@code report?taskId=..&event=..} records an event. */
    private JsonObject cpd(String path, String query) {
        Map<String, String> q = new HashMap<>();
        if (query != null) for (String kv : query.split("&")) q.put(kv.split("=", 2)[0], kv.contains("=") ? kv.split("=", 2)[1] : "");
        if (path.equals("list")) {
            List<JsonObject> list = new ArrayList<>();
            for (Object[] t : CPD_TASKS)
                if (!cpdEvents.getOrDefault(t[0], Set.of()).contains("activate"))
                    list.add(obj("taskId", t[0], "title", t[1], "pkgName", t[2], "downloadUrl", apk(t), "coin", t[3], "needSeconds", t[4]));
            return reply(200, "ok", list);
        }
        if (path.equals("report")) {
            String id = q.getOrDefault("taskId", ""), event = q.getOrDefault("event", "");
            if (row(CPD_TASKS, id) == null || !Set.of("show", "download", "install", "activate").contains(event)) return reply(400, "unknown task or event", null);
            cpdEvents.computeIfAbsent(id, k -> new HashSet<>()).add(event);
            return reply(200, "ok", null);
        }
        return reply(404, "unknown endpoint " + path, null);
    }

    private int count(User u, String type, boolean today) {
        return (int) u.rewards.stream().filter(r -> r.type.equals(type) && (!today || r.today())).count();
    }

    /** The day's task rewards toward TASK_UNIT. */
    private int tasks(User u) { return count(u, "WITHDRAW_TASKS_PROGRESS", true); }

    private int sum(User u, boolean today) { return u.rewards.stream().filter(r -> !today || r.today()).mapToInt(r -> r.coin).sum(); }

    private Entry lastOf(User u, String type) {
        for (int i = u.rewards.size() - 1; i >= 0; i--) if (u.rewards.get(i).type.equals(type)) return u.rewards.get(i);
        return null;
    }

    private int videos(User u) { return (int) u.rewards.stream().filter(r -> !NOT_VIDEO.contains(r.type)).count(); }

    private int todayVideos(User u) { return (int) u.rewards.stream().filter(r -> !NOT_VIDEO.contains(r.type) && r.today()).count(); }

    private int videoSurplus(User u) { return Math.max(0, VIDEO_QUOTA - todayVideos(u)); }

    private int walk(User u) {
        if (!LocalDate.now().equals(u.walkDay)) { u.walkDay = LocalDate.now(); u.walkClaimed = 0; }
        return Math.min(MAX_WALK, todayVideos(u) * STEPS_PER_VIDEO);
    }

    private int signRun(User u) {
        LocalDate day = u.signDays.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int n = 0;
        while (u.signDays.contains(day.minusDays(n))) n++;
        return n;
    }

    private long hotWait(User u) { return u.hotRound == 0 ? 0 : Math.max(0, HOT_WAIT - (System.currentTimeMillis() - u.hotSince) / 1000); }

    private void nextHot(User u) {
        u.hotRound++;
        u.hotBase = videos(u);
        u.hotSince = System.currentTimeMillis();
    }
}
