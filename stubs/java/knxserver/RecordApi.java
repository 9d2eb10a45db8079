/*
 * Serves a member's medical record, health notes, assessment scales and diary from the shared
 * store, and each route works only on the rows whose uid is the request's uid. Notes and diary
 * entries keep their pictures as a JSON array string of /upload paths written by store(). The
 * diary routes merge the stored entries with exercise summaries read from the measures table, and
 * sort them by their time text.
 */
package knxserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static knxserver.KnxServer.SESSION;
import static knxserver.KnxServer.fail;
import static knxserver.KnxServer.ok;
import static knxserver.Store.str;

/**
 * Health records and the diary of the server replacement.
 * Table "medical_records" (one per member): mr_id, uid, diagnosis, update_time.
 * Table "health_notes": body_id, uid, mr_id, mr_type ("20"–"27"), content, create_time,
 * update_time (the date the member gave), image (JSON array of the pictures' server paths).
 * Table "assessments": uid, crf_name, create_time (scales a doctor had the member fill in:
 * {@link #addAssessment}).
 * Table "diary": diary_id, uid, time, title, body, imgs (JSON array of server paths). The diary also
 * lists the member's exercise summaries (MeasureApi's "measures" whose body is the summary's JSON),
 * as entries "m" + rec_id with the summary's figures as text.
 * Uploaded pictures are kept as store files under /upload/… and served at that path.
 */
public final class RecordApi {
    static final int PAGE = 10;
    private final KnxServer s;

    RecordApi(KnxServer s) {
        this.s = s;
        s.route("member/mr/{uid}/mrlist", SESSION, this::records);
        s.route("member/mr/{uid}/health_save", SESSION, this::saveNote);
        s.route("member/mr/{uid}/health_del", SESSION, this::deleteNote);
        s.route("member/mr/{uid}/mr_save", SESSION, this::saveDiagnosis);
        s.route("member/mr/{uid}/hslist", SESSION, this::assessments);
        s.route("member/diary/{uid}/diary_list", SESSION, this::diaries);
        s.route("member/diary/{uid}/diary_date", SESSION, this::diaryDates);
        s.route("member/diary/{uid}/save", SESSION, this::saveDiary);
    }

    /** Test hook: a filled-in assessment scale of the member. */
    public static void addAssessment(KnxServer s, String uid, String name, String time) {
        synchronized (s.store) {
            JsonObject a = new JsonObject();
            a.addProperty("uid", uid);
            a.addProperty("crf_name", name);
            a.addProperty("create_time", time);
            s.store.table("assessments").add(a);
        }
    }

    /** Stores the request's pictures and returns their server paths. */
    private JsonArray store(KnxServer.Req req, String kind) {
        JsonArray paths = new JsonArray();
        for (Map.Entry<String, KnxServer.Upload> f : req.files.entrySet()) {
            String name = f.getValue().fileName;
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String path = "/upload/" + kind + "/" + s.store.newId("upload") + ext;
            s.store.putFile(path, f.getValue().bytes);
            paths.add(path);
        }
        return paths;
    }

    private JsonObject medicalRecord(String uid) {
        JsonObject found = s.store.find("medical_records", "uid", uid);
        if (found != null) {
            return found;
        }
        JsonObject r = new JsonObject();
        r.addProperty("mr_id", s.store.newId("mr"));
        r.addProperty("uid", uid);
        r.addProperty("diagnosis", "");
        r.addProperty("update_time", "");
        s.store.table("medical_records").add(r);
        return r;
    }

    private JsonObject records(KnxServer.Req req) {
        JsonObject mr = medicalRecord(req.uid);
        JsonObject memberMr = mr.deepCopy();
        memberMr.remove("uid");
        JsonArray body = new JsonArray();
        List<JsonObject> notes = s.store.table("health_notes");
        for (int i = notes.size() - 1; i >= 0; i--) {
            JsonObject n = notes.get(i);
            if (str(n, "uid").equals(req.uid)) {
                JsonObject v = n.deepCopy();
                v.remove("uid");
                v.add("image", DrugApi.array(str(n, "image")));
                v.addProperty("url", "");
                body.add(v);
            }
        }
        JsonObject datas = new JsonObject();
        datas.add("member_mr", memberMr);
        datas.add("mr_body", body);
        return ok("", datas);
    }

    /**
     * A new note, or (body_id) an edited one. Its pictures are then the ones kept ("image", a JSON
     * array of server paths) and the ones uploaded with it.
     */
    private JsonObject saveNote(KnxServer.Req req) {
        if (req.param("update_time").isEmpty()) {
            return fail("未选择健康记录日期");
        }
        JsonArray images = DrugApi.array(req.param("image"));
        if (req.param("content").isEmpty() && images.size() == 0 && req.files.isEmpty()) {
            return fail("内容和图片至少一项需要填写内容");
        }
        JsonObject n;
        if (req.param("body_id").isEmpty()) {
            n = new JsonObject();
            n.addProperty("body_id", s.store.newId("health_note"));
            n.addProperty("uid", req.uid);
            n.addProperty("create_time", DrugApi.now());
            s.store.table("health_notes").add(n);
        } else {
            n = s.store.find("health_notes", "body_id", req.param("body_id"));
            if (n == null || !str(n, "uid").equals(req.uid)) {
                return fail("健康记录不存在");
            }
        }
        images.addAll(store(req, "mr"));
        n.addProperty("mr_id", medicalRecord(req.uid).get("mr_id").getAsString());
        n.addProperty("mr_type", req.param("mr_type").isEmpty() ? "20" : req.param("mr_type"));
        n.addProperty("content", req.param("content"));
        n.addProperty("update_time", req.param("update_time"));
        n.addProperty("image", images.toString());
        return ok("保存成功", null);
    }

    private JsonObject deleteNote(KnxServer.Req req) {
        boolean removed = s.store.table("health_notes").removeIf(n -> str(n, "uid").equals(req.uid)
                && str(n, "body_id").equals(req.param("body_id")));
        return removed ? ok("删除成功", null) : fail("健康记录不存在");
    }

    private JsonObject saveDiagnosis(KnxServer.Req req) {
        JsonObject mr = medicalRecord(req.uid);
        mr.addProperty("diagnosis", req.param("diagnosis"));
        mr.addProperty("update_time", DrugApi.now().substring(0, 10));
        return ok("保存成功", null);
    }

    private JsonObject assessments(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject a : s.store.table("assessments")) {
            if (str(a, "uid").equals(req.uid)) {
                JsonObject v = a.deepCopy();
                v.remove("uid");
                datas.add(v);
            }
        }
        return ok("", datas);
    }

    /** "2024-5-7" or "2024-05-07" as "2024-05-07"; "" stays "". */
    private static String day(String date) throws ParseException {
        if (date.isEmpty()) {
            return "";
        }
        SimpleDateFormat in = new SimpleDateFormat("y-M-d");
        return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(date));
    }

    /** An exercise summary (its body is the summary as JSON) as a diary entry, or null for another measurement. */
    private static JsonObject summaryEntry(JsonObject r) {
        JsonElement body;
        try {
            body = JsonParser.parseString(str(r, "body"));
        } catch (RuntimeException e) {
            return null;
        }
        if (!body.isJsonObject() || !body.getAsJsonObject().has("heart_rate")) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (JsonElement c : r.getAsJsonArray("content")) {
            JsonObject v = c.getAsJsonObject();
            text.append(text.length() == 0 ? "" : "\n").append(str(v, "name")).append("：[").append(str(v, "value")).append("]").append(str(v, "unit"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("diary_id", "m" + str(r, "rec_id"));
        d.addProperty("uid", str(r, "member_id"));
        d.addProperty("time", str(r, "create_time"));
        d.addProperty("title", str(r, "title"));
        d.addProperty("body", text.toString());
        d.addProperty("imgs", "[]");
        return d;
    }

    /** The member's diary entries and exercise summaries, oldest first. */
    private List<JsonObject> entries(String uid) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject d : s.store.table("diary")) {
            if (str(d, "uid").equals(uid)) {
                all.add(d);
            }
        }
        for (JsonObject r : s.store.table("measures")) {
            JsonObject d = str(r, "member_id").equals(uid) ? summaryEntry(r) : null;
            if (d != null) {
                all.add(d);
            }
        }
        all.sort((a, b) -> str(a, "time").compareTo(str(b, "time")));
        return all;
    }

    /** The member's entries newest first (of one day if "date" is given), the page after diary_id. */
    private JsonObject diaries(KnxServer.Req req) throws ParseException {
        String day = day(req.param("date"));
        String after = req.param("diary_id");
        boolean started = after.isEmpty();
        JsonArray list = new JsonArray();
        List<JsonObject> all = entries(req.uid);
        for (int i = all.size() - 1; i >= 0 && list.size() < PAGE; i--) {
            JsonObject d = all.get(i);
            if (!str(d, "time").startsWith(day)) {
                continue;
            }
            if (!started) {
                started = str(d, "diary_id").equals(after);
                continue;
            }
            JsonObject v = d.deepCopy();
            v.remove("uid");
            v.add("imgs", DrugApi.array(str(d, "imgs")));
            v.add("schedule_time", JsonNull.INSTANCE);
            list.add(v);
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("day", day);
        datas.add("diary", list);
        return ok("", datas);
    }

    private JsonObject diaryDates(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject d : entries(req.uid)) {
            if (seen.add(str(d, "time").substring(0, 10))) {
                JsonObject v = new JsonObject();
                v.addProperty("date", str(d, "time").substring(0, 10));
                datas.add(v);
            }
        }
        return ok("", datas);
    }

    private JsonObject saveDiary(KnxServer.Req req) {
        if (req.param("body").isEmpty() && req.files.isEmpty()) {
            return fail("日记内容不能为空");
        }
        JsonArray imgs = store(req, "diary");
        JsonObject d = new JsonObject();
        d.addProperty("diary_id", s.store.newId("diary"));
        d.addProperty("uid", req.uid);
        d.addProperty("time", DrugApi.now());
        d.addProperty("title", "个人日记");
        d.addProperty("body", req.param("body"));
        d.addProperty("imgs", imgs.toString());
        s.store.table("diary").add(d);
        return ok("保存成功", null);
    }
}
