package knxserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import static knxserver.KnxServer.SESSION;
import static knxserver.KnxServer.fail;
import static knxserver.KnxServer.ok;
import static knxserver.KnxServer.reply;
import static knxserver.Store.str;

/**
 * Main shell and its tabs: what MainActivity asks on start (app_log, the daily ECG and service
 * reminders, the version check) and what Home and Health load (banners, guides, the home page
 * figures, the notice marquee, today's health package).
 * Content tables (the operator's, no part of the app; a test or the start command puts them in):
 * "banners" (title, img, url), "use_help" (title, url: Home's three guide pages), "ecg_end" (img,
 * title, url: the notice shown to an account that has uploaded no ECG), "versions" (app,
 * version_name, memo, url, key_ind "1" = forced), "legal" (page "member_agreement" or "privacy", title, body:
 * the agreements the app shows). Member tables: "app_logs" (what app_log sends).
 * Web pages: the agreements (/web/legal/…), the media page and the use-help page that Home's guide
 * pictures open when no guide is published (/wyn_public/html/…; the help page lists the "use_help"
 * guides and MyApi's tutorial videos).
 * Read from other modules: TrainApi's health package and today's tasks, "members" ("disabled" = "1" blocks the account), "ecg"
 * (uid, status "1" = evaluated, emergency, read_status, diagnosis), "ecg_service" (member_id,
 * service_ecg), "service_use" (member_id, item_name, stop_date), "notices" (uid, notice_id,
 * notice_type "1" assessment / "2" medication / "5" service, body, doctor_name, service_id,
 * create_time, read_status).
 */
public final class HomeApi {
    private final KnxServer s;

    HomeApi(KnxServer s) {
        this.s = s;
        s.route("member/app_log", SESSION, this::appLog);
        s.route("member/version", SESSION, this::version);
        s.route("/member/ecg/{uid}/ecg_end", SESSION, this::ecgEnd);
        s.route("/member/service/{uid}/remind", SESSION, this::remind);
        s.route("member/banner", SESSION, r -> ok("", content("banners")));
        s.route("/member/service/{uid}/use_help", SESSION, r -> ok("", content("use_help")));
        s.route("member/home/{uid}/page", SESSION, this::page);
        s.route("member/rehab/{uid}/health_notice", SESSION, this::healthNotice);
        s.route("member/rehab/{uid}/health_package", SESSION, this::healthPackage);
        s.page("/web/legal/member_agreement.html", r -> legal("member_agreement", "服务协议"));
        s.page("/web/legal/privacy.html", r -> legal("privacy", "隐私保护政策"));
        s.page("/wyn_public/html/public_media.html", this::media);
        s.page("/wyn_public/html/knx_help", this::help);
    }

    /** Test hook: a content record (banners, use_help, ecg_end, versions, legal) as the operator puts it in. */
    public static void addContent(KnxServer s, String table, String... fieldsAndValues) {
        synchronized (s.store) {
            JsonObject r = new JsonObject();
            for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
                r.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
            }
            s.store.table(table).add(r);
        }
    }

    private JsonArray content(String table) {
        JsonArray out = new JsonArray();
        for (JsonObject r : s.store.table(table)) {
            out.add(r.deepCopy());
        }
        return out;
    }

    private JsonObject appLog(KnxServer.Req req) {
        JsonObject log = new JsonObject();
        log.addProperty("member_id", req.memberId);
        for (String f : new String[]{"app_version", "terminal_os", "terminal_brand", "network_type", "terminal_model", "latitude", "longitude"}) {
            log.addProperty(f, req.param(f));
        }
        s.store.table("app_logs").add(log);
        JsonObject m = s.store.find("members", "member_id", req.memberId);
        return m != null && "1".equals(str(m, "disabled")) ? fail("该账号已被禁用") : ok("", null);
    }

    private JsonObject version(KnxServer.Req req) {
        List<JsonObject> all = s.store.table("versions");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (req.param("app").equals(str(all.get(i), "app"))) {
                return ok("", all.get(i).deepCopy());
            }
        }
        return fail("已是最新版本");
    }

    private boolean uploadedEcg(String memberId) {
        return s.store.find("ecg", "uid", memberId) != null;
    }

    private JsonObject ecgEnd(KnxServer.Req req) {
        List<JsonObject> notice = s.store.table("ecg_end");
        if (notice.isEmpty() || uploadedEcg(req.memberId)) {
            return reply(1, "无提醒", null);
        }
        return ok("", notice.get(0).deepCopy());
    }

    /** A service of the member that ends within a week is offered for renewal. */
    private JsonObject remind(KnxServer.Req req) {
        JsonObject datas = new JsonObject();
        LocalDate today = LocalDate.now();
        for (JsonObject use : s.store.table("service_use")) {
            String stop = str(use, "stop_date");
            if (req.memberId.equals(str(use, "member_id")) && !stop.isEmpty()
                    && !LocalDate.parse(stop).isBefore(today) && !LocalDate.parse(stop).isAfter(today.plusDays(7))) {
                JsonObject price = new JsonObject();
                price.addProperty("item_name", str(use, "item_name"));
                price.addProperty("memo", "有效期至" + stop);
                JsonObject info = new JsonObject();
                info.addProperty("msg", "您的服务即将到期，请及时续费");
                info.add("price", price);
                datas.add("package_info", info);
            }
        }
        return ok("", datas);
    }

    private JsonObject page(KnxServer.Req req) {
        int uploaded = 0;
        String emergency = "0";
        String unread = "0";
        for (JsonObject r : s.store.table("ecg")) {
            if (req.memberId.equals(str(r, "uid"))) {
                uploaded++;
                if ("1".equals(str(r, "status"))) {
                    emergency = str(r, "emergency").isEmpty() ? "0" : str(r, "emergency");
                    if (!"1".equals(str(r, "read_status"))) {
                        unread = "1";
                    }
                }
            }
        }
        JsonObject service = s.store.find("ecg_service", "member_id", req.memberId);
        JsonObject datas = new JsonObject();
        datas.addProperty("upload_ecg_num", uploaded);
        datas.addProperty("ecg_num", service == null || str(service, "service_ecg").isEmpty() ? "0" : str(service, "service_ecg"));
        datas.addProperty("ecg_verify_emergency", emergency);
        datas.addProperty("new_ecg_notice", unread);
        return ok("", datas);
    }

    /** The member's unread notices by kind, and their unread ECG evaluations. */
    private JsonObject healthNotice(KnxServer.Req req) {
        JsonArray drug = new JsonArray(), service = new JsonArray(), assess = new JsonArray(), ecg = new JsonArray();
        for (JsonObject n : s.store.table("notices")) {
            if (!req.memberId.equals(str(n, "uid")) || "1".equals(str(n, "read_status"))) {
                continue;
            }
            JsonObject c = new JsonObject();
            c.addProperty("body", str(n, "body"));
            c.addProperty("name", str(n, "doctor_name"));
            c.addProperty("create_time", str(n, "create_time"));
            c.addProperty("status", str(n, "read_status"));
            switch (str(n, "notice_type")) {
                case "2":
                    drug.add(c);
                    break;
                case "5":
                    c.addProperty("service_id", str(n, "service_id"));
                    service.add(c);
                    break;
                case "1":
                    c.addProperty("assess_id", str(n, "notice_id"));
                    c.addProperty("assessment", str(n, "title"));
                    c.addProperty("time", str(n, "create_time"));
                    assess.add(c);
                    break;
            }
        }
        for (JsonObject r : s.store.table("ecg")) {
            if (req.memberId.equals(str(r, "uid")) && "1".equals(str(r, "status")) && !"1".equals(str(r, "read_status"))) {
                JsonObject c = new JsonObject();
                c.addProperty("body", "心电报告：" + str(r, "diagnosis"));
                c.addProperty("ecg_id", str(r, "ecg_id"));
                c.addProperty("notice_id", str(r, "ecg_id"));
                ecg.add(c);
            }
        }
        JsonObject datas = new JsonObject();
        datas.add("notice_drug", notice(drug));
        datas.add("notice_service", notice(service));
        datas.add("notice_assess", notice(assess));
        datas.add("notice_ecg", notice(ecg));
        return ok("", datas);
    }

    private static JsonObject notice(JsonArray content) {
        JsonObject n = new JsonObject();
        n.addProperty("status", content.size() > 0 ? "1" : "0");
        n.add("content", content);
        return n;
    }

    /** Status "0" with today's tasks while a package of TrainApi is in force, else "1" (the tab shows 暂无提醒). */
    private JsonObject healthPackage(KnxServer.Req req) {
        boolean inForce = TrainApi.activePackage(s, req.memberId, LocalDate.now()) != null;
        JsonObject p = new JsonObject();
        p.addProperty("status", inForce ? "0" : "1");
        p.add("rehab_info", inForce ? TrainApi.todaysTasks(s, req.memberId) : new JsonArray());
        JsonObject datas = new JsonObject();
        datas.addProperty("date", LocalDate.now().toString());
        datas.add("package", p);
        return ok("", datas);
    }

    // ---- web pages

    /** The agreement the operator published for this page, a paragraph per line. */
    private String legal(String page, String title) {
        JsonObject text = s.store.find("legal", "page", page);
        if (text == null) {
            return KnxServer.htmlPage(title, "<p>暂无内容</p>");
        }
        StringBuilder body = new StringBuilder();
        for (String line : str(text, "body").split("\n")) {
            body.append("<p>").append(KnxServer.esc(line)).append("</p>");
        }
        return KnxServer.htmlPage(str(text, "title").isEmpty() ? title : str(text, "title"), body.toString());
    }

    /** The video of the query (video_path, poster) under its title. */
    private String media(KnxServer.Req req) {
        return KnxServer.htmlPage(req.param("title"), "<video controls src=\"" + KnxServer.esc(req.param("video_path"))
                + "\" poster=\"" + KnxServer.esc(req.param("poster")) + "\"></video>");
    }

    /** The guides of "use_help" and the tutorial videos. */
    private String help(KnxServer.Req req) {
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonObject g : s.store.table("use_help")) {
            body.append("<li><a href=\"").append(KnxServer.esc(str(g, "url"))).append("\">").append(KnxServer.esc(str(g, "title"))).append("</a></li>");
        }
        for (JsonObject v : s.store.table("videos")) {
            body.append("<li><a href=\"").append(KnxServer.esc(str(v, "video"))).append("\">").append(KnxServer.esc(str(v, "title"))).append("</a></li>");
        }
        if (body.length() == 4) {
            body.append("<li>暂无使用帮助</li>");
        }
        return KnxServer.htmlPage("使用帮助", body.append("</ul>").toString());
    }
}
