/*
 * Shows the signed-in member's list of ECG evaluation messages, loaded by a POST request and shown
 * in a ListView through HeveBeenEvaAdapter. When the server returns code 0 with a non-empty
 * "datas" array, the list is shown and tapping a row opens the ECG detail screen. Otherwise the
 * list is hidden and a hint panel shows text chosen from the server's "msg". The activity
 * registers with EventBus in onCreate and unregisters in onDestroy; in between, a posted Message
 * whose what equals Urls.SUCCESSFUL reloads the list.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.HeveBeenEvaAdapter;
import com.rennevex.knxmember.bean.NewEcgListBean;
import com.rennevex.knxmember.member_fragment.member_healthy.EcgDataBaseActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.NewsMessageEcgDetailsActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EcgEvaluationMessageActivity extends AppCompatActivity {
    private TextView tv_back;
    private ListView listView;
    private HeveBeenEvaAdapter adapter;
    /**
     * tishi_tr is the hint panel shown in place of the list when there are no rows; ecg_dataBase
     * opens the ECG database screen.
     */
    private RelativeLayout tishi_tr,ecg_dataBase;
    private TextView wenben;
    /**
     * Every hint branch in getData hides this button.
     */
    private MyButton myButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_ecg_evaluation_message);
        PayAddActivity.addecgActivity(this);
        // Registration happens before the first load, so a refresh event posted while the screen
        // is open reaches onEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        MemberApplication.getInstance2().addActivity(this);

        // initView must run after setContentView, because findViewById only finds views once the
        // layout is inflated.
        initView();
        getData();
    }

    private void initView() {
        listView = findViewById(R.id.lv_ecgmessage);
        tv_back = findViewById(R.id.tv_back);
        tishi_tr = findViewById(R.id.tishi_tr);
        myButton = (MyButton) findViewById(R.id.myButton);
        wenben = (TextView) findViewById(R.id.wenben);
        ecg_dataBase = (RelativeLayout) findViewById(R.id.ecg_dataBase);
        //进入心电数据库
        ecg_dataBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EcgEvaluationMessageActivity.this,EcgDataBaseActivity.class);
                intent.putExtra("title","心电报告");
                // The database screen receives a fixed title and a "member" extra of "0".
                intent.putExtra("member","0");
                startActivity(intent);
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {

        // The request path comes from Urls and depends on this activity as context; the request
        // itself sends no parameters.
        String url = Urls.HOST + Urls.getEcgMessageUrl(this);
        OkHttpUtils
                .post()
                .url(url)
            .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        // The raw body string becomes the Object that onResponse receives, which
                        // then calls toString on it.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure only shows a toast, so the list and hint panel keep
                        // whatever state they had before.
                        Toast.makeText(EcgEvaluationMessageActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        String json = o.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // optInt returns 0 when "code" is missing, so a reply without a code
                            // takes the success branch.
                            int code = jsonObject.optInt("code");
                            // optString returns "" for a missing "msg", so the equals checks below
                            // never see null.
                            String msg = jsonObject.optString("msg");
                            if (code==0){
                                    Type type = new TypeToken<ArrayList<NewEcgListBean.DatasBean>>(){}.getType();
                                    Gson gson = new Gson();
                                    // optJSONArray returns null when "datas" is absent.
                                    // String.valueOf then gives "null", which Gson parses to null,
                                    // and the check below catches that case.
                                    final List<NewEcgListBean.DatasBean> datas = (List<NewEcgListBean.DatasBean>) gson.fromJson(String.valueOf(jsonObject.optJSONArray("datas")), type);
                                    // An empty JSON array parses to an empty list whose toString
                                    // is "[]", so both null and empty lead to the hint panel.
                                    if (datas == null || datas.toString().equals("[]")){
                                        listView.setVisibility(View.GONE);
                                        if (msg.equals("未购买健康服务包")){
                                            tishi_tr.setVisibility(View.VISIBLE);
                                            wenben.setText("你还未购买健康计划，请联系你的主管医生。");
                                            myButton.setVisibility(View.GONE);
                                        }else if (msg.equals("健康服务包已过期")){
                                            tishi_tr.setVisibility(View.VISIBLE);
                                            wenben.setText("健康服务包已到期，请购买新的健康服务包。");
                                            myButton.setVisibility(View.GONE);
                                        }else if (msg.equals("健康服务包未生效")){
                                            tishi_tr.setVisibility(View.VISIBLE);
                                            wenben.setText("健康服务包还未生效，暂无任务。");
                                            myButton.setVisibility(View.GONE);
                                        }else if(msg.equals("获取消息列表成功")){
                                            tishi_tr.setVisibility(View.VISIBLE);
                                            wenben.setText("暂无消息");
                                            myButton.setVisibility(View.GONE);
                                        }else if (msg.equals("暂无消息")){
                                            tishi_tr.setVisibility(View.VISIBLE);
                                            wenben.setText("暂无消息");
                                            myButton.setVisibility(View.GONE);
                                        }else {
                                            tishi_tr.setVisibility(View.VISIBLE);
                                            wenben.setText("暂无消息");
                                            myButton.setVisibility(View.GONE);
                                        }
                                    }else {
                                        listView.setVisibility(View.VISIBLE);
                                        tishi_tr.setVisibility(View.GONE);
                                        // Each reload builds a new adapter and listener around the
                                        // newly parsed list, which replaces the previous data.
                                        adapter = new HeveBeenEvaAdapter(EcgEvaluationMessageActivity.this,datas);
                                        listView.setAdapter(adapter);

                                        // The listener captures the final datas list that was
                                        // given to the adapter, so position indexes the same rows
                                        // that are displayed.
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // OnClickUtils.isNotFastClick filters repeated taps,
                                                // so a double tap does not open the detail screen
                                                // twice.
                                                if (OnClickUtils.isNotFastClick()) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(EcgEvaluationMessageActivity.this, NewsMessageEcgDetailsActivity.class);
                                                    // Only the ECG id identifies the record. notice_id
                                                    // and read_status are passed as empty strings.
                                                    intent.putExtra("ecg_id", datas.get(position).getEcg_id());
                                                    intent.putExtra("notice_id", "");
                                                    intent.putExtra("read_status", "");
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    }
                            }else {
                                // For a non-zero code the list is hidden. This chain has no final
                                // else, so an unmatched msg leaves tishi_tr as it was, and on
                                // first load no hint text is set.
                                listView.setVisibility(View.GONE);
                                if (msg.equals("未购买健康服务包")){
                                    tishi_tr.setVisibility(View.VISIBLE);
                                    wenben.setText("你还未购买健康服务包，请联系你的主管医生。");
                                    myButton.setVisibility(View.GONE);
                                }else if (msg.equals("健康服务包已过期")){
                                    tishi_tr.setVisibility(View.VISIBLE);
                                    wenben.setText("健康服务包已到期，请购买新的健康服务包。");
                                    myButton.setVisibility(View.GONE);
                                }else if (msg.equals("健康服务包未生效")){
                                    tishi_tr.setVisibility(View.VISIBLE);
                                    wenben.setText("健康服务包还未生效，暂无任务。");
                                    myButton.setVisibility(View.GONE);
                                }else if (msg.equals("暂无消息")){
                                    tishi_tr.setVisibility(View.VISIBLE);
                                    wenben.setText("暂无消息");
                                    myButton.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged, and the screen stays
                            // unchanged.
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Old greenrobot EventBus calls methods named onEvent. Because the parameter is Object, every
     * event posted to the default bus arrives here.
     */
    public void onEvent(Object ma){
        // The exact-class comparison ignores subclasses of Message as well as all other event
        // types.
        if (ma.getClass() == Message.class){
            // Only a Message whose what equals Urls.SUCCESSFUL reloads the list. Any other what
            // value is ignored.
            if (((Message) ma).what == Urls.SUCCESSFUL){
                getData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregister matches the register in onCreate and stops events from reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
