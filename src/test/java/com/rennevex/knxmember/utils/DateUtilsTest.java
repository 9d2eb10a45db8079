/*
 * Checks DateUtils' date-text helpers on fixed dates, including unpadded months and days, a
 * trailing time of day, month and year ends and a leap day.
 */
package com.rennevex.knxmember.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;

public class DateUtilsTest {

    @Test
    public void weekdayOfDateText() {
        assertEquals("星期一", DateUtils.getWeek("2018-01-01"));
        // Unpadded parts are accepted; 2018-01-07 is the Sunday after Monday 2018-01-01.
        assertEquals("星期日", DateUtils.getWeek("2018-1-7"));
        assertEquals("星期三", DateUtils.getWeek("2024-02-28 09:30:00"));
    }

    @Test
    public void lastDayOfWeekIsTheSundayOfAMondayWeek() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The month is 1-based: 2018-01-01 is a Monday and its week ends on the 7th; March 1, a
        // Thursday, ends on March 4.
        assertEquals("2018-01-07", format.format(DateUtils.dategetLastDayOfWeek(2018, 1, 1)));
        assertEquals("2018-01-07", format.format(DateUtils.dategetLastDayOfWeek(2018, 1, 7)));
        assertEquals("2018-03-04", format.format(DateUtils.dategetLastDayOfWeek(2018, 3, 1)));
    }

    @Test
    public void dayBeforeAndAfterCrossMonthAndYear() {
        assertEquals("2017-12-31", DateUtils.getQianYiTian("2018-01-01"));
        assertEquals("2024-02-29", DateUtils.getQianYiTian("2024-03-01"));
        assertEquals("2019-01-01", DateUtils.getHouYiTian("2018-12-31"));
    }

    @Test
    public void laterTimesOfDayGiveLargerNumbers() {
        assertEquals("0", DateUtils.getTime("0:0"));
        // 9:5 is 545 minutes past midnight, 545 × 60000 = 32,700,000 ms.
        assertEquals(String.valueOf((9 * 60 + 5) * 60000L), DateUtils.getTime("9:5"));
        assertTrue(Long.parseLong(DateUtils.getTime("01:00")) < Long.parseLong(DateUtils.getTime("23:30")));
    }
}
