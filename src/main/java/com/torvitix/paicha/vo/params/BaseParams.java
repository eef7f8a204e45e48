/*
 * Common base for request parameter beans. It carries shared filter and id values such as orgId,
 * buildingId, type, ownerId and a page number, all as strings. Subclasses add their own fields,
 * and toString renders the whole object as JSON.
 */
package com.torvitix.paicha.vo.params;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BaseParams implements Serializable {
	/**
	 *筛选条件申请,执行 附加参数,通用别名
	 */
	private String deviceTypeSids;

	public String getDeviceTypeSids() {
		return deviceTypeSids;
	}

	public void setDeviceTypeSids(String deviceTypeSids) {
		this.deviceTypeSids = deviceTypeSids;
	}

	/**
	 *筛选条件申请,执行,通用别名
	 */
	private String deviceTypeSid;
	/**
	 *申请区分,检查,通用别名
	 */
	private String type;
	/**
	 *检查措施,扩展cialog,通用别名
	 */
	private String systemForm;
	/**
	 *检查名称,通用别名
	 */
	private String orgId = null;
	/**
	 *备案的id,通用别名
	 */
	private String buildingId;
	/**
	 *执行单位ID,通用别名
	 */
	private String executeOrgId;
	/**
	 * 多个的公用的id
	 */
	private String ownerId;

	public String getDeviceTypeSid() {
		return deviceTypeSid;
	}

	public void setDeviceTypeSid(String deviceTypeSid) {
		this.deviceTypeSid = deviceTypeSid;
	}

	/**
	 * 分页当前页码
	 */
	private String currentPage;

	/**
	 * The current page is text, so callers parse it themselves; null means no page was given.
	 */
	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getSystemForm() {
		return systemForm;
	}

	public void setSystemForm(String systemForm) {
		this.systemForm = systemForm;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getExecuteOrgId() {
		return executeOrgId;
	}

	public void setExecuteOrgId(String executeOrgId) {
		this.executeOrgId = executeOrgId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Leaves every field null, including orgId.
	 */
	public BaseParams() {}

	/**
	 * Turns a numeric org id into its decimal text, so 42L becomes "42". A null id leaves orgId
	 * null instead of throwing.
	 */
	public BaseParams(Long orgId) {
		this.orgId = orgId != null ? orgId.toString() : null;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	private String useAppCode;


	public String getUseAppCode() {
		return useAppCode;
	}

	public void setUseAppCode(String useAppCode) {
		this.useAppCode = useAppCode;
	}


	/**
	 * Uses fastjson, which serializes through getters. Subclass fields with getters are included,
	 * and null fields are left out by default.
	 */
	@Override
	public String toString()
	{
		return JSONObject.toJSONString(this);
	}



}
