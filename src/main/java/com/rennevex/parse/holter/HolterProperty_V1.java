/*
 * Packs the launch data into a fixed 20-byte record: 10 name bytes, 3 birthday bytes, 1 sex byte
 * and 6 start-time bytes, in that order.
 */
package com.rennevex.parse.holter;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class HolterProperty_V1 extends HolterProperty {

    public HolterProperty_V1(String name, Date birthday, String sex, Date launchMoment) {
        super(name, birthday, sex, launchMoment);
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buf = ByteBuffer.allocate(20);
        buf.put(getNameBytes());
        buf.put(getBirthBytes());
        buf.put(getSexByte());
        buf.put(getLaunchMomentBytes());
        return buf.array();
    }

    protected byte[] getNameBytes() {
        // GBK uses two bytes per Chinese character, so 10 bytes hold five characters. Longer names
        // are cut to 10 bytes, and shorter ones are zero-padded by the fresh buffer. A null name
        // throws.
        byte[] nameBytes = name.getBytes(Charset.forName("GBK"));
        return ByteBuffer.allocate(10).put(
                Arrays.copyOf(nameBytes, Math.min(nameBytes.length, 10))
        ).array();
    }

    protected byte[] getBirthBytes() {
        byte[] birthBytes = new byte[3];
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        // The year is stored as an offset from 1900, and the month is shifted from Calendar's
        // 0-based value to 1 to 12.
        birthBytes[0] = (byte) (birth.get(Calendar.YEAR) - 1900);
        birthBytes[1] = (byte) (birth.get(Calendar.MONTH) + 1);
        birthBytes[2] = (byte) birth.get(Calendar.DAY_OF_MONTH);
        return birthBytes;
    }

    protected byte getSexByte() {
        // Only the exact string "男" gives 1; anything else, including null, gives 0.
        return "男".equals(sex) ? (byte) 1 : (byte) 0;
    }

    protected byte[] getLaunchMomentBytes() {
        byte[] launchMomentBytes = new byte[6];
        Calendar time = Calendar.getInstance();
        time.setTime(launchMoment);
        // The start year counts from 1980, unlike the birthday's 1900 base. The time fields are
        // read in the default time zone via Calendar.getInstance.
        launchMomentBytes[0] = (byte) (time.get(Calendar.YEAR) - 1980);
        launchMomentBytes[1] = (byte) (time.get(Calendar.MONTH) + 1);
        launchMomentBytes[2] = (byte) time.get(Calendar.DAY_OF_MONTH);
        launchMomentBytes[3] = (byte) time.get(Calendar.HOUR_OF_DAY);
        launchMomentBytes[4] = (byte) time.get(Calendar.MINUTE);
        launchMomentBytes[5] = (byte) time.get(Calendar.SECOND);
        return launchMomentBytes;
    }
}
