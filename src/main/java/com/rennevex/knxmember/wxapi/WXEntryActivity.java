/*
 * Receives the result that the WeChat SDK hands back after a share or sign-in request. For a
 * successful sign-in it runs a chain of network calls. The SDK's authorization code is exchanged
 * at WX_HOST for an access token and openid, and those fetch the user's profile. The profile's
 * unionid is then either bound to the stored phone account (when the saved "AccountTag" is "1") or
 * used to log in with login_type "3" on the app server. Each step starts from the previous step's
 * success callback, so the order is fixed. The bind and login steps share the load and
 * recollectionDialog fields.
 */
package com.rennevex.knxmember.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.bean.RegisterUserBean;
import com.rennevex.knxmember.bean.User;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.login.RegisterAccountActivity;
import com.rennevex.knxmember.login.WXRegisterUserActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SelfDialogs;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so that handleIntent can dispatch the SDK's parsed request or
 * response back to onReq or onResp on this instance.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Used three times: to create the api, to register it, and as the appid parameter of the token
     * exchange in getAccess_token.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID"; // APPID
    /**
     * Sent only as the secret parameter of the token-exchange URL.
     */
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET"; // AppSecret
    /** The WeChat sign-in service. */
    public static String WX_HOST = System.getProperty("knx.wxhost", "https://api.weixin.qq.com");

    /**
     * Created in onCreate; onNewIntent calls it without a null check, relying on onCreate having
     * run first.
     */
    public IWXAPI api;
    /**
     * Each load() call replaces this with a new dialog, and the bind and login callbacks dismiss
     * whichever one is current.
     */
    private LoadingDialog load;
    /**
     * Kept as a field rather than a local so the click listeners created alongside it can dismiss
     * it.
     */
    private SelfDialogs recollectionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here means the ActivityCollectorUtil.finishAll calls after a successful bind
        // or login also close this activity.
        ActivityCollectorUtil.addActivity(this);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);
        // Parses the intent that WeChat started this activity with and dispatches the result to
        // onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // The type is read and discarded, so an incoming request does nothing and the activity
        // stays open.
        req.getType();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Denied, cancelled and every other non-OK code simply close the activity without a
        // message; only ERR_OK continues.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:  //发送取消
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:   //发送成功
                // type 2 is a share response, anything else is treated as an auth response
                if (2 == resp.getType()) {
                    Toast.makeText(this,"分享成功",Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // For a non-share success the response is cast to SendAuth.Resp, whose code
                    // field is the one-time code the token exchange needs.
                    SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                    String code = sendResp.code;
                    // The activity stays open here; finishing is left to the later callbacks.
                    getAccess_token(code);
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 拿access_token
     */
    private void getAccess_token(String code) {
        // With code "abc", this produces WX_HOST +
        // "/sns/oauth2/access_token?appid=<APP_ID>&secret=<APP_SECRET>&code=abc&grant_type=authorization_code".
        String path = WX_HOST + "/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read as a String on the worker thread, and that String is
                        // the Object that onResponse receives.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; the activity is not finished.
                        Toast.makeText(WXEntryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getString throws JSONException when a key is absent, for example an
                            // error reply with no openid. The catch below then shows a toast and
                            // closes the activity.
                            String openid = jsonObject.getString("openid").toString().trim();
                            String access_token = jsonObject.getString("access_token").toString().trim();
                            getUserMesg(access_token, openid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }

    /**
     * 获取用户个人信息
     *
     * @param access_token
     * @param openid
     */
    private void getUserMesg(final String access_token, String openid) {
        // Uses the access token and openid returned by the token exchange.
        String path = WX_HOST + "/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WXEntryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String name = jsonObject.getString("nickname");
                            // Reading with get().toString() before parsing accepts sex whether the
                            // JSON holds it as a number or a string.
                            int sex = Integer.parseInt(jsonObject.get("sex").toString());
                            String unionid = jsonObject.getString("unionid");
                            String headpic = jsonObject.getString("headimgurl");
                            // Defaults to "0" when nothing is saved. Only the exact value "1"
                            // takes the binding path; "0", or any other value, goes to login.
                            String tag = Sputil.get(WXEntryActivity.this, "AccountTag", "0");
                            if (tag.equals("1")) {
                                String phone = Sputil.get(WXEntryActivity.this, "Mephone", "");
                                // Binds the unionid to the phone saved under "Mephone" (empty if
                                // never saved), with an empty binding code.
                                binding_wx(phone, "", unionid);
                            } else {
                                matecode("3", unionid, name);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }

    /*绑定微信*/
    private void binding_wx(String phone, String binding_code, String unionid) {
        // The loading dialog is shown before the request and dismissed in onError and in the
        // parsed-response path.
        load();
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.Binding_Wx)
                .addParams("phone", phone)
                .addParams("binding_code", binding_code)
                .addParams("unionid", unionid)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (load != null) {
                            load.dismiss();
                        }
                        Toast.makeText(WXEntryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // optInt returns 0 when "code" is missing, so a reply without a code
                            // field falls into the success branch.
                            int code = jsonObject.optInt("code");
                            if (load != null) {
                                load.dismiss();
                            }
                            if (code == 0) {
                                // The bean is parsed only to toast its msg; the branch below
                                // re-checks msg on the raw JSONObject.
                                RegisterUserBean bean = new Gson().fromJson(json, RegisterUserBean.class);
                                Toast.makeText(WXEntryActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                // The dialog appears only for this exact message. Any other code-0
                                // message shows only the toast, and the activity stays open.
                                if ("绑定成功".equals(jsonObject.optString("msg"))) {
                                    recollectionDialog = new SelfDialogs(WXEntryActivity.this);
                                    recollectionDialog.setMessage("绑定成功");
                                    // Both buttons do the same thing. finishAll closes every
                                    // tracked activity, including this one. Resetting AccountTag
                                    // to "0" sends the next WeChat sign-in to the login path
                                    // instead of binding again.
                                    recollectionDialog.setYesOnclickListener("我知道了", new SelfDialogs.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            ActivityCollectorUtil.finishAll();
                                            Sputil.save(WXEntryActivity.this, "AccountTag", "0");
                                            recollectionDialog.dismiss();
                                        }
                                    });
                                    recollectionDialog.setNoOnclickListener("我知道了", new SelfDialogs.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            ActivityCollectorUtil.finishAll();
                                            Sputil.save(WXEntryActivity.this, "AccountTag", "0");
                                            recollectionDialog.dismiss();
                                        }
                                    });
                                    if (recollectionDialog != null) {
                                        recollectionDialog.show();
                                    }
                                }
                            } else {
                                // For a non-zero code, the server's msg is shown. Both buttons
                                // reset AccountTag and close only this activity, leaving other
                                // tracked screens open.
                                recollectionDialog = new SelfDialogs(WXEntryActivity.this);
                                recollectionDialog.setMessage(jsonObject.optString("msg"));
                                recollectionDialog.setYesOnclickListener("我知道了", new SelfDialogs.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        Sputil.save(WXEntryActivity.this, "AccountTag", "0");
                                        finish();
                                        recollectionDialog.dismiss();
                                    }
                                });
                                recollectionDialog.setNoOnclickListener("我知道了", new SelfDialogs.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        Sputil.save(WXEntryActivity.this, "AccountTag", "0");
                                        finish();
                                        recollectionDialog.dismiss();
                                    }
                                });
                                if (recollectionDialog != null) {
                                    recollectionDialog.show();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged; no dialog is shown.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*登陆微信*/
    private void matecode(String login_type, final String unionid, final String nickname) {
        // Called with login_type "3" from getUserMesg. Phone and login_code are sent empty, so
        // only the unionid identifies the user.
        load();
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.LOGIN)
                .addParams("phone", "")
                .addParams("login_code", "")
                .addParams("login_type", login_type)
                .addParams("unionid", unionid)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (load != null) {
                            load.dismiss();
                        }
                        Toast.makeText(WXEntryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.optInt("code");
                            // A code of 0 is split further by msg: one exact message means there
                            // is no account yet, and anything else is treated as a logged-in user.
                            if (code == 0) {
                                if (load != null) {
                                    load.dismiss();
                                }
                                // This exact message means the unionid has no account. The
                                // nickname and unionid are passed to WXRegisterUserActivity so it
                                // can register or bind one.
                                if ("登录失败，请绑定现有账户或注册".equals(jsonObject.optString("msg"))) {
                                    Intent intent = new Intent(WXEntryActivity.this, WXRegisterUserActivity.class);
                                    intent.putExtra("nickname", nickname);
                                    intent.putExtra("unionid", unionid);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // The reply is re-parsed as User. Its msg object holds the
                                    // member fields, and tokenData holds the token value and
                                    // timestamp.
                                    User user = new Gson().fromJson((json), User.class);
                                    if (user.getCode() == 0) {
                                        // These keys hold the signed-in member's id, token,
                                        // timestamp, name and avatar.
                                        Sputil.save(WXEntryActivity.this, "KNXMEMBERID", user.getMsg().getMember_id());
                                        Sputil.save(WXEntryActivity.this, "KNXTokenValue", user.getTokenData().getTokenValue());
                                        Sputil.save(WXEntryActivity.this, "KNXTimestamp", user.getTokenData().getTimestamp());
                                        Sputil.save(WXEntryActivity.this, "Name", user.getMsg().getName());
                                        Sputil.save(WXEntryActivity.this, "Avatar", user.getMsg().getAvatar());
                                        Sputil.save(WXEntryActivity.this, "username", user.getMsg().getMember_id());
                                        // Auto-login is turned on with an empty password, since
                                        // this account signed in through WeChat.
                                        Sputil.saveBoolean(WXEntryActivity.this, "autologin", true);
                                        Sputil.save(WXEntryActivity.this, "psd", "");
                                        Sputil.save(WXEntryActivity.this, "huanxinname", user.getMsg().getName());
                                        // The avatar is stored as an absolute URL by prefixing
                                        // Urls.HOST to the relative path the server returns.
                                        Sputil.save(WXEntryActivity.this, "huanxinurl", Urls.HOST + user.getMsg().getAvatar());
                                        // Clears the saved phone, so a later bind cannot reuse a
                                        // previous account's number.
                                        Sputil.save(WXEntryActivity.this, "Mephone", "");
                                        // The member id, not the token value, becomes the
                                        // application-wide token.
                                        MemberApplication.getInstace().setToken(user.getMsg().getMember_id());
                                        // MainActivity receives the name, full avatar URL and
                                        // member id as extras, in addition to the stored values.
                                        startActivity(new Intent(WXEntryActivity.this, MainActivity.class).putExtra("userName", user.getMsg().getName()).putExtra("userAvatar", Urls.HOST + user.getMsg().getAvatar()).putExtra("userMemberId", user.getMsg().getMember_id()));
                                        finish();
                                        // Closes every other screen registered with the collector,
                                        // such as earlier login screens.
                                        ActivityCollectorUtil.finishAll();
                                    }
                                }
                            } else {
                                if (load != null) {
                                    load.dismiss();
                                }
                                // A non-zero code with this exact message means the account exists
                                // but is incomplete. Its member_id is read from datas, turned into
                                // a String by appending "", and passed to RegisterAccountActivity
                                // with an empty phone.
                                if ("请完善信息.".equals(jsonObject.optString("msg"))) {
                                    RegisterUserBean bean = new Gson().fromJson(json, RegisterUserBean.class);
                                    startActivity(new Intent(WXEntryActivity.this, RegisterAccountActivity.class).putExtra("member_id", bean.getDatas().getMember_id() + "").putExtra("phone", ""));
                                    finish();
                                } else {
                                    // Any other failure only shows the server's message, and the
                                    // activity stays open.
                                    Toast.makeText(WXEntryActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void load() {
        // Creates a new dialog on each call, replacing the field, so a dialog left over from an
        // earlier call is no longer referenced.
        load = new LoadingDialog(WXEntryActivity.this);
        if (load != null) {
            load.show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent rather than the one that first
        // created the activity.
        setIntent(intent);
        // handleIntent returns false when the intent carries nothing the SDK recognises, and the
        // activity then closes.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }
}
