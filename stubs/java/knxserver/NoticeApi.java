package knxserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static knxserver.KnxServer.SESSION;
import static knxserver.KnxServer.fail;
import static knxserver.KnxServer.ok;
import static knxserver.Store.str;

/**
 * The message centre of the server replacement: the member's notices by type, their details,
 * deletion, and the assessment and service-rating lists. Doctors and the service write notices (no
 * part of the app: {@link #addNotice}); a member's evaluated ECGs (EcgApi's table "ecg", status "1")
 * are listed with them as ECG reports (type "4", notice_id and service_id = the ECG's id; notices
 * take their ids from the same counter, so an id names one message). notice_read marks a message
 * read: one (notice_id) or all of the member's (total "1").
 * Table "articles" (article_id, title, url): the health-news list ({@link #addArticle}).
 * Table "notices": notice_id, uid, notice_type ("1" 综合评估, "2" 用药指导, "5" 服务评价, "6" 家庭成员),
 * title, body, doctor_name, hospital_name, dept_name, service_id, create_time, read_status ("0"/"1").
 */
public final class NoticeApi {
    static final int PAGE = 10;
    static final String[] TYPE_NAMES = {"", "综合评估", "用药指导", "心电评估", "心电报告", "服务评价", "家庭成员"};
    private final KnxServer s;

    NoticeApi(KnxServer s) {
        this.s = s;
        s.route("member/notice/{uid}/notice_list", SESSION, this::list);
        s.route("member/notice/{uid}/notice_detail", SESSION, this::detail);
        s.route("member/notice/{uid}/delete", SESSION, this::delete);
        s.route("member/notice/{uid}/notice_read", SESSION, this::read);
        s.route("member/notice/{uid}/assess_list", SESSION, this::assessments);
        s.route("member/notice/{uid}/service_list", SESSION, this::services);
        s.route("/member/title", SESSION, this::articles);
    }

    /** Test hook: an article of the health-news list; returns its article_id. */
    public static String addArticle(KnxServer s, String title, String url) {
        synchronized (s.store) {
            JsonObject a = new JsonObject();
            a.addProperty("article_id", s.store.newId("article"));
            a.addProperty("title", title);
            a.addProperty("url", url);
            s.store.table("articles").add(a);
            return str(a, "article_id");
        }
    }

    /** Test hook: a notice to the member; returns its notice_id. */
    public static String addNotice(KnxServer s, String uid, String type, String title, String body, String doctor) {
        synchronized (s.store) {
            JsonObject n = new JsonObject();
            n.addProperty("notice_id", s.store.newId("ecg"));
            n.addProperty("uid", uid);
            n.addProperty("notice_type", type);
            n.addProperty("title", title);
            n.addProperty("body", body);
            n.addProperty("doctor_name", doctor);
            n.addProperty("hospital_name", "");
            n.addProperty("dept_name", "");
            n.addProperty("service_id", "");
            n.addProperty("create_time", DrugApi.now());
            n.addProperty("read_status", "0");
            s.store.table("notices").add(n);
            return str(n, "notice_id");
        }
    }

    private static JsonObject view(JsonObject n) {
        JsonObject v = n.deepCopy();
        v.remove("uid");
        v.addProperty("notice_type_string", TYPE_NAMES[Integer.parseInt(str(n, "notice_type"))]);
        return v;
    }

    /** The member's notices and ECG reports, newest first. */
    private List<JsonObject> all(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : s.store.table("notices")) {
            if (str(n, "uid").equals(uid)) {
                list.add(view(n));
            }
        }
        for (JsonObject e : s.store.table("ecg")) {
            if (str(e, "uid").equals(uid) && "1".equals(str(e, "status"))) {
                JsonObject v = new JsonObject();
                v.addProperty("notice_id", str(e, "ecg_id"));
                v.addProperty("notice_type", "4");
                v.addProperty("notice_type_string", TYPE_NAMES[4]);
                v.addProperty("service_id", str(e, "ecg_id"));
                v.addProperty("body", "您的心电已有医生评估：" + str(e, "diagnosis"));
                v.addProperty("create_time", str(e, "diag_time"));
                v.addProperty("read_status", str(e, "read_status").isEmpty() ? "0" : str(e, "read_status"));
                list.add(v);
            }
        }
        list.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
        return list;
    }

    /** The page after notice_id, of one notice_type or of all. */
    private JsonObject list(KnxServer.Req req) {
        String type = req.param("notice_type");
        String after = req.param("notice_id");
        boolean started = after.isEmpty();
        JsonArray datas = new JsonArray();
        for (JsonObject n : all(req.uid)) {
            if (!type.isEmpty() && !str(n, "notice_type").equals(type)) {
                continue;
            }
            if (!started) {
                started = str(n, "notice_id").equals(after);
                continue;
            }
            if (datas.size() < PAGE) {
                datas.add(n);
            }
        }
        return ok("", datas);
    }

    private JsonObject own(KnxServer.Req req) {
        JsonObject n = s.store.find("notices", "notice_id", req.param("notice_id"));
        return n != null && str(n, "uid").equals(req.uid) ? n : null;
    }

    /** Opening a notice marks it read. */
    private JsonObject detail(KnxServer.Req req) {
        JsonObject n = own(req);
        if (n == null) {
            return fail("消息不存在");
        }
        n.addProperty("read_status", "1");
        return ok("", view(n));
    }

    private JsonObject read(KnxServer.Req req) {
        boolean all = "1".equals(req.param("total"));
        for (JsonObject n : s.store.table("notices")) {
            if (str(n, "uid").equals(req.uid) && (all || str(n, "notice_id").equals(req.param("notice_id")))) {
                n.addProperty("read_status", "1");
            }
        }
        // an ECG is a message once evaluated
        for (JsonObject e : s.store.table("ecg")) {
            if (str(e, "uid").equals(req.uid) && "1".equals(str(e, "status")) && (all || str(e, "ecg_id").equals(req.param("notice_id")))) {
                e.addProperty("read_status", "1");
            }
        }
        return ok("", null);
    }

    private JsonObject delete(KnxServer.Req req) {
        JsonObject n = own(req);
        if (n == null) {
            return fail("消息不存在");
        }
        s.store.table("notices").remove(n);
        return ok("删除成功", null);
    }

    /** The doctors' overall assessments (type "1") as the assessment list reads them. */
    private JsonObject assessments(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject n : all(req.uid)) {
            if ("1".equals(str(n, "notice_type"))) {
                JsonObject a = new JsonObject();
                a.addProperty("assess_id", str(n, "notice_id"));
                a.addProperty("name", str(n, "doctor_name"));
                a.addProperty("create_time", str(n, "create_time"));
                a.addProperty("time", str(n, "create_time").length() >= 10 ? str(n, "create_time").substring(0, 10) : "");
                a.addProperty("assessment", str(n, "body"));
                datas.add(a);
            }
        }
        return datas.size() == 0 ? fail("暂无消息") : ok("", datas);
    }

    /** The health-news articles, newest first, the page after article_id. */
    private JsonObject articles(KnxServer.Req req) {
        String after = req.param("article_id");
        boolean started = after.isEmpty();
        JsonArray datas = new JsonArray();
        List<JsonObject> all = s.store.table("articles");
        for (int i = all.size() - 1; i >= 0 && datas.size() < PAGE; i--) {
            if (!started) {
                started = str(all.get(i), "article_id").equals(after);
                continue;
            }
            datas.add(all.get(i).deepCopy());
        }
        return ok("", datas);
    }

    private JsonObject services(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject n : all(req.uid)) {
            if ("5".equals(str(n, "notice_type"))) {
                datas.add(n);
            }
        }
        return datas.size() == 0 ? fail("暂无消息") : ok("", datas);
    }
}
