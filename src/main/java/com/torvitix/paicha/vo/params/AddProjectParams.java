/*
 * Mutable request bean that carries the data for registering a unit: its identity, location,
 * contacts, scale, pollution data, device counts and attached file references. It extends
 * BaseParams, so it also carries the shared filter and id fields. It inherits toString, which
 * renders the object as JSON through fastjson, so the getter-backed fields here appear in that
 * output too. Almost every value is held as a String, even counts, amounts and coordinates, so
 * nothing here parses, range-checks or validates input. Callers convert and check values
 * themselves, and every method only reads or writes one field.
 */
package com.torvitix.paicha.vo.params;

import java.util.Date;

/**
 * The class declares no constructor, so only the implicit no-arg constructor exists. The orgId
 * shortcut BaseParams(Long) is not available here, and orgId must be set through setOrgId.
 */
public class AddProjectParams extends BaseParams {

	/**
	 * Fixes the Java serialization version id, so serialized instances still load after compatible
	 * field changes. Changing this value makes earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = 1348465439403480096L;


	/**
     *单位名称
     */
    private String name;

	/**
	 * Plain string ids with no format check; like every object field here, they stay null until a
	 * setter runs.
	 */
	private String checkUserId;
	private String taskId;
	/**
	 *平面图
	 */
	private String planFile;
	/**
	 *建筑立面图
	 */
	private String facadeDrawingFile;
	/**
	 *营业执照
	 */
	private String businessLicenseFile;
	/**
	 *其它
	 */
	private String others;
	
	/**
     *主管单位
     */
    private String superiorDepId;

    /**
     *安防巡更平台编码
     */
    private String runWatchId;

    /**
     *顺序号
     */
    private String orderNum;

    /**
     *单位代码
     */
    private String organizationCode;

    /**
     *区域id
     */
    private String areaId;

    /**
     *详细地址
     */
    private String address;

    /**
     *百度坐标
     */
    private String position;

    /**
     *经度（关闭使用）
     */
    private String longitude;

    /**
     *维度
     */
    private String dimensionality;

    /**
     *年产值
     */
    private String annualOutputValue;

    /**
     *年产量
     */
    private String annualOutput;

    /**
     *各种类型
     */
    private String businessType;

    /**
     *产业解决方案
     */
    private String industrySolution;

    /**
     *注册类型
     */
    private String orgCategory;

    /**
     *机构行业类型
     */
    private String agencyIndustryType;

    /**
     *负责人
     */
    private String leader;

    /**
     *负责人电话
     */
    private String leaderPhone;

    /**
     *电话
     */
    private String telephone;

    /**
     *消防负责人
     */
    private String fireCustodianName;

    /**
     * Id partner of fireCustodianName. The two are set separately, so nothing keeps the name and
     * id matched to one person.
     */
    private String fireCustodianId;

    /**
     *消防负责人电话
     */
    private String fireCustodianPhone;

    /**
     *维保负责人
     */
    private String maintenanceName;

    /**
     * Id partner of maintenanceName. As with the fire custodian, the name, id and phone are set on
     * their own and are never checked against each other.
     */
    private String maintenanceId;

    /**
     *维保负责人电话
     */
    private String maintenancePhone;

    /**
     *环保负责人
     */
    private String proEnvironmentName;

    /**
     *环保负责人电话
     */
    private String proEnvironmentPhone;

    /**
     *法人代表
     */
    private String legalPersonName;
    
    /**
     *法人代表电话
     */
    private String legalPersonPhone;
    
    /**
     *雇员人数
     */
    private String employeeAmount;

    /**
     *创立时间
     */
    private Date foundingTime;

    /**
     *邮政编码
     */
    private String postalCode;

    /**
     *固定资产
     */
    private String fixedAssets;

    /**
     *占地空间
     */
    private String floorSpace;

    /**
     *建筑总面积
     */
    private String overallFloorage;

    /**
     *监管等级代码
     */
    private String supervisionLevelCode;

    /**
     *系统形式
     */
    private String systemForms;

    /**
     *建设单位名称
     */
    private String builderName;

    /**
     *建设单位联系电话
     */
    private String builderPhone;

    /**
     *设备总数
     */
    private String totalCount;

    /**
     *安装设备数量
     */
    private String installCount;

    /**
     * Stored exactly as given; this bean never compares it with anything and never expires it.
     */
    private String verificationCode;

    /**
     * Primitive int, so an unset state reads as 0, not null, and cannot be told apart from an
     * explicit 0.
     */
    private int deliveryState;

    /**
     * Held as a String, unlike foundingTime, which is a Date; no date format is parsed or enforced
     * here.
     */
    private String deliveryTime;

    /**
     *所属行业类别
     */
    private String industryCategory;

    /**
     *废物排放编号
     */
    private String wasteEmissionNum;

    /**
     *是否在受控中
     */
    private String controlledFlag;

    /**
     *排污类型
     */
    private String pollutionType;

    /**
     *排污因子
     */
    private String pollutionFactor;

    /**
     *污染源数量
     */
    private String pollutionSourceCount;

    /**
     *排放口数量
     */
    private String outletCount;

    /**
     *年排放量
     */
    private String annualEmissions;

    /**
     *年用电量
     */
    private String annualElectricity;

    /**
     *污染控制技术
     */
    private String pollutionControlTech;

    /**
     *安勘合一摄像头
     */
    private String totalPartCount;

    /**
     *防盗摄像头
     */
    private String cameraTotalCount;

    /**
     *LORA（水）
     */
    private String loraTotalCount;

    /**
     *铁轨探测器
     */
    private String railDetectorTotalCount;

    /**
     *Gd网关数量
     */
    private String gdGatewayTotalCount;

    /**
     * 行政编号
     */
    private String pressNum;

	public String getCheckUserId() {
		return checkUserId;
	}

	public void setCheckUserId(String checkUserId) {
		this.checkUserId = checkUserId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * Floor-plan file reference as an opaque string. Of the four file fields, only planFile is
	 * absent from RelatedFileParms.
	 */
	public String getPlanFile() {
		return planFile;
	}

	public void setPlanFile(String planFile) {
		this.planFile = planFile;
	}

	/**
	 * facadeDrawingFile, businessLicenseFile and others use the same names as the fields in
	 * RelatedFileParms, so code that copies by property name lines them up.
	 */
	public String getFacadeDrawingFile() {
		return facadeDrawingFile;
	}

	public void setFacadeDrawingFile(String facadeDrawingFile) {
		this.facadeDrawingFile = facadeDrawingFile;
	}

	public String getBusinessLicenseFile() {
		return businessLicenseFile;
	}

	public void setBusinessLicenseFile(String businessLicenseFile) {
		this.businessLicenseFile = businessLicenseFile;
	}

	/**
	 * Free-form text under a generic name; no structure is imposed on it.
	 */
	public String getOthers() {
		return others;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	/**
	 * Superior department id as a string with no format check.
	 */
	public String getSuperiorDepId() {
		return superiorDepId;
	}

	public void setSuperiorDepId(String superiorDepId) {
		this.superiorDepId = superiorDepId;
	}

	public String getRunWatchId() {
		return runWatchId;
	}

	public void setRunWatchId(String runWatchId) {
		this.runWatchId = runWatchId;
	}

	/**
	 * The order number is a String, so sorting on it is textual: "10" sorts before "9".
	 */
	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * The legal representative's name and phone are separate fields with no link enforced between
	 * them.
	 */
	public String getLegalPersonName() {
		return legalPersonName;
	}

	public void setLegalPersonName(String legalPersonName) {
		this.legalPersonName = legalPersonName;
	}

	public String getLegalPersonPhone() {
		return legalPersonPhone;
	}

	public void setLegalPersonPhone(String legalPersonPhone) {
		this.legalPersonPhone = legalPersonPhone;
	}

	/**
	 * Returns null when the id was never set. Unboxing that result to a primitive long throws
	 * NullPointerException.
	 */
	public Long getParentId() {
		return parentId;
	}

	/**
	 * The declaration of parentId comes after these accessors, which Java allows. The field is a
	 * boxed Long, so unlike deliveryState it can stay null.
	 */
	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	private Long parentId;

	/**
	 * Monitor center id held as text, unlike parentId, which is a Long.
	 */
	public String getMonitorCenterId() {
		return monitorCenterId;
	}

	public void setMonitorCenterId(String monitorCenterId) {
		this.monitorCenterId = monitorCenterId;
	}

	private String monitorCenterId;

	/**
	 * Unit name; no emptiness or length check is made.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	/**
	 * Area id as a string, even where the value is numeric.
	 */
	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * position holds the coordinate pair as one string, while longitude and dimensionality hold
	 * parts of it separately. The setters are independent, so they can disagree.
	 */
	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Longitude text; a value such as "116.40" is never parsed, so malformed input passes through
	 * unchanged.
	 */
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * Latitude partner of longitude, stored the same way as text.
	 */
	public String getDimensionality() {
		return dimensionality;
	}

	public void setDimensionality(String dimensionality) {
		this.dimensionality = dimensionality;
	}

	/**
	 * Annual output value as text, such as "1500.5"; no currency or unit is attached.
	 */
	public String getAnnualOutputValue() {
		return annualOutputValue;
	}

	public void setAnnualOutputValue(String annualOutputValue) {
		this.annualOutputValue = annualOutputValue;
	}

	public String getAnnualOutput() {
		return annualOutput;
	}

	public void setAnnualOutput(String annualOutput) {
		this.annualOutput = annualOutput;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getIndustrySolution() {
		return industrySolution;
	}

	public void setIndustrySolution(String industrySolution) {
		this.industrySolution = industrySolution;
	}

	public String getOrgCategory() {
		return orgCategory;
	}

	public void setOrgCategory(String orgCategory) {
		this.orgCategory = orgCategory;
	}

	public String getAgencyIndustryType() {
		return agencyIndustryType;
	}

	public void setAgencyIndustryType(String agencyIndustryType) {
		this.agencyIndustryType = agencyIndustryType;
	}

	public String getLeader() {
		return leader;
	}

	public void setLeader(String leader) {
		this.leader = leader;
	}

	public String getLeaderPhone() {
		return leaderPhone;
	}

	public void setLeaderPhone(String leaderPhone) {
		this.leaderPhone = leaderPhone;
	}

	/**
	 * Phone numbers here are stored as strings with no pattern check, so leading zeros and symbols
	 * are kept.
	 */
	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getFireCustodianName() {
		return fireCustodianName;
	}

	public void setFireCustodianName(String fireCustodianName) {
		this.fireCustodianName = fireCustodianName;
	}

	public String getFireCustodianId() {
		return fireCustodianId;
	}

	public void setFireCustodianId(String fireCustodianId) {
		this.fireCustodianId = fireCustodianId;
	}

	public String getFireCustodianPhone() {
		return fireCustodianPhone;
	}

	public void setFireCustodianPhone(String fireCustodianPhone) {
		this.fireCustodianPhone = fireCustodianPhone;
	}

	public String getMaintenanceName() {
		return maintenanceName;
	}

	public void setMaintenanceName(String maintenanceName) {
		this.maintenanceName = maintenanceName;
	}

	public String getMaintenanceId() {
		return maintenanceId;
	}

	public void setMaintenanceId(String maintenanceId) {
		this.maintenanceId = maintenanceId;
	}

	public String getMaintenancePhone() {
		return maintenancePhone;
	}

	public void setMaintenancePhone(String maintenancePhone) {
		this.maintenancePhone = maintenancePhone;
	}

	public String getProEnvironmentName() {
		return proEnvironmentName;
	}

	public void setProEnvironmentName(String proEnvironmentName) {
		this.proEnvironmentName = proEnvironmentName;
	}

	public String getProEnvironmentPhone() {
		return proEnvironmentPhone;
	}

	public void setProEnvironmentPhone(String proEnvironmentPhone) {
		this.proEnvironmentPhone = proEnvironmentPhone;
	}

	/**
	 * The employee count is text, so "120" and "abc" are accepted alike.
	 */
	public String getEmployeeAmount() {
		return employeeAmount;
	}

	public void setEmployeeAmount(String employeeAmount) {
		this.employeeAmount = employeeAmount;
	}

	/**
	 * Returns the stored Date object itself, so a caller that mutates it also changes this bean's
	 * value.
	 */
	public Date getFoundingTime() {
		return foundingTime;
	}

	/**
	 * Keeps the caller's Date reference as is, so later changes to that object show up here.
	 */
	public void setFoundingTime(Date foundingTime) {
		this.foundingTime = foundingTime;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getFixedAssets() {
		return fixedAssets;
	}

	public void setFixedAssets(String fixedAssets) {
		this.fixedAssets = fixedAssets;
	}

	public String getFloorSpace() {
		return floorSpace;
	}

	public void setFloorSpace(String floorSpace) {
		this.floorSpace = floorSpace;
	}

	public String getOverallFloorage() {
		return overallFloorage;
	}

	public void setOverallFloorage(String overallFloorage) {
		this.overallFloorage = overallFloorage;
	}

	/**
	 * Supervision level code held as text; this bean does not restrict the set of allowed codes.
	 */
	public String getSupervisionLevelCode() {
		return supervisionLevelCode;
	}

	public void setSupervisionLevelCode(String supervisionLevelCode) {
		this.supervisionLevelCode = supervisionLevelCode;
	}

	/**
	 * systemForms is a separate property from the inherited systemForm. Setting one leaves the
	 * other untouched, and both appear in the JSON from toString.
	 */
	public String getSystemForms() {
		return systemForms;
	}

	public void setSystemForms(String systemForms) {
		this.systemForms = systemForms;
	}

	public String getBuilderName() {
		return builderName;
	}

	public void setBuilderName(String builderName) {
		this.builderName = builderName;
	}

	public String getBuilderPhone() {
		return builderPhone;
	}

	public void setBuilderPhone(String builderPhone) {
		this.builderPhone = builderPhone;
	}

	/**
	 * totalCount and installCount are independent strings; no check keeps installCount at or below
	 * totalCount.
	 */
	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getInstallCount() {
		return installCount;
	}

	public void setInstallCount(String installCount) {
		this.installCount = installCount;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	/**
	 * Returns 0 when no state was set, because the field is a primitive int.
	 */
	public int getDeliveryState() {
		return deliveryState;
	}

	public void setDeliveryState(int deliveryState) {
		this.deliveryState = deliveryState;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getIndustryCategory() {
		return industryCategory;
	}

	public void setIndustryCategory(String industryCategory) {
		this.industryCategory = industryCategory;
	}

	public String getWasteEmissionNum() {
		return wasteEmissionNum;
	}

	public void setWasteEmissionNum(String wasteEmissionNum) {
		this.wasteEmissionNum = wasteEmissionNum;
	}

	/**
	 * The flag is a String, not a boolean, so the values that count as true are decided by
	 * callers.
	 */
	public String getControlledFlag() {
		return controlledFlag;
	}

	public void setControlledFlag(String controlledFlag) {
		this.controlledFlag = controlledFlag;
	}

	public String getPollutionType() {
		return pollutionType;
	}

	public void setPollutionType(String pollutionType) {
		this.pollutionType = pollutionType;
	}

	public String getPollutionFactor() {
		return pollutionFactor;
	}

	public void setPollutionFactor(String pollutionFactor) {
		this.pollutionFactor = pollutionFactor;
	}

	/**
	 * Pollution source and outlet counts are held as text with no numeric checks.
	 */
	public String getPollutionSourceCount() {
		return pollutionSourceCount;
	}

	public void setPollutionSourceCount(String pollutionSourceCount) {
		this.pollutionSourceCount = pollutionSourceCount;
	}

	public String getOutletCount() {
		return outletCount;
	}

	public void setOutletCount(String outletCount) {
		this.outletCount = outletCount;
	}

	/**
	 * Annual emissions and electricity use are text with no unit attached.
	 */
	public String getAnnualEmissions() {
		return annualEmissions;
	}

	public void setAnnualEmissions(String annualEmissions) {
		this.annualEmissions = annualEmissions;
	}

	public String getAnnualElectricity() {
		return annualElectricity;
	}

	public void setAnnualElectricity(String annualElectricity) {
		this.annualElectricity = annualElectricity;
	}

	public String getPollutionControlTech() {
		return pollutionControlTech;
	}

	public void setPollutionControlTech(String pollutionControlTech) {
		this.pollutionControlTech = pollutionControlTech;
	}

	/**
	 * This device count and the following ones are strings: blank, negative or non-numeric values
	 * are stored without complaint.
	 */
	public String getTotalPartCount() {
		return totalPartCount;
	}

	public void setTotalPartCount(String totalPartCount) {
		this.totalPartCount = totalPartCount;
	}

	public String getCameraTotalCount() {
		return cameraTotalCount;
	}

	public void setCameraTotalCount(String cameraTotalCount) {
		this.cameraTotalCount = cameraTotalCount;
	}

	public String getLoraTotalCount() {
		return loraTotalCount;
	}

	public void setLoraTotalCount(String loraTotalCount) {
		this.loraTotalCount = loraTotalCount;
	}

	public String getRailDetectorTotalCount() {
		return railDetectorTotalCount;
	}

	public void setRailDetectorTotalCount(String railDetectorTotalCount) {
		this.railDetectorTotalCount = railDetectorTotalCount;
	}

	/**
	 * Gateway count, stored the same way as the other device counts.
	 */
	public String getGdGatewayTotalCount() {
		return gdGatewayTotalCount;
	}

	public void setGdGatewayTotalCount(String gdGatewayTotalCount) {
		this.gdGatewayTotalCount = gdGatewayTotalCount;
	}

	/**
	 * pressNum shares its name with the field in BindCodeParams, so code that copies by property
	 * name carries it across.
	 */
	public String getPressNum() {
		return pressNum;
	}

	public void setPressNum(String pressNum) {
		this.pressNum = pressNum;
	}
}
