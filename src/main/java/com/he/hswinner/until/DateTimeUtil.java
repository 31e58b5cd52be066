/*
 * Parses and formats date-time strings and works with nine period types, numbered 0 to 8.
 * countPeriods divides a span by these periods and addPeriod steps forward by one: 1, 5, 15 and 30
 * minutes, 1 and 4 hours, a day, a week, and a month. A month counts as 30 days in countPeriods
 * but is a calendar month in addPeriod. A parse failure is printed and turned into a fallback
 * value instead of being thrown. The formatter field is replaced by whichever method ran last,
 * while minuteFormatter stays on the minute pattern for compareDateTimes and parseToMillis.
 */
package com.he.hswinner.until;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
    private SimpleDateFormat formatter;
    private SimpleDateFormat minuteFormatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    // 比较两个格式化日期大小，格式 yyyy-MM-dd HH:mm
    public int compareDateTimes(String dateTime1, String dateTime2) {
        // Starts at -1, so equal times, an earlier second time and any parse failure all give -1;
        // only a strictly later dateTime2 gives 1.
        int compareResult = -1;
        Date d1;
        Date d2;
        try {
            d1 = minuteFormatter.parse(dateTime1);
            d2 = minuteFormatter.parse(dateTime2);
            if (d2.getTime() > d1.getTime() && d2.getTime() > d1.getTime()) {
                compareResult = 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return compareResult;
    }

    public int countPeriods(String dateTime, String dateTime2, int periodType) {
        int validSum = 0;
        long periodSum = 0;
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long day = 0, hour = 0, minute = 0;
        try {
            Date d1 = formatter.parse(dateTime);
            Date d2 = formatter.parse(dateTime2);

            long diff = d2.getTime() - d1.getTime();

            // The difference is split into whole days, leftover hours and leftover minutes, and
            // seconds are dropped; a span of 1 day 5 h 20 min 30 s gives day 1, hour 5, minute 20.
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            minute = (diff / (60 * 1000) - day * 24 * 60 - hour * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The totals are rebuilt from the parts: for that span minuteSum is 1760, hourSum 29 and
        // daySum 1, so periodType 2 gives 1760 / 15 = 117. A parse failure leaves every part at 0
        // and the result 0.
        long minuteSum = day * 24 * 60 + hour * 60 + minute;
        long hourSum = day * 24 + hour + minute / 60;
        long daySum = day + hour / 24 + minute / 60 / 24;
        // A periodType outside 0 to 8 matches no case and leaves periodSum at 0.
        switch (periodType) {
        case 0:
            periodSum = minuteSum / 1;
            break;
        case 1:
            periodSum = minuteSum / 5;
            break;
        case 2:
            periodSum = minuteSum / 15;
            break;
        case 3:
            periodSum = minuteSum / 30;
            break;
        case 4:
            periodSum = hourSum / 1;
            break;
        case 5:
            periodSum = hourSum / 4;
            break;
        case 6:
            periodSum = daySum / 1;
            break;
        case 7:
            periodSum = daySum / 7;
            break;
        case 8:
            periodSum = daySum / 30;
            break;
        }
        validSum = (int) periodSum;
        return validSum;
    }

    // 将格式 yyyy-MM-dd HH:mm 的日期时间转化为毫秒数
    public long parseToMillis(String dateTime) {
        Date d1;
        // Stays 0 when the string does not match yyyy-MM-dd HH:mm, which is the same value as the
        // epoch itself.
        long millis = 0;
        try {
            d1 = minuteFormatter.parse(dateTime);
            millis = d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public String formatDate(long timestamp) {
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The timestamp is in seconds; multiplying by 1000 gives the milliseconds the formatter
        // expects, read in the default time zone.
        return formatter.format(timestamp * 1000);
    }

    // 添加一个时段至指定日期时间上，得到新日期时间
    public String addPeriod(String dateTime, int periodType) {
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails, the calendar keeps the current time, so the result is now plus one
        // period.
        Calendar calendar = Calendar.getInstance();
        try {
            Date d = formatter.parse(dateTime);
            calendar.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (periodType) {
        case 0:
            calendar.add(Calendar.MINUTE, 1);
            break;
        case 1:
            calendar.add(Calendar.MINUTE, 5);
            break;
        case 2:
            calendar.add(Calendar.MINUTE, 15);
            break;
        case 3:
            calendar.add(Calendar.MINUTE, 30);
            break;
        case 4:
            calendar.add(Calendar.HOUR, 1);
            break;
        case 5:
            calendar.add(Calendar.HOUR, 4);
            break;
        case 6:
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            break;
        case 7:
            // Adding one to WEEK_OF_MONTH moves the date forward by seven days.
            calendar.add(Calendar.WEEK_OF_MONTH, 1);
            break;
        case 8:
            // The month step follows the calendar, so from the 31st it lands on the last day of a
            // shorter month.
            calendar.add(Calendar.MONTH, 1);
            break;
        }

        return formatter.format(calendar.getTime());
    }

    public int getWeekdayIndex(String date) {
        int index = 0;
        Calendar calendar = Calendar.getInstance();
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Non-lenient parsing rejects out-of-range fields such as a 13th month instead of rolling
        // them over.
        formatter.setLenient(false);
        try {
            calendar.setTime(formatter.parse(date));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the index is 0 for Sunday
            // through 6 for Saturday; a parse failure also yields 0.
            index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (index < 0) {
                index = 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Log.i("", "日期格式错误，请给出正确格式");
        }
        return index;
    }

    // 将时间戳转化为时间字符串，格式 HH:mm:ss
    public String formatTime(long timestamp) {
        formatter = new SimpleDateFormat("HH:mm:ss");
        // Uses the same seconds-to-milliseconds step as formatDate, but keeps only the time of
        // day.
        return formatter.format(timestamp * 1000);
    }
}
