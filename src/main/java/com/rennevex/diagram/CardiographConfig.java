/*
 * Holds plain settings for a cardiograph: lead count (12 by default), sample frequency (320 by
 * default) and a Context.
 */
package com.rennevex.diagram;

import android.content.Context;

public class CardiographConfig {
    public final static int DEFAULT_LEAD_COUNT = 12;
    public final static float DEFAULT_SAMPLE_FREQ = 320f;
    public int leadCount = DEFAULT_LEAD_COUNT;
    public float sampleFreq = DEFAULT_SAMPLE_FREQ;
    /**
     * 上下文
     */
    public Context context;

}
