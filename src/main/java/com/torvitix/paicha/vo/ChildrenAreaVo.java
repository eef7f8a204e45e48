/*
 * Wraps a single list of DictionaryLevelVO under a children property; the list stays null until it
 * is set.
 */
package com.torvitix.paicha.vo;

import java.util.List;

public class ChildrenAreaVo {
    private List<DictionaryLevelVO> children;

    public List<DictionaryLevelVO> getChildren() {
        return children;
    }

    public void setChildren(List<DictionaryLevelVO> children) {
        this.children = children;
    }
}
