/*
 * Carries the two values needed to bind a device code to a site: the site id and the device's
 * unique code. It does not extend BaseParams; its toString renders both fields as JSON.
 */
package com.torvitix.paicha.vo.params;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BindCodeParams implements Serializable {

    // 场所ID
    private String orgId;

    // 场所的设备的唯一码
    private String pressNum;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPressNum() {
        return pressNum;
    }

    public void setPressNum(String pressNum) {
        this.pressNum = pressNum;
    }

    @Override
    public String toString()
    {
        return JSONObject.toJSONString(this);
    }

}
