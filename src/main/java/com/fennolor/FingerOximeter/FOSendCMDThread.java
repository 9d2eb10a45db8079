package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseThread;
import com.fennolor.base.Isender;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 命令发送线程。The static SendCMD* calls queue a command frame (see AnalyseData for the frame layout);
 * the running thread sends the queued frames in order through its sender. A new thread starts with an
 * empty queue.
 */
public class FOSendCMDThread extends BaseThread {
    public static final byte CMD_QUERY_ID = (byte) 0x81;
    public static final byte CMD_ENABLE_PARA = (byte) 0x82;
    public static final byte CMD_DISABLE_PARA = (byte) 0x83;
    public static final byte CMD_ENABLE_WAVE = (byte) 0x84;
    public static final byte CMD_DISABLE_WAVE = (byte) 0x85;

    private static final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private final Isender sender;

    public FOSendCMDThread(Isender sender) {
        this.sender = sender;
        queue.clear();
    }

    @Override
    public void run() {
        super.run();
        while (!stop) {
            try {
                byte[] cmd = queue.poll(100, TimeUnit.MILLISECONDS);
                if (cmd != null) {
                    sender.send(cmd);
                }
            } catch (InterruptedException e) {
                // Stop() interrupts the wait.
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void SendCMDID() {
        queue.offer(AnalyseData.frame(CMD_QUERY_ID));
    }

    public static void SendCMDEnablePARA() {
        queue.offer(AnalyseData.frame(CMD_ENABLE_PARA));
    }

    public static void SendCMDDisablePARA() {
        queue.offer(AnalyseData.frame(CMD_DISABLE_PARA));
    }

    public static void SendCMDEnableWAVE() {
        queue.offer(AnalyseData.frame(CMD_ENABLE_WAVE));
    }

    public static void SendCMDDisableWAVE() {
        queue.offer(AnalyseData.frame(CMD_DISABLE_WAVE));
    }
}
