/*
 * Adapts BLEHelper to Ireader by passing read, available and clean straight through. close only
 * drops the reference, so afterwards available returns 0 and clean does nothing; the helper itself
 * is not closed.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.oxygen.service;

import com.fennolor.base.Ireader;

import java.io.IOException;

/**
 * Reads the oximeter's notification bytes through the helper. After close, reads return nothing.
 */
public class ReaderBLE implements Ireader {

    private BLEHelper mHelper;

    public ReaderBLE(BLEHelper helper) {
        this.mHelper = helper;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return mHelper == null ? 0 : mHelper.read(buffer);
    }

    @Override
    public int available() throws IOException {
        return mHelper == null ? 0 : mHelper.available();
    }

    @Override
    public void clean() {
        if (mHelper != null) {
            mHelper.clean();
        }
    }

    @Override
    public void close() {
        mHelper = null;
    }
}
