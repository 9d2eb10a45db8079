/*
 * Fetches a server token, stores it, and provides shared helpers for request headers and
 * error-code dispatch. requestData posts the token method through OkHttpAskUtils. On code "0" it
 * parses the reply with Gson, saves the token value and timestamp in Sputil, then calls the
 * listener; any other code goes to errorCode. getHeaders reads the combined "TimestampAndToken"
 * entry, not the two keys that requestData saves.
 */
package com.rennevex.knxmember.utils;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.bean.ToolTokenBean;
import com.rennevex.knxmember.login.LoginOutActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptTitleDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KnxTokenUtil {
    private static PromptTitleDialog promptTitleDialog;

    /**
     * 獲取tokendata
     */
    public static void requestData(final RequestTokenDataResultListener requestTokenDataResultListener) {
        Map<String, String> params = new HashMap<>();
        // Only the method name is sent; the URL is fixed inside OkHttpAskUtils.
        params.put("method","tool.get_token");
        //網絡請求
        OkHttpAskUtils.initHttp(MemberApplication.getInstace(), params, new onRequestListener<String>() {
            // Failure and no-network callbacks are empty, so in those cases the caller's listener
            // gets no callback at all.
            @Override
            public void requestFailed(String msg) {

            }

            @Override
            public void noNetwork() {

            }

            @Override
            public void requestSuccess(String info) {
                Log.e("requestData", "requestSuccess:"+info);
                try {
                    // optString gives "" when code is missing; that matches no case in errorCode
                    // and lands in the empty default handler below.
                    String code = new JSONObject(info).optString("code");
                    if (code.equals("0")){
                        ToolTokenBean toolTokenBean = new Gson().fromJson(info, ToolTokenBean.class);
                        // Both values are saved before the listener runs, so its succeed callback
                        // can read them back from Sputil.
                        Sputil.save(MemberApplication.getInstace(),"KNXTokenValue",toolTokenBean.getTokenData().getTokenValue());
                        Sputil.save(MemberApplication.getInstace(),"KNXTimestamp",toolTokenBean.getTokenData().getTimestamp());
                        requestTokenDataResultListener.succeed(info);
                    }else {
                        // For 1148, the handler fetches a token first, and when that succeeds it
                        // runs requestData again with the original listener. The caller is
                        // therefore notified by the third request, and each further 1148 reply
                        // adds another round, with no limit.
                        errorCode(code, new ErrorCodeResultListener() {
                            @Override
                            public void errorCode1148(String error_code) {
                                requestData(new RequestTokenDataResultListener() {
                                    @Override
                                    public void succeed(String info) {
                                        requestData(requestTokenDataResultListener);//再次獲取
                                    }
                                });
                            }

                            // Left empty because errorCode handles 1151 and 1309 itself by opening
                            // LoginOutActivity and never calls these two methods.
                            @Override
                            public void errorCode1151(String error_code) {

                            }

                            @Override
                            public void errorCode1309(String error_code) {

                            }

                            @Override
                            public void errorCode(String error_code) {

                            }
                        });
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object is only printed, and the listener is not
                    // called.
                    e.printStackTrace();
                }
            }
        });
    }

    @NonNull
    public static Map<String,String> getHeaders(){
        Map<String, String> headers1 = new HashMap<>();
        String inHospitalUserId = Sputil.get(MemberApplication.getInstace(), "inHospitalUserId", "");
        String TimestampAndToken = Sputil.get(MemberApplication.getInstace(), "TimestampAndToken", "");
        String[] split = TimestampAndToken.split("，");
        if (split.length==2){
            headers1.put("token",split[0]);
            headers1.put("timestamp",split[1]);
        }else {
            headers1.put("token","");
            headers1.put("timestamp","");
        }
        // userid is sent as "" when no user id has been saved.
        headers1.put("userid",inHospitalUserId);
        headers1.put("appid", Urls.New_App_id);
        Log.e("getHeaders",":"+ headers1.toString());
        return headers1;
    }

    /**
     * Routes a server code. 1148 and unknown codes go to the listener. 1151 and 1309 start
     * LoginOutActivity with the code in the "code" extra, and only when MainActivity.mContext is
     * not null. FLAG_ACTIVITY_NEW_TASK lets the start work even if that context is not an
     * Activity.
     */
    public static void errorCode(String errorCode, ErrorCodeResultListener errorCodeResultListener) {
        switch (errorCode) {  //先處理特別的
            case "1148":
                errorCodeResultListener.errorCode1148(errorCode);
                break;
            case "1151":
            case "1309":
                Log.e("----errorCode:", errorCode);
                if (MainActivity.mContext != null) {
                    MainActivity.mContext.startActivity(new Intent(MainActivity.mContext, LoginOutActivity.class).putExtra("code", errorCode).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            default:
                errorCodeResultListener.errorCode(errorCode);
                break;
        }
    }

    public interface RequestTokenDataResultListener {
        void succeed(String msg);
    }

    public interface ErrorCodeResultListener {
        void errorCode1148(String errorCode);

        void errorCode1151(String errorCode);

        void errorCode1309(String errorCode);

        void errorCode(String errorCode);
    }
}
