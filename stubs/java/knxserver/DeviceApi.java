package knxserver;

import static knxserver.KnxServer.SESSION;
import static knxserver.KnxServer.fail;
import static knxserver.KnxServer.ok;
import static knxserver.KnxServer.reply;
import static knxserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Devices of the server replacement: the platform's device catalogue, members' bindings,
 * service activation, rental checks and returns, the wearable-device lists, and the firmware
 * service of the ECG recorder SDK (its own plain HTTP API, reached through the setting
 * rennevex.ctm.server) with the old firmware version check.
 *
 * Tables: "devices", one record per device the platform knows (a device first bound by the member,
 * such as a glucometer, is added by its binding), with the fields the app reads
 * (mac_addr, sn_belt, sn_pack, brand, model, device_type "F" ECG recorder / "D" glucometer,
 * type_name, device_name, descrirpion, img, permission {member, ecg, holter, spec ...}, activate_status,
 * stop_date (end of the device's service), rent_device "1" rented with rent_start_date,
 * rent_stop_date, rent_ecg_num, rent_phone (the renter's phone), ecg_num, ecg_service_days) plus,
 * once bound, member_id and the binding's terminal fields (one device of each type per member, one
 * member per device); a rented device's return is the pick-up booked in ShopApi's "rent_returns";
 * "firmware" (model, version "x.y", force, description, releaseDate, license = path of the image,
 * which the store serves as a file).
 */
public class DeviceApi {
    static final String NO_SUCH_SN = "该序列号不存在";
    static final String EXPIRED = "绑定服务已过期，激活失败";
    static final String ACTIVATED = "激活失败，该设备服务已被激活";
    static final String BOUND_ELSEWHERE = "该设备已被其他用户绑定";
    static final String HAS_ONE = "您已绑定设备，请解绑后重新绑定新设备";

    private final KnxServer s;

    DeviceApi(KnxServer s) {
        this.s = s;
        s.route("/device/device/{uid}/sn_belt", SESSION, this::snBelt);
        s.route("/device/device/{uid}/binding", SESSION, this::bind);
        s.route("/device/device/{uid}/unbundling", SESSION, this::unbind);
        s.route("/device/device/{uid}/default", SESSION, this::bound);
        s.route("/device/device/{uid}/activate", SESSION, this::activate);
        s.route("/device/device/{uid}/rent_device_back_detail", SESSION, this::returnDetail);
        s.route("/device/device/{uid}/rent_device_back_confirm", SESSION, this::returnConfirm);
        s.route("/member/ecg/{uid}/rent_device", SESSION, this::rentValid);
        s.plainRoute(KnxServer.V1 + "member/device/{uid}/devicetype", this::types);
        s.route("member/device/{uid}/device", SESSION, this::typeDevices);
        s.plainRoute("/firmware/inspect", this::inspect);
        s.plainRoute("/device/version/thread", this::oldVersionCheck);
    }

    /** Adds a device to the platform's catalogue (as the maker registers what it ships). */
    public static JsonObject catalogue(Store store, String mac, String sn, String type, String model) {
        JsonObject d = new JsonObject();
        d.addProperty("mac_addr", mac);
        d.addProperty("sn_belt", sn);
        d.addProperty("sn_pack", sn);
        d.addProperty("device_type", type);
        d.addProperty("model", model);
        d.addProperty("activate_status", "0");
        d.addProperty("rent_device", "0");
        store.table("devices").add(d);
        return d;
    }

    /** Publishes a firmware image for a model; its first line names the version. */
    public static JsonObject publishFirmware(Store store, String model, String version, boolean force, String description) {
        StringBuilder image = new StringBuilder(model + " APP " + version + "\n");
        for (int i = 0; image.length() < 3000; i++) {
            image.append(Integer.toHexString(model.hashCode() * 31 + version.hashCode() * 17 + i * 7919));
        }
        byte[] bytes = image.toString().getBytes(StandardCharsets.US_ASCII);
        String path = "/firmware/file/" + model + "-" + version + ".bin";
        store.putFile(path, bytes);
        JsonObject f = new JsonObject();
        f.addProperty("model", model);
        f.addProperty("version", version);
        f.addProperty("force", force);
        f.addProperty("description", description);
        f.addProperty("size", String.valueOf(bytes.length));
        f.addProperty("releaseDate", ShopApi.today());
        f.addProperty("license", path);
        store.table("firmware").add(f);
        return f;
    }

    private JsonObject device(KnxServer.Req req) {
        String mac = req.param("mac_addr");
        return mac.isEmpty() ? s.store.find("devices", "sn_belt", req.param("sn_belt")) : byMac(mac);
    }

    /** The app sends addresses with or without colons, in either case. */
    private JsonObject byMac(String mac) {
        for (JsonObject d : s.store.table("devices")) {
            if (str(d, "mac_addr").replace(":", "").equalsIgnoreCase(mac.replace(":", ""))) {
                return d;
            }
        }
        return null;
    }

    /** The member's bound device of a type. */
    private JsonObject boundOf(String memberId, String type) {
        for (JsonObject d : s.store.table("devices")) {
            if (memberId.equals(str(d, "member_id")) && str(d, "device_type").equals(type)) {
                return d;
            }
        }
        return null;
    }

    private static boolean over(String date) {
        return !date.isEmpty() && date.compareTo(ShopApi.today()) < 0;
    }

    /** The recorder by MAC or serial: its details and permissions, if the member may use it. */
    private JsonObject snBelt(KnxServer.Req req) {
        JsonObject d = device(req);
        if (d == null) {
            return fail(NO_SUCH_SN);
        }
        String owner = str(d, "member_id");
        if (!owner.isEmpty() && !owner.equals(req.memberId)) {
            return fail(BOUND_ELSEWHERE);
        }
        if (over(str(d, "stop_date"))) {
            JsonObject datas = new JsonObject();
            datas.addProperty("stop_date", str(d, "stop_date"));
            return reply(-1, EXPIRED, datas);
        }
        return ok("", d.deepCopy());
    }

    /**
     * Binds the device to the member (a device the catalogue lacks is added), unless the member
     * already has a device of its type bound: that one must be unbound first.
     */
    private JsonObject bind(KnxServer.Req req) {
        String mac = req.param("mac_addr");
        String type = req.param("device_type");
        if (mac.isEmpty()) {
            return fail("mac_addr为空");
        }
        JsonObject d = byMac(mac);
        if (d != null && !str(d, "member_id").isEmpty() && !str(d, "member_id").equals(req.memberId)) {
            return fail(BOUND_ELSEWHERE);
        }
        if (d != null && !type.isEmpty() && !type.equals(str(d, "device_type"))) {
            return fail("设备类型不符");
        }
        if (boundOf(req.memberId, d == null ? type : str(d, "device_type")) != null) {
            return fail(HAS_ONE);
        }
        if (d == null) {
            d = catalogue(s.store, mac, req.param("sn"), type, "");
        }
        d.addProperty("member_id", req.memberId);
        d.addProperty("terminal_model", req.param("terminal_model"));
        d.addProperty("terminal_os", req.param("terminal_os"));
        d.addProperty("terminal_app", req.param("terminal_app"));
        d.addProperty("create_time", DrugApi.now());
        return ok("绑定成功", null);
    }

    private JsonObject unbind(KnxServer.Req req) {
        JsonObject d = byMac(req.param("mac_addr"));
        if (d == null || !req.memberId.equals(str(d, "member_id"))) {
            return fail("未绑定该设备");
        }
        d.remove("member_id");
        return ok("解绑成功", null);
    }

    /** The member's bound device of a type. */
    private JsonObject bound(KnxServer.Req req) {
        JsonObject d = boundOf(req.memberId, req.param("device_type"));
        return d == null ? fail("未绑定设备") : ok("", d.deepCopy());
    }

    /** Starts the service that came with the device (once, before its end date). */
    private JsonObject activate(KnxServer.Req req) {
        JsonObject d = device(req);
        if (d == null) {
            return fail(NO_SUCH_SN);
        }
        if (over(str(d, "stop_date"))) {
            return fail(EXPIRED);
        }
        if ("1".equals(str(d, "activate_status"))) {
            return fail(ACTIVATED);
        }
        d.addProperty("activate_status", "1");
        return ok("激活成功", null);
    }

    private JsonObject rented(KnxServer.Req req) {
        JsonObject d = byMac(req.param("mac_addr"));
        return d != null && req.memberId.equals(str(d, "member_id")) && "1".equals(str(d, "rent_device")) ? d : null;
    }

    /** Whether a rented recorder may still record: not past its rental, records left. */
    private JsonObject rentValid(KnxServer.Req req) {
        JsonObject d = byMac(req.param("mac_addr"));
        if (d == null || !"1".equals(str(d, "rent_device"))) {
            return ok("", null);
        }
        if (over(str(d, "rent_stop_date"))) {
            return fail("设备租赁已到期，请续租后再采集");
        }
        if ("0".equals(str(d, "rent_ecg_num"))) {
            return fail("设备租赁的心电次数已用完，请续租后再采集");
        }
        return ok("", null);
    }

    /**
     * Renewal (type 1) or return (type 2) of a rented device: the renter confirms with the last
     * four digits of the phone, checked in the app against confirm_num; "false" when no phone is
     * on record.
     */
    private JsonObject returnConfirm(KnxServer.Req req) throws Exception {
        JsonObject d = rented(req);
        if (d == null) {
            return fail("该设备不是租赁设备");
        }
        String phone = str(d, "rent_phone");
        JsonObject datas = new JsonObject();
        if (phone.length() < 11) {
            datas.addProperty("adr_phone", "false");
        } else {
            datas.addProperty("adr_phone", phone.substring(0, 7));
            datas.addProperty("confirm_num", ShopApi.md5("phone" + phone.substring(phone.length() - 4)));
        }
        return ok("", datas);
    }

    /**
     * How the member sends the rented device back: the pick-up booked with ShopApi's
     * rent_device_back (express_type "1", or the courier's later state), or none yet (express_type "").
     */
    private JsonObject returnDetail(KnxServer.Req req) {
        JsonObject d = rented(req);
        if (d == null) {
            return fail("该设备不是租赁设备");
        }
        JsonObject booked = null;
        for (JsonObject r : s.store.table("rent_returns")) {
            if (str(r, "member_id").equals(req.memberId) && byMac(str(r, "mac_addr")) == d) {
                booked = r;
            }
        }
        JsonObject send = new JsonObject();
        send.addProperty("title", "归还设备");
        send.addProperty("prompt_msg", booked == null ? "请填写寄件信息，快递员将上门取件" : "已预约上门取件");
        send.addProperty("express_type", booked == null ? "" : str(booked, "express_type"));
        for (String f : new String[]{"express_date", "express_time", "sender_name", "sender_phone", "sender_addr"}) {
            send.addProperty(f, booked == null ? "" : str(booked, f));
        }
        JsonObject datas = new JsonObject();
        datas.add("send_data", send);
        return ok("", datas);
    }

    /** Device types of the catalogue (a plain GET: no session, plain JSON). */
    private JsonObject types(KnxServer.Req req) {
        Set<String> seen = new LinkedHashSet<>();
        JsonArray list = new JsonArray();
        for (JsonObject d : s.store.table("devices")) {
            if (!str(d, "type_name").isEmpty() && seen.add(str(d, "device_type"))) {
                JsonObject t = new JsonObject();
                t.addProperty("type_code", str(d, "device_type"));
                t.addProperty("type_name", str(d, "type_name"));
                list.add(t);
            }
        }
        return ok("", list);
    }

    /** The models of a type, each marked bound (tag 1) when the member has one bound. */
    private JsonObject typeDevices(KnxServer.Req req) {
        Map<String, JsonObject> items = new LinkedHashMap<>();
        for (JsonObject d : s.store.table("devices")) {
            if (!str(d, "device_type").equals(req.param("type"))) {
                continue;
            }
            String model = str(d, "model");
            JsonObject item = items.get(model);
            if (item == null) {
                item = new JsonObject();
                item.addProperty("img", str(d, "img"));
                item.addProperty("device_name", str(d, "device_name").isEmpty() ? model : str(d, "device_name"));
                item.addProperty("descrirpion", str(d, "descrirpion"));
                item.addProperty("tag", 0);
                items.put(model, item);
            }
            if (req.memberId.equals(str(d, "member_id"))) {
                item.addProperty("tag", 1);
            }
        }
        JsonArray list = new JsonArray();
        items.values().forEach(list::add);
        return ok("", list);
    }

    /** The newest image of the model, if newer than the device's version. */
    private JsonObject latest(String model, String version) {
        JsonObject best = null;
        for (JsonObject f : s.store.table("firmware")) {
            if (model.equals(str(f, "model")) && newer(str(f, "version"), best == null ? version : str(best, "version"))) {
                best = f;
            }
        }
        return best;
    }

    /** Versions "major.minor" compared part by part, "2.18" after "2.9". */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    /** The recorder SDK's firmware check: {code, msg, data} with data null when up to date. */
    private JsonObject inspect(KnxServer.Req req) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "");
        JsonObject f = latest(req.param("model"), req.param("version"));
        JsonElement data = null;
        if (f != null) {
            JsonObject u = new JsonObject();
            for (String k : new String[]{"version", "license", "description", "size", "releaseDate"}) {
                u.addProperty(k, str(f, k));
            }
            u.addProperty("force", f.get("force").getAsBoolean());
            data = u;
        }
        answer.add("data", data);
        return answer;
    }

    /** The older check by model code and version (or by the device's MAC). */
    private JsonObject oldVersionCheck(KnxServer.Req req) {
        String model = req.param("device_code");
        String version = req.param("device_version");
        JsonObject d = byMac(req.param("mac_addr"));
        if (d != null) {
            model = str(d, "model");
            version = "0.0";
        }
        JsonObject f = latest(model, version.isEmpty() ? "0.0" : version);
        if (f == null) {
            return fail("没有可用的固件");
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("version_name", str(f, "version"));
        datas.addProperty("key_ind", f.get("force").getAsBoolean() ? "1" : "0");
        datas.addProperty("url", s.url() + str(f, "license"));
        datas.addProperty("memo", str(f, "description"));
        return ok("", datas);
    }
}
