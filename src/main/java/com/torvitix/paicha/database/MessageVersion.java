package com.torvitix.paicha.database;

/**
 * A row of t_message_version: the message version kept per user and type.
 */
public class MessageVersion {
    private int id;
    private int type;
    private long version;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
