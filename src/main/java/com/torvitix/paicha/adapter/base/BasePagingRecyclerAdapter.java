/*
 * Adds page counting and one shared progress dialog to the list adapter. pageStart begins at
 * getPageStartInit(), pageStartIncreasing moves it forward and initPageStart moves it back. pdpd
 * holds the single dialog that the show, update and close methods work on.
 */
package com.torvitix.paicha.adapter.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.third.util.StringUtils;
import com.torvitix.paicha.util.ToastUtils;

/**
 * RecyclerView 分页通用 adapter
 */
public abstract class BasePagingRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * This is set while the object is being constructed. An override of getPageStartInit therefore
     * runs before subclass fields are assigned and must not read them.
     */
    private int pageStart = getPageStartInit();
    private int pageSize = 50;
    private ProgressDialog pdpd;

    public BasePagingRecyclerAdapter(Context context) {
        super(context);
    }

    public int getPageStart() {
        return pageStart;
    }

    /**
     * Pre-increments, so from the default start of 1 the first call returns 2.
     */
    public int pageStartIncreasing() {
        return ++pageStart;
    }

    public void initPageStart() {
        this.pageStart = getPageStartInit();
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Counts the items up to and including the current page: with size 50 on page 3 this is 150.
     */
    public int getAllPageSize() {
        return pageSize * pageStart;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    protected void showSnackToast(String notiMsg) {
        if (StringUtils.isNotBlank(notiMsg))
            ToastUtils.showShortToast(notiMsg);
    }

    protected void showProgressDialog(String message, boolean cancelable) {
        // Closing first keeps pdpd the only visible dialog. The cancelable value passed to show is
        // then replaced by the argument, and touches outside the dialog never dismiss it.
        closeProgressDialog();
        pdpd = ProgressDialog.show(getContext(), "", message,
                true, true);
        pdpd.setCanceledOnTouchOutside(false);
        pdpd.setCancelable(cancelable);
    }

    protected void updateProgressDialog(String message) {
        updateProgressDialog(message, true);
    }

    protected void updateProgressDialog(String message, boolean cancelable) {
        // A dismissed dialog fails isShowing, so updating it opens a new dialog instead.
        if (pdpd != null && pdpd.isShowing()) {
            pdpd.setMessage(message);
            pdpd.setCancelable(cancelable);
        } else {
            showProgressDialog(message, cancelable);
        }
    }

    protected void closeProgressDialog() {
        if (pdpd != null && pdpd.isShowing()) {
            pdpd.dismiss();
        }
    }

    //默认开始的页码
    public int getPageStartInit() {
        return 1;
    }
}
