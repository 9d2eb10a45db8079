/*
 * Searches over Bluetooth for a nearby recorder and, when exactly one is found, binds it to the
 * account through a server call, optionally activating a belt serial number first. Discovered
 * entries reach the static mDevicelist through the static mDeviceList handler, which is handed to
 * BluetoothBinding. When discovery ends, discoverFinished decides by the list's size whether to
 * offer a retry, send the user to manual selection, or bind. The single entry's second field
 * becomes sn_mac, which activate reuses because it receives only the serial number. Results are
 * shown in dialogs or toasts, and success or a known server refusal calls
 * PayAddActivity.finishBindActivitiesAll.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.dialogs.EcgEquipmentDialog;
import com.rennevex.knxmember.dialogs.SelfDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoBindActivity extends Activity{

    private ImageView iv_start;
    /**
     * Static and cleared in onCreate, so entries persist across retries of startBTSearch. In
     * this file, only the mDeviceList handler adds to it.
     */
    private static ArrayList<String> mDevicelist = new ArrayList<>();
    /**
     * Shared by every informational dialog on this screen. Each new dialog overwrites the
     * reference, and its button listeners dismiss whatever the field holds when they are clicked.
     */
    private   EcgEquipmentDialog ecgEquipmentDialog;
    /**
     * Holds the retry dialog shown when discovery finds nothing; its listeners dismiss it through
     * this field.
     */
    private SelfDialog selfDialog;
    /**
     * sn_belt is replaced in onCreate by the intent extra and is null when the extra is absent,
     * which selects binding without activation. sn_mac is set from the single discovered entry
     * before activate runs, and it is the address that activate passes on to binding.
     */
    private String sn_belt="",sn_mac="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.new_title_color);
        setContentView(R.layout.activity_auto_bind);
        sn_belt=getIntent().getStringExtra("sn_belt");
        // Clearing here matters because the list is static. Without it, entries from an earlier
        // instance of this screen would count toward the size checks in discoverFinished.
        mDevicelist.clear();
        // Registration pairs with the finishBindActivitiesAll calls below, which the dialogs use
        // to leave the binding flow.
        PayAddActivity.addbindactivity(this);
        initView();
    }
    /**
     * Replaced on every call to startBTSearch, including retries, so it holds only the latest
     * search.
     */
    private BluetoothBinding mBluetoothBinding;
    private void initView() {
        iv_start=findViewById(R.id.iv_start);
        // Shows the searching image; a successful bind response swaps it for the completed one.
        iv_start.setImageResource(R.drawable.saomiao);
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The search starts as soon as the view is ready, without any user action.
        startBTSearch();
    }

    /**
     * Builds a BluetoothBinding tied to this activity and to the static mDeviceList handler, then
     * starts discovery; the decision logic lives in discoverFinished. The retry button calls this
     * again, so each retry creates a fresh BluetoothBinding.
     */
    public void startBTSearch() {
        (mBluetoothBinding = new BluetoothBinding(AutoBindActivity.this, AutoBindActivity.this, mDeviceList){
            @Override
            public void discoverFinished() {
                // Branches on the number of distinct entries collected: 0 offers a retry, 2 or
                // more sends the user to manual selection, and exactly 1 goes on to bind.
                if (mDevicelist.size()==0) {
                    selfDialog = new SelfDialog(AutoBindActivity.this);
                    selfDialog.setMessage("未能搜索到心电记录仪");
                    selfDialog.setYesOnclickListener("暂不绑定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // Declining leaves the whole binding flow rather than only this
                            // screen.
                            PayAddActivity.finishBindActivitiesAll();
                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.setNoOnclickListener("再试试", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            // A retry runs a new search. The list is still empty in this branch,
                            // so nothing carried over affects the next count.
                            startBTSearch();
                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.show();
                }else if (mDevicelist.size()>1){
                    ecgEquipmentDialog=new EcgEquipmentDialog(AutoBindActivity.this);
                    ecgEquipmentDialog.setMessage("周围设备多于1个，请手动选择设备绑定。");
                    ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // Both buttons close only this screen, leaving the other registered
                            // binding screens open so the user can choose a device by hand.
                            AutoBindActivity.this.finish();
                            ecgEquipmentDialog.dismiss();
                        }
                    });
                    ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            AutoBindActivity.this.finish();
                            ecgEquipmentDialog.dismiss();
                        }
                    });
                    if (ecgEquipmentDialog != null) {
                        ecgEquipmentDialog.show();
                    }
                } else {
                    String[] macKey;
                    // The entry is split on four spaces and its second field is taken as the MAC
                    // address, so an entry must contain that separator. For an entry of the form
                    // "X    Y", mac is Y.
                    macKey = mDevicelist.get(0).split("    ");
                    String mac=macKey[1];
                    // Kept in a field because activate receives only the serial number and later
                    // binds with this value.
                    sn_mac=mac;
                    // Activate the belt first if a serial number was passed; binding follows on success
                    if (sn_belt!=null){
                        activate(sn_belt);
                    }else{
                        binding(mac);
                    }
                }
            }

            // Disconnect events need no handling on this screen.
            @Override
            public void disconnectedDevice() {

            }
        }).setModel("cc1612");
        // Discovery starts on the instance just configured, after its model string has been set.
        mBluetoothBinding.startBTSearch();
    }

    /**
     * Posts the address together with the phone model, fixed OS, app and device-type values and an
     * empty serial number. Success requires both code 0 and the exact success message, so code 0
     * with any other message only shows that message in a toast.
     */
    private void binding(String mac_addr) {
        Log.e("------","----"+android.os.Build.MODEL);
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getBinding(this))
                .addParams("mac_addr", mac_addr)
                .addParams("terminal_model", android.os.Build.MODEL)
                .addParams("terminal_os", "2")
                .addParams("sn", "")
                .addParams("device_type","F")
                .addParams("terminal_app", "member")
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the body into a string, which onResponse then parses as JSON.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast and leaves the screen open, with no
                        // automatic retry.
                        Toast.makeText(AutoBindActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        try {

                            String obj = response.toString();
                            JSONObject jsobArr = new JSONObject(obj);
                            // optInt yields 0 when code is missing, so a body without a code field
                            // takes the code-0 branch and is then decided by msg.
                            int code=jsobArr.optInt("code");
                            String msg=jsobArr.optString("msg");
                            if (code==0){
                                if ("绑定成功".equals(msg)){
                                    // Swaps the searching image for the completed one before the
                                    // confirmation dialog appears.
                                    iv_start.setImageResource(R.drawable.saomiaowancheng);
                                    ecgEquipmentDialog = new EcgEquipmentDialog(AutoBindActivity.this);
                                    ecgEquipmentDialog.setMessage("绑定成功！");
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
                                }else{
                                    Toast.makeText(AutoBindActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                // Non-zero codes are matched against exact server messages. The
                                // already-bound and unknown-device cases show a dialog that ends
                                // the binding flow; any other message shows only a toast.
                                if (msg.equals("您已绑定设备，请解绑后重新绑定新设备")){
                                    ecgEquipmentDialog = new EcgEquipmentDialog(AutoBindActivity.this);
                                    ecgEquipmentDialog.setMessage("设备已绑定过，请选择其他设备！");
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
                                    
                                   
                                }else if (msg.equals("设备不存在，请联系客服")){
                                    ecgEquipmentDialog = new EcgEquipmentDialog(AutoBindActivity.this);
                                    ecgEquipmentDialog.setMessage("设备不存在，请联系客服！");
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
                                    
                                } else{
                                    Toast.makeText(AutoBindActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }
                            }


                        } catch (JSONException e) {
                            // Malformed JSON is only printed; the user sees nothing and the screen
                            // stays as it is.
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Posts the belt serial number. Only code 0 continues to binding with sn_mac from discovery;
     * any other code shows the server message and stops there.
     */
    private void activate(String sn_belt) {
        Log.e("------","----"+android.os.Build.MODEL);
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getActivate(this))
                .addParams("sn_belt", sn_belt)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(AutoBindActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        try {
                            String obj = response.toString();
                            Log.e("wxl", obj);
                            JSONObject jsobArr = new JSONObject(obj);
                            int code=jsobArr.optInt("code");
                            String msg=jsobArr.optString("msg");

                            if(code==0){
                                // Binding is chained here so that it runs only after activation
                                // has succeeded.
                                binding(sn_mac);
                            }else {
                                Toast.makeText(AutoBindActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    // Collects discovered devices (what == 100), skipping ones already in the list
    public static Handler mDeviceList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // For what 100, msg.obj must be a String, because the cast throws otherwise.
                String device = (String) msg.obj;
                // Counts the entries that differ from the new one, and adds the device only when
                // every entry differs. With list [A, B] and device B, count is 1, not 2, so B is
                // skipped. With an empty list, 0 equals 0, so the first device is always added.
                int count = 0;
                for (int i = 0; i < mDevicelist.size(); i++){
                    if (!mDevicelist.get(i).equals(device)){
                        ++count;
                    }
                }
                if (count == mDevicelist.size()){
                    mDevicelist.add(device);
                }
            }
        }
    };
}
