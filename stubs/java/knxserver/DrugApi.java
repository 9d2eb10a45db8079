package knxserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static knxserver.KnxServer.SESSION;
import static knxserver.KnxServer.fail;
import static knxserver.KnxServer.ok;
import static knxserver.Store.str;

/**
 * Medication of the server replacement: the drug library, the member's own drugs, the
 * medication reminders with their doses and times, the reminders' history and the doctors' advice
 * on them.
 * Table "drugs": drug_id, drug_code, drug_name, trade_name, drug_spec, units, dose_units,
 * administration, firm_id, img, uid ("" = the library, else the member who added it).
 * Table "drug_reminders": project_id, uid, drug_code, name, drug_spec, units, administration,
 * firm_id, img, frequency, perform_time, dosage (JSON arrays as the app sent them), deleted
 * ("1" once deleted: the history), time.
 * Table "drug_notices": notice_id, uid, project_id ("" = a general medication message),
 * doctor_name, body, create_time; a doctor writes them (no part of the app: {@link #addAdvice}).
 */
public final class DrugApi {
    static final int PAGE = 20;
    private final KnxServer s;

    DrugApi(KnxServer s) {
        this.s = s;
        s.route("member/drug/{uid}/list", SESSION, this::library);
        s.route("member/drug/{uid}/save", SESSION, this::saveOwnDrug);
        s.route("member/rehab/{uid}/use_drug_list", SESSION, this::reminders);
        s.route("member/rehab/{uid}/save_drug", SESSION, this::saveReminder);
        s.route("member/rehab/{uid}/drug_read", SESSION, this::readReminder);
        s.route("member/rehab/{uid}/delete_drug", SESSION, this::deleteReminder);
        s.route("member/rehab/{uid}/use_drug_history", SESSION, this::history);
        s.route("member/rehab/{uid}/clean_drug_history", SESSION, this::cleanHistory);
        s.route("member/rehab/{uid}/drug_suggest", SESSION, this::advice);
        s.route("member/notice/{uid}/drug_list", SESSION, this::messages);
        s.route("member/notice/{uid}/drug_delete", SESSION, this::deleteMessages);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Test hook: a drug of the library; returns its drug_id. */
    public static String addLibraryDrug(KnxServer s, String name, String trade, String spec, String units, String administration, String firm) {
        synchronized (s.store) {
            JsonObject d = new JsonObject();
            d.addProperty("drug_id", s.store.newId("drug"));
            d.addProperty("drug_code", "D" + str(d, "drug_id"));
            d.addProperty("drug_name", name);
            d.addProperty("trade_name", trade);
            d.addProperty("drug_spec", spec);
            d.addProperty("units", units);
            d.addProperty("dose_units", units);
            d.addProperty("administration", administration);
            d.addProperty("firm_id", firm);
            d.addProperty("img", "");
            d.addProperty("uid", "");
            s.store.table("drugs").add(d);
            return str(d, "drug_id");
        }
    }

    /** Test hook, a doctor's advice to the member, on one reminder or (project_id "") in general. */
    public static String addAdvice(KnxServer s, String uid, String projectId, String doctor, String body) {
        synchronized (s.store) {
            JsonObject n = new JsonObject();
            n.addProperty("notice_id", s.store.newId("drug_notice"));
            n.addProperty("uid", uid);
            n.addProperty("project_id", projectId);
            n.addProperty("doctor_name", doctor);
            n.addProperty("body", body);
            n.addProperty("create_time", now());
            s.store.table("drug_notices").add(n);
            return str(n, "notice_id");
        }
    }

    /** Test hook: the member's reminders now (deleted ones excluded), oldest first. */
    public static List<JsonObject> reminders(KnxServer s, String uid) {
        synchronized (s.store) {
            return reminderRecords(s, uid, false);
        }
    }

    /**
     * The library page after drug_id: with is_optional "1" the library and the member's own drugs,
     * else the library matched by drug_name (generic or trade name).
     */
    private JsonObject library(KnxServer.Req req) {
        boolean own = "1".equals(req.param("is_optional"));
        String name = req.param("drug_name");
        String after = req.param("drug_id");
        boolean started = after.isEmpty();
        JsonArray datas = new JsonArray();
        for (JsonObject d : s.store.table("drugs")) {
            boolean mine = str(d, "uid").equals(req.uid);
            if (!str(d, "uid").isEmpty() && !(own && mine)) {
                continue;
            }
            if (!own && !(str(d, "drug_name").contains(name) || str(d, "trade_name").contains(name))) {
                continue;
            }
            if (!started) {
                started = str(d, "drug_id").equals(after);
                continue;
            }
            if (datas.size() < PAGE) {
                JsonObject v = d.deepCopy();
                v.remove("uid");
                datas.add(v);
            }
        }
        if (datas.size() == 0 && after.isEmpty()) {
            return fail("暂无药品");
        }
        return ok("", datas);
    }

    private JsonObject saveOwnDrug(KnxServer.Req req) {
        if (req.param("drug_name").isEmpty() || req.param("units").isEmpty() || req.param("administration").isEmpty()) {
            return fail("药品信息不完整");
        }
        JsonObject d = new JsonObject();
        d.addProperty("drug_id", s.store.newId("drug"));
        d.addProperty("drug_code", "U" + str(d, "drug_id"));
        for (String f : new String[]{"drug_name", "units", "administration", "drug_spec", "firm_id"}) {
            d.addProperty(f, req.param(f));
        }
        d.addProperty("trade_name", "");
        d.addProperty("dose_units", req.param("units"));
        d.addProperty("img", "");
        d.addProperty("uid", req.uid);
        s.store.table("drugs").add(d);
        return ok("添加成功", null);
    }

    private static List<JsonObject> reminderRecords(KnxServer s, String uid, boolean deleted) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : s.store.table("drug_reminders")) {
            if (str(r, "uid").equals(uid) && "1".equals(str(r, "deleted")) == deleted) {
                list.add(r);
            }
        }
        return list;
    }

    private int adviceCount(String uid, String projectId) {
        int n = 0;
        for (JsonObject a : s.store.table("drug_notices")) {
            if (str(a, "uid").equals(uid) && str(a, "project_id").equals(projectId)) {
                n++;
            }
        }
        return n;
    }

    /** A reminder as the reminder list reads it. */
    private JsonObject view(JsonObject r) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"project_id", "drug_code", "name", "drug_spec", "units", "administration", "firm_id", "img", "frequency"}) {
            v.addProperty(f, str(r, f));
        }
        v.add("perform_time", array(str(r, "perform_time")));
        v.add("dosage", array(str(r, "dosage")));
        v.addProperty("suggest_num", String.valueOf(adviceCount(str(r, "uid"), str(r, "project_id"))));
        return v;
    }

    /** A JSON array the app sent as text; an empty one when the text is none. */
    static JsonArray array(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private JsonObject reminders(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject r : reminderRecords(s, req.uid, false)) {
            datas.add(view(r));
        }
        return ok("", datas);
    }

    private JsonObject own(KnxServer.Req req) {
        JsonObject r = s.store.find("drug_reminders", "project_id", req.param("project_id"));
        return r != null && str(r, "uid").equals(req.uid) ? r : null;
    }

    private JsonObject saveReminder(KnxServer.Req req) {
        if (req.param("name").isEmpty()) {
            return fail("请选择药品");
        }
        JsonArray times = array(req.param("perform_time"));
        if (times.size() == 0 || times.size() != array(req.param("dosage")).size()) {
            return fail("请添加用药时间");
        }
        JsonObject r;
        if (req.param("project_id").isEmpty()) {
            r = new JsonObject();
            r.addProperty("project_id", s.store.newId("drug_reminder"));
            r.addProperty("uid", req.uid);
            r.addProperty("deleted", "");
            s.store.table("drug_reminders").add(r);
        } else {
            r = own(req);
            if (r == null) {
                return fail("用药提醒不存在");
            }
        }
        for (String f : new String[]{"drug_code", "name", "drug_spec", "units", "administration", "firm_id", "frequency", "perform_time", "dosage"}) {
            r.addProperty(f, req.param(f));
        }
        JsonObject drug = s.store.find("drugs", "drug_code", req.param("drug_code"));
        r.addProperty("img", drug == null ? "" : str(drug, "img"));
        r.addProperty("time", now());
        JsonObject datas = new JsonObject();
        datas.addProperty("project_id", str(r, "project_id"));
        return ok("保存成功", datas);
    }

    private JsonObject readReminder(KnxServer.Req req) {
        JsonObject r = own(req);
        if (r == null || "1".equals(str(r, "deleted"))) {
            return fail("用药提醒不存在");
        }
        return ok("", view(r));
    }

    /** A deleted reminder goes to the history. */
    private JsonObject deleteReminder(KnxServer.Req req) {
        JsonObject r = own(req);
        if (r == null || "1".equals(str(r, "deleted"))) {
            return fail("用药提醒不存在");
        }
        r.addProperty("deleted", "1");
        r.addProperty("time", now());
        return ok("删除成功", null);
    }

    private JsonObject history(KnxServer.Req req) {
        List<JsonObject> list = reminderRecords(s, req.uid, true);
        JsonArray datas = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            datas.add(view(list.get(i)));
        }
        return ok("", datas);
    }

    private JsonObject cleanHistory(KnxServer.Req req) {
        s.store.table("drug_reminders").removeIf(r -> str(r, "uid").equals(req.uid) && "1".equals(str(r, "deleted")));
        return ok("清空成功", null);
    }

    private JsonArray notices(String uid, String projectId) {
        JsonArray datas = new JsonArray();
        List<JsonObject> list = s.store.table("drug_notices");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject n = list.get(i);
            if (str(n, "uid").equals(uid) && (projectId == null || str(n, "project_id").equals(projectId))) {
                JsonObject v = n.deepCopy();
                v.remove("uid");
                datas.add(v);
            }
        }
        return datas;
    }

    private JsonObject advice(KnxServer.Req req) {
        JsonArray datas = notices(req.uid, req.param("project_id"));
        return datas.size() == 0 ? fail("暂无医嘱建议") : ok("", datas);
    }

    private JsonObject messages(KnxServer.Req req) {
        JsonArray datas = notices(req.uid, null);
        return datas.size() == 0 ? fail("暂无消息") : ok("", datas);
    }

    /** notice_id: a JSON array of the ids to delete. */
    private JsonObject deleteMessages(KnxServer.Req req) {
        JsonArray ids = array(req.param("notice_id"));
        if (ids.size() == 0) {
            return fail("请选择消息");
        }
        s.store.table("drug_notices").removeIf(n -> str(n, "uid").equals(req.uid) && ids.contains(n.get("notice_id")));
        return ok("删除成功", null);
    }
}
