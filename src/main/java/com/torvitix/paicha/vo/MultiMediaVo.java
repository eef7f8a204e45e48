package com.torvitix.paicha.vo;

/**
 * A tile of a photo grid: a local path or an http URL; id -1 is the "add" tile.
 */
public class MultiMediaVo {
    private int id;
    private String mediaPath;

    public MultiMediaVo(int id, String mediaPath) {
        this.id = id;
        this.mediaPath = mediaPath;
    }

    public int getId() {
        return id;
    }

    public String getMediaPath() {
        return mediaPath;
    }
}
