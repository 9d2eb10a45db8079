/*
 * Edits the diagnosis text of one medical record and saves it with a single POST. The "diagnosis"
 * extra prefills the field. Save sends "mr_id" and the trimmed text, and shows the server's "msg"
 * whatever the code. Only code 0 sets RESULT_OK and closes the screen; otherwise the screen stays
 * for another try.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.health;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Edits the diagnosis of the member's medical record ("mr_id"), one diagnosis per line as the
 * record screen shows them. A successful save returns RESULT_OK.
 */
public class HealthDiagnosActivity extends Activity {
    private EditText et_diagnosis;
    /**
     * May be null when the extra is missing; save then sends an empty string.
     */
    private String mr_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_health_diagnos);
        mr_id = getIntent().getStringExtra("mr_id");
        et_diagnosis = findViewById(R.id.et_diagnosis);
        String diagnosis = getIntent().getStringExtra("diagnosis");
        // Without the extra the field keeps its layout text.
        if (diagnosis != null) {
            et_diagnosis.setText(diagnosis);
        }
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Leading and trailing whitespace of the diagnosis is trimmed before sending; an empty
        // text is still sent.
        OkHttpUtils.post().url(Urls.HOST + Urls.getMrSave(this))
                .addParams("mr_id", mr_id == null ? "" : mr_id)
                .addParams("diagnosis", et_diagnosis.getText().toString().trim())
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The screen stays open with the edited text, so save can be pressed again.
                Toast.makeText(HealthDiagnosActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    // The message is shown for success and failure alike.
                    Toast.makeText(HealthDiagnosActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    // Any non-zero code keeps the screen open with no result set.
                    if (object.optInt("code") == 0) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    // Unparseable JSON shows nothing and keeps the screen open.
                    e.printStackTrace();
                }
            }
        });
    }
}
