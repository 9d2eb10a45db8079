/*
 * Shows one assessment by fetching the full assessment list and picking the entry whose assess_id
 * matches the intent's extra. The time comes straight from the intent. The title and text are
 * filled only when the reply has code 0 and a matching entry; otherwise they keep the layout's
 * text.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.AssessMessageDatas;
import com.rennevex.knxmember.bean.AssessMessageVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One doctor's assessment ("assess_id", dated "time") in full; the list shows only its first 68
 * characters. Leaving returns RESULT_OK so the list reloads.
 */
public class AssessInfoActivity extends Activity {
    private TextView tv_title, tv_time, tv_assessment;
    private String assess_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_assess_info);
        assess_id = getIntent().getStringExtra("assess_id");
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        tv_assessment = findViewById(R.id.tv_assessment);
        tv_time.setText(getIntent().getStringExtra("time"));
        // The result is set before any network reply, so leaving by the return button or by back
        // still reports RESULT_OK.
        setResult(RESULT_OK);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request carries no id, so the whole list comes back and the match is made on the
        // client.
        OkHttpUtils.post().url(Urls.HOST + Urls.getnoticeAssess(this)).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(AssessInfoActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String json = response.toString();
                try {
                    // A non-zero code or unparsable text ends quietly, with no toast, and leaves
                    // only the time shown.
                    if (new JSONObject(json).optInt("code") != 0) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                AssessMessageVo vo = new Gson().fromJson(json, AssessMessageVo.class);
                if (vo.getDatas() == null) {
                    return;
                }
                // The loop does not stop at the first match, so if several entries share the id
                // the last one fills the views. A null assess_id extra matches nothing.
                for (AssessMessageDatas datas : vo.getDatas()) {
                    if (datas.getAssess_id() != null && datas.getAssess_id().equals(assess_id)) {
                        // The title is the doctor's name followed by the fixed phrase, e.g. a name
                        // "Li" gives "Li对您的健康进行评估".
                        tv_title.setText(datas.getName() + "对您的健康进行评估");
                        tv_assessment.setText(datas.getAssessment());
                    }
                }
            }
        });
    }
}
