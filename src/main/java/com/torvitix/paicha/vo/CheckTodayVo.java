/*
 * Holds four int counters: a total, qualified and unqualified counts, and a this-week figure. The
 * fields are primitives, so an unset counter reads as 0 rather than null, and nothing checks that
 * qualified plus unqualified equals the total.
 */
package com.torvitix.paicha.vo;

public class CheckTodayVo {
    private int totalCount;

    private int qualified;

    private int unqualified;

    private int thisWeekFulfill;

    public int getQualified() {
        return qualified;
    }

    public void setQualified(int qualified) {
        this.qualified = qualified;
    }

    public int getThisWeekFulfill() {
        return thisWeekFulfill;
    }

    public void setThisWeekFulfill(int thisWeekFulfill) {
        this.thisWeekFulfill = thisWeekFulfill;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getUnqualified() {
        return unqualified;
    }

    public void setUnqualified(int unqualified) {
        this.unqualified = unqualified;
    }
}
