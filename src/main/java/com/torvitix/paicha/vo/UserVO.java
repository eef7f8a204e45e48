/*
 * A plain bean for the logged-in user's ids, unit name, user name and logo path, with getters and
 * setters only.
 */
package com.torvitix.paicha.vo;

/**
 * The logged-in user, as users/login (depInfo) and users/login_user_info give it.
 */
public class UserVO {
    private Long id;
    /**
     * The ids are boxed Long, so an id missing from the answer stays null; unboxing it to long
     * would throw NullPointerException.
     */
    private Long orgId;
    private String orgName;
    private Long areaId;
    private String userName;
    /**
     * Kept as the given text; nothing here turns it into a full address.
     */
    private String logoOssPath;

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

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLogoOssPath() {
        return logoOssPath;
    }

    public void setLogoOssPath(String logoOssPath) {
        this.logoOssPath = logoOssPath;
    }
}
