/*
 * Serializable bean with two String properties, runWatchId and agencyIndustryType, each exposed by
 * a plain getter and setter with no checks; both stay null until set.
 */
package com.torvitix.paicha.vo;

import java.io.Serializable;

public class RunWatchInfoVo implements Serializable {
    private String runWatchId;

    public String getRunWatchId() {
        return runWatchId;
    }

    public void setRunWatchId(String runWatchId) {
        this.runWatchId = runWatchId;
    }

    public String getAgencyIndustryType() {
        return agencyIndustryType;
    }

    public void setAgencyIndustryType(String agencyIndustryType) {
        this.agencyIndustryType = agencyIndustryType;
    }

    private String agencyIndustryType;
}
