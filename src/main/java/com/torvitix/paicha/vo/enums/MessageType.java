/*
 * Sorts numeric message codes into broad categories, matching most categories by code range and
 * NOTICE by a single exact value.
 */
package com.torvitix.paicha.vo.enums;

/**
 * 消息类型枚举类型
 *
 */
public enum MessageType {

    // 不存在消息类型
    UNKNOWN(0),

    // 报警
    WARNING(201),

    // 警告
    ALARM(207),

    // 故障
    FAILURE(603),

    NOTICE(105);


    private int type;

    private MessageType(int type) {
        this.type = type;
    }

    /**
     * Returns the base code of the constant, such as 201 for WARNING, not the code that was looked
     * up.
     */
    public int getType() {
        return type;
    }

    /**
     * The lookup loses detail: 204 and 201 both map to WARNING, and WARNING.getType() then gives
     * 201.
     */
    public static MessageType getType(int messageType) {
        // The tests run in order. 201 to 206 gives WARNING, 207 to 210 gives ALARM, 603 to 613
        // gives FAILURE, and exactly 105 gives NOTICE. For example, 208 gives ALARM and 614 gives
        // UNKNOWN.
        if (messageType >= 201 && messageType <= 206) {
            // 报警
            return WARNING;
        } else if (messageType >= 207 && messageType <= 210) {
            // 警告
            return ALARM;
        } else if (messageType >= 603 && messageType <= 613) {
            // 故障
            return FAILURE;
        } else if(messageType == NOTICE.type) {
            /**
             * 通知
             */
            return NOTICE;
        }
        else {
            // Any code outside those ranges, including 0, returns UNKNOWN instead of throwing.
            return UNKNOWN;
        }
    }
}
