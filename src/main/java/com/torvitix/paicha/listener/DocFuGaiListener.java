package com.torvitix.paicha.listener;

/*
文档覆盖回调
 */
public interface DocFuGaiListener {
    /**
     * Receives the choice, "1" to overwrite or "2" to keep; this interface puts no rule on null
     * or blank values.
     */
    void fugai(String choice);
}
