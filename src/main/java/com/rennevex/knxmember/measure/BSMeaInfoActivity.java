/*
 * Shows the latest blood-sugar reading for the id in the launching intent. onCreate inflates the
 * layout, normalises rehab_id and caches the views, and onResume posts rehab_id on every return to
 * the foreground. The callback parses the JSON reply. Only when its code is 0 and the "datas"
 * array has an entry does it fill the time, name, value and status views from the first entry,
 * with the status text choosing the label, the colours and the background.
 */
package com.rennevex.knxmember.measure;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.BloodSugarAdapter;
import com.rennevex.knxmember.bean.BloodData;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BSMeaInfoActivity extends FragmentActivity implements View.OnClickListener {
    private String date_long = "year";
    private int backTag = 10;
    private RelativeLayout activity_trainplan_return;
    private TextView tv_time;
    private TextView blood_sugar_time;
    private TextView blood_sugar_values;
    private TextView bload_sugar_abnormal_indicator;
    private RelativeLayout relativeLayoutView;
    private String abnormal_indicator1;
    private String abnormal_indicator;
    private BloodSugarAdapter mMenuAdapter;
    private int mLasthigh;
    private int mLastlow;
    private int mLastheart;
    private String rehab_id = "";
    private List<BloodData> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_b_s_mea_info);
        // Replaces the "" default with the extra; rehab_id stays "" when the intent carries no
        // "rehab_id".
        rehab_id = getIntent().getStringExtra("rehab_id");
        if (rehab_id == null) {
            rehab_id = "";
        }
        // Only a non-empty id passes this activity to PayAddActivity.addbloodactivity.
        if (rehab_id != null && !"".equals(rehab_id)) {
            PayAddActivity.addbloodactivity(this);
        }
        // Must follow setContentView, since findViewById searches the inflated layout; the HTTP
        // callback later writes to the views it caches.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the reading each time the screen becomes
        // visible again.
        initHttp();
    }

    private void initView() {
        tv_time = findViewById(R.id.tv_time);
        blood_sugar_time = findViewById(R.id.blood_sugar_time);
        blood_sugar_values = findViewById(R.id.blood_sugar_values);
        bload_sugar_abnormal_indicator = findViewById(R.id.bload_sugar_abnormal_indicator);
        relativeLayoutView = findViewById(R.id.relativeLayoutView);
        activity_trainplan_return = findViewById(R.id.activity_trainplan_return);
        activity_trainplan_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_trainplan_return: // 返回
                finish();
                break;
        }

    }

    private void initHttp() {
        // Posts rehab_id as a form parameter; without the extra, the empty string is sent.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getbloodPressureUrl(BSMeaInfoActivity.this))
                .addParams("rehab_id", rehab_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String uamMsg = response.toString();

                        JSONObject baseObj = null;
                        // A body that is not a JSON object leaves the views unchanged.
                        try {
                            baseObj = new JSONObject(uamMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // optInt gives 0 when "code" is missing or not numeric, so such a reply
                        // also takes the branch below.
                        int status = baseObj.optInt("code");
                        String exception = baseObj.optString("msg");
                        if (status==0){
                            // The TypeToken subclass keeps the element type so Gson builds
                            // BloodData objects, not maps.
                            Type type = new TypeToken<ArrayList<BloodData>>(){}.getType();
                            // If "datas" is absent, optJSONArray gives null, String.valueOf turns
                            // it into the text "null", and Gson parses that to null, which the
                            // next check catches.
                            data =  new Gson().fromJson(String.valueOf(baseObj.optJSONArray("datas")), type);
                            if (data == null || data.isEmpty()) {
                                return;
                            }
                            // A time like yyyy-MM-dd HH:mm:ss (19 characters) is cut to its first
                            // 16, yyyy-MM-dd HH:mm; shorter times are shown whole, and a null or
                            // empty time leaves tv_time unchanged.
                            if(data.get(0).getRecord_time()!=null && !"".equals(data.get(0).getRecord_time())){
                                if (data.get(0).getRecord_time().length()>16){
                                    tv_time.setText("测量时间：" + data.get(0).getRecord_time().substring(0, 16));
                                }else {
                                    tv_time.setText("测量时间：" + data.get(0).getRecord_time());
                                }

                            }
                            // Drops the first three characters and the last one of the sign name,
                            // so a 10-character name shows characters 3 to 8; a name shorter than
                            // four characters makes substring throw.
                            blood_sugar_time.setText(data.get(0).getSign_name().substring(3, data.get(0).getSign_name().length() - 1));
                            blood_sugar_values.setText(data.get(0).getSign_value());
                            // The first match wins, so text containing both the normal and the
                            // high marker shows as normal. Text matching none of the four cases,
                            // and not exactly empty, keeps the previous label, colours and
                            // background.
                            if (data.get(0).getAbnormal_indicator().indexOf("血糖正常") != -1) {
                                bload_sugar_abnormal_indicator.setText("血糖正常");
                                bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#00B97F"));
                                blood_sugar_values.setTextColor(Color.parseColor("#00B97F"));
                                relativeLayoutView.setBackgroundResource(R.drawable.img_xuetangg_l);
                            } else if (data.get(0).getAbnormal_indicator().indexOf("血糖偏低") != -1) {
                                bload_sugar_abnormal_indicator.setText("血糖偏低，建议咨询医生");
                                bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#FF9933"));
                                blood_sugar_values.setTextColor(Color.parseColor("#FF9933"));
                                relativeLayoutView.setBackgroundResource(R.drawable.img_xuetang_wbds);
                            } else if (data.get(0).getAbnormal_indicator().indexOf("血糖偏高") != -1) {
                                bload_sugar_abnormal_indicator.setText("血糖偏高，建议咨询医生");
                                bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#FF0000"));
                                blood_sugar_values.setTextColor(Color.parseColor("#FF0000"));
                                relativeLayoutView.setBackgroundResource(R.drawable.img_xuetanggaowei);
                            } else if (data.get(0).getAbnormal_indicator().equals("")) {
                                bload_sugar_abnormal_indicator.setText("");
                                bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#333333"));
                                blood_sugar_values.setTextColor(Color.parseColor("#333333"));
                                relativeLayoutView.setBackgroundResource(R.drawable.img_xuetangg_l);
                            }

                        }

                    }

                    // A failed request is ignored, so the screen keeps whatever it showed.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the screen and is consumed; repeats from a held
        // key and all other keys go to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
