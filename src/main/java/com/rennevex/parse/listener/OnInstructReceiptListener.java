/*
 * Callbacks that deliver decoded results: int codes for launch, stop and upgrade commands, plus
 * paged Holter events, a playback check value and a launch time.
 */
package com.rennevex.parse.listener;

import java.util.Date;

public interface OnInstructReceiptListener {

    void onLaunchHolter(int code);

    void onHolterEvents(int page, int totalPage, int[] events);

    void onHolterPlayback(int ecgFrameCheck);

    void onHolterLaunchedTime(int startStatus, Date startTime);

    void onInterruptHolter(int code);

    void onFirmwareUpgrade(int code);

    void onLaunchResting(int result);

    void onInterruptResting(int result);
}
