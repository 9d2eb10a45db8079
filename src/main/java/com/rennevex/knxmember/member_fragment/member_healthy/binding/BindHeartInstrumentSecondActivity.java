/*
 * Second step of the heart-instrument binding flow: it checks whether the default Bluetooth
 * adapter is on and, once it is, passes the sn_belt and tag extras on to
 * BindHeartInstrumentThirdActivity and closes itself. If Bluetooth is already on when the activity
 * is created, the screen is skipped at once. Otherwise the user can open the system Bluetooth
 * settings or press next, which first tries to switch the adapter on. onResume refreshes the
 * status text after the user comes back, and btn_jump is used here only as that status label.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;

public class BindHeartInstrumentSecondActivity extends AppCompatActivity {
    private TextView btn_jump;
    private String sn_belt;
    private TextView btn_next;
    /**
     * Starts as "" but onCreate replaces it with the extra, which is null when the caller sent no
     * "tag".
     */
    private String tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.color_F4F6F8);
        setContentView(R.layout.activity_bind_heart_instrument_second);
        PayAddActivity.addbindactivity(this);

        sn_belt =  getIntent().getStringExtra("sn_belt");
        tag =  getIntent().getStringExtra("tag");
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_jump = findViewById(R.id.btn_jump);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // finish() does not return from onCreate, so the listeners below are still set up on the
        // closing activity.
        if(adapter != null && adapter.isEnabled()){
            btn_jump.setText("当前蓝牙状态：开启");
            Intent intent = new Intent(BindHeartInstrumentSecondActivity.this,BindHeartInstrumentThirdActivity.class);
            intent.putExtra("sn_belt",sn_belt);
            intent.putExtra("tag",tag);
            startActivity(intent);
            finish();

        }
       // No result is awaited from the settings screen, so the label is updated on return only
       // through the check in onResume.
       findViewById(R.id.tv_to_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            }
        });

       btn_next = findViewById(R.id.btn_next);
       btn_next.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (OnClickUtils.isNotFastClick()){
                   BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                   if (adapter == null) {
                       return;
                   }
                   // When Bluetooth is off this branch only asks adapter.enable() and updates the
                   // label, and it does not move on, so a second press is needed once Bluetooth is
                   // on. If enable() returns false, the "off" text stays.
                   if(!adapter.isEnabled()){
                       btn_jump.setText("当前蓝牙状态：关闭");
                       boolean enable = adapter.enable();
                       if(enable){
                           btn_jump.setText("当前蓝牙状态：开启");
                       }
                   }else{
                       btn_jump.setText("当前蓝牙状态：开启");
                       Intent intent = new Intent(BindHeartInstrumentSecondActivity.this,BindHeartInstrumentThirdActivity.class);
                       intent.putExtra("sn_belt",sn_belt);
                       intent.putExtra("tag",tag);
                       startActivity(intent);
                       finish();
                   }
               }
           }
       });
    }

    @Override
    protected void onResume() {
        // Only ever writes the "on" text, so an adapter switched off elsewhere keeps whatever
        // label was shown last; btn_jump is already assigned because onCreate runs before
        // onResume.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            btn_jump.setText("当前蓝牙状态：开启");
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 102 replays the next button, so the same enable-or-advance
        // logic runs again, including its fast-click check.
        if(requestCode==102){
            btn_next.performClick();
        }

    }
}
