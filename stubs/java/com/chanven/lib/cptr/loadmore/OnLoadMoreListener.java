// Stand-in for CommonPullToRefresh (com.chanven.lib.cptr, not served): asked for the next page.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
