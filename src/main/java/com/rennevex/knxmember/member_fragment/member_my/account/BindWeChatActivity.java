/*
 * Shows whether the member's account is linked to WeChat and lets them start a link or remove it.
 * onCreate registers the app with the WeChat SDK, binds the views and picks one of two panels from
 * the "binding_wechat" extra. The bind button sends a WeChat authorization request, but only when
 * a network is available. The unbind button first asks for confirmation, then posts to the server.
 * On success it offers a dialog whose confirm button closes every activity tracked by
 * ActivityCollectorUtil.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SelfDialogs;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BindWeChatActivity extends Activity implements View.OnClickListener{
    //**获取wxapi**
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * Created and registered in onCreate, then used by the bind button to send the authorization
     * request; it is null before onCreate runs.
     */
    public IWXAPI api;

    @BindView(R.id.activity_personcentersetting_return)
    RelativeLayout activity_personcentersetting_return;
    @BindView(R.id.rl_bind_no)
    RelativeLayout rl_bind_no;
    @BindView(R.id.rl_bind_yes)
    RelativeLayout rl_bind_yes;
    @BindView(R.id.bind_weChat)
    Button bind_weChat;
    @BindView(R.id.unBind_weChat)
    Button unBind_weChat;

    private String binding_wechat;
    private SelfDialogs recollectionDialog;
    private SelfDialog selfDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_bind_we_chat);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID);

        //将应用的appId注册到微信
        api.registerApp(APP_ID);
        // Only the exact string "1" means linked; a missing extra or any other value shows the
        // unlinked panel, as the branches below do.
        binding_wechat = getIntent().getStringExtra("binding_wechat");
        ActivityCollectorUtil.addActivity(this);
        // Must run before the visibility and listener calls below, since the @BindView fields stay
        // null until it fills them.
        ButterKnife.bind(this);
        if (binding_wechat!=null){
            if ("1".equals(binding_wechat)) {//已绑定
                rl_bind_yes.setVisibility(View.VISIBLE);
                rl_bind_no.setVisibility(View.GONE);
            } else {//未绑定
                rl_bind_no.setVisibility(View.VISIBLE);
                rl_bind_yes.setVisibility(View.GONE);
            }
        }else{
            rl_bind_no.setVisibility(View.VISIBLE);
            rl_bind_yes.setVisibility(View.GONE);
        }

        activity_personcentersetting_return.setOnClickListener(this);
        bind_weChat.setOnClickListener(this);
        unBind_weChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_personcentersetting_return:
                finish();
                break;
            case R.id.bind_weChat:
                if (ProjectUtil.isNetworkAvailable(this)) {
                    // Stores "AccountTag" as "1" before the request goes out, and only when the
                    // network check passes; offline taps store nothing and just show a toast.
                    Sputil.save(this, "AccountTag", "1");
                    //用于发起授权请求
                    SendAuth.Req req = new SendAuth.Req();
                    //发送到微信的应用信息
                    req.scope = "snsapi_userinfo";
                    // WeChat hands this state value back with its reply; nothing in this class
                    // compares it.
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                } else {
                    Toast.makeText(BindWeChatActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.unBind_weChat:
                // A new dialog is built on each tap and stored in the field, so the listeners'
                // dismiss calls reach the dialog currently shown.
                selfDialog =new SelfDialog(this);
                selfDialog.setMessage("解除绑定后，您的康乃心会员端、天天心电小程序和微信公众号将无法使用该微信登录，请谨慎操作！");
                selfDialog.setYesOnclickListener("解绑", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // The request is only started here; its outcome arrives later through the
                        // callback, after this dialog is already dismissed.
                        unBind_weChat();
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Posts with no parameters to Urls.HOST plus the path from Urls.getUntie_Wechat. The body text
     * becomes the response object, which onResponse parses as JSON with an integer "code" and a
     * "msg".
     */
    private void unBind_weChat() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getUntie_Wechat(this))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures land here with a generic toast, and the panels stay
                        // as they were.
                        Toast.makeText(BindWeChatActivity.this,"网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String data = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // optInt gives 0 when "code" is missing or not numeric, so such a
                            // reply takes the success branch below.
                            final int code = jsonObject.optInt("code");
                            final String msg = jsonObject.optString("msg");
                            if (code == 0) {
                                final PromptDialog promptDialog = new  PromptDialog(BindWeChatActivity.this);
                                promptDialog.setMessage("解绑成功");
                                promptDialog.setYesOnclickListener("我知道了","#01B97F", true, new PromptDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        // Closes every activity registered with
                                        // ActivityCollectorUtil, this one included, since onCreate
                                        // added it.
                                        ActivityCollectorUtil.finishAll();
                                        promptDialog.dismiss();
                                    }
                                });
                                promptDialog.setNoOnclickListener("取消","#999999", false, new PromptDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        promptDialog.dismiss();
                                    }
                                });
                                promptDialog.show();
                            } else {
                                // Any non-zero code shows the server's msg; optString makes that
                                // an empty string when msg is absent.
                                Toast.makeText(BindWeChatActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A non-JSON reply is printed and reported to the user as a request error.
                            e.printStackTrace();
                            Toast.makeText(BindWeChatActivity.this,"网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
