package unnamed;

// 日期选择器
public interface DateSelectListener { void onDateSelected(int year, int month, int day); }
