/*
 * Shows a notice's memo text and, when a notice id arrives in the intent, reports the visit to the
 * server. onCreate reads both extras, sets the text, wires the back button and calls visit if the
 * id is non-empty. The server reply is only logged, so the screen looks the same whatever the
 * outcome.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyMemberActivity extends AppCompatActivity {

    @BindView(R.id.activity_trainplan_return)
    RelativeLayout activity_trainplan_return;
    @BindView(R.id.notice_detail_hospital_name)
    TextView notice_detail_hospital_name;

    /**
     * Read once in onCreate; memo goes straight into the text view, and a null memo leaves it
     * empty.
     */
    private Intent intent;
    private String memo;
    private String notice_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_fam_member);
        ButterKnife.bind(this);

        intent=getIntent();
        memo = intent.getStringExtra("memo");
        notice_id = intent.getStringExtra("notice_id");
        notice_detail_hospital_name.setText(memo);

        activity_trainplan_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A null or empty id skips the request, so the screen then just shows memo.
        if (notice_id != null && !"".equals(notice_id)) {//当id不为空时，调用访问接口
                visit();
        }



    }

    //访问消息接口
    private void visit() {
        // Uses the notice_id field, so it must run after onCreate has read it. A network error
        // shows a toast. A reply is logged, and code 0 logs success; other codes and unparsable
        // text change nothing on screen, apart from a stack trace in the log for the latter.
        OkHttpUtils.post().url(Urls.HOST + Urls.getEcgMessageVisitUrl(FamilyMemberActivity.this))
                .addParams("notice_id", notice_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(FamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        Log.i("lkh", "===" + response.toString());
                        String s = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                Log.i("lkh", "成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
