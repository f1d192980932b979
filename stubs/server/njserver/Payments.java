// Stand-in server: payments and bank cards (a billing service: every payment stays unpaid until a test marks it paid).
package njserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import njserver.StandInServer.Fail;

/**
 * "banks": where a card can be bound. "bankCards": BankCardBean's fields plus "mobile" (owner), "phone" (the number
 * the bank texts) and "signed" (quick pay opened). "payWays": the channels offered. "wxMerchant": the WeChat Pay
 * merchant (appId, partnerId, key). A payment is its business's order, found by "payNo" (owner "mobile", amount
 * "money") in the table of its flag; paid, the order's status moves on.
 */
public final class Payments {
    /** flag, path part, order table, status field, unpaid value, paid value; the index is toPayAndOpen's type - 1. */
    private static final String[][] KINDS = {
            {"record", "register", "registrations", "orderStatus", "1", "2"},
            {"hospital", "hospital_prepay", "inpatientOrders", "orderStatus", "1", "2"},
            {"outPatient", "outpatient", "outpatientBills", "payStatus", "1", "2"},
            {"selfPermit", "self_permit", "selfPermitOrders", "state", "5", "1"},
            {"nucleicAcid", "nucleic_acid", "nucleicAcidOrders", "state", "5", "1"}};

    static void install(StandInServer s) {
        s.open("GET /app/bank/list", (r, u) -> s.table("banks"));
        s.user("GET /app/user/bank_card/list", (r, u) -> Reports.rows(s, "bankCards", "mobile", mobile(u)));
        s.user("POST /app/user/bank_card/add", (r, u) -> {
            JsonObject bank = s.row("banks", "bankCode", r.need("bankCode"));
            if (bank == null) throw new Fail(400, "暂不支持该银行");
            String num = r.need("bankCardNum");
            if (!num.matches("\\d{12,19}")) throw new Fail(400, "请输入正确的银行卡号");
            String masked = num.substring(0, 4) + "********" + num.substring(num.length() - 4);
            List<JsonObject> mine = Reports.rows(s, "bankCards", "mobile", mobile(u));
            if (mine.size() >= 3) throw new Fail(400, "最多绑定3张银行卡");
            for (JsonObject c : mine) if (c.get("bankCardNum").getAsString().equals(masked)) throw new Fail(400, "该银行卡已绑定");
            int id = 9000;
            for (JsonElement e : s.table("bankCards")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            JsonObject c = bank.deepCopy();
            c.addProperty("id", id + 1);
            c.addProperty("mobile", mobile(u));
            c.addProperty("cardType", "1");
            c.addProperty("bankCardNum", masked);
            c.addProperty("backgroundPic", "");
            c.addProperty("status", 1);
            c.addProperty("phone", r.need("phone"));
            c.addProperty("signed", false);
            s.table("bankCards").add(c);
            u.addProperty("bindBankCard", true);
            return "";
        });
        s.user("POST /app/user/bank_card/del", (r, u) -> {
            s.table("bankCards").remove(card(s, u, r.need("userBankCardId")));
            u.addProperty("bindBankCard", !Reports.rows(s, "bankCards", "mobile", mobile(u)).isEmpty());
            return "解绑成功";
        });
        s.user("GET /app/user/bank_card/has_token", (r, u) -> card(s, u, r.need("userBankCardId")).get("signed").getAsBoolean());
        s.user("GET /app/pay/type/list", (r, u) -> {
            order(s, u, null, r.need("payNo"), true);
            return s.table("payWays");
        });
        s.user("POST /app/pay/bank/pay_and_open", (r, u) -> {
            JsonObject c = card(s, u, r.need("bankCardId"));
            int type = Integer.parseInt(r.need("type"));
            order(s, u, type < 1 || type > KINDS.length ? null : KINDS[type - 1], r.need("payNo"), true);
            // The bank's page opens quick pay for the card; the money is the bank's to confirm.
            c.addProperty("signed", true);
            return "<html><body><p>" + c.get("bankName").getAsString() + "快捷支付已开通，订单待银行确认扣款。</p>"
                    + "<button onclick=\"AndroidJs.back()\">返回</button></body></html>";
        });
        s.user("GET /app/pay/alipay/order_info", (r, u) -> {
            JsonObject o = order(s, u, null, r.need("payNo"), true);
            return "out_trade_no=" + r.need("payNo") + "&total_amount=" + o.get("money");
        });
        s.user("GET /app/pay/wxpay/order_info", (r, u) -> {
            order(s, u, null, r.need("payNo"), true);
            JsonObject w = new JsonObject();
            w.addProperty("prepayId", "wx" + r.need("payNo"));
            w.addProperty("packageValue", "Sign=WXPay");
            w.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            w.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The merchant's app id and number; the sign is the MD5 of the other fields (by name) and its key.
            JsonObject m = s.table("wxMerchant").get(0).getAsJsonObject();
            w.add("appId", m.get("appId"));
            w.add("partnerId", m.get("partnerId"));
            String signed = "appid=" + m.get("appId").getAsString() + "&noncestr=" + w.get("nonceStr").getAsString() + "&package=Sign=WXPay&partnerid="
                    + m.get("partnerId").getAsString() + "&prepayid=" + w.get("prepayId").getAsString() + "&timestamp=" + w.get("timeStamp").getAsString();
            w.addProperty("sign", md5(signed + "&key=" + m.get("key").getAsString()));
            return w;
        });
        for (String[] k : KINDS) {
            s.user("POST /app/" + k[1] + "/pay/sms", (r, u) -> {
                JsonObject c = card(s, u, r.need("userBankCardId"));
                if (!c.get("signed").getAsBoolean()) throw new Fail(400, "该银行卡未开通快捷支付");
                order(s, u, k, r.need("payNo"), true);
                s.sendSms(c.get("phone").getAsString());
                return "发送成功";
            });
            s.user("POST /app/" + k[1] + "/pay", (r, u) -> {
                JsonObject c = card(s, u, r.need("userBankCardId")), o = order(s, u, k, r.need("payNo"), false);
                s.checkSms(c.get("phone").getAsString(), r.need("smsCode"));
                if (k[4].equals(o.get(k[3]).getAsString())) throw new Fail(400, "银行未确认扣款，订单未支付");
                return "支付成功";
            });
        }
    }

    /** The bank's (or WeChat's, Alipay's) confirmation that the payment came in: the order moves on. */
    public static void markPaid(StandInServer s, String payNo) {
        for (String[] k : KINDS) {
            JsonObject o = s.row(k[2], "payNo", payNo);
            if (o == null || !k[4].equals(o.get(k[3]).getAsString())) continue;
            o.add(k[3], o.get(k[3]).getAsJsonPrimitive().isNumber() ? new JsonPrimitive(Integer.parseInt(k[5])) : new JsonPrimitive(k[5]));
            Clinics.paid(s, k[0], o);
            return;
        }
        throw new IllegalArgumentException("no unpaid order " + payNo);
    }

    static String md5(String text) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the user has a bank card bound (else the business answers 403). */
    static void needCard(StandInServer s, JsonObject u) {
        if (Reports.rows(s, "bankCards", "mobile", mobile(u)).isEmpty()) throw new Fail(403, "请先绑定银行卡");
    }

    private static String mobile(JsonObject u) {
        return u.get("mobile").getAsString();
    }

    private static JsonObject card(StandInServer s, JsonObject u, String id) {
        JsonObject c = s.row("bankCards", "id", id);
        if (c == null || !u.get("mobile").equals(c.get("mobile"))) throw new Fail(400, "银行卡不存在");
        return c;
    }

    /** The user's order of that kind (of any kind when null) with the payNo, else a failure. */
    private static JsonObject order(StandInServer s, JsonObject u, String[] kind, String payNo, boolean unpaid) {
        for (String[] k : KINDS) {
            JsonObject o = kind == null || kind == k ? s.row(k[2], "payNo", payNo) : null;
            if (o == null || !u.get("mobile").equals(o.get("mobile"))) continue;
            if (unpaid && !k[4].equals(o.get(k[3]).getAsString())) throw new Fail(400, "订单不可支付");
            return o;
        }
        throw new Fail(400, "订单不存在");
    }
}
