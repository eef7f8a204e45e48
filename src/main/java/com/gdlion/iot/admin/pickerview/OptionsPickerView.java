/*
 * Dialog of three ListViews, one per level, at the bottom of the window. selected holds the index
 * picked on each level; a tap stores it, zeroes the levels below and refills all three lists
 * through refresh, which reads each level's list from the picks above it. Call setPicker before
 * setSelectOptions, since refresh resets indexes that exceed the lists it sees.
 */
package com.gdlion.iot.admin.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvitix.paicha.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one option on each of three linked levels, shown at the bottom of the screen: picking on
 * a level shows that option's children on the next one. 确定 reports the three indexes.
 */
public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final ListView[] columns = new ListView[3];
    /**
     * The picked index per level, which is also what the confirm button reports; an entry stays 0
     * when its level's list is empty.
     */
    private final int[] selected = new int[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Builder builder) {
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pickerview_options);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        int[] ids = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < 3; i++) {
            final int level = i;
            columns[i] = dialog.findViewById(ids[i]);
            columns[i].setOnItemClickListener((parent, view, position, id) -> {
                selected[level] = position;
                for (int j = level + 1; j < 3; j++) {
                    selected[j] = 0;
                }
                refresh();
            });
        }
        dialog.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            // The dialog closes before the listener gets the three indexes.
            dialog.dismiss();
            builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
        });
    }

    /**
     * options2.get(i) lists the children of options1 entry i, and options3.get(i).get(j) those of
     * options2.get(i) entry j; any of the three may be null, which leaves that level empty.
     */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        refresh();
    }

    /**
     * Indexes that exceed the current lists are reset to 0; with no data set yet, every one
     * becomes 0.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        refresh();
    }

    public void show() {
        dialog.show();
    }

    /** Fills each level from the options picked above it; an index past the end falls back to 0. */
    private void refresh() {
        show(0, options1);
        // Runs after show(0, ...), so selected[0] has already been checked against options1: with
        // two top options and selected[0] at 5, it is 0 here; if options2 is shorter than
        // options1, level 1 is simply empty.
        show(1, options2 != null && selected[0] < options2.size() ? options2.get(selected[0]) : null);
        List<List<T>> below = options3 != null && selected[0] < options3.size() ? options3.get(selected[0]) : null;
        show(2, below != null && selected[1] < below.size() ? below.get(selected[1]) : null);
    }

    private void show(int level, List<T> items) {
        List<T> list = items != null ? items : new ArrayList<T>();
        if (selected[level] >= list.size()) {
            selected[level] = 0;
        }
        ListView column = columns[level];
        column.setAdapter(new ArrayAdapter<>(dialog.getContext(), android.R.layout.simple_list_item_activated_1, list));
        column.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (!list.isEmpty()) {
            column.setItemChecked(selected[level], true);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }
    }
}
