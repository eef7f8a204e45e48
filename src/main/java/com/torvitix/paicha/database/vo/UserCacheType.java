/*
 * Lists the kinds of data cached under a user account, each bound to a fixed integer code;
 * getType() gives the code and the static getType(int) maps a code back to its constant.
 */
package com.torvitix.paicha.database.vo;

/**
 * Description: 用户账号下信息保存--缓存类型
 */
public enum UserCacheType {
    /**
     * Codes run from 1 to 8 and then 10; 9 has no constant.
     */
    RINGTONE(1), INDEX_BANNER(2), INITAPP_MENUOPEN(3), DEPARTMENTS(4), COMPANY(5), USERS(6), GRID_ADMINS(7),
    INDEX_ALARM(8), TAB_SHISHIJIANCE(10);
    private int type;

    UserCacheType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Compares against each constant in turn; an unknown code such as 0 or 9 throws
     * IllegalArgumentException instead of returning null.
     */
    public static UserCacheType getType(int type) {
        if (type == RINGTONE.type) {
            return RINGTONE;
        } else if (type == INDEX_BANNER.type) {
            return INDEX_BANNER;
        } else if (type == INITAPP_MENUOPEN.type) {
            return INITAPP_MENUOPEN;
        } else if (type == DEPARTMENTS.type) {
            return DEPARTMENTS;
        } else if (type == COMPANY.type) {
            return COMPANY;
        } else if (type == USERS.type) {
            return USERS;
        } else if (type == GRID_ADMINS.type) {
            return GRID_ADMINS;
        } else if (type == INDEX_ALARM.type) {
            return INDEX_ALARM;
        } else if (type == TAB_SHISHIJIANCE.type) {
            return TAB_SHISHIJIANCE;
        } else {
            throw new IllegalArgumentException("参数类型不存在！");
        }
    }
}
