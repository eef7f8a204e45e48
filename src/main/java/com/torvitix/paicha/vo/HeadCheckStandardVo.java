/*
 * Groups a list of CheckStandardVo items under one heading made of screenMajorTermId, majorName,
 * recordType and weightScore, which have the same names and types as those fields in
 * CheckStandardVo. Because the class is Serializable, the listed items must be too. Nothing copies
 * the heading values into the items or checks that they match.
 */
package com.torvitix.paicha.vo;

import java.io.Serializable;
import java.util.List;

public class HeadCheckStandardVo implements Serializable {

    public String getWeightScore() {
        return weightScore;
    }

    public void setWeightScore(String weightScore) {
        this.weightScore = weightScore;
    }

    private Integer screenMajorTermId;
    private String majorName;
    private Integer recordType;
    private String weightScore;

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }

    public Integer getScreenMajorTermId() {
        return screenMajorTermId;
    }

    public void setScreenMajorTermId(Integer screenMajorTermId) {
        this.screenMajorTermId = screenMajorTermId;
    }

    public List<CheckStandardVo> getCheckStandardVos() {
        return checkStandardVos;
    }

    public void setCheckStandardVos(List<CheckStandardVo> checkStandardVos) {
        this.checkStandardVos = checkStandardVos;
    }

    private List<CheckStandardVo> checkStandardVos;


}
