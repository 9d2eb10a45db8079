/*
 * Shows the ECG recorder bound to the current user, built from the binding JSON cached in
 * preferences under "ECGMAC". It also lets the user unbind, start a collection, change the collect
 * mode, start a Bluetooth upgrade, or renew or return a rented device. onCreate picks the bottom
 * button's label from the "tag" extra and wires the listeners. onResume re-reads the cache through
 * initHttp, which fills the device views and calls IsSn_belt; that server reply overwrites the
 * cache and switches the rental views. Renewal and return both go through rentDeviceBackConfir,
 * which may open RentDialog for a last-four-digits phone check before calling ShopUtil.shop or
 * rentDetail. The fields bean and unMac_addr, set in initHttp, are read by later click handlers.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.bean.DeviceBackDetailBean;
import com.rennevex.knxmember.bean.EcgUserInfo;
import com.rennevex.knxmember.bean.PageBean;
import com.rennevex.knxmember.bean.RentBackBean;
import com.rennevex.knxmember.dialogs.EcgEquipmentDialog;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.dialogs.SelfDialog;
import com.rennevex.knxmember.ecg.ConnectEcgActivity;
import com.rennevex.knxmember.ecg.NewsUploadEcgSingleActivity;
import com.rennevex.knxmember.member_fragment.member_my.UpdatePatternActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.HoterFamilyMemberActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.ui.EcgCollectingActivity;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.GpsPerUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.ShopUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.utils.XXPermissionsDialog;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the bound-device screen. Its state is split between fields filled from cached
 * preference JSON (bean, unMac_addr, upload_ecg_num, ecg_verify_emergency) and views that
 * ButterKnife binds in onCreate.
 */
public class BindListActivity extends AppCompatActivity {

    /**
     * Parsed from the "ECGMAC" cache on each onResume. When the cached string parses to null,
     * initHttp returns early and the previous value stays in place.
     */
    private BindBean bean;
    /**
     * Only this freshly constructed instance is passed as the ecg_user_info extra to
     * EcgCollectingActivity; nothing in this class fills it.
     */
    private EcgUserInfo userInfo = new EcgUserInfo();
    /**
     * Cleared and refilled in jumpConnect with the bound device's MAC, so it holds one entry when
     * handed to EcgCollectingActivity.
     */
    private ArrayList<String> device_mac_list = new ArrayList<String>();
    /**
     * Kept parallel to device_mac_list: it gets the belt serial at the same time, at the same
     * index.
     */
    private ArrayList<String> device_sn_list = new ArrayList<String>();
    /**
     * Read from the "PageNum" cache by initHttps. The value "4" makes the action button always
     * take the jump path, whatever the upload count.
     */
    private String ecg_verify_emergency;
    /**
     * Set from the cached bean in initHttp and sent as mac_addr by the unbind, return and renewal
     * requests. It stays null until initHttp finds a cached bean.
     */
    private String unMac_addr;          //用于退换设备的初始值mac_addr
    private EcgEquipmentDialog ecgEquipmentDialog;
    private LoadingDialog load;

    @BindView(R.id.tv_titlename)
    TextView tv_titlename;
    @BindView(R.id.bind)
    Button bind;
    @BindView(R.id.cancel_bind)
    Button cancel_bind;
    /**
     * Rental-date row. IsSn_belt shows it for rented devices, or for owned devices that have a
     * non-empty ecg_num.
     */
    @BindView(R.id.relative_rent_date)
    RelativeLayout relative_rent_date;
    @BindView(R.id.relative_rent_ecg_num)
    RelativeLayout relative_rent_ecg_num;
    @BindView(R.id.activate_body)
    TextView activate_body;
    /**
     * Shows either the rental period, as start 至 stop, or the owned device's ecg_service_days,
     * depending on the IsSn_belt branch.
     */
    @BindView(R.id.rent_date)
    TextView rent_date;
    @BindView(R.id.rent_ecg_num)
    TextView rent_ecg_num;
    /**
     * Rental marker image, shown only when the server reports rent_device "1".
     */
    @BindView(R.id.zulin)
    ImageView zulin;
    /**
     * Return-device button. It is visible for rentals except in the NoviceGuide flow; its click
     * starts rentDeviceBackConfir with type "2".
     */
    @BindView(R.id.return_Of_Equipment)
    Button return_Of_Equipment;
    @BindView(R.id.return_Of_Equipment_info)
    TextView return_Of_Equipment_info;      //退换设备说明
    /**
     * Both branches of IsSn_belt set this to GONE, while its click listener still starts a renewal
     * with type "1".
     */
    @BindView(R.id.rent_relet)
    RelativeLayout rent_relet;  //续租


    @BindView(R.id.yes_ecg)
    RelativeLayout yes_ecg;
    @BindView(R.id.no_ecg)
    RelativeLayout no_ecg;
    /**
     * Opens UpdatePatternActivity when the cached permissions allow resting ECG. The label beside
     * it is refreshed in onResume.
     */
    @BindView(R.id.rl_collect_mode)
    RelativeLayout rl_collect_mode;      //心电采集方式
    @BindView(R.id.image_device)
    ImageView image_device;
    @BindView(R.id.brand)
    TextView brand;
    @BindView(R.id.model)
    TextView model;
    @BindView(R.id.sn_pack)
    TextView sn_pack;
    @BindView(R.id.mac_addr)
    TextView mac_addr;
    @BindView(R.id.create_time)
    TextView create_time;
    @BindView(R.id.activity_return)
    RelativeLayout activity_return;
    @BindView(R.id.tv_collect_mode)
    TextView tv_collect_mode;
    /**
     * Starts the GPS check and Bluetooth enable request, which lead to UpgradeActivity when the
     * user allows Bluetooth.
     */
    @BindView(R.id.tv_upgrade)
    TextView tv_upgrade;


    /**
     * Kept as a field so the anonymous yes/no listeners of the unbind confirmation can dismiss the
     * same dialog instance.
     */
    private SelfDialog selfDialog;
    /**
     * Taken from the launching intent. It picks the action button label ("knx", "yes",
     * "NoviceGuide", anything else) and whether back navigation broadcasts NoviceGuideFirst.
     */
    private String tag;
    /**
     * Stays 0 unless initHttps loads it. Below 10 the action button goes to jump; at 10 or more it
     * goes to jumpConnect.
     */
    private int upload_ecg_num = 0;


    /**
     * Result code that EcgCollectingActivity must return for request 10021 before onActivityResult
     * forwards the collected data.
     */
    private static final int ECG_COLLECT_RESULT_CODE = 126;
    private void load(){
        load = new LoadingDialog(this);

        if(load!=null){
            load.show();
        }

    }

    /**
     * Runs on every return to this screen. Re-parsing the cache here means a device bound or
     * re-patterned in another screen shows up without recreating the activity.
     */
    @Override
    protected void onResume() {
        initHttp();

        // An empty cache means no device is bound, so the collect-mode label is cleared.
        if(Sputil.get(this,"ECGMAC","").equals("")) {
            tv_collect_mode.setText("");
        }else {
            //ECG采集模式 0静息、3动态
            int collectMode = Sputil.gets(this,"UpdatePatternMode",0);
            // Defaults to 15 seconds when no pattern time has been saved, matching the first case
            // below.
            final int collectTimes = Sputil.gets(this,"UpdatePatternTime",15);

            if (collectMode == 0) {
                switch (collectTimes) {
                    case 15:
                        tv_collect_mode.setText("静息（15秒）");
                        break;
                    case 30:
                        tv_collect_mode.setText("静息（30秒）");
                        break;
                    case 60:
                        tv_collect_mode.setText("静息（60秒）");
                        break;
                    // Durations other than 15, 30 or 60 leave the label's previous text untouched.
                    default:
                        break;
                }
            } else if (collectMode == 3) {
                tv_collect_mode.setText("动态心电");
            }

        }
        super.onResume();
    }

    /**
     * Order matters here: setContentView must precede ButterKnife.bind, and the bind must precede
     * the tag branch that restyles cancel_bind.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.transparencyBar(BindListActivity.this);
        setContentView(R.layout.activity_bind_list);
        //接收Tag
        tag=getIntent().getStringExtra("tag");
        // Binding has to happen after the tag is read but before any bound view such as
        // cancel_bind is touched.
        ButterKnife.bind(this);

        // Skipped for a null tag and for "BindList". In those cases upload_ecg_num stays 0 and
        // ecg_verify_emergency stays null, so the action button always goes to jump.
        if (tag != null && !"BindList".equals(tag)){
            initHttps();
        }

        // The label chosen here is the state the cancel_bind click handler reads later. "继续" falls
        // through to the collection branch, "完成" finishes the screen, and "解除绑定" starts the unbind
        // dialog.
        if(tag!=null&&"knx".equals(tag)) {
            cancel_bind.setText("继续");
            cancel_bind.setTextColor(Color.parseColor("#ffffff"));
            cancel_bind.setBackgroundResource(R.drawable.az_v194_bind);
            tv_titlename.setText("绑定成功");
        }else if (tag!=null&&"yes".equals(tag)) {
            cancel_bind.setText("完成");
            cancel_bind.setTextColor(Color.parseColor("#ffffff"));
            cancel_bind.setBackgroundResource(R.drawable.az_v194_bind);
            tv_titlename.setText("绑定成功");
        }else if (tag!=null&&"NoviceGuide".equals(tag)) {
            cancel_bind.setText("完成");
            cancel_bind.setTextColor(Color.parseColor("#ffffff"));
            cancel_bind.setBackgroundResource(R.drawable.az_v194_bind);
            tv_titlename.setText("绑定成功");
        }else {
            cancel_bind.setText("解除绑定");
            cancel_bind.setTextColor(Color.RED);
            cancel_bind.setBackgroundResource(R.drawable.az_v194_unbind);
        }

        // Back arrow. In the NoviceGuide flow it first broadcasts NoviceGuideFirst, with
        // RentDevice "1" for a rented device and "0" otherwise, then closes the screen.
        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag!=null&&"NoviceGuide".equals(tag)){
                    Intent intent = new Intent();
                    intent.setAction("NoviceGuideFirst");
                    // Reads the field bean loaded by initHttp in onResume. Rental status is taken
                    // from rent_device being exactly "1".
                    if (bean.getDatas() != null&&bean.getDatas().getRent_device()!=null&&bean.getDatas().getRent_device().equals("1")){
                        intent.putExtra("RentDevice", "1");
                    }else {
                        intent.putExtra("RentDevice", "0");
                    }
                    sendBroadcast(intent);//发送全局广播

                    finish();
                }
                finish();

            }
        });

        // The button's current text selects the action, so restyling it in onCreate also changes
        // its behaviour.
        cancel_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces rapid taps so one press does not open two dialogs or start two
                // requests.
                if (OnClickUtils.isNotFastClick()){
                    if(cancel_bind.getText().toString().equals("解除绑定")){
                        selfDialog = new SelfDialog(BindListActivity.this);
                        selfDialog.setMessage("确定解除与12导联心电记录仪的绑定？");
                        selfDialog.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                selfDialog.dismiss();

                                // Unbind request sends the MAC captured in initHttp with
                                // device_type "F".
                                OkHttpUtils.post().url(Urls.HOST + Urls.getunbundling(BindListActivity.this))
                                        .addParams("mac_addr", unMac_addr)
                                        .addParams("device_type", "F")
                                        .build().execute(new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                        return response.body().string();
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(BindListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(Object response, int id) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.toString());
                                            // A non-zero code shows the server's msg and stops. A
                                            // response that is not JSON is logged and also stops,
                                            // with no dialog.
                                            if (jsonObject.optInt("code") != 0) {
                                                Toast.makeText(BindListActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                        final PromptDialog promptDialog = new PromptDialog(BindListActivity.this);
                                        promptDialog.setMessage("设备已解除绑定！");
                                        promptDialog.setYesOnclickListener("我知道了", "#01B97F", true, new PromptDialog.onYesOnclickListener() {
                                            @Override
                                            public void onYesClick() {
                                                // The cache is cleared only when the user
                                                // acknowledges. Tapping cancel in the prompt
                                                // dismisses it but leaves "ECGMAC" in place, so the
                                                // next onResume still shows the device.
                                                Sputil.save(BindListActivity.this,"ECGMAC","");
                                                finish();
                                                promptDialog.dismiss();
                                            }
                                        });
                                        promptDialog.setNoOnclickListener("取消", "#999999", false, new PromptDialog.onNoOnclickListener() {
                                            @Override
                                            public void onNoClick() {
                                                promptDialog.dismiss();
                                            }
                                        });
                                        promptDialog.show();
                                    }
                                });

                            }
                        });
                        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.show();

                    }else if (cancel_bind.getText().toString().equals("完成")){
                        if (tag!=null&&"NoviceGuide".equals(tag)){
                            Intent intent = new Intent();
                            intent.setAction("NoviceGuideFirst");
                            if (bean.getDatas() != null&&bean.getDatas().getRent_device()!=null&&bean.getDatas().getRent_device().equals("1")){
                                intent.putExtra("RentDevice", "1");
                            }else {
                                intent.putExtra("RentDevice", "0");
                            }
                            sendBroadcast(intent);//发送全局广播

                            finish();
                        }
                        finish();
                    }else {

                        // Chooses the collection path. Verify state "4" always uses jump.
                        // Otherwise, for example, upload_ecg_num 9 gives jump and 10 gives
                        // jumpConnect.
                        if (ecg_verify_emergency!=null&&ecg_verify_emergency.equals("4")){

                                jump();

                        }else {
                            if (upload_ecg_num < 10){
                                jump();

                            }else {
                                jumpConnect();
                            }
                        }

                    }
                }
            }
        });

        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()){
                    // Starts the binding flow with tag "yes", the value this screen maps to the
                    // "完成" label.
                    Intent intent = new Intent(BindListActivity.this, BindHeartInstrumentFirstActivity.class);
                    intent.putExtra("tag","yes");
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.about_knx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(BindListActivity.this, KNXInfoActivity.class);
                    startActivity(intent);
                }
            }
        });

        tv_upgrade.setOnClickListener(new View.OnClickListener() {   //蓝牙升级
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    // Bluetooth use here is gated on the GPS provider. Without it, a
                    // location-services dialog is shown instead of the Bluetooth request.
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    //判断gps是否正常启动
                    if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                        turnOnBluetooth();
                    } else {
                        GpsPerUtils.setPresentationDialog(BindListActivity.this, "定位服务", "打开定位服务来允许“康乃心”确定您的位置和使用蓝牙设备");
                    }
                }
            }
        });

        return_Of_Equipment.setOnClickListener(new View.OnClickListener() {   //退换设备
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    // Return flow: the server confirm call is made with type "2" and tag
                    // "ReturnEquipment", which decides the branch taken after verification.
                    rentDeviceBackConfir("ReturnEquipment",unMac_addr,"2");

                }
            }
        });

        rl_collect_mode.setOnClickListener(new View.OnClickListener() {  //心电采集方式
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    if(Sputil.get(BindListActivity.this,"ECGMAC","").equals("")) {
                        Toast.makeText(BindListActivity.this,"请您先绑定设备",Toast.LENGTH_SHORT).show();
                    }else {
                        Gson gson = new Gson();
                        // Re-parses the cache into a local bean that shadows the field, so this
                        // check uses whatever IsSn_belt last saved.
                        BindBean bean = gson.fromJson(Sputil.get(BindListActivity.this, "ECGMAC", ""), BindBean.class);
                        if (bean.getDatas().getPermission() == null) {
                            return;
                        }
                        // ECG permission "1" opens UpdatePatternActivity whether or not holter is
                        // also "1". Holter-only permission does nothing, and a null permission
                        // returns at the check above.
                        if (bean.getDatas().getPermission().getEcg().equals("1")&&bean.getDatas().getPermission().getHolter().equals("1")){
                            startActivity(new Intent(BindListActivity.this,UpdatePatternActivity.class));  //动态，井息还可以跳转
                        }else if (bean.getDatas().getPermission().getEcg().equals("1")){
                            startActivity(new Intent(BindListActivity.this,UpdatePatternActivity.class));  //动态，结息可以跳转
                        }else if (bean.getDatas().getPermission().getHolter().equals("1")){
                            //动态不可以跳转
                        }
                    }
                }
            }
        });

        rent_relet.setOnClickListener(new View.OnClickListener() {      //续租
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    // Renewal flow: type "1" with tag "Renewal", which ends in ShopUtil.shop once
                    // verified.
                    rentDeviceBackConfir("Renewal",unMac_addr,"1");
                }
            }
        });
    }
    /**
     * Mode 0 opens ConnectEcgActivity with an empty rehab_id and closes this screen. Mode 3 opens
     * HoterFamilyMemberActivity and keeps it. Any other saved mode does nothing.
     */
    private void jump() {

        int collect_mode_number = Sputil.gets(this,"UpdatePatternMode",0);

        if (collect_mode_number == 0){     //静息
            Intent intent = new Intent(BindListActivity.this,ConnectEcgActivity.class);
            intent.putExtra("rehab_id","");
            startActivity(intent);
            finish();
        }else if (3 == collect_mode_number){     //动态心电
            startActivity(new Intent(BindListActivity.this,HoterFamilyMemberActivity.class));
        }
    }

    /**
     * Does nothing when the network is unavailable. Otherwise it rebuilds the one-device lists and
     * launches collection according to the saved mode.
     */
    private void jumpConnect() {//跳转到连接12导联心电仪

        if (ProjectUtil.isNetworkAvailable(BindListActivity.this)) {
            // Clearing first keeps the lists at one entry even if this runs more than once on the
            // same instance.
            if (device_mac_list != null && device_mac_list.size() != 0) {
                device_mac_list.clear();
            }

            if (device_sn_list != null && device_sn_list.size() != 0) {
                device_sn_list.clear();
            }

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            //判断GPS是否正常启动
            if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                // checkPermission returns 0 for a granted permission. A denied or absent
                // coarse-location grant only shows a toast; the method still continues to launch
                // collection.
                int checkPermission = getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", "com.rennevex.knxmember");
                if (checkPermission != 0) {
                    Toast.makeText(BindListActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(BindListActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
            }

            // Takes the MAC and belt serial from the bean loaded in initHttp, so it depends on
            // onResume having found a cached binding.
            device_mac_list.add(bean.getDatas().getMac_addr());
            device_sn_list.add(bean.getDatas().getSn_belt());

            //ECG采集模式 0静息、3动态
            int ecg_mode = Sputil.gets(this,"UpdatePatternMode",0);
            int collecttotaltime = Sputil.gets(this,"UpdatePatternTime",15);

            if (ecg_mode == 0) {
                Intent intent = new Intent(BindListActivity.this, EcgCollectingActivity.class);
                intent.putExtra("ecg_mode", ecg_mode + "");
                if (ecg_mode == 0) {
                    intent.putExtra("collecttotaltime", collecttotaltime);
                }

                intent.putStringArrayListExtra("device_mac_list", device_mac_list);
                intent.putStringArrayListExtra("device_sn_list", device_sn_list);
                intent.putExtra("ecg_user_info", userInfo);
                // Request code 10021 is matched in onActivityResult to receive the finished
                // collection data.
                startActivityForResult(intent, 10021);
            } else if (3==ecg_mode){
                startActivity(new Intent(BindListActivity.this,HoterFamilyMemberActivity.class));
            }
        }

    }

    /**
     * Handles two requests: 10021 from ECG collection and 200 from the system Bluetooth enable
     * prompt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10021 && resultCode == ECG_COLLECT_RESULT_CODE) { //从心电采集固定成绩进入完善资料界面
            if (data != null) {
                ArrayList ecg_finish_data_list = data.getParcelableArrayListExtra("ecg_finish_data_list");
                // Only a non-empty list moves on to NewsUploadEcgSingleActivity and closes this
                // screen. A null or empty list leaves the user here.
                if (ecg_finish_data_list != null && ecg_finish_data_list.size() > 0) {
                    //采集结束后进入完善资料界面
                    Intent intent = new Intent(BindListActivity.this, NewsUploadEcgSingleActivity.class);
                    intent.putExtra("rehab_id", "");
                    intent.putParcelableArrayListExtra("ecg_finish_data_list", ecg_finish_data_list);
                    startActivity(intent);
                    finish();
                }
            }
        } else if (requestCode == 200) {
            Log.i("blb","click result code:"+resultCode);

            // RESULT_OK means the user allowed Bluetooth to be turned on, so the upgrade screen is
            // opened.
            if (resultCode == Activity.RESULT_OK) {
                Log.i("blb","click ok bt:"+BluetoothAdapter.getDefaultAdapter().isEnabled());
                Intent intent = new Intent(this,UpgradeActivity.class);

                startActivity(intent);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                final com.rennevex.knxmember.utils.XXPermissionsDialog xxPermissionsDialog = new com.rennevex.knxmember.utils.XXPermissionsDialog(this);
                xxPermissionsDialog.setTitle("蓝牙权限");
                xxPermissionsDialog.setmessageMsg1("用于蓝牙设备和客户端进行数据传输。如您拒绝授权，将无法使用相关服务");
                xxPermissionsDialog.setYesOnclickListener("去设置","#01B97F", true,new XXPermissionsDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                        xxPermissionsDialog.dismiss();
                    }
                });
                xxPermissionsDialog.setNoOnclickListener("取消", "#999999",true,new XXPermissionsDialog.onNoOnclickListener() {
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
         * Parses the cached binding JSON, fills the device views from it, and then calls
         * IsSn_belt, which refreshes the cache and the rental rows from the server.
         */
        private void initHttp() {
            Gson gson = new Gson();
            bean = gson.fromJson(Sputil.get(BindListActivity.this, "ECGMAC",""), BindBean.class);
            if (bean == null) {
                return;
            }
            // Captured here for the unbind, return and renewal requests, which run later from
            // click handlers.
            unMac_addr = bean.getDatas().getMac_addr();         //退租用的mac_addr
            brand.setText(bean.getDatas().getBrand());

        // Appends a non-empty spec in full-width parentheses. For example, model "SH100" with spec
        // "A" displays "SH100（A）". A null or empty spec shows the model alone.
        if (bean.getDatas() != null && bean.getDatas().getPermission() != null && bean.getDatas().getPermission().getSpec() != null
                && !"".equals(bean.getDatas().getPermission().getSpec())) {
            model.setText(bean.getDatas().getModel() + "（" + bean.getDatas().getPermission().getSpec() + "）");
        }else {
            model.setText(bean.getDatas().getModel());
        }
            //按型号显示设备图片
            if (!TextUtils.isEmpty(bean.getDatas().getModel()) && bean.getDatas().getModel().equals("SH100")) {
                image_device.setBackgroundResource(R.mipmap.icon_mip_bg_sh100);

            } else {
                image_device.setBackgroundResource(R.mipmap.icon_bind_bg_daizi);
            }


            sn_pack.setText(bean.getDatas().getSn_belt());
            mac_addr.setText(bean.getDatas().getMac_addr());
            // Network refresh keyed by the belt serial. Its reply replaces the cache that was just
            // read.
            IsSn_belt(bean.getDatas().getSn_belt());

        }

    /**
     * Fetches the return details for the device. On code 0 with a datas object it parses the whole
     * response into DeviceBackDetailBean, opens ReturnOfEquipmentActivity with it, and closes this
     * screen.
     */
    private void rentDetail(String mac_addr){           //退租详情

        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getrentDeviceBackDetail(BindListActivity.this))
                .addParams("mac_addr",mac_addr)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(BindListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("--------string-", "-----------" + string);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code==0){
                                JSONObject datas = jsonObject.optJSONObject("datas");
                                if (datas != null && !"".equals(datas)) {

                                    // The full response string is parsed, not just datas, so
                                    // DeviceBackDetailBean is expected to mirror the
                                    // code/msg/datas envelope.
                                    DeviceBackDetailBean backDetailBean = new Gson().fromJson(string, DeviceBackDetailBean.class);
                                    Intent intent = new Intent(BindListActivity.this, ReturnOfEquipmentActivity.class);
                                    intent.putExtra("mac_addr",""+bean.getDatas().getMac_addr());                          //mac_addr
                                    intent.putExtra("backDetailBean",backDetailBean);           //序列化带过去
                                    startActivity(intent);
                                    finish();

                                } else {
                                    // Code 0 without a datas object falls back to showing the
                                    // server msg, like a failure code.
                                    Toast.makeText(BindListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }else {

                                Toast.makeText(BindListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        }

    /**
     * Looks up the binding by belt serial. On code 0 it saves the raw reply as the new "ECGMAC"
     * cache and switches between the rented and owned layouts. A failed request is ignored and the
     * views stay as they were.
     */
    private void IsSn_belt(final String sn_belt) {
        OkHttpUtils.post().url(Urls.HOST + Urls.getSnBelt(BindListActivity.this)).addParams("sn_belt", sn_belt).build().
                execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }
                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("wxl", string);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                // Saved before parsing, so the collect-mode handler and the next
                                // initHttp read exactly this server reply.
                                Sputil.save(BindListActivity.this,"ECGMAC",string);
                                Gson gson = new Gson();
                                BindBean bean = gson.fromJson(string, BindBean.class);
                                    // rent_device "1" marks a rental. The return button shows
                                    // unless the tag is NoviceGuide, and the rows show the period
                                    // as start 至 stop and the rental ECG count.
                                    if (bean.getDatas()!=null&&bean.getDatas().getRent_device()!=null&&bean.getDatas().getRent_device().equals("1")){
                                        if (tag!=null&&"NoviceGuide".equals(tag)){          //新手引导
                                            return_Of_Equipment.setVisibility(View.GONE);       //退换设备
                                        }else {
                                            return_Of_Equipment.setVisibility(View.VISIBLE);        //退换设备
                                        }

                                        rent_relet.setVisibility(View.GONE);        //续租

                                                relative_rent_ecg_num.setVisibility(View.VISIBLE);
                                                relative_rent_date.setVisibility(View.VISIBLE);
                                                zulin.setVisibility(View.VISIBLE);
                                                rent_date.setText(bean.getDatas().getRent_start_date()+"至"+bean.getDatas().getRent_stop_date()); //租赁日期
                                                rent_ecg_num.setText(""+bean.getDatas().getRent_ecg_num());  //心电使用次数

                                    }else {             //非租赁设备的用户
                                        return_Of_Equipment.setVisibility(View.GONE);        //退换设备、续租按钮
                                        rent_relet.setVisibility(View.GONE);

                                        zulin.setVisibility(View.GONE);

                                        if (!TextUtils.isEmpty(bean.getDatas().getEcg_num())){
                                            relative_rent_ecg_num.setVisibility(View.VISIBLE);
                                            relative_rent_date.setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(bean.getDatas().getEcg_num())) {
                                                rent_date.setText("" + bean.getDatas().getEcg_service_days());
                                                rent_ecg_num.setText("" + bean.getDatas().getEcg_num());
                                            }

                                        }else {
                                            // An empty or null ecg_num hides both rows entirely.
                                            relative_rent_ecg_num.setVisibility(View.GONE);
                                            relative_rent_date.setVisibility(View.GONE);
                                        }
                                    }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Loads the upload count and verify state from the "PageNum" cache. A missing cache or a
     * non-zero code leaves the defaults, 0 and null.
     */
    private void initHttps() {
        Gson g = new Gson();
        PageBean bean1 = g.fromJson(Sputil.get(BindListActivity.this, "PageNum", ""), PageBean.class);
        if (bean1 != null && bean1.getCode() == 0) {
            ecg_verify_emergency = bean1.getDatas().getEcg_verify_emergency();
            upload_ecg_num = bean1.getDatas().getUpload_ecg_num();
        }
    }

    /**
     * ActivityCollectorUtil.addActivity is called on every key press, before the back check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ActivityCollectorUtil.addActivity(this);
        // Back press down: in the NoviceGuide flow it broadcasts NoviceGuideFirst with RentDevice,
        // then closes. Returning true consumes the event so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (tag!=null&&"NoviceGuide".equals(tag)) {
                Intent intent = new Intent();
                intent.setAction("NoviceGuideFirst");
                if (bean.getDatas() != null&&bean.getDatas().getRent_device()!=null&&bean.getDatas().getRent_device().equals("1")){
                    intent.putExtra("RentDevice", "1");
                }else {
                    intent.putExtra("RentDevice", "0");
                }
                sendBroadcast(intent);//发送全局广播
                finish();
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request code 200 is matched in onActivityResult to decide between opening the upgrade screen
     * and the settings dialog.
     */
    private void turnOnBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, 200);
    }


    /**
     * 租赁界面的弹窗
     *
     */
    private void RentDialog(String tag, RentBackBean backDetailBean) {

        // Builds the verification dialog from rent_dialog: it shows the reference phone and asks
        // for four digits, which are hashed and compared with the server's confirm_num.
        View view = LayoutInflater.from(BindListActivity.this).inflate(R.layout.rent_dialog, null);

        EditText ed_phone_v2 = view.findViewById(R.id.ed_phone_v2);
        Button btn_cancle = view.findViewById(R.id.btn_cancle);
        Button btn_commit = view.findViewById(R.id.btn_commit);
        TextView tv_phone_v1 = view.findViewById(R.id.tv_phone_v1);

        SpannableString spannableString = new SpannableString("输入后4位");
        //16  是字体的大小
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ed_phone_v2.setHint(new SpannedString(spannableString));

        // A seven-character value is split 3 + 4 for display. For example, "1390000" shows as "139
        // 0000". Any other length is shown unchanged in the else branch.
        if(backDetailBean!=null&&backDetailBean.getDatas().getAdr_phone()!=null&&backDetailBean.getDatas().getAdr_phone().length()==7) {
            phonePrefix = backDetailBean.getDatas().getAdr_phone().substring(0, 3);
            phoneSuffix = backDetailBean.getDatas().getAdr_phone().substring(3, 7); //3-7截取
            tv_phone_v1.setText(phonePrefix + " " + phoneSuffix);
        }else {
            tv_phone_v1.setText(backDetailBean.getDatas().getAdr_phone());
        }

        final Dialog rentDialog = new Dialog(BindListActivity.this, R.style.common_dialog);

        rentDialog.setContentView(view);
        // Not cancelable, so the back key and outside touches do not close it; only the cancel
        // button or a successful check dismisses it.
        rentDialog.setCancelable(false);
        rentDialog.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancle:        //取消
                        rentDialog.dismiss();
                        break;
                    case R.id.btn_commit:

                        // Input must be exactly four characters. The empty check is also covered
                        // by the length test.
                        if (ed_phone_v2.getText().toString().equals("")||ed_phone_v2.getText().toString().length()!=4){
                            Toast.makeText(BindListActivity.this, "请输入手机号后4位", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if ("Renewal".equals(tag)){                //续租
                            // The check hashes "phone" plus the four digits, for example
                            // "phone1234", as lowercase hex MD5, and compares it with confirm_num.
                            // A match proceeds to the shop; a mismatch shows an error and keeps
                            // the dialog open.
                            String checkPhoneNum = md5("phone" + ed_phone_v2.getText().toString());    // 输入4位，md5
                            if (checkPhoneNum.equals(backDetailBean.getDatas().getConfirm_num())) {
                                ShopUtil.shop(BindListActivity.this);
                                rentDialog.dismiss();
                            } else {
                                Toast.makeText(BindListActivity.this, "手机号验证错误", Toast.LENGTH_SHORT).show();
                            }
                        }else if ("ReturnEquipment".equals(tag)){   //退换设备

                            String checkPhoneNum = md5("phone" + ed_phone_v2.getText().toString());    // 输入4位，md5
                            if (checkPhoneNum.equals(backDetailBean.getDatas().getConfirm_num())) {
                                if (ProjectUtil.isNetworkAvailable(BindListActivity.this)){
                                    // A match on the return path fetches the return details. The
                                    // dialog is dismissed below whether or not the network was
                                    // available.
                                    rentDetail(""+bean.getDatas().getMac_addr());
                                }else {
                                    Toast.makeText(BindListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                }
                                rentDialog.dismiss();
                            } else {
                                Toast.makeText(BindListActivity.this, "手机号验证错误", Toast.LENGTH_SHORT).show();
                            }

                        }
                        break;
                }
            }
        };

        btn_commit.setOnClickListener(listener);
        btn_cancle.setOnClickListener(listener);


        // Removes the decor padding and sizes the window to its content, centered, so the inflated
        // layout sets the dialog's size.
        Window window = rentDialog.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lap = window.getAttributes();

        lap.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lap.gravity = Gravity.CENTER;
        window.setAttributes(lap);
    }


    /**
     * Confirms a renewal (type "1") or a return (type "2") with the server. Code 0 with datas may
     * require phone verification through RentDialog; without datas the action proceeds directly. A
     * non-zero code shows the server msg.
     */
    private void rentDeviceBackConfir(final String tag, String mac_addr, String type){                 //退换设备；续租
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getrentDeviceBackConfirm(BindListActivity.this))
                .addParams("mac_addr",mac_addr)
                .addParams("type", type)           //1 续租 2 退订
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(BindListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code==0){

                                JSONObject datas = jsonObject.optJSONObject("datas");
                                if (datas != null && !"".equals(datas)) {

                                    // The whole response is parsed, so RentBackBean mirrors the
                                    // code/msg/datas envelope, including adr_phone and
                                    // confirm_num.
                                    RentBackBean backDetailBean = new Gson().fromJson(string, RentBackBean.class);
                                    //判断是否弹窗
                                    if (backDetailBean.getDatas().getAdr_phone()!=null&&backDetailBean.getDatas().getAdr_phone().equals("false")){
                                        if ("Renewal".equals(tag)){                //续租
                                            ShopUtil.shop(BindListActivity.this);
                                        }else if ("ReturnEquipment".equals(tag)){   //退租
                                            if (ProjectUtil.isNetworkAvailable(BindListActivity.this)){
                                                rentDetail(""+bean.getDatas().getMac_addr());
                                            }else {
                                                Toast.makeText(BindListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }else {
                                        RentDialog(tag,backDetailBean);
                                    }

                                }else {

                                    if ("Renewal".equals(tag)){                //续租
                                        ShopUtil.shop(BindListActivity.this);
                                    }else if ("ReturnEquipment".equals(tag)){   //退换设备
                                        if (ProjectUtil.isNetworkAvailable(BindListActivity.this)){
                                            rentDetail(""+bean.getDatas().getMac_addr());
                                        }else {
                                            Toast.makeText(BindListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                            }else {
                                Toast.makeText(BindListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Written only by RentDialog, to display a seven-character phone as prefix and suffix.
     */
    private String phonePrefix = "";
    private String phoneSuffix = "";

    /**
     * Returns the MD5 of the string's bytes in the platform default charset as 32 lowercase hex
     * characters. Empty or null input returns "", and so does a missing MD5 algorithm.
     */
    public String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes from sign-extending; for example, byte -1
                // becomes "ff" rather than "ffffffff".
                String temp = Integer.toHexString(b & 0xff);
                // Single-digit values get a leading zero so each byte takes two characters; for
                // example, 0x0a becomes "0a", not "a".
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
