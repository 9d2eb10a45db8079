package knxserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static knxserver.KnxServer.SESSION;
import static knxserver.KnxServer.fail;
import static knxserver.KnxServer.ok;
import static knxserver.Store.str;

/**
 * The "My" tab: the profile and account settings, family members, meal and sleep
 * times, feedback, tutorial videos, services in use and follow-up plans.
 * Profiles live in AccountApi's table "members". Other tables: "family" (uid = the account that
 * added the relative, member_id = the relative's member record, default_ecg, first_ecg; the
 * account itself is the default ECG person when none of its relatives is); "meal" (member_id and
 * the times of {@link #MEAL_FIELDS}); "feedback" (member_id, content, image, time).
 * Content that doctors and the operator publish is no part of the app: a test (or the start
 * command) puts it in with {@link #addVideo}, {@link #addService} and {@link #addFollowUpPlan}.
 * Web page: the questionnaire of a follow-up task ({@link #SCALE_PAGE}), found as the task whose url it is.
 */
public final class MyApi {
    static final int FAMILY_LIMIT = 5;
    static final String[] PROFILE_FIELDS = {"name", "nickname", "sex", "birthday", "id_card", "address", "urgen_name",
            "urgen_phone", "nation", "marry_status", "occupation", "education", "email", "body_weight", "body_height"};
    static final String[] MEAL_FIELDS = {"getup", "breakfast", "lunch", "noon_break", "supper", "sleep",
            "morning_exercise", "forenoon_exercise", "afternoon_exercise", "evening_exercise", "followup"};
    static final String SCALE_PAGE = "/wyn_public/html/followup/scale.html";
    private final KnxServer s;

    MyApi(KnxServer s) {
        this.s = s;
        s.route("member/info/{uid}/thread", SESSION, this::myInfo);
        s.route("member/info/{uid}/save", SESSION, this::saveInfo);
        s.route("member/password/{uid}", SESSION, this::password);
        s.route("member/info/{uid}/save_phone_number", SESSION, this::savePhone);
        s.route("member/info/{uid}/untie_wechat", SESSION, this::untieWeChat);
        s.route("member/info/{uid}/logoff", SESSION, this::logOff);
        s.route("member/info/{uid}/family_thread", SESSION, this::familyThread);
        s.route("member/family/{uid}/family_list", SESSION, this::familyList);
        s.route("member/family/{uid}/family_group", SESSION, this::familyGroup);
        s.route("member/family/{uid}/whether_join_family", SESSION, this::whetherJoin);
        s.route("member/family/{uid}/add_family", SESSION, this::addFamily);
        s.route("member/family/{uid}/family_modify", SESSION, this::modifyFamily);
        s.route("member/family/{uid}/family_delete", SESSION, this::deleteFamily);
        s.route("member/family/{uid}/family_group_out", SESSION, this::leaveGroup);
        s.route("/member/family/{uid}/family_info", SESSION, this::familyInfo);
        s.route("/member/family/{uid}/first_ecg", SESSION, this::firstEcg);
        s.route("member/meal/{uid}/read", SESSION, this::mealRead);
        s.route("member/meal/{uid}/save", SESSION, this::mealSave);
        s.route("member/feedback/{uid}", SESSION, this::feedback);
        s.route("member/service/{uid}/video", SESSION, this::videos);
        s.route("/member/service/{uid}/service_list", SESSION, this::services);
        s.route("member/scheme/{uid}/package_scheme_list", SESSION, this::schemes);
        s.route("member/scheme/{uid}/scheme_preview", SESSION, this::schemePreview);
        s.page(SCALE_PAGE, this::scalePage);
    }

    // ---- test hooks (content published outside the app)

    /** A tutorial video; seconds = its length, sizeMb = its download size. */
    public static void addVideo(KnxServer s, String title, String img, String video, int seconds, String sizeMb) {
        synchronized (s.store) {
            JsonObject v = new JsonObject();
            v.addProperty("title", title);
            v.addProperty("img", img);
            v.addProperty("video", video);
            v.addProperty("time", String.valueOf(seconds));
            v.addProperty("size", sizeMb);
            s.store.table("videos").add(v);
        }
    }

    /** A service the member holds: num uses left of total (999 = unlimited), from start to stop (yyyy-MM-dd). */
    public static void addService(KnxServer s, String memberId, String itemName, int num, int total, String start, String stop) {
        synchronized (s.store) {
            JsonObject v = new JsonObject();
            v.addProperty("member_id", memberId);
            v.addProperty("item_name", itemName);
            v.addProperty("num", String.valueOf(num));
            v.addProperty("total_num", String.valueOf(total));
            v.addProperty("start_date", start);
            v.addProperty("stop_date", stop);
            v.addProperty("service_source", "1");
            v.addProperty("ceb_insurance_type", "");
            v.addProperty("ceb_insurance_url", "");
            s.store.table("service_use").add(v);
        }
    }

    /**
     * A follow-up plan a doctor set for the member. stages: [{stage_name, stage_start_date
     * (yyyy-MM-dd), tasks: [{task_name, task_type ("1" questionnaire, "2" notice), task_content,
     * url, use_status ("1" done)}]}] in date order. Returns its scheme_exec_id.
     */
    public static String addFollowUpPlan(KnxServer s, String memberId, String schemeName, String memo, String doctorName,
                                         String deptName, String hospitalName, String packageName, JsonArray stages) {
        synchronized (s.store) {
            JsonObject p = new JsonObject();
            String id = s.store.newId("scheme");
            p.addProperty("scheme_exec_id", id);
            p.addProperty("member_id", memberId);
            p.addProperty("scheme_name", schemeName);
            p.addProperty("memo", memo);
            p.addProperty("doctor_name", doctorName);
            p.addProperty("dept_name", deptName);
            p.addProperty("hospital_name", hospitalName);
            p.addProperty("subject", packageName);
            p.addProperty("stopped", "");
            int taskId = 0;
            for (JsonElement stage : stages) {
                for (JsonElement task : stage.getAsJsonObject().getAsJsonArray("tasks")) {
                    task.getAsJsonObject().addProperty("task_id", String.valueOf(++taskId));
                }
            }
            p.add("stages", stages.deepCopy());
            s.store.table("schemes").add(p);
            return id;
        }
    }

    /**
     * Puts a relative into owner's family as add_family does (an existing account of that phone,
     * else a new member; phone "" = none); returns the relative's member_id.
     */
    public static String addRelative(KnxServer s, String owner, String phone, String name, String sex, String birthday) {
        synchronized (s.store) {
            JsonObject m = relative(s, phone, name, sex, birthday, "");
            join(s.store, owner, str(m, "member_id"));
            return str(m, "member_id");
        }
    }

    /** The account of phone, else a new member record; empty profile fields are filled in. */
    private static JsonObject relative(KnxServer s, String phone, String name, String sex, String birthday, String urgenPhone) {
        JsonObject m = phone.isEmpty() ? null : s.store.find("members", "phone", phone);
        if (m == null) {
            m = AccountApi.newMember(s, phone);
        }
        String[][] fields = {{"name", name}, {"sex", sex}, {"birthday", birthday}, {"urgen_phone", urgenPhone}};
        for (String[] f : fields) {
            if (str(m, f[0]).isEmpty()) {
                m.addProperty(f[0], f[1]);
            }
        }
        return m;
    }

    private static JsonObject join(Store store, String owner, String memberId) {
        JsonObject link = new JsonObject();
        link.addProperty("uid", owner);
        link.addProperty("member_id", memberId);
        link.addProperty("default_ecg", "0");
        link.addProperty("first_ecg", "0");
        store.table("family").add(link);
        return link;
    }

    // ---- profile and account

    private JsonObject me(KnxServer.Req req) {
        return s.store.find("members", "member_id", req.memberId);
    }

    /** Whole years since a yyyy-MM-dd birthday; "" without one. */
    static String age(String birthday) {
        try {
            LocalDate born = LocalDate.parse(birthday.substring(0, 10));
            return String.valueOf(Math.max(Period.between(born, LocalDate.now()).getYears(), 0));
        } catch (Exception e) {
            return "";
        }
    }

    private List<JsonObject> family() {
        return s.store.table("family");
    }

    private JsonObject link(String owner, String memberId) {
        for (JsonObject f : family()) {
            if (str(f, "uid").equals(owner) && str(f, "member_id").equals(memberId)) {
                return f;
            }
        }
        return null;
    }

    private int familySize(String owner) {
        int n = 0;
        for (JsonObject f : family()) {
            if (str(f, "uid").equals(owner)) {
                n++;
            }
        }
        return n;
    }

    /** The account is its own default ECG person unless one of its relatives is. */
    private String selfDefault(String owner) {
        for (JsonObject f : family()) {
            if (str(f, "uid").equals(owner) && "1".equals(str(f, "default_ecg"))) {
                return "0";
            }
        }
        return "1";
    }

    /** Makes memberId (the account itself or one of its relatives) the default ECG person. */
    private void setDefault(String owner, String memberId) {
        for (JsonObject f : family()) {
            if (str(f, "uid").equals(owner)) {
                f.addProperty("default_ecg", str(f, "member_id").equals(memberId) ? "1" : "0");
            }
        }
    }

    private JsonObject person(JsonObject m) {
        JsonObject p = new JsonObject();
        p.addProperty("member_id", str(m, "member_id"));
        for (String f : PROFILE_FIELDS) {
            p.addProperty(f, str(m, f));
        }
        p.addProperty("avatar", str(m, "avatar"));
        p.addProperty("phone", str(m, "phone"));
        p.addProperty("age", age(str(m, "birthday")));
        p.addProperty("doctor", str(m, "doctor"));
        return p;
    }

    private JsonObject myInfo(KnxServer.Req req) throws Exception {
        JsonObject m = me(req);
        if (m == null) {
            return fail("用户不存在");
        }
        JsonObject p = person(m);
        p.addProperty("default_ecg", selfDefault(req.memberId));
        p.addProperty("binding_wechat", str(m, "unionid").isEmpty() ? "0" : "1");
        p.addProperty("role_ceb", "");
        p.addProperty("shop_url", ShopApi.goodsUrl(s, req.memberId));
        p.addProperty("order_url", ShopApi.ordersUrl(s, req.memberId));
        return ok("", p);
    }

    /** Any of the profile fields, default_ecg "1" (the account becomes the default ECG person), or a multipart "avatar". */
    private JsonObject saveInfo(KnxServer.Req req) {
        JsonObject m = me(req);
        if (m == null) {
            return fail("用户不存在");
        }
        for (String f : PROFILE_FIELDS) {
            if (req.params.containsKey(f)) {
                m.addProperty(f, req.param(f));
            }
        }
        if ("1".equals(req.param("default_ecg"))) {
            setDefault(req.memberId, req.memberId);
        }
        AccountApi.keepAvatar(s, req, m);
        return ok("修改成功", null);
    }

    private JsonObject password(KnxServer.Req req) {
        JsonObject m = me(req);
        if (m == null) {
            return fail("用户不存在");
        }
        if (!str(m, "password").equals(req.param("oldpassword"))) {
            return fail("原密码错误");
        }
        if (req.param("newpassword").isEmpty()) {
            return fail("新密码不能为空");
        }
        m.addProperty("password", req.param("newpassword"));
        return ok("密码修改成功", null);
    }

    private JsonObject savePhone(KnxServer.Req req) {
        JsonObject m = me(req);
        String phone = req.param("new_phone_number");
        if (m == null) {
            return fail("用户不存在");
        }
        if (!phone.matches("\\d{11}")) {
            return fail("请输入正确的手机号");
        }
        JsonObject other = s.store.find("members", "phone", phone);
        if (other != null) {
            return fail("该手机号已注册");
        }
        if (!AccountApi.takeCode(s, phone, "update_phone", req.param("code"))) {
            return fail("验证码错误");
        }
        m.addProperty("phone", phone);
        return ok("更换成功", null);
    }

    private JsonObject untieWeChat(KnxServer.Req req) {
        JsonObject m = me(req);
        if (m == null || str(m, "unionid").isEmpty()) {
            return fail("未绑定微信");
        }
        m.remove("unionid");
        return ok("解绑成功", null);
    }

    /** Deletes the account, its family links both ways and its sessions; token = md5(md5(timestamp + uid) + uid). */
    private JsonObject logOff(KnxServer.Req req) throws Exception {
        String uid = req.memberId;
        if (req.param("timestamp").isEmpty() || !ShopApi.md5(ShopApi.md5(req.param("timestamp") + uid) + uid).equals(req.param("token"))) {
            return fail("注销校验失败");
        }
        s.store.table("members").removeIf(m -> str(m, "member_id").equals(uid));
        family().removeIf(f -> str(f, "uid").equals(uid) || str(f, "member_id").equals(uid));
        s.revokeTokens(uid);
        return ok("注销成功", null);
    }

    // ---- family

    private JsonObject familyThread(KnxServer.Req req) {
        JsonObject m = s.store.find("members", "phone", req.param("phone"));
        if (req.param("phone").isEmpty() || m == null) {
            return fail("用户不存在");
        }
        JsonObject d = new JsonObject();
        for (String f : new String[]{"name", "sex", "birthday", "urgen_phone"}) {
            d.addProperty(f, str(m, f));
        }
        return ok("", d);
    }

    private JsonObject familyList(KnxServer.Req req) {
        JsonObject m = me(req);
        if (m == null) {
            return fail("用户不存在");
        }
        JsonArray datas = new JsonArray();
        JsonObject self = person(m);
        self.addProperty("default_ecg", selfDefault(req.memberId));
        datas.add(self);
        for (JsonObject f : family()) {
            JsonObject r = s.store.find("members", "member_id", str(f, "member_id"));
            if (str(f, "uid").equals(req.memberId) && r != null) {
                JsonObject p = person(r);
                p.addProperty("default_ecg", str(f, "default_ecg"));
                datas.add(p);
            }
        }
        return ok("", datas);
    }

    /** The families the account was added to: each row is the family's account, with this account's first_ecg choice. */
    private JsonObject familyGroup(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject f : family()) {
            JsonObject owner = s.store.find("members", "member_id", str(f, "uid"));
            if (str(f, "member_id").equals(req.memberId) && owner != null) {
                JsonObject p = person(owner);
                p.addProperty("first_ecg", str(f, "first_ecg"));
                datas.add(p);
            }
        }
        return ok("", datas);
    }

    /** Why a relative (with this phone, "" = none) cannot join the account's family, or null. */
    private String refusal(JsonObject me, String phone) {
        if (familySize(str(me, "member_id")) >= FAMILY_LIMIT) {
            return "最多可添加五位家庭成员，可以删除一位再次尝试添加新成员";
        }
        if (phone.isEmpty()) {
            return null;
        }
        if (phone.equals(str(me, "phone"))) {
            return "不能添加自己为家庭成员";
        }
        JsonObject m = s.store.find("members", "phone", phone);
        if (m != null && link(str(me, "member_id"), str(m, "member_id")) != null) {
            return "该手机号已是您的家庭成员";
        }
        return null;
    }

    private JsonObject whetherJoin(KnxServer.Req req) {
        JsonObject me = me(req);
        if (me == null) {
            return fail("用户不存在");
        }
        String why = refusal(me, req.param("phone"));
        return why == null ? ok("可以添加", null) : fail(why);
    }

    /**
     * name, sex, birthday, urgen_phone, default_ecg and, for a relative with a phone of their own,
     * phone + register_code (an SMS code of use "family_add"). A phone that has no account yet
     * gets one; an existing account keeps its own profile, only its empty fields are filled in.
     */
    private JsonObject addFamily(KnxServer.Req req) {
        JsonObject me = me(req);
        if (me == null) {
            return fail("用户不存在");
        }
        if (req.param("name").isEmpty() || req.param("sex").isEmpty() || req.param("birthday").isEmpty()) {
            return fail("请完善家庭成员信息");
        }
        String phone = req.param("phone");
        String why = refusal(me, phone);
        if (why != null) {
            return fail(why);
        }
        if (!phone.isEmpty()) {
            if (!phone.matches("\\d{11}")) {
                return fail("请输入正确的手机号");
            }
            if (!AccountApi.takeCode(s, phone, "family_add", req.param("register_code"))) {
                return fail("验证码错误");
            }
        }
        JsonObject m = relative(s, phone, req.param("name"), req.param("sex"), req.param("birthday"), req.param("urgen_phone"));
        join(s.store, req.memberId, str(m, "member_id"));
        if ("1".equals(req.param("default_ecg"))) {
            setDefault(req.memberId, str(m, "member_id"));
        }
        return ok("添加成功", null);
    }

    /** Edits the account itself or one of its relatives: name, sex, birthday, urgen_phone, default_ecg. */
    private JsonObject modifyFamily(KnxServer.Req req) {
        String id = req.param("member_id");
        JsonObject link = link(req.memberId, id);
        if (!id.equals(req.memberId) && link == null) {
            return fail("该家庭成员不存在");
        }
        JsonObject m = s.store.find("members", "member_id", id);
        if (m == null || req.param("name").isEmpty()) {
            return fail("姓名不能为空");
        }
        for (String f : new String[]{"name", "sex", "birthday", "urgen_phone"}) {
            if (req.params.containsKey(f)) {
                m.addProperty(f, req.param(f));
            }
        }
        if ("1".equals(req.param("default_ecg"))) {
            setDefault(req.memberId, id);
        } else if (link != null) {
            link.addProperty("default_ecg", "0");
        }
        return ok("修改成功", null);
    }

    private JsonObject deleteFamily(KnxServer.Req req) {
        JsonObject link = link(req.memberId, req.param("member_id"));
        if (link == null) {
            return fail("该家庭成员不存在");
        }
        family().remove(link);
        return ok("删除成功", null);
    }

    /** member_id = the account whose family this account leaves. */
    private JsonObject leaveGroup(KnxServer.Req req) {
        JsonObject link = link(req.param("member_id"), req.memberId);
        if (link == null) {
            return fail("您不在该家庭组中");
        }
        family().remove(link);
        return ok("退出成功", null);
    }

    private JsonObject familyInfo(KnxServer.Req req) {
        String id = req.param("member_id");
        JsonObject link = link(req.memberId, id);
        JsonObject m = s.store.find("members", "member_id", id);
        if (m == null || (!id.equals(req.memberId) && link == null)) {
            return fail("该家庭成员不存在");
        }
        JsonObject p = person(m);
        p.addProperty("default_ecg", link == null ? selfDefault(req.memberId) : str(link, "default_ecg"));
        return ok("", p);
    }

    /** first_ecg "1": this account's ECGs use the evaluations of the family of member_id first. */
    private JsonObject firstEcg(KnxServer.Req req) {
        JsonObject link = link(req.param("member_id"), req.memberId);
        if (link == null) {
            return fail("您不在该家庭组中");
        }
        link.addProperty("first_ecg", "1".equals(req.param("first_ecg")) ? "1" : "0");
        return ok("设置成功", null);
    }

    // ---- meal and sleep times

    private JsonObject mealRecord(String memberId) {
        JsonObject r = s.store.find("meal", "member_id", memberId);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("member_id", memberId);
            s.store.table("meal").add(r);
        }
        return r;
    }

    private JsonObject mealRead(KnxServer.Req req) {
        JsonObject r = mealRecord(req.memberId);
        JsonObject d = new JsonObject();
        for (String f : MEAL_FIELDS) {
            d.add(f, r.has(f) ? r.get(f) : JsonNull.INSTANCE);
        }
        return ok("", d);
    }

    private JsonObject mealSave(KnxServer.Req req) {
        JsonObject r = mealRecord(req.memberId);
        boolean any = false;
        for (String f : MEAL_FIELDS) {
            if (req.params.containsKey(f)) {
                if (!req.param(f).matches("([01]\\d|2[0-3]):[0-5]\\d")) {
                    return fail("时间格式错误");
                }
                r.addProperty(f, req.param(f));
                any = true;
            }
        }
        return any ? ok("修改成功", null) : fail("参数错误");
    }

    // ---- customer service

    private JsonObject feedback(KnxServer.Req req) {
        if (req.param("content").isEmpty()) {
            return fail("反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("member_id", req.memberId);
        f.addProperty("content", req.param("content"));
        KnxServer.Upload image = req.files.get("image");
        if (image != null) {
            String path = "/upload/feedback/" + s.store.newId("feedback") + ".jpg";
            s.store.putFile(path, image.bytes);
            f.addProperty("image", path);
        }
        f.addProperty("time", DrugApi.now());
        s.store.table("feedback").add(f);
        return ok("提交成功", null);
    }

    private JsonObject videos(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject v : s.store.table("videos")) {
            datas.add(v.deepCopy());
        }
        return ok("", datas);
    }

    /** A service with uses left (or unlimited) that has not ended. */
    private static boolean inUse(JsonObject v) {
        boolean usesLeft = "999".equals(str(v, "total_num")) || !str(v, "num").matches("0*");
        return usesLeft && (str(v, "stop_date").isEmpty() || str(v, "stop_date").compareTo(ShopApi.today()) >= 0);
    }

    /** The member's services of a status: "1" in use, "2" lapsed (ended or used up). */
    private JsonObject services(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject v : s.store.table("service_use")) {
            if (str(v, "member_id").equals(req.memberId) && inUse(v) == "1".equals(req.param("status"))) {
                datas.add(v.deepCopy());
            }
        }
        return ok("", datas);
    }

    // ---- follow-up plans

    private static String start(JsonObject p) {
        JsonArray stages = p.getAsJsonArray("stages");
        return stages.size() == 0 ? "" : str(stages.get(0).getAsJsonObject(), "stage_start_date");
    }

    private static String stop(JsonObject p) {
        JsonArray stages = p.getAsJsonArray("stages");
        return stages.size() == 0 ? "" : str(stages.get(stages.size() - 1).getAsJsonObject(), "stage_start_date");
    }

    /** "0" not started, "1" running, "2" ended (after the last stage's day), "3" stopped by the doctor. */
    private static String status(JsonObject p) {
        String today = ShopApi.today();
        if ("1".equals(str(p, "stopped"))) {
            return "3";
        }
        return today.compareTo(start(p)) < 0 ? "0" : today.compareTo(stop(p)) > 0 ? "2" : "1";
    }

    private JsonObject plan(KnxServer.Req req) {
        JsonObject p = s.store.find("schemes", "scheme_exec_id", req.param("scheme_exec_id"));
        return p != null && str(p, "member_id").equals(req.memberId) ? p : null;
    }

    private JsonObject schemes(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject p : s.store.table("schemes")) {
            if (str(p, "member_id").equals(req.memberId)) {
                JsonObject d = new JsonObject();
                for (String f : new String[]{"scheme_exec_id", "scheme_name", "doctor_name", "dept_name", "hospital_name", "subject"}) {
                    d.addProperty(f, str(p, f));
                }
                d.addProperty("status", status(p));
                d.addProperty("start_date", start(p));
                d.addProperty("stop_time", stop(p));
                datas.add(d);
            }
        }
        return ok("", datas);
    }

    /** The plan's stages split into those before the current one, the current one (the last begun) and those to come. */
    private JsonObject schemePreview(KnxServer.Req req) {
        JsonObject p = plan(req);
        if (p == null) {
            return fail("随访方案不存在");
        }
        JsonObject doctor = new JsonObject();
        for (String f : new String[]{"doctor_name", "dept_name", "hospital_name"}) {
            doctor.addProperty(f, str(p, f));
        }
        JsonObject scheme = new JsonObject();
        for (String f : new String[]{"scheme_exec_id", "scheme_name", "memo"}) {
            scheme.addProperty(f, str(p, f));
        }
        scheme.addProperty("status", status(p));
        JsonArray stages = p.getAsJsonArray("stages");
        String today = ShopApi.today();
        int current = -1;
        for (int i = 0; i < stages.size(); i++) {
            if (str(stages.get(i).getAsJsonObject(), "stage_start_date").compareTo(today) <= 0) {
                current = i;
            }
        }
        JsonArray before = new JsonArray(), use = new JsonArray(), later = new JsonArray();
        for (int i = 0; i < stages.size(); i++) {
            JsonObject st = stages.get(i).getAsJsonObject();
            JsonObject v = new JsonObject();
            v.addProperty("stage_no", String.valueOf(i + 1));
            v.addProperty("stage_name", str(st, "stage_name"));
            v.addProperty("stage_start_date", str(st, "stage_start_date"));
            int crf = 0, notes = 0, crfDone = 0, notesDone = 0;
            JsonArray tasks = new JsonArray();
            for (JsonElement t : st.getAsJsonArray("tasks")) {
                JsonObject task = t.getAsJsonObject().deepCopy();
                boolean done = "1".equals(str(task, "use_status"));
                if ("2".equals(str(task, "task_type"))) {
                    notes++;
                    notesDone += done ? 1 : 0;
                } else {
                    crf++;
                    crfDone += done ? 1 : 0;
                }
                tasks.add(task);
            }
            v.addProperty("crf_number", String.valueOf(crf));
            v.addProperty("note_number", String.valueOf(notes));
            v.addProperty("finish_count_task", String.valueOf(crfDone));
            v.addProperty("finish_count_note", String.valueOf(notesDone));
            v.add("task_datas", tasks);
            (i < current ? before : i == current ? use : later).add(v);
        }
        JsonObject datas = new JsonObject();
        datas.add("doctor_info", doctor);
        datas.add("fu_scheme", scheme);
        JsonObject split = new JsonObject();
        split.add("stage_before", before);
        split.add("stage_use", use);
        split.add("stage_later", later);
        datas.add("scheme_datas", split);
        return ok("", datas);
    }

    /** The questionnaire task of a follow-up plan whose url is this page with this query. */
    private String scalePage(KnxServer.Req req) {
        for (JsonObject p : s.store.table("schemes")) {
            for (JsonElement stage : p.getAsJsonArray("stages")) {
                for (JsonElement t : stage.getAsJsonObject().getAsJsonArray("tasks")) {
                    JsonObject task = t.getAsJsonObject();
                    String url = str(task, "url");
                    int path = url.indexOf(SCALE_PAGE);
                    if (path < 0 || !sameQuery(url.substring(path + SCALE_PAGE.length()), req)) {
                        continue;
                    }
                    String body = "<p>" + KnxServer.esc(str(p, "scheme_name") + " · " + str(stage.getAsJsonObject(), "stage_name")) + "</p>"
                            + "<p>" + KnxServer.esc(str(task, "task_content")) + "</p>"
                            + "<p>" + ("1".equals(str(task, "use_status")) ? "已完成" : "待完成") + "</p>";
                    return KnxServer.htmlPage(str(task, "task_name"), body);
                }
            }
        }
        return KnxServer.htmlPage("随访量表", "<p>该量表不存在</p>");
    }

    /** Whether the query part of a stored url ("?a=1&b=2" or "") holds exactly the request's fields. */
    private static boolean sameQuery(String query, KnxServer.Req req) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : query.replaceFirst("^\\?", "").split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                fields.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return fields.equals(req.params);
    }
}
