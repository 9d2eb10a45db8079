package knxserver;

import static knxserver.KnxServer.SESSION;
import static knxserver.KnxServer.fail;
import static knxserver.KnxServer.ok;
import static knxserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ECG records of the server replacement: the plain multipart upload (its own client, no
 * encryption, no session headers, plain JSON back), the report lists by status, counts, details,
 * the request for a doctor's evaluation, reminders, deletion, the evaluation notices (NoticeApi's
 * notice_read marks them read), and the member's ECG evaluation service.
 *
 * Tables: "ecg" (one record per upload: ecg_id, uid = the account that uploaded, member = whose
 * ECG, status "2" waiting for the doctor / "3" self-check / "1" evaluated, the uploaded fields,
 * ecg_file = the stored .bin's path, served as a file); "ecg_service" (per account: member_id,
 * service_ecg = evaluations left, 999 or more = unlimited, status "9" = expired, stop_date), which
 * a bought service package fills; "med_history" (member_id, name). A doctor's evaluation is no
 * part of the app: a test sets a record's status "1" with diagnosis, emergency and diag_time.
 */
public class EcgApi {
    static final String NO_SERVICE_ON_UPLOAD = "无心电服务次数";
    static final String NO_SERVICE = "心电次数不足，请购买后执行操作";
    private static final int PAGE_SIZE = 10;

    private final KnxServer s;

    EcgApi(KnxServer s) {
        this.s = s;
        s.plainRoute(KnxServer.V1 + "member/ecg/{uid}/save", this::upload);
        s.route("member/ecg/{uid}/ecg_list_new", SESSION, this::list);
        s.route("member/ecg/{uid}/ecg_count", SESSION, this::count);
        s.route("member/ecg/{uid}/ecg_detail", SESSION, this::detail);
        s.route("member/ecg/{uid}/ecg_img", SESSION, this::image);
        s.route("member/ecg/{uid}/reason_save", SESSION, this::askDoctor);
        s.route("member/ecg/{uid}/ecg_remind", SESSION, this::remind);
        s.route("member/ecg/{uid}/ecg_del", SESSION, this::delete);
        s.route("member/notice/{uid}/notice_ecg", SESSION, this::notices);
        s.route("member/rehab/{uid}/service_num", SESSION, this::serviceNum);
        s.route("/member/family/{uid}/default_ecg", SESSION, this::defaultEcg);
        s.route("member/mr/{uid}/med_history_list", SESSION, this::medHistoryList);
    }

    /** The account's evaluation service; an account without one has no evaluations. */
    static JsonObject service(KnxServer s, String uid) {
        JsonObject service = s.store.find("ecg_service", "member_id", uid);
        if (service == null) {
            service = new JsonObject();
            service.addProperty("member_id", uid);
            service.addProperty("service_ecg", "0");
            service.addProperty("status", "1");
            service.addProperty("stop_date", "");
            s.store.table("ecg_service").add(service);
        }
        return service;
    }

    /**
     * Takes one evaluation for the account: from the service of a family it chose to use first
     * (MyApi's first_ecg "1") while that has one left, else from its own; false when none is left.
     */
    private boolean useEvaluation(String uid) {
        for (JsonObject f : s.store.table("family")) {
            JsonObject family = s.store.find("ecg_service", "member_id", str(f, "uid"));
            if (str(f, "member_id").equals(uid) && "1".equals(str(f, "first_ecg")) && family != null && take(family)) {
                return true;
            }
        }
        return take(service(s, uid));
    }

    /** Takes one evaluation from a service; false when none is left or it expired. */
    private static boolean take(JsonObject service) {
        int left = Integer.parseInt(str(service, "service_ecg"));
        if ("9".equals(str(service, "status")) || left <= 0) {
            return false;
        }
        if (left < 999) {
            service.addProperty("service_ecg", String.valueOf(left - 1));
        }
        return true;
    }

    private JsonObject record(KnxServer.Req req) {
        JsonObject r = s.store.find("ecg", "ecg_id", req.param("ecg_id"));
        return r != null && str(r, "uid").equals(req.uid) ? r : null;
    }

    private JsonObject upload(KnxServer.Req req) {
        KnxServer.Upload file = req.files.get("ecg");
        if (file == null || file.bytes.length == 0) {
            return fail("请上传心电文件");
        }
        String reason = req.param("ecg_reason");
        if (!"1".equals(reason) && !"2".equals(reason)) {
            return fail("[ecg_reason]格式错误");
        }
        String member = req.param("member").isEmpty() ? req.uid : req.param("member");
        if ("1".equals(reason) && !useEvaluation(req.uid)) {
            return fail(NO_SERVICE_ON_UPLOAD);
        }
        String id = s.store.newId("ecg");
        String path = "/ecg_file/" + id + "/" + file.fileName;
        s.store.putFile(path, file.bytes);
        JsonObject device = req.param("device_para").isEmpty() ? new JsonObject()
                : JsonParser.parseString(req.param("device_para")).getAsJsonObject();
        JsonObject owner = s.store.find("members", "member_id", member);
        JsonObject r = new JsonObject();
        r.addProperty("ecg_id", id);
        r.addProperty("ai_ecg_id", id);
        r.addProperty("uid", req.uid);
        r.addProperty("member", member);
        r.addProperty("member_name", owner == null ? "" : str(owner, "name"));
        r.addProperty("sex", owner == null ? "" : str(owner, "sex"));
        r.addProperty("birthday", owner == null ? "" : str(owner, "birthday"));
        r.addProperty("ecg_reason", reason);
        r.addProperty("status", "1".equals(reason) ? "2" : "3");
        for (String field : new String[]{"phys_sign", "pacemaker_ind", "med_history", "rehab_id", "doctor",
                "measure_para", "project", "device_para"}) {
            r.addProperty(field, req.param(field));
        }
        r.addProperty("amplitude", str(device, "amplitude"));
        r.addProperty("sample_base", str(device, "sample_base"));
        r.addProperty("ecg_file", path);
        r.addProperty("request_time", DrugApi.now());
        r.addProperty("exam_time", str(r, "request_time"));
        for (String field : new String[]{"diagnosis", "emergency", "diag_time", "verify_time", "base_ind",
                "base_time", "image_name", "center_name", "cp_status", "read_status"}) {
            r.addProperty(field, "");
        }
        s.store.table("ecg").add(r);
        JsonObject datas = new JsonObject();
        datas.addProperty("ecg_id", id);
        return ok("上传成功", datas);
    }

    /** The record as the app reads it: ecg_data is the stored file's full URL. */
    private JsonObject view(JsonObject r) {
        JsonObject v = r.deepCopy();
        v.addProperty("ecg_data", s.url() + str(r, "ecg_file"));
        v.addProperty("notice_id", str(r, "ecg_id"));
        v.addProperty("tag", "1");
        return v;
    }

    private List<JsonObject> ofMember(String uid, String member) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject r : s.store.table("ecg")) {
            if (str(r, "uid").equals(uid) && (member.isEmpty() || str(r, "member").equals(member))) {
                result.add(r);
            }
        }
        return result;
    }

    private JsonObject list(KnxServer.Req req) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject r : ofMember(req.uid, req.param("member"))) {
            if (str(r, "status").equals(req.param("status"))) {
                records.add(0, r);
            }
        }
        int page = req.param("page").isEmpty() ? 1 : Integer.parseInt(req.param("page"));
        JsonArray datas = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(records.size(), page * PAGE_SIZE); i++) {
            datas.add(view(records.get(i)));
        }
        return ok("", datas);
    }

    private JsonObject count(KnxServer.Req req) {
        int waiting = 0, evaluated = 0, self = 0;
        for (JsonObject r : ofMember(req.uid, req.param("member"))) {
            switch (str(r, "status")) {
                case "1": evaluated++; break;
                case "2": waiting++; break;
                default: self++; break;
            }
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("not_diag", String.valueOf(waiting));
        datas.addProperty("verify", String.valueOf(evaluated));
        datas.addProperty("self_examination", String.valueOf(self));
        return ok("", datas);
    }

    private JsonObject detail(KnxServer.Req req) {
        JsonObject r = record(req);
        if (r == null) {
            return fail("心电数据不存在");
        }
        JsonObject v = view(r);
        v.addProperty("physiclal_status", str(r, "phys_sign"));
        String birthday = str(r, "birthday");
        v.addProperty("age", birthday.length() >= 4
                ? String.valueOf(Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - Integer.parseInt(birthday.substring(0, 4)))
                : "");
        return ok("", v);
    }

    private JsonObject image(KnxServer.Req req) {
        JsonObject r = record(req);
        if (r == null) {
            return fail("心电数据不存在");
        }
        if (str(r, "image_name").isEmpty()) {
            return fail("报告尚未生成");
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("image_name", str(r, "image_name"));
        return ok("", datas);
    }

    /** A self-check ECG sent to the doctor after all: it takes one evaluation of the service. */
    private JsonObject askDoctor(KnxServer.Req req) {
        JsonObject r = record(req);
        if (r == null) {
            return fail("心电数据不存在");
        }
        if (!"3".equals(str(r, "status"))) {
            return fail("该心电已转医生评估");
        }
        if (!useEvaluation(req.uid)) {
            return fail(NO_SERVICE);
        }
        r.addProperty("status", "2");
        r.addProperty("ecg_reason", "1");
        r.addProperty("request_time", DrugApi.now());
        return ok("", null);
    }

    private JsonObject remind(KnxServer.Req req) {
        JsonObject r = record(req);
        if (r == null || !"2".equals(str(r, "status"))) {
            return fail("该心电不在待评估中");
        }
        r.addProperty("remind_time", DrugApi.now());
        return ok("已提醒医生尽快评估", null);
    }

    private JsonObject delete(KnxServer.Req req) {
        JsonObject r = record(req);
        if (r == null) {
            return fail("心电数据不存在");
        }
        s.store.table("ecg").remove(r);
        s.store.putFile(str(r, "ecg_file"), new byte[0]);
        return ok("删除成功", null);
    }

    /** One notice per evaluated ECG of the account; notice_id is the ECG's id. */
    private JsonObject notices(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject r : ofMember(req.uid, "")) {
            if ("1".equals(str(r, "status"))) {
                JsonObject v = view(r);
                v.addProperty("read_status", str(r, "read_status").isEmpty() ? "0" : str(r, "read_status"));
                datas.add(v);
            }
        }
        return ok("", datas);
    }

    private JsonObject serviceNum(KnxServer.Req req) {
        JsonObject service = service(s, req.uid);
        JsonObject datas = new JsonObject();
        datas.addProperty("service_ecg", str(service, "service_ecg"));
        datas.addProperty("status", str(service, "status"));
        datas.addProperty("stop_date", str(service, "stop_date"));
        return ok("", datas);
    }

    /** The family member whose ECG reports open first ("family" records of the account). */
    private JsonObject defaultEcg(KnxServer.Req req) {
        for (JsonObject f : s.store.table("family")) {
            if (str(f, "uid").equals(req.uid)) {
                f.addProperty("default_ecg", str(f, "member_id").equals(req.param("member_id")) ? req.param("default_ecg") : "0");
            }
        }
        return ok("修改成功", null);
    }

    private JsonObject medHistoryList(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject h : s.store.table("med_history")) {
            if (str(h, "member_id").equals(req.uid)) {
                datas.add(str(h, "name"));
            }
        }
        return ok("", datas);
    }
}
