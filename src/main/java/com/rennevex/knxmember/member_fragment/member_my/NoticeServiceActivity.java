/*
 * Shows the service-notice screen. It POSTs for the user's service notices and switches between
 * the list and a prompt, based on the reply's code and msg. onCreate registers MyReceiver for the
 * "COMMENT" action, and onDestroy unregisters it, so any "COMMENT" broadcast while the screen
 * exists triggers a reload. On code 0 the list and refresh layout are made visible and the reply
 * is parsed into NoticeMessageVo. Other codes hide both views and show a prompt. Reloads also come
 * from pull-to-refresh and from a RESULT_OK result for request code 1.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.NoticeMessageVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;
import com.rennevex.knxmember.widget.RefreshLayout;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeServiceActivity extends AutoLayoutActivity {

    /**
     * 左上角返回
     **/
    private RelativeLayout relativeLayout;
    private RelativeLayout tishi_tr;
    private MyButton myButton;
    private TextView wenben;
    private ListView gv_phone;
    private RefreshLayout swipeRefreshLayout;
    private MyReceiver bsr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.new_title_color);
        setContentView(R.layout.activity_notice_service);
        ActivityCollectorUtil.addActivity(this);
        MemberApplication.getInstance2().addActivity(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_trainplan_return);
        tishi_tr = (RelativeLayout) findViewById(R.id.tishi_tr);
        myButton = (MyButton) findViewById(R.id.myButton);
        wenben = (TextView) findViewById(R.id.wenben);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Registered in onCreate and unregistered in onDestroy as a pair. Unregistering a receiver
        // that was never registered throws IllegalArgumentException, so moving one of these calls
        // means moving the other.
        bsr = new MyReceiver();
        IntentFilter filter = new IntentFilter("COMMENT");
        registerReceiver(bsr, filter);
        initId();
        inithttp();
    }

    /**
     * Finds the list and the refresh layout, and makes a pull trigger a reload only when the
     * network is available.
     */
    private void initId() {
        gv_phone = (ListView) findViewById(R.id.lv);
        swipeRefreshLayout = (RefreshLayout) findViewById(R.id.swipeLayout);
        //设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);
        //获取数据
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ProjectUtil.isNetworkAvailable(NoticeServiceActivity.this)) {
                    inithttp();
                } else {
                    // No request is sent here, so no callback will clear the spinner; this branch
                    // stops it instead.
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(NoticeServiceActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * POSTs to Urls.HOST plus the path from Urls.getnoticeService(this). It reads the body as text
     * and then parses it with JSONObject and Gson.
     */
    private void inithttp(){
        OkHttpUtils
                .post()//
                .url(Urls.HOST+ Urls.getnoticeService(this))//
                .build()//
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(NoticeServiceActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String jdata = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(jdata);
                            // optInt returns 0 for a missing "code", so such a reply is treated as
                            // success.
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if(code==0){
                                swipeRefreshLayout.setRefreshing(false);
                                gv_phone.setVisibility(View.VISIBLE);
                                // Shows the refresh layout again, because the failure branch hides
                                // it.
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                tishi_tr.setVisibility(View.GONE);
                                Gson gson=new Gson();
                                NoticeMessageVo vo = gson.fromJson(jdata, NoticeMessageVo.class);

                            }else{
                                // Both the list and the refresh layout are hidden here, so
                                // pull-to-refresh cannot be used from this state. A reload can
                                // still come from the broadcast or from onActivityResult, and
                                // its success shows them again in place of the prompt.
                                gv_phone.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                                // The four msg texts each show their own prompt and hide myButton.
                                // Any other msg leaves tishi_tr in whatever state it had before.
                                if(msg.equals("未购买健康服务包")){
                                    tishi_tr.setVisibility(View.VISIBLE);
                                    wenben.setText("你还未购买健康服务包，请联系你的主管医生。");
                                    myButton.setVisibility(View.GONE);
                                }
                                else if(msg.equals("健康服务包已过期")){
                                    tishi_tr.setVisibility(View.VISIBLE);
                                    wenben.setText("服务包已到期，请购买新的健康服务包。");
                                    myButton.setVisibility(View.GONE);
                                }
                                else if(msg.equals("健康服务包未生效")){
                                    tishi_tr.setVisibility(View.VISIBLE);
                                    wenben.setText("健康服务包还未生效，暂无任务。");
                                    myButton.setVisibility(View.GONE);
                                }
                                else if(msg.equals("暂无消息")){
                                    tishi_tr.setVisibility(View.VISIBLE);
                                    wenben.setText("暂无消息");
                                    myButton.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged. The views and the
                            // refresh indicator keep their current state.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reloads only for request code 1 with RESULT_OK.
            if (requestCode == 1)
                inithttp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate, so broadcasts no longer reach this
        // destroyed screen.
        unregisterReceiver(bsr);
    }

    /**
     * Inner class, so it can call inithttp on the enclosing activity. Receivers registered this
     * way get onReceive on the main thread, so the request can be started directly.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            inithttp();
            }
    }
}
