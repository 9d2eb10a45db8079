/*
 * Drives the screen where a user picks whose ECG to record, ticks current symptoms and medical
 * history, chooses a collection mode, and starts recording on the bound device. onCreate reads the
 * device record from preferences. initView then wires the clicks and starts the family-member
 * load, which in turn loads the chosen member's history, and onResume refreshes the
 * remaining-service count every time. Shared fields such as userInfo, holterUserInfo, ecg_mode,
 * pacemaker_ind and member_id are filled by these network callbacks and dialogs, then read when
 * EcgCollectingActivity starts. A finished recording returns through onActivityResult, which packs
 * everything into an upload screen and closes this one.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.bean.ECGData;
import com.rennevex.knxmember.bean.EcgUserInfo;
import com.rennevex.knxmember.bean.FamilyMemberBean;
import com.rennevex.knxmember.bean.HolterUserInfo;
import com.rennevex.knxmember.bean.MedHistoryListBean;
import com.rennevex.knxmember.bean.ServiceNumBean;
import com.rennevex.knxmember.ecg.UploadEcgActivity;
import com.rennevex.knxmember.ecg.UploadEcgSingleActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.SampleVideoActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.AddFamilyMemberActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.ui.EcgCollectingActivity;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ShopUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single click listener for the whole screen: the buttons, rows and all twelve symptom boxes are
 * routed to onClick, which switches on the view id.
 */
public class HeartRateActivity extends AutoLayoutActivity implements View.OnClickListener {

    private RadioButton ecg_yes;
    private RadioButton ecg_no;
    private TextView tv_commit;
    private Dialog dialog;
    private TextView btn_simulation;
    private TextView tv_num;
    private EditText et_other;
    private String ecg_reason;
    private TextView tv_back;
    private TextView buy;
    private TextView family_name;
    private RelativeLayout family_relative;
    private ImageLoader imageLoader;
    private TextView test_ecg;
    private TextView tv_ecg_number;
    private ScrollView heart_scroll;
    private ImageView family_imageview;
    private TextView btn_video;
    private RelativeLayout buy_relative;
    private TextView tv_validit;
    private TextView tv_med_history_list;
    private RelativeLayout rl_med_history_list;
    private String pacemaker_ind = "-1"; //-1表示没有植入起搏器；1表示植入起搏器
    /**
     * rehab_id and doctor are filled from the launching intent and become empty strings when the
     * extras are absent. They are copied into userInfo when it is built and again right before
     * each upload.
     */
    private String rehab_id;
    private String doctor;
    private TextView tv_checkId;
    private RelativeLayout rl_collect_mode;
    private TextView tv_collect_mode;
    private ImageView iv_caijimoshi_r;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_heart_rate);

        // bean must be parsed before initEcg and initView run, because both read bean.getDatas()
        // directly. A bound device therefore has to be saved as JSON under "ECGMAC" before this
        // screen opens; it supplies the MAC, the serial and the ecg/holter permission flags.
        bean = new Gson().fromJson(Sputil.get(this, "ECGMAC",""), BindBean.class);
        ActivityCollectorUtil.addActivity(this);
        initEcg();
        PayAddActivity.addecgActivity(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        ecg_reason = getIntent().getStringExtra("ecg_reason");
        // Missing extras are turned into empty strings here, so the userInfo setters later never
        // receive null from rehab_id or doctor.
        if (getIntent().getStringExtra("rehab_id") != null){
            rehab_id = getIntent().getStringExtra("rehab_id");
        }else {
            rehab_id = "";
        }
        if (getIntent().getStringExtra("doctor") != null){
            doctor = getIntent().getStringExtra("doctor");
        }else {
            doctor = "";
        }
        tv_checkId = (TextView) findViewById(R.id.tv_state);
        tv_checkId.requestFocus();
        // The permission request is fired and onCreate carries on without waiting for the user's
        // answer, so initView and the network loads start while the system dialog may still be
        // showing.
        requestPermission();
        initView();
    }

    @Override
    protected void onResume() {
        // The count is reloaded on every resume, not only the first. After any launched screen
        // returns, tv_ecg_number and tv_validit reflect the server's current figures.
        initHttp();
        super.onResume();
    }

    private String status = "1";//9：服务已失效
    /**
     * Posts to the service-count endpoint and renders the count and expiry labels. Status "9"
     * (expired) shows the count greyed. Otherwise a count of 0 shows "0次" in orange, and any other
     * count shows in green with the stop date in grey when one exists. Counts of 999 or more print
     * as 无限次 (unlimited). On a network error the count label shows only the unit "次" and the date
     * line is hidden.
     */
    private void initHttp() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getServiceNum(this)).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Reads the whole body as a string inside the library callback; onResponse then
                // receives that same string as its Object argument and parses it again as JSON.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                tv_ecg_number.setText("次");
                tv_validit.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Object response, int id) {
                String string = response.toString();
                Log.e("------", "-------" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        ServiceNumBean bean = new Gson().fromJson(string, ServiceNumBean.class);
                        // The status value is stored in the field as well as tested below, so it
                        // remains available after this callback.
                        status = bean.getDatas().getStatus();
                        if ("9".equals(status)){//服务已失效
                            // Expired with a non-null, non-empty stop date: counts of 999 or more
                            // print as unlimited. For example "1000" gives "无限次（已失效）" while "12"
                            // gives "12次（已失效）". In both cases the count is grey and the stop date
                            // line is red.
                            if (bean.getDatas().getStop_date() != null && !"".equals(bean.getDatas().getStop_date())){
                                //有截止日期
                                if (Integer.parseInt(bean.getDatas().getService_ecg()) >= 999){
                                    //无限次
                                    tv_ecg_number.setText("无限次（已失效）");
                                    tv_ecg_number.setTextColor(Color.parseColor("#999999"));
                                    tv_validit.setText("有效期至：" + bean.getDatas().getStop_date());
                                    tv_validit.setTextColor(Color.parseColor("#FF0000"));
                                    tv_validit.setVisibility(View.VISIBLE);
                                }else {
                                    //不是无限次
                                    tv_ecg_number.setText(bean.getDatas().getService_ecg() + "次（已失效）");
                                    tv_ecg_number.setTextColor(Color.parseColor("#999999"));
                                    tv_validit.setText("有效期至：" + bean.getDatas().getStop_date());
                                    tv_validit.setTextColor(Color.parseColor("#FF0000"));
                                    tv_validit.setVisibility(View.VISIBLE);
                                }
                            }else {
                                //没有截止日期
                                tv_ecg_number.setText(bean.getDatas().getService_ecg() + "次");
                                // Expired with no stop date: the raw count is shown grey even at
                                // 999 or more, without the unlimited wording, and the date line is
                                // hidden.
                                tv_ecg_number.setTextColor(Color.parseColor("#999999"));
                                tv_validit.setVisibility(View.GONE);
                            }
                        }else {
                            // The zero check comes before the stop-date check, so a count of 0
                            // hides the date line even when a stop date exists.
                            if (Integer.parseInt(bean.getDatas().getService_ecg()) == 0){
                                //剩余一次都没有了
                                tv_ecg_number.setText("0次");
                                tv_ecg_number.setTextColor(Color.parseColor("#F0B51F"));
                                tv_validit.setVisibility(View.GONE);
                            }else {
                                //有剩余次数
                                if (bean.getDatas().getStop_date() != null && !"".equals(bean.getDatas().getStop_date())){
                                    //有截止日期
                                    if (Integer.parseInt(bean.getDatas().getService_ecg()) >= 999){
                                        //无限次
                                        tv_ecg_number.setText("无限次");
                                        tv_ecg_number.setTextColor(Color.parseColor("#01B97F"));
                                        tv_validit.setText("有效期至：" + bean.getDatas().getStop_date());
                                        tv_validit.setTextColor(Color.parseColor("#999999"));
                                        tv_validit.setVisibility(View.VISIBLE);
                                    }else {
                                        //不是无限次
                                        tv_validit.setVisibility(View.VISIBLE);
                                        tv_ecg_number.setText(bean.getDatas().getService_ecg() + "次");
                                        tv_ecg_number.setTextColor(Color.parseColor("#01B97F"));
                                        tv_validit.setText("有效期至：" + bean.getDatas().getStop_date());
                                        tv_validit.setTextColor(Color.parseColor("#999999"));
                                    }
                                }else {
                                    //没有截止日期
                                    if (Integer.parseInt(bean.getDatas().getService_ecg()) >= 999){
                                        //无限次
                                        tv_ecg_number.setText("无限次");
                                        tv_ecg_number.setTextColor(Color.parseColor("#01B97F"));
                                    }else {
                                        //不是无限次
                                        tv_ecg_number.setText(bean.getDatas().getService_ecg() + "次");
                                        tv_ecg_number.setTextColor(Color.parseColor("#01B97F"));
                                    }
                                    // Active service without a stop date: the date line is hidden
                                    // whatever the count, while the branch above shows it in grey
                                    // whenever a stop date is present.
                                    tv_validit.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // A non-zero code leaves both labels exactly as they were and only shows
                        // the server's msg as a toast.
                        Toast.makeText(HeartRateActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds every view, starts the family-member load, attaches the click and text listeners, and
     * finally applies the bound device's permissions to the collection-mode row. It runs once,
     * from onCreate, after bean has been parsed.
     */
    public void initView() {
        sharedPreferences = getSharedPreferences("lkh", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        buy = (TextView) findViewById(R.id.buy);
        family_name = (TextView) findViewById(R.id.family_name);
        test_ecg = (TextView) findViewById(R.id.test_ecg);
        iv_caijimoshi_r = (ImageView) findViewById(R.id.iv_caijimoshi_r);
        tv_collect_mode = (TextView) findViewById(R.id.tv_collect_mode);
        family_relative = (RelativeLayout) findViewById(R.id.family_relative);
        buy_relative = (RelativeLayout) findViewById(R.id.buy_relative);
        rl_med_history_list = (RelativeLayout) findViewById(R.id.rl_med_history_list);
        heart_scroll = (ScrollView) findViewById(R.id.heart_scroll);
        family_imageview = (ImageView) findViewById(R.id.family_imageview);
        ecg_yes = (RadioButton) findViewById(R.id.yes);
        ecg_no = (RadioButton) findViewById(R.id.no);
        et_other = (EditText) findViewById(R.id.et_other);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_back = (TextView) findViewById(R.id.tv_back);
        btn_simulation = (TextView) findViewById(R.id.btn_simulation);
        btn_video = (TextView) findViewById(R.id.btn_video);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_ecg_number = (TextView) findViewById(R.id.tv_ecg_number);
        tv_validit = (TextView) findViewById(R.id.tv_validit);
        tv_med_history_list = (TextView) findViewById(R.id.tv_med_history_list);
        rl_collect_mode = (RelativeLayout) findViewById(R.id.rl_collect_mode);
        ecgHeartRate_CheckBox1 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox1);
        ecgHeartRate_CheckBox2 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox2);
        ecgHeartRate_CheckBox3 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox3);
        ecgHeartRate_CheckBox4 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox4);
        ecgHeartRate_CheckBox5 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox5);
        ecgHeartRate_CheckBox6 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox6);
        ecgHeartRate_CheckBox7 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox7);
        ecgHeartRate_CheckBox8 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox8);
        ecgHeartRate_CheckBox9 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox9);
        ecgHeartRate_CheckBox10 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox10);
        ecgHeartRate_CheckBox11 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox11);
        ecgHeartRate_CheckBox12 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox12);

        // initDatas returns at once and its callback runs later. A tap on family_relative before
        // it answers sees the initial empty datas list, and since 0 != 1 the selector still opens,
        // showing only the add button.
        initDatas();
        tv_commit.setOnClickListener(this);
        buy.setOnClickListener(this);
        et_other.addTextChangedListener(mTextWatcher);
        family_relative.setOnClickListener(this);
        btn_simulation.setOnClickListener(this);
        btn_video.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        rl_collect_mode.setOnClickListener(this);
        ecgHeartRate_CheckBox1.setOnClickListener(this);
        ecgHeartRate_CheckBox2.setOnClickListener(this);
        ecgHeartRate_CheckBox3.setOnClickListener(this);
        ecgHeartRate_CheckBox4.setOnClickListener(this);
        ecgHeartRate_CheckBox5.setOnClickListener(this);
        ecgHeartRate_CheckBox6.setOnClickListener(this);
        ecgHeartRate_CheckBox7.setOnClickListener(this);
        ecgHeartRate_CheckBox8.setOnClickListener(this);
        ecgHeartRate_CheckBox9.setOnClickListener(this);
        ecgHeartRate_CheckBox10.setOnClickListener(this);
        ecgHeartRate_CheckBox11.setOnClickListener(this);
        ecgHeartRate_CheckBox12.setOnClickListener(this);
        rl_med_history_list.setOnClickListener(this);
        test_ecg.setOnClickListener(this);
        //设置是否能选择采集模式
        if (bean.getDatas().getPermission().getEcg().equals("1") && bean.getDatas().getPermission().getHolter().equals("1")) {
            //静息心电和动态心电都可以采集
            iv_caijimoshi_r.setVisibility(View.VISIBLE);
        } else if (bean.getDatas().getPermission().getEcg().equals("1")) {
            //只能采集静息心电
            iv_caijimoshi_r.setVisibility(View.VISIBLE);
        } else if (bean.getDatas().getPermission().getHolter().equals("1")) {
            //只能采集动态心电
            iv_caijimoshi_r.setVisibility(View.GONE);
            // With holter-only permission the mode is forced to 3 (dynamic) and the label set, and
            // the arrow is hidden; the rl_collect_mode case in onClick then does nothing. With
            // resting permission the defaults stay at mode 0 and 15 seconds, and tv_collect_mode
            // is not written until a choice is made.
            ecg_mode = 3;
            ecg_collect_time = 15;
            setText(ecg_mode, ecg_collect_time);
        }
    }

    //再次判断权限
    public void requestPermission() {
        // Gathers only the permissions not yet granted, adding related ones in groups. A missing
        // BLUETOOTH also asks for BLUETOOTH_ADMIN and BLUETOOTH_PRIVILEGED, and a missing
        // write-storage also asks for read-storage and MOUNT_UNMOUNT_FILESYSTEMS. When all three
        // checks pass nothing is requested.
        List<String> permissions = new ArrayList<>();
        //判断是否有权限
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.BLUETOOTH) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.BLUETOOTH);
            permissions.add(Manifest.permission.BLUETOOTH_ADMIN);
            permissions.add(Manifest.permission.BLUETOOTH_PRIVILEGED);
        }
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
        }
        if (!permissions.isEmpty()) {
            // All missing permissions go out in one request under request code 1.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 1);
        }
    }

    /**
     * Builds the symptom text sent with an upload and saves the ticked-box part under
     * "MonitorPhysicalState". Box 1 (无明显不适) excludes the others. Otherwise each ticked box appends
     * its phrase plus a full-width "；", and the last separator is cut. Example: boxes 2 and 5 give
     * "肩背不适；呼吸困难；", trimmed to "肩背不适；呼吸困难". With free text "X" the result becomes "肩背不适；呼吸困难；X",
     * though only the trimmed box text is saved.
     */
    public String commitDataNews() {
        String s = "";
        if (ecgHeartRate_CheckBox1.isChecked()) {
            s = s + "无明显不适";
        } else {
            if (ecgHeartRate_CheckBox2.isChecked()) {
                s = s + "肩背不适；";
            }
            if (ecgHeartRate_CheckBox3.isChecked()) {
                s = s + "上腹痛；";
            }
            if (ecgHeartRate_CheckBox4.isChecked()) {
                s = s + "头晕、黑蒙；";
            }
            if (ecgHeartRate_CheckBox5.isChecked()) {
                s = s + "呼吸困难；";
            }
            if (ecgHeartRate_CheckBox6.isChecked()) {
                s = s + "乏力；";
            }
            if (ecgHeartRate_CheckBox7.isChecked()) {
                s = s + "恶心、呕吐；";
            }
            if (ecgHeartRate_CheckBox8.isChecked()) {
                s = s + "咽部不适；";
            }
            if (ecgHeartRate_CheckBox9.isChecked()) {
                s = s + "大汗；";
            }
            if (ecgHeartRate_CheckBox10.isChecked()) {
                s = s + "胸闷、胸痛；";
            }
            if (ecgHeartRate_CheckBox11.isChecked()) {
                s = s + "心悸、心慌；";
            }
            if (ecgHeartRate_CheckBox12.isChecked()) {
                s = s + "咳血；";
            }
        }
        String s_status = "";
        //输入框内是空的
        if (et_other.getText().toString().equals("")) {
            if ("无明显不适".equals(s)) {
                Sputil.save(HeartRateActivity.this, "MonitorPhysicalState", s);
                s_status = s_status + s;
            } else {
                if ("".equals(s)) {

                } else {
                    s = s.substring(0, s.length() - 1);
                    Sputil.save(HeartRateActivity.this, "MonitorPhysicalState", s);
                    s_status = s_status + s;
                }
            }
        } else {
            // Box 1 with free text present gives "无明显不适；" followed by the text, while only "无明显不适"
            // is saved.
            if ("无明显不适".equals(s)) {
                if (et_other.getText().toString().equals("")) {
                    Sputil.save(HeartRateActivity.this, "MonitorPhysicalState", s);
                    s_status = s_status + s;
                } else {
                    if ("".equals(s)) {

                    } else {
                        Sputil.save(HeartRateActivity.this, "MonitorPhysicalState", s);
                        s = s + "；" + et_other.getText().toString();
                        s_status = s_status + s;
                    }
                }
            } else {
                if (et_other.getText().toString().equals("")) {
                    if (!"".equals(s)) {
                        s = s.substring(0, s.length() - 1);
                        Sputil.save(HeartRateActivity.this, "MonitorPhysicalState", s);
                    }
                    s_status = s_status + s;
                } else {
                    // Boxes plus free text: the trailing separator is removed, the box part is
                    // saved, and then the free text is joined after a new "；".
                    if (!"".equals(s)) {
                        s = s.substring(0, s.length() - 1);
                        Sputil.save(HeartRateActivity.this, "MonitorPhysicalState", s);
                        s = s + "；" + et_other.getText().toString();
                    } else {
                        // No box ticked but free text present: the free text alone becomes the
                        // result and nothing is saved.
                        s = et_other.getText().toString();
                    }
                    s_status = s_status + s;
                }
            }
        }
        Log.e("---------", "------------" + s_status);
        return s_status;
    }

    private CheckBox ecgHeartRate_CheckBox1;
    private CheckBox ecgHeartRate_CheckBox2;
    private CheckBox ecgHeartRate_CheckBox3;
    private CheckBox ecgHeartRate_CheckBox4;
    private CheckBox ecgHeartRate_CheckBox5;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private CheckBox ecgHeartRate_CheckBox6;
    private CheckBox ecgHeartRate_CheckBox7;
    private CheckBox ecgHeartRate_CheckBox8;
    private CheckBox ecgHeartRate_CheckBox9;
    private CheckBox ecgHeartRate_CheckBox10;
    private CheckBox ecgHeartRate_CheckBox11;
    private CheckBox ecgHeartRate_CheckBox12;

    @Override
    public void onClick(View v) {
        Intent intent;
        // getDefaultAdapter returns null on hardware without Bluetooth. Both the collect button
        // and the hidden test trigger stop with a toast in that case.
        BluetoothAdapter mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        switch (v.getId()) {
            case R.id.btn_simulation:
                // Request code 2 sends the return from SampleVideoActivity to onActivityResult.
                // There it either forwards the result and closes this screen, or puts the collect
                // button into its 3-second preparing state.
                if (OnClickUtils.isNotFastClick()) {
                    intent = new Intent(HeartRateActivity.this, SampleVideoActivity.class);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.tv_commit:
                if (OnClickUtils.isNotFastClick()) {
                    if (mBTAdapter != null) {
                        //判断采集按钮是否是准备中
                        if (!tv_commit.getText().toString().equals("准备中")) {
                            // Free text longer than 100 characters blocks the start. The
                            // TextWatcher only warns, so this check and the identical one in the
                            // test path are where the limit is actually enforced.
                            if(et_other.getText().toString().length() > 100){
                                Toast.makeText(this, "不能超过100个字", Toast.LENGTH_SHORT).show();
                            }else{
                                intent = new Intent(HeartRateActivity.this, EcgCollectingActivity.class);
                                // ecg_mode is sent as a string. The duration extra is added only
                                // for mode 0, because the other modes keep ecg_collect_time at 15
                                // and it is not sent for them. userInfo and holterUserInfo are
                                // passed as they are, which is null if the family load has not
                                // produced them yet.
                                intent.putExtra("ecg_mode", "" + ecg_mode);
                                if (ecg_mode == 0) {
                                    intent.putExtra("collecttotaltime", ecg_collect_time);
                                }
                                // Both lists come from initEcg and hold one entry each, the bound
                                // device's MAC and serial at the same index.
                                intent.putStringArrayListExtra("device_mac_list", device_mac_list);
                                intent.putStringArrayListExtra("device_sn_list", device_sn_list);
                                intent.putExtra("ecg_user_info", userInfo);
                                intent.putExtra("ecg_holter_user_info", holterUserInfo);
                                // The collecting screen reports back with ECG_COLLECT_RESULT_CODE
                                // and the recorded list, and onActivityResult turns that into an
                                // upload.
                                startActivityForResult(intent, REQUEST_CODE_ECG_COLLECT);
                            }
                        } else {
                            // The "准备中" label is set by onActivityResult after the sample video
                            // returns without RESULT_OK, and mHandlerConnectionTimeOut resets it 3
                            // seconds later. During that window this toast is the only effect of
                            // the button.
                            Toast.makeText(HeartRateActivity.this, "设备准备中", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HeartRateActivity.this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.family_relative:
                if (OnClickUtils.isNotFastClick()) {
                    // The selector opens when there are 0 members, so the add button is reachable,
                    // and when there are two or more. It does not open for exactly one member.
                    if (datas.size() != 1) {
                        showSelect();
                    }
                }
                break;
            case R.id.buy:
                if (OnClickUtils.isNotFastClick()) {
                    ShopUtil.shop(HeartRateActivity.this);
                }
                break;
            case R.id.rl_collect_mode:
                //判断权限，是否可以选择采集模式
                if (OnClickUtils.isNotFastClick()) {
                    // who = 0 shows both the resting and the dynamic choices, and who = 1 hides
                    // the dynamic row. A holter-only device already had mode 3 forced in initView,
                    // so no sheet is shown for it.
                    if (bean.getDatas().getPermission().getEcg().equals("1") && bean.getDatas().getPermission().getHolter().equals("1")) {
                        showCollectModeSetting(0);//弹框，0-表示都有，1-只有静息心电
                    } else if (bean.getDatas().getPermission().getEcg().equals("1")) {
                        showCollectModeSetting(1);
                    } else if (bean.getDatas().getPermission().getHolter().equals("1")) {
                        //只有动态心电时不弹框
                    }
                }
                break;
            case R.id.ecgHeartRate_CheckBox1:
                // Box 1 is exclusive: setStatus1 ticks it and clears all eleven other boxes with
                // their text colours.
                setStatus1(ecgHeartRate_CheckBox1, ecgHeartRate_CheckBox2, ecgHeartRate_CheckBox3, ecgHeartRate_CheckBox4, ecgHeartRate_CheckBox5, ecgHeartRate_CheckBox6, ecgHeartRate_CheckBox7,
                        ecgHeartRate_CheckBox8, ecgHeartRate_CheckBox9, ecgHeartRate_CheckBox10, ecgHeartRate_CheckBox11, ecgHeartRate_CheckBox12);
                break;
            case R.id.ecgHeartRate_CheckBox2:
                // Boxes 2 to 12 share one pattern. Ticking any of them clears box 1 and greys its
                // text, and the tapped box's text turns white when checked and grey (#A9A9A9) when
                // unchecked.
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#A9A9A9"));
                }
                if (ecgHeartRate_CheckBox2.isChecked()) {
                    ecgHeartRate_CheckBox2.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox2.setTextColor(Color.parseColor("#A9A9A9"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox3:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#A9A9A9"));
                }
                if (ecgHeartRate_CheckBox3.isChecked()) {
                    ecgHeartRate_CheckBox3.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox3.setTextColor(Color.parseColor("#A9A9A9"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox4:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#A9A9A9"));
                }
                if (ecgHeartRate_CheckBox4.isChecked()) {
                    ecgHeartRate_CheckBox4.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox4.setTextColor(Color.parseColor("#A9A9A9"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox5:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#A9A9A9"));
                }
                if (ecgHeartRate_CheckBox5.isChecked()) {
                    ecgHeartRate_CheckBox5.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox5.setTextColor(Color.parseColor("#A9A9A9"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox6:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#A9A9A9"));
                }
                if (ecgHeartRate_CheckBox6.isChecked()) {
                    ecgHeartRate_CheckBox6.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox6.setTextColor(Color.parseColor("#A9A9A9"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox7:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#A9A9A9"));
                }
                if (ecgHeartRate_CheckBox7.isChecked()) {
                    ecgHeartRate_CheckBox7.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox7.setTextColor(Color.parseColor("#A9A9A9"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox8:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#A9A9A9"));
                }
                if (ecgHeartRate_CheckBox8.isChecked()) {
                    ecgHeartRate_CheckBox8.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox8.setTextColor(Color.parseColor("#A9A9A9"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox9:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#A9A9A9"));
                }
                if (ecgHeartRate_CheckBox9.isChecked()) {
                    ecgHeartRate_CheckBox9.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox9.setTextColor(Color.parseColor("#A9A9A9"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox10:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#A9A9A9"));
                }
                if (ecgHeartRate_CheckBox10.isChecked()) {
                    ecgHeartRate_CheckBox10.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox10.setTextColor(Color.parseColor("#A9A9A9"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox11:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#A9A9A9"));
                }
                if (ecgHeartRate_CheckBox11.isChecked()) {
                    ecgHeartRate_CheckBox11.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox11.setTextColor(Color.parseColor("#A9A9A9"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox12:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#A9A9A9"));
                }
                if (ecgHeartRate_CheckBox12.isChecked()) {
                    ecgHeartRate_CheckBox12.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox12.setTextColor(Color.parseColor("#A9A9A9"));
                }
                break;
            case R.id.rl_med_history_list:
                if (OnClickUtils.isNotFastClick()) {
                    showMedHistoryList(tv_med_history_list.getText().toString());
                }
                break;
            //连续点击三次时用测试心电数据上传
            case R.id.test_ecg:
                // uptimeMillis does not jump when the wall clock changes. A gap longer than the
                // system double-tap timeout restarts the count, so only three quick taps trigger.
                // For example, with a 300 ms timeout, taps at 0, 200 and 450 ms reach count 3. A
                // later tap within the timeout only makes the count 4 and does nothing.
                long now = SystemClock.uptimeMillis();
                if (now - lastTestTapTime > ViewConfiguration.getDoubleTapTimeout()) {
                    count = 0;
                }
                lastTestTapTime = now;
                count++;
                if (count == 3) {
                    if (mBTAdapter != null) {
                        if(et_other.getText().toString().length() > 100){
                            Toast.makeText(this, "不能超过100个字", Toast.LENGTH_SHORT).show();
                        }else{
                            // This path skips recording: it uploads the bundled test file from
                            // getDatas with the current symptom text and then finishes. userInfo
                            // is written to without a null check, so it relies on initDatas (or
                            // its error branch) having created one.
                            intent = new Intent(this, UploadEcgSingleActivity.class);
                            intent.putExtra("body_condition", commitDataNews());
                            intent.putExtra("pacemaker_ind", pacemaker_ind);
                            intent.putExtra("heart_physicalConditionString", commitDataNews());
                            intent.putExtra("heart_physicalConditionEditText", et_other.getText().toString());
                            // pacemaker_ind is only ever "1" or "-1" in this class, so parseInt
                            // yields 1 or -1 here.
                            userInfo.setPacemakerInd(Integer.parseInt(pacemaker_ind));
                            userInfo.setPhysSign(commitDataNews());
                            userInfo.setRehab_id(rehab_id);
                            userInfo.setDoctor(doctor);
                            userInfo.setService_ecg(service_num);
                            intent.putExtra("ecg_user_info", userInfo);
                            intent.putExtra("ecg_holter_user_info", holterUserInfo);
                            intent.putParcelableArrayListExtra("ecg_finish_data_list", getDatas());
                            startActivity(intent);
                            this.finish();
                        }
                    } else {
                        Toast.makeText(HeartRateActivity.this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

        }
    }

    private int ecg_mode = 0;//0：静息心电；2：静息心电（连续）；3：动态心电；4：实时监护
    /**
     * Length in seconds of a mode-0 recording: 15, 30 or 60. The dialog listeners set it back to
     * 15 whenever another mode is picked.
     */
    private int ecg_collect_time = 15;
    /**
     * Filled once by initEcg with the bound device's MAC, and passed unchanged to
     * EcgCollectingActivity together with device_sn_list.
     */
    private ArrayList<String> device_mac_list = new ArrayList<>();
    private ArrayList<String> device_sn_list = new ArrayList<>();

    /**
     * Opens a bottom sheet of exclusive choices: 15, 30 or 60 second resting, continuous resting
     * (cb_jiance) and dynamic (rl_dongtai). Any change to a box, or a tap on the dynamic row,
     * writes ecg_mode and ecg_collect_time, refreshes tv_collect_mode through setText, and
     * dismisses the sheet straight away. The sheet is kept in the shared dialog field, which
     * showSelect and showMedHistoryList also overwrite.
     */
    private void showCollectModeSetting(int who) {
        dialog = new Dialog(this, R.style.common_dialog);
        LayoutInflater inflater1 = LayoutInflater.from(this);
        View v1 = inflater1.inflate(R.layout.dialog_collect_mode_setting, null);
        TextView tv_confirm = (TextView) v1.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) v1.findViewById(R.id.tv_cancel);
        RelativeLayout rl_jiance = (RelativeLayout) v1.findViewById(R.id.rl_jiance);
        RelativeLayout rl_dongtai = (RelativeLayout) v1.findViewById(R.id.rl_dongtai);
        CheckBox cb_jiance = (CheckBox) v1.findViewById(R.id.cb_jiance);
        CheckBox cb_dongtai = (CheckBox) v1.findViewById(R.id.cb_dongtai);
        CheckBox cb_15 = (CheckBox) v1.findViewById(R.id.cb_15);
        CheckBox cb_30 = (CheckBox) v1.findViewById(R.id.cb_30);
        CheckBox cb_60 = (CheckBox) v1.findViewById(R.id.cb_60);
        switch (who) {
            case 0:

                break;
            case 1:
                rl_dongtai.setVisibility(View.GONE);
                break;
        }
        //设置默认
        switch (ecg_mode) {
            case 0:
                cb_jiance.setChecked(false);
                cb_dongtai.setChecked(false);
                // A stored duration of 0 is normalised to 15 and shown as the 15-second choice.
                // Durations other than 0, 15, 30 and 60 leave every duration box unticked.
                switch (ecg_collect_time) {
                    case 0:
                        cb_15.setTextColor(Color.parseColor("#ffffff"));
                        cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                        cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                        ecg_collect_time = 15;
                        cb_15.setChecked(true);
                        cb_30.setChecked(false);
                        cb_60.setChecked(false);
                        break;
                    case 15:
                        cb_15.setTextColor(Color.parseColor("#ffffff"));
                        cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                        cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                        cb_15.setChecked(true);
                        cb_30.setChecked(false);
                        cb_60.setChecked(false);
                        break;
                    case 30:
                        cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                        cb_30.setTextColor(Color.parseColor("#ffffff"));
                        cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                        cb_15.setChecked(false);
                        cb_30.setChecked(true);
                        cb_60.setChecked(false);
                        break;
                    case 60:
                        cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                        cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                        cb_60.setTextColor(Color.parseColor("#ffffff"));
                        cb_15.setChecked(false);
                        cb_30.setChecked(false);
                        cb_60.setChecked(true);
                        break;
                }
                break;
            case 2:
                cb_jiance.setChecked(true);
                cb_dongtai.setChecked(false);
                cb_15.setChecked(false);
                cb_30.setChecked(false);
                cb_60.setChecked(false);
                cb_jiance.setTextColor(Color.parseColor("#ffffff"));
                cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                break;
            case 3:
                cb_jiance.setChecked(false);
                cb_dongtai.setChecked(true);
                cb_15.setChecked(false);
                cb_30.setChecked(false);
                cb_60.setChecked(false);
                cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                break;
            case 4:
                cb_jiance.setChecked(false);
                cb_dongtai.setChecked(false);
                cb_15.setChecked(false);
                cb_30.setChecked(false);
                cb_60.setChecked(false);
                cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                break;
        }

        dialog.setContentView(v1);
        dialog.show();
        // The listeners are attached only after the boxes are preset, so the preset setChecked
        // calls do not fire them or close the sheet. Unchecking other boxes inside a listener
        // fires their listeners first. Example: tapping 30 while 15 is checked runs the 15
        // listener, which sees 30 checked, writes 0/15 and dismisses. Then the 30 listener
        // finishes and writes 0/30 last, and that value is the one kept.
        CompoundButton.OnCheckedChangeListener o15 = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_15.setTextColor(Color.parseColor("#ffffff"));
                    cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_jiance.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_30.setChecked(false);
                    cb_60.setChecked(false);
                    cb_dongtai.setChecked(false);
                    cb_jiance.setChecked(false);
                } else {
                    // Unchecking the only ticked box re-ticks it, which re-enters this listener
                    // with b true. The final values stay mode 0 and 15 seconds.
                    if (!cb_30.isChecked() && !cb_60.isChecked() && !cb_dongtai.isChecked() && !cb_jiance.isChecked()) {
                        cb_15.setChecked(true);
                    }
                }
                ecg_mode = 0;
                ecg_collect_time = 15;
                setText(ecg_mode, ecg_collect_time);
                dialog.dismiss();
            }
        };
        cb_15.setOnCheckedChangeListener(o15);
        cb_30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_30.setTextColor(Color.parseColor("#ffffff"));
                    cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_jiance.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_15.setChecked(false);
                    cb_60.setChecked(false);
                    cb_dongtai.setChecked(false);
                    cb_jiance.setChecked(false);

                } else {
                    if (!cb_15.isChecked() && !cb_60.isChecked() && !cb_dongtai.isChecked() && !cb_jiance.isChecked()) {
                        cb_30.setChecked(true);
                    }
                }
                ecg_mode = 0;
                ecg_collect_time = 30;
                setText(ecg_mode, ecg_collect_time);
                dialog.dismiss();
            }
        });
        cb_60.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_jiance.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_60.setTextColor(Color.parseColor("#ffffff"));
                    cb_30.setChecked(false);
                    cb_15.setChecked(false);
                    cb_dongtai.setChecked(false);
                    cb_jiance.setChecked(false);

                } else {
                    if (!cb_30.isChecked() && !cb_15.isChecked() && !cb_dongtai.isChecked() && !cb_jiance.isChecked()) {
                        cb_60.setChecked(true);
                    }
                }
                ecg_mode = 0;
                ecg_collect_time = 60;
                setText(ecg_mode, ecg_collect_time);
                dialog.dismiss();
            }
        });
        cb_jiance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_jiance.setTextColor(Color.parseColor("#ffffff"));
                    cb_30.setChecked(false);
                    cb_15.setChecked(false);
                    cb_60.setChecked(false);
                    cb_dongtai.setChecked(false);
                    // Setting cb_jiance to true inside its own true branch changes nothing, so no
                    // second callback fires.
                    cb_jiance.setChecked(true);
                } else {
                    if (!cb_30.isChecked() && !cb_15.isChecked() && !cb_dongtai.isChecked() && !cb_60.isChecked()) {
                        cb_jiance.setChecked(true);
                    }
                }
                ecg_mode = 2;
                ecg_collect_time = 15;
                setText(ecg_mode, ecg_collect_time);
                dialog.dismiss();
            }
        });
        // cb_dongtai has no change listener of its own. The row click flips it, but mode 3 is
        // chosen whichever way it flips, and unchecking the durations is left to the next preset
        // when the sheet reopens.
        rl_dongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_dongtai.isChecked()) {
                    cb_dongtai.setChecked(false);
                } else {
                    cb_dongtai.setChecked(true);
                }
                ecg_mode = 3;
                ecg_collect_time = 15;
                setText(ecg_mode, ecg_collect_time);
                dialog.dismiss();
            }
        });
        // Confirm is reached only when no box changed, because every change dismisses the sheet
        // first. The checks run in order, so continuous or dynamic overrides any duration.
        // tv_collect_mode is not rewritten here.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_15.isChecked()) {
                    ecg_mode = 0;
                    ecg_collect_time = 15;
                } else if (cb_30.isChecked()) {
                    ecg_mode = 0;
                    ecg_collect_time = 30;
                } else if (cb_60.isChecked()) {
                    ecg_mode = 0;
                    ecg_collect_time = 60;
                }
                if (cb_jiance.isChecked()) {
                    ecg_mode = 2;
                    ecg_collect_time = 15;
                }
                if (cb_dongtai.isChecked()) {
                    ecg_mode = 3;
                    ecg_collect_time = 15;
                }
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The window is adjusted after show(): zero decor padding, full width and bottom gravity.
        // The same block appears in showSelect and showMedHistoryList, so all three dialogs look
        // alike.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    /**
     * Maps a mode and duration to the mode-row label. Mode 1, a duration of 0, or any value not
     * listed leaves the label as it was. The parameters shadow the fields of the same names.
     */
    private void setText(int ecg_mode, int ecg_collect_time) {
        switch (ecg_mode) {
            case 0:
                switch (ecg_collect_time) {
                    case 0:

                        break;
                    case 15:
                        tv_collect_mode.setText("静息心电（15秒）");
                        break;
                    case 30:
                        tv_collect_mode.setText("静息心电（30秒）");
                        break;
                    case 60:
                        tv_collect_mode.setText("静息心电（60秒）");
                        break;
                }
                break;
            case 1:

                break;
            case 2:
                tv_collect_mode.setText("静息心电（连续）");
                break;
            case 3:
                tv_collect_mode.setText("动态心电");
                break;
            case 4:
                tv_collect_mode.setText("实时监护");
                break;
        }
    }

    /**
     * The parameters shadow the fields with the same names, and onClick passes those very fields.
     * setChecked does not fire click listeners, so ticking box 1 here triggers no further onClick
     * case.
     */
    private void setStatus1(CheckBox ecgHeartRate_CheckBox1, CheckBox ecgHeartRate_CheckBox2, CheckBox ecgHeartRate_CheckBox3, CheckBox ecgHeartRate_CheckBox4, CheckBox ecgHeartRate_CheckBox5
            , CheckBox ecgHeartRate_CheckBox6, CheckBox ecgHeartRate_CheckBox7, CheckBox ecgHeartRate_CheckBox8, CheckBox ecgHeartRate_CheckBox9, CheckBox ecgHeartRate_CheckBox10, CheckBox ecgHeartRate_CheckBox11, CheckBox ecgHeartRate_CheckBox12) {
        ecgHeartRate_CheckBox1.setChecked(true);
        ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#ffffff"));

        ecgHeartRate_CheckBox2.setChecked(false);
        ecgHeartRate_CheckBox2.setTextColor(Color.parseColor("#A9A9A9"));

        ecgHeartRate_CheckBox3.setChecked(false);
        ecgHeartRate_CheckBox3.setTextColor(Color.parseColor("#A9A9A9"));

        ecgHeartRate_CheckBox4.setChecked(false);
        ecgHeartRate_CheckBox4.setTextColor(Color.parseColor("#A9A9A9"));

        ecgHeartRate_CheckBox5.setChecked(false);
        ecgHeartRate_CheckBox5.setTextColor(Color.parseColor("#A9A9A9"));

        ecgHeartRate_CheckBox6.setChecked(false);
        ecgHeartRate_CheckBox6.setTextColor(Color.parseColor("#A9A9A9"));

        ecgHeartRate_CheckBox7.setChecked(false);
        ecgHeartRate_CheckBox7.setTextColor(Color.parseColor("#A9A9A9"));

        ecgHeartRate_CheckBox8.setChecked(false);
        ecgHeartRate_CheckBox8.setTextColor(Color.parseColor("#A9A9A9"));

        ecgHeartRate_CheckBox9.setChecked(false);
        ecgHeartRate_CheckBox9.setTextColor(Color.parseColor("#A9A9A9"));

        ecgHeartRate_CheckBox10.setChecked(false);
        ecgHeartRate_CheckBox10.setTextColor(Color.parseColor("#A9A9A9"));


        ecgHeartRate_CheckBox11.setChecked(false);
        ecgHeartRate_CheckBox11.setTextColor(Color.parseColor("#A9A9A9"));

        ecgHeartRate_CheckBox12.setChecked(false);
        ecgHeartRate_CheckBox12.setTextColor(Color.parseColor("#A9A9A9"));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Request code for EcgCollectingActivity. Only a result code of ECG_COLLECT_RESULT_CODE (126)
     * together with a non-empty ecg_finish_data_list leads to an upload; any other return leaves
     * this screen unchanged.
     */
    private static final int REQUEST_CODE_ECG_COLLECT = 10021;
    private static final int ECG_COLLECT_RESULT_CODE = 126;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branch order matters. requestCode 2 with RESULT_OK is tested before the general
        // requestCode 2 branch, so only other results from the sample video reach the preparing
        // state. Request code 0 comes from AddFamilyMemberActivity, and a successful add reloads
        // the family list.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            initDatas();
        } else if (requestCode == 2) {
            // A non-OK return from the sample video sets the collect button to "准备中" with the
            // heart_rate_action background, which makes the button show only a toast until the
            // delayed message arrives.
            tv_commit.setText("准备中");
            tv_commit.setBackgroundResource(R.drawable.heart_rate_action);
            // Message 101 arrives after 3 × 1000 = 3000 ms. The handler does not look at the
            // message code; it always restores "下一步" and the shapes2 background.
            mHandlerConnectionTimeOut.sendEmptyMessageDelayed(101, 3 * 1000);
        } else if (requestCode == REQUEST_CODE_ECG_COLLECT && resultCode == ECG_COLLECT_RESULT_CODE) {
            if (data != null) {
                ArrayList<ECGData> ecglist = data.getParcelableArrayListExtra("ecg_finish_data_list");
                if (ecglist != null && ecglist.size() > 0) {
                    Intent intent;
                    // Mode 2 (continuous resting) goes to UploadEcgActivity with ecg_collect_mode
                    // "2". Every other mode goes to UploadEcgSingleActivity.
                    if (2 == ecg_mode) {
                        intent = new Intent(this, UploadEcgActivity.class);
                        intent.putExtra("ecg_collect_mode", "2");
                    } else {
                        intent = new Intent(this, UploadEcgSingleActivity.class);
                    }
                    intent.putExtra("body_condition", commitDataNews());
                    intent.putExtra("pacemaker_ind", pacemaker_ind);
                    intent.putExtra("heart_physicalConditionString", commitDataNews());
                    intent.putExtra("heart_physicalConditionEditText", et_other.getText().toString());
                    // Fallback when no user was built: the id and name come from the stored
                    // "username" and "Name" preferences. commitDataNews is called three times in
                    // this block, and each call saves the same preference again.
                    if (userInfo == null) {
                        userInfo = new EcgUserInfo();
                        userInfo.setUserId(Sputil.get(HeartRateActivity.this, "username", ""));
                        userInfo.setName(Sputil.get(HeartRateActivity.this, "Name", ""));
                    }
                    userInfo.setPacemakerInd(Integer.parseInt(pacemaker_ind));
                    userInfo.setPhysSign(commitDataNews());
                    userInfo.setRehab_id(rehab_id);
                    userInfo.setDoctor(doctor);
                    userInfo.setService_ecg(service_num);
                    intent.putExtra("ecg_user_info", userInfo);
                    intent.putExtra("ecg_holter_user_info", holterUserInfo);
                    intent.putParcelableArrayListExtra("ecg_finish_data_list", ecglist);

                    startActivity(intent);
                    // Finishing right after starting the upload removes this screen from the back
                    // stack, so leaving the upload does not return here.
                    this.finish();
                }
            }
        }
    }

    private SelfDialog selfDialog;

    /**
     * Consecutive quick taps on test_ecg.
     */
    private int count = 0;
    /**
     * Uptime in milliseconds of the previous tap on test_ecg, compared with the double-tap timeout
     * to decide whether count continues or restarts.
     */
    private long lastTestTapTime = 0;

    /**
     * Family members from the last successful list load. The list is replaced wholesale on each
     * load, and the selector adapter reads it by position.
     */
    private List<FamilyMemberBean.DatasBean> datas = new ArrayList<>();
    /**
     * Id of the member whose ECG is recorded. It stays empty until a default member or a selection
     * sets it, and the selector ticks the row whose id matches.
     */
    private String member_id = "";
    /**
     * Doctor of the member picked in the selector; it is written only on a pick.
     */
    private String ecgDoctor = "";

    /**
     * Loads the family list. Each member whose default_ecg is "1" sets the name label and
     * member_id and starts a history load for that member. After adding a member, the reload
     * therefore refreshes the list and the label, but the recording user stays the same until
     * someone is picked in the selector.
     */
    private void initDatas() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getFamily_List(HeartRateActivity.this)).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error a userInfo is still created so later code has an object; it
                // stays empty when no "username" is stored. holterUserInfo is not created on this
                // path.
                userInfo = new EcgUserInfo();
                if (!Sputil.get(HeartRateActivity.this, "username", "").equals("")) {
                    userInfo.setUserId(Sputil.get(HeartRateActivity.this, "username", ""));
                    userInfo.setName(Sputil.get(HeartRateActivity.this, "Name", ""));
                    service_num = "1";
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                String string = response.toString();
                Log.e("TAG", "家庭成员列表" + string);
                FamilyMemberBean familyMemberBean = new Gson().fromJson(string, FamilyMemberBean.class);
                if (familyMemberBean.getCode() == 0) {
                    if (familyMemberBean.getDatas() != null) {
                        datas = familyMemberBean.getDatas();
                        // The drop-down arrow shows only when there are two or more members to
                        // choose from.
                        if (datas.size() > 1) {
                            family_imageview.setVisibility(View.VISIBLE);
                        } else {
                            family_imageview.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < datas.size(); i++) {
                            // Using "1".equals means a null default_ecg simply does not match.
                            // When several members are flagged, the label and member_id end on the
                            // last one.
                            if ("1".equals(datas.get(i).getDefault_ecg())) {
                                family_name.setText(datas.get(i).getName());
                                member_id = datas.get(i).getMember_id();
                                initMeHistorList(member_id);
                                // userInfo and holterUserInfo are built only while userInfo is
                                // null. That means only the first flagged member on the first
                                // load, and never after an earlier load or error has created
                                // userInfo.
                                if (userInfo == null) {
                                    userInfo = new EcgUserInfo();
                                    holterUserInfo = new HolterUserInfo();
                                    // Each setter has its own try block, so one failing value does
                                    // not stop the rest. idCard is always blank, and doctor,
                                    // rehab_id and service_num come from this screen rather than
                                    // from the member.
                                    try {
                                        userInfo.setUserId(datas.get(i).getMember_id());
                                    } catch (Exception e) {

                                    }
                                    try {
                                        userInfo.setName(datas.get(i).getName());
                                    } catch (Exception e) {

                                    }
                                    try {
                                        userInfo.setSex(datas.get(i).getSex());
                                    } catch (Exception e) {

                                    }
                                    try {
                                        userInfo.setBirthday(datas.get(i).getBirthday());
                                    }catch (Exception e) {

                                    }
                                    try {
                                        userInfo.setIdCard("");
                                    }catch (Exception e) {

                                    }
                                    try {
                                        userInfo.setPhoneNumber(datas.get(i).getPhone());
                                    }catch (Exception e) {

                                    }
                                    try {
                                        userInfo.setDoctor(doctor);
                                    } catch (Exception e) {

                                    }
                                    try {
                                        userInfo.setRehab_id(rehab_id);
                                    } catch (Exception e) {

                                    }
                                    try {
                                        userInfo.setService_ecg(service_num);
                                    } catch (Exception e) {

                                    }

                                    try {
                                        userInfo.setAge(datas.get(i).getAge());
                                    } catch (Exception e) {

                                    }
                                    try {
                                        holterUserInfo.setBirthday(datas.get(i).getBirthday());
                                    } catch (Exception e) {

                                    }
                                    try {
                                        holterUserInfo.setSex(datas.get(i).getSex());
                                    } catch (Exception e) {

                                    }
                                    try {
                                        holterUserInfo.setUserName(datas.get(i).getName());
                                    } catch (Exception e) {

                                    }
                                    member_id = datas.get(i).getMember_id();
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(HeartRateActivity.this, familyMemberBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Bottom sheet listing datas through a new SelectFamilyMemberAdapter each time it opens.
     * Tapping a row switches the recording user. The add icon opens AddFamilyMemberActivity with
     * request code 0, and a RESULT_OK from it reloads the list.
     */
    private void showSelect() {
        dialog = new Dialog(HeartRateActivity.this, R.style.common_dialog);
        LayoutInflater inflater1 = LayoutInflater.from(HeartRateActivity.this);
        View v1 = inflater1.inflate(R.layout.dialog_pinggumuban_cysy, null);
        ListView lv_cysy = (ListView) v1.findViewById(R.id.lv_cysy);
        ImageView tv_add = (ImageView) v1.findViewById(R.id.tv_add);
        SelectFamilyMemberAdapter selectFamilyMemberAdapter = new SelectFamilyMemberAdapter();
        lv_cysy.setAdapter(selectFamilyMemberAdapter);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HeartRateActivity.this, AddFamilyMemberActivity.class);
                startActivityForResult(intent, 0);
                dialog.dismiss();
            }
        });
        dialog.setContentView(v1);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);

    }

    /**
     * Parses a yyyy-MM-dd birthday. It returns null when the text is null or fails to parse,
     * because every exception is swallowed. A new SimpleDateFormat is created on each call.
     */
    public Date getDate(String never_select_time) {
        Date date = null;
        SimpleDateFormat sdf = null;
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.parse(never_select_time);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Counts whole years from birthDay to now: the year difference, minus one if this year's
     * birthday has not come yet. Example: a year difference of 24, the same month, today day 10
     * and birth day 15 gives 23; if the current month is later than the birth month it stays 24. A
     * future birthDay throws IllegalArgumentException and a null one also throws, and getView
     * turns both into an age of 0.
     */
    private int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Adapter over the outer datas list. getItemId is the row position, and each row's click
     * handler is bound to its own position.
     */
    class SelectFamilyMemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Rows are recycled through the ViewHolder kept as the view's tag, so a reused row
            // keeps its earlier state. Most fields below are set in both branches; the checkbox is
            // touched only when member_id is non-empty.
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_select_family_member, null);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_sex_age = (TextView) view.findViewById(R.id.tv_sex_age);
                viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                viewHolder.rl_myself_header = (RelativeLayout) view.findViewById(R.id.rl_myself_header);
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                viewHolder.family_phone_iamgeView = (ImageView) view.findViewById(R.id.family_phone_iamgeView);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            FamilyMemberBean.DatasBean datasBean = datas.get(i);

            // Names longer than four characters are cut to four and marked with "...".
            if (datasBean.getName().length() > 4) {
                viewHolder.tv_name.setText(datasBean.getName().substring(0, 4) + "...");
            } else {
                viewHolder.tv_name.setText(datasBean.getName());
            }

            int age = 0;
            try {
                // The shown age is computed from the birthday on every bind, not taken from the
                // member's age field (which goes into userInfo). Any parse or date error leaves it
                // at 0.
                age = getAge(getDate(datasBean.getBirthday()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String Sex = "";
            // Sex code "1" shows 男, while "2" or "0" show 女. Any other value leaves the sex blank,
            // for example "（/30岁）".
            if ("1".equals(datasBean.getSex())) {
                Sex = "男";
            } else if (("2".equals(datasBean.getSex())) || "0".equals(datasBean.getSex())) {
                Sex = "女";
            }

            viewHolder.tv_sex_age.setText("（" + Sex + "/" + age + "岁）");
            // Only the row whose member_id matches is ticked. Every other row is unticked, so at
            // most one row appears selected.
            if (!"".equals(member_id)) {
                if (member_id.equals(datasBean.getMember_id())) {
                    viewHolder.checkBox.setChecked(true);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
            }
            // The phone text and its icon are shown or hidden together, depending on whether the
            // phone is non-null and non-empty.
            if (datasBean.getPhone() != null && !"".equals(datasBean.getPhone())) {
                viewHolder.tv_phone.setText(datasBean.getPhone());
                viewHolder.tv_phone.setVisibility(View.VISIBLE);
                viewHolder.family_phone_iamgeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_phone.setVisibility(View.GONE);
                viewHolder.family_phone_iamgeView.setVisibility(View.GONE);
            }


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A pick updates the label, member_id and ecgDoctor, and reloads that member's
                    // history, whose response sets pacemaker_ind again.
                    family_name.setText(datas.get(i).getName());
                    member_id = datas.get(i).getMember_id();
                    ecgDoctor = datas.get(i).getDoctor();
                    initMeHistorList(member_id);
                    // Selecting a member replaces userInfo. holterUserInfo is updated in place, and
                    // is created here if the first load did not make one.
                    if (holterUserInfo == null) {
                        holterUserInfo = new HolterUserInfo();
                    }
                    userInfo = null;
                    userInfo = new EcgUserInfo();
                    try {
                        userInfo.setUserId(datas.get(i).getMember_id());
                    } catch (Exception e) {

                    }
                    try {
                        userInfo.setName(datas.get(i).getName());
                    } catch (Exception e) {

                    }
                    try {
                        userInfo.setSex(datas.get(i).getSex());
                    } catch (Exception e) {

                    }
                    try {
                        userInfo.setBirthday(datas.get(i).getBirthday());
                    }catch (Exception e) {

                    }
                    try {
                        userInfo.setIdCard("");
                    }catch (Exception e) {

                    }
                    try {
                        userInfo.setPhoneNumber(datas.get(i).getPhone());
                    }catch (Exception e) {

                    }
                    try {
                        userInfo.setDoctor(doctor);
                    } catch (Exception e) {

                    }
                    try {
                        userInfo.setRehab_id(rehab_id);
                    } catch (Exception e) {

                    }
                    try {
                        userInfo.setService_ecg(service_num);
                    } catch (Exception e) {

                    }

                    try {
                        userInfo.setAge(datas.get(i).getAge());
                    } catch (Exception e) {

                    }
                    try {
                        holterUserInfo.setBirthday(datas.get(i).getBirthday());
                    } catch (Exception e) {

                    }
                    try {
                        holterUserInfo.setSex(datas.get(i).getSex());
                    } catch (Exception e) {

                    }
                    try {
                        holterUserInfo.setUserName(datas.get(i).getName());
                    } catch (Exception e) {

                    }
                    // The sheet closes once the new user is in place. Nothing needs refreshing,
                    // because the next showSelect builds a fresh adapter from datas and member_id.
                    dialog.dismiss();
                }
            });
            return view;
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_sex_age;
            TextView tv_phone;
            RelativeLayout rl_myself_header;
            CheckBox checkBox;
            ImageView family_phone_iamgeView;
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the thread that builds the
     * activity, the main thread. Any message restores the collect button's normal text and
     * background.
     */
    private Handler mHandlerConnectionTimeOut = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_commit.setText("下一步");
            tv_commit.setBackgroundResource(R.drawable.shapes2);
        }
    };
    /**
     * Bound device parsed from the "ECGMAC" preference in onCreate. initEcg, initView and onClick
     * read its MAC, serial and ecg/holter permissions.
     */
    private BindBean bean;
    /**
     * Copied into userInfo as its service count. It starts as "1", and the initDatas error path
     * sets "1" again.
     */
    private String service_num = "1";

    /**
     * After every edit, updates the counter label as "（n/100）" and warns past 100 characters,
     * without trimming the text. For example, 101 characters shows "（101/100）" plus a toast, and
     * both start paths then refuse to continue.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // temp holds the whole current text, which afterTextChanged then measures for the
            // counter.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            tv_num.setText("（" + temp.length() + "/100）");
            if (temp.length() > 100) {
                Toast.makeText(HeartRateActivity.this, "不能超过100个字", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Details of the recording user, passed to the collecting and upload screens. It is null until
     * initDatas answers, replaced on each selector pick, and updated with symptoms, the pacemaker
     * flag, rehab_id, doctor and service_num right before an upload.
     */
    private EcgUserInfo userInfo = null;
    /**
     * Birthday, sex and name for dynamic recording. It is created with the first default member or
     * on the first pick, and updated in place afterwards.
     */
    private HolterUserInfo holterUserInfo = null;

    /**
     * Bottom sheet of nine history boxes, pre-ticked by searching std, the current label text, so
     * the placeholder label ticks none. Confirm rebuilds the label from the ticked boxes' texts
     * and sets pacemaker_ind. It also saves the ticked list as JSON under "med_history" and the
     * label under "med_history_tv". The local datas list shadows the family-member field of the
     * same name.
     */
    private void showMedHistoryList(String std) {
        final List<CheckBox> cbList = new ArrayList();
        final List datas = new ArrayList();
        dialog = new Dialog(HeartRateActivity.this, R.style.common_dialog);
        LayoutInflater inflater = LayoutInflater.from(HeartRateActivity.this);
        View v = inflater.inflate(R.layout.dialog_med_history_list, null);
        final CheckBox med_CheckBox1 = (CheckBox) v.findViewById(R.id.med_CheckBox1);
        final CheckBox med_CheckBox2 = (CheckBox) v.findViewById(R.id.med_CheckBox2);
        final CheckBox med_CheckBox3 = (CheckBox) v.findViewById(R.id.med_CheckBox3);
        final CheckBox med_CheckBox4 = (CheckBox) v.findViewById(R.id.med_CheckBox4);
        final CheckBox med_CheckBox5 = (CheckBox) v.findViewById(R.id.med_CheckBox5);
        final CheckBox med_CheckBox6 = (CheckBox) v.findViewById(R.id.med_CheckBox6);
        final CheckBox med_CheckBox7 = (CheckBox) v.findViewById(R.id.med_CheckBox7);
        final CheckBox med_CheckBox8 = (CheckBox) v.findViewById(R.id.med_CheckBox8);
        final CheckBox med_CheckBox9 = (CheckBox) v.findViewById(R.id.med_CheckBox9);
        TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);

        cbList.add(med_CheckBox1);
        cbList.add(med_CheckBox2);
        cbList.add(med_CheckBox3);
        cbList.add(med_CheckBox4);
        cbList.add(med_CheckBox5);
        cbList.add(med_CheckBox6);
        cbList.add(med_CheckBox7);
        cbList.add(med_CheckBox8);
        cbList.add(med_CheckBox9);
        // Each keyword is searched anywhere in std. For example, a label of "高血压/糖尿病" ticks boxes
        // 8 and 9 and leaves the rest unticked.
        if (std.indexOf("支架术后") > -1) {
            med_CheckBox1.setChecked(true);
        }
        if (std.indexOf("搭桥术后") > -1) {
            med_CheckBox2.setChecked(true);
        }
        if (std.indexOf("心梗") > -1) {
            med_CheckBox3.setChecked(true);
        }
        if (std.indexOf("房颤消融术后") > -1) {
            med_CheckBox4.setChecked(true);
        }
        if (std.indexOf("心衰") > -1) {
            med_CheckBox5.setChecked(true);
        }
        if (std.indexOf("肺动脉高压") > -1) {
            med_CheckBox6.setChecked(true);
        }
        if (std.indexOf("植入起搏器") > -1) {
            med_CheckBox7.setChecked(true);
        }
        if (std.indexOf("高血压") > -1) {
            med_CheckBox8.setChecked(true);
        }
        if (std.indexOf("糖尿病") > -1) {
            med_CheckBox9.setChecked(true);
        }

        dialog.setContentView(v);
        dialog.show();
        View.OnClickListener oc = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_confirm:
                        String str_results = "";
                        for (int i = 0; i < cbList.size(); i++) {
                            if (cbList.get(i).isChecked()) {
                                datas.add(cbList.get(i).getText().toString());
                                // Each ticked label is followed by "/", and the last one is cut
                                // when shown. Ticked boxes with texts A and B build "A/B/", which
                                // is displayed as "A/B". With nothing ticked the placeholder comes
                                // back in grey.
                                str_results = str_results + cbList.get(i).getText().toString() + "/";
                            }
                        }
                        //将选择好的列表放到列表布局里
                        if (!"".equals(str_results)) {
                            tv_med_history_list.setText(str_results.substring(0, str_results.length() - 1));
                            tv_med_history_list.setTextColor(Color.parseColor("#333333"));
                        } else {
                            tv_med_history_list.setText("请选择病史");
                            tv_med_history_list.setTextColor(Color.parseColor("#999999"));
                        }
                        // pacemaker_ind becomes "1" when any ticked box's text contains "植入起搏器",
                        // and "-1" otherwise. It is later parsed into userInfo before an upload.
                        if (str_results.indexOf("植入起搏器") > -1) {
                            pacemaker_ind = "1";
                        } else {
                            pacemaker_ind = "-1";
                        }
                        //历史列表存储到本地
                        Sputil.save(HeartRateActivity.this, "med_history", new Gson().toJson(datas));
                        Sputil.save(HeartRateActivity.this, "med_history_tv", tv_med_history_list.getText().toString());
                        Log.e("-------------", "" + pacemaker_ind + "---------" + datas.toString());
                        dialog.cancel();
                        break;
                    case R.id.tv_cancel:
                        // Cancel discards the ticks. The label, pacemaker_ind and saved
                        // preferences change only on confirm.
                        dialog.cancel();
                        break;
                }
            }
        };
        tv_cancel.setOnClickListener(oc);
        tv_confirm.setOnClickListener(oc);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);

    }

    /**
     * Appends the bound device's MAC and serial rather than replacing them. onCreate calls it
     * once, so each list holds a single entry at matching index.
     */
    private void initEcg() {
        device_mac_list.add(bean.getDatas().getMac_addr());
        device_sn_list.add(bean.getDatas().getSn_belt());
    }

    /**
     * Fetches the medical history of the given member. On error the label shows the placeholder
     * and pacemaker_ind is reset to "-1".
     */
    private void initMeHistorList(String member_id) {
        // On success with data, the entries are joined with "/": one entry is shown as is, and
        // none shows the placeholder. pacemaker_ind is set from the list, and the list and label
        // are saved to the same preferences the dialog's confirm uses. For example ["高血压","糖尿病"]
        // shows "高血压/糖尿病". A null list shows the placeholder but keeps pacemaker_ind and the saved
        // values.
        OkHttpUtils.post().url(Urls.HOST + Urls.V1 + "member/mr/" + member_id + "/med_history_list").build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                tv_med_history_list.setText("请选择病史");
                tv_med_history_list.setTextColor(Color.parseColor("#999999"));
                pacemaker_ind = "-1";
            }

            @Override
            public void onResponse(Object response, int id) {
                String string = response.toString();
                Log.e("Med_history_list", "" + string);
                MedHistoryListBean medHistoryListBean = new Gson().fromJson(string, MedHistoryListBean.class);
                if (medHistoryListBean.getCode() == 0) {
                    if (medHistoryListBean.getDatas() != null) {
                        String str = "";
                        List<String> strings = new ArrayList<>();
                        if (medHistoryListBean.getDatas().size() > 1) {
                            for (int i = 0; i < medHistoryListBean.getDatas().size(); i++) {
                                str = str + medHistoryListBean.getDatas().get(i) + "/";
                                strings.add(medHistoryListBean.getDatas().get(i));
                            }
                            tv_med_history_list.setText(str.substring(0, str.length() - 1));
                            tv_med_history_list.setTextColor(Color.parseColor("#333333"));
                        } else if (medHistoryListBean.getDatas().size() == 1) {
                            strings.add(medHistoryListBean.getDatas().get(0));
                            tv_med_history_list.setText(medHistoryListBean.getDatas().get(0));
                            tv_med_history_list.setTextColor(Color.parseColor("#333333"));
                        } else {
                            tv_med_history_list.setText("请选择病史");
                            tv_med_history_list.setTextColor(Color.parseColor("#999999"));
                        }
                        // List.toString gives "[a, b]", so one search covers every entry at once.
                        if (medHistoryListBean.getDatas().toString().indexOf("植入起搏器") > -1) {
                            pacemaker_ind = "1";
                        } else {
                            pacemaker_ind = "-1";
                        }
                        Sputil.save(HeartRateActivity.this, "med_history", new Gson().toJson(strings));
                        Sputil.save(HeartRateActivity.this, "med_history_tv", tv_med_history_list.getText().toString());
                    } else {
                        tv_med_history_list.setText("请选择病史");
                        tv_med_history_list.setTextColor(Color.parseColor("#999999"));
                    }
                } else {
                    Toast.makeText(HeartRateActivity.this, medHistoryListBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private ArrayList<ECGData> getDatas() {
        ArrayList<ECGData> finishlist = new ArrayList<>();
        ECGData ecgData = new ECGData("", "file:///android_asset/"+"test_ecg.bin", System.currentTimeMillis(), "",
                "", getVendor(), getDevice(), "", "", "", "", "", "", "", "", "");
        finishlist.add(ecgData);
        return finishlist;
    }

    /**
     * getVendor and getDevice return Build.BRAND and Build.MODEL, which are recorded in the test
     * ECG entry as the capturing phone.
     */
    public String getVendor() {
        String manufacturer = Build.BRAND;
        return manufacturer;
    }

    public String getDevice() {
        String model = Build.MODEL;
        return model;
    }

    /**
     * Returns Build.VERSION.RELEASE. Being static, it can be called without an activity instance.
     */
    public static String getSystemVersion() {
        String osversion = Build.VERSION.RELEASE;
        return osversion;
    }

}
