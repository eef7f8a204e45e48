/*
 * A bean for a new account or a password change. Every field is a String with a getter and setter.
 * Unlike the query beans beside it, it has no toString override, so it adds no JSON text form of
 * its own.
 */
package com.torvitix.paicha.vo.params;

/**
 * A new account, or a new password (verifyType "psw"); password is the SHA-256 hex of the text.
 */
public class RegisterParams extends BaseParams {
    /**
     * appCode is kept as given; nothing here fills it in.
     */
    private String appCode;
    private String name;
    /**
     * phone and phoneNum are separate; setting one leaves the other null.
     */
    private String phone;
    private String phoneNum;
    private String address;
    /**
     * setPassword stores exactly what it is given and does no hashing, so the caller must pass the
     * already-hashed hex text.
     */
    private String password;
    /**
     * The token field takes the value a verified SMS code yields (see ToakenVo) and is stored
     * unchanged.
     */
    private String token;
    private String loginName;
    /**
     * areaId is a String here, while DictionaryLevelVO.id and UserVO.areaId are Long, so a caller
     * must convert, for example with String.valueOf.
     */
    private String areaId;
    private String userType;
    /**
     * verifyType picks between the two uses; only "psw" is named, and any other value is stored
     * the same way without checks.
     */
    private String verifyType;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }
}
