/*
 * Shows the latest blood-pressure and heart-rate reading with a colored grade, lists the reading
 * history, and starts either manual entry or a Bluetooth measurement. Every onResume calls
 * initHttp, whose response reverses the history, copies the newest entry's values into mLasthigh,
 * mLastlow and mLastheart, and passes them to setData. setData grades the values, writes labels
 * and saved values, and calls fillData, which slides the tag image to segment mPre once the scale
 * has been laid out. The measure button runs turnOnBluetooth, then onActivityResult, then
 * startCollect, which checks location permission and the GPS provider before opening the
 * measurement screen. Manual entry reads the fields last written by initHttp and setData.
 */
package com.rennevex.knxmember.measure;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.BloadAdapter;
import com.rennevex.knxmember.blood.activity.BloodMeasureActivity;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.member_fragment.member_train.WeightBloodPressure1Activity;
import com.rennevex.knxmember.member_fragment.member_train.weight.WeightBloodPressureHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.GpsPerUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.utils.XXPermissionsDialog;
import com.rennevex.knxmember.widget.ListViewDecoration;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BPMeaActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tv_manual_input, tv_colorline1, tv_time, tv_high_pressure, tv_heart_rate, tv_keep;
    private ImageView iv_pressure_tag;
    private TextView bloodPressureStatus, heartRateState;
    /**
     * mPre is the scale segment for the tag, 1 to 7; setData writes it and fillData's layout
     * callback reads it. mH and mL hold the grades of the high and low readings, and mHR holds the
     * heart-rate band 1 to 6. mLastheart is the newest heart rate from the history.
     */
    private int mPre, mLastheart, mHR, mH, mL;
    private int  mPWidth;
    /**
     * Newest high and low readings from the history, or 0 when there is none; onClick forwards
     * them with mLastheart to manual entry.
     */
    private int mLasthigh, mLastlow;
    /**
     * Blood-pressure and heart-rate labels chosen by setData; both stay null until the first
     * setData call.
     */
    private String abnormal_indicator, abnormal_indicator1;
    /**
     * History entries after reversal, with the newest at index 0; this is also the list the
     * adapter shows.
     */
    private ArrayList<HistoryBeanDatas> datases;
    /**
     * Sent as the date_long parameter of every history request.
     */
    private String date_long = "year";
    private TextView bpHistory;
    private RelativeLayout bp_empty;
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private BloadAdapter mMenuAdapter;
    /**
     * Passed to each new BloadAdapter built from a successful response.
     */
    private int backTag = 10;
    private RelativeLayout activity_trainplan_return;
    private String rehab_id = "";//入组id
    /**
     * Overwritten from the intent in onCreate and forwarded to both the manual-entry and
     * measurement screens.
     */
    private String type = "血压测量";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_b_p_mea);

        // A missing rehab_id becomes an empty string so later extras never carry null;
        // PayAddActivity.addbloodactivity is called only when a non-empty id arrived.
        rehab_id = getIntent().getStringExtra("rehab_id");
        type = getIntent().getStringExtra("type");
        if (rehab_id == null || "".equals(rehab_id)) {
            rehab_id = "";
        } else {
            PayAddActivity.addbloodactivity(this);
        }

        // An absent or empty type falls back to the same default the field starts with.
        if (type == null || "".equals(type)) {
            type = "血压测量";
        }

        initView();
    }

    @Override
    protected void onResume() {
        // Refetching on every resume means returning from manual entry or measurement refreshes
        // the summary and the list.
        super.onResume();
        initHttp();//历史数据查询添加
    }

    /**
     * Binds the views and routes the four clickable views to onClick; the list gets a vertical
     * layout and a divider here, but its adapter is set only when history arrives.
     */
    private void initView() {
        tv_manual_input = (TextView) findViewById(R.id.tv_manual_input);
        tv_colorline1 = (TextView) findViewById(R.id.tv_colorline);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_high_pressure = (TextView) findViewById(R.id.tv_high_pressure);
        tv_heart_rate = (TextView) findViewById(R.id.tv_heart_rate);
        iv_pressure_tag = (ImageView) findViewById(R.id.iv_pressure_tag);
        bp_empty = (RelativeLayout) findViewById(R.id.bp_empty);
        tv_keep = (TextView) findViewById(R.id.tv_keep);
        bpHistory = (TextView) findViewById(R.id.bpHistory);
        heartRateState = (TextView) findViewById(R.id.heartRateState);
        activity_trainplan_return = (RelativeLayout) findViewById(R.id.activity_trainplan_return);

        bloodPressureStatus = (TextView) findViewById(R.id.bloodPressureStatus);

        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        //创建竖直方向的LinearLayoutManager
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置固定大小
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        //创建成默认的ItemAnimator
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration());
        tv_keep.setOnClickListener(this);
        bpHistory.setOnClickListener(this);
        tv_manual_input.setOnClickListener(this);
        activity_trainplan_return.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_trainplan_return: //返回按钮
                BPMeaActivity.this.finish();
                break;
            case R.id.bpHistory: //历史血压
                // Each navigation runs only when OnClickUtils.isNotFastClick passes.
                if (OnClickUtils.isNotFastClick()) {
                    Intent bpIntent = new Intent(this, WeightBloodPressureHistoryActivity.class);
                    bpIntent.putExtra("backTag", 2);
                    bpIntent.putExtra("Wback", "");
                    startActivity(bpIntent);
                }
                break;
            case R.id.tv_keep: //测量血压
                if (OnClickUtils.isNotFastClick()) {
                    // Measurement begins by asking the system to turn Bluetooth on; the flow
                    // continues in onActivityResult.
                    turnOnBluetooth();
                }

                break;
            case R.id.tv_manual_input: //手动录入
                if (OnClickUtils.isNotFastClick()) {
                    // Manual entry gets today's date twice in year-month-day form, status 0, and
                    // the latest readings and labels; before any history has loaded these are
                    // zeros and null labels.
                    Intent maIn = new Intent(this, WeightBloodPressure1Activity.class);
                    Date date = new Date();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                    if (rehab_id != null && !"".equals(rehab_id)) {
                        maIn.putExtra("rehab_id", rehab_id);
                    } else {
                        maIn.putExtra("rehab_id", "");
                    }
                    maIn.putExtra("type", type);
                    maIn.putExtra("status", "0");
                    maIn.putExtra("date", df.format(date));
                    maIn.putExtra("dates", df.format(date));
                    maIn.putExtra("mLasthigh", mLasthigh);
                    maIn.putExtra("mLastlow", mLastlow);
                    maIn.putExtra("mLastheart", mLastheart);
                    maIn.putExtra("abnormal_indicator", abnormal_indicator);
                    maIn.putExtra("abnormal_indicator1", abnormal_indicator1);
                    startActivity(maIn);
                }
                break;
        }
    }

    //校验Gps是否打开
    public final boolean isGpsEnable(Context context) {
        // Counts location as available when either the GPS or the network provider is on;
        // startCollect does its own check of the GPS provider alone.
        LocationManager locationManager
                = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }


    //打开系统蓝牙
    private void turnOnBluetooth() {
        // Request code 200 is the value onActivityResult matches to continue the measurement flow.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from the enable prompt goes on to the permission and GPS checks in
        // startCollect. A refusal shows a dialog whose confirm button opens the system Bluetooth
        // settings, and the flow is not resumed from here afterwards.
        if (requestCode == 200) {
            Log.i("blb", "click result code:" + resultCode);
            if (resultCode == RESULT_OK) {//点击确定按钮
                Log.i("blb", "click ok bt:" + BluetoothAdapter.getDefaultAdapter().isEnabled());
                startCollect();

            } else if (resultCode == RESULT_CANCELED) {//点击取消按钮
                XXPermissionsDialog xxPermissionsDialog = new XXPermissionsDialog(this);
                xxPermissionsDialog.setTitle("蓝牙权限");
                xxPermissionsDialog.setmessageMsg1("用于蓝牙设备和客户端进行数据传输。如您拒绝授权，将无法使用相关服务");
                xxPermissionsDialog.setYesOnclickListener("去设置", "#01B97F", true, new XXPermissionsDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        startActivity(new Intent(
                                Settings.ACTION_BLUETOOTH_SETTINGS));
                        xxPermissionsDialog.dismiss();
                    }
                });
                xxPermissionsDialog.setNoOnclickListener("取消", "#999999", true, new XXPermissionsDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        xxPermissionsDialog.dismiss();
                    }
                });
                xxPermissionsDialog.show();

            }
        }
    }




    /**
     * 血压历史数据查询然后显示
     */
    private void initHttp() {
        // The list is emptied before the request, and the adapter still holding it is told. A
        // successful response replaces it with a new list.
        if (datases != null) {
            datases.clear();
            if (mMenuAdapter != null) {
                mMenuAdapter.notifyDataSetChanged();
            }
        }
        // Posts measure_type 1 and date_long to the history endpoint; parseNetworkResponse reads
        // the body as a string and onResponse handles it.
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getMedicineNewsList(this))
                .addParams("measure_type", "1")
                .addParams("date_long", date_long)
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id)
                            throws Exception {
                        return response.body().string();
                    }


                    @Override
                    public void onResponse(Object response, int id) {
                        String strings = response.toString();
                        try {
                            // Only a JSON code of 0 counts as success; any other code is shown
                            // like an empty history. A JSONException is only printed, which leaves
                            // the cleared list and the previous labels in place.
                            JSONObject json = new JSONObject(strings);
                            int code = json.optInt("code");
                            json.optString("msg");
                            if (code == 0) {//成功
                                HistoryBean historyBean = new Gson().fromJson(strings, HistoryBean.class);
                                // datases is replaced by the parsed list, so the list cleared
                                // before the request is no longer referenced here.
                                datases = historyBean.getDatas();
                                if (datases != null && datases.size() != 0) {

                                    mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                                    bp_empty.setVisibility(View.GONE);

                                    // After reversal, index 0 is treated as the newest entry and
                                    // drives the summary.
                                    Collections.reverse(datases);
                                    //设置最新的血压数据
                                    for (int i = 0; i < datases.get(0).getContent().size(); i++) {
                                        if ("血压high".equals(datases.get(0).getContent().get(i).getName())) {
                                            mLasthigh = (int) Float.parseFloat(datases.get(0).getContent().get(i).getValue());
                                        }
                                        if ("血压low".equals(datases.get(0).getContent().get(i).getName())) {
                                            mLastlow = (int) Float.parseFloat(datases.get(0).getContent().get(i).getValue());
                                        }
                                        if ("心率".equals(datases.get(0).getContent().get(i).getName())) {
                                            mLastheart = (int) Float.parseFloat(datases.get(0).getContent().get(i).getValue());
                                        }
                                    }
                                    // The entry's create_time becomes the last-measured time shown
                                    // by setData.
                                    setData(mLasthigh, mLastlow, mLastheart, datases.get(0).getCreate_time());

                                    // A new adapter is built on each successful response rather
                                    // than reusing mMenuAdapter.
                                    mMenuAdapter = new BloadAdapter(datases, BPMeaActivity.this, backTag);
                                    mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);

                                } else {

                                    mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                    bp_empty.setVisibility(View.VISIBLE);
                                    // Zeros plus the placeholder time make setData show the
                                    // no-data texts and park the tag on the normal segment.
                                    mLasthigh = mLastlow = mLastheart = 0;
                                    setData(0, 0, 0, "无");

                                }
                            } else {
                                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                bp_empty.setVisibility(View.VISIBLE);
                                mLasthigh = mLastlow = mLastheart = 0;
                                setData(0, 0, 0, "无");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On a network error, the emptied list gives way to the empty view.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mSwipeMenuRecyclerView.setVisibility(View.GONE);
                        bp_empty.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Grades the raw high, low and heart-rate readings, sets the label texts and colors, saves the
     * readings, and starts the tag animation. The parameters mH and mL shadow the grade fields, so
     * this.mH and this.mL are grades while bare mH and mL are raw values.
     */
    @SuppressWarnings("deprecation")
    private void setData(int mH, int mL, int mHr, String time) {
        // A high of 140 or more with a low under 90 is its own case, giving mPre 7 and leaving the
        // grade fields untouched. For example, 150/85 lands here.
        if (mH >= 140 && mL < 90) {
            abnormal_indicator = "单纯收缩期高血压";
            mPre = 7;
            bloodPressureStatus.setTextColor(getResources().getColor(R.color.zsb_heart));
        } else {

            // The high grade is 1 below 60, then steps up at 120, 140, 160 and 180 to reach 6. The
            // low grade starts at 2 below 80 and steps up at 90, 100 and 110.
            if (mH < 60) {
                this.mH = 1;
            } else if (mH >= 60 && mH < 120) {
                this.mH = 2;
            } else if (mH >= 120 && mH < 140) {
                this.mH = 3;
            } else if (mH >= 140 && mH < 160) {
                this.mH = 4;
            } else if (mH >= 160 && mH < 180) {
                this.mH = 5;
            } else if (mH >= 180) {
                this.mH = 6;
            }

            if (mL < 80) {
                this.mL = 2;
            } else if (mL >= 80 && mL < 90) {
                this.mL = 3;
            } else if (mL >= 90 && mL < 100) {
                this.mL = 4;
            } else if (mL >= 100 && mL < 110) {
                this.mL = 5;
            } else if (mL >= 110) {
                this.mL = 6;
            }

            // the higher of the two grades decides the level
            if (this.mH > this.mL) {
                mPre = this.mH;
            } else {
                mPre = this.mL;
            }

            // A high grade of 1 overrides the combined grade, so 55/95 is labelled low with mPre 1
            // even though the low grade is 4. By contrast, 135/92 gives grades 3 and 4 and
            // therefore mPre 4.
            if (this.mH == 1) {
                abnormal_indicator = "低血压";
                mPre = 1;
                bloodPressureStatus.setTextColor(getResources().getColor(R.color.zsb_low));
            } else if (mPre == 2) {
                abnormal_indicator = "正常血压";
                bloodPressureStatus.setTextColor(getResources().getColor(R.color.zsb_nomal));
            } else if (mPre == 3) {
                abnormal_indicator = "正常高值";
                bloodPressureStatus.setTextColor(getResources().getColor(R.color.gaozhi));
            } else if (mPre == 4) {
                abnormal_indicator = "轻度高血压";
                bloodPressureStatus.setTextColor(getResources().getColor(R.color.zsb_light));
            } else if (mPre == 5) {
                abnormal_indicator = "中度高血压";
                bloodPressureStatus.setTextColor(getResources().getColor(R.color.zsb_moderate));
            } else if (mPre == 6) {
                abnormal_indicator = "重度高血压";
                bloodPressureStatus.setTextColor(getResources().getColor(R.color.zsb_height));
            }
        }


        // The heart-rate bands are 30–40, 41–49, 50–85, 86–99, 100–119, and 120 and up. Rates
        // under 30, including 0, match no band, so mHR, abnormal_indicator1 and the text color
        // keep what an earlier call left.
        if (mHr >= 30 && mHr <= 40) {
            mHR = 1;
            abnormal_indicator1 = "过低";
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_low));
        } else if (mHr >= 41 && mHr <= 49) {
            mHR = 2;
            abnormal_indicator1 = "较低";
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_low));
        } else if (mHr >= 50 && mHr <= 85) {
            mHR = 3;
            abnormal_indicator1 = "正常";
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_nomal));
        } else if (mHr >= 86 && mHr <= 99) {
            mHR = 4;
            abnormal_indicator1 = "较快";
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_light));
        } else if (mHr >= 100 && mHr <= 119) {
            mHR = 5;
            abnormal_indicator1 = "非常快";
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_height));
        } else if (mHr >= 120) {
            mHR = 6;
            abnormal_indicator1 = "过快";
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_heart));
        }

        // A zero in either raw reading means no data. The stored values then become 120/80/70
        // rather than zeros, and the status texts are replaced. mPre is then set to the normal
        // grade 2 for the tag.
        if (mH == 0 || mL == 0) {

            Sputil.saves(this, "GAOYA", 120);
            Sputil.saves(this, "DIYA", 80);
            Sputil.saves(this, "XINLV", 70);
            bloodPressureStatus.setTextColor(Color.parseColor("#666666"));
            heartRateState.setTextColor(Color.parseColor("#666666"));
            tv_high_pressure.setText("--");
            tv_heart_rate.setText("--");
            bloodPressureStatus.setText("暂无数据");
            heartRateState.setText("暂无数据");
            mPre = 2;
            fillData();//填充底色 默认正常
        } else {
            // Real readings are saved as given and shown as high/low, with the grade labels chosen
            // above.
            Sputil.saves(this, "GAOYA", mH);
            Sputil.saves(this, "DIYA", mL);
            Sputil.saves(this, "XINLV", mHr);
            bloodPressureStatus.setVisibility(View.VISIBLE);
            heartRateState.setVisibility(View.VISIBLE);
            tv_high_pressure.setText(mH + "/" + mL);
            tv_heart_rate.setText(mHr + "");
            bloodPressureStatus.setText(abnormal_indicator);
            heartRateState.setText("心率" + abnormal_indicator1);
            fillData();//填充底色
        }

        // The time is shown only when non-empty, limited to its first 16 characters; the short
        // placeholder from initHttp is shown whole.
        if (time != null && !"".equals(time)) {
            if (time.length() > 16) {
                tv_time.setText("上一次测量时间：" + time.substring(0, 16));
            } else {
                tv_time.setText("上一次测量时间：" + time);

            }

        }

    }

    /**
     * Waits for a global layout so tv_colorline1 has a real width, then moves the tag over 2
     * seconds and keeps it there. Each segment is taken to be as wide as tv_colorline1, and the
     * tag is centered in segment mPre. With width 100 and a tag of 20, mPre 4 gives 300 + 50 - 10
     * = 340.
     */
    private void fillData() {
        ViewTreeObserver vto_P = tv_colorline1.getViewTreeObserver();
        vto_P.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the animation runs once for each fillData call.
                tv_colorline1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                iv_pressure_tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPWidth = tv_colorline1.getWidth();
                TranslateAnimation ani_mp = null;
                // Grade 7 sits three quarters into its segment rather than at its middle: with the
                // same sizes, 600 + 50 + 25 - 10 = 665. All terms are integer pixels, so odd
                // widths round down.
                if (mPre == 7) {
                    ani_mp = new TranslateAnimation(0f, mPWidth * (mPre - 1) + mPWidth / 2 + mPWidth / 4 - iv_pressure_tag.getWidth() / 2, 0f, 0f);
                } else {
                    ani_mp = new TranslateAnimation(0f, mPWidth * (mPre - 1) + mPWidth / 2 - iv_pressure_tag.getWidth() / 2, 0f, 0f);
                }

                ani_mp.setDuration(2000);
                ani_mp.setFillAfter(true);
                iv_pressure_tag.startAnimation(ani_mp);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tag's running or held animation when the screen is destroyed.
        iv_pressure_tag.clearAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event finishes the screen; repeats from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            BPMeaActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * On API 23 and above, requests coarse and fine location through XXPermissions, then requires
     * the GPS provider before opening the measurement screen. Below API 23 it opens that screen
     * directly. Both paths pass rehab_id, today's date twice in year-month-day form, and type.
     */
    private void startCollect() {
        //先判断权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .interceptor(new PermissionsInterceptor())
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // When only some permissions were granted, the result is just logged
                            // and nothing opens.
                            if (all) {
                                //判断GPS是否打开
                                LocationManager locationManager
                                        = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                // Only the GPS provider is checked here, so a location setting
                                // that enables only the network provider leads to the GPS prompt.
                                boolean gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                                if (gpsEnable) {
                                    Date date = new Date();
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                                    Intent intent = new Intent();
                                    intent.setClass(BPMeaActivity.this, BloodMeasureActivity.class);
                                    intent.putExtra("rehab_id", rehab_id == null ? "" : rehab_id);
                                    intent.putExtra("date", df.format(date));
                                    intent.putExtra("dates", df.format(date));
                                    intent.putExtra("type", type);
                                    startActivity(intent);

                                } else {

                                    openGPSSEtting();
                                }

                            } else {
                                Log.e("------------", "------------1" + permissions.toString());
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Both denial outcomes show the same explanation dialog.
                            if (never) {
                                setPresentationDialog(permissions);
                            } else {
                                setPresentationDialog(permissions);

                            }
                        }
                    });
        } else {//sdk小于23 无需请求动态权限进行requst操作
            Date date = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            Intent intent = new Intent();
            intent.setClass(BPMeaActivity.this, BloodMeasureActivity.class);
            intent.putExtra("rehab_id", rehab_id == null ? "" : rehab_id);
            intent.putExtra("date", df.format(date));
            intent.putExtra("dates", df.format(date));
            intent.putExtra("type", type);
            startActivity(intent);

        }

    }

    /**
     * Shows the shared location-service prompt from GpsPerUtils.
     */
    private void openGPSSEtting() {
        GpsPerUtils.setPresentationDialog(this, "定位服务", "打开定位服务来允许“康乃心”确定您的位置和使用蓝牙设备");
    }


    /**
     * Handles request code 1005. The first two results are checked together, and then the next
     * two. When a rationale can still be shown, the denial shows a toast and finishes the screen;
     * otherwise it opens the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { //授权结果回调
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 接收requestcode
        if (requestCode == 1005) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // grantResults must hold at least two entries here and four in the inner check, or
                // an index exception is thrown.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {   //用户同意权限,执行我们的操作
                    if (grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "开启权限成功", Toast.LENGTH_SHORT).show();
                        startCollect();
                    } else {
                        //判断是否勾选禁止后不再询问
                        boolean showRequestPermission1 = shouldShowRequestPermissionRationale(permissions[2]);
                        // shouldShowRequestPermissionRationale returns false when the user has
                        // blocked further prompts, which routes to the settings dialog instead of
                        // finishing.
                        if (showRequestPermission1) {
                            Toast.makeText(this, "请打开存储权限", Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            showDialogTipUserGoToAppSettting("存储权限不可用", "请在-应用设置-权限-中，允许康乃心使用存储权限来保存用户数据");
                        }
                    }
                } else {
                    //判断是否勾选禁止后不再询问
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                    if (showRequestPermission) {
                        Toast.makeText(this, "请打开位置权限", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        showDialogTipUserGoToAppSettting("位置信息不可用", "请在-应用设置-权限-中，允许康乃心使用定位权限来获取地理位置");
                    }
                }
            }
        }
    }

    /**
     * The dialog is not cancelable, so the user must choose between opening app settings and
     * cancelling, which finishes this screen.
     */
    private void showDialogTipUserGoToAppSettting(String title1, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title1)
                .setMessage(msg)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setCancelable(false).show();

    }

    /**
     * Opens this app's details page in system settings and finishes at once; request code 123 is
     * not handled by onActivityResult, which only checks 200.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
        finish();
    }

    /**
     * Chooses the texts by searching the list's string form for permission names, checking the
     * two-permission pairs first. startCollect requests only location, so its denials land in the
     * single-location case. A list that matches no case shows the dialog with none of these text
     * setters called.
     */
    private void setPresentationDialog(List<String> permissions) {
        final XXPermissionsDialog xxPermissionsDialog = new XXPermissionsDialog(this);
        if (permissions.toString().indexOf(Permission.ACCESS_COARSE_LOCATION) != -1 && permissions.toString().indexOf(Permission.WRITE_EXTERNAL_STORAGE) != -1) {
            xxPermissionsDialog.setTitle("权限提示");
            xxPermissionsDialog.setTitleStr1("位置信息");
            xxPermissionsDialog.setTitleStr2("存储权限");
            xxPermissionsDialog.setmessageMsg1("用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务");
            xxPermissionsDialog.setmessageMsg2("用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
        } else if (permissions.toString().indexOf(Permission.ACCESS_COARSE_LOCATION) != -1 && permissions.toString().indexOf(Permission.READ_PHONE_STATE) != -1) {
            xxPermissionsDialog.setTitle("权限提示");
            xxPermissionsDialog.setTitleStr1("位置信息");
            xxPermissionsDialog.setTitleStr2("电话权限");
            xxPermissionsDialog.setmessageMsg1("用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务");
            xxPermissionsDialog.setmessageMsg2("用于获取设备信息，读取通话状态和移动网络信息、客户端升级。如您拒绝授权，将无法使用相关服务");
        } else if (permissions.toString().indexOf(Permission.ACCESS_COARSE_LOCATION) != -1 || permissions.toString().indexOf(Permission.ACCESS_FINE_LOCATION) != -1) {
            xxPermissionsDialog.setTitle("位置信息");
            xxPermissionsDialog.setmessageMsg1("用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务");
        } else if (permissions.toString().indexOf(Permission.WRITE_EXTERNAL_STORAGE) != -1) {
            xxPermissionsDialog.setTitle("存储权限");
            xxPermissionsDialog.setmessageMsg1("用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
        } else if (permissions.toString().indexOf(Permission.READ_PHONE_STATE) != -1) {
            xxPermissionsDialog.setTitle("电话权限");
            xxPermissionsDialog.setmessageMsg1("用于获取设备信息，读取通话状态和移动网络信息、客户端升级。如您拒绝授权，将无法使用相关服务");
        }
        xxPermissionsDialog.setYesOnclickListener("去设置", "#01B97F", true, new XXPermissionsDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The confirm button opens the permission settings page for exactly the denied
                // permissions and then closes the dialog.
                XXPermissions.startPermissionActivity(BPMeaActivity.this, permissions);
                xxPermissionsDialog.dismiss();
            }
        });
        xxPermissionsDialog.setNoOnclickListener("取消", "#999999", true, new XXPermissionsDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                xxPermissionsDialog.dismiss();
            }
        });
        xxPermissionsDialog.show();
    }


}
