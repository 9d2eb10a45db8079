/*
 * Shows the MAC address of a bound blood glucose meter and lets the user unbind it after a
 * confirmation dialog. onCreate reads two intent extras, shows unMac_addr, and wires the back and
 * cancel buttons. Confirming shows a loading dialog and calls binding() with cancleMac_addr when
 * it is non-empty, otherwise with unMac_addr. binding() posts the unbind request, and its
 * callbacks dismiss the shared loading dialog, then show either a dialog that closes the activity
 * or a toast with the server message.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.dialogs.EcgEquipmentDialog;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.dialogs.SelfDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BindBloodSugarInfoActivity extends AppCompatActivity {

    /**
     * Package-private so that BindBloodSugarInfoActivity_ViewBinding can assign these views
     * directly when ButterKnife.bind(this) runs in onCreate.
     */
    @BindView(R.id.activity_return)
    RelativeLayout activity_return;
    @BindView(R.id.cancel_bind)
    Button cancel_bind;
    @BindView(R.id.blood_sugar_mac)
    TextView blood_sugar_mac;

    /**
     * A new confirmation dialog is built on every cancel tap, and both of its listeners dismiss it
     * through this field.
     */
    private SelfDialog selfDialog;
    /**
     * Holds the result dialog built in onResponse, so the button listeners can dismiss the dialog
     * they belong to.
     */
    private EcgEquipmentDialog ecgEquipmentDialog;

    private String unMac_addr;
    /**
     * Set by load() and dismissed by whichever network callback runs, so the spinner stays up for
     * exactly one request.
     */
    private LoadingDialog load;

    /**
     * Builds a fresh dialog on every call and overwrites the field, so the callbacks dismiss only
     * the most recently shown spinner.
     */
    private void load(){
        load = new LoadingDialog(BindBloodSugarInfoActivity.this);
        if(load!=null){
            load.show();
        }
    }

    /**
     * Read from the "cancleMac_addr" extra and preferred over unMac_addr for the request when it
     * is neither null nor empty.
     */
    private String cancleMac_addr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_bind_blood_sugar_info);
        ButterKnife.bind(this);
        // getStringExtra returns null for a missing extra, and string concatenation then displays
        // "MAC：null".
        unMac_addr = getIntent().getStringExtra("unMac_addr");
        cancleMac_addr = getIntent().getStringExtra("cancleMac_addr");
        blood_sugar_mac.setText("MAC："+unMac_addr);
        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cancel_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selfDialog = new SelfDialog(BindBloodSugarInfoActivity.this);
                selfDialog.setMessage("确定解除与血糖仪的绑定？");
                selfDialog.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // The spinner is shown before the request starts so that it covers the
                        // whole round trip; onError and onResponse both close it.
                        load();
                        // Example: cancleMac_addr "" or null sends unMac_addr, while "AA:BB" sends
                        // "AA:BB" even if unMac_addr differs.
                        if(cancleMac_addr!=null&&!"".equals(cancleMac_addr)){
                            binding(cancleMac_addr);
                        }else{
                            binding(unMac_addr);
                        }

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
        });
    }

    /**
     * Posts the chosen MAC plus the handset model from Build.MODEL to the unbinding URL; the
     * remaining form fields are fixed constants.
     */
    private void binding(String macAddr){
        OkHttpUtils.post().url(Urls.HOST + Urls.getunbundling(BindBloodSugarInfoActivity.this))
                .addParams("mac_addr", macAddr)
                .addParams("terminal_model", android.os.Build.MODEL)
                .addParams("terminal_os", "2")
                .addParams("sn", "")
                .addParams("device_type", "D")
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Reads the body as a String, and that String is the Object later handed to
                // onResponse.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the activity stays open, so the user can tap cancel again
                // and retry.
                Toast.makeText(BindBloodSugarInfoActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                if(load!=null){
                    load.dismiss();
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                if(load!=null){
                    load.dismiss();
                }
                // The spinner is dismissed before parsing, so a JSON error below cannot leave it
                // on screen.
                String ress = response.toString();
                Log.e("wxl",ress);

                try {
                    JSONObject object = new JSONObject(ress);

                    // optInt returns 0 when "code" is absent or not a number, so such a reply
                    // takes the code == 0 branch.
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    // With code 0, only the exact message "解绑成功" opens the success dialog; any
                    // other message becomes a toast.
                    if (code == 0) {
                        if ("解绑成功".equals(msg)) {
                            if (msg.equals("解绑成功")) {
                                // Both buttons of the success dialog dismiss it and finish the
                                // activity, returning to the previous screen.
                                ecgEquipmentDialog = new EcgEquipmentDialog(BindBloodSugarInfoActivity.this);
                                ecgEquipmentDialog.setMessage("设备已解除绑定！");
                                ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        ecgEquipmentDialog.dismiss();
                                        finish();
                                    }
                                });
                                ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        ecgEquipmentDialog.dismiss();
                                        finish();
                                    }
                                });
                                if (ecgEquipmentDialog != null) {
                                    ecgEquipmentDialog.show();
                                }

                            } else {
                                Toast.makeText(BindBloodSugarInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(BindBloodSugarInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                    } else if ("未绑定该设备，无法解绑".equals(msg)) {
                        // A non-zero code together with this exact message opens a dialog that
                        // closes the activity; other non-zero replies fall through to the toast
                        // below.
                        ecgEquipmentDialog = new EcgEquipmentDialog(BindBloodSugarInfoActivity.this);
                        ecgEquipmentDialog.setMessage("未绑定该设备，无法解绑！");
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
                    } else {
                        // Any other reply shows the server's message as a toast and keeps the
                        // screen open.
                        Toast.makeText(BindBloodSugarInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Unparseable bodies are only logged, and no message reaches the user.
                    e.printStackTrace();
                }
            }
        });
    }
}
