// Stand-in for the XUpdate library (not served): an update check's failure.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Exception {
    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
