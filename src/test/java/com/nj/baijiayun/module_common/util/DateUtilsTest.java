/*
 * Pins DateUtils output for epoch seconds in each pattern, toTimestamp's month base and how
 * formatDateRange merges close times.
 */
package com.nj.baijiayun.module_common.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /**
     * Every pattern formats in the default zone, so the zone is forced to UTC first; the setting
     * stays for the rest of the JVM.
     */
    @Before
    public void utc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @Test
    public void formatsSecondsInEachPattern() {
        long t = 1577959200L; // 2020-01-02 10:00:00 UTC
        assertEquals("2020-01-02", DateUtils.formatDate(t));
        assertEquals("2020/01/02 10:00:00", DateUtils.formatDateTime(t));
        assertEquals("2020-01", DateUtils.formatYearMonth(t));
        assertEquals("2020.01.02", DateUtils.formatDotDate(t));
        assertEquals("2020年01月02日", DateUtils.formatChineseDate(t));
        assertEquals("2020.01.02 10:00", DateUtils.formatDateMinute(t));
        assertEquals("10:00", DateUtils.formatDateWithPattern(t, "HH:mm"));
        // 86400 is one day in seconds, so 1970-01-02 shows the input is seconds, not milliseconds.
        assertEquals("1970-01-02", DateUtils.formatDate(86400));
    }

    @Test
    public void toTimestampTakesOneBasedMonth() {
        assertEquals("2021-03-15", DateUtils.formatDate(DateUtils.toTimestamp(2021, 3, 15)));
    }

    @Test
    public void rangeCollapsesWithinOneMinute() {
        // Times 59 s apart fall in the same minute and print once; times 7200 s apart print as
        // start-end.
        assertEquals("2020.01.02 10:00", DateUtils.formatDateRange(1577959200L, 1577959259L));
        assertEquals("2020.01.02 10:00-2020.01.02 12:00", DateUtils.formatDateRange(1577959200L, 1577966400L));
    }
}
