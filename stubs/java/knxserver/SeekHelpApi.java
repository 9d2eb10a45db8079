/*
 * Answers chest-pain help routes from store tables that tests fill through the static add hooks. A
 * new request starts at status "0" and changes only through cancel ("6") or the setStatus hook.
 * open() treats "3" and "6" as closed, and that check decides duplicate green-channel requests,
 * edits and cancellation.
 */
package knxserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static knxserver.KnxServer.SESSION;
import static knxserver.KnxServer.fail;
import static knxserver.KnxServer.ok;
import static knxserver.Store.str;

/**
 * Chest-pain help of the server replacement: the cities and accredited chest-pain centres,
 * help requests to a centre (a green channel, task_type "2") or to nearby volunteers ("1"), their
 * state, changes and cancellation, and the member's request history; also the map service's reverse
 * geocoder (api.map.baidu.com/geocoder/v2, plain JSON) from the places a test gives it.
 * Tables: "cities" (name, city_code); "hospitals" (hospital_code, hospital_name, address, city_code,
 * latitude, longitude, cp_level, phone_number, logo); "places" (city, formatted_address,
 * sematic_description, latitude, longitude); "volunteers" (name, latitude, longitude);
 * "help_tasks" (task_id, uid, task_type, member, ecg_id, hospital_code, medical_history, phys_sign,
 * formatted_address, address, latitude, longitude, images, create_time, created_ms, status: "0"
 * waiting, "1" a volunteer on the way, "2" helping, "3" done, "6" cancelled; volunteer_name,
 * task_level). Centres and volunteers answering are no part of the app: {@link #setStatus}.
 */
public final class SeekHelpApi {
    /** Volunteers this near (km) are told of a request. */
    static final double VOLUNTEER_RANGE_KM = 5;
    private final KnxServer s;

    SeekHelpApi(KnxServer s) {
        this.s = s;
        s.route("member/ecg_network/{uid}/city", SESSION, this::cities);
        s.route("member/ecg_network/{uid}/hospital_list", SESSION, this::hospitals);
        s.route("member/ecg_network/{uid}/seek_help", SESSION, this::seekHelp);
        s.route("member/ecg_network/{uid}/task_detail", SESSION, this::taskDetail);
        s.route("member/ecg_network/{uid}/cancel_help", SESSION, this::cancel);
        s.route("member/ecg_network/{uid}/update_help", SESSION, this::update);
        s.route("member/ecg_network/{uid}/hospital_histor", SESSION, req -> history(req, "2"));
        s.route("member/ecg_network/{uid}/volunteer_histor", SESSION, req -> history(req, "1"));
        s.plainRoute("/geocoder/v2/", this::geocoder);
    }

    /** Test hook: a city of the city list. */
    public static void addCity(KnxServer s, String name, String cityCode) {
        synchronized (s.store) {
            JsonObject c = new JsonObject();
            c.addProperty("name", name);
            c.addProperty("city_code", cityCode);
            s.store.table("cities").add(c);
        }
    }

    /** Test hook: an accredited chest-pain centre (cp_level "3" standard, else basic). */
    public static void addHospital(KnxServer s, String code, String name, String address, String cityCode,
                                   double latitude, double longitude, String level, String phone) {
        synchronized (s.store) {
            JsonObject h = new JsonObject();
            h.addProperty("hospital_code", code);
            h.addProperty("hospital_name", name);
            h.addProperty("address", address);
            h.addProperty("city_code", cityCode);
            h.addProperty("latitude", String.valueOf(latitude));
            h.addProperty("longitude", String.valueOf(longitude));
            h.addProperty("cp_level", level);
            h.addProperty("phone_number", phone);
            h.addProperty("logo", "");
            s.store.table("hospitals").add(h);
        }
    }

    /** Test hook: a place the reverse geocoder knows. */
    public static void addPlace(KnxServer s, String city, String address, double latitude, double longitude) {
        synchronized (s.store) {
            JsonObject p = new JsonObject();
            p.addProperty("city", city);
            p.addProperty("formatted_address", address);
            p.addProperty("sematic_description", "");
            p.addProperty("latitude", latitude);
            p.addProperty("longitude", longitude);
            s.store.table("places").add(p);
        }
    }

    /** Test hook: a centre or volunteer answers a request (status "1"–"3"). */
    public static void setStatus(KnxServer s, String taskId, String status, String volunteerName) {
        synchronized (s.store) {
            JsonObject t = s.store.find("help_tasks", "task_id", taskId);
            t.addProperty("status", status);
            t.addProperty("volunteer_name", volunteerName);
        }
    }

    /** Test hook: the member's requests, oldest first. */
    public static List<JsonObject> tasks(KnxServer s, String uid) {
        synchronized (s.store) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : s.store.table("help_tasks")) {
                if (str(t, "uid").equals(uid)) {
                    list.add(t);
                }
            }
            return list;
        }
    }

    /** Great-circle distance in km; -1 when either point is unknown. */
    static double distanceKm(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1));
            double a2 = Math.toRadians(Double.parseDouble(lat2));
            double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double cos = Math.sin(a1) * Math.sin(a2) + Math.cos(a1) * Math.cos(a2) * Math.cos(dLng);
            return 6371.0 * Math.acos(Math.max(-1, Math.min(1, cos)));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean open(JsonObject t) {
        String status = str(t, "status");
        return !status.equals("3") && !status.equals("6");
    }

    private JsonObject cities(KnxServer.Req req) {
        JsonArray content = new JsonArray();
        for (JsonObject c : s.store.table("cities")) {
            content.add(c.deepCopy());
        }
        JsonObject group = new JsonObject();
        group.add("content", content);
        JsonArray datas = new JsonArray();
        datas.add(group);
        return content.size() == 0 ? fail("暂无城市") : ok("", datas);
    }

    /** The centres of city_code (all when it is empty), nearest first when a location is given. */
    private JsonObject hospitals(KnxServer.Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : s.store.table("hospitals")) {
            if (!req.param("city_code").isEmpty() && !str(h, "city_code").equals(req.param("city_code"))) {
                continue;
            }
            JsonObject v = h.deepCopy();
            double km = distanceKm(req.param("latitude"), req.param("longitude"), str(h, "latitude"), str(h, "longitude"));
            if (km >= 0) {
                v.addProperty("distance", String.format(Locale.ROOT, "%.2f", km));
            }
            for (JsonObject t : s.store.table("help_tasks")) {
                if (str(t, "uid").equals(req.uid) && str(t, "hospital_code").equals(str(h, "hospital_code")) && open(t)) {
                    v.addProperty("task_id", str(t, "task_id"));
                    v.addProperty("hospital_status", str(t, "status"));
                    v.addProperty("vol_status", "");
                }
            }
            list.add(v);
        }
        list.sort((a, b) -> Double.compare(a.has("distance") ? Double.parseDouble(str(a, "distance")) : Double.MAX_VALUE,
                b.has("distance") ? Double.parseDouble(str(b, "distance")) : Double.MAX_VALUE));
        JsonArray datas = new JsonArray();
        list.forEach(datas::add);
        return ok("", datas);
    }

    private JsonObject seekHelp(KnxServer.Req req) {
        String type = req.param("task_type");
        JsonObject hospital = null;
        if ("2".equals(type)) {
            hospital = s.store.find("hospitals", "hospital_code", req.param("hospital_code"));
            if (hospital == null) {
                return fail("医院不存在");
            }
            for (JsonObject t : s.store.table("help_tasks")) {
                if (str(t, "uid").equals(req.uid) && str(t, "hospital_code").equals(req.param("hospital_code")) && open(t)) {
                    return fail("已为您开通该医院的绿色通道");
                }
            }
        } else if (!"1".equals(type)) {
            return fail("求助类型错误");
        }
        JsonObject t = new JsonObject();
        t.addProperty("task_id", s.store.newId("help_task"));
        t.addProperty("uid", req.uid);
        t.addProperty("task_type", type);
        for (String f : new String[]{"member", "ecg_id", "hospital_code", "medical_history", "phys_sign",
                "formatted_address", "address", "latitude", "longitude"}) {
            t.addProperty(f, req.param(f));
        }
        JsonArray images = new JsonArray();
        for (KnxServer.Upload f : req.files.values()) {
            String path = "/upload/help/" + s.store.newId("upload") + ".jpg";
            s.store.putFile(path, f.bytes);
            images.add(path);
        }
        t.addProperty("images", images.toString());
        t.addProperty("create_time", DrugApi.now());
        t.addProperty("created_ms", System.currentTimeMillis());
        t.addProperty("status", "0");
        t.addProperty("volunteer_name", "");
        t.addProperty("task_level", "");
        s.store.table("help_tasks").add(t);
        JsonObject datas = new JsonObject();
        datas.addProperty("task_id", str(t, "task_id"));
        return ok(hospital != null ? "已开通绿色通道" : "求助已发布", datas);
    }

    private JsonObject own(KnxServer.Req req) {
        JsonObject t = s.store.find("help_tasks", "task_id", req.param("task_id"));
        return t != null && str(t, "uid").equals(req.uid) ? t : null;
    }

    private int volunteersNear(JsonObject t) {
        int n = 0;
        for (JsonObject v : s.store.table("volunteers")) {
            double km = distanceKm(str(t, "latitude"), str(t, "longitude"), str(v, "latitude"), str(v, "longitude"));
            if (km >= 0 && km <= VOLUNTEER_RANGE_KM) {
                n++;
            }
        }
        return n;
    }

    /** The request with the member's profile as the task screen shows it. */
    private JsonObject taskDetail(KnxServer.Req req) {
        JsonObject t = own(req);
        if (t == null) {
            return fail("求助不存在");
        }
        JsonObject member = s.store.find("members", "member_id", req.uid);
        JsonObject d = new JsonObject();
        d.addProperty("name", member == null ? "" : str(member, "name"));
        d.addProperty("sex", member == null ? "" : str(member, "sex"));
        d.addProperty("age", member == null ? "" : MyApi.age(str(member, "birthday")));
        d.addProperty("avatar", member == null ? "" : str(member, "avatar"));
        d.addProperty("phone_number", member == null ? "" : str(member, "phone"));
        JsonObject hospital = s.store.find("hospitals", "hospital_code", str(t, "hospital_code"));
        d.addProperty("formatted_address", hospital != null ? str(hospital, "hospital_name") : str(t, "formatted_address"));
        d.addProperty("address", str(t, "address"));
        d.addProperty("phys_sign", !str(t, "phys_sign").isEmpty() ? str(t, "phys_sign") : str(t, "medical_history"));
        d.addProperty("voice", "");
        d.addProperty("voice_time", "0");
        d.addProperty("vol", String.valueOf(volunteersNear(t)));
        d.addProperty("create_time", str(t, "create_time"));
        d.addProperty("use_time", (System.currentTimeMillis() - t.get("created_ms").getAsLong()) / 60000 + "分钟");
        d.addProperty("volunteer_name", str(t, "volunteer_name"));
        d.addProperty("help", "0");
        d.addProperty("distance", "");
        d.addProperty("task_level", str(t, "task_level"));
        JsonObject datas = new JsonObject();
        datas.addProperty("status", str(t, "status"));
        datas.add("task_data", d);
        return ok("", datas);
    }

    /** Whole years since a "yyyy-MM-dd" birthday; "" when unknown. */
    private JsonObject cancel(KnxServer.Req req) {
        JsonObject t = own(req);
        if (t == null) {
            return fail("求助不存在");
        }
        if (!open(t)) {
            return fail("求助已结束");
        }
        t.addProperty("status", "6");
        return ok("取消成功", null);
    }

    private JsonObject update(KnxServer.Req req) {
        JsonObject t = own(req);
        if (t == null || !open(t)) {
            return fail("求助已结束");
        }
        for (String f : new String[]{"phys_sign", "formatted_address", "address"}) {
            t.addProperty(f, req.param(f));
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("task_id", str(t, "task_id"));
        return ok("修改成功", datas);
    }

    private JsonObject history(KnxServer.Req req, String type) {
        JsonArray datas = new JsonArray();
        List<JsonObject> tasks = s.store.table("help_tasks");
        for (int i = tasks.size() - 1; i >= 0; i--) {
            JsonObject t = tasks.get(i);
            if (str(t, "uid").equals(req.uid) && str(t, "task_type").equals(type)) {
                JsonObject v = new JsonObject();
                JsonObject hospital = s.store.find("hospitals", "hospital_code", str(t, "hospital_code"));
                v.addProperty("task_id", str(t, "task_id"));
                v.addProperty("hospital_name", hospital == null ? "" : str(hospital, "hospital_name"));
                v.addProperty("address", str(t, "formatted_address") + str(t, "address"));
                v.addProperty("create_time", str(t, "create_time"));
                v.addProperty("status", str(t, "status"));
                datas.add(v);
            }
        }
        return ok("", datas);
    }

    /** location "lat,lng" → the nearest known place. */
    private JsonObject geocoder(KnxServer.Req req) {
        String[] at = req.param("location").split(",");
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject p : s.store.table("places")) {
            double km = at.length == 2 ? distanceKm(at[0], at[1], str(p, "latitude"), str(p, "longitude")) : -1;
            if (km >= 0 && km < bestKm) {
                best = p;
                bestKm = km;
            }
        }
        JsonObject answer = new JsonObject();
        if (best == null) {
            answer.addProperty("status", 1);
            answer.addProperty("message", "no result");
            return answer;
        }
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", str(best, "formatted_address"));
        result.addProperty("sematic_description", str(best, "sematic_description"));
        JsonObject component = new JsonObject();
        component.addProperty("city", str(best, "city"));
        result.add("addressComponent", component);
        answer.addProperty("status", 0);
        answer.add("result", result);
        return answer;
    }
}
