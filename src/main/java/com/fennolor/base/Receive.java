/*
 * Polls the reader in a loop until stop is set. Each read is copied into its own array for the
 * parser queue, and StatusMsg.lastReceived is stamped. The static StatusMsg.lost flag is shared by
 * the timeout branch and the error branch, so a loss already flagged is not reported again.
 */
package com.fennolor.base;

import com.fennolor.FingerOximeter.IFingerOximeterCallBack;
import com.fennolor.FingerOximeter.StatusMsg;

import java.io.IOException;

/**
 * 接收线程：把设备送来的字节交给解析线程（BaseDate.received）。
 * A read error, or no data for StatusMsg.LOST_TIMEOUT_MS after data has flowed, is reported once as
 * OnConnectLose. While paused, incoming bytes are dropped.
 */
public class Receive extends BaseThread {
    private final Ireader reader;
    private final IFingerOximeterCallBack callBack;

    public Receive(Ireader reader, IFingerOximeterCallBack callBack) {
        this.reader = reader;
        this.callBack = callBack;
        setName("receive thread");
    }

    @Override
    public void run() {
        super.run();
        byte[] buffer = new byte[256];
        while (!stop) {
            try {
                // Reads only when available() reports bytes, so an empty reader takes the idle
                // branch instead of calling read.
                int n = reader.available() > 0 ? reader.read(buffer) : 0;
                if (n > 0) {
                    // Stamped even while paused, so a pause alone never trips the loss timeout.
                    StatusMsg.lastReceived = System.currentTimeMillis();
                    if (!pause) {
                        // The copy is needed because buffer is reused by the next read; queueing
                        // buffer itself would let later reads overwrite queued bytes.
                        byte[] chunk = new byte[n];
                        System.arraycopy(buffer, 0, chunk, 0, n);
                        BaseDate.received.offer(chunk);
                    }
                } else {
                    // lastReceived > 0 arms the timeout only after the first data has arrived.
                    if (StatusMsg.lastReceived > 0 && !StatusMsg.lost
                            && System.currentTimeMillis() - StatusMsg.lastReceived > StatusMsg.LOST_TIMEOUT_MS) {
                        StatusMsg.lost = true;
                        callBack.OnConnectLose();
                    }
                    Thread.sleep(10);
                }
            } catch (IOException e) {
                if (!StatusMsg.lost) {
                    StatusMsg.lost = true;
                    callBack.OnConnectLose();
                }
                // After a read error the loop ends, and with it the thread.
                break;
            } catch (InterruptedException e) {
                // Stop() interrupts the sleep; the loop condition ends the thread.
            }
        }
    }
}
