/*
 * Stand-in for the app's backend HTTP API (the real one can't be had). Started by the README
 * command (main reads the port from the app's api_base_url setting) or in-process by tests via
 * start(port). All state lives in memory, seeded below; every answer is computed from it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    /** Chat (XMPP) server settings handed out by Cust/Cust/getServer. */
    public String chatHost = "127.0.0.1";
    public int chatPort = 5222;

    static class Acct {
        String id, nick, mobile, pinyin, area, email, idenum, payPwd;
        int sex, age;
        long cents;
    }
    static class Remark { String name = "", phones = "", memo = ""; }
    static class Notice { long id; String from, to, notes; }
    static class Group { long id; String name; int type; Set<String> members = new LinkedHashSet<>(); }
    static class Msg { long id; String to; boolean read; }
    static class Rec { int id; long time, cents, left; String owner, subject, tradeno; }
    static class Order { String payNo, code, owner; long cents; int payType; }
    record Report(String caller, String kind, String target, String content, String spamtype) {}
    record Pkg(int id, String carrier, String value, double price, double cost, int scope, int limit,
               int start, int effect) {}

    /** Thrown by handlers to answer a refusal. */
    @SuppressWarnings("serial")
    static class Refuse extends RuntimeException {
        final int status;
        Refuse(int status, String msg) { super(msg); this.status = status; }
        Refuse(String msg) { this(-1, msg); }
    }
    /** A non-JSON answer. */
    record Raw(int code, String type, byte[] bytes) {}

    class Req {
        final Map<String, String> p = new HashMap<>();
        String contentType = "";
        byte[] body = new byte[0];
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        Acct me() {
            Acct a = accts.get(s("_custid"));
            if (a == null) throw new Refuse(-2, "未登录或账号不存在，请重新登录");
            return a;
        }
        Acct acct(String key) {
            Acct a = accts.get(s(key));
            if (a == null) throw new Refuse("用户不存在");
            return a;
        }
    }
    interface Handler { Object handle(Req r) throws Exception; }

    final Map<String, Acct> accts = new LinkedHashMap<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    final Map<String, Remark> remarks = new HashMap<>();          // key caller>target
    final Map<String, Set<String>> blocks = new HashMap<>();      // key caller>target -> flags
    final Map<Long, Notice> notices = new LinkedHashMap<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    final Map<Long, Msg> msgs = new LinkedHashMap<>();
    final List<Rec> recs = new ArrayList<>();
    final Map<String, Order> orders = new HashMap<>();
    final List<Report> reports = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Handler> routes = new HashMap<>();
    final List<Pkg> pkgs = List.of(
            new Pkg(101, "中国移动", "100M", 10.0, 9.8, 1, 1, 1, 1),
            new Pkg(102, "中国移动", "500M", 30.0, 29.4, 1, 2, 1, 2),
            new Pkg(103, "中国移动", "1G", 50.0, 48.5, 2, 1, 2, 3),
            new Pkg(201, "中国联通", "200M", 15.0, 14.6, 1, 1, 1, 1),
            new Pkg(202, "中国联通", "1G", 45.0, 43.9, 2, 3, 3, 2),
            new Pkg(301, "中国电信", "100M", 10.0, 9.7, 1, 1, 2, 1),
            new Pkg(302, "中国电信", "500M", 28.0, 27.2, 2, 2, 1, 3));
    static final Map<String, String> CARRIERS = new HashMap<>();
    static {
        String[][] c = {
            {"中国移动", "134 135 136 137 138 139 147 150 151 152 157 158 159 178 182 183 184 187 188 198"},
            {"中国联通", "130 131 132 145 155 156 166 175 176 185 186"},
            {"中国电信", "133 149 153 173 177 180 181 189 199"}};
        for (String[] e : c) for (String pre : e[1].split(" ")) CARRIERS.put(pre, e[0]);
    }

    private HttpServer http;
    private long nextNotice = 1, nextFile = 1, nextOrder = 1;
    private int nextRec = 1;
    private final Random rnd = new Random();

    // ---------------------------------------------------------------- lifecycle

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.seed();
        s.routes();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-api");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    public static void main(String[] args) throws Exception {
        Path cfg = Path.of(args.length > 0 ? args[0] : "src/main/res/values/config.xml");
        Matcher m = Pattern.compile("name=\"api_base_url\"[^>]*>\\s*https?://[^:/<]+:(\\d+)")
                .matcher(Files.readString(cfg));
        if (!m.find()) throw new IllegalStateException("no api_base_url with a port in " + cfg);
        ApiServer s = start(Integer.parseInt(m.group(1)));
        System.out.println("Stand-in API server listening on " + s.base());
        Thread.currentThread().join();
    }

    String base() { return "http://127.0.0.1:" + port() + "/"; }

    // ---------------------------------------------------------------- seed

    void seed() {
        Acct me = acct("10001", "我", "13800000001", "wo", "北京 朝阳", 1, 28, "me@example.com", "800001");
        me.payPwd = "123456";
        acct("10002", "张三", "13900000002", "zhangsan", "上海 浦东", 1, 30, "zhangsan@example.com", "800002");
        acct("10003", "李四", "13600000003", "lisi", "广州 天河", 2, 25, "lisi@example.com", "800003");
        acct("10004", "王五", "13500000004", "wangwu", "深圳 南山", 1, 35, "wangwu@example.com", "800004");
        befriend("10001", "10002");
        Remark r = remark("10001", "10002");
        r.name = "老张"; r.phones = "13900000002,13700000009"; r.memo = "大学同学";
        addNotice("10003", "10001", "我是李四");
        group(20001, "同学群", 1, "10001", "10002");
        group(20002, "特别群", 2, "10001", "10003");
        for (long i = 1; i <= 4; i++) {
            Msg m = new Msg();
            m.id = i; m.to = i <= 3 ? "10001" : "10002";
            msgs.put(i, m);
        }
        me.cents = 1000;
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        record(me, "充值", 10000, now - 2 * day);
        record(me, "红包", -1000, now - day);
    }

    Acct acct(String id, String nick, String mobile, String pinyin, String area, int sex, int age,
              String email, String idenum) {
        Acct a = new Acct();
        a.id = id; a.nick = nick; a.mobile = mobile; a.pinyin = pinyin; a.area = area;
        a.sex = sex; a.age = age; a.email = email; a.idenum = idenum;
        accts.put(id, a);
        return a;
    }

    void group(long id, String name, int type, String... members) {
        Group g = new Group();
        g.id = id; g.name = name; g.type = type;
        g.members.addAll(List.of(members));
        groups.put(id, g);
    }

    // ---------------------------------------------------------------- state helpers

    Set<String> friendsOf(String id) { return friends.computeIfAbsent(id, k -> new LinkedHashSet<>()); }

    boolean isFriend(String a, String b) { return friendsOf(a).contains(b); }

    void befriend(String a, String b) { friendsOf(a).add(b); friendsOf(b).add(a); }

    Remark remark(String caller, String target) {
        return remarks.computeIfAbsent(caller + ">" + target, k -> new Remark());
    }

    Remark remarkOrEmpty(Acct caller, String target) {
        Remark r = caller == null ? null : remarks.get(caller.id + ">" + target);
        return r == null ? new Remark() : r;
    }

    Set<String> flags(String caller, String target) {
        return blocks.computeIfAbsent(caller + ">" + target, k -> new HashSet<>());
    }

    Notice addNotice(String from, String to, String notes) {
        Notice n = new Notice();
        n.id = nextNotice++; n.from = from; n.to = to; n.notes = notes;
        notices.put(n.id, n);
        return n;
    }

    Rec record(Acct a, String subject, long cents, long time) {
        a.cents += cents;
        Rec r = new Rec();
        r.id = nextRec++; r.time = time; r.owner = a.id; r.subject = subject; r.cents = cents;
        r.left = a.cents;
        r.tradeno = String.format("T%1$tY%1$tm%1$td%2$06d", new Date(time), r.id);
        recs.add(r);
        return r;
    }

    static String money(long cents) { return BigDecimal.valueOf(cents, 2).toPlainString(); }

    static long cents(String s) {
        try {
            BigDecimal d = new BigDecimal(s.trim());
            if (d.signum() <= 0) throw new Refuse("金额必须大于0");
            return d.movePointRight(2).setScale(0, java.math.RoundingMode.UNNECESSARY).longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            throw new Refuse("金额格式不正确");
        }
    }

    static String carrier(String phone) {
        if (!phone.matches("\\d{11}")) throw new Refuse(-1000, "手机号码必须是11位数字");
        String c = CARRIERS.get(phone.substring(0, 3));
        if (c == null) throw new Refuse(-1000, "无法识别该号码的运营商");
        return c;
    }

    void checkPwd(Acct a, String pwd) {
        if (a.payPwd == null) throw new Refuse("尚未设置支付密码");
        if (!a.payPwd.equals(pwd)) throw new Refuse("支付密码错误");
    }

    static void checkBalance(Acct a, long cents) {
        if (a.cents < cents) throw new Refuse("余额不足");
    }

    /** A JSON object from alternating keys and values. */
    static JSONObject obj(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
            return o;
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String yn(Set<String> flags, String flag) { return flags.contains(flag) ? "YES" : "NO"; }

    static JSONObject ok(String msg, Object data) {
        return obj("status", 0, "msg", msg, "data", data == null ? JSONObject.NULL : data);
    }

    JSONObject user(Acct caller, Acct a) {
        Remark r = remarkOrEmpty(caller, a.id);
        return obj("custid", a.id, "nickname", a.nick, "remarkname", r.name, "remarkPhonenumber", r.phones,
                "remarkMemo", r.memo, "pinyinname", a.pinyin,
                "is_friend", caller != null && isFriend(caller.id, a.id) ? 1 : 0, "area", a.area, "sex", a.sex,
                "age", a.age, "email", a.email, "idenum", a.idenum, "mobile", a.mobile);
    }

    JSONObject friend(Acct caller, Acct a) {
        return obj("cust_id", a.id, "nick_name", a.nick, "remarks_name", remarkOrEmpty(caller, a.id).name,
                "pinyin_name", a.pinyin);
    }

    /** The caller when one is named (unknown names refused), else null. */
    Acct optionalCaller(Req r) { return r.s("_custid").isEmpty() ? null : r.me(); }

    // ---------------------------------------------------------------- routes

    void routes() {
        routes.put("Cust/Cust/search", r -> {
            Acct me = optionalCaller(r);
            String q = r.s("username");
            if (q.isEmpty()) throw new Refuse("请输入要搜索的手机号或昵称");
            JSONArray out = new JSONArray();
            for (Acct a : accts.values())
                if (a.mobile.contains(q) || a.nick.contains(q)) out.put(user(me, a));
            return ok(out.length() == 0 ? "没有找到匹配的用户" : "搜索成功", out);
        });
        routes.put("Cust/Cust/getCustSimpleInfo", r -> ok("获取成功", user(optionalCaller(r), r.acct("custid"))));
        routes.put("Cust/Cust/getServer", r -> ok("获取成功",
                obj("chat", obj("host", chatHost, "port", chatPort))));
        routes.put("Cust/Cust/avatar", r -> {
            Acct a = accts.get(r.s("custid"));
            if (a == null) return new Raw(404, "application/json; charset=utf-8",
                    refusal(-1, "用户不存在").getBytes(StandardCharsets.UTF_8));
            return new Raw(200, "image/png", png(a.id, "big".equals(r.s("size")) ? 160 : 48));
        });

        routes.put("Friend/Friend/getFriendList", r -> {
            Acct me = r.me();
            JSONArray out = new JSONArray();
            for (String id : friendsOf(me.id))
                if (!flags(me.id, id).contains("BlackList")) out.put(friend(me, accts.get(id)));
            return ok("获取成功", out);
        });
        routes.put("Friend/Friend/addFriend", r -> {
            Acct me = r.me(), to = r.acct("custid");
            if (to == me) throw new Refuse("不能添加自己为好友");
            if (isFriend(me.id, to.id)) throw new Refuse("对方已经是你的好友");
            for (Notice n : notices.values())
                if (n.from.equals(me.id) && n.to.equals(to.id)) throw new Refuse("已发送过好友申请，请等待对方确认");
            Notice n = addNotice(me.id, to.id, r.s("notes"));
            return ok("好友申请已发送", obj("noticeid", n.id));
        });
        routes.put("Friend/Friend/acceptFriend", r -> {
            Acct me = r.me();
            Notice n = null;
            try { n = notices.get(Long.parseLong(r.s("noticeid"))); } catch (NumberFormatException ignored) { }
            if (n == null || !n.to.equals(me.id)) throw new Refuse("好友申请不存在或已处理");
            notices.remove(n.id);
            Acct from = accts.get(n.from);
            if (r.s("accept").equals("0") || r.s("accept").equalsIgnoreCase("false"))
                return ok("已拒绝好友申请", null);
            befriend(me.id, from.id);
            return ok("已添加为好友", friend(me, from));
        });
        routes.put("Friend/Friend/deleteFriend", r -> {
            Acct me = r.me(), other = r.acct("custid");
            if (!isFriend(me.id, other.id)) throw new Refuse("对方不是你的好友");
            friendsOf(me.id).remove(other.id);
            friendsOf(other.id).remove(me.id);
            return ok("删除成功", null);
        });
        routes.put("Friend/Friend/friendReport", r -> report(r, "cust", r.acct("custid").id));
        routes.put("Chat/Chat/chatReport", r -> report(r, "chat", String.valueOf(group(r, "chatid").id)));
        routes.put("Friend/Friend/setRemark", r -> {
            Acct me = r.me(), other = r.acct("custid");
            Remark rm = remark(me.id, other.id);
            rm.name = r.s("remarkname"); rm.phones = r.s("phonenum"); rm.memo = r.s("memo");
            return ok("备注已保存", user(me, other));
        });

        routes.put("Friend/BlackList/getBlackLists", r -> {
            Acct me = r.me(), other = r.acct("tcustid");
            Set<String> f = flags(me.id, other.id);
            return ok("获取成功", obj("BlackList", yn(f, "BlackList"), "ForbidMy", yn(f, "ForbidMy"),
                    "ForbidHim", yn(f, "ForbidHim")));
        });
        String[][] blockPaths = {{"BlackList", "BlackList", "黑名单"},
                {"DynamicBlackList", "ForbidMy", "不让对方看我的动态"},
                {"DynamicHimBlackList", "ForbidHim", "不看对方的动态"}};
        for (String[] bp : blockPaths) {
            routes.put("Friend/BlackList/add" + bp[0], r -> block(r, bp[1], bp[2], true));
            routes.put("Friend/BlackList/del" + bp[0], r -> block(r, bp[1], bp[2], false));
        }

        routes.put("Chat/Chat/getChatList", r -> {
            Acct me = r.me();
            JSONArray out = new JSONArray();
            for (Group g : groups.values())
                if (g.members.contains(me.id))
                    out.put(obj("chat_id", g.id, "chat_name", g.name, "group_type", g.type,
                            "member_count", g.members.size()));
            return ok("获取成功", out);
        });
        routes.put("Chat/Chat/addChatCusts", r -> addMembers(r, 1));
        routes.put("Chat/SpecialChat/inviteChatCusts", r -> addMembers(r, 2));
        routes.put("Chat/Chat/setUnreadMsgListACK", r -> {
            Acct me = r.me();
            int n = 0;
            for (String s : r.s("msgids").split(",")) {
                Msg m;
                try { m = msgs.get(Long.parseLong(s.trim())); } catch (NumberFormatException e) { continue; }
                if (m != null && m.to.equals(me.id) && !m.read) { m.read = true; n++; }
            }
            if (n == 0) throw new Refuse("没有可标记为已读的离线消息");
            return ok("已将" + n + "条消息标记为已读", null);
        });

        routes.put("File/File/upload", this::upload);
        routes.put("File/File/get", r -> {
            byte[] b = files.get(r.s("name"));
            if (b == null) return new Raw(404, "application/json; charset=utf-8",
                    refusal(-1, "文件不存在").getBytes(StandardCharsets.UTF_8));
            return new Raw(200, "application/octet-stream", b);
        });

        walletRoutes();
    }

    Group group(Req r, String key) {
        Group g = null;
        try { g = groups.get(Long.parseLong(r.s(key))); } catch (NumberFormatException ignored) { }
        if (g == null) throw new Refuse("群聊不存在");
        return g;
    }

    JSONObject report(Req r, String kind, String target) {
        Acct me = r.me();
        if (r.s("content").isEmpty()) throw new Refuse("请填写举报内容");
        reports.add(new Report(me.id, kind, target, r.s("content"), r.s("spamtype")));
        return ok("举报成功", null);
    }

    JSONObject block(Req r, String flag, String label, boolean add) {
        Acct me = r.me(), other = r.acct("tcustid");
        if (other == me) throw new Refuse("不能对自己进行此操作");
        Set<String> f = flags(me.id, other.id);
        if (add && !f.add(flag)) throw new Refuse("已经设置过" + label);
        if (!add && !f.remove(flag)) throw new Refuse("尚未设置" + label);
        return ok(add ? "设置成功" : "已取消", null);
    }

    JSONObject addMembers(Req r, int type) {
        Acct me = r.me();
        Group g = group(r, "chatid");
        if (g.type != type) throw new Refuse(type == 1 ? "该群不是普通群" : "该群不是特别群");
        if (!g.members.contains(me.id)) throw new Refuse("你不是该群成员");
        List<String> ids = new ArrayList<>();
        for (String s : r.s("custids").split(",")) {
            if (s.isBlank()) continue;
            if (!accts.containsKey(s.trim())) throw new Refuse("用户不存在：" + s.trim());
            ids.add(s.trim());
        }
        if (ids.isEmpty()) throw new Refuse("请选择要添加的成员");
        int n = 0;
        for (String id : ids) if (g.members.add(id)) n++;
        return ok("已添加" + n + "位成员", obj("chat_id", g.id, "member_count", g.members.size()));
    }

    JSONObject upload(Req r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(r.contentType);
        if (!r.contentType.startsWith("multipart/form-data") || !m.find()) throw new Refuse("请使用multipart/form-data上传");
        String body = new String(r.body, StandardCharsets.ISO_8859_1), delim = "--" + m.group(1);
        int start = body.indexOf(delim), hdrEnd = start < 0 ? -1 : body.indexOf("\r\n\r\n", start);
        int end = hdrEnd < 0 ? -1 : body.indexOf("\r\n" + delim, hdrEnd + 4);
        if (end < 0) throw new Refuse("上传内容格式不正确");
        Matcher fn = Pattern.compile("filename=\"?[^\"\\r\\n]*?(\\.[A-Za-z0-9]{1,5})?\"?\\r\\n")
                .matcher(body.substring(start, hdrEnd + 2));
        String ext = fn.find() && fn.group(1) != null ? fn.group(1) : "";
        String name = "f" + (nextFile++) + ext;
        files.put(name, Arrays.copyOfRange(r.body, hdrEnd + 4, end));
        return ok("上传成功", obj("url", base() + "File/File/get?name=" + name));
    }

    static byte[] png(String id, int size) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor(Math.floorMod(id.hashCode() * 137L, 360) / 360f, 0.45f, 0.85f);
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- wallet

    void walletRoutes() {
        routes.put("Purse/Purse/getBalance", r -> {
            Acct me = r.me();
            return ok("获取成功", obj("balance", money(me.cents), "haspaypassword", me.payPwd != null ? 1 : 0));
        });
        routes.put("Purse/Purse/cash", r -> {
            Acct me = r.me();
            checkPwd(me, r.s("paypassword"));
            long c = cents(r.s("amount"));
            checkBalance(me, c);
            Rec rec = record(me, "提现", -c, System.currentTimeMillis());
            return ok("提现申请已提交", obj("balance", money(me.cents), "tradeno", rec.tradeno));
        });
        routes.put("Purse/Purse/charge", r -> {
            Acct me = r.me();
            long c = cents(r.s("amount"));
            String type = r.s("paytype");
            if (!type.equals("1") && !type.equals("3")) throw new Refuse("不支持的支付方式");
            Order o = new Order();
            o.payNo = String.format("P%tY%<tm%<td%05d", new Date(), nextOrder++);
            o.code = Long.toString(rnd.nextLong() & Long.MAX_VALUE, 36);
            o.owner = me.id; o.cents = c; o.payType = Integer.parseInt(type);
            orders.put(o.payNo, o);
            String notify = base() + "Purse/Purse/notify";
            JSONObject body = obj("sign", Integer.toHexString((o.payNo + o.code).hashCode()), "notify_url", notify,
                    "body", "钱包充值", "partner", "2088000000000001", "out_trade_no", o.payNo,
                    "seller_id", "stub-seller@example.com", "subject", "钱包充值", "total_fee", money(c),
                    "service", "mobile.securitypay.pay", "payment_type", "1");
            return ok("订单已创建", obj("pay_type", type, "pay_no", o.payNo, "code", o.code, "body", body));
        });
        routes.put("Purse/Purse/postCharge", r -> {
            Order o = orders.get(r.s("out_trade_no"));
            String html;
            if (o == null || !o.code.equals(r.s("code"))) {
                html = page("订单不存在", "<p>订单不存在或校验码不正确。</p>");
            } else {
                html = page("订单未支付", "<p>订单号：" + o.payNo + "</p><p>账号：" + o.owner + "</p><p>金额：" + money(o.cents)
                        + " 元</p><p>支付方式：" + (o.payType == 1 ? "支付宝" : "第三方支付") + "</p><p><b>订单未支付</b></p>");
            }
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        routes.put("Purse/Purse/subjectList", r -> {
            Acct me = r.me();
            Set<String> subjects = new LinkedHashSet<>();
            for (Rec rec : recs) if (rec.owner.equals(me.id)) subjects.add(rec.subject);
            return ok("获取成功", new JSONArray(subjects));
        });
        routes.put("Purse/Purse/purseTurnover", r -> {
            Acct me = r.me();
            String subject = r.s("subject");
            boolean all = subject.isEmpty() || subject.equals("null");
            int page = Math.max(1, intParam(r, "pageIndex", 1)), size = Math.max(1, intParam(r, "pageSize", 10));
            List<Rec> mine = new ArrayList<>();
            for (int i = recs.size() - 1; i >= 0; i--) {
                Rec rec = recs.get(i);
                if (rec.owner.equals(me.id) && (all || rec.subject.equals(subject))) mine.add(rec);
            }
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                Rec rec = mine.get(i);
                out.put(obj("id", rec.id, "createtime", fmt.format(new Date(rec.time)), "subject", rec.subject,
                        "amount", money(rec.cents), "tradeno", rec.tradeno, "leftamount", money(rec.left)));
            }
            return ok("获取成功", out).put("timestamp", System.currentTimeMillis());
        });
        routes.put("Purse/Purse/checkPhone", r -> ok(carrier(r.s("phoneNum")), null));
        routes.put("Purse/Purse/checkPhoneAndMoney", r -> {
            phoneRecharge(r, false);
            return ok("可以充值", null);
        });
        routes.put("Purse/Purse/PhoneRecharge", r -> phoneRecharge(r, true));
        routes.put("Purse/Purse/checkPhoneFlow", r -> {
            String c = carrier(r.s("phoneNum"));
            JSONArray out = new JSONArray();
            for (Pkg p : pkgs)
                if (p.carrier().equals(c))
                    out.put(obj("PkgId", p.id(), "DataValue", p.value(), "Price", p.price(), "Cost", p.cost(),
                            "Scope", p.scope(), "LimitTimes", p.limit(), "Support4G", 1,
                            "EffectStartTime", p.start(), "EffectTime", p.effect()));
            return ok(c, out);
        });
        routes.put("Purse/Purse/FlowRecharge", r -> {
            Acct me = r.me();
            String c = carrier(r.s("phoneNum"));
            Pkg pkg = null;
            for (Pkg p : pkgs) if (String.valueOf(p.id()).equals(r.s("pkgid")) && p.carrier().equals(c)) pkg = p;
            if (pkg == null) throw new Refuse("流量包不存在或不适用于该号码");
            long amount = cents(r.s("amount"));
            if (amount != BigDecimal.valueOf(pkg.price()).movePointRight(2).longValue())
                throw new Refuse("充值金额与流量包价格不符");
            checkPwd(me, r.s("paypassword"));
            checkBalance(me, amount);
            Rec rec = record(me, "流量充值", -amount, System.currentTimeMillis());
            return ok("已为" + r.s("phoneNum") + "充值" + pkg.value() + "流量",
                    obj("balance", money(me.cents), "tradeno", rec.tradeno));
        });
    }

    static final Set<String> PHONE_AMOUNTS = Set.of("1", "10", "20", "30", "50", "100", "200", "300", "500");

    JSONObject phoneRecharge(Req r, boolean pay) {
        Acct me = r.me();
        String phone = r.s("phoneNum");
        carrier(phone);
        long c = cents(r.s("amount"));
        if (c % 100 != 0 || !PHONE_AMOUNTS.contains(String.valueOf(c / 100)))
            throw new Refuse("充值金额只能是1、10、20、30、50、100、200、300、500元");
        if (pay) checkPwd(me, r.s("paypassword"));
        checkBalance(me, c);
        if (!pay) return null;
        Rec rec = record(me, "话费充值", -c, System.currentTimeMillis());
        return ok("已为" + phone + "充值" + money(c) + "元",
                obj("balance", money(me.cents), "tradeno", rec.tradeno));
    }

    static int intParam(Req r, String k, int def) {
        try { return Integer.parseInt(r.s(k)); } catch (NumberFormatException e) { return def; }
    }

    static String page(String title, String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + content + "</body></html>";
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static String refusal(int status, String msg) {
        return obj("status", status, "msg", msg, "data", JSONObject.NULL).toString();
    }

    void serve(HttpExchange ex) throws IOException {
        Raw out;
        try {
            // the raw URI, since java.net.URI reads "//Friend/..." as an authority
            String[] uri = ex.getRequestURI().toString().split("\\?", 2);
            String path = uri[0].replaceAll("/{2,}", "/").replaceFirst("^/", "");
            Req r = new Req();
            if (uri.length > 1) parseForm(uri[1].split("#")[0], r.p);
            try (InputStream in = ex.getRequestBody()) { r.body = in.readAllBytes(); }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            r.contentType = ct == null ? "" : ct;
            if (!r.contentType.startsWith("multipart/"))
                parseForm(new String(r.body, StandardCharsets.UTF_8), r.p);
            Handler h = routes.get(path);
            if (h == null) {
                out = new Raw(404, "application/json; charset=utf-8",
                        refusal(404, "接口不存在：" + path).getBytes(StandardCharsets.UTF_8));
            } else {
                Object res;
                try {
                    synchronized (this) { res = h.handle(r); }
                } catch (Refuse e) {
                    res = refusal(e.status, e.getMessage());
                }
                out = res instanceof Raw raw ? raw : new Raw(200, "application/json; charset=utf-8",
                        res.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            out = new Raw(500, "application/json; charset=utf-8",
                    refusal(500, "服务器内部错误：" + e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", out.type());
        ex.sendResponseHeaders(out.code(), out.bytes().length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out.bytes()); }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) { }
        }
    }
}
