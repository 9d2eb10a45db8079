/*
 * Serves the account routes of the test server: each handler reads request parameters, reads or
 * changes JSON rows in the store's members, sms and verified tables, and builds its answer with
 * ok, fail or reply. An SMS code goes from member/sms_code into the sms table, one row per phone,
 * and takeCode consumes it during registration, verification or WeChat binding;
 * member/verification leaves a verified row that member/forgotpassword then requires.
 * Registration, login, token renewal and code-proven binding add a new session from issueToken
 * under tokenData. The two static test hooks lock the store themselves; the handlers take no lock
 * here.
 */
package knxserver;

import com.google.gson.JsonObject;

import static knxserver.KnxServer.OPEN;
import static knxserver.KnxServer.SESSION;
import static knxserver.KnxServer.fail;
import static knxserver.KnxServer.ok;
import static knxserver.KnxServer.reply;
import static knxserver.Store.str;

/**
 * Accounts: SMS codes, registration, the member profile, password and WeChat login, token
 * renewal, password reset and WeChat binding.
 * Table "members": member_id, phone, password, unionid, profile ("1" once register_info is saved) and
 * the profile fields as the app sent them (name, sex, birthday, id_card, urgen_name, urgen_phone, avatar …).
 * Table "sms": phone, use_type, code (the last code sent; {@link #smsCode(String)} reads it like the
 * user's phone would). Table "verified": phone, use_type, at (a code checked through member/verification).
 */
public final class AccountApi {
    /**
     * Ten minutes (600000 ms), used both for the age of an SMS code in takeCode and for the age of
     * a verified row in forgotPassword.
     */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    private final KnxServer s;

    AccountApi(KnxServer s) {
        this.s = s;
        s.route("member/sms_code", OPEN, this::sendCode);
        s.route("member/verification", OPEN, this::verification);
        s.route("member/register/register_user", OPEN, this::registerUser);
        s.route("member/register/register_info", SESSION, this::registerInfo);
        s.route("member/register/", OPEN, this::bindWeChat);
        s.route("member/login", OPEN, this::login);
        s.route("member/replace_token", OPEN, this::replaceToken);
        s.route("member/forgotpassword", OPEN, this::forgotPassword);
    }

    /** Test hook: the last SMS code the server sent to this phone. */
    public static String smsCode(KnxServer s, String phone) {
        synchronized (s.store) {
            JsonObject r = s.store.find("sms", "phone", phone);
            return r == null ? null : str(r, "code");
        }
    }

    /** Test hook: a member as if registered earlier; profileComplete false = still has to fill in register_info. */
    public static String addMember(KnxServer s, String phone, String password, String name, boolean profileComplete) {
        synchronized (s.store) {
            JsonObject m = newMember(s, phone);
            m.addProperty("password", password);
            m.addProperty("name", name);
            m.addProperty("profile", profileComplete ? "1" : "");
            return str(m, "member_id");
        }
    }

    /**
     * Callers update the member by changing the returned object, which is the row just added to
     * members; no separate save follows.
     */
    static JsonObject newMember(KnxServer s, String phone) {
        JsonObject m = new JsonObject();
        m.addProperty("member_id", s.store.newId("member"));
        m.addProperty("phone", phone);
        s.store.table("members").add(m);
        return m;
    }

    private JsonObject member(String phone) {
        return phone.isEmpty() ? null : s.store.find("members", "phone", phone);
    }

    private JsonObject sendCode(KnxServer.Req req) {
        String phone = req.param("phone");
        String use = req.param("use_type");
        if (phone.isEmpty()) {
            return fail("手机号不能为空");
        }
        boolean known = member(phone) != null;
        // register and update_phone need a phone not yet registered, binding and forgotpassword
        // one that is; any other use_type is sent for both.
        if (known && (use.equals("register") || use.equals("update_phone"))) {
            return fail("该账号已注册，请核实后重试");
        }
        if (!known && (use.equals("binding") || use.equals("forgotpassword"))) {
            return fail("用户不存在");
        }
        // One code per phone: a new request replaces the earlier row whatever its use_type, so
        // asking for a register code voids a pending forgotpassword code.
        s.store.table("sms").removeIf(r -> phone.equals(str(r, "phone")));
        JsonObject r = new JsonObject();
        r.addProperty("phone", phone);
        r.addProperty("use_type", use);
        r.addProperty("code", s.randomDigits(6));
        r.addProperty("at", System.currentTimeMillis());
        s.store.table("sms").add(r);
        return ok("验证码已发送", null);
    }

    /** True when code is the last one sent to phone for this use and still fresh; a matching code is used up. */
    static boolean takeCode(KnxServer s, String phone, String use, String code) {
        JsonObject r = s.store.find("sms", "phone", phone);
        // The boundary counts as fresh: for a code stored at 0, a check at 600000 ms passes and
        // one at 600001 ms fails; a mismatch leaves the row in place.
        if (r == null || code.isEmpty() || !code.equals(str(r, "code")) || !use.equals(str(r, "use_type"))
                || r.get("at").getAsLong() + CODE_LIFETIME_MS < System.currentTimeMillis()) {
            return false;
        }
        // Removing the row makes each code work once; after member/verification has taken it, the
        // same code no longer passes for registration or binding.
        s.store.table("sms").remove(r);
        return true;
    }

    private JsonObject verification(KnxServer.Req req) {
        String phone = req.param("phone");
        if (!takeCode(s, phone, req.param("use_type"), req.param("code"))) {
            return fail("验证码错误");
        }
        // One verified row per phone; it keeps the request's use_type so forgotPassword can
        // require "forgotpassword".
        s.store.table("verified").removeIf(r -> phone.equals(str(r, "phone")));
        JsonObject v = new JsonObject();
        v.addProperty("phone", phone);
        v.addProperty("use_type", req.param("use_type"));
        v.addProperty("at", System.currentTimeMillis());
        s.store.table("verified").add(v);
        return ok("验证成功", null);
    }

    private JsonObject registerUser(KnxServer.Req req) {
        String phone = req.param("phone");
        if (member(phone) != null) {
            return fail("该账号已注册，请核实后重试");
        }
        // The use type is fixed to register, so a code sent for another use fails even when its
        // digits match.
        if (!takeCode(s, phone, "register", req.param("register_code"))) {
            return fail("验证码错误");
        }
        JsonObject m = newMember(s, phone);
        if (!req.param("unionid").isEmpty()) {
            m.addProperty("unionid", req.param("unionid"));
        }
        // The new member has neither profile nor password, so password login fails and unionid
        // login answers -1 until its details are filled in.
        JsonObject r = ok("注册成功", memberId(m));
        r.add("tokenData", s.issueToken(str(m, "member_id")));
        return r;
    }

    private JsonObject registerInfo(KnxServer.Req req) {
        JsonObject m = s.store.find("members", "member_id", req.memberId);
        if (m == null) {
            return fail("用户不存在");
        }
        if ("1".equals(str(m, "profile"))) {
            return fail("账号已完善");
        }
        // Every parameter except member_id is stored on the member as sent; profile is set to "1"
        // afterwards, so a sent profile value does not survive.
        for (String field : req.params.keySet()) {
            if (!field.equals("member_id")) {
                m.addProperty(field, req.param(field));
            }
        }
        keepAvatar(s, req, m);
        m.addProperty("profile", "1");
        JsonObject r = reply(0, "", null);
        r.add("msg", profile(m));
        return r;
    }

    /** A multipart "avatar" of the request becomes the member's avatar, stored as a file. */
    static void keepAvatar(KnxServer s, KnxServer.Req req, JsonObject m) {
        KnxServer.Upload avatar = req.files.get("avatar");
        if (avatar != null) {
            // For member_id 7 and a new avatar id 3 the file lands at /upload/avatar/7_3.jpg.
            String path = "/upload/avatar/" + req.memberId + "_" + s.store.newId("avatar") + ".jpg";
            s.store.putFile(path, avatar.bytes);
            m.addProperty("avatar", path);
        }
    }

    private JsonObject login(KnxServer.Req req) {
        JsonObject m;
        // login_type 3 signs in by WeChat unionid; any other value is a password login with
        // login_name as the phone.
        if ("3".equals(req.param("login_type"))) {
            String unionid = req.param("unionid");
            m = unionid.isEmpty() ? null : s.store.find("members", "unionid", unionid);
            if (m == null) {
                // An unknown unionid gets ok rather than fail, and no tokenData; the message tells
                // the app to bind or register.
                return ok("登录失败，请绑定现有账户或注册", null);
            }
        } else {
            m = member(req.param("login_name"));
            // An empty stored password never matches, so a member without one cannot sign in by
            // password.
            if (m == null || str(m, "password").isEmpty() || !str(m, "password").equals(req.param("password"))) {
                return fail("账号或密码错误");
            }
        }
        JsonObject r;
        if (!"1".equals(str(m, "profile"))) {
            // An incomplete profile answers code -1 with only member_id, though a session is still
            // issued below.
            r = reply(-1, "请完善信息.", memberId(m));
        } else {
            r = reply(0, "", null);
            JsonObject msg = profile(m);
            if (!"3".equals(req.param("login_type"))) {
                // Judged from the password sent now: Abcdef12 gives 1, abcdef12 gives 2 (no
                // capital), Abc12 gives 2 (too short).
                msg.addProperty("pwd_type", strong(req.param("password")) ? "1" : "2");
            }
            r.add("msg", msg);
        }
        r.add("tokenData", s.issueToken(str(m, "member_id")));
        return r;
    }

    /** 8–16 letters and digits with an upper-case letter, a lower-case letter and a digit. */
    private static boolean strong(String password) {
        return password.matches("[A-Za-z0-9]{8,16}") && password.matches(".*[A-Z].*")
                && password.matches(".*[a-z].*") && password.matches(".*[0-9].*");
    }

    private JsonObject replaceToken(KnxServer.Req req) {
        JsonObject t = s.tokenOf(req);
        if (t == null) {
            return reply(1309, "登录已失效，请重新登录", null);
        }
        JsonObject r = ok("token已更新", null);
        r.add("tokenData", s.issueToken(str(t, "member_id")));
        return r;
    }

    private JsonObject forgotPassword(KnxServer.Req req) {
        String phone = req.param("username");
        JsonObject m = member(phone);
        if (m == null) {
            return fail("用户不存在");
        }
        JsonObject v = s.store.find("verified", "phone", phone);
        // The row must be for forgotpassword and at most ten minutes old; it is removed only after
        // a successful reset, so an empty password leaves it for a retry.
        if (v == null || !"forgotpassword".equals(str(v, "use_type"))
                || v.get("at").getAsLong() + CODE_LIFETIME_MS < System.currentTimeMillis()) {
            return fail("请先验证手机号");
        }
        if (req.param("password").isEmpty()) {
            return fail("密码不能为空");
        }
        s.store.table("verified").remove(v);
        m.addProperty("password", req.param("password"));
        return ok("密码重置成功", null);
    }

    /**
     * member/register/: links a WeChat unionid to the account of phone, proven by a "binding" SMS code
     * (a sign-in: the reply carries the account's new session in tokenData, as registration's does),
     * or, without a code, by the account's own session (binding from the logged-in app).
     */
    private JsonObject bindWeChat(KnxServer.Req req) {
        String phone = req.param("phone");
        JsonObject m = member(phone);
        if (m == null) {
            return fail("账号未注册，绑定失败");
        }
        // Without a binding_code the session must belong to the member of phone; with one, the
        // code is the proof and no session is checked.
        if (req.param("binding_code").isEmpty()) {
            JsonObject t = s.tokenOf(req);
            if (t == null || !str(t, "member_id").equals(str(m, "member_id"))) {
                return reply(1309, "登录已失效，请重新登录", null);
            }
        } else if (!takeCode(s, phone, "binding", req.param("binding_code"))) {
            return fail("验证码错误");
        }
        String unionid = req.param("unionid");
        // A binding code is already consumed here, so failing now means the next attempt needs a
        // new SMS code.
        if (unionid.isEmpty()) {
            return fail("微信授权失败");
        }
        JsonObject other = s.store.find("members", "unionid", unionid);
        // The same unionid already on this member passes, so binding again succeeds; any earlier
        // unionid of this member is overwritten.
        if (other != null && other != m) {
            return fail("该微信已绑定其他账号");
        }
        m.addProperty("unionid", unionid);
        JsonObject datas = memberId(m);
        // type 2 means the profile is complete, 1 that register_info is still due.
        datas.addProperty("type", "1".equals(str(m, "profile")) ? "2" : "1");
        JsonObject r = ok("绑定成功", datas);
        if (!req.param("binding_code").isEmpty()) {
            r.add("tokenData", s.issueToken(str(m, "member_id")));
        }
        return r;
    }

    private static JsonObject memberId(JsonObject m) {
        JsonObject d = new JsonObject();
        d.addProperty("member_id", str(m, "member_id"));
        return d;
    }

    private static JsonObject profile(JsonObject m) {
        JsonObject p = memberId(m);
        p.addProperty("name", str(m, "name"));
        p.addProperty("avatar", str(m, "avatar"));
        return p;
    }
}
