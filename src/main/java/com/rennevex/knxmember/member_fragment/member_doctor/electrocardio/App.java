package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.app.Activity;
import android.content.Context;

/**
 * Objects shared by the classic Bluetooth collection classes: the search/connection object, the
 * command sender and frame reader it creates, and the preview and digest screens that show the
 * data. Each is set by the class that creates it and cleared when it is released.
 */
public class App {
    public static BluetoothSearching g_bluetoothSearching;
    public static SendCommand g_sendCommand;
    public static BTCommand g_btCommand;
    public static Activity g_reviewActivity;
    public static Activity g_digestActivity;
    public static Context mContext;
}
