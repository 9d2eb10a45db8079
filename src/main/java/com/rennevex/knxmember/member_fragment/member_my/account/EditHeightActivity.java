/*
 * Lets the user pick a height on a HeightView ruler, then either hands it back to the caller or
 * posts it to the server. The intent extras name, sex and height set the starting value, the
 * picture and the save path. When name is "RegisterAccount", the chosen value goes back through
 * setResult with code 3. Otherwise it is POSTed as body_height to the edit-info endpoint. The
 * ruler and height_tv1 stay in step through the item-changed listener, and the step buttons and
 * save all read height_tv1's text, so that text is the state every action shares.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.widget.height.HeightView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditHeightActivity extends Activity{
    private RelativeLayout relativeLayout,height_add,height_reduce;
    private MyTextView save;
    private HeightView hv_activity_main;
    private TextView height_tv1;
    /**
     * Raw intent extras, each possibly null when the caller did not set it; later reads either
     * null-check them or put the constant first in equals.
     */
    private String sex;
    private String name,height;
    private ImageView height_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(EditHeightActivity.this,true, R.color.new_title_color);
        setContentView(R.layout.activity_height);
        name =  getIntent().getStringExtra("name");
        sex =  getIntent().getStringExtra("sex");
        height =  getIntent().getStringExtra("height");
        MemberApplication.getInstance2().addActivity(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        height_add = (RelativeLayout) findViewById(R.id.height_add);
        height_reduce = (RelativeLayout) findViewById(R.id.height_reduce);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hv_activity_main = (HeightView) findViewById(R.id.hv_activity_main);
        height_tv1 = (TextView) findViewById(R.id.height_tv1);
        height_image= (ImageView) findViewById(R.id.height_image);
        // Shows the incoming height before the ruler is positioned; a missing or empty value
        // leaves the layout's default text in place.
        if(height!=null&&!"".equals(height)){
            height_tv1.setText(height);
        }
        // Picks the figure by sex, and the choice is made the same way for RegisterAccount and
        // other callers; when name is null or empty no background is set at all.
        if(name!=null&&!name.equals("")){
            if("RegisterAccount".equals(name)) {
                if ("男".equals(sex)) {
                    height_image.setBackgroundResource(R.drawable.img_hyd_xzsg_boy);
                } else {
                    height_image.setBackgroundResource(R.drawable.img_hyd_xzsg_girl);
                }
            }else{
                if ("男".equals(sex)) {
                    height_image.setBackgroundResource(R.drawable.img_hyd_xzsg_boy);
                } else {
                    height_image.setBackgroundResource(R.drawable.img_hyd_xzsg_girl);
                }
            }
        }
        // Positioning is deferred with post so it runs on a later turn of the main thread's queue,
        // after onCreate has returned. A missing height starts the ruler at 170. A height that is
        // not numeric makes parseInt throw NumberFormatException inside the Runnable.
        height_tv1.post(new Runnable() {
            @Override
            public void run() {
                if (height!=null&&!"".equals(height)) {
                    hv_activity_main.setCurrentLineIndex(Integer.parseInt(height));
                }else{
                    hv_activity_main.setCurrentLineIndex(170);
                }

            }
        });
        // The displayed text comes from lineCount, not centerIndex. The step buttons pass that
        // same displayed number back into setCurrentLineIndex, so the code treats the line index
        // and the shown value as one scale.
        hv_activity_main.setOnItemChangedListener(new HeightView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int centerIndex, int lineCount) {
                height_tv1.setText(""+lineCount);
            }
        });
        // Moves the ruler to one below the displayed value, e.g. text 170 asks for 169. The check
        // stops at text 0, so index -1 is never requested. height_tv1 is not written here; it
        // changes only when HeightView reports the new item.
        height_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!"0".equals(height_tv1.getText().toString())){
                    hv_activity_main.setCurrentLineIndex(Integer.parseInt(height_tv1.getText().toString())-1);
                }
            }
        });
        // Moves the ruler to one above the displayed value, e.g. 170 asks for 171, and stops once
        // the text reads 240.
        height_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!"240".equals(height_tv1.getText().toString())){
                    hv_activity_main.setCurrentLineIndex(Integer.parseInt(height_tv1.getText().toString())+1);
                }
            }
        });
        if(name!=null&&!name.equals("")){
            if("RegisterAccount".equals(name)){
            }else{
            }
        }
        save = (MyTextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RegisterAccount callers get the value back with no server call; in both branches
                // a displayed 0 is rejected with the same toast.
                if("RegisterAccount".equals(name)){
                    if (height_tv1.getText().toString().equals("0")) {
                        Toast.makeText(EditHeightActivity.this, "你选择的身高不符合标准！", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("name",height_tv1.getText().toString());
                        // The caller reads back result code 3 and the extra key "name"; the height
                        // travels as text, not as an int.
                        setResult(3,intent);
                        finish();
                    }
                }else{
                    if(height_tv1.getText().toString().equals("0")){
                        Toast.makeText(EditHeightActivity.this,"你选择的身高不符合标准！",Toast.LENGTH_SHORT).show();
                    }else {
                        // Only body_height is sent; the URL is Urls.HOST plus a path built from
                        // this context.
                        OkHttpUtils
                                .post()
                                .url(Urls.HOST + Urls.getEDITMYINFO(EditHeightActivity.this))
                                .addParams("body_height", height_tv1.getText().toString())
                                .build()
                                .execute(new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                        // Runs off the main thread and reads the whole body into
                                        // one String, which onResponse then receives as an Object.
                                        return response.body().string();
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(EditHeightActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(Object response, int id) {
                                        String liststrings = response.toString();
                                        Log.e("liststrings==", liststrings);
                                        try {
                                            JSONObject jsonObject = new JSONObject(liststrings);
                                            int returnCode = jsonObject.optInt("code");
                                            String returnMsg = jsonObject.optString("msg");
                                            // Code 0 means success: a broadcast with action "My"
                                            // goes out, then the screen closes, while any other
                                            // code only shows msg. optInt returns 0 when the code
                                            // field is absent, so a JSON reply without it takes
                                            // the success path.
                                            if (returnCode == 0) {
                                                Intent intent = new Intent();
                                                intent.setAction("My");
                                                sendBroadcast(intent);
                                                finish();
                                                Toast.makeText(EditHeightActivity.this, returnMsg, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(EditHeightActivity.this, returnMsg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            // A reply that is not valid JSON shows the network
                                            // error toast.
                                            e.printStackTrace();
                                            Toast.makeText(EditHeightActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }



}
