// Stand-in for CommonPullToRefresh (com.chanven.lib.cptr, not served): pull-to-refresh on a
// SwipeRefreshLayout, and load-more when its list is scrolled to the end.
package com.chanven.lib.cptr.loadmore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

/**
 * Searches the layout depth-first and uses the first RecyclerView it finds. A load-more starts
 * when a scroll leaves that list unable to scroll further down, but only while load-more is on and
 * no other load is running. loadMoreComplete clears the running flag. The footer row appears only
 * when the list's adapter is a RecyclerAdapterWithHF.
 */
public class SwipeRefreshHelper {
    public interface OnSwipeRefreshListener {
        void onfresh();
    }

    private final SwipeRefreshLayout layout;
    private final RecyclerView list;
    private OnLoadMoreListener loadMoreListener;
    private TextView footer;
    private boolean loadMoreEnable, loadingMore;

    public SwipeRefreshHelper(SwipeRefreshLayout layout) {
        this.layout = layout;
        list = findList(layout);
        if (list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Also called after a layout that changes the visible rows (dx = dy = 0).
                    if (loadMoreEnable && !loadingMore && loadMoreListener != null && !recyclerView.canScrollVertically(1)) {
                        loadingMore = true;
                        showFooter();
                        loadMoreListener.loadMore();
                    }
                }
            });
        }
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Replaces the layout's refresh listener. */
    public void setOnSwipeRefreshListener(final OnSwipeRefreshListener listener) {
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onfresh();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        showFooter();
    }

    public void refreshComplete() {
        layout.setRefreshing(false);
    }

    /** Ends a load-more; hasMore false turns load-more off. Harmless when it was never on. */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        if (!hasMore) {
            loadMoreEnable = false;
        }
        showFooter();
    }

    // The footer row shows while load-more is on: loading, or waiting for the end of the list.
    private void showFooter() {
        if (list == null || !(list.getAdapter() instanceof RecyclerAdapterWithHF)) {
            return;
        }
        if (footer == null) {
            footer = new TextView(layout.getContext());
            footer.setGravity(Gravity.CENTER);
            int pad = (int) (12 * layout.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footer.setText(loadingMore ? "正在加载..." : "上拉加载更多");
        ((RecyclerAdapterWithHF) list.getAdapter()).setFooter(loadMoreEnable || loadingMore ? footer : null);
    }
}
