package cn.tellazo.yylb.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts for server times, which are epoch seconds, possibly with a fraction ("1486431904.5").
 * Text that is not such a number is returned as it is.
 */
public class TimeUtil {

    /**
     * How long ago: "刚刚", "5分钟前", "3小时前", "2天前", or the date after 30 days.
     */
    public static String friendly_time(String time) {
        Long millis = toMillis(time);
        if (millis == null) {
            return time;
        }
        long seconds = (System.currentTimeMillis() - millis) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 2592000) {
            return seconds / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The date and time, e.g. "2017-02-07 10:25:04".
     */
    public static String getDate(String time) {
        Long millis = toMillis(time);
        if (millis == null) {
            return time;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * A countdown as minutes:seconds:hundredths, e.g. 95230 ms gives "01:35:23".
     */
    public static String getRuntime(long ms) {
        if (ms < 0) {
            ms = 0;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", ms / 60000, ms / 1000 % 60, ms / 10 % 100);
    }

    private static Long toMillis(String time) {
        try {
            return (long) (Double.parseDouble(time.trim()) * 1000);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
