/*
 * Shows whether two devices are bound and sends taps to either a binding flow or a bound-device
 * screen. Each onResume refreshes both status labels. initHttp posts device_type "D" to the
 * server, sets the blood-sugar label from the reply code and stores the returned MAC address in
 * unMac_addr. initHttp1 reads the locally stored "ECGMAC" preference for the other label. The
 * click handlers then branch on the label text itself ("未绑定" for unbound), so they rely on that
 * refresh having run. The blood-sugar row also turns Bluetooth on when it is off and requests
 * location and phone-state permissions before navigating.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.dialogs.EcgEquipmentDialog;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.dialogs.SelfDialog;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.member_fragment.member_healthy.binding.BindHeartInstrumentFirstActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.binding.BindListActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar.BindBloodSugarActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar.BindBloodSugarInfoActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEquipmentActivity extends AppCompatActivity {

    /**
     * Set only when the server reply has code 0; until then it is null, and it is passed as the
     * "unMac_addr" extra to the bound blood-sugar screen.
     */
    private String unMac_addr;
    private EcgEquipmentDialog ecgEquipmentDialog;
    /**
     * The annotated fields are filled by ButterKnife.bind in onCreate and must not be private,
     * because MyEquipmentActivity_ViewBinding assigns them directly.
     */
    @BindView(R.id.activity_return)
    RelativeLayout activity_return;

    @BindView(R.id.rl_bluetooth)
    RelativeLayout rl_bluetooth;

    @BindView(R.id.rl_blood_sugar)
    RelativeLayout rl_blood_sugar;

    @BindView(R.id.blood_sugar_status)
    TextView blood_sugar_status;

    @BindView(R.id.blood_cc1612_status)
    TextView blood_cc1612_status;
    private SelfDialog selfDialog;
    private LoadingDialog load;

    /**
     * Dismisses any earlier dialog before creating a new one, so repeated onResume calls do not
     * stack loading dialogs.
     */
    private void load() {//加载动画
        if (load != null) {
            load.dismiss();
        }
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_my_equipment);
        // Must follow setContentView; before it the @BindView fields are null and the listener
        // setup below would throw.
        ButterKnife.bind(this);

        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the label written by initHttp1: an empty "ECGMAC" value gives
                // "未绑定", which opens the first binding step with tag "yes"; any other label opens
                // the bound-device list.
                if (blood_cc1612_status.getText().toString().equals("未绑定")) {
                    Intent intent = new Intent(MyEquipmentActivity.this, BindHeartInstrumentFirstActivity.class);
                    intent.putExtra("tag", "yes");
                    startActivity(intent);
                }else {
                    startActivity(new Intent(MyEquipmentActivity.this,BindListActivity.class));
                }

            }
        });

        rl_blood_sugar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                {
                    // When Bluetooth is off, enable() is called twice and the second call's result
                    // picks the path: true goes straight to the permission request, false falls
                    // back to asking the system through turnOnBluetooth.
                    if (!mBluetoothAdapter.isEnabled()) {//获取本地蓝牙适配器，即蓝牙设备。
                        mBluetoothAdapter.enable();//蓝牙开启

                        if (mBluetoothAdapter.enable()) {
                            initSnHandler();
                        } else {
                            turnOnBluetooth();
                        }
                    } else {
                        initSnHandler();
                    }
                }

            }
        });

    }

    /**
     * setAction replaces the action passed to the constructor, so the intent asks for
     * discoverability for 200 seconds; 200 is also the request code, and this class does not
     * override onActivityResult.
     */
    private void turnOnBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

        enableBtIntent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        //设置蓝牙的可见性
        enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 200);

        startActivityForResult(enableBtIntent, 200);

    }

    /**
     * Requests fine and coarse location plus phone state through XXPermissions with
     * PermissionsInterceptor; navigation happens only from the grant callback.
     */
    private void initSnHandler() {

        XXPermissions.with(MyEquipmentActivity.this)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.READ_PHONE_STATE)
                .interceptor(new PermissionsInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only some of the three are granted; in that case
                        // nothing is opened and the partial list is only logged.
                        if (all) {
                            if (blood_sugar_status.getText().toString().equals("未绑定")) {
                                startActivity(new Intent(MyEquipmentActivity.this, BindBloodSugarActivity.class).
                                        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                            } else {
                                startActivity(new Intent(MyEquipmentActivity.this, BindBloodSugarInfoActivity.class)
                                        .putExtra("unMac_addr", unMac_addr));

                            }
                        } else {
                            Log.e("------------", "------------1"+permissions.toString());
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Matches permission names by substring search in the list's string form.
                        // Coarse location and phone state both denied gives one combined dialog;
                        // either one alone gives a single dialog; if only fine location is denied,
                        // no dialog is shown.
                        if (permissions.toString().indexOf(Permission.ACCESS_COARSE_LOCATION) != -1 && permissions.toString().indexOf(Permission.READ_PHONE_STATE) != -1) {
                            PerUtils.setPresentationDialogT(permissions, MyEquipmentActivity.this, "权限提示", "位置信息", "用于心电设备的蓝牙连接、记录心电上传时的位置信息，在危急值情况下可显示所在位置，方便提供紧急救援服务。如您拒绝授权，将无法体验上述服务",
                                    "电话权限", "用于获取设备信息，读取通话状态和移动网络信息、客户端升级。如您拒绝授权，将无法使用相关服务");
                        } else if (permissions.toString().indexOf(Permission.ACCESS_COARSE_LOCATION) != -1) {
                            PerUtils.setPresentationDialog(permissions, MyEquipmentActivity.this, "位置信息", " 用于心电设备的蓝牙连接、记录心电上传时的位置信息，在危急值情况下可显示所在位置，方便提供紧急救援服务。如您拒绝授权，将无法体验上述服务");
                        } else if (permissions.toString().indexOf(Permission.READ_PHONE_STATE) != -1) {
                            PerUtils.setPresentationDialog(permissions, MyEquipmentActivity.this, "电话权限", "用于获取设备信息，读取通话状态和移动网络信息、客户端升级。如您拒绝授权，将无法使用相关服务");
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from a binding screen updates both labels before the
        // next tap reads them.
        initHttp();
        initHttp1();
        super.onResume();
    }

    private void initHttp1() {
        // An empty stored "ECGMAC" means unbound, shown in grey #999999; any other value shows
        // bound in #333333.
        if (Sputil.get(this, "ECGMAC", "").equals("")) {
            blood_cc1612_status.setText("未绑定");
            blood_cc1612_status.setTextColor(Color.parseColor(("#999999")));
        } else {
            blood_cc1612_status.setText("已绑定");
            blood_cc1612_status.setTextColor(Color.parseColor(("#333333")));
        }
    }

    private void initHttp() {
        // The dialog shown here is dismissed in both onError and onResponse.
        load();
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getDefault(this))
                .addParams("device_type", "D")
                .build()
                .execute(new Callback() {

                    // Returns the raw body string, which onResponse then receives as its Object
                    // argument.
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }


                    // On failure the labels keep their previous text, which is the layout text on
                    // the first resume.
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyEquipmentActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }


                    public void onResponse(Object response, int id) {
                        if (load != null) {
                            load.dismiss();
                        }
                        String result = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt gives 0 when "code" is missing, so a reply without it also
                            // takes the bound branch; any nonzero code marks the device unbound.
                            int code = jsonObject.optInt("code");
                            jsonObject.optString("msg");
                            if (code == 0) {
                                BindBean bindBean = new Gson().fromJson(result, BindBean.class);
                                unMac_addr = bindBean.getDatas().getMac_addr();
                                blood_sugar_status.setText("已绑定");
                                blood_sugar_status.setTextColor(Color.parseColor(("#333333")));
                            } else {
                                blood_sugar_status.setText("未绑定");
                                blood_sugar_status.setTextColor(Color.parseColor(("#999999")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

    }

}
