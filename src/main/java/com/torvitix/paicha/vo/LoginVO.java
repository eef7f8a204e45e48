package com.torvitix.paicha.vo;

/**
 * The users/login payload: the user's departments and the user's own info, each as JSON text.
 */
public class LoginVO {
    private String listInfo;
    private String depInfo;

    public String getListInfo() {
        return listInfo;
    }

    public void setListInfo(String listInfo) {
        this.listInfo = listInfo;
    }

    public String getDepInfo() {
        return depInfo;
    }

    public void setDepInfo(String depInfo) {
        this.depInfo = depInfo;
    }
}
