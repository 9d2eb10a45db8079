/*
 * Posts the login fields to the server through OkHttpUtils and turns the JSON reply into a call on
 * the OnLoginListener. parseNetworkResponse reads the body as a string, and onResponse then checks
 * code and msg. Code 0 maps the whole body to User, and the incomplete-profile message is also
 * reported as success once msg is dropped. Any other reply fails with the server's msg, while
 * network errors and unparseable JSON fail with an empty message.
 */
package com.rennevex.knxmember.biz;

import android.util.Log;

import com.rennevex.knxmember.bean.User;
import com.rennevex.knxmember.presenter.Urls;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBiz implements IUserBiz {

    //POST登录
    @Override
    public void login(final String userName, String password, String logintype, String logincode,
                      final OnLoginListener loginListener) {

        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.LOGIN)
                .addParams("login_name", userName)
                .addParams("password", password)
                .addParams("login_type", logintype)
                .addParams("login_code", logincode)
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The string returned here is the object onResponse receives and parses.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception is discarded, so the listener only gets an empty message.
                        loginListener.loginFailed("");
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("----------", "-------string:" + string);
                        JSONObject obj;
                        try {
                            obj = new JSONObject(string);
                            // optInt yields 0 when code is absent, so a reply without it counts as
                            // success.
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");
                            if (code == 0) {
                                User user = new Gson().fromJson(string, User.class);
                                loginListener.loginSuccess(user);
                            } else {
                                // Exact text match; any other wording with a nonzero code reaches
                                // loginFailed with that text.
                                if (msg.equals("请完善信息.")) {
                                    // msg is text here, not the member object User.msg holds; the member id is in datas
                                    obj.remove("msg");
                                    User user = new Gson().fromJson(obj.toString(), User.class);
                                    loginListener.loginSuccess(user);
                                } else {
                                    loginListener.loginFailed(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loginListener.loginFailed("");
                        }
                    }
                });
    }


}
