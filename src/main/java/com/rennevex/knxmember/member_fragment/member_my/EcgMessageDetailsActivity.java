/*
 * Shows one ECG report whose data all arrives as Intent extras, and lets the member answer a
 * medical task tied to it. onCreate prepares the shared ImageLoader and registers the screen with
 * PayAddActivity. It then runs initView, which copies the extras into fields, binds and fills the
 * views, and wires the buttons. initView must run first because it sets the intent field that the
 * notice_id check and visit read. Leaving by the back button or the back key posts a
 * Urls.SUCCESSFUL Message on the default EventBus. Answering the task goes through rehab_save,
 * which broadcasts "FMBS" and finishes on a code of 0.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.dialogs.SelfDialogPay;
import com.rennevex.knxmember.ecg.EcgPlayBackUtil;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SelfDialogs;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.CommonUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EcgMessageDetailsActivity extends AppCompatActivity {

    private MyTextView title;
    private View tv_play;
    private TextView tv_back,tv_time,tv_time1,tv_time2,tv_rank,tv_content,medical_Treatment_No,medical_Treatment_Yes,message_base_ind_text
            ,message_physiclal_status_text,family_name ,tv_sex_age,tv_phone,contentExplain;

    private ImageView message_base_ind_image;
    private RoundImageView iv_header;
    private ImageLoader imageLoader;
    private SelfDialogPay self;
    /**
     * Both start empty, but initView overwrites them with their extras, so they end up null when
     * an extra is missing.
     */
    private String diag_time = "";
    private String image_name = "";
    private String ecg_data;//数据包
    private String base_ind;//判断基准图Id
    private String pacemaker_ind;
    private String base_time;//基准图时间
    private String verify_time;//审核时间
    private String ecg_id;
    private String physiclal_status;//身体状况
    private String doctor,  contentInfo;//诊断结果
    private LoadingDialog load;
    private String avatar, age, phone_number, member_name, sex;
    private String phys_sign;
    private String rehab_id;
    private String text;
    private TextView message_text;
    private SelfDialogs selfDialogsdialog;
    private LinearLayout medical_Treatment_lin1;
    private LinearLayout medical_Treatment_lin2;
    private Intent intent;
    private CommonUtils commonUtils;
    /**
     * Creates a fresh LoadingDialog on every call and shows it, and the field keeps only the most
     * recent one.
     */
    private void load(){
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Styles the status bar before the layout is inflated, using the same call and colour as
        // EditPasswordActivity.
        Utils.setDarkStatusBarText(EcgMessageDetailsActivity.this,true,R.color.new_title_color);
        setContentView(R.layout.activity_ecg_message_details);
        imageLoader = ImageLoader.getInstance();
        // Initialises the ImageLoader singleton with default settings on each onCreate, before any
        // displayImage call in initView.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        PayAddActivity.addecgActivity(this);
        // Must come before the notice_id check, because intent is still null until initView
        // assigns it.
        initView();

//        访问
        if (!"".equals(intent.getStringExtra("notice_id"))) {
            visit();
        }

    }

    private void initView() {
        commonUtils=new CommonUtils(EcgMessageDetailsActivity.this);
        // Kept in a field because the click listeners, visit and rehab_save read extras from it
        // long after onCreate.
        intent = getIntent();
        ecg_data = intent.getStringExtra("ecg_data");
        base_ind = intent.getStringExtra("base_ind");
        pacemaker_ind = intent.getStringExtra("pacemaker_ind");
        base_time = intent.getStringExtra("base_time");
        verify_time = intent.getStringExtra("verify_time");
        physiclal_status = intent.getStringExtra("physiclal_status");
        diag_time = intent.getStringExtra("diag_time");
        image_name = intent.getStringExtra("image_name");
        doctor = intent.getStringExtra("doctor");
        ecg_id = intent.getStringExtra("ecg_id");
        avatar = intent.getStringExtra("avatar");
        age = intent.getStringExtra("age");
        phone_number = intent.getStringExtra("phone_number");
        member_name = intent.getStringExtra("member_name");
        sex = intent.getStringExtra("sex");
        phys_sign = intent.getStringExtra("phys_sign");
        rehab_id = intent.getStringExtra("rehab_id");

        contentExplain=findViewById(R.id.contentExplain);
        title = (MyTextView) findViewById(R.id.title);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        // The shared layout's rank label (tv_rank there is the rank icon of NewsMessageEcgDetailsActivity).
        tv_rank = (TextView) findViewById(R.id.tv_ecg_type);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_play = findViewById(R.id.tv_paly);
        medical_Treatment_No=(TextView) findViewById(R.id.medical_Treatment_No);
        medical_Treatment_Yes=(TextView) findViewById(R.id.medical_Treatment_Yes);
        message_text=(TextView)findViewById(R.id.message_text);
        message_base_ind_text = (TextView) findViewById(R.id.message_base_ind_text);
        message_base_ind_image = (ImageView) findViewById(R.id.message_base_ind_iamge);
        message_physiclal_status_text = (TextView) findViewById(R.id.message_physiclal_status_text);
        medical_Treatment_lin1=(LinearLayout)findViewById(R.id.medical_Treatment_lin1);
        medical_Treatment_lin2=(LinearLayout)findViewById(R.id.medical_Treatment_lin2);

        iv_header = (RoundImageView) findViewById(R.id.iv_header);
        family_name = (TextView) findViewById(R.id.family_name);
        tv_sex_age = (TextView) findViewById(R.id.tv_sex_age);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        // A non-empty rehab_id selects medical-task mode, which shows lin2 and hides lin1. Both
        // null and "" fall to the plain details mode.
        if (rehab_id != null && !"".equals(rehab_id)) {
            medical_Treatment_lin2.setVisibility(View.VISIBLE);
            medical_Treatment_lin1.setVisibility(View.GONE);
            title.setText("就医任务");
        }else{
            medical_Treatment_lin2.setVisibility(View.GONE);
            medical_Treatment_lin1.setVisibility(View.VISIBLE);
            title.setText("心电详情");
        }
        family_name.setText(member_name);//姓名
        String sex1 = "";
        // Any sex value other than "1" or "2" leaves the label empty, which gives "（/45岁）" for an
        // age of 45.
        if ("1".equals(sex)) {//1-男  2-女
            sex1 = "男";
        } else if ("2".equals(sex)) {
            sex1 = "女";
        }
        // For sex "2" and age "60" this shows "（女/60岁）". A missing age prints as "null".
        tv_sex_age.setText("（" + sex1 + "/" + age + "岁）");//性别年龄
        if (avatar != null) {//头像
            // An avatar that contains "http" anywhere is loaded as a full URL. Any other value is
            // treated as a path and prefixed with Urls.HOST.
            if (avatar.indexOf("http") != -1 || avatar.indexOf("https") != -1) {
                imageLoader.displayImage(avatar, iv_header);
            } else {
                imageLoader.displayImage(Urls.HOST + avatar, iv_header);
            }
        }
        if (phone_number != null) {
            tv_phone.setText(phone_number);
        }
        // Each of the three time rows is hidden when its value is null or empty. request_time is
        // read only from the intent, and the diagnosis time is read again from the intent rather
        // than from the diag_time field.
        if (intent.getStringExtra("request_time") != null && !"".equals(intent.getStringExtra("request_time"))) {//上传时间
            tv_time.setText("上传：" + intent.getStringExtra("request_time"));
        } else {
            tv_time.setVisibility(View.GONE);
        }
        if (intent.getStringExtra("diag_time") != null && !"".equals(intent.getStringExtra("diag_time"))) {//评估时间
            tv_time1.setText("评估：" + intent.getStringExtra("diag_time"));
        } else {
            tv_time1.setVisibility(View.GONE);
        }
        if (verify_time != null && !"".equals(verify_time)) {//审核时间
            tv_time2.setText("审核：" + verify_time);
        } else {
            tv_time2.setVisibility(View.GONE);
        }
        // "0" marks a general ECG, "1" a baseline chart and "2" a historical baseline, and the
        // last two append base_time. Any other value leaves the text and icon as the layout
        // defines them.
        if ("0".equals(base_ind)) {
            message_base_ind_text.setText("一般心电图");
            message_base_ind_text.setTextColor(Color.parseColor("#cccccc"));
            message_base_ind_image.setBackgroundResource(R.drawable.icon_hyd_xdpg_common);
        } else if ("1".equals(base_ind)) {
            message_base_ind_text.setText("基准图（" + base_time + "）");
            message_base_ind_text.setTextColor(Color.parseColor("#ff701a"));
            message_base_ind_image.setBackgroundResource(R.drawable.icon_hyd_xdpg_jzt);
        } else if ("2".equals(base_ind)) {
            message_base_ind_text.setText("历史基准心电图（" + base_time + "）");
            message_base_ind_text.setTextColor(Color.parseColor("#cccccc"));
            message_base_ind_image.setBackgroundResource(R.drawable.icon_member_ls_xdsjk);
        }

        // Only the exact empty string shows "未填写" (not filled in). A null status is passed to
        // setText unchanged.
        if (!"".equals(physiclal_status)) {
            message_physiclal_status_text.setText(physiclal_status);
        } else {
            message_physiclal_status_text.setText("未填写");
        }

        // Codes 1 to 4 map to ordinary, urgent, critical and cannot-assess labels. A missing extra
        // also shows cannot-assess, while an unknown non-null code leaves the label untouched.
        if (intent.getStringExtra("emergency") != null){
            if ("1".equals(intent.getStringExtra("emergency"))){
                tv_rank.setText("普通");
            }else if ("2".equals(intent.getStringExtra("emergency"))){
                tv_rank.setText("急");
            }else if ("3".equals(intent.getStringExtra("emergency"))){
                tv_rank.setText("危急");
            }else if ("4".equals(intent.getStringExtra("emergency"))){
                tv_rank.setText("无法评估");
            }
        }else{
            tv_rank.setText("无法评估");
        }

        // The field keeps the same diagnosis text that is shown on screen.
        contentInfo = intent.getStringExtra("diagnosis");
        tv_content.setText(intent.getStringExtra("diagnosis"));

        tv_back.setOnClickListener(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View v) {
                Message msg1 = new Message();
                msg1.what = Urls.SUCCESSFUL;
                // Inside the anonymous listener, this is the OnClickListener and not the activity.
                // onKeyDown, by contrast, posts the activity itself.
                msg1.obj = this;
                EventBus.getDefault().post(msg1);
                finish();
            }
        });

        // Plays the file at ecg_data; no amplitude comes with the intent, so it is passed empty.
        tv_play.setOnClickListener(new View.OnClickListener() {//播放心电图
            @Override
            public void onClick(View v) {
                EcgPlayBackUtil.palyBackId(EcgMessageDetailsActivity.this, ecg_id, "", ecg_data);
            }
        });

        medical_Treatment_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a four-line report from phys_sign, the upload time, the diagnosis and
                // "已就近就医" (went for nearby care), and sends it with status "1". A missing extra
                // shows up as "null" in the text.
                String physiclal_status = phys_sign + "\n上传时间：" + intent.getStringExtra("request_time") + "\n诊断结果：" + intent.getStringExtra("diagnosis") + "\n已就近就医";
                rehab_save(rehab_id, "1", physiclal_status);
            }
        });
        medical_Treatment_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String physiclal_status = phys_sign + "\n上传时间：" + intent.getStringExtra("request_time") + "\n诊断结果：" + intent.getStringExtra("diagnosis") + "\n未就近就医";
                // Builds the same report ending in "未就近就医" (did not go for nearby care), and sends
                // it with status "2".
                rehab_save(rehab_id, "2", physiclal_status);
            }
        });
        contentExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        message_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Posts a single text_id to the text-save URL. A reply that parses is read for code and msg,
     * but neither changes the screen. A network failure shows a toast.
     */
    private void TEXTsAVE(String textId) {

        String url = Urls.HOST + Urls.getTextSave(EcgMessageDetailsActivity.this);
        OkHttpUtils.post().url(url)
                .addParams("text_id", textId)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the body as a string here, and that string is the response object
                        // that onResponse later converts back with toString.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(EcgMessageDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String res = response.toString();
                        try {
                            JSONObject json = new JSONObject(res);
                            int code = json.optInt("code");
                            String msg = json.optString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts notice_id to the visit URL. A code of 0 is only logged and nothing on screen changes,
     * while a network error shows a toast.
     */
    private void visit() {//查看通知后

        String url = Urls.HOST + Urls.getEcgMessageVisitUrl(this);
        OkHttpUtils.post().url(url)
                .addParams("notice_id", intent.getStringExtra("notice_id"))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(EcgMessageDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String res = response.toString();
                        Log.i("lkh", "===" + res);
                        try {
                            JSONObject json = new JSONObject(res);
                            int code = json.optInt("code");
                            if (code == 0) {
                                Log.i("lkh", "成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key posts the same Urls.SUCCESSFUL message as the back button
        // before finishing. Returning false leaves every key event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Message msg1 = new Message();
            msg1.what = Urls.SUCCESSFUL;
            // Unlike the back button listener, this posts the activity itself as obj.
            msg1.obj = this;
            EventBus.getDefault().post(msg1);
            finish();
        }
        return false;
    }

    /**
     * Submits the member's answer for rehab_id. The title "就近就医" and type "2" are fixed, and only
     * status and body vary between the two buttons.
     */
    private void rehab_save(String rehab_id, String status, String physiclal_status) {//提交就近就医结果

        String urlesave = Urls.HOST + Urls.getNOWMedicine(this);
        OkHttpUtils.post().url(urlesave)
                .addParams("rehab_id", rehab_id)
                .addParams("status", status)
                .addParams("title", "就近就医")
                .addParams("type", "2")
                .addParams("body", physiclal_status)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(EcgMessageDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String res = response.toString();
                        try {
                            JSONObject json = new JSONObject(res);
                            int code = json.optInt("code");
                            String msg = json.optString("msg");
                            // On code 0 it sends a broadcast with action "FMBS" and no extras,
                            // then closes this screen. Any other code keeps the screen open and
                            // shows the server's msg.
                            if (code == 0) {
                                Intent intent = new Intent();
                                intent.setAction("FMBS");
                                sendBroadcast(intent);
                                finish();
                            } else {
                                Toast.makeText(EcgMessageDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is logged and reported with the same toast
                            // as a network error, and the screen stays open.
                            e.printStackTrace();
                            Toast.makeText(EcgMessageDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
