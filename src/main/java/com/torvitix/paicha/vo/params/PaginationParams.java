/*
 * A fixed paging pair on top of BaseParams: the constructor sets pageStart and pageSize once and
 * there are no setters, so each page needs a new object.
 */
package com.torvitix.paicha.vo.params;

/**
 * One page of a list: pageStart counts from 1.
 */
public class PaginationParams extends BaseParams {
    private int pageStart;
    private int pageSize;

    public PaginationParams(int pageStart, int pageSize) {
        this.pageStart = pageStart;
        this.pageSize = pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }
}
