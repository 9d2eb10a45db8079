/*
 * Shows a fixed list of occupations and saves the one the user taps to the profile. The current
 * pick is not held in a field but in the Sputil store under "zhiyesss". onCreate clears it, each
 * item click overwrites it, and the Save handler reads it back and posts it as "occupation" to the
 * edit-info URL. Because of the clearing step, pressing Save without a tap during this visit only
 * shows a prompt. A reply with code 0 sends a broadcast with action "My" and closes the page, and
 * any other code shows the server's message.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.member_fragment.member_my.adapter.AccountAdapter;
import com.rennevex.knxmember.presenter.Urls;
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

/**
 *
 * 修改职业
 */
public class EditOccupationActivity extends AutoLayoutActivity{
    private AccountAdapter adapter;
    private RelativeLayout relativeLayout;
    private EditText names;
    private MyTextView save;
    private ListView lvCatalog;
    /**
     * Eleven options in a fixed order, and that order is the position index the item listener
     * receives. Reordering them changes which label a given row tap stores.
     */
    private String[] OCCUPATIONS = new String[]{"军人", "农民", "工人", "公务员及管理人员", "科技人员", "办事及业务人员", "商业及服务人员","教师","学生","无业","其他"};
    /**
     * Copy of OCCUPATIONS built in onCreate. It backs both the adapter and the lookup in the item
     * listener, so both must use this same list.
     */
    private ArrayList<String> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_marriage);
        // Clears any choice left from an earlier visit, because the Save check treats an empty
        // stored value as nothing chosen.
        Sputil.save(this,"zhiyesss","");
        MemberApplication.getInstance2().addActivity(this);
        getIntent().getStringExtra("name");

        MyTextView Myname = findViewById(R.id.Myname);
        Myname.setText("职业");

        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出当前页面
                finish();
            }
        });
        lvCatalog = (ListView) findViewById(R.id.rank_listview);
        list = new ArrayList<>();
        for (int i = 0; i < OCCUPATIONS.length; i++) {
            list.add(OCCUPATIONS[i]);
        }
        adapter = new AccountAdapter(EditOccupationActivity.this, list);
        lvCatalog.setAdapter(adapter);
        lvCatalog.setOnItemClickListener(mLeftListOnItemClick);
        names = (EditText) findViewById(R.id.name);

        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save is gated only on the stored value. Tapping 教师 stores that label, so the
                // post is sent with occupation=教师. With no tap the value is "" and the prompt is
                // shown instead.
                if(!Sputil.get(EditOccupationActivity.this,"zhiyesss","").equals("")){
                    //上传到服务器
                    OkHttpUtils
                            .post()
                            .url(Urls.HOST + Urls.getEDITMYINFO(EditOccupationActivity.this))
                            .addParams("occupation", Sputil.get(EditOccupationActivity.this,"zhiyesss",""))
                            .build()
                            .execute(new Callback() {
                                @Override
                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                    // The body is read as a String, which is the object onResponse
                                    // gets.
                                    return response.body().string();
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(EditOccupationActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Object response, int id) {
                                    String liststrings = response.toString();
                                    try {
                                        JSONObject jsonObject = new JSONObject(liststrings);
                                        // optInt gives 0 for a missing or non-numeric "code", so
                                        // such a JSON reply is treated as success.
                                        int code = jsonObject.optInt("code");
                                        String msg = jsonObject.optString("msg");
                                        if (code == 0) {
                                            Intent intent = new Intent();
                                            intent.setAction("My");
                                            sendBroadcast(intent);
                                            finish();
                                            Toast.makeText(EditOccupationActivity.this, msg, Toast.LENGTH_SHORT).show();

                                        }  else {
                                            Toast.makeText(EditOccupationActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        // Unlike a network error, an unparsable body produces no
                                        // toast, and the page stays open with the selection still
                                        // stored.
                                        e.printStackTrace();
                                    }


                                }
                            });
                }else {
                    Toast.makeText(EditOccupationActivity.this, "请选择后保存", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    AdapterView.OnItemClickListener mLeftListOnItemClick = new AdapterView.OnItemClickListener() {
        /**
         * 点击了列表的某个item
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Hands the tapped position to the adapter and invalidates the list so its rows are
            // rebuilt, then stores the label at that position. Tapping another row later simply
            // overwrites the stored value.
            adapter.setSelectItem(position);
            adapter.notifyDataSetInvalidated();
            Sputil.save(EditOccupationActivity.this,"zhiyesss",list.get(position));
        }
    };
}
