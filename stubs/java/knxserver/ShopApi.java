package knxserver;

import static knxserver.KnxServer.SESSION;
import static knxserver.KnxServer.fail;
import static knxserver.KnxServer.ok;
import static knxserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shop, orders and payment of the server replacement: the service and device catalogues,
 * rental prices with coupons, package templates, addresses, orders, the payment step, activation
 * codes, rented-device returns, doctor appointments, and the web store's pages: its goods (the
 * page ShopUtil and My's 商城 open) and a member's orders (My's 购买历史, signed for that member).
 *
 * Billing stand-in: choosing a pay channel answers a charge that is never paid, and the signed
 * "no channel" paths (member/callback/, member/service_buy/) only confirm an order that is paid
 * already. Nothing the app sends pays an order: only a test's own call, {@link #markPaid}, does;
 * that also fills the member's services (AccountApi/MyApi table "service_use", EcgApi table
 * "ecg_service").
 *
 * Tables: "shop_services" (template_id, service_type, subject, objective, amount, days,
 * service_text/voice/video/assess/ecg), "shop_items" (price_id, item_name, item_spec, duration,
 * price, amount, level, item_code, doctor_name, hospital_name), "coupons" (coupon_no, coupon_id,
 * discount_amount, used), "templates" (a shop_services record with doctor, notice, disease_name,
 * create_time and devices [{img, device_name, model, type}]), "doctor_prices" (doctor, text, voice,
 * video, ecg, assess), "addresses" (address_id, member_id, nickname, phone, body, status "1" =
 * default), "orders" (order_no, member_id, template_id or price_id, subject, amount, pay_status
 * "0" unpaid / "1" paid / "2" cancelled, create_time, deadline, the posted order fields),
 * "activation_codes" (activate_code, security_code, name, days, service_ecg, used_by,
 * activate_time, start_date, stop_date), "rent_returns" (member_id, mac_addr, sender_*,
 * express_date, express_time, express_type "1" = pick-up booked), "appointments".
 * Catalogue content is the operator's, no part of the app: a test (or the start command) puts it
 * in with the static add* methods.
 */
public final class ShopApi {
    /** An unpaid order can be paid for this long after it was placed. */
    static final long PAY_WINDOW_MS = 24L * 3600 * 1000;
    static final String SIGN_SALT = "key";
    static final String ORDERS_PAGE = "/web/knx_store/order_list.html";
    private final KnxServer s;

    ShopApi(KnxServer s) {
        this.s = s;
        s.route("member/shop/{uid}/service_list", SESSION, this::serviceList);
        s.route("member/shop/{uid}/list", SESSION, this::itemList);
        s.route("member/shop/{uid}/detail", SESSION, this::itemDetail);
        s.route("member/doctor/{uid}/template_list", SESSION, this::templateList);
        s.route("member/doctor/{uid}/template", SESSION, this::templateInfo);
        s.route("member/doctor/{uid}/package", SESSION, this::templateInfo);
        s.route("member/doctor/{uid}/device", SESSION, this::templateDevices);
        s.route("member/doctor/{uid}/doctor_service", SESSION, this::doctorService);
        s.route("member/address/{uid}/save", SESSION, this::saveAddress);
        s.route("member/address/{uid}/read", SESSION, this::readAddress);
        // the confirm-order screens fetch this list with a plain GET (no session headers, plain JSON back)
        s.plainRoute(KnxServer.V1 + "member/address/{uid}/thread", this::addresses);
        s.route("member/order/{uid}/save", SESSION, this::saveOrder);
        s.route("member/order/{uid}/pay", SESSION, this::charge);
        s.route("member/order/{uid}/default", SESSION, this::orderDetail);
        s.route("member/order/{uid}/cancel", SESSION, this::cancelOrder);
        s.route("member/order/{uid}/orderlist", SESSION, this::orderList);
        s.route("member/order/{uid}/activate", SESSION, this::activate);
        s.route("/member/service/{uid}/activate_list", SESSION, this::activateList);
        s.plainRoute(KnxServer.V1 + "member/callback/{uid}/{uid}", this::signedConfirm);
        s.plainRoute(KnxServer.V1 + "member/service_buy/{uid}/{uid}", this::signedConfirm);
        s.route("/device/device/{uid}/rent_device_back", SESSION, this::rentDeviceBack);
        s.route("member/subscribe/{uid}/save", SESSION, this::subscribe);
        s.route("member/subscribe/{uid}/cancel", SESSION, this::cancelSubscription);
        s.route("member/task/{uid}/save", SESSION, this::scheduleTask);
        // ShopUtil's web store (the rest of its URL is a fragment the page reads, never sent)
        s.page("/web/knx_store/", this::storePage);
        s.page(ORDERS_PAGE, this::ordersPage);
    }

    /** The store's goods page for the member, as My's 商城 opens it (the app appends its own fields). */
    static String goodsUrl(KnxServer s, String memberId) {
        return s.url() + "/web/knx_store/#/goods/list?user_id=" + memberId;
    }

    /** The member's orders page, as My's 购买历史 opens it (the app appends its own fields). */
    static String ordersUrl(KnxServer s, String memberId) throws Exception {
        return s.url() + ORDERS_PAGE + "?user_id=" + memberId + "&sign=" + signature(memberId);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** The signature the app puts after the order number on the "no channel" paths. */
    static String signature(String orderNo) throws Exception {
        return md5(md5(orderNo) + SIGN_SALT);
    }

    private static String addDays(String date, int days) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(f.parse(date));
        c.add(Calendar.DAY_OF_MONTH, days);
        return f.format(c.getTime());
    }

    // ---- catalogue (test hooks)

    /** A service package of the shop lists (service_type "thr", "ecg", "sugar", …); returns its template_id. */
    public static String addService(KnxServer s, String serviceType, String subject, String amount, int days, String serviceEcg) {
        synchronized (s.store) {
            JsonObject t = new JsonObject();
            t.addProperty("template_id", s.store.newId("template"));
            t.addProperty("service_type", serviceType);
            t.addProperty("subject", subject);
            t.addProperty("objective", subject);
            t.addProperty("amount", amount);
            t.addProperty("days", String.valueOf(days));
            t.addProperty("service_text", "0");
            t.addProperty("service_voice", "0");
            t.addProperty("service_video", "0");
            t.addProperty("service_assess", "0");
            t.addProperty("service_ecg", serviceEcg);
            s.store.table("shop_services").add(t);
            return str(t, "template_id");
        }
    }

    /** A device or rental price of the shop list; returns its price_id. */
    public static String addItem(KnxServer s, String itemName, String spec, String duration, String price) {
        synchronized (s.store) {
            JsonObject i = new JsonObject();
            i.addProperty("price_id", s.store.newId("price"));
            i.addProperty("item_name", itemName);
            i.addProperty("item_spec", spec);
            i.addProperty("duration", duration);
            i.addProperty("price", price);
            i.addProperty("amount", price);
            i.addProperty("level", "1");
            i.addProperty("item_code", "");
            i.addProperty("doctor_name", "");
            i.addProperty("hospital_name", "");
            s.store.table("shop_items").add(i);
            return str(i, "price_id");
        }
    }

    public static void addCoupon(KnxServer s, String couponNo, String discountAmount) {
        synchronized (s.store) {
            JsonObject c = new JsonObject();
            c.addProperty("coupon_no", couponNo);
            c.addProperty("coupon_id", s.store.newId("coupon"));
            c.addProperty("discount_amount", discountAmount);
            c.addProperty("used", "0");
            s.store.table("coupons").add(c);
        }
    }

    /** The unit prices of a doctor's online consultation (text, voice, video, ecg). */
    public static void setDoctorPrices(KnxServer s, String doctor, double text, double voice, double video, double ecg) {
        synchronized (s.store) {
            s.store.table("doctor_prices").removeIf(p -> doctor.equals(str(p, "doctor")));
            JsonObject p = new JsonObject();
            p.addProperty("doctor", doctor);
            p.addProperty("text", text);
            p.addProperty("voice", voice);
            p.addProperty("video", video);
            p.addProperty("ecg", ecg);
            p.addProperty("assess", 0);
            s.store.table("doctor_prices").add(p);
        }
    }

    /** An activation code (9 characters) with its password, for a service of days days with serviceEcg evaluations. */
    public static void addActivationCode(KnxServer s, String code, String password, String name, int days, String serviceEcg) {
        synchronized (s.store) {
            JsonObject c = new JsonObject();
            c.addProperty("activate_code", code);
            c.addProperty("security_code", password);
            c.addProperty("name", name);
            c.addProperty("days", String.valueOf(days));
            c.addProperty("service_ecg", serviceEcg);
            c.addProperty("used_by", "");
            s.store.table("activation_codes").add(c);
        }
    }

    /**
     * The payment provider's confirmation, which no part of the app can send: the order becomes
     * paid through channel and its service starts today. False when there is no unpaid order
     * orderNo.
     */
    public static boolean markPaid(KnxServer s, String orderNo, String channel) throws Exception {
        synchronized (s.store) {
            JsonObject o = s.store.find("orders", "order_no", orderNo);
            if (o == null || !"0".equals(str(o, "pay_status"))) {
                return false;
            }
            o.addProperty("pay_status", "1");
            o.addProperty("channel", channel);
            o.addProperty("time_paid", DrugApi.now());
            o.addProperty("payment", str(o, "amount"));
            int days = str(o, "days").isEmpty() ? 0 : Integer.parseInt(str(o, "days"));
            grantService(s, str(o, "member_id"), str(o, "subject"), today(), days, str(o, "service_ecg"), "1");
            o.addProperty("start_date", today());
            o.addProperty("end_date", days > 0 ? addDays(today(), days) : "");
            return true;
        }
    }

    /** The member's services in use (MyApi) and ECG evaluations (EcgApi) gain what was bought or activated. */
    private static String grantService(KnxServer s, String memberId, String name, String start, int days, String serviceEcg, String source) throws Exception {
        String stop = days > 0 ? addDays(start, days) : "";
        int ecg = serviceEcg.isEmpty() ? 0 : Integer.parseInt(serviceEcg);
        JsonObject use = new JsonObject();
        use.addProperty("member_id", memberId);
        use.addProperty("item_name", name);
        use.addProperty("num", String.valueOf(ecg));
        use.addProperty("total_num", String.valueOf(ecg));
        use.addProperty("start_date", start);
        use.addProperty("stop_date", stop);
        use.addProperty("service_source", source);
        use.addProperty("ceb_insurance_type", "");
        use.addProperty("ceb_insurance_url", "");
        s.store.table("service_use").add(use);
        JsonObject service = EcgApi.service(s, memberId);
        int left = "9".equals(str(service, "status")) || str(service, "service_ecg").isEmpty() ? 0 : Integer.parseInt(str(service, "service_ecg"));
        service.addProperty("service_ecg", String.valueOf(Math.min(999, left >= 999 || ecg >= 999 ? 999 : left + ecg)));
        service.addProperty("status", "1");
        if (stop.compareTo(str(service, "stop_date")) > 0) {
            service.addProperty("stop_date", stop);
        }
        return stop;
    }

    // ---- lists and details

    private JsonObject serviceList(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject t : s.store.table("shop_services")) {
            if (str(t, "service_type").equals(req.param("service_type"))) {
                datas.add(t.deepCopy());
            }
        }
        return datas.size() == 0 ? fail("暂无服务") : ok("", datas);
    }

    private JsonObject itemList(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject i : s.store.table("shop_items")) {
            JsonObject row = i.deepCopy();
            row.addProperty("prefer_price", str(i, "price"));
            row.add("prefer_msg", new JsonArray());
            datas.add(row);
        }
        return ok("", datas);
    }

    /** A price to pay; with a coupon_no that the store holds unused, the discounted price. */
    private JsonObject itemDetail(KnxServer.Req req) {
        JsonObject item = s.store.find("shop_items", "price_id", req.param("price_id"));
        if (item == null) {
            return fail("商品不存在");
        }
        JsonObject d = new JsonObject();
        for (String f : new String[]{"item_name", "price", "duration", "amount"}) {
            d.addProperty(f, str(item, f));
        }
        JsonArray prices = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("price_id", str(item, "price_id"));
        p.addProperty("item_spec", str(item, "item_spec"));
        p.addProperty("size", "");
        prices.add(p);
        d.add("price_list", prices);
        if (!req.param("coupon_no").isEmpty()) {
            JsonObject c = s.store.find("coupons", "coupon_no", req.param("coupon_no"));
            if (c == null || "1".equals(str(c, "used"))) {
                return fail(c == null ? "优惠券不存在" : "优惠券已使用");
            }
            BigDecimal after = new BigDecimal(str(item, "price")).subtract(new BigDecimal(str(c, "discount_amount"))).max(BigDecimal.ZERO);
            d.addProperty("discount_amount", str(c, "discount_amount"));
            d.addProperty("price", after.toPlainString());
            d.addProperty("coupon_id", str(c, "coupon_id"));
        }
        return ok("", d);
    }

    /** The web store as a plain page: the goods of the shop list with their prices. */
    private String storePage(KnxServer.Req req) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>商城</title></head><body><ul>");
        for (JsonObject i : s.store.table("shop_items")) {
            String row = str(i, "item_name") + " " + str(i, "item_spec") + " ¥" + str(i, "price");
            html.append("<li>").append(row.replace("&", "&amp;").replace("<", "&lt;")).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    /** The orders of user_id, newest first, with their payment state; sign must be that member's. */
    private String ordersPage(KnxServer.Req req) throws Exception {
        String member = req.param("user_id");
        if (member.isEmpty() || !signature(member).equals(req.param("sign"))) {
            return KnxServer.htmlPage("购买历史", "<p>链接无效</p>");
        }
        StringBuilder body = new StringBuilder("<ul>");
        List<JsonObject> orders = s.store.table("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            if (str(o, "member_id").equals(member)) {
                String state = "1".equals(str(o, "pay_status")) ? "已支付" : "2".equals(str(o, "pay_status")) ? "已取消"
                        : payable(o) ? "待支付" : "已失效";
                String row = str(o, "create_time") + " " + str(o, "subject") + " ¥" + str(o, "amount") + " " + state;
                body.append("<li>").append(KnxServer.esc(row)).append("</li>");
            }
        }
        if (body.length() == 4) {
            body.append("<li>暂无订单</li>");
        }
        return KnxServer.htmlPage("购买历史", body.append("</ul>").toString());
    }

    private JsonObject templateList(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject t : s.store.table("templates")) {
            if (req.param("doctor").isEmpty() || str(t, "doctor").equals(req.param("doctor"))) {
                JsonObject row = t.deepCopy();
                row.remove("devices");
                row.addProperty("is_buy", String.valueOf(bought(req.memberId, str(t, "template_id"))));
                datas.add(row);
            }
        }
        return datas.size() == 0 ? fail("暂无服务包") : ok("", datas);
    }

    private boolean bought(String memberId, String templateId) {
        for (JsonObject o : s.store.table("orders")) {
            if (str(o, "member_id").equals(memberId) && str(o, "template_id").equals(templateId) && "1".equals(str(o, "pay_status"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject template(String templateId) {
        JsonObject t = s.store.find("templates", "template_id", templateId);
        return t != null ? t : s.store.find("shop_services", "template_id", templateId);
    }

    /** A package template: its contents (template), projects, follow-up scheme and services. */
    private JsonObject templateInfo(KnxServer.Req req) {
        JsonObject t = template(req.param("template_id"));
        if (t == null) {
            return fail("服务包不存在");
        }
        JsonObject template = t.deepCopy();
        template.remove("devices");
        template.addProperty("device", t.has("devices") ? "1" : "");
        JsonObject d = new JsonObject();
        d.add("template", template);
        d.add("project", new JsonArray());
        JsonObject services = new JsonObject();
        for (String f : new String[]{"text", "voice", "video", "assess", "ecg"}) {
            services.addProperty(f, str(t, "service_" + f));
        }
        d.add("services", services);
        return ok("", d);
    }

    private JsonObject templateDevices(KnxServer.Req req) {
        JsonObject t = template(req.param("template_id"));
        if (t == null || !t.has("devices") || t.getAsJsonArray("devices").size() == 0) {
            return fail("无设备");
        }
        return ok("", t.getAsJsonArray("devices").deepCopy());
    }

    private JsonObject doctorService(KnxServer.Req req) {
        JsonObject p = s.store.find("doctor_prices", "doctor", req.param("doctor"));
        if (p == null) {
            return fail("该医生未开通在线咨询");
        }
        JsonObject d = p.deepCopy();
        d.remove("doctor");
        return ok("", d);
    }

    // ---- addresses

    private JsonObject saveAddress(KnxServer.Req req) {
        if (req.param("nickname").isEmpty() || req.param("body").isEmpty() || !req.param("phone").matches("1\\d{10}")) {
            return fail("请填写正确的收货信息");
        }
        JsonObject a;
        if (req.param("address_id").isEmpty()) {
            a = new JsonObject();
            a.addProperty("address_id", s.store.newId("address"));
            a.addProperty("member_id", req.memberId);
            s.store.table("addresses").add(a);
        } else {
            a = s.store.find("addresses", "address_id", req.param("address_id"));
            if (a == null || !str(a, "member_id").equals(req.memberId)) {
                return fail("地址不存在");
            }
        }
        a.addProperty("nickname", req.param("nickname"));
        a.addProperty("phone", req.param("phone"));
        a.addProperty("body", req.param("body"));
        boolean isDefault = "1".equals(req.param("status"));
        if (isDefault) {
            for (JsonObject other : s.store.table("addresses")) {
                if (str(other, "member_id").equals(req.memberId)) {
                    other.addProperty("status", "0");
                }
            }
        }
        a.addProperty("status", isDefault ? "1" : "0");
        return ok("保存成功", null);
    }

    private JsonObject readAddress(KnxServer.Req req) {
        JsonObject a = s.store.find("addresses", "address_id", req.param("address_id"));
        if (a == null || !str(a, "member_id").equals(req.memberId)) {
            return fail("地址不存在");
        }
        return ok("", a.deepCopy());
    }

    /** The addresses of the member the path names (the GET carries no session to check). */
    private JsonObject addresses(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject a : s.store.table("addresses")) {
            if (str(a, "member_id").equals(req.uid)) {
                datas.add(a.deepCopy());
            }
        }
        return ok("", datas);
    }

    // ---- orders and payment

    /**
     * Places an unpaid order. The price is the catalogue's (less a coupon the store holds), not
     * the amount the app posts.
     */
    private JsonObject saveOrder(KnxServer.Req req) throws Exception {
        JsonObject o = new JsonObject();
        String amount;
        if (!req.param("price_id").isEmpty()) {
            JsonObject item = s.store.find("shop_items", "price_id", req.param("price_id"));
            if (item == null) {
                return fail("商品不存在");
            }
            BigDecimal price = new BigDecimal(str(item, "price"));
            if (!req.param("coupon_id").isEmpty()) {
                JsonObject c = s.store.find("coupons", "coupon_id", req.param("coupon_id"));
                if (c == null || "1".equals(str(c, "used"))) {
                    return fail("优惠券不可用");
                }
                c.addProperty("used", "1");
                price = price.subtract(new BigDecimal(str(c, "discount_amount"))).max(BigDecimal.ZERO);
            }
            amount = price.toPlainString();
            o.addProperty("price_id", str(item, "price_id"));
            o.addProperty("template_id", "");
            o.addProperty("subject", str(item, "item_name"));
            o.addProperty("duration", str(item, "duration"));
            o.addProperty("days", "");
            o.addProperty("service_ecg", "0");
        } else if ("0".equals(req.param("template_id"))) {
            // an online consultation: the doctor's unit prices times the counts in services
            JsonObject p = s.store.find("doctor_prices", "doctor", req.param("doctor"));
            if (p == null) {
                return fail("该医生未开通在线咨询");
            }
            JsonObject counts = com.google.gson.JsonParser.parseString(req.param("services")).getAsJsonObject();
            BigDecimal sum = BigDecimal.ZERO;
            for (String f : new String[]{"text", "voice", "video", "ecg"}) {
                String n = counts.has(f) ? counts.get(f).getAsString() : "0";
                sum = sum.add(new BigDecimal(str(p, f)).multiply(new BigDecimal(n.isEmpty() ? "0" : n)));
            }
            amount = sum.stripTrailingZeros().toPlainString();
            o.addProperty("template_id", "0");
            o.addProperty("subject", "在线咨询");
            o.addProperty("days", "");
            o.addProperty("service_ecg", counts.has("ecg") ? counts.get("ecg").getAsString() : "0");
            o.addProperty("services", req.param("services"));
        } else {
            JsonObject t = template(req.param("template_id"));
            if (t == null) {
                return fail("服务包不存在");
            }
            amount = str(t, "amount");
            o.addProperty("template_id", str(t, "template_id"));
            o.addProperty("subject", str(t, "subject"));
            o.addProperty("objective", str(t, "objective"));
            o.addProperty("disease_name", str(t, "disease_name"));
            o.addProperty("days", str(t, "days"));
            o.addProperty("service_ecg", str(t, "service_ecg"));
            o.addProperty("is_device", t.has("devices") ? "1" : "0");
        }
        String orderNo = today().replace("-", "") + s.store.newId("order");
        o.addProperty("order_no", orderNo);
        o.addProperty("member_id", req.memberId);
        o.addProperty("amount", amount);
        o.addProperty("payment", amount);
        o.addProperty("pay_status", "0");
        o.addProperty("create_time", DrugApi.now());
        o.addProperty("deadline", System.currentTimeMillis() + PAY_WINDOW_MS);
        o.addProperty("channel", "");
        o.addProperty("time_paid", "");
        for (String f : new String[]{"start_time", "invoice_type", "invoice_title", "tax_no", "buyer_msg", "doctor", "mac_addr"}) {
            o.addProperty(f, req.param(f));
        }
        JsonObject a = s.store.find("addresses", "address_id", req.param("address_id"));
        boolean own = a != null && str(a, "member_id").equals(req.memberId);
        o.addProperty("adr_name", own ? str(a, "nickname") : "");
        o.addProperty("adr_phone", own ? str(a, "phone") : "");
        o.addProperty("adr_body", own ? str(a, "body") : "");
        s.store.table("orders").add(o);
        JsonObject d = new JsonObject();
        d.addProperty("order_no", orderNo);
        return ok("下单成功", d);
    }

    private JsonObject ownOrder(KnxServer.Req req) {
        JsonObject o = s.store.find("orders", "order_no", req.param("order_no"));
        return o != null && str(o, "member_id").equals(req.memberId) ? o : null;
    }

    /** Unpaid and still payable: placed less than PAY_WINDOW_MS ago. */
    private static boolean payable(JsonObject o) {
        return "0".equals(str(o, "pay_status")) && o.get("deadline").getAsLong() > System.currentTimeMillis();
    }

    /** Choosing a channel: the answer is a charge object; the order stays unpaid. */
    private JsonObject charge(KnxServer.Req req) {
        JsonObject o = ownOrder(req);
        if (o == null) {
            return fail("订单不存在");
        }
        if (!payable(o)) {
            return fail("1".equals(str(o, "pay_status")) ? "订单已支付" : "订单已失效");
        }
        if (!req.param("channel").matches("alipay|wx|upacp")) {
            return fail("请选择您的支付方式！");
        }
        JsonObject charge = new JsonObject();
        charge.addProperty("order_no", str(o, "order_no"));
        charge.addProperty("subject", str(o, "subject"));
        charge.addProperty("amount", str(o, "amount"));
        charge.addProperty("channel", req.param("channel"));
        charge.addProperty("paid", false);
        return ok("", charge);
    }

    /** The signed "no channel" path (a plain GET, plain JSON back): a valid signature only confirms an order that is paid. */
    private JsonObject signedConfirm(KnxServer.Req req) throws Exception {
        String[] parts = req.path.split("/");
        if (parts.length < 2) {
            return fail("签名错误");
        }
        String orderNo = parts[parts.length - 2];
        if (!signature(orderNo).equals(parts[parts.length - 1])) {
            return fail("签名错误");
        }
        JsonObject o = s.store.find("orders", "order_no", orderNo);
        if (o == null) {
            return fail("订单不存在");
        }
        if (!"1".equals(str(o, "pay_status"))) {
            return fail("订单未支付");
        }
        JsonObject d = new JsonObject();
        d.addProperty("subject", str(o, "subject"));
        return ok("", d);
    }

    private JsonObject orderDetail(KnxServer.Req req) {
        JsonObject o = ownOrder(req);
        if (o == null) {
            return fail("订单不存在");
        }
        JsonObject d = o.deepCopy();
        d.remove("deadline");
        d.addProperty("end_date", str(o, "end_date"));
        d.addProperty("start_date", str(o, "start_date").isEmpty() ? str(o, "start_time") : str(o, "start_date"));
        d.addProperty("name", "");
        d.addProperty("hospital_name", "");
        if (payable(o)) {
            d.addProperty("disparity_time", String.valueOf((o.get("deadline").getAsLong() - System.currentTimeMillis()) / 1000));
        }
        return ok("", d);
    }

    private JsonObject cancelOrder(KnxServer.Req req) {
        JsonObject o = ownOrder(req);
        if (o == null) {
            return fail("订单不存在");
        }
        if (!"0".equals(str(o, "pay_status"))) {
            return fail("1".equals(str(o, "pay_status")) ? "订单已支付，不能取消" : "订单已取消");
        }
        o.addProperty("pay_status", "2");
        return ok("订单已取消", null);
    }

    /** pay_status "3" lists every order of the member, any other value the orders in that state. */
    private JsonObject orderList(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject o : s.store.table("orders")) {
            if (str(o, "member_id").equals(req.memberId)
                    && ("3".equals(req.param("pay_status")) || str(o, "pay_status").equals(req.param("pay_status")))) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"order_no", "subject", "amount", "pay_status", "create_time", "template_id"}) {
                    row.addProperty(f, str(o, f));
                }
                datas.add(row);
            }
        }
        return ok("", datas);
    }

    // ---- activation codes

    private JsonObject activate(KnxServer.Req req) throws Exception {
        JsonObject c = s.store.find("activation_codes", "activate_code", req.param("activate_code"));
        if (c == null) {
            return fail("激活码不存在");
        }
        if (!str(c, "used_by").isEmpty()) {
            return fail("激活码已被激活");
        }
        if (!str(c, "security_code").equals(req.param("security_code"))) {
            return fail("密码错误，激活失败");
        }
        String start = today();
        String stop = grantService(s, req.memberId, str(c, "name"), start, Integer.parseInt(str(c, "days")), str(c, "service_ecg"), "2");
        c.addProperty("used_by", req.memberId);
        c.addProperty("activate_time", DrugApi.now());
        c.addProperty("start_date", start);
        c.addProperty("stop_date", stop);
        JsonObject d = new JsonObject();
        d.addProperty("ceb_service", "");
        d.addProperty("ceb_insurance_url", "");
        return ok("激活成功", d);
    }

    private JsonObject activateList(KnxServer.Req req) {
        JsonArray datas = new JsonArray();
        for (JsonObject c : s.store.table("activation_codes")) {
            if (str(c, "used_by").equals(req.memberId)) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"name", "activate_code", "start_date", "stop_date", "activate_time"}) {
                    row.addProperty(f, str(c, f));
                }
                datas.add(row);
            }
        }
        return ok("", datas);
    }

    // ---- rented devices and appointments

    /** A rented device's return: the pick-up the member books (a second booking replaces the first). */
    private JsonObject rentDeviceBack(KnxServer.Req req) {
        if (req.param("mac_addr").isEmpty() || req.param("sender_name").isEmpty() || req.param("sender_phone").isEmpty()
                || req.param("sender_addr").isEmpty() || req.param("express_date").isEmpty() || req.param("express_time").isEmpty()) {
            return fail("请填写完整的寄件信息");
        }
        s.store.table("rent_returns").removeIf(r -> str(r, "member_id").equals(req.memberId) && str(r, "mac_addr").equals(req.param("mac_addr")));
        JsonObject r = new JsonObject();
        r.addProperty("member_id", req.memberId);
        for (String f : new String[]{"mac_addr", "sender_name", "sender_phone", "sender_addr", "express_date", "express_time"}) {
            r.addProperty(f, req.param(f));
        }
        r.addProperty("express_type", "1");
        r.addProperty("create_time", DrugApi.now());
        s.store.table("rent_returns").add(r);
        return ok("提交成功", null);
    }

    private JsonObject subscribe(KnxServer.Req req) {
        for (JsonObject a : s.store.table("appointments")) {
            if (str(a, "appoint_date").equals(req.param("appoint_date")) && str(a, "start_time").equals(req.param("start_time"))
                    && str(a, "package_id").equals(req.param("package_id"))) {
                return fail("该时段已被预约");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("appoint_id", s.store.newId("appointment"));
        a.addProperty("member_id", req.memberId);
        for (String f : new String[]{"package_id", "appoint_date", "start_time", "subscribe_type", "doctor"}) {
            a.addProperty(f, req.param(f));
        }
        s.store.table("appointments").add(a);
        JsonObject d = new JsonObject();
        d.addProperty("appoint_id", str(a, "appoint_id"));
        return ok("预约成功", d);
    }

    private JsonObject cancelSubscription(KnxServer.Req req) {
        boolean removed = s.store.table("appointments").removeIf(a -> str(a, "appoint_id").equals(req.param("appoint_id"))
                && str(a, "member_id").equals(req.memberId));
        return removed ? ok("取消成功", null) : fail("预约不存在");
    }

    private JsonObject scheduleTask(KnxServer.Req req) {
        JsonObject t = new JsonObject();
        t.addProperty("member_id", req.memberId);
        for (String f : new String[]{"package_id", "type", "doctor", "schedule_time"}) {
            t.addProperty(f, req.param(f));
        }
        s.store.table("scheduled_tasks").add(t);
        return ok("", null);
    }
}
