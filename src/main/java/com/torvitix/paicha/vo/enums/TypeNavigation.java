/*
 * Maps the route-mode codes 1, 2 and 3 (walk, bike, drive) to enum constants, and back.
 */
package com.torvitix.paicha.vo.enums;

/**
 * 导航类型
 *
 */
public enum TypeNavigation {

    WALK(1), // 步行

    BIKE(2), // 骑行

    DRIVE(3); // 驾车

    private int type;

    private TypeNavigation(int typeInt) {
        this.type = typeInt;
    }

    /**
     * The getter is named getTypeInt while the static lookup is named getType; both use the same
     * stored code.
     */
    public int getTypeInt() {
        return type;
    }

    public static TypeNavigation getType(int type) {
        if (type == WALK.type) {
            return WALK;
        } else if (type == BIKE.type) {
            return BIKE;
        } else if (type == DRIVE.type) {
            return DRIVE;
        } else {
            // Any other code, such as 0 or 4, throws IllegalArgumentException.
            throw new IllegalArgumentException("参数类型不存在！");
        }
    }
}
