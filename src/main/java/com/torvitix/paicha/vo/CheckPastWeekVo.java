/*
 * Plain holder of daily check counts, one accessor pair per list.
 */
package com.torvitix.paicha.vo;

import java.util.List;

/**
 * Checks of the last days: parallel lists, one entry a day.
 */
public class CheckPastWeekVo {
    /**
     * Index i of date, qualified and unqualified describes the same day; the lists are kept apart,
     * so matching lengths rest with whoever fills them, and any may be null until set.
     */
    private List<String> date;
    private List<Integer> qualified;
    private List<Integer> unqualified;

    public List<String> getDate() {
        return date;
    }

    public void setDate(List<String> date) {
        this.date = date;
    }

    public List<Integer> getQualified() {
        return qualified;
    }

    public void setQualified(List<Integer> qualified) {
        this.qualified = qualified;
    }

    public List<Integer> getUnqualified() {
        return unqualified;
    }

    public void setUnqualified(List<Integer> unqualified) {
        this.unqualified = unqualified;
    }
}
