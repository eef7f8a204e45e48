package com.torvitix.paicha.vo;

import com.android.third.util.StringUtils;
import com.torvitix.paicha.util.DateUtil;

public class IndexNotifies extends Notifies {

    private static final long serialVersionUID = 7395096038022998596L;

    public IndexNotifies() {
        super();
    }

    public IndexNotifies(String badge, String createTime, String message, String title) {
        super(badge, createTime, message, title);
    }

    /**
     * If either time is blank and the other's ctime is positive, orders by ctime with larger
     * values first. Otherwise orders by the sign of the time difference, or by ctime when a time
     * cannot be read. A missing ctime counts as 0.
     */
    @Override
    public int compareTo(Notifies o) {
        if (StringUtils.isBlank(o.getTime()) || StringUtils.isBlank(getTime())) {
            if (o.getCtime() != null && o.getCtime() > 0) {
                return Long.compare(o.getCtime(), getCtime() == null ? 0 : getCtime());
            }
        }
        try {
            long diff = DateUtil.compareTimesDiff(getTime(), o.getTime());
            return diff > 0 ? 1 : (diff == 0 ? 0 : -1);
        } catch (Exception e) {
            e.printStackTrace();
            return Long.compare(o.getCtime() == null ? 0 : o.getCtime(), getCtime() == null ? 0 : getCtime());
        }
    }

    public static void main(String[] args) {

    }

}
