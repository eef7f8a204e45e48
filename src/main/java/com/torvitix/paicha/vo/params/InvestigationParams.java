/*
 * A serializable query bean with many optional filters for the check lists and the home figures.
 * The fields are boxed, so an unset filter stays null and fastjson's toString leaves it out. Four
 * setters (pageStart, pageSize, sort, activeState) take a primitive int. Once one of those fields
 * is set, it cannot be cleared back to null through its setter.
 */
package com.torvitix.paicha.vo.params;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Query of the check lists (tasks, documents, units) and the home figures; only the fields that
 * are set are sent.
 */
public class InvestigationParams implements Serializable {
    /**
     * Set either by the two-arg constructor or by the int setters below.
     */
    private Integer pageStart;
    private Integer pageSize;
    /**
     * orgId, checkOrgId and ownerOrgId are Long, so fastjson writes them as JSON numbers. The user
     * ids and taskId are String and are written quoted, so callers must keep these types.
     */
    private Long orgId;
    private Long checkOrgId;
    private String checkUserId;
    private String operatorUserId;
    private String operatorUserName;
    private String ownerOrgName;
    /**
     * createTime and thisTime are free text; nothing here checks or fixes their format.
     */
    private String createTime;
    private String thisTime;
    /**
     * sort is an Integer, but its setter takes an int; see setSort.
     */
    private Integer sort;
    private String sortType;
    private Integer activeState;
    private String name;
    private String referenceId;
    /**
     * operate is a String here, while EnforceCheckTaskVo holds operate as an Integer, so a value
     * moved between them must be converted.
     */
    private String operate;
    private String checkType;
    private String orgType;
    private String recordResult;
    private String dateType;
    private String templateName;
    /**
     * ownerOrgId (Long) and ownerOrgName (String) are separate filters; setting one does not set
     * the other.
     */
    private Long ownerOrgId;
    /**
     * taskId is a String, in line with ExerciseDepartmentsParams.id.
     */
    private String taskId;

    public Integer getPageStart() {
        return pageStart;
    }

    /**
     * The parameter is a primitive int, so passing a null Integer throws NullPointerException on
     * unboxing, and this setter cannot clear the field back to null.
     */
    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * Same as setPageStart: an int argument, so the field cannot be reset to null here.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getCheckOrgId() {
        return checkOrgId;
    }

    public void setCheckOrgId(Long checkOrgId) {
        this.checkOrgId = checkOrgId;
    }

    public String getCheckUserId() {
        return checkUserId;
    }

    public void setCheckUserId(String checkUserId) {
        this.checkUserId = checkUserId;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public String getOperatorUserName() {
        return operatorUserName;
    }

    public void setOperatorUserName(String operatorUserName) {
        this.operatorUserName = operatorUserName;
    }

    public String getOwnerOrgName() {
        return ownerOrgName;
    }

    public void setOwnerOrgName(String ownerOrgName) {
        this.ownerOrgName = ownerOrgName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getThisTime() {
        return thisTime;
    }

    public void setThisTime(String thisTime) {
        this.thisTime = thisTime;
    }

    public Integer getSort() {
        return sort;
    }

    /**
     * An int argument, so a null Integer passed in throws on unboxing, and once set, sort stays in
     * the JSON.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public Integer getActiveState() {
        return activeState;
    }

    /**
     * Same unboxing rule as setSort; once set, activeState is always sent.
     */
    public void setActiveState(int activeState) {
        this.activeState = activeState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getRecordResult() {
        return recordResult;
    }

    public void setRecordResult(String recordResult) {
        this.recordResult = recordResult;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public Long getOwnerOrgId() {
        return ownerOrgId;
    }

    public void setOwnerOrgId(Long ownerOrgId) {
        this.ownerOrgId = ownerOrgId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Every field starts null, so toString on a fresh object gives "{}".
     */
    public InvestigationParams() {
    }

    /**
     * For example, new InvestigationParams(1, 10).toString() gives a JSON object holding only
     * pageStart 1 and pageSize 10, because every other field is still null.
     */
    public InvestigationParams(int pageStart, int pageSize) {
        this.pageStart = pageStart;
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        // fastjson leaves null fields out by default, which is how unset filters stay out of the
        // text.
        return JSONObject.toJSONString(this);
    }
}
