/*
 * Holds one task record as a Serializable bean: document and organisation identifiers, a score,
 * address and position text, task and organisation names, and state values. No accessor validates
 * or converts its value. The fields are declared between the methods, which does not change
 * behaviour.
 */
package com.torvitix.paicha.vo;

import java.io.Serializable;

public class TaskOwnerVo implements Serializable {
    private String docId;
    private Long docCreateTime;

    public Integer getCheckOrgId() {
        return checkOrgId;
    }

    public void setCheckOrgId(Integer checkOrgId) {
        this.checkOrgId = checkOrgId;
    }

    private Integer checkOrgId;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Kept as a String, so a numeric score needs parsing before any arithmetic.
     */
    private String score;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public Long getDocCreateTime() {
        return docCreateTime;
    }

    public void setDocCreateTime(Long docCreateTime) {
        this.docCreateTime = docCreateTime;
    }

    private String address;

    public int getDelState() {
        return delState;
    }

    public void setDelState(int delState) {
        this.delState = delState;
    }

    /**
     * The only primitive field: it reads as 0 until set and can never be null, unlike the boxed
     * fields.
     */
    private int delState;


    public String getIndustryCategory() {
        return industryCategory;
    }

    public void setIndustryCategory(String industryCategory) {
        this.industryCategory = industryCategory;
    }

    private String industryCategory;
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getAppealState() {
        return appealState;
    }

    public void setAppealState(String appealState) {
        this.appealState = appealState;
    }

    /**
     * An Integer, while docCreateTime is a Long, so an id above Integer.MAX_VALUE does not fit
     * here.
     */
    private Integer id;

    public String getPressNum() {
        return pressNum;
    }

    public void setPressNum(String pressNum) {
        this.pressNum = pressNum;
    }

    private String orgName;
    private String position;
    private String taskName;
    /**
     * A String state, whereas delState is an int.
     */
    private String appealState;
    private String pressNum;
}
