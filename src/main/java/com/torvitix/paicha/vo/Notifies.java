/*
 * An abstract base for notice rows. It implements Comparable<Notifies> but has no compareTo, so
 * each concrete subclass must supply the ordering. It keeps the text fields, the time both as text
 * and as a Long, and the state flags.
 */
package com.torvitix.paicha.vo;

import java.io.Serializable;

/**
 * A notice: the rows of MessageDao, ordered by their subclass.
 */
public abstract class Notifies implements Serializable, Comparable<Notifies> {
    private String id;
    private String badge;
    private String title;
    private String message;
    private String content;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String time;
    /**
     * ctime is separate from the text time; neither constructor sets it, so it stays null until
     * setCtime is called.
     */
    private Long ctime;
    private int state;
    /** 0 unread, 1 read */
    private int readState;
    private int type;

    public Notifies() {
    }

    /**
     * Sets only badge, time, message and title; id, content and ctime stay null, and state,
     * readState and type stay 0, so a new notice counts as unread. time has no setter, so this
     * constructor is its only source.
     */
    public Notifies(String badge, String createTime, String message, String title) {
        this.badge = badge;
        this.time = createTime;
        this.message = message;
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public Long getCtime() {
        return ctime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public void setType(int type) {
        this.type = type;
    }
}
