/*
 * Shows a menu of health tools and opens the matching screen for trends, blood oxygen, blood
 * pressure, blood sugar, weight, INR and heart rate. onCreate inflates the layout, initView binds
 * the views, and initListener then gives each row a click handler that acts only when
 * OnClickUtils.isNotFastClick() is true. The heart-rate row is the involved path: on API 23 and up
 * it may first ask for the system location switch, then xinlv reads the session state from Sputil
 * to choose between confirming an ongoing session, resuming it, or opening monitor settings.
 */
package com.rennevex.knxmember.member_fragment.news;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.measure.BOMeaActivity;
import com.rennevex.knxmember.measure.BPMeaActivity;
import com.rennevex.knxmember.measure.BSMeaActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_healthy.HealthTrendsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.inr.INRInputActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.member_fragment.member_train.WeightMeasurement1Activity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.MoniterHeartRateSettingActivity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.SportingActivity;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthMyselfActivity extends AppCompatActivity {

    private LinearLayout ll_qushi;
    private LinearLayout ll_xl;
    private LinearLayout ll_xueya;
    private LinearLayout ll_xueyang;
    private LinearLayout ll_xuetang;
    private LinearLayout ll_tizhong;
    private LinearLayout ll_inr;
    private RelativeLayout activity_return;
    private SelfDialog recollectionDialog;
    private Location location;
    private double lat1;
    private double lng1;
    /**
     * Working copy of heart-rate samples loaded in xinlv; it is cleared before each load so
     * repeated taps do not pile up entries.
     */
    private List<HeartRate> heartRates = new ArrayList<>();
    private LocationManager locationManager;
    private LocationListener locationListener;
    private double distance;
    /**
     * Added to the stored is_sportting_distance total each time xinlv opens SportingActivity.
     */
    private double distance_km;
    /**
     * WGS-84 equatorial radius in meters; gps2m multiplies a central angle by it, so its distances
     * come out in meters.
     */
    private final double EARTH_RADIUS = 6378137.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.new_title_color);
        setContentView(R.layout.activity_health_myself);
        // Must follow setContentView, since findViewById finds nothing before the layout is
        // inflated.
        initView();
    }

    private void initView() {
        ll_qushi = (LinearLayout)findViewById( R.id.ll_qushi);
        ll_xl = (LinearLayout)findViewById( R.id.ll_xl);
        ll_xueya = (LinearLayout)findViewById(R.id.ll_xueya);
        ll_xueyang = (LinearLayout)findViewById(R.id.ll_xueyang);
        ll_xuetang = (LinearLayout)findViewById(R.id.ll_xuetang);
        ll_tizhong = (LinearLayout)findViewById(R.id.ll_tizhong);
        ll_inr=(LinearLayout)findViewById(R.id.ll_inr);
        activity_return = (RelativeLayout)findViewById(R.id.activity_return);

        // Runs only after every view is looked up; attaching listeners earlier would dereference
        // null fields.
        initListener();
    }

    private void initListener() {
        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_qushi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()){
                    Intent intent = new Intent(HealthMyselfActivity.this, HealthTrendsActivity.class);
                    startActivity(intent);
                }
            }
        });

        ll_xueyang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()){
                    Intent intent = new Intent(HealthMyselfActivity.this, BOMeaActivity.class);
                    startActivity(intent);
                }
            }
        });

        ll_xl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (OnClickUtils.isNotFastClick()){
                    // From API 23 on, BLE scanning depends on location, so the location switch and
                    // permission are checked; older versions go straight to xinlv.
                    if (Build.VERSION.SDK_INT >= 23) {
                        boolean hasBluetooth= getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
                        if(hasBluetooth){
                            final PromptDialog selfDialog;
                            boolean gpsEnable = isGpsEnable(HealthMyselfActivity.this);
                            if (!gpsEnable) {
                                selfDialog = new PromptDialog(HealthMyselfActivity.this);
                                // This path only offers the system location settings and never
                                // calls xinlv, so the user must tap the row again after turning
                                // location on.
                                selfDialog.setMessage("连接设备需要打开系统定位开关");
                                selfDialog.setYesOnclickListener("打开", "#01B97F", true, new PromptDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.setNoOnclickListener("取消", "#999999", true, new PromptDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.show();
                            }else{
                                xinlv();
                            }
                        }else{
                            // Without BLE support the location switch check is skipped.
                            xinlv();
                        }
                        // Runs after whichever branch above, so on a first tap xinlv may already
                        // have returned early for lack of location permission; the request with
                        // code 4 is shown then, and a later tap proceeds once it is granted.
                        if (ContextCompat.checkSelfPermission(HealthMyselfActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                            ActivityCompat.requestPermissions(HealthMyselfActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},4);
                        }
                    }else{
                        xinlv();
                    }
                }
            }
        });
        ll_xueya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()){
                    Intent intent = new Intent(HealthMyselfActivity.this, BPMeaActivity.class);
                    startActivity(intent);
                }
            }
        });

        ll_xuetang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()){
                    Intent intent = new Intent(HealthMyselfActivity.this, BSMeaActivity.class);
                    startActivity(intent);
                }
            }
        });

        ll_tizhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()){
                    Intent intent = new Intent(HealthMyselfActivity.this, WeightMeasurement1Activity.class);
                    // The weight screen gets an empty rehab_id, status "0", today's date as
                    // yyyy-MM-dd in both date and dates, and a type label.
                    intent.putExtra("rehab_id", "");
                    intent.putExtra("status", "0");
                    intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    intent.putExtra("dates", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    intent.putExtra("type", "测量体重");
                    startActivity(intent);
                }
            }
        });

        ll_inr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()){
                    Intent intent = new Intent(HealthMyselfActivity.this, INRInputActivity.class);
                    // Same extras as the weight row, with the INR type label.
                    intent.putExtra("rehab_id", "");
                    intent.putExtra("status", "0");
                    intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    intent.putExtra("dates", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    intent.putExtra("type", "测量INR");
                    startActivity(intent);
                }
            }
        });
    }

    private void xinlv() {
        //运动心率
        if ("yes".equals(Sputil.get(HealthMyselfActivity.this,"is_sportting","no"))){
            // A non-empty rehab id sends the user to a dialog asking whether to end the running
            // session instead of resuming it.
            if (!"".equals(Sputil.get(HealthMyselfActivity.this,"is_sportting_rehab_id",""))){
                showDialog1();
            }else{
                List<HeartRate> beans = new ArrayList<>();
                // The default is the JSON of an empty list, so a missing key parses to an empty
                // list; Gson can still return null for other stored text, hence the null check
                // below.
                String heartrates = Sputil.get(HealthMyselfActivity.this, "is_sportting_heartRates", new Gson().toJson(beans));
                List<HeartRate> detailRateBeans = new Gson().fromJson(heartrates,new TypeToken<List<HeartRate>>(){}.getType());
                heartRates.clear();
                if (detailRateBeans != null){
                    heartRates.addAll(detailRateBeans);
                }
                if (heartRates!=null&&heartRates.size()>0){
                    // Writes the list back only when it has samples; an empty list leaves the
                    // stored value untouched.
                    Sputil.save(HealthMyselfActivity.this, "is_sportting_heartRates",new Gson().toJson(heartRates));
                }
                if (ActivityCompat.checkSelfPermission(HealthMyselfActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(HealthMyselfActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // With neither fine nor coarse location granted the method returns without
                    // opening any screen.
                    return;
                }
                locationManager = null;
                locationListener = null;
                // The total is stored as text; for example "1.5" plus a distance_km of 0.25 is
                // saved as "1.75". Text that is not a number makes parseDouble throw
                // NumberFormatException.
                String istanceRateBeans = Sputil.get(HealthMyselfActivity.this, "is_sportting_distance","0.0");
                Double distanceRateBeans = Double.parseDouble(istanceRateBeans);
                Sputil.save(HealthMyselfActivity.this, "is_sportting_distance",""+(distanceRateBeans+distance_km));
                Intent intent = new Intent(HealthMyselfActivity.this, SportingActivity.class);
                // Request code 1 is also used for the settings screen below, so a result cannot
                // tell the two apart by code alone.
                startActivityForResult(intent,1);
            }
        }else{
            // With no session running, the user goes to the heart-rate monitor settings.
            Intent intent1 = new Intent(HealthMyselfActivity.this, MoniterHeartRateSettingActivity.class);
            startActivityForResult(intent1,1);
        }
    }


    /**
     * Returns GPS_PROVIDER only when it is among the enabled providers, otherwise null; the
     * network provider is never chosen.
     */
    private String judgeProvider(LocationManager locationManager) {
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else {
            return null;
        }
    }

    /**
     * True when either the GPS or the network provider is enabled, so a network-only location
     * setting also passes.
     */
    public final boolean isGpsEnable(final Context context) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }


    /**
     * Haversine great-circle distance in meters between two points given in degrees. Example: two
     * equator points one degree of longitude apart give a = 0, b ≈ 0.0174533 rad, s ≈ 0.0174533,
     * times 6378137 ≈ 111319.4908 m.
     */
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Scaling by 10000, rounding to a long and dividing back keeps four decimal places, a
        // tenth of a millimetre.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * 当前有数据
     */
    private void showDialog1() {
        // Held in a field so the anonymous listeners below can dismiss it.
        recollectionDialog = new SelfDialog(this);
        recollectionDialog.setMessage("正在测量心率，是否去结束？");
        recollectionDialog.setYesOnclickListener("是", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                recollectionDialog.dismiss();
                // Started without a request code, unlike the SportingActivity launch in xinlv.
                Intent intent = new Intent(HealthMyselfActivity.this, SportingActivity.class);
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
}
