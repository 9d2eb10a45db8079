package com.rennevex.knxmember.member_fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.rennevex.ble.Heart_Rate;
import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BannerDataBean;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.bean.ECGData;
import com.rennevex.knxmember.bean.EcgUserInfo;
import com.rennevex.knxmember.bean.HealhyBanner;
import com.rennevex.knxmember.bean.HealthNoticeBean;
import com.rennevex.knxmember.bean.HealthRecordBean;
import com.rennevex.knxmember.bean.HealthyMessage;
import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.bean.PageBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.ecg.ConnectEcgActivity;
import com.rennevex.knxmember.ecg.NewsUploadEcgSingleActivity;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.measure.BOMeaActivity;
import com.rennevex.knxmember.measure.BPMeaActivity;
import com.rennevex.knxmember.measure.BSMeaActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.ThreeDialog;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.EcgDataBaseActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.banner.CustomBanner;
import com.rennevex.knxmember.member_fragment.member_healthy.binding.BindHeartInstrumentFirstActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.binding.BindListActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.health.HealthAssessmentHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.marqueeview.MarqueeView;
import com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.NewSeekHelpActivity;
import com.rennevex.knxmember.member_fragment.member_my.NewsMessageActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.HoterFamilyMemberActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptTitleDialog;
import com.rennevex.knxmember.member_fragment.member_train.WeightMeasurement1Activity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.MoniterHeartRateSettingActivity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.SportingActivity;
import com.rennevex.knxmember.member_fragment.news.HealthMyselfActivity;
import com.rennevex.knxmember.member_fragment.news.HealthServiceActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.ui.EcgCollectingActivity;
import com.rennevex.knxmember.ui.NoviceGuideFirstActivity;
import com.rennevex.knxmember.utils.GpsPerUtils;
import com.rennevex.knxmember.utils.GsonUtil;
import com.rennevex.knxmember.utils.KnxEcgNumUtils;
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

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class KNXNewFragment extends Fragment implements View.OnClickListener {
    /**
     * Set from the host activity's application in onCreateView; being static, it is shared by all
     * instances of this fragment.
     */
    private static MemberApplication appContext;
    private View view;

    private static final int PRIVATE_CODE = 1315;

    /**
     * Loading dialog shown at startup and during the rental check; load() creates a new instance
     * on each call, so only the latest dialog is reachable for dismissal.
     */
    private LoadingDialog load;

    /**
     * Title strip in the header: onResume hides it when no device record is stored under ECGMAC
     * and shows it when one is.
     */
    @BindView(R.id.title_view)
    View title_view;

    private HealthRecordBean.DatasBean.MemberMrBean bean1 = new HealthRecordBean.DatasBean.MemberMrBean();

    @BindView(R.id.head_layout)
    LinearLayout head_layout;

    @BindView(R.id.helthy_banner)
    CustomBanner helthy_banner;

    @BindView(R.id.presentation)
    RelativeLayout presentation;

    @BindView(R.id.test_ecg)
    TextView test_ecg;

    // quick taps on test_ecg; the third one opens the upload page with a bundled test ECG
    private int count = 0;
    /**
     * Uptime in milliseconds of the previous tap on test_ecg; a gap longer than the system
     * double-tap timeout restarts the count.
     */
    private long lastTestTapTime = 0;

    /**
     * Result code the ECG collecting page returns with its data; onActivityResult accepts it only
     * together with request code 10021 from jumpConnect.
     */
    private final static int ECG_COLLECT_RESULT_CODE = 126;
    @BindView(R.id.knx_ecg_acquisition)
    RelativeLayout knx_ecg_acquisition;
    @BindView(R.id.az_xueyang)
    RelativeLayout az_xueyang;
    @BindView(R.id.az_yuebao)
    RelativeLayout az_yuebao;
    @BindView(R.id.az_xuetang)
    RelativeLayout az_xuetang;
    @BindView(R.id.az_xinlv)
    RelativeLayout az_xinlv;
    @BindView(R.id.az_xiongtong)
    RelativeLayout az_xiongtong;
    @BindView(R.id.az_xueya)
    RelativeLayout az_xueya;
    @BindView(R.id.az_quanbu)
    RelativeLayout az_quanbu;
    @BindView(R.id.az_tizhong)
    RelativeLayout az_tizhong;

    @BindView(R.id.relative_message)
    RelativeLayout relative_message;

    @BindView(R.id.knx_user_name)
    TextView knx_user_name;

    /**
     * Device record parsed from ECGMAC in jumpEcg; dataCollectAction and jumpConnect read its MAC
     * address and belt serial, so on the bound-device path jumpEcg has to run before them.
     */
    private BindBean bean;

    @BindView(R.id.iv_shiyong_jiaoxue)
    ImageView iv_shiyong_jiaoxue;
    @BindView(R.id.iv_chuandai_yanshi)
    ImageView iv_chuandai_yanshi;
    @BindView(R.id.iv_caozuo_zhinan)
    ImageView iv_caozuo_zhinan;
    @BindView(R.id.iv_xinshou_jiaoxue)
    ImageView iv_xinshou_jiaoxue;


    @BindView(R.id.tv_ecg_num)
    TextView tv_ecg_num;

    /**
     * Prompt shown by dataCollectAction when no device is bound and the user has uploaded before;
     * its buttons either start binding or close it.
     */
    private SelfDialog selfDialog;
    @BindView(R.id.bind1)
    RelativeLayout bind1;
    @BindView(R.id.bind)
    RelativeLayout bind;
    @BindView(R.id.bind_status)
    ImageView bind_status;

    @BindView(R.id.trend)
    RelativeLayout trend;
    @BindView(R.id.rela_ecg_verify_emergency)
    RelativeLayout rela_ecg_verify_emergency;
    /**
     * Status text from the page response in initHttp. 4 sends capture straight to jump(), while 3
     * and 2 pick the warning backgrounds of the report tile. It stays null until the first
     * response arrives.
     */
    private String ecg_verify_emergency;

    /**
     * Dot on the report tile; initHttp shows it when new_ecg_notice is 1 and hides it otherwise.
     */
    @BindView(R.id.iv_new_ecg_notice)
    ImageView iv_new_ecg_notice;


    // accumulated distance in meters
    private double distance;
    // accumulated distance in kilometers
    private double distance_km;
    /**
     * Start point of the next distance step in the location listener; seeded from the last known
     * location in initMap, and 0 when none was known.
     */
    private double lat1;
    private double lng1;
    /**
     * Manager that holds the tracking listener; xinlv and onDestroy remove the listener's updates,
     * and xinlv also sets both fields to null so initMap can create new ones.
     */
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Last known location read by initMap and initAddress when they seed coordinates.
     */
    private Location location;
    @BindView(R.id.tv_look)
    TextView tv_look;
    /**
     * Equatorial Earth radius in meters, so gps2m returns meters.
     */
    private final double EARTH_RADIUS = 6378137.0;

    /**
     * Keeps initBlt from registering the GATT receiver twice; onDestroy unregisters only while it
     * is true and then clears it.
     */
    private boolean is_registerReceiver = false;

    /**
     * Heart-rate BLE helper; initBlt creates a new one on each call.
     */
    private Heart_Rate wrapper;

    /**
     * Heart-rate readings appended by updateUI; cleared when tracking starts in onActivityResult
     * and after xinlv stores them in preferences.
     */
    private List<HeartRate> heartRates = new ArrayList<>();

    /**
     * Text form of the last known position filled by initAddress; empty strings when no provider
     * or fix is available.
     */
    private String latitude = "", longitude = "";
    /**
     * Provider picked by judgeProviders in initAddress; null when none is enabled.
     */
    private String provider;

    /**
     * Extra passed to ConnectEcgActivity and the upload page; every assignment in this class sets
     * it to an empty string.
     */
    private String rehab_id = "";

    private SelfDialog recollectionDialog;

    /**
     * Dialog shown by showDialog1 while a heart-rate session with a rehab id is running.
     */
    private SelfDialog azrecollectionDialog;

    private SelfDialog recollectionDialogs;

    /**
     * Device lists handed to the collecting page; jumpConnect clears them and adds one MAC and one
     * belt serial from bean.
     */
    private ArrayList<String> device_mac_list = new ArrayList<>();
    private ArrayList<String> device_sn_list = new ArrayList<>();

    /**
     * Default-constructed user info passed as it is to EcgCollectingActivity.
     */
    private EcgUserInfo userInfo = new EcgUserInfo();

    /**
     * ECG upload count from the page response. 0 triggers the first-use dialog, and values below
     * 10 send a bound-device capture through jump() instead of jumpConnect(). It stays 0 until
     * initHttp's response arrives.
     */
    private int upload_ecg_num = 0;
    private ThreeDialog threeDialog;

    /**
     * Creates a non-cancelable loading dialog and shows it; the back key cannot close it, so every
     * caller has to dismiss it on both the success and the error path.
     */
    private void load() {
        load = new LoadingDialog(getActivity());
        load.setCancelable(false);
        if (load != null) {
            load.show();
        }
    }

    /**
     * Inflates the layout, shows the loading dialog, binds views, wires clicks and starts the
     * first notice fetch. The page, banner and help-link requests are left to onResume, which runs
     * right after creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_knx_new, container, false);
        load();

        // The period is 1000 ms, but the task cancels its own timer on the first run, so it fires
        // once, about one second after creation, and dismisses the startup loading dialog whether
        // or not any request has finished.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (load != null) {
                    load.dismiss();
                }
                timer.cancel();
            }
        }, 1000, 1000);

        // Must run before initView and before any HTTP callback touches the bound views, because
        // the @BindView fields are null until then.
        ButterKnife.bind(this, view);
        appContext = (MemberApplication) getActivity().getApplication();

        getArguments();
        initView();

        // onResume calls inithealth_notice as well, so on first display two notice requests are in
        // flight; each response clears hList and views2 before rebuilding, which keeps the rows
        // from doubling.
        inithealth_notice();
        return view;
    }

    /**
     * Sets the Hposit preference to an empty string, then routes the clicks of the header, report,
     * tutorial and measurement tiles to onClick.
     */
    private void initView() {
        Sputil.save(getActivity(), "Hposit", "");
        test_ecg.setOnClickListener(this);
        rela_ecg_verify_emergency.setOnClickListener(this);
        trend.setOnClickListener(this);
        presentation.setOnClickListener(this);
        knx_ecg_acquisition.setOnClickListener(this);
        relative_message.setOnClickListener(this);
        knx_user_name.setOnClickListener(this);
        iv_shiyong_jiaoxue.setOnClickListener(this);
        iv_chuandai_yanshi.setOnClickListener(this);
        iv_caozuo_zhinan.setOnClickListener(this);
        iv_xinshou_jiaoxue.setOnClickListener(this);
        az_xuetang.setOnClickListener(this);
        bind.setOnClickListener(this);
        bind1.setOnClickListener(this);
        az_yuebao.setOnClickListener(this);
        az_xueyang.setOnClickListener(this);
        az_tizhong.setOnClickListener(this);
        az_xinlv.setOnClickListener(this);
        az_xiongtong.setOnClickListener(this);
        az_xueya.setOnClickListener(this);
        az_quanbu.setOnClickListener(this);
    }


    /**
     * Fills the carousel from a banner response. Each slide inflates the banner layout, shows the
     * entry's title and loads its image through Glide with a placeholder and full disk caching;
     * startTurning receives 4000 ms.
     */
    private void setHelthy_bannerBean(HealhyBanner healhyBanner) {
        helthy_banner.setPages(new CustomBanner.ViewCreator<HealhyBanner.DatasBean>() {
            @Override
            public View createView(Context context, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return View
                        .inflate(getActivity(), R.layout.healthy_banner_view1, null);
            }

            @Override
            public void updateUI(Context context, View view, int i, HealhyBanner.DatasBean banner) {
                final ImageView banner_item = (ImageView) view.findViewById(R.id.banner_item);

                TextView banner_title = view.findViewById(R.id.banner_title);
                banner_title.setText(banner.getTitle());

                Glide.with(context).asBitmap()
                        .load(banner.getImg())
                        .placeholder(R.mipmap.moren)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(banner_item) {
                            // Replaces the plain bitmap that super just set with a rounded copy;
                            // the radius of 150 is in pixels, so a slide image shorter than 300 px
                            // gets fully rounded ends.
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                // show the banner image with rounded corners
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(150);
                                banner_item.setImageDrawable(circularBitmapDrawable);

                            }
                        });
            }

        }, healhyBanner.getDatas()).startTurning(4000);


        // A tap records an analytics event and, when online, opens the entry's url and title in
        // InformationDetailsActivity; position indexes the same list the pages were built from, so
        // page and link stay in step.
        helthy_banner.setOnPageClickListener(new CustomBanner.OnPageClickListener() {
            @Override
            public void onPageClick(int position, Object data) {
                MobclickAgent.onEvent(getActivity(), "AC0000");
                if (ProjectUtil.isNetworkAvailable(getActivity())) {

                    if (OnClickUtils.isNotFastClick()) {
                        Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
                        intent.putExtra("url", healhyBanner.getDatas().get(position).getUrl());
                        intent.putExtra("title", healhyBanner.getDatas().get(position).getTitle());
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Posts view_type=new to the banner endpoint. A code of 0 rebuilds the carousel, any other
     * code shows the server's msg as a toast, and malformed JSON is dropped without any feedback.
     */
    private void initBanner() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.Banner)
                .addParams("view_type", "new")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    // Also dismisses the loading dialog, so a failed banner request does not leave
                    // it on screen.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // Skips the result once the fragment is detached, since getActivity()
                        // would then be null for the toast and for inflating the slides.
                        if (getActivity() == null) {
                            return;
                        }

                        String json = response.toString();

                        try {
                            JSONObject object = new JSONObject(json);

                            int code = object.optInt("code");

                            if (code == 0) {
                                HealhyBanner healhyBanner = new Gson().fromJson(json, HealhyBanner.class);

                                setHelthy_bannerBean(healhyBanner);
                            } else {
                                String msg = object.optString("msg");

                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Dispatcher for the tiles registered in initView. Most branches first pass
     * OnClickUtils.isNotFastClick(), record an analytics event, and check the network before
     * opening pages that load remote content.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Sends a broadcast with action ECGDOCTOR instead of opening a page; what happens next
            // depends on the receiver in the app that listens for that action.
            case R.id.az_quanbu:
                if (OnClickUtils.isNotFastClick()) {
                    MobclickAgent.onEvent(getActivity(), "AB0008");

                    Intent intent = new Intent();
                    intent.setAction("ECGDOCTOR");
                    getActivity().sendBroadcast(intent);


                }
                break;
            // Opens the weight page for today: both date extras carry the same yyyy-MM-dd string,
            // status is 0 and rehab_id is empty.
            case R.id.az_tizhong:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(getActivity(), WeightMeasurement1Activity.class);
                    intent.putExtra("rehab_id", "");
                    intent.putExtra("status", "0");
                    intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    intent.putExtra("dates", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    intent.putExtra("type", "\u6d4b\u91cf\u4f53\u91cd");
                    startActivity(intent);
                }
                break;
            // Needs both location permissions and an enabled GPS provider; with GPS off the user
            // gets the location-settings dialog instead of the heart-rate flow.
            case R.id.az_xinlv:
                if (OnClickUtils.isNotFastClick()) {
                    MobclickAgent.onEvent(getActivity(), "AA0003");
                    XXPermissions.with(this)
                            .permission(Permission.ACCESS_COARSE_LOCATION)
                            .permission(Permission.ACCESS_FINE_LOCATION)
                            .interceptor(new PermissionsInterceptor())
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // all is false when only some of the requested permissions
                                    // were granted; in that case the tap only logs.
                                    if (all) {
                                        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                            xinlv();
                                        } else {
                                            openGPSSEtting();
                                        }
                                    } else {
                                        Log.e("------------", "------------1" + permissions.toString());
                                    }
                                }

                                // Both branches show the same explanation dialog, whether or not
                                // the user chose never to be asked again.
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
                break;
            // The network is checked before any permission request here, so an offline user sees a
            // toast and no permission prompt.
            case R.id.az_xiongtong:
                MobclickAgent.onEvent(getActivity(), "AB0006");
                if (ProjectUtil.isNetworkAvailable(getActivity())) {

                    if (OnClickUtils.isNotFastClick()) {
                        XXPermissions.with(this)
                                .permission(Permission.ACCESS_COARSE_LOCATION)
                                .permission(Permission.ACCESS_FINE_LOCATION)
                                .interceptor(new PermissionsInterceptor())
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        if (all) {
                                            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                                            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                                Intent intent = new Intent(getActivity(), NewSeekHelpActivity.class);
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
                                        if (never) {
                                            setPresentationDialog(permissions);
                                        } else {
                                            setPresentationDialog(permissions);
                                        }
                                    }
                                });
                    }

                } else {
                    Toast.makeText(getActivity(), "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528", Toast.LENGTH_SHORT).show();
                }

                break;
            // Asks for phone state together with coarse location, unlike the other measurement
            // tiles; even with both granted, the GPS provider must be on before the measurement
            // page opens.
            case R.id.az_xuetang:
                if (OnClickUtils.isNotFastClick()) {
                    MobclickAgent.onEvent(getActivity(), "AA0002");
                    XXPermissions.with(this)
                            .permission(Permission.READ_PHONE_STATE)
                            .permission(Permission.ACCESS_COARSE_LOCATION)
                            .interceptor(new PermissionsInterceptor())
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                            Intent intent = new Intent(getActivity(), BSMeaActivity.class);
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
                                    setPresentationDialog(permissions);
                                }
                            });
                }
                break;
            // Asks for coarse location only, yet the GPS provider must still be on before
            // BPMeaActivity opens.
            case R.id.az_xueya:
                if (OnClickUtils.isNotFastClick()) {
                    MobclickAgent.onEvent(getActivity(), "AA0001");
                    XXPermissions.with(this)
                            .permission(Permission.ACCESS_COARSE_LOCATION)
                            .interceptor(new PermissionsInterceptor())
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                            Intent intent = new Intent(getActivity(), BPMeaActivity.class);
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
                                    setPresentationDialog(permissions);
                                }
                            });
                }
                break;
            // Same gate as the previous tile, coarse location plus an enabled GPS provider, before
            // BOMeaActivity opens.
            case R.id.az_xueyang:
                if (OnClickUtils.isNotFastClick()) {
                    MobclickAgent.onEvent(getActivity(), "AA0000");
                    XXPermissions.with(this)
                            .permission(Permission.ACCESS_COARSE_LOCATION)
                            .interceptor(new PermissionsInterceptor())
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                            Intent intent = new Intent(getActivity(), BOMeaActivity.class);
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
                                    if (never) {
                                        setPresentationDialog(permissions);
                                    } else {
                                        setPresentationDialog(permissions);
                                    }
                                }
                            });
                }
                break;

            // The report URL carries the stored username as member_id and, as token, the MD5 hex
            // of that username with knx appended; with no stored username the token is the MD5 of
            // knx alone.
            case R.id.az_yuebao:
                MobclickAgent.onEvent(getActivity(), "AB0000");
                if (ProjectUtil.isNetworkAvailable(getActivity())) {

                    if (OnClickUtils.isNotFastClick()) {
                        Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
                        intent.putExtra("url", Urls.HOST + "/wyn_public/html/health_data/shuju_baogao_select_month.html?member_id=" + Sputil.get(getActivity(), "username", "") + "&token=" + md5(Sputil.get(getActivity(), "username", "") + "knx"));
                        intent.putExtra("title", "\u5065\u5eb7\u6570\u636e\u62a5\u544a");
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(getActivity(), "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528", Toast.LENGTH_SHORT).show();
                }

                break;


            // This view is visible only while no device is bound, per onResume; it opens the
            // binding flow with tag yes.
            case R.id.bind1:
                if (OnClickUtils.isNotFastClick()) {
                    MobclickAgent.onEvent(getActivity(), "A10005");
                    Intent intent = new Intent(getActivity(), BindHeartInstrumentFirstActivity.class);
                    intent.putExtra("tag", "yes");
                    startActivity(intent);
                }
                break;
            // Opens the assessment history with its title extra when the network is available,
            // otherwise shows a toast.
            case R.id.head_health_history:
                if (ProjectUtil.isNetworkAvailable(getActivity())) {

                    if (OnClickUtils.isNotFastClick()) {
                        Intent intent = new Intent(getActivity(), HealthAssessmentHistoryActivity.class);
                        intent.putExtra("title", "\u5065\u5eb7\u6d4b\u8bc4");
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                }
                break;
            // Uses the first help link from initBannerData once at least three have loaded;
            // otherwise it falls back to a fixed media page whose title extra is GETWEBVIEW. The
            // next two tutorial tiles apply the same size check to indexes 1 and 2.
            case R.id.iv_caozuo_zhinan:
                MobclickAgent.onEvent(getActivity(), "AD0001");
                if (ProjectUtil.isNetworkAvailable(getActivity())) {

                    if (OnClickUtils.isNotFastClick()) {
                        Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
                        if (datas_banner != null && datas_banner.size() >= 3) {
                            intent.putExtra("url", datas_banner.get(0).getUrl());
                            intent.putExtra("title", datas_banner.get(0).getTitle());
                        } else {
                            intent.putExtra("url", Urls.HOST + "/wyn_public/html/public_media.html?" +
                                    "video_path=https://media.example/video20200511/app-shi-fan.mp4" +
                                    "&title=\u60a6\u5fc3\u4f1a\u5458\u7aef\u5fc3\u7535\u91c7\u96c6\u64cd\u4f5c\u6d41\u7a0b\u6f14\u793a" +
                                    "&poster=https://static.example/uploads/images/article/app-shi-fan.png");
                            intent.putExtra("title", "GETWEBVIEW");
                        }
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                }

                break;
            // Second help link, index 1, with its own fixed media fallback when fewer than three
            // links are loaded.
            case R.id.iv_chuandai_yanshi:
                MobclickAgent.onEvent(getActivity(), "AD0002");
                if (ProjectUtil.isNetworkAvailable(getActivity())) {

                    if (OnClickUtils.isNotFastClick()) {
                        Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
                        if (datas_banner != null && datas_banner.size() >= 3) {
                            intent.putExtra("url", datas_banner.get(1).getUrl());
                            intent.putExtra("title", datas_banner.get(1).getTitle());
                        } else {
                            intent.putExtra("url", Urls.HOST + "/wyn_public/html/public_media.html?" +
                                    "video_path=https://media.example/video20200511/chuan-dai-shi-fan.mp4" +
                                    "&title=\u60a6\u5fc3\u52a8\u6001\u5fc3\u7535\u8bb0\u5f55\u4eea\u7a7f\u6234\u6f14\u793a" +
                                    "&poster=https://static.example/uploads/images/article/chuan-dai-shi-fan.png");
                            intent.putExtra("title", "GETWEBVIEW");
                        }
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                }

                break;
            // Third help link, index 2; its fallback is a help page on the app's own host.
            case R.id.iv_shiyong_jiaoxue:
                MobclickAgent.onEvent(getActivity(), "AD0003");
                if (ProjectUtil.isNetworkAvailable(getActivity())) {

                    if (OnClickUtils.isNotFastClick()) {
                        Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
                        if (datas_banner != null && datas_banner.size() >= 3) {
                            intent.putExtra("url", datas_banner.get(2).getUrl());
                            intent.putExtra("title", datas_banner.get(2).getTitle());
                        } else {
                            intent.putExtra("url", Urls.HOST + "/wyn_public/html/knx_help");
                            intent.putExtra("title", "GETWEBVIEW");
                        }
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                }

                break;
            // Picks the novice guide's tag from the stored device record: yes when there is none,
            // tiaoguo when one exists. There is no fast-click guard here, and offline taps do
            // nothing and show no toast.
            case R.id.iv_xinshou_jiaoxue:
                MobclickAgent.onEvent(getActivity(), "AD0000");
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    if (Sputil.get(getActivity(), "ECGMAC", "").equals("")) {
                        Intent intent = new Intent(getActivity(), NoviceGuideFirstActivity.class);
                        intent.putExtra("tag", "yes");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), NoviceGuideFirstActivity.class);
                        intent.putExtra("tag", "tiaoguo");
                        startActivity(intent);
                    }
                }

                break;
            // Opens the message list when online; offline taps show a toast.
            case R.id.relative_message:
                MobclickAgent.onEvent(getActivity(), "A10010");
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    if (OnClickUtils.isNotFastClick()) {
                        startActivity(new Intent(getActivity(), NewsMessageActivity.class));
                    }
                } else {
                    Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                }
                break;
            // Compares the header text with a fixed label: a match starts the binding flow with
            // tag yes, any other text opens the device list without a tag.
            case R.id.bind:
                if (OnClickUtils.isNotFastClick()) {
                    MobclickAgent.onEvent(getActivity(), "A10006");
                    if (knx_user_name.getText().toString().equals("\u7ed1\u5b9a\u8bbe\u5907")) {
                        Intent intent = new Intent(getActivity(), BindHeartInstrumentFirstActivity.class);
                        intent.putExtra("tag", "yes");
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), BindListActivity.class));
                    }
                }
                break;
            // Example, taking the double-tap timeout as 300 ms: taps at 0, 200 and 400 ms give
            // counts 1, 2 and 3 and open the upload page with the bundled test recording; a tap
            // 500 ms after the previous one resets the count to 0 before incrementing, giving 1.
            case R.id.test_ecg: {
                long now = SystemClock.uptimeMillis();
                if (now - lastTestTapTime > ViewConfiguration.getDoubleTapTimeout()) {
                    count = 0;
                }
                lastTestTapTime = now;
                if (++count == 3) {
                    Intent intent = new Intent(getActivity(), NewsUploadEcgSingleActivity.class);
                    intent.putExtra("rehab_id", rehab_id);
                    intent.putParcelableArrayListExtra("ecg_finish_data_list", getDatas());
                    getActivity().startActivity(intent);
                    // Reset after launching, so the next run of taps starts counting from zero.
                    count = 0;
                }
                break;
            }
            case R.id.trend:
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), HealthMyselfActivity.class));
                }
                break;
            // Opens ECG reports with tag 1; when no username is stored, the member extra falls
            // back to MainActivity.USERID followed by 0.
            case R.id.rela_ecg_verify_emergency:
                MobclickAgent.onEvent(getActivity(), "AE0000");
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    if (OnClickUtils.isNotFastClick()) {
                        Intent intent = new Intent(getActivity(), EcgDataBaseActivity.class);
                        intent.putExtra("tag", "1");
                        intent.putExtra("title", "\u5fc3\u7535\u62a5\u544a");
                        intent.putExtra("member", Sputil.get(getActivity(), "username", MainActivity.USERID + "0"));
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                }
                break;
            // Guarded by isNotFastClick1 rather than the guard the other tiles use. On Android 6.0
            // and later it requests location and storage permissions and needs GPS on; earlier
            // versions have no runtime permissions and go straight to jumpEcg.
            case R.id.knx_ecg_acquisition:
                if (OnClickUtils.isNotFastClick1()) {
                    MobclickAgent.onEvent(getActivity(), "AF0001");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        XXPermissions.with(this)
                                .permission(Permission.ACCESS_COARSE_LOCATION)
                                .permission(Permission.ACCESS_FINE_LOCATION)
                                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                                .permission(Permission.READ_EXTERNAL_STORAGE)
                                .interceptor(new PermissionsInterceptor())
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        if (all) {
                                            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                                            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                                jumpEcg();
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
                    } else {
                        jumpEcg();
                    }
                }
                break;
            // Same label check as the bind tile, but the device list is opened with tag BindList.
            case R.id.knx_user_name:
                if (OnClickUtils.isNotFastClick()) {
                    if (knx_user_name.getText().toString().equals("\u7ed1\u5b9a\u8bbe\u5907")) {
                        Intent intent = new Intent(getActivity(), BindHeartInstrumentFirstActivity.class);
                        intent.putExtra("tag", "yes");
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), BindListActivity.class).putExtra("tag", "BindList"));
                    }
                }
                break;
            // Opens the message list when online, otherwise shows a toast.
            case R.id.message:
                if (ProjectUtil.isNetworkAvailable(getActivity())) {

                    if (OnClickUtils.isNotFastClick()) {
                        startActivity(new Intent(getActivity(), NewsMessageActivity.class));
                    }

                } else {
                    Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens the health service page, behind the fast-click guard only.
            case R.id.presentation:
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), HealthServiceActivity.class));
                }
                break;
        }

    }

    /**
     * @return true if either the GPS or the network location provider is enabled
     */
    public final boolean isGpsEnable(final Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * Starts distance tracking: the listener adds the step between consecutive fixes to distance
     * and keeps distance_km as that total in kilometers, rounded to two decimals. Updates are
     * requested every 1000 ms or 1 m. GPS is used in both branches, because when judgeProvider
     * returns null the else branch still requests GPS.
     */
    private void initMap() {
        locationListener = new LocationListener() {

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onLocationChanged(Location location) {
                // Example: with no last known location, lat1 and lng1 start at 0, so the first fix
                // is thousands of kilometers away, exceeds 10 m and adds nothing, yet it still
                // becomes the new start point.
                double lat2 = location.getLatitude();
                double lng2 = location.getLongitude();

                double distances = gps2m(lat1, lng1, lat2, lng2);
                // jumps of more than 10 m between two fixes are ignored
                if (distances > 10) {
                    distances = 0;
                }

                distance += distances;

                distance_km = distance / 1000;

                // Example: 1234.5678 m gives 1.2345678 km, which rounding half-up to two places
                // turns into 1.23.
                BigDecimal bigDecimal = new BigDecimal(distance_km);
                distance_km = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                // The start point moves even after a discarded jump, so the next step is measured
                // from the new position, not from the last accepted one.
                lat1 = lat2;
                lng1 = lng2;
            }
        };

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Without either location permission it returns before any provider is queried, so no
        // updates are requested.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String provider = judgeProvider(locationManager);
        if (provider != null) {
            location = locationManager.getLastKnownLocation(provider);
            if (null != location) {
                lat1 = location.getLatitude();
                lng1 = location.getLongitude();
            }
            locationManager.requestLocationUpdates(provider, 1000, 1, locationListener);
        } else {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (null != location) {
                lat1 = location.getLatitude();
                lng1 = location.getLongitude();
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
        }
    }

    /**
     * Returns GPS only when it is among the enabled providers, and null otherwise; unlike
     * judgeProviders it does not consider the network or passive providers.
     */
    private String judgeProvider(LocationManager locationManager) {
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    /**
     * Great-circle (haversine) distance in meters between two coordinates, rounded to four decimals.
     */
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        // Example: two points 0.0001 degrees of latitude apart give a of about 1.7453e-6 rad and s
        // of the same value, which times 6378137 is about 11.13 m, a step the listener discards as
        // over 10 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals: 12.345678 m becomes 12.3457.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * Creates a new heart-rate helper and initializes it, then registers the GATT receiver with
     * the filter from makeGattUpdateIntentFilter unless it is already registered.
     */
    private void initBlt() {
        wrapper = new Heart_Rate(getActivity());
        wrapper.Initialize("HRM706");
        if (!is_registerReceiver) {
            getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
            this.is_registerReceiver = true;
        }
    }

    /**
     * Handles three request codes: 1 returns from the heart-rate settings or sporting page started
     * in xinlv, 10021 from the collecting page started in jumpConnect, and 1025 only logs whether
     * the calendar permission group is granted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Tracking starts only when the result is OK and the returning page left is_sportting at
        // yes; readings from an earlier session are dropped before the receiver and the location
        // listener start.
        String is_sportting = Sputil.get(getActivity(), "is_sportting", "no");

        if (requestCode == 1 && resultCode == getActivity().RESULT_OK && "yes".equals(is_sportting)) {
            if (heartRates != null) {
                heartRates.clear();
            }
            initBlt();
            initMap();
            return;
        }

        // The collecting page must return code 126 with a non-empty ecg_finish_data_list extra;
        // that list is passed on to the upload page together with rehab_id.
        if (requestCode == 10021 && resultCode == ECG_COLLECT_RESULT_CODE) {

            if (data != null) {
                ArrayList<ECGData> ecgDataList = null;
                ecgDataList = data.getParcelableArrayListExtra("ecg_finish_data_list");

                if (ecgDataList != null && ecgDataList.size() > 0) {
                    Intent intent_upload = new Intent(getActivity(), NewsUploadEcgSingleActivity.class);
                    if (rehab_id != null) {
                        intent_upload.putExtra("rehab_id", rehab_id);
                    } else {
                        intent_upload.putExtra("rehab_id", "");
                    }
                    intent_upload.putParcelableArrayListExtra("ecg_finish_data_list", ecgDataList);
                    startActivity(intent_upload);
                }
            }
        } else if (requestCode == 1025) {
            if (XXPermissions.isGranted(getActivity(), Permission.Group.CALENDAR)) {
                Log.e("------------", "------------5");
            } else {
                Log.e("------------", "------------6");
            }
        }

    }

    /**
     * Only the heart-rate value action does anything: it passes the value and callback time to
     * updateUI. Scan timeout, connection failure and disconnection reach empty branches.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.rennevex.ble.BLEHR_INTENT")) {
                updateUI(intent.getStringExtra("com.rennevex.ble.BLEHR_VALUE"), intent.getStringExtra("com.rennevex.ble.BLEHR_CALLBACK_TIME"));
            } else if (action.equals("com.rennevex.ble.SCANTIMEOUT")) {
            } else if (action
                    .equals("com.rennevex.ble.CONNECT_FAILED")) {
            } else if (action.equals("com.rennevex.ble.DISCONNECTED")) {
            }
        }
    };

    /**
     * Lists the four actions the receiver branches on; initBlt registers the receiver with this
     * filter.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.rennevex.ble.BLEHR_INTENT");
        intentFilter.addAction("com.rennevex.ble.CONNECT_FAILED");
        intentFilter.addAction("com.rennevex.ble.DISCONNECTED");
        intentFilter.addAction("com.rennevex.ble.SCANTIMEOUT");
        return intentFilter;
    }

    /**
     * Stores a heart rate reading received from the BLE heart rate monitor.
     */
    private void updateUI(final String msg, final String timer) {
        // Posts the work to the UI thread, so heartRates is changed on the main thread like in
        // xinlv and onActivityResult. The callback time is not stored; each reading is stamped
        // with the current time when it is handled.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (!msg.equals("")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dataTimer = sdf.format(new Date());

                    String rate = "";
                    // the rate's digit count is derived from the total length of the reported value
                    if (msg.length() == 6) {
                        // Examples: a 6-character value keeps its first 2 characters, a
                        // 5-character value its first 1, and any other length its first 3.
                        rate = msg.substring(0, 2);
                    } else if (msg.length() == 5) {
                        rate = msg.substring(0, 1);
                    } else {
                        rate = msg.substring(0, 3);
                    }
                    HeartRate heartRate = new HeartRate();
                    // A rate of 0 is not stored, so zero readings add nothing to the session.
                    if (rate != null && !rate.equals("0")) {
                        heartRate.setHeartbeat(rate);
                        heartRate.setDataTimer(dataTimer);
                        heartRates.add(heartRate);
                    }
                }
            }
        });
    }

    /**
     * Fills latitude and longitude from the last known location of the provider chosen by
     * judgeProviders, or with empty strings. When both location permissions are missing it
     * requests them with code 4, but it still goes on to query the provider.
     */
    private void initAddress() {
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
        } else {
            latitude = "";
            longitude = "";
        }

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        provider = judgeProviders(locationManager);

        if (provider != null) {
            location = locationManager.getLastKnownLocation(provider);

            if (location != null) {
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
            } else {
                latitude = "";
                longitude = "";
            }
        } else {
            latitude = "";
            longitude = "";
        }
    }

    /**
     * Prefers the network provider, then GPS, then passive; when none is enabled it clears the
     * coordinates itself and returns null.
     */
    private String judgeProviders(LocationManager locationManager) {
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else if (prodiverlist.contains(LocationManager.PASSIVE_PROVIDER)) {
            return LocationManager.PASSIVE_PROVIDER;
        } else {
            latitude = "";
            longitude = "";
            return null;
        }
    }

    /**
     * Fires four independent requests whose responses can arrive in any order, then rebuilds the
     * header from ECGMAC: with no record the bind prompt shows and the title strip hides, with a
     * record the device model and bound icon appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        initHttp();
        initBannerData();
        initBanner();
        inithealth_notice();
        if (Sputil.get(getActivity(), "ECGMAC", "").equals("")) {
            knx_user_name.setText("");
            bind_status.setVisibility(View.GONE);
            bind1.setVisibility(View.VISIBLE);
            title_view.setVisibility(View.GONE);
        } else {
            bind1.setVisibility(View.GONE);
            title_view.setVisibility(View.VISIBLE);
            knx_user_name.setTextColor(Color.parseColor("#333333"));
            // ECGMAC holds the bound device as BindBean JSON; the model name and icon are set only
            // when it parses with a non-null datas object.
            BindBean bean = new Gson().fromJson(Sputil.get(getActivity(), "ECGMAC", ""), BindBean.class);
            if (bean != null && bean.getDatas() != null) {
                bind_status.setVisibility(View.VISIBLE);
                knx_user_name.setText(bean.getDatas().getModel());
                bind_status.setBackgroundResource(R.drawable.icon_bind_yes_top);
            }
        }


    }

    /**
     * Runs when the fragment becomes visible again after being hidden. Unlike onResume it leaves
     * title_view and the help links alone, and it sends no requests while offline.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (Sputil.get(getActivity(), "ECGMAC", "").equals("")) {
                knx_user_name.setText("");
                bind_status.setVisibility(View.GONE);
                bind1.setVisibility(View.VISIBLE);
            } else {
                bind1.setVisibility(View.GONE);
                knx_user_name.setTextColor(Color.parseColor("#333333"));
                BindBean bean = new Gson().fromJson(Sputil.get(getActivity(), "ECGMAC", ""), BindBean.class);
                if (bean != null && bean.getDatas() != null) {
                    bind_status.setVisibility(View.VISIBLE);
                    knx_user_name.setText(bean.getDatas().getModel());
                    bind_status.setBackgroundResource(R.drawable.icon_bind_yes_top);
                }
            }
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                initHttp();
                initBanner();
                inithealth_notice();
            }
        }
    }

    /**
     * Decides how an ECG capture starts from the stored device record: no record, or a record with
     * no MAC, goes straight to dataCollectAction, while a rental device (rent_device 1) is checked
     * with the server first. It also sets the bean field that dataCollectAction and jumpConnect
     * read.
     */
    private void jumpEcg() {
        if ("".equals(Sputil.get(getActivity(), "ECGMAC", ""))) {
            rehab_id = "";
            dataCollectAction();
        } else {
            // This is the only place bean is assigned; with no stored record the field keeps
            // whatever an earlier call parsed.
            bean = new Gson().fromJson(Sputil.get(getActivity(), "ECGMAC", ""), BindBean.class);
            if (bean.getDatas() != null && bean.getDatas().getMac_addr() != null && !"".equals(bean.getDatas().getMac_addr())) {
                if (bean.getDatas().getRent_device() != null && bean.getDatas().getRent_device().equals("1")) {
                    if (ProjectUtil.isNetworkAvailable(getActivity())) {
                        rentDevice(bean.getDatas().getMac_addr());
                    } else {
                        Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    rehab_id = "";
                    dataCollectAction();
                }
            } else {
                rehab_id = "";
                dataCollectAction();
            }

        }
    }

    /**
     * Shows the loading dialog and posts the device's MAC address. Code 0 continues to capture,
     * and any other code shows the server message in a dialog whose two buttons both just close
     * it.
     */
    private void rentDevice(String mac_addr) {
        load();
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getrentDevice(getActivity()))
                .addParams("mac_addr", mac_addr)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    // A network failure only dismisses the loading dialog, so the user gets no
                    // message and no capture starts.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        final String json = response.toString();
                        if (load != null) {
                            load.dismiss();
                        }
                        try {
                            JSONObject object = new JSONObject(json);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");

                            // A code of 0 confirms the rental device may be used, so capture
                            // proceeds with an empty rehab_id.
                            if (code == 0) {

                                rehab_id = "";
                                dataCollectAction();
                            } else {
                                PromptTitleDialog promptDialog = new PromptTitleDialog(getActivity());
                                promptDialog.setMessage("" + msg);
                                promptDialog.setYesOnclickListener("\u786e\u8ba4", "#01B97F", true, new PromptTitleDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        promptDialog.dismiss();
                                    }
                                });
                                promptDialog.setNoOnclickListener("\u53d6\u6d88", "#999999", false, new PromptTitleDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        promptDialog.dismiss();
                                    }
                                });
                                promptDialog.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * With no bound device, a user with no uploads (upload_ecg_num 0) gets the first-use dialog
     * tagged 2, and others get a prompt to bind first. With a device, status 4, fewer than 10
     * uploads, or a missing bean or MAC all lead to jump(); only 10 or more uploads with a MAC
     * reach jumpConnect().
     */
    private void dataCollectAction() {
        if (Sputil.get(getActivity(), "ECGMAC", "").equals("")) {
            if (upload_ecg_num == 0) {
                NewPeopleDialog("2");
            } else {
                selfDialog = new SelfDialog(getActivity());
                selfDialog.setMessage("\u672a\u7ed1\u5b9a\u5fc3\u7535\u91c7\u96c6\u8bbe\u5907\n\u9700\u7ed1\u5b9a\u540e\u4f7f\u7528");
                // The binding page gets tag knx here, unlike the yes tag the tiles pass.
                selfDialog.setYesOnclickListener("\u53bb\u7ed1\u5b9a", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Intent intent = new Intent(getActivity(), BindHeartInstrumentFirstActivity.class);
                        intent.putExtra("tag", "knx");
                        startActivity(intent);
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("\u53d6\u6d88", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
            }
        } else {
            // Example: status 4 goes to jump() at any upload count; with another status, 9 uploads
            // go to jump() and 10 go to jumpConnect().
            if (ecg_verify_emergency != null && ecg_verify_emergency.equals("4")) {
                jump();
            } else {
                if (upload_ecg_num < 10 || bean == null || bean.getDatas() == null || TextUtils.isEmpty(bean.getDatas().getMac_addr())) {
                    jump();
                } else {
                    jumpConnect();
                }
            }
        }
    }

    /**
     * Rebuilds the device lists and opens the capture page chosen by the stored mode. The location
     * checks in it only show a toast and do not stop the flow.
     */
    private void jumpConnect() {
        if (device_mac_list != null && device_mac_list.size() != 0) {
            device_mac_list.clear();
        }
        if (device_sn_list != null && device_sn_list.size() != 0) {
            device_sn_list.clear();
        }

        // The coarse-location check goes through PackageManager with the app's package name, and
        // either failure only shows the same toast.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            boolean coarseGps = (getActivity().getPackageManager().checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, "com.rennevex.knxmember") == PackageManager.PERMISSION_GRANTED);

            if (!coarseGps) {
                Toast.makeText(getActivity(), "\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u5f00\u542f\u4f4d\u7f6e\u670d\u52a1", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u5f00\u542f\u4f4d\u7f6e\u670d\u52a1", Toast.LENGTH_SHORT).show();
        }


        // Exactly one device is passed, the bound MAC and its belt serial from bean, which jumpEcg
        // has to have set.
        device_mac_list.add(bean.getDatas().getMac_addr());
        device_sn_list.add(bean.getDatas().getSn_belt());


        // Mode and duration come from preferences, with defaults 0 and 15. Mode 0 opens the
        // collecting page under request 10021 so its data returns to onActivityResult, mode 3
        // opens the family member page, and any other mode opens nothing.
        int ecg_mode = Sputil.gets(getActivity(), "UpdatePatternMode", 0);
        int collect_total_time = Sputil.gets(getActivity(), "UpdatePatternTime", 15);
        if (ecg_mode == 0) {
            Intent intent = new Intent(getActivity(), EcgCollectingActivity.class);
            intent.putExtra("ecg_mode", "" + ecg_mode);
            if (ecg_mode == 0) {
                intent.putExtra("collecttotaltime", collect_total_time);
            }
            intent.putStringArrayListExtra("device_mac_list", device_mac_list);
            intent.putStringArrayListExtra("device_sn_list", device_sn_list);
            intent.putExtra("ecg_user_info", userInfo);
            startActivityForResult(intent, 10021);
        } else if (3 == ecg_mode) {
            Intent intent = new Intent(getActivity(), HoterFamilyMemberActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Same mode switch as jumpConnect, but mode 0 opens ConnectEcgActivity with rehab_id and
     * expects no result back.
     */
    private void jump() {
        int ecg_mode = Sputil.gets(getActivity(), "UpdatePatternMode", 0);
        int collect_total_time = Sputil.gets(getActivity(), "UpdatePatternTime", 15);
        if (ecg_mode == 0) {
            Intent intent = new Intent(getActivity(), ConnectEcgActivity.class);
            intent.putExtra("rehab_id", rehab_id);
            startActivity(intent);
        } else if (3 == ecg_mode) {
            Intent intent = new Intent(getActivity(), HoterFamilyMemberActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Handles only request code 1, the coarse-location request made in requestPermission; a denied
     * or empty first result shows a toast asking to grant again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                } else {
                    Toast.makeText(getActivity(), "\u8bf7\u4f60\u91cd\u65b0\u6388\u6743", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * On Android 6.0 and later, returns false when either storage permission is missing and then
     * asks for five permissions under code 102; earlier versions return true without checking.
     */
    public Boolean checkPermission() {
        Boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            Log.i("cbs", "isGranted == " + isGranted);
            if (!isGranted) {
                this.requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE},
                        102);

            }
        }
        return isGranted;
    }

    /**
     * Makes up to three separate requests: coarse location under code 1, the Bluetooth permissions
     * under 5 when BLUETOOTH is missing, and storage under 3.
     */
    public void requestPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH_PRIVILEGED,
            }, 5);
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
            }, 3);
        }

    }

    /**
     * Loads page data. The raw response is saved as PageNum; code 0 then sets ecg_verify_emergency
     * and upload_ecg_num, updates the ECG counter, the report tile background and the new-report
     * dot, and may show the first-use dialog. Network errors are ignored.
     */
    private void initHttp() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getPage(getActivity()))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // Returns once the fragment is detached, since the preference save and the
                        // view updates below need the activity.
                        if (getActivity() == null) {
                            return;
                        }
                        String json = response.toString();

                        Log.e("---------------->", "getPage:" + json);
                        // Saved before the code is checked, so PageNum holds the raw response even
                        // when it carries an error code.
                        Sputil.save(getActivity(), "PageNum", json);


                        try {
                            JSONObject object = new JSONObject(json);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 0) {
                                PageBean pageBean = new Gson().fromJson(json, PageBean.class);
                                ecg_verify_emergency = pageBean.getDatas().getEcg_verify_emergency();
                                upload_ecg_num = pageBean.getDatas().getUpload_ecg_num();
                                // With no bound device the server count is shown as it is; with
                                // one, getDeviceEcgNum asynchronously replaces the text with the
                                // page count combined with the device's service count.
                                if (Sputil.get(getActivity(), "ECGMAC", "").equals("")) {
                                    tv_ecg_num.setText(pageBean.getDatas().getEcg_num() + "");
                                } else {
                                    mDeviceInfo = new Gson().fromJson(Sputil.get(getActivity(), "ECGMAC", ""), BindBean.class);
                                    if (mDeviceInfo != null && mDeviceInfo.getDatas() != null) {
                                        getDeviceEcgNum(pageBean.getDatas().getEcg_num(), mDeviceInfo.getDatas().getSn_belt());
                                    } else {
                                        tv_ecg_num.setText(pageBean.getDatas().getEcg_num() + "");
                                    }
                                }

                                // Statuses 3 and 2 pick two distinct warning backgrounds, and any
                                // other value, including 4, gets the normal one; the dot image is
                                // the same in all three cases.
                                if (ecg_verify_emergency.equals("3")) {
                                    rela_ecg_verify_emergency.setBackgroundResource(R.mipmap.icon_baogao_ecg_weiji);
                                    iv_new_ecg_notice.setBackgroundResource(R.mipmap.xiaoxitixing);
                                } else if (ecg_verify_emergency.equals("2")) {
                                    rela_ecg_verify_emergency.setBackgroundResource(R.mipmap.shouyeyujing);
                                    iv_new_ecg_notice.setBackgroundResource(R.mipmap.xiaoxitixing);
                                } else {
                                    rela_ecg_verify_emergency.setBackgroundResource(R.mipmap.icon_baogao_ecg);
                                    iv_new_ecg_notice.setBackgroundResource(R.mipmap.xiaoxitixing);
                                }

                                // The dot shows only when new_ecg_notice is exactly 1.
                                if (pageBean.getDatas().getNew_ecg_notice().equals("1")) {
                                    iv_new_ecg_notice.setVisibility(View.VISIBLE);
                                } else {
                                    iv_new_ecg_notice.setVisibility(View.GONE);
                                }
                                // After the first showing, NewPeo is 1 and this check no longer
                                // passes; dataCollectAction can still show the same dialog, tagged
                                // 2, when a user without a device has no uploads.
                                if (Sputil.get(getActivity(), "NewPeo", "0").equals("0") && upload_ecg_num == 0) {
                                    NewPeopleDialog("1");
                                    Sputil.save(getActivity(), "NewPeo", "1");
                                }
                            } else {
                                Toast
                                        .makeText(getActivity(), msg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Builds a one-item list for the test recording bundled in the app's assets, stamped with the
     * current time and the phone's brand and model; the other constructor arguments are empty
     * strings.
     */
    private ArrayList<ECGData> getDatas() {
        ArrayList<ECGData> datas = new ArrayList<>();

        ECGData data = null;
        data = new ECGData("",
                "file:///android_asset/test_ecg.bin",
                System.currentTimeMillis(),
                "",
                "",
                getVendor(),
                getDevice(),
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "");
        datas.add(data);

        return datas;
    }

    public String getVendor() {
        return android.os.Build.BRAND;
    }

    public String getDevice() {
        return android.os.Build.MODEL;
    }

    /**
     * Help links from initBannerData; the tutorial tiles use entries 0 to 2 only once at least
     * three have loaded, and their fixed fallbacks before that.
     */
    private List<BannerDataBean.DatasBean> datas_banner = new ArrayList<>();

    /**
     * Replaces datas_banner with the server's list; a failed or malformed response keeps the
     * previous list.
     */
    private void initBannerData() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getUse_help(getActivity()))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        try {
                            JSONObject object = new JSONObject(json);

                            int code = object.optInt("code");

                            if (code == 0) {
                                BannerDataBean bean = new Gson().fromJson(json, BannerDataBean.class);
                                // Requires the parsed code to be 0 as well as the raw one before
                                // replacing the list.
                                if (bean.getCode() == 0) {
                                    datas_banner = bean.getDatas();
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                });

    }

    /**
     * Shows the dialog inviting new users to the novice guide.
     */
    private void NewPeopleDialog(String tag) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.new_people, null);
        ImageView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        TextView btn_to_learn = inflate.findViewById(R.id.btn_to_learn);
        // The dialog is not cancelable, so only its two buttons close it. The tag only changes the
        // analytics label: 1 comes from initHttp and 2 from dataCollectAction; any other tag
        // records no event on learn and the A02 label on cancel.
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);

        dialog.setContentView(inflate);
        dialog.setCancelable(false);
        dialog.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_to_learn:
                        if (tag != null) {
                            if (tag.equals("1")) {
                                MobclickAgent.onEvent(getActivity(), "A10001", "A01");
                            } else if (tag.equals("2")) {
                                MobclickAgent.onEvent(getActivity(), "A10001", "B01");
                            }
                        }
                        Intent intent = new Intent(getActivity(), NoviceGuideFirstActivity.class);
                        intent.putExtra("tag", "yes");
                        startActivity(intent);
                        dialog.dismiss();
                        break;
                    case R.id.tv_cancel:
                        if (tag != null) {
                            if (tag.equals("1")) {
                                MobclickAgent.onEvent(getActivity(), "A10002", "A02");
                            } else if (tag.equals("2")) {
                                MobclickAgent.onEvent(getActivity(), "A10002", "B02");
                            } else {
                                MobclickAgent.onEvent(getActivity(), "A10002", "A02");
                            }
                        } else {
                            MobclickAgent.onEvent(getActivity(), "A10002", "A02");
                        }

                        dialog.dismiss();
                        break;
                }
            }
        };

        btn_to_learn.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);

        // Zero decor padding and WRAP_CONTENT width let the inflated layout set the dialog's size,
        // centered on screen.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


    /**
     * Service count text set in getDeviceEcgNum and combined with the page count for tv_ecg_num.
     */
    private String mServiceNum = "";
    /**
     * Device record parsed from ECGMAC in initHttp to read the belt serial for getDeviceEcgNum.
     */
    private BindBean mDeviceInfo;

    /**
     * Entry point of the heart-rate tile. With no session running it opens the settings page under
     * request 1, and onActivityResult then starts tracking. With a session running and no rehab id
     * it saves the collected readings and distance and opens the sporting page under request 1;
     * with a rehab id it asks whether to go to the running session.
     */
    private void xinlv() {
        String is_sportting = Sputil.get(getActivity(), "is_sportting", "no");

        if ("yes".equals(is_sportting)) {

            if (!"".equals(Sputil.get(getActivity(), "is_sportting_rehab_id", ""))) {
                showDialog1();
            } else {
                // restore the heart rates saved by the running session
                List<HeartRate> list = new ArrayList<>();
                // Example: 3 readings saved earlier plus 2 collected since give 5 in memory, which
                // are written back under the same key and then cleared from memory.
                String arrs = Sputil.get(getActivity(), "is_sportting_heartRates", new Gson().toJson(list));
                List<HeartRate> heartRateList = new Gson().fromJson(arrs, new TypeToken<List<HeartRate>>() {
                }.getType());

                if (null != heartRateList) {
                    heartRates.addAll(heartRateList);
                }

                if (heartRates != null && heartRates.size() > 0) {
                    Sputil.save(getActivity(), "is_sportting_heartRates", new Gson().toJson(heartRates));
                    heartRates.clear();
                }

                // Without either location permission it returns after saving the readings but
                // before the distance is saved or the sporting page opens.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // Stops location updates and drops the listener; when request 1 comes back OK,
                // onActivityResult creates new ones through initMap.
                if (locationManager != null && locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                }
                locationManager = null;
                locationListener = null;

                // The local distance is the saved total in km; adding distance_km and then zeroing
                // both fields adds each stretch once. Example: a saved 2.0 plus 0.25 stores 2.25.
                double distance = Double.parseDouble(Sputil.get(getActivity(), "is_sportting_distance", "0.0"));
                distance += distance_km;
                Sputil.save(getActivity(), "is_sportting_distance", distance + "");
                this.distance = 0;
                distance_km = 0;


                Intent intent = new Intent(getActivity(), SportingActivity.class);
                startActivityForResult(intent, 1);

            }
        } else {
            Intent intent = new Intent(getActivity(), MoniterHeartRateSettingActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Yes opens SportingActivity with startActivity, so no request 1 result returns to this
     * fragment on this path; no only closes the dialog.
     */
    private void showDialog1() {
        azrecollectionDialog = new SelfDialog(getActivity());
        azrecollectionDialog.setMessage("\u6b63\u5728\u6d4b\u91cf\u5fc3\u7387\uff0c\u662f\u5426\u53bb\u7ed3\u675f\uff1f");
        azrecollectionDialog.setYesOnclickListener("\u662f", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                azrecollectionDialog.dismiss();
                Intent intent = new Intent(getActivity(), SportingActivity.class);
                startActivity(intent);
            }
        });
        azrecollectionDialog.setNoOnclickListener("\u5426", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                azrecollectionDialog.dismiss();
            }
        });

        if (azrecollectionDialog != null) {
            azrecollectionDialog.show();
        }
    }

    /**
     * @return true if either the GPS or the network location provider is enabled
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }


        return false;
    }

    /**
     * Delegates to GpsPerUtils with a title and an explanation; the tiles call it whenever they
     * need the GPS provider and find it off.
     */
    private void openGPSSEtting() {
        GpsPerUtils.setPresentationDialog(getActivity(), "\u5b9a\u4f4d\u670d\u52a1", "\u6253\u5f00\u5b9a\u4f4d\u670d\u52a1\u6765\u5141\u8bb8\u201c\u60a6\u5fc3\u201d\u786e\u5b9a\u60a8\u7684\u4f4d\u7f6e\u548c\u4f7f\u7528\u84dd\u7259\u8bbe\u5907");
    }

    /**
     * @return true if the GPS provider is enabled
     */
    private boolean checkGpsIsOpen() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }


    /**
     * Notice entries rebuilt by inithealth_notice; each one maps by position to one marquee row in
     * views2.
     */
    private ArrayList<HealthyMessage> hList = new ArrayList<>();

    @BindView(R.id.upview2)
    MarqueeView marqueeView2;

    /**
     * Rows handed to the marquee; setViewSingleLine appends to this list, so it is cleared before
     * every rebuild.
     */
    private List<View> views2 = new ArrayList<>();
    /**
     * Collects notices in a fixed order, drug, service, assessment, then ECG, including a category
     * only when its status is 1, and shows them as marquee rows; with none, one placeholder row of
     * type no_message is shown. A failure to parse the typed bean shows a toast, and other codes
     * show the server message.
     */
    private void inithealth_notice() {
        if (hList != null) {
            hList.clear();
        }
        if (views2 != null) {
            views2.clear();
        }

        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getHealth_Notice(getActivity()))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        String json = response.toString();
                        try {
                            JSONObject object = new JSONObject(json);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 0) {
                                try {
                                    HealthNoticeBean bean = GsonUtil.fromJson(json, HealthNoticeBean.class);
                                    if (bean.getCode() == 0) {
                                        // Cleared again because both calls from creation and
                                        // resume can finish; without this, a later response would
                                        // append its rows after those of the earlier one.
                                        hList.clear();
                                        views2.clear();
                                        HealthNoticeBean.DatasBean datas = bean.getDatas();
                                        // Drug notices carry only a title and type; the service,
                                        // assessment and ECG entries below also copy their ids and
                                        // other fields.
                                        if (datas.getNotice_drug() != null && "1".equals(datas.getNotice_drug().getStatus())) {
                                            for (int i = 0; i < datas.getNotice_drug().getContent().size(); i++) {
                                                HealthyMessage healthyMessage = new HealthyMessage();
                                                healthyMessage.setTitle(datas.getNotice_drug().getContent().get(i).getBody());
                                                healthyMessage.setType("notice_drug");
                                                hList.add(healthyMessage);
                                            }
                                        }
                                        if ("1".equals(datas.getNotice_service().getStatus())) {
                                            for (int i = 0; i < datas.getNotice_service().getContent().size(); i++) {
                                                HealthyMessage healthyMessage = new HealthyMessage();
                                                healthyMessage.setTitle(datas.getNotice_service().getContent().get(i).getBody());
                                                healthyMessage.setType("notice_service");
                                                healthyMessage.setService_id(datas.getNotice_service().getContent().get(i).getService_id());
                                                healthyMessage.setCreate_time(datas.getNotice_service().getContent().get(i).getCreate_time());
                                                healthyMessage.setName(datas.getNotice_service().getContent().get(i).getName());
                                                healthyMessage.setStatus(datas.getNotice_service().getContent().get(i).getStatus());
                                                hList.add(healthyMessage);
                                            }
                                        }

                                        if ("1".equals(datas.getNotice_assess().getStatus())) {
                                            for (int i = 0; i < datas.getNotice_assess().getContent().size(); i++) {
                                                HealthyMessage healthyMessage = new HealthyMessage();
                                                healthyMessage.setTitle(datas.getNotice_assess().getContent().get(i).getBody());
                                                healthyMessage.setType("notice_assess");
                                                healthyMessage.setCreate_time(datas.getNotice_assess().getContent().get(i).getCreate_time());
                                                healthyMessage.setName(datas.getNotice_assess().getContent().get(i).getName());
                                                healthyMessage.setStatus(datas.getNotice_assess().getContent().get(i).getStatus());
                                                healthyMessage.setAssessment(datas.getNotice_assess().getContent().get(i).getAssessment());
                                                healthyMessage.setAssess_id(datas.getNotice_assess().getContent().get(i).getAssess_id());
                                                healthyMessage.setTime(datas.getNotice_assess().getContent().get(i).getTime());
                                                hList.add(healthyMessage);
                                            }
                                        }
                                        if ("1".equals(datas.getNotice_ecg().getStatus())) {
                                            for (int i = 0; i < datas.getNotice_ecg().getContent().size(); i++) {
                                                HealthyMessage healthyMessage = new HealthyMessage();
                                                healthyMessage.setTitle(datas.getNotice_ecg().getContent().get(i).getBody());
                                                healthyMessage.setType("notice_ecg");
                                                healthyMessage.setEcg_id(datas.getNotice_ecg().getContent().get(i).getEcg_id());
                                                healthyMessage.setNotice_id(datas.getNotice_ecg().getContent().get(i).getNotice_id());
                                                hList.add(healthyMessage);
                                            }
                                        }

                                        // Either branch makes the marquee visible, so the strip
                                        // always shows at least one row after a successful
                                        // response.
                                        if (hList.size() != 0) {
                                            marqueeView2.setVisibility(View.VISIBLE);

                                            setViewSingleLine(hList);
                                            marqueeView2.setViews(views2);
                                        } else {
                                            hList.clear();
                                            marqueeView2.setVisibility(View.VISIBLE);
                                            // placeholder entry when there are no notices
                                            HealthyMessage healthyMessage = new HealthyMessage();
                                            // The placeholder uses type no_message, but its row
                                            // still opens the message list when tapped, like all
                                            // other rows.
                                            healthyMessage.setTitle("\u6682\u65e0\u65b0\u6d88\u606f\u53ef\u67e5\u770b\uff01");
                                            healthyMessage.setType("no_message");
                                            hList.add(healthyMessage);

                                            setViewSingleLine(hList);
                                            marqueeView2.setViews(views2);
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "rent_relet\u6570\u636e\u89e3\u6790\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Inflates one row per entry showing its title; a tap on any row opens the message list
     * whatever the entry's type. Rows are appended to views2, so callers clear it first.
     */
    private void setViewSingleLine(List<HealthyMessage> hList) {
        Log.e("----------", "------------" + hList.toString());

        for (int i = 0; i < hList.size(); i++) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_view_single, null);
            TextView tv1 = view.findViewById(R.id.tv1);

            view.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnClickUtils.isNotFastClick()) {
                        Intent intent = new Intent(getActivity(), NewsMessageActivity.class);
                        startActivity(intent);
                    }
                }
            });
            tv1.setText(hList.get(i).getTitle());

            views2.add(view);
        }


    }

    /**
     * The marquee flips only between onStart and onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        marqueeView2.startFlipping();
    }

    /**
     * Stops flipping while the fragment is not visible to the user.
     */
    @Override
    public void onStop() {
        super.onStop();
        marqueeView2.stopFlipping();
    }

    /**
     * Removes the location listener and unregisters the BLE receiver when registered; the flag
     * check keeps it from unregistering a receiver initBlt never registered, which would throw.
     */
    @Override
    public void onDestroy() {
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
     * @return lowercase hex MD5 of the given text, or "" for empty input
     */
    public String md5(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            // getBytes() uses the platform's default charset, so non-ASCII input hashes the bytes
            // of that encoding.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(data.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff maps a signed byte to 0 to 255: byte -1 becomes 255, hex ff,
                // and byte 10 becomes a, padded to 0a, so the 16 digest bytes give 32 hex
                // characters.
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

    // explains denied permissions and offers to open the permission settings
    private void setPresentationDialog(List<String> permissions) {
        XXPermissionsDialog dialog = new XXPermissionsDialog(getActivity());
        // Matches on the list's string form and tests combinations first: location with storage,
        // location with phone state, then location, storage or phone state alone. Example: a
        // denied list holding coarse and fine location takes the location-only branch; a list with
        // none of these leaves the dialog without title or message.
        if (permissions.toString().indexOf("android.permission.ACCESS_COARSE_LOCATION") != -1 && permissions.toString().indexOf("android.permission.WRITE_EXTERNAL_STORAGE") != -1) {
            dialog.setTitle("\u6743\u9650\u63d0\u793a");
            dialog.setTitleStr1("\u4f4d\u7f6e\u4fe1\u606f");
            dialog.setTitleStr2("\u5b58\u50a8\u6743\u9650");
            dialog.setmessageMsg1("\u7528\u4e8e\u767b\u5f55/\u4e0a\u4f20\u5fc3\u7535\u65f6\u83b7\u53d6\u60a8\u7684\u4f4d\u7f6e\uff0c\u63d0\u4f9b\u7d27\u6025\u6551\u63f4\u670d\u52a1\u3001\u663e\u793a\u6240\u5728\u4f4d\u7f6e\u9644\u8fd1\u7684\u80f8\u75db\u4e2d\u5fc3\uff0c\u4ee5\u53ca\u84dd\u7259\u8bbe\u5907\u7684\u8fde\u63a5\u3002\u5982\u60a8\u62d2\u7edd\u6388\u6743\uff0c\u5c06\u65e0\u6cd5\u4f53\u9a8c\u4e0a\u8ff0\u670d\u52a1");
            dialog.setmessageMsg2("\u7528\u4e8e\u5fc3\u7535\u6587\u4ef6\u7684\u5b58\u50a8/\u4e0a\u4f20/\u56de\u653e\uff0c\u4ee5\u53ca\u5065\u5eb7\u6863\u6848/\u65e5\u8bb0/\u610f\u89c1\u53cd\u9988\u65f6\u9009\u53d6\u7cfb\u7edf\u76f8\u518c\u56fe\u7247\u3002\u5982\u60a8\u62d2\u7edd\u6388\u6743\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u76f8\u5173\u670d\u52a1");
        } else if (permissions.toString().indexOf("android.permission.ACCESS_COARSE_LOCATION") != -1 && permissions.toString().indexOf("android.permission.READ_PHONE_STATE") != -1) {
            dialog.setTitle("\u6743\u9650\u63d0\u793a");
            dialog.setTitleStr1("\u4f4d\u7f6e\u4fe1\u606f");
            dialog.setTitleStr2("\u7535\u8bdd\u6743\u9650");
            dialog.setmessageMsg1("\u7528\u4e8e\u767b\u5f55/\u4e0a\u4f20\u5fc3\u7535\u65f6\u83b7\u53d6\u60a8\u7684\u4f4d\u7f6e\uff0c\u63d0\u4f9b\u7d27\u6025\u6551\u63f4\u670d\u52a1\u3001\u663e\u793a\u6240\u5728\u4f4d\u7f6e\u9644\u8fd1\u7684\u80f8\u75db\u4e2d\u5fc3\uff0c\u4ee5\u53ca\u84dd\u7259\u8bbe\u5907\u7684\u8fde\u63a5\u3002\u5982\u60a8\u62d2\u7edd\u6388\u6743\uff0c\u5c06\u65e0\u6cd5\u4f53\u9a8c\u4e0a\u8ff0\u670d\u52a1");
            dialog.setmessageMsg2("\u7528\u4e8e\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\uff0c\u8bfb\u53d6\u901a\u8bdd\u72b6\u6001\u548c\u79fb\u52a8\u7f51\u7edc\u4fe1\u606f\u3001\u5ba2\u6237\u7aef\u5347\u7ea7\u3002\u5982\u60a8\u62d2\u7edd\u6388\u6743\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u76f8\u5173\u670d\u52a1");
        } else if (permissions.toString().indexOf("android.permission.ACCESS_COARSE_LOCATION") != -1) {
            dialog.setTitle("\u4f4d\u7f6e\u4fe1\u606f");
            dialog.setmessageMsg1("\u7528\u4e8e\u767b\u5f55/\u4e0a\u4f20\u5fc3\u7535\u65f6\u83b7\u53d6\u60a8\u7684\u4f4d\u7f6e\uff0c\u63d0\u4f9b\u7d27\u6025\u6551\u63f4\u670d\u52a1\u3001\u663e\u793a\u6240\u5728\u4f4d\u7f6e\u9644\u8fd1\u7684\u80f8\u75db\u4e2d\u5fc3\uff0c\u4ee5\u53ca\u84dd\u7259\u8bbe\u5907\u7684\u8fde\u63a5\u3002\u5982\u60a8\u62d2\u7edd\u6388\u6743\uff0c\u5c06\u65e0\u6cd5\u4f53\u9a8c\u4e0a\u8ff0\u670d\u52a1");
        } else if (permissions.toString().indexOf("android.permission.WRITE_EXTERNAL_STORAGE") != -1) {
            dialog.setTitle("\u5b58\u50a8\u6743\u9650");
            dialog.setmessageMsg1("\u7528\u4e8e\u5fc3\u7535\u6587\u4ef6\u7684\u5b58\u50a8/\u4e0a\u4f20/\u56de\u653e\uff0c\u4ee5\u53ca\u5065\u5eb7\u6863\u6848/\u65e5\u8bb0/\u610f\u89c1\u53cd\u9988\u65f6\u9009\u53d6\u7cfb\u7edf\u76f8\u518c\u56fe\u7247\u3002\u5982\u60a8\u62d2\u7edd\u6388\u6743\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u76f8\u5173\u670d\u52a1");
        } else if (permissions.toString().indexOf("android.permission.READ_PHONE_STATE") != -1) {
            dialog.setTitle("\u7535\u8bdd\u6743\u9650");
            dialog.setmessageMsg1("\u7528\u4e8e\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\uff0c\u8bfb\u53d6\u901a\u8bdd\u72b6\u6001\u548c\u79fb\u52a8\u7f51\u7edc\u4fe1\u606f\u3001\u5ba2\u6237\u7aef\u5347\u7ea7\u3002\u5982\u60a8\u62d2\u7edd\u6388\u6743\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u76f8\u5173\u670d\u52a1");
        }

        // The settings button opens the permission settings page for the same denied permissions,
        // then closes the dialog.
        dialog.setYesOnclickListener("\u53bb\u8bbe\u7f6e", "#01B97F", true, new XXPermissionsDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                XXPermissions.startPermissionActivity(getActivity(), permissions);
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener("\u53d6\u6d88", "#999999", true, new XXPermissionsDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Looks up the bound belt by serial and derives mServiceNum from its rental flag: 1 uses
     * rent_ecg_num, 0 uses ecg_num when present, and any other or empty flag uses a fixed zero
     * text. KnxEcgNumUtils.getServiceNum then combines the page count with it for display. Errors
     * and non-zero codes leave the counter as initHttp left it.
     */
    private void getDeviceEcgNum(final String ecg_num, final String sn_belt) {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getSnBelt(getActivity()))
                .addParams("sn_belt", sn_belt)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        final String json = response.toString();

                        Log.e("EcgNum", json);

                        try {
                            JSONObject object = new JSONObject(json);
                            int code = object.optInt("code");

                            if (code == 0) {
                                BindBean bean = new Gson().fromJson(json, BindBean.class);
                                // The empty-flag check comes first, so a missing rent_device never
                                // reaches the equals calls below.
                                if (!TextUtils.isEmpty(bean.getDatas().getRent_device())) {
                                    if (bean.getDatas().getRent_device().equals("1")) {
                                        mServiceNum = bean.getDatas().getRent_ecg_num() + "";
                                    } else if (bean.getDatas().getRent_device().equals("0")) {
                                        if (!TextUtils.isEmpty(bean.getDatas().getEcg_num())) {
                                            mServiceNum = bean.getDatas().getEcg_num() + "";
                                        } else {
                                            mServiceNum = "0\u6b21";
                                        }
                                    } else {
                                        mServiceNum = "0\u6b21";
                                    }
                                } else {
                                    mServiceNum = "0\u6b21";
                                }
                                // The counter text is the combined value followed by a fixed
                                // suffix.
                                tv_ecg_num.setText(KnxEcgNumUtils.getServiceNum(ecg_num, mServiceNum) + "\u6b21");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
