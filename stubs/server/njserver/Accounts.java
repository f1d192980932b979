// Stand-in server: account endpoints (SMS codes, register, login, user info, logout, destroy, password reset).
package njserver;

import com.google.gson.JsonObject;

import njserver.StandInServer.Fail;

/** Users are rows of "users": UserInfoBean's fields plus "password", kept as the app sends it (MD5 hex). */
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
            JsonObject n = new JsonObject();
            for (String f : "realName idNo idType idTypeName sex ehealthCardId age headImgUrl".split(" ")) n.addProperty(f, "");
            for (String f : "patientNum couponNum integral".split(" ")) n.addProperty(f, 0);
            for (String f : "auth bindWx bindBankCard".split(" ")) n.addProperty(f, false);
            n.addProperty("mobile", mobile);
            n.addProperty("userName", mobile);
            n.addProperty("password", r.need("password"));
            s.table("users").add(n);
            return loginBean(s, n);
        });
        s.open("POST /app/user/login", (r, u) -> {
            JsonObject f = s.row("users", "mobile", r.need("mobile"));
            if (f == null || !r.need("password").equals(f.get("password").getAsString())) throw new Fail(400, "手机号或密码错误");
            return loginBean(s, f);
        });
        s.user("GET /app/user/info", (r, u) -> {
            JsonObject o = u.deepCopy();
            o.remove("password");
            return o;
        });
        s.user("POST /app/user/logout", (r, u) -> {
            s.signOut(u);
            return "退出成功";
        });
        s.user("POST /app/user/destroy", (r, u) -> {
            s.signOut(u);
            s.table("users").remove(u);
            return "注销成功";
        });
        s.open("POST /app/user/sms/reset/pwd", (r, u) -> {
            if (s.row("users", "mobile", r.need("mobile")) == null) throw new Fail(400, "该手机号未注册");
            s.sendSms(r.need("mobile"));
            return "发送成功";
        });
        s.open("POST /app/user/reset/password", (r, u) -> {
            JsonObject f = s.row("users", "mobile", r.need("mobile"));
            if (f == null) throw new Fail(400, "该手机号未注册");
            s.checkSms(r.need("mobile"), r.need("smsCode"));
            f.addProperty("password", r.need("password"));
            return "修改成功";
        });
    }

    private static JsonObject loginBean(StandInServer s, JsonObject u) {
        JsonObject b = new JsonObject();
        b.addProperty("token", s.signIn(u));
        b.add("auth", u.get("auth"));
        b.addProperty("bindMobile", true);
        b.add("bindBankCard", u.get("bindBankCard"));
        return b;
    }
}
