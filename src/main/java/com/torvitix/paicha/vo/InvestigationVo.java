/*
 * A plain bean for one document row: the owner unit, the industry category and its name, the
 * operator, the creation time, checkType and score, with getters and setters only.
 */
package com.torvitix.paicha.vo;

/**
 * A check document, as the document lists show it.
 */
public class InvestigationVo {
    private Long id;
    private String ownerOrgName;
    private String industryCategoryName;
    /**
     * industryCategory and industryCategoryName are separate strings; neither is derived from the
     * other here, so both must be set.
     */
    private String industryCategory;
    private String operatorUserName;
    /**
     * createTime is the raw Long as given; any display format is the caller's job.
     */
    private Long createTime;
    private String checkType;
    /**
     * score is held as text, so no rounding or arithmetic happens here; a caller that needs a
     * number must parse it and handle a null or non-numeric value.
     */
    private String score;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerOrgName() {
        return ownerOrgName;
    }

    public void setOwnerOrgName(String ownerOrgName) {
        this.ownerOrgName = ownerOrgName;
    }

    public String getIndustryCategoryName() {
        return industryCategoryName;
    }

    public void setIndustryCategoryName(String industryCategoryName) {
        this.industryCategoryName = industryCategoryName;
    }

    public String getIndustryCategory() {
        return industryCategory;
    }

    public void setIndustryCategory(String industryCategory) {
        this.industryCategory = industryCategory;
    }

    public String getOperatorUserName() {
        return operatorUserName;
    }

    public void setOperatorUserName(String operatorUserName) {
        this.operatorUserName = operatorUserName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
