package com.torvitix.paicha.listener;

/*
文档覆盖回调
 */
public interface DocFuGaiListener {
    /**
     * Receives a URL; this interface puts no rule on null or blank values.
     */
    void fugai(String URL);
}
