/*
 * Shows one notice. The title passed in the launching Intent is displayed at once, and notice_id
 * from the same Intent is POSTed to the notice-detail endpoint. On a response with code 0, the
 * body is parsed with Gson and its title, creation time, hospital, department, doctor and body
 * text fill six TextViews. Otherwise the server's msg or a generic network-error toast is shown.
 * The return button closes the screen.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.NoticeDetailBean;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so these fields are null before that call.
     */
    @BindView(R.id.notice_detail_title)
    TextView notice_detail_title;
    @BindView(R.id.notice_detail_create_time)
    TextView notice_detail_create_time;
    @BindView(R.id.notice_detail_hospital_name)
    TextView notice_detail_hospital_name;
    @BindView(R.id.notice_detail_dept_name)
    TextView notice_detail_dept_name;
    @BindView(R.id.notice_detail_doctor_name)
    TextView notice_detail_doctor_name;
    @BindView(R.id.notice_detail_body)
    TextView notice_detail_body;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.activity_trainplan_return)
    RelativeLayout activity_trainplan_return;

    private String titleName;
    private String notice_id;
    private Intent intent;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_notice_detail);
        // Must follow setContentView, since binding searches the inflated layout, and must precede
        // the title.setText call below, which uses a bound view.
        ButterKnife.bind(this);
        intent = getIntent();
        titleName = intent.getStringExtra("titleName");
        notice_id = intent.getStringExtra("notice_id");
        title.setText(titleName);
        // The request is sent once per creation; nothing reloads it later.
        getNotice_detail(notice_id);
        activity_trainplan_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getNotice_detail(String notice_id) {
        // The endpoint path comes from Urls.getNotice_Detail with this activity as argument and is
        // appended to Urls.HOST.
        String url = Urls.HOST + Urls.getNotice_Detail(this);
        OkHttpUtils.post()
                .url(url)
                .addParams("notice_id", notice_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows a generic toast and leaves all fields empty.
                        Toast.makeText(NoticeDetailActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // optInt yields 0 for a missing code, so a body without code is
                            // treated as success and parsed.
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 0) {
                                Gson gson = new Gson();
                                NoticeDetailBean noticeDetailBean = gson.fromJson(string, NoticeDetailBean.class);
                                // All six fields come from the single datas object of the parsed
                                // bean.
                                notice_detail_doctor_name.setText(noticeDetailBean.getDatas().getDoctor_name());
                                notice_detail_title.setText(noticeDetailBean.getDatas().getTitle());
                                notice_detail_create_time.setText(noticeDetailBean.getDatas().getCreate_time());
                                notice_detail_hospital_name.setText(noticeDetailBean.getDatas().getHospital_name());
                                notice_detail_dept_name.setText(noticeDetailBean.getDatas().getDept_name());
                                notice_detail_body.setText(noticeDetailBean.getDatas().getBody());
                            } else {
                                // A non-zero code shows the server's msg text, and the fields stay
                                // blank.
                                Toast.makeText(NoticeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON gets the same toast as a network
                            // failure.
                            Toast.makeText(NoticeDetailActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
