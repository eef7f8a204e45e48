/*
 * Maps the int codes 0 and 1 for pull-down refresh and pull-up load-more to enum constants, and
 * back.
 */
package com.torvitix.paicha.vo.enums;

/**
 * 上拉加载更多，下拉刷新定义枚举
 */
public enum LoadDataType {
    // 下拉刷新
    REFRESH(0),

    // 上拉加载更多
    LOADMORE(1);

    private int typeInt;

    private LoadDataType(int typeInt) {
        this.typeInt = typeInt;
    }

    public int getTypeInt() {
        return typeInt;
    }

    public static LoadDataType getLoadDataType(int type) {
        if (type == REFRESH.getTypeInt()) {
            return REFRESH;
        } else if (type == LOADMORE.getTypeInt()) {
            return LOADMORE;
        } else {
            // Any other code, such as 2 or -1, throws IllegalArgumentException, so a caller that
            // passes raw request input must handle it.
            throw new IllegalArgumentException("参数类型不存在！");
        }
    }
}
