// Stand-in server: account endpoints (SMS codes, register, login, WeChat, phone binding, passwords, notification
// switches, platform info, app version).
package njserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import njserver.StandInServer.Fail;

/**
 * Users are rows of "users": UserInfoBean's fields plus "password", kept as the app sends it (MD5 hex; "" for a
 * WeChat user who never set one), "openId" (the WeChat user) and "notify1"/"notify3" (switches, 1 = on).
 * Certification and profile completion are the user's own patient's (Patients, Home).
 */
final class Accounts {
    static void install(StandInServer s) {
        s.open("POST /app/user/sms/register", (r, u) -> {
            if (s.row("users", "mobile", r.need("mobile")) != null) throw new Fail(400, "该手机号已注册");
            s.sendSms(r.need("mobile"));
            return "发送成功";
        });
        s.open("POST /app/user/register", (r, u) -> {
            String mobile = r.need("mobile");
            if (s.row("users", "mobile", mobile) != null) throw new Fail(400, "该手机号已注册");
            s.checkSms(mobile, r.need("smsCode"));
            return loginBean(s, newUser(s, mobile, r.need("password"), ""));
        });
        s.open("POST /app/user/login", (r, u) -> {
            JsonObject account = s.row("users", "mobile", r.need("mobile"));
            if (account == null || !r.need("password").equals(account.get("password").getAsString())) throw new Fail(400, "手机号或密码错误");
            return loginBean(s, account);
        });
        // WeChat's sign-in stand-in: the code WeChat hands over names the WeChat user (openId); a new one is created.
        s.open("POST /app/user/wechat/login", (r, u) -> {
            // WeChat's own sign-in hands the app a one-time code that the server must exchange
            // with WeChat for the user's openId. This stub skips that exchange and looks the code
            // up as the openId itself. It also creates a new user for any value it has not seen.
            // So the same WeChat user is found again only when the client sends the same string
            // each time.
            JsonObject account = s.row("users", "openId", r.need("code"));
            return loginBean(s, account != null ? account : newUser(s, "", "", r.need("code")));
        });
        s.user("POST /app/user/sms/bind_mobile", (r, u) -> {
            JsonObject account = s.row("users", "mobile", r.need("mobile"));
            if (account != null && !str(account, "openId").isEmpty()) throw new Fail(400, "该手机号已绑定其他微信");
            s.sendSms(r.need("mobile"));
            return Map.of("addPassword", (account != null ? account : u).get("password").getAsString().isEmpty());
        });
        // Binding a phone that has an account merges that account into the WeChat user (whose token the app holds).
        s.user("POST /app/user/bind_mobile", (r, u) -> {
            String mobile = r.need("mobile");
            JsonObject account = s.row("users", "mobile", mobile);
            if (account != null && !str(account, "openId").isEmpty()) throw new Fail(400, "该手机号已绑定其他微信");
            s.checkSms(mobile, r.need("verifyCode"));
            if (account != null) {
                s.signOut(account);
                s.table("users").remove(account);
                account.entrySet().forEach(e -> { if (!e.getKey().equals("openId")) u.add(e.getKey(), e.getValue()); });
            } else if (r.arg("password") == null) throw new Fail(400, "请设置登录密码");
            else u.addProperty("password", r.arg("password"));
            u.addProperty("mobile", mobile);
            u.addProperty("bindWx", true);
            return "绑定成功";
        });
        s.user("POST /app/user/logout", (r, u) -> {
            s.signOut(u);
            return "退出成功";
        });
        s.user("POST /app/user/destroy", (r, u) -> {
            s.signOut(u);
            s.table("users").remove(u);
            JsonArray ps = s.table("patients");
            for (int i = ps.size() - 1; i >= 0; i--) if (u.get("mobile").equals(ps.get(i).getAsJsonObject().get("mobile"))) ps.remove(i);
            return "注销成功";
        });
        s.open("POST /app/user/sms/reset/pwd", (r, u) -> {
            s.sendSms(mobile(s, r));
            return "发送成功";
        });
        s.open("POST /app/user/reset/password", (r, u) -> {
            String mobile = mobile(s, r);
            s.checkSms(mobile, r.need("smsCode"));
            s.row("users", "mobile", mobile).addProperty("password", r.need("password"));
            return "修改成功";
        });
        s.user("GET /app/message/get_user_operation", (r, u) -> {
            JsonArray a = new JsonArray();
            for (int t : new int[]{1, 3}) {
                JsonObject o = new JsonObject();
                o.addProperty("messageType", t);
                o.addProperty("operationStatus", u.has("notify" + t) ? u.get("notify" + t).getAsInt() : 1);
                a.add(o);
            }
            return a;
        });
        s.user("POST /app/message/operation", (r, u) -> {
            String t = r.need("messageType");
            if (!t.equals("1") && !t.equals("3")) throw new Fail(400, "未知的消息类型");
            u.addProperty("notify" + t, Integer.parseInt(r.need("operationStatus")));
            return "设置成功";
        });
        s.open("GET /app/home/get/platform_info", (r, u) -> s.table("platform").get(0));
        s.open("GET /app/version/info", (r, u) -> s.table("version").get(0));
    }

    private static JsonObject newUser(StandInServer s, String mobile, String password, String openId) {
        JsonObject n = new JsonObject();
        for (String f : "realName idNo idType idTypeName sex ehealthCardId age headImgUrl".split(" ")) n.addProperty(f, "");
        for (String f : "patientNum couponNum integral".split(" ")) n.addProperty(f, 0);
        for (String f : "auth bindBankCard".split(" ")) n.addProperty(f, false);
        n.addProperty("bindWx", !openId.isEmpty());
        n.addProperty("openId", openId);
        n.addProperty("mobile", mobile);
        n.addProperty("userName", mobile.isEmpty() ? "微信用户" : mobile);
        n.addProperty("password", password);
        s.table("users").add(n);
        return n;
    }

    private static JsonObject loginBean(StandInServer s, JsonObject u) {
        JsonObject b = new JsonObject();
        b.addProperty("token", s.signIn(u));
        b.add("auth", u.get("auth"));
        b.addProperty("bindMobile", !str(u, "mobile").isEmpty());
        b.add("bindBankCard", u.get("bindBankCard"));
        return b;
    }

    /** The registered mobile of a password request. */
    private static String mobile(StandInServer s, StandInServer.Req r) {
        String m = r.need("mobile");
        if (s.row("users", "mobile", m) == null) throw new Fail(400, "该手机号未注册");
        return m;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
