/*
 * Holds settings for uploading to an object storage bucket: endpoint, domain, bucket name and an
 * upload path template.
 */
package com.torvitix.paicha.util.cons;

/**
 * Oss常量
 */
public class OssConst {
    public static final String endpoint = "http://oss-cn-beijing.aliyuncs.com";
    public static final String accessKeyId = "YOUR_ACCESS_KEY_ID"; //阿里云账号的accessKeyId
    public static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    public static final String domain = "oss-cn-beijing.aliyuncs.com";
    public static final String testBucket = "gd-ca";
    /**
     * Formatted with one file name, String.format(uploadObject, "a.jpg") gives
     * app/ownerDepApp/a.jpg.
     */
    public static final String uploadObject = "app/ownerDepApp/%s"; //上传到阿里云的文件路径(不包含域名)

    public static final String http = "http://";
}
