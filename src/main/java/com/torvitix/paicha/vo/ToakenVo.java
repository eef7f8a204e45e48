package com.torvitix.paicha.vo;

/**
 * The token a verified SMS code gives, for registering or setting a new password.
 */
public class ToakenVo {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
