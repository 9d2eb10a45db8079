/*
 * Checks a Bluetooth-connected ECG recorder's firmware version against a server and, when an
 * upgrade applies, downloads a bin file and streams it to the device in 128-byte CRC-checked
 * blocks. Control runs from connectTargetDevice, through the ACL-connected broadcast, to a version
 * query and then a device status query. The server request and its dialogs follow, then the
 * download, a start command, the block writes, a one-byte end marker and a final command after
 * which the link is expected to drop. One BTReadThread polls the input stream and routes each
 * reply by DATA_READ_TYPE_FLAG (6 version, 4 status, 5 upgrade). Writes to the shared output
 * stream come from the read thread, Timer threads, the handler's thread and the UI thread.
 * Subclasses supply releaseUIDisconnected, which runs after disconnectedDevice closes the streams.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.BluetoothConnector;
import com.rennevex.knxmember.newsdk.CustomDownLoadDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialogMix;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OkHttpUtil;
import com.sinocare.multicriteriasdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all per-upgrade state in fields. sendUpgradeDeviceVersionCmdToDevice resets part of it and
 * releaseUpgradeResource tears it down when the link drops.
 */
public abstract class UpgradeDeviceVersionTool {

    private String Tag = "UpgradeDeviceVersion";
    /**
     * Set to 0 or 1 by connectTargetDevice and passed on to judgeRemoteDeviceVersionUpgradeOrNot
     * when the target connects. requestServerToGetData picks its URL from it.
     */
    private int mServerMode;
    /**
     * The single polling reader. releaseUpgradeResource nulls it so the next version check creates
     * a new one.
     */
    private BTReadThread mReadThread;
    /**
     * Loop condition of BTReadThread. Clearing it ends the loop on its next pass, after any read
     * already in progress.
     */
    private boolean mEnRead;
    /**
     * Version parsed from the 2.0 version reply, e.g. 2.11, or forced to 2.11 when the status
     * reply reports boot mode. It is the version sent to the server.
     */
    private float mCurrentVersionDetails;
    /**
     * Target MAC address. Only an ACL-connected broadcast whose address matches it,
     * case-insensitively, starts the version check. In boot mode it is sent to the server as
     * mac_addr.
     */
    private String mCurBTDevAddr = null;
    public BluetoothAdapter mBTAdapter;
    /**
     * Built once in bluetoothInit, registered on mCurrentActivity by connectTargetDevice and
     * unregistered by releaseUpgradeResource.
     */
    public BroadcastReceiver mBTReceiver;
    /**
     * Set only by connectTargetDevice. Every dialog and runOnUiThread call goes through it, so
     * anything that shows UI needs that call to have happened first.
     */
    private Activity mCurrentActivity;
    /**
     * Shown while the bin file downloads. This field and the dialog fields below are all cancelled
     * by mBTReceiver on any ACL disconnect.
     */
    private CustomDownLoadDialog mDownLoadFile;
    private SelfDialogMix mForceUpgradeDialog;
    private SelfDialogMix mSelectUpgradeDialog;
    private SelfDialogMix mNotUpgradeVersionKnows;
    private CustomDownLoadDialog mCanNotUpgrade;
    private CustomDownLoadDialog mNoNeedToUpgrade;
    private SelfDialogMix mUpgradeExceptionDialog;
    private CustomDownLoadDialog mNoticeUpgradeFinishDialog;
    /**
     * Chooses how BTReadThread parses incoming bytes: 6 version reply, 4 device status, 5 upgrade
     * replies. Each sender sets it before writing its command so the reply reaches the matching
     * parser.
     */
    private int DATA_READ_TYPE_FLAG;
    /**
     * Static, so every instance of this class shares one socket. Closing and nulling it here
     * clears it for all of them.
     */
    public static BluetoothConnector.BluetoothSocketWrapper mBTSocket;
    /**
     * Taken from mBTSocket by getRemoteStream. BTReadThread keeps its own copy of mBTInputStream,
     * captured when the thread starts.
     */
    private InputStream mBTInputStream;
    private OutputStream mBTOutputStream;
    private Context mContext;
    /**
     * Index of the next 128-byte block to send. It is reset to 0 when the start command is built
     * and incremented after each block write.
     */
    private int mSequenceNum = 0;
    /**
     * Set once the first 'C' reply has scheduled block 0, so later 'C' bytes do not restart the
     * transfer.
     */
    private boolean mLaunchBinFileToDeviceFlag;
    /**
     * Holds only the downloaded file's name, <millis>_launch.bin. The full path is rebuilt from
     * the external storage root plus /doctor/.
     */
    private String mBinFileAbsolutePath;
    /**
     * The whole bin file, read into memory. Each block write copies a 128-byte slice from it.
     */
    private byte[] mTempAppUpgradeBytes;
    private CustomDownLoadDialog mWriteBinFileToDeviceDialog;
    private ProgressBar mProgressBarWrite;
    /**
     * Byte count returned by the single read of the bin file. It is encoded big-endian into bytes
     * 7 to 10 of the start command.
     */
    private int mUpgradeBinFileLength;

    /**
     * Handler message codes. For SEND_BIN_DATA_TO_DEVICE, arg1 carries the index of the block to
     * send.
     */
    private static final int SEND_BIN_DATA_TO_DEVICE = 0xa5;

    private static final int SEND_T_TO_DEVICE = 0xa6;

    private static final int SEND_END_TO_DEVICE = 0xa7;

    private static final int SEND_OPEN_BLUE2_CMD = 0xa8;

    /**
     * Handler() with no Looper binds to the Looper of the thread that constructs this object.
     * Block writes, the end byte and the final command therefore run there, one at a time in
     * message order.
     */
    private Handler mHandlerEvent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SEND_BIN_DATA_TO_DEVICE) {
                int sequenceNum = msg.arg1;
                // Sends one block only. The next block is requested from
                // readUpgradeResponseInReadThread when the device answers.
                mWriteBinFileContentToDevice(sequenceNum);
            } else if (msg.what == SEND_T_TO_DEVICE) {
            } else if (msg.what == SEND_END_TO_DEVICE) {
                // Posted 50 ms after a block request finds no data left past the end of the file.
                writeUpgradeEndToDevice();
            } else if (msg.what == SEND_OPEN_BLUE2_CMD) {
                // Posted 1500 ms after the device answers the end byte with at least eight 'S'
                // bytes.
                writeOpenBt2CmdToDevice();
            }
        }
    };

    /**
     * Values of mDeviceVersionFlag, chosen by readVersionToUpgrade from the form of the version
     * reply.
     */
    public static final int REMOTE_DEVICE_VERSION_1 = 1;
    public static final int REMOTE_DEVICE_VERSION_2 = 2;

    /**
     * Stays 0 until a version reply is parsed. The status and start commands are written only when
     * it equals REMOTE_DEVICE_VERSION_2.
     */
    private int mDeviceVersionFlag = 0;
    /**
     * Keeps the end byte to one write per upgrade even if SEND_END_TO_DEVICE is posted more than
     * once. sendUpgradeDeviceVersionCmdToDevice resets it.
     */
    private boolean mWriteUpgradeEndCmdFlag = false;
    /**
     * Counts replies to the start command. The first may trigger a resend; the second resets the
     * count to 0, so a third counts as first again.
     */
    private int mReceiveUpgradeCmdCount = 0;
    /**
     * 15-byte start frame, kept in a field so that the 800 ms resend in
     * readUpgradeResponseInReadThread writes exactly the same bytes.
     */
    private byte[] mUpgradeStartCmdBytes = new byte[15];
    // true 为在app，false 为在boot
    private boolean mDeviceStatusBootOrApp = true;
    /**
     * Byte at offset 6 of the 2.0 version reply. requestServerToUpdateData maps it to the
     * device_code string it sends.
     */
    private byte device_code;

    /**
     * Keeps the application context for the Toast in bluetoothInit. The activity itself is stored
     * later, by connectTargetDevice.
     */
    public UpgradeDeviceVersionTool(Activity activity) {
        mContext = activity.getApplicationContext();
        init();
    }

    private void init() {
        // Any exception from the adapter lookup or from building the receiver is only logged, so
        // mBTAdapter or mBTReceiver may be left unset.
        try {
            bluetoothInit();
        } catch (Exception e) {
            Log.e("bt", e.toString());
        }
    }

    private void bluetoothInit() {
        // getDefaultAdapter returns null when the hardware has no Bluetooth. The Toast reports it,
        // and the receiver below is still created.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter(); // get a handle on the
        // default bt adapter

        if (mBTAdapter == null) {
            Toast.makeText(mContext, " No devices supporting Bluetooth! ",
                    Toast.LENGTH_SHORT).show();
        }

        // Only logs the adapter state; nothing here turns Bluetooth on.
        boolean isEnabled = (mBTAdapter != null && mBTAdapter.isEnabled());
        if (!isEnabled) {
            Log.i("blb", "----------bluetooth open error");
        } else {
            Log.i("blb", "-----------bluetooth open success");
        }

        mBTReceiver = new BroadcastReceiver() {


            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Any ACL disconnect, whatever the device, tears everything down. Each upgrade
                // dialog that is showing is cancelled, then releaseUpgradeResource unregisters
                // this receiver, closes the streams and stops the reader.
                if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Log.i("blb", "name:" + bluetoothDevice.getName() + ", mac:" + bluetoothDevice.getAddress() + ", disconnected");
                    // Of all the dialogs, only the finish notice also requires the device address
                    // to be non-null before it is cancelled.
                    if (bluetoothDevice.getAddress() != null && mNoticeUpgradeFinishDialog != null && mNoticeUpgradeFinishDialog.isShowing()) {
                        mNoticeUpgradeFinishDialog.cancel();
                    }
                    if (mDownLoadFile != null && mDownLoadFile.isShowing()) {
                        mDownLoadFile.cancel();
                    }
                    if (mWriteBinFileToDeviceDialog != null && mWriteBinFileToDeviceDialog.isShowing()) {
                        mWriteBinFileToDeviceDialog.cancel();
                    }
                    if (mCanNotUpgrade != null && mCanNotUpgrade.isShowing()) {
                        mCanNotUpgrade.cancel();
                    }
                    if (mNoNeedToUpgrade != null && mNoNeedToUpgrade.isShowing()) {
                        mNoNeedToUpgrade.cancel();
                    }
                    if (mUpgradeExceptionDialog != null && mUpgradeExceptionDialog.isShowing()) {
                        mUpgradeExceptionDialog.cancel();
                    }
                    if (mSelectUpgradeDialog != null && mSelectUpgradeDialog.isShowing()) {
                        mSelectUpgradeDialog.cancel();
                    }
                    if (mForceUpgradeDialog != null && mForceUpgradeDialog.isShowing()) {
                        mForceUpgradeDialog.cancel();
                    }
                    releaseUpgradeResource();
                }
                if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Log.i("blb", "name:" + bluetoothDevice.getName() + ", mac:" + bluetoothDevice.getAddress() + ", connected");
                    if (bluetoothDevice.getAddress() != null) {
                        // equalsIgnoreCase returns false when mCurBTDevAddr is null, so
                        // connections that arrive before connectTargetDevice sets an address are
                        // ignored.
                        if (bluetoothDevice.getAddress().equalsIgnoreCase(mCurBTDevAddr)) {
                            // Reuses the mode stored by connectTargetDevice, so the probe runs
                            // with the caller's server choice.
                            judgeRemoteDeviceVersionUpgradeOrNot(mServerMode);
                        }
                    }
                }
            }
        };
    }

    /**
     * Connects to mCurBTDevAddr through BluetoothConnector; a failed connect sets mBTSocket to
     * null. With no address set it does not connect and only reports whether the shared static
     * socket is already non-null.
     */
    public boolean getRemoteDeviceSocket() {
        if (mCurBTDevAddr != null) {
            BluetoothDevice remoteDevice = mBTAdapter.getRemoteDevice(mCurBTDevAddr);
            BluetoothConnector bc = new BluetoothConnector(remoteDevice, true, mBTAdapter, null);
            Log.i("blb", "-----connect before");
            try {
                mBTSocket = bc.connect();
                Log.i("blb", "------------connect");
            } catch (Exception e) {
                mBTSocket = null;
                Log.i("blb", "-------get failed");
            }
        }
        return mBTSocket != null;
    }

    /**
     * Closes the input, the output and the socket, each in its own try so one failure does not
     * skip the rest, then lets the subclass update its UI. Unlike releaseUpgradeResource, it
     * leaves the receiver registered and mEnRead set.
     */
    public void disconnectedDevice() {
        try {
            if (mBTInputStream != null) {
                mBTInputStream.close();
                mBTInputStream = null;
            }
        } catch (Exception e) {
            Log.i(Tag, "close socket exception");
        }
        try {
            if (mBTOutputStream != null) {
                mBTOutputStream.close();
                mBTOutputStream = null;
            }
        } catch (Exception e) {
            Log.i(Tag, "close socket exception");
        }
        try {
            if (mBTSocket != null) {
                mBTSocket.close();
                mBTSocket = null;
            }
        } catch (Exception e) {
            Log.i(Tag, "close socket exception");
        }
        releaseUIDisconnected();
    }

    /**
     * Stores the activity and mode, then connects and fetches the streams. Returns true exactly
     * when mBTSocket is non-null afterwards. The version check itself starts later, from the
     * ACL-connected broadcast.
     */
    public boolean connectTargetDevice(Activity activity, String devMac, int serverMode) {
        //注册蓝牙连接广播监听
        mCurrentActivity = activity;
        IntentFilter intent1 = new IntentFilter();
        intent1.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intent1.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Registered before connecting, so the ACL-connected broadcast caused by this connection
        // can reach mBTReceiver and start the version probe.
        mCurrentActivity.registerReceiver(mBTReceiver, intent1);
        mServerMode = serverMode;

        // Discovery is cancelled first because an ongoing scan slows down connection attempts.
        if (mBTAdapter.isDiscovering()) mBTAdapter.cancelDiscovery();

        boolean returnValue = true;
        try {
            mCurBTDevAddr = devMac;
            Log.i("blb", "-------connect try");
            returnValue = getRemoteDeviceSocket();
            // Errors inside getRemoteStream are only logged, so a true result by itself does not
            // prove that both streams were obtained.
            if (mBTSocket != null) {
                returnValue = true;
                getRemoteStream();
            } else {
                returnValue = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Must follow a successful connect. With mBTSocket null, the resulting NullPointerException is
     * caught and logged, and both stream fields keep their old values.
     */
    public void getRemoteStream() {
        try {
            mBTInputStream = mBTSocket.getInputStream();
            mBTOutputStream = mBTSocket.getOutputStream();
            Log.i("blb", "----get socket successful:");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("blb", "----------e:" + e.toString());
        }
    }

    /**
     * Runs from the ACL-disconnected broadcast. unregisterReceiver throws IllegalArgumentException
     * when the receiver is not registered, for example on a second disconnect, and the catch
     * absorbs it.
     */
    private void releaseUpgradeResource() {
        try {
            mCurrentActivity.unregisterReceiver(mBTReceiver);
        } catch (Exception e) {
            Log.i(Tag, "unregister receiver error");
        }
        try {
            if (mBTInputStream != null) {
                mBTInputStream.close();
                mBTInputStream = null;
            }
        } catch (Exception e) {
            Log.i(Tag, "close socket exception");
        }
        try {
            if (mBTOutputStream != null) {
                mBTOutputStream.close();
                mBTOutputStream = null;
            }
        } catch (Exception e) {
            Log.i(Tag, "close socket exception");
        }
        try {
            if (mBTSocket != null) {
                mBTSocket.close();
                mBTSocket = null;
            }
        } catch (Exception e) {
            Log.i(Tag, "close socket exception");
        }
        // Clearing mEnRead ends BTReadThread's loop. Nulling mReadThread lets the next
        // judgeRemoteDeviceVersionUpgradeOrNot create and start a new reader.
        mEnRead = false;// notify read thread to stop reading data
        if (mReadThread != null) {
            mReadThread = null;
        }
    }

    /**
     * Starts the version probe. Mode 6 is set before anything is written, so BTReadThread hands
     * the reply to readVersionToUpgrade. The first reply form that readVersionToUpgrade recognises
     * decides the device generation.
     */
    public void judgeRemoteDeviceVersionUpgradeOrNot(int mServerMode) {
        DATA_READ_TYPE_FLAG = 6;
        this.mServerMode = mServerMode;
        //先发送2.0的版本命令，200毫秒后再发送1.0的版本命令
        if (mReadThread == null) {
            mReadThread = new BTReadThread(50);
            mEnRead = true;
            if (!mReadThread.isAlive()) {
                mReadThread.start();
            }
        }

        try {
            // Same frame layout as the other 2.0 commands here: two header bytes, a command byte,
            // the payload length, command XOR length, then 0xCB. With no payload, 0x06 XOR 0x00
            // gives 0x06.
            byte[] versionCmd2 = new byte[]{(byte) 0xAA, 0x55, 0x06, 0x00, 0x06, (byte) 0xCB};
            mBTOutputStream.write(versionCmd2);
            Log.i("blb", "----write 2.0 cmd");
        } catch (Exception e) {
            Log.i("blb", "----write 2.0 version cmd error");
        }

        // Runs on its own Timer thread 200 ms after the first write. Write errors there are only
        // logged.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    byte[] versionCmd1 = new byte[]{(byte) 0xAA, 0x55, (byte) 0xaa, 0x08, 0x00, 0x00, 0x5d};
                    mBTOutputStream.write(versionCmd1);
                    Log.i("blb", "---write 1.0 version cmd");
                } catch (Exception e) {
                    Log.i("blb", "----write 1.0 version cmd error");
                }
            }
        }, 200);
    }

    /**
     * Called from an upgrade dialog's button on the UI thread. It downloads the bin file on a
     * worker thread, then, back on the UI thread, swaps the download dialog for the write-progress
     * dialog and sends the start command.
     */
    private void upgradeDeviceVersion(final String binFileUrl) {
        mCurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDownLoadFile = new CustomDownLoadDialog(mCurrentActivity, true, false, true);
                mDownLoadFile.setTitle("下载升级文件中......");
                // The cancel button closes the streams through disconnectedDevice and calls
                // releaseUIDisconnected.
                mDownLoadFile.setYesOnclickListener("取消升级", new CustomDownLoadDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        mDownLoadFile.cancel();
                        disconnectedDevice();
                    }
                });
                mDownLoadFile.show();
            }
        });
        // Built before the download so the UI step can show it. mWriteBinFileContentToDevice
        // updates the progress bar only while this dialog is showing.
        mWriteBinFileToDeviceDialog = new CustomDownLoadDialog(mCurrentActivity, false, false, true);
        mWriteBinFileToDeviceDialog.setTitle("升级文件准备完毕，升级中，请勿关闭心电记录仪电源！请勿执行其他操作！");
        new Thread() {
            @Override
            public void run() {
                super.run();
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(binFileUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    is = conn.getInputStream();

                    // Downloads go into /doctor/ under external storage. The millisecond timestamp
                    // in the name keeps each download in a separate file.
                    File file = new File(Environment.getExternalStorageDirectory() + "/doctor/");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    mBinFileAbsolutePath = System.currentTimeMillis() + "_launch.bin";
                    File file2 = new File(file, mBinFileAbsolutePath);
                    if (!file2.exists()) {
                        file2.createNewFile();
                    }
                    fos = new FileOutputStream(file2);
                    byte[] buffer = new byte[1024 * 4];
                    int len = -1;

                    // Copies the response in 4 KB chunks until read returns -1 at end of stream.
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }

                    // Closed here before the UI step. The finally closes them again, which the
                    // Closeable contract makes a no-op for an already closed stream.
                    is.close();
                    fos.close();

                    // Posted to the UI thread because the dialogs must be changed there.
                    // sendUpgradeDeviceVersionCmdToDevice therefore also runs on the UI thread.
                    mCurrentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDownLoadFile.cancel();
                            mWriteBinFileToDeviceDialog.show();
                            //下载完毕以后，发送升级开始命令
                            sendUpgradeDeviceVersionCmdToDevice();
                        }
                    });

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("blb", "exception message" + e.getMessage());
                    // Network or file errors, including the 5000 ms connect and read timeouts,
                    // show the exception dialog, whose button disconnects.
                    showUpgradeExceptionDialog();
                } finally {
                    closeQuietly(is);
                    closeQuietly(fos);
                }
            }

        }.start();
    }

    /**
     * Turns versionResult into a dialog on the UI thread: 0 means no upgrade is needed, 1 is
     * optional unless tag is 1, and 2 is mandatory. Any other value shows nothing. Every upgrade
     * button calls upgradeDeviceVersion with url, and every dismiss button disconnects.
     */
    private void getUpgradeCompareResult(int versionResult, final String url, final String upgradeContent, final int tag) {
        if (versionResult == 0) {
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNoNeedToUpgrade = new CustomDownLoadDialog(mCurrentActivity, true, false, false);
                    mNoNeedToUpgrade.setTitle("心电记录仪的固件已经是最新版本，不需要升级。");
                    mNoNeedToUpgrade.setYesOnclickListener("我知道了", new CustomDownLoadDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            mNoNeedToUpgrade.cancel();
                            disconnectedDevice();
                        }
                    });
                    mNoNeedToUpgrade.show();
                    mNoNeedToUpgrade.findViewById(R.id.wr_extra_split_download_line_3).setVisibility(View.GONE);
                }
            });
        } else if (versionResult == 1) { //该升级可以不升级或者选择升级
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // tag 1 comes from a device whose status reply reports boot mode. It gets the
                    // dialog without a decline button even though the server marked the upgrade
                    // optional.
                    if (tag == 1) {
                        mForceUpgradeDialog = new SelfDialogMix(mCurrentActivity, false);
                        mForceUpgradeDialog.setMessage("升级固件");
                        mForceUpgradeDialog.setChildViewVisibility(false, null, false, null, true, "" + upgradeContent);
                        mForceUpgradeDialog.setYesOnclickListener("立即升级", new SelfDialogMix.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                mForceUpgradeDialog.cancel();
                                upgradeDeviceVersion(url);
                            }
                        });
                        mForceUpgradeDialog.show();
                    } else {
                        mSelectUpgradeDialog = new SelfDialogMix(mCurrentActivity, true);
                        mSelectUpgradeDialog.setChildViewVisibility(false, null, false, null, true, "" + upgradeContent);
                        mSelectUpgradeDialog.setMessage("升级固件");
                        mSelectUpgradeDialog.setYesOnclickListener("立即升级", new SelfDialogMix.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                mSelectUpgradeDialog.cancel();
                                upgradeDeviceVersion(url);
                            }
                        });
                        // Only the optional dialog offers a decline button, which closes the
                        // connection instead of upgrading.
                        mSelectUpgradeDialog.setNoOnclickListener("暂不升级", new SelfDialogMix.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                mSelectUpgradeDialog.cancel();
                                disconnectedDevice();
                            }
                        });
                        mSelectUpgradeDialog.show();
                    }
                }
            });
        } else if (versionResult == 2) { //必须被强制升级
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mForceUpgradeDialog = new SelfDialogMix(mCurrentActivity, false);
                    mForceUpgradeDialog.setMessage("升级固件");
                    mForceUpgradeDialog.setChildViewVisibility(false, null, false, null, true, "" + upgradeContent);
                    mForceUpgradeDialog.setYesOnclickListener("立即升级", new SelfDialogMix.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            mForceUpgradeDialog.cancel();
                            upgradeDeviceVersion(url);
                        }
                    });
                    mForceUpgradeDialog.show();
                }
            });
        }
    }

    /**
     * GETs a version list on a worker thread and acts on the first entry whose version_name lies
     * in [2.0, 3.0). Only serverMode 0 or 1 sets a URL. Any other value leaves it empty, so new
     * URL("") throws and the outer catch only prints it.
     */
    private void requestServerToGetData(final int serverMode, final float currentVersion, final int tag) {
        String formalUrl = Urls.HOST + "/device/version";
        String betaUrl = Urls.HOST + "/device/version";
        String requestUrl = "";
        if (serverMode == 0) {
            requestUrl = formalUrl;
        } else if (serverMode == 1) {
            requestUrl = betaUrl;
        }

        try {
            final URL serverUrl = new URL(requestUrl);
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    Log.i("blb", "into access server thread");

                    try {
                        HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();
                        conn.setRequestMethod("GET");//一定要大写
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);

                        InputStream is = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        StringBuilder builder = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                        is.close();
                        Log.i("blb", "result string:" + builder + ", current version:" + currentVersion);
                        //解析json字符串
                        JSONObject jsonObject = new JSONObject(builder.toString());
                        int code = jsonObject.optInt("code");
                        // A code other than 0 shows no dialog; the thread just ends.
                        if (code == 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("datas");
                            // Below 2.0 and from 4.0 up, no dialog is shown; only the list length
                            // is logged.
                            if (currentVersion < 2.0f) {
                            } else if (currentVersion < 3.0f) {//大于等于2.0，小于3.0升级
                                int versionResult = 0;

                                // Example with currentVersion 2.11 and entries 1.5, then 2.2 with
                                // key_ind 1: 1.5 is skipped, 2.2 gives versionResult 2 and the
                                // forced dialog. If the first in-range entry were 2.05,
                                // versionResult would stay 0 and the no-need dialog would show.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonInfo = jsonArray.getJSONObject(i);
                                    // optString returns "" for a missing field, and parsing ""
                                    // throws NumberFormatException. That exception reaches the
                                    // catch below and shows the exception dialog.
                                    float version_name = Float.parseFloat(jsonInfo.optString("version_name"));//读取版本
                                    int key_index = Integer.parseInt(jsonInfo.optString("key_ind"));//是否强制升级
                                    String url = jsonInfo.optString("url");//下载地址
                                    String upgradeContent = jsonInfo.optString("memo");//升级文件说明

                                    if (version_name >= 2.0f && version_name < 3.0f) {
                                        //升级条件
                                        if (currentVersion < version_name) {
                                            if (key_index == 0) {
                                                //不强制更新
                                                versionResult = 1;
                                                Log.i("blb", "not upgrade data");
                                            } else if (key_index == 1) {
                                                //强制更新
                                                versionResult = 2;
                                                Log.i("blb", "force upgrade data");
                                            }
                                        }
                                        Log.i("blb", "version result:" + versionResult);
                                        //与对话框进行关联
                                        getUpgradeCompareResult(versionResult, url, upgradeContent, tag);
                                        // Returns after the first in-range entry, so later entries
                                        // are never looked at, even if they are newer.
                                        return;
                                    }
                                }
                            } else if (currentVersion < 4.0f) { //大于等于3.0，小于4.0，不需要升级
                                mCurrentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mNoNeedToUpgrade = new CustomDownLoadDialog(mCurrentActivity, true, false, false);
                                        mNoNeedToUpgrade.setTitle("心电记录仪的固件已经是最新版本，不需要升级。");
                                        mNoNeedToUpgrade.setYesOnclickListener("我知道了", new CustomDownLoadDialog.onYesOnclickListener() {
                                            @Override
                                            public void onYesClick() {
                                                mNoNeedToUpgrade.cancel();
                                                disconnectedDevice();
                                            }
                                        });
                                        mNoNeedToUpgrade.show();
                                        mNoNeedToUpgrade.findViewById(R.id.wr_extra_split_download_line_3).setVisibility(View.GONE);
                                    }
                                });
                            }
                            Log.i("blb", "effective data length:" + jsonArray.length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("blb", "exception message:" + e.getMessage());
                        showUpgradeExceptionDialog();
                    } finally {
                        Log.i("blb", "finally after catch exception");
                    }
                }
            }.start();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 133-byte packet for block sequenceNum: byte 0x01, the block number, its complement,
     * 128 data bytes and a 2-byte CRC. When sequenceNum starts at or past the end of the file, it
     * posts SEND_END_TO_DEVICE instead. Example with a 300-byte file: blocks 0 and 1 are full,
     * block 2 carries 44 bytes plus padding, and block 3 ends the transfer.
     */
    private int mWriteBinFileContentToDevice(int sequenceNum) {
        byte[] dataMsg = new byte[133];
        int sendLength = 128;
        dataMsg[0] = 0x01;

        //第二字节为当前的序号，第三字节为当前序号的取反
        dataMsg[1] = (byte) (sequenceNum + 1);
        dataMsg[2] = (byte) (~dataMsg[1]);
        Log.i("blb", "upgrade bytes data8");
        // The final partial block. For 300 bytes at index 2: 384 > 300 and 256 < 300, so 44 bytes
        // are copied to offset 3.
        if ((sequenceNum + 1) * sendLength > mTempAppUpgradeBytes.length) { //数据包不足字节的情况，采用后续补充0x1A的情况
            if (sequenceNum * sendLength < mTempAppUpgradeBytes.length) {
                System.arraycopy(mTempAppUpgradeBytes, sequenceNum * sendLength, dataMsg, 0 + 3, mTempAppUpgradeBytes.length - sequenceNum * sendLength);
                // Pads the rest of the 128 data bytes; with 44 data bytes, indices 47 to 130 get
                // 0x1A.
                for (int i = (mTempAppUpgradeBytes.length - sequenceNum * sendLength) + 3; i < sendLength + 3; i++) {
                    dataMsg[i] = 0x1A;
                }
                Log.i("blb", "upgrade bytes data1");
            } else {
                //全部发送完毕
                mHandlerEvent.sendEmptyMessageDelayed(SEND_END_TO_DEVICE, 50);
                Log.i("blb", "upgrade bytes data2");
                return dataMsg[1] + 1;
            }
        } else if (sequenceNum * sendLength >= mTempAppUpgradeBytes.length) {//超出文件长度时的数据传输
            //全部发送完毕
            mHandlerEvent.sendEmptyMessageDelayed(SEND_END_TO_DEVICE, 50);
            Log.i("blb", "upgrade bytes data2");
            return dataMsg[1] + 1;
        } else {
            // For length 256 at index 1, 256 is not below 256, so the else branch copies the final
            // full block.
            if ((sequenceNum + 1) * sendLength < mTempAppUpgradeBytes.length) {
                //完整的128字节数据块
                System.arraycopy(mTempAppUpgradeBytes, sequenceNum * sendLength, dataMsg, 0 + 3, sendLength);
                Log.i("blb", "upgrade bytes data3");
            } else {//最后一块恰好为128字节
                System.arraycopy(mTempAppUpgradeBytes, sequenceNum * sendLength, dataMsg, 0 + 3, 128);
                Log.i("blb", "upgrade bytes data 128");
            }
        }

        // The CRC covers only the 128 data bytes starting at offset 3, and it is stored high byte
        // first at 131 and 132.
        int crc16 = calCrc16Tool(dataMsg, 3, 128);
        dataMsg[131] = (byte) ((crc16 & 0xff00) >> 8);
        dataMsg[132] = (byte) (crc16 & 0xff);

        // A failed write is only logged. mSequenceNum still advances below, so the next 0x06 reply
        // requests the following block.
        try {
            mBTOutputStream.write(dataMsg);
            Log.i("blb", "upgrade bytes data10" + "write bin data to device successful");
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("blb", "upgrade bytes data9" + "write bin data to device error");
        }

        if (mWriteBinFileToDeviceDialog != null && mWriteBinFileToDeviceDialog.isShowing()) {
            mProgressBarWrite = (ProgressBar) mWriteBinFileToDeviceDialog.findViewById(R.id.wr_download_processBar);
            //通知界面，处理发送的数据百分比
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Progress is blocks counted so far times 128 over the file size, scaled to
                    // the bar's max. With a 300-byte file, max 100 and mSequenceNum 1: 128 / 300 *
                    // 100 gives 42.
                    mProgressBarWrite.setProgress((int) (mSequenceNum * 128.0 / mTempAppUpgradeBytes.length * mProgressBarWrite.getMax()));
                    Log.i("blb", "progress value:" + mSequenceNum * 128.0 / mTempAppUpgradeBytes.length * mProgressBarWrite.getMax());
                }
            });
        }

        String dataStr = bytesToHexString(dataMsg, dataMsg.length);
        Log.i("blb", "---------upgrade bytes data4:" + dataStr);
        // Advanced only after a write, so the 0x06 handler in readUpgradeResponseInReadThread
        // always requests the block after the one just sent.
        mSequenceNum = mSequenceNum + 1;
        return dataMsg[1] + 1;
    }

    /**
     * 写打开蓝牙2.0的命令
     */
    private void writeOpenBt2CmdToDevice() {
        // Builds a 23-byte frame: header, command 0x0D, length 16 (15 ASCII bytes plus a carriage
        // return), 0x0D XOR 0x10 = 0x1D, the 16 payload bytes, their XOR, then 0xCB.
        byte[] extra = "AT+RANDOMADDR=1".getBytes();//心电记录仪2.0的随机mac地址命令
        byte[] extendByteArray = null;
        int dataLength = extra.length + 1;
        extendByteArray = new byte[dataLength];
        System.arraycopy(extra, 0, extendByteArray, 0, extra.length);
        extendByteArray[extra.length] = 0x0d;//增加回车符

        byte[] dataMsg = null;
        dataMsg = new byte[dataLength + 5 + 2];

        dataMsg[0] = (byte) 0xAA;
        dataMsg[1] = 0x55;
        dataMsg[2] = (byte) 0x0D;//命令
        dataMsg[3] = (byte) dataLength;//长度
        dataMsg[4] = (byte) (dataMsg[2] ^ dataMsg[3]);

        System.arraycopy(extendByteArray, 0, dataMsg, 5, dataLength);

        // The checksum starts from the first payload byte and XORs in each following one, up to
        // index 20.
        dataMsg[dataLength + 5] = dataMsg[5];
        for (int i = 5 + 1; i < dataLength + 5; i++) {
            dataMsg[dataLength + 5] = (byte) (dataMsg[i] ^ dataMsg[dataLength + 5]);
        }
        dataMsg[dataLength + 5 + 1] = (byte) 0xCB;

        // On a successful write, the progress dialog closes and the finish notice is shown. The
        // ACL-disconnected branch of mBTReceiver cancels the notice when a disconnect arrives. On
        // failure, both dialogs stay as they were.
        try {
            mBTOutputStream.write(dataMsg);
            if (mWriteBinFileToDeviceDialog != null) {
                mWriteBinFileToDeviceDialog.cancel();
            }
            mNoticeUpgradeFinishDialog = new CustomDownLoadDialog(mCurrentActivity, false, false, false);
            mNoticeUpgradeFinishDialog.setTitle("升级完毕，需要重新连接设备，正在断开!");
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNoticeUpgradeFinishDialog.show();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(Tag, "write bluetooth 2.0 cmd switch failed");
            Log.i("blb", "upgrade bytes data 15");
        }
    }

    private void writeUpgradeEndToDevice() {
        if (!mWriteUpgradeEndCmdFlag) {
            Log.i("blb", "---write upgrade end cmd to device");
            try {
                // A single 0x04 byte written after the last block. The device's answer is handled
                // by the 'S' count check in readUpgradeResponseInReadThread.
                mBTOutputStream.write(new byte[]{0x04});
            } catch (IOException e) {
                e.printStackTrace();
            }
            mWriteUpgradeEndCmdFlag = true;
        }
    }

    /**
     * 使用消息机制发送开启心电bin文件的发送
     *
     * @param sequenceNum 开始发送的块
     */
    private void notifyHandlerSendData(int sequenceNum, int delay) {
        // delay is 400 ms for block 0 after a 'C' reply and 50 ms after each 0x06 reply.
        Message msg = mHandlerEvent.obtainMessage();
        msg.what = SEND_BIN_DATA_TO_DEVICE;
        msg.arg1 = sequenceNum;
        mHandlerEvent.sendMessageDelayed(msg, delay);
        Log.i("blb", "upgrade bytes data7");
    }

    private boolean checkUpgradeDataResult(byte[] string, int dataLength) {
        // The 'S' bytes need not be adjacent. Four at the start and four at the end of the read
        // give true. The caller also requires dataLength of at least 8.
        int count = 0; //应该有8个S
        for (int i = 0; i < dataLength; i++) {
            if (string[i] == 'S') { //标志位
                count++;
            }
        }
        if (count >= 8) { //存在有至少有8个S的情况
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called on the read thread after a 2.0 version reply. Mode 4 is set before writing so the
     * answer goes to readDeviceStatusInReadThread. The reader is replaced when it is missing or no
     * longer alive.
     */
    public void sendDeviceStatusCmdToDevice() {
        DATA_READ_TYPE_FLAG = 4;
        if (mReadThread == null || !mReadThread.isAlive()) {
            mReadThread = new BTReadThread(50);
            mEnRead = true;
            mReadThread.start();
        }
        // Only 2.0 devices get this query. The frame has command 0x0C and no payload, so the XOR
        // byte is 0x0C.
        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
            byte[] cmdMsg = new byte[6];
            cmdMsg[0] = (byte) 0xAA;
            cmdMsg[1] = 0x55;
            cmdMsg[2] = (byte) 0x0c;
            cmdMsg[3] = 0x0;//长度
            cmdMsg[4] = (byte) (cmdMsg[2] ^ cmdMsg[3]);
            cmdMsg[5] = (byte) 0xCB;

            try {
                mBTOutputStream.write(cmdMsg);
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(Tag, "write device status error");
            }
        }
    }

    /**
     * Runs on the UI thread once the download finishes. Mode 5 is set and the counters and flags
     * are reset before the start command is written, so replies from an earlier attempt do not
     * carry over.
     */
    public void sendUpgradeDeviceVersionCmdToDevice() {
        DATA_READ_TYPE_FLAG = 5;

        if (mReadThread == null || !mReadThread.isAlive()) {
            mReadThread = new BTReadThread(50);
            mEnRead = true;
            mReadThread.start();
        }

        mReceiveUpgradeCmdCount = 0;
        mSequenceNum = 0;
        mWriteUpgradeEndCmdFlag = false;
        mLaunchBinFileToDeviceFlag = false;
        // 1.0 devices get no start command.
        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {

        } else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
            mUpgradeStartCmdBytes[0] = (byte) 0xAA;
            mUpgradeStartCmdBytes[1] = 0x55;
            mUpgradeStartCmdBytes[2] = (byte) 0x0b;
            mUpgradeStartCmdBytes[3] = 0x08;//长度
            mUpgradeStartCmdBytes[4] = (byte) (mUpgradeStartCmdBytes[2] ^ mUpgradeStartCmdBytes[3]);
            InputStream bufferIn = null;
            try {
                // If the file cannot be opened, the exception dialog is shown and nothing is
                // written.
                bufferIn = new FileInputStream(Environment.getExternalStorageDirectory() + "/doctor/" + mBinFileAbsolutePath);
                Log.i("blb", "binFilePath:" + mBinFileAbsolutePath + ", length:" + bufferIn.available());
            } catch (Exception e) {
                Log.i(Tag, "assert bin file not found exception");
                showUpgradeExceptionDialog();
                return;
            }

            try {
                // available() on a FileInputStream gives the bytes left in the file, which sizes
                // the buffer for the single read below.
                mTempAppUpgradeBytes = new byte[bufferIn.available()];
                Log.i("blb", "-------bin file size:" + mTempAppUpgradeBytes.length);
                mUpgradeBinFileLength = bufferIn.read(mTempAppUpgradeBytes);
                bufferIn.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(Tag, "read assert file error");
                closeQuietly(bufferIn);
                showUpgradeExceptionDialog();
                return;
            }

            // CRC over the whole file with the same routine used for each block. Its high byte
            // goes to index 5 and its low byte to index 6.
            int upgradeDataNum = calCrc16Tool(mTempAppUpgradeBytes, 0, mTempAppUpgradeBytes.length);
            byte[] upgradeDataCrc = new byte[2];
            upgradeDataCrc[0] = (byte) (upgradeDataNum & 0xff);
            upgradeDataCrc[1] = (byte) ((upgradeDataNum >> 8) & 0xff);

            String strCrc = bytesToHexString(upgradeDataCrc, upgradeDataCrc.length);
            Log.i("blb", "--all file crc result:" + strCrc);
            mUpgradeStartCmdBytes[5] = upgradeDataCrc[1];
            mUpgradeStartCmdBytes[6] = upgradeDataCrc[0];

            // ByteBuffer is big-endian by default, so a 300-byte file gives 00 00 01 2C in indices
            // 7 to 10.
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.putInt(mUpgradeBinFileLength);
            byte[] result = buffer.array();
            mUpgradeStartCmdBytes[7] = result[0];
            mUpgradeStartCmdBytes[8] = result[1];
            mUpgradeStartCmdBytes[9] = result[2];
            mUpgradeStartCmdBytes[10] = result[3];
            mUpgradeStartCmdBytes[11] = 0x02;
            mUpgradeStartCmdBytes[12] = 0x0C;

            //第5到第12字节进行异或校验
            mUpgradeStartCmdBytes[13] = mUpgradeStartCmdBytes[5];
            // XORs indices 5 to 12 into index 13; the loop runs i from 6 through 12 on top of
            // index 5.
            for (int i = 5 + 1; i < 7 + 6; i++) {
                mUpgradeStartCmdBytes[13] = (byte) (mUpgradeStartCmdBytes[13] ^ mUpgradeStartCmdBytes[i]);
            }
            mUpgradeStartCmdBytes[14] = (byte) 0xCB;
            try {
                // After this write the device answers with the start reply, a 'C' and then one
                // reply per block. readUpgradeResponseInReadThread drives the transfer from those
                // answers.
                mBTOutputStream.write(mUpgradeStartCmdBytes);
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(Tag, "write start upgrade cmd first");
            }
            String str = bytesToHexString(mUpgradeStartCmdBytes, mUpgradeStartCmdBytes.length);
            Log.i(Tag, "upgrade action call, str:" + str);
        }
    }

    /**
     * Parses one read during the upgrade. Checks run in order: the disconnect notice, then the 'S'
     * success reply, then the first 'C'. Otherwise it drops reads with three 0x25 bytes in a row,
     * counts start-command replies and advances on a 0x06 reply. Each match returns, so one read
     * triggers at most one action.
     */
    private void readUpgradeResponseInReadThread(InputStream bufferIn) {
        try {
            byte[] result = new byte[180 + 20];
            // Reads at most 180 bytes into a 200-byte buffer. The spare 20 bytes keep the
            // fixed-offset checks below within bounds even after short reads.
            int dataLength = bufferIn.read(result, 0, 180);
            String dataStr = bytesToHexString(result, dataLength);
            Log.i("blb", "----upgrade bytes result:" + dataStr);
            Log.i("blb", "upgrade bytes data6");
            // The hex is lowercase, as bytesToHexString produces, and this check runs first so the
            // notice wins over every other pattern.
            if (dataLength >= 8 && dataStr.contains("aa558d018c00ffcb")) {//设备通知断开连接
                disconnectedDevice();
                return;
            } else if (dataLength >= 8 && checkUpgradeDataResult(result, dataLength)) {
                mHandlerEvent.sendEmptyMessageDelayed(SEND_OPEN_BLUE2_CMD, 1500);
                return;
            } else if (result[0] == 'C' && !mLaunchBinFileToDeviceFlag) {
                //收到C则开始从mSequenceNum开始进行bin文件的数据写入操作
                notifyHandlerSendData(mSequenceNum, 400);
                // mSequenceNum is 0 at this point because the start command reset it, so the
                // transfer begins at block 0.
                mLaunchBinFileToDeviceFlag = true;
                return;
            } else {
                //串口旧数据过滤
                for (int j = 0; j < dataLength - 3; j++) {
                    if (result[j] == (byte) 0x25 && result[j + 1] == (byte) 0x25 && result[j + 2] == (byte) 0x25) {
                        return;
                    }
                }
                // Only offsets 0 to 9 are searched, reading up to index 12, which stays inside the
                // 200-byte buffer.
                for (int m = 0; m < 10; m++) {
                    if (result[m] == (byte) 0x8B && result[m + 1] == (byte) 0x01 && result[m + 2] == (byte) 0x8A && result[m + 3] == (byte) 0x00) {
                        //升级命令的回复重复收到的话，需要进行处理
                        mReceiveUpgradeCmdCount++;
                        if (mReceiveUpgradeCmdCount == 1) {//表示第一次进入
                            // A resend happens only when the status reply reported app mode. In
                            // boot mode the first start-command reply just returns.
                            if (mDeviceStatusBootOrApp) {
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        try {
                                            mBTOutputStream.write(mUpgradeStartCmdBytes);
                                            Log.i("blb", "upgrade bytes data12");
                                        } catch (Exception e) {
                                            Log.i(Tag, "write upgrade cmd to device error");
                                            Log.i("blb", "upgrade bytes data11");
                                        }
                                    }
                                }, 800);
                            }
                            Log.i("blb", "upgrade bytes data5");
                            return;
                        } else if (mReceiveUpgradeCmdCount == 2) {
                            mReceiveUpgradeCmdCount = 0;
                            return;
                        }
                    }
                }
                // Any other reply content is ignored, and no block is sent until a later read
                // matches.
                if (result[0] == (byte) 0x06) {
                    notifyHandlerSendData(mSequenceNum, 50);
                    return;
                }
            }
        } catch (IOException e) {
            Log.i("exception:", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Runs once after the status query. The two hex patterns pick app or boot mode, and each
     * starts the server request on a new thread. Reads matching neither pattern do nothing.
     */
    private void readDeviceStatusInReadThread(InputStream bufferIn) {
        byte[] result = new byte[200 + 100];
        try {
            int dataLength = bufferIn.read(result);
            String dataStr = bytesToHexString(result, dataLength);
            // App mode sends tag 0 and no MAC address, so the server is asked by device code and
            // version.
            if (dataStr.contains("8c028e0000")) {//app模式
                mDeviceStatusBootOrApp = true;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        requestServerToUpdateData(mCurrentVersionDetails, 0, "");

                    }
                }.start();
            } else if (dataStr.contains("8c028e0001")) {
                // Boot mode overrides the version to 2.11, and tag 1 forces the mandatory dialog.
                // The server is asked by MAC address only.
                mDeviceStatusBootOrApp = false;
                mCurrentVersionDetails = 2.11f;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        requestServerToUpdateData(mCurrentVersionDetails, 1, mCurBTDevAddr);
                    }
                }.start();
            }
        } catch (Exception e) {
            Log.i("blb_BTReadThread", "exception in read device status");
        }
    }

    /**
     * POSTs the version query and turns the reply into a dialog through getUpgradeCompareResult,
     * passing i through as its tag. result selects the parameters: an empty string sends
     * device_code and device_version, anything else sends only mac_addr.
     */
    private void requestServerToUpdateData(final float currentVersion, final int i, String result) {
        LogUtils.e("result mac--->" + result);
        HashMap params = new HashMap<>();

        String  deviceCodeStr = "CC1612";
        //设备类型(CC1612， BEP186,BCP858,BES100,BCS818)
        switch (device_code) {
            case 0:
            case 1:
                deviceCodeStr = "CC1612";
                break;
            case 2:
                deviceCodeStr = "BEP186";
                break;
            case 3:
                deviceCodeStr = "BCP858";
                break;
            case 4:
                deviceCodeStr = "BES100";
                break;
            case 5:
                deviceCodeStr = "BCS818";
                break;
        }
        if (!"".equals(result)) {
            LogUtils.e("result---mac_addr>" + result);
            params.put("mac_addr", result);
        } else {
            params.put("device_code", deviceCodeStr);
            params.put("device_version", "" + currentVersion);
            LogUtils.e("currentVersion-->" + currentVersion);
        }

        // The callback runs off the UI thread. Every dialog reached from it is posted through
        // runOnUiThread.
        OkHttpUtil.getInstance().postDataAsyn(Urls.HOST + Urls.UPGRADE_VERSION_URL_FORMAL, params, new OkHttpUtil.NetCall() {
            @Override
            public void success(Call call, Response response) {
                try {
                    String resultStr = response.body().string();
                    Log.i("blb", "OkHttpUtil" + "result string:" + resultStr + ", current version:" + currentVersion);
                    //解析json字符串
                    JSONObject jsonObject = new JSONObject(resultStr);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        // Unlike requestServerToGetData, datas is a single object here, not an
                        // array.
                        JSONObject jsonArray = jsonObject.getJSONObject("datas");
                        // Example: current 2.11 with a server version of 2.2 and key_ind 0 gives
                        // versionResult 1. With a server version of 2.11, versionResult stays 0
                        // and the no-need dialog shows. A server version of 3.0 is out of range
                        // and falls through to the exception dialog.
                        if (currentVersion < 2.0f) {
                        } else if (currentVersion < 3.0f) {//大于等于2.0，小于3.0升级
                            int versionResult = 0;

                            float version_name = Float.parseFloat(jsonArray.optString("version_name"));//读取版本
                            int key_index = Integer.parseInt(jsonArray.optString("key_ind"));//是否强制升级
                            String url = jsonArray.optString("url");//下载地址
                            String upgradeContent = jsonArray.optString("memo");//升级文件说明

                            if (version_name >= 2.0f && version_name < 3.0f) {
                                //升级条件
                                if (currentVersion < version_name) {
                                    if (key_index == 0) {
                                        //不强制更新
                                        versionResult = 1;
                                        Log.i("blb", "not upgrade data");
                                    } else if (key_index == 1) {
                                        //强制更新
                                        versionResult = 2;
                                        Log.i("blb", "force upgrade data");
                                    }
                                }
                                Log.i("blb", "version result:" + versionResult);
                                //与对话框进行关联
                                getUpgradeCompareResult(versionResult, url, upgradeContent, i);
                                return;
                            }
                        } else if (currentVersion < 4.0f) { //大于等于3.0，小于4.0，不需要升级
                            mCurrentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mNoNeedToUpgrade = new CustomDownLoadDialog(mCurrentActivity, true, false, false);
                                    mNoNeedToUpgrade.setTitle("心电记录仪的固件已经是最新版本，不需要升级。");
                                    mNoNeedToUpgrade.setYesOnclickListener("我知道了", new CustomDownLoadDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            mNoNeedToUpgrade.cancel();
                                            disconnectedDevice();
                                        }
                                    });
                                    mNoNeedToUpgrade.show();
                                    mNoNeedToUpgrade.findViewById(R.id.wr_extra_split_download_line_3).setVisibility(View.GONE);
                                }
                            });
                            return;
                        }
                        // Reached when the current version is below 2.0 or at least 4.0, or when
                        // the server version lies outside [2.0, 3.0). When code is not 0, no
                        // dialog is shown at all.
                        showUpgradeExceptionDialog();
                        Log.i("blb", "effective data length:" + jsonArray.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showUpgradeExceptionDialog();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                LogUtils.v("e--->" + e.toString());
                showUpgradeExceptionDialog();
            }
        });
    }

    /**
     * Scans one read for a 2.0 version reply or a 1.0 reply, taking whichever form appears first.
     * A 2.0 reply sets the version and device code, then sends the status query from this same
     * read thread. A 1.0 reply shows the cannot-upgrade dialog.
     */
    private void readVersionToUpgrade(InputStream bufferIn) {
        Log.i("blb", "----read versionData:");
        byte[] result = new byte[200 + 100];
        try {

            int dataLength = bufferIn.read(result);
            String dataStr = bytesToHexString(result, dataLength);
            Log.i("blb", "----version msg:" + dataStr);
            // If no form matches, nothing happens and the reader keeps polling in mode 6.
            for (int m = 0; m < dataLength - 3; m++) {
                // The m + 10 bound ensures that the bytes at m + 6 to m + 10 lie within the data
                // actually read.
                if (result[m] == (byte) 0xAA && result[m + 1] == (byte) 0x55 && result[m + 2] == (byte) 0x86 && m + 10 < dataLength) {
                    Log.i("blb", "---2.0 remote device is connected");
                    mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2;
                    byte birth_year = result[m + 9];
                    byte birth_month = result[m + 10];
                    String birth_yearT = "2";
                    String birth_monthT = "0";
                    // If either byte is 0xFF, the version stays "2.0".
                    if (birth_year != (byte) 0xFF && birth_month != (byte) 0xFF) {
                        birth_yearT = (int) birth_year + "";
                        birth_monthT = (int) birth_month + "";
                    }
                    // Bytes 2 and 11 build "2.11", which parses to 2.11f.
                    String currentVersion = birth_yearT + "." + birth_monthT;

                    int a = 6;
                    device_code = result[a + m]; //设备类型(CC1612， BEP186,BCP858)
                    float currentVersionDetailsFloat = Float.parseFloat(currentVersion);
                    Log.i("blb", "---currentVersionDetailsFloat " + currentVersionDetailsFloat);
                    mCurrentVersionDetails = currentVersionDetailsFloat;
                    // Mode changes to 4 inside this call, so the reader's next read goes to
                    // readDeviceStatusInReadThread.
                    sendDeviceStatusCmdToDevice();
                    return;
                } else if (result[m] == (byte) 0xAA && result[m + 1] == (byte) 0x55 && result[m + 2] == (byte) 0xAA) {
                    Log.i("blb", "---1.0 remote device is connected");
                    mDeviceVersionFlag = REMOTE_DEVICE_VERSION_1;
                    //1.0版本不支持再进行自动升级的功能
                    mCurrentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCanNotUpgrade = new CustomDownLoadDialog(mCurrentActivity, true, false, false);
                            mCanNotUpgrade.setTitle("心电记录仪不支持固件升级");
                            mCanNotUpgrade.setYesOnclickListener("我知道了", new CustomDownLoadDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    mCanNotUpgrade.cancel();
                                    disconnectedDevice();
                                }
                            });
                            mCanNotUpgrade.show();
                            mCanNotUpgrade.findViewById(R.id.wr_extra_split_download_line_3).setVisibility(View.GONE);
                        }
                    });
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure here, including a version string that does not parse, treats the device
            // as 1.0 and offers no upgrade.
            Log.i("blb", "----read version msg error:" + e.getMessage());
            mDeviceVersionFlag = REMOTE_DEVICE_VERSION_1;
            //1.0版本不支持再进行自动升级的功能
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCanNotUpgrade = new CustomDownLoadDialog(mCurrentActivity, true, false, false);
                    mCanNotUpgrade.setTitle("心电记录仪不支持固件升级");
                    mCanNotUpgrade.setYesOnclickListener("我知道了", new CustomDownLoadDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            mCanNotUpgrade.cancel();
                            disconnectedDevice();
                        }
                    });
                    mCanNotUpgrade.show();
                    mCanNotUpgrade.findViewById(R.id.wr_extra_split_download_line_3).setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Table-free 16-bit CRC, starting from 0, over buffer[offset] to buffer[offset + count - 1]; a
     * count of 0 returns 0. Example for the single byte 0x01: the byte XOR gives 0x0001, the
     * 12-bit shift gives 0x1001, and the 5-bit step gives 0x1021.
     */
    private static int calCrc16Tool(byte[] buffer, int offset, int count) {
        int crc16 = 0;
        for (int i = offset; i < offset + count; i++) {
            // Swaps the two bytes of the running value before each input byte is mixed in.
            crc16 = (crc16 << 8 | crc16 >> 8) & 0xFFFF;
            crc16 ^= (buffer[i] & 0x00FF);
            crc16 ^= (crc16 & 0xFF) >> 4;
            crc16 ^= (crc16 << 8) << 4;
            crc16 ^= ((crc16 & 0xFF) << 4) << 1;
            // The shifts above can push bits past 16, so masking keeps the value in 0 to 0xFFFF.
            crc16 &= 0xFFFF;
        }
        return crc16;
    }

    /**
     * Lowercase hex, two characters per byte, for the first dataLength bytes. {0x0A, 0xCB} gives
     * "0acb". A null or empty array returns null, and a dataLength of 0 or less returns "". The
     * contains() checks elsewhere rely on this lowercase form.
     */
    public static String bytesToHexString(byte[] src, int dataLength) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < dataLength; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Close errors are only logged, so cleanup in a finally block cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                Log.i("blb", "close stream error");
            }
        }
    }

    /**
     * Safe to call from any thread because it posts to the UI thread. The dialog is built once and
     * reused. Its button disconnects, cancels itself and cancels the download dialog if it is
     * still showing.
     */
    private void showUpgradeExceptionDialog() {
        mCurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mUpgradeExceptionDialog == null) {
                    mUpgradeExceptionDialog = new SelfDialogMix(mCurrentActivity, false);
                    mUpgradeExceptionDialog.setMessage("温馨提示");
                    mUpgradeExceptionDialog.setChildViewVisibility(false, null, false, null, true, "升级发生了异常，请重新升级");
                    mUpgradeExceptionDialog.setYesOnclickListener("我知道了", new SelfDialogMix.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            disconnectedDevice();
                            mUpgradeExceptionDialog.cancel();
                            if (mDownLoadFile != null && mDownLoadFile.isShowing()) {
                                mDownLoadFile.cancel();
                            }
                        }
                    });
                }
                mUpgradeExceptionDialog.show();
            }
        });
    }

    /**
     * Called at the end of disconnectedDevice on the caller's thread, which can be the UI thread
     * or BTReadThread on a disconnect notice, so implementations may not run on the UI thread.
     */
    public abstract void releaseUIDisconnected();

    /**
     * Polls the input stream and hands each available read to the parser chosen by
     * DATA_READ_TYPE_FLAG. The parsers consume the bytes themselves.
     */
    class BTReadThread extends Thread {

        private int wait = 50;

        public BTReadThread(int wait) {
            this.wait = wait;
        }

        @Override
        public void run() {
            InputStream mmInStream;
            Log.w("loop", "enter capture thread");

            try {
                // The stream is captured once. If the thread starts before getRemoteStream has set
                // it, the reader ends at once.
                mmInStream = mBTInputStream;
                if (mmInStream == null) {
                    return;
                }

                while (mEnRead) {
                    try {
                        // available() avoids blocking in read, so clearing mEnRead is noticed
                        // within about 10 ms while the line is idle.
                        int dataLength = mmInStream.available();
                        if (dataLength > 0) {

                            if (DATA_READ_TYPE_FLAG == 5) {
                                readUpgradeResponseInReadThread(mmInStream);
                            } else if (DATA_READ_TYPE_FLAG == 6) {
                                readVersionToUpgrade(mmInStream);
                            } else if (DATA_READ_TYPE_FLAG == 4) {
                                readDeviceStatusInReadThread(mmInStream);
                            }
                        } else {
                            sleep(10);
                            continue;
                        }
                    } catch (Exception e) {
                        // Any exception, such as an IOException after the stream is closed or an
                        // interrupt during sleep, ends the loop for good.
                        Log.e("blb", "-----exception read:" + e.getMessage());
                        e.printStackTrace();
                        break;
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }// end run()
    }// end capture thread
}
