// Stand-in server: the home page and the Me tab (banners, menus, hot hospitals, unread messages, profile completion).
package njserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * "banners" are BannerBean rows plus "type" (the page they belong to); "menus" are ParentMenuBean rows, one per
 * location ("personal" and "feature" make the home menus, any other is asked for by name, e.g. "other1").
 * Hot hospitals (GET /app/hospital/list) and the patient list are the Hospitals and Patients areas' endpoints.
 */
final class Home {

    static void install(StandInServer s) {
        s.open("GET /app/banner/list", (r, u) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("banners")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                if (r.arg("type") != null && !r.arg("type").equals(b.get("type").getAsString())) continue;
                if (b.get("linkType").getAsInt() == 1) absolute(s, b, "info");
                out.add(b);
            }
            return out;
        });
        s.open("GET /app/home/app/menu/home_config", (r, u) -> {
            JsonArray out = new JsonArray();
            for (String location : new String[]{"personal", "feature"}) {
                JsonObject m = new JsonObject();
                m.addProperty("location", location);
                m.add("menu", menu(s, location));
                out.add(m);
            }
            return out;
        });
        s.open("GET /app/home/app/menu/location_config", (r, u) -> menu(s, r.need("location")));
        s.user("GET /app/message/unread_message", (r, u) -> {
            for (JsonElement e : s.table("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (u.get("mobile").equals(m.get("mobile")) && m.get("messageStatus").getAsInt() == 1) return true;
            }
            return false;
        });
        // The account holder's own patient (relation 01, 本人, as the improve-data update takes it) still lacks data (needAdd 1).
        s.user("GET /app/user/get/info", (r, u) -> {
            for (JsonElement e : s.table("patients")) {
                JsonObject p = e.getAsJsonObject();
                if (u.get("mobile").equals(p.get("mobile")) && "01".equals(p.get("relation").getAsString())) return p.get("needAdd").getAsInt() == 1;
            }
            return false;
        });
    }

    /** The MenuBeans of the location (a copy, web links made full addresses), empty when it has none. */
    private static JsonArray menu(StandInServer s, String location) {
        JsonObject m = s.row("menus", "location", location);
        JsonArray out = m == null ? new JsonArray() : m.getAsJsonArray("menu").deepCopy();
        for (JsonElement e : out) if ("url".equals(e.getAsJsonObject().get("action").getAsString())) absolute(s, e.getAsJsonObject(), "content");
        return out;
    }

    /** A seed link to a page of this server ("/static/…") becomes a full address under its root_url. */
    private static void absolute(StandInServer s, JsonObject o, String field) {
        String v = o.get(field).getAsString();
        if (v.startsWith("/")) o.addProperty(field, s.url() + v);
    }
}
