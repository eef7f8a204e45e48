/*
 * A query bean for a task's units. Every field is a boxed type, so a field that was never set
 * stays null. fastjson leaves null fields out of its output by default, and toString uses it, so
 * only the filters that were set appear.
 */
package com.torvitix.paicha.vo.params;

import com.alibaba.fastjson.JSONObject;

/**
 * Query of a task's units (enforce_check_tasks/task_owner): the task id, the tab's checkFlag
 * ("assign_no", "yes", "community_no"), a unit name and a page; only the fields that are set are sent.
 */
public class ExerciseDepartmentsParams {
    private Integer pageStart;
    private Integer pageSize;
    private Long relationOrgId;
    private String checkUserId;
    /**
     * id is the task id as a String, while relationOrgId is a Long; fastjson writes the first
     * quoted and the second as a bare number.
     */
    private String id;
    private String checkFlag;
    private String orgName;

    public ExerciseDepartmentsParams() {
    }

    /**
     * This constructor is the only way to set the paging, because pageStart and pageSize have no
     * setters. With the no-arg constructor they stay null and are left out of the JSON.
     */
    public ExerciseDepartmentsParams(int pageStart, int pageSize) {
        this.pageStart = pageStart;
        this.pageSize = pageSize;
    }

    public Integer getPageStart() {
        return pageStart;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Long getRelationOrgId() {
        return relationOrgId;
    }

    public void setRelationOrgId(Long relationOrgId) {
        this.relationOrgId = relationOrgId;
    }

    public String getCheckUserId() {
        return checkUserId;
    }

    public void setCheckUserId(String checkUserId) {
        this.checkUserId = checkUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @Override
    public String toString() {
        // Returns fastjson's JSON text for this object, so logging it or adding it to a string
        // shows only the non-null fields.
        return JSONObject.toJSONString(this);
    }
}
