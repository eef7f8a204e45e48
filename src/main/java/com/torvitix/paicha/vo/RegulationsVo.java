package com.torvitix.paicha.vo;

/**
 * A check item and its share of the failed results (a fraction).
 */
public class RegulationsVo {
    private String name;
    private float value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
