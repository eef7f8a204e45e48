/*
 * A holder for one server answer, with the payload kept as JSON text for callers to parse into
 * their own type. position and transSparams are extra slots set only through their setters.
 */
package com.torvitix.paicha.vo;

import java.util.List;

/**
 * A server answer: code (201 = success), message, data (the JSON text of the payload), totalCount.
 */
public class ResData {
    private int code;
    private String message;
    private String data;
    private int totalCount;
    private int position;
    /**
     * The element type is open (List<?>), and the raw getter lets each caller read it as the list
     * type it expects.
     */
    private List<?> transSparams;

    public ResData() {
    }

    /**
     * Leaves data null and totalCount 0, which suits an answer made locally with just a code and a
     * message.
     */
    public ResData(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** Raw, so that callers take it as the list type they expect. */
    public List getTransSparams() {
        return transSparams;
    }

    /**
     * Stores the list reference as given; the getter hands back that same object.
     */
    public void setTransSparams(List<?> transSparams) {
        this.transSparams = transSparams;
    }
}
