/*
 * Drives a Bluetooth link to a measuring device over the socket held by App.g_bluetoothSearching.
 * The constructor takes the socket's streams, connecting first if no socket exists, registers a
 * new BTCommand as App.g_btCommand, builds three fixed command frames and starts a timer.
 * StartExam(true) writes the start frame, resets BTCommand and starts BTReadThread, which hands
 * incoming bytes to BTCommand.readData; while started, the timer writes the third frame every
 * second. StartExam(false) writes the end frame and stops the reader, and destroy closes the
 * streams and socket and cancels the timer. The caller, timer and reader threads share enRead,
 * freeSignal and the streams.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class SendCommand {

    private static SendCommand mSendCommand;

    private Context mContext;

    /**
     * Loop condition of BTReadThread; it is volatile so a false written by StartExam on the
     * caller's thread is seen by the reader.
     */
    private volatile boolean enRead = false;
    /**
     * This first instance is never started; join on an unstarted thread returns at once, so
     * StartExam(false) before any start does not wait.
     */
    private BTReadThread		mReadThread = new BTReadThread(50);
    public InputStream 			btInput = null;
    public OutputStream 		btOutput = null;

    private BTCommand btCmdHandler;

    private byte[] startCmd;
    private byte[] endCmd;
    private byte[] freeCmd;

    private int FreeErrorMaxCount = 30;
    private int FreeErrorCount;
    /**
     * Set by SendStartCmdToDev and read by the timer thread, hence volatile; it is true from a
     * successful start write until a successful end write.
     */
    private volatile boolean freeSignal;
    private Timer timerFree ;
    private TimerTask taskFree;

    public SendCommand(Context context){
        mContext = context.getApplicationContext();

        btCmdHandler = new BTCommand();
        App.g_btCommand = btCmdHandler;
        // If ConnectBT leaves mBTSocket null, getInputStream throws a NullPointerException that
        // the catch absorbs, so both streams stay null and later writes fail.
        if(App.g_bluetoothSearching.mBTSocket== null){
            try {
                App.g_bluetoothSearching.ConnectBT();
                btInput = App.g_bluetoothSearching.mBTSocket.getInputStream();
                btOutput =App.g_bluetoothSearching.mBTSocket.getOutputStream();
                Log.i("lyj", "----get socket successful:") ;
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("lyj", "----------e:"+e.toString());
            }
        }else{
            try {
                btInput = App.g_bluetoothSearching.mBTSocket.getInputStream();
                btOutput =App.g_bluetoothSearching.mBTSocket.getOutputStream();
                Log.i("lyj", "----get socket successful:") ;
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("lyj", "----------e:"+e.toString());
            }
        }

        //协议命令初始化
        startCmd = new byte[8];
        // The three frames are built once and sent verbatim on every write.
        startCmd[0] = (byte) 0xAA;
        startCmd[1] = (byte) 0x55;
        startCmd[2] = (byte) 0xAA;
        startCmd[3] = (byte) 0x02;
        startCmd[4] = (byte) 0x00;
        startCmd[5] = (byte) 0x01;
        startCmd[6] = (byte) 0x02;
        startCmd[7] = (byte) 0x54;

        endCmd = new byte[7];
        endCmd[0] = (byte) 0xAA;
        endCmd[1] = (byte) 0x55;
        endCmd[2] = (byte) 0xAA;
        endCmd[3] = (byte) 0x03;
        endCmd[4] = (byte) 0x00;
        endCmd[5] = (byte) 0x00;
        endCmd[6] = (byte) 0x56;

        freeCmd = new byte[7];
        freeCmd[0] = (byte) 0xAA;
        freeCmd[1] = (byte) 0x55;
        freeCmd[2] = (byte) 0xAA;
        freeCmd[3] = (byte) 0x01;
        freeCmd[4] = (byte) 0x00;
        freeCmd[5] = (byte) 0x00;
        freeCmd[6] = (byte) 0x54;

        timerFree = new Timer();
        taskFree = new TimerTask(){
            @Override
            public void run(){
                // Writes only while freeSignal is set and btOutput exists, so the frame goes out
                // only between a start and an end command.
                if(freeSignal&&btOutput!=null){
                    try {
                        btOutput.write(freeCmd,0,freeCmd.length);
                        Log.i("lyj", "-----------write cmd");
                    } catch (final IOException e) {
                        FreeErrorCount++;
                        Log.i("lyj", "-----------free error");
                        e.printStackTrace();

                        if(FreeErrorCount<FreeErrorMaxCount){

                        }else{

                        }
                    }
                }
            }
        };

        // First run after 1000 ms, then every 1000 ms, until destroy cancels the Timer.
        timerFree.schedule(taskFree, 1000,1000);
    }

    public void setHandlerSignal(){
        btCmdHandler.setFlagHandler(BTCommand.DEAL_SWITCH_VIEW);
    }

    public void StartExam(boolean start){
        boolean res;
        // Stop order: clear enRead so the reader leaves its loop, send the end frame, then wait up
        // to 3 s for the reader before interrupting it.
        if(!start){
            enRead = false;
            res = SendStartCmdToDev(false);
            btCmdHandler.ReadFlag = false;
            try{
                mReadThread.join(3000);
                mReadThread.interrupt();
            }catch (Exception e) {
                e.printStackTrace();
                Log.i("lyj", "----------read thread stop error");
            }

        }
        else{
            // Reconnects only when no socket exists; if ConnectBT throws, the streams keep their
            // old values and the start write below decides the outcome.
            if(App.g_bluetoothSearching.mBTSocket== null){
                try {
                    App.g_bluetoothSearching.ConnectBT();
                    if(App.g_bluetoothSearching.mBTSocket== null)
                        return;
                    btInput = App.g_bluetoothSearching.mBTSocket.getInputStream();
                    btOutput =App.g_bluetoothSearching.mBTSocket.getOutputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try{
                res = SendStartCmdToDev(true);
                Log.i("lyj", "-----------result:" + res) ;
                // A failed start write returns before the reader starts, so enRead stays false.
                if(!res)
                    return;

                new Thread(new Runnable(){
                    public void run() {
                        try{
                            Thread.sleep(2000);
                        }catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                enRead = true;
                Log.w("loop", "before new BTReadThread") ;
                // BTCommand is reset and switched to package mode before the reader begins feeding
                // it bytes.
                btCmdHandler.resetAllData();
                btCmdHandler.startCollectData(BTCommand.DEAL_PACKAGE_DATA);
                // A fresh thread each time, because a Java Thread can be started only once.
                mReadThread = new BTReadThread(50);
                mReadThread.start();

            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false on any exception, including a null btOutput; freeSignal changes only after a
     * write succeeds.
     */
    public boolean SendStartCmdToDev(boolean start){
        boolean result = true;
        try{
            if(start){
                byte[] cmd = startCmd;
                Log.i("lyj", "--------start:" + bytesToHexString(cmd, cmd.length));
                btOutput.write(cmd, 0, cmd.length);
                freeSignal = true;
            }else{
                byte[] cmd = endCmd;
                Log.i("lyj", "--------end:" + bytesToHexString(cmd, cmd.length));
                btOutput.write(cmd, 0, cmd.length);
                freeSignal = false;
            }
        }
        catch(Exception e){
            result = false;
        }

        return result;
    }


    public void destroy(){
        // OnActivityClose runs first so the end frame can still be written before the socket
        // closes; the timer is cancelled afterwards.
        OnActivityClose();
        timerFree.cancel();
    }

    public void OnActivityClose() {

        try{
            if(enRead){
                StartExam(false);
            }

            // Any exception, such as from a null stream, skips the remaining closes; on success
            // the shared socket becomes null, so the next constructor or StartExam connects again.
            if(App.g_bluetoothSearching.mBTSocket != null) {
                btInput.close();
                btOutput.close();
                App.g_bluetoothSearching.mBTSocket.close();
                App.g_bluetoothSearching.mBTSocket = null;
            }

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    class BTReadThread extends Thread{

        private int wait = 500;
        public BTReadThread(int i_wait) {
            wait = i_wait;
        }

        @Override
        public void run() {
            Log.w("loop", "enter capture thread") ;
            try {
                // The stream is captured once at start, so a later reconnect does not redirect
                // this thread.
                InputStream in = btInput;
                if(in == null) {
                    return ;
                }
                while(enRead) {
                    try {
                        // Polls available() and sleeps 10 ms when nothing is waiting; any
                        // exception ends the thread without clearing enRead.
                        if(in.available() > 0){
                            btCmdHandler.readData(in);
                        }
                        else{
                            sleep(10);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null or empty array; otherwise it gives two lowercase hex digits per byte
     * for the first length bytes. For example, {0x0A, (byte)0xFF} gives "0aff", because & 0xFF
     * turns the byte -1 into 255. A length beyond src.length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String bytesToHexString(byte[] src, int length){
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
