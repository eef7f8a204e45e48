/*
 * Builds its dialog in code: a bar with cancel, title and confirm above a row of NumberPickers,
 * one for each field marked in the builder's type array. Wheels are indexed like FIELDS, type and
 * labels, and a hidden field leaves a null slot in wheels. On confirm or title click, getTime
 * copies start, overwrites it with the wheel values and keeps the day inside the picked month
 * before the listener gets the result.
 */
package com.gdlion.iot.admin.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torvitix.paicha.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker shown at the bottom of the screen: a wheel for each field the type shows.
 * The confirm button and the title both hand the picked time to the listener, each as itself (the
 * title, id R.id.tvTitle, serves the callers as a clear button); cancel just closes.
 */
public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * Index order shared by type, labels and wheels: year, month, day, hour, minute, second.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(final Builder builder) {
        listener = builder.listener;
        // start is only read later; getTime works on a clone, so fields without a wheel, and
        // milliseconds, come from here.
        start = builder.date != null ? builder.date : Calendar.getInstance();
        Context context = builder.context;

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        TextView title = new TextView(context);
        // The id lets the listener tell a title click from a confirm click through v.getId().
        title.setId(R.id.tvTitle);
        title.setText(builder.title);
        title.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText("确定");
        bar.addView(cancel);
        // Weight 1 with zero width gives the title all the space left between the two buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(confirm);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            // type is read at indexes 0 to 5, so an array passed to setType needs six entries.
            if (!builder.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            String label = builder.labels[i];
            // Ranges per field: year 1900 to 2100, month 0 to 11 as Calendar counts it, day 1 to
            // 31, hour 0 to 23, minute and second 0 to 59.
            int min = i == 0 ? 1900 : i == 2 ? 1 : 0;
            int max = i == 0 ? 2100 : i == 1 ? 11 : i == 2 ? 31 : i == 3 ? 23 : 59;
            String[] texts = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                // Only months are shown shifted, so value 0 reads as 1; with centerLabel false the
                // label is appended to every value.
                texts[v - min] = (i == 1 ? v + 1 : v) + (builder.centerLabel ? "" : label);
            }
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setDisplayedValues(texts);
            // Starts on the matching field of start, so the wheel and Calendar use the same
            // zero-based month.
            wheel.setValue(start.get(FIELDS[i]));
            // NumberPicker.setTextSize exists only from Android 10 and takes pixels: 16 sp at
            // scaled density 2 gives 32.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && builder.contentSize > 0) {
                wheel.setTextSize(builder.contentSize * context.getResources().getDisplayMetrics().scaledDensity);
            }
            wheels[i] = wheel;
            row.addView(wheel);
            if (builder.centerLabel) {
                TextView tvLabel = new TextView(context);
                tvLabel.setText(label);
                row.addView(tvLabel);
            }
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(row);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        View.OnClickListener select = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closes first, then passes the computed time with the clicked view, either the
                // title or the confirm button.
                listener.onTimeSelect(getTime(), v);
            }
        };
        title.setOnClickListener(select);
        confirm.setOnClickListener(select);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the listener.
                dialog.dismiss();
            }
        });
    }

    /** The time on the wheels; the day is kept within the picked month. */
    private Date getTime() {
        Calendar c = (Calendar) start.clone();
        // The day is read before anything changes; without a day wheel it falls back to start's
        // day.
        int day = wheels[2] != null ? wheels[2].getValue() : c.get(Calendar.DAY_OF_MONTH);
        // Day 1 keeps the lenient Calendar from rolling over while year and month change: day 31
        // set into a 30-day month would move on into the next month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) {
                c.set(FIELDS[i], wheels[i].getValue());
            }
        }
        // Then the day is clamped to the month's length: a picked 31 in a 30-day month becomes 30,
        // and in February it becomes 28 or 29.
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c.getTime();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String title = "";
        /**
         * Defaults: all six wheels, empty labels, labels placed beside the wheels, platform text
         * size.
         */
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private boolean centerLabel = true;
        private int contentSize;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** Which of year, month, day, hour, minute, second have a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** True: each label stands once beside its wheel; false: it follows every value. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        /** The platform wheels keep their own dividers. */
        public Builder setDividerColor(int color) {
            return this;
        }

        /** Text size of the wheels in sp (Android 10 and later). */
        public Builder setContentSize(int size) {
            // Zero, the default, keeps the platform size.
            contentSize = size;
            return this;
        }

        /** The time the wheels start at; now when not set. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The picker is a dialog over the screen, whatever the view given. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
