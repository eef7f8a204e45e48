/*
 * Adds one string save flag to the inherited BaseParams fields, and checks no values.
 */
package com.torvitix.paicha.vo.params;

public class SaveFlagParms extends BaseParams {

    private String saveFlag;

    public String getSaveFlag() {
        return saveFlag;
    }

    public void setSaveFlag(String saveFlag) {
        this.saveFlag = saveFlag;
    }

}
