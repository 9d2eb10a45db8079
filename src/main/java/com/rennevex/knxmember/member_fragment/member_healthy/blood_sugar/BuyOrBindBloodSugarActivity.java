/*
 * Chooser screen for a blood glucose meter: one button opens ShopBloodSugarListActivity to buy a
 * device, the other goes to BindBloodSugarActivity to bind one. Binding needs Bluetooth, so the
 * bind handler first checks the default adapter and tries to turn it on. Once the bind screen is
 * opened, this activity finishes, so going back from binding skips the chooser.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.dialogs.EcgEquipmentDialog;
import com.rennevex.knxmember.utils.Utils;

public class BuyOrBindBloodSugarActivity extends AppCompatActivity {

    @BindView(R.id.activity_return)
    RelativeLayout activity_return;
    @BindView(R.id.blood_sugar_buy)
    Button blood_sugar_buy;
    @BindView(R.id.blood_sugar_bind)
    Button blood_sugar_bind;
    private EcgEquipmentDialog ecgEquipmentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_buy_or_bind_layout);
        ButterKnife.bind(this);
        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        blood_sugar_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BuyOrBindBloodSugarActivity.this,ShopBloodSugarListActivity.class);
                // The list screen always receives a "doctor" extra, and from here it is the empty
                // string.
                intent.putExtra("doctor","");
                startActivity(intent);
            }
        });

        blood_sugar_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getDefaultAdapter returns null on hardware without Bluetooth, and in that case
                // the tap does nothing.
                BluetoothAdapter lsBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (lsBluetoothAdapter == null) {
                    return;
                }
                if (!lsBluetoothAdapter.isEnabled()) {
                    //打开蓝牙
                    lsBluetoothAdapter.enable();
                    // A true result from enable() opens the bind screen; false falls back to
                    // asking the user through turnOnBluetooth().
                    if(lsBluetoothAdapter.enable()){
                        startActivity(new Intent(BuyOrBindBloodSugarActivity.this,BindBloodSugarActivity.class));
                        finish();
                    }else{
                        turnOnBluetooth();
                    }
                } else {
                    startActivity(new Intent(BuyOrBindBloodSugarActivity.this,BindBloodSugarActivity.class));
                    finish();
                }
            }
        });
    }
    /**
     * Asks the system to make the device discoverable for 200 seconds, using 200 also as the
     * request code.
     */
    private void turnOnBluetooth() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // setAction replaces ACTION_REQUEST_ENABLE, so the intent actually started is the
        // discoverable request.
        intent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,200); //可被发现的时长（秒）
        startActivityForResult(intent, 200);

    }
}
