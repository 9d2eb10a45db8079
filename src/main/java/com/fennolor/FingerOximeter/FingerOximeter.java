/*
 * Drives a finger oximeter through a reader and sender pair using three worker threads: Receive
 * built from the reader and callback, FOSendCMDThread built from the sender, and AnalyseData given
 * the callback. Start replaces any existing workers and then begins a burst of parameter-enable
 * commands. Stop tears the workers down in reverse order. The command methods here act only while
 * sendTh is set, so between Start and Stop, even though the commands themselves are static on
 * FOSendCMDThread. Enable commands are repeated up to ten times from short-lived helper threads.
 */
package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseDate;
import com.fennolor.base.BaseThread;
import com.fennolor.base.Ireader;
import com.fennolor.base.Isender;
import com.fennolor.base.Receive;

/*指夹血氧仪操作类*/
public class FingerOximeter {
    private Receive recvTh;

    private IFingerOximeterCallBack callBack;
    private Ireader reader = null;
    private Isender sender = null;
    private FOSendCMDThread sendTh;
    private AnalyseData analyseTh;
    private EnablePara enablepara;
    private EnableWave enablewave;
    /**
     * Written by callers and read in the query thread's loop condition. Volatile, so that loop
     * sees a replacement or Stop's null and exits.
     */
    private volatile Thread queryVerTh;

    public FingerOximeter(Ireader _reader, Isender _sender, IFingerOximeterCallBack callback)
    {
        this.reader = _reader;
        this.callBack = callback;
        this.sender = _sender;
        StatusMsg.init();
    }

    /**
     * Each old worker is stopped and dropped before its replacement is made, so repeated Start
     * calls leave only one set running. The parameter burst is started last because SetParamAction
     * does nothing until sendTh exists.
     */
    public void Start() {
        StatusMsg.init();
        if (recvTh != null) {
            recvTh.Stop();
            recvTh = null;
        }
        recvTh = new Receive(reader, callBack);
        recvTh.start();
        if (sendTh != null) {
            sendTh.Stop();
            sendTh = null;
        }
        sendTh = new FOSendCMDThread(sender);
        sendTh.setName("sendcmd thread");
        sendTh.start();
        if (analyseTh != null) {
            analyseTh.Stop();
            analyseTh = null;
        }
        analyseTh = new AnalyseData(callBack);
        analyseTh.setName("analyse thread");
        analyseTh.start();

        SetParamAction(true);
    }

    /**
     * Clearing queryVerTh ends a running version query at its next loop check, since that loop
     * continues only while the field still names it.
     */
    public void Stop() {
        StatusMsg.init();
        if (analyseTh != null) {
            analyseTh.Stop();
            analyseTh = null;
        }
        if (sendTh != null) {
            sendTh.Stop();
            sendTh = null;
        }
        if (recvTh != null) {
            recvTh.Stop();
            recvTh = null;
        }
        queryVerTh = null;
        System.gc();
    }

    /**
     * Only the receive and analyse workers are paused; the send worker keeps running.
     */
    public void Pause() {
        if (recvTh != null) {
            recvTh.Pause();
        }
        if (analyseTh != null) {
            analyseTh.Pause();
        }
    }

    public void Continue() {
        if (recvTh != null) {
            recvTh.Continue();
        }
        if (analyseTh != null) {
            analyseTh.Continue();
        }
    }

    /**
     * Does nothing before Start or after Stop. A second call replaces queryVerTh, so the earlier
     * loop finds it is no longer current and exits.
     */
    public void QueryDeviceVer() {
        if (sendTh != null) {
            queryVerTh = new Thread() {
                @Override
                public void run() {
                    // Cleared first so that an earlier read does not end the loop at once. Then
                    // the command is resent once a second until the flag turns true, or until
                    // Stop or a newer query replaces this thread.
                    BaseDate.isReadVer = false;
                    while (!BaseDate.isReadVer && queryVerTh == this) {
                        FOSendCMDThread.SendCMDID();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            queryVerTh.start();
        }
    }

    /**
     * 设置血氧计是否输出参数
     */
    protected void SetParamAction(boolean flag) {
        // Any running burst is stopped before a new one starts, so this method never leaves two
        // enable bursts alive. Passing false sends a single disable command at once.
        if (sendTh != null) {
            if (enablepara != null) {
                enablepara.Stop();
                enablepara = null;
            }
            if (flag) {
                enablepara = new EnablePara();
                enablepara.start();
            } else {
                FOSendCMDThread.SendCMDDisablePARA();
            }
        }
    }

    /**
     * 设置血氧计是否输出实时波形
     */
    public void SetWaveAction(boolean flag) {
        if (sendTh != null) {
            if (enablewave != null) {
                enablewave.Stop();
                enablewave = null;
            }
            if (flag) {
                enablewave = new EnableWave();
                enablewave.start();
            } else {
                FOSendCMDThread.SendCMDDisableWAVE();
            }
        }
    }

    /**
     * Unlike SetWaveAction, this sends one enable or disable command with no repeats and leaves
     * any running wave burst alone.
     */
    public void SetWaveActionOne(boolean flag) {
        if (sendTh != null) {
            if (flag) {
                FOSendCMDThread.SendCMDEnableWAVE();
            } else {
                FOSendCMDThread.SendCMDDisableWAVE();
            }
        }
    }

    /**
     * Sends the parameter-enable command at most ten times, one every 100 ms, about one second in
     * all. It stops early if stopped.
     */
    private class EnablePara extends BaseThread {
        @Override
        public void run() {
            super.run();
            int cnt = 0;
            while (!stop) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (stop) {
                    break;
                }
                cnt++;
                FOSendCMDThread.SendCMDEnablePARA();
                if (cnt >= 10) {
                    break;
                }
            }
            // Clears the outer field only if it still points here, so a newer burst started
            // meanwhile is not lost.
            if (enablepara == this) {
                enablepara = null;
            }
        }
    }

    /**
     * Sends the wave-enable command every 120 ms, at most ten times. An interrupt skips that send
     * and its count, and calls Stop() on this thread.
     */
    private class EnableWave extends BaseThread {

        @Override
        public void run() {
            super.run();
            int cnt = 0;
            while (!stop) {
                try {
                    Thread.sleep(120);
                    FOSendCMDThread.SendCMDEnableWAVE();
                    cnt++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Stop();
                }
                if (cnt >= 10) {
                    break;
                }
            }
            // The same identity check as EnablePara keeps a newer wave burst referenced.
            if (enablewave == this) {
                enablewave = null;
            }
        }

    }
}
