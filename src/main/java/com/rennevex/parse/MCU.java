/*
 * Holds what is known about one connected ECG device and routes its commands to one static
 * Scheduler shared by every MCU instance. MCU.initial, reached through Options.initial, builds
 * that scheduler from the initial instruction graph and attaches the callbacks. After that,
 * receive, destroy and each command method forward to the scheduler; while it is still null they
 * quietly do nothing. Options is created lazily as one shared instance. Version, status and Holter
 * fields are public and filled by other code; the constructor only sets the alias, a V1 frame
 * layout and Holter support.
 */
package com.rennevex.parse;

import com.rennevex.parse.frame.BaseECGFrame;
import com.rennevex.parse.frame.ECGFrame_V1;
import com.rennevex.parse.holter.SDCardInfo;
import com.rennevex.parse.instChain.InstructionGraph;
import com.rennevex.parse.listener.OnInstructReceiptListener;
import com.rennevex.parse.listener.OnInteractListener;
import com.rennevex.parse.schdule.Scheduler;
import com.rennevex.parse.transform.LeadECGCallback;

import java.nio.ByteBuffer;

public abstract class MCU implements Options.OnMcuFunctionSchedule {

    /**
     * Taken from the runtime class, so a concrete subclass named Foo reports "Foo" rather than
     * "MCU".
     */
    public final String deviceAlias;
    public byte deviceCode;
    /**
     * Starts at -1 until other code assigns a status.
     */
    public byte appStatus = -1;
    public String appStatusAlias;
    public String hardwareVersion;
    public String appVersion;
    public String bootVersion;
    public String protocolVersion;
    public int holterDurationInMinutes;
    public byte holterLaunchStatus;
    public boolean isHolterSupportPacemaker;// 判断设备是否支持自动计算心脏起搏器
    public String ecgFrameVersion;
    /**
     * Defaults to the V1 frame layout, whose ECG data starts at byte 6 of each frame.
     */
    public BaseECGFrame frame;
    public boolean isSupportHolter;
    public boolean isCompatBoot_0x16NoResp;
    public SDCardInfo sdCardInfo;

    public MCU() {
        this.deviceAlias = this.getClass().getSimpleName();
        this.frame = new ECGFrame_V1();
        this.isSupportHolter = true;
        this.isCompatBoot_0x16NoResp = false;
    }

    /**
     * Static, so all MCU instances share one scheduler. It stays null until initial runs, and a
     * second initial replaces it.
     */
    protected static Scheduler scheduler;
    private static Options options;

    /**
     * The callbacks are registered before scheduler.initial starts at the graph's head node, so
     * they are already attached when the instruction graph begins.
     */
    static void initial(InitCallback callback,
                        OnInteractListener interactListener,
                        LeadECGCallback leadECGCallback,
                        OnInstructReceiptListener instructReceiptListener) {
        InstructionGraph graph = InstructionGraph.getInitialInstGraph();
        scheduler = new Scheduler(graph);
        scheduler.registerInitCallback(callback);
        scheduler.registerInteractionListener(interactListener);
        scheduler.registerLeadECGCallback(leadECGCallback);
        scheduler.registerInstructReceiptCallback(instructReceiptListener);
        scheduler.initial(InstructionGraph.headNode);
    }

    static void receive(byte[] bytes) {
        if (scheduler != null) {
            scheduler.receive(bytes);
        }
    }

    static void destroy() {
        if (scheduler != null) {
            scheduler.doDestroy();
        }
    }

    /**
     * Created on the first call and reused afterwards, so listeners registered on it are still
     * there when initial is called later.
     */
    public static Options options() {
        if (MCU.options == null) {
            MCU.options = new Options();
        }
        return MCU.options;
    }

    @Override
    public void launchResting(byte duration, int sspeed) {
        if (scheduler != null) {
            scheduler.launch(duration, sspeed);
        }
    }

    @Override
    public void abolishResting() {
        if (scheduler != null) {
            scheduler.abolish();
        }
    }

    @Override
    public void abolishHolter() {
        if (scheduler != null) {
            scheduler.abolishHolter();
        }
    }

    @Override
    public void upgradeFirmware(int flag, int appSize, byte size, byte crc32) {
        if (scheduler != null) {
            scheduler.upgradeFirmware(flag, appSize, size, crc32);
        }
    }

    @Override
    public void read24HoursHolterPlayback(int hour, int minute, int second) {
        if (scheduler != null) {
            ByteBuffer buf = ByteBuffer.allocate(4);
            // Converts the time offset to a sample count at 250 per second: 1 h 2 min 3 s is 3723
            // s, and times 250 gives 930750. A full 24 hours gives 21600000, well within an int.
            int fragment = (hour * 60 * 60 + minute * 60 + second) * 250;
            // ByteBuffer writes big-endian by default, so the scheduler gets the most significant
            // byte first.
            buf.putInt(fragment);
            scheduler.read24HoursHolterPlayback(buf.array());
        }
    }

    @Override
    public void readLaunchHolterTime() {
        if (scheduler != null) {
            scheduler.readLaunchHolterTime();
        }
    }

    @Override
    public void read24HoursHolterEvents()
    {
        if (scheduler != null) {
            scheduler.read24HoursHolterEvents();
        }
    }

    @Override
    public String toString() {
        return "MCU{" +
                "deviceAlias='" + deviceAlias + '\'' +
                ", deviceCode=" + deviceCode +
                ", appStatus=" + appStatus +
                ", appStatusAlias='" + appStatusAlias + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", bootVersion='" + bootVersion + '\'' +
                ", protocolVersion='" + protocolVersion + '\'' +
                ", holterDurationInMinutes=" + holterDurationInMinutes +
                ", holterLaunchStatus=" + holterLaunchStatus +
                ", ecgFrameVersion='" + ecgFrameVersion + '\'' +
                ", frame=" + frame +
                ", isSupportHolter=" + isSupportHolter +
                '}';
    }

    public interface InitCallback {

        void success(MCU mcu);

        void failed(int code);
    }

    public interface OnBatteryCallback {

        void onBatteryChanged(int percent);
    }

    /**
     * Compares a "major.minor" version by its parts, so "2.9" is below 2.18 and "2.100" is not. A
     * missing minor counts as 0; a null or non-numeric version throws.
     */
    public static boolean isVersionBelow(String version, int major, int minor) {
        String[] parts = version.trim().split("\\.");
        int first = Integer.parseInt(parts[0].trim());
        int second = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
        // Example: "3.0" against 2.18 has first 3 > 2, so the result is false; "2" against 2.1 has
        // second 0 < 1, so the result is true.
        return first < major || (first == major && second < minor);
    }
}
