/*
 * Holds string constants shared across the app: key names for passed values and cached entries,
 * file and folder names, display texts, a paging parameter pair and a broadcast action name. Each
 * is a compile-time constant, so Java copies its value into every class that reads it, and
 * changing one means recompiling those readers.
 */
package com.torvitix.paicha.util.cons;

public class Const {
    /**
     * Template with one %s slot, so String.format(errorHtmlFormat, "x") yields x inside a centered
     * div after two line breaks.
     */
    public static final String errorHtmlFormat = "<br/><br/><div align='center'>%s</div>";
    public static final String KEY_COMPANYID = "companyId";
    public static final String KEY_USERSIGN = "userSign";
    public static final String OWNER_OEGID = "owner_orgId";
    public static final String APPCODE_OWNERDEPARTMENT = "ownerDepartment";
    /**
     * Progress texts for display, one while loading and one while submitting.
     */
    public final static String LOADING = "加载中···";
    public final static String COMMITING = "正在提交···";
    // 底图配置json文件
    public final static String FILENAME_BAIDU_CUSTOM_CONFIG = "custom_map_config.json";
    /**
     * Names the GCJ-02 coordinate system as a lowercase string.
     */
    public final static String VALUE_COORTYPE = "gcj02";

    //存放选择图片的数组
    public final static String KEY_FILEPATHS = "key_filepaths";
    public final static String KEY_DATAS = "key_datas";

    /**
     * Glide内存缓存文件夹
     */
    public final static String VALUE_GLIDE_CACHE_PATH = "gcache";
    /**
     * 录音文件夹（DeviceUtil.getFilePath）
     */
    public final static String VALUE_VOICE_PATH = "voice";
    /**
     * The page key's value is pageStart, not pageNum, so anything built with it sends that name;
     * it pairs with KEY_PAGESIZE.
     */
    public final static String KEY_PAGENUM = "pageStart";
    public final static String KEY_PAGESIZE = "pageSize";
    public final static String KEY_POSITION = "key_position";
    public final static String KEY_POINTID = "key_pointid";

    public final static String KEY_TAB_ID = "key_tab_id";

    /**
     * Keys with the extra_ prefix; their values must stay distinct wherever several are stored
     * together, or one entry overwrites another.
     */
    public final static String KEY_EXTRA_DATA_ID = "extra_data_id";
    public final static String KEY_EXTRA_DATA = "extra_data";

    public final static String KEY_EXTRA_DEVICEID = "extra_deviceid";
    public final static String KEY_EXTRA_NAVTYPE = "extra_navtype";
    public final static String KEY_EXTRA_TYPE = "extra_type";
    public final static String KEY_EXTRA_ARCHIVESTYPE = "extra_archivestype";
    public final static String KEY_EXTRA_POSITION = "extra_position";
    public final static String KEY_EXTRA_FEEDBACKTYPE = "extra_feedbackType";
    public final static String KEY_EXTRA_DATAS = "extra_datas";

    /**
     * Despite the KEY_ names, these two values also carry the extra_ prefix.
     */
    public final static String KEY_TOKEN = "extra_token";
    public final static String KEY_PHONE = "extra_phone";

    /**
     * 显示标题
     */
    public final static String KEY_TITLE = "key_title";
    public final static String KEY_TYPE = "key_type";
    public final static String KEY_HIDDEN_TITLE = "key_hidden_title";
    public final static String KEY_WEBVIEW_SHOWTITLE = "key_webview_showtitle";

    public final static String KEY_ACTION = "action";
    public final static String KEY_REQUERYURL = "key_requeryurl";

    public final static String KEY_URL = "key_url";
    public final static String KEY_MODEL_ID = "key_model_id";
    public final static String KEY_TASK_ID = "key_task_id";
    public final static String KEY_DEP = "dep";
    //消息总数
    public final static String KEY_MSGCOUNT = "key_msgcount";
    //有新消息
    public final static String KEY_MSGCOUNT_NEW = "key_msgcount_new";

    public final static String KEY_MSGS = "key_msgs";


    /**
     * Cache keys come in pairs, a plain id and a fire id, for alarm, repair, warning and change;
     * outline has only the plain one.
     */
    public final static String KEY_CACHE_ALARM_ID = "key_cache_alarm_id";
    public final static String KEY_CACHE_ALARM_FIRE_ID = "key_cache_alarm_fire_id";

    public final static String KEY_CACHE_REPAIR_ID = "key_cache_repair_id";
    public final static String KEY_CACHE_REPAIR_FIRE_ID = "key_cache_repair_fire_id";

    public final static String KEY_CACHE_OUTLINE_ID = "key_cache_outline_id";
    public final static String KEY_CACHE_WARNING_ID = "key_cache_warning_id";
    public final static String KEY_CACHE_WARNING_FIRE_ID = "key_cache_warning_fire_id";

    public final static String KEY_CACHE_NOTICE_HASNEW = "key_cache_notice_hasnew";
    public final static String KEY_CACHE_CHANGE_ID = "key_cache_change_id";
    public final static String KEY_CACHE_CHANGE_FIRE_ID = "key_cache_change_fire_id";

    public final static String KEY_CACHE_REMOTE_VERSIONCODE = "key_cache_remote_versioncode";
    /**
     * Unlike the key_cache_ entries, these two values are bare camelCase names, accessToken and
     * expireTime.
     */
    public final static String KEY_SP_ACCESSTOKEN = "accessToken";
    public final static String KEY_SP_EXPIRETIME = "expireTime";

    public final static String KEY_CACHE_INDEX_NOTIFIES = "key_cache_index_notifies";
    public final static String KEY_CACHE_SPLASH_IMG_VO = "key_cache_splash_img_vo";
    public final static String KEY_CACHE_SPLASH_IMG_DOWN_SUCCESS = "key_cache_splash_img_down_success";
    public final static String KEY_CACHE_APP_DOWNLOAD_URL = "key_cache_app_download_url";
    public final static String KEY_CACHE_APP_QR_URL = "key_cache_app_qr_url";
    public final static String KEY_CACHE_BANNERS = "key_cache_banners";
    public final static String KEY_CACHE_INIT_APP_MENU_OPEN = "key_cache_init_app_menu_open";
    public final static String KEY_CACHE_QRCODE_NAME = "key_cache_qrcode_name";
    public final static String KEY_CACHE_IS_SHOW_COMPANY = "key_cache_is_show_company";

    /**
     * Extensions separated by pipes, with a trailing pipe; String.split("\\|") drops the trailing
     * empty piece and returns five entries, and each extension followed by its pipe, such as
     * ".png|", can be matched with contains.
     */
    public final static String VALUE_PICTYPES = ".jpg|.gif|.png|.bmp|.jpeg|";
    public static final String DOC_ID = "doc_id";

    /**
     * Action string for a broadcast about a received push message; sender and receiver must use
     * this same value.
     */
    public static final String B_MESSAGE_RECEIVED_JPUSH = "com.gdlion.iot.admin.received.message.jpush";



}
