/*
 * Keeps its items in its own list and calls notifyDataSetChanged after each append, remove or
 * replace made through its methods, so an attached ListView or GridView redraws; subclasses build
 * each row in getView.
 */
package com.android.third.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView/GridView adapter over a list; each change redraws the list. Subclasses give getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> datas = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the live internal list, not a copy, so edits made through it do not notify the view.
     */
    public List<T> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when an earlier item is removed.
        return position;
    }

    public void appendData(T data) {
        datas.add(data);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    public void clearAndAppendData(List<T> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }
}
