package com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.util;

import java.nio.charset.Charset;

/**
 * The pinyin initial of a name's first character. GB2312 orders its first-level characters by
 * pinyin, so the letter is found from where the character's GB2312 code falls among the first
 * characters of each initial's block. A Latin letter gives itself upper-cased; anything else "#".
 * Polyphones give the block they are filed under (重 → Z).
 */
public class HanziToPinYin {
    private static final Charset GB2312 = Charset.forName("GB2312");
    /** The first GB2312 character with each initial (no pinyin starts with I, U or V). */
    private static final String BLOCK_STARTS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** The last first-level character. */
    private static final int LAST = code('座');
    private static final int[] STARTS = new int[BLOCK_STARTS.length()];

    static {
        for (int i = 0; i < STARTS.length; i++) {
            STARTS[i] = code(BLOCK_STARTS.charAt(i));
        }
    }

    private static int code(char c) {
        byte[] b = String.valueOf(c).getBytes(GB2312);
        return b.length == 2 ? ((b[0] & 0xff) << 8) | (b[1] & 0xff) : -1;
    }

    public static char toPinYin(String name) {
        if (name == null || name.isEmpty()) {
            return '#';
        }
        char c = name.charAt(0);
        if (c < 128) {
            return Character.isLetter(c) ? Character.toUpperCase(c) : '#';
        }
        int code = code(c);
        if (code < STARTS[0] || code > LAST) {
            return '#';
        }
        int i = STARTS.length - 1;
        while (code < STARTS[i]) {
            i--;
        }
        return LETTERS.charAt(i);
    }
}
