/*
 * Stand-in for addapp pickers' DatePicker (cn.addapp.pickers), which is not served here. Written
 * from the app's callers: a bottom dialog with year, month and day wheels limited to the range
 * set with setRangeStart / setRangeEnd; turning a wheel calls the OnWheelListener, 确定 calls
 * the OnYearMonthDayPickListener with the year ("2020"), month ("05") and day ("07") as text.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the chosen date as three ints: show() fills them from the range start when none was set,
 * then clamps them into the range. Each wheel lists only the values allowed for the current year
 * and month, so an index means that minimum plus the index; with a range start of 2020-05-07 and
 * May 2020 chosen, index 0 of the day wheel is day 07. Turning the year wheel re-clamps and
 * refills the month and day wheels, and turning the month wheel refills the day wheel.
 */
public class DatePicker extends WheelPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int selectedYear = -1, selectedMonth, selectedDay;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private WheelColumn yearColumn, monthColumn, dayColumn;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        return twoDigits(selectedMonth);
    }

    public String getSelectedDay() {
        return twoDigits(selectedDay);
    }

    @Override
    public void show() {
        if (selectedYear < 0) {
            setSelectedItem(startYear, startMonth, startDay);
        }
        clampSelection();
        super.show();
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = wheelRow();
        yearColumn = addColumn(row, 1);
        addLabel(row, "年");
        monthColumn = addColumn(row, 1);
        addLabel(row, "月");
        dayColumn = addColumn(row, 1);
        addLabel(row, "日");
        yearColumn.setOnSelectListener(new WheelColumn.OnSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedYear = startYear + index;
                clampSelection();
                fillMonths();
                fillDays();
                if (onWheelListener != null) {
                    onWheelListener.onYearWheeled(index, getSelectedYear());
                }
            }
        });
        monthColumn.setOnSelectListener(new WheelColumn.OnSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedMonth = minMonth() + index;
                clampSelection();
                fillDays();
                if (onWheelListener != null) {
                    onWheelListener.onMonthWheeled(index, getSelectedMonth());
                }
            }
        });
        dayColumn.setOnSelectListener(new WheelColumn.OnSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedDay = minDay() + index;
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(index, getSelectedDay());
                }
            }
        });
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(String.valueOf(y));
        }
        yearColumn.setItems(years, selectedYear - startYear);
        fillMonths();
        fillDays();
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    private void fillMonths() {
        List<String> months = new ArrayList<>();
        for (int m = minMonth(); m <= maxMonth(); m++) {
            months.add(twoDigits(m));
        }
        monthColumn.setItems(months, selectedMonth - minMonth());
    }

    private void fillDays() {
        List<String> days = new ArrayList<>();
        for (int d = minDay(); d <= maxDay(); d++) {
            days.add(twoDigits(d));
        }
        dayColumn.setItems(days, selectedDay - minDay());
    }

    /** Keeps the selected date inside the range and its month inside that month's days. */
    private void clampSelection() {
        selectedYear = Math.max(startYear, Math.min(endYear, selectedYear));
        selectedMonth = Math.max(minMonth(), Math.min(maxMonth(), selectedMonth));
        selectedDay = Math.max(minDay(), Math.min(maxDay(), selectedDay));
    }

    private int minMonth() {
        return selectedYear == startYear ? startMonth : 1;
    }

    private int maxMonth() {
        return selectedYear == endYear ? endMonth : 12;
    }

    private int minDay() {
        return selectedYear == startYear && selectedMonth == startMonth ? startDay : 1;
    }

    private int maxDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selectedYear, selectedMonth - 1, 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return selectedYear == endYear && selectedMonth == endMonth ? Math.min(endDay, daysInMonth) : daysInMonth;
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
