// Stand-in server: triage, blood donation, messages, feedback and survey, addresses, points, internet hospital.
package njserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import njserver.StandInServer.Fail;

/**
 * Rows of a user carry "mobile" (the user's). Triage: "symptoms" (site, patientPart, patientSymptom, optional sex) and
 * "triage" (symptom, questions [{q, departments}], departments when no answer is yes); doctors, departments and schedules are
 * the appointment tables.
 */
final class Services {
    private static final Pattern FILE_PART = Pattern.compile("filename=\"([^\"]+)\"[^\\n]*\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);

    static void install(StandInServer s) {
        // 智能导诊
        s.user("GET /app/intelligent/symptom/site", (r, u) -> {
            String site = r.need("patientPart"), sex = patient(s, u, r.need("patientId")).get("sex").getAsString();
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("symptoms")) {
                JsonObject o = e.getAsJsonObject();
                if (site.equals(str(o, "site")) && (!o.has("sex") || sex.equals(str(o, "sex")))) out.add(o);
            }
            return out;
        });
        s.user("GET /app/intelligent/guidance/information", (r, u) -> {
            patient(s, u, r.need("patientId"));
            JsonObject t = s.row("triage", "symptom", r.need("patientSymptom"));
            if (t == null) throw new Fail(404, "暂无该症状的导诊信息");
            JsonArray qs = t.getAsJsonArray("questions");
            String a = r.arg("answers");
            List<String> answers = a == null || a.isEmpty() ? new ArrayList<>() : Arrays.asList(a.split(","));
            if (answers.size() > qs.size() || !answers.stream().allMatch(x -> x.equals("0") || x.equals("1"))) throw new Fail(400, "回答无效");
            JsonObject g = new JsonObject();
            if (answers.size() < qs.size()) {
                g.addProperty("patientQuestionContent", str(qs.get(answers.size()).getAsJsonObject(), "q"));
                g.addProperty("patientQuestionIsEnd", "0");
                return g;
            }
            Set<String> deps = new LinkedHashSet<>();
            for (int i = 0; i < qs.size(); i++)
                if (answers.get(i).equals("1")) qs.get(i).getAsJsonObject().getAsJsonArray("departments").forEach(d -> deps.add(d.getAsString()));
            if (deps.isEmpty()) t.getAsJsonArray("departments").forEach(d -> deps.add(d.getAsString()));
            g.addProperty("patientQuestionContent", "根据您的描述，建议您就诊以下科室：");
            g.addProperty("patientQuestionIsEnd", "1");
            JsonArray names = new JsonArray();
            deps.forEach(names::add);
            g.add("standardDepartmentName", names);
            return g;
        });
        // The doctors of the standard department (through their departments) with slots that day.
        s.open("GET /app/intelligent/doctor/list", (r, u) -> {
            LocalDate day = LocalDate.parse(r.need("date"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("doctors")) {
                JsonObject d = e.getAsJsonObject(), dep = null, h = s.row("hospitals", "hospitalCode", str(d, "hospitalCode"));
                for (JsonElement x : rows(s, "departments", "departmentCode", str(d, "departmentCode")))
                    if (str(x.getAsJsonObject(), "hospitalCode").equals(str(d, "hospitalCode"))) dep = x.getAsJsonObject();
                if (dep == null || !r.need("standardDepartmentName").equals(str(dep, "standardDepartmentName"))) continue;
                int left = 0;
                JsonElement amount = null;
                for (JsonElement x : rows(s, "schedules", "doctorId", str(d, "doctorId"))) {
                    JsonObject slot = x.getAsJsonObject();
                    if (!LocalDate.now().plusDays(slot.get("day").getAsInt()).equals(day)) continue;
                    left += slot.get("remainingNum").getAsInt();
                    amount = slot.get("amount");
                }
                if (amount == null) continue;
                JsonObject b = d.deepCopy();
                b.addProperty("remainingNum", left);
                b.add("amount", amount);
                b.addProperty("hospitalName", h == null ? "" : str(h, "hospitalName"));
                b.addProperty("hospitalDepartmentCode", str(dep, "departmentCode"));
                b.addProperty("hospitalDepartmentName", str(dep, "departmentName"));
                out.add(b);
            }
            return page(out, r);
        });

        // 献血
        s.open("GET /app/home/blood/site", (r, u) -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", s.url() + "/static/blood_center.html");
            return o;
        });
        s.open("GET /app/blood_donation/get_open_place", (r, u) -> {
            LocalDate.parse(r.need("date"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("bloodCenters"))
                if (e.getAsJsonObject().getAsJsonArray("bloodTypes").contains(new JsonPrimitive(Integer.parseInt(r.need("bloodType"))))) out.add(e);
            return out;
        });
        s.user("POST /app/blood_donation/submit_blood_donation", (r, u) -> {
            String pid = patient(s, u, r.need("patientId")).get("id").getAsString();
            LocalDate day = LocalDate.parse(r.need("appDate"));
            if (day.isBefore(LocalDate.now()) || day.isAfter(LocalDate.now().plusDays(30))) throw new Fail(400, "请选择30天内的献血日期");
            int type = Integer.parseInt(r.need("bloodType"));
            JsonObject place = s.row("bloodCenters", "id", r.need("placeId"));
            if (place == null || !place.getAsJsonArray("bloodTypes").contains(new JsonPrimitive(type))) throw new Fail(400, "该献血点不接受此类献血");
            for (JsonElement e : s.table("bloodAppoints")) {
                JsonObject o = e.getAsJsonObject();
                if (pid.equals(str(o, "patientId")) && !"7".equals(str(o, "statusId"))) throw new Fail(400, "该献血人已有预约，请勿重复预约");
            }
            JsonObject b = new JsonObject();
            b.addProperty("id", "XY" + (1300 + s.table("bloodAppoints").size() + 1));
            b.addProperty("mobile", str(u, "mobile"));
            b.addProperty("patientId", pid);
            b.addProperty("idType", r.need("idType"));
            b.addProperty("idNo", r.need("idNo"));
            b.addProperty("appDate", day.toString());
            b.addProperty("bloodType", type == 1 ? "成分血" : "全血");
            b.addProperty("placeId", str(place, "id"));
            b.addProperty("placeName", str(place, "name"));
            b.addProperty("statusId", "5");
            s.table("bloodAppoints").add(b);
            return "预约成功";
        });
        s.user("GET /app/blood_donation/get_blood_appoint_info", (r, u) ->
                rows(s, "bloodAppoints", "patientId", patient(s, u, r.need("patientId")).get("id").getAsString()));
        s.user("POST /app/blood_donation/cancel_blood_donation", (r, u) -> {
            String pid = patient(s, u, r.need("patientId")).get("id").getAsString();
            JsonObject b = s.row("bloodAppoints", "id", r.need("id"));
            if (b == null || !pid.equals(str(b, "patientId"))) throw new Fail(404, "预约不存在");
            if (!"5".equals(str(b, "statusId"))) throw new Fail(400, "该预约不可取消");
            b.addProperty("statusId", "7");
            return "取消成功";
        });

        // 消息
        s.user("GET /app/message/list", (r, u) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : mine(s, "messages", u)) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                // Links to the server's own pages are kept without its address.
                if (str(m, "messageUrl").startsWith("/")) m.addProperty("messageUrl", s.url() + str(m, "messageUrl"));
                if (r.need("messageType").equals(str(m, "messageType"))) out.add(m);
            }
            List<JsonElement> l = new ArrayList<>();
            out.forEach(l::add);
            l.sort((x, y) -> str(y.getAsJsonObject(), "date").compareTo(str(x.getAsJsonObject(), "date")));
            JsonArray sorted = new JsonArray();
            l.forEach(sorted::add);
            return page(sorted, r);
        });
        s.user("GET /app/message/find_message", (r, u) -> read(message(s, u, r.need("id"))));
        s.user("GET /app/message/heal/get_order_detail", (r, u) -> read(message(s, u, r.need("id"))).get("order"));
        s.user("GET /app/message/heal/get_outpatient_detail", (r, u) -> read(message(s, u, r.need("id"))).get("bill"));
        s.user("GET /app/message/message_read_all", (r, u) -> {
            mine(s, "messages", u).forEach(e -> read(e.getAsJsonObject()));
            return "成功";
        });
        s.user("GET /app/message/unread_message2", (r, u) -> {
            JsonObject o = new JsonObject();
            o.addProperty("system", unread(s, u, "1"));
            o.addProperty("medical", unread(s, u, "2"));
            o.addProperty("activity", unread(s, u, "3"));
            return o;
        });

        // 意见反馈
        s.user("POST /app/opinion/upload/image", (r, u) -> upload(s, r, u, "feedback"));
        s.user("POST /app/opinion/add_feedback", (r, u) -> {
            if (r.need("phone").length() < 11) throw new Fail(400, "请输入正确的联系电话");
            JsonObject f = new JsonObject();
            f.addProperty("id", 1300 + s.table("feedbacks").size() + 1);
            f.addProperty("mobile", str(u, "mobile"));
            f.addProperty("question", r.need("question"));
            f.addProperty("targetOrgName", r.need("targetOrgName"));
            f.addProperty("targetOrgCode", r.need("targetOrgCode"));
            f.addProperty("phone", r.need("phone"));
            JsonArray pics = new JsonArray();
            String p = r.arg("questionPic");
            if (p != null && !p.isEmpty()) for (String url : p.split(",")) {
                if (s.row("uploads", "url", url) == null) throw new Fail(400, "图片未上传");
                pics.add(url);
            }
            f.add("questionPic", pics);
            f.addProperty("questionAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            f.addProperty("answer", "");
            f.addProperty("answerAt", "");
            f.addProperty("state", 0);
            s.table("feedbacks").add(f);
            return "提交成功";
        });
        s.user("GET /app/opinion/find_feedback", (r, u) -> {
            List<JsonElement> l = new ArrayList<>();
            mine(s, "feedbacks", u).forEach(l::add);
            l.sort((x, y) -> str(y.getAsJsonObject(), "questionAt").compareTo(str(x.getAsJsonObject(), "questionAt")));
            return l;
        });

        // 满意度调查
        s.user("GET /app/satisfy_survey/question_list", (r, u) -> questions(s, r.need("hospitalCode"), r.need("businessType")));
        s.user("POST /app/satisfy_survey/commit", (r, u) -> {
            JsonArray qs = questions(s, r.need("hospitalCode"), r.need("businessType"));
            JsonArray answers = r.body.has("satisfactionList") ? r.body.getAsJsonArray("satisfactionList") : new JsonArray();
            for (JsonElement q : qs) {
                JsonObject qo = q.getAsJsonObject();
                JsonObject a = null;
                for (JsonElement e : answers) if (str(e.getAsJsonObject(), "id").equals(str(qo, "id"))) a = e.getAsJsonObject();
                String text = a == null ? "" : str(a, "answer");
                if (text.isEmpty()) throw new Fail(400, "请完整填写问卷");
                List<String> options = Arrays.asList(str(qo, "answer").split(";"));
                String kind = str(qo, "answerEnum");
                if ((kind.equals("one_choose") && !options.contains(text))
                        || (kind.equals("many_choose") && !options.containsAll(Arrays.asList(text.split(";"))))) throw new Fail(400, "答案无效：" + str(qo, "question"));
            }
            JsonObject sub = new JsonObject();
            sub.addProperty("mobile", str(u, "mobile"));
            sub.addProperty("hospitalCode", r.need("hospitalCode"));
            sub.addProperty("businessType", r.need("businessType"));
            sub.add("satisfactionList", answers);
            s.table("surveyAnswers").add(sub);
            return "提交成功";
        });

        // 收货地址
        s.user("GET /app/user/address/list", (r, u) -> mine(s, "addresses", u));
        s.user("POST /app/user/address/add", (r, u) -> {
            JsonObject a = new JsonObject();
            int id = 1300;
            for (JsonElement e : s.table("addresses")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            a.addProperty("id", id + 1);
            a.addProperty("mobile", str(u, "mobile"));
            for (String f : "userName phone province city area address".split(" ")) a.addProperty(f, r.need(f));
            a.addProperty("isDefault", 0);
            address(s, u, a, r);
            s.table("addresses").add(a);
            return "新增成功";
        });
        s.user("POST /app/user/address/update", (r, u) -> {
            JsonObject a = mineRow(s, "addresses", u, r.need("id"), "地址不存在");
            for (String f : "userName phone province city area address".split(" ")) if (r.arg(f) != null) a.addProperty(f, r.need(f));
            address(s, u, a, r);
            return "修改成功";
        });
        s.user("POST /app/user/address/del", (r, u) -> {
            s.table("addresses").remove(mineRow(s, "addresses", u, r.need("id"), "地址不存在"));
            return "删除成功";
        });

        // 互联网医院: the page of the token's user; its calls name the user's default patient.
        s.user("GET /static/internet_hospital.html", (r, u) -> {
            StringBuilder b = new StringBuilder("<script>function call(name) { if (window.AndroidJs) AndroidJs[name].apply(AndroidJs, "
                    + "Array.prototype.slice.call(arguments, 1)); }</script>" + button("图文咨询", "toPictureAndTextConsultation"));
            JsonArray patients = Patients.mine(s, u);
            if (patients.size() > 0) {
                String pid = str(patients.get(0).getAsJsonObject(), "id");
                b.append("<p>就诊人：").append(str(patients.get(0).getAsJsonObject(), "realName")).append("</p>");
                // A video room for the patient with each doctor on duty today.
                Set<String> onDuty = new LinkedHashSet<>();
                for (JsonElement e : s.table("schedules")) if (e.getAsJsonObject().get("day").getAsInt() == 0) onDuty.add(str(e.getAsJsonObject(), "doctorId"));
                for (String id : onDuty) {
                    JsonObject d = s.row("doctors", "doctorId", id);
                    b.append(button("视频问诊（" + str(d, "doctorName") + " " + str(d, "professionTitle") + "）", "toVideoCall", "room-" + id + "-" + pid, str(d, "doctorName")));
                }
                for (JsonElement e : s.table("hospitals"))
                    b.append(button("门诊缴费（" + str(e.getAsJsonObject(), "hospitalName") + "）", "toOutpatientPayment", str(e.getAsJsonObject(), "hospitalCode"), pid));
            }
            b.append(button("添加就诊人", "addPatient")).append(button("客服电话", "toCall", str(s.table("platform").get(0).getAsJsonObject(), "contactPhone")))
                    .append(button("返回", "back"));
            return StandInServer.Page.html("互联网医院", b.toString());
        });
        // 图文咨询: each hospital's consultation page.
        s.open("GET /app/pingan/wechat/getUrl", (r, u) -> s.url() + "/static/consultation.html?hospitalCode=" + str(Hospitals.hospital(s, r.need("hospitalCode")), "hospitalCode"));
        s.open("GET /static/consultation.html", (r, u) -> {
            String name = str(Hospitals.hospital(s, r.need("hospitalCode")), "hospitalName");
            return StandInServer.Page.html(name + " 图文咨询", "<p>请描述您的病情，可附图片；" + name + "的医生将以图文回复。</p>");
        });

        // 视频问诊：签名给视频房间用，只发给本人
        s.user("GET /app/tspms/get/user/sig", (r, u) -> {
            if (!r.need("userId").equals(str(u, "mobile"))) throw new Fail(400, "只能为本人获取签名");
            JsonObject sig = new JsonObject();
            sig.addProperty("userId", str(u, "mobile"));
            sig.addProperty("sig", UUID.randomUUID().toString().replace("-", ""));
            s.table("videoSigs").add(sig);
            return str(sig, "sig");
        });
    }

    /** A button of a page that calls the app's AndroidJs function with the arguments. */
    private static String button(String label, String function, String... args) {
        StringBuilder b = new StringBuilder("<p><button onclick=\"call('" + function + "'");
        for (String a : args) b.append(", '").append(a).append("'");
        return b.append(")\">").append(label).append("</button></p>").toString();
    }

    /** Keeps the request's one multipart file part (bytes as Base64, type from its name) and answers its url. */
    static String upload(StandInServer s, StandInServer.Req r, JsonObject u, String folder) {
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        Matcher m = FILE_PART.matcher(body);
        if (!m.find()) throw new Fail(400, "请选择图片");
        String name = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        String url = s.url() + "/upload/" + folder + "/" + UUID.randomUUID() + "-" + name, type = URLConnection.guessContentTypeFromName(name);
        JsonObject up = new JsonObject();
        up.addProperty("mobile", str(u, "mobile"));
        up.addProperty("url", url);
        up.addProperty("type", type == null ? "application/octet-stream" : type);
        up.addProperty("content", Base64.getEncoder().encodeToString(m.group(2).getBytes(StandardCharsets.ISO_8859_1)));
        s.table("uploads").add(up);
        return url;
    }

    private static String str(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray mine(StandInServer s, String table, JsonObject u) {
        return rows(s, table, "mobile", str(u, "mobile"));
    }

    private static JsonArray rows(StandInServer s, String table, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table(table)) if (value.equals(str(e.getAsJsonObject(), field))) out.add(e);
        return out;
    }

    private static JsonObject mineRow(StandInServer s, String table, JsonObject u, String id, String missing) {
        for (JsonElement e : mine(s, table, u)) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        throw new Fail(404, missing);
    }

    private static JsonObject patient(StandInServer s, JsonObject u, String id) {
        return mineRow(s, "patients", u, id, "就诊人不存在");
    }

    private static JsonObject message(StandInServer s, JsonObject u, String id) {
        return mineRow(s, "messages", u, id, "消息不存在");
    }

    private static JsonObject read(JsonObject m) {
        m.addProperty("messageStatus", 2);
        return m;
    }

    private static boolean unread(StandInServer s, JsonObject u, String type) {
        for (JsonElement e : mine(s, "messages", u)) {
            JsonObject m = e.getAsJsonObject();
            if ((type == null || type.equals(str(m, "messageType"))) && !"2".equals(str(m, "messageStatus"))) return true;
        }
        return false;
    }

    private static JsonObject page(JsonArray all, StandInServer.Req r) {
        int size = Integer.parseInt(r.arg("pageSize") == null ? "20" : r.arg("pageSize"));
        int num = Integer.parseInt(r.arg("pageNum") == null ? "1" : r.arg("pageNum"));
        JsonArray content = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) content.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("totalPage", (all.size() + size - 1) / size);
        return o;
    }

    private static JsonArray questions(StandInServer s, String hospitalCode, String businessType) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("surveyQuestions")) {
            JsonObject q = e.getAsJsonObject();
            if (businessType.equals(str(q, "businessType")) && (!q.has("hospitalCode") || hospitalCode.equals(str(q, "hospitalCode")))) out.add(q);
        }
        return out;
    }

    /** Checks an address after a change; isDefault 1 makes it the user's only default. */
    private static void address(StandInServer s, JsonObject u, JsonObject a, StandInServer.Req r) {
        if (!str(a, "phone").matches("\\d{11}")) throw new Fail(400, "请输入正确的手机号");
        if ("1".equals(r.arg("isDefault"))) for (JsonElement e : mine(s, "addresses", u)) e.getAsJsonObject().addProperty("isDefault", 0);
        if (r.arg("isDefault") != null) a.addProperty("isDefault", Integer.parseInt(r.arg("isDefault")));
    }
}
