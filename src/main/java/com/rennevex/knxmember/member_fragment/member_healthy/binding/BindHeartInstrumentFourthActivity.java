/*
 * Scans for heart recorders over Bluetooth through the Engine, lists the matching devices and
 * binds the one the user picks using two server calls. onCreate checks the Bluetooth adapter,
 * builds the list, creates the engine and starts a scan. Engine callbacks then fill mMacList with
 * "name    address" strings, which mDeviceAdapter shows. Tapping an entry stops the scan and asks
 * for confirmation. binding then posts the address to a device check. Only a code 0 whose member
 * permission is "1" leads to the second post, which records the bind and then moves on to
 * BindListActivity. The list, its adapter and its view are static and shared with the static
 * handler, which adds entries it receives as message 100.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennevex.electrocardio.Engine;
import com.rennevex.electrocardio.ErrorInfo;
import com.rennevex.electrocardio.IEngineEventHandler;
import com.rennevex.electrocardio.firmware.UpgradeInfo;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.BlbAdapter;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.bean.ECGEquipmentBean;
import com.rennevex.knxmember.bean.SnBelt;
import com.rennevex.knxmember.dialogs.EcgEquipmentDialog;
import com.rennevex.knxmember.dialogs.SelfDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate registers this screen through PayAddActivity.addbindactivity. A successful bind and the
 * Bluetooth-off dialog call finishBindActivitiesAll rather than only finish.
 */
public class BindHeartInstrumentFourthActivity extends AppCompatActivity {

    private ArrayList<ECGEquipmentBean> list = new ArrayList<ECGEquipmentBean>();
    private TextView Auto_Bind;
    /**
     * Static so the static handler mDeviceList can reach it. Each onCreate replaces it with a new
     * adapter over a new mMacList.
     */
    private static BlbAdapter mDeviceAdapter;
    private static ListView mDeviceListView;
    private LinearLayout ecg_linear;
    /**
     * Backing list given to BlbAdapter. Each entry is a device name, four spaces, then its
     * address, and the item click splits on those four spaces.
     */
    private static List<String> mMacList;
    private BluetoothAdapter mBTAdapter;
    private Engine engine;
    private ProgressBar pb;
    private String sn_mac;
    private EcgEquipmentDialog ecgEquipmentDialog;
    /**
     * Set from the device-check response when its code is 0, and read for permission, model and
     * spec.
     */
    BindBean bean = null;
    /**
     * Raw body of the device-check response. It is kept in a field because the nested bind
     * callback saves it under "ECGMAC" and the expiry branch parses it again as SnBelt.
     */
    String string1 = "";
    private SelfDialog selfDialog;

    /**
     * Read from the launching intent and passed on unchanged to BindListActivity after a
     * successful bind. It stays null if the extra was not sent.
     */
    private String tag;//绑定设备标志

    /**
     * Runs three separate checks. Each one tests a single permission and, if it is not granted,
     * requests its whole group under its own request code: location uses 1, Bluetooth uses 5 and
     * storage uses 3.
     */
    public void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        //蓝牙权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN , Manifest.permission.BLUETOOTH_PRIVILEGED}, 5);
        }
//        读写权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 3);
        }
    }

    /**
     * Only shows the spinner. The scan-finish callback, an item tap and the bind responses hide it
     * again.
     */
    private void load() {
        pb.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.color_F4F6F8);
        setContentView(R.layout.activity_bind_heart_instrument_fourth);
        pb = (ProgressBar) findViewById(R.id.pb);

        tag = getIntent().getStringExtra("tag");
        PayAddActivity.addbindactivity(this);

        //返回
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // getDefaultAdapter returns null on hardware without Bluetooth, so a missing adapter and a
        // disabled one both take the dialog branch.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBTAdapter != null && mBTAdapter.isEnabled()) {
            load();
        } else {
            // Both buttons carry the same label and close every registered bind screen. The list,
            // engine and scan setup below still runs after this dialog is shown.
            ecgEquipmentDialog = new EcgEquipmentDialog(this);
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

        Auto_Bind = (TextView) findViewById(R.id.Auto_Bind);
        mDeviceListView = (ListView) findViewById(R.id.searchList);
        ecg_linear = (LinearLayout) findViewById(R.id.ecg_linear);
        // The list and adapter must exist before initEngine and newStartBTSearch, because scan
        // callbacks write into them.
        mMacList = new ArrayList<String>();
        mDeviceAdapter = new BlbAdapter(this, R.layout.blb_item_info, mMacList);
        mDeviceListView.setAdapter(mDeviceAdapter);
        initEngine();
        newStartBTSearch();


        findViewById(R.id.searchDeice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new search. newStartBTSearch clears mMacList before scanning, and the
                // adapter is then cleared and refreshed so old rows disappear.
                if (mBTAdapter != null && mBTAdapter.isEnabled()) {
                    load();
                    newStartBTSearch();
                    mDeviceAdapter.clear();
                    mDeviceAdapter.notifyDataSetChanged();
                } else {
                    ecgEquipmentDialog = new EcgEquipmentDialog(BindHeartInstrumentFourthActivity.this);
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

        mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores rapid repeat taps so that two confirm dialogs are not stacked.
                if (OnClickUtils.isNotFastClick()) {
                    pb.setVisibility(View.GONE);
                    if (engine != null) {
                        // Stopping the scan means no further results are appended to the list
                        // while the confirm dialog is open.
                        engine.stopScan();
                    }
                    // Takes the part after the separator. For example, "CC1612
                    // AA:BB:CC:DD:EE:FF" splits into the name and "AA:BB:CC:DD:EE:FF", and index 1
                    // is the address.
                    final String mac = mMacList.get(position).split("    ")[1];
                    sn_mac = mac;
                    selfDialog = new SelfDialog(BindHeartInstrumentFourthActivity.this);
                    selfDialog.setMessage("是否绑定该设备？");
                    selfDialog.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // Shows the spinner before the request starts. The outcome handlers in
                            // binding hide it or leave the screen.
                            load();
                            binding(mac);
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

            }
        });

    }

    /**
     * Empties the list before scanning so earlier results do not remain. If the engine is null it
     * only clears.
     */
    private void newStartBTSearch() {
        mMacList.clear();
        if (engine != null) {
            engine.startScan();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the visible list whenever the screen stops. Nothing in this class refills it on
        // return except the search button.
        mDeviceAdapter.clear();
        mDeviceAdapter.notifyDataSetChanged();
    }


    /**
     * Step one posts mac_addr to the device-check endpoint. onResponse branches on the returned
     * code and msg, and only a permitted code 0 goes on to the second bind post.
     */
    private void binding(final String mac_addr) {//绑定心电接口
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getSnBelt(this))
                .addParams("mac_addr", mac_addr)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read to a String here. onResponse then receives that String
                        // as its Object argument.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //网络请求异常
                        if (isFinishing()) {
                            return;
                        }
                        // Not cancelable, so the user must press a button, and both buttons leave
                        // this screen.
                        ecgEquipmentDialog = new EcgEquipmentDialog(BindHeartInstrumentFourthActivity.this);
                        ecgEquipmentDialog.setCancelable(false);
                        ecgEquipmentDialog.setMessage("网络请求异常，请查看您的网络");
                        ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                finish();
                                ecgEquipmentDialog.dismiss();
                            }
                        });
                        ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                finish();
                                ecgEquipmentDialog.dismiss();
                            }
                        });
                        if (ecgEquipmentDialog != null) {
                            ecgEquipmentDialog.show();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // Stored in the field as well as used locally, because later nested
                        // callbacks need the same body.
                        string1 = response.toString();//返回心电所有数据
                        Log.e("bindlog", string1);
                        String msg;
                        try {
                            JSONObject jsonObject = new JSONObject(string1);
                            // optInt returns 0 when "code" is absent or not numeric, so such a
                            // body also takes the code 0 branch.
                            int code = jsonObject.optInt("code");
                            msg = jsonObject.optString("msg");
                            // Only code 0 leads to binding. Every other code is handled through
                            // the msg text below, unless the screen has been left meanwhile.
                            if (code == 0) {
                                bean = new Gson().fromJson(string1, BindBean.class);
                                // Putting the literal "1" first gives false, not an exception,
                                // when member is null.
                                if ("1".equals(bean.getDatas().getPermission().getMember())) {//会员端是否允许绑定

                                    //UpdatePatternMode  0是普通模式 3是Holter模式
                                    if (bean.getDatas().getPermission().getHolter().equals("1") && !bean.getDatas().getPermission().getEcg().equals("1")) {
                                        Sputil.saves(BindHeartInstrumentFourthActivity.this, "UpdatePatternMode", 3);
                                        Sputil.saves(BindHeartInstrumentFourthActivity.this, "UpdatePatternTime", Urls.UpdatePatternTime);
                                    } else {
                                        Sputil.saves(BindHeartInstrumentFourthActivity.this, "UpdatePatternMode", 0);
                                        // Mode and time are saved before the bind call is sent, so
                                        // they remain stored even if that call fails or is
                                        // refused.
                                        Sputil.saves(BindHeartInstrumentFourthActivity.this, "UpdatePatternTime", Urls.UpdatePatternTime);
                                    }

                                    //mac地址绑定
                                    OkHttpUtils.post()
                                            .url(Urls.HOST + Urls.getBinding(BindHeartInstrumentFourthActivity.this))
                                            .addParams("mac_addr", mac_addr)
                                            .addParams("terminal_model", android.os.Build.MODEL)
                                            .addParams("terminal_os","2")
                                            .addParams("sn","")
                                            .addParams("device_type","F")
                                            .addParams("terminal_app","member")
                                            .build()
                                            .execute(new Callback() {
                                                // Second request: it records the bind of the same
                                                // mac_addr, sending the phone's model name and fixed
                                                // values for OS, device type and app.
                                                @Override
                                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                    return response.body().string();
                                                }

                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    //网络请求异常
                                                    Toast.makeText(BindHeartInstrumentFourthActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                                    // A network failure only shows a toast and hides the
                                                    // spinner, leaving the list available for another
                                                    // try.
                                                    pb.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onResponse(Object response, int i) {
                                                    // Only a bind the server took closes the bind flow; a
                                                    // refusal (such as another recorder still bound) is
                                                    // shown and the scan screen stays.
                                                    pb.setVisibility(View.GONE);
                                                    String responses = response.toString();//返回所有数据
                                                    Log.e("bindlog", responses);
                                                    try {
                                                        JSONObject jsonObjectresponses = new JSONObject(responses);
                                                        if (jsonObjectresponses.optInt("code") == 0) {
                                                            // The whole response body of the device check is
                                                            // stored under "ECGMAC", not just the address.
                                                            Sputil.save(BindHeartInstrumentFourthActivity.this, "ECGMAC", string1);

                                                            // The bind screens are closed first.
                                                            // BindListActivity is then started from this one
                                                            // with the same tag.
                                                            PayAddActivity.finishBindActivitiesAll();


                                                            Toast.makeText(BindHeartInstrumentFourthActivity.this, " 成功绑定设备！", Toast.LENGTH_SHORT).show();

                                                            startActivity(new Intent(BindHeartInstrumentFourthActivity.this, BindListActivity.class).putExtra("tag", tag));
                                                        } else {
                                                            // The server's own msg is shown for any non-zero
                                                            // code.
                                                            Toast.makeText(BindHeartInstrumentFourthActivity.this, jsonObjectresponses.optString("msg"), Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (
                                                            JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });


                                } else if (!isFinishing()) {
                                    // Reached when member is not "1". The dialog names the device
                                    // model and spec, and either button closes this screen.
                                    ecgEquipmentDialog = new EcgEquipmentDialog(BindHeartInstrumentFourthActivity.this);
                                    ecgEquipmentDialog.setCancelable(false);
                                    ecgEquipmentDialog.setMessage("该设备为" + bean.getDatas().getModel()+bean.getDatas().getPermission().getSpec() + "\n不支持会员端APP绑定");
                                    ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            finish();
                                            ecgEquipmentDialog.dismiss();
                                        }
                                    });
                                    ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            finish();
                                            ecgEquipmentDialog.dismiss();
                                        }
                                    });
                                    if (ecgEquipmentDialog != null) {
                                        ecgEquipmentDialog.show();
                                    }
                                }


                            } else if (!isFinishing()) {
                                // msg is matched by exact text against the server's wording, so
                                // any other wording falls through to the generic dialog. This
                                // branch handles a service that is already activated, and its
                                // "bind" button moves to BindHeartInstrumentSecondActivity.
                                if ("激活失败，该设备服务已被激活".equals(msg)) {//设备服务被激活处理

                                    selfDialog = new SelfDialog(BindHeartInstrumentFourthActivity.this);
                                    selfDialog.setMessage("该设备绑定的服务已经被激活过，只能完成绑定设备的操作。");
                                    selfDialog.setYesOnclickListener("绑定", new SelfDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            Intent intent = new Intent(BindHeartInstrumentFourthActivity.this, BindHeartInstrumentSecondActivity.class);
                                            startActivity(intent);
                                            finish();
                                            selfDialog.dismiss();
                                        }
                                    });
                                    selfDialog.setNoOnclickListener("不绑定", new SelfDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            selfDialog.dismiss();
                                            finish();
                                        }
                                    });
                                    selfDialog.show();


                                } else if ("绑定服务已过期，激活失败".equals(msg)) {//设备服务过期处理

                                    // This local bean shadows the field. It parses the same body
                                    // as SnBelt only to read the service stop date shown in the
                                    // message.
                                    SnBelt bean = new Gson().fromJson(string1, SnBelt.class);
                                    selfDialog = new SelfDialog(BindHeartInstrumentFourthActivity.this);
                                    selfDialog.setMessage("设备绑定的服务激活有效期截至" + bean.getDatas().getStop_date() + "，已失效，只能完成绑定设备的操作。");
                                    selfDialog.setYesOnclickListener("绑定", new SelfDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            Intent intent = new Intent(BindHeartInstrumentFourthActivity.this, BindHeartInstrumentSecondActivity.class);
                                            startActivity(intent);
                                            finish();
                                            selfDialog.dismiss();
                                        }
                                    });
                                    selfDialog.setNoOnclickListener("不绑定", new SelfDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            selfDialog.dismiss();
                                            finish();
                                        }
                                    });
                                    selfDialog.show();

                                } else if ("该序列号不存在".equals(msg)) {//该序列号不存在处理

                                    // Unknown serial number. "Skip" goes on to
                                    // BindHeartInstrumentSecondActivity, while the other button
                                    // only dismisses the dialog so the user stays on the scan
                                    // screen.
                                    selfDialog = new SelfDialog(BindHeartInstrumentFourthActivity.this);
                                    selfDialog.setMessage("输入的序列号不存在");
                                    selfDialog.setYesOnclickListener("跳过", new SelfDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            Intent intent = new Intent(BindHeartInstrumentFourthActivity.this, BindHeartInstrumentSecondActivity.class);
                                            startActivity(intent);
                                            finish();
                                            selfDialog.dismiss();
                                        }
                                    });
                                    selfDialog.setNoOnclickListener("重新获取", new SelfDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            selfDialog.dismiss();
                                        }
                                    });
                                    selfDialog.show();


                                } else {//其他信息通用弹框
                                    // Any other message is shown as sent. The dialog cannot be
                                    // cancelled, and both buttons finish the screen.
                                    ecgEquipmentDialog = new EcgEquipmentDialog(BindHeartInstrumentFourthActivity.this);
                                    ecgEquipmentDialog.setCancelable(false);
                                    ecgEquipmentDialog.setMessage("" + msg);
                                    ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            finish();
                                            ecgEquipmentDialog.dismiss();
                                        }
                                    });
                                    ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            finish();
                                            ecgEquipmentDialog.dismiss();
                                        }
                                    });
                                    if (ecgEquipmentDialog != null) {
                                        ecgEquipmentDialog.show();
                                    }
                                }
                            }
                        } catch (
                                JSONException e) {
                            // A body that is not valid JSON is only logged. No dialog appears and
                            // the spinner set by load stays visible.
                            e.printStackTrace();
                        }


                    }
                });
    }


    private void initEngine() {
        // Engine callbacks drive the list: start shows it, each result may add a row, and finish
        // shows the empty placeholder when nothing was found.
        engine = Engine.create(this, new IEngineEventHandler() {
            @Override
            public void onError(ErrorInfo value) {
                super.onError(value);
            }

            @Override
            public void onScanStart() {
                super.onScanStart();
                Log.e("---------->", "bluetoothDevice onScanStart");
                // Hides the "nothing found" panel and shows the list and spinner at the start of
                // each scan.
                ecg_linear.setVisibility(View.GONE);
                mDeviceListView.setVisibility(View.VISIBLE);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScanResult(final BluetoothDevice bluetoothDevice) {
                super.onScanResult(bluetoothDevice);
                Log.e("---------->", "bluetoothDevice succeed:" + bluetoothDevice.getName() + "," + bluetoothDevice.getAddress());
                // The list and its adapter are changed on the UI thread through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bluetoothDevice.getName() != null) {
                            // The first marker is matched case-insensitively on the lowercased
                            // name, and the second only as written. For example, "CC1612-A"
                            // becomes "cc1612-a" and matches the first test.
                            if (bluetoothDevice.getName().toLowerCase().contains("cc1612") || bluetoothDevice.getName().contains("CONX_ECG")) {

                                if (!TextUtils.isEmpty(bluetoothDevice.getAddress())) {
                                    // Deduplicates by text. mMacList.toString() joins all entries
                                    // as "[name    addr, ...]", and indexOf of -1 means this
                                    // address appears in no entry yet.
                                    if (mMacList.toString().indexOf(bluetoothDevice.getAddress()) == -1) {
                                        ecg_linear.setVisibility(View.GONE);
                                        mDeviceListView.setVisibility(View.VISIBLE);
                                        // The four-space separator here must match the split in
                                        // the item click handler.
                                        mMacList.add(bluetoothDevice.getName() + "    " + bluetoothDevice.getAddress());
                                        mDeviceAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        }
                    }
                });


            }

            // Forced firmware upgrade events are received and ignored.
            @Override
            public void onFirmwareBootForceUpgrade(UpgradeInfo obj) {

            }

            @Override
            public void onScanFinish() {
                super.onScanFinish();
                Log.e("---------->", "bluetoothDevice onScanFinish:");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no rows after the scan, the list is swapped for the ecg_linear
                        // panel. The spinner is hidden in both cases.
                        if (mDeviceAdapter.getCount() == 0) {
                            ecg_linear.setVisibility(View.VISIBLE);
                            mDeviceListView.setVisibility(View.GONE);
                        }

                        pb.setVisibility(View.GONE);


                    }
                });

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls the static Engine.destroy rather than using the engine field, which still holds
        // its reference afterwards.
        Engine.destroy();
    }

    /**
     * Static handler that adds a row only when no existing row is equal to the String in msg.obj
     * for what 100. It uses the static adapter set by the latest onCreate.
     */
    public static Handler mDeviceList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                String memberinfo = (String) msg.obj;
                int unEquals = 0;
                // Counts the rows that differ from the new entry. For example, with 3 rows and no
                // match unEquals is 3, which equals the count, so the entry is added. With 3 rows
                // and one match it is 2, so nothing is added, and an empty adapter gives 0 == 0,
                // so the entry is added.
                for (int i = 0; i < mDeviceAdapter.getCount(); i++) {
                    String memberlist = mDeviceAdapter.getItem(i);
                    if (!memberlist.equals(memberinfo)) {
                        unEquals++;
                    }
                }
                if (unEquals == mDeviceAdapter.getCount()) {
                    mDeviceAdapter.add(memberinfo);
                    mDeviceAdapter.notifyDataSetChanged();
                }
            }
        }
    };

}
