/*
 * Runs the device session: the start-up instruction graph, user requests sent through the
 * dispatcher, and replies passed on to listeners. initial() walks the InstructionGraph depth-first
 * on a background thread, runs each node against this scheduler, and ends with an initCallback
 * success or failure. Each request method runs a Dispatcher call and its resolver on a background
 * thread. Resolvers write into the shared mcu and report through receiptCallback, which logs each
 * reply and forwards some to the registered listener. When the Dispatcher runs out of retries, the
 * request becomes a timeout receipt, and ECG data packages are passed to mcu.frame to decode.
 */
package com.rennevex.parse.schdule;

import android.os.Build;
import android.util.Log;

import com.rennevex.core.ListenerInfo;
import com.rennevex.core.control.Config;
import com.rennevex.core.control.Dispatcher;
import com.rennevex.core.listener.OnRetryListener;
import com.rennevex.core.repos.InstructionCodeRepos;
import com.rennevex.core.util.CThreadPoolExecutor;
import com.rennevex.parse.MCU;
import com.rennevex.parse.instChain.InstructionGraph;
import com.rennevex.parse.instChain.InstructionNode;
import com.rennevex.parse.instChain.Node;
import com.rennevex.parse.listener.OnFunctionSupportListener;
import com.rennevex.parse.listener.OnInstructReceiptListener;
import com.rennevex.parse.listener.OnInteractListener;
import com.rennevex.parse.resolver.inst.InstructResolver_0x01;
import com.rennevex.parse.resolver.inst.InstructResolver_0x02;
import com.rennevex.parse.resolver.inst.InstructResolver_0x03;
import com.rennevex.parse.resolver.inst.InstructResolver_0x04;
import com.rennevex.parse.resolver.inst.InstructResolver_0x07;
import com.rennevex.parse.resolver.inst.InstructResolver_0x08;
import com.rennevex.parse.resolver.inst.InstructResolver_0x09;
import com.rennevex.parse.resolver.inst.InstructResolver_0x0A;
import com.rennevex.parse.resolver.inst.InstructResolver_0x0B;
import com.rennevex.parse.resolver.inst.InstructResolver_0x0F;
import com.rennevex.parse.resolver.inst.InstructResolver_0x10;
import com.rennevex.parse.resolver.inst.InstructResolver_0x15;
import com.rennevex.parse.resolver.inst.InstructResolver_0x17;
import com.rennevex.parse.transform.LeadECGCallback;
import com.rennevex.parse.transform.VoltagesTransformChannel;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 调度
 */
public class Scheduler implements OnScheduler, OnFunctionSupportListener,
        OnRetryListener, ListenerInfo.OnNotifyChangeListener {

    private static final String TAG = "Scheduler";

    /**
     * Nodes and resolvers receive this scheduler and read or fill this field. ECG packages are
     * dropped while it is null.
     */
    public MCU mcu;
    private final InstructionGraph instructionGraph;
    /**
     * The visited set for dfs, keyed by node. Nothing in this class clears it, so after a finished
     * or failed walk every node stays marked.
     */
    private final Map<Node, Boolean> marked;
    private MCU.InitCallback initCallback;
    public OnInstructReceiptListener onInstructReceiptListener;
    public ChannelCallback channelCallback;
    public Dispatcher dispatcher;
    /**
     * Every resolver reports here. Each hook calls super and logs, and some also forward to
     * onInstructReceiptListener. The listener is read when the hook runs, so a listener registered
     * later still gets replies.
     */
    public final InstructionReceiptCallback receiptCallback = new InstructionReceiptCallback() {

        @Override
        public void onLaunchResting(int status, int sampleFreq, int rawType, int channels) {
            super.onLaunchResting(status, sampleFreq, rawType, channels);
            // Only the status reaches the listener; the sample rate, raw type and channel count
            // are only logged.
            if (onInstructReceiptListener != null) {
                onInstructReceiptListener.onLaunchResting(status);
            }
            Log.e(TAG, "onLaunchResting: status->" + status + ",sampleFreq->" + sampleFreq
                    + ",rawType->" + rawType + ",channels->" + channels);
        }

        @Override
        public void onInterruptResting(int status) {
            super.onInterruptResting(status);
            if (onInstructReceiptListener != null) {
                onInstructReceiptListener.onInterruptResting(status);
            }
            Log.e(TAG, "onInterruptResting: status->" + status);
        }

        @Override
        public void onLaunchHolter(int status) {
            super.onLaunchHolter(status);
            if (onInstructReceiptListener != null) {
                onInstructReceiptListener.onLaunchHolter(status);
            }
            Log.e(TAG, "onLaunchHolter: status->" + status);
        }

        @Override
        public void onInterruptHolter(int status) {
            super.onInterruptHolter(status);
            if (onInstructReceiptListener != null) {
                onInstructReceiptListener.onInterruptHolter(status);
            }
            Log.e(TAG, "onInterruptHolter: status->" + status);
        }


        @Override
        public void onMcuBattery(int status, int battery) {
            // Battery, shutdown, version, SD, work-state and function-support replies are not
            // forwarded to the listener.
            super.onMcuBattery(status, battery);
            Log.e(TAG, "onMcuBattery: status->" + status + ",battery->" + battery);
        }

        @Override
        public void onMcuShutdown(int status) {
            super.onMcuShutdown(status);
        }

        @Override
        public void onMcuVersionInfo(int status, String mcuType, String hardwareVersion, String appVersion,
                                     String bootVersion, String protocolVersion) {
            super.onMcuVersionInfo(status, mcuType, hardwareVersion, appVersion, bootVersion, protocolVersion);
            // A new builder is made each time, so the config applied depends only on this reply's
            // mcuType.
            Config.Builder builder = new Config.Builder();
            // A string switch throws NullPointerException on a null mcuType. An unknown or empty
            // type, such as the "" sent on a version-info timeout, matches no case, and the
            // builder's defaults are applied.
            switch (mcuType) {
                case "DH200":
                case "DH210":
                case "SH100":
                case "DB510":
                case "DB500":
                    builder.setEcgVersion(Config.ConfigEcgVersion.VERSION_ECG_V2);
                    builder.setSeekVersion(Config.ConfigSeekVersion.VERSION_SEEK_V2);
                    break;
                case "SH600":
                    builder.setEcgVersion(Config.ConfigEcgVersion.VERSION_ECG_V3);
                    builder.setSeekVersion(Config.ConfigSeekVersion.VERSION_SEEK_V2);
                    break;
                case "CC1612":
                case "BES100":
                case "BEP186":
                case "BCS818":
                case "BCP858":
                    builder.setEcgVersion(Config.ConfigEcgVersion.VERSION_ECG_V1);
                    builder.setSeekVersion(Config.ConfigSeekVersion.VERSION_SEEK_V1);
                    break;
            }
            dispatcher.setConfig(builder.build());
            Log.e(TAG, "onMcuVersionInfo: status->" + status + ",mcuType->" + mcuType + ",hardwareVersion->"
                    + hardwareVersion + ",appVersion->" + appVersion + ",bootVersion->" + bootVersion
                    + ",protocolVersion->" + protocolVersion);
        }

        @Override
        public void onMcuSdInfo(int status, String name, Date birth, String sex,
                                Date launchHolterTime, String checklistId) {
            super.onMcuSdInfo(status, name, birth, sex, launchHolterTime, checklistId);
            Log.e(TAG, "onMcuSdInfo: status->" + status + ",name->" + name +
                    ",birth->" + (birth == null ? "null" : birth.toString()) +
                    ",sex->" + sex + ",launchHolterTime->" + (launchHolterTime == null ? "null" : launchHolterTime.toString()) +
                    ",checklistId->" + checklistId);
        }

        @Override
        public void onMcuWorkState(int status, int appStatus, int holterDurationInMinutes, int holterStatus,
                                   String checklistId) {
            super.onMcuWorkState(status, appStatus, holterDurationInMinutes, holterStatus, checklistId);
            Log.e(TAG, "onMcuWorkState: status->" + status + ",appStatus->" + appStatus + ",holterDurationInMinutes->" + holterDurationInMinutes
                    + ",holterStatus->" + holterStatus + ",checklistId->" + checklistId);
        }

        @Override
        public void onMcuSupport(int status, String valueType, int channels, int maxLimit,
                                 int minLimit, float amplitude, int sampleFreq, int holterSupport) {
            super.onMcuSupport(status, valueType, channels, maxLimit, minLimit, amplitude, sampleFreq, holterSupport);
            Log.e(TAG, "onMcuSupport: status->" + status + ",ecgFrameVersion->" + valueType + ",channels->" + channels
                    + ",maxLimit->" + maxLimit + ",minLimit->" + minLimit + ",amplitude->" + amplitude
                    + ",sampleFreq->" + sampleFreq + ",holterSupport->" + holterSupport);
        }

        @Override
        public void onMcuFirmwareUpgrade(int status) {
            super.onMcuFirmwareUpgrade(status);
            Log.e(TAG, "onMcuFirmwareUpgrade: status->" + status);
            // Firmware, holter launch time, holter event and playback replies are logged first and
            // then forwarded.
            if (onInstructReceiptListener != null) {
                onInstructReceiptListener.onFirmwareUpgrade(status);
            }
        }

        @Override
        public void onMcuHolterLaunchTime(int status, Date launchHolterTime) {
            super.onMcuHolterLaunchTime(status, launchHolterTime);
            Log.e(TAG, "onMcuHolterLaunchTime: status->" + status + ",launchTime->" +
                    (launchHolterTime == null ? "null" : launchHolterTime.toString()));
            if (onInstructReceiptListener != null) {
                onInstructReceiptListener.onHolterLaunchedTime(status, launchHolterTime);
            }
        }

        @Override
        public void onMcuHolterEvents(int status, int eventTimes, int[] holterEvents) {
            super.onMcuHolterEvents(status, eventTimes, holterEvents);
            Log.e(TAG, "onMcuHolterEvents: status->" + status + ",eventTimes->" + eventTimes +
                    ",eventSource->" + Arrays.toString(holterEvents));
            if (onInstructReceiptListener != null) {
                onInstructReceiptListener.onHolterEvents(status, eventTimes, holterEvents);
            }
        }

        @Override
        public void onMcuHolterPlayback(int status) {
            super.onMcuHolterPlayback(status);
            Log.e(TAG, "onMcuHolterPlayback: status->" + status);
            if (onInstructReceiptListener != null) {
                onInstructReceiptListener.onHolterPlayback(status);
            }
        }
    };

    /**
     * The Dispatcher is created with this scheduler, and the scheduler registers itself for retry
     * events, so both are in place before any request.
     */
    public Scheduler(InstructionGraph instructionGraph) {
        this.instructionGraph = instructionGraph;
        this.marked = new HashMap<>(instructionGraph.getV());
        dispatcher = new Dispatcher(this);
        dispatcher.setOnRetryListener(this);
    }


    public void registerInitCallback(MCU.InitCallback callback) {
        // Replaces any earlier init callback. dfs reads it only when the walk ends, so register it
        // before initial() to receive the result.
        this.initCallback = callback;
    }

    public void registerInteractionListener(OnInteractListener listener) {
        // Both lambdas capture the listener. With a null listener, writes are dropped and the
        // connection reports false.
        dispatcher.setOnAckMcuListener(bytes -> {
            if (listener != null) {
                listener.onWrite(bytes);
            }
        });
        dispatcher.setOnEventListener(() -> {
            if (listener != null) {
                return listener.isConnected();
            }
            return false;
        });
    }

    /**
     * 导联心电回调
     */
    public void registerLeadECGCallback(LeadECGCallback listener) {
        // Replaces any earlier channelCallback with a VoltagesTransformChannel wrapped around the
        // given listener.
        this.channelCallback = new VoltagesTransformChannel(listener);
    }

    public void registerInstructReceiptCallback(OnInstructReceiptListener listener) {
        this.onInstructReceiptListener = listener;
    }

    public void receive(byte[] value) {
        dispatcher.sendValuesToBuffer(value);
    }


    /**
     * 深度优先遍历
     */
    private void dfs(InstructionGraph instructionGraph, InstructionNode source) {
        Log.d(TAG, "dfs: " + source.getClass().getSimpleName());
        // The source is marked and run without checking its own mark, so a repeat initial() call
        // still runs its start node.
        marked.put(source, true);
        // When the tail is reached, every node is marked first. This stops each pending loop
        // further up the recursion from descending anywhere else.
        if (source == InstructionGraph.tailNode) {
            markNodesAlreadyTraversal();
            // The tail node runs only when an initCallback is registered, and its result chooses
            // success(mcu) or failed(2).
            if (initCallback != null) {
                if (source.execute(this)) {
                    initCallback.success(mcu);
                } else {
                    initCallback.failed(2);
                }
            }
            return;
        }
        // A failing non-tail node ends the whole walk the same way: every node is marked,
        // failed(1) is reported, and no later node runs.
        if (!source.execute(this)) {
            markNodesAlreadyTraversal();
            if (initCallback != null) {
                initCallback.failed(1);
            }
            return;
        }
        final LinkedList<InstructionNode> nodes = instructionGraph.getEdges(source);
        // A node with no outgoing edges ends this branch quietly. If the tail is never reached and
        // nothing fails, no initCallback method is called.
        if (nodes == null) {
            return;
        }
        for (InstructionNode node : nodes) {
            Log.d(TAG, "dfs: name->" + node.getClass().getSimpleName() + ",mark->" + marked(node));
            // The precondition is checked against the current mcu for every neighbour, even marked
            // ones, so it sees mcu as left by the nodes run so far.
            boolean preCondition = node.onPreCondition(mcu);
            // Neighbours are tried in edge-list order. For example, with edges A->[B,C] where B
            // leads to the tail, C is skipped because reaching the tail marked it.
            if (!marked(node) && preCondition) {
                dfs(instructionGraph, node);
            }
        }
    }


    /**
     * A missing entry counts as unvisited. The branch for older SDKs does what getOrDefault does,
     * because that method exists only from Android N.
     */
    private Boolean marked(InstructionNode node) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return marked.getOrDefault(node, false);
        }
        Boolean aBoolean = marked.get(node);
        if (aBoolean == null) {
            return false;
        }
        return aBoolean;
    }


    /**
     * Marks every graph node, so no pending dfs frame can descend further once the walk has ended.
     */
    private void markNodesAlreadyTraversal() {
        for (InstructionNode instructionNode : instructionGraph.getNodes()) {
            marked.put(instructionNode, true);
        }
    }

    @Override
    public void initial(InstructionNode node) {
        if (instructionGraph == null) {
            return;
        }
        // dfs runs on a background thread, so initial() does not wait for the walk. Results arrive
        // only through initCallback.
        CThreadPoolExecutor.runInBackground(() -> dfs(instructionGraph, node));
    }

    @Override
    public void doDestroy() {
        if (dispatcher != null) {
            dispatcher.recycle();
            dispatcher.destroy();
        }
    }

    @Override
    public void launch(byte channel, int resolution) {
        // Each request method follows this pattern. On a background thread, the value returned by
        // the Dispatcher call goes straight to that instruction's resolver, which gets this
        // scheduler so it can update mcu and report through receiptCallback.
        CThreadPoolExecutor.runInBackground(() -> new InstructResolver_0x01()
                .resolveFrame(dispatcher.launch(channel, resolution), this));
    }

    @Override
    public void abolish() {
        CThreadPoolExecutor.runInBackground(() -> new InstructResolver_0x02()
                .resolveFrame(dispatcher.abolish(), this));
    }

    @Override
    public void readBatteryStatus() {
        CThreadPoolExecutor.runInBackground(() -> new InstructResolver_0x03()
                .resolveFrame(dispatcher.readBatteryStatus(), this));
    }

    @Override
    public void shutdown() {
        CThreadPoolExecutor.runInBackground(() -> new InstructResolver_0x04()
                .resolveFrame(dispatcher.shutdown(), this));
    }

    @Override
    public void launchHolter(byte[] timestamp) {
        CThreadPoolExecutor.runInBackground(() -> new InstructResolver_0x07()
                .resolveFrame(dispatcher.launchHolter(timestamp), this));
    }

    @Override
    public void launchHolter2(byte[] toJson) {
        CThreadPoolExecutor.runInBackground(() -> new InstructResolver_0x15()
                .resolveFrame(dispatcher.launchHolter2(toJson), this));
    }

    @Override
    public void launchHolter3(byte[] timestamp) {
        CThreadPoolExecutor.runInBackground(() -> new InstructResolver_0x17()
                .resolveFrame(dispatcher.launchHolter3(timestamp), this));
    }

    @Override
    public void read24HoursHolterPlayback(byte[] location) {
        CThreadPoolExecutor.runInBackground(() -> new InstructResolver_0x08()
                .resolveFrame(dispatcher.read24HoursHolterPlayback(location), this));
    }

    @Override
    public void modifyMcuBluetooth() {
    }

    @Override
    public void readLaunchHolterTime() {
        CThreadPoolExecutor.runInBackground(() -> new InstructResolver_0x09()
                .resolveFrame(dispatcher.readLaunchHolterTime(), this));
    }

    @Override
    public void read24HoursHolterEvents() {
        CThreadPoolExecutor.runInBackground(() -> new InstructResolver_0x0A()
                .resolveFrame(dispatcher.read24HoursHolterEvents(), this));
    }

    @Override
    public void readLastedFile() {

    }

    @Override
    public void readSDInfo() {
    }

    @Override
    public void testSdcardWorking() {
        CThreadPoolExecutor.runInBackground(() -> new InstructResolver_0x0F()
                .resolveFrame(dispatcher.testSdcardWorking(), this));
    }

    @Override
    public void upgradeFirmware(int packetNum, int packetsNum, byte factory, byte modelNum) {
        CThreadPoolExecutor.runInBackground(() -> new InstructResolver_0x0B()
                .resolveFrame(dispatcher.upgradeFirmware(packetNum, packetsNum, factory, modelNum), this));
    }

    @Override
    public void readMcuVersionInfo() {
    }

    @Override
    public void readMcuWorkingStatus() {

    }

    @Override
    public void readMcuWorkingStatus2() {

    }

    @Override
    public void readMcuFunctionSupport() {
    }

    @Override
    public void readLaunchDuration() {
    }

    @Override
    public void abolishHolter() {
        CThreadPoolExecutor.runInBackground(() -> new InstructResolver_0x10()
                .resolveFrame(dispatcher.abolishHolter(), this));
    }

    @Override
    public void onRetry(int reqCode, byte[] frame) {
        // Each retry is only logged, under the "junit" tag, and no receipt is sent until retries
        // fail.
        Log.d("junit", "onRetry: " + reqCode + "," + Arrays.toString(frame));
    }

    @Override
    public void onRetryFailed(int reqCode) {
        Log.d("junit", "onRetryFailed: " + reqCode);
        retryFailedStrategy(reqCode);
    }

    /**
     * 重试失败的策略
     */
    private void retryFailedStrategy(int reqCode) {
        // Maps the failed request code to a RECEIPT_TIMEOUT receipt with -1 or "" placeholders.
        // Any code not listed here is dropped, so that request gets no receipt at all.
        switch (reqCode) {
            case InstructionCodeRepos.INS_CODE_LAUNCH:
                receiptCallback.onLaunchResting(InstructionReceiptCallback.RECEIPT_TIMEOUT, -1, -1, -1);
                break;
            case InstructionCodeRepos.INS_CODE_ABOLISH:
                receiptCallback.onInterruptResting(InstructionReceiptCallback.RECEIPT_TIMEOUT);
                break;
            case InstructionCodeRepos.INS_CODE_POWER:
                receiptCallback.onMcuBattery(InstructionReceiptCallback.RECEIPT_TIMEOUT, -1);
                break;
            case InstructionCodeRepos.INS_CODE_SHUTDOWN:
                receiptCallback.onMcuShutdown(InstructionReceiptCallback.RECEIPT_TIMEOUT);
                break;
            case InstructionCodeRepos.INS_CODE_VERSION_INFO:
                // The empty mcuType makes onMcuVersionInfo apply the builder's default config.
                receiptCallback.onMcuVersionInfo(InstructionReceiptCallback.RECEIPT_TIMEOUT, "", "", "", "", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onEcgDataPackageChanged(int cmdCode, byte[] pkg) {
        // Packages are ignored until mcu exists and its frame is set. The function-support
        // resolver sets the frame by assigning a new ECGFrame_V2.
        if (mcu == null) {
            return;
        }
        if (mcu.frame != null) {
            mcu.frame.resolve(cmdCode, pkg, this);
        }
    }

    @Override
    public void onInstructionPackageChanged(byte[] pkg) {

    }
}
