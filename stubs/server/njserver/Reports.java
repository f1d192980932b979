// Stand-in server: reports and records.
package njserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import njserver.StandInServer.Fail;

/**
 * "reports": ReportBean's fields (the date as "daysAgo", "time") plus patientId, hospitalCode and the content:
 * "inspectionReport" for the words form, "reportFile" (Base64) for a PDF. Exam reports, physical exams and their
 * sections and items are rows keyed as the app asks for them (mobile, patientId, tjbh, bglsh).
 */
final class Reports {

    static void install(StandInServer s) {
        s.user("GET /app/report/get_report_list", (r, u) -> {
            patient(s, u, r.need("patientId"));
            LocalDate from = LocalDate.parse(r.need("startAt")), to = LocalDate.parse(r.need("endAt"));
            List<String> ids = r.arg("reportIdList") == null ? null : Arrays.asList(r.arg("reportIdList").split(","));
            JsonArray a = new JsonArray();
            for (JsonObject o : rows(s, "reports", "patientId", r.need("patientId"))) {
                LocalDate d = LocalDate.now().minusDays(o.get("daysAgo").getAsLong());
                if (!o.get("hospitalCode").getAsString().equals(r.need("hospitalCode")) || d.isBefore(from) || d.isAfter(to)
                        || ids != null && !ids.contains(o.get("reportId").getAsString())) continue;
                JsonObject b = new JsonObject();
                for (String f : "reportId reportName reportType reportFormat".split(" ")) b.add(f, o.get(f));
                b.addProperty("reportDateTime", d + " " + o.get("time").getAsString());
                a.add(b);
            }
            return a;
        });
        s.user("GET /app/report/get_report_id", (r, u) -> {
            JsonObject o = s.row("reports", "reportId", r.need("reportId"));
            if (o == null || !o.get("hospitalCode").getAsString().equals(r.need("hospitalCode"))) throw new Fail(400, "报告不存在");
            patient(s, u, o.get("patientId").getAsString());
            JsonObject b = new JsonObject();
            b.add("reportId", o.get("reportId"));
            b.add("reportName", o.get("reportName"));
            if ("PDF".equals(r.need("reportFormat"))) {
                b.addProperty("fileType", "PDF");
                b.add("reportFile", o.get("reportFile"));
            } else b.add("inspectionReport", o.get("inspectionReport"));
            return b;
        });
        s.user("GET /app/exam/activity/exam_report/list", (r, u) -> {
            List<JsonObject> l = new java.util.ArrayList<>();
            for (JsonObject o : rows(s, "examReports", "mobile", u.get("mobile").getAsString())) {
                JsonObject c = o.deepCopy();
                c.addProperty("reportUrl", s.url() + o.get("reportUrl").getAsString());
                l.add(c);
            }
            return page(r, l);
        });
        // The app loads these two pages without its token header, so their URLs carry the token.
        s.user("GET /app/report/report_show/url", (r, u) -> s.url() + "/static/report/show.html?patientId=" + patient(s, u, r.need("patientId")).get("id") + "&token=" + r.token);
        s.user("GET /app/report/medical_image/url", (r, u) -> s.url() + "/static/report/image.html?patientId=" + patient(s, u, r.need("patientId")).get("id") + "&token=" + r.token);
        s.user("GET /static/report/show.html", (r, u) -> reportPage(s, u, r, "检验报告", "检验"));
        s.user("GET /static/report/image.html", (r, u) -> reportPage(s, u, r, "电子胶片", "检查"));
        s.user("GET /app/report/physical_exam/list", (r, u) -> {
            patient(s, u, r.need("patientId"));
            JsonArray a = new JsonArray();
            for (JsonObject o : rows(s, "physicalExams", "patientId", r.need("patientId")))
                if (o.get("hospitalCode").getAsString().equals(r.need("hospitalCode"))) a.add(o);
            return a;
        });
        s.user("GET /app/report/physical_exam/department/list", (r, u) -> rows(s, "physicalExamSections", "tjbh", r.need("TJBH")));
        s.user("GET /app/report/physical_exam/item/list", (r, u) -> rows(s, "physicalExamItems", "bglsh", r.need("BGLSH")));
        s.user("GET /app/health_record/toHealthIndex", (r, u) -> s.url() + "/static/health_record.html");
    }

    /** The page of the user's patient's reports of the type (检验: lab reports; 检查: films), newest first. */
    private static StandInServer.Page reportPage(StandInServer s, JsonObject u, StandInServer.Req r, String title, String type) {
        StringBuilder b = new StringBuilder("<p>就诊人：" + patient(s, u, r.need("patientId")).get("realName").getAsString() + "</p>");
        List<JsonObject> l = rows(s, "reports", "patientId", r.need("patientId"));
        l.sort((x, y) -> Long.compare(x.get("daysAgo").getAsLong(), y.get("daysAgo").getAsLong()));
        int shown = 0;
        for (JsonObject o : l) {
            if (!type.equals(o.get("reportType").getAsString())) continue;
            shown++;
            JsonObject h = s.row("hospitals", "hospitalCode", o.get("hospitalCode").getAsString());
            b.append("<p>").append(LocalDate.now().minusDays(o.get("daysAgo").getAsLong())).append(' ').append(h == null ? "" : h.get("hospitalName").getAsString())
                    .append(' ').append(o.get("reportName").getAsString()).append("</p>");
        }
        return StandInServer.Page.html(title, shown > 0 ? b.toString() : b + "<p>暂无" + title + "</p>");
    }

    /** The user's own patient with that id, else a failure. */
    static JsonObject patient(StandInServer s, JsonObject u, String id) {
        JsonObject p = s.row("patients", "id", id);
        if (p == null || !u.get("mobile").equals(p.get("mobile"))) throw new Fail(400, "就诊人不存在");
        return p;
    }

    /** Rows of the table whose field has the value. */
    static List<JsonObject> rows(StandInServer s, String table, String field, String value) {
        List<JsonObject> l = new java.util.ArrayList<>();
        for (JsonElement e : s.table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** One page of rows as ListResponse: {content, totalPage}, from pageNum (1-based) and pageSize (20 unless given). */
    static JsonObject page(StandInServer.Req r, List<JsonObject> all) {
        int size = r.arg("pageSize") == null ? 20 : Integer.parseInt(r.arg("pageSize")), num = Integer.parseInt(r.need("pageNum"));
        JsonArray a = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) a.add(all.get(i));
        JsonObject p = new JsonObject();
        p.add("content", a);
        p.addProperty("totalPage", (all.size() + size - 1) / size);
        return p;
    }
}
