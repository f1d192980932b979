// Stand-in server: self-service orders, nucleic-acid tests, health-check packages, examination appointments.
package njserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import njserver.StandInServer.Fail;

/**
 * "selfPermitItems"/"nucleicAcidItems": ProjectBean rows per hospitalCode; orders go to "selfPermitOrders"/
 * "nucleicAcidOrders" (state "5" 待付款 with a payNo while money is owed, else "1" 待审核). "examActivities": ExamBean
 * plus appointTime, address and "dates" [{in: days from today, remainNum}]; bookings go to "examOrders" (state 1 待体检).
 * "examineProjects": ExamineProjectBean rows per hospitalCode.
 */
final class SelfService {
    static void install(StandInServer s) {
        for (String kind : new String[]{"self_permit", "nucleic_acid"}) {
            String items = kind.equals("self_permit") ? "selfPermitItems" : "nucleicAcidItems";
            String orders = kind.equals("self_permit") ? "selfPermitOrders" : "nucleicAcidOrders";
            s.user("GET /app/" + kind + "/item/list", (r, u) -> {
                Reports.patient(s, u, r.need("patientId"));
                return Reports.rows(s, items, "hospitalCode", r.need("hospitalCode"));
            });
            s.user("POST /app/" + kind + "/order/create", (r, u) -> {
                JsonObject p = Reports.patient(s, u, r.need("patientId")), item = null;
                for (JsonObject i : Reports.rows(s, items, "itemId", r.need("itemId")))
                    if (i.get("hospitalCode").getAsString().equals(r.need("hospitalCode"))) item = i;
                if (item == null) throw new Fail(400, "项目不存在");
                JsonObject h = s.row("hospitals", "hospitalCode", r.need("hospitalCode"));
                JsonObject o = new JsonObject();
                o.addProperty("orderNo", kind.toUpperCase().charAt(0) + "" + System.nanoTime());
                o.addProperty("mobile", u.get("mobile").getAsString());
                o.add("patientName", p.get("realName"));
                o.add("hospitalCode", item.get("hospitalCode"));
                o.add("hospitalName", h == null ? null : h.get("hospitalName"));
                o.add("address", h == null ? null : h.get("address"));
                o.addProperty("orderAt", LocalDateTime.now().format(Appointments.YMDHMS));
                o.add("money", item.get("money"));
                o.add("itemDetails", item.get("itemDetails"));
                boolean owed = item.get("money").getAsDouble() > 0;
                o.addProperty("state", owed ? "5" : "1");
                o.addProperty("payNo", owed ? "P" + System.nanoTime() : "");
                s.table(orders).add(o);
                return owed ? o.get("payNo").getAsString() : "complete";
            });
            s.user("GET /app/" + kind + "/order/list", (r, u) -> {
                String want = r.need("status");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : Reports.rows(s, orders, "mobile", u.get("mobile").getAsString())) {
                    String st = o.get("state").getAsString();
                    if (want.equals("5") || want.equals("4") && st.equals("5") || want.equals("1") && st.equals("1")
                            || want.equals("2") && (st.equals("2") || st.equals("3")) || want.equals("3") && (st.equals("4") || st.equals("6")))
                        l.add(0, o);
                }
                return Reports.page(r, l);
            });
            s.user("GET /app/" + kind + "/order/detail", (r, u) -> {
                JsonObject o = s.row(orders, "orderNo", r.need("orderNo"));
                if (o == null || !u.get("mobile").equals(o.get("mobile"))) throw new Fail(400, "订单不存在");
                JsonObject d = o.deepCopy();
                d.addProperty("state", Integer.parseInt(o.get("state").getAsString()));
                return d;
            });
        }
        s.user("GET /app/self_permit/url", (r, u) -> s.url() + "/static/self_permit.html?hospitalCode=" + r.need("hospitalCode")
                + "&patientId=" + Reports.patient(s, u, r.need("patientId")).get("id"));
        s.user("GET /static/self_permit.html", (r, u) -> {
            JsonObject p = Reports.patient(s, u, r.need("patientId"));
            StringBuilder b = new StringBuilder("<p>医院：" + Hospitals.hospital(s, r.need("hospitalCode")).get("hospitalName").getAsString()
                    + "</p><p>就诊人：" + p.get("realName").getAsString() + "</p>");
            for (JsonObject i : Reports.rows(s, "selfPermitItems", "hospitalCode", r.need("hospitalCode")))
                b.append("<p>").append(i.get("itemName").getAsString()).append(" ￥").append(String.format("%.2f", i.get("money").getAsDouble())).append("</p>");
            return StandInServer.Page.html("自助开单", b.toString());
        });
        s.user("GET /app/examine/project/list", (r, u) -> {
            Reports.patient(s, u, r.need("patientId"));
            return Reports.rows(s, "examineProjects", "hospitalCode", r.need("hospitalCode"));
        });
        s.open("GET /app/exam/activity/list", (r, u) -> s.table("examActivities"));
        s.user("GET /app/exam/activity/pre_confirm/data", (r, u) -> {
            JsonObject a = activity(s, r.need("activityId")), b = new JsonObject();
            b.add("activityId", a.get("id"));
            b.add("name", a.get("name"));
            b.addProperty("price", a.get("price").getAsDouble());
            b.add("participantName", u.get("realName"));
            b.add("participantMobile", u.get("mobile"));
            b.add("appointTime", a.get("appointTime"));
            JsonArray dates = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("dates")) {
                LocalDate d = LocalDate.now().plusDays(e.getAsJsonObject().get("in").getAsLong());
                JsonObject o = new JsonObject();
                o.addProperty("appointDate", d.toString());
                o.addProperty("weekday", "周" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1));
                o.add("remainNum", e.getAsJsonObject().get("remainNum"));
                dates.add(o);
            }
            b.add("infoList", dates);
            return b;
        });
        s.user("POST /app/exam/activity/confirm", (r, u) -> {
            JsonObject a = activity(s, r.need("activityId")), slot = null;
            for (JsonElement e : a.getAsJsonArray("dates"))
                if (LocalDate.now().plusDays(e.getAsJsonObject().get("in").getAsLong()).toString().equals(r.need("appointDate"))) slot = e.getAsJsonObject();
            if (slot == null) throw new Fail(400, "该日期不可预约");
            if (slot.get("remainNum").getAsInt() <= 0) throw new Fail(400, "该日期已约满");
            slot.addProperty("remainNum", slot.get("remainNum").getAsInt() - 1);
            JsonObject o = new JsonObject();
            int id = 0;
            for (JsonElement e : s.table("examOrders")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            o.addProperty("id", id + 1);
            o.addProperty("mobile", u.get("mobile").getAsString());
            for (String f : "name logo price address".split(" ")) o.add(f, a.get(f));
            o.add("activityId", a.get("id"));
            o.add("participantName", u.get("realName"));
            o.add("participantMobile", u.get("mobile"));
            o.add("participantIdNo", u.get("idNo"));
            o.addProperty("appointDate", r.need("appointDate"));
            o.addProperty("appointTime", r.need("appointTime"));
            o.addProperty("confirmAt", LocalDateTime.now().format(Appointments.YMDHMS));
            o.addProperty("state", 1);
            s.table("examOrders").add(o);
            return "预约成功";
        });
        s.user("GET /app/exam/activity/order/list", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : Reports.rows(s, "examOrders", "mobile", u.get("mobile").getAsString()))
                if (r.need("state").equals("0") || r.need("state").equals(o.get("state").getAsString())) l.add(0, o);
            return Reports.page(r, l);
        });
        s.user("GET /app/exam/activity/order/info", (r, u) -> {
            JsonObject o = s.row("examOrders", "id", r.need("id"));
            if (o == null || !u.get("mobile").equals(o.get("mobile"))) throw new Fail(400, "订单不存在");
            return o;
        });
    }

    private static JsonObject activity(StandInServer s, String id) {
        JsonObject a = s.row("examActivities", "id", id);
        if (a == null) throw new Fail(400, "活动不存在");
        return a;
    }
}
