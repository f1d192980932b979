// Stand-in server: appointments (departments, doctors, schedules, booking, waiting list, orders, refunds, invoices, reviews, followed doctors).
package njserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import njserver.StandInServer.Fail;
import njserver.StandInServer.Req;

/**
 * Tables: "departments" {hospitalCode, hospitalBranchCode?, standardDepartmentCode/Name, departmentCode/Name, address};
 * "doctors" (DoctorBean's own fields, departmentCode, expert); "schedules", one row a slot {scheduleId, doctorId,
 * day (0 = today), half am/pm, time, amount, remainingNum}; "registrations" (AppointRecordBean's fields, filled from
 * the slot, plus mobile of the owner, doctorId, scheduleId, money; a seeded unpaid one may give payMinutes for its
 * deadline); "reviews"; "follows" {mobile, doctorId}. A registration is 1 unpaid (until deadLineAt, then 4), 2 paid
 * (Payments.markPaid; it then gets its registrationNo and settleNo), 3 refunded, 4 cancelled.
 */
final class Appointments {
    static final DateTimeFormatter YMDHMS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int PAY_MINUTES = 15;
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void install(StandInServer s) {
        s.open("GET /app/hospital/department/list", (r, u) -> departments(s, r));
        s.open("GET /app/hospital/doctor/list", (r, u) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : rows(s, "doctors", d -> atDepartment(d, r))) {
                List<JsonObject> slots = rows(s, "schedules", t -> same(t, "doctorId", d) && date(t).equals(r.need("date")));
                int left = slots.stream().mapToInt(t -> num(t, "remainingNum")).sum();
                if (slots.isEmpty() || "1".equals(r.arg("has")) && left == 0) continue;
                JsonObject b = doctorBean(s, d, u);
                b.addProperty("remainingNum", left);
                b.add("amount", slots.get(0).get("amount"));
                out.add(b);
            }
            return out;
        });
        s.open("GET /app/hospital/doctor/info", (r, u) -> {
            JsonObject d = doctor(s, r.need("doctorId"));
            JsonArray days = new JsonArray();
            for (int i = 0; i < 7; i++) {
                String date = LocalDate.now().plusDays(i).toString();
                JsonObject day = new JsonObject();
                day.addProperty("hospitalName", str(hospital(s, str(d, "hospitalCode")), "hospitalName"));
                day.addProperty("hospitalDepartmentName", str(department(s, d), "departmentName"));
                day.addProperty("date", date);
                day.addProperty("weekday", WEEK[LocalDate.now().plusDays(i).getDayOfWeek().ordinal()]);
                for (String half : new String[]{"am", "pm"}) {
                    JsonArray items = new JsonArray();
                    for (JsonObject t : rows(s, "schedules", t -> same(t, "doctorId", d) && date(t).equals(date) && half.equals(str(t, "half")))) {
                        JsonObject it = new JsonObject();
                        for (String f : "scheduleId time amount remainingNum".split(" ")) it.add(f, t.get(f));
                        it.addProperty("scheduleStatus", num(t, "remainingNum") > 0);
                        items.add(it);
                    }
                    day.add(half.equals("am") ? "morningScheduleList" : "afternoonScheduleList", items);
                }
                if (day.getAsJsonArray("morningScheduleList").size() + day.getAsJsonArray("afternoonScheduleList").size() > 0) days.add(day);
            }
            return days;
        });
        s.open("GET /app/hospital/pre_register/data", (r, u) -> {
            JsonObject t = slot(s, r.need("scheduleId")), reg = describe(s, new JsonObject(), t);
            if (!r.need("hospitalCode").equals(str(reg, "hospitalCode"))) throw new Fail(400, "号源与医院不符");
            return reg;
        });
        s.user("POST /app/register/registered", (r, u) -> book(s, u, r, null));
        s.user("POST /app/register/replace_no", (r, u) -> book(s, u, r, registration(s, u, r.need("orderNo"))));
        s.user("GET /app/register/record/new_list", (r, u) -> {
            String flag = r.arg("flag"), patient = r.arg("patientId"), hos = r.arg("hospitalCode"), from = r.arg("startAt"), to = r.arg("endAt");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : registrations(s, u)) {
                String date = str(g, "appointDate");
                if (flag != null && !"0".equals(flag) && !flag.equals(str(g, "orderStatus"))) continue;
                if (patient != null && !patient.equals(str(g, "patientId")) || hos != null && !hos.equals(str(g, "hospitalCode"))) continue;
                if (from != null && date.compareTo(from) < 0 || to != null && date.compareTo(to) > 0) continue;
                out.add(g);
            }
            out.sort((a, b) -> str(b, "orderAt").compareTo(str(a, "orderAt")));
            return page(out, r);
        });
        s.user("GET /app/register/record/info", (r, u) -> {
            // Every payment screen asks here for its deadline, whatever its order's kind.
            String no = r.need("orderNo");
            JsonObject o = null;
            for (JsonObject g : registrations(s, u)) if (same(g, "payNo", no)) o = g;
            for (String table : new String[]{"inpatientOrders", "outpatientBills", "selfPermitOrders", "nucleicAcidOrders"})
                for (JsonObject g : rows(s, table, x -> same(x, "mobile", u) && same(x, "payNo", no))) o = g;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("deadLineAt", str(found(o, "订单不存在"), "deadLineAt"));
            return m;
        });
        s.user("POST /app/register/refund/order", (r, u) -> {
            JsonObject g = registration(s, u, r.need("payNo"));
            if (num(g, "orderStatus") != 2) throw new Fail(400, "只有已支付的挂号可以退号");
            if (str(g, "appointDate").compareTo(LocalDate.now().toString()) < 0) throw new Fail(400, "已过就诊日期，不能退号");
            release(s, g, 3);
            return "退号成功";
        });
        s.user("GET /app/register/invoice", (r, u) -> {
            String settleNo = r.need("settleNo");
            if (registrations(s, u).stream().noneMatch(g -> settleNo.equals(str(g, "settleNo")) && r.need("hospitalCode").equals(str(g, "hospitalCode"))))
                throw new Fail(404, "发票不存在");
            return s.url() + "/static/invoice.html?settleNo=" + settleNo;
        });
        s.open("GET /static/invoice.html", (r, u) -> {
            JsonObject g = found(s.row("registrations", "settleNo", r.need("settleNo")), "发票不存在");
            if (!g.has("doctorName")) describe(s, g, slot(s, str(g, "scheduleId")));
            return StandInServer.Page.html("电子发票", "<p>票据号：" + str(g, "settleNo") + "</p><p>就诊人：" + str(g, "patientName") + "</p><p>"
                    + str(g, "hospitalName") + " " + str(g, "departmentName") + " 挂号费</p><p>金额：￥" + String.format("%.2f", g.get("money").getAsDouble()) + "</p>");
        });
        // 待就诊: the patient's paid (not refunded) registrations from today on, at the hospital when one is given.
        s.user("GET /app/register/wait_treat/info", (r, u) -> {
            String pid = r.need("patientId"), code = r.arg("hospitalCode"), today = LocalDate.now().toString();
            Reports.patient(s, u, pid);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : registrations(s, u)) {
                if (!same(g, "patientId", pid) || num(g, "orderStatus") != 2 || str(g, "appointDate").compareTo(today) < 0 || code != null && !same(g, "hospitalCode", code)) continue;
                JsonObject w = new JsonObject();
                for (String f : "hospitalName departmentName doctorName address sourceNumber".split(" ")) w.add(f, g.get(f));
                w.addProperty("appointAt", str(g, "appointDate") + " " + str(g, "seeTime"));
                // Those before the patient: the slot's other paid numbers below theirs.
                w.addProperty("waitNum", rows(s, "registrations", x -> same(x, "scheduleId", g) && num(x, "orderStatus") == 2 && num(x, "sourceNumber") < num(g, "sourceNumber")).size());
                out.add(w);
            }
            out.sort((a, b) -> str(a, "appointAt").compareTo(str(b, "appointAt")));
            return out;
        });
        s.user("GET /app/doctor_evaluate/details", (r, u) -> {
            JsonObject g = reviewable(s, u, r.need("orderNo")), e = new JsonObject();
            for (String f : "hospitalName hospitalCode departmentName doctorName patientName".split(" ")) e.add(f, g.get(f));
            e.add("doctorCode", g.get("doctorId"));
            e.addProperty("seeTime", str(g, "appointDate") + " " + str(g, "seeTime"));
            return e;
        });
        s.user("POST /app/doctor_evaluate/add", (r, u) -> {
            JsonObject g = reviewable(s, u, r.need("orderNo"));
            long score = Math.round(Double.parseDouble(r.need("score")));
            if (r.arg("content") == null || r.arg("content").trim().isEmpty()) throw new Fail(400, "请写下您对医生的评价");
            if (score < 1 || score > 5) throw new Fail(400, "评分须为1到5星");
            if (!r.need("doctorCode").equals(str(g, "doctorId"))) throw new Fail(400, "医生与订单不符");
            JsonObject c = new JsonObject();
            c.add("doctorId", g.get("doctorId"));
            c.add("hospitalCode", g.get("hospitalCode"));
            c.add("payNo", g.get("payNo"));
            c.addProperty("patientName", str(g, "patientName").charAt(0) + "*");
            c.addProperty("score", score);
            c.addProperty("content", r.arg("content").trim());
            c.addProperty("createAt", LocalDateTime.now().format(YMDHMS));
            s.table("reviews").add(c);
            g.addProperty("evaluateStatus", 1);
            return "评价成功";
        });
        s.open("GET /app/doctor_evaluate/list", (r, u) -> {
            List<JsonObject> out = rows(s, "reviews", c -> r.need("doctorId").equals(str(c, "doctorId")));
            out.sort((a, b) -> str(b, "createAt").compareTo(str(a, "createAt")));
            return page(out, r);
        });
        s.user("GET /app/user/follow_doctor/list", (r, u) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : rows(s, "follows", f -> same(f, "mobile", u))) out.add(doctorBean(s, doctor(s, str(f, "doctorId")), u));
            return page(out, r);
        });
        s.user("POST /app/user/follow_doctor", (r, u) -> {
            JsonObject d = doctor(s, r.need("doctorId")), f = follow(s, u, d);
            if (f != null) s.table("follows").remove(f);
            else {
                f = new JsonObject();
                f.add("mobile", u.get("mobile"));
                f.add("doctorId", d.get("doctorId"));
                s.table("follows").add(f);
            }
            boolean on = follow(s, u, d) != null;
            d.addProperty("fansNum", num(d, "fansNum") + (on ? 1 : -1));
            return on ? "关注成功" : "已取消关注";
        });
        s.user("GET /app/user/is_follow", (r, u) -> {
            Map<String, Integer> m = new LinkedHashMap<>();
            m.put("isFollow", follow(s, u, doctor(s, r.need("doctorId"))) != null ? 1 : 0);
            return m;
        });
    }

    /** Departments grouped under their standard department; expert=true keeps those with an expert doctor. */
    private static Object departments(StandInServer s, Req r) {
        hospital(s, r.need("hospitalCode"));
        String name = r.arg("departmentName");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject d : rows(s, "departments", d -> atBranch(d, r))) {
            if (name != null && !(str(d, "departmentName") + str(d, "standardDepartmentName")).contains(name)) continue;
            if ("true".equals(r.arg("expert")) && rows(s, "doctors", x -> same(x, "departmentCode", d) && x.get("expert").getAsBoolean()).isEmpty()) continue;
            JsonObject g = groups.computeIfAbsent(str(d, "standardDepartmentCode"), k -> {
                JsonObject o = new JsonObject();
                for (String f : "hospitalCode standardDepartmentCode standardDepartmentName".split(" ")) o.add(f, d.get(f));
                o.add("detailList", new JsonArray());
                return o;
            });
            JsonObject c = new JsonObject();
            for (String f : "departmentCode standardDepartmentName departmentName".split(" ")) c.add(f, d.get(f));
            g.getAsJsonArray("detailList").add(c);
        }
        return groups.values();
    }

    /** Books the slot for the patient; with OLD (a waiting-list change) the new number replaces that order's. */
    private static String book(StandInServer s, JsonObject u, Req r, JsonObject old) {
        JsonObject t = slot(s, r.need("scheduleId")), g = describe(s, new JsonObject(), t);
        if (!r.need("hospitalCode").equals(str(g, "hospitalCode"))) throw new Fail(400, "号源与医院不符");
        JsonObject p = null;
        for (JsonObject q : rows(s, "patients", x -> same(x, "mobile", u) && r.need("patientId").equals(str(x, "id")))) p = q;
        if (p == null) throw new Fail(400, "就诊人不存在");
        if (old != null && num(old, "orderStatus") > 2) throw new Fail(400, "该订单已失效，不能候补");
        double fee = t.get("amount").getAsDouble();
        if (fee > 0) Payments.needCard(s, u);
        if (num(t, "remainingNum") <= 0) throw new Fail(400, "该时段已无号源");
        for (JsonObject x : registrations(s, u))
            if (x != old && same(x, "patientId", p.get("id").getAsString()) && same(x, "doctorId", t) && same(x, "appointDate", g) && num(x, "orderStatus") <= 2)
                throw new Fail(400, "该就诊人当天已预约该医生");
        if (old != null) release(s, old, num(old, "orderStatus") == 1 ? 4 : 3);
        int n = s.table("registrations").size() + 1001;
        g.addProperty("payNo", "GH" + n);
        g.addProperty("orderNo", "RG" + n);
        g.add("mobile", u.get("mobile"));
        g.add("patientId", p.get("id"));
        g.add("patientName", p.get("realName"));
        g.addProperty("source", "APP预约");
        g.addProperty("sourceNumber", String.valueOf(rows(s, "registrations", x -> same(x, "scheduleId", t) && num(x, "orderStatus") <= 2).size() + 1));
        g.addProperty("orderStatus", fee > 0 ? 1 : 2);
        g.addProperty("registrationNo", fee > 0 ? "" : "RN" + n);
        g.addProperty("settleNo", "");
        g.addProperty("evaluateStatus", 0);
        g.addProperty("orderAt", LocalDateTime.now().format(YMDHMS));
        g.addProperty("deadLineAt", fee > 0 ? LocalDateTime.now().plusMinutes(PAY_MINUTES).format(YMDHMS) : "");
        if (old != null) g.add("replaceOf", old.get("payNo"));
        t.addProperty("remainingNum", num(t, "remainingNum") - 1);
        s.table("registrations").add(g);
        return "GH" + n;
    }

    /** The registration's slot, hospital, department and doctor fields. */
    private static JsonObject describe(StandInServer s, JsonObject g, JsonObject t) {
        JsonObject d = doctor(s, str(t, "doctorId")), dep = department(s, d), h = hospital(s, str(d, "hospitalCode"));
        g.add("scheduleId", t.get("scheduleId"));
        g.add("doctorId", d.get("doctorId"));
        g.add("doctorName", d.get("doctorName"));
        g.add("hospitalCode", h.get("hospitalCode"));
        g.add("hospitalName", h.get("hospitalName"));
        g.add("hospitalAddress", h.get("address"));
        g.add("departmentName", dep.get("departmentName"));
        g.add("address", dep.get("address"));
        g.addProperty("appointDate", date(t));
        g.add("seeTime", t.get("time"));
        g.add("registeredFeeAmount", t.get("amount"));
        g.add("money", t.get("amount"));
        return g;
    }

    /** The user's registrations: seeded ones filled from their slot, unpaid ones past their deadline cancelled. */
    private static List<JsonObject> registrations(StandInServer s, JsonObject u) {
        List<JsonObject> mine = rows(s, "registrations", g -> same(g, "mobile", u));
        String now = LocalDateTime.now().format(YMDHMS);
        for (JsonObject g : mine) {
            if (!g.has("doctorName") && g.has("scheduleId")) describe(s, g, slot(s, str(g, "scheduleId")));
            if (g.has("payMinutes")) g.addProperty("deadLineAt", LocalDateTime.now().plusMinutes(g.remove("payMinutes").getAsInt()).format(YMDHMS));
            boolean unpaid = num(g, "orderStatus") == 1 && !str(g, "deadLineAt").isEmpty();
            if (unpaid && str(g, "deadLineAt").compareTo(now) < 0) {
                release(s, g, 4);
                unpaid = false;
            }
            g.addProperty("remainTime", unpaid ? Math.max(0, Duration.between(LocalDateTime.now(), LocalDateTime.parse(str(g, "deadLineAt"), YMDHMS)).getSeconds()) : 0);
            // Paid: the hospital's registration number and the settlement (invoice) number.
            if (num(g, "orderStatus") == 2 && str(g, "registrationNo").isEmpty()) g.addProperty("registrationNo", "RN" + str(g, "payNo"));
            if (num(g, "orderStatus") == 2 && str(g, "settleNo").isEmpty() && g.has("money") && g.get("money").getAsDouble() > 0)
                g.addProperty("settleNo", "JS" + str(g, "payNo"));
        }
        return mine;
    }

    /** The user's registration by payNo (or orderNo), else 404. */
    private static JsonObject registration(StandInServer s, JsonObject u, String no) {
        for (JsonObject g : registrations(s, u)) if (no.equals(str(g, "payNo")) || no.equals(str(g, "orderNo"))) return g;
        throw new Fail(404, "订单不存在");
    }

    private static JsonObject reviewable(StandInServer s, JsonObject u, String payNo) {
        JsonObject g = registration(s, u, payNo);
        if (num(g, "orderStatus") != 2) throw new Fail(400, "该订单不能评价");
        if (num(g, "evaluateStatus") != 0) throw new Fail(400, "该订单已评价");
        return g;
    }

    /** Ends the registration with the status and gives its number back to the slot. */
    private static void release(StandInServer s, JsonObject g, int status) {
        g.addProperty("orderStatus", status);
        JsonObject t = s.row("schedules", "scheduleId", str(g, "scheduleId"));
        if (t != null) t.addProperty("remainingNum", num(t, "remainingNum") + 1);
    }

    private static JsonObject doctorBean(StandInServer s, JsonObject d, JsonObject u) {
        JsonObject b = d.deepCopy(), dep = department(s, d), h = hospital(s, str(d, "hospitalCode"));
        List<JsonObject> reviews = rows(s, "reviews", c -> same(c, "doctorId", d));
        double score = reviews.stream().mapToInt(c -> num(c, "score")).average().orElse(0);
        b.addProperty("averageScore", score);
        b.addProperty("doctorScore", score);
        b.addProperty("doctorEvaluateTotalNum", reviews.size());
        b.add("hospitalName", h.get("hospitalName"));
        b.add("hospitalDepartmentCode", dep.get("departmentCode"));
        b.add("hospitalDepartmentName", dep.get("departmentName"));
        b.addProperty("hospitalBranchCode", str(dep, "hospitalBranchCode"));
        b.addProperty("isFollow", u != null && follow(s, u, d) != null ? 1 : 0);
        b.addProperty("remainingNum", rows(s, "schedules", t -> same(t, "doctorId", d) && date(t).compareTo(LocalDate.now().toString()) >= 0)
                .stream().mapToInt(t -> num(t, "remainingNum")).sum());
        JsonObject item = new JsonObject();
        for (String f : "departmentCode departmentName standardDepartmentName hospitalBranchCode".split(" ")) item.addProperty(f, str(dep, f));
        item.addProperty("hospitalBranchName", str(dep, "hospitalBranchName"));
        JsonArray list = new JsonArray();
        list.add(item);
        b.add("departmentList", list);
        return b;
    }

    private static boolean atDepartment(JsonObject d, Req r) {
        return r.need("hospitalCode").equals(str(d, "hospitalCode")) && r.need("departmentCode").equals(str(d, "departmentCode"))
                && (!"true".equals(r.arg("expert")) || d.get("expert").getAsBoolean());
    }

    private static boolean atBranch(JsonObject d, Req r) {
        String branch = r.arg("hospitalBranchCode");
        return r.need("hospitalCode").equals(str(d, "hospitalCode")) && str(d, "hospitalBranchCode").equals(branch == null ? "" : branch);
    }

    private static JsonObject follow(StandInServer s, JsonObject u, JsonObject d) {
        List<JsonObject> f = rows(s, "follows", x -> same(x, "mobile", u) && same(x, "doctorId", d));
        return f.isEmpty() ? null : f.get(0);
    }

    private static JsonObject hospital(StandInServer s, String code) {
        return found(s.row("hospitals", "hospitalCode", code), "医院不存在");
    }

    private static JsonObject doctor(StandInServer s, String id) {
        return found(s.row("doctors", "doctorId", id), "医生不存在");
    }

    private static JsonObject department(StandInServer s, JsonObject d) {
        return found(s.row("departments", "departmentCode", str(d, "departmentCode")), "科室不存在");
    }

    private static JsonObject slot(StandInServer s, String id) {
        return found(s.row("schedules", "scheduleId", id), "号源不存在");
    }

    private static JsonObject found(JsonObject o, String msg) {
        if (o == null) throw new Fail(404, msg);
        return o;
    }

    /** A slot's date: today plus its day. */
    private static String date(JsonObject t) {
        return LocalDate.now().plusDays(num(t, "day")).toString();
    }

    /** ListResponse: page pageNum (from 1) of pageSize rows (20 if not given), and totalPage. */
    private static JsonObject page(List<JsonObject> rows, Req r) {
        int size = r.arg("pageSize") == null ? 20 : Integer.parseInt(r.arg("pageSize")), n = r.arg("pageNum") == null ? 1 : Integer.parseInt(r.arg("pageNum"));
        JsonArray content = new JsonArray();
        for (int i = (n - 1) * size; i >= 0 && i < Math.min(rows.size(), n * size); i++) content.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("totalPage", (rows.size() + size - 1) / size);
        return o;
    }

    private static List<JsonObject> rows(StandInServer s, String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    /** Whether the two rows (or the row and the value) agree on the field. */
    private static boolean same(JsonObject a, String f, Object b) {
        return str(a, f).equals(b instanceof JsonObject ? str((JsonObject) b, f) : b);
    }

    private static String str(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    private static int num(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsInt() : 0;
    }
}
