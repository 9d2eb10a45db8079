/*
 * Prepares an ECG collection session. It reads session extras from the launching Intent and asks
 * the server for the bound device MAC, then passes that MAC (or null) to an InteractPreViewData2
 * instance whose overridden callbacks report search, connection, battery, lead and heart-rate
 * events back into this screen. On connection a second request checks whether the device is locked
 * before collection is offered. The text of tv_commit doubles as the connection state, and the
 * click handlers branch on it to collect, rescan or warn. OnClickFlag blocks most buttons while
 * the search animation shows, and the preference "initialBluetoothTag" limits how often collection
 * may start offline.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.bean.SnBean;
import com.rennevex.knxmember.dialogs.EcgEquipmentDialog;
import com.rennevex.knxmember.member_fragment.member_healthy.HelpActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.binding.BindListActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SelfDialogs;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the shared click listener for the views registered at the end of initView; monitor,
 * holter and the finish view get their own anonymous listeners instead.
 */
public class WireConnectionSituationActivity extends Activity implements View.OnClickListener {

    private LinearLayout ll_choose15, ll_choose30, ll_choose60, ll_chooseTime, ll_timelist, ll_xinlv, ll_all;
    private ImageView iv_choose15, iv_choose30, iv_choose60, iv_devicebinding,
            iv_bluetoothState, iv_leadPower, iv_leadFall, iv_start, iv_chooseTime, wire_problem;
    private TextView tv_time;
    private TextView tv_commit, tv_back;
    private TextView tv_leadFall, tv_leadPower, tv_devicebinding, tv_bluetoothState;
    private RelativeLayout rl_tips, ecgSave, iv_bluetooth;
    private RelativeLayout train_r1;
    /**
     * Shown only when the server reports the connected device with status "4"; it cannot be
     * cancelled, and both of its buttons end the activity.
     */
    private SelfDialog selfDialog;
    private TipsDialog tipsDialog;
    /**
     * Built each time an offline check finds the counter above 3; either of its buttons releases
     * the device resource and finishes.
     */
    private EcgEquipmentDialog ecgEquipmentDialog;


    /**
     * isTips mirrors whether the tips popup is open, so rl_tips can toggle it; the popup's dismiss
     * listener clears it again.
     */
    private boolean isagree = true, isTips = false;
    /**
     * True while the duration list ll_timelist is open; ll_chooseTime toggles it, and picking any
     * duration closes the list and clears it.
     */
    private boolean isChooseTime = false;
    private PopupWindow popupWindow;
    /**
     * Posted once from onCreate with a 100 ms delay, so the activity window is attached before
     * showTips anchors a popup under train_r1; showing a PopupWindow before the window has a token
     * fails.
     */
    private Handler popupHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    showTips();
                    break;
            }
        }
    };
    /**
     * Posted 4 seconds after onCreate to close the automatically shown tips; it dismisses whatever
     * popup popupWindow holds at that moment, including one reopened through rl_tips.
     */
    private Handler popupHandlerDis = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    popupWindow.dismiss();
                    break;
            }
        }
    };
    /**
     * MAC address taken from the binding response and handed to initialBluetoothResource, which
     * may rewrite a leading "C0" before use.
     */
    private String mac;
    private String ecg_reason;
    private String service_ecg;
    private String pacemaker_ind;
    private String member_id;
    private String doctor;
    /**
     * Owns the Bluetooth search and ECG stream. It is null until initEcg first sets it up and
     * after any path that releases it, and initialBluetoothResource recreates it when it is null.
     */
    private InteractPreViewData2 mInteractPreViewData;
    /**
     * Read from the "flag" extra, with -1 when absent. The test TestFlag == -1 becomes the boolean
     * constructor argument of InteractPreViewData2, a value of 1 hides the search animation in
     * initEcg, and the raw value is forwarded to the collection screens.
     */
    private int TestFlag;
    private RelativeLayout gif_RelativeLayout;
    /**
     * Created by the disconnect and Bluetooth-off callbacks and never reset to null, so once
     * either has fired, a failed discovery no longer opens the help dialog.
     */
    private SelfDialogs recollectionDialog;
    /**
     * Help dialog built by HelpDialog. It stays assigned after dismissal, so from the first
     * HelpDialog call on, the null check in bluetoothOffing sees it as present;
     * disconnectedRemoteDevice checks isShowing instead.
     */
    private Dialog dialog;
    /**
     * Cleared only by startDiscovery, while the search animation gif_RelativeLayout is visible,
     * and set back wherever the animation is hidden; while false, clicks on collect, duration
     * choice, back and wire_problem are ignored.
     */
    private boolean OnClickFlag = true;
    private TextView mHeartRateData;
    /**
     * Height of the ECG chart, measured after the first layout; the side panels are sized from
     * three quarters of it.
     */
    private int cardHeight;
    private TextView monitor;
    private View wire_view1, wire_view2;
    /**
     * tv_lastTime holds the chosen duration as text such as "30秒". Its first two characters are
     * parsed into the "timeLength" extra, so each option must begin with exactly two digits.
     */
    private TextView holter, tv_lastTime;
    private String rehab_id;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_wire_connection_situation);
        ActivityCollectorUtil.addActivity(this);

        // getStringExtra already yields null for a missing extra, so each of these blocks leaves
        // its field either null or set to the passed value; the values are forwarded unchanged
        // when collection starts.
        if (getIntent().getStringExtra("ecg_reason") != null) {
            ecg_reason = getIntent().getStringExtra("ecg_reason");

        } else {
            ecg_reason = null;
        }

        if (getIntent().getStringExtra("service_ecg") != null) {
            service_ecg = getIntent().getStringExtra("service_ecg");

        } else {
            service_ecg = null;

        }

        if (getIntent().getStringExtra("pacemaker_ind") != null) {
            pacemaker_ind = getIntent().getStringExtra("pacemaker_ind");
        } else {

            pacemaker_ind = null;
        }
        if (getIntent().getStringExtra("member_id") != null) {
            member_id = getIntent().getStringExtra("member_id");
        } else {
            member_id = null;
        }
        if (getIntent().getStringExtra("doctor") != null) {
            doctor = getIntent().getStringExtra("doctor");
        } else {
            doctor = null;
        }
        if (getIntent().getStringExtra("rehab_id") != null) {
            rehab_id = getIntent().getStringExtra("rehab_id");
        } else {
            rehab_id = null;
        }

        tv_time = (TextView) findViewById(R.id.tv_time);
        mHeartRateData = (TextView) findViewById(R.id.ecgHeartRate);
        ecgSave = (RelativeLayout) findViewById(R.id.ecgSave);
        gif_RelativeLayout = (RelativeLayout) findViewById(R.id.gif_RelativeLayout);
        iv_bluetooth = (RelativeLayout) findViewById(R.id.iv_bluetooth);
        monitor = (TextView) findViewById(R.id.monitor);
        wire_view1 = findViewById(R.id.wire_view1);
        wire_view2 = findViewById(R.id.wire_view2);
        holter = (TextView) findViewById(R.id.holter);
        // The holter entry only shows a feature-in-development toast.
        holter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(WireConnectionSituationActivity.this, "功能开发中！", Toast.LENGTH_SHORT).show();
            }
        });

        iv_start = (ImageView) findViewById(R.id.iv_start);
        iv_start.setImageResource(R.drawable.lianjie);

        TestFlag = getIntent().getIntExtra("flag", -1);
        // Starts live monitoring only when the network is up. The connected MAC and device version
        // are stored in preferences, and the session extras go along with the chosen duration.
        // Here TestFlag travels under "signal" rather than "flag", and rehab_id is not sent.
        monitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(WireConnectionSituationActivity.this)) {
                    String mac = mInteractPreViewData.getRemoteConnectedMac();
                    String version = mInteractPreViewData.getRemoteDeviceVersion() + "";
                    Sputil.save(WireConnectionSituationActivity.this, "RemoteConnectedMac", mac);
                    Sputil.save(WireConnectionSituationActivity.this, "RemoteDeviceVersion", version);
                    Intent intent = new Intent(WireConnectionSituationActivity.this, MonitorHeartRateActivity.class);
                    intent.putExtra("signal", TestFlag);
                    intent.putExtra("ecg_reason", ecg_reason);
                    intent.putExtra("service_ecg", service_ecg);
                    intent.putExtra("pacemaker_ind", pacemaker_ind);
                    intent.putExtra("doctor", doctor);
                    intent.putExtra("member_id", member_id);
                    // For "60秒", substring(0, 2) gives "60", so timeLength is 60.
                    intent.putExtra("timeLength", Integer.parseInt(tv_lastTime.getText().toString().substring(0, 2)));
                    startActivity(intent);
                } else {
                    Toast.makeText(WireConnectionSituationActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // initView must run before the Bluetooth check, because tv_commit is only assigned there.
        initView();
        // With Bluetooth off, the prompt is launched with request code 200 and tv_commit shows the
        // Bluetooth-off text; onResume replaces that text once the adapter is enabled.
        if (!judgeBluetooth()) {
            turnOnBluetooth();
            tv_commit.setText("蓝牙未打开");
        }

        popupHandler.sendEmptyMessageDelayed(0, 100);
        popupHandlerDis.sendEmptyMessageDelayed(0, 4 * 1000);

        // initEcg runs last because both its network callback and its offline branch write into
        // the views found by initView.
        initEcg();
    }

    private void initView() {

        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_devicebinding = (TextView) findViewById(R.id.tv_devicebinding);
        tv_bluetoothState = (TextView) findViewById(R.id.tv_bluetoothState);
        tv_leadFall = (TextView) findViewById(R.id.tv_leadFall);
        tv_leadPower = (TextView) findViewById(R.id.tv_leadPower);
        iv_devicebinding = (ImageView) findViewById(R.id.iv_devicebinding);
        iv_bluetoothState = (ImageView) findViewById(R.id.iv_bluetoothState);
        iv_leadFall = (ImageView) findViewById(R.id.iv_leadFall);
        iv_leadPower = (ImageView) findViewById(R.id.iv_leadPower);
        rl_tips = (RelativeLayout) findViewById(R.id.rl_tips);
        train_r1 = (RelativeLayout) findViewById(R.id.train_r1);


        iv_chooseTime = (ImageView) findViewById(R.id.iv_chooseTime);
        ll_chooseTime = (LinearLayout) findViewById(R.id.ll_chooseTime);
        ll_timelist = (LinearLayout) findViewById(R.id.ll_timelist);
        ll_choose15 = (LinearLayout) findViewById(R.id.ll_choose15);
        ll_choose30 = (LinearLayout) findViewById(R.id.ll_choose30);
        ll_choose60 = (LinearLayout) findViewById(R.id.ll_choose60);

        iv_choose15 = (ImageView) findViewById(R.id.iv_choose15);
        iv_choose30 = (ImageView) findViewById(R.id.iv_choose30);
        iv_choose60 = (ImageView) findViewById(R.id.iv_choose60);
        wire_problem = (ImageView) findViewById(R.id.wire_problem);

        tv_lastTime = (TextView) findViewById(R.id.tv_lasttime);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_xinlv = (LinearLayout) findViewById(R.id.ll_xinlv);
        cardiograph12View225 = (Cardiograph12View225) findViewById(R.id.cardiograph12View225);

        ViewTreeObserver vto = cardiograph12View225.getViewTreeObserver();
        // Runs after the first layout, when the chart has a real height, and sizes the four side
        // panels from it.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps the setLayoutParams calls below, which trigger
                // another layout pass, from running this sizing again.
                cardiograph12View225.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                cardHeight = cardiograph12View225.getHeight();
                ViewGroup.LayoutParams lp1 = ll_all.getLayoutParams();
                // Integer division happens before the multiply. For a 402-pixel chart, 402/4 is
                // 100 and times 3 is 300, so ll_all becomes 320 wide, ll_xinlv 272 by 280,
                // ll_timelist 280 by 280 and ll_chooseTime 280 wide.
                lp1.width = cardHeight / 4 * 3 + 20;
                ll_all.setLayoutParams(lp1);

                ViewGroup.LayoutParams lp2 = ll_xinlv.getLayoutParams();
                lp2.width = cardHeight / 4 * 3 - 28;
                lp2.height = cardHeight / 4 * 3 - 20;
                ll_xinlv.setLayoutParams(lp2);

                ViewGroup.LayoutParams lp3 = ll_timelist.getLayoutParams();
                lp3.width = cardHeight / 4 * 3 - 20;
                lp3.height = cardHeight / 4 * 3 - 20;
                ll_timelist.setLayoutParams(lp3);

                ViewGroup.LayoutParams lp4 = ll_chooseTime.getLayoutParams();
                lp4.width = cardHeight / 4 * 3 - 20;
                ll_chooseTime.setLayoutParams(lp4);
            }
        });
        tipsDialog = new TipsDialog(this);
        tipsDialog.setYesOnclickListener("我知道了", new TipsDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                tipsDialog.dismiss();
            }
        });

        // Stops the running search, puts every status row back to its disconnected look and
        // re-enables the buttons; the device resource itself is kept for the next initEcg.
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInteractPreViewData.cancelSearch();
                monitor.setVisibility(View.GONE);
                holter.setVisibility(View.GONE);
                wire_view1.setVisibility(View.GONE);
                wire_view2.setVisibility(View.GONE);
                tv_bluetoothState.setText("未连接");
                Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_connected_selected).into(iv_bluetoothState);
                tv_commit.setText("连接心电采集设备");
                tv_time.setVisibility(View.GONE);
                Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_connected_selected).into(iv_leadFall);
                tv_leadFall.setText("--");
                tv_leadPower.setText("--");
                Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_lead_electricity_selected).into(iv_leadPower);

                gif_RelativeLayout.setVisibility(View.GONE);
                OnClickFlag = true;
            }
        });

        ll_chooseTime.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        rl_tips.setOnClickListener(this);
        ll_choose15.setOnClickListener(this);
        ll_choose30.setOnClickListener(this);
        ll_choose60.setOnClickListener(this);
        iv_bluetooth.setOnClickListener(this);
        ecgSave.setOnClickListener(this);
        wire_problem.setOnClickListener(this);
    }

    /**
     * Starts or restarts the connection flow. Online, the binding request decides whether a bound
     * MAC or null is passed to initialBluetoothResource before startSearch. Offline, the device is
     * shown as unbound and scanning is allowed only while the offline counter is at most 3. It is
     * called from onCreate, from tv_commit and ecgSave when the state text asks for a connection,
     * and from the help dialog's retry button.
     */
    private void initEcg() {
        if (ProjectUtil.isNetworkAvailable(this)) {
            // For TestFlag 1 the search animation is hidden at once, so the buttons stay usable
            // during the request.
            if (TestFlag == 1) {
                gif_RelativeLayout.setVisibility(View.GONE);
                OnClickFlag = true;
            }
            // The body is read as a string in parseNetworkResponse and parsed as JSON in
            // onResponse; a transport failure or malformed JSON only shows a toast, and no search
            // is started.
            OkHttpUtils.post().url(Urls.HOST + Urls.getDefault(this)).build().execute(new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    return response.body().string();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(WireConnectionSituationActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Object response, int id) {

                    String body = response.toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(body);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        // Code 0 means a device is bound; its MAC comes from BindBean's
                        // getDatas().getMac_addr().
                        if (code == 0) {
                            tv_devicebinding.setText("已绑定");
                            iv_devicebinding.setImageResource(R.drawable.icon_nav_binding);
                            BindBean bindBean = new Gson().fromJson(body, BindBean.class);
                            mac = bindBean.getDatas().getMac_addr();
                            initialBluetoothResource(mac);
                            // 扫描
                            mInteractPreViewData.startSearch();
                        } else {
                            // Any other code still starts a scan, but passes null as the MAC.
                            tv_devicebinding.setText("未绑定");
                            iv_devicebinding.setImageResource(R.drawable.icon_unbounded_selected);
                            initialBluetoothResource(null);
                            // 扫描
                            mInteractPreViewData.startSearch();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(WireConnectionSituationActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Offline, the device row always reads unbound.
            tv_devicebinding.setText("未绑定");
            iv_devicebinding.setImageResource(R.drawable.icon_unbounded_selected);
            Log.e("--------------", "-----------" + Integer.parseInt(Sputil.get(WireConnectionSituationActivity.this, "initialBluetoothTag", "1")));
            // The counter defaults to 1 and grows by one each time collection starts offline.
            // Starting from 1, three offline collections raise it to 4, after which this check
            // fails and the blocking dialog appears instead of a search.
            if (Integer.parseInt(Sputil.get(WireConnectionSituationActivity.this, "initialBluetoothTag", "1")) <= 3) {
                initialBluetoothResource(null);
                mInteractPreViewData.startSearch();
            } else {
                // Not cancelable, so the user must press a button; both buttons release the device
                // resource and finish.
                ecgEquipmentDialog = new EcgEquipmentDialog(WireConnectionSituationActivity.this);
                ecgEquipmentDialog.setMessage("网络异常，无法采集心电,请检查您的网络！");
                ecgEquipmentDialog.setCancelable(false);
                ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        if (mInteractPreViewData != null) {
                            mInteractPreViewData.destroyResource();
                            mInteractPreViewData = null;
                        }
                        finish();
                        ecgEquipmentDialog.dismiss();
                    }
                });
                ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        if (mInteractPreViewData != null) {
                            mInteractPreViewData.destroyResource();
                            mInteractPreViewData = null;
                        }

                        finish();
                        ecgEquipmentDialog.dismiss();
                    }
                });
                if (ecgEquipmentDialog!=null) {
                    ecgEquipmentDialog.show();
                }
            }
        }
    }

    /**
     * Runs after a connection while the network is up: it posts the connected MAC as mac_addr and
     * decides from the reply whether the device may be used. Status "4" with code 0 opens the
     * locked dialog. Any other status, or any non-zero code, resets the offline counter and
     * switches to the ready-to-collect state. A transport error shows a toast, and malformed JSON
     * is only logged, leaving the status rows as they were.
     */
    private void SnStatus(String mac) {

        OkHttpUtils.post().url(Urls.HOST + Urls.getSn(this)).addParams("mac_addr", mac).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                Toast.makeText(WireConnectionSituationActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String body = response.toString();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        SnBean snBean = new Gson().fromJson(body, SnBean.class);
                        String status = snBean.getDatas().getStatus();
                        // Locked device: both buttons release the device resource and finish, and
                        // the second one first opens the dialer with the support number.
                        if (status.equals("4")) {
                            selfDialog = new SelfDialog(WireConnectionSituationActivity.this);
                            selfDialog.setMessage("设备已锁定，如需使用请联系客服（400-000-0000）");
                            selfDialog.setCancelable(false);
                            selfDialog.setYesOnclickListener("退出采集", new SelfDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    if (mInteractPreViewData != null) {
                                        mInteractPreViewData.destroyResource();
                                        mInteractPreViewData = null;
                                    }

                                    finish();
                                    selfDialog.dismiss();
                                }
                            });
                            selfDialog.setNoOnclickListener("呼叫客服", new SelfDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(callIntent);

                                    if (mInteractPreViewData != null) {
                                        mInteractPreViewData.destroyResource();
                                        mInteractPreViewData = null;
                                    }
                                    finish();
                                    selfDialog.dismiss();
                                }
                            });
                            selfDialog.show();
                        } else {
                            // A passed check resets the offline counter to 1, so offline
                            // collections are counted again from scratch.
                            Sputil.save(WireConnectionSituationActivity.this, "initialBluetoothTag", "1");
                            monitor.setVisibility(View.VISIBLE);
                            holter.setVisibility(View.VISIBLE);
                            wire_view1.setVisibility(View.VISIBLE);
                            wire_view2.setVisibility(View.VISIBLE);
                            gif_RelativeLayout.setVisibility(View.GONE);
                            OnClickFlag = true;
                            tv_bluetoothState.setText("已连接");
                            iv_devicebinding.setImageResource(R.drawable.icon_nav_binding);
                            Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_nav_connected).into(iv_bluetoothState);
                            // Setting the text to 采集 is what lets tv_commit and ecgSave start
                            // collection, and what makes iv_bluetooth refuse to open the binding
                            // list.
                            tv_commit.setText("采集");
                            tv_time.setVisibility(View.VISIBLE);
                            tv_time.setText("（" + tv_lastTime.getText().toString() + "）");
                        }
                    } else {
                        // A non-zero code is treated like an unlocked device, so a failed lookup
                        // does not block collection.
                        Sputil.save(WireConnectionSituationActivity.this, "initialBluetoothTag", "1");
                        monitor.setVisibility(View.VISIBLE);
                        Log.e("----------", "------------2");
                        holter.setVisibility(View.VISIBLE);
                        wire_view1.setVisibility(View.VISIBLE);
                        wire_view2.setVisibility(View.VISIBLE);
                        gif_RelativeLayout.setVisibility(View.GONE);
                        OnClickFlag = true;
                        tv_bluetoothState.setText("已连接");
                        iv_devicebinding.setImageResource(R.drawable.icon_nav_binding);
                        Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_nav_connected).into(iv_bluetoothState);
                        tv_commit.setText("采集");
                        tv_time.setVisibility(View.VISIBLE);
                        tv_time.setText("（" + tv_lastTime.getText().toString() + "）");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Normalizes the MAC and either updates the existing InteractPreViewData2 or creates one whose
     * overridden callbacks drive this screen; a null MAC is passed through unchanged.
     */
    private void initialBluetoothResource(String mac) {

        // Only a leading "C0" is replaced: "C0:1A:..." becomes "00:1A:...", and "C0:C0:..."
        // becomes "00:C0:...".
        if (null != mac && mac.startsWith("C0")) {
            mac = mac.replaceFirst("C0", "00");

        }

        // Reusing the instance keeps its callbacks and only swaps the target MAC. A new instance
        // is built on the chart view id, with the other literal arguments as given and TestFlag ==
        // -1 as its boolean argument.
        if (null != mInteractPreViewData) {
            mInteractPreViewData.setMac(mac);
        } else {
            //初始化资源
            mInteractPreViewData = new InteractPreViewData2(this, R.id.cardiograph12View225, "1612", mac, TestFlag == -1, 2, 1) {
                // Marks the leads detached if any entry of leadFall equals 1. Power levels 0 to 4
                // map to empty, low, medium, high and full; any other power value leaves the
                // battery row unchanged.
                @SuppressLint("SetTextI18n")
                @Override
                public void refreshPower_LeadFall(int power, int[] leadFall) {
                    // Each detached lead adds "1," to the front. With leadFall {0,1,0,1} the text
                    // is "1,1,导联脱落", which differs from the bare suffix. With no entry equal to 1
                    // it is exactly "导联脱落", and the leads count as normal.
                    String lead = "";
                    for (int i = 0; i < leadFall.length; i++) {
                        if (leadFall[i] == 1) {
                            lead += leadFall[i] + ",";
                        }
                    }
                    lead += "导联脱落";
                    if ("导联脱落".equals(lead)) {
                        iv_leadFall.setImageResource(R.drawable.icon_nav_lead_normal);
                        tv_leadFall.setText("导联正常");
                    } else {
                        tv_leadFall.setText("导联脱落");
                        iv_leadFall.setImageResource(R.drawable.icon_lead_abnormal_selected);
                    }
                    if (power == 0) {
                        tv_leadPower.setText("没电");
                        iv_leadPower.setImageResource(R.drawable.icon_connected_dianliang_wfxs);
                    } else if (power == 1) {
                        tv_leadPower.setText("低电");
                        iv_leadPower.setImageResource(R.drawable.icon_lead_electricity_selected);
                    } else if (power == 2) {
                        tv_leadPower.setText("中电");
                        iv_leadPower.setImageResource(R.drawable.icon_connected_dianliang_wfxs_zhong);
                    } else if (power == 3) {
                        tv_leadPower.setText("高电");
                        iv_leadPower.setImageResource(R.drawable.icon_connected_dianliang_wfxs_gao);
                    } else if (power == 4) {
                        tv_leadPower.setText("满电");
                        iv_leadPower.setImageResource(R.drawable.icon_connected_dianliang_man);
                    }
                }

                @Override
                public void totalPackageIndex(int total) {

                }

                // Ignores -1. Otherwise it updates this screen's readout and, when those screens
                // have set their static views, the readouts of HeartRatePalyActivity and
                // MonitorHeartRateActivity. The work is posted through runOnUiThread because views
                // may only be changed on the main thread.
                @Override
                public void heartRateChangeCallBack(int hr) {
                    if (hr != -1) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Values above 310 or below 20 show "--". Values from 20 to 59 and
                                // from 101 to 310 are drawn red, and 60 to 100 green, so 58 is red
                                // and 72 green. The other screens are updated only when both their
                                // text and icon views are non-null.
                                if (hr > 310 || hr < 20) {
                                    mHeartRateData.setText("--");
                                    if (HeartRatePalyActivity.mHeartRateData != null) {
                                        HeartRatePalyActivity.mHeartRateData.setText("--");
                                    }
                                    if (MonitorHeartRateActivity.mHeartRateData != null) {
                                        MonitorHeartRateActivity.mHeartRateData.setText("--");
                                    }
                                } else if (hr > 100 || hr < 60) {
                                    if (HeartRatePalyActivity.mHeartRateData != null && HeartRatePalyActivity.iv_start != null) {
                                        HeartRatePalyActivity.mHeartRateData.setText(hr + "");
                                        HeartRatePalyActivity.mHeartRateData.setTextColor(Color.parseColor("#F85A46"));
                                        HeartRatePalyActivity.iv_start.setImageResource(R.drawable.ecg_hong);
                                    }
                                    if (MonitorHeartRateActivity.mHeartRateData != null && MonitorHeartRateActivity.iv_start != null) {
                                        MonitorHeartRateActivity.mHeartRateData.setText(hr + "");
                                        MonitorHeartRateActivity.mHeartRateData.setTextColor(Color.parseColor("#F85A46"));
                                        MonitorHeartRateActivity.iv_start.setImageResource(R.drawable.ecg_hong);
                                    }
                                    mHeartRateData.setText(hr + "");
                                    mHeartRateData.setTextColor(Color.parseColor("#F85A46"));
                                } else {
                                    if (HeartRatePalyActivity.mHeartRateData != null && HeartRatePalyActivity.iv_start != null) {
                                        HeartRatePalyActivity.mHeartRateData.setText(hr + "");
                                        HeartRatePalyActivity.mHeartRateData.setTextColor(Color.parseColor("#01B97F"));
                                        HeartRatePalyActivity.iv_start.setImageResource(R.drawable.ecg_lv);
                                    }
                                    if (MonitorHeartRateActivity.mHeartRateData != null && MonitorHeartRateActivity.iv_start != null) {
                                        MonitorHeartRateActivity.mHeartRateData.setText(hr + "");
                                        MonitorHeartRateActivity.mHeartRateData.setTextColor(Color.parseColor("#01B97F"));
                                        MonitorHeartRateActivity.iv_start.setImageResource(R.drawable.ecg_lv);
                                    }
                                    mHeartRateData.setText(hr + "");
                                    mHeartRateData.setTextColor(Color.parseColor("#01B97F"));
                                }

                            }
                        });
                    }
                }

                // Reports the device as found: the status row reads searching and tv_commit gets
                // the preparing text. onClick answers that text with a toast from ecgSave and with
                // nothing from tv_commit.
                @SuppressLint("SetTextI18n")
                @Override
                public void foundDevice() {
                    tv_bluetoothState.setText("搜索中");
                    Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_connected_selected).into(iv_bluetoothState);
                    tv_commit.setText("心电采集设备准备中...");
                    tv_time.setVisibility(View.GONE);

                }

                // A failed discovery hides the animation and returns to the disconnected state. It
                // then replaces any open help dialog with a new one, unless recollectionDialog has
                // been created.
                @Override
                public void discoveryFinish(boolean success) {
                    if (!success) {
                        gif_RelativeLayout.setVisibility(View.GONE);
                        OnClickFlag = true;
                        tv_bluetoothState.setText("未连接");
                        Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_connected_selected).into(iv_bluetoothState);
                        tv_commit.setText("连接心电采集设备");
                        tv_time.setVisibility(View.GONE);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (recollectionDialog == null) {
                            HelpDialog();
                        }

                    }
                }

                // Entering discovery shows the animation and sets OnClickFlag false, so the
                // reconnect text set here only takes effect through the buttons after the
                // animation is hidden again.
                @SuppressLint("SetTextI18n")
                @Override
                public void startDiscovery() {
                    tv_bluetoothState.setText("开始搜索");
                    Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_connected_selected).into(iv_bluetoothState);
                    tv_commit.setText("重新连接");
                    gif_RelativeLayout.setVisibility(View.VISIBLE);
                    OnClickFlag = false;


                }

                @Override
                public void startSearch() {
                    super.startSearch();
                }

                @Override
                public void bluetoothOning() {
                }

                // Shows the same ready-to-collect state as a passed device check, plus full
                // battery and normal leads, without any network request; OnClickFlag and the
                // animation are left as they are.
                @SuppressLint("SetTextI18n")
                @Override
                public void refreshSimulationBluetoothStatus() {
                    monitor.setVisibility(View.VISIBLE);
                    holter.setVisibility(View.VISIBLE);
                    wire_view1.setVisibility(View.VISIBLE);
                    wire_view2.setVisibility(View.VISIBLE);

                    tv_commit.setText("采集");
                    iv_bluetoothState.setImageResource(R.drawable.icon_nav_connected);
                    tv_bluetoothState.setText("蓝牙已连接");
                    tv_leadPower.setText("满电");
                    iv_leadPower.setImageResource(R.drawable.icon_nav_power_normal);
                    iv_leadFall.setImageResource(R.drawable.icon_nav_lead_normal);
                    tv_leadFall.setText("导联正常");
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText("（" + tv_lastTime.getText().toString() + "）");

                }

                @Override
                public void bluetoothOff() {
                }

                @Override
                public void bluetoothOn() {
                }

                // Online, the lock check runs unless the help dialog is showing. Offline, the same
                // counter limit as in initEcg decides between the ready state and the blocking
                // dialog.
                @Override
                public void connectedRemoteDevice() {
                    String mac = mInteractPreViewData.getRemoteConnectedMac();
                    if (ProjectUtil.isNetworkAvailable(WireConnectionSituationActivity.this)) {
                        if (dialog == null || !dialog.isShowing()) {

                            SnStatus(mac);
                        }

                    } else {
                        if (Integer.parseInt(Sputil.get(WireConnectionSituationActivity.this, "initialBluetoothTag", "1")) <= 3) {
                            monitor.setVisibility(View.VISIBLE);
                            holter.setVisibility(View.VISIBLE);

                            wire_view1.setVisibility(View.VISIBLE);
                            wire_view2.setVisibility(View.VISIBLE);
                            gif_RelativeLayout.setVisibility(View.GONE);
                            OnClickFlag = true;
                            tv_bluetoothState.setText("已连接");
                            iv_devicebinding.setImageResource(R.drawable.icon_nav_binding);
                            Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_nav_connected).into(iv_bluetoothState);
                            tv_commit.setText("采集");
                            tv_time.setVisibility(View.VISIBLE);
                            tv_time.setText("（" + tv_lastTime.getText().toString() + "）");
                        } else {
                            // Unlike the copy in initEcg, this dialog stays cancelable, since
                            // setCancelable is not called.
                            ecgEquipmentDialog = new EcgEquipmentDialog(WireConnectionSituationActivity.this);
                            ecgEquipmentDialog.setMessage("网络异常，无法采集心电，请检查您的网络！");
                            ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    if (mInteractPreViewData != null) {
                                        mInteractPreViewData.destroyResource();
                                        mInteractPreViewData = null;
                                    }
                                    finish();
                                    ecgEquipmentDialog.dismiss();
                                }
                            });
                            ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    if (mInteractPreViewData != null) {
                                        mInteractPreViewData.destroyResource();
                                        mInteractPreViewData = null;
                                    }
                                    finish();
                                    ecgEquipmentDialog.dismiss();
                                }
                            });
                            if (ecgEquipmentDialog != null) {
                                ecgEquipmentDialog.show();
                            }
                        }
                    }
                }

                // On disconnect the screen returns to its disconnected state and builds a
                // non-cancelable dialog whose only button releases the device resource and
                // finishes. The dialog is shown only when the help dialog is not on screen.
                @SuppressLint("SetTextI18n")
                @Override
                public void disconnectedRemoteDevice() {
                    gif_RelativeLayout.setVisibility(View.GONE);
                    monitor.setVisibility(View.GONE);
                    holter.setVisibility(View.GONE);
                    wire_view1.setVisibility(View.GONE);
                    wire_view2.setVisibility(View.GONE);
                    OnClickFlag = true;

                    tv_bluetoothState.setText("已断开");
                    Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_connected_selected).into(iv_bluetoothState);
                    tv_commit.setText("连接心电采集设备");
                    tv_time.setVisibility(View.GONE);
                    Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_connected_selected).into(iv_leadFall);
                    tv_leadFall.setText("--");
                    tv_leadPower.setText("--");
                    Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_lead_electricity_selected).into(iv_leadPower);

                    recollectionDialog = new SelfDialogs(WireConnectionSituationActivity.this);
                    recollectionDialog.setMessage("心电设备已断开，请重新连接！");

                    recollectionDialog.setCancelable(false);
                    recollectionDialog.setYesOnclickListener("我知道了", new SelfDialogs.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            if (mInteractPreViewData != null) {
                                mInteractPreViewData.destroyResource();
                                mInteractPreViewData = null;
                            }
                            finish();
                            recollectionDialog.dismiss();
                        }
                    });
                    if (dialog != null && dialog.isShowing()) {

                    } else {
                        recollectionDialog.show();
                    }

                }

                // Same reset as a disconnect, but holter and the divider views stay visible. Its
                // dialog is shown only if HelpDialog has never been called, because dialog is
                // never set back to null.
                @Override
                public void bluetoothOffing() {
                    gif_RelativeLayout.setVisibility(View.GONE);
                    monitor.setVisibility(View.GONE);
                    OnClickFlag = true;
                    tv_bluetoothState.setText("已断开");
                    Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_connected_selected).into(iv_bluetoothState);
                    tv_commit.setText("连接心电采集设备");
                    tv_time.setVisibility(View.GONE);
                    Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_connected_selected).into(iv_leadFall);
                    tv_leadFall.setText("--");
                    tv_leadPower.setText("--");
                    Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_lead_electricity_selected).into(iv_leadPower);

                    recollectionDialog = new SelfDialogs(WireConnectionSituationActivity.this);
                    recollectionDialog.setMessage("手机蓝牙已关闭，请重新打开！");

                    recollectionDialog.setCancelable(false);
                    recollectionDialog.setYesOnclickListener("我知道了", new SelfDialogs.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            if (mInteractPreViewData != null) {
                                mInteractPreViewData.destroyResource();
                                mInteractPreViewData = null;
                            }
                            finish();
                            recollectionDialog.dismiss();
                        }
                    });
                    if (dialog == null) {
                        recollectionDialog.show();
                    }
                }

            };
        }

    }

    /**
     * Most cases do nothing while OnClickFlag is false. The duration options and rl_tips react
     * regardless, and iv_bluetooth still shows its toast in the ready state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ecgSave:
                if (OnClickFlag) {
                    // The branch follows tv_commit's text: 采集 starts collection, the reconnect and
                    // connect texts rerun initEcg, and the Bluetooth-off text or any other text
                    // only shows a toast.
                    if ("采集".equals(tv_commit.getText())) {

                        // Offline, each collection start raises initialBluetoothTag by one, e.g.
                        // from "2" to "3"; the value is stored as a string and parsed back with
                        // Integer.parseInt.
                        if (!ProjectUtil.isNetworkAvailable(WireConnectionSituationActivity.this)) {
                            Sputil.save(WireConnectionSituationActivity.this, "initialBluetoothTag", (Integer.parseInt(Sputil.get(WireConnectionSituationActivity.this, "initialBluetoothTag", "1")) + 1) + "");
                        }
                        // The connected MAC and device version are saved under RemoteConnectedMac
                        // and RemoteDeviceVersion before HeartRatePalyActivity starts.
                        String mac = mInteractPreViewData.getRemoteConnectedMac();
                        String version = mInteractPreViewData.getRemoteDeviceVersion() + "";
                        Sputil.save(WireConnectionSituationActivity.this, "RemoteConnectedMac", mac);
                        Sputil.save(WireConnectionSituationActivity.this, "RemoteDeviceVersion", version);
                        Intent intent = new Intent(WireConnectionSituationActivity.this, HeartRatePalyActivity.class);
                        intent.putExtra("flag", TestFlag);
                        intent.putExtra("ecg_reason", ecg_reason);
                        intent.putExtra("service_ecg", service_ecg);
                        intent.putExtra("pacemaker_ind", pacemaker_ind);
                        intent.putExtra("doctor", doctor);
                        intent.putExtra("member_id", member_id);
                        intent.putExtra("rehab_id", rehab_id);
                        int time;
                        time = Integer.parseInt(tv_lastTime.getText().toString().substring(0, 2));
                        intent.putExtra("timeLength", time);

                        // Request code 34 is what onActivityResult checks to pass a successful
                        // collection result back and close this screen.
                        startActivityForResult(intent, 34);
                    } else if ("重新连接".equals(tv_commit.getText())) {
                        initEcg();
                    } else if ("连接心电采集设备".equals(tv_commit.getText())) {
                        initEcg();
                    } else if ("蓝牙未打开".equals(tv_commit.getText())) {
                        Toast.makeText(WireConnectionSituationActivity.this,"蓝牙未打开！",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(WireConnectionSituationActivity.this, "心电采集设备准备中...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Opens the binding list only when the screen is neither ready to collect nor
            // searching; the device resource is released first so the next initEcg builds a fresh
            // one. In the ready state this only asks the user to start collecting.
            case R.id.iv_bluetooth:
                if (OnClickFlag && !tv_commit.getText().toString().equals("采集")) {
                    if (mInteractPreViewData != null) {
                        mInteractPreViewData.destroyResource();
                        mInteractPreViewData = null;

                    }
                    Intent intent = new Intent(WireConnectionSituationActivity.this, BindListActivity.class);
                    startActivity(intent);

                } else if (tv_commit.getText().toString().equals("采集")) {
                    Toast.makeText(WireConnectionSituationActivity.this, "请开始采集！", Toast.LENGTH_SHORT).show();
                }
                break;

            // Each duration option updates both the stored duration text and the bracketed copy in
            // tv_time, closes the list and moves the check mark to the chosen row.
            case R.id.ll_choose15:
                iv_chooseTime.setSelected(false);
                isChooseTime = false;
                tv_lastTime.setText("15秒");
                tv_time.setText("（15秒）");
                ll_timelist.setVisibility(View.INVISIBLE);

                iv_choose15.setVisibility(View.VISIBLE);
                iv_choose30.setVisibility(View.INVISIBLE);
                iv_choose60.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_choose30:
                iv_chooseTime.setSelected(false);
                isChooseTime = false;
                tv_lastTime.setText("30秒");
                tv_time.setText("（30秒）");
                ll_timelist.setVisibility(View.INVISIBLE);
                iv_choose15.setVisibility(View.INVISIBLE);
                iv_choose30.setVisibility(View.VISIBLE);
                iv_choose60.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_choose60:
                iv_chooseTime.setSelected(false);
                isChooseTime = false;
                tv_lastTime.setText("60秒");
                tv_time.setText("（60秒）");
                ll_timelist.setVisibility(View.INVISIBLE);
                iv_choose15.setVisibility(View.INVISIBLE);
                iv_choose30.setVisibility(View.INVISIBLE);
                iv_choose60.setVisibility(View.VISIBLE);
                break;
            // Toggles the duration list open or closed; ignored while searching.
            case R.id.ll_chooseTime:
                if (OnClickFlag) {
                    if (isChooseTime) {

                        ll_timelist.setVisibility(View.INVISIBLE);
                        iv_chooseTime.setSelected(false);
                        isChooseTime = false;
                    } else {
                        ll_timelist.setVisibility(View.VISIBLE);
                        iv_chooseTime.setSelected(true);
                        isChooseTime = true;
                    }
                }
                break;
            // Toggles the tips popup; the popup's dismiss listener also clears isTips when it
            // closes another way.
            case R.id.rl_tips:
                if (isTips) {
                    popupWindow.dismiss();
                    isTips = false;

                } else {
                    showTips();
                    isTips = true;

                }
                break;
            // Apart from the dialogs, this is the only way out, because onKeyDown swallows the
            // back key. It releases the device resource, closes the tips popup and returns result
            // code 2.
            case R.id.tv_back:
                if (OnClickFlag) {
                    if (mInteractPreViewData != null) {
                        mInteractPreViewData.destroyResource();
                        mInteractPreViewData = null;
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    Intent intent = new Intent();
                    setResult(2, intent);
                    finish();
                }
                break;
            // Same dispatch as ecgSave, except that the Bluetooth-off and preparing texts are
            // ignored here without a toast.
            case R.id.tv_commit:
                if (OnClickFlag) {
                    if ("采集".equals(tv_commit.getText())) {
                        if (!ProjectUtil.isNetworkAvailable(WireConnectionSituationActivity.this)) {
                            Sputil.save(WireConnectionSituationActivity.this, "initialBluetoothTag", (Integer.parseInt(Sputil.get(WireConnectionSituationActivity.this, "initialBluetoothTag", "1")) + 1) + "");
                        }
                        String mac = mInteractPreViewData.getRemoteConnectedMac();
                        String version = mInteractPreViewData.getRemoteDeviceVersion() + "";
                        Sputil.save(WireConnectionSituationActivity.this, "RemoteConnectedMac", mac);
                        Sputil.save(WireConnectionSituationActivity.this, "RemoteDeviceVersion", version);

                        Intent intent = new Intent(WireConnectionSituationActivity.this, HeartRatePalyActivity.class);
                        intent.putExtra("flag", TestFlag);
                        intent.putExtra("ecg_reason", ecg_reason);
                        intent.putExtra("service_ecg", service_ecg);
                        intent.putExtra("pacemaker_ind", pacemaker_ind);
                        intent.putExtra("doctor", doctor);
                        intent.putExtra("member_id", member_id);
                        int time;
                        time = Integer.parseInt(tv_lastTime.getText().toString().substring(0, 2));
                        intent.putExtra("timeLength", time);
                        intent.putExtra("rehab_id", rehab_id);

                        startActivityForResult(intent, 34);
                    } else if ("重新连接".equals(tv_commit.getText())) {
                        initEcg();
                    } else if ("连接心电采集设备".equals(tv_commit.getText())) {
                        initEcg();
                    }
                }
                break;
            // Opens AboutProblemActivity unless a search is running.
            case R.id.wire_problem:
                if (OnClickFlag) {
                    Intent intent = new Intent(WireConnectionSituationActivity.this, AboutProblemActivity.class);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Chart view looked up in initView; its height drives the panel sizes, and its id is passed to
     * InteractPreViewData2.
     */
    private Cardiograph12View225 cardiograph12View225;

    /**
     * setAction replaces the enable action, so the launched request is ACTION_REQUEST_DISCOVERABLE
     * for 200 seconds, which also asks the user to turn Bluetooth on when it is off. The answer
     * arrives in onActivityResult under request code 200.
     */
    private void turnOnBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        enableBtIntent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 200);
        startActivityForResult(enableBtIntent, 200);
    }

    /**
     * Builds a new popup on each call and anchors it under train_r1; popupWindow always refers to
     * the most recent one.
     */
    private void showTips() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_ecg_tips_layout, null);

        // The last argument makes the popup focusable, which together with the background set
        // below lets a tap outside or the back key close it.
        popupWindow = new PopupWindow(view, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, true);
        //点击外部popueWindow消失
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // A non-null background is what makes PopupWindow react to outside touches on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow != null) {
            popupWindow.showAsDropDown(train_r1);
        }
        // Keeps isTips in step with the popup however it was closed, so the next rl_tips tap
        // reopens it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isTips = false;
            }
        });
    }

    /**
     * On return from the Bluetooth prompt or another screen, any state except ready-to-collect is
     * reset to the connect text while Bluetooth is on. For example, the Bluetooth-off text becomes
     * the connect text once the adapter is enabled. This also overwrites the reconnect or
     * preparing text of a running search.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!tv_commit.getText().toString().equals("采集") && judgeBluetooth()) {
            tv_commit.setText("连接心电采集设备");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Releases the device resource only if no earlier path has already done so and cleared the
     * field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInteractPreViewData != null) {
            mInteractPreViewData.destroyResource();
        }
    }

    /**
     * Request 34 with RESULT_OK forwards the collection result to this screen's caller and closes
     * it. Request 200 records the Bluetooth prompt answer, and a refusal hides the search
     * animation and re-enables the buttons.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 34 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            if (mInteractPreViewData != null) {
                mInteractPreViewData.destroyResource();
                mInteractPreViewData = null;
            }
            finish();

        }
        switch (requestCode) {
            case 200:
                switch (resultCode) {
                    case RESULT_OK:
                        isagree = true;
                        break;
                    case RESULT_CANCELED:
                        isagree = false;
                        gif_RelativeLayout.setVisibility(View.GONE);
                        OnClickFlag = true;
                        break;
                }
                break;
        }
    }

    /**
     * True only when the device has a Bluetooth adapter and it is enabled; a missing adapter also
     * shows a toast before false is returned.
     */
    private boolean judgeBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, " No devices supporting Bluetooth! ", Toast.LENGTH_SHORT).show();
        }

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            return true;
        }

        return false;
    }

    /**
     * Shows a non-cancelable dialog after a failed search with three choices: retry, open
     * HelpActivity, or leave. Retry releases the device resource before calling initEcg, so a new
     * InteractPreViewData2 is created instead of the MAC being swapped on the old one.
     */
    @SuppressLint("InflateParams")
    private void HelpDialog() {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.help_heart_rate, null);
        TextView btn_try = (TextView) view.findViewById(R.id.btn_try);
        TextView btn_help = (TextView) view.findViewById(R.id.btn_help);
        TextView btn_commit = (TextView) view.findViewById(R.id.btn_commit);

        dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_try:
                        if (mInteractPreViewData != null) {
                            mInteractPreViewData.destroyResource();
                            mInteractPreViewData = null;

                        }
                        gif_RelativeLayout.setVisibility(View.GONE);
                        OnClickFlag = true;
                        dialog.dismiss();

                        initEcg();
                        break;
                    case R.id.btn_help:
                        Intent intent = new Intent(WireConnectionSituationActivity.this, HelpActivity.class);
                        startActivity(intent);
                        if (mInteractPreViewData != null) {
                            mInteractPreViewData.destroyResource();
                            mInteractPreViewData = null;
                        }

                        finish();
                        break;
                    case R.id.btn_commit:
                        if (mInteractPreViewData != null) {
                            mInteractPreViewData.destroyResource();
                            mInteractPreViewData = null;
                        }

                        finish();
                        dialog.dismiss();

                        break;
                }
            }
        };
        btn_commit.setOnClickListener(clickListener);
        btn_try.setOnClickListener(clickListener);
        btn_help.setOnClickListener(clickListener);
        // Clears the decor padding and centers the window with wrap-content width, so the custom
        // layout is not inset by the dialog theme's default padding.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(lp);
    }

    /**
     * Consumes the back key, so the screen can only be left through tv_back or one of the dialogs,
     * each of which releases the device resource first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler mHandlerConnectionTimeOut = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (gif_RelativeLayout.getVisibility() == View.VISIBLE) {
                gif_RelativeLayout.setVisibility(View.GONE);
                OnClickFlag = true;
                tv_bluetoothState.setText("未连接");
                tv_commit.setText("连接心电采集设备");
                tv_time.setVisibility(View.GONE);
                Picasso.with(WireConnectionSituationActivity.this).load(R.drawable.icon_connected_selected).into(iv_bluetoothState);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (recollectionDialog == null) {
                    HelpDialog();
                }
            }

        }
    };

}
