/*
 * A date and time wheel picker configured through its Builder. The constructor copies the
 * Builder's options into fields and then calls initPickerView. That method inflates either the
 * default layout, with title, confirm and cancel views, or a caller's layout bound through
 * DialogViewBinder, and then builds a WheelTimePicker inside the timepicker container. Year and
 * date limits are applied before the wheels are set to selectedDate or to the current time, so a
 * selection clamped by the range is what the wheels show. Confirm parses the wheel's selected
 * string with WheelTimePicker.dateFormat and passes the Date to OnTimeSelectListener. Each button
 * click dismisses the picker.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.widget.WheelView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {

    /**
     * View tags that onClick reads to tell the buttons apart; only TAG_SUBMIT leads to onSubmit.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    /**
     * Layout inflated only when pickerAdapter is non-null.
     */
    public int layoutResId;
    /**
     * When non-null it replaces the default title and button layout. initPickerView still casts
     * the view found for R.id.timepicker to LinearLayout, so the custom layout must contain one
     * with that id.
     */
    public DialogViewBinder pickerAdapter;
    // 日期选择
    public WheelTimePicker titleView2;
    // 确定、取消按钮
    public TextView confirmView, cancelView;
    // 标题
    public TextView titleView;
    // 选择回调
    public OnTimeSelectListener onTimeSelectListener;

    public int textGravity = Gravity.CENTER;
    // 分割线的颜色
    public int dividerColor;
    /**
     * Passed unchanged to WheelTimePicker.setWheelStyle; the Builder has no setter for it, so it
     * stays null unless the Builder field is set directly.
     */
    public WheelView.WheelStyle wheelStyle;
    /**
     * Builder default is 0; it is passed unchanged to setItemsVisibleCount.
     */
    public int itemsVisibleCount;
    // 每项文字的间距倍数
    public float lineSpacingMultiplier = 1.6F;
    // 显示类型：年月日时分秒
    public boolean[] typeFlags;
    /**
     * Passed to the WheelTimePicker constructor together with typeFlags; the Builder defaults are
     * six entries each, all true for typeFlags and all false for labelFlags.
     */
    public boolean[] labelFlags;
    /**
     * Value 1 makes the title show the date as yyyy-MM-dd and value 2 as yyyy-MM, both updated on
     * scroll. Any other value keeps a fixed title and applies titleColor and titleTextSize. The
     * Builder has no setter, so it is 0 unless the Builder field is assigned directly.
     */
    public int pickerType;
    public String submitText;
    public String cancelText;
    public String titleText;
    /**
     * For submitColor, titleColor and layoutBackgroundColor, 0 means unset, and initPickerView
     * falls back to a base-class color.
     */
    public int submitColor;
    public int titleColor;
    public int layoutBackgroundColor;
    public int buttonTextSize;
    public int titleTextSize;
    public int itemTextSize;

    // 是否循环
    public boolean cyclic;
    // 分割线样式
    public int dividerType;
    /**
     * setupDateRange may point this at the same Calendar object as startDate or endDate, not a
     * copy.
     */
    public Calendar selectedDate;
    public Calendar startDate;
    public Calendar endDate;
    /**
     * The year range is applied only when both values are non-zero and startYear <= endYear.
     */
    public int startYear;
    public int endYear;
    // 是否居中
    public boolean centerLabel;
    // 是否可以取消
    public boolean cancelable2;
    // 滚动选择时是否执行时间选择回调，默认为false
    public boolean selectCallbackEnabled = false;

    public String yearLabel;
    public String monthLabel;
    public String dayLabel;
    public String hourLabel;
    public String minuteLabel;
    public String secondLabel;
    // 背景色
    public int outsideBgColor;
    public boolean dialogMode;

    /**
     * Every option is read once here, so reassigning Builder fields after build() does not change
     * this picker.
     */
    public TimePickerView(TimePickerView.Builder builder) {
        super(TimePickerView.Builder.getContext(builder));

        // 时间选择回调
        onTimeSelectListener = TimePickerView.Builder.getOnTimeSelectListener(builder);
        // 滚动选择时是否执行时间选择回调
        selectCallbackEnabled = TimePickerView.Builder.isSelectCallbackEnabled(builder);
        textGravity = TimePickerView.Builder.getGravity(builder);
        typeFlags = TimePickerView.Builder.getTypeFlags(builder);
        labelFlags = TimePickerView.Builder.getLabelFlags(builder);
        submitText = TimePickerView.Builder.getSubmitText(builder);
        cancelText = TimePickerView.Builder.getCancelText(builder);
        titleText = TimePickerView.Builder.getTitleText(builder);
        submitColor = TimePickerView.Builder.getSubmitColor(builder);
        TimePickerView.Builder.getCancelColor(builder);
        titleColor = TimePickerView.Builder.getTitleColor(builder);
        layoutBackgroundColor = TimePickerView.Builder.getLayoutBackgroundColor(builder);
        TimePickerView.Builder.getWheelBgColor(builder);
        buttonTextSize = TimePickerView.Builder.getButtonTextSize(builder);
        titleTextSize = TimePickerView.Builder.getTitleTextSize(builder);
        itemTextSize = TimePickerView.Builder.getItemTextSize(builder);
        startYear = TimePickerView.Builder.getStartYear(builder);
        endYear = TimePickerView.Builder.getEndYear(builder);
        cyclic = TimePickerView.Builder.isCyclic(builder);
        selectedDate = TimePickerView.Builder.getSelectedDate(builder);
        startDate = TimePickerView.Builder.getStartDate(builder);
        endDate = TimePickerView.Builder.getEndDate(builder);
        pickerType = TimePickerView.Builder.getPickerType(builder);
        // 中间文字标签是否居中
        centerLabel = TimePickerView.Builder.isCenterLabel(builder);
        // Comes from the Builder's dividerVisible flag (default true) and feeds setCancelable3 and
        // setOutsideTouchable.
        dialogMode = TimePickerView.Builder.isDividerVisible(builder);

        // YMD
        yearLabel = TimePickerView.Builder.getYearLabel(builder);
        monthLabel = TimePickerView.Builder.getMonthLabel(builder);
        dayLabel = TimePickerView.Builder.getDayLabel(builder);
        // HMS
        hourLabel = TimePickerView.Builder.getHourLabel(builder);
        minuteLabel = TimePickerView.Builder.getMinuteLabel(builder);
        secondLabel = TimePickerView.Builder.getSecondLabel(builder);
        itemsVisibleCount = TimePickerView.Builder.getItemsVisibleCount(builder);
        // 中间分割线的颜色
        dividerColor = TimePickerView.Builder.getDividerColor(builder);
        // 分割线的类型
        dividerType = TimePickerView.Builder.getDividerType(builder);
        pickerAdapter = TimePickerView.Builder.getCustomListener(builder);
        layoutResId = TimePickerView.Builder.getLayoutResId(builder);
        lineSpacingMultiplier = TimePickerView.Builder.getLineSpacingMultiplier(builder);
        // 是否可以取消
        cancelable2 = TimePickerView.Builder.isCancelable(builder);
        wheelStyle = TimePickerView.Builder.getWheelStyle(builder);
        outsideBgColor = TimePickerView.Builder.getOutsideBgColor(builder);
        decorContainer = builder.decorView;

        initPickerView(TimePickerView.Builder.getContext(builder));
    }

    /**
     * Uses selectedDate, or the current time when it is null. Calendar months are zero-based,
     * hence the +1, and no zero padding is added: MONTH 0 with day 5 gives year + "-1-5" for
     * pickerType 1 and year + "-1" for any other type.
     */
    public final String getDateString() {
        Calendar calendar = Calendar.getInstance();
        int year;
        int month;
        int day;

        if (selectedDate == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = selectedDate.get(Calendar.YEAR);
            month = selectedDate.get(Calendar.MONTH);
            day = selectedDate.get(Calendar.DAY_OF_MONTH);
        }

        if (pickerType == 1) {
            return year + "-" + (month + 1) + "-" + day;
        } else {
            return year + "-" + (month + 1);
        }
    }

    /**
     * Base-class setup runs before anything is inflated into contentContainer. The wheel is built
     * next, and its range and current items are set before the labels and style calls that follow.
     */
    public final void initPickerView(Context context) {
        setCancelable3(dialogMode);
        initView(outsideBgColor);
        initAnimations();
        onInit();

        if (pickerAdapter == null) {
            LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
            titleView = ((TextView) findViewById2(R.id.tv_title));
            confirmView = (TextView) findViewById2(R.id.tv_confirm);
            cancelView = (TextView) findViewById2(R.id.tv_cancel);

            confirmView.setTag(TAG_SUBMIT);
            cancelView.setTag(TAG_CANCEL);
            confirmView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            // Null or empty button texts fall back to the picker string resources; a null or empty
            // title becomes the empty string.
            confirmView.setText(TextUtils.isEmpty(submitText) ? context.getResources().getString(R.string.pickerview_submit) : submitText);
            cancelView.setText(TextUtils.isEmpty(cancelText) ? context.getResources().getString(R.string.pickerview_cancel) : cancelText);
            titleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
            // A submitColor of 0 uses the base class's backgroundColor, and a titleColor of 0 uses
            // maskColor.
            confirmView.setTextColor(submitColor == 0 ? backgroundColor : submitColor);
            // For pickerType 1 and 2 the title color and size are left as the layout defines them.
            if (pickerType != 1 && pickerType != 2) {
                titleView.setTextColor(titleColor == 0 ? maskColor : titleColor);
            }

            confirmView.setTextSize(buttonTextSize);
            cancelView.setTextSize(buttonTextSize);

            if (pickerType != 1 && pickerType != 2) {
                titleView.setTextSize(titleTextSize);
            }

        } else {
            // The binder receives the inflated root of the custom layout and null as its second
            // argument.
            pickerAdapter.bindView(
                    LayoutInflater.from(context).inflate(layoutResId, contentContainer), null);

        }

        // Looked up in both branches; if the view is missing or is not a LinearLayout, the cast or
        // the next call throws.
        LinearLayout timePickerLayout = ((LinearLayout) findViewById2(R.id.timepicker));
        // A layoutBackgroundColor of 0 falls back to the base class's fillColor.
        timePickerLayout.setBackgroundColor(layoutBackgroundColor == 0 ? fillColor : layoutBackgroundColor);

        titleView2 = new WheelTimePicker(timePickerLayout, typeFlags, labelFlags,
                textGravity, itemTextSize);
        if (startYear != 0 && endYear != 0 && startYear <= endYear) {
            setupYearRange();
        }

        // A date range is applied when either bound is set. When both are set, it is applied only
        // if start is not after end; otherwise no range is set and selectedDate stays as given.
        if (startDate != null && endDate != null) {
            if (startDate.getTimeInMillis() <= endDate.getTimeInMillis()) {
                setupDateRange();
            }
        } else if (startDate != null && endDate == null) {
            setupDateRange();
        } else if (startDate == null && endDate != null) {
            setupDateRange();
        }

        // Runs after the range step, so the title shows selectedDate as clamped there and not as
        // it came from the Builder.
        if (titleView != null && (pickerType == 1 || pickerType == 2)) {
            titleView.setText((TextUtils.isEmpty(titleText) ? "" : titleText) + getDateString());
        }
        // 设置默认时间
        setCurrentTime();
        titleView2.setLabels(yearLabel, monthLabel, dayLabel,
                hourLabel, minuteLabel, secondLabel);
        // Outside touch follows dialogMode, the same flag passed to setCancelable3 at the start.
        setOutsideTouchable(dialogMode);
        titleView2.setCenterLabel(centerLabel);
        titleView2.setDividerType(dividerType);
        titleView2.setWheelStyle(wheelStyle);
        titleView2.setLineSpacingMultiplier(lineSpacingMultiplier);
        titleView2.setDividerColor(dividerColor);
        titleView2.setItemsVisibleCount(itemsVisibleCount);
        titleView2.setCyclic(cyclic);
        // Runs on each wheel selection. It parses the wheel's string with the shared dateFormat
        // and refreshes the title text for pickerType 1 and 2. It calls the listener only when
        // selectCallbackEnabled is set. A parse failure is printed and that step is skipped.
        titleView2.setOnSelectListener(new WheelTimePicker.OnWheelSelectListener() {

            @Override
            public void onSelect(String time) {
                if (titleView != null) {
                    try {
                        Date currentDate2 = WheelTimePicker.dateFormat.parse(time);
                        if (pickerType == 1) {
                            titleView.setText((TextUtils.isEmpty(titleText) ? "" : titleText) + DateUtils.formatDate(currentDate2, "yyyy-MM-dd"));
                        } else if (pickerType == 2) {
                            titleView.setText((TextUtils.isEmpty(titleText) ? "" : titleText) + DateUtils.formatDate(currentDate2, "yyyy-MM"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (selectCallbackEnabled && onTimeSelectListener != null) {
                    try {
                        Date date = WheelTimePicker.dateFormat.parse(time);
                        // getContentView(TimePickerView.this) returns the same contentView field
                        // that onSubmit passes.
                        onTimeSelectListener.onTimeSelect(date, getContentView(TimePickerView.this));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Reads the wheel's current value, not selectedDate. With no listener it does nothing, and
     * onClick still dismisses the picker afterwards.
     */
    public void onSubmit() {
        if (onTimeSelectListener != null) {
            try {
                Date date = WheelTimePicker.dateFormat.parse(titleView2.getSelectedTime());
                onTimeSelectListener.onTimeSelect(date, contentView);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static accessors that return a picker's fields to callers; each one only reads the field.
     */
    public static boolean getSelectCallbackEnabled(TimePickerView timePickerView) {
        return timePickerView.selectCallbackEnabled;
    }

    public static OnTimeSelectListener getOnTimeSelectListener(TimePickerView timePickerView) {
        return timePickerView.onTimeSelectListener;
    }

    public static View getContentView(TimePickerView timePickerView) {
        return timePickerView.contentView;
    }

    public static int getPickerType(TimePickerView timePickerView) {
        return timePickerView.pickerType;
    }

    public static String getTitleText(TimePickerView timePickerView) {
        return timePickerView.titleText;
    }

    public static TextView getTitleView(TimePickerView timePickerView) {
        return timePickerView.titleView;
    }

    /**
     * 设置可以选择的年份范围
     */
    public final void setupYearRange() {
        titleView2.setStartYear(startYear);
        titleView2.setEndYear(endYear);
    }

    /**
     * 设置可以选择的日期范围
     */
    public final void setupDateRange() {
        // The range goes to the wheels first, then selectedDate is moved into it. With both
        // bounds, a null or out-of-range selection becomes startDate; a selection after endDate
        // also snaps to startDate, not to endDate. With only one bound, selectedDate is replaced
        // by that bound even if it was already valid.
        titleView2.setDateRange(startDate, endDate);
        if (startDate != null && endDate != null) {
            if (selectedDate == null || selectedDate.getTimeInMillis() < startDate.getTimeInMillis()
                    || selectedDate.getTimeInMillis() > endDate.getTimeInMillis()) {
                selectedDate = startDate;
            }
        } else if (startDate != null) {
            selectedDate = startDate;
        } else if (endDate != null) {
            selectedDate = endDate;
        }
    }

    /**
     * 设置选中时间，默认选中当前时间
     */
    public final void setCurrentTime() {
        Calendar calendar = Calendar.getInstance();

        int year;
        int month;
        int day;
        int hours;
        int minute;
        int seconds;

        if (selectedDate == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            seconds = calendar.get(Calendar.SECOND);
        } else {
            year = selectedDate.get(Calendar.YEAR);
            month = selectedDate.get(Calendar.MONTH);
            day = selectedDate.get(Calendar.DAY_OF_MONTH);
            hours = selectedDate.get(Calendar.HOUR_OF_DAY);
            minute = selectedDate.get(Calendar.MINUTE);
            seconds = selectedDate.get(Calendar.SECOND);
        }

        // All six values are passed, with the month zero-based as Calendar returns it.
        titleView2.setCurrentItems(year, month, day, hours, minute, seconds);
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        String tag = (String) view.getTag();
        if (tag.equals(TAG_SUBMIT)) {
            onSubmit();
        }
        dismiss();
    }

    /**
     * Returns the Builder's cancelable flag (default false), while the dialogMode field drives
     * setCancelable3 and outside touch.
     */
    @Override
    public boolean isDialogMode() {
        return cancelable2;
    }

    /**
     * 建造器 构建各个属性
     */
    public static class Builder {

        /**
         * Used only when customListener is non-null; otherwise initPickerView inflates
         * R.layout.pickerview_time directly.
         */
        public int layoutResId = R.layout.pickerview_time;
        public Context context;
        public int pickerType;
        /**
         * One flag per wheel, in year, month, day, hour, minute, second order as the picker field
         * comment lists them.
         */
        public boolean[] typeFlags = new boolean[]{true, true, true, true, true, true};
        public boolean[] labelFlags = new boolean[]{false, false, false, false, false, false};
        public int dividerColor;
        public int gravity = Gravity.CENTER;
        public String submitText;
        public String cancelText;
        public String titleText;
        public int submitColor;
        public int wheelBgColor;
        public int cancelColor;
        public int titleColor;
        public int layoutBackgroundColor;
        /**
         * Button and title sizes go to TextView.setTextSize, which reads them as sp.
         */
        public int buttonTextSize = 17;
        public int titleTextSize = 18;
        public int itemTextSize = 18;


        public Calendar selectedDate;
        public Calendar startDate;
        public Calendar endDate;
        public int startYear;
        public int endYear;
        public OnTimeSelectListener onTimeSelectListener;
        public boolean centerLabel = false;
        public boolean dividerVisible = true;
        //是否循环
        public boolean cyclic = true;
        //是否可以取消
        public boolean cancelable;

        public String yearLabel;
        public String monthLabel;
        public String dayLabel;
        public String hourLabel;
        public String minuteLabel;
        public String secondLabel;

        /**
         * This default is always copied into the picker, so its 1.6 field initializer is
         * overwritten with 2.0 unless a setter changes it.
         */
        public float lineSpacingMultiplier = 2.0F;
        public int itemsVisibleCount;

        public int dividerType;
        public DialogViewBinder customListener;
        // 背景色
        public int outsideBgColor;
        // 样式
        public WheelView.WheelStyle wheelStyle;
        // DecorView
        public ViewGroup decorView;

        // 滚动选择时是否回调，默认为false
        public boolean selectCallbackEnabled = false;

        // 必须传的参数
        public Builder(Context context, OnTimeSelectListener listener) {
            // The listener may be null; onSubmit and the scroll callback then skip the call.
            this.context = context;
            this.onTimeSelectListener = listener;
        }

        /**
         * 头部标题
         */
        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /**
         * 滚轮文字大小
         */
        public Builder setItemTextSize(int textSize) {
            this.itemTextSize = textSize;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /**
         * WheelTimePicker.setLabels receives these in the same year-to-second order; null values
         * are passed through as they are.
         */
        public Builder setLabels(String label_year, String label_month, String label_day,
                                 String label_hours, String label_minutes, String label_seconds) {
            this.yearLabel = label_year;
            this.monthLabel = label_month;
            this.dayLabel = label_day;
            this.hourLabel = label_hours;
            this.minuteLabel = label_minutes;
            this.secondLabel = label_seconds;
            return this;
        }

        public Builder setTypeFlags(boolean[] type) {
            // Keeps the caller's array itself, not a copy, and the picker receives that same
            // reference.
            this.typeFlags = type;
            return this;
        }

        /**
         * 设置内容之间的间距倍数
         */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        /**
         * 标签是否只显示在选中项
         */
        public Builder setCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        /**
         * 设置分割线的颜色
         */
        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /**
         * 设置分割线类型
         */
        public Builder setDividerType(int dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        /**
         * 设置Dialog模式下的DecorView
         */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        /**
         * Each call creates a new picker and runs its full view setup in the constructor.
         */
        public TimePickerView build() {
            return new TimePickerView(this);
        }

        /**
         * Static getters that the TimePickerView constructor uses to read each Builder field; each
         * one only returns the field.
         */
        public static OnTimeSelectListener getOnTimeSelectListener(Builder builder) {
            return builder.onTimeSelectListener;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getPickerType(Builder builder) {
            return builder.pickerType;
        }

        public static boolean[] getLabelFlags(Builder builder) {
            return builder.labelFlags;
        }

        public static boolean[] getTypeFlags(Builder builder) {
            return builder.typeFlags;
        }

        public static int getDividerColor(Builder builder) {
            return builder.dividerColor;
        }

        public static int getGravity(Builder builder) {
            return builder.gravity;
        }

        public static String getSubmitText(Builder builder) {
            return builder.submitText;
        }

        public static String getCancelText(Builder builder) {
            return builder.cancelText;
        }

        public static String getTitleText(Builder builder) {
            return builder.titleText;
        }

        public static int getSubmitColor(Builder builder) {
            return builder.submitColor;
        }

        public static int getCancelColor(Builder builder) {
            return builder.cancelColor;
        }

        public static int getTitleColor(Builder builder) {
            return builder.titleColor;
        }

        public static int getLayoutBackgroundColor(Builder builder) {
            return builder.layoutBackgroundColor;
        }

        public static int getWheelBgColor(Builder builder) {
            return builder.wheelBgColor;
        }

        public static int getButtonTextSize(Builder builder) {
            return builder.buttonTextSize;
        }

        public static int getTitleTextSize(Builder builder) {
            return builder.titleTextSize;
        }

        public static int getItemTextSize(Builder builder) {
            return builder.itemTextSize;
        }

        public static int getStartYear(Builder builder) {
            return builder.startYear;
        }

        public static int getEndYear(Builder builder) {
            return builder.endYear;
        }

        public static Calendar getSelectedDate(Builder builder) {
            return builder.selectedDate;
        }

        public static Calendar getStartDate(Builder builder) {
            return builder.startDate;
        }

        public static Calendar getEndDate(Builder builder) {
            return builder.endDate;
        }

        public static boolean isCenterLabel(Builder builder) {
            return builder.centerLabel;
        }

        public static boolean isCyclic(Builder builder) {
            return builder.cyclic;
        }

        public static boolean isDividerVisible(Builder builder) {
            return builder.dividerVisible;
        }

        public static String getYearLabel(Builder builder) {
            return builder.yearLabel;
        }

        public static String getMonthLabel(Builder builder) {
            return builder.monthLabel;
        }

        public static String getDayLabel(Builder builder) {
            return builder.dayLabel;
        }

        public static String getHourLabel(Builder builder) {
            return builder.hourLabel;
        }

        public static String getMinuteLabel(Builder builder) {
            return builder.minuteLabel;
        }

        public static String getSecondLabel(Builder builder) {
            return builder.secondLabel;
        }

        public static int getItemsVisibleCount(Builder builder) {
            return builder.itemsVisibleCount;
        }

        public static int getDividerType(Builder builder) {
            return builder.dividerType;
        }

        public static DialogViewBinder getCustomListener(Builder builder) {
            return builder.customListener;
        }

        public static int getLayoutResId(Builder builder) {
            return builder.layoutResId;
        }

        public static float getLineSpacingMultiplier(Builder builder) {
            return builder.lineSpacingMultiplier;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static WheelView.WheelStyle getWheelStyle(Builder builder) {
            return builder.wheelStyle;
        }

        public static int getOutsideBgColor(Builder builder) {
            return builder.outsideBgColor;
        }

        /**
         * 滚动选择时是否执行时间选择回调，默认为false
         */
        public static boolean isSelectCallbackEnabled(Builder builder) {
            return builder.selectCallbackEnabled;
        }
    }


    /**
     * Receives the parsed Date and the picker's content view, on confirm and also on wheel scroll
     * when selectCallbackEnabled is set.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

}
