// Replaces the gateway's wallet service: balances, red packets, transfers and guarantee transfers with their records.
package backend;

import backend.GatewayServer.Fail;
import backend.GatewayServer.Req;
import backend.Store.Group;
import backend.Store.Packet;
import backend.Store.Transfer;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.GatewayServer.obj;
import static backend.GatewayServer.routes;

/**
 * Money moves only between the accounts held here: sending takes it from the sender at once,
 * receiving gives it to the receiver, a return, revoke or expiry (24 hours) gives it back.
 * Nothing pays in: Alipay-paid red packets stay unpaid, so they can't be received.
 * All amounts are in the wallet's one currency (USDT), so the exchange rate is 1.
 * Each change is told to both sides (or the group) through Push, which is how chats show them.
 */
class Money {

    static final long EXPIRY = 24 * 3600 * 1000L;
    static final BigDecimal MIN = new BigDecimal("0.01");
    static final BigDecimal SINGLE_QUOTA = new BigDecimal("10000");
    static final BigDecimal MONTH_QUOTA = new BigDecimal("100000");
    private static final Random random = new Random();

    static void register() {
        routes.put("v1/contacts/rate/statistics/forexUSD", q -> obj("rate", "1"));
        routes.put("v1/contacts/wallet/single/walletAndAccountInfo", q -> {
            User me = q.me();
            User to = Store.users.get(q.s("friendsUid"));
            if (to == null || "0".equals(to.validate) || to.blacklist.contains(me.uid)) {
                throw new Fail(60002, "对方账户异常");
            }
            return wallet(me);
        });
        routes.put("v1/contacts/wallet/group/walletAndGroupInfo", q -> {
            User me = q.me();
            Group g = Store.groups.get(q.s("groupId"));
            if (g == null || Store.member(g, me.uid) == null) {
                throw new Fail(60001, "你不是该群成员");
            }
            return wallet(me);
        });
        routes.put("v1/contacts/redPacket/toClient/sendRedPacket", q -> sendPacket(q, false, false));
        routes.put("v1/contacts/redPacket/toGroup/sendRedPacket", q -> sendPacket(q, true, false));
        routes.put("v1/contacts/cash/redPacket/toClient/sendRedPacket", q -> sendPacket(q, false, true));
        routes.put("v1/contacts/cash/redPacket/toGroup/sendRedPacket", q -> sendPacket(q, true, true));
        for (String p : new String[]{"redPacket/toClient", "redPacket/toGroup", "cash/redPacket/toClient", "cash/redPacket/toGroup"}) {
            routes.put("v1/contacts/" + p + "/pullRedPacket", q -> packet(visible(q), q.me()));
            routes.put("v1/contacts/" + p + "/recvRedPacket", Money::receivePacket);
        }
        routes.put("v1/contacts/redPacket/total/redPacketRecord", q -> packetRecords(q, false));
        routes.put("v1/contacts/cash/redPacket/total/redPacketRecord", q -> packetRecords(q, true));

        routes.put("v1/contacts/transfer/toClient/sendTransfer", q -> sendTransfer(q, false));
        routes.put("v1/contacts/transfer/toGroup/sendTransfer", q -> sendTransfer(q, false));
        routes.put("v1/contacts/guarantee/transfer/toClient/sendTransfer", q -> sendTransfer(q, true));
        for (String p : new String[]{"transfer/toClient/pullTransfer", "transfer/toGroup/pullTransfer", "transfer/total/transferDetail",
                "guarantee/transfer/toClient/pullTransfer", "guarantee/transfer/total/transferDetail"}) {
            routes.put("v1/contacts/" + p, q -> transfer(seen(q), q));
        }
        routes.put("v1/contacts/transfer/toClient/recvTransfer", q -> step(q, false, true, new int[]{10}, 20, true));
        routes.put("v1/contacts/transfer/toGroup/recvTransfer", q -> step(q, false, true, new int[]{10}, 20, true));
        routes.put("v1/contacts/transfer/toClient/denyTransfer", q -> step(q, false, true, new int[]{10}, 30, false));
        routes.put("v1/contacts/transfer/toGroup/denyTransfer", q -> step(q, false, true, new int[]{10}, 30, false));
        routes.put("v1/contacts/guarantee/transfer/toClient/denyTransfer", q -> step(q, true, true, new int[]{10, 60}, 30, false));
        routes.put("v1/contacts/guarantee/transfer/toClient/revokeTransfer", q -> step(q, true, false, new int[]{10, 60}, 40, null));
        routes.put("v1/contacts/guarantee/transfer/toClient/allowRevokeTransfer", q -> step(q, true, true, new int[]{40}, 50, false));
        routes.put("v1/contacts/guarantee/transfer/toClient/denyRevokeTransfer", q -> step(q, true, true, new int[]{40}, 60, null));
        routes.put("v1/contacts/guarantee/transfer/toClient/confirmFinishTransfer", q -> step(q, true, false, new int[]{10, 60}, 20, true));
        routes.put("v1/contacts/transfer/total/transferRecord", q -> transferRecords(q, false));
        routes.put("v1/contacts/guarantee/transfer/total/transferRecord", q -> transferRecords(q, true));
        routes.put("v1/contacts/transfer/toGroup/recvBatch", Money::receiveBatch);
    }

    static BigDecimal amount(Req q, String key) {
        try {
            BigDecimal a = new BigDecimal(q.need(key)).setScale(2, RoundingMode.DOWN);
            if (a.compareTo(MIN) < 0) {
                throw new Fail(2000, "金额不得低于" + MIN);
            }
            return a;
        } catch (NumberFormatException e) {
            throw new Fail(2000, "金额格式错误");
        }
    }

    /** Takes the amount from the payer's balance; the pay password is kept by the wallet web service, so only its presence is checked. */
    private static void pay(Req q, User me, BigDecimal a) {
        if (q.s("payPassword") == null || q.s("payPassword").isEmpty()) {
            throw new Fail(10004, "请输入支付密码");
        }
        if (a.compareTo(SINGLE_QUOTA) > 0) {
            throw new Fail(2000, "超出单笔限额");
        }
        if (me.balance.compareTo(a) < 0) {
            throw new Fail(9002, "钱包余额不足");
        }
        me.balance = me.balance.subtract(a);
    }

    private static JsonObject wallet(User me) {
        return obj("currencyType", "1", "walletBalance", me.balance.toPlainString(), "transStatus", "0",
                "singleQuota", SINGLE_QUOTA.toPlainString(), "monthQuota", MONTH_QUOTA.toPlainString(), "minAmount", MIN.toPlainString(),
                "surplusQuota", MONTH_QUOTA.subtract(sentThisMonth(me)).max(BigDecimal.ZERO).doubleValue());
    }

    private static BigDecimal sentThisMonth(User me) {
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        BigDecimal sum = BigDecimal.ZERO;
        for (Packet p : Store.packets.values()) {
            if (p.from.equals(me.uid) && p.paid && inMonth(p.created, month)) {
                sum = sum.add(p.amount);
            }
        }
        for (Transfer t : Store.transfers.values()) {
            if (t.from.equals(me.uid) && inMonth(t.created, month)) {
                sum = sum.add(t.amount);
            }
        }
        return sum;
    }

    private static boolean inMonth(long time, String yyyyMM) {
        return yyyyMM == null || yyyyMM.isEmpty() || new SimpleDateFormat("yyyyMM").format(new Date(time)).equals(yyyyMM);
    }

    /** The month a record query asks for ("2026-12", "202612", or a date in it), or null for all. */
    private static String month(Req q) {
        String d = q.s("dateCondition") == null ? "" : q.s("dateCondition").replaceAll("[^0-9]", "");
        return d.length() >= 6 ? d.substring(0, 6) : null;
    }

    // ---- red packets ----

    private static JsonElement sendPacket(Req q, boolean toGroup, boolean alipay) {
        User me = q.me();
        Packet p = new Packet();
        p.id = Store.newId();
        p.from = me.uid;
        p.alipay = alipay;
        p.describe = q.s("describe") == null ? "" : q.s("describe");
        p.amount = amount(q, "sendAmount");
        if (toGroup) {
            Group g = Store.group(q.need("recvGroupId"));
            if (Store.member(g, me.uid) == null) {
                throw new Fail(60003, "你不是该群成员");
            }
            p.groupId = g.id;
            p.type = q.s("redPacketType") == null ? "2" : q.s("redPacketType");
            for (JsonElement e : q.a("exclusiveAccountIdList")) {
                p.exclusive.add(e.getAsString());
            }
            p.count = p.exclusive.isEmpty() ? q.i("sendCounter", 1) : p.exclusive.size();
            if (p.count < 1 || p.count > Groups.count(g) || p.amount.compareTo(MIN.multiply(BigDecimal.valueOf(p.count))) < 0) {
                throw new Fail(2000, "红包个数或金额不正确");
            }
        } else {
            User to = Store.user(q.need("recvUid"));
            if (to.blacklist.contains(me.uid)) {
                throw new Fail(60002, "对方账户异常");
            }
            p.toUid = to.uid;
        }
        split(p);
        if (alipay) {
            // paid through Alipay, which can't be had: the packet waits unpaid and can't be opened
            p.paid = false;
            Store.packets.put(p.id, p);
            return obj("transId", p.id, "payForm", "");
        }
        pay(q, me, p.amount);
        Store.packets.put(p.id, p);
        notice(p, 1, null);
        return obj("transId", p.id);
    }

    /** Fixed packets share equally; lucky ones draw each share between 0.01 and twice the mean of what is left. */
    private static void split(Packet p) {
        BigDecimal left = p.amount;
        for (int n = p.count; n > 0; n--) {
            BigDecimal share;
            if (n == 1) {
                share = left;
            } else if (!"2".equals(p.type)) {
                share = p.amount.divide(BigDecimal.valueOf(p.count), 2, RoundingMode.DOWN);
            } else {
                BigDecimal spare = left.subtract(MIN.multiply(BigDecimal.valueOf(n)));
                BigDecimal max = spare.multiply(BigDecimal.valueOf(2)).divide(BigDecimal.valueOf(n), 2, RoundingMode.DOWN);
                share = MIN.add(max.multiply(BigDecimal.valueOf(random.nextDouble())).setScale(2, RoundingMode.DOWN));
            }
            p.shares.add(share);
            left = left.subtract(share);
        }
    }

    /** The packet named by transId, once it has run out its day given back to the sender. */
    private static Packet packet(String id) {
        Packet p = id == null ? null : Store.packets.get(id);
        if (p == null) {
            throw new Fail(2000, "红包不存在");
        }
        if (p.got.size() < p.count && System.currentTimeMillis() - p.created > EXPIRY && p.updated < p.created + EXPIRY) {
            p.updated = System.currentTimeMillis();
            if (p.paid) {
                User from = Store.user(p.from);
                from.balance = from.balance.add(left(p));
                notice(p, p.groupId == null ? 3 : 4, null);
            }
        }
        return p;
    }

    private static BigDecimal left(Packet p) {
        BigDecimal left = p.amount;
        for (BigDecimal a : p.got.values()) {
            left = left.subtract(a);
        }
        return left;
    }

    private static boolean expired(Packet p) {
        return p.got.size() < p.count && System.currentTimeMillis() - p.created > EXPIRY;
    }

    /** A packet the caller may look at: its sender, its receiver, or a member of its group. */
    private static Packet visible(Req q) {
        User me = q.me();
        Packet p = packet(q.need("transId"));
        boolean mine = p.from.equals(me.uid) || me.uid.equals(p.toUid)
                || (p.groupId != null && Store.groups.containsKey(p.groupId) && Store.member(Store.groups.get(p.groupId), me.uid) != null);
        if (!mine) {
            throw new Fail(2000, "无权查看该红包");
        }
        return p;
    }

    private static JsonElement receivePacket(Req q) {
        User me = q.me();
        Packet p = visible(q);
        if (!p.got.containsKey(me.uid)) {
            receive(p, me);
        }
        return packet(p, me);
    }

    /** Gives the caller the next share: 11003 when none is left, 11004 when expired. */
    private static void receive(Packet p, User me) {
        if (!p.paid) {
            throw new Fail(2000, "红包尚未支付");
        }
        if (expired(p)) {
            throw new Fail(11004, "红包已过期");
        }
        if (p.got.size() >= p.count) {
            throw new Fail(11003, "红包已抢光");
        }
        boolean allowed = p.toUid != null ? me.uid.equals(p.toUid)
                : !p.from.equals(me.uid) || p.exclusive.isEmpty();
        if (!allowed || (!p.exclusive.isEmpty() && !p.exclusive.contains(me.uid))) {
            throw new Fail(2000, "这是发给其他人的红包");
        }
        if (p.groupId != null) {
            Group g = Store.group(p.groupId);
            if (Store.member(g, me.uid) == null || g.redBlack.contains(me.uid)) {
                throw new Fail(2000, "你不能领取该群红包");
            }
        }
        BigDecimal share = p.shares.get(p.got.size());
        p.got.put(me.uid, share);
        p.gotAt.put(me.uid, System.currentTimeMillis());
        p.updated = System.currentTimeMillis();
        me.balance = me.balance.add(share);
        notice(p, 2, me);
        if (p.groupId != null && p.got.size() >= p.count) {
            notice(p, 3, me);
        }
    }

    /**
     * Tells both sides, or the group, of a packet: families 101 (private), 102 (group), 106 and
     * 107 (Alipay), step 1 sent, 2 taken (by who), then 3 expired, or in a group 3 all taken and
     * 4 expired.
     */
    private static void notice(Packet p, int step, User who) {
        User from = Store.user(p.from);
        User to = who != null ? who : p.toUid != null ? Store.user(p.toUid) : null;
        JsonObject o = obj("sendUid", from.uid, "sendName", from.username, "recvUid", to == null ? "" : to.uid,
                "recvName", to == null ? "" : to.username, "describe", p.describe, "transferAmount", p.amount.toPlainString(),
                "redPacketType", p.toUid != null ? "1" : p.type, "transId", p.id, "sourceMsgId", "", "createTime", p.created);
        String code = (p.alipay ? 106 : 101) + (p.groupId == null ? 0 : 1) + "0" + step;
        if (p.groupId == null) {
            Push.user(code, p.from, p.toUid, o);
        } else {
            o.addProperty("recvGroupId", p.groupId);
            o.add("exclusiveAccountIdList", GatewayServer.strings(p.exclusive));
            o.add("recvAccountIds", GatewayServer.strings(p.got.keySet()));
            o.addProperty("status", p.got.size() >= p.count ? 30 : 20);
            Push.group(code, p.groupId, p.from, o);
        }
    }

    /**
     * A packet as BaseReceiveRedPacketModel reads it: status 10 untouched, 20 partly taken, 30 all taken, 40 expired;
     * recvAmount only for one who took a share and timeCost only once all are taken, as the details screen tells by their presence.
     */
    private static JsonObject packet(Packet p, User me) {
        User from = Store.user(p.from);
        int status = p.got.size() >= p.count ? 30 : expired(p) ? 40 : p.got.isEmpty() ? 10 : 20;
        String[] texts = {"待领取", "领取中", "已领完", "已过期"};
        BigDecimal best = null;
        for (BigDecimal a : p.got.values()) {
            best = best == null || a.compareTo(best) > 0 ? a : best;
        }
        JsonArray got = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : p.got.entrySet()) {
            User u = Store.user(e.getKey());
            got.add(obj("recvUid", u.uid, "recvName", u.username, "recvIcon", u.avatar, "recvAmount", e.getValue().toPlainString(),
                    "currency", "USDT", "opTime", p.gotAt.get(u.uid), "hasTop", p.count > 1 && status == 30 && e.getValue().equals(best)));
        }
        JsonArray waiting = new JsonArray();
        for (String uid : p.exclusive) {
            if (!p.got.containsKey(uid) && Store.users.containsKey(uid)) {
                User u = Store.user(uid);
                waiting.add(obj("recvUid", u.uid, "recvName", u.username, "recvIcon", u.avatar, "recvAmount", "0", "currency", "USDT"));
            }
        }
        BigDecimal mine = p.got.get(me.uid);
        return obj("sendUid", from.uid, "sendName", from.username, "sendIcon", from.avatar, "describe", p.describe,
                "sendAmount", p.amount.toPlainString(), "sendCounter", p.count, "recvCounter", p.got.size(),
                "recvAmount", mine == null ? null : mine.toPlainString(), "surplusAmount", left(p).toPlainString(),
                "redPacketType", p.toUid != null ? "1" : p.type, "exclusive", !p.exclusive.isEmpty(), "status", status,
                "statusStr", texts[status / 10 - 1], "createTime", p.created, "updateTime", p.updated,
                "timeCost", status == 30 ? ((p.updated - p.created) / 1000) + "秒" : null,
                "recvAccountList", got, "exclusiveNoRecvList", waiting);
    }

    /** recordType 1 lists packets received, 2 packets sent, in the month asked for. */
    private static JsonElement packetRecords(Req q, boolean alipay) {
        User me = q.me();
        boolean sent = "2".equals(q.s("recordType"));
        String month = month(q);
        JsonArray list = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (Packet p : Store.packets.values()) {
            BigDecimal a = sent ? (p.from.equals(me.uid) && p.paid ? p.amount : null) : p.got.get(me.uid);
            long time = sent ? p.created : a == null ? 0 : p.gotAt.get(me.uid);
            if (p.alipay != alipay || a == null || !inMonth(time, month)) {
                continue;
            }
            total = total.add(a);
            list.add(obj("transId", p.id, "recvAmount", a.toPlainString(), "opTime", time, "exclusive", !p.exclusive.isEmpty(),
                    "categoryStr", p.toUid != null ? "普通红包" : "2".equals(p.type) ? "拼手气红包" : "定额红包",
                    "hasTop", "false", "recvCounter", String.valueOf(p.got.size()), "sendCounter", String.valueOf(p.count)));
        }
        return obj("uid", me.uid, "username", me.username, "profilePhoto", me.avatar, "currency", "USDT",
                "totalCounter", String.valueOf(list.size()), "totalMoney", total.toPlainString(), "redPacketRecordList", list);
    }

    // ---- transfers ----

    private static JsonElement sendTransfer(Req q, boolean guarantee) {
        User me = q.me();
        Transfer t = new Transfer();
        t.id = Store.newId();
        t.from = me.uid;
        t.guarantee = guarantee;
        t.amount = amount(q, "transferAmount");
        t.describe = q.s("describe") == null ? "" : q.s("describe");
        User to = Store.user(q.need("recvUid"));
        if (to == me || to.blacklist.contains(me.uid)) {
            throw new Fail(60002, "对方账户异常");
        }
        t.to = to.uid;
        if (q.s("groupId") != null) {
            Group g = Store.group(q.s("groupId"));
            if (Store.member(g, me.uid) == null || Store.member(g, to.uid) == null) {
                throw new Fail(60003, "对方不是该群成员");
            }
            t.groupId = g.id;
        }
        pay(q, me, t.amount);
        t.status = 10;
        Store.transfers.put(t.id, t);
        notice(t);
        return obj("transId", t.id);
    }

    /** The transfer named by transId, which only its two parties see. */
    private static Transfer seen(Req q) {
        User me = q.me();
        Transfer t = Store.transfers.get(q.need("transId"));
        if (t == null || !(t.from.equals(me.uid) || t.to.equals(me.uid))) {
            throw new Fail(2000, "转账不存在");
        }
        if (q.s("sourceImMsgId") != null && t.sourceImMsgId.isEmpty()) {
            t.sourceImMsgId = q.s("sourceImMsgId");
        }
        return t;
    }

    /** Moves a transfer on from one of the given states: by its receiver or its sender; pays out (true), back (false) or holds (null). */
    private static JsonElement step(Req q, boolean guarantee, boolean byReceiver, int[] from, int to, Boolean payOut) {
        Transfer t = seen(q);
        String me = q.me().uid;
        if (t.guarantee != guarantee || !(byReceiver ? t.to : t.from).equals(me)) {
            throw new Fail(2000, "无权操作该转账");
        }
        boolean ok = false;
        for (int s : from) {
            ok |= t.status == s;
        }
        if (!ok) {
            throw new Fail(2000, "转账状态已变更");
        }
        settle(t, to, payOut);
        return transfer(t, q);
    }

    private static void settle(Transfer t, int status, Boolean payOut) {
        t.status = status;
        t.updated = System.currentTimeMillis();
        if (payOut != null) {
            User u = Store.user(payOut ? t.to : t.from);
            u.balance = u.balance.add(t.amount);
        }
        notice(t);
    }

    /** Tells both sides, or the group, of a transfer's status: families 103 (private), 104 (group), 105 (guarantee), the status in tens as the step. */
    private static void notice(Transfer t) {
        User from = Store.user(t.from);
        User to = Store.user(t.to);
        JsonObject o = obj("sendUid", from.uid, "sendName", from.username, "recvUid", to.uid, "recvName", to.username,
                "transId", t.id, "sourceMsgId", t.sourceImMsgId, "transferAmount", t.amount.toPlainString(),
                "describe", t.describe, "currencyStr", "USDT", "currencyType", "1");
        boolean inGroup = t.groupId != null && !t.guarantee;
        String code = (t.guarantee ? 105 : inGroup ? 104 : 103) + "0" + t.status / 10;
        if (inGroup) {
            o.addProperty("recvGroupId", t.groupId);
            Push.group(code, t.groupId, t.from, o);
        } else {
            Push.user(code, t.from, t.to, o);
        }
    }

    /** Gives back what has run out its day, before every call, so that both sides are told. */
    static void sweep() {
        for (Packet p : new ArrayList<>(Store.packets.values())) {
            packet(p.id);
        }
        for (Transfer t : Store.transfers.values()) {
            if (!t.guarantee && t.status == 10 && System.currentTimeMillis() - t.created > EXPIRY) {
                settle(t, 40, false);
            }
        }
    }

    private static JsonObject transfer(Transfer t, Req q) {
        User from = Store.user(t.from);
        User to = Store.user(t.to);
        String text;
        switch (t.status) {
            case 10: text = t.guarantee ? "发起转账" : "待收款"; break;
            case 20: text = t.guarantee ? "转账已完成" : "已收款"; break;
            case 30: text = "已退回"; break;
            case 40: text = t.guarantee ? "转账撤销中" : "超时退回"; break;
            case 50: text = "转账已撤销"; break;
            default: text = "转账拒绝撤销"; break;
        }
        return obj("transId", t.id, "status", String.valueOf(t.status), "statusStr", text, "transferMoney", t.amount.toPlainString(),
                "currencyStr", "USDT", "describe", t.describe, "createTime", t.created, "updateTime", t.updated,
                "sendUid", from.uid, "sendUsername", from.username, "sendProfilePhoto", from.avatar,
                "recvUid", to.uid, "recvUsername", to.username, "recvProfilePhoto", to.avatar);
    }

    /** transType 1 for money sent, 2 for money received, in the month asked for. */
    private static JsonElement transferRecords(Req q, boolean guarantee) {
        User me = q.me();
        String month = month(q);
        JsonArray out = new JsonArray();
        List<Transfer> all = new ArrayList<>(Store.transfers.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Transfer t = all.get(i);
            boolean sent = t.from.equals(me.uid);
            if (t.guarantee != guarantee || !(sent || (t.to.equals(me.uid) && t.status == 20)) || !inMonth(t.created, month)) {
                continue;
            }
            User other = Store.user(sent ? t.to : t.from);
            out.add(obj("transId", t.id, "transType", sent ? "1" : "2", "transAmount", t.amount.toPlainString(), "currency", "USDT",
                    "fromUid", other.uid, "fromName", other.username, "fromIcon", other.avatar, "opTime", sent ? t.created : t.updated));
        }
        return out;
    }

    /** Receives every listed packet (type 2) and transfer (type 1) of the group that the caller may still take. */
    private static JsonElement receiveBatch(Req q) {
        User me = q.me();
        JsonArray out = new JsonArray();
        for (JsonElement e : q.a("reqBatchRecvRedTransfer")) {
            JsonObject item = e.getAsJsonObject();
            String id = item.get("transId").getAsString();
            int type = item.has("type") ? item.get("type").getAsInt() : 2;
            try {
                BigDecimal got;
                String describe;
                User from;
                long time;
                if (type == 2) {
                    Packet p = packet(id);
                    receive(p, me);
                    got = p.got.get(me.uid);
                    describe = p.describe;
                    from = Store.user(p.from);
                    time = p.created;
                } else {
                    Transfer t = Store.transfers.get(id);
                    if (t == null || t.guarantee || !t.to.equals(me.uid) || t.status != 10) {
                        continue;
                    }
                    settle(t, 20, true);
                    got = t.amount;
                    describe = t.describe;
                    from = Store.user(t.from);
                    time = t.created;
                }
                out.add(obj("transId", id, "sourceImMsgId", item.has("sourceImMsgId") ? item.get("sourceImMsgId").getAsString() : "",
                        "type", type, "subType", item.has("subType") ? item.get("subType").getAsInt() : 0,
                        "amount", got.toPlainString(), "currency", "USDT", "currencyType", "1", "describe", describe,
                        "sendUid", from.uid, "sendUsername", from.username, "sendProfilePhoto", from.avatar, "sendTime", time, "show", true));
            } catch (Fail f) {
                // taken, expired or not for this user: left out of the result
            }
        }
        return out;
    }
}
