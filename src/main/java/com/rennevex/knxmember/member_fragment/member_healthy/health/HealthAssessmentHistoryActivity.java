/*
 * Shows the member's assessment history from one POST request made in onCreate. A loading dialog
 * covers the wait and is closed on both error and response. The response body is parsed as JSON,
 * and only code 0 with a "datas" array is turned by Gson into the list bound through
 * HslistAdapter. Every other outcome of a completed request shows the empty-data layout.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.health;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.HslistAdapter;
import com.rennevex.knxmember.bean.HslistBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The member's past health assessments (scales filled in), each with its name and date; the title
 * comes from the "title" extra.
 */
public class HealthAssessmentHistoryActivity extends Activity {
    private ListView lv_assessment;
    /**
     * The empty-data layout, shown in place of the list when there is nothing to show.
     */
    private RelativeLayout rl_kongshuju;
    private LoadingDialog load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_health_assessment_history);
        ((TextView) findViewById(R.id.fragment_titlename)).setText(getIntent().getStringExtra("title"));
        lv_assessment = findViewById(R.id.lv_assessment);
        rl_kongshuju = findViewById(R.id.rl_kongshuju);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shown before the request starts; both onError and onResponse dismiss it.
        load = new LoadingDialog(this);
        load.show();
        // No form parameters are added; the path comes from Urls.getHslist for this context.
        OkHttpUtils.post().url(Urls.HOST + Urls.getHslist(this)).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Reads the whole body as a string, which onResponse then receives as its response
                // object.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                load.dismiss();
                // On a network error only a toast is shown; the list and empty layout keep their
                // layout visibility.
                Toast.makeText(HealthAssessmentHistoryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                load.dismiss();
                ArrayList<HslistBean.DatasBean> list = null;
                try {
                    JSONObject object = new JSONObject(response.toString());
                    // Any other code, or a missing "datas" array, leaves list null.
                    if (object.optInt("code") == 0 && object.optJSONArray("datas") != null) {
                        list = new Gson().fromJson(object.optJSONArray("datas").toString(),
                                new TypeToken<ArrayList<HslistBean.DatasBean>>() {
                                }.getType());
                    }
                } catch (JSONException e) {
                    // Malformed JSON also leaves list null, so the empty layout is shown.
                    e.printStackTrace();
                }
                // Null and empty are treated alike: hide the list, show the empty-data layout.
                if (list == null || list.isEmpty()) {
                    lv_assessment.setVisibility(View.GONE);
                    rl_kongshuju.setVisibility(View.VISIBLE);
                } else {
                    rl_kongshuju.setVisibility(View.GONE);
                    lv_assessment.setVisibility(View.VISIBLE);
                    lv_assessment.setAdapter(new HslistAdapter(HealthAssessmentHistoryActivity.this, list));
                }
            }
        });
    }
}
