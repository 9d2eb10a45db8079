/*
 * Shows the list of wearable-device types and opens the matching device list when a row is tapped.
 * onCreate sends one GET request, and UserCallback parses the JSON into an IntelligentWearVo in
 * parseNetworkResponse. On code 0, onResponse sets an IntelligentWearAdapter over the returned
 * types and installs a click listener. That listener starts IntelligentClassificationActivity with
 * the row's type code as "code" and its type name as "name". A network failure shows a toast,
 * while a non-zero code leaves the list unchanged with no message.
 */
package com.rennevex.knxmember.member_fragment.member_my.wearable_device;

import android.content.Intent;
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
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.IntelligentWearDatas;
import com.rennevex.knxmember.bean.IntelligentWearVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class IntelligentWearActivity extends AutoLayoutActivity {
    private RelativeLayout edit_password;
    private SharedPreferences preferences;
    private Button btn;
    SharedPreferences.Editor editor;
    private RelativeLayout app;
    /** 返回按钮 */
    private RelativeLayout relativeLayout_return;


    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.actvity_intelligentwear);
        // Registers this screen with ActivityCollectorUtil right after its layout is set.
        ActivityCollectorUtil.addActivity(IntelligentWearActivity.this);
        //返回事件
        findViewById(R.id.activity_personcentersetting_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The ListView stays empty until the first successful reply sets its adapter.
        listView= (ListView) findViewById(R.id.lv);
        inithttp();
    }

    /**
     * 网络请求，获取信息
     */
    private void inithttp() {
        // Plain GET with no parameters. The path comes from Urls and is appended to Urls.HOST.
        String url=Urls.HOST+Urls.getIntelligentWear(this);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new UserCallback());
    }

    public class UserCallback extends Callback<IntelligentWearVo> {

        @Override
        public IntelligentWearVo parseNetworkResponse(Response response, int i) throws IOException {
            // The body is read into a String once, then logged and parsed from that same String.
            String json = response.body().string();
            Log.e("log","==========="+json);
            Gson gson=new Gson();
            IntelligentWearVo intelligentWearVo = gson.fromJson(json, IntelligentWearVo.class);
            Log.e("log","==========="+intelligentWearVo.toString());
            return intelligentWearVo;
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            Toast.makeText(IntelligentWearActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onResponse(final IntelligentWearVo intelligentWearVo, int i) {
            Log.d("log","onResponse===========" + intelligentWearVo.toString());
            // Only code 0 fills the list. Other codes fall through without any feedback.
            if (intelligentWearVo.getCode()==0){
                    listView.setAdapter(new IntelligentWearAdapter(IntelligentWearActivity.this,intelligentWearVo.getDatas()));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The device screen is started only when OnClickUtils.isNotFastClick()
                        // returns true.
                        if (OnClickUtils.isNotFastClick()) {
                            Intent intent = new Intent(IntelligentWearActivity.this, IntelligentClassificationActivity.class);
                            // position indexes the same list handed to the adapter, so the extras
                            // always describe the row that was tapped.
                            intent.putExtra("code", intelligentWearVo.getDatas().get(position).getType_code());
                            intent.putExtra("name", intelligentWearVo.getDatas().get(position).getType_name());
                            startActivity(intent);
                        }
                    }
                });


            }

        }
    }

}
