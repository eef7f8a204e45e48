/*
 * Wraps one UpdateVO under a data property and holds nothing else.
 */
package com.torvitix.paicha.vo;

public class UpdateVO2 {
    private UpdateVO data;

    public UpdateVO getData() {
        return data;
    }

    public void setData(UpdateVO data) {
        this.data = data;
    }
}
