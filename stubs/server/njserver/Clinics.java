// Stand-in server: outpatient and inpatient (bills, refunds, orders, prescriptions, prepayment).
package njserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import njserver.StandInServer.Fail;

/**
 * "outpatientBills": OutpatientDetailBean rows plus "mobile" (payStatus 1 待付, 2 已付, 3 已退; a payNo once an order
 * is made). "prescriptions": PrescriptionBean rows per patientId and hospitalCode. "inpatientStays": one stay per
 * patientId and hospitalCode, HospitalPrepayBean's and HospitalBillBean's fields. "inpatientOrders": prepay orders,
 * HospitalizationOrderBean plus payNo, mobile, hospitalCode, patientId (orderStatus 1 待支付, 2 已支付).
 */
final class Clinics {

    static void install(StandInServer s) {
        s.user("GET /app/outpatient/cost/list", (r, u) -> {
            Map<String, JsonArray> byDate = new TreeMap<>((a, b) -> b.compareTo(a));
            for (JsonObject b : mine(s, u, r, "outpatientBills"))
                byDate.computeIfAbsent(b.get("dateTime").getAsString().substring(0, 10), d -> new JsonArray()).add(b);
            JsonArray a = new JsonArray();
            byDate.forEach((d, l) -> {
                JsonObject o = new JsonObject();
                o.addProperty("date", d);
                o.add("detail", l);
                a.add(o);
            });
            return a;
        });
        s.user("POST /app/outpatient/order/create", (r, u) -> {
            JsonObject bill = null;
            for (JsonObject b : mine(s, u, r, "outpatientBills")) if (b.get("cosId").getAsString().equals(r.need("cosId"))) bill = b;
            if (bill == null) throw new Fail(400, "费用不存在");
            if (bill.get("payStatus").getAsInt() != 1) throw new Fail(400, "该费用已缴");
            Payments.needCard(s, u);
            bill.addProperty("payNo", "P" + System.nanoTime());
            bill.addProperty("deadLineAt", deadline());
            return bill.get("payNo").getAsString();
        });
        s.user("POST /app/outpatient/refund", (r, u) -> {
            JsonObject bill = s.row("outpatientBills", "payNo", r.need("payNo"));
            if (bill == null || !u.get("mobile").equals(bill.get("mobile"))) throw new Fail(400, "订单不存在");
            if (bill.get("payStatus").getAsInt() != 2) throw new Fail(400, "该订单不能退款");
            bill.addProperty("payStatus", 3);
            return "退款成功";
        });
        s.user("GET /app/outpatient/all/cost/list", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : Reports.rows(s, "outpatientBills", "mobile", u.get("mobile").getAsString())) {
                String day = b.get("dateTime").getAsString().substring(0, 10);
                if (b.has("payNo") && day.compareTo(r.need("startAt")) >= 0 && day.compareTo(r.need("endAt")) <= 0
                        && (r.arg("hospitalCode") == null || r.arg("hospitalCode").equals(b.get("hospitalCode").getAsString()))
                        && (r.arg("patientId") == null || r.arg("patientId").equals(b.get("patientId").getAsString()))) l.add(0, b);
            }
            return Reports.page(r, l);
        });
        s.user("GET /app/outpatient/get/prescription/list", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : mine(s, u, r, "prescriptions")) {
                String day = p.get("openOrderTime").getAsString().substring(0, 10);
                if (day.compareTo(r.need("startAt")) >= 0 && day.compareTo(r.need("endAt")) <= 0) l.add(p);
            }
            return Reports.page(r, l);
        });
        s.user("GET /app/hospital_prepay/list", (r, u) -> stay(s, u, r));
        s.user("GET /app/hospital_report/detail", (r, u) -> stay(s, u, r));
        s.user("POST /app/hospital_prepay/prepay_charge", (r, u) -> {
            JsonObject st = stay(s, u, r);
            if (st == null || !st.get("hosNo").getAsString().equals(r.need("hosNo"))) throw new Fail(400, "未查到住院信息");
            if (!(Double.parseDouble(r.need("money")) > 0)) throw new Fail(400, "请输入正确的预缴金额");
            Payments.needCard(s, u);
            JsonObject o = new JsonObject();
            o.addProperty("payNo", "P" + System.nanoTime());
            o.add("mobile", u.get("mobile"));
            for (String f : "hospitalCode patientId hosNo hospitalName".split(" ")) o.add(f, st.get(f));
            o.add("patientName", st.get("name"));
            o.add("department", st.get("departmentName"));
            o.add("inpatientBed", st.get("hospitalizationBed"));
            o.addProperty("prepaySum", Double.parseDouble(r.need("money")));
            o.addProperty("dateTime", now());
            o.addProperty("orderStatus", 1);
            o.addProperty("deadLineAt", deadline());
            s.table("inpatientOrders").add(o);
            return o.get("payNo").getAsString();
        });
        s.user("GET /app/hospital_prepay/all/list", (r, u) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : Reports.rows(s, "inpatientOrders", "mobile", u.get("mobile").getAsString()))
                if (r.arg("hospitalCode") == null || r.arg("hospitalCode").equals(o.get("hospitalCode").getAsString())) l.add(0, o);
            return Reports.page(r, l);
        });
    }

    /** What a confirmed payment changes beyond its order's status. */
    static void paid(StandInServer s, String flag, JsonObject order) {
        if (flag.equals("outPatient") || flag.equals("record")) order.addProperty("settleNo", "S" + order.get("payNo").getAsString());
        if (flag.equals("record")) order.addProperty("registrationNo", "RN" + order.get("payNo").getAsString());
        if (!flag.equals("hospital")) return;
        for (JsonElement e : s.table("inpatientStays")) {
            JsonObject st = e.getAsJsonObject();
            if (!st.get("hosNo").equals(order.get("hosNo")) || !st.get("hospitalCode").equals(order.get("hospitalCode"))) continue;
            double money = order.get("prepaySum").getAsDouble();
            st.addProperty("prepaySum", st.get("prepaySum").getAsDouble() + money);
            JsonObject d = new JsonObject();
            d.add("preNo", order.get("payNo"));
            d.addProperty("dateTime", now());
            d.addProperty("prepayMoney", String.format("%.2f", money));
            d.addProperty("prepayWay", "2");
            st.getAsJsonArray("orderDetailList").add(d);
        }
    }

    /** Rows of the table for the user's patient and the hospital the request names. */
    private static List<JsonObject> mine(StandInServer s, JsonObject u, StandInServer.Req r, String table) {
        String pid = Reports.patient(s, u, r.need("patientId")).get("id").getAsString(), code = r.need("hospitalCode");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : Reports.rows(s, table, "patientId", pid)) if (code.equals(o.get("hospitalCode").getAsString())) l.add(o);
        return l;
    }

    /** The patient's stay at the hospital, or null when there is none. */
    private static JsonObject stay(StandInServer s, JsonObject u, StandInServer.Req r) {
        List<JsonObject> l = mine(s, u, r, "inpatientStays");
        return l.isEmpty() ? null : l.get(0);
    }

    /** Until when a new order may be paid (as for registrations). */
    private static String deadline() {
        return LocalDateTime.now().plusMinutes(Appointments.PAY_MINUTES).format(Appointments.YMDHMS);
    }

    private static String now() {
        return LocalDateTime.now().format(Appointments.YMDHMS);
    }
}
