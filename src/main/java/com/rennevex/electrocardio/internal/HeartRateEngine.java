/*
 * Computes heart rate from 12-lead packets and dispatches each result as an EVT_CALC_HEART_RATE
 * event. onCreate builds and resets the calculator, onNotifyChange feeds it one sample at a time
 * from four leads, and onDestroy drops the calculator.
 */
package com.rennevex.electrocardio.internal;

import com.rennevex.electrocardio.event.CEventCenter;
import com.rennevex.electrocardio.event.Events;

import heartrate.tools.CalculateHeartRate4Leads;

public class HeartRateEngine extends InternalEngine {

    private CalculateHeartRate4Leads mCalculator;

    @Override
    public void onCreate() {
        mCalculator = new CalculateHeartRate4Leads();
        mCalculator.resetAllProperty();
    }

    @Override
    public void onDestroy() {
        mCalculator = null;
    }

    @Override
    public void onNotifyChange(int flag, int[][] leads) {
        // Packets that do not have exactly 12 lead rows are ignored.
        if (leads.length == 12) {
            // Each column j is one sample; it is fed as a 4x1 array made from lead rows 0, 1, 5
            // and 8, with each value cast to short, which keeps only the low 16 bits.
            for (int j = 0; j < leads[0].length; ++j) {
                int[] lds = {0, 1, 5, 8};
                short[][] data = new short[4][1];
                for (int i = 0; i < lds.length; ++i) {
                    data[i][0] = (short) leads[lds[i]][j];
                }
                final int[] hr;
                // A null result means the calculator has no rate yet; otherwise only element 1 is
                // dispatched.
                if ((hr = mCalculator.calculateHeartRate(data)) != null) {
                    CEventCenter.dispatchEvent(Events.EVT_CALC_HEART_RATE, 0, hr[1]);
                }
            }
        }
    }
}
