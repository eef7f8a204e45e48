/*
 * Keeps the item list behind a RecyclerView adapter and leaves creating and binding views to
 * subclasses. Each mutator changes mDatas and then notifies the view. The NotNotify variants only
 * change the list, so a caller can make several edits and then call notifyDataSetChanged once.
 */
package com.torvitix.paicha.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    /**
     * getDatas returns this same list, so edits made through it reach the view only after a notify
     * call.
     */
    private List<T> mDatas = new ArrayList<>();
    private Context mContext;

    /**
     * Only stored here; this class never invokes it, so subclasses decide when it fires.
     */
    protected OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * A position at or past the end gives null; a negative position still throws from
     * ArrayList.get.
     */
    public T getItem(int position) {
        if (mDatas.size() <= position)
            return null;
        return mDatas.get(position);
    }

    /**
     * The list is cleared before the add, so a null argument leaves the adapter empty and
     * unnotified when addAll throws.
     */
    public void clearAndAppendData(List<T> data) {
        mDatas.clear();
        appendDatas(data);
    }

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Removes the first equal element and redraws everything, even when nothing matched. With T as
     * Integer, an int argument picks removeData(int) instead.
     */
    public void removeData(T data) {
        mDatas.remove(data);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    public void appendData(T data) {
        this.mDatas.add(data);
        notifyDataSetChanged();
    }

    public void appendDatas(List<T> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void appendDatasNotNotify(List<T> data) {
        mDatas.addAll(data);
    }

    public void clearAndAppendDataNotNotify(List<T> data) {
        mDatas.clear();
        appendDatasNotNotify(data);
    }

    public void appendDataNotNotify(T data) {
        mDatas.add(data);
    }

    public void clearDatasNotNotify() {
        this.mDatas.clear();
    }

    public void clearDatas() {
        clearDatasNotNotify();
        notifyDataSetChanged();
    }

    /**
     * Position may run from 0 up to the current size; anything else throws before any
     * notification.
     */
    public void appendToPosition(T data, int position) {
        mDatas.add(position, data);
        notifyItemInserted(position);
    }

    public void removeFromPosition(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
