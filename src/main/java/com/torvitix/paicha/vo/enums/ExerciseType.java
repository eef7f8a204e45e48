/*
 * Converts between drill states and their int codes 0, 1 and 2, in both directions.
 */
package com.torvitix.paicha.vo.enums;

/**
 * 演练枚举类型
 *
 */
public enum ExerciseType {

    NOTSTARTED(0), // 未开始

    INPROGRESS(1), // 正在演练

    RECEIVED(2); // 演练结束


    private int type;

    private ExerciseType(int type) {
        this.type = type;
    }

    /**
     * Instance getter for the code; it shares its name with the static lookup below, and the two
     * are told apart only by the int parameter.
     */
    public int getType() {
        return type;
    }

    /**
     * 根据类型值转换为相应的枚举值，未知值返回未开始
     */
    public static ExerciseType getType(int type) {
        if (type == NOTSTARTED.type) {
            return NOTSTARTED;
        } else if (type == INPROGRESS.type) {
            return INPROGRESS;
        } else if (type == RECEIVED.type) {
            return RECEIVED;
        }
        // Any other code, such as 5 or -1, falls back to NOTSTARTED instead of throwing.
        return NOTSTARTED;
    }


}
