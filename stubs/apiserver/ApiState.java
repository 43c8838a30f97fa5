// Stand-in for the app's back-end API server: its in-memory state (users, tokens, SMS codes, WeChat accounts, optional-stock groups, VIP, orders).
package apiserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Everything the stand-in server remembers while it runs. The public methods are synchronized (ApiServer
 * also handles each request under this lock), so tests may call them too. Each operation answers a
 * {@link Reply}: the BaseBean envelope's code, message and datas.
 */
public final class ApiState {

    static final long DAY = 24L * 60 * 60 * 1000;
    /** The most groups one user may have (the app hides "new group" at this count). */
    static final int MAX_GROUPS = 99;

    /** One BaseBean answer: code ("000" = success), message, datas. */
    public static final class Reply {
        public final String code;
        public final String message;
        public final Object datas;

        Reply(String code, String message, Object datas) {
            this.code = code;
            this.message = message;
            this.datas = datas;
        }

        static Reply ok(String message, Object datas) {
            return new Reply("000", message, datas);
        }

        static Reply error(String code, String message) {
            return new Reply(code, message, null);
        }
    }

    public static final class User {
        public final String id;
        String phone;
        String unionId;
        String openId;
        String nickName;
        String portrait;
        final String requestFrom;
        final long createTime;
        long updateTime;
        long lastLoginTime;
        /** VIP end time (ms); 0 = never a member. */
        long vipUntil;
        /** 1 = free VIP, 2 = paid VIP (only while vipUntil is in the future). */
        int vipType;
        /** The "全部" list: every optional stock of the user, in the order added. */
        final List<String> stocks = new ArrayList<>();

        User(String id, String requestFrom, long now) {
            this.id = id;
            this.requestFrom = requestFrom;
            this.createTime = now;
            this.updateTime = now;
        }

        public String getPhone() {
            return phone;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getNickName() {
            return nickName;
        }

        /** The "requestFrom" header (RequestHeaderInterceptor) of the request that made the user. */
        public String getRequestFrom() {
            return requestFrom;
        }
    }

    public static final class Group {
        public final int id;
        String userId;
        String name;
        final long createTime;
        final int idx;
        final List<String> codes = new ArrayList<>();

        Group(int id, String userId, String name, long createTime, int idx) {
            this.id = id;
            this.userId = userId;
            this.name = name;
            this.createTime = createTime;
            this.idx = idx;
        }
    }

    /** A pending account merge: the requesting user may absorb the other one. */
    static final class MergeOffer {
        final String requesterId;
        final String otherId;

        MergeOffer(String requesterId, String otherId) {
            this.requesterId = requesterId;
            this.otherId = otherId;
        }
    }

    public static final class Goods {
        final String id;
        final String name;
        final String price;
        final String oriPrice;
        final int type;
        final int recommend;
        final int idx;
        final int days;
        final String recommendStr;
        final String selectStr;

        Goods(String id, String name, String price, String oriPrice, int type, int recommend, int idx, int days,
              String recommendStr, String selectStr) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.oriPrice = oriPrice;
            this.type = type;
            this.recommend = recommend;
            this.idx = idx;
            this.days = days;
            this.recommendStr = recommendStr;
            this.selectStr = selectStr;
        }
    }

    public static final class Order {
        public final String outTradeNo;
        public final String channel;
        public final String userId;
        public final String goodsId;
        public final String amount;
        public final long createTime;
        /** Never set by the server itself; only {@link #markOrderPaid} (a test's own call) sets it. */
        public boolean paid;

        Order(String outTradeNo, String channel, String userId, String goodsId, String amount, long createTime) {
            this.outTradeNo = outTradeNo;
            this.channel = channel;
            this.userId = userId;
            this.goodsId = goodsId;
            this.amount = amount;
            this.createTime = createTime;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, MergeOffer> mergeOffers = new LinkedHashMap<>();
    private final List<Group> groups = new ArrayList<>();
    private final List<Goods> goods = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextUserId = 100001;
    private int nextGroupId = 1;
    private int nextGroupIdx = 1;
    private int nextOrderSeq = 1;

    public ApiState() {
        goods.add(new Goods("1", "月度会员", "28.00", "38.00", 1, 0, 1, 30, "", ""));
        goods.add(new Goods("2", "季度会员", "68.00", "98.00", 1, 0, 2, 90, "", ""));
        goods.add(new Goods("3", "年度会员", "128.00", "198.00", 1, 1, 3, 365, "最优惠", "限时特惠，每天仅需0.35元"));
    }

    // ---------------------------------------------------------------- tokens and users

    /** The user a token belongs to, or null for an unknown token. */
    public synchronized User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public synchronized boolean isKnownToken(String token) {
        return userByToken(token) != null;
    }

    private String newToken(User user) {
        String token = randomHex(16);
        tokens.put(token, user.id);
        user.lastLoginTime = System.currentTimeMillis();
        return token;
    }

    private User newUser(String requestFrom) {
        User user = new User(String.valueOf(nextUserId++), requestFrom, System.currentTimeMillis());
        users.put(user.id, user);
        return user;
    }

    private User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.phone)) return user;
        }
        return null;
    }

    private User userByUnionId(String unionId) {
        for (User user : users.values()) {
            if (unionId.equals(user.unionId)) return user;
        }
        return null;
    }

    /** The SMS code last sent to a phone and not yet used (null if none). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Whether code is the one sent to phone; a matching code is used up. */
    private boolean takeSmsCode(String phone, String code) {
        String sent = phone == null ? null : smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    /**
     * A WeChat auth code names a WeChat account: the same code always stands for the same account
     * (unionId), so a run can log in and bind with codes it chooses.
     */
    static String unionIdOf(String wxCode) {
        return "union_" + wxCode;
    }

    static String wxNickNameOf(String wxCode) {
        return "微信用户" + (wxCode.length() > 4 ? wxCode.substring(wxCode.length() - 4) : wxCode);
    }

    // ---------------------------------------------------------------- login

    /** Makes a 4-digit code for the phone and keeps it; the server prints it (the SMS gateway's part). */
    public synchronized Reply sendSmsCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return new Reply("500", "手机号格式不正确", false);
        }
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[SMS] code for " + phone + ": " + code);
        System.out.flush();
        return Reply.ok("验证码已发送", true);
    }

    public synchronized Reply loginByPhone(String phone, String smsCode, String requestFrom) {
        if (!takeSmsCode(phone, smsCode)) {
            return Reply.error("031", "验证码错误");
        }
        User user = userByPhone(phone);
        if (user == null) {
            user = newUser(requestFrom);
            user.phone = phone;
        }
        return Reply.ok("登录成功", newToken(user));
    }

    /** WeChat auth code -> the WeChat account's user (new on first login) and a token (WeChatOuthModel). */
    public synchronized Reply loginByWeChat(String wxCode, String requestFrom) {
        if (wxCode == null || wxCode.isEmpty()) {
            return Reply.error("500", "微信授权码不能为空");
        }
        String unionId = unionIdOf(wxCode);
        User user = userByUnionId(unionId);
        if (user == null) {
            user = newUser(requestFrom);
            user.unionId = unionId;
            user.openId = "open_" + wxCode;
            user.nickName = wxNickNameOf(wxCode);
        }
        String token = newToken(user);
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("user", userMap(user));
        datas.put("token", token);
        return Reply.ok("登录成功", datas);
    }

    public synchronized Reply userInfo(User user) {
        return Reply.ok("成功", userMap(user));
    }

    /** The user as UserInfo (db entity) and the login model User read it. */
    Map<String, Object> userMap(User user) {
        long now = System.currentTimeMillis();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", user.id);
        m.put("portrait", user.portrait);
        m.put("phone", user.phone);
        m.put("email", null);
        m.put("nickName", user.nickName);
        m.put("birthday", null);
        m.put("desc", null);
        m.put("type", "0");
        m.put("status", "1");
        m.put("createTime", String.valueOf(user.createTime));
        m.put("updateTime", String.valueOf(user.updateTime));
        m.put("openId", user.openId);
        m.put("gzhOpenId", null);
        m.put("unionId", user.unionId);
        m.put("gender", "0");
        m.put("age", null);
        m.put("realName", null);
        m.put("vipTime", user.vipUntil > 0 ? String.valueOf(user.vipUntil) : null);
        m.put("inviteCode", null);
        m.put("inviteUser", null);
        m.put("inviteUrl", null);
        m.put("newInviteUrl", null);
        m.put("subscribe", "0");
        m.put("change", "0");
        m.put("weeklyChange", "0");
        m.put("dailyChange", "0");
        m.put("newType", user.vipUntil > now ? String.valueOf(user.vipType) : "0");
        m.put("requestFrom", user.requestFrom);
        m.put("huabaoUID", null);
        m.put("hasHuabaoFirstTime", null);
        m.put("lastLoginTime", String.valueOf(user.lastLoginTime));
        m.put("badgeFault", null);
        m.put("badges", null);
        m.put("jiGuangRegistrationId", null);
        return m;
    }

    // ---------------------------------------------------------------- binding and merging

    /** Remaining VIP days, rounded up (0 when not a member). */
    static int vipDays(User user) {
        long left = user.vipUntil - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
    }

    private String newMergeToken(User requester, User other) {
        String mergeToken = "merge_" + randomHex(12);
        mergeOffers.put(mergeToken, new MergeOffer(requester.id, other.id));
        return mergeToken;
    }

    private static Map<String, Object> bindingMap(String nameKey, String name, int capitalNum, String mergeToken,
                                                  int thisVip, int otherVip) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(nameKey, name);
        m.put("capitalNum", capitalNum);
        m.put("mergeToken", mergeToken);
        m.put("thisVip", thisVip);
        m.put("otherVip", otherVip);
        return m;
    }

    /**
     * "000" with BindingPhoneModel when the phone is now the user's; "034" with BindingPhoneModel (the
     * other account's stocks and VIP days, and a mergeToken) when it belongs to another user; "500" for a
     * wrong SMS code.
     */
    public synchronized Reply bindPhone(User user, String phone, String smsCode) {
        if (!takeSmsCode(phone, smsCode)) {
            return Reply.error("500", "验证码错误");
        }
        User owner = userByPhone(phone);
        if (owner != null && owner != user) {
            return new Reply("034", "该手机号已注册", bindingMap("phone", phone, owner.stocks.size(),
                    newMergeToken(user, owner), vipDays(owner), vipDays(user)));
        }
        user.phone = phone;
        user.updateTime = System.currentTimeMillis();
        return Reply.ok("绑定成功", bindingMap("phone", phone, user.stocks.size(), "", vipDays(user), 0));
    }

    /** As bindPhone, for the WeChat account a WeChat auth code names (BindingWxModel). */
    public synchronized Reply bindWeChat(User user, String wxCode) {
        if (wxCode == null || wxCode.isEmpty()) {
            return Reply.error("500", "微信授权码不能为空");
        }
        String unionId = unionIdOf(wxCode);
        User owner = userByUnionId(unionId);
        if (owner != null && owner != user) {
            return new Reply("034", "该微信已注册", bindingMap("nickName", owner.nickName, owner.stocks.size(),
                    newMergeToken(user, owner), vipDays(owner), vipDays(user)));
        }
        if (user.unionId != null && !user.unionId.equals(unionId)) {
            return Reply.error("500", "该账号已绑定其他微信");
        }
        user.unionId = unionId;
        user.openId = "open_" + wxCode;
        if (user.nickName == null) user.nickName = wxNickNameOf(wxCode);
        user.updateTime = System.currentTimeMillis();
        return Reply.ok("绑定成功", bindingMap("nickName", user.nickName, user.stocks.size(), "", vipDays(user), 0));
    }

    /**
     * The user (surviving) absorbs the account the mergeToken names: its phone / WeChat where the user has
     * none, its remaining VIP time (added up), its optional stocks and groups. The other account and its
     * tokens are gone afterwards. datas = a new token of the surviving user.
     */
    public synchronized Reply merge(User user, String mergeToken) {
        MergeOffer offer = mergeToken == null ? null : mergeOffers.get(mergeToken);
        User other = offer == null ? null : users.get(offer.otherId);
        if (offer == null || other == null || !offer.requesterId.equals(user.id)) {
            return Reply.error("500", "合并信息已失效，请重新绑定");
        }
        long now = System.currentTimeMillis();
        if (user.phone == null) user.phone = other.phone;
        if (user.unionId == null) {
            user.unionId = other.unionId;
            user.openId = other.openId;
        }
        if (user.nickName == null) user.nickName = other.nickName;
        if (user.portrait == null) user.portrait = other.portrait;
        long left = Math.max(0, user.vipUntil - now) + Math.max(0, other.vipUntil - now);
        int type = Math.max(user.vipUntil > now ? user.vipType : 0, other.vipUntil > now ? other.vipType : 0);
        if (left > 0) {
            user.vipUntil = now + left;
            user.vipType = type;
        } else {
            user.vipUntil = Math.max(user.vipUntil, other.vipUntil);
        }
        for (String code : other.stocks) {
            if (!user.stocks.contains(code)) user.stocks.add(code);
        }
        for (Iterator<Group> it = groups.iterator(); it.hasNext(); ) {
            Group group = it.next();
            if (!group.userId.equals(other.id)) continue;
            Group same = groupByName(user, group.name);
            if (same == null) {
                group.userId = user.id;
            } else {
                for (String code : group.codes) {
                    if (!same.codes.contains(code)) same.codes.add(code);
                }
                it.remove();
            }
        }
        users.remove(other.id);
        tokens.values().removeIf(id -> id.equals(other.id));
        mergeOffers.values().removeIf(o -> o.otherId.equals(other.id) || o.requesterId.equals(other.id));
        user.updateTime = now;
        return Reply.ok("合并成功", newToken(user));
    }

    // ---------------------------------------------------------------- optional stocks

    private List<Group> groupsOf(User user) {
        List<Group> list = new ArrayList<>();
        for (Group group : groups) {
            if (group.userId.equals(user.id)) list.add(group);
        }
        list.sort((a, b) -> Integer.compare(b.idx, a.idx)); // newest first
        return list;
    }

    private Group groupByName(User user, String name) {
        for (Group group : groupsOf(user)) {
            if (group.name.equals(name)) return group;
        }
        return null;
    }

    private Group groupOf(User user, int id) {
        for (Group group : groups) {
            if (group.id == id && group.userId.equals(user.id)) return group;
        }
        return null;
    }

    /** "3,7" -> the user's groups 3 and 7; null when an id is not a group of the user. */
    private List<Group> parseGroups(User user, String ids) {
        List<Group> list = new ArrayList<>();
        for (String part : ids.split(",")) {
            String id = part.trim();
            if (id.isEmpty()) continue;
            Group group;
            try {
                group = groupOf(user, Integer.parseInt(id));
            } catch (NumberFormatException e) {
                group = null;
            }
            if (group == null) return null;
            list.add(group);
        }
        return list;
    }

    private static List<String> parseCodes(String codes) {
        List<String> list = new ArrayList<>();
        if (codes == null) return list;
        for (String part : codes.split(",")) {
            if (!part.trim().isEmpty()) list.add(part.trim());
        }
        return list;
    }

    private static final ThreadLocal<SimpleDateFormat> TIME =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT));

    private static Map<String, Object> groupMap(Group group) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", group.id);
        m.put("userId", group.userId);
        m.put("name", group.name);
        m.put("createTime", TIME.get().format(new Date(group.createTime)));
        m.put("idx", String.valueOf(group.idx));
        return m;
    }

    public synchronized Reply groupList(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group group : groupsOf(user)) list.add(groupMap(group));
        return Reply.ok("成功", list);
    }

    /** New group: 1 to 5 characters, a name the user has not used, at most 99 groups (GroupModel). */
    public synchronized Reply addGroup(User user, String name) {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty()) return Reply.error("500", "分组名不能为空");
        if (trimmed.codePointCount(0, trimmed.length()) > 5) return Reply.error("500", "最多不超过5个字符");
        if (groupByName(user, trimmed) != null) return Reply.error("500", "分组名已存在");
        if (groupsOf(user).size() >= MAX_GROUPS) return Reply.error("500", "最多创建" + MAX_GROUPS + "个分组");
        Group group = new Group(nextGroupId++, user.id, trimmed, System.currentTimeMillis(), nextGroupIdx++);
        groups.add(group);
        return Reply.ok("创建成功", groupMap(group));
    }

    /** Adds the stock to the user's list ("全部") and, when groupIds is given ("3,7"), to those groups. */
    public synchronized Reply addOpt(User user, String groupIds, String code) {
        if (code == null || code.trim().isEmpty()) return Reply.error("500", "股票代码不能为空");
        code = code.trim();
        List<Group> targets = groupIds == null ? new ArrayList<>() : parseGroups(user, groupIds);
        if (targets == null) return Reply.error("500", "分组不存在");
        if (!user.stocks.contains(code)) user.stocks.add(code);
        for (Group group : targets) {
            if (!group.codes.contains(code)) group.codes.add(code);
        }
        return Reply.ok("添加成功", code);
    }

    /** Ids of the user's groups that hold the stock. */
    public synchronized Reply groupIds(User user, String code) {
        List<Integer> ids = new ArrayList<>();
        for (Group group : groupsOf(user)) {
            if (group.codes.contains(code)) ids.add(group.id);
        }
        return Reply.ok("成功", ids);
    }

    /**
     * Moves the stocks out of fromGroupId (empty or -1: out of every group of the user) into the groups
     * toGroupIds names ("" = none; they stay in "全部").
     */
    public synchronized Reply moveOpt(User user, String fromGroupId, String codes, String toGroupIds) {
        List<String> list = parseCodes(codes);
        if (list.isEmpty()) return Reply.error("500", "股票代码不能为空");
        List<Group> targets = parseGroups(user, toGroupIds == null ? "" : toGroupIds);
        if (targets == null) return Reply.error("500", "分组不存在");
        List<Group> sources;
        if (fromGroupId == null || fromGroupId.trim().isEmpty() || fromGroupId.trim().equals("-1")) {
            sources = groupsOf(user);
        } else {
            sources = parseGroups(user, fromGroupId);
            if (sources == null) return Reply.error("500", "分组不存在");
        }
        for (Group group : sources) group.codes.removeAll(list);
        for (String code : list) {
            if (!user.stocks.contains(code)) user.stocks.add(code);
            for (Group group : targets) {
                if (!group.codes.contains(code)) group.codes.add(code);
            }
        }
        return Reply.ok("移动成功", String.join(",", list));
    }

    /**
     * Deletes the stocks from group groupId; without a group (or -1) from the user's list and every
     * group.
     */
    public synchronized Reply batchDelOpt(User user, String groupId, List<String> codes) {
        if (codes.isEmpty()) return Reply.error("500", "股票代码不能为空");
        if (groupId == null || groupId.trim().isEmpty() || groupId.trim().equals("-1")) {
            user.stocks.removeAll(codes);
            for (Group group : groupsOf(user)) group.codes.removeAll(codes);
        } else {
            List<Group> from = parseGroups(user, groupId);
            if (from == null) return Reply.error("500", "分组不存在");
            for (Group group : from) group.codes.removeAll(codes);
        }
        return Reply.ok("删除成功", String.join(",", new LinkedHashSet<>(codes)));
    }

    /** The user's list ("全部"), for tests and logs. */
    public synchronized List<String> stocksOf(User user) {
        return new ArrayList<>(user.stocks);
    }

    // ---------------------------------------------------------------- membership and orders

    public synchronized Reply vipType(User user) {
        boolean active = user.vipUntil > System.currentTimeMillis();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userType", 0);
        m.put("vipType", active ? user.vipType : 0);
        m.put("vipTime", user.vipUntil > 0 ? String.valueOf(user.vipUntil) : null);
        return Reply.ok("成功", m);
    }

    public synchronized Reply goodsList(String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Goods g : goods) {
            if (type != null && !type.isEmpty() && !String.valueOf(g.type).equals(type)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", g.id);
            m.put("name", g.name);
            m.put("price", g.price);
            m.put("oriPrice", g.oriPrice);
            m.put("status", 1);
            m.put("type", g.type);
            m.put("recommend", g.recommend);
            m.put("idx", g.idx);
            m.put("days", g.days);
            m.put("recommendStr", g.recommendStr);
            m.put("selectStr", g.selectStr);
            list.add(m);
        }
        return Reply.ok("成功", list);
    }

    private Goods goodsById(String id) {
        for (Goods g : goods) {
            if (g.id.equals(id)) return g;
        }
        return null;
    }

    private Order newOrder(String prefix, String channel, User user, Goods g) {
        String no = prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", nextOrderSeq++);
        Order order = new Order(no, channel, user.id, g.id, g.price, System.currentTimeMillis());
        orders.add(order);
        System.out.println("[order] " + channel + " " + no + " user " + user.id + " goods " + g.id + " " + g.price
                + " (unpaid)");
        System.out.flush();
        return order;
    }

    /** Alipay order (AliOrder); body is the order string the app hands to PayTask. */
    public synchronized Reply aliOrder(User user, String goodId, String alipayAppId) {
        Goods g = goodsById(goodId);
        if (g == null) return Reply.error("500", "商品不存在");
        Order order = newOrder("ALI", "alipay", user, g);
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(order.createTime));
        String biz = "{\"out_trade_no\":\"" + order.outTradeNo + "\",\"total_amount\":\"" + g.price
                + "\",\"subject\":\"" + g.name + "\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"timeout_express\":\"30m\"}";
        String body = "app_id=" + enc(alipayAppId) + "&biz_content=" + enc(biz) + "&charset=utf-8&format=json"
                + "&method=alipay.trade.app.pay&timestamp=" + enc(timestamp) + "&version=1.0";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "10000");
        m.put("msg", "Success");
        m.put("subCode", null);
        m.put("subMsg", null);
        m.put("body", body);
        m.put("params", null);
        m.put("merchantOrderNo", order.outTradeNo);
        m.put("outTradeNo", order.outTradeNo);
        m.put("sellerId", null);
        m.put("totalAmount", g.price);
        m.put("tradeNo", null);
        m.put("success", true);
        m.put("errorCode", null);
        return Reply.ok("下单成功", m);
    }

    /** WeChat order (WXOrder: the fields PayHelper sends to WeChat). */
    public synchronized Reply wxOrder(User user, String goodId, String wxAppId, String mchId) {
        Goods g = goodsById(goodId);
        if (g == null) return Reply.error("500", "商品不存在");
        Order order = newOrder("WX", "wechat", user, g);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("return_code", "SUCCESS");
        m.put("return_msg", "OK");
        m.put("appid", wxAppId);
        m.put("mch_id", mchId);
        m.put("device_info", "Android");
        m.put("nonce_str", randomHex(16));
        m.put("sign", null);
        m.put("signType", "MD5");
        m.put("result_code", "SUCCESS");
        m.put("err_code", null);
        m.put("err_code_des", null);
        m.put("trade_type", "APP");
        m.put("prepay_id", "wx" + order.outTradeNo.substring(2) + randomHex(4));
        m.put("code_url", null);
        m.put("timeStamp", String.valueOf(order.createTime / 1000));
        m.put("paySign", null);
        m.put("outTradeNo", order.outTradeNo);
        m.put("spbillCreateIp", "127.0.0.1");
        return Reply.ok("下单成功", m);
    }

    /** All orders recorded so far (none is ever paid by the server itself). */
    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    /**
     * For a test's own call only: marks the order paid and adds the goods' days of paid VIP to its user.
     * Nothing in the server calls this.
     */
    public synchronized boolean markOrderPaid(String outTradeNo) {
        for (Order order : orders) {
            if (!order.outTradeNo.equals(outTradeNo) || order.paid) continue;
            User user = users.get(order.userId);
            Goods g = goodsById(order.goodsId);
            if (user == null || g == null) return false;
            long now = System.currentTimeMillis();
            user.vipUntil = Math.max(user.vipUntil, now) + g.days * DAY;
            user.vipType = 2;
            order.paid = true;
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- helpers

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
