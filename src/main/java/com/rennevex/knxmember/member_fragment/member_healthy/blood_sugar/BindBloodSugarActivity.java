/*
 * Lets the user find a nearby Bluetooth meter and bind its MAC address to the account through a
 * server call. On open, onCreate authenticates with MulticriteriaSDKManager, asks for location and
 * phone permissions and, once all are granted, starts a scan; the search button starts another
 * scan if Bluetooth is on. startBTSearch shows a loading dialog for ten seconds while scan results
 * with matching names are added to mMacList, which backs the list adapter. Tapping a listed
 * address stops the scan, asks for confirmation and posts the address in binding, whose reply
 * leads to finishBindActivitiesAll, a dialog or a toast. The list, adapter and list view are
 * static, so every instance shares them.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.BSAdapter;
import com.rennevex.knxmember.bean.ECGEquipmentBean;
import com.rennevex.knxmember.dialogs.EcgEquipmentDialog;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.dialogs.SelfDialog;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.Utils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sinocare.multicriteriasdk.MulticriteriaSDKManager;
import com.sinocare.multicriteriasdk.ScanCallBack;
import com.sinocare.multicriteriasdk.auth.AuthStatusListener;
import com.sinocare.multicriteriasdk.entity.SNDevice;
import com.sinocare.multicriteriasdk.utils.AuthStatus;
import com.sinocare.multicriteriasdk.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BindBloodSugarActivity extends AppCompatActivity {

    /**
     * Makes up to three separate system requests, with codes 1, 5 and 3, each only when the first
     * permission of its group is missing. For example, with location granted but storage missing,
     * only the code 3 request for the three storage permissions is made.
     */
    public void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) !=
                PackageManager.PERMISSION_GRANTED) {
            // 没有BLUETOOTH权限, 申请权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_PRIVILEGED}, 5);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // 没有WRITE_EXTERNAL_STORAGE权限, 申请权限
            ActivityCompat.requestPermissions(this, new String[]
                            {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS},
                    3);
        }
    }
    private LoadingDialog load;
    private SelfDialog selfDialog;
    private LinearLayout ecg_linear;

    /**
     * Builds a fresh LoadingDialog on every call, so the field always holds the dialog of the
     * latest search, which is the one that timer's onFinish dismisses.
     */
    private void load() {
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }

    private SNDevice snDevice;
    /**
     * Static, so these outlive the activity instance and are shared with the static mDeviceList
     * handler; onCreate reassigns all three each time it runs.
     */
    private static List<String> mMacList;
    private static BSAdapter mDeviceAdapter;
    private static ListView mDeviceListView;
    private BluetoothAdapter mBTAdapter;
    private EcgEquipmentDialog ecgEquipmentDialog;
    private ArrayList<ECGEquipmentBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_bind_blood_sugar);
        // Registers this activity with PayAddActivity; the finishBindActivitiesAll calls later in
        // this class are the counterpart of this registration.
        PayAddActivity.addbindactivity(this);
        //鉴权
        MulticriteriaSDKManager.initAndAuthentication(getApplication(), new AuthStatusListener() {
            @Override
            public void onAuthStatus(AuthStatus authStatus) {
                Log.e("authStatus------", "---------" + authStatus.getCode());

            }
        });
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read in the search button handler to choose between starting a scan and showing the
        // Bluetooth-off dialog.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        snDevice = new SNDevice(snDeviceType);
        // Requests permissions and starts the first search as soon as all are granted, so a search
        // can begin before the user presses the search button.
        initSnHandler();


        mDeviceListView = (ListView) findViewById(R.id.searchList);
        ecg_linear = (LinearLayout) findViewById(R.id.ecg_linear);
        mMacList = new ArrayList<>();
        // Built over mMacList, so the scan callback can append to the list and then only needs
        // notifyDataSetChanged to redraw.
        mDeviceAdapter = new BSAdapter(this, R.layout.bs_item_info, mMacList);
        mDeviceListView.setAdapter(mDeviceAdapter);
        findViewById(R.id.searchDeice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With Bluetooth on, the search is started first and the old results are cleared
                // afterwards; results arrive later through the scan callback, so the cleared list
                // is refilled by the new scan.
                if (mBTAdapter.isEnabled()) {
                    startBTSearch();
                    ecg_linear.setVisibility(View.GONE);
                    mDeviceAdapter.clear();
                    mDeviceAdapter.notifyDataSetChanged();
                } else {
                    // Both buttons carry the same label and both call finishBindActivitiesAll
                    // before dismissing, so either choice does the same thing.
                    ecgEquipmentDialog = new EcgEquipmentDialog(BindBloodSugarActivity.this);
                    ecgEquipmentDialog.setMessage("蓝牙已关闭，无法绑定，请打开后重试！");
                    ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {

                            PayAddActivity.finishBindActivitiesAll();

                            ecgEquipmentDialog.dismiss();
                        }
                    });
                    ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {

                            PayAddActivity.finishBindActivitiesAll();
                            ecgEquipmentDialog.dismiss();
                        }
                    });
                    if (ecgEquipmentDialog != null) {
                        ecgEquipmentDialog.show();

                    }
                }
            }
        });
        mDeviceListView.setOnItemClickListener(mListener);
    }

    /**
     * Time of the last list tap, used to ignore taps that come within 1.5 s of the previous one.
     */
    private long mLastClickTime;
    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // mLastClickTime is updated on every tap, including ignored ones, so taps at 0, 1000
            // and 2000 ms open the dialog only for the first, and a tap at 3600 ms opens it again.
            // The very first tap always passes because the field starts at 0.
            if (currentTime - mLastClickTime > 1500) {
                // Ends the SDK scan before the confirmation dialog. The tapped address is read
                // from mMacList by position, which matches the shown order because the adapter
                // wraps that list.
                stopScan();
                final String nameMac = mMacList.get(position);
                sn_mac = nameMac;

                selfDialog = new SelfDialog(BindBloodSugarActivity.this);
                selfDialog.setMessage("是否绑定该设备？");
                selfDialog.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        binding(nameMac);
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
            }
            mLastClickTime = currentTime;
        }
    };


    private String sn_mac;
    private CountDownTimer searchTimer;


    /**
     * Shows the loading dialog, arms a ten-second timer and starts the scan. Each call creates a
     * new dialog and timer, and only the newest timer is kept for cancellation.
     */
    public void startBTSearch() {
        load();
        // The loading dialog stays up for 10 s whatever the scan reports. The timer does not stop
        // the scan itself; onDestroy stops both.
        searchTimer = new CountDownTimer(1000 * 10, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Once the ten seconds pass, ecg_linear is made visible only when no address was
                // collected; in both branches the loading dialog is dismissed.
                if (mMacList == null || mMacList.size() == 0) {
                    ecg_linear.setVisibility(View.VISIBLE);
                    load.dismiss();
                } else {
                    ecg_linear.setVisibility(View.GONE);
                    load.dismiss();
                }
            }
        }.start();
            scanDevice(true);


    }


    protected void scanDevice(boolean scanCode) {
        scanBlueTooth(scanCode);
    }

    public void scanBlueTooth(boolean scanCode) {
        // Starts the SDK scan with an empty string, the scanCode flag and 100 as arguments.
        // Results arrive one device at a time in getScanResult, while getData and complete do
        // nothing here.
        MulticriteriaSDKManager.scanDevice(getApplication(), "", scanCode, 100, new ScanCallBack() {
            @Override
            public void getScanResult(BluetoothDevice device) {
                Log.e("-------------", "-------------" + device.toString());
                // Only devices whose name equals BDE_WEIXIN_TTM or contains AW+AIR are listed. A
                // null name is rejected first, so the equals and contains calls cannot throw.
                if (device.getName() != null && (device.getName().equals("BDE_WEIXIN_TTM") || device.getName().contains("AW+AIR"))) {
                    for (int i = 0; i < list.size(); i++) {
                        if (mMacList.get(i).equals(device.getAddress()) && device.getName().equals(mMacList.get(i))) {
                            return;
                        }
                    }
                    // The address, not the device name, is stored and shown; the list is then
                    // passed to BloodSugarFormActivity.removeDuplicate before the adapter is told
                    // to redraw.
                    mMacList.add(device.getAddress());
                    BloodSugarFormActivity.removeDuplicate(mMacList);
                    mDeviceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void getData(BluetoothDevice device, byte[] bean) {


            }

            @Override
            public void complete() {

            }
        });
        LogUtils.d("查找经典蓝牙", "开始扫描");

    }

    protected void stopScan() {
        MulticriteriaSDKManager.stopScan();
    }

    /**
     * Clears the shown results whenever the activity leaves the screen, so on return the list
     * stays empty until a new search runs.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mDeviceAdapter.clear();
        mDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScan();
        if (searchTimer != null) {
            searchTimer.cancel();
        }
    }


    /**
     * Device type passed to the SNDevice constructor in onCreate. Field initializers run before
     * onCreate, so snDevice is built with 25.
     */
    int snDeviceType = 25;

    /**
     * Static handler that adds a MAC taken from messages whose what is 100. Because it reads the
     * static mDeviceAdapter, it acts on the adapter of the most recently created instance.
     */
    public static Handler mDeviceList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                String mac = (String) msg.obj;
                // count tallies items that differ from mac, so it equals getCount only when mac is
                // absent. With items A and B, message B gives 1 of 2 and is skipped, while C gives
                // 2 of 2 and is added. An empty adapter gives 0 of 0, so the first mac is always
                // added.
                int count = 0;
                for (int i = 0; i < mDeviceAdapter.getCount(); i++) {
                    if (!mDeviceAdapter.getItem(i).equals(mac)) {
                        count++;
                    }
                }
                if (count == mDeviceAdapter.getCount()) {
                    mDeviceAdapter.add(mac);
                    mDeviceAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Posts the chosen MAC with the phone model and fixed fields (terminal_os 2, device_type D, an
     * empty sn, terminal_app member) to the binding URL. parseNetworkResponse hands the raw body
     * string on to onResponse.
     */
    private void binding(String mac) {

        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getBinding(this))
                .addParams("mac_addr", mac)
                .addParams("terminal_model", android.os.Build.MODEL)
                .addParams("terminal_os", "2")
                .addParams("device_type", "D")
                .addParams("sn", "")
                .addParams("terminal_app", "member")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows a generic toast and leaves the list and the
                        // dialogs as they are.
                        Toast.makeText(BindBloodSugarActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String data = response.toString();
                        Log.e("wxl", data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // optInt yields 0 when code is absent, so a reply without a code field
                            // takes the zero-code branch. optString yields an empty string for a
                            // missing msg, which keeps the equals calls below from throwing.
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 0) {
                                // A zero code alone does not end the flow: only the exact success
                                // message leads to finishBindActivitiesAll and the success toast,
                                // and any other message is shown as a toast.
                                if ("绑定成功".equals(msg)) {
                                    PayAddActivity.finishBindActivitiesAll();
                                    Toast.makeText(BindBloodSugarActivity.this, " 成功绑定设备！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(BindBloodSugarActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A non-zero code with the already-bound message gets a dialog
                                // telling the user to choose another device; any other non-zero
                                // reply shows the server message as a toast.
                                if (msg.equals("您已绑定设备，请解绑后重新绑定新设备")) {

                                    ecgEquipmentDialog = new EcgEquipmentDialog(BindBloodSugarActivity.this);

                                    ecgEquipmentDialog.setMessage("设备已绑定过，请选择其他设备！");
                                    ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {

                                            ecgEquipmentDialog.dismiss();
                                        }
                                    });
                                    ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {

                                            ecgEquipmentDialog.dismiss();
                                        }
                                    });
                                    if (ecgEquipmentDialog != null) {
                                        ecgEquipmentDialog.show();

                                    }

                                } else {
                                    Toast.makeText(BindBloodSugarActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed to the log, and the
                            // user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests fine location, coarse location and phone state through XXPermissions with
     * PermissionsInterceptor. Only a full grant starts a search; a partial grant is only logged.
     */
    public void initSnHandler() {
        XXPermissions.with(this)
                .permission(Permission.ACCESS_FINE_LOCATION)//蓝牙搜索使用到
                .permission(Permission.ACCESS_COARSE_LOCATION)//蓝牙搜索使用到
                .permission(Permission.READ_PHONE_STATE)
                .interceptor(new PermissionsInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            startBTSearch();
                        } else {

                            Log.e("------------", "------------1" + permissions.toString());
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {

                        // Denied permissions are matched by searching the list's string form.
                        // Coarse location together with phone state gets one combined explanation
                        // dialog, and either one alone gets its own dialog. A denial naming only
                        // fine location matches none of the tests and shows no dialog.
                        if ((permissions.toString().indexOf(Permission.ACCESS_COARSE_LOCATION)) != -1 && (permissions.toString().indexOf(Permission.READ_PHONE_STATE)) != -1) {

                            PerUtils.setPresentationDialogT(permissions, BindBloodSugarActivity.this, "权限提示", "位置信息", "用于心电设备的蓝牙连接、记录心电上传时的位置信息，在危急值情况下可显示所在位置，方便提供紧急救援服务。如您拒绝授权，将无法体验上述服务", "电话权限", "用于获取设备信息，读取通话状态和移动网络信息、客户端升级。如您拒绝授权，将无法使用相关服务");

                        } else if ((permissions.toString().indexOf(Permission.ACCESS_COARSE_LOCATION)) != -1) {

                            PerUtils.setPresentationDialog(permissions, BindBloodSugarActivity.this, "位置信息", " 用于心电设备的蓝牙连接、记录心电上传时的位置信息，在危急值情况下可显示所在位置，方便提供紧急救援服务。如您拒绝授权，将无法体验上述服务");

                        } else if ((permissions.toString().indexOf(Permission.READ_PHONE_STATE)) != -1) {
                            PerUtils.setPresentationDialog(permissions, BindBloodSugarActivity.this, "电话权限", "用于获取设备信息，读取通话状态和移动网络信息、客户端升级。如您拒绝授权，将无法使用相关服务");

                        }
                    }
                });
    }
}
