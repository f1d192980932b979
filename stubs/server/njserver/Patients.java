// Stand-in server: patients, the dictionaries of their pickers and the electronic health card.
package njserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import njserver.StandInServer.Fail;

/**
 * Patients are rows of "patients": PatientBean's fields, "ehealthCardId" and "mobile", the owning user's mobile.
 * The pickers' dictionaries are rows {type, name, code, extra} of "config".
 */
final class Patients {
    /** The profile items a patient needs before every service takes it (needAdd 1 while one is empty). */
    private static final String[] PROFILE = {"contactPhone", "contactAddress", "profession", "maritalStatus", "province", "city", "area"};

    static void install(StandInServer s) {
        s.user("GET /app/user/patient/list", (r, u) -> mine(s, u));
        s.open("GET /app/home/config", (r, u) -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : s.table("config"))
                if (r.need("type").equals(e.getAsJsonObject().get("type").getAsString())) a.add(e);
            return a;
        });
        // ID-card recognition stands in: it recognises nothing; the image is kept (pic, its url), the fields stay for the user to type.
        s.user("POST /app/user/upload_analysis/cert", (r, u) -> {
            JsonObject b = new JsonObject();
            b.addProperty("pic", Services.upload(s, r, u, "cert"));
            b.add("areaInfo", new JsonObject());
            return b;
        });
        s.user("POST /app/user/save/patient/info", (r, u) -> {
            JsonObject p = new JsonObject();
            int id = 0;
            for (JsonElement e : s.table("patients")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            p.addProperty("id", id + 1);
            p.addProperty("mobile", u.get("mobile").getAsString());
            p.addProperty("isDefault", 0);
            p.addProperty("realName", r.need("realName"));
            p.addProperty("idType", r.need("idType"));
            p.addProperty("idNo", r.need("idNo"));
            p.addProperty("idTypeName", name(s, r.arg("relation") == null ? "card_type_user" : "card_type_patient", r.arg("idType")));
            // The certification screen sends only the identity: it names the user's own patient and certifies the user.
            p.addProperty("relation", r.arg("relation") == null ? "01" : r.arg("relation"));
            p.addProperty("relationName", name(s, "relation", p.get("relation").getAsString()));
            for (String f : "sex birthDay nation".split(" ")) p.addProperty(f, r.arg(f) == null ? "" : r.arg(f));
            p.addProperty("nationName", name(s, "nation", r.arg("nation")));
            // A resident ID card gets an e-health card, numbered as the seed's: EHC, the card's area code, the id in 7 digits.
            p.addProperty("ehealthCardId", "01".equals(r.arg("idType")) && r.need("idNo").length() == 18 ? "EHC" + r.need("idNo").substring(0, 6) + String.format("%07d", id + 1) : "");
            s.table("patients").add(p);
            profile(s, p, r);
            if (r.arg("relation") == null) {
                for (String f : "realName idType idNo idTypeName".split(" ")) u.add(f, p.get(f));
                u.addProperty("auth", true);
            }
            return "保存成功";
        });
        // Choosing a patient posts its unchanged items here too: an update makes the patient the current one.
        // Without patientId (the improve-data screen) it is the user's own patient.
        s.user("POST /app/user/update/patient/info", (r, u) -> {
            JsonObject p = null;
            for (JsonElement e : mine(s, u)) {
                JsonObject q = e.getAsJsonObject();
                if (r.arg("patientId") == null ? "01".equals(q.has("relation") ? q.get("relation").getAsString() : null) : r.arg("patientId").equals(q.get("id").getAsString())) p = q;
            }
            if (p == null) throw new Fail(400, "就诊人不存在");
            profile(s, p, r);
            if (r.arg("patientId") != null) for (JsonElement e : mine(s, u)) e.getAsJsonObject().addProperty("isDefault", e == p ? 1 : 0);
            return "修改成功";
        });
        s.user("POST /app/user/patient/del", (r, u) -> {
            JsonObject p = patient(s, u, r.need("patientId"));
            s.table("patients").remove(p);
            return "删除成功";
        });
        // With patientId: that patient's identity and e-health card; without: the user.
        s.user("GET /app/user/info", (r, u) -> {
            JsonObject o;
            if (r.arg("patientId") == null) {
                o = u.deepCopy();
                o.remove("password");
            } else {
                JsonObject p = patient(s, u, r.arg("patientId"));
                o = new JsonObject();
                for (String f : "realName idType idTypeName idNo sex ehealthCardId".split(" ")) o.addProperty(f, p.has(f) ? p.get(f).getAsString() : "");
            }
            return o;
        });
    }

    /** The user's patients, exactly one of them the default and listed first (screens take the first as the default). */
    static JsonArray mine(StandInServer s, JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonElement e : s.table("patients"))
            if (u.get("mobile").equals(e.getAsJsonObject().get("mobile"))) a.add(e);
        JsonElement first = null;
        for (JsonElement e : a) {
            JsonObject p = e.getAsJsonObject();
            if (first == null && p.has("isDefault") && p.get("isDefault").getAsInt() == 1) first = e;
            p.addProperty("isDefault", 0);
        }
        if (first == null && a.size() > 0) first = a.get(0);
        if (first == null) return a;
        first.getAsJsonObject().addProperty("isDefault", 1);
        a.remove(first);
        JsonArray b = new JsonArray();
        b.add(first);
        b.addAll(a);
        return b;
    }

    private static JsonObject patient(StandInServer s, JsonObject u, String id) {
        for (JsonElement e : mine(s, u))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new Fail(400, "就诊人不存在");
    }

    /** Takes the contact and profile items the request gives (as the screens name them) and recomputes needAdd. */
    private static void profile(StandInServer s, JsonObject p, StandInServer.Req r) {
        String[] sent = {"phone", "address", "profession", "maritalStatus", "province", "city", "area"};
        for (int i = 0; i < sent.length; i++) {
            String v = r.arg(sent[i]);
            if (v != null || !p.has(PROFILE[i])) p.addProperty(PROFILE[i], v == null ? "" : v);
        }
        p.addProperty("professionName", name(s, "profession", p.get("profession").getAsString()));
        p.addProperty("maritalStatusName", name(s, "marital_status", p.get("maritalStatus").getAsString()));
        boolean complete = true;
        for (String f : PROFILE) complete &= !p.get(f).getAsString().isEmpty();
        p.addProperty("needAdd", complete ? 0 : 1);
    }

    /** The name of a dictionary code ("" when the code is not in it). */
    private static String name(StandInServer s, String type, String code) {
        for (JsonElement e : s.table("config")) {
            JsonObject c = e.getAsJsonObject();
            if (type.equals(c.get("type").getAsString()) && c.get("code").getAsString().equals(code)) return c.get("name").getAsString();
        }
        return "";
    }
}
