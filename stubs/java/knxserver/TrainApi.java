package knxserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static knxserver.KnxServer.SESSION;
import static knxserver.KnxServer.fail;
import static knxserver.KnxServer.ok;
import static knxserver.KnxServer.reply;
import static knxserver.Store.str;

/**
 * Training and the daily rehab plan: the day's tasks of a health service package, the
 * medicines taken for them, task statistics, the completion trend, the ranking among members,
 * resistance-training videos and the image-text consultations with doctors. Results of tasks
 * (member/rehab/save) and free summaries (health_save) are MeasureApi's routes; a saved result
 * marks its task here through {@link #markTask}. The Health tab (HomeApi health_package) reads the
 * package and today's tasks from here.
 *
 * Tables: "health_packages" (member_id, start_date, stop_date — yyyy-MM-dd; no record = no package
 * bought); "rehab_tasks" (rehab_id, member_id, date, time and the task fields the app reads:
 * category "1" medicine / "2" exercise / "3" measurement / "5" follow-up / "6" see a doctor, type,
 * quantum, perform_type, measure_type, sports_tag, duration, thr, project_id, drug fields …;
 * status "0" open, "1" done, "2" skipped); "rehab_records" (medicines taken or not: member_id,
 * the fields sent, time); "rehab_projects" (project_id, url, img — paths of stored files);
 * "rank_seen" (member_id, sort: the place the member was last shown); "consultations" (text_id,
 * member_id, doctor fields, task_status "0" waiting for the doctor / "1" answered, rated,
 * saved_at). The plan, videos and consultations come from doctors, outside the app: a test (or the
 * start command) puts them in with {@link #addHealthPackage}, {@link #addTask}, {@link #addProject}
 * and {@link #addConsultation}.
 */
public final class TrainApi {
    static final String NO_PACKAGE = "未购买健康服务包";
    static final String EXPIRED = "健康服务包已过期";
    static final String NOT_YET = "健康服务包未生效";
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] TASK_FIELDS = {"category", "type", "quantum", "perform_type", "measure_type",
            "sports_tag", "duration", "thr", "project_id", "drug_name", "spec", "img", "units", "administration",
            "dosage", "drug_spec", "project_source", "device_code", "device_name", "scheme_exec_id", "ecg_id",
            "task_type", "task_content", "image", "url"};

    private final KnxServer s;

    TrainApi(KnxServer s) {
        this.s = s;
        s.route("member/rehab/{uid}/thread", SESSION, this::tasks);
        s.route("member/rehab/{uid}/drug_save", SESSION, this::takeMedicine);
        s.route("member/rehab/{uid}/read", SESSION, this::project);
        s.route("member/rehab/{uid}/statistics", SESSION, this::statistics);
        s.route("member/rehab/{uid}/finish_trend", SESSION, this::finishTrend);
        s.route("member/rehab/{uid}/ratio", SESSION, this::ranking);
        s.route("/member/task/{uid}/text_doctor", SESSION, this::doctors);
        s.route("member/task/{uid}/consult_type", SESSION, this::consultation);
        s.route("member/task/{uid}/text_save", SESSION, this::saveConsultation);
        s.route("member/delpackage/{uid}", SESSION, this::packageState);
    }

    // ---- content from outside the app (tests and the start command)

    /** A health service package bought for the member, in force from start to stop (yyyy-MM-dd). */
    public static void addHealthPackage(KnxServer s, String memberId, String start, String stop) {
        synchronized (s.store) {
            JsonObject p = new JsonObject();
            p.addProperty("member_id", memberId);
            p.addProperty("start_date", start);
            p.addProperty("stop_date", stop);
            s.store.table("health_packages").add(p);
        }
    }

    /** A task of the member's plan on date (yyyy-MM-dd) at time (HH:mm); fields as in TASK_FIELDS. Returns its rehab_id. */
    public static String addTask(KnxServer s, String memberId, String date, String time, JsonObject fields) {
        synchronized (s.store) {
            JsonObject t = fields.deepCopy();
            t.addProperty("rehab_id", s.store.newId("rehab"));
            t.addProperty("member_id", memberId);
            t.addProperty("date", date);
            t.addProperty("time", time);
            t.addProperty("status", "0");
            s.store.table("rehab_tasks").add(t);
            return str(t, "rehab_id");
        }
    }

    /** A resistance-training project: its video and cover, stored as files. Returns its project_id. */
    public static String addProject(KnxServer s, byte[] video, byte[] cover) {
        synchronized (s.store) {
            String id = s.store.newId("project");
            JsonObject p = new JsonObject();
            p.addProperty("project_id", id);
            p.addProperty("url", "/files/project/" + id + ".mp4");
            p.addProperty("img", "/files/project/" + id + ".png");
            s.store.putFile(str(p, "url"), video);
            s.store.putFile(str(p, "img"), cover);
            s.store.table("rehab_projects").add(p);
            return id;
        }
    }

    /** An image-text consultation the member opened with a doctor; returns its text_id. */
    public static String addConsultation(KnxServer s, String memberId, String doctorId, String doctorName,
                                         String hospitalName, String deptName, String speciality, boolean answered) {
        synchronized (s.store) {
            JsonObject c = new JsonObject();
            c.addProperty("text_id", s.store.newId("text"));
            c.addProperty("member_id", memberId);
            c.addProperty("doctorId", doctorId);
            c.addProperty("doctorName", doctorName);
            c.addProperty("hospitalName", hospitalName);
            c.addProperty("deptName", deptName);
            c.addProperty("speciality", speciality);
            c.addProperty("scheduleDate", LocalDate.now().format(DAY));
            c.addProperty("scheduleTime", "全天");
            c.addProperty("avatar", "");
            c.addProperty("task_status", answered ? "1" : "0");
            c.addProperty("rated", "0");
            c.addProperty("saved_at", "");
            s.store.table("consultations").add(c);
            return str(c, "text_id");
        }
    }

    // ---- the package

    /** The message the app shows when the member has no package in force on day, or null when one is. */
    private JsonObject packageRefusal(String memberId, LocalDate day) {
        LocalDate nearestStart = null;
        boolean any = false;
        for (JsonObject p : s.store.table("health_packages")) {
            if (!str(p, "member_id").equals(memberId)) {
                continue;
            }
            any = true;
            LocalDate start = LocalDate.parse(str(p, "start_date"));
            LocalDate stop = LocalDate.parse(str(p, "stop_date"));
            if (!day.isBefore(start) && !day.isAfter(stop)) {
                return null;
            }
            if (start.isAfter(day) && (nearestStart == null || start.isBefore(nearestStart))) {
                nearestStart = start;
            }
        }
        if (!any) {
            return reply(1, NO_PACKAGE, null);
        }
        if (nearestStart == null) {
            return reply(1, EXPIRED, null);
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("day", ChronoUnit.DAYS.between(day, nearestStart));
        return reply(1, NOT_YET, datas);
    }

    /** Whether the member's health package is in force today (NoticeAssessActivity's check), refused as the task list is. */
    private JsonObject packageState(KnxServer.Req req) {
        JsonObject refusal = packageRefusal(req.memberId, LocalDate.now());
        return refusal != null ? refusal : ok("", null);
    }

    /** The member's package in force on day, or null. */
    static JsonObject activePackage(KnxServer s, String memberId, LocalDate day) {
        for (JsonObject p : s.store.table("health_packages")) {
            if (str(p, "member_id").equals(memberId) && !day.isBefore(LocalDate.parse(str(p, "start_date")))
                    && !day.isAfter(LocalDate.parse(str(p, "stop_date")))) {
                return p;
            }
        }
        return null;
    }

    // ---- tasks

    private List<JsonObject> tasksOf(String memberId) {
        return tasksOf(s, memberId);
    }

    private static List<JsonObject> tasksOf(KnxServer s, String memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.store.table("rehab_tasks")) {
            if (str(t, "member_id").equals(memberId)) {
                out.add(t);
            }
        }
        return out;
    }

    private static boolean done(JsonObject t) {
        return !"0".equals(str(t, "status"));
    }

    /**
     * With "date" (the task page): that day's plan, all tasks (category "0") or the medicines
     * ("1"). With the "rehab_id" cursor (the reminder list): tasks up to today, newest day first,
     * ten after the cursor ("0" = from the start).
     */
    private JsonObject tasks(KnxServer.Req req) {
        LocalDate today = LocalDate.now();
        boolean dayView = !req.param("date").isEmpty();
        LocalDate day = dayView ? parseDay(req.param("date")) : today;
        JsonObject refusal = packageRefusal(req.memberId, day);
        if (refusal != null) {
            return refusal;
        }
        List<JsonObject> mine = tasksOf(req.memberId);
        mine.sort(Comparator.comparing((JsonObject t) -> str(t, "date")).reversed().thenComparing(t -> str(t, "time")));
        if (dayView) {
            JsonArray project = new JsonArray();
            for (JsonObject t : mine) {
                if (str(t, "date").equals(day.format(DAY))
                        && (!"1".equals(req.param("category")) || "1".equals(str(t, "category")))) {
                    project.add(taskJson(t, today));
                }
            }
            JsonObject p = activePackage(s, req.memberId, day);
            JsonObject datas = new JsonObject();
            datas.addProperty("date", day.format(DAY));
            datas.addProperty("sysdate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            datas.addProperty("user_id", req.memberId);
            datas.addProperty("stime", str(p, "start_date"));
            datas.addProperty("etime", str(p, "stop_date"));
            datas.addProperty("day", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(str(p, "start_date")), day) + 1));
            datas.addProperty("package_status", "0");
            datas.add("project", project);
            return ok("获取成功", datas);
        }
        String cursor = req.param("rehab_id");
        boolean after = cursor.isEmpty() || "0".equals(cursor);
        JsonArray page = new JsonArray();
        for (JsonObject t : mine) {
            if (LocalDate.parse(str(t, "date")).isAfter(today)) {
                continue;
            }
            if (!after) {
                after = str(t, "rehab_id").equals(cursor);
                continue;
            }
            if (page.size() < PAGE_SIZE) {
                page.add(taskJson(t, today));
            }
        }
        return ok("获取成功", page);
    }

    /** The member's tasks of today, by time, as the task lists read them. */
    static JsonArray todaysTasks(KnxServer s, String memberId) {
        LocalDate today = LocalDate.now();
        List<JsonObject> mine = tasksOf(s, memberId);
        mine.sort(Comparator.comparing(t -> str(t, "time")));
        JsonArray out = new JsonArray();
        for (JsonObject t : mine) {
            if (str(t, "date").equals(today.format(DAY))) {
                out.add(taskJson(t, today));
            }
        }
        return out;
    }

    /** A result was saved for the member's task rehabId: it gets status ("1" done when empty). */
    static void markTask(KnxServer s, String memberId, String rehabId, String status) {
        JsonObject t = task(s, memberId, rehabId);
        if (t != null) {
            t.addProperty("status", status.isEmpty() ? "1" : status);
        }
    }

    private static JsonObject taskJson(JsonObject t, LocalDate today) {
        JsonObject o = new JsonObject();
        o.addProperty("rehab_id", str(t, "rehab_id"));
        for (String f : TASK_FIELDS) {
            o.addProperty(f, str(t, f));
        }
        o.addProperty("time", str(t, "time"));
        o.addProperty("status", str(t, "status"));
        o.addProperty("schedule_date", str(t, "date").equals(today.format(DAY)) ? "今天" : str(t, "date"));
        o.add("content", new JsonArray());
        return o;
    }

    private static JsonObject task(KnxServer s, String memberId, String rehabId) {
        JsonObject t = s.store.find("rehab_tasks", "rehab_id", rehabId);
        return t != null && str(t, "member_id").equals(memberId) ? t : null;
    }

    /** Medicines of one or more tasks taken ("1") or not ("2"): rehab_id_json is the list of their rehab_ids. */
    private JsonObject takeMedicine(KnxServer.Req req) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement id : JsonParser.parseString(req.param("rehab_id_json")).getAsJsonArray()) {
            JsonObject t = task(s, req.memberId, id.getAsString());
            if (t == null) {
                return fail("任务不存在");
            }
            tasks.add(t);
        }
        record(req, "drug_save");
        for (JsonObject t : tasks) {
            t.addProperty("status", req.param("status"));
        }
        return ok("保存成功", null);
    }

    private void record(KnxServer.Req req, String route) {
        JsonObject r = new JsonObject();
        r.addProperty("record_id", s.store.newId("record"));
        r.addProperty("member_id", req.memberId);
        r.addProperty("route", route);
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            r.addProperty(p.getKey(), p.getValue());
        }
        r.addProperty("time", DrugApi.now());
        s.store.table("rehab_records").add(r);
    }

    /** The video and cover of a resistance-training project. */
    private JsonObject project(KnxServer.Req req) {
        JsonObject p = s.store.find("rehab_projects", "project_id", req.param("project_id"));
        if (p == null) {
            return fail("项目不存在");
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("url", str(p, "url"));
        datas.addProperty("img", str(p, "img"));
        return ok("获取成功", datas);
    }

    // ---- statistics, trend, ranking

    private static int pct(int part, int whole) {
        return whole == 0 ? 0 : part * 100 / whole;
    }

    /** Leading number of a text such as "30分钟" or "2片"; 0 when there is none. */
    private static int leadingNumber(String text) {
        int i = 0;
        while (i < text.length() && Character.isDigit(text.charAt(i))) {
            i++;
        }
        return i == 0 ? 0 : Integer.parseInt(text.substring(0, i));
    }

    /** Today's plan by kind: all tasks, medicines (taken / open / missed), exercise (with minutes), measurements. */
    private JsonObject statistics(KnxServer.Req req) {
        LocalDate today = LocalDate.now();
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        int all = 0, allDone = 0;
        int drug = 0, drugOn = 0, drugNo = 0, drugNum = 0, drugNumOn = 0, drugNumNo = 0;
        int sport = 0, sportOn = 0, sportLen = 0, sportLenOn = 0;
        int sign = 0, signOn = 0;
        for (JsonObject t : tasksOf(req.memberId)) {
            if (!str(t, "date").equals(today.format(DAY))) {
                continue;
            }
            all++;
            allDone += done(t) ? 1 : 0;
            switch (str(t, "category")) {
                case "1":
                    int n = Math.max(1, leadingNumber(str(t, "dosage")));
                    drug++;
                    drugNum += n;
                    if ("1".equals(str(t, "status"))) {
                        drugOn++;
                        drugNumOn += n;
                    } else if (done(t) || str(t, "time").compareTo(now) < 0) {
                        drugNo++;
                        drugNumNo += n;
                    }
                    break;
                case "2":
                    int minutes = leadingNumber(str(t, "duration")) * (str(t, "duration").contains("小时") ? 60 : 1);
                    sport++;
                    sportLen += minutes;
                    if (done(t)) {
                        sportOn++;
                        sportLenOn += minutes;
                    }
                    break;
                case "3":
                    sign++;
                    signOn += done(t) ? 1 : 0;
                    break;
                default:
                    break;
            }
        }
        JsonObject task = new JsonObject();
        task.addProperty("task_scale", String.valueOf(pct(allDone, all)));
        task.addProperty("task_number", String.valueOf(all));
        task.addProperty("task_number_on", String.valueOf(allDone));
        task.addProperty("task_number_un", String.valueOf(all - allDone));
        JsonObject d = new JsonObject();
        d.addProperty("drug_scale", String.valueOf(pct(drugOn, drug)));
        d.addProperty("drug_take", String.valueOf(drug));
        d.addProperty("drug_number", String.valueOf(drugNum));
        d.addProperty("drug_task_on", String.valueOf(drugOn));
        d.addProperty("drug_number_on", String.valueOf(drugNumOn));
        d.addProperty("drug_task_un", String.valueOf(drug - drugOn - drugNo));
        d.addProperty("drug_number_un", String.valueOf(drugNum - drugNumOn - drugNumNo));
        d.addProperty("drug_task_no", String.valueOf(drugNo));
        d.addProperty("drug_number_no", String.valueOf(drugNumNo));
        JsonObject sp = new JsonObject();
        sp.addProperty("sport_scale", pct(sportOn, sport));
        sp.addProperty("sport_number", sport);
        sp.addProperty("sport_length", sportLen);
        sp.addProperty("sport_number_on", sportOn);
        sp.addProperty("sport_length_on", sportLenOn);
        sp.addProperty("sport_number_un", sport - sportOn);
        sp.addProperty("sport_length_un", sportLen - sportLenOn);
        JsonObject sg = new JsonObject();
        sg.addProperty("sign_scale", pct(signOn, sign));
        sg.addProperty("sign_number", sign);
        sg.addProperty("sign_number_on", signOn);
        sg.addProperty("sign_number_un", sign - signOn);
        JsonObject none = new JsonObject();
        none.addProperty("flag", false);
        none.addProperty("is_finish", false);
        none.addProperty("duration", "");
        none.addProperty("part", "");
        JsonObject datas = new JsonObject();
        datas.add("task", task);
        datas.add("drug", d);
        datas.add("sport", sp);
        datas.add("sign", sg);
        datas.add("voice", none);
        datas.add("video", none.deepCopy());
        return ok("获取成功", datas);
    }

    /** Done share (whole percent) of the member's tasks dated from..to. */
    private int ratio(String memberId, LocalDate from, LocalDate to) {
        int all = 0, finished = 0;
        for (JsonObject t : tasksOf(memberId)) {
            LocalDate d = LocalDate.parse(str(t, "date"));
            if (!d.isBefore(from) && !d.isAfter(to)) {
                all++;
                finished += done(t) ? 1 : 0;
            }
        }
        return pct(finished, all);
    }

    /**
     * Completion per day, oldest first: date_long "today", "week" (7 days), "month" (30 days) up to
     * today, "year" per month (12 months); with "date" instead, the 7 days up to that date.
     */
    private JsonObject finishTrend(KnxServer.Req req) {
        LocalDate end = req.param("date").isEmpty() ? LocalDate.now() : parseDay(req.param("date"));
        String range = req.param("date_long");
        JsonArray datas = new JsonArray();
        if ("year".equals(range)) {
            LocalDate month = end.withDayOfMonth(1).minusMonths(11);
            for (int i = 0; i < 12; i++, month = month.plusMonths(1)) {
                LocalDate last = month.plusMonths(1).minusDays(1);
                datas.add(trendEntry(month.format(DateTimeFormatter.ofPattern("yyyy-MM")),
                        ratio(req.memberId, month, last.isAfter(end) ? end : last), month.getMonthValue() + "月"));
            }
        } else {
            int days = "today".equals(range) ? 1 : "month".equals(range) ? 30 : 7;
            for (LocalDate d = end.minusDays(days - 1); !d.isAfter(end); d = d.plusDays(1)) {
                datas.add(trendEntry(d.format(DAY), ratio(req.memberId, d, d), WEEK[d.getDayOfWeek().getValue() - 1]));
            }
        }
        return ok("获取成功", datas);
    }

    private static JsonObject trendEntry(String date, int ratio, String sort) {
        JsonObject e = new JsonObject();
        e.addProperty("date", date);
        e.addProperty("ratio", String.valueOf(ratio));
        e.addProperty("sort", sort);
        return e;
    }

    /**
     * Members with a plan, by completion of their tasks up to today (best first); the asking
     * member's place, and whether it rose, dropped or stayed since they last looked ("" the first time).
     */
    private JsonObject ranking(KnxServer.Req req) {
        LocalDate today = LocalDate.now();
        List<String> ids = new ArrayList<>();
        for (JsonObject t : s.store.table("rehab_tasks")) {
            if (!ids.contains(str(t, "member_id"))) {
                ids.add(str(t, "member_id"));
            }
        }
        if (!ids.contains(req.memberId)) {
            return fail("暂无排名");
        }
        List<int[]> ranked = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            ranked.add(new int[]{i, ratio(ids.get(i), LocalDate.of(1970, 1, 1), today)});
        }
        ranked.sort((a, b) -> b[1] - a[1]);
        JsonArray content = new JsonArray();
        JsonObject member = null;
        for (int place = 0; place < ranked.size(); place++) {
            String id = ids.get(ranked.get(place)[0]);
            JsonObject m = s.store.find("members", "member_id", id);
            JsonObject c = new JsonObject();
            c.addProperty("name", m == null ? "" : str(m, "name"));
            c.addProperty("avatar", m == null ? "" : str(m, "avatar"));
            c.addProperty("finish_ratio", String.valueOf(ranked.get(place)[1]));
            content.add(c);
            if (id.equals(req.memberId)) {
                member = c.deepCopy();
                member.addProperty("sort", String.valueOf(place + 1));
            }
        }
        JsonObject seen = s.store.find("rank_seen", "member_id", req.memberId);
        String flag = "";
        if (seen == null) {
            seen = new JsonObject();
            seen.addProperty("member_id", req.memberId);
            s.store.table("rank_seen").add(seen);
        } else {
            int before = Integer.parseInt(str(seen, "sort"));
            int now = Integer.parseInt(str(member, "sort"));
            flag = now < before ? "rise" : now > before ? "drop" : "equal";
        }
        seen.addProperty("sort", str(member, "sort"));
        member.addProperty("flag", flag);
        JsonObject datas = new JsonObject();
        datas.add("member", member);
        datas.add("content", content);
        return ok("获取成功", datas);
    }

    // ---- consultations

    /** The doctors the member has an image-text consultation with. */
    private JsonObject doctors(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject c : s.store.table("consultations")) {
            if (str(c, "member_id").equals(req.memberId)) {
                JsonObject d = new JsonObject();
                for (String f : new String[]{"doctorId", "doctorName", "hospitalName", "deptName", "speciality",
                        "scheduleDate", "scheduleTime", "avatar"}) {
                    d.addProperty(f, str(c, f));
                }
                datas.add(d);
            }
        }
        return ok("获取成功", datas);
    }

    private JsonObject consultationWith(String memberId, String doctorId) {
        for (JsonObject c : s.store.table("consultations")) {
            if (str(c, "member_id").equals(memberId) && str(c, "doctorId").equals(doctorId)) {
                return c;
            }
        }
        return null;
    }

    /** State of the member's image-text consultation (type "5") with a doctor. */
    private JsonObject consultation(KnxServer.Req req) {
        JsonObject c = consultationWith(req.memberId, req.param("doctor"));
        if (!"5".equals(req.param("type")) || c == null) {
            return fail("暂无咨询");
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("doctor", str(c, "doctorId"));
        datas.addProperty("task_status", str(c, "task_status"));
        datas.addProperty("text_id", str(c, "text_id"));
        datas.addProperty("rated", str(c, "rated"));
        return ok("获取成功", datas);
    }

    /** The member keeps the doctor's answer of a consultation (its text_id) among their records. */
    private JsonObject saveConsultation(KnxServer.Req req) {
        JsonObject c = s.store.find("consultations", "text_id", req.param("text_id"));
        if (c == null || !str(c, "member_id").equals(req.memberId)) {
            return fail("咨询不存在");
        }
        c.addProperty("saved_at", DrugApi.now());
        return ok("保存成功", null);
    }

    /** yyyy-MM-dd, also with one-digit month or day. */
    private static LocalDate parseDay(String text) {
        String[] p = text.trim().split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }
}
