/*
 * Plain holder of a splash image's fields; toString gives its JSON form.
 */
package com.torvitix.paicha.vo;

import com.alibaba.fastjson.JSON;

/**
 * A downloadable splash image: its URL, version and how many seconds it shows.
 */
public class BgImgVo {
    private String url;
    private int version;
    private long playTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    /**
     * fastjson reads the getters, so the text carries url, version and playTime keys.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
