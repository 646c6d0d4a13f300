/*
 * Converts between epoch milliseconds, Date objects and formatted strings, and places a moment
 * relative to the current clock: today, yesterday or earlier, a day or minute distance, a weekday
 * label, or a bucket of years passed. Every method is static and builds its own SimpleDateFormat
 * or Calendar on each call, so calls share no state and can be made in any order. Results depend
 * on the device clock and default time zone.
 */
package com.ralravik.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil
{
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_TIME_NO_YEAR = "MM-dd HH:mm";
    public static final String FORMAT_DATE_TIME_NO_YEAR2 = "MM月-dd日 HH:mm";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DATE_STR_TIME = "yyyy.MM.dd HH:mm";
    public static final String FORMAT_DATE_STR = "yyyy.MM.dd";
    public static final String FORMAT_YEAR_MONTH_DATE = "yyyy年MM月dd日";
    public static final String FORMAT_DATE_DETAIL_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String JSDATA1 = "yy/MM";
    public static final String JSDATA = "yy/MM/dd";
    public static final String FORMAT_TIME_CREAT = "yyyy年MM月";
    public static final String FORMAT_YEAR = "yyyy";
    public static final String FORMAT_MONTH_DAY = "MM-dd";
    public static final String FORMAT_HOUR_MINUTE = "HH:mm";//HH:mm
    public static final String FORMAT_MONTH = "yyyy-MM";//yyyy-MM
    /**
     * 一天多少秒
     */
    private static final int DAY = 24 * 60 * 60;

    /**
     * 一周多少秒
     */
    private static final int WEEK = 7 * 24 * 60 * 60;

    /**
     * 功能描述:格式化指定格式的时间
     *
     * @param time:毫秒
     * @param timeForm:时间格式
     */
    public static String formatTime(long time, String timeForm)
    {
        // Locale.CHINA is fixed here, so month and weekday names come out the same whatever the
        // device language. The Calendar round trip uses the default time zone.
        SimpleDateFormat format = new SimpleDateFormat(timeForm, Locale.CHINA);
        // 获取当前日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();
        String dateTime = format.format(date);
        return dateTime;
    }

    public static String transferLongToDate(String dateFormat, Long millSec)
    {
        // Uses the default locale and time zone. A null millSec throws NullPointerException when
        // it is unboxed for the Date constructor.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    /**
     * 功能描述:格式化指定格式的时间
     *
     * @param time:毫秒
     */

    public static String formatTime2(long time)
    {
        // Same pattern as FORMAT_YEAR_MONTH_DATE, but built with the default locale.
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
    }

    /**
     * 功能描述:获取是否为昨天的标识
     *
     * @param time:毫秒
     */
    public static boolean isYesterday(long time)
    {
        // 计算传入的时间与当前时间差
        long d = (System.currentTimeMillis() - time) / 1000;
        // 大于半天
        return d > DAY / 2;
    }

    /**
     * 功能描述:获取是否为上周的标识
     *
     * @param time:毫秒
     */
    public static boolean isLastWeek(long time)
    {
        // 计算传入的时间与当前时间差
        long d = (System.currentTimeMillis() - time) / 1000;
        // 大于一周
        return d > WEEK;
    }

    /**
     * 功能描述:获取日期与当前日期的关系（1->当天；2->昨天；3->更早）
     *
     * @param time:毫秒
     */
    public static int isWhichday(long time)
    {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date());
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH);
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        // The deprecated constructor takes years since 1900 and yields local midnight at the start
        // of today. That makes times below the distance from the given moment back to that
        // midnight.
        Date date = new Date(mYear - 1900, mMonth, mDay);
        long times = date.getTime() - time;
        // Any moment at or after today's midnight counts as today, including future ones.
        if (times <= 0)//当天
        {
            return 1;
        } else if (times > 0 && times <= 24 * 60 * 60 * 1000)//昨天
        {
            // Covers the 24 hours before today's midnight. For example, 23:00 the previous evening
            // gives times = 3,600,000 and returns 2, and exactly 24 hours earlier still returns 2.
            return 2;
        } else//更早
        {
            return 3;
        }
    }

    /**
     * 指定时间与当前时间相差的天数（按本地时区的自然日计算：指定日期 - 今天，大于0是：天后 等于0是：今天 小于0是：天前）
     */
    public static long getTodayOrYesterday(long time)
    {
        long theTime = time;
        int ONE_HOUR = 24 * 60 * 60 * 1000;// 一天的毫秒数
        TimeZone zone = Calendar.getInstance().getTimeZone();
        // Adding the raw UTC offset shifts both instants to local wall-clock time, so dividing by
        // a day's milliseconds gives local day numbers. At UTC+8 the offset is 28,800,000.
        // getRawOffset leaves out daylight-saving shifts.
        int distanceDay = zone.getRawOffset();
        long tt = System.currentTimeMillis();
        // This counts calendar days, not elapsed days. If now is local 23:00, a time two hours
        // later falls on the next day number and gives 1.
        return (theTime + distanceDay) / ONE_HOUR - (tt + distanceDay) / ONE_HOUR;

    }

    /**
     * 功能描述:判断指定日期是否早于当前时间
     */
    public static boolean onCompareDate(String starttime)
    {
        Date d = new Date();
        boolean flag = false;
        // Parsing a day-only pattern gives midnight at the start of that day, so today's own date
        // already counts as earlier than now and returns true. Unparseable text leaves flag false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        try
        {
            Date dt1 = sdf.parse(starttime);
            if (dt1.before(d))
            {
                flag = true;
            }
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return flag;
    }

    public static long getStringToDate(String dateString, String pattern)
    {
        if (TextUtils.isEmpty(dateString))
        {
            return 0L;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        long l = 0L;
        try
        {
            date = dateFormat.parse(dateString);
            // Only the hours, minutes and seconds of the parsed value are kept, so any date part
            // is dropped. "08:30" with "HH:mm" gives 8*3,600,000 + 30*60,000 = 30,600,000. Empty
            // input or a parse failure yields 0.
            l += date.getHours() * 60 * 60 * 1000 + date.getMinutes() * 60 * 1000 + date.getSeconds() * 1000;
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return l;
    }

    //获取星期几
    public static String getWeek(long time)
    {
        String week = null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        // Calendar numbers the days Sunday = 1 through Saturday = 7, so each value matches one
        // branch below.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        if (dayOfWeek == 1)
        {
            week = "周日";
        } else if (dayOfWeek == 2)
        {
            week = "周一";
        } else if (dayOfWeek == 3)
        {
            week = "周二";
        } else if (dayOfWeek == 4)
        {
            week = "周三";
        } else if (dayOfWeek == 5)
        {
            week = "周四";
        } else if (dayOfWeek == 6)
        {
            week = "周五";
        } else if (dayOfWeek == 7)
        {
            week = "周六";
        }
        return week;
    }

    /**
     * 时间差计算
     */
    public static long getTimeDifference(long time)
    {

        // Integer division truncates toward zero: 119,999 ms ago gives 1, and a future moment
        // gives zero or a negative count.
        long d = (System.currentTimeMillis() - time) / (60 * 1000);// 分
        return d;

    }

    /**
     * 计算现在-year -month -day的时间值
     *
     * @param year  年
     * @param month 月
     * @param day   天
     * @return 返回值 为 1 表示不足2年 为 2表示2-5年  为3表示5年以上
     */
    public static int getYear2Today(int year, int month, int day)
    {
        Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);
        // Calendar months start at 0, so the +1 means the month argument is expected 1-based.
        int mMonth = mCalendar.get(Calendar.MONTH) + 1;
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        int yearCount = mYear - year;
        // Fewer than two full years. For example, yearCount 2 with current month 6 and given month
        // 7 has not reached the anniversary and returns 1. Landing exactly on the two-year
        // anniversary falls through to the checks below.
        if (yearCount < 2
                || (yearCount == 2 && (mMonth - month) < 0)
                || (yearCount == 2 && (mMonth - month) == 0 && (mDay - day) < 0))
        {
            return 1;
        }
        // Beyond five full years. Exactly on the five-year anniversary both differences are 0, so
        // the result is 2; one day later it is 3.
        if (yearCount > 5
                || (yearCount == 5 && (mMonth - month) > 0)
                || (yearCount == 5 && (mMonth - month) == 0 && (mDay - day) > 0))
        {
            return 3;
        }
        return 2;
    }

    /**
     * 功能描述:将date数据按照指定格式返回string
     */
    public static String dateToString(Date date, String type)
    {
        return new SimpleDateFormat(type).format(date);
    }
}
