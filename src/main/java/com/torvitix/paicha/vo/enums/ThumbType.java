/*
 * Maps the int codes 1 and 2 to image or video markers, and back.
 */
package com.torvitix.paicha.vo.enums;

/**
 * 在执行规范与单位的举例中，根据获取的url不同显示不同的标识
 *
 */
public enum ThumbType {

    // 图片
    IMAGE(1),

    // 视频
    VIDEO(2);

    private int type;

    private ThumbType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static ThumbType getType(int type) {
        if (type == IMAGE.getType()) {
            return IMAGE;
        } else if (type == VIDEO.getType()) {
            return VIDEO;
        } else {
            // Any other code, including 0, throws IllegalArgumentException.
            throw new IllegalArgumentException("参数类型不存在！");
        }
    }
}
