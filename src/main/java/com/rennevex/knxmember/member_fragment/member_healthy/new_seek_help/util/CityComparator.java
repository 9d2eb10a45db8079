package com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders city names the way a Chinese reader looks them up: by pinyin. 重庆 is read chóng, as its
 * header letter is (C), though 重 is filed under zhòng.
 */
public class CityComparator implements Comparator<String> {
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(String a, String b) {
        return collator.compare(a.replace("重庆", "崇庆"), b.replace("重庆", "崇庆"));
    }
}
