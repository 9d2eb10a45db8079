/*
 * Runs a health dashboard fragment. Each tile opens a measurement, record or reminder screen, most
 * of them only after a network check and a click debounce; the device-based tiles also need a
 * location permission request and a GPS check. On every resume, and whenever it is shown again
 * while online, it posts for the task package. It then fills an auto-turning banner from the
 * package's rehab_info list or shows a placeholder panel, and it broadcasts the task at the stored
 * Hposit index. The heart-rate tile runs a session loop with SportingActivity: an OK result for
 * request code 1 starts Bluetooth readings, collected into heartRates, and GPS updates that add up
 * the travelled distance. Pressing the tile again while the session flag is set merges those
 * readings and that distance into Sputil storage, stops location updates and reopens the session
 * screen.
 */
package com.rennevex.knxmember.member_fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.ble.Heart_Rate;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.HealthyPackageBean;
import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.measure.BOMeaActivity;
import com.rennevex.knxmember.measure.BPMeaActivity;
import com.rennevex.knxmember.measure.BSMeaActivity;
import com.rennevex.knxmember.member_fragment.member_diary.PersonalDiaryActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.HealthTrendsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.RemindActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.banner.CustomBanner;
import com.rennevex.knxmember.member_fragment.member_healthy.health.HealthAssessmentHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.health.HealthRecordActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.inr.INRInputActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.medication.FuYaoTiXingLieBiaoActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.NewSeekHelpActivity;
import com.rennevex.knxmember.member_fragment.member_my.followUp.MemberDeatilsFollowUpActivity;
import com.rennevex.knxmember.member_fragment.member_my.work_rest.MyWorkRestActivity;
import com.rennevex.knxmember.member_fragment.member_train.WeightMeasurement1Activity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.MoniterHeartRateSettingActivity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.SportingActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.GpsPerUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.XXPermissionsDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.Serializable;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every tile, so onClick dispatches on the view id. The
 * ButterKnife-bound fields below are only usable after onCreateView has bound them.
 */
public class HealthInfoFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.healthy_message_linearLayout)
    LinearLayout healthy_message_linearLayout;
    @BindView(R.id.healthy_item_text1)
    TextView healthy_item_text1;
    @BindView(R.id.healthy_item_text2)
    TextView healthy_item_text2;
    @BindView(R.id.az_xueyang)
    RelativeLayout az_xueyang;
    @BindView(R.id.az_xinlv)
    RelativeLayout az_xinlv;
    @BindView(R.id.az_xueya)
    RelativeLayout az_xueya;
    @BindView(R.id.az_xuetang)
    RelativeLayout az_xuetang;
    @BindView(R.id.az_tizhong)
    RelativeLayout az_tizhong;
    @BindView(R.id.az_inr)
    RelativeLayout az_inr;
    @BindView(R.id.az_jiankang)
    RelativeLayout az_jiankang;
    @BindView(R.id.az_yuebao)
    RelativeLayout az_yuebao;
    @BindView(R.id.az_dangan)
    RelativeLayout az_dangan;
    @BindView(R.id.az_riji)
    RelativeLayout az_riji;
    @BindView(R.id.az_cepin)
    RelativeLayout az_cepin;
    @BindView(R.id.az_yongyao)
    RelativeLayout az_yongyao;
    @BindView(R.id.az_suifang)
    RelativeLayout az_suifang;
    @BindView(R.id.az_tixing)
    RelativeLayout az_tixing;
    @BindView(R.id.az_xiongtong)
    RelativeLayout az_xiongtong;
    @BindView(R.id.banner)
    CustomBanner mBanner;
    @BindView(R.id.jiantou)
    ImageView jiantou;
    @BindView(R.id.relatvie_task)
    RelativeLayout relatvie_task;

    private View view;
    /**
     * Created anew by initBlt each time a session starts. Only the reference is kept here;
     * readings arrive through mGattUpdateReceiver broadcasts.
     */
    private Heart_Rate wrapper;//蓝牙包装类
    private final static int  PRIVATE_CODE = 1315;
    /**
     * Holds the dialog built by showDialog1 so that its own yes and no handlers can dismiss it.
     */
    private SelfDialog recollectionDialog;
    /**
     * Readings of the current heart-rate session. updateUI appends to it on the UI thread,
     * onActivityResult clears it when a session starts, and the heart-rate click clears it after
     * merging it into storage.
     */
    private List<HeartRate> heartRates = new ArrayList<>();
    /**
     * Kept as fields, unlike the local LocationManager in the click handlers, so that the
     * heart-rate tile and onDestroy can remove the listener registered by initMap. The heart-rate
     * tile nulls both after removal.
     */
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Last known fix read in initMap, used only to seed lat1 and lng1.
     */
    private Location location;
    /**
     * lat1 and lng1 hold the previous fix and stay 0.0 until seeded. distance is the running total
     * in metres, and distance_km is the same total in kilometres rounded to two places. The
     * location listener updates them and the heart-rate click resets the totals.
     */
    private double lng1, lat1, distance_km, distance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before any listener is set below, or the annotated fields would
        // still be null.
        view = inflater.inflate(R.layout.fragment_health_info, container, false);
        ButterKnife.bind(this, view);
        relatvie_task.setOnClickListener(this);
        jiantou.setOnClickListener(this);
        az_xueyang.setOnClickListener(this);
        az_xinlv.setOnClickListener(this);
        az_xueya.setOnClickListener(this);
        az_xuetang.setOnClickListener(this);
        az_tizhong.setOnClickListener(this);
        az_inr.setOnClickListener(this);
        az_jiankang.setOnClickListener(this);
        az_yuebao.setOnClickListener(this);
        az_dangan.setOnClickListener(this);
        az_riji.setOnClickListener(this);
        az_cepin.setOnClickListener(this);
        az_yongyao.setOnClickListener(this);
        az_suifang.setOnClickListener(this);
        az_tixing.setOnClickListener(this);
        az_xiongtong.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // Refreshes the task package on every resume with no network check, unlike
        // onHiddenChanged.
        super.onResume();
        initHealth_package();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is false when the fragment has just become visible again; the refresh then runs
        // only while the network is available.
        if(!hidden){
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                initHealth_package();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every case except jiantou logs an analytics event id through MobclickAgent. Some cases
        // log before their network and debounce checks, others only after passing the debounce.
        switch (v.getId()){
            // relatvie_task and jiantou both open RemindActivity, and only when online and past
            // the debounce. When offline they show a network-error toast instead.
            case R.id.relatvie_task:
                MobclickAgent.onEvent(getActivity(),"B10001");
                if (ProjectUtil.isNetworkAvailable(getActivity())){
                    if (OnClickUtils.isNotFastClick()){
                        Intent intent =new Intent(getActivity(),RemindActivity.class);
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.jiantou:
                if (ProjectUtil.isNetworkAvailable(getActivity())){
                    if (OnClickUtils.isNotFastClick()){
                        Intent intent =new Intent(getActivity(),RemindActivity.class);
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.az_xueyang://血氧
                if(OnClickUtils.isNotFastClick()){
                    MobclickAgent.onEvent(getActivity(),"B10002");
                    // Device measurement tiles need coarse location granted and the GPS provider
                    // enabled before their screen opens. The request passes through a
                    // PermissionsInterceptor.
                    XXPermissions.with(this)
                            .permission(Manifest.permission.ACCESS_COARSE_LOCATION).interceptor(new PermissionsInterceptor())
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // all is false when only some requested permissions were
                                    // granted. Then no screen opens and the granted list is only
                                    // logged.
                                    if (all) {
                                        boolean enabled_GPS = checkGpsIsOpen();
                                        if (enabled_GPS){
                                            Intent intent = new Intent(getActivity(), BOMeaActivity.class);
                                            startActivity(intent);
                                        }else {
                                            // The permission is held but the GPS provider is off,
                                            // so the location-service prompt appears instead of
                                            // the measurement screen.
                                            openGPSSEtting();
                                        }
                                    }else {
                                        Log.e("------------","------------1"+permissions.toString());
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // Any denial, permanent or not, shows the explanatory dialog,
                                    // which can send the user to the permission settings.
                                    setPresentationDialog(permissions);
                                }
                            });
                }
                break;

            case R.id.az_xueya://血压
                if(OnClickUtils.isNotFastClick()){
                    MobclickAgent.onEvent(getActivity(),"B10003");
                    // Same flow as the previous tile, ending in BPMeaActivity.
                    XXPermissions.with(this)
                            .permission(Manifest.permission.ACCESS_COARSE_LOCATION).interceptor(new PermissionsInterceptor())
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        boolean enabled_GPS = checkGpsIsOpen();
                                        if (enabled_GPS){
                                            Intent intent = new Intent(getActivity(), BPMeaActivity.class);
                                            startActivity(intent);
                                        }else {
                                            openGPSSEtting();
                                        }
                                    }else {
                                        Log.e("------------","------------1"+permissions.toString());
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    setPresentationDialog(permissions);
                                }
                            });
                }
                break;//血压计
            case R.id.az_xuetang://血糖
                if(OnClickUtils.isNotFastClick()){
                    MobclickAgent.onEvent(getActivity(),"B10004");
                    // This tile also asks for READ_PHONE_STATE, so all is true only when both
                    // permissions are granted. If both are denied, setPresentationDialog picks its
                    // location-plus-phone text.
                    XXPermissions.with(this)
                            .permission(Manifest.permission.READ_PHONE_STATE)
                            .permission(Manifest.permission.ACCESS_COARSE_LOCATION).interceptor(new PermissionsInterceptor())
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        boolean enabled_GPS = checkGpsIsOpen();
                                        if (enabled_GPS){
                                            Intent intent = new Intent(getActivity(), BSMeaActivity.class);
                                            startActivity(intent);
                                        }else {
                                            openGPSSEtting();
                                        }
                                    }else {
                                        Log.e("------------","------------1"+permissions.toString());
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    setPresentationDialog(permissions);
                                }
                            });
                }
                break;

            case R.id.az_tizhong://体重
                if(OnClickUtils.isNotFastClick()){
                    MobclickAgent.onEvent(getActivity(),"B10006");
                    // Opens weight entry with an empty rehab_id, status "0", and today's date in
                    // yyyy-MM-dd form in both date and dates. The INR tile below sends the same
                    // set of extras with its own type label.
                    Intent intent=new Intent(getActivity(), WeightMeasurement1Activity.class);
                    intent.putExtra("rehab_id","");
                    intent.putExtra("status","0");
                    intent.putExtra("date",new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    intent.putExtra("dates",new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    intent.putExtra("type","测量体重");
                    startActivity(intent);
                }
                break;//体重

            // Unlike the other measurement tiles, this one has no debounce guard and requests both
            // coarse and fine location.
            case R.id.az_xinlv:
                MobclickAgent.onEvent(getActivity(),"B10005");
                XXPermissions.with(this)
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION).interceptor(new PermissionsInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    // This local LocationManager is used only for the GPS check.
                                    // It shadows the field, which is why the field is reached
                                    // through HealthInfoFragment.this further down.
                                    LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                                    // 判断GPS模块是否开启，如果没有则开启
                                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                        // is_sportting equal to "yes" marks a heart-rate session
                                        // in progress. Any other value, including the default
                                        // "no", opens MoniterHeartRateSettingActivity to start
                                        // one.
                                        if ("yes".equals(Sputil.get(getActivity(), "is_sportting", "no"))) {
                                            String rehabId = Sputil.get(getActivity(), "is_sportting_rehab_id", "");
                                            // A non-empty is_sportting_rehab_id ties the running
                                            // session to a task. In that case the user is only
                                            // offered the dialog that leads back to the session
                                            // screen.
                                            if (!"".equals(rehabId)) {
                                                showDialog1();
                                            } else {
                                                List<HeartRate> heartRateList = new ArrayList<>();
                                                // The default is the Gson JSON of an empty list, so
                                                // with nothing stored the parse yields an empty list
                                                // rather than failing.
                                                String his_heartRateJson = Sputil.get(getActivity(), "is_sportting_heartRates", new Gson().toJson(heartRateList));
                                                List<HeartRate> his_heartRates = new Gson().fromJson(his_heartRateJson, new TypeToken<List<HeartRate>>() {}.getType());
                                                if (his_heartRates != null) {
                                                    // Stored readings are appended to the in-memory
                                                    // ones, and the combined list is written back only
                                                    // when it is non-empty. When both are empty, storage
                                                    // is left untouched.
                                                    heartRates.addAll(his_heartRates);
                                                }
                                                if (heartRates != null && heartRates.size() > 0){
                                                    Sputil.save(getActivity(), "is_sportting_heartRates", new Gson().toJson(heartRates));
                                                    // Cleared after saving so the same readings are not
                                                    // appended again on a later pass.
                                                    heartRates.clear();
                                                }
                                                // Re-checks location permission before touching
                                                // location updates. If neither permission is held it
                                                // returns with the readings already merged but the
                                                // listener and distance left as they were.
                                                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                                        && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                                    return;
                                                }
                                                if (HealthInfoFragment.this.locationManager != null && locationListener != null) {
                                                    // Stops the distance tracking started by initMap.
                                                    // Nulling both references afterwards keeps onDestroy
                                                    // from removing the listener a second time.
                                                    HealthInfoFragment.this.locationManager.removeUpdates(locationListener);
                                                }
                                                HealthInfoFragment.this.locationManager = null;
                                                locationListener = null;
                                                double his_distance = Double.parseDouble(Sputil.get(getActivity(), "is_sportting_distance", "0.0"));
                                                // The two doubles are added before the empty-string
                                                // concatenation, so a stored "1.5" plus a
                                                // distance_km of 0.25 saves "1.75". The in-memory
                                                // counters then restart from zero.
                                                Sputil.save(getActivity(),"is_sportting_distance",his_distance+distance_km+"");
                                                distance = 0;
                                                distance_km = 0;
                                                Intent intent = new Intent(getActivity(), SportingActivity.class);
                                                // Request code 1 routes the result to
                                                // onActivityResult, which restarts Bluetooth and
                                                // location collection if the session continues.
                                                startActivityForResult(intent,1);
                                            }
                                        } else {
                                            Intent intent = new Intent(getActivity(), MoniterHeartRateSettingActivity.class);
                                            // Also uses request code 1, so an OK result from the
                                            // settings screen with is_sportting set to "yes"
                                            // starts collection.
                                            startActivityForResult(intent,1);
                                        }
                                    } else {
                                        openGPSSEtting();
                                    }
                                } else {
                                    Log.e("------------", "------------1" + permissions.toString());
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    setPresentationDialog(permissions);
                                } else {
                                    setPresentationDialog(permissions);
                                }
                            }
                        });
                break;//心率监测
            case R.id.az_inr:
                if(OnClickUtils.isNotFastClick()){
                    MobclickAgent.onEvent(getActivity(),"B10007");
                    Intent intent=new Intent(getActivity(),INRInputActivity.class);
                    intent.putExtra("rehab_id","");
                    intent.putExtra("status","0");
                    intent.putExtra("date",new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    intent.putExtra("dates",new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    intent.putExtra("type","测量INR");
                    startActivity(intent);
                }
                break;//INR

            case R.id.az_jiankang:
                if(OnClickUtils.isNotFastClick()){
                    MobclickAgent.onEvent(getActivity(),"B10008");
                    Intent intent=new Intent(getActivity(), HealthTrendsActivity.class);
                    startActivity(intent);
                }
                break;//我的健康
            case R.id.az_xiongtong://胸痛救治
                // Opening NewSeekHelpActivity requires, in this order: network, debounce, coarse
                // and fine location, and an enabled GPS provider.
                MobclickAgent.onEvent(getActivity(),"B10015");
                if (ProjectUtil.isNetworkAvailable(getActivity())){
                    if (OnClickUtils.isNotFastClick()){
                        XXPermissions.with(this)
                                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                                .permission(Manifest.permission.ACCESS_FINE_LOCATION).interceptor(new PermissionsInterceptor())
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        if (all) {
                                            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                                            // 判断GPS模块是否开启，如果没有则开启
                                            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                                                Intent intent2 = new Intent(getActivity(), NewSeekHelpActivity.class);
                                                startActivity(intent2);
                                            }else {
                                                openGPSSEtting();
                                            }
                                        }else {
                                            Log.e("------------","------------1"+permissions.toString());
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        if (never) {
                                            setPresentationDialog(permissions);
                                        } else {
                                            setPresentationDialog(permissions);
                                        }
                                    }
                                });
                    }

                }else{
                    Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;//胸痛救治

            case R.id.az_yuebao:
                MobclickAgent.onEvent(getActivity(),"B10009");
                if (ProjectUtil.isNetworkAvailable(getActivity())){
                    if (OnClickUtils.isNotFastClick()){
                        if (ProjectUtil.isNetworkAvailable(getActivity())){
                            Intent intent2=new Intent(getActivity(),InformationDetailsActivity.class);
                            // The report page URL carries the stored username as member_id. Its
                            // token parameter is the md5 hex of that username with a fixed suffix
                            // appended.
                            intent2.putExtra("url", Urls.HOST+"/wyn_public/html/health_data/shuju_baogao_select_month.html?member_id="+ Sputil.get(getActivity(),"username","")+"&token="+md5(Sputil.get(getActivity(),"username","")+"knx"));
                            intent2.putExtra("title","健康数据报告");
                            startActivity(intent2);
                        }else{
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;//健康月报

            case R.id.az_dangan:
                MobclickAgent.onEvent(getActivity(),"B10010");
                if (ProjectUtil.isNetworkAvailable(getActivity())){
                    if (OnClickUtils.isNotFastClick()){
                        Intent intent =new Intent(getActivity(), HealthRecordActivity.class);
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;//健康档案
            case R.id.az_riji:
                MobclickAgent.onEvent(getActivity(),"B10011");
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    if (OnClickUtils.isNotFastClick()) {
                        Intent intent2 = new Intent(getActivity(), PersonalDiaryActivity.class);
                        startActivity(intent2);
                    }
                } else{
                    Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;//个人日记
            case R.id.az_cepin:
                MobclickAgent.onEvent(getActivity(),"B10012");
                if (ProjectUtil.isNetworkAvailable(getActivity())){
                    if (OnClickUtils.isNotFastClick()){
                        Intent intent2=new Intent(getActivity(), HealthAssessmentHistoryActivity.class);
                        intent2.putExtra("title", "健康测评");
                        startActivity(intent2);
                    }
                }else {
                    Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.az_yongyao:
                MobclickAgent.onEvent(getActivity(),"B10013");
                if (ProjectUtil.isNetworkAvailable(getActivity())){
                    if (OnClickUtils.isNotFastClick()){
                        Intent intent2=new Intent(getActivity(), FuYaoTiXingLieBiaoActivity.class);
                        startActivity(intent2);
                    }
                }else {
                    Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;//用药提醒
            case R.id.az_suifang:
                MobclickAgent.onEvent(getActivity(),"B10014");
                // The follow-up and rest-reminder tiles skip the network check and only apply the
                // debounce.
                if (OnClickUtils.isNotFastClick()){
                    Intent intent2=new Intent(getActivity(), MemberDeatilsFollowUpActivity.class);
                    startActivity(intent2);
                }
                break;//随访计划
            case R.id.az_tixing:
                MobclickAgent.onEvent(getActivity(),"B10016");
                if (OnClickUtils.isNotFastClick()){
                    Intent intent2=new Intent(getActivity(), MyWorkRestActivity.class);
                    startActivity(intent2);
                }
                break;//作息提醒
            default:
                break;
        }
    }
    /*
    * 获取健康任务包
    * */
    private void initHealth_package() {
        // Posts to Urls.HOST plus the path from Urls.getHealth_Package, with no form parameters
        // added here. parseNetworkResponse reads the body as a string, and that string reaches
        // onResponse as its response object.
        OkHttpUtils
                .post()
                .url(Urls.HOST+Urls.getHealth_Package(getActivity()))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception
                    {
                        return response.body().string();
                    }

                    // On a network failure nothing on screen changes; the banner or panel keeps
                    // what it last showed.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // The reply can arrive after the fragment has been detached. Returning
                        // here keeps the code below from using a null activity for Sputil reads,
                        // Toasts and the broadcast.
                        if (getActivity() == null) {
                            return;
                        }
                        String json = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // code 0 means success and leads to a full Gson parse. Any other code
                            // shows the server's msg, and a body that is not a JSON object is
                            // caught with no message.
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                HealthyPackageBean healthy_packageBean = new Gson().fromJson(json, HealthyPackageBean.class);
                                setHealthPackage(healthy_packageBean);
                            } else {
                                String msg = jsonObject.optString("msg");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {

                        }

                    }
                });
    }

    /**
     * Does two jobs in order: broadcasts the task selected by the stored Hposit index, then
     * chooses between the banner and the placeholder panel based on the package status.
     */
    private void setHealthPackage(HealthyPackageBean packageBean) {
        HealthyPackageBean.DatasBean packageBeanDatas = packageBean.getDatas();
        Intent intent1=new Intent();
        // The broadcast always goes out, but it carries extras only when Hposit is non-empty.
        // Hposit is parsed as an index into the rehab_info list.
        intent1.setAction("DUOYANG");
        if(!Sputil.get(getActivity(),"Hposit","").equals("")) {
            intent1.putExtra("trainVos", (Serializable) packageBeanDatas.getPackageX().getRehab_info().get(Integer.parseInt(Sputil.get(getActivity(), "Hposit", ""))).getContent());//对象集合
            intent1.putExtra("time", packageBeanDatas.getPackageX().getRehab_info().get(Integer.parseInt(Sputil.get(getActivity(), "Hposit", ""))).getTime());
            intent1.putExtra("date", packageBeanDatas.getDate());//日期
            intent1.putExtra("dates", packageBeanDatas.getDate());//日期
            intent1.putExtra("MorningStatus", packageBeanDatas.getPackageX().getRehab_info().get(Integer.parseInt(Sputil.get(getActivity(), "Hposit", ""))).getStatus());
            intent1.putExtra("reDate", packageBeanDatas.getDate());
            // The type extra joins quantum and type with a space; for example, quantum "30" and
            // type "walk" give "30 walk". A null, empty or literal "null" quantum sends the type
            // alone.
            if (packageBeanDatas.getPackageX().getRehab_info().get(Integer.parseInt(Sputil.get(getActivity(), "Hposit", ""))).getQuantum() == null ||
                    packageBeanDatas.getPackageX().getRehab_info().get(Integer.parseInt(Sputil.get(getActivity(), "Hposit", ""))).getQuantum().equals("") ||
                    packageBeanDatas.getPackageX().getRehab_info().get(Integer.parseInt(Sputil.get(getActivity(), "Hposit", ""))).getQuantum().equals("null")) {
                intent1.putExtra("type", packageBeanDatas.getPackageX().getRehab_info().get(Integer.parseInt(Sputil.get(getActivity(), "Hposit", ""))).getType());//康复任务类型
            } else {
                intent1.putExtra("type", packageBeanDatas.getPackageX().getRehab_info().get(Integer.parseInt(Sputil.get(getActivity(), "Hposit", ""))).getQuantum() + " " + packageBeanDatas.getPackageX().getRehab_info().get(Integer.parseInt(Sputil.get(getActivity(), "Hposit", ""))).getType());//康复任务类型
            }
        }
        // Relies on the detached-fragment check in onResponse for a non-null activity.
        getActivity().sendBroadcast(intent1);

        // Status "0" shows the task banner. Statuses "1" to "5" and "9" all show the same
        // placeholder panel, and any other value changes neither view.
        String status = packageBeanDatas.getPackageX().getStatus();
        if ("0".equals(status)) {
            mBanner.setVisibility(View.VISIBLE);
            healthy_message_linearLayout.setVisibility(View.GONE);
            setBean(packageBean, packageBeanDatas.getPackageX());
        } else if ("1".equals(status)) {
            healthy_message_linearLayout.setVisibility(View.VISIBLE);
            mBanner.setVisibility(View.GONE);
            healthy_item_text1.setText("暂无");
            healthy_item_text2.setText("提醒");
        } else if ("2".equals(status)) {
            healthy_message_linearLayout.setVisibility(View.VISIBLE);
            mBanner.setVisibility(View.GONE);
            healthy_item_text1.setText("暂无");
            healthy_item_text2.setText("提醒");
        } else if ("3".equals(status)) {
            healthy_message_linearLayout.setVisibility(View.VISIBLE);
            mBanner.setVisibility(View.GONE);
            healthy_item_text1.setText("暂无");
            healthy_item_text2.setText("提醒");
        } else if ("4".equals(status)) {
            healthy_message_linearLayout.setVisibility(View.VISIBLE);
            mBanner.setVisibility(View.GONE);
            healthy_item_text1.setText("暂无");
            healthy_item_text2.setText("提醒");
        } else if ("5".equals(status)) {
            healthy_message_linearLayout.setVisibility(View.VISIBLE);
            mBanner.setVisibility(View.GONE);
            healthy_item_text1.setText("暂无");
            healthy_item_text2.setText("提醒");
        } else if ("9".equals(status)) {
            healthy_message_linearLayout.setVisibility(View.VISIBLE);
            mBanner.setVisibility(View.GONE);
            healthy_item_text1.setText("暂无");
            healthy_item_text2.setText("提醒");
        }
    }

    /**
     * Turns the rehab_info list into banner pages: createView inflates healthy_view1 for a page
     * and updateUI fills it from the item at that position. startTurning is given an interval of
     * 4000.
     */
    private void setBean(HealthyPackageBean healthyPackageBean, HealthyPackageBean.DatasBean.PackageBean packageBean) {
        mBanner.setPages(new CustomBanner.ViewCreator<HealthyPackageBean.DatasBean.PackageBean.RehabInfoBean>() {
            @Override
            public View createView(Context context, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                View view = View.inflate(getActivity(), R.layout.healthy_view1, null);


                return view;
            }

            @Override
            public void updateUI(Context context, View view, int position, HealthyPackageBean.DatasBean.PackageBean.RehabInfoBean rehabInfo) {
                TextView healthy_item_time = view.findViewById(R.id.healthy_time1);
                TextView healthy_item_text1 = view.findViewById(R.id.healthy_text1);
                TextView healthy_item_text2 = view.findViewById(R.id.healthy_text2);
                ImageView iv_isfinish = view.findViewById(R.id.iv_isfinish);//是否完成
                // Pages are filled only while the package status is "0"; otherwise the inflated
                // layout keeps its default text.
                if (healthyPackageBean.getDatas().getPackageX().getStatus().equals("0")) {
                    // A null or empty time leaves the time view as it is. Any other time is shown
                    // wrapped in full-width parentheses.
                    if (packageBean.getRehab_info().get(position).getTime() == null || "".equals(packageBean.getRehab_info().get(position).getTime())) {
                    } else {
                        healthy_item_time.setText("（" + packageBean.getRehab_info().get(position).getTime() + "）");
                    }

                    //按 category 的类型设置显示文字
                    if (packageBean.getRehab_info().get(position).getCategory().equals("1")) {
                        if (packageBean.getRehab_info().get(position).getPerform_type().equals("1")) {

                            // A type containing a space is split at the spaces and the first two
                            // pieces are shown; for example, "a b c" shows "a" and "b".
                            if (packageBean.getRehab_info().get(position).getType().contains(" ")) {
                                String[] split = packageBean.getRehab_info().get(position).getType().split(" ");
                                healthy_item_text1.setText(split[0]);
                                healthy_item_text2.setText(split[1]);
                            } else if (packageBean.getRehab_info().get(position).getType().equals("定时用药")) {//定时用药
                                healthy_item_text1.setText(packageBean.getRehab_info().get(position).getType().substring(0, 2));
                                healthy_item_text2.setText(packageBean.getRehab_info().get(position).getType().substring(2, packageBean.getRehab_info().get(position).getType().length()));

                            } else {
                                String type = packageBean.getRehab_info().get(position).getType();
                                // Other types are split after three characters, clamped to the
                                // length. For example, "abcdef" gives "abc" and "def", and "ab"
                                // gives "ab" over an empty second line.
                                healthy_item_text1.setText(type.substring(0, Math.min(3, type.length())));
                                healthy_item_text2.setText(type.substring(Math.min(3, type.length())));
                            }

                        } else if (packageBean.getRehab_info().get(position).getPerform_type().equals("2")) {
                            if (packageBean.getRehab_info().get(position).getType().contains(" ")) {
                                String[] split = packageBean.getRehab_info().get(position).getType().split(" ");
                                healthy_item_text1.setText(split[0]);
                                healthy_item_text2.setText(split[1]);
                            } else {
                                String type = packageBean.getRehab_info().get(position).getType();
                                healthy_item_text1.setText(type.substring(0, Math.min(3, type.length())));
                                healthy_item_text2.setText(type.substring(Math.min(3, type.length())));
                            }
                        }

                    } else if (packageBean.getRehab_info().get(position).getCategory().equals("2")) {
                        // For the 有氧运动 type, the in-progress marker appears only when the stored
                        // rehab_id equals this item's rehab_id. An empty stored id hides the
                        // marker.
                        if (packageBean.getRehab_info().get(position).getType().equals("有氧运动")) {
                            if (!Sputil.get(getActivity(), "rehab_id", "").equals("")) {
                                if (Sputil.get(getActivity(), "rehab_id", "").equals(packageBean.getRehab_info().get(position).getRehab_id())) {
                                    iv_isfinish.setVisibility(View.VISIBLE);
                                    iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_zxz);
                                } else {
                                    iv_isfinish.setVisibility(View.GONE);
                                }
                            } else {
                                iv_isfinish.setVisibility(View.GONE);
                            }
                        } else if (packageBean.getRehab_info().get(position).getType().equals("抗阻运动")) {

                        }

                        // After the marker check, every category-2 item shows quantum above type,
                        // whatever its type.
                        healthy_item_text1.setText(packageBean.getRehab_info().get(position).getQuantum());
                        healthy_item_text2.setText(packageBean.getRehab_info().get(position).getType());
                    } else if (packageBean.getRehab_info().get(position).getCategory().equals("3")) {
                        // Every measure_type value ends up showing quantum above type; the
                        // branches differ only in the value they test.
                        if (packageBean.getRehab_info().get(position).getMeasure_type().equals("1")) {
                            healthy_item_text1.setText(packageBean.getRehab_info().get(position).getQuantum());
                            healthy_item_text2.setText(packageBean.getRehab_info().get(position).getType());
                        } else if (packageBean.getRehab_info().get(position).getMeasure_type().equals("5")) {
                            healthy_item_text1.setText(packageBean.getRehab_info().get(position).getQuantum());
                            healthy_item_text2.setText(packageBean.getRehab_info().get(position).getType());

                        } else if (packageBean.getRehab_info().get(position).getMeasure_type().equals("4")) {
                            healthy_item_text1.setText(packageBean.getRehab_info().get(position).getQuantum());
                            healthy_item_text2.setText(packageBean.getRehab_info().get(position).getType());


                        } else {
                            healthy_item_text1.setText(packageBean.getRehab_info().get(position).getQuantum());
                            healthy_item_text2.setText(packageBean.getRehab_info().get(position).getType());
                        }
                    } else if (packageBean.getRehab_info().get(position).getCategory().equals("5")) {//随访
                        // task_type "2" picks the 随访-须知 label, and any other value picks 随访-量表.
                        healthy_item_text2.setText(packageBean.getRehab_info().get(position).getTask_type().equals("2") ? "随访-须知" : "随访-量表");
                        healthy_item_text1.setVisibility(View.GONE);

                    } else if (packageBean.getRehab_info().get(position).getCategory().equals("6")) {
                        // Category 6 shows only a fixed label.
                        healthy_item_text2.setText("就近就医");
                        healthy_item_text1.setVisibility(View.GONE);

                    } else if (packageBean.getRehab_info().get(position).getCategory().equals("7")) {
                        // Category 7 shows its quantum as the single visible line.
                        healthy_item_text2.setText(packageBean.getRehab_info().get(position).getQuantum());
                        healthy_item_text1.setVisibility(View.GONE);

                    }
                }
            }
        }, packageBean.getRehab_info()).startTurning(4000);
        // A click on any page opens RemindActivity, whatever its position or data.
        mBanner.setOnPageClickListener(new CustomBanner.OnPageClickListener() {
            @Override
            public void onPageClick(int position, Object data) {
                Intent intent = new Intent(getActivity(),RemindActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns GPS_PROVIDER when it is among the enabled providers and null otherwise; no other
     * provider can be chosen.
     */
    private String judgeProvider(LocationManager locationManager) {
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    /**
     * 检查GPS和网络是否开启
     */
    public final boolean isGpsEnable(Context context) {
        // True when either the GPS or the network provider is enabled.
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * Great-circle (haversine) distance in metres on a sphere of radius 6378137 m. For example, a
     * 0.001 degree latitude change at equal longitude is 0.001·π/180 ≈ 1.7453e-5 rad, which times
     * the radius is about 111.32 m.
     */
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        double EARTH_RADIUS = 6378137.0;
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Scaling by 10000, rounding and dividing back keeps four decimal places, so 111.319490…
        // becomes 111.3195.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * Shown when a task-linked session is running. Yes opens SportingActivity without a request
     * code, so onActivityResult does not run for it; no just closes the dialog.
     */
    private void showDialog1() {
        recollectionDialog = new SelfDialog(getActivity());
        recollectionDialog.setMessage("正在测量心率，是否去结束？");
        recollectionDialog.setYesOnclickListener("是", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                recollectionDialog.dismiss();
                Intent intent = new Intent(getActivity(), SportingActivity.class);
                startActivity(intent);
            }
        });
        recollectionDialog.setNoOnclickListener("否", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                recollectionDialog.dismiss();
            }
        });
        if (recollectionDialog != null) {
            recollectionDialog.show();
        }
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. Each
     * byte is masked to 0–255 and padded to two digits, so -1 becomes "ff" and 10 becomes "0a",
     * giving 32 characters. Null or empty input, or a missing MD5 algorithm, returns "".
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
                String temp = Integer.toHexString(b & 0xff);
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

    //判断GPS或网络定位是否开启
    public static final boolean isOPen(Context context) {
        // Same test as isGpsEnable, as a static method that takes any Context.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }
    //开启GPS
    private void openGPSSEtting() {
        // Shows the GpsPerUtils location-service prompt with a fixed title and explanation.
        GpsPerUtils.setPresentationDialog(getActivity(),"定位服务","打开定位服务来允许“康乃心”确定您的位置和使用蓝牙设备");
    }
    //判断Gps是否打开
    private boolean checkGpsIsOpen() {
        // Only the GPS provider counts here, so network location alone returns false.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Handles request code 1 from both heart-rate screens; other request codes have no effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The session flag is read once when the result arrives, so collection starts only if the
        // launched screen left the flag at "yes".
        String is_sportting = Sputil.get(getActivity(), "is_sportting", "no");
        switch (requestCode) {
            case 1:
                Activity activity = getActivity();
                // RESULT_OK is the static Activity constant reached through an instance. A
                // cancelled result, or a flag that is not "yes", starts nothing.
                if (resultCode == activity.RESULT_OK && "yes".equals(is_sportting)) {
                    if (heartRates != null) {
                        // Clears the in-memory readings so the new session starts with an empty
                        // list.
                        heartRates.clear();//先清空值，重新赋值
                    }
                    //开启定位，计算实时距离
                    initBlt();
                    initMap();
                }
                break;
        }
    }

    /**
     * Starts distance tracking. The listener adds the step between consecutive fixes to distance,
     * and the manager is stored in the field so the listener can be removed later.
     */
    private void initMap() {
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                double lat2 = location.getLatitude();
                double lng2 = location.getLongitude();
                double kongxian = gps2m(lat1, lng1, lat2, lng2);
                // A step over 10 m between two fixes is counted as 0. The same happens to the
                // first fix when lat1 and lng1 were never seeded and are still 0.0.
                if (kongxian > 10) {
                    kongxian = 0;
                }
                distance += kongxian;
                // distance_km is recomputed from the unrounded metre total each time, so rounding
                // never builds up. For example, 1234.5 m gives 1.2345, which HALF_UP at two places
                // turns into 1.23.
                distance_km = distance / 1000;
                BigDecimal bg = new BigDecimal(distance_km);
                double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                distance_km = f1;
                // The current fix becomes the reference point for the next step, even when its own
                // step was counted as 0.
                lat1 = lat2;
                lng1 = lng2;
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Without either location permission, tracking does not start, though locationListener and
        // the manager field are already set.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String provider = null;
        provider = judgeProvider(locationManager);
        if (provider != null) {
            // A last known fix, if there is one, seeds the previous point so the first update
            // measures a short step from it.
            location = locationManager.getLastKnownLocation(provider);
            //为第一次定位赋个初值
            if (location != null) {
                lat1 = location.getLatitude();//纬度
                lng1 = location.getLongitude();//经度
            }
            // Requests updates at most every 1000 ms and only after at least 1 m of movement.
            locationManager.requestLocationUpdates(provider, 1000, 1, locationListener);
        } else {
            // When GPS is not among the enabled providers, updates are still requested from
            // GPS_PROVIDER directly.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                lat1 = location.getLatitude();//纬度
                lng1 = location.getLongitude();//经度
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
        }

    }

    //蓝牙
    private boolean is_registerReceiver = false;

    @Override
    public void onDestroy() {
        // Removes location updates if tracking is still active. The is_registerReceiver flag makes
        // sure the receiver is unregistered only when initBlt registered it, and only once.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (is_registerReceiver && getActivity() != null) {
            getActivity().unregisterReceiver(mGattUpdateReceiver);
            is_registerReceiver = false;
        }
        super.onDestroy();
    }

    /**
     * Runs at every session start and creates and initialises a fresh Heart_Rate each time. The
     * broadcast receiver is registered only once per fragment because of the is_registerReceiver
     * guard.
     */
    private void initBlt() {
        //初始化蓝牙
        wrapper = new Heart_Rate(getActivity());
        wrapper.Initialize("HRM706");
        if (!is_registerReceiver) {
            getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
            is_registerReceiver = true;
        }
    }

    /**
     * Only BLEHR_INTENT leads to any action: its value and callback-time extras go to updateUI.
     * The scan-timeout, connect-failed and disconnected actions are received but do nothing.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.rennevex.ble.BLEHR_INTENT")) {
                updateUI(intent.getStringExtra("com.rennevex.ble.BLEHR_VALUE"), intent.getStringExtra("com.rennevex.ble.BLEHR_CALLBACK_TIME"));
            } else if (action.equals("com.rennevex.ble.SCANTIMEOUT")) {//未找到蓝牙设备回调
            } else if (action.equals("com.rennevex.ble.CONNECT_FAILED")) {//连接失败回调
            } else if (action.equals("com.rennevex.ble.DISCONNECTED")) {//断开连接回调
            }
        }
    };

    /**
     * Builds the filter for the four actions the receiver handles; their strings must match the
     * ones the Bluetooth side broadcasts.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.rennevex.ble.BLEHR_INTENT");  //更新数据
        intentFilter.addAction("com.rennevex.ble.CONNECT_FAILED");  //连接失败
        intentFilter.addAction("com.rennevex.ble.DISCONNECTED");  //断开连接
        intentFilter.addAction("com.rennevex.ble.SCANTIMEOUT");  //扫描超时
        return intentFilter;
    }
    /**
     * Parses one reading and appends it to heartRates on the UI thread, the same thread on which
     * the heart-rate click merges and clears the list. The timer argument is not used; each
     * reading is stamped with the current time in yyyy-MM-dd HH:mm:ss form.
     */
    private void updateUI(final String heart, String timer) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty value string is skipped entirely.
                if (!heart.equals("")) {
                    String dateString="";
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                    dateString = formatter.format(curDate);
                    String heartbeat;
                    // Takes the beat count from the front of the string based on its length: 6
                    // characters keep the first 2, 5 keep the first 1, and any other length keeps
                    // the first 3.
                    if (heart.length() == 6) {
                        heartbeat = heart.substring(0, 2);
                    } else if (heart.length() == 5) {
                        heartbeat = heart.substring(0, 1);
                    } else {
                        heartbeat = heart.substring(0, 3);
                    }
                    final String heartRate = heartbeat;
                    final String dataTimer = dateString;
                    // This local HeartRate named timer hides the timer parameter inside the
                    // Runnable.
                    HeartRate timer = new HeartRate();
                    if (heartRate != null) {
                        // A reading of exactly "0" is not recorded.
                        if (!heartRate.equals("0")) {
                            timer.setHeartbeat(heartRate);
                            timer.setDataTimer(dataTimer);
                            heartRates.add(timer);
                        }
                    }
                }
            }
        });
    }

    /**
     * Chooses the dialog text by searching the denied list's toString for permission names,
     * checking in a fixed order. A list with coarse location and storage therefore gets the
     * location-plus-storage text even if phone state is also present. A list that matches none of
     * the checks leaves the dialog without a title or message.
     */
    private void setPresentationDialog(List<String> permissions) {
        XXPermissionsDialog permissionsDialog=new XXPermissionsDialog(getActivity());

        if (permissions.toString().indexOf(Permission.ACCESS_COARSE_LOCATION)!=-1&&
                permissions.toString().indexOf(Permission.WRITE_EXTERNAL_STORAGE)!=-1){//包含位置信息 的权限
            permissionsDialog.setTitle("权限提示");
            permissionsDialog.setTitleStr1("位置信息");
            permissionsDialog.setTitleStr2("存储权限");
            permissionsDialog.setmessageMsg1("用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务");
            permissionsDialog.setmessageMsg2("用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
        }else if (permissions.toString().indexOf(Permission.ACCESS_COARSE_LOCATION)!=-1&&
                permissions.toString().indexOf(Permission.READ_PHONE_STATE)!=-1){
            permissionsDialog.setTitle("权限提示");
            permissionsDialog.setTitleStr1("位置信息");
            permissionsDialog.setTitleStr2("电话权限");
            permissionsDialog.setmessageMsg1("用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务");
            permissionsDialog.setmessageMsg2("用于获取设备信息，读取通话状态和移动网络信息、客户端升级。如您拒绝授权，将无法使用相关服务");
        }else if (permissions.toString().indexOf(Permission.ACCESS_COARSE_LOCATION)!=-1){
            permissionsDialog.setTitle("位置信息");
            permissionsDialog.setmessageMsg1("用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务");
        }else if (permissions.toString().indexOf(Permission.WRITE_EXTERNAL_STORAGE)!=-1){
            permissionsDialog.setTitle("存储权限");
            permissionsDialog.setmessageMsg1("用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
        }else if (permissions.toString().indexOf(Permission.READ_PHONE_STATE)!=-1){
            permissionsDialog.setTitle("电话权限");
            permissionsDialog.setmessageMsg1("用于获取设备信息，读取通话状态和移动网络信息、客户端升级。如您拒绝授权，将无法使用相关服务");
        }
        // The settings button opens the system permission page for exactly the denied permissions,
        // then closes the dialog.
        permissionsDialog.setYesOnclickListener("去设置", "#01B97F", true, new XXPermissionsDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                XXPermissions.startPermissionActivity(getActivity(), permissions);
                permissionsDialog.dismiss();
            }
        });
        permissionsDialog.setNoOnclickListener("取消", "#999999", true, new XXPermissionsDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                permissionsDialog.dismiss();
            }
        });
        permissionsDialog.show();
    }
}
