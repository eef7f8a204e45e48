package com.torvitix.paicha.vo;

/**
 * One area of the three-level area tree; parentId is the id of the area one level up.
 */
public class DictionaryLevelVO {
    private Long id;
    private String name;
    private String level;
    private String parentId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * The text a picker shows.
     */
    @Override
    public String toString() {
        return name;
    }
}
