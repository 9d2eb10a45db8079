/*
 * Keeps one lazily created shared instance that draws random integers and remembers the last one
 * drawn, so any caller holding the instance can read that same number back later.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import java.util.Random;

public class RandomIntToJudgeDisconnectedDevice {
    private static RandomIntToJudgeDisconnectedDevice mObj = null;

    private int mValue = 0;
    private Random mRandomContainer = null;

    private RandomIntToJudgeDisconnectedDevice() {
        mRandomContainer = new Random();
    }

    public static RandomIntToJudgeDisconnectedDevice getInstance() {
        if (mObj == null) {
            mObj = new RandomIntToJudgeDisconnectedDevice();
        }
        return mObj;
    }

    public int nextInt() {
        // nextInt(10000) yields 0 to 9999 inclusive; the draw is kept so getValue() returns it
        // until the next draw, and 0 before any draw.
        mValue = mRandomContainer.nextInt(10000);
        return mValue;
    }

    public int getValue() {
        return mValue;
    }

}
