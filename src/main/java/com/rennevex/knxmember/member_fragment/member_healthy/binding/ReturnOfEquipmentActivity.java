/*
 * Shows a form for returning a device and posts it to the server. onCreate reads mac_addr and a
 * DeviceBackDetailBean from the Intent, then uses express_type to pick a mode: an empty string
 * gives an editable blank form with a submit button, "1" gives an editable pre-filled form with a
 * save button, and "2" and "3" give a read-only pre-filled form with no button. The pickup day and
 * slot are kept in express_date and express_time. setSenderTime's bottom dialog writes them and
 * the commit listener checks them. senderCommit shows a loading dialog, posts the fields, and on
 * code 0 shows a prompt whose confirm button closes the activity.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.DeviceBackDetailBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_my.adapter.AccountAdapter;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotated view fields are filled by ButterKnife.bind in onCreate, so they are null before
 * that call.
 */
public class ReturnOfEquipmentActivity extends AppCompatActivity {
    /**
     * A new adapter is created each time the time picker opens.
     */
    private AccountAdapter adapter;
    @BindView(R.id.sender_name)
    EditText sender_name;
    @BindView(R.id.sender_phone)
    EditText sender_phone;
    @BindView(R.id.sender_addr)
    EditText sender_addr;
    @BindView(R.id.sender_commit)
    Button sender_commit;
    @BindView(R.id.relative_sender_time)
    RelativeLayout relative_sender_time;
    @BindView(R.id.sender_time)
    TextView sender_time;
    @BindView(R.id.relative_image)
    RelativeLayout relative_image;
    @BindView(R.id.return_tv1)
    TextView return_tv1;
    @BindView(R.id.return_tv2)
    TextView return_tv2;
    private DeviceBackDetailBean backDetailBean;
    /**
     * Replaced in onCreate by the Intent extra, which getStringExtra returns as null when it is
     * absent. It is sent unchanged as the mac_addr parameter.
     */
    private String mac_addr = "";
    /**
     * The picker shows five two-hour slots. The chosen string is sent as express_time exactly as
     * written here.
     */
    private String[] TIME = {"09:00-11:00", "11:00-13:00", "13:00-15:00", "15:00-17:00", "17:00-19:00"};
    /**
     * Rebuilt from TIME on every picker open, so item positions always match TIME's order.
     */
    private ArrayList<String> list;
    /**
     * An empty string means unset. The commit listener refuses to post while either is empty. Only
     * mode "1" or a slot pick fills them.
     */
    private String express_time = "", express_date = "";
    /**
     * Holds only the most recent loading dialog. The request callbacks dismiss whatever this
     * points to when they run.
     */
    private LoadingDialog load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_return_of_equipment);
        // Must follow setContentView, because the binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);
        // The back control closes the screen without saving anything typed.
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mac_addr = getIntent().getStringExtra("mac_addr");
        backDetailBean = (DeviceBackDetailBean) getIntent().getSerializableExtra("backDetailBean");
        // Each link of the getter chain is checked for null, so a missing title leaves the
        // layout's own text in place.
        if (backDetailBean.getDatas() != null && backDetailBean.getDatas().getSend_data() != null && backDetailBean.getDatas().getSend_data().getTitle() != null) {
            return_tv1.setText(backDetailBean.getDatas().getSend_data().getTitle());
        }
        if (backDetailBean.getDatas() != null && backDetailBean.getDatas().getSend_data() != null && backDetailBean.getDatas().getSend_data().getPrompt_msg() != null) {
            return_tv2.setText(backDetailBean.getDatas().getSend_data().getPrompt_msg());
        }
        // This is null when datas or send_data is missing. A null or unknown value matches no
        // branch, so the button keeps the layout's visibility and text.
        String express_type = backDetailBean.getDatas() != null && backDetailBean.getDatas().getSend_data() != null ? backDetailBean.getDatas().getSend_data().getExpress_type() : null;
        if ("".equals(express_type)) {
            sender_commit.setVisibility(View.VISIBLE);
            sender_commit.setText("提交");
        } else if ("1".equals(express_type)) {
            relative_image.setBackgroundResource(R.mipmap.jj);
            // The label is the date, two spaces, then the slot, which is the same format the
            // picker writes.
            sender_time.setText(backDetailBean.getDatas().getSend_data().getExpress_date() + "  " + backDetailBean.getDatas().getSend_data().getExpress_time());
            sender_name.setText(backDetailBean.getDatas().getSend_data().getSender_name());
            sender_phone.setText(backDetailBean.getDatas().getSend_data().getSender_phone());
            sender_addr.setText(backDetailBean.getDatas().getSend_data().getSender_addr());
            express_time = backDetailBean.getDatas().getSend_data().getExpress_time();
            express_date = backDetailBean.getDatas().getSend_data().getExpress_date();
            sender_commit.setVisibility(View.VISIBLE);
            sender_commit.setText("保存修改");
        } else if ("2".equals(express_type)) {
            sender_name.setEnabled(false);
            relative_sender_time.setEnabled(false);
            sender_phone.setEnabled(false);
            sender_addr.setEnabled(false);
            relative_image.setBackgroundResource(R.mipmap.yy);
            sender_commit.setVisibility(View.GONE);
            sender_time.setText(backDetailBean.getDatas().getSend_data().getExpress_date() + "  " + backDetailBean.getDatas().getSend_data().getExpress_time());
            sender_name.setText(backDetailBean.getDatas().getSend_data().getSender_name());
            sender_phone.setText(backDetailBean.getDatas().getSend_data().getSender_phone());
            sender_addr.setText(backDetailBean.getDatas().getSend_data().getSender_addr());
        } else if ("3".equals(express_type)) {
            sender_name.setEnabled(false);
            relative_sender_time.setEnabled(false);
            sender_phone.setEnabled(false);
            sender_addr.setEnabled(false);
            relative_image.setBackgroundResource(R.mipmap.qj);
            sender_commit.setVisibility(View.GONE);
            sender_time.setText(backDetailBean.getDatas().getSend_data().getExpress_date() + "  " + backDetailBean.getDatas().getSend_data().getExpress_time());
            sender_name.setText(backDetailBean.getDatas().getSend_data().getSender_name());
            sender_phone.setText(backDetailBean.getDatas().getSend_data().getSender_phone());
            sender_addr.setText(backDetailBean.getDatas().getSend_data().getSender_addr());
        }
        sender_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored whenever OnClickUtils.isNotFastClick() returns false.
                if (OnClickUtils.isNotFastClick()) {
                    // Checks run in order and only the first empty field gets a toast. Text is not
                    // trimmed, so a name of two spaces passes.
                    if ("".equals(sender_name.getText().toString())) {

                        Toast.makeText(ReturnOfEquipmentActivity.this, "寄件人不能为空", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(sender_phone.getText().toString())) {
                        Toast.makeText(ReturnOfEquipmentActivity.this, "寄件电话不能为空", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(sender_addr.getText().toString())) {
                        Toast.makeText(ReturnOfEquipmentActivity.this, "寄件地址不能为空", Toast.LENGTH_SHORT).show();

                    } else if ("".equals(express_date)) {

                        Toast.makeText(ReturnOfEquipmentActivity.this, "取件时间不能为空", Toast.LENGTH_SHORT).show();

                    } else if ("".equals(express_time)) {
                        Toast.makeText(ReturnOfEquipmentActivity.this, "取件时间不能为空", Toast.LENGTH_SHORT).show();

                    } else {
                        // senderCommit takes the time before the date, which matches this argument
                        // order.
                        senderCommit(sender_name.getText().toString(), sender_phone.getText().toString(), sender_addr.getText().toString(), express_time, express_date);
                    }
                }
            }
        });
        relative_sender_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    setSenderTime();
                }
            }
        });
    }

    /**
     * Builds a bottom sheet with three day tabs and the slot list. A slot tap is the only path
     * that changes express_date, express_time and the label.
     */
    private void setSenderTime() {
        list = new ArrayList<>();
        for (int i = 0; i < TIME.length; i++) {
            list.add(TIME[i]);
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.set_time_view, null);
        ListView ranklistview = (ListView) inflate.findViewById(R.id.rank_listview);
        ImageView sender_cancle = (ImageView) inflate.findViewById(R.id.sender_cancle);
        TextView sender_today = (TextView) inflate.findViewById(R.id.sender_today);
        TextView sender_tomorrow = (TextView) inflate.findViewById(R.id.sender_tomorrow);
        TextView sender_after_tomorrow = (TextView) inflate.findViewById(R.id.sender_after_tomorrow);
        final Dialog dialog = new Dialog(ReturnOfEquipmentActivity.this, R.style.common_dialog);
        // A one-element array lets the anonymous listeners update the pending day, since captured
        // locals must be effectively final. It starts from the date already committed.
        final String[] picked_date = {express_date};
        dialog.setContentView(inflate);
        dialog.show();
        adapter = new AccountAdapter(ReturnOfEquipmentActivity.this, list);
        ranklistview.setAdapter(adapter);
        ranklistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A day chosen with an earlier slot stays unless a day is tapped in this dialog.
                // If no day was ever chosen, today is used.
                if ("".equals(picked_date[0])) {
                    picked_date[0] = getmoutianMD(0);
                }
                express_date = picked_date[0];
                // The position indexes list, which holds the TIME slots in the same order.
                express_time = list.get(position);
                sender_time.setText(express_date + "  " + express_time);
                dialog.dismiss();
            }
        });
        sender_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen tab turns white and the other two turn grey.
                sender_today.setBackgroundColor(Color.parseColor("#ffffff"));
                sender_tomorrow.setBackgroundColor(Color.parseColor("#F5F5F5"));
                sender_after_tomorrow.setBackgroundColor(Color.parseColor("#F5F5F5"));
                // The day tabs only set the pending day. It and the label are applied only when
                // a slot is picked, so cancelling after tapping a day keeps the earlier date.
                // Tab highlights start from the layout defaults on each open, not from
                // express_date.
                picked_date[0] = getmoutianMD(0);
            }
        });
        sender_tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sender_today.setBackgroundColor(Color.parseColor("#F5F5F5"));
                sender_tomorrow.setBackgroundColor(Color.parseColor("#ffffff"));
                sender_after_tomorrow.setBackgroundColor(Color.parseColor("#F5F5F5"));
                picked_date[0] = getmoutianMD(1);
            }
        });
        sender_after_tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sender_today.setBackgroundColor(Color.parseColor("#F5F5F5"));
                sender_tomorrow.setBackgroundColor(Color.parseColor("#F5F5F5"));
                sender_after_tomorrow.setBackgroundColor(Color.parseColor("#ffffff"));
                picked_date[0] = getmoutianMD(2);
            }
        });
        sender_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Clearing the decor padding and setting MATCH_PARENT width makes the dialog span the
        // screen edge to edge. BOTTOM gravity anchors it to the foot of the screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

    }

    /**
     * A new dialog is made on every call. Because it is not cancelable, the back key cannot hide
     * it while a request is running.
     */
    private void load() {
        load = new LoadingDialog(ReturnOfEquipmentActivity.this);
        load.setCancelable(false);
        if (load != null) {
            load.show();
        }
    }

    /**
     * Posts the form for mac_addr. The loading dialog stays up until onError or a reply arrives.
     */
    private void senderCommit(String sender_name, String sender_phone, String sender_addr, String express_time, String express_date) {
        load();
        // The URL joins Urls.HOST with the path from Urls.getrentDeviceBack. The six form fields
        // are sent as named parameters.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getrentDeviceBack(ReturnOfEquipmentActivity.this))
                .addParams("mac_addr", mac_addr)
                .addParams("sender_name", sender_name)
                .addParams("sender_phone", sender_phone)
                .addParams("sender_addr", sender_addr)
                .addParams("express_time", express_time)
                .addParams("express_date", express_date)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (load != null) {
                            load.dismiss();
                        }
                        Toast.makeText(ReturnOfEquipmentActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String res = response.toString();
                        Log.e("wxl", res);
                        try {
                            JSONObject response_object = new JSONObject(res);
                            // optInt returns 0 when code is absent or not a number, and the check
                            // below treats 0 as success.
                            int code = response_object.optInt("code");
                            String msg = response_object.optString("msg");
                            if (load != null) {
                                load.dismiss();
                            }
                            if (code == 0) {
                                // The confirm button closes the activity. The cancel button only
                                // closes the prompt and leaves the form open.
                                PromptDialog promptDialog = new PromptDialog(ReturnOfEquipmentActivity.this);
                                promptDialog.setMessage("归还设备信息已提交！");
                                promptDialog.setYesOnclickListener("我知道了", "#01B97F", true, new PromptDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        finish();
                                        promptDialog.dismiss();
                                    }
                                });
                                promptDialog.setNoOnclickListener("取消", "#999999", false, new PromptDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        promptDialog.dismiss();
                                    }
                                });
                                promptDialog.show();
                            } else {
                                // optString gives an empty string when msg is absent, so the toast
                                // may be blank.
                                Toast.makeText(ReturnOfEquipmentActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(ReturnOfEquipmentActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Returns the date `day` days after now as yyyy-MM-dd, using the default time zone. The picker
     * passes 0, 1 or 2, and 2 gives the day after tomorrow. If formatting throws, the result is an
     * empty string.
     */
    public static String getmoutianMD(int day) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar gc = new GregorianCalendar();
        gc.setTime(date);
        String time = "";
        try {
            // add() carries overflow into the month and year.
            gc.add(Calendar.DATE, day);
            time = sdf.format(gc.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
