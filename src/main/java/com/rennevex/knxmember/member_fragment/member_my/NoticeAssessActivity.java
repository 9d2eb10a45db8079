/*
 * Shows a pull-to-refresh list of assessment notices loaded by a POST request, and opens a detail
 * screen for a tapped item. onCreate binds the header views and then calls initId, which sets up
 * the list and refresh layout, and then inithttp, which requests the data. The request callbacks
 * use gv_phone, swipeRefreshLayout, tishi_tr, wenben and myButton, so every one of these fields
 * must be set before a response can arrive. A reply with code 0 is parsed into AssessMessageVo,
 * and its list feeds both the adapter and infoTime. Any other code hides the list and shows a
 * prompt chosen by the reply's msg text. Pull-to-refresh, and a RESULT_OK return from the detail
 * screen, both call inithttp again.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.AssessMessageDatas;
import com.rennevex.knxmember.bean.AssessMessageVo;
import com.rennevex.knxmember.member_fragment.member_my.adapter.NoticeAssessAdapter;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;
import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.widget.RefreshLayout;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeAssessActivity extends AutoLayoutActivity {

    /**
     * 左上角返回
     **/
    private RelativeLayout relativeLayout;
    private RelativeLayout tishi_tr;
    private MyButton myButton;
    private TextView wenben;
    private ListView gv_phone;
    private RefreshLayout swipeRefreshLayout;
    private NoticeAssessAdapter noticeServiceAdapter;
    private MyReceiver bsr;

    /**
     * Holds the rows from the latest successful load, and the item click listener reads it by list
     * position. Both it and the adapter are filled from the same parsed vo, so a position in the
     * list matches an index here.
     */
    private ArrayList<AssessMessageDatas> infoTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.new_title_color);
        setContentView(R.layout.activity_notice_assess);
        ActivityCollectorUtil.addActivity(this);
        MemberApplication.getInstance2().addActivity(this);
        // activity_trainplan_return is the top-left back area, and its click handler below only
        // finishes this screen.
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

        // initId must run first so the list and refresh layout exist before inithttp's callbacks
        // touch them.
        initId();
        inithttp();
    }

    /**
     * Finds the list and the refresh layout and wires the pull gesture to a reload.
     */
    private void initId() {
        MyTextView all_read = (MyTextView)findViewById(R.id.all_read);
        gv_phone = (ListView) findViewById(R.id.lv);
        swipeRefreshLayout = (RefreshLayout) findViewById(R.id.swipeLayout);
        //设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);
        //获取数据
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network no request is sent, so no callback will ever clear the spinner.
                // This branch has to stop it itself.
                if (ProjectUtil.isNetworkAvailable(NoticeAssessActivity.this)) {
                    inithttp();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(NoticeAssessActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        all_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    //不用
    private void initData1() {
        OkHttpUtils
                .post()//
                .url(Urls.HOST+ Urls.getdelpackage(this))//
                .build()//
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(NoticeAssessActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String jdata = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(jdata);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 0) {
                                inithttp();
                            } else {
                                gv_phone.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * POSTs to Urls.HOST plus the path from Urls.getnoticeAssess(this). The success branch, the
     * failure branch, the JSONException branch and onError all stop the refresh spinner.
     */
    private void inithttp(){
        OkHttpUtils
                .post()//
                .url(Urls.HOST+ Urls.getnoticeAssess(this))//
                .build()//
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The raw body text is handed unchanged to onResponse. That method reads
                        // it twice: once with JSONObject to get code and msg, and then with Gson
                        // to get the full model.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(NoticeAssessActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String jdata = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(jdata);
                            // optInt returns 0 when "code" is absent, so a reply without that
                            // field takes the success branch.
                            int code = jsonObject.optInt("code");
                            // optString returns an empty string when "msg" is absent, and then
                            // none of the prompt branches below match.
                            String msg = jsonObject.optString("msg");
                            if(code==0){
                                swipeRefreshLayout.setRefreshing(false);
                                gv_phone.setVisibility(View.VISIBLE);
                                tishi_tr.setVisibility(View.GONE);
                                Gson gson=new Gson();
                                AssessMessageVo vo = gson.fromJson(jdata, AssessMessageVo.class);
                                infoTime = vo.getDatas();
                                // Each successful load builds a new adapter and attaches a new
                                // click listener; the old ones are not reused.
                                noticeServiceAdapter = new NoticeAssessAdapter(NoticeAssessActivity.this,vo.getDatas());
                                gv_phone.setAdapter(noticeServiceAdapter);
                                gv_phone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        if (OnClickUtils.isNotFastClick()) {
                                            // The detail screen gets the item's time and
                                            // assess_id. Request code 1 is the value that
                                            // onActivityResult checks before it reloads.
                                            Intent intent = new Intent(NoticeAssessActivity.this, AssessInfoActivity.class);
                                            intent.putExtra("time", infoTime.get(position).getTime());
                                            intent.putExtra("assess_id", infoTime.get(position).getAssess_id());
                                            startActivityForResult(intent, 1);
                                        }
                                    }
                                });

                            }else{
                                // In this screen only the list is hidden and the refresh layout
                                // stays visible, so pull-to-refresh still works while a prompt is
                                // shown. If msg matches none of the four known texts, no prompt is
                                // set and tishi_tr keeps its previous visibility.
                                gv_phone.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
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
                            e.printStackTrace();
                            // A body that is not valid JSON ends the spinner and shows the same
                            // toast as a network error.
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(NoticeAssessActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the detail screen returns RESULT_OK for request code 1. Any
        // other result leaves the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1)
                inithttp();
        }
    }

    /**
     * Inner class, so onReceive can call the activity's inithttp directly. Every broadcast
     * delivered to it triggers a full reload.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            inithttp();
            }
    }
}
