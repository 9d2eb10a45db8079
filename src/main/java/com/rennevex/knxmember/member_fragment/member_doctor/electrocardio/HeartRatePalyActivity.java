/*
 * onCreate binds the views and starts an InteractDigestData2 whose overridden callbacks drive the
 * screen: lead status, battery, time left and heart rate update the text views. When the recording
 * is done, dataDigestFinish leads to save, which writes the file, sets the result and finishes. A
 * disconnect or Bluetooth being switched off goes to leave instead. The static views are set in
 * onCreate and nulled in onDestroy, so they point at views only while this screen exists.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;

import java.io.File;

/**
 * The collecting screen of WireConnectionSituationActivity: records "timeLength" seconds from the
 * connected recorder through InteractDigestData2 (the asset recording when a "flag" is given),
 * saves them under /doctor/ on external storage and returns RESULT_OK with the file's path under
 * "ecg_path". The connection screen shows its heart rate here through the static views.
 */
public class HeartRatePalyActivity extends AutoLayoutActivity {

    private static final String[] POWER = {"没电", "低电", "中电", "高电", "满电"};

    public static TextView mHeartRateData;
    public static ImageView iv_start;
    private TextView tv_time, tv_leadFall, tv_leadPower;
    private InteractDigestData2 mInteractDigestData;
    private boolean mSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_paly);
        mHeartRateData = findViewById(R.id.ecgHeartRate);
        iv_start = findViewById(R.id.iv_start);
        tv_time = findViewById(R.id.tv_time);
        tv_leadFall = findViewById(R.id.tv_leadFall);
        tv_leadPower = findViewById(R.id.tv_leadPower);
        // Only a "flag" other than -1 turns real-time off; with no flag the default -1 gives
        // real-time collection. The length defaults to 15 seconds.
        boolean realTime = getIntent().getIntExtra("flag", -1) == -1;
        mInteractDigestData = new InteractDigestData2(this, R.id.mainCardiograph, realTime, R.id.rootView, 2,
                getIntent().getIntExtra("timeLength", 15)) {
            @Override
            public void refreshPower_LeadFall(int power, int[] leadFallStatus) {
                // Any lead reporting 1 counts as fallen off; for example {0, 1, 0, ...} shows
                // "导联脱落".
                boolean leadFall = false;
                for (int lead : leadFallStatus) {
                    leadFall |= lead == 1;
                }
                tv_leadFall.setText(leadFall ? "导联脱落" : "导联正常");
                // Power indexes POWER from 0 ("没电") to 4 ("满电"); any other value leaves the last
                // text shown.
                if (power >= 0 && power < POWER.length) {
                    tv_leadPower.setText(POWER[power]);
                }
            }

            @Override
            public void dataDigestFinish() {
                save();
            }

            @Override
            public void refreshExtraLeftTime(int leftTime) {
                tv_time.setText(leftTime + "秒");
            }

            @Override
            public void heartRateChangeCallBack(int heartRate) {
                // -1 carries no rate, so the last rate shown stays on screen.
                if (heartRate != -1) {
                    mHeartRateData.setText(heartRate + "");
                }
            }

            @Override
            public void disconnectedRemoteDevice() {
                leave("心电设备已断开");
            }

            @Override
            public void bluetoothOffing() {
                leave("手机蓝牙已关闭");
            }

            @Override
            public void connectedRemoteDevice() {
            }

            @Override
            public void bluetoothOff() {
            }

            @Override
            public void bluetoothOn() {
            }

            @Override
            public void bluetoothOning() {
            }

            @Override
            public void totalPackageIndex(int totalPackageIndex) {
            }
        };
    }

    private void save() {
        File dir = new File(Environment.getExternalStorageDirectory(), "doctor");
        dir.mkdirs();
        // The name is the current time in milliseconds, so each recording gets a file of its own.
        String path = new File(dir, System.currentTimeMillis() + ".bin").getAbsolutePath();
        try {
            // EmptyDataException means nothing was collected; leave then finishes without setting
            // a result.
            mInteractDigestData.stopAction(path, this, null, "");
        } catch (EmptyDataException e) {
            leave("未采集到心电数据");
            return;
        }
        // Setting mSaved before finish stops onDestroy from calling destroyAction on a saved
        // recording.
        mSaved = true;
        setResult(RESULT_OK, new Intent().putExtra("ecg_path", path));
        finish();
    }

    /**
     * Every path but a successful save ends here, so the caller gets the default RESULT_CANCELED
     * and no "ecg_path".
     */
    private void leave(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the statics hold no views of this screen once it is destroyed.
        mHeartRateData = null;
        iv_start = null;
        // Leaving before the recording is saved ends the session as the monitor screen's stop
        // does: the recorder is stopped and released, and the connection screen closes too.
        if (!mSaved) {
            mInteractDigestData.destroyAction();
        }
    }
}
