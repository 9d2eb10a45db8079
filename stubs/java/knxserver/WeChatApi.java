package knxserver;

import com.google.gson.JsonObject;

import static knxserver.Store.str;

/**
 * Stands in for the WeChat sign-in service (api.weixin.qq.com, reached through WXEntryActivity.WX_HOST):
 * an authorization code for a WeChat user, exchanged for an access token, then the user's profile.
 * Table "wx_users": openid, unionid, nickname, sex, headimgurl; table "wx_codes": code, access_token, openid.
 */
public final class WeChatApi {
    private final KnxServer s;

    WeChatApi(KnxServer s) {
        this.s = s;
        s.plainRoute("/sns/oauth2/access_token", this::accessToken);
        s.plainRoute("/sns/userinfo", this::userInfo);
    }

    /**
     * Test hook, the user's consent in the WeChat app: the code WeChat hands the app for this WeChat user
     * (created on first use); returns {code, unionid}.
     */
    public static JsonObject authorize(KnxServer s, String nickname) {
        synchronized (s.store) {
            JsonObject u = s.store.find("wx_users", "nickname", nickname);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("openid", "o" + s.randomLetters(27));
                u.addProperty("unionid", "u" + s.randomLetters(27));
                u.addProperty("nickname", nickname);
                u.addProperty("sex", 1);
                u.addProperty("headimgurl", "");
                s.store.table("wx_users").add(u);
            }
            JsonObject c = new JsonObject();
            c.addProperty("code", s.randomLetters(32));
            c.addProperty("access_token", s.randomLetters(40));
            c.addProperty("openid", str(u, "openid"));
            s.store.table("wx_codes").add(c);
            JsonObject r = new JsonObject();
            r.addProperty("code", str(c, "code"));
            r.addProperty("unionid", str(u, "unionid"));
            return r;
        }
    }

    private JsonObject accessToken(KnxServer.Req req) {
        JsonObject c = s.store.find("wx_codes", "code", req.param("code"));
        if (c == null) {
            return error(40029, "invalid code");
        }
        s.store.table("wx_codes").remove(c);
        s.store.table("wx_tokens").add(c);
        JsonObject r = new JsonObject();
        r.addProperty("access_token", str(c, "access_token"));
        r.addProperty("expires_in", 7200);
        r.addProperty("openid", str(c, "openid"));
        r.addProperty("scope", "snsapi_userinfo");
        return r;
    }

    private JsonObject userInfo(KnxServer.Req req) {
        JsonObject t = s.store.find("wx_tokens", "access_token", req.param("access_token"));
        if (t == null || !str(t, "openid").equals(req.param("openid"))) {
            return error(40001, "invalid credential");
        }
        return s.store.find("wx_users", "openid", req.param("openid")).deepCopy();
    }

    private static JsonObject error(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", code);
        r.addProperty("errmsg", msg);
        return r;
    }
}
