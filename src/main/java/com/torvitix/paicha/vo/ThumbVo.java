/*
 * Describes one thumbnail entry by its remote url, an optional local path, a ThumbType, a list
 * position and an optional html url.
 */
package com.torvitix.paicha.vo;

import com.torvitix.paicha.vo.enums.ThumbType;

import java.io.Serializable;

public class ThumbVo implements Serializable{
    private int position;
    // 是否来自于本地url
    private boolean localResource;
    private String url;
    private String localUrl;

    /**
     * IMAGE survives only through the url-only constructor; the other two constructors assign
     * whatever ThumbType they receive, including null.
     */
    private ThumbType thumbType = ThumbType.IMAGE;
    private String htmlUrl;

    /**
     * Leaves localResource false, localUrl and htmlUrl null, and position 0.
     */
    public ThumbVo(String url) {
        this.url = url;
    }


    /**
     * Sets everything except htmlUrl and position, which stay null and 0.
     */
    public ThumbVo(boolean localResource, String localUrl, ThumbType thumbType, String url) {
        this.localResource = localResource;
        this.localUrl = localUrl;
        this.thumbType = thumbType;
        this.url = url;
    }

    /**
     * Same as the four-argument constructor plus htmlUrl. Position still starts at 0, so callers
     * set it with setPosition.
     */
    public ThumbVo(boolean localResource, String localUrl, ThumbType thumbType, String url,String htmlUrl) {
        this.localResource = localResource;
        this.localUrl = localUrl;
        this.thumbType = thumbType;
        this.url = url;
        this.htmlUrl = htmlUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLocalResource() {
        return localResource;
    }

    public void setLocalResource(boolean localResource) {
        this.localResource = localResource;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public ThumbType getThumbType() {
        return thumbType;
    }

    public void setThumbType(ThumbType thumbType) {
        this.thumbType = thumbType;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }
}
