/*
 * Wraps the platform CalendarView in a FrameLayout. On each day change it builds the date text,
 * stores it as the current pick, and calls every added listener in the order they were added.
 */
package com.torvitix.paicha.widget.calendar;

import android.content.Context;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar to pick a day; each pick goes to every listener added.
 */
public class DatePopView extends FrameLayout {
    public interface OnSelectListener {
        /**
         * The arguments are the full "yyyy-MM-dd" date, its "yyyy-MM" part and the two-digit day.
         */
        void setValue(String nowDate, String switchYearMonth, String switchDay);
    }

    /**
     * Listeners are never removed, and a listener added twice is called twice for each pick.
     */
    private final List<OnSelectListener> listeners = new ArrayList<>();
    private String selectDate = "";

    public DatePopView(Context context) {
        super(context);
        CalendarView calendar = new CalendarView(context);
        addView(calendar);
        calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView counts months from 0, hence the +1, so month 0 becomes "01".
                // Locale.CHINA keeps the digits ASCII, and %04d pads a short year with zeros.
                String yearMonth = String.format(Locale.CHINA, "%04d-%02d", year, month + 1);
                String day = String.format(Locale.CHINA, "%02d", dayOfMonth);
                // selectDate is updated before any listener runs, so a listener that calls
                // getSelectDate sees the new day.
                selectDate = yearMonth + "-" + day;
                for (OnSelectListener listener : listeners) {
                    listener.setValue(selectDate, yearMonth, day);
                }
            }
        });
    }

    /**
     * Add listeners before the view is shown; a pick made earlier is not replayed to a listener
     * added later.
     */
    public void addOnSelectListener(OnSelectListener listener) {
        listeners.add(listener);
    }

    /** The day picked last, "yyyy-MM-dd"; "" before any pick. */
    public String getSelectDate() {
        return selectDate;
    }
}
