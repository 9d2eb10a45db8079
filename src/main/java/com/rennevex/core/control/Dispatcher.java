/*
 * Receives raw bytes from a remote device, buffers them in a circular byte buffer and parses them
 * into frames through an ordered interceptor chain, while also forwarding outgoing bytes and
 * building instruction packets through DispatcherProxy. Three HandlerThreads split the work: the
 * receiver writes incoming bytes into mBufferPools, the dealer reads every readable byte under
 * bufferLock, runs the chain and advances the read index by the offset it returns, and the sender
 * hands outgoing bytes to the ack listener. Parsed frames come back through onFrameResponse, where
 * instruction receipts drive a three-state machine. Before launch and while measuring, every write
 * triggers a deal; in the input state a scheduled task triggers one instead. The buffer, state and
 * measure helpers are shared across these threads, with bufferLock guarding buffer access and
 * resets.
 */
package com.rennevex.core.control;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.rennevex.core.ListenerInfo;
import com.rennevex.core.cache.CircleByteBuffer;
import com.rennevex.core.chain.FixIndexInterceptorChain;
import com.rennevex.core.chain.HeartBeatInterceptorChain;
import com.rennevex.core.chain.IntactInterceptorChain;
import com.rennevex.core.chain.Interceptor;
import com.rennevex.core.chain.OnFrameResponse;
import com.rennevex.core.chain.RealInterceptorChain;
import com.rennevex.core.chain.SerialityInterceptorChain;
import com.rennevex.core.chain.ValidityInterceptorChain;
import com.rennevex.core.frame.RecycleFrame;
import com.rennevex.core.listener.DispatchMessageProcessor;
import com.rennevex.core.listener.InstructionScheduler;
import com.rennevex.core.listener.OnRetryListener;
import com.rennevex.core.repos.InstructionReceiptCodeRepos;
import com.rennevex.core.util.MeasureTransmissionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Acts as both the Handler callback for all three worker threads and the instruction scheduler, so
 * every message code below is dispatched by the single handleMessage.
 */
public class Dispatcher implements Handler.Callback, InstructionScheduler, DispatchMessageProcessor {

    private static final String TAG = "Dispatcher_";

    /**
     * CircleByteBuffer-write
     * */
    private final static int CODE_SEND_BUFFER = 0x101;
    /**
     * CircleByteBuffer-read
     * */
    private final static int CODE_DEAL_BUFFER = 0x102;
    /**
     * Send remote data
     * */
    private final static int CODE_SEND_REMOTE = 0x103;

    private final static long INTERVAL_HEARTBEAT = 3000L;
    /**
     * Counted once per StateTransportTask run; 200 runs spaced at least 15 ms apart put at least
     * about 3000 ms between synthetic heartbeats.
     */
    private final static int MAX_HEARTBEAT_CYCLE = 200;
    /**
     * Set buffer max capacity to 2^10
     * */
    private final static int DEFAULT_BUFFER_SIZE = 1 << 10;

    /**
     * Counts onException reports for CODE_SEND_BUFFER; every 8th report fires
     * onMcuExceptionInterrupt and the count restarts, so 16 reports give two callbacks.
     */
    private final static int MAX_OVERFLOW_TIMES = 0x08;

    /**
     * Fixed payload that StateTransportTask passes to onHeartBeatFrame, which forwards it to the
     * ack listener.
     */
    private final byte[] mHeartBeatAckBytes = new byte[]{ (byte) 0xAA, (byte) 0x58, 0x00,0x00,0x00,(byte) 0xCB };

    private final boolean DEBUG = false;

    /**
     * mBufferPools: received bytes from remote;
     * */
    private final CircleByteBuffer mBufferPools;

    /**
     * Builds the instruction bytes returned by the scheduler methods and receives every
     * instruction receipt after the state machine has handled it.
     */
    private final DispatcherProxy mProxy;

    /**
     * Intercept chain: Sequence is important.
     * 1.{@link FixIndexInterceptorChain}
     *
     * 2.{@link com.rennevex.core.chain.IntactInterceptorChain}
     *
     * 3.{@link ValidityInterceptorChain}
     *
     * 4.{@link SerialityInterceptorChain}
     *
     * 5.{@link HeartBeatInterceptorChain}
     * */
    private final List<Interceptor> interceptors = new ArrayList<>();

    /**
     * {@link android.os.MessageQueue}: FIFO queue thread to write received bytes into the buffer pool
     * */
    private final HandlerThread mReceiveThread;

    /**
     * {@link android.os.MessageQueue}: FIFO queue thread to resolve bytes from the buffer pool through the intercept chain
     * */
    private final HandlerThread mDealThread;

    /**
     * Runs CODE_SEND_REMOTE messages, so the ack listener sees those bytes on this thread rather
     * than on the caller's.
     */
    private final HandlerThread mSendThread;

    private final Handler mReceiveHandler;
    private final Handler mDealHandler;
    private final Handler mSendHandler;


    /**
     * Guards mBufferPools between receiver writes and dealer reads, plus mBufferCleared;
     * resetSTATE takes it too, re-entering it when an abolish receipt arrives from inside the
     * chain on the dealer thread.
     */
    private final Object bufferLock = new Object();

    /**
     * Created lazily as a single-thread pool and nulled by releaseExecutors, so the next launch
     * receipt builds a fresh one.
     */
    private ScheduledExecutorService mScheduledExecutorService;

    /**
     * on frame integrity response;
     * */
    private ScheduledFuture<?> scheduledFuture;

    /**
     * extra configuration instance;
     * */
    private Config mConfig;


    /**
     * Volatile because it is written on the dealer and executor threads but read on the receiver
     * thread to decide whether a write triggers a deal.
     */
    private volatile int mState = STATE_PRE_INITIALIZATION;

    /**
     * Set by resetSTATE when it clears mBufferPools; guarded by bufferLock.
     */
    private boolean mBufferCleared;

    /**
     * Before launch or after a reset: each buffer write posts its own deal.
     */
    private static final int STATE_PRE_INITIALIZATION = 0x0001;

    /**
     * Set by the launch receipt; deals are posted only by the scheduled StateTransportTask.
     */
    private static final int STATE_INPUT = 0x0002;

    /**
     * Set by the measure receipt; each write is counted by the byte helper and posts its own deal.
     */
    private static final int STATE_MEASURE = 0x0003;


    /**
     * when initially send data, put off {@link #DELAY_INITIAL_DEAL_TRANSPORT_MILLS} milseconds to read buffer;
     * */
    private static final long DELAY_INITIAL_DEAL_TRANSPORT_MILLS = 500;
    /**
     *Set transport period to 15 milliseconds;
     * */
    private static final int MAX_PERIOD_DEAL_TRANSPORT_MILLS = 15;

    private ListenerInfo.OnAckMcuListener onAckMcuListener;
    private ListenerInfo.OnTransportListener onTransportListener;
    private ListenerInfo.OnEventListener onEventListener;

    private ListenerInfo.OnTransportSpeedsSupervisory onTransportSpeedsSupervisory;

    /**
     *to count serial heart-beat cycles;
     * */
    private int mHeartbeatCount = 0;

    /**
     * Threads are started before their Handlers are created because HandlerThread.getLooper waits
     * for a started thread's looper; the chain list is filled last, after the proxy exists.
     */
    public Dispatcher(ListenerInfo.OnNotifyChangeListener onNotifyChangeListener) {
        this.onNotifyChangeListener = onNotifyChangeListener;
        mReceiveThread  = new HandlerThread("["+ TAG +"--Receiver]");
        mSendThread  = new HandlerThread("["+ TAG +"--Sender]");
        mDealThread = new HandlerThread("["+ TAG +"---Dealer]");

        mReceiveThread.start();
        mSendThread.start();
        mDealThread.start();

        mReceiveHandler = new Handler(mReceiveThread.getLooper(),this);
        mSendHandler = new Handler(mSendThread.getLooper(),this);
        mDealHandler = new Handler(mDealThread.getLooper(),this);

        mBufferPools = new CircleByteBuffer(DEFAULT_BUFFER_SIZE);


        mProxy = new DispatcherProxy(this);
        generateChains();
    }

    /**
     * Called once from the constructor; a second call would append a duplicate set of
     * interceptors.
     */
    private void generateChains() {
        interceptors.add(new FixIndexInterceptorChain());
        interceptors.add(new IntactInterceptorChain());
        interceptors.add(new ValidityInterceptorChain());
        interceptors.add(new SerialityInterceptorChain());
        interceptors.add(new HeartBeatInterceptorChain());

    }

    @Override
    public void sendValuesToBuffer(byte... values) {
        // Only posts the array to the receiver thread; all buffer work happens later in
        // handleMessage.
        Message.obtain(mReceiveHandler, CODE_SEND_BUFFER,values).sendToTarget();
    }



    @Override
    public void sendValuesToRemote(byte[] values) {
        // Posts to the sender thread, which passes the bytes to onAckMcuListener or drops them
        // when none is set.
        Message.obtain(mSendHandler,CODE_SEND_REMOTE,values).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for every message, including unknown codes, so no other handling is
        // attempted.
        switch (msg.what){
            case CODE_SEND_BUFFER:{
                byte[] bytes = (byte[]) msg.obj;
                // The write is locked against a concurrent dealer read of the same buffer.
                synchronized (bufferLock) {

                    mBufferPools.write(bytes);
                }
                // in STATE_INPUT the buffer is dealt by the scheduled StateTransportTask
                if (mState == STATE_PRE_INITIALIZATION || mState == STATE_MEASURE){
                    if (mState == STATE_MEASURE){
                        if ( measureTransmissionHelper!=null ){
                            // Counts the size of this single write, so the helper sees raw
                            // received bytes rather than parsed frames.
                            measureTransmissionHelper.measure(bytes.length);
                        }
                    }
                    // Posting instead of parsing here keeps chain work and its callbacks on the
                    // dealer thread.
                    Message.obtain(mDealHandler,CODE_DEAL_BUFFER).sendToTarget();
                }
            }break;

            case CODE_DEAL_BUFFER:{
                synchronized (bufferLock) {
                    int readableBytes = mBufferPools.getReadableBytes();
                    // Takes everything readable in one pass; a null result means nothing was read,
                    // and the read index is left alone.
                    byte[] readBytes = mBufferPools.read(readableBytes, true);
                    if (readBytes != null) {
                        RecycleFrame frame = RecycleFrame.obtain(readBytes);

                        // Cleared before the chain runs so the flag reflects only a reset raised
                        // during this pass.
                        mBufferCleared = false;
                        int offset = getOffsetWithInterceptChain(frame);
                        // A -126 frame clears the buffer inside the chain, so the offset no longer applies.
                        if (!mBufferCleared) mBufferPools.updateReadIndex(offset);
                        // The frame is handed back after the chain and must not be used past this
                        // point.
                        frame.recycle();
                    }
                }
            }break;

            case CODE_SEND_REMOTE:{
                byte[] values = (byte[]) msg.obj;

                if (onAckMcuListener != null){
                    onAckMcuListener.onAckMcu(values);
                }
            }break;
        }
        return true;
    }


    /**
     * Builds a fresh chain per deal starting at interceptor index 0, and falls back to a default
     * Config when setConfig has not been called; the returned int is what the dealer passes to
     * updateReadIndex.
     */
    private int getOffsetWithInterceptChain(RecycleFrame frame) {
        Interceptor.Chain chain = new RealInterceptorChain(
                interceptors, frame, 0, onFrameResponse,
                mConfig == null ? new Config() : mConfig);
        return chain.proceed(frame);
    }


    @Override
    public byte[] launch(byte samplingRate, int channel) {
        // Returns the proxy's bytes unchanged; this method neither queues nor sends them, and the
        // same holds for every instruction method below.
        return mProxy.launch(samplingRate,channel);
    }

    @Override
    public byte[] abolish() {
        return mProxy.abolish();
    }

    @Override
    public byte[] readBatteryStatus() {
        return mProxy.readBatteryStatus();
    }

    @Override
    public byte[] shutdown() {
        return mProxy.shutdown();
    }

    @Override
    public byte[] readLastedFile() {
        return mProxy.readLastedFile();
    }

    @Override
    public byte[] launchHolter(byte[] times) {
        return mProxy.launchHolter(times);
    }

    @Override
    public byte[] launchHolter2(byte[] times) {
        return mProxy.launchHolter2(times);
    }

    @Override
    public byte[] launchHolter3(byte[] times) {
        return mProxy.launchHolter3(times);
    }

    @Override
    public byte[] read24HoursHolterPlayback(byte[] files) {
        return mProxy.read24HoursHolterPlayback(files);
    }

    @Override
    public byte[] readLaunchHolterTime() {
        return mProxy.readLaunchHolterTime();
    }

    @Override
    public byte[] read24HoursHolterEvents() {
        return mProxy.read24HoursHolterEvents();
    }

    @Override
    public byte[] readLaunchDuration() {
        return mProxy.readLaunchDuration();
    }

    @Override
    public byte[] testSdcardWorking() {
        return mProxy.testSdcardWorking();
    }

    @Override
    public byte[] abolishHolter() {
        return mProxy.abolishHolter();
    }

    @Override
    public byte[] readMcuVersionInfo() {
        return mProxy.readMcuVersionInfo();
    }

    @Override
    public byte[] readMcuWorkingStatus() {
        return mProxy.readMcuWorkingStatus();
    }

    @Override
    public byte[] readMcuWorkingStatus2() {
        return mProxy.readMcuWorkingStatus2();
    }

    @Override
    public byte[] modifyMcuBluetooth() {
        return mProxy.modifyMcuBluetooth();
    }

    @Override
    public byte[] upgradeFirmware(int totalPages, int per, byte cmd, byte crc) {
        return mProxy.upgradeFirmware(totalPages, per, cmd, crc);
    }

    @Override
    public byte[] readPatientInfo() {
        return mProxy.readPatientInfo();
    }

    @Override
    public byte[] readMcuFunctionSupport() {
        return mProxy.readMcuFunctionSupport();
    }

    @Override
    public byte[] measureTransmission(int retryTimes) {
        return mProxy.measureTransmission(retryTimes);
    }

    public void setOnAckMcuListener(ListenerInfo.OnAckMcuListener onAckMcuListener) {
        this.onAckMcuListener = onAckMcuListener;
    }

    public void setOnTransportListener(ListenerInfo.OnTransportListener onTransportListener) {
        this.onTransportListener = onTransportListener;
    }

    public void setOnEventListener(ListenerInfo.OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Stored by the proxy rather than here.
     */
    public void setOnRetryListener(OnRetryListener onRetryListener){
        mProxy.registerRetryListener(onRetryListener);
    }

    public void setTransportSupervisory(ListenerInfo.OnTransportSpeedsSupervisory supervisory){
        this.onTransportSpeedsSupervisory = supervisory;
    }

    /**
     * Takes effect on the next deal, since each chain reads mConfig when it is built.
     */
    public void setConfig(Config config){
        mConfig = config;
    }

    /**
     * Clears only the buffer, without taking bufferLock, and leaves the state and any scheduled
     * task untouched.
     */
    public void recycle() {
        if (mBufferPools != null) mBufferPools.clear();

    }

    /**
     * Tears down in order: proxy, executor, then each looper, finally dropping any still-queued
     * messages on all three handlers.
     */
    public void destroy() {
        if (mProxy!=null) mProxy.doDestroy();
        releaseExecutors();
        if (mReceiveThread != null) mReceiveThread.quit();
        if (mDealThread != null) mDealThread.quit();
        if (mSendThread != null) mSendThread.quit();
        if (mReceiveHandler!=null) mReceiveHandler.removeCallbacksAndMessages(null);
        if (mSendHandler!=null) mSendHandler.removeCallbacksAndMessages(null);
        if (mDealHandler!=null) mDealHandler.removeCallbacksAndMessages(null);

    }

    private ScheduledExecutorService executorService(){
        if (mScheduledExecutorService == null){
            mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        }
        return mScheduledExecutorService;
    }

    /**
     * Under the default policy shutdown stops further periodic runs, and nulling the field lets
     * executorService build a new pool later.
     */
    private void releaseExecutors(){
        if (mScheduledExecutorService != null){
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
    }

    /**
     * Holding bufferLock makes the clear atomic with respect to reads and writes. The executor is
     * released only when a task was scheduled. mBufferCleared tells a running deal to skip its
     * stale read-index update.
     */
    private void resetSTATE(){
        synchronized (bufferLock) {
            mState = STATE_PRE_INITIALIZATION;
            if ( scheduledFuture != null){
                boolean isCanceled = scheduledFuture.cancel(true);
                Log.d(TAG, "resetSTATE: " + isCanceled);
                scheduledFuture = null;
                releaseExecutors();
            }
            mBufferPools.clear();
            mBufferCleared = true;
        }
    }

    /**
     * Prepares both helpers together: bytes are counted per write, packets per intact ECG frame.
     */
    private void scheduleMeasure(){
        scheduleMeasureTransmission();

        scheduleMeasurePacket();
    }

    private void scheduleMeasureTransmission(){
        if (measureTransmissionHelper == null){
            // Built once with a one-second unit and reused; only its amount callback ends
            // measuring.
            measureTransmissionHelper = new MeasureTransmissionHelper(
                    TimeUnit.SECONDS.toMillis(1),
                    new MeasureTransmissionHelper.OnMeasurementListener() {
                        @Override
                        public void onMeasuredUnit(long byteAmount) {
                            if (onTransportSpeedsSupervisory != null){
                                onTransportSpeedsSupervisory.onSuperviseUnit(byteAmount);
                            }
                        }

                        @Override
                        public void onMeasuredAmount(long byteAmount, long bytePktAmount) {
                            if (onTransportSpeedsSupervisory != null){
                                onTransportSpeedsSupervisory.onSuperviseAmount(byteAmount,bytePktAmount);
                            }

                            // When the total amount is reported, measuring ends and the state goes
                            // back to STATE_PRE_INITIALIZATION. The reset runs on the dealer thread,
                            // since this thread holds the helper's lock that -100 takes under bufferLock.
                            mDealHandler.post(Dispatcher.this::resetSTATE);
                        }
                    });
        }
        // Called on every measure receipt, even when the helper already exists.
        measureTransmissionHelper.prepareMeasure();
    }

    private MeasureTransmissionHelper measureTransmissionHelper;

    private void scheduleMeasurePacket(){
        if (measurePktHelper == null){
            // Same one-second unit as the byte helper; its amount callback does nothing, so ending
            // the measurement rests on the byte helper.
            measurePktHelper = new MeasureTransmissionHelper(
                    TimeUnit.SECONDS.toMillis(1),
                    new MeasureTransmissionHelper.OnMeasurementListener() {
                        @Override
                        public void onMeasuredUnit(long packetAmount) {
                            if (onTransportSpeedsSupervisory != null){
                                onTransportSpeedsSupervisory.onSupervisePacketUnit(packetAmount);
                            }
                        }

                        @Override
                        public void onMeasuredAmount(long byteAmount, long bytePktAmount) {
                        }
                    });
        }
        measurePktHelper.prepareMeasure();
    }

    private MeasureTransmissionHelper measurePktHelper;

    /**
     * Receives the chain's results on the dealer thread; onHeartBeatFrame is also called directly
     * from StateTransportTask on the executor thread.
     */
    private final OnFrameResponse onFrameResponse = new OnFrameResponse() {
        @Override
        public void onECGFrameIntact(int bytePacketLength, byte[] entityItem) {
            if (mState == STATE_MEASURE){
                // Counts one per intact ECG frame, whatever its length, and only while measuring.
                if (measurePktHelper!=null) measurePktHelper.measure(1);
            }

        }

        @Override
        public void onInstructFrameIntact(int what, byte[] bytes) {
            Log.d(TAG, "onFrameInstructIntact: " + what + "," + Arrays.toString(bytes));


            // -127 starts periodic buffer dealing, -126 resets it, -100 starts transmission measuring
            switch (what){
                case InstructionReceiptCodeRepos.INS_CODE_ABOLISH_RECEIPT:
                    resetSTATE();
                    break;

                // Any earlier task is cancelled without interrupting a running tick; the new one
                // first runs after 500 ms, then 15 ms after each run ends.
                case InstructionReceiptCodeRepos.INS_CODE_LAUNCH_RECEIPT:
                    mState = STATE_INPUT;
                    if (scheduledFuture != null) scheduledFuture.cancel(false);
                    scheduledFuture =
                            executorService().scheduleWithFixedDelay(
                                    new StateTransportTask(),
                                    DELAY_INITIAL_DEAL_TRANSPORT_MILLS,
                                    MAX_PERIOD_DEAL_TRANSPORT_MILLS,
                                    TimeUnit.MILLISECONDS);
                    break;

                case InstructionReceiptCodeRepos.INS_CODE_MEASURE_TRANSMISSION_RECEIPT:
                    // The state is set before the helpers are prepared; on the first measure
                    // receipt, writes arriving in between are not counted because the byte helper
                    // is still null.
                    mState = STATE_MEASURE;
                    scheduleMeasure();
                    break;
                default:break;
            }
            // The proxy sees every receipt code after the state change, including codes this
            // switch ignores.
            mProxy.onReceipt(what,bytes);

            // Receives only the receipt bytes, not the code.
            if (onNotifyChangeListener != null){
                onNotifyChangeListener.onInstructionPackageChanged(bytes);
            }

        }

        @Override
        public void onFrameMutilated() {
            if (onTransportListener != null){
                onTransportListener.onInsFrameMutilated();
            }
        }

        @Override
        public void onECGFrameError(int nextDoublePackageIndex) {
            if (onTransportListener != null){
                onTransportListener.onECGFrameVerifyError(nextDoublePackageIndex);
            }
        }

        @Override
        public void onInstructFrameError(int lastNextDoublePackageIndex) {
            if (onTransportListener != null){
                onTransportListener.onInsFrameVerifyError(lastNextDoublePackageIndex);
            }
        }

        @Override
        public void onECGFrameLost(byte[] entityItem, int... valueToClear) {
            if (onTransportListener != null){
                // Only the indices to clear are forwarded; the lost entity bytes are not.
                onTransportListener.onECGFrameLost(valueToClear);
            }
        }

        @Override
        public void onRetrievedLostECGFrame(int doubleBytePacketLength, byte[] entityItem) {
            if (onTransportListener != null){
                // Forwards only the length; the recovered bytes are not passed on.
                onTransportListener.onRetrievedLostECGFrame(doubleBytePacketLength);
            }
        }

        @Override
        public void onContinuityECGFrame(int bytePacketLength, byte[] entityItem) {
            if (onNotifyChangeListener != null){
                // Delivers each in-sequence ECG packet with its length and entity bytes.
                onNotifyChangeListener.onEcgDataPackageChanged(bytePacketLength, entityItem);
            }
        }

        @Override
        public void onHeartBeatFrame(byte[] valuestoSend) {
            if (onAckMcuListener != null){
                // The same bytes go back to the device and a heartbeat event is raised, whether
                // the frame came from the chain or from the synthetic tick.
                onAckMcuListener.onAckMcu(valuestoSend);
            }
            if (onTransportListener != null){
                onTransportListener.onHeartbeat();
            }
        }

        @Override
        public void onException(int what) {
            switch (what){
                case CODE_SEND_BUFFER:{
                    // Only CODE_SEND_BUFFER reports are counted; other codes are ignored.
                    mOverflowTimes++;
                    if (mOverflowTimes >= MAX_OVERFLOW_TIMES){
                        if (onTransportListener != null) onTransportListener.onMcuExceptionInterrupt();
                        mOverflowTimes = 0;
                    }
                }
                default:break;
            }
        }


    };

    /**
     * Touched only inside onException, so it counts across all deals until it reaches
     * MAX_OVERFLOW_TIMES.
     */
    private int mOverflowTimes = 0;
    private final ListenerInfo.OnNotifyChangeListener onNotifyChangeListener;

    /**
     * Runs on the scheduled executor while in the input state, posting one deal per tick and
     * emitting a synthetic heartbeat every MAX_HEARTBEAT_CYCLE ticks.
     */
    private final class StateTransportTask implements Runnable {
        @Override
        public void run() {
            // onEventListener must be set before a launch receipt schedules this task.
            if (onEventListener.isConnectionAvailable()){
                try {
                    Message.obtain(mDealHandler,CODE_DEAL_BUFFER).sendToTarget();
                    mHeartbeatCount++;
                    // With the count starting at 0, the 200th tick resets it to 0 and sends the
                    // heartbeat, so ticks 200, 400 and so on each send one.
                    if (mHeartbeatCount == MAX_HEARTBEAT_CYCLE){
                        mHeartbeatCount = 0;
                        onFrameResponse.onHeartBeatFrame(mHeartBeatAckBytes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // A lost connection drops back to the pre-initialization state, clears the buffer
                // and cancels this task.
                resetSTATE();
            }
        }
    }

    /**
     * Callback shape taking a receipt code and its bytes, the same pair onInstructFrameIntact
     * hands to the proxy.
     */
    public interface OnInstructionReceipt{
        void onReceipt(int what,byte[] values);
    }
}
