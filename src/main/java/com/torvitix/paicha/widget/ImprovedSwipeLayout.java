package com.torvitix.paicha.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh layout that can also start a refresh from code.
 */
public class ImprovedSwipeLayout extends SwipeRefreshLayout {
    private OnRefreshListener listener;

    public ImprovedSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        this.listener = listener;
    }

    /**
     * Shows the spinner and runs the listener set last, as a pull would.
     */
    public void autoRefresh() {
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
