/*
 * Lets the user choose a marital status from a list and saves its code to the server. The
 * selection is not held in a field but in Sputil storage under "marriage". onCreate clears it,
 * each list tap writes that row's code, and save reads it back, refusing with a toast while it is
 * still empty. The code is POSTed as marry_status, and a reply with code 0 broadcasts action "My"
 * and closes the screen. The boy and gril radio buttons write "0" or "1" under "sex" in the same
 * storage.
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

public class EditMarriageActivity extends AutoLayoutActivity implements View.OnClickListener{
    private RelativeLayout relativeLayout;
    private MyTextView save;
    private EditText names;
    RadioButton boy,gril;
    /**
     * Order matters, because the list position decides the stored code; inserting an entry would
     * shift the codes of every entry after it.
     */
    private String[] MARITAL_STATUSES =
            {"未婚", "已婚", "离异", "丧偶", "未知"};
    private ListView lvCatalog;
    private ArrayList<String> list = null;
    private AccountAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(EditMarriageActivity.this,true,R.color.new_title_color);
        setContentView(R.layout.activity_marriage);
        // Clearing first means a status picked on an earlier visit cannot be saved again without a
        // new tap, since save refuses an empty value.
        Sputil.save(EditMarriageActivity.this,"marriage","");
        MemberApplication.getInstance2().addActivity(this);
        getIntent().getStringExtra("name");
        lvCatalog = (ListView) findViewById(R.id.rank_listview);
        list = new ArrayList<String>();
        // Copies the fixed labels into the list AccountAdapter displays, so row positions match
        // array indexes.
        for (int i = 0; i < MARITAL_STATUSES.length; i++) {
            list.add(MARITAL_STATUSES[i]);
        }
        adapter = new AccountAdapter(this, list);
        lvCatalog.setAdapter(adapter);
        lvCatalog.setOnItemClickListener(mLeftListOnItemClick);
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        boy= (RadioButton) findViewById(R.id.boy);
        gril= (RadioButton) findViewById(R.id.gril);
        boy.setOnClickListener(this);
        gril.setOnClickListener(this);
        save = (MyTextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value checked here and the value sent are both read from storage, and each
                // holds whatever the last row tap stored.
                if(!Sputil.get(EditMarriageActivity.this,"marriage","").equals("")){
                    OkHttpUtils
                            .post()
                            .url(Urls.HOST + Urls.getEDITMYINFO(EditMarriageActivity.this))
                            .addParams("marry_status", Sputil.get(EditMarriageActivity.this,"marriage",""))
                            .build()
                            .execute(new Callback() {
                                @Override
                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                    return response.body().string();
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(EditMarriageActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Object response, int id) {
                                    String liststrings = response.toString();
                                    try {
                                        JSONObject jsonObject = new JSONObject(liststrings);
                                        int returnCode = jsonObject.optInt("code");
                                        String returnMsg = jsonObject.optString("msg");
                                        if (returnCode == 0) {
                                            Intent intent = new Intent();
                                            intent.setAction("My");
                                            sendBroadcast(intent);
                                            finish();
                                            Toast.makeText(EditMarriageActivity.this, returnMsg, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(EditMarriageActivity.this, returnMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        // A reply that is not JSON shows the network error toast
                                        // and leaves the screen open.
                                        e.printStackTrace();
                                        Toast.makeText(EditMarriageActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }else{
                    Toast.makeText(EditMarriageActivity.this, "请选择后保存", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    // The last entry ("unknown") is stored as status code "9"
    AdapterView.OnItemClickListener mLeftListOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long itemId) {
            // Moves the highlight to the tapped row, and the invalidate call makes the ListView
            // redraw so the previous row loses its highlight.
            adapter.setSelectItem(position);
            adapter.notifyDataSetInvalidated();
            // Positions 0 to 3 store their own index as the code, e.g. tapping the third row
            // (position 2) stores "2". A position above 4 would store nothing.
            if(position==0){
                Sputil.save(EditMarriageActivity.this,"marriage","0");
            }else if(position==1){
                Sputil.save(EditMarriageActivity.this,"marriage","1");
            }else if(position==2){
                Sputil.save(EditMarriageActivity.this,"marriage","2");
            }else if(position==3){
                Sputil.save(EditMarriageActivity.this,"marriage","3");
            }else if(position==4){
                Sputil.save(EditMarriageActivity.this,"marriage","9");
            }
        }
    };
    @Override
    public void onClick(View v) {
        // Each radio button is checked explicitly and its code stored under "sex": boy stores "0"
        // and gril stores "1".
        int id = v.getId();
        switch (id) {
            case R.id.boy:
                boy.setChecked(true);
                Sputil.save(EditMarriageActivity.this,"sex","0");
                break;
            case R.id.gril:
                gril.setChecked(true);
                Sputil.save(EditMarriageActivity.this,"sex","1");
                break;
        }
    }
}
