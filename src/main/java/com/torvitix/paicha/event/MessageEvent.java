/*
 * Event payload holding a tag that tells handlers apart, plus an optional message and numeric
 * type; each constructor sets only the fields it takes, so type stays 0 and msg stays null when
 * left out.
 */
package com.torvitix.paicha.event;

/**
 * 消息事件
 */
@SuppressWarnings("UnusedDeclaration")
public class MessageEvent {

    //事件TAG，用来区分同事件类型的不同响应
    public String tag;

    //消息数据类型
    public int type;

    //消息内容
    public String msg;

    public MessageEvent(String tag) {
        this.tag = tag;
    }

    public MessageEvent(String tag, String msg) {
        this.tag = tag;
        this.msg = msg;
    }

    public MessageEvent(String tag, int type) {
        this.tag = tag;
        this.type = type;
    }

    public MessageEvent(String tag, String msg, int type) {
        this.tag = tag;
        this.msg = msg;
        this.type = type;
    }

}
