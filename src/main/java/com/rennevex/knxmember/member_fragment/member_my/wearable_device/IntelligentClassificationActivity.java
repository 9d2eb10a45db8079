/*
 * Lists the devices of one wearable-device type. It reads the type "code" and "name" from the
 * launching intent, then posts the code as the "type" parameter once in onCreate. UserCallback
 * turns the JSON into a ClassificationVo in parseNetworkResponse and passes it to onResponse. On
 * code 0, onResponse fills the list with a new ClassificationAdapter; on any other code it shows
 * the server's message. A failed request only shows a toast.
 */
package com.rennevex.knxmember.member_fragment.member_my.wearable_device;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ClassificationVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class IntelligentClassificationActivity extends Activity {
    private RelativeLayout edit_password;
    /** 返回按钮 */
    private RelativeLayout relativeLayout_return;


    SharedPreferences.Editor editor;


    ListView listView;

    private Button btn;
    private String code;
    private String name;

    private SharedPreferences preferences;
    private RelativeLayout app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.actvity_classification);
        // Registers this screen with ActivityCollectorUtil right after its layout is set.
        ActivityCollectorUtil.addActivity(IntelligentClassificationActivity.this);
        //返回事件
        findViewById(R.id.activity_personcentersetting_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name=getIntent().getStringExtra("name");
        // Both extras come from IntelligentWearActivity's row click: code is the type code and
        // name the type name. Either is null if the screen is started without them.
        code=getIntent().getStringExtra("code");
        listView= (ListView) findViewById(R.id.lv);
        inithttp();
    }

    /**
     * 网络请求，获取信息
     */
    private void inithttp() {
        // The endpoint path comes from Urls with this context and is appended to Urls.HOST.
        String url=Urls.HOST+Urls.getClassification(this);
        OkHttpUtils.post()
                .url(url)
                .addParams("type",code)
                .build()
                .execute(new UserCallback());
    }
    /**
     * Parsing runs in parseNetworkResponse, and its returned object is what onResponse receives.
     */
    public class UserCallback extends Callback<ClassificationVo> {
        @Override
        public ClassificationVo parseNetworkResponse(Response response, int i) throws IOException {
            // The body is read into a String once, because it can be consumed only a single time.
            String json = response.body().string();
            Gson gson=new Gson();
            ClassificationVo classificationVo = gson.fromJson(json, ClassificationVo.class);
            return classificationVo;
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            Toast.makeText(IntelligentClassificationActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();

        }



        @Override
        public void onResponse(ClassificationVo classificationVo, int i) {
         Log.d("log","onResponse===========" + classificationVo.toString());


            // A successful reply installs a fresh adapter over the returned device list. The
            // request runs only once per onCreate, so the list is not refreshed later.
            if (classificationVo.getCode()==0){
                listView.setAdapter(new ClassificationAdapter(IntelligentClassificationActivity.this,classificationVo.getDatas()));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            }else {
                // Joining with an empty string turns a null message into the text "null" instead
                // of failing.
                Toast.makeText(IntelligentClassificationActivity.this,""+classificationVo.getMsg(),Toast.LENGTH_SHORT).show();
            }
        }
    }
}
