/*
 * Defines numeric result codes, display error texts and request codes. Success codes are in the
 * hundreds, RETCODE and OPTCODE values run consecutively from 10000 to 10007, and the ERROR_CODE
 * values are small negatives, so the groups never overlap.
 */
package com.torvitix.paicha.util.cons;

public class ResConst {

    // 获取数据成功
    public static final int SUCCESS = 201;
    /**
     * Login success is 200 while data success is 201, so a check against one does not accept the
     * other.
     */
    public static final int SUCCESS_LOGIN = 200;

    /**
     * 下一步
     */
    public static final int SUCCESS_NEXT = 101;
    /**
     * 获取数据失败
     */
    public static final int RETCODE_NODATA = 10000;
    /**
     * 没有找到可用网络
     */
    public static final int RETCODE_NETWORKISAVAILABLE = 10001;
    public static final int RETCODE_NETTIMEOUT = 10002;
    public static final int RETCODE_NETERROR = 10003;
    public static final int OPTCODE_DATAERROR = 10004;
    public static final int OPTCODE_PARSEERROR = 10005;
    public static final int RETCODE_TASK_CANCELED = 10006;
    public static final int RETCODE_NOT_LOGIN = 10007;

    //未知异常
    public static final int ERROR_CODE_NETDEFAULT = -8;
    //未知异常请求失败msg
    public static final String ERROR_DATAOPT = "网络异常，请稍后重试！";
    //未请求到可用网络
    public static final int ERROR_CODE_NETWORKISAVAILABLE= -6;
    //未请求到可用网络msg
    public static final String ERROR_NETWORKISAVAILABLE= "没有检测到可用网络，请检查网络是否开启！";
    //返回值数据异常
    public static final int ERROR_CODE_DATAEXCEPTION = -9;
    //请求无应答
    public static final String ERROR_NORESPONSE= "抱歉，请求无应答，请稍后重试！";
    //请求超时CODE
    public static final int ERROR_CODE_SOCKETTIMEOUT= -11;
    //请求超时
    public static final String ERROR_SOCKETTIMEOUT= "抱歉，请求超时，请稍后重试！";
    //未请求到数据
    public static final int ERROR_CODE_DATANULL = -7;
    //未请求到数据msg
    public static final String ERROR_DATANULL = "抱歉，网络异常请求失败了，请稍后重试！";
    //暂无数据
    public static final String ERROR_NODATA = "暂时没有查询到记录，请稍后重试";
    public static final String ERROR_TASK_CANCELED = "操作已取消！";

    /**相机Request*/
    public static final int CAMERA_REQUEST_CODE = 0x74;
    /**相册Request*/
    public static final int AlbUM_REQUEST_CODE = 0x75;

    //报错
    public static final String ERROR_CARD_CONNECT = "读卡失败，请重新放卡！";

}
