package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Date text helpers for the date picker.
 */
public class DateUtil {

    /** Splits a "yyyy-MM-dd" text into {year, month, day}, month and day counted from 1. */
    public static List<Integer> getDateForString(String date) {
        List<Integer> list = new ArrayList<>();
        for (String part : date.trim().split("-")) {
            list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }
}
