/*
 * Formats a Date, a millisecond time or a boxed timestamp into a string with a caller-supplied
 * pattern, building a new formatter on each call.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date); // 按照此格式，将该日期转化为字符
    }

    public static String formatMillis(long mMillis, String format) {
        // Locale.CHINA fixes locale-dependent output such as month and weekday names; the other
        // two methods use the default locale.
        DateFormat mFormat = new SimpleDateFormat(format, Locale.CHINA);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(mMillis);
        return mFormat.format(mCalendar.getTime());
    }

    /**
     * Auto-unboxing means a null timestamp throws NullPointerException.
     */
    public static String formatTimestamp(String format, Long timestamp)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = new Date(timestamp);
        return formatter.format(date);
    }

}
