/*
 * Groups three file references of a unit (facade drawing, business license and others) as plain
 * strings. It does not extend BaseParams and does not override toString, so it prints in Object's
 * default form rather than as JSON.
 */
package com.torvitix.paicha.vo.params;

import java.io.Serializable;

public class RelatedFileParms implements Serializable {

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

	public String getOthers() {
		return others;
	}

	public void setOthers(String others) {
		this.others = others;
	}


}
