/*
 * Formats dates with two shared patterns in the default time zone: a readable one with separators,
 * and a 14-digit compact one such as yyyyMMddHHmmss.
 */
package com.he.hswinner.until;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {

    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat compactFormat = new SimpleDateFormat(
            "yyyyMMddHHmmss");

    public static String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }

    public static String formatCompact(Date date) {
        return compactFormat.format(date);
    }
}
