/*
 * Lets the user find nearby Bluetooth devices and pick one whose firmware is then upgraded through
 * BluetoothBinding. Search results arrive as strings posted to the static handler mDeviceList,
 * which appends new ones to the static adapter backed by mMacList. mDeviceListView and
 * mDeviceAdapter are static so that handler can reach them, and onDestroy clears them only while
 * they still belong to this instance. Tapping a row cancels the search, takes the MAC from the row
 * text, starts the upgrade, and locks the rows for five seconds through a Timer. The activate and
 * binding methods chain two server POSTs: a successful activation triggers binding of the MAC
 * stored in sn_mac.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ECGEquipmentBean;
import com.rennevex.knxmember.dialogs.EcgEquipmentDialog;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.dialogs.SelfDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeActivity extends AppCompatActivity {

    /**
     * Static and shared across instances; a newer instance overwrites it in onCreate.
     */
    private static ListView mDeviceListView;
    private static ArrayAdapter<String> mDeviceAdapter;
    /**
     * Backing list of mDeviceAdapter: ArrayAdapter.add and clear change this list, so its indices
     * match the adapter's rows.
     */
    private static List<String> mMacList;
    private BluetoothAdapter mBTAdapter;
    private TextView Auto_Bind,Auto_unBind;
    private SelfDialog selfDialog;
    private EcgEquipmentDialog ecgEquipmentDialog;
    private LinearLayout ecg_linear;
    private long mLastClickTime;
    private LoadingDialog load;//加载dialog
    private String sn_belt,sn_mac;
    private ArrayList<ECGEquipmentBean> list = new ArrayList<>();
    /**
     * Created on the first startBTSearch call and reused by later searches.
     */
    private BluetoothBinding mBluetoothBinding;
    /**
     * Holds the pending row-unlock task, so a new tap or onDestroy can cancel it.
     */
    private Timer mTimer;

    /**
     * Each group is requested separately with its own request code (1, 5, 3), and a group is
     * requested only when the first permission in it is not yet granted.
     */
    public void requestPermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN,
                            Manifest.permission.BLUETOOTH_PRIVILEGED},
                    5);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS},
                    3);
        }
    }



    /**
     * Each call creates a fresh dialog and replaces the field, so later dismiss calls reach only
     * the newest dialog.
     */
    private void load(){
        load = new LoadingDialog(this);
        if (load != null){
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true,R.color.new_title_color);
        setContentView(R.layout.activity_upgrade);
        // Passed on to AutoBindActivity unchanged; it stays null if the intent does not carry it.
        sn_belt = getIntent().getStringExtra("sn_belt");

        // Registers this activity so PayAddActivity.finishBindActivitiesAll can close it together
        // with the other registered screens.
        PayAddActivity.addbindactivity(this);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });

        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // The loading dialog appears only when Bluetooth is present and on; otherwise a dialog
        // tells the user Bluetooth is off, and either button finishes every registered activity.
        if (mBTAdapter != null && mBTAdapter.isEnabled()) {
            load();
        }else{
            ecgEquipmentDialog = new EcgEquipmentDialog(this);
            ecgEquipmentDialog.setMessage("蓝牙已关闭，请打开后重试！");
            ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    PayAddActivity.finishBindActivitiesAll();
                    ecgEquipmentDialog.dismiss();
                }
            });
            ecgEquipmentDialog.setNoOnclickListener("我知道了",new EcgEquipmentDialog.onNoOnclickListener(){

                @Override
                public void onNoClick() {
                    PayAddActivity.finishBindActivitiesAll();
                    ecgEquipmentDialog.dismiss();
                }
            });
            if (ecgEquipmentDialog != null){
                ecgEquipmentDialog.show();
            }
        }
        // Search starts even when Bluetooth is off or missing; what happens then depends on
        // BluetoothBinding.
        startBTSearch();

        Auto_Bind = findViewById(R.id.Auto_Bind);
        Auto_unBind = findViewById(R.id.Auto_unBind);
        mDeviceListView = (ListView) findViewById(R.id.searchList);
        ecg_linear = findViewById(R.id.ecg_linear);
        // Each onCreate builds a new list and adapter and assigns them to the statics, so the
        // handler feeds the newest screen.
        mMacList = new ArrayList<String>();
        mDeviceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                mMacList);
        mDeviceListView.setAdapter(mDeviceAdapter);
        //搜索设备
        findViewById(R.id.searchDeice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
                startBTSearch();
                // Clearing after the search starts still empties the list, because results come
                // back through the handler as later messages on the main thread.
                mDeviceAdapter.clear();
                mDeviceAdapter.notifyDataSetChanged();
            }
        });
        // mListener is a field initialiser, so it already exists when onCreate runs.
        mDeviceListView.setOnItemClickListener(mListener);
        Auto_Bind.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // OnClickUtils.isNotFastClick filters rapid repeat taps so only one
                // AutoBindActivity is started per burst.
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(UpgradeActivity.this, AutoBindActivity.class);
                    intent.putExtra("sn_belt", sn_belt);
                    startActivity(intent);
                }
            }
        });
        Auto_unBind.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                PayAddActivity.finishBindActivitiesAll();
            }
        });


    }
    /**
     * Passes mDeviceList as the handler BluetoothBinding uses to report devices, and fixes the
     * model string once when the object is created.
     */
    public void startBTSearch() {
        if (mBluetoothBinding == null) {
            this.mBluetoothBinding = new BluetoothBinding(this, this, mDeviceList) {
                @Override
                public void discoverFinished() {
                    if (load != null){
                        load.dismiss();
                    }
                    // An empty result shows the ecg_linear panel in place of the list; any result
                    // hides the panel and shows the list.
                    if (mMacList.size() == 0){
                        ecg_linear.setVisibility(View.VISIBLE);
                        mDeviceListView.setVisibility(View.GONE);
                    }else{
                        ecg_linear.setVisibility(View.GONE);
                        mDeviceListView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void disconnectedDevice() {
                    finish();
                }
            };
            mBluetoothBinding.setModel("cc1612");
        }
        mBluetoothBinding.startBTSearch();
    }

    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Disabling the visible rows blocks a second selection while an upgrade starts; only
            // rows currently on screen are affected.
            for (int i = 0; i < mDeviceListView.getChildCount(); i++) {
                mDeviceListView.getChildAt(i).setEnabled(false);
            }
            mBluetoothBinding.cancelBTSearch();
            String s = mMacList.get(position);
            // Each row must contain a four-space separator with the MAC right after it; for
            // example "Belt    AA:BB" splits into ["Belt", "AA:BB"] and index 1 is "AA:BB". A row
            // without the separator makes split[1] throw.
            String[] split = s.split("    ");
            String mac = split[1];
            // Kept so a later activate call can pass it to binding.
            sn_mac = mac;
            mBluetoothBinding.upgradeDeviceVersion(UpgradeActivity.this, 1, mac);
            // Cancelling the earlier timer leaves only the latest tap's unlock pending.
            if (mTimer != null) {
                mTimer.cancel();
            }
            Timer timer = new Timer();
            mTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread, so view changes are moved
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onDestroy may have nulled the static list view before the five
                            // seconds passed.
                            if (mDeviceListView == null) {
                                return;
                            }
                            for (int i = 0; i < mDeviceListView.getChildCount(); i++) {
                                mDeviceListView.getChildAt(i).setEnabled(true);
                            }
                        }
                    });
                }
            }, 5000);

        }
    };


    @Override
    protected void onStop() {
        super.onStop();
        // Clears the shared list when the screen goes to the background, so a return shows no
        // stale entries until the next search.
        mDeviceAdapter.clear();
        mDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending unlock from running after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Another instance may have already replaced the statics; checking the adapter's context
        // keeps this one from clearing views that belong to the newer screen.
        if (mDeviceAdapter != null && mDeviceAdapter.getContext() == this) {
            mDeviceListView = null;
            mDeviceAdapter = null;
        }
    }

    /**
     * Static so that BluetoothBinding can post to it. Message 100 carries one device string and
     * adds it only if the list doesn't already hold an equal entry. Such a message is dropped
     * while no adapter exists.
     */
    public static Handler mDeviceList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Dedup trace: with rows ["a","b"] and mac "b", count ends at 1, not 2, so nothing
                // is added; with mac "c", count is 2 and "c" is appended.
                case 100:
                    String mac = (String) msg.obj;
                    // The adapter is null after onDestroy, so late results are discarded.
                    if (mDeviceAdapter == null) {
                        break;
                    }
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
                    break;

            }

        }
    };
    /**
     * Posts the MAC with the phone's model, fixed OS code "2" and app tag "member". The body is
     * read to a string in parseNetworkResponse and handed to onResponse as an Object.
     */
    private void binding(String sn_mac){
        OkHttpUtils.post()
                .url(Urls.HOST+Urls.getBinding(this))
                .addParams("mac_addr",sn_mac)
                .addParams("terminal_model",Build.MODEL)
                .addParams("terminal_os","2")
                .addParams("terminal_app","member")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the user gets a toast and the loading dialog
                        // closes; nothing is retried.
                        Toast.makeText(UpgradeActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null){
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // Dismisses before parsing, so a malformed body still ends the loading
                        // state.
                        if (load != null){
                            load.dismiss();
                        }
                        String s = response.toString();
                        JSONObject jsonObject = null;
                        int code;
                        String message;

                        try {
                            jsonObject = new JSONObject(s);
                            code = jsonObject.optInt("code");
                            message = jsonObject.optString("msg");

                            // Success needs both code 0 and that exact success message to close
                            // every registered bind screen; code 0 with any other message only
                            // shows that message.
                            if (code == 0) { // code 0 返回成功标号
                                if ("绑定成功".equals(message)) {
                                    PayAddActivity.finishBindActivitiesAll();
                                    Toast.makeText(UpgradeActivity.this, " 成功绑定设备！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(UpgradeActivity.this,message, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A nonzero code with the already-bound message opens a dialog
                                // asking for another device; any other message is shown as a
                                // toast.
                                if (message.equals("您已绑定设备，请解绑后重新绑定新设备")){
                                    ecgEquipmentDialog = new EcgEquipmentDialog(UpgradeActivity.this);
                                    ecgEquipmentDialog.setMessage("设备已绑定过，请选择其他设备！");
                                    ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            ecgEquipmentDialog.dismiss();
                                        }
                                    });
                                    ecgEquipmentDialog.setNoOnclickListener("我知道了",new EcgEquipmentDialog.onNoOnclickListener(){

                                        @Override
                                        public void onNoClick() {
                                            ecgEquipmentDialog.dismiss();
                                        }
                                    });
                                    if (ecgEquipmentDialog != null){
                                        ecgEquipmentDialog.show();
                                    }
                                }else {
                                    Toast.makeText(UpgradeActivity.this,message, Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks the server to activate the belt serial number; only a code 0 reply continues to
     * binding.
     */
    private void activate(String SN_Belt){
        OkHttpUtils.post()
                .url(Urls.HOST+Urls.getActivate(this))
                .addParams("sn_belt",SN_Belt)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(UpgradeActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null){
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        if (load != null){
                            load.dismiss();
                        }
                        String s = response.toString();
                        Log.e("wxl",s);
                        JSONObject jsonObject = null;
                        int code;
                        String message;

                        try {
                            jsonObject = new JSONObject(s);
                            code = jsonObject.optInt("code");
                            message = jsonObject.optString("msg");

                            if (code == 0) { // code 0 返回成功标号
                                // Binds whatever MAC the last list tap stored; sn_mac stays null
                                // if no row was tapped yet.
                                binding(sn_mac);

                            } else {
                                // Any nonzero code shows the server's msg text, and no binding
                                // request is sent.
                                Toast.makeText(UpgradeActivity.this,message, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
