/*
 * Counts down a day/hour/minute/second remainder once per second and shows it as a
 * payment-deadline message. setTimes loads the remainder, beginRun starts a loop that reposts
 * itself, and stopRun or reaching zero ends it through the shared run flag.
 */
package com.rennevex.knxmember.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView implements Runnable {
    private long mday;
    private long mhour;
    private long mmin;
    private long msecond;
    private boolean run = false;
    private int flag = 0;// 0：显示天和小时，其他：显示时:分:秒

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * 设置剩余的天，小时,分,秒
     */
    public void setTimes(long[] times) {
        // times needs at least four entries, in the order day, hour, minute, second; a shorter
        // array throws ArrayIndexOutOfBoundsException.
        mday = times[0];
        mhour = times[1];
        mmin = times[2];
        msecond = times[3];
    }

    private void ComputeTime() {
        // Borrows across units, e.g. 1 day 00:00:00 becomes 0 days 23:59:59; stops once all
        // units reach zero.
        if (mday <= 0 && mhour <= 0 && mmin <= 0 && msecond <= 0) {
            run = false;
            return;
        }
        msecond--;
        if (msecond < 0) {
            mmin--;
            msecond = 59;
            if (mmin < 0) {
                mmin = 59;
                mhour--;
                if (mhour < 0) {
                    mhour = 23;
                    mday--;
                }
            }
        }
    }

    /**
     * @return true if run
     */
    public boolean isRun() {
        return run;
    }

    public void beginRun(int flag) {
        this.flag = flag;
        run = true;
        // Dropping any pending tick first stops a repeated beginRun from starting a second loop,
        // which would count down twice per second.
        removeCallbacks(this);
        run();
    }

    public void stopRun() {
        run = false;
    }

    @Override
    public void run() {
        if (run) {
            // The count drops before it is shown, so a remainder of 00:00:05 first displays
            // 00:00:04. At zero the text is still set and one more tick is posted, which then
            // stops the loop.
            ComputeTime();
            String strTime = "";
            String hString = mhour < 10 ? ("0" + mhour) : ("" + mhour);
            String mString = mmin < 10 ? ("0" + mmin) : ("" + mmin);
            String sString = msecond < 10 ? ("0" + msecond) : ("" + msecond);
			if (flag == 0)
				strTime = "请在" + mday + "天" + hString + "小时内完成支付，超时订单将取消";
			else
				strTime = "请在" + hString + ":" + mString + ":" + sString + "内完成支付，超时订单将取消";
            this.setText(strTime);
            postDelayed(this, 1000);
        } else {
            this.removeCallbacks(this);
        }
    }
}
