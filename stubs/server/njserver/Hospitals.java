// Stand-in server: hospitals and information (lists, menus, guides, floors, queues, news).
package njserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "hospitals" (HospitalBean's fields plus regionCode, popular, registerNum, lineUp), "regions", "hospitalMenus"
 * {hospitalCode, location, menu}, "guides", "floors" (FloorBean plus hospitalCode), "queues", "news", "healthEducation".
 * Links to pages here are kept as "/static/…".
 */
final class Hospitals {

    static void install(StandInServer s) {
        s.open("GET /app/hospital/list", (r, u) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.table("hospitals")) {
                JsonObject h = e.getAsJsonObject();
                if (matches(h, r)) found.add(withDistance(h, r.arg("position")));
            }
            if ("1".equals(r.arg("sort"))) found.sort(Comparator.comparingInt((JsonObject h) -> num(h, "registerNum")).reversed());
            return page(found, r);
        });
        s.open("GET /app/hospital/name_info", (r, u) -> {
            JsonArray in = new JsonArray();
            for (JsonElement e : s.table("hospitals")) if (r.arg("regionCode") == null || r.arg("regionCode").equals(str(e.getAsJsonObject(), "regionCode"))) in.add(e);
            return simple(in, false);
        });
        s.open("GET /app/hospital/line_up", (r, u) -> simple(s.table("hospitals"), true));
        s.open("GET /app/hospital/region/list", (r, u) -> s.table("regions"));
        s.open("GET /app/hospital/name", (r, u) -> {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("hospitalName", hospital(s, r.need("hospitalCode")).get("hospitalName").getAsString());
            return m;
        });
        s.open("GET /app/hospital/statistics/num", (r, u) -> {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("num", String.valueOf(s.table("hospitals").size()));
            return m;
        });
        s.open("GET /app/home/app/menu/hospital_config", (r, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : rows(s, "hospitalMenus", "hospitalCode", hospital(s, r.need("hospitalCode")).get("hospitalCode").getAsString())) {
                m.remove("hospitalCode");
                for (JsonElement item : m.getAsJsonArray("menu")) absolute(s, item.getAsJsonObject(), "content");
                out.add(m);
            }
            return out;
        });
        s.open("GET /app/hospital/guide", (r, u) -> {
            List<JsonObject> out = rows(s, "guides", null, null);
            out.forEach(g -> absolute(s, g, "hospitalUrl"));
            return out;
        });
        s.open("GET /app/hospital/navigation/floor_info", (r, u) -> {
            Map<String, JsonArray> buildings = new LinkedHashMap<>();
            String branch = r.arg("hospitalBranchCode");
            for (JsonObject f : rows(s, "floors", "hospitalCode", r.need("hospitalCode"))) {
                if (branch != null && !branch.equals(str(f, "hospitalBranchCode"))) continue;
                absolute(s, f, "img");
                buildings.computeIfAbsent(str(f, "buildName"), k -> new JsonArray()).add(f);
            }
            JsonArray out = new JsonArray();
            buildings.forEach((name, floors) -> {
                JsonObject b = new JsonObject();
                b.addProperty("bulidInfo", name);
                b.add("hospitalNavigations", floors);
                out.add(b);
            });
            return out;
        });
        s.open("GET /app/register/wait_inspect_info", (r, u) -> rows(s, "queues", "hospitalCode", hospital(s, r.need("hospitalCode")).get("hospitalCode").getAsString()));
        s.open("GET /app/home/news", (r, u) -> {
            List<JsonObject> out = rows(s, "news", null, null);
            out.forEach(n -> absolute(s, n, "jumpUrl"));
            return out;
        });
        s.open("GET /app/health_education/list", (r, u) -> {
            List<JsonObject> out = rows(s, "healthEducation", null, null);
            out.forEach(n -> absolute(s, n, "text"));
            return page(out, r);
        });
    }

    /** Copies of the table's rows whose field has the value (all rows when field is null). */
    private static List<JsonObject> rows(StandInServer s, String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table))
            if (field == null || str(e.getAsJsonObject(), field).equals(value)) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    /** A seed link to a page of this server ("/static/…") becomes a full address under its root_url. */
    private static void absolute(StandInServer s, JsonObject o, String field) {
        String v = str(o, field);
        if (v.startsWith("/")) o.addProperty(field, s.url() + v);
    }

    /** The hospital whose code is given, else a 404 failure. */
    static JsonObject hospital(StandInServer s, String code) {
        JsonObject h = s.row("hospitals", "hospitalCode", code);
        if (h == null) throw new StandInServer.Fail(404, "医院不存在");
        return h;
    }

    /** The list filters: name (contains), popular, regionCode, grade (the level 三级/二级/一级, or 其他), tag. */
    private static boolean matches(JsonObject h, StandInServer.Req r) {
        String name = r.arg("hospitalName"), grade = r.arg("grade"), region = r.arg("regionCode"), tag = r.arg("tag");
        String level = str(h, "level");
        if (name != null && !str(h, "hospitalName").contains(name)) return false;
        if ("1".equals(r.arg("popular")) && num(h, "popular") != 1) return false;
        if (region != null && !region.equals(str(h, "regionCode"))) return false;
        if (grade != null && !("其他".equals(grade) ? !Arrays.asList("三级", "二级", "一级").contains(level) : grade.equals(level))) return false;
        return tag == null || h.has("tagNameList") && h.getAsJsonArray("tagNameList").toString().contains("\"" + tag + "\"");
    }

    /** A copy of the hospital (and its branches) with distance in metres from "lng,lat", -1 when either is unknown. */
    private static JsonObject withDistance(JsonObject h, String position) {
        JsonObject c = h.deepCopy();
        c.addProperty("distance", distance(position, str(h, "location")));
        if (!c.has("tagNameList")) c.add("tagNameList", new JsonArray());
        if (c.has("hospitalBranchList")) for (JsonElement b : c.getAsJsonArray("hospitalBranchList"))
            b.getAsJsonObject().addProperty("distance", distance(position, str(b.getAsJsonObject(), "location")));
        return c;
    }

    static long distance(String from, String to) {
        double[] a = lngLat(from), b = lngLat(to);
        if (a == null || b == null) return -1;
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]), dLa = la2 - la1, dLn = Math.toRadians(b[0] - a[0]);
        double x = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLn / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(x)));
    }

    private static double[] lngLat(String s) {
        String[] p = s == null ? new String[0] : s.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** ListResponse: the page pageNum (1-based) of pageSize rows (20 when not given), and totalPage. */
    static JsonObject page(List<? extends JsonElement> rows, StandInServer.Req r) {
        int size = r.arg("pageSize") == null ? 20 : Integer.parseInt(r.arg("pageSize"));
        int num = r.arg("pageNum") == null ? 1 : Integer.parseInt(r.arg("pageNum"));
        JsonArray content = new JsonArray();
        for (int i = (num - 1) * size; i >= 0 && i < Math.min(rows.size(), num * size); i++) content.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("totalPage", (rows.size() + size - 1) / size);
        return o;
    }

    /** SimpleHospitalBean rows: {hospitalName, hospitalCode, hospitalBranchCode (none)}; only those with a queue if asked. */
    private static JsonArray simple(JsonArray hospitals, boolean lineUp) {
        JsonArray out = new JsonArray();
        for (JsonElement e : hospitals) {
            JsonObject h = e.getAsJsonObject(), o = new JsonObject();
            if (lineUp && !(h.has("lineUp") && h.get("lineUp").getAsBoolean())) continue;
            o.addProperty("hospitalName", str(h, "hospitalName"));
            o.addProperty("hospitalCode", str(h, "hospitalCode"));
            out.add(o);
        }
        return out;
    }

    static String str(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    private static int num(JsonObject o, String f) {
        return o.has(f) ? o.get(f).getAsInt() : 0;
    }
}
