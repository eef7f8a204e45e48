/*
 * A TextView that shows the chosen day. setValue wires it to a DatePopView: a tap opens the
 * calendar under this view, and a pick writes the date text and closes it. setValue must be called
 * first, because until then no tap listener is set and the popup is null.
 */
package com.torvitix.paicha.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows the picked day; a tap opens its DatePopView below it, and a pick closes it.
 */
public class DateView extends TextView {
    private PopupWindow popup;

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(DatePopView datePopView) {
        // Passing true makes the popup focusable, so it takes key input and the back key closes
        // it.
        popup = new PopupWindow(datePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Each setValue call adds one more listener to datePopView and replaces popup, so a
        // DatePopView should be passed to one DateView once.
        datePopView.addOnSelectListener(new DatePopView.OnSelectListener() {
            @Override
            public void setValue(String nowDate, String switchYearMonth, String switchDay) {
                // The text is set before closing, so the picked day shows even though the calendar
                // closes straight after.
                setText(nowDate);
                onPressBack();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.showAsDropDown(DateView.this);
            }
        });
    }

    public boolean isShowing() {
        // Returns false before setValue, while popup is still null.
        return popup != null && popup.isShowing();
    }

    /** Closes the calendar. */
    public void onPressBack() {
        // The check makes the call do nothing when the calendar is already closed or was never set
        // up.
        if (isShowing()) {
            popup.dismiss();
        }
    }
}
