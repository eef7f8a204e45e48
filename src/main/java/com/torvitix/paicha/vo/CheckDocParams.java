/*
 * Holds the fields of one check-document request as a Serializable bean: document, organisation
 * and operator ids, a task id, the check standards applied, scores and a signature string.
 * toString renders the whole bean as JSON through fastjson, which reads it through its getters, so
 * each getter's name sets the key in that output.
 */
package com.torvitix.paicha.vo;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class CheckDocParams implements Serializable {
    private Long id;
    private Long orgId;
    private Long operatorUserId;
    private Long ownerOrgId;
    private String taskId;
    /**
     * Java serialization of this bean also serializes every CheckStandardVo in the list, so that
     * class must stay Serializable.
     */
    private List<CheckStandardVo> enforceCheckStandardVOList;
    private Integer checkType;

    private Integer score;
    private String electronicSignature;
    private Integer deductionScore;
    /**
     * fastjson derives the JSON key from getUpdate_address, so the key is update_address, and
     * renaming the getter changes the key.
     */
    private String update_address;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUpdate_address() {
        return update_address;
    }

    public void setUpdate_address(String update_address) {
        this.update_address = update_address;
    }

    public Integer getDeductionScore() {
        return deductionScore;
    }

    public void setDeductionScore(Integer deductionScore) {
        this.deductionScore = deductionScore;
    }

    public String getElectronicSignature() {
        return electronicSignature;
    }

    public void setElectronicSignature(String electronicSignature) {
        this.electronicSignature = electronicSignature;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(Long operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public Long getOwnerOrgId() {
        return ownerOrgId;
    }

    public void setOwnerOrgId(Long ownerOrgId) {
        this.ownerOrgId = ownerOrgId;
    }

    public List<CheckStandardVo> getEnforceCheckStandardVOList() {
        return enforceCheckStandardVOList;
    }

    public void setEnforceCheckStandardVOList(List<CheckStandardVo> enforceCheckStandardVOList) {
        this.enforceCheckStandardVOList = enforceCheckStandardVOList;
    }

    public Integer getCheckType() {
        return checkType;
    }

    public void setCheckType(Integer checkType) {
        this.checkType = checkType;
    }

    @Override
    public String toString() {
        // fastjson omits null properties by default, so boxed fields that were never set do not
        // appear in this string.
        return JSONObject.toJSONString(this);
    }
}
