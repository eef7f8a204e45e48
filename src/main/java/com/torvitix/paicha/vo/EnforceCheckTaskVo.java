/*
 * A serializable bean for one check task as a list row. It holds the task's id, name, state label,
 * begin and end time, four unit counts, operate, hasRefCount and checkType. Each field is only
 * read and written through its getter and setter pair, and there is no other logic.
 */
package com.torvitix.paicha.vo;

import java.io.Serializable;

/**
 * A check task (排查 checkType "0", 复查 "1") with the counts of its units.
 */
public class EnforceCheckTaskVo implements Serializable {
    private Long id;
    private String name;
    private String taskStateName;
    /**
     * Both times are kept as the raw Long values given to the setters; nothing here formats or
     * converts them.
     */
    private Long beginTime;
    private Long endTime;
    /**
     * The four counts are boxed Integer, so a count that was never set reads null; a caller that
     * unboxes one of these getters into an int must check for null first.
     */
    private Integer completedCount;
    private Integer toBeCheckCount;
    private Integer assignUndoneCount;
    private Integer communityUndoneCount;
    /**
     * operate is an Integer here, while InvestigationParams carries its operate filter as a
     * String, so a value moved between the two must be converted.
     */
    private Integer operate;
    /**
     * hasRefCount is a primitive int, so an unset value reads 0, unlike the Integer counts above,
     * which read null.
     */
    private int hasRefCount;
    private String checkType;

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

    public String getTaskStateName() {
        return taskStateName;
    }

    public void setTaskStateName(String taskStateName) {
        this.taskStateName = taskStateName;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(Integer completedCount) {
        this.completedCount = completedCount;
    }

    public Integer getToBeCheckCount() {
        return toBeCheckCount;
    }

    public void setToBeCheckCount(Integer toBeCheckCount) {
        this.toBeCheckCount = toBeCheckCount;
    }

    public Integer getAssignUndoneCount() {
        return assignUndoneCount;
    }

    public void setAssignUndoneCount(Integer assignUndoneCount) {
        this.assignUndoneCount = assignUndoneCount;
    }

    public Integer getCommunityUndoneCount() {
        return communityUndoneCount;
    }

    public void setCommunityUndoneCount(Integer communityUndoneCount) {
        this.communityUndoneCount = communityUndoneCount;
    }

    public Integer getOperate() {
        return operate;
    }

    public void setOperate(Integer operate) {
        this.operate = operate;
    }

    public int getHasRefCount() {
        return hasRefCount;
    }

    public void setHasRefCount(int hasRefCount) {
        this.hasRefCount = hasRefCount;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }
}
