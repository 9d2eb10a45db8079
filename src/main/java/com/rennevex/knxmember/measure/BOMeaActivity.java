/*
 * Loads the user's blood-oxygen measurement records from the server, lists them, and shows the
 * newest record's oxygen and pulse values with status labels, colours and a marker that slides
 * along a colour bar. onResume triggers initHttp on every return to the screen. Its response
 * callback fills the list, stores the newest pulse and oxygen in fields, and hands them to
 * setData. setData sorts each value into a band and then calls fillData, which animates the marker
 * once layout has sized the bar. The buttons open the history screen, open manual input with the
 * stored values, or ask for Bluetooth and then open the measuring screen.
 */
package com.rennevex.knxmember.measure;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.OxygentAdapter;
import com.rennevex.knxmember.member_fragment.member_healthy.oxygen.OxygenActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.oxygen.OxygenHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.oxygen.OxygenManualInputActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanContent;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.utils.XXPermissionsDialog;
import com.rennevex.knxmember.widget.ListViewDecoration;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: initView registers this activity as the listener for the four buttons,
 * and onClick routes them by view id.
 */
public class BOMeaActivity extends Activity implements View.OnClickListener {
    private RelativeLayout activity_trainplan_return,bp_empty;
    private TextView tv_manual_input, tv_colorline1, tv_time,tv_keep,bpHistory;
    private TextView tv_high_pressure, tv_heart_rate;
    private TextView bloodPressureStatus,heartRateState;
    private ImageView iv_pressure_tag;

    //测量记录列表
    private ArrayList<HistoryBeanDatas> datases;
    /**
     * Width of the colour-bar view, read in fillData once layout has run; it is the step size for
     * the marker offset.
     */
    private int mPWidth;
    /**
     * mH is the oxygen band (1 to 4) chosen in setData and read later by the layout callback in
     * fillData. mHR is the pulse band (1 to 6).
     */
    private int mH ,mHR,backTag=10;
    /**
     * Sent as the date_long request parameter, so the server is asked for a year's span of
     * records.
     */
    private String date_long="year";
    /**
     * Normalised in onCreate to an empty string when the launching intent has none, so later code
     * never sees null from the intent.
     */
    private String abnormal_indicator,abnormal_indicator1,rehab_id="";
    /**
     * Replaced with a new adapter on each non-empty response. initHttp clears the list it was
     * built from before each reload.
     */
    private OxygentAdapter mMenuAdapter;
    /**
     * Pulse and oxygen from the newest record. They are 0 while the last response had no records.
     */
    private int maibo,xueyang;
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private int mPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_b_o_mea);
        // rehab_id is optional. Only a non-empty value triggers the PayAddActivity call; otherwise
        // it is stored as "".
        rehab_id = getIntent().getStringExtra("rehab_id");
        if (rehab_id!=null&&!"".equals(rehab_id)){
            PayAddActivity.addbloodactivity(BOMeaActivity.this);
        }else{
            rehab_id = "";
        }
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, refreshes the screen after returning from manual input
        // or Bluetooth measuring.
        initHttp();
    }

    private void initView() {
        activity_trainplan_return = (RelativeLayout) findViewById(R.id.activity_trainplan_return);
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
        bloodPressureStatus = (TextView) findViewById(R.id.bloodPressureStatus);
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        // One row per measurement record, stacked vertically.
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));  // 布局管理器。
        mSwipeMenuRecyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画，加也行，不加也行。
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration());// 添加分割线。
        tv_keep.setOnClickListener(this);
        bpHistory.setOnClickListener(this);
        tv_manual_input.setOnClickListener(this);
        activity_trainplan_return.setOnClickListener(this);

    }

    /**
     * 检查GPS是否打开
     */
    public final boolean isGpsEnable(Context context) {
        LocationManager lm = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bpHistory:
                // The history screen is told where it came from through a backTag of 2 and an
                // empty Wback.
                if (OnClickUtils.isNotFastClick()) {
                    Intent i2 = new Intent(BOMeaActivity.this, OxygenHistoryActivity.class);
                    i2.putExtra("backTag",2);
                    i2.putExtra("Wback","");
                    startActivity(i2);
                }
                break;
            case R.id.activity_trainplan_return:
                // Stopping the marker animation before finishing keeps it from running on a
                // closing screen; the back key and onDestroy do the same.
                if (iv_pressure_tag!=null){
                    iv_pressure_tag.clearAnimation();
                }
                finish();

                break;
            case R.id.tv_keep:
                if (OnClickUtils.isNotFastClick()){
                    //请求打开蓝牙
                    turnOnBluetooth();
                }
                break;
            case R.id.tv_manual_input:
                //手动录入
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(BOMeaActivity.this, OxygenManualInputActivity.class);
                    // rehab_id is forwarded as-is, or as "" when empty, so the input screen always
                    // receives the extra.
                    if (rehab_id!=null&&!"".equals(rehab_id)){
                        intent.putExtra("rehab_id",rehab_id);
                    }else{
                        intent.putExtra("rehab_id","");
                    }
                    // status "0", plus today's date as yyyy-MM-dd under both "date" and "dates",
                    // is what the manual input screen is opened with.
                    intent.putExtra("status", "0");
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String date = format.format(new Date());
                    intent.putExtra("date", date);
                    SimpleDateFormat formatdd = new SimpleDateFormat("yyyy-MM-dd");
                    String datedd = formatdd.format(new Date());
                    intent.putExtra("dates", datedd);
                    // Sends the values from the last successful load, or 0 if it had no records.
                    intent.putExtra("mLastOxygen", maibo);
                    // The pulse field goes out as mLastOxygen and the oxygen field as mLastheart.
                    intent.putExtra("mLastheart",  xueyang);
                    startActivity(intent);
                }
                break;
        }
    }

    //获取血氧测量记录
    private void initHttp() {
        // Empties the previous results and notifies the adapter built from them before the request
        // goes out, so the list is blank while loading.
        if (datases != null) {
            datases.clear();
            if (mMenuAdapter != null) {
                mMenuAdapter.notifyDataSetChanged();
            }
        }
        //获取年度数据
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getMedicineNewsList(this))
                .addParams("measure_type","4")
                .addParams("date_long",date_long)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only the empty placeholder is shown. maibo, xueyang
                        // and the header keep whatever the last successful load set.
                        mSwipeMenuRecyclerView.setVisibility(View.GONE);
                        bp_empty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json_str = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json_str);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // Only code 0 is parsed into HistoryBean. Any other code is treated
                            // like an empty result, and a body that is not JSON is only logged by
                            // the catch.
                            if (code ==0){
                                Gson gson = new Gson();
                                HistoryBean bean = gson.fromJson(json_str, HistoryBean.class);
                                datases = bean.getDatas();
                                if (datases==null||datases.size()==0){
                                    //没有数据显示空数据图片
                                    mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                    bp_empty.setVisibility(View.VISIBLE);
                                    // Zeroing both values makes setData show the no-data state and
                                    // makes manual input receive 0s.
                                    maibo = xueyang = 0;
                                    setData(0,0,"无");
                                    return;
                                }else{
                                    //有数据
                                    mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                                    bp_empty.setVisibility(View.GONE);
                                    // After reversing, index 0 holds the last record the server
                                    // sent, and that element is read as the most recent
                                    // measurement.
                                    Collections.reverse(datases);
                                    //取最近一次的脉搏和血氧
                                    for (int index = 0;index<datases.get(0).getContent().size();index++){
                                        if ("脉搏".equals(datases.get(0).getContent().get(index).getName())){
                                            maibo =(int) Float.parseFloat(datases.get(0).getContent().get(index).getValue());
                                        }
                                        if ("血氧".equals(datases.get(0).getContent().get(index).getName())){
                                            xueyang = (int)Float.parseFloat(datases.get(0).getContent().get(index).getValue());
                                        }
                                    }
                                    // The header shows the newest record while the list below
                                    // shows every record in reversed order.
                                    setData(maibo,xueyang,datases.get(0).getCreate_time());
                                    mMenuAdapter = new OxygentAdapter(datases,0);
                                    mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);//设置载体
                                }
                            }else{
                                //无数据
                                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                bp_empty.setVisibility(View.VISIBLE);
                                maibo = xueyang = 0;
                                setData(0,0,"无");
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Chooses bands in order, first match wins. Oxygen 94 hits the second test (mH 2), so the
     * third test's lower bound of 94 is never reached. Oxygen 95 gives mH 3 and pulse 72 gives mHR
     * 3. The label strings are kept in fields and combined with a prefix only in the non-zero
     * branch below.
     */
    private void setData(int maibo, int xueyang, String time) {
        if (xueyang < 90) {
            mH = 1;
        } else if (xueyang >= 90 && xueyang <= 94) {
            mH = 2;
        } else if (xueyang >= 94 && xueyang <= 97) {
            mH = 3;
        } else if (xueyang > 97 && xueyang <= 100) {
            mH = 4;
        }
        if (mH == 1) {
            abnormal_indicator = "低";
            bloodPressureStatus.setTextColor(Color.parseColor("#fcd248"));
        } else if (mH == 2) {
            abnormal_indicator = "偏低";
            bloodPressureStatus.setTextColor(Color.parseColor("#c6c324"));
        } else if (mH == 3) {
            abnormal_indicator = "正常";
            bloodPressureStatus.setTextColor(Color.parseColor("#01B97F"));
        } else if (mH == 4) {
            abnormal_indicator = "健康";
            bloodPressureStatus.setTextColor(Color.parseColor("#78d7fc"));
        }

        // The pulse bands meet with no gaps because pulse is an int, for example 49 goes to band 2
        // and 50 to band 3.
        if (maibo >= 30 && maibo <= 40) {//30-40
            abnormal_indicator1 = "过缓";
            mHR = 1;
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_low));
        } else if (maibo >= 41 && maibo <= 49) {//41-49
            abnormal_indicator1 = "较低";
            mHR = 2;
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_low));
        } else if (maibo >= 50 && maibo <= 85) {//50-85
            abnormal_indicator1 = "正常";
            mHR = 3;
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_nomal));
        } else if (maibo >= 86 && maibo <= 99) {//86-99
            abnormal_indicator1 = "较快";
            mHR = 4;
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_light));
        } else if (maibo >= 100 && maibo <= 119) {//100-119
            abnormal_indicator1 = "非常快";
            mHR = 5;
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_height));
        } else if (maibo >= 120) {
            abnormal_indicator1 = "过快";
            mHR = 6;
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_heart));
        }

        // A zero in either value overrides both labels and both numbers with placeholders and a
        // grey colour. The marker still animates using whatever mH the oxygen bands picked, which
        // is band 1 for oxygen 0.
        if (maibo ==0||xueyang==0){
            //有效数据为0时显示暂无数据
            tv_high_pressure.setText("--");
            tv_heart_rate.setText("--");
            bloodPressureStatus.setText("暂无数据");
            heartRateState.setText("暂无数据");
            bloodPressureStatus.setVisibility(View.VISIBLE);
            heartRateState.setVisibility(View.VISIBLE);
            bloodPressureStatus.setTextColor(Color.parseColor("#666666"));
            heartRateState.setTextColor(Color.parseColor("#666666"));
            fillData();
        }else{
            tv_high_pressure.setText(xueyang + "");
            tv_heart_rate.setText(maibo + "");
            bloodPressureStatus.setText("血氧"+abnormal_indicator);
            heartRateState.setText("脉搏率"+abnormal_indicator1);
            bloodPressureStatus.setVisibility(View.VISIBLE);
            heartRateState.setVisibility(View.VISIBLE);
            fillData();
        }
        // A timestamp longer than 16 characters is cut to its first 16. A null or empty time
        // leaves the previous text in place.
        if(time!=null&&!"".equals(time)){
            if(time.length()>16){
                tv_time.setText("上一次测量时间：" + time.substring(0,16));
            }else{
                tv_time.setText("上一次测量时间：" + time);

            }
        }
    }

    /**
     * Defers the marker move until layout, because getWidth returns 0 before the views are
     * measured. The listener removes itself on its first callback so the animation starts only
     * once per call.
     */
    private void fillData() {
        tv_colorline1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 渲染完成后，这里可以获得View的宽高
                tv_colorline1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                iv_pressure_tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPWidth = tv_colorline1.getWidth();
                // 动画 移动到指定位置
                final TranslateAnimation animation = new TranslateAnimation(0, mPWidth * (mH - 1) + mPWidth / 2 - iv_pressure_tag.getWidth() / 2, 0, 0);
                animation.setDuration(2000);
                // fillAfter keeps the marker at its end position after the 2-second run, since the
                // view itself is not moved.
                animation.setFillAfter(true);

                iv_pressure_tag.startAnimation(animation);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iv_pressure_tag!=null){
            iv_pressure_tag.clearAnimation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press finishes here. Repeats from a held key fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (iv_pressure_tag!=null){
                iv_pressure_tag.clearAnimation();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 请求打开蓝牙
    private void turnOnBluetooth() {
        // Opens the system prompt to turn Bluetooth on. Request code 200 is what onActivityResult
        // matches.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, 200);
    }



    // 请求结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, and any result other than OK or CANCELED, is ignored.
        if (requestCode == 200) {
            //蓝牙打开成功和失败都会弹出回调
            Log.i("blb", "click result code:" + resultCode);
            if (resultCode == RESULT_OK) {
                Log.i("blb", "click ok bt:" + BluetoothAdapter.getDefaultAdapter().isEnabled());
                //跳转到搜索设备页面
                Intent intentto = new Intent(BOMeaActivity.this, OxygenActivity.class);
                intentto.putExtra("rehab_id",rehab_id == null ? "" : rehab_id);
                intentto.putExtra("status", "0");
                startActivity(intentto);

            } else if (resultCode == RESULT_CANCELED) {
                // 请求取消
                XXPermissionsDialog dialog = new XXPermissionsDialog(BOMeaActivity.this);
                dialog.setTitle("蓝牙权限");
                dialog.setmessageMsg1("用于蓝牙设备和客户端进行数据传输。如您拒绝授权，将无法使用相关服务");
                dialog.setYesOnclickListener("去设置", "#01B97F", true, new XXPermissionsDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Intent newintent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(newintent);
                        dialog.dismiss();
                    }
                });
                dialog.setNoOnclickListener("取消", "#999999", true, new XXPermissionsDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }


}
