/*
 * Holds one cache entry: an int id, its UserCacheType and its text content, each with a plain
 * getter and setter.
 */
package com.torvitix.paicha.database.vo;

/**
 * A row of t_cache.
 */
public class UserCacheVo {
    private int id;
    private UserCacheType cacheType;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserCacheType getCacheType() {
        return cacheType;
    }

    public void setCacheType(UserCacheType cacheType) {
        this.cacheType = cacheType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
