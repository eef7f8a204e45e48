/*
 * A bean holding a phone number, an SMS code and a login name. Its toString gives fastjson's JSON
 * of the fields that were set.
 */
package com.torvitix.paicha.vo.params;

import com.alibaba.fastjson.JSONObject;

/**
 * A phone number with its SMS code, for the code and user look-ups.
 */
public class PhoneParams {
    /**
     * phone and phoneNum are separate fields; nothing here copies one into the other, so each must
     * be set on its own.
     */
    private String phone;
    private String phoneNum;
    /**
     * Kept as text, so leading zeros in a code are preserved.
     */
    private String verificationCode;
    private String loginName;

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

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    @Override
    public String toString() {
        // null fields are left out by fastjson's default, so an object with only phone and
        // verificationCode set gives a two-key JSON object.
        return JSONObject.toJSONString(this);
    }
}
