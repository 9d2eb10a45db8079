package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

/**
 * The shared objects of the version-2 classes (InteractPreViewData2, InteractDigestData2,
 * InteractMonitorData). The preview and digest screens are App's, so both paths of the stack see
 * one of each.
 */
public class AppBluetoothMsg extends App {
    /**
     * 1 or 2 once the connected recorder has answered the version query; 0 before that and after
     * the screens release the link.
     */
    public static int g_remoteDeviceVersion;
    public static ReceiveDataFromDevice g_receiveDataFromDevice;
}
