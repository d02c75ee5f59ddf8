/*
 * Collects the SDK's shared values as constants in one interface: result codes and messages,
 * request and preference keys, endpoint addresses built from two base URLs, and page type numbers.
 * Interface fields are implicitly public static final, and every initializer here is a
 * compile-time constant. Classes that use these values copy them in when compiled, so changing a
 * value needs those classes recompiled. Several keys equal string literals that AdReporter writes
 * out by hand, and those literals do not follow a change made here.
 */
package com.normerex.sdk;

public interface Constant {
    /**
     * The login and register codes, together with the two third-party login codes below, differ
     * from one another and from the 2000, 2001 and 2002 pay codes, so they can share one switch as
     * case labels.
     */
    public static final int CODE_LOGIN_SUCCESS = 102;
    public static final int CODE_REGISTER_SUCCESS = 104;
    /**
     * Unlike its neighbours, this is a String key rather than a numeric result code.
     */
    public static final String CODE_VERSION = "code_version";
    public static final int CODE_WEIXIN_LOGIN_SUCCESS = 350;
    public static final int CODE_QQ_LOGIN_SUCCESS = 450;
    public static final int CODE_PAY_SUCCESS = 2000;
    public static final int CODE_PAY_ON_PROCESS = 2001;
    public static final int CODE_PAY_FAILED = 2002;
    /**
     * Each MSG_ text pairs by name with the CODE_ value of the same suffix, for example
     * MSG_PAY_FAILED with CODE_PAY_FAILED (2002).
     */
    public static final String MSG_LOGIN_SUCCESS = "登录成功";
    public static final String MSG_PAY_ON_PROCESS = "支付处理中";
    public static final String MSG_PAY_FAILED = "支付失败";
    public static final String MSG_PAY_SUCCESS = "支付成功";
    public static final String MSG_QQ_LOGIN_SUCCESS = "QQ登录成功";
    public static final String MSG_REGISTER_SUCCESS = "注册成功";
    public static final String MSG_WEIXIN_LOGIN_SUCCESS = "微信登录成功";
    public static final String PRE_FILE_UPLOAD_DEVICE = "P_F_U_D";
    public static final String KEY_HAS_UPLOADED = "khu";
    //登录配置相关
    public static final String PRE_FILE_LOGIN_CONFIG = "P_F_L_C";
    public static final String KEY_HAS_LOGIN_CONFIG = "khlc";
    public static final String KEY_LOGIN_PLATFORMS = "klpf";
    //雷云key
    public static final String REYUN_OS = "os";
    /**
     * REYUN_OS and REYUN_IMEI hold the same strings as the os and imei keys that AdReporter puts
     * in every report.
     */
    public static final String REYUN_IMEI = "imei";
    public static final String REYUN_ANDROIDID = "androidid";
    public static final String REYUN_APPKEY = "app_key";
    //圈点字段
    public static final String GAME_VERSION = "game_version";
    public static final String CHANNEL_MARK = "channel_mark";
    public static final String PARTNER_MARK = "partner_mark";
    public static final String DEVICE_COUNTRY = "device_country";
    public static final String DEVICE_ISP = "device_isp";
    public static final String DEVICE_BRAND = "device_brand";
    public static final String DEVICE_MODEL = "device_model";
    public static final String DEVICE_RAM = "device_ram";
    public static final String DEVICE_HDRAM = "device_hdram";
    public static final String DEVICE_TIMEZONE = "device_timezone";
    public static final String DEVICE_OS = "device_os";
    public static final String DEVICE_CPU_MODEL = "device_cpu_model";
    public static final String DEVICE_CPU_CORE = "device_cpu_core";
    public static final String DEVICE_CPU_HZ = "device_cpu_hz";
    public static final String DEVICE_SDRAM = "device_sdram";
    public static final String DEVICE_NETWORK = "device_network";
    public static final String DEVICE_SN = "device_sn";
    public static final String DEVICE_MAC = "device_mac";
    public static final String DEVICE_UI = "device_ui";
    public static final String DEVICE_APPS = "device_apps";
    //渠道标记
    public static final String VXINYOU = "vxinyou";
    public static final String WEIXIN = "weixin";
    public static final String QQ = "qq";
    /**
     * PLATFORM is the key name and VXINYOU one of its values, and AdReporter.register sends them
     * together.
     */
    public static final String PLATFORM = "platform";
    /**
     * A placeholder; an API call needs the real QQ app id here.
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    //请求类型
    public static final String TYPE_NORMAL = "normal";
    /**
     * TYPE_NORMAL and TYPE_ONEKEY_REGISTER are two distinct request type values.
     */
    public static final String TYPE_ONEKEY_REGISTER = "onekey_register";
    //支付方式
    public static final String PAY_MODE = "pay_mode";
    /**
     * SDK_VERSION and SDK_TYPE are key names, not version values.
     */
    public static final String SDK_VERSION = "sdk_version";
    public static final String SDK_TYPE = "sdk_type";
    public static final String ACCESS_TOKEN = "access_token";
    //网游key
    public static final String AD_ID = "adid";
    //UI变参
    public static final String SHOW_PLATFORMS = "show_platforms";
    //网络请求常量
    public static final String BASE_USER_URL = "https://api.gamesdk.example/user/";
    /**
     * Both bases end in a slash, so each derived address appends a path with no leading slash, and
     * each concatenation is itself a compile-time constant.
     */
    public static final String BASE_PAY_URL = "https://api.gamesdk.example/pay/";
    public static final String URL_LOGIN_CONFIG = BASE_USER_URL + "api/sdk_config";
    public static final String URL_REGISTER = BASE_USER_URL + "api/reg";
    public static final String URL_LOGIN = BASE_USER_URL + "api/login";
    public static final String URL_VISITOR_LOGIN = BASE_USER_URL + "api/guest";
    public static final String URL_CHECK_TOKEN = BASE_USER_URL + "api/check_token";    //校验token
    public static final String URL_LOGOUT = BASE_USER_URL + "api/logout";              //注销
    public static final String URL_LOGIN_VERIFY = BASE_USER_URL + "api/info";
    public static final String URL_UPLOAD_DEVICE = BASE_USER_URL + "device/android";   //上传设备信息
    /**
     * URL_PAY_CONFIG and URL_LOGIN_CONFIG share the suffix api/sdk_config and differ only by base.
     */
    public static final String URL_PAY_CONFIG = BASE_PAY_URL + "api/sdk_config";
    public static final String URL_SINGLE_PAY_CONFIG = BASE_PAY_URL + "api/single_sdk_config";
    public static final String URL_CREATE_ORDER = BASE_PAY_URL + "api/order";           //创建订单
    public static final String URL_CREATE_SINGLE_ORDER = BASE_PAY_URL + "api/single_order";//创建单机订单
    public static final String URL_SDK_LOG = BASE_USER_URL + "helper/sdk_log";          //SDK日志上传
    public static final String URL_QUERY_ORDER = BASE_PAY_URL + "api/pay_status";       //查询订单
    /**
     * This address and the help addresses below stand alone rather than deriving from either base,
     * so changing a base leaves them untouched.
     */
    public static final String URL_WEB_PAY = "https://webpay.gamesdk.example/Pay/index";
    public static final String URL_CHECK_REAL_NAME = BASE_USER_URL + "api/check_real";  //判断用户是否实名认证
    public static final String URL_BIND_ID_CARD = BASE_USER_URL + "api/bind_id_card";   //实名认证
    /**
     * URL_WEB_HELPER and URL_HELP_CUSTOM_SERVICE hold equal strings but are separate constants, so
     * editing one does not change the other.
     */
    public static final String URL_WEB_HELPER = "https://my.gamesdk.example/Helper/service/game_id";
    //帮助常量
    public static final String URL_HELP_FINDPASS = "https://my.gamesdk.example/service/pwd_wap";
    public static final String URL_HELP_USERCENTER = "https://my.gamesdk.example/login/mobile_index";
    public static final String URL_HELP_CUSTOM_SERVICE = "https://my.gamesdk.example/Helper/service/game_id";
    //第三方登录
    public static final String URL_QQ_REDIRECT_URI = BASE_USER_URL + "api/oauth/platform/qq/app_id/";
    public static final String URL_QQ_AUTHCODE = "https://graph.qq.com/oauth2.0/authorize";
    //微信第三方登录字段
    public static final String URL_WX_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static final String URL_WX_REFRESH_TOKEN = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
    /**
     * 7200 * 1000 is evaluated in int arithmetic as 7,200,000, well inside int range, and then
     * widened to long.
     */
    public static final long WX_TOKEN_EXPIRES_IN = 7200 * 1000;
    public static final String WX_PKG_NAME = "com.tencent.mm";
    //通用字段
    public static final String MD5 = "MD5";
    /**
     * The W_TYPE values run from 1 to 5 with no repeats but are declared out of order: FINDPASS 1,
     * USERCENTER 2, GIFT 3, BBS 4, CUSTOMER_SERVICE 5.
     */
    public static final int W_TYPE_BBS = 4;  //论坛
    public static final int W_TYPE_CUSTOMER_SERVICE = 5;    //客服
    public static final int W_TYPE_FINDPASS = 1;     //找回密码
    public static final int W_TYPE_GIFT = 3;          //礼包
    public static final int W_TYPE_USERCENTER = 2;   //个人中心
    public static final String SYSTEM = "system";
    public static final String APP_ID = "app_id";
    public static final String DATA = "data";
    /**
     * USER_NAME and USERNAME are different keys, and AdReporter's user_name literal matches
     * USER_NAME only.
     */
    public static final String USER_NAME = "user_name";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String TOKEN = "token";
    public static final String UUID = "uuid";
    public static final String SIGN = "sign";
    public static final String SIGN_TYPE = "sign_type";
    //用户详细信息字段
    public static final String POSITION = "position";
    public static final String ID_CARD_NO = "id_card_no";
    public static final String MOBILE = "mobile";
    public static final String COUNTRY = "country";
    public static final String TRUENAME = "truename";
    //订单参数
    public static final String PAY_CHANNEL = "pay_channel";
    public static final String PAY_PLATFORM = "pay_platform";
    /**
     * SERVER_ID and ROLE_ID equal the server_id and role_id literals that AdReporter sends.
     */
    public static final String SERVER_ID = "server_id";
    public static final String PRICE = "price";
    public static final String TRADE_NO = "trade_no";
    public static final String NOTIFY_URL = "notify_url";
    public static final String VERSION = "version";
    public static final String TIME = "time";
    public static final String ROLE_ID = "role_id";
    public static final String ROLE_NAME = "role_name";
    public static final String ROLE_LEVEL = "role_level";
    public static final String PRODUCT_NANE = "product_name";
    public static final String SERVER_NAME = "server_name";
    public static final String ORDER_MONEY = "order_money";
    public static final String ORDER_NO = "order_no";
    public static final String ORDER_NAME = "order_name";
    public static final String ORDER_EXTEND = "order_extend";
    //用户ID
    public final static String OPEN_ID = "open_id";
    //登录配置
    public static final String PACKAGE_NAME = "package_name";
}
