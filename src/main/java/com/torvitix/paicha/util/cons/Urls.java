/*
 * Holds the app's time spans and the server addresses it calls, all as static final constants with
 * no methods. The Long spans count seconds. Most addresses join URL_API_HOST (HTTPS, ending in a
 * slash) with a resource path, so changing that one host moves all of them together. Some are full
 * HTTP addresses written out whole, and these do not follow URL_API_HOST. Paths with %1$s or %s
 * are filled with String.format, and paths with {0} or {1} are filled with MessageFormat.format.
 */
package com.torvitix.paicha.util.cons;

/**
 * Has only static constants and declares no constructor, so callers use it by name, as in
 * Urls.USERS.
 */
public class Urls {

    /**
     * Spans count seconds from this base of 1. They are boxed Long values, and only small Long
     * values are cached, so DEFAULT_HOUR (3600) and larger must be compared with equals, not ==.
     */
    public static final Long DEFAULT_SECOND = 1L;
    public static final Long DEFAULT_MINUTE = 60L;
    public static final Long DEFAULT_HOUR = 60 * 60L;
    public static final Long DEFAULT_DAY = 60 * 60 * 24L;
    /**
     * 60 * 60 * 24 is worked out in int arithmetic as 86400, and the 7L then makes the product a
     * long, 604800. These sizes are far below int overflow.
     */
    public static final Long DEFAULT_WEEK = 60 * 60 * 24 * 7L;
    /**
     * Scheme prefix used to build APP_INFORMATION_URL. It already ends in "//", so a host is
     * appended directly.
     */
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    /**
     * A bare host name with no scheme or path, unlike the full addresses below it.
     */
    public static final String HOST_DN = "mobile.server.example";
    public static final String HOST_INFO = "203.0.113.10";
    /**
     * Gives the HTTP scheme plus HOST_INFO, with no path and no trailing slash, so a caller that
     * appends a path must add the slash itself.
     */
    public static final String APP_INFORMATION_URL = HTTP + HOST_INFO;
    /**
     * A full HTTP address that does not use URL_API_HOST, so changing that host leaves this one
     * unchanged.
     */
    public static final String APP_REPORT_URL = "http://api.server.example/ecw/page/report";
    public static final String APP_REPORT_MONTH_URL = "http://api.server.example/ecw/page/month_report";

    // 报表文档
    public static final String DOC = "http://203.0.113.20:8080/rqr/reportJsp/matchReport_app.jsp?";

    /**
     * 字典
     */
    // 行政区划
    public static final String DICTIONARY_AREAS = "http://api.server.example/ecw/areas";


    // 经济行业分类
    public static final String INDUSTRYCATEGORY_DATA = "http://api.server.example/ecw/dictionary_datas/industryCategory/data";
    /**
     * Holds the same string as INDUSTRYCATEGORY_DATA, written out in full, so editing one does not
     * change the other.
     */
    public static final String DICTIONARY_ECONOMICINDUSTRYTYPE = "http://api.server.example/ecw/dictionary_datas/industryCategory/data";

    // 监管等级
    public static final String SUPERVISIONLEVELCODE_DATA = "http://api.server.example/ecw/dictionary_datas/supervisionLevelCode/data";
    /**
     * 所有http请求
     */
    //项目名称
    public static final String URL_API_HOST = HTTPS + "api.server.example/ecw/";
    /**
     * URL_API_HOST already ends in this splitter, so path constants are appended without it.
     * Adding another splitter between them would give "//".
     */
    public static final String URL_SPLITTER = "/";
    /**
     * Joining character for building names, separate from the path splitter.
     */
    public static final String URL_UNDERLINE = "_";

    /**
     * 接口
     */

    public static final String APP_LOGIN = URL_API_HOST + "users/login";

    /**
     * %1$s is Formatter positional syntax. For example, String.format(APP_PATROL_PATROLVALUE_ID,
     * "42") gives URL_API_HOST + "app_patrol/patrolValue/42".
     */
    public static final String APP_PATROL_PATROLVALUE_ID = URL_API_HOST + "app_patrol/patrolValue/%1$s";


    /**
     * Shares the HTTPS API host, unlike LATEST_VERSION below, which is a full address on a
     * different host and port.
     */
    public static final String VERSION_CHECK = URL_API_HOST + "version/check";

    //获取最新版本信息
    public static final String LATEST_VERSION = "http://192.168.1.124:20200/base/app_upgrade/latest_version";


    /**
     * The bare collection path. The other users/ endpoints below add their own subpath to it.
     */
    public static final String USERS = URL_API_HOST + "users";                                        //获取账号信息


    // 首页概览
    public static final String HOME_PAGE_OVERVIEW = URL_API_HOST + "home_page/overview";

    // 首页功能点排名
    public static final String HOME_PAGE_RANKING = URL_API_HOST + "home_page/ranking";

    /**
     * This group of constants all sit under users/ on the API host.
     */
    public static final String USERS_LOGIN_USERINFO = URL_API_HOST + "users/login_user_info"; // 用户相关接口
    public static final String USERS_VERIFCATION_CODE = URL_API_HOST + "users/verification_code"; // 验证码接口
    public static final String USERS_VERIFCATION_REGISTER = URL_API_HOST + "users/register"; // 注册接口
    public static final String USERS_RESET_PASSWORD = URL_API_HOST + "users/forget/verify"; // 重置密码接口
    /**
     * Takes two positional arguments in order. For example, String.format(USERS_UPDATEPSW, "a",
     * "b") ends in "users/renewPsw/a/b".
     */
    public static final String USERS_UPDATEPSW = URL_API_HOST + "users/renewPsw/%1$s/%2$s"; // 更换密码
    public static final String USERS_USERINFO = URL_API_HOST + "users/userInfo"; // 用户信息

    /**
     * Uses MessageFormat placeholders, which String.format leaves as they are.
     * MessageFormat.format(USERS_AGREEMENT, "x", "y") ends in "users/agreement/x/y". A numeric
     * argument such as 1234 would be grouped as "1,234", so pass strings.
     */
    public static final String USERS_AGREEMENT = URL_API_HOST + "users/agreement/{0}/{1}"; // 用户协议

    /**
     * Single-building path. The id fills %1$s, while BUILDINGS below is the collection path.
     */
    public static final String BUILDINGS_ID = URL_API_HOST + "buildings/%1$s"; //获取单位建筑

    public static final String DEVICE_PARTS_SPRAY_STATISTIC = URL_API_HOST + "device_parts/spray_statistic";

    //行政区域/area
    public static final String AREAS = URL_API_HOST + "areas/%1$s";

    //省份数据
    public static final String PROVICE = " http://json.server.example/province/%1$s";


    //获取建筑物管理单位列表
    public static final String BUILDINGS = URL_API_HOST + "buildings";

    // 查询建筑选项
    public static final String DEPARTMENTS = URL_API_HOST + "departments";

    // 行政区划树形
    public static final String AREAS_TREE_AREA = URL_API_HOST + "areas/tree_area";

    //项目小站
    public static final String MINI_FIRE_STATIONS = URL_API_HOST + "mini_fire_stations"; //项目小站

    /**
     * Collection path with no placeholder, so ids go in the query or the request body.
     */
    public static final String PROJECT = URL_API_HOST + "projects";

    //建筑相关文档
    public static final String BUILDING_DOCUMENTS = URL_API_HOST + "building_documents";

    //疏散口
    public static final String BUILDING_EMERGENCY_EXITS = URL_API_HOST + "building_emergency_exits";

    //避难层
    public static final String BUILDING_REFUGE_FLOORS = URL_API_HOST + "building_refuge_floors";

    //隧道
    public static final String BUILDING_TUNNELS = URL_API_HOST + "building_tunnels";

    //仓库
    public static final String BUILDING_STORAGES = URL_API_HOST + "building_storages";

    //消火栓
    public static final String FIRE_COCK = URL_API_HOST + "fireCock";

    //救援扑救登高面
    public static final String BUILDING_FIRE_ELEVATORS = URL_API_HOST + "building_fire_elevators";

    public static final String ENFORCE_CHECK_STANDARD = URL_API_HOST + "enforce_check_standard";                                        //监督检查依据

    public static final String ENFORCE_CHECK_DOC = URL_API_HOST + "enforce_check_doc";                                        //文档

    /**
     * Same base as ENFORCE_CHECK_DOC plus one id. String.format(ENFORCE_CHECK_DOC_INFO, "7") ends
     * in "enforce_check_doc/7".
     */
    public static final String ENFORCE_CHECK_DOC_INFO = URL_API_HOST + "enforce_check_doc/%1$s";                                        //文档

    // 报警事件分类统计
    public static final String ALARM_EVENT_RANKING = URL_API_HOST + "alarm_event_ranking";

    // 报警事件分类统计 饼状图
    public static final String ALARM_EVENT_RANKING_PIE_CHART = URL_API_HOST + "alarm_event_ranking/pie_chart";

    //报警事件类型统计 折线数据
    public static final String ALARM_EVENT_RANKING_LINE_CHART = URL_API_HOST + "alarm_event_ranking/line_chart";

    // 首页：报警超时处置及消音统计-单位分类
    public static final String ALARM_OVERTIME_HANDLE_ALARM_COUNT = URL_API_HOST + "alarm_overtime_handle/area_count";
    // 首页：报警超时处置及消音统计-单个单位下的主机策略报警数量
    public static final String ALARM_OVERTIME_HANDLE_HOST_STATEGY_ALARM_COUNT = URL_API_HOST + "alarm_overtime_handle/host_strategy_alarm_count";

    // 根据经纬度获取水源缺溢水
    public static final String WATER_SOURCE_WATER = URL_API_HOST + "water_source/water";

    // 幕墙内喷淋管缺水报警场所首页统计
    public static final String SPRAY = URL_API_HOST + "spray";

    // 指定人员工单导出
    public static final String TASK_STATISTIC = URL_API_HOST + "task_statistic";
    /**
     * Subpath of TASK_STATISTIC. Both share the task_statistic prefix, so renaming it means
     * changing both.
     */
    public static final String TASK_STATISTIC_LIST = URL_API_HOST + "task_statistic/list";

    // 扫码巡检结果列表
    public static final String INSPECT_RECORDS = URL_API_HOST + "inspect_records";

    //二维码 查看过安检 是否要上传照片
    public static final String PAGE_REPOET_DATA = URL_API_HOST + "page/report_data";

    //隐患
    public static final String HIDDEN_HAZARDS = URL_API_HOST + "hidden_hazards";

    // 模拟计算程序
    public static final String GRAPH_SINGLE_GRAPH = URL_API_HOST + "graph/single_graph";
    /**
     * Sibling of GRAPH_SINGLE_GRAPH under graph/. Each one is a separate endpoint.
     */
    public static final String GRAPH_DOUBLE_GRAPH = URL_API_HOST + "graph/double_graph";
    public static final String GRAPH_ALARM_SINGLE = URL_API_HOST + "graph/alarm_single";

    // 二维码 查看过首页 风险报告
    public static final String PAGE_RISK_REPORT = URL_API_HOST + "page/risk_report";

    // 安防-巡更-巡检管理-获取 巡检点 真实KEY
    public static final String PATROL_POINTS_POINTS = URL_API_HOST + "patrol_points/points/%1$s";
    /**
     * Patrol collection paths. Only the constants in this group that end in %1$s take an id.
     */
    public static final String PATROL_TASKS = URL_API_HOST + "patrol_tasks";
    public static final String PATROL_RECORDS = URL_API_HOST + "patrol_records";
    /**
     * Formats one id into the path, the same way as PATROL_POINTS_POINTS.
     */
    public static final String PATROL_TASK_RECORDS_POINTS = URL_API_HOST + "patrol_task_records/points/%1$s";
    public static final String PATROL_CARDS_BIND = URL_API_HOST + "patrol_cards/card_binding";
    /**
     * Takes one id through %1$s, and PATROL_PLAN_RECORDS is its parent collection.
     */
    public static final String PATROL_PLAN_RECORDS_DEVICE_PATROL_STATE = URL_API_HOST + "patrol_plan_records/device_patrol_state/%1$s";
    public static final String PATROL_PLAN_RECORDS = URL_API_HOST + "patrol_plan_records";

    //联动控制

    //通道配置
    public static final String CONTROL_CONFIG = URL_API_HOST + "control/config";
    @Deprecated
    public static final String CONTROL_SWITCH = URL_API_HOST + "control/switch";
    /**
     * The two real_time_data constants under control/ have no placeholder, unlike the
     * real_time_monitor ones, which take {0}.
     */
    public static final String CONTROL_REAL_TIME_DATA_FIRST = URL_API_HOST + "control/real_time_data_first";
    public static final String CONTROL_REAL_TIME_DATA_SECOND = URL_API_HOST + "control/real_time_data_second";
    /**
     * Holds the same string as CONTROL_DEVICE_PART_SWITCH. CONTROL_DELETE_TIME_TASK adds "/%s", a
     * plain non-positional specifier, to this path.
     */
    public static final String CONTROL_TIME_TASK = URL_API_HOST + "control/device_part/switch";
    public static final String CONTROL_GATEWAY = URL_API_HOST + "control/gateway";

    // 实时监测数据
    public static final String REAL_TIME_DATA_FIRST = URL_API_HOST + "real_time_monitor/real_time_data_first/{0}";
    /**
     * Filled with MessageFormat.format, like REAL_TIME_DATA_FIRST. Passing a string id avoids
     * number grouping.
     */
    public static final String REAL_TIME_DATA_SECOND = URL_API_HOST + "real_time_monitor/real_time_data_second/{0}";

    //通道开关 方式一控制
    public static final String CONTROL_SWITCH_CONTROL = URL_API_HOST + "control/switch_control";

    //通道开关 方式一控制
    public static final String CONTROL_DEVICE_PART_SWITCH = URL_API_HOST + "control/device_part/switch";

    //定时任务
    public static final String CONTROL_DELETE_TIME_TASK = URL_API_HOST + "control/device_part/switch/%s";

    //fire--区域
    public static final String FIRE_ALARM = URL_API_HOST + "fire/alarm";     ///火警
    /**
     * A top-level path, not under fire/, unlike the constants around it.
     */
    public static final String FIRE_ALARM_ACCEPTS = URL_API_HOST + "fire_accepts";     ///火警
    /**
     * Shares the fire/ prefix with FIRE_ALARM, FIRE_SHIELD and FIRE_STATE.
     */
    public static final String FIRE_MALFUNCTION = URL_API_HOST + "fire/malfunction"; ///故障
    public static final String FIRE_SHIELD = URL_API_HOST + "fire/shield";   //屏蔽
    public static final String FIRE_STATE = URL_API_HOST + "fire/state";

    // 消防信息管理--管理记录
    public static final String FIRE_INFO_MANAGEMENTS = URL_API_HOST + "fire_info_managements";

    //摄像头
    public static final String CAMERAS = URL_API_HOST + "cameras";

    //屏幕GPS
    public static final String MESSAGE_CENTER_POSITION = URL_API_HOST + "message_center/position";
    //屏幕故障警报
    public static final String MESSAGE_CENTER_FAULT_RECORD = URL_API_HOST + "message_center/fault_record";
    /**
     * The message_center record endpoints differ only in their last segment.
     */
    public static final String MESSAGE_CENTER_FIRE_RECORD = URL_API_HOST + "message_center/fire_record";
    public static final String MESSAGE_CENTER_SYSTEM_NOTICE_RECORD = URL_API_HOST + "message_center/system_notice_record";
    public static final String MESSAGE_CENTER_EVENT_RECORD = URL_API_HOST + "message_center/event_record";
    //管理组件
    public static final String MESSAGE_CENTER_MESSAGE_DISPLAY = URL_API_HOST + "message_center/message_display";

    /**
     * Chart data under the same message_center prefix.
     */
    public static final String MESSAGE_CENTER_GRAPH = URL_API_HOST + "message_center/graph";

    /**
     * Collection path with no placeholder.
     */
    public static final String IMPORTANT_PARTS = URL_API_HOST + "important_parts";
    /**
     * Its inline comment is the only hint to what it returns. The path is common_senses.
     */
    public static final String COMMON_SENSES = URL_API_HOST + "common_senses";            //温湿度


    // 大数据项目
    public static final String GRID_ADMINS = URL_API_HOST + "grid_admins/%1$s";


    //标准规范文档
    public static final String STANDARD_LAW_DOCS = URL_API_HOST + "standard_law_docs";

    //建议反馈
    public static final String SUGGEST_FEEDBACK = URL_API_HOST + "suggest_feedback";

    //单位责任人培训计划
    public static final String TRAIN_TASKS = URL_API_HOST + "train_tasks";

    //查询重点监管单位、重点部位地址集合接口
    public static final String ADJACENT_BUILDINGS = URL_API_HOST + "adjacent_buildings";

    //避难导航起点设置
    public static final String LOCAL_APPEAL = URL_API_HOST + "location_appeal";

    // 隐患整改通知书
    public static final String RECTIFICATION_NOTICES = URL_API_HOST + "rectification_notices";

    // 修改隐患整改通知接口
    public static final String RECTIFICATION_NOTICES_ID = URL_API_HOST + "rectification_notices/{0}";
    //执法检查任务
    public static final String EBFORCE_CHECK_TASK = URL_API_HOST + "enforce_check_tasks";

    //查询任务列表
    public static final String EBFORCE_CHECK_TASK_LIST = URL_API_HOST + "enforce_check_tasks/list";

    //领取或取消领取
    public static final String EBFORCE_CHECK_TASK_TASK_OWNER = URL_API_HOST + "enforce_check_tasks/task_owner";

    //查询模板实际地址
    public static final String EBFORCE_CHECK_TEMPLATES_ID = URL_API_HOST + "enforce_check_templates/%1$s";
    //灭火和应急疏散预案演练记录(演练任务管理)
    public static final String DRILL_TASKS = URL_API_HOST + "drill_tasks";

    //检验结果归档(检测管理)
    public static final String TEST_MANAGEMENTS = URL_API_HOST + "test_managements";
    //根据ID查询
    public static final String TEST_MANAGEMENTS_ID = URL_API_HOST + "test_managements/{0}";

    /* 建筑BIM3D信息 */
    public static final String BUSI_DATA_GET_QRCODE = URL_API_HOST + "rest/business_data/er";
    /**
     * Sibling of BUSI_DATA_GET_QRCODE under rest/business_data/ on the API host.
     */
    public static final String BUSI_DATA_GET_BGIMG = URL_API_HOST + "rest/business_data/bgImg";

    /**
     * Fills a camera code through %1$s. CAMERA_GETACCESSTOKEN below takes no argument.
     */
    public static final String CAMERA_MONITORS_CODE = URL_API_HOST + "cameras/code/%1$s";
    public static final String CAMERA_GETACCESSTOKEN = URL_API_HOST + "cameras/getAccessToken";

    /**
     * The homes/ paths take no placeholders.
     */
    public static final String HOMES_REGULATIONS = URL_API_HOST + "homes/regulations";

    public static final String HOMES_CHECK_TODAY = URL_API_HOST + "homes/check_today";
    /**
     * Same prefix as HOMES_CHECK_TODAY, with the suffix pastWeek in mixed case as written.
     */
    public static final String HOMES_CHECK_PASTWEEK = URL_API_HOST + "homes/check_pastWeek";

    /**
     * A count subpath of DEPARTMENTS.
     */
    public static final String DEPARTMENTS_COUNT = URL_API_HOST + "departments/count";

    /**
     * 部门
     **/
    public final static String DEPARTMENTS_INFO = URL_API_HOST + "departments/%1$s";
    /**
     * No placeholder. The owner id is only in the path for DEPARTMENTS_DELETE_OWNER_ID.
     */
    public final static String DEPARTMENTS_OWNER = URL_API_HOST + "departments/owner";
    /**
     * String.format(DEPARTMENTS_DELETE_OWNER_ID, "5") ends in "departments/delete_owner/5".
     */
    public final static String DEPARTMENTS_DELETE_OWNER_ID = URL_API_HOST + "departments/delete_owner/%1$s";

    //    用于区分请求来自哪个程序，不同程序对应不同的配置
    public static final String VALUE_APPCODE = "enforceCheck";

    /**
     * 单位风险情况
     **/
    public static final String RISK_REPORT_SAFETY_INDEX = URL_API_HOST + "departments/heat_safety_index";
    /**
     * 部门安全指数
     **/
    public static final String RISK_REPORT_DEP_SAFETY_INDEX = URL_API_HOST + "risk_report/dep_safety_index";
    /**
     * 单位风险情况（周）
     **/
    public static final String RISK_REPORT_SAFETY_INDEX_WEEK = URL_API_HOST + "departments/heat_safety_index_week";
}
