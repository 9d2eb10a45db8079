package knxserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static knxserver.KnxServer.SESSION;
import static knxserver.KnxServer.fail;
import static knxserver.KnxServer.ok;
import static knxserver.Store.str;

/**
 * Measurements; the measuring devices bound to the account are DeviceApi's.
 * Table "measures": one record per saved measurement: rec_id, member_id, create_time ("yyyy-MM-dd HH:mm:ss",
 * from the record time the app sends), rehab_id, measure_type (1 blood pressure, 2/3 ECG heart rate,
 * 4 SpO2, 5 weight and height, 6 blood sugar, 9 INR), abnormal_indicator, memo, title, body, content
 * ([{name, value, unit}] in the order vo1 to vo4 of the app's project, or of an exercise summary's list),
 * items (the project's records) and file (the heart-rate samples sent as "thr", stored).
 * Table "rehab_results": what member/rehab/save reported for a task: member_id, rehab_id, type, title, body,
 * status, schedule_time, imgs, time; the task of TrainApi's plan takes the status.
 * Web pages: the weekly and monthly health report of a member ({@link #REPORT}) and the list of monthly
 * reports, made from these measurements and EcgApi's table "ecg".
 */
public final class MeasureApi {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    static final String REPORT = "/health_data/index.html";
    /** Names of the measure types 1 to 9. */
    private static final String[] TYPE_NAMES = {"", "血压", "心率", "心率", "血氧", "体重", "血糖", "", "", "INR"};
    private final KnxServer s;

    MeasureApi(KnxServer s) {
        this.s = s;
        s.route("member/rehab/{uid}/health_save", SESSION, this::healthSave);
        s.route("member/rehab/{uid}/save", SESSION, this::taskSave);
        s.route("member/rehab/{uid}/measure_list", SESSION, this::measureList);
        s.route("member/rehab/{uid}/measure_del", SESSION, this::measureDel);
        s.route("member/rehab/{uid}/measure_default", SESSION, this::measureDefault);
        s.page(REPORT, this::report);
        s.page("/wyn_public/html/health_data/shuju_baogao_select_month.html", this::reportMonths);
    }

    /**
     * Stores one measurement of a member; other parts (e.g. an ECG upload giving heart rates) call it too.
     * items: records with sign_name, sign_value, unit, record_time, abnormal_indicator, memo, measure_type.
     */
    public static JsonObject record(KnxServer s, String memberId, String rehabId, List<JsonObject> items, String title, String body) {
        JsonObject first = items.get(0);
        JsonObject r = new JsonObject();
        r.addProperty("rec_id", s.store.newId("measure"));
        r.addProperty("member_id", memberId);
        r.addProperty("create_time", fullTime(str(first, "record_time")));
        r.addProperty("rehab_id", rehabId);
        r.addProperty("measure_type", str(first, "measure_type"));
        r.addProperty("abnormal_indicator", str(first, "abnormal_indicator"));
        r.addProperty("memo", str(first, "memo"));
        r.addProperty("title", title);
        r.addProperty("body", body);
        JsonArray content = new JsonArray();
        JsonArray kept = new JsonArray();
        for (JsonObject item : items) {
            JsonObject c = new JsonObject();
            c.addProperty("name", str(item, "sign_name"));
            c.addProperty("value", str(item, "sign_value"));
            c.addProperty("unit", str(item, "unit"));
            content.add(c);
            kept.add(item);
        }
        r.add("content", content);
        r.add("items", kept);
        s.store.table("measures").add(r);
        return r;
    }

    /** "yyyy-MM-dd HH:mm" (or a longer/shorter form) as "yyyy-MM-dd HH:mm:ss"; now when it does not parse. */
    static String fullTime(String t) {
        for (String f : new String[]{TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(f, Locale.CHINA);
                in.setLenient(false);
                return new SimpleDateFormat(TIME, Locale.CHINA).format(in.parse(t.trim()));
            } catch (ParseException e) {
                // next form
            }
        }
        return DrugApi.now();
    }

    /**
     * The project's records (vo1 to vo4 in order; or the list of records of an exercise summary),
     * or null when the field is not a project.
     */
    private static List<JsonObject> items(String project) {
        if (project.isEmpty()) {
            return null;
        }
        JsonElement p = JsonParser.parseString(project);
        List<JsonElement> records = new ArrayList<>();
        if (p.isJsonArray()) {
            p.getAsJsonArray().forEach(records::add);
        } else if (p.isJsonObject()) {
            for (String vo : new String[]{"vo1", "vo2", "vo3", "vo4"}) {
                records.add(p.getAsJsonObject().get(vo));
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement v : records) {
            if (v != null && v.isJsonObject() && !str(v.getAsJsonObject(), "sign_name").isEmpty()) {
                items.add(v.getAsJsonObject());
            }
        }
        return items.isEmpty() ? null : items;
    }

    /** The heart-rate samples sent along ("thr"), kept as a file of the record. */
    private void keepSamples(KnxServer.Req req, JsonObject record) {
        KnxServer.Upload thr = req.files.get("thr");
        if (thr != null) {
            String path = "/files/measure/" + str(record, "rec_id") + "/" + thr.fileName;
            s.store.putFile(path, thr.bytes);
            record.addProperty("file", path);
        }
    }

    private JsonObject healthSave(KnxServer.Req req) {
        List<JsonObject> items = items(req.param("project"));
        if (items == null) {
            return fail("测量数据不完整");
        }
        keepSamples(req, record(s, req.memberId, req.param("rehab_id"), items, req.param("title"), req.param("body")));
        return ok("保存成功", null);
    }

    /** A task of the plan done: its result is kept; a measuring task's project is stored as a measurement too. */
    private JsonObject taskSave(KnxServer.Req req) {
        if (req.param("rehab_id").isEmpty()) {
            return fail("任务不存在");
        }
        List<JsonObject> items = items(req.param("project"));
        if (items != null) {
            keepSamples(req, record(s, req.memberId, req.param("rehab_id"), items, req.param("title"), req.param("body")));
        }
        TrainApi.markTask(s, req.memberId, req.param("rehab_id"), req.param("status"));
        JsonObject done = new JsonObject();
        done.addProperty("member_id", req.memberId);
        for (String f : new String[]{"rehab_id", "type", "title", "body", "status", "schedule_time", "imgs"}) {
            done.addProperty(f, req.param(f));
        }
        done.addProperty("time", DrugApi.now());
        s.store.table("rehab_results").add(done);
        return ok("保存成功", null);
    }

    /** The start of the period date_long names (today, week, month, year); null = everything. */
    static String since(String dateLong) {
        Calendar c = Calendar.getInstance();
        switch (dateLong) {
            case "today":
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
            case "week":
                c.add(Calendar.DAY_OF_MONTH, -7);
                break;
            case "month":
                c.add(Calendar.MONTH, -1);
                break;
            case "year":
                c.add(Calendar.YEAR, -1);
                break;
            default:
                return null;
        }
        return new SimpleDateFormat(TIME, Locale.CHINA).format(c.getTime());
    }

    /** The member's measurements of one type in the period, oldest first; none is answered as a failure. */
    private JsonObject measureList(KnxServer.Req req) {
        String type = req.param("measure_type");
        String from = since(req.param("date_long"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : s.store.table("measures")) {
            if (str(r, "member_id").equals(req.memberId) && str(r, "measure_type").equals(type)
                    && (from == null || str(r, "create_time").compareTo(from) >= 0)) {
                found.add(r);
            }
        }
        if (found.isEmpty()) {
            // the app reads the first record of a successful answer, so an empty period is not one
            return fail("暂无数据");
        }
        found.sort((a, b) -> str(a, "create_time").compareTo(str(b, "create_time")));
        JsonArray datas = new JsonArray();
        for (JsonObject r : found) {
            JsonObject d = new JsonObject();
            for (String f : new String[]{"rec_id", "create_time", "rehab_id", "measure_type", "abnormal_indicator", "memo"}) {
                d.addProperty(f, str(r, f));
            }
            d.add("content", r.get("content"));
            datas.add(d);
        }
        return ok("获取成功", datas);
    }

    private JsonObject measureDel(KnxServer.Req req) {
        boolean removed = s.store.table("measures").removeIf(
                r -> str(r, "member_id").equals(req.memberId) && str(r, "rec_id").equals(req.param("rec_id")));
        return removed ? ok("删除成功", null) : fail("记录不存在");
    }

    /** The records of the last measurement saved for this task of the plan. */
    private JsonObject measureDefault(KnxServer.Req req) {
        JsonObject last = null;
        for (JsonObject r : s.store.table("measures")) {
            if (str(r, "member_id").equals(req.memberId) && !req.param("rehab_id").isEmpty()
                    && str(r, "rehab_id").equals(req.param("rehab_id"))) {
                last = r;
            }
        }
        if (last == null) {
            return fail("暂无测量数据");
        }
        JsonArray datas = new JsonArray();
        for (JsonElement e : last.getAsJsonArray("items")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("rec_id", str(last, "rec_id"));
            d.addProperty("create_time", str(last, "create_time"));
            d.addProperty("rehab_id", str(last, "rehab_id"));
            d.addProperty("member", req.memberId);
            datas.add(d);
        }
        return ok("获取成功", datas);
    }

    // ---- health report pages

    /**
     * The health report of member_id (token = md5("knx" + member_id + time)): type "week" covers the seven
     * days ending on time, type "month" the month of time (its first day); each measurement of the period
     * by type, then its ECGs.
     */
    private String report(KnxServer.Req req) throws Exception {
        String member = req.param("member_id");
        String time = req.param("time");
        LocalDate day;
        try {
            day = LocalDate.parse(time);
        } catch (DateTimeParseException e) {
            day = null;
        }
        if (day == null || !ShopApi.md5("knx" + member + time).equals(req.param("token"))) {
            return KnxServer.htmlPage("健康数据报告", "<p>报告链接无效</p>");
        }
        boolean week = "week".equals(req.param("type"));
        LocalDate from = week ? day.minusDays(6) : day.withDayOfMonth(1);
        LocalDate to = week ? day : from.plusMonths(1).minusDays(1);
        String title = week ? "周健康数据报告（" + from + "至" + to + "）" : from.toString().substring(0, 7) + " 月健康数据报告";
        JsonObject m = s.store.find("members", "member_id", member);
        StringBuilder body = new StringBuilder("<p>" + KnxServer.esc(m == null ? "" : str(m, "name")) + "</p>");
        String start = from.toString();
        String end = to.plusDays(1).toString();
        boolean any = false;
        for (int type = 1; type < TYPE_NAMES.length; type++) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : s.store.table("measures")) {
                String t = str(r, "create_time");
                if (str(r, "member_id").equals(member) && str(r, "measure_type").equals(String.valueOf(type))
                        && t.compareTo(start) >= 0 && t.compareTo(end) < 0) {
                    found.add(r);
                }
            }
            if (found.isEmpty()) {
                continue;
            }
            any = true;
            found.sort((a, b) -> str(a, "create_time").compareTo(str(b, "create_time")));
            body.append("<h2>").append(TYPE_NAMES[type]).append("（").append(found.size()).append("次）</h2><ul>");
            for (JsonObject r : found) {
                StringBuilder values = new StringBuilder();
                for (JsonElement c : r.getAsJsonArray("content")) {
                    JsonObject v = c.getAsJsonObject();
                    values.append(values.length() == 0 ? "" : "，").append(str(v, "name")).append(" ").append(str(v, "value")).append(str(v, "unit"));
                }
                body.append("<li>").append(KnxServer.esc(str(r, "create_time").substring(0, 16) + " " + values)).append("</li>");
            }
            body.append("</ul>");
        }
        List<JsonObject> ecgs = new ArrayList<>();
        for (JsonObject e : s.store.table("ecg")) {
            String t = str(e, "exam_time");
            if (str(e, "member").equals(member) && t.compareTo(start) >= 0 && t.compareTo(end) < 0) {
                ecgs.add(e);
            }
        }
        if (!ecgs.isEmpty()) {
            any = true;
            body.append("<h2>心电（").append(ecgs.size()).append("次）</h2><ul>");
            for (JsonObject e : ecgs) {
                String result = "1".equals(str(e, "status")) ? "医生评估：" + str(e, "diagnosis") : "2".equals(str(e, "status")) ? "待医生评估" : "自检";
                body.append("<li>").append(KnxServer.esc(str(e, "exam_time").substring(0, 16) + " " + result)).append("</li>");
            }
            body.append("</ul>");
        }
        if (!any) {
            body.append("<p>本期暂无健康数据</p>");
        }
        return KnxServer.htmlPage(title, body.toString());
    }

    /**
     * The monthly reports of member_id (token = md5(member_id + "knx")): one link per month from the
     * member's first measurement or ECG to this month, newest first, with the number of records.
     */
    private String reportMonths(KnxServer.Req req) throws Exception {
        String member = req.param("member_id");
        if (member.isEmpty() || !ShopApi.md5(member + "knx").equals(req.param("token"))) {
            return KnxServer.htmlPage("健康数据报告", "<p>报告链接无效</p>");
        }
        List<String> times = new ArrayList<>();
        for (JsonObject r : s.store.table("measures")) {
            if (str(r, "member_id").equals(member)) {
                times.add(str(r, "create_time"));
            }
        }
        for (JsonObject e : s.store.table("ecg")) {
            if (str(e, "member").equals(member)) {
                times.add(str(e, "exam_time"));
            }
        }
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        LocalDate first = month;
        for (String t : times) {
            LocalDate d = LocalDate.parse(t.substring(0, 10)).withDayOfMonth(1);
            first = d.isBefore(first) ? d : first;
        }
        StringBuilder body = new StringBuilder("<ul>");
        for (LocalDate d = month; !d.isBefore(first); d = d.minusMonths(1)) {
            String ym = d.toString().substring(0, 7);
            int n = 0;
            for (String t : times) {
                n += t.startsWith(ym) ? 1 : 0;
            }
            String link = REPORT + "?member_id=" + member + "&type=month&time=" + d + "&token=" + ShopApi.md5("knx" + member + d);
            body.append("<li><a href=\"").append(KnxServer.esc(link)).append("\">").append(ym).append(" 月健康数据报告</a>（")
                    .append(n).append("条记录）</li>");
        }
        return KnxServer.htmlPage("健康数据报告", body.append("</ul>").toString());
    }
}
