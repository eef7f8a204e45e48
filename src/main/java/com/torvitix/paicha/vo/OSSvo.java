package com.torvitix.paicha.vo;

/**
 * A file to upload to the object store: its name and the folder (bucket path) it goes to.
 */
public class OSSvo {
    private String fileName;
    private String bucket;

    public OSSvo(String fileName, String bucket) {
        this.fileName = fileName;
        this.bucket = bucket;
    }

    public String getFileName() {
        return fileName;
    }

    public String getBucket() {
        return bucket;
    }
}
