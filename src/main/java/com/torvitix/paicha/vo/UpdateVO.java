package com.torvitix.paicha.vo;

/**
 * The app's latest version, as the update check answers it for the version the app sent.
 */
public class UpdateVO {
    /** 0: the app is at the latest version; 1: a newer one exists */
    private int updateStatus;
    private String versionName;
    private String updateContent;
    private String downloadUrl;

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
