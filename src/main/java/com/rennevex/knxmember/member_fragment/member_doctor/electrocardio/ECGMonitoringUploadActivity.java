/*
 * Shows the recorded ECG items waiting for upload and controls how the user leaves the screen.
 * onCreate copies the launch extras into fields, then initView passes them, with the item list, to
 * an EcgMonitoringUploadAdapter bound to the ListView. The adapter's flagNum decides whether the
 * stop button asks for confirmation before ActivityCollectorUtil.finishAll closes every collected
 * activity. The back key is swallowed, so the stop button is the way out.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.EcgMonitoringUploadAdapter;
import com.rennevex.knxmember.bean.ECGMonitoringUploadBean;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;

import java.util.ArrayList;

public class ECGMonitoringUploadActivity extends AppCompatActivity {

    private ListView listView;
    private TextView tv_back;
    private TextView wenben;
    private ArrayList<ECGMonitoringUploadBean> list = new ArrayList<>();
    private int ecgInt = 0;
    private SelfDialog giveupDialog;
    private EcgMonitoringUploadAdapter adapter;
    private ECGMonitoringUploadBean bean = null;
    private String pacemaker_ind;
    private String doctor;
    private String member_id;
    private String ecg_reason;
    private String service_ecg;
    private int TestFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_ecg_monitoring_upload);
        // Registering here is what lets finishAll, called from the stop button, close this screen
        // along with the other collected activities.
        ActivityCollectorUtil.addActivity(this);
        Intent intent = getIntent();
        // If the caller left these extras out, ecgNumInt defaults to 1 and TestFlag to -1; string
        // extras that are absent come back null.
        ecgInt = intent.getIntExtra("ecgNumInt", 1);
        pacemaker_ind = intent.getStringExtra("pacemaker_ind");
        doctor = intent.getStringExtra("doctor");
        member_id = intent.getStringExtra("member_id");
        ecg_reason = intent.getStringExtra("ecg_reason");
        service_ecg = intent.getStringExtra("service_ecg");
        TestFlag = intent.getIntExtra("TestFlag", -1);
        // This replaces the empty list the field started with; if the extra is absent,
        // getSerializableExtra returns null and that null reaches the adapter.
        list = (ArrayList<ECGMonitoringUploadBean>) intent.getSerializableExtra("ECGMonitoringUploadBeanlist");
        // Must run after setContentView, so the views exist, and after the extras are read,
        // because the adapter is built from them.
        initView();
    }


    private MyButton myButton;
    private RelativeLayout tishi_tr;
    private void initView() {
        wenben = (TextView) findViewById(R.id.wenben);
        listView = (ListView) findViewById(R.id.lv_ecgmessage);
        adapter = new EcgMonitoringUploadAdapter(ECGMonitoringUploadActivity.this, list, ecg_reason, service_ecg, pacemaker_ind, doctor, member_id, TestFlag);
        listView.setAdapter(adapter);
        // The tip is rendered from HTML in two colours and says each uploaded ECG record uses one
        // service and unsent records are cleared on exit.
        wenben.setText(Html.fromHtml("<font color='#ff9933'>温馨提示：每上传评估一个心电数据，扣除1次服务。</font><font color='#717171'>请酌情选择。退出此页面后，" + "未上传的心电数据文件将被自动清除。" + "</font>"));
        findViewById(R.id.stop_monitor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-zero flagNum from the adapter brings up a non-cancelable confirm dialog
                // first; zero exits at once.
                if (adapter.flagNum != 0) {
                    giveupDialog = new SelfDialog(ECGMonitoringUploadActivity.this);
                    giveupDialog.setMessage("退出后，未上传的心电数据将被清空。");
                    giveupDialog.setCancelable(false);
                    giveupDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            ActivityCollectorUtil.finishAll();
                            giveupDialog.dismiss();
                        }
                    });
                    giveupDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            giveupDialog.dismiss();
                        }
                    });
                    giveupDialog.show();
                } else {
                    ActivityCollectorUtil.finishAll();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //设置返回键不可用
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
