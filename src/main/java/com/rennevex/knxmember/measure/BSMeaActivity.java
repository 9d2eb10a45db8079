/*
 * Shows the user's latest blood sugar reading and a list of past readings, and starts either a
 * Bluetooth measurement or a device-binding flow. Each time the screen resumes, two POST requests
 * run: one loads the records into the list and fills the summary panel through setData, and the
 * other checks for a bound device and stores its address in unMac_addr. Tapping measure or the
 * device entry sets tag and asks the system to enable Bluetooth with request code 200.
 * onActivityResult then reads tag and requests the runtime permissions for the matching flow. The
 * device entry also requires the GPS provider to be on before it asks for Bluetooth.
 */
package com.rennevex.knxmember.measure;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.BloodSugarAdapter;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar.BindBloodSugarActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar.BindBloodSugarInfoActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar.BloodSugarActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar.BloodSugarHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar.BloodSugarManualInputActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.GpsPerUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.utils.XXPermissionsDialog;
import com.rennevex.knxmember.widget.ListViewDecoration;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血糖测量界面
 */
public class BSMeaActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Empty-state view, shown instead of the list when a load fails or returns no records.
     */
    private RelativeLayout bp_empty;

    /**
     * Device entry; its own click listener starts the binding flow rather than the activity's
     * onClick.
     */
    private RelativeLayout rl_blood_sugar;

    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    /**
     * Replaced with a new adapter on every successful load in initHttp.
     */
    private BloodSugarAdapter mMenuAdapter;
    /**
     * rl_blood_sugar_tv shows either the bound-device or the bind-device label, switched by
     * initHttp1.
     */
    private TextView bpHistory,rl_blood_sugar_tv;
    private ImageView iv_bs_status;
    /**
     * Summary fields for the latest reading, all written by setData.
     */
    private TextView blood_sugar_time, blood_sugar_values,bload_sugar_abnormal_indicator;
    private RelativeLayout activity_trainplan_return;
    private TextView tv_manual_input;
    /**
     * Summary panel whose background image follows the abnormal indicator of the latest reading.
     */
    private RelativeLayout relativeLayoutView;

    /**
     * Records from the last successful load, held in reversed order so element 0 is the one shown
     * in the summary.
     */
    private ArrayList<HistoryBeanDatas> datases;
    /**
     * Sent as the date_long parameter; nothing in this class changes it from year.
     */
    private String date_long ="year";
    private int mLasthigh, mLastlow, mLastheart;
    private String abnormal_indicator, abnormal_indicator1;
    private int backTag = 10;
    private TextView tv_colorline1;
    private TextView tv_keep;
    private TextView tv_time;
    /**
     * Empty string when the launching intent has no value, never null after onCreate; forwarded to
     * manual input and to the measurement screen.
     */
    private String rehab_id = "";
    /**
     * Written just before turnOnBluetooth and read in onActivityResult, because the Bluetooth
     * answer arrives later and must know which flow asked for it.
     */
    private int tag = 0;//蓝牙开启后的操作：0 为测量，1 为绑定设备
    /**
     * Colon-separated upper-case address of the bound device; empty means no device is bound,
     * which sends the binding flow to the bind screen.
     */
    private String unMac_addr = "";
    /**
     * Bound-device address exactly as the server returned it, without reformatting.
     */
    private String cancleMac_addr = "";

    /**
     * A non-empty rehab_id registers this activity through PayAddActivity.addbloodactivity. A null
     * extra is replaced by an empty string so the equals checks and intent extras that use it
     * later never receive null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(BSMeaActivity.this, true,  R.color.new_title_color);
        setContentView(R.layout.activity_b_s_mea);
        rehab_id = getIntent().getStringExtra("rehab_id");
        if (rehab_id != null && !"".equals(rehab_id)) {
            PayAddActivity.addbloodactivity(BSMeaActivity.this);
        } else {
            rehab_id = "";
        }

        initView();


    }

    /**
     * Both requests run on every resume, not only on create, so returning from the measurement,
     * manual input or binding screens reloads the records and the device state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initHttp();
        initHttp1();

    }

    /**
     * Binds the views and wires clicks: the activity handles return, history, measure and manual
     * input, while the device entry gets a separate listener.
     */
    private void initView() {
        blood_sugar_time = (TextView) findViewById(R.id.blood_sugar_time);
        blood_sugar_values = (TextView) findViewById(R.id.blood_sugar_values);
        bload_sugar_abnormal_indicator = (TextView) findViewById(R.id.bload_sugar_abnormal_indicator);
        relativeLayoutView = (RelativeLayout)findViewById(R.id.relativeLayoutView);
        rl_blood_sugar_tv = (TextView)findViewById(R.id.rl_blood_sugar_tv);
        iv_bs_status = (ImageView)findViewById(R.id.iv_bs_status);
        tv_manual_input = (TextView) findViewById(R.id.tv_manual_input);
        tv_colorline1 = (TextView) findViewById(R.id.tv_colorline);

        tv_time = (TextView) findViewById(R.id.tv_time);
        bp_empty = (RelativeLayout) findViewById(R.id.bp_empty);
        tv_keep = (TextView) findViewById(R.id.tv_keep);
        bpHistory = (TextView) findViewById(R.id.bpHistory);

        rl_blood_sugar = (RelativeLayout) findViewById(R.id.rl_blood_sugar);

        activity_trainplan_return = (RelativeLayout) findViewById(R.id.activity_trainplan_return);

        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this)); // 布局管理器。
        mSwipeMenuRecyclerView.setHasFixedSize(true); // 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator()); // 设置Item默认动画。
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration()); // 添加分割线。
        /**
         * 点击事件
         */
        tv_keep.setOnClickListener(this);
        bpHistory.setOnClickListener(this);
        tv_manual_input.setOnClickListener(this);
        activity_trainplan_return.setOnClickListener(this);
        // The device entry sets tag to 1 so the Bluetooth result leads to the binding flow. Only
        // the GPS provider is checked here; when it is off, a dialog asks for location service and
        // Bluetooth is not requested at all.
        rl_blood_sugar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()){
                    tag = 1;
                    LocationManager man = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (man.isProviderEnabled(LocationManager.GPS_PROVIDER) == true) {
                        turnOnBluetooth();
                    } else {
                        GpsPerUtils.setPresentationDialog(BSMeaActivity.this,"定位服务","打开定位服务来允许“示例健康”确定您的位置和使用蓝牙设备");
                    }

                }
            }
        });


    }
    /**
     * Asks the system to turn Bluetooth on; the user's answer comes back in onActivityResult under
     * request code 200, so the two values must stay in step.
     */
    private void turnOnBluetooth() {
        Intent bluetoothIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(bluetoothIntent, 200);
    }
    /**
     * Binding flow: asks for fine and coarse location plus phone state. With all of them granted,
     * an empty unMac_addr opens the bind screen, brought to the front if it is already in the
     * task; otherwise the device info screen receives both the formatted and the raw address.
     */
    private void initSnHandler() {
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .interceptor(new PermissionsInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only part of the set was granted; that case only
                        // writes the granted list to the log.
                        if (all) {
                            if(unMac_addr.equals("")){
                                startActivity(new Intent(BSMeaActivity.this, BindBloodSugarActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));}
                                   else{
                                startActivity(new Intent(BSMeaActivity.this, BindBloodSugarInfoActivity.class)
                                        .putExtra("unMac_addr",unMac_addr)
                                        .putExtra("cancleMac_addr",cancleMac_addr));
                            }

                        } else {
                            Log.e("------------", "------------1" + permissions.toString());
                        }
                    }


                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Denied permissions are found by searching the list's string form. Coarse
                        // location and phone state together give one dialog with two sections, and
                        // either alone gives a one-section dialog. A denied set holding neither,
                        // for example only fine location, shows no dialog.
                        if (permissions.toString().indexOf(Manifest.permission.ACCESS_COARSE_LOCATION) != -1 &&
                                permissions.toString().indexOf(Manifest.permission.READ_PHONE_STATE) != -1) {
                            PerUtils.setPresentationDialogT(permissions, BSMeaActivity.this, "权限提示", "位置信息", "用于心电设备的蓝牙连接、记录心电上传时的位置信息，在危急值情况下可显示所在位置，方便提供紧急救援服务。如您拒绝授权，将无法体验上述服务", "电话权限", "用于获取设备信息，读取通话状态和移动网络信息、客户端升级。如您拒绝授权，将无法使用相关服务");
                        } else if (permissions.toString().indexOf(Manifest.permission.ACCESS_COARSE_LOCATION) != -1) {
                            PerUtils.setPresentationDialog(permissions, BSMeaActivity.this, "位置信息", " 用于心电设备的蓝牙连接、记录心电上传时的位置信息，在危急值情况下可显示所在位置，方便提供紧急救援服务。如您拒绝授权，将无法体验上述服务");
                        } else if (permissions.toString().indexOf(Manifest.permission.READ_PHONE_STATE) != -1) {
                            PerUtils.setPresentationDialog(permissions, BSMeaActivity.this, "电话权限", "用于获取设备信息，读取通话状态和移动网络信息、客户端升级。如您拒绝授权，将无法使用相关服务");
                        }
                    }

                });

    }

    /**
     * 查询绑定设备接口
     */
    private void initHttp1() {

        // Asks the server for the default device of type D. A network error does nothing, so the
        // label, icon and both stored addresses keep their previous values.
        OkHttpUtils.post().
                url(Urls.HOST + Urls.getDefault(this)).
                addParams("device_type", "D").build().
                execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String jsonResult = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            int code = jsonObject.optInt("code");
                            String messageStr = jsonObject.optString("msg");

                            // Code 0 means a device is bound. Any other code clears unMac_addr, so
                            // the next tap on the device entry opens the bind screen.
                            if (code == 0) {
                                //请求数据成功
                                BindBean bindBean = new Gson().fromJson(jsonResult, BindBean.class);

                                // cancleMac_addr keeps the address as received, while unMac_addr
                                // gets the colon form below unless it already contains a colon.
                                cancleMac_addr = bindBean.getDatas().getMac_addr();
                                if (bindBean.getDatas().getMac_addr().indexOf(":") != -1) {
                                    unMac_addr = bindBean.getDatas().getMac_addr();
                                } else {
                                    // The regex appends a colon after every two characters, and
                                    // the next line drops the trailing one: a1b2c3d4e5f6 becomes
                                    // A1:B2:C3:D4:E5:F6: and then A1:B2:C3:D4:E5:F6.
                                    unMac_addr = bindBean.getDatas().getMac_addr().toUpperCase().replaceAll("(.{2})", "$1:");
                                    unMac_addr = unMac_addr.substring(0, unMac_addr.length() - 1);

                                }

                                // Label and icon switch to the bound state; the else branch
                                // restores the unbound label and icon.
                                rl_blood_sugar_tv.setText("我的设备");
                                iv_bs_status.setBackgroundResource(R.drawable.bs_yes);

                            } else {
                                unMac_addr = "";
                                rl_blood_sugar_tv.setText("绑定设备");
                                iv_bs_status.setBackgroundResource(R.drawable.bs_no);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        // Every action except return goes ahead only when OnClickUtils.isNotFastClick returns
        // true.
        switch (v.getId()) {
            case R.id.activity_trainplan_return:
                finish();
                break;
            case R.id.bpHistory:
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(BSMeaActivity.this, BloodSugarHistoryActivity.class));
                }
                break;
            case R.id.tv_keep:
                if (OnClickUtils.isNotFastClick()) {
                    // tag 0 tells onActivityResult to run the measurement flow once Bluetooth is
                    // on.
                    tag = 0;
                    turnOnBluetooth();
                }
                break;
            case R.id.tv_manual_input:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(BSMeaActivity.this, BloodSugarManualInputActivity.class);
                    // Passes rehab_id on, which is an empty string when this screen was opened
                    // without one.
                    intent.putExtra("rehab_id", rehab_id);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Returns true when either the GPS or the network location provider is enabled; the device
     * entry does not use this and checks only the GPS provider.
     */
    public final boolean isGpsEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * 获取血糖测量记录
     * getMedicineNewsList
     */
    private void initHttp() {
        // Empties the current list and redraws before the request, so old rows are not left on
        // screen while loading or after a failure.
        if (datases != null) {
            datases.clear();
            if (mMenuAdapter != null) {
                mMenuAdapter.notifyDataSetChanged();
            }
        }
        String url2 = Urls.getMedicineNewsList(BSMeaActivity.this);
        // Sends measure_type 6 together with the current date_long value.
        OkHttpUtils.post()
                .url(Urls.HOST + url2)
                .addParams("measure_type", "6")
                .addParams("date_long", date_long)
                .build().
                execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error hides the list and shows the empty view but leaves the
                        // summary panel as it was.
                        mSwipeMenuRecyclerView.setVisibility(View.GONE);
                        bp_empty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String jsonResult = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            int code = jsonObject.optInt("code");
                            String messageStr = jsonObject.optString("msg");

                            // A non-zero code and an empty data list both end the same way: the
                            // empty view is shown and setData(null) resets the summary to
                            // placeholders.
                            if (code == 0) {
                                HistoryBean bloodHistoryBean = new Gson().fromJson(jsonResult, HistoryBean.class);
                                datases = bloodHistoryBean.getDatas();

                                if (datases != null && datases.size() != 0) {
                                    mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                                    bp_empty.setVisibility(View.GONE);

                                    // Reversing first makes element 0 the last item in the
                                    // server's order; setData reads that element for the summary,
                                    // and the adapter gets the same reversed list, so the summary
                                    // matches the first row.
                                    Collections.reverse(datases);
                                    setData(datases);
                                    // A new adapter is built on each load over the freshly parsed
                                    // list.
                                    mMenuAdapter = new BloodSugarAdapter(datases, 0);
                                    mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
                                } else {
                                    mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                    bp_empty.setVisibility(View.VISIBLE);
                                    setData(null);
                                }
                            } else {
                                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                bp_empty.setVisibility(View.VISIBLE);
                                setData(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills the summary panel from element 0. Callers pass either null or a non-empty list,
     * because element 0 is read without a size check. Null and a first record without content both
     * show the same placeholders: no last time, -- for the value, --- for the label, no indicator,
     * dark grey text and the default background.
     */
    private void setData(ArrayList<HistoryBeanDatas> datases) {
        if(datases!=null){
            if (datases.get(0).getContent()!=null&&datases.get(0).getContent().size()!=0){
                // The label drops the first three characters and the last one of the first content
                // item's name; a 10-character name keeps indexes 3 to 8, six characters in all.
                blood_sugar_time.setText((datases.get(0).getContent().get(0).getName()).substring(3, datases.get(0).getContent().get(0).getName().length()-1));
                blood_sugar_values.setText(datases.get(0).getContent().get(0).getValue());
                if (datases.get(0).getCreate_time()!=null&&!"".equals(datases.get(0).getCreate_time())){//上一次测量时间
                    // Times longer than 16 characters are cut to their first 16, so a 19-character
                    // time keeps 16 and a shorter one is shown whole. A null or empty time leaves
                    // the text from the previous call.
                    if (datases.get(0).getCreate_time().length()>16){
                        tv_time.setText("上一次测量时间："+datases.get(0).getCreate_time().substring(0,16));
                    }else{
                        tv_time.setText("上一次测量时间："+datases.get(0).getCreate_time());
                    }
                }
                // The value is parsed as a float and saved under the key xuetang through
                // Sputil.savess, so it has to be numeric text.
                Sputil.savess(this, "xuetang", Float.parseFloat(datases.get(0).getContent().get(0).getValue())
                );//存入血糖的值

                // 血糖
                if ( datases.get(0).getAbnormal_indicator().indexOf("血糖正常") != -1) {//血糖正常
                    // The indicator is tried in order: contains normal, contains low, contains
                    // high, then exactly empty, and the first match wins. Any other text leaves
                    // the label, colours and background from the previous call. The normal case
                    // paints the label and the value green.
                    bload_sugar_abnormal_indicator.setText("血糖正常");
                    bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#00B97F"));//绿色
                    blood_sugar_values.setTextColor(Color.parseColor("#00B97F"));//绿色

                     relativeLayoutView.setBackgroundResource(R.drawable.img_xuetangg_l);

                }else if ( datases.get(0).getAbnormal_indicator().indexOf("血糖偏低") != -1){//血糖偏低
                    // Low readings use an orange label and value, with advice text and their own
                    // background image.
                    bload_sugar_abnormal_indicator.setText("血糖偏低，建议咨询医生");
                    bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#FF9933"));//橙色
                    blood_sugar_values.setTextColor(Color.parseColor("#FF9933"));//橙色

                    relativeLayoutView.setBackgroundResource(R.drawable.img_xuetang_wbds);

                }else if ( datases.get(0).getAbnormal_indicator().indexOf("血糖偏高") != -1){//血糖偏高
                    // High readings use a red label and value, with advice text and their own
                    // background image.
                    bload_sugar_abnormal_indicator.setText("血糖偏高，建议咨询医生");
                    bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#FF0000"));//红色
                    blood_sugar_values.setTextColor(Color.parseColor("#FF0000"));//红色

                    relativeLayoutView.setBackgroundResource(R.drawable.img_xuetanggaowei);

                }else if (datases.get(0).getAbnormal_indicator().equals("")){
                    bload_sugar_abnormal_indicator.setText("");
                    bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#333333"));//黑色
                    blood_sugar_values.setTextColor(Color.parseColor("#333333"));//黑色
                    relativeLayoutView.setBackgroundResource(R.drawable.img_xuetangg_l);
                }

            }else{//无测量内容
                // The record exists but has no content entries, so the summary shows the same
                // placeholders as a null list.
                tv_time.setText("上一次测量时间："+"无");
                blood_sugar_values.setText("--");
                blood_sugar_time.setText("---");
                bload_sugar_abnormal_indicator.setText("");
                bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#333333"));//黑色
                blood_sugar_values.setTextColor(Color.parseColor("#333333"));//黑色
                relativeLayoutView.setBackgroundResource(R.drawable.img_xuetangg_l);
            }


        }else {
            tv_time.setText("上一次测量时间："+"无");
            blood_sugar_values.setText("--");
            blood_sugar_time.setText("---" );
            bload_sugar_abnormal_indicator.setText("");
            bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#333333"));//黑色
            blood_sugar_values.setTextColor(Color.parseColor("#333333"));//黑色
            relativeLayoutView.setBackgroundResource(R.drawable.img_xuetangg_l);



        }

    }

    /**
     * Measurement flow: requests fine location and phone state, without coarse location, and opens
     * the measurement screen with rehab_id once all are granted. The parameter hides the field of
     * the same name, and onActivityResult passes that field. Any denial only shows a short toast.
     */
    private void initSnHandler(String rehab_id) {
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .interceptor(new PermissionsInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            Intent intent = new Intent(BSMeaActivity.this, BloodSugarActivity.class);
                            intent.putExtra("rehab_id", rehab_id);
                            startActivity(intent);
                        } else {
                            Log.e("------------", "------------1" + permissions.toString());
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Toast.makeText(BSMeaActivity.this, "请先给设备赋权限", Toast.LENGTH_SHORT).show();
                    }

                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Only the first back key event finishes the screen and is consumed; repeat events from a held
     * key go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used by turnOnBluetooth.
        if (requestCode == 200) {
            Log.i("blb", "click result code:" + resultCode);
            // RESULT_OK means the user allowed Bluetooth. Any code but RESULT_OK and RESULT_CANCELED
            // is ignored.
            if (resultCode == RESULT_OK) {
                // 点击确定按钮
                Log.i("blb", "click ok bt:" + BluetoothAdapter.getDefaultAdapter().isEnabled());
                //查看是测量还是绑定设备
                if (tag == 0) {
                    // tag 0 was set by the measure button.
                    initSnHandler(rehab_id);
                } else {
                    // Any other tag value, set to 1 by the device entry, runs the binding flow.
                    initSnHandler();

                }
            } else if (resultCode == RESULT_CANCELED) {
                // 弹窗
                XXPermissionsDialog xxPermissionsDialog = new XXPermissionsDialog(this);
                // On cancel, a dialog explains why Bluetooth is needed. Its go-to-settings button
                // opens the system Bluetooth settings, and both buttons dismiss it. The
                // measurement or binding flow is not resumed on return, so the user has to tap
                // again.
                xxPermissionsDialog.setTitle("蓝牙权限");
                xxPermissionsDialog.setmessageMsg1("用于蓝牙设备和客户端进行数据传输。如您拒绝授权，将无法使用相关服务");
                xxPermissionsDialog.setYesOnclickListener("去设置", "#01B97F", true, new XXPermissionsDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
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
}
