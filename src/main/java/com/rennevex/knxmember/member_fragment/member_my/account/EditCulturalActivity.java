/*
 * Lets the member pick an education level and saves it to the server profile. The current choice
 * lives in Sputil under "wenhua": onCreate empties it, then a tap on a list row or on one of the
 * radio buttons overwrites it, whichever comes last. The save button sends that stored value as
 * the "education" parameter. When the server answers with code 0 it broadcasts the action "My",
 * closes the screen and shows the server message. An empty choice is refused before any request.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.member_fragment.member_my.adapter.AccountAdapter;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCulturalActivity extends AutoLayoutActivity implements View.OnClickListener{
    private RelativeLayout relativeLayout;//点击返回
    private ListView lvCatalog;
    private AccountAdapter adapter;
    private MyTextView save;//保存
    private EditText names;

    private RadioButton xiaoxue;//小学
    private RadioButton chuzhong;//初中
    private RadioButton gaozhong;//高中
    private RadioButton zhongzhuan;//中专
    private RadioButton dazhuan;//大专
    private RadioButton daxue;//大学
    private RadioButton yanjiusheng;//研究生
    private RadioButton shuoshi;//硕士
    private RadioButton boshi;//博士



    /**
     * Nine entries, shown as the list rows in this order. The radio buttons store their own
     * labels, some of which (大专, 大学, 硕士) are not in this array, and both kinds are sent unchanged.
     */
    private String[]EDUCATIONS={"无","小学","初中","中专","高中","专科","本科","研究生","博士"};
    private ArrayList<String> list = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_cultural);
        // Emptying the key on each open means a choice from an earlier visit cannot be saved by
        // accident; save stays refused until the member taps something here.
        Sputil.save(this, "wenhua","");
        ActivityCollectorUtil.addActivity(this);
        MemberApplication.getInstance2().addActivity(this);

        getIntent().getStringExtra("name");

        // The return bar only finishes the activity; whatever was stored under "wenhua" stays in
        // place until the next onCreate empties it.
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lvCatalog = (ListView) findViewById(R.id.rank_listview);
        list = new ArrayList<String>();

        // The list keeps EDUCATIONS order, so a row position is also a EDUCATIONS index.
        for (int i=0;i<EDUCATIONS.length;i++){
            list.add(EDUCATIONS[i]);
        }

        adapter = new AccountAdapter(EditCulturalActivity.this, list);
        lvCatalog.setAdapter(adapter);

        // Row taps go to mLeftListOnItemClick, which both marks the row and stores its text.
        lvCatalog.setOnItemClickListener(mLeftListOnItemClick);


        xiaoxue=(RadioButton)findViewById(R.id.xiaoxue);
        chuzhong=(RadioButton)findViewById(R.id.chuzhong);
        gaozhong=(RadioButton)findViewById(R.id.gaozhong);
        zhongzhuan=(RadioButton)findViewById(R.id.zhongzhuan);
        dazhuan=(RadioButton)findViewById(R.id.dazhuan);
        daxue=(RadioButton)findViewById(R.id.daxue);
        yanjiusheng=(RadioButton)findViewById(R.id.yanjiusheng);
        shuoshi=(RadioButton)findViewById(R.id.shuoshi);
        boshi=(RadioButton)findViewById(R.id.boshi);
        
        // All nine buttons share this activity's onClick, which tells them apart by view id.
        xiaoxue.setOnClickListener(this);
        chuzhong.setOnClickListener(this);
        gaozhong.setOnClickListener(this);
        zhongzhuan.setOnClickListener(this);
        dazhuan.setOnClickListener(this);
        daxue.setOnClickListener(this);
        yanjiusheng.setOnClickListener(this);
        shuoshi.setOnClickListener(this);
        boshi.setOnClickListener(this);

        save = (MyTextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored choice at click time, not a field, so whichever list row or
                // radio button was tapped last is what gets sent.
                if (!Sputil.get(EditCulturalActivity.this, "wenhua", "").equals("")) {
                    OkHttpUtils
                            .post()
                            .url(Urls.HOST + Urls.getEDITMYINFO(EditCulturalActivity.this))
                            .addParams("education",Sputil.get(EditCulturalActivity.this,"wenhua",""))
                            .build()
                            .execute(new Callback() {
                                @Override
                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                    // The body string becomes the response object that onResponse
                                    // parses as JSON.
                                    return response.body().string();
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Transport failures show a generic toast and leave the screen
                                    // open with the choice still stored.
                                    Toast.makeText(EditCulturalActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Object response, int id) {
                                    String data = response.toString();
                                    try {
                                        JSONObject jsonObject;
                                        jsonObject = new JSONObject(data);
                                        final int code = jsonObject.optInt("code");
                                        final String msg = jsonObject.optString("msg");
                                        // Only code 0 counts as saved; optInt turns a missing or
                                        // non-numeric code into 0 as well.
                                        if (code == 0) {
                                            Intent intentName = new Intent();
                                            intentName.setAction("My");
                                            // Sent only after a successful save and before finish;
                                            // the toast that follows still uses this finishing
                                            // activity as its context.
                                            EditCulturalActivity.this.sendBroadcast(intentName);
                                            finish();
                                            Toast.makeText(EditCulturalActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        } else {
                                            // A non-zero code shows the server's msg and keeps the
                                            // screen open so the member can retry.
                                            Toast.makeText(EditCulturalActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        // A non-JSON reply is printed and the user is told the
                                        // save failed. The screen stays open.
                                        e.printStackTrace();
                                        Toast.makeText(EditCulturalActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }else{
                    // Shown when nothing has been picked since onCreate emptied the key.
                    Toast.makeText(EditCulturalActivity.this, "请选择后保存",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Position indexes both the list and EDUCATIONS, so tapping row 6 stores "本科" and row 0 stores
     * "无". setSelectItem records the row, and notifyDataSetInvalidated makes the ListView redraw
     * with it.
     */
    AdapterView.OnItemClickListener mLeftListOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            adapter.setSelectItem(position);
            adapter.notifyDataSetInvalidated();
            Sputil.save(EditCulturalActivity.this, "wenhua",list.get(position));
        }
    };
    /**
     * Handles the nine radio buttons: each case checks its button and stores its label under
     * "wenhua". There is no default, so clicks from any other view do nothing. Example: tapping
     * row 6 (本科) and then the 大学 button leaves "大学" to be sent, since the later write wins.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiaoxue://小学
                xiaoxue.setChecked(true);
                Sputil.save(EditCulturalActivity.this, "wenhua", "小学");
                break;
            case R.id.chuzhong://初中
                chuzhong.setChecked(true);
                Sputil.save(EditCulturalActivity.this, "wenhua", "初中");
                break;
            case R.id.gaozhong://高中
                gaozhong.setChecked(true);
                Sputil.save(EditCulturalActivity.this, "wenhua", "高中");
                break;
            case R.id.zhongzhuan://中专
                zhongzhuan.setChecked(true);
                Sputil.save(EditCulturalActivity.this, "wenhua", "中专");
                break;
            case R.id.dazhuan://大专
                dazhuan.setChecked(true);
                Sputil.save(EditCulturalActivity.this, "wenhua", "大专");
                break;
            case R.id.daxue://大学
                daxue.setChecked(true);
                Sputil.save(EditCulturalActivity.this, "wenhua", "大学");
                break;
            case R.id.yanjiusheng://研究生
                yanjiusheng.setChecked(true);
                Sputil.save(EditCulturalActivity.this, "wenhua", "研究生");
                break;
            case R.id.shuoshi://硕士
                shuoshi.setChecked(true);
                Sputil.save(EditCulturalActivity.this, "wenhua", "硕士");
                break;
            case R.id.boshi://博士
                boshi.setChecked(true);
                Sputil.save(EditCulturalActivity.this, "wenhua", "博士");
                break;
        }
    }

}
