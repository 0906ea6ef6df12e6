/*
 * Checks helper functions with plain JUnit calls. The helpers cover text validity, relative and
 * absolute time text, run-time text, decimal rounding, tab list conversion and e-mail format, with
 * each expected string worked out from the input.
 */
package cn.tellazo.yylb.utils;

import org.junit.Test;

import java.util.List;

import cn.tellazo.yylb.common.responsebean.load_all.BaseTabItem;
import cn.tellazo.yylb.common.utils.StringUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the shared helpers that the screens rest on.
 */
public class HelperRulesTest {

    @Test
    public void stringCheckRefusesNullEmptyAndBlankText() {
        assertFalse(StringCheck.isValid(null));
        assertFalse(StringCheck.isValid(""));
        assertFalse(StringCheck.isValid("  "));
        // "0" is valid: only null, empty and whitespace-only text are refused.
        assertTrue(StringCheck.isValid("0"));
    }

    @Test
    public void friendlyTimeCountsBackFromNow() {
        // Seconds since the epoch, which is the unit friendly_time is given.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", TimeUtil.friendly_time(String.valueOf(now - 5)));
        // Trace: 150 s is 2.5 minutes and shows as 2 minutes, and the trailing ".5" fraction is
        // accepted.
        assertEquals("2分钟前", TimeUtil.friendly_time((now - 150) + ".5"));
        assertEquals("3小时前", TimeUtil.friendly_time(String.valueOf(now - 3 * 3600 - 10)));
        assertEquals("2天前", TimeUtil.friendly_time(String.valueOf(now - 2 * 86400 - 10)));
        // Text that is already a date comes back as it is.
        assertEquals("2017-02-07 10:25", TimeUtil.friendly_time("2017-02-07 10:25"));
    }

    @Test
    public void getDateShowsTheDateAndTime() {
        // The day may be the 6th or the 7th depending on the time zone, but the seconds are 04 in
        // every zone.
        assertTrue(TimeUtil.getDate("1486431904.5").matches("2017-02-0[67] \\d\\d:\\d\\d:04"));
    }

    @Test
    public void runtimeShowsMinutesSecondsAndHundredths() {
        // Trace: 95230 ms is 1 minute, 35 seconds and 230 ms, shown as 01:35:23 in hundredths; a
        // negative input shows zeros.
        assertEquals("01:35:23", TimeUtil.getRuntime(95230));
        assertEquals("00:00:00", TimeUtil.getRuntime(-40));
    }

    @Test
    public void pointHelpersRoundHalfUpWithADot() {
        // 12.345 rounds half up to 12.35, and "3" is padded to 3.00.
        assertEquals("12.35", StringUtils.get2Point("12.345"));
        assertEquals("3.00", StringUtils.get2Point("3"));
        // the commission rate as Manage shows it: 0.125 -> 12.5
        assertEquals("12.5", StringUtils.get1Point(String.valueOf(Double.valueOf(StringUtils.get3Point("0.125")) * 100)));
    }

    @Test
    public void baseTabListOfNullIsAnEmptyListThatTakesItems() {
        // null becomes an empty list that still accepts items.
        List<BaseTabItem> list = BaseTabUtil.toBaseTabList(null);
        assertTrue(list.isEmpty());
        list.add(new BaseTabItem());
        assertEquals(1, list.size());
    }

    @Test
    public void emailCheck() {
        assertTrue(FormatVerify.CheckEmail("user.name@mail.example.com"));
        assertFalse(FormatVerify.CheckEmail("user@mail"));
        assertFalse(FormatVerify.CheckEmail("13800000000"));
    }
}
