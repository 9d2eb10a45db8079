/*
 * Extends the V1 record to 40 bytes by appending a 20-byte ASCII checklist field after the same
 * 20-byte patient and start-time block.
 */
package com.rennevex.parse.holter;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

public class HolterProperty_V2 extends HolterProperty_V1 {

    private final String checklist;

    public HolterProperty_V2(String name, Date birthday, String sex, Date launchMoment, String checklist) {
        super(name, birthday, sex, launchMoment);
        this.checklist = checklist;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buf = ByteBuffer.allocate(40);
        buf.put(getNameBytes());
        buf.put(getBirthBytes());
        buf.put(getSexByte());
        buf.put(getLaunchMomentBytes());
        buf.put(getChecklistBytes());
        return buf.array();
    }

    protected byte[] getChecklistBytes() {
        byte[] checklistBytes = new byte[20];
        byte[] ZERO = "0".getBytes(StandardCharsets.US_ASCII);
        Arrays.fill(checklistBytes, ZERO[0]);
        if (TextUtils.isEmpty(checklist)) {
            return checklistBytes;
        }
        byte[] checklistTempBytes = checklist.getBytes(StandardCharsets.US_ASCII);
        int cs = checklistTempBytes.length;
        // The checklist is right-aligned in a field of ASCII '0'. For example, "12345" gives
        // fifteen '0' followed by 12345, while a 25-character value keeps only its last 20
        // characters. A null or empty checklist leaves all '0'.
        System.arraycopy(
                checklistTempBytes, cs > 20 ? cs - 20 : 0,
                checklistBytes, cs >= 20 ? 0 : 20 - cs, Math.min(cs, 20)
        );
        return checklistBytes;
    }
}
