/*
 * Runs a fingertip SpO2 and pulse measurement over Bluetooth LE and saves the result to a server.
 * onCreate reads the task id and status from the launching intent and makes sure Bluetooth is on;
 * when status is "0" it asks mManager to scan. Connection events come back as broadcasts to
 * mGattUpdateReceiver, which starts a FingerOximeter once notifications succeed. Readings flow
 * from FingerOximeterCallBack through myHandler into the views until the SpO2 value repeats long
 * enough to count as stable; the last pair is then kept in mLastheart and mLastOxygen and graded.
 * The save button posts that pair through getData, and other buttons pass it on to manual-input,
 * history and result screens.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.oxygen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.blood.dialog.BloodDialog;
import com.rennevex.knxmember.blood.view.AccelerateCircularView;
import com.rennevex.knxmember.member_fragment.member_healthy.oxygen.service.BLEManager;
import com.rennevex.knxmember.member_fragment.member_healthy.oxygen.service.ReaderBLE;
import com.rennevex.knxmember.member_fragment.member_healthy.oxygen.service.SenderBLE;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentProject;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.CommonUtils;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;
import com.fennolor.FingerOximeter.FingerOximeter;
import com.fennolor.FingerOximeter.IFingerOximeterCallBack;
import com.fennolor.base.BaseDate;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every button registered in initView and branches on the view id. mManager,
 * isMeasureing and the label in tv_start together form the measuring state that the click
 * handlers, the broadcast receiver and myHandler all read and reset.
 */
public class OxygenActivity extends Activity implements View.OnClickListener {
    private MyButton save;
    private TextView tv_PR, tv_SPO2,oxygen_save;
    private TextView tv_back, tv_manual_input, tv_time, tv_highpress_number, tv_lowpress_number, tv_blood_state,
            tv_bluetooth_status_name, tv_start, tv_analysis_report, tv_his_data;
    private RelativeLayout relative_start;
    /**
     * Set to true only by the GATT connected broadcast and cleared by every reset path. The
     * analysis-report and history buttons refuse to act while it is true.
     */
    private boolean isMeasureing = false;
    private ImageView iv_start;
    private AccelerateCircularView rateCirView;
    private MeasuermentProject vo;
    private MeasuermentVo measuermentVo, measuermentVo1;
    /**
     * Grade text for the SpO2 value. It starts as "--" and keeps its last value when a reading
     * falls outside every grade range. abnormal_indicator1 holds the pulse grade and stays null
     * until the first stable reading.
     */
    private String abnormal_indicator = "--", abnormal_indicator1;
    private ArrayList<HistoryBeanDatas> datases;
    private BloodDialog tipsDialog;

    private Intent oxygenIntent;
    private BLEManager mManager;
    private FingerOximeter mFingerOximeter;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Both come from the launching intent. A status of "0" is the only value that allows automatic
     * or repeated measuring. A null or empty rehab_id picks the health-save endpoint in getData.
     */
    private String rehab_id,status;//任务id

    // 打开蓝牙的请求码
    private static int BT_OPEN_CODE = 0x003EB;
    /**
     * A second adapter reference, taken from getDefaultAdapter in onCreate. The start buttons
     * check this one, while initBLE builds mManager from mBluetoothAdapter.
     */
    private BluetoothAdapter mBTAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_oxygen);
        // The intent is kept in a field, but only rehab_id and status are read from it.
        oxygenIntent = getIntent();
        rehab_id = oxygenIntent.getStringExtra("rehab_id");//任务id
        status = oxygenIntent.getStringExtra("status");
        // Pairs with PayAddActivity.finishbloodactivityAll, which both save callbacks call after a
        // successful save.
        PayAddActivity.addbloodactivity(OxygenActivity.this);
        // initView must run before anything below, because start() and the Bluetooth branches
        // write to views that it looks up.
        initView();
        //初始化蓝牙
        initBLE();
        // 获取蓝牙适配器
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a default adapter the screen stays idle. No scan starts, and the start buttons
        // also do nothing.
        if (mBTAdapter == null) {
            return;
        }
        // 判断蓝牙是否打开
        if (!mBTAdapter.isEnabled()) {
            // enable() is called a second time inside the if below, and that second return value
            // picks the branch. True starts scanning when status is "0". False marks the device as
            // disconnected and hands off to the system Bluetooth request.
            mBTAdapter.enable();
            // 判断蓝牙是否打开
            if (mBTAdapter.enable()) {
                // With any status other than "0", the screen opens without scanning. The start
                // buttons then only show the "task completed" toast.
                if (status!=null&&"0".equals(status)) {
                    start();
                }
            } else {
                // The status label shows the disconnected text in the dot_bg color, the same color
                // every reset path uses.
                tv_bluetooth_status_name.setText("断开连接");
                tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                // 打开蓝牙配对页面
                turnOnBluetooth();
            }
        } else {
            if (status!=null&&"0".equals(status)) {
                start();
            }
        }
    }

    /**
     * 打开蓝牙
     */
    private void turnOnBluetooth() {
        // setAction below replaces ACTION_REQUEST_ENABLE, so the request actually launched is the
        // discoverable one, with a 200-second duration. Its result comes back to onActivityResult
        // under BT_OPEN_CODE.
        Intent intentBtEnabled = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // 设置蓝牙可见
        intentBtEnabled.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        // 设置蓝牙可见性的持续时间
        intentBtEnabled.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 200);
        startActivityForResult(intentBtEnabled, BT_OPEN_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code sent by turnOnBluetooth is handled here. Any result other than
        // cancel starts scanning, and
        // cancel closes the screen because measuring is impossible without Bluetooth.
        if (requestCode == BT_OPEN_CODE) {
            Log.i("blb", "click result code:" + resultCode);
            if (resultCode != RESULT_CANCELED) {
                Log.i("blb", "click ok bt:" + BluetoothAdapter.getDefaultAdapter().isEnabled());
                start();
            } else if (resultCode == RESULT_CANCELED) {
                Log.i("", "click cancel bt");
                Toast.makeText(OxygenActivity.this, "权限被拒绝，请您在设置中手动打开", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void start() {
        // Puts the UI into the "preparing device" state (hourglass icon, "connecting" label,
        // circle animation stopped) before scanning. The GATT connected broadcast later switches
        // it to measuring.
        isMeasureing = false;
        tv_bluetooth_status_name.setText("连接中");
        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
        iv_start.setImageResource(R.drawable.hourglass);
        tv_start.setText("设备准备中");
        // The animation runs only between the connected broadcast and a reset, so it is stopped
        // here in case a previous run left it going.
        rateCirView.cancleCirMotion();
        if (mManager != null) {
            // mManager is null when initBLE found no adapter, or after tv_back or the back key
            // cleared it. In those cases only the labels change and no scan starts.
            mManager.scanLeDevice(true);
        }
    }

    private void initView() {
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // commonUtils is created here and only used by getData, whose add call is balanced by
        // dismiss in both request callbacks.
        commonUtils = new CommonUtils(OxygenActivity.this);
        AnimationUtils.loadAnimation(this, R.anim.anim_pressure).setInterpolator(new LinearInterpolator());
        save = (MyButton) findViewById(R.id.save);


        tv_SPO2 = (TextView) findViewById(R.id.realplay_spo2_spo2);
        oxygen_save = (TextView) findViewById(R.id.oxygen_save);
        tv_PR = (TextView) findViewById(R.id.realplay_spo2_pr);

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_highpress_number = (TextView) findViewById(R.id.tv_highpress_number);
        tv_lowpress_number = (TextView) findViewById(R.id.tv_lowpress_number);
        tv_blood_state = (TextView) findViewById(R.id.tv_blood_state);
        tv_bluetooth_status_name = (TextView) findViewById(R.id.tv_bluetooth_status_name);
        tv_start = (TextView) findViewById(R.id.tv_start);
        iv_start = (ImageView) findViewById(R.id.iv_start);
        relative_start = (RelativeLayout) findViewById(R.id.relative_start);
        tv_manual_input = (TextView) findViewById(R.id.tv_manual_input);
        rateCirView = (AccelerateCircularView) findViewById(R.id.rateCirView);
        tv_analysis_report = (TextView) findViewById(R.id.tv_analysis_report);
        tv_his_data = (TextView) findViewById(R.id.tv_his_data);

        save.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        iv_start.setOnClickListener(this);
        relative_start.setOnClickListener(this);
        tv_manual_input.setOnClickListener(this);
        tv_analysis_report.setOnClickListener(this);
        tv_his_data.setOnClickListener(this);
        oxygen_save.setOnClickListener(this);
        // The time label is set once, when the screen is built. getData stamps each record with
        // the time of the save instead.
        tv_time.setText("测量时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Scanning stops and the connection drops before mManager is set to null, so no
                // later callback can reach a manager this screen has abandoned. The label resets
                // before finish are the same as every other reset path.
                if (mManager != null) {
                    mManager.scanLeDevice(false);
                    mManager.disconnect();
                    mManager = null;
                }
                tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                rateCirView.cancleCirMotion();
                isMeasureing = false;
                tv_start.setText("重新测量");
                iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);
                finish();
                break;
            case R.id.iv_start:
                // iv_start and relative_start share the same logic; relative_start differs only in
                // leaving tv_blood_state untouched.
                if (mBTAdapter == null) {
                    break;
                }
                if (!mBTAdapter.isEnabled()) {
                    // With Bluetooth off, a true return from the second enable call below does
                    // nothing. The user has to tap again once the adapter is on.
                    mBTAdapter.enable();
                    // 判断蓝牙是否打开
                    if (mBTAdapter.enable()) {

                    } else {
                        tv_bluetooth_status_name.setText("蓝牙关闭");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                        // 打开蓝牙配对页面
                        turnOnBluetooth();
                    }
                } else {
                    // A repeat measurement is allowed only when status is "0" and the label reads
                    // "重新测量", the text every reset path writes. While the label shows "preparing"
                    // or "measuring", the tap is ignored.
                    if (status!=null&&"0".equals(status)) {
                        // Besides rescanning, this hides the save button and blanks the previous
                        // result, so an old reading cannot be saved after a new run starts.
                        if ("重新测量".equals(tv_start.getText())) {
                            save.setVisibility(View.GONE);
                            tv_highpress_number.setText("--");
                            tv_lowpress_number.setText("--");
                            tv_blood_state.setText("---");
                            isMeasureing = false;
                            tv_bluetooth_status_name.setText("连接中");
                            tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                            iv_start.setImageResource(R.drawable.hourglass);
                            tv_start.setText("设备准备中");
                            rateCirView.cancleCirMotion();
                            if (mManager != null) {
                                mManager.scanLeDevice(true);
                            }
                        }
                    }else {
                        Toast.makeText(OxygenActivity.this, "今日任务已完成！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Same flow as iv_start, except the blood state text keeps its previous grade until a
            // new stable reading replaces it.
            case R.id.relative_start:
                if (mBTAdapter == null) {
                    break;
                }
                if (!mBTAdapter.isEnabled()) {
                    mBTAdapter.enable();
                    // 判断蓝牙是否打开
                    if (mBTAdapter.enable()) {

                    } else {
                        tv_bluetooth_status_name.setText("蓝牙关闭");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                        // 打开蓝牙配对页面
                        turnOnBluetooth();
                    }
                } else {
                    if (status!=null&&"0".equals(status)) {
                        if ("重新测量".equals(tv_start.getText())) {
                            save.setVisibility(View.GONE);
                            tv_highpress_number.setText("--");
                            tv_lowpress_number.setText("--");
                            isMeasureing = false;
                            tv_bluetooth_status_name.setText("连接中");
                            tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                            iv_start.setImageResource(R.drawable.hourglass);
                            tv_start.setText("设备准备中");
                            rateCirView.cancleCirMotion();
                            if (mManager != null) {
                                mManager.scanLeDevice(true);
                            }
                        }
                    }else {
                        Toast.makeText(OxygenActivity.this, "今日任务已完成！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.save:
                // A stored pair exists only after a stable, non-zero reading in myHandler. A zero
                // in either value means no measurement finished, so nothing is posted.
                if (OnClickUtils.isNotFastClick()) {
                    if (ProjectUtil.isNetworkAvailable(OxygenActivity.this)) {
                        // getData receives mLastheart, which holds the SpO2 value, as y and
                        // mLastOxygen, which holds the pulse rate, as x. That matches its units ％
                        // and bpm.
                        if (mLastheart != 0 && mLastOxygen != 0) {
                            getData(mLastheart, mLastOxygen);
                        } else {
                            Toast.makeText(OxygenActivity.this, "数据错误，请重新测量", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(OxygenActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_manual_input:
                // Leaving for manual input clears the live values and drops the connection, so
                // this screen is back in the "re-measure" state on return.
                tv_PR.setText("--");
                tv_SPO2.setText("--");
                if (mManager != null) {
                    mManager.disconnect();
                }
                tv_bluetooth_status_name.setText("断开连接");
                tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                rateCirView.cancleCirMotion();
                isMeasureing = false;
                tv_start.setText("重新测量");
                iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);
                Intent intent = new Intent(OxygenActivity.this, OxygenManualInputActivity.class);
                intent.putExtra("status", status);
                intent.putExtra("rehab_id", rehab_id);
                // The stored pair is passed as-is. Both values are 0 when no stable reading has
                // completed yet.
                intent.putExtra("mLastOxygen", mLastOxygen);
                intent.putExtra("mLastheart", mLastheart);
                startActivity(intent);
                Log.e("----------", "mLastOxygen:" + mLastOxygen + ";mLastheart" + mLastheart);
                break;
            case R.id.tv_analysis_report:
                // Both the report and history buttons are locked while a measurement runs. The
                // report button shows a toast either way.
                if (isMeasureing) {
                    Toast.makeText(OxygenActivity.this, "正在测量中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OxygenActivity.this, "功能开发中", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_his_data:
                if (isMeasureing) {
                    Toast.makeText(OxygenActivity.this, "正在测量中", Toast.LENGTH_SHORT).show();
                } else {

                    // 先清空数据，再跳转
                    tv_PR.setText("--");
                    tv_SPO2.setText("--");
                    if (mManager != null) {
                        mManager.disconnect();
                    }
                    tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                    rateCirView.cancleCirMotion();
                    isMeasureing = false;
                    tv_start.setText("重新测量");
                    iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);
                    // backTag 2 and an empty Wback are passed unchanged to OxygenHistoryActivity,
                    // which interprets them.
                    Intent intent1 = new Intent(OxygenActivity.this, OxygenHistoryActivity.class);
                    intent1.putExtra("backTag", 2);
                    intent1.putExtra("Wback", "");
                    startActivity(intent1);
                }
                break;
            case R.id.oxygen_save:
                // This path uses the live values on screen, not the stored pair. After a stable
                // reading myHandler resets both labels to "--", so this toast shows until a new
                // reading arrives.
                if (tv_PR.getText().toString().equals("--") || tv_SPO2.getText().toString().equals("--")) {
                    Toast.makeText(OxygenActivity.this, "设备准备中！", Toast.LENGTH_SHORT).show();
                } else {
                    // The connection is dropped before the result screen opens, so no further
                    // readings come in behind it.
                    if (mManager != null) {
                        mManager.disconnect();
                    }
                    Intent intent1 = new Intent(OxygenActivity.this, OxygenResultActivity.class);
                    // Both labels already passed the "--" check above, so they hold the plain
                    // numbers setTVtext wrote. tv_PR carries the SpO2 value and tv_SPO2 the pulse
                    // rate.
                    if (!tv_PR.getText().toString().equals("--")) {
                        intent1.putExtra("oxygenNum", Integer.parseInt(tv_PR.getText().toString()));
                    }
                    if (!tv_SPO2.getText().toString().equals("--")) {
                        intent1.putExtra("heartNum", Integer.parseInt(tv_SPO2.getText().toString()));//心率
                    }
                    intent1.putExtra("mTag", "nofinished");
                    intent1.putExtra("rehab_id", rehab_id);
                    intent1.putExtra("status", status);
                    intent1.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    intent1.putExtra("type","血氧");
                    // The stored pair goes out under these extra names as well, for the result
                    // screen to use if it needs them.
                    intent1.putExtra("mLasthigh",mLastheart);
                    intent1.putExtra("mLastheart",mLastOxygen);
                    startActivity(intent1);
                }
                break;
        }
    }

    private CommonUtils commonUtils;

    /**
     * Posts one SpO2 record (y, unit ％) and one pulse record (x, unit bpm) as a single project. A
     * non-empty rehab_id goes to the task endpoint together with the id. An empty rehab_id goes to
     * the health-save endpoint without it. A null rehab_id counts as empty.
     */
    private void getData(int y, int x) {
        // Normalizing null to "" lets the records carry a non-null rehab_id and lets a single
        // check below pick the endpoint.
        if (rehab_id == null) {
            rehab_id = "";
        }
        // Shown before the request starts. Each callback below calls dismiss, on both success and
        // failure.
        commonUtils.add();
        vo = new MeasuermentProject();
        measuermentVo = new MeasuermentVo();
        measuermentVo1 = new MeasuermentVo();
        measuermentVo.setMember(IpAddressUtils.getToken());
        measuermentVo.setRecord_time(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        measuermentVo.setSign_name("血氧");
        // The value is sent as text, and the unit ％ is the full-width percent sign.
        measuermentVo.setSign_value(y + "");
        measuermentVo.setUnit("％");
        measuermentVo.setAbnormal_indicator(abnormal_indicator);

        measuermentVo.setRehab_id(rehab_id);
        measuermentVo.setMeasure_type("4");
        // Reads the stored measure method, with "1" as the default when none is stored. Both
        // records carry the same method and the type "4".
        measuermentVo.setMeasure_method(Sputil.get(this, "measure_method", "1"));

        measuermentVo1.setMember(IpAddressUtils.getToken());
        measuermentVo1.setRecord_time(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        measuermentVo1.setSign_name("脉搏");
        measuermentVo1.setSign_value(x + "");
        measuermentVo1.setUnit("bpm");
        measuermentVo1.setAbnormal_indicator(abnormal_indicator1);
        measuermentVo1.setRehab_id(rehab_id);
        measuermentVo1.setMeasure_type("4");
        measuermentVo1.setMeasure_method(Sputil.get(this, "measure_method", "1"));

        vo.setVo1(measuermentVo);
        vo.setVo2(measuermentVo1);
        // Example: y = 96 and x = 72, both graded 正常, give "血氧：[96]%，正常；\n脉搏率：[72]次/分，脉搏率正常。".
        body = "血氧：[" + y + "]%，" + abnormal_indicator + "；\n" + "脉搏率：[" + x + "]次/分，脉搏率" + abnormal_indicator1 + "。";
        // After the normalization above, rehab_id is never null here. The choice between endpoints
        // depends only on whether it is empty.
        if (null != rehab_id) {
            if (!"".equals(rehab_id)) {
                RequestCall requestCall = OkHttpUtils
                        .post()
                        .url(Urls.HOST + Urls.getNOWMedicine(this))
                        .addParams("rehab_id", rehab_id)
                        .addParams("type", "4")
                        .addParams("body", body)
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", "血氧")
                        .build();
                requestCall.execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The raw body string is handed to onResponse, which parses it as JSON
                        // itself.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(OxygenActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        commonUtils.dismiss();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        commonUtils.dismiss();
                        String s = response.toString();
                        Log.e("-------", "------" + s);
                        try {
                            JSONObject jo = new JSONObject(s);
                            // optInt returns 0 when "code" is missing, so a JSON body without a
                            // code field also counts as success.
                            if (jo.optInt("code") == 0) {
                                PayAddActivity.finishbloodactivityAll();
                                Toast.makeText(OxygenActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                // The "FMBS" broadcast carries today's date as yyyy-MM-dd for
                                // whichever receiver listens for it, and this screen then closes.
                                intent.setAction("FMBS");
                                intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                sendBroadcast(intent);
                                finish();
                            } else {
                                Toast.makeText(OxygenActivity.this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(OxygenActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // Same request without rehab_id, sent to the health-save endpoint. The callbacks
                // handle the response the same way as the task path.
                RequestCall requestCall = OkHttpUtils
                        .post()
                        .url(Urls.HOST + Urls.getHealthSave(this))
                        .addParams("type", "4")
                        .addParams("body", body)
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", "血氧")
                        .build();
                requestCall.execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(OxygenActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        commonUtils.dismiss();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        commonUtils.dismiss();
                        String s = response.toString();
                        Log.e("-------", "------" + s);
                        try {
                            JSONObject jo = new JSONObject(s);
                            if (jo.optInt("code") == 0) {
                                PayAddActivity.finishbloodactivityAll();
                                Toast.makeText(OxygenActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.setAction("FMBS");
                                intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                sendBroadcast(intent);
                                finish();
                            } else {
                                Toast.makeText(OxygenActivity.this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(OxygenActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * oxygenSp is the last SpO2 value seen and oxygenNum counts how many readings in a row
     * repeated it. mLastOxygen and mLastheart hold the last stable pair: mLastheart gets the SpO2
     * value and mLastOxygen the pulse rate.
     */
    private int oxygenNum = 0;
    private int oxygenSp = 0;
    private int mLastOxygen = 0;
    private int mLastheart = 0;

    /**
     * Receives FingerOximeter events and forwards each one to myHandler as a message, so views are
     * only updated from the handler.
     */
    class FingerOximeterCallBack implements IFingerOximeterCallBack {
        @Override
        public void OnGetSpO2Wave(List<BaseDate.Wave> list) {//血氧波形
        }

        @Override
        public void OnGetSpO2Param(int nSpO2, int nPR, float fPI, boolean nStatus, int nMode, float nPower) {
            // Only nSpO2, nPR and nStatus are read by the handler. The other values are packed
            // into the bundle but never read back.
            Message msg = myHandler.obtainMessage(MSG_DATA_SPO2_PARA);
            Bundle data = new Bundle();
            data.putInt("nSpO2", nSpO2);
            data.putInt("nPR", nPR);
            data.putFloat("fPI", fPI);

            data.putFloat("nPower", nPower);

            data.putBoolean("nStatus", nStatus);
            data.putInt("nMode", nMode);
            data.putFloat("nPower", nPower);
            msg.setData(data);
            myHandler.sendMessage(msg);
        }

        @Override
        public void OnGetDeviceVer(int HardVer, int SoftVer, int BuildVer, int ProtocolVer) {
            // Device info is shown in the Bluetooth status label as text, including the hardware
            // version.
            String msg =  ("device info," + "获取到设备信息:" + HardVer);
            myHandler.obtainMessage(MSG_BLUETOOTH_STATE, msg).sendToTarget();
        }

        @Override
        public void OnConnectLose() {
            // A lost connection only changes the status text. The reset of buttons and animation
            // comes from the GATT disconnected broadcast.
            String msg = ("connect lost,连接丟失");
            myHandler.obtainMessage(MSG_BLUETOOTH_STATE, msg).sendToTarget();
        }
    }

    /**
     * These are the values of Message.what sent to myHandler. handleMessage switches on 1, 2, 5
     * and 6.
     */
    public static final byte MSG_DATA_SPO2_PARA = 1;
    public static final byte MSG_DATA_SPO2_WAVE = 2;
    public static final byte MSG_DATA_PULSE = 3;
    public static final byte RECEIVEMSG_PULSE_OFF = 4;
    public static final byte MSG_BLUETOOTH_STATE = 5;
    public static final byte MSG_PROBE_OFF = 6;

    private String body = "";
    /**
     * Created with the activity and bound to the main looper, so its handleMessage can touch the
     * views directly.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_DATA_SPO2_PARA:
                    Bundle data = msg.getData();
                    boolean status = data.getBoolean("nStatus");
                    // A false status means the sensor gave no valid reading. The handler posts
                    // MSG_PROBE_OFF to itself, which resets the UI without touching the
                    // connection.
                    if (status) {
                        int oxygen = data.getInt("nSpO2");
                        int heart = data.getInt("nPR");

                        Log.i("wxl", "nSpO2---" + oxygen);
                        Log.i("wxl", "nPR---" + heart);

                        // setTVSPO2 receives the pulse rate and setTVPR the SpO2 value, so tv_SPO2
                        // shows the pulse and tv_PR the saturation. The stable-reading branch
                        // below reads the labels back in that same arrangement.
                        setTVSPO2(heart + "");
                        setTVPR(oxygen + "");

                        // 同一读数连续出现时计数，稳定后结束测量
                        if (oxygenSp != oxygen) {
                            oxygenSp = oxygen;
                            oxygenNum = 0;
                        } else {
                            oxygenSp = oxygen;
                            oxygenNum++;
                        }

                        // Trace: readings 97, 97, 97 and so on. The first 97 differs from oxygenSp
                        // (0), so oxygenSp becomes 97 and the count resets to 0. Each further 97
                        // adds one, so the seventh 97 in a row brings the count to 6. A different
                        // value in between restarts the count. Six zeros right at the start also
                        // reach 6, because oxygenSp begins at 0.
                        if (oxygenNum == 6) {
                            // A zero in either value means the run ended without a usable result.
                            // The counters reset and the connection drops, but nothing is stored
                            // and the save button is not shown.
                            if (oxygen == 0 || heart == 0) {
                                oxygenNum = 0;
                                oxygenSp = 0;
                                if (mManager != null) {
                                    mManager.disconnect();
                                }
                                tv_bluetooth_status_name.setText("断开连接");
                                tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                                rateCirView.cancleCirMotion();
                                isMeasureing = false;
                                tv_start.setText("重新测量");
                                iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);
                            } else {
                                // Both values are non-zero here, so setTVtext wrote them as plain
                                // digits and parseInt succeeds. mLastheart takes the SpO2 from
                                // tv_PR, and mLastOxygen takes the pulse from tv_SPO2.
                                mLastheart = Integer.parseInt(tv_PR.getText().toString());
                                mLastOxygen = Integer.parseInt(tv_SPO2.getText().toString());
                                // Clearing the live labels makes oxygen_save show its "preparing"
                                // toast until a new run produces readings. The stored pair stays
                                // for the save button.
                                tv_PR.setText("--");
                                tv_SPO2.setText("--");
                                oxygenNum = 0;
                                oxygenSp = 0;
                                if (mManager != null) {
                                    mManager.disconnect();
                                }
                                tv_bluetooth_status_name.setText("断开连接");
                                tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                                rateCirView.cancleCirMotion();
                                isMeasureing = false;
                                tv_start.setText("重新测量");
                                iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);

                                // The high-press label shows the SpO2 value and the low-press
                                // label shows the pulse rate.
                                tv_highpress_number.setText(mLastheart + "");
                                tv_lowpress_number.setText(mLastOxygen + "");
                                // Grades SpO2 into four bands: below 90, 90 to 93, 94 to 97 and 98
                                // to 100. For example, 92 gives "偏低". A value above 100 matches no
                                // band, so abnormal_indicator and the text color keep their
                                // previous values.
                                if (mLastheart < 90) {
                                    abnormal_indicator = "低";
                                    tv_blood_state.setTextColor(Color.parseColor("#fcd248"));
                                } else if (mLastheart >= 90 && mLastheart < 94) {
                                    abnormal_indicator = "偏低";
                                    tv_blood_state.setTextColor(Color.parseColor("#c6c324"));
                                } else if (mLastheart >= 94 && mLastheart <= 97) {
                                    abnormal_indicator = "正常";
                                    tv_blood_state.setTextColor(Color.parseColor("#01B97F"));
                                } else if (mLastheart > 97 && mLastheart <= 100) {
                                    abnormal_indicator = "健康";
                                    tv_blood_state.setTextColor(Color.parseColor("#01B97F"));
                                }
                                // Grades the pulse rate (held in mLastOxygen). getData uses it in
                                // the save text and the pulse record.
                                if (mLastOxygen <= 40) {
                                    abnormal_indicator1 = "过缓";
                                } else if (mLastOxygen >= 41 && mLastOxygen <= 49) {
                                    abnormal_indicator1 = "较低";
                                } else if (mLastOxygen >= 50 && mLastOxygen <= 85) {
                                    abnormal_indicator1 = "正常";
                                } else if (mLastOxygen >= 86 && mLastOxygen <= 99) {
                                    abnormal_indicator1 = "较快";
                                } else if (mLastOxygen >= 100 && mLastOxygen <= 119) {
                                    abnormal_indicator1 = "非常快";
                                } else if (mLastOxygen >= 120) {
                                    abnormal_indicator1 = "过快";
                                }
                                // Only the SpO2 grade is shown on screen. The pulse grade is used
                                // only in getData's text and record.
                                tv_blood_state.setText(abnormal_indicator);
                                // The save button is made visible only here, after a stable,
                                // non-zero reading has been stored and graded.
                                save.setVisibility(View.VISIBLE);
                            }
                            Log.e("----------", "pulse_value:" + mLastOxygen + ";mLastheart" + mLastheart);
                        }
                    } else {
                        // The probe-off message goes through the handler's queue, so it is handled
                        // after the current message finishes.
                        myHandler.sendEmptyMessage(MSG_PROBE_OFF);
                    }
                    break;
                case MSG_DATA_SPO2_WAVE:
                    break;
                case MSG_BLUETOOTH_STATE:
                    // The obj is the text built in OnGetDeviceVer or OnConnectLose. The color is
                    // left as it was.
                    tv_bluetooth_status_name.setText((String) msg.obj);
                    break;
                case MSG_PROBE_OFF:
                    // This reset leaves mManager connected and does not touch the oxygenNum
                    // counters.
                    tv_bluetooth_status_name.setText("断开连接");
                    tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                    rateCirView.cancleCirMotion();
                    isMeasureing = false;
                    tv_start.setText("重新测量");
                    iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);
                    break;
            }
        }
    };

    private void setTVSPO2(String string) {
        setTVtext(tv_SPO2, string);
    }

    private void setTVPR(String string) {
        setTVtext(tv_PR, string);

    }

    /**
     * Null or empty text leaves the view unchanged. A zero, written as "0" or "0.0", shows "--"
     * instead. That is why a zero reading never appears as a number, and why the "--" checks
     * elsewhere treat it as no value.
     */
    private void setTVtext(TextView textView, String string) {
        if (textView == null || string == null || string.equals("")) return;
        if (string.equals("0") || string.equals("0.0")) {
            textView.setText("--");
        } else {
            textView.setText(string);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is handled. It runs the same teardown as tv_back,
        // and returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mManager != null) {
                mManager.scanLeDevice(false);
                mManager.disconnect();
                mManager = null;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initBLE() {
        // A missing BLE feature only produces a toast. The code goes on to look up the adapter
        // anyway.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "BLE is not supported", Toast.LENGTH_SHORT).show();
        }
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // When there is no adapter, mManager stays null. Every later call on it is guarded by a
        // null check, so scanning simply never happens.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "error bluetooth not supported", Toast.LENGTH_SHORT).show();
        } else {
            // The adapter is switched on here before BLEManager is created. onCreate then checks
            // isEnabled again through its own adapter reference.
            mBluetoothAdapter.enable();
            mManager = new BLEManager(this, mBluetoothAdapter);
        }
    }

    /**
     * It is registered in onStart and unregistered in onStop. Only the actions listed below change
     * the screen; the others are received and ignored.
     */
    public final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent i) {
            String action = i.getAction();
            Log.e("----------------------","action->" + action);
            // Connected is the only point where isMeasureing turns true and the circle animation
            // starts.
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                tv_bluetooth_status_name.setText("已连接");
                tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.begoodat));
                iv_start.setImageResource(R.drawable.icon_nav_blood_press_stop);
                tv_start.setText("正在测量");
                rateCirView.startCirMotion();
                isMeasureing = true;
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                // After a disconnect, the service is closed and the oximeter stopped and dropped.
                // A new one is created only by the next notification-success broadcast.
                tv_bluetooth_status_name.setText("断开连接");
                tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                rateCirView.cancleCirMotion();
                isMeasureing = false;
                tv_start.setText("重新测量");
                iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);
                // closeService receives the receiver's context, not the activity.
                if(mManager!=null){
                    mManager.closeService(context);
                }
                if(mFingerOximeter!=null){
                    mFingerOximeter.Stop();
                }
                mFingerOximeter = null;
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            } else if ("com.example.bluetooth.le.ACTION_SPO2_DATA_AVAILABLE".equals(action)) {
            } else if ("com.example.bluetooth.le.notification.success".equals(action)) {
                // 通知已开启，启动测量
                startFingerOximeter();
            } else if ("find_device".equals(action)) {
            } else if ("search_timeout".equals(action)) {
                // When a scan times out, the UI goes back to "re-measure", so the user can start
                // again with the start buttons.
                tv_bluetooth_status_name.setText("断开连接");
                tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                rateCirView.cancleCirMotion();
                isMeasureing = false;
                tv_start.setText("重新测量");
                iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);
            } else if ("start_scan".equals(action)) {
            }
        }
    };

    /**
     * 启动血氧监测
     */
    private void startFingerOximeter() {
        // The oximeter is built only when the shared BLEManager.mBleHelper exists; otherwise this
        // call does nothing. The reader and sender both wrap the same helper.
        if (null != BLEManager.mBleHelper) {
            mFingerOximeter = new FingerOximeter(new ReaderBLE(
                    BLEManager.mBleHelper), new SenderBLE(BLEManager.mBleHelper),
                    new FingerOximeterCallBack());
            // Start runs before SetWaveAction(true). Wave data then arrives in OnGetSpO2Wave,
            // which ignores it.
            mFingerOximeter.Start();
            mFingerOximeter.SetWaveAction(true);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered only from onStart until onStop, so broadcasts sent while the
        // screen is stopped are not seen.
        registerReceiver(mGattUpdateReceiver, BLEManager.makeGattUpdateIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registerReceiver in onStart. Without it, a second onStart would register
        // the same receiver twice.
        unregisterReceiver(mGattUpdateReceiver);
    }

    private void android6_RequestLocation(Context context) {
        // On API 23 and up, the check runs only on devices with BLE. The permission request below
        // runs whether or not the dialog was shown.
        if (Build.VERSION.SDK_INT >= 23) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                // The dialog cannot be cancelled by tapping outside it. Confirm opens the system
                // location settings, and cancel only closes the dialog.
                if (!isGpsEnable(context)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setTitle("提示").setIcon(android.R.drawable.ic_menu_info_details).setMessage("android6.0需要蓝牙扫描打开的位置")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(intent);
                        }
                    });
                    builder.show();
                }
            }
            // The coarse location request uses request code 4. This activity does not override
            // onRequestPermissionsResult, so the result is not handled here.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
            }
        }
    }

    /**
     * Returns true when either the GPS or the network location provider is on, so a single enabled
     * provider is enough.
     */
    public final boolean isGpsEnable(Context context) {
        LocationManager lm = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    @Override
    protected void onDestroy() {
        // The same teardown as tv_back and the back key. The oximeter is stopped too, in case the
        // screen is destroyed in the middle of a measurement.
        if (mManager != null) {
            mManager.scanLeDevice(false);
            mManager.disconnect();
            mManager = null;
        }
        if (mFingerOximeter != null) {
            mFingerOximeter.Stop();
            mFingerOximeter = null;
        }
        super.onDestroy();
    }
}
