/*
 * Turns each device command into a blocking request. A public method builds the command bytes,
 * registers them with a retry scheduler, sends them through the message processor, and parks the
 * calling thread until a matching receipt or a retry timeout arrives. Receipts come in through
 * onReceipt, which stores the reply frame by command byte and wakes the waiter. The scheduler
 * calls back into handleMessage, either to resend the bytes or, on timeout, to drop any stored
 * reply and wake the waiter. The Condition map, the settled set and the reply map are shared
 * across threads and all keyed by the same command byte.
 */
package com.rennevex.core.control;

import android.util.Log;

import com.rennevex.core.listener.DispatchMessageProcessor;
import com.rennevex.core.listener.InstructionScheduler;
import com.rennevex.core.listener.OnRetryListener;
import com.rennevex.core.repos.InstructionCodeRepos;
import com.rennevex.core.repos.InstructionRepos;
import com.rennevex.core.retry.Message;
import com.rennevex.core.retry.MessageScheduler;
import com.rennevex.core.retry.RetryMessage;
import com.rennevex.core.util.ByteUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts at once as the outgoing command interface, the receipt listener and the retry scheduler's
 * callback, with Byte command codes as retry keys.
 */
public class DispatcherProxy implements InstructionScheduler, Dispatcher.OnInstructionReceipt,
        MessageScheduler.MessageCallback<Byte> {
    /**
     * Sink for outgoing bytes, used for the first send and for every resend the retry scheduler
     * asks for.
     */
    private final DispatchMessageProcessor dispatchMessageProcessor;
    /**
     * Created in the constructor with this object as its callback, so retry and timeout events
     * arrive in handleMessage.
     */
    private final MessageScheduler<Byte> mRetryMessageScheduler;
    /**
     * Optional and null until registerRetryListener is called; both places that use it check for
     * null first.
     */
    private OnRetryListener onRetryListener;

    /**
     * A fair lock shared by every command. Each waiting command gets its own Condition from this
     * lock, so a signal for one command byte wakes only the threads waiting on that byte.
     */
    private final Lock lock = new ReentrantLock(true);
    /**
     * Keyed by command byte. A later call for the same command reuses the Condition stored by an
     * earlier one.
     */
    private final Map<Byte, Condition> conditions = new ConcurrentHashMap<>();
    /**
     * Command bytes whose receipt or timeout has come since the command was last queued.
     */
    private final Set<Byte> settled = ConcurrentHashMap.newKeySet();
    private static final long MAX_BLOCK_DURATION_MILLS = 5000;

    /**
     * Blocks the caller until signalCondition has run for the same command byte since the command
     * was queued; a receipt that came before this call does not block it. On interrupt the stack
     * trace is printed, the resend is dropped, the stored receipt is cleared and the interrupt
     * flag is restored.
     */
    private void awaitCondition(byte commandName) {
        // Looked up before locking, so addCmdToTimeoutResendQueue must already have stored it, as
        // every command method does before sending. A null here would fail at await whenever the
        // command is not yet settled.
        Condition condition = conditions.get(commandName);
        try {
            lock.lock();
            // The loop checks settled again after each wake-up, so a spurious wake-up does not
            // release the caller early. If the receipt or timeout landed before the lock was
            // taken, the loop never waits at all.
            while (!settled.contains(commandName)) {
                condition.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // ORs in 0x80 to build the same receipt code that onReceipt would get from the device,
            // so 0x05 becomes 0x85.
            mRetryMessageScheduler.receiveReceipt((byte) (commandName | 0x80));
            resultCallback.remove(commandName);
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Marks the command settled and wakes its caller, if one is waiting. The lock must be held
     * around signal(), or ReentrantLock throws IllegalMonitorStateException.
     */
    private void signalCondition(byte commandName) {
        // Added before the lock is taken, so a caller that has not yet reached its wait loop still
        // sees the command as settled and returns without blocking.
        settled.add(commandName);
        Condition condition = conditions.get(commandName);
        // A Condition exists only after the command has been queued at least once, so without one
        // there is no waiter to wake.
        if (condition != null) {
            lock.lock();
            // signalAll is used because concurrent callers for the same byte share this one
            // Condition, and each of them has to check settled again.
            condition.signalAll();
            lock.unlock();
        }
    }

    /**
     * Holds the latest reply frame per command byte. onReceipt writes it, the command methods read
     * it after waking, and timeout or interrupt removes it so those paths read null.
     */
    private final Map<Byte, byte[]> resultCallback = new ConcurrentHashMap<>();

    /**
     * Builds the retry scheduler immediately, so the proxy can send as soon as it exists;
     * doDestroy shuts that scheduler down.
     */
    public DispatcherProxy(DispatchMessageProcessor dispatchMessageProcessor) {
        this.dispatchMessageProcessor = dispatchMessageProcessor;
        mRetryMessageScheduler = new MessageScheduler<>(this);
    }

    public void registerRetryListener(OnRetryListener l) {
        onRetryListener = l;
    }

    @Override
    public byte[] readMcuVersionInfo() {
        // Every command method follows this order. Queuing first clears the settled flag and
        // creates the Condition before any byte leaves, so a receipt that arrives while
        // sendValuesToRemote is still running is recorded rather than wiped, and awaitCondition
        // finds its Condition.
        byte[] cmdBytes = InstructionRepos.readMcuVersionInfo();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_VERSION_INFO, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_VERSION_INFO);
        // The stored frame is read only after waking, and it is null when the wake came from a
        // timeout or an interrupt.
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_VERSION_INFO);
    }

    @Override
    public byte[] readMcuWorkingStatus() {
        byte[] cmdBytes = InstructionRepos.readMcuWorkingStatus();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_ONLINE_STATUS, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_ONLINE_STATUS);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_ONLINE_STATUS);
    }

    @Override
    public byte[] readMcuWorkingStatus2() {
        byte[] cmdBytes = InstructionRepos.readMcuWorkingStatus2();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_ONLINE_STATUS2, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_ONLINE_STATUS2);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_ONLINE_STATUS2);
    }

    @Override
    public byte[] modifyMcuBluetooth() {
        byte[] cmdBytes = InstructionRepos.modifyMcuBluetooth();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_MODIFY_BLUETOOTH, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_MODIFY_BLUETOOTH);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_MODIFY_BLUETOOTH);
    }

    @Override
    public byte[] upgradeFirmware(int fid, int offset, byte fileLen, byte size) {
        // The parameters go unchanged to InstructionRepos, which lays out the frame; this method
        // adds only the blocking round trip.
        byte[] cmdBytes = InstructionRepos.upgradeFirmware(fid, offset, fileLen, size);
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_UPGRADE, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_UPGRADE);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_UPGRADE);
    }

    @Override
    public byte[] readPatientInfo() {
        byte[] cmdBytes = InstructionRepos.readPatientInfo();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_PATIENT_INFO, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_PATIENT_INFO);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_PATIENT_INFO);
    }

    @Override
    public byte[] readMcuFunctionSupport() {
        byte[] cmdBytes = InstructionRepos.readMcuFunctionSupport();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_FUNCTION_SUPPORT, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_FUNCTION_SUPPORT);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_FUNCTION_SUPPORT);
    }

    @Override
    public byte[] measureTransmission(int frameCount) {
        byte[] cmdBytes = InstructionRepos.measureTransmission(frameCount);
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_MEASURE_TRANSMISSION, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_MEASURE_TRANSMISSION);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_MEASURE_TRANSMISSION);
    }

    @Override
    public byte[] launch(byte samplingRate, int channel) {
        byte[] cmdBytes = InstructionRepos.launch(samplingRate, channel);
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_LAUNCH, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_LAUNCH);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_LAUNCH);
    }

    @Override
    public byte[] abolish() {
        byte[] cmdBytes = InstructionRepos.abolish();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_ABOLISH, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_ABOLISH);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_ABOLISH);
    }

    @Override
    public byte[] readBatteryStatus() {
        byte[] cmdBytes = InstructionRepos.readBatteryStatus();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_POWER, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_POWER);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_POWER);
    }

    @Override
    public byte[] shutdown() {
        byte[] cmdBytes = InstructionRepos.shutdown();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_SHUTDOWN, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_SHUTDOWN);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_SHUTDOWN);
    }

    @Override
    public byte[] readLastedFile() {
        byte[] cmdBytes = InstructionRepos.readLastedFile();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_LASTED_FILE, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_LASTED_FILE);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_LASTED_FILE);
    }

    @Override
    public byte[] launchHolter(byte... len) {
        // The varargs array is passed whole, so a call with no arguments hands an empty array to
        // the builder.
        byte[] cmdBytes = InstructionRepos.launchHolter(len);
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER);
    }

    @Override
    public byte[] launchHolter2(byte[] len) {
        byte[] cmdBytes = InstructionRepos.launchHolter2(len);
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER2, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER2);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER2);
    }

    @Override
    public byte[] launchHolter3(byte[] len) {
        byte[] cmdBytes = InstructionRepos.launchHolter3(len);
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER3, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER3);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER3);
    }

    @Override
    public byte[] read24HoursHolterPlayback(byte[] indexRange) {
        byte[] cmdBytes = InstructionRepos.read24HoursHolterPlayback(indexRange);
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_BACKTRACK, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_BACKTRACK);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_BACKTRACK);
    }

    @Override
    public byte[] readLaunchHolterTime() {
        byte[] cmdBytes = InstructionRepos.readLaunchHolterTime();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER_DURATION, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER_DURATION);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER_DURATION);
    }

    @Override
    public byte[] read24HoursHolterEvents() {
        byte[] cmdBytes = InstructionRepos.read24HoursEvents();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_EVENTS, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_EVENTS);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_EVENTS);
    }

    @Override
    public byte[] readLaunchDuration() {
        byte[] cmdBytes = InstructionRepos.readLaunchDuration();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_LAUNCH_DURATIONS, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_LAUNCH_DURATIONS);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_LAUNCH_DURATIONS);
    }

    @Override
    public byte[] testSdcardWorking() {
        byte[] cmdBytes = InstructionRepos.testSdcardWorking();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_TOUCH_SDCARD, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_TOUCH_SDCARD);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_TOUCH_SDCARD);
    }

    @Override
    public byte[] abolishHolter() {
        byte[] cmdBytes = InstructionRepos.abolishHolter();
        addCmdToTimeoutResendQueue(InstructionCodeRepos.INS_CODE_ABOLISH_HOLTER, cmdBytes);
        dispatchMessageProcessor.sendValuesToRemote(cmdBytes);
        awaitCondition(InstructionCodeRepos.INS_CODE_ABOLISH_HOLTER);
        return getInstructionReceiptFrame(InstructionCodeRepos.INS_CODE_ABOLISH_HOLTER);
    }

    @Override
    public void onReceipt(int instruction, byte[] result) {
        Log.e("junit", "onReceipt: " + ByteUtils.bytes2HexStr(result));
        // remove from message queue
        mRetryMessageScheduler.receiveReceipt((byte) instruction);
        // A receipt code carries the command byte plus 128, so 131 (0x83) becomes 3, the key used
        // when the command was queued.
        byte cmdName = (byte) (instruction - 128);
        // Stored before signalling, so the caller woken by signalCondition finds its frame.
        resultCallback.put(cmdName, result);
        signalCondition(cmdName);
    }

    private byte[] getInstructionReceiptFrame(byte commandName) {
        return resultCallback.get(commandName);
    }

    private void addCmdToTimeoutResendQueue(byte commandName, byte[] cmdBytes) {
        // Clearing settled first stops a receipt left over from an earlier call of the same
        // command from releasing this one.
        settled.remove(commandName);
        // putIfAbsent keeps one Condition per byte for the life of the proxy. Repeated or
        // concurrent calls for one command therefore wait on the same object and are all released
        // by one receipt, reading the same stored frame.
        conditions.putIfAbsent(commandName, lock.newCondition());
        // Keyed by the bare command byte; the scheduler hands this message back to handleMessage
        // for each resend and for the final timeout.
        mRetryMessageScheduler.sendMessage(new RetryMessage(commandName, cmdBytes));
    }

    @Override
    public boolean handleMessage(Message<Byte> msg) {
        if (msg instanceof RetryMessage) {
            RetryMessage retryMessage = (RetryMessage) msg;
            // On timeout the reply is removed before the waiter is woken, so the woken caller
            // reads null rather than a frame from an earlier round.
            if (retryMessage.timeout()) {
                resultCallback.remove(retryMessage.generateKey());
                // 唤醒阻塞的线程
                signalCondition(retryMessage.generateKey());
                if (onRetryListener != null)
                    onRetryListener.onRetryFailed(retryMessage.generateKey());
            } else {
                // Resends exactly the bytes captured when the command was queued.
                dispatchMessageProcessor.sendValuesToRemote(retryMessage.getData());
                if (onRetryListener != null)
                    onRetryListener.onRetry(retryMessage.generateKey(), retryMessage.getData());
            }
        }
        return true;
    }

    public void doDestroy() {
        // Shuts down the retry scheduler built in the constructor.
        mRetryMessageScheduler.destroy();
    }
}
