/*
 * Describes one check-standard item as a plain Serializable bean: industry category, major and
 * minor names, criterion text, scores, an apply flag, record data, timestamps, and ids that tie it
 * to organisations and screening terms. CheckDocParams and HeadCheckStandardVo use it as the
 * element type of their lists. No accessor converts or checks a value. Fields related by name,
 * such as applyFlag and applyFlagName, are set independently, so the caller must keep them
 * consistent.
 */
package com.torvitix.paicha.vo;

import java.io.Serializable;

public class CheckStandardVo implements Serializable {

    /**
     * Typed Integer, while orgId and ownerOrgId are Long, so an id above Integer.MAX_VALUE fits
     * those fields but not this one.
     */
    private Integer id;
    private String industryCategory;
    private String industryCategoryName;
    private String majorName;
    private String minorName;
    private String criterion;
    private String rectificationSuggestion;
    private String filePath;
    /**
     * Kept as a String while score is an Integer, so any arithmetic between the two needs a parse
     * first, for example "5" to 5.
     */
    private String criterionScore;
    private Integer score;
    /**
     * Numeric flag with applyFlagName stored beside it; changing one never updates the other.
     */
    private Integer applyFlag;
    private String applyFlagName;
    /**
     * A String id, unlike the numeric id fields elsewhere in this class.
     */
    private String enforceCheckRecordId;
    private String problemDescription;

    /**
     * A String like criterionScore, and independent of score.
     */
    private String weightScore;

    /**
     * Declared above its field; Java lets a method refer to a field declared later in the class.
     */
    public Long getOwnerOrgId() {
        return ownerOrgId;
    }

    public void setOwnerOrgId(Long ownerOrgId) {
        this.ownerOrgId = ownerOrgId;
    }

    private Long ownerOrgId;
    private Long orgId;
    private String recordResult;
    private Integer recordType;
    private Integer screenMajorTermId;

    public String getWeightScore() {
        return weightScore;
    }

    public void setWeightScore(String weightScore) {
        this.weightScore = weightScore;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    /**
     * Separate from rectificationSuggestion; the two are stored and returned independently.
     */
    private String suggestion;

    public String getCriterionScore() {
        return criterionScore;
    }

    public void setCriterionScore(String criterionScore) {
        this.criterionScore = criterionScore;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getProblemDescription() {
        return problemDescription;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    public String getCriterion() {
        return criterion;
    }

    public void setCriterion(String criterion) {
        this.criterion = criterion;
    }

    public String getRectificationSuggestion() {
        return rectificationSuggestion;
    }

    public void setRectificationSuggestion(String rectificationSuggestion) {
        this.rectificationSuggestion = rectificationSuggestion;
    }

    public Integer getApplyFlag() {
        return applyFlag;
    }

    public void setApplyFlag(Integer applyFlag) {
        this.applyFlag = applyFlag;
    }

    /**
     * A Long like createTime; the class only stores the number and does not fix its unit.
     */
    private Long updateTime;
    /**
     * A String flag, whereas applyFlag is an Integer.
     */
    private String inputFlag;

    public String getApplyFlagName() {

        return applyFlagName;
    }

    public void setApplyFlagName(String applyFlagName) {
        this.applyFlagName = applyFlagName;
    }

    private Long createTime;

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getEnforceCheckRecordId() {
        return enforceCheckRecordId;
    }

    public void setEnforceCheckRecordId(String enforceCheckRecordId) {
        this.enforceCheckRecordId = enforceCheckRecordId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIndustryCategory() {
        return industryCategory;
    }

    public void setIndustryCategory(String industryCategory) {
        this.industryCategory = industryCategory;
    }

    public String getIndustryCategoryName() {
        return industryCategoryName;
    }

    public void setIndustryCategoryName(String industryCategoryName) {
        this.industryCategoryName = industryCategoryName;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getMinorName() {
        return minorName;
    }

    public void setMinorName(String minorName) {
        this.minorName = minorName;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getRecordResult() {
        return recordResult;
    }

    public void setRecordResult(String recordResult) {
        this.recordResult = recordResult;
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

    public Integer getScreenMinorTermId() {
        return screenMinorTermId;
    }

    public void setScreenMinorTermId(Integer screenMinorTermId) {
        this.screenMinorTermId = screenMinorTermId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getInputFlag() {
        return inputFlag;
    }

    public void setInputFlag(String inputFlag) {
        this.inputFlag = inputFlag;
    }

    /**
     * Paired with screenMajorTermId, which HeadCheckStandardVo also holds with the same Integer
     * type.
     */
    private Integer screenMinorTermId;

}
