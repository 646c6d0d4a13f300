/*
 * Builds a date-time picker from WheelViews. A wheel gets its range only when setCurrentItems
 * runs, so that call must come before the wheels are shown or read. The range setters only change
 * fields: the year range applies at the next setCurrentItems, and the month and day bounds at the
 * next refresh. Turning the year wheel rebuilds the month wheel, which then rebuilds the day
 * wheel; turning the month wheel rebuilds the day wheel. After that rebuild, each selection is
 * reported to the listener as getSelectedTime().
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralravik.common.widget.WheelView;
import com.ralravik.common.widget.listener.OnItemSelectedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Six wheels (year, month, day, hour, minute, second) added to a horizontal layout; typeFlags
 * chooses which are shown. Months and days follow the chosen year and month and the date range.
 */
public class WheelTimePicker {
    /**
     * Parses getSelectedTime(); months and days there are not zero-padded.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Receives the text that getSelectedTime() returns.
     */
    public interface OnWheelSelectListener {
        void onSelect(String time);
    }

    /**
     * Index 0 is the year and 5 is the second, in the order they are added across the layout.
     */
    private final WheelView[] wheels = new WheelView[6];
    /**
     * May be null, in which case every wheel follows setCenterLabel alone.
     */
    private final boolean[] labelFlags;
    /**
     * The default range is 1900 to 2100 inclusive. The month and day defaults put no extra limit
     * on the first and last years.
     */
    private int startYear = 1900;
    private int endYear = 2100;
    /**
     * startMonth and startDay apply only within startYear, and endMonth and endDay only within
     * endYear. Months are 1-based.
     */
    private int startMonth = 1;
    private int endMonth = 12;
    private int startDay = 1;
    private int endDay = 31;
    private OnWheelSelectListener selectListener;

    /**
     * labelFlags[i] true shows wheel i's label on every row instead of only the centre one.
     */
    public WheelTimePicker(LinearLayout layout, boolean[] typeFlags, boolean[] labelFlags, int gravity, int textSize) {
        this.labelFlags = labelFlags;
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(layout.getContext());
            wheel.setGravity(gravity);
            wheel.setTextSize(textSize);
            // A null typeFlags shows every wheel; otherwise it needs at least six entries. A GONE
            // wheel still gets its adapter and value, so getSelectedTime still includes it.
            wheel.setVisibility(typeFlags == null || typeFlags[i] ? View.VISIBLE : View.GONE);
            // A copy of i, so each listener knows which column it belongs to.
            final int column = i;
            wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // The refresh runs before the listener is told, so the reported time already
                    // falls inside the new month and day ranges.
                    if (column == 0) {
                        refreshMonths();
                    } else if (column == 1) {
                        refreshDays();
                    }
                    if (selectListener != null) {
                        selectListener.onSelect(getSelectedTime());
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally among the visible wheels; GONE wheels
            // take no space.
            layout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
            wheels[i] = wheel;
        }
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    /**
     * Limits the selectable dates; a null bound keeps the other side's year limit.
     */
    public void setDateRange(Calendar start, Calendar end) {
        // For example, a start of 15 March 2020 has Calendar.MONTH 2, which gives startMonth 3 and
        // startDay 15.
        if (start != null) {
            startYear = start.get(Calendar.YEAR);
            startMonth = start.get(Calendar.MONTH) + 1;
            startDay = start.get(Calendar.DAY_OF_MONTH);
        }
        if (end != null) {
            endYear = end.get(Calendar.YEAR);
            endMonth = end.get(Calendar.MONTH) + 1;
            endDay = end.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * month is zero-based, as in Calendar.
     */
    public void setCurrentItems(int year, int month, int day, int hours, int minute, int seconds) {
        // The only place the year wheel gets its range.
        wheels[0].setAdapter(new IntRangeAdapter(startYear, endYear));
        // Clamps, then turns the value into an index. With 1900 to 2100 and year 2150, the value
        // is clamped to 2100, which is index 200.
        wheels[0].setCurrentItem(clamp(year, startYear, endYear) - startYear);
        // Must come after the year is set, because refreshMonths reads it. On the first call the
        // month wheel has no adapter, so it starts at the first allowed month.
        refreshMonths();
        IntRangeAdapter months = (IntRangeAdapter) wheels[1].getAdapter();
        // month is zero-based, so +1 gives the 1-based value the wheel holds.
        wheels[1].setCurrentItem(clamp(month + 1, months.start, months.end) - months.start);
        // Runs again because the month has just changed, which can change how many days the month
        // has.
        refreshDays();
        IntRangeAdapter days = (IntRangeAdapter) wheels[2].getAdapter();
        wheels[2].setCurrentItem(clamp(day, days.start, days.end) - days.start);
        wheels[3].setAdapter(new IntRangeAdapter(0, 23));
        // Hours, minutes and seconds are not clamped, so the caller must pass 0–23 and 0–59.
        wheels[3].setCurrentItem(hours);
        wheels[4].setAdapter(new IntRangeAdapter(0, 59));
        wheels[4].setCurrentItem(minute);
        wheels[5].setAdapter(new IntRangeAdapter(0, 59));
        wheels[5].setCurrentItem(seconds);
    }

    private void refreshMonths() {
        int year = value(0);
        // With a range of 2020-03-15 to 2021-06-10, 2020 gives months 3 to 12, 2021 gives 1 to 6,
        // and any other year gives 1 to 12.
        int first = year == startYear ? startMonth : 1;
        int last = year == endYear ? endMonth : 12;
        // Keeps the chosen month number through the rebuild. For example, 9 stays 9 in 2020 but
        // becomes 6 in 2021.
        int selected = wheels[1].getAdapter() == null ? first : value(1);
        wheels[1].setAdapter(new IntRangeAdapter(first, last));
        wheels[1].setCurrentItem(clamp(selected, first, last) - first);
        // A new month can change the day range, so the days are rebuilt as well.
        refreshDays();
    }

    private void refreshDays() {
        int year = value(0);
        int month = value(1);
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields. Only the year and month matter for the day count
        // below.
        calendar.clear();
        // The month wheel is 1-based, but Calendar counts months from 0.
        calendar.set(year, month - 1, 1);
        int first = year == startYear && month == startMonth ? startDay : 1;
        // February 2024 gives 29 and February 2023 gives 28.
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) {
            last = Math.min(last, endDay);
        }
        // Keeps the chosen day where it fits. For example, 31 becomes 30 on a switch to April.
        int selected = wheels[2].getAdapter() == null ? first : value(2);
        wheels[2].setAdapter(new IntRangeAdapter(first, last));
        wheels[2].setCurrentItem(clamp(selected, first, last) - first);
    }

    /**
     * Returns 0 for a wheel with no adapter, so before setCurrentItems the text reads "0-0-0
     * 0:0:0".
     */
    private int value(int column) {
        if (wheels[column].getAdapter() == null) {
            return 0;
        }
        Object item = wheels[column].getAdapter().getItem(wheels[column].getCurrentItem());
        // An item that is not an Integer also counts as 0.
        return item instanceof Integer ? (Integer) item : 0;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * The chosen time as "year-month-day hour:minute:second", e.g. "2021-3-5 9:0:0".
     */
    public String getSelectedTime() {
        return value(0) + "-" + value(1) + "-" + value(2) + " " + value(3) + ":" + value(4) + ":" + value(5);
    }

    public void setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
        String[] labels = {year, month, day, hours, minutes, seconds};
        for (int i = 0; i < wheels.length; i++) {
            // Labels are given in wheel order, and each one goes to its wheel as it stands.
            wheels[i].setLabel(labels[i]);
        }
    }

    public void setCenterLabel(boolean centerLabel) {
        for (int i = 0; i < wheels.length; i++) {
            // A wheel whose labelFlags entry is true never gets a centre-only label, even when
            // centerLabel is true.
            wheels[i].isCenterLabel(centerLabel && (labelFlags == null || !labelFlags[i]));
        }
    }

    public void setDividerType(int dividerType) {
        for (WheelView wheel : wheels) {
            wheel.setDividerType(dividerType);
        }
    }

    public void setWheelStyle(WheelView.WheelStyle wheelStyle) {
        for (WheelView wheel : wheels) {
            wheel.setWheelStyle(wheelStyle);
        }
    }

    public void setLineSpacingMultiplier(float multiplier) {
        for (WheelView wheel : wheels) {
            wheel.setLineSpacingMultiplier(multiplier);
        }
    }

    public void setDividerColor(int color) {
        for (WheelView wheel : wheels) {
            wheel.setDividerColor(color);
        }
    }

    public void setItemsVisibleCount(int count) {
        for (WheelView wheel : wheels) {
            wheel.setItemsVisibleCount(count);
        }
    }

    public void setCyclic(boolean cyclic) {
        // Applies to every wheel, including the year wheel and the hidden ones.
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setOnSelectListener(OnWheelSelectListener listener) {
        this.selectListener = listener;
    }
}
