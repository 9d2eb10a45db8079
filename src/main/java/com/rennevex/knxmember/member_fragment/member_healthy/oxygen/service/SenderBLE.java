/*
 * Adapts BLEHelper to the Isender interface. send forwards bytes to the helper's write, and close
 * drops the helper so that later sends do nothing.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.oxygen.service;

import com.fennolor.base.Isender;

import java.io.IOException;

public class SenderBLE implements Isender {

    private BLEHelper mHelper;

    public SenderBLE(BLEHelper helper) {
        this.mHelper = helper;
    }

    @Override
    public void send(byte[] data) throws IOException {
        if (mHelper != null) {
            mHelper.write(data);
        }
    }

    @Override
    public void close() {
        mHelper = null;
    }
}
