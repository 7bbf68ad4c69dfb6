/*
 * Holds shared constant values: the server root URL, string keys for flag, data and user profile
 * fields, tags for two-dimension codes, integer codes for page types, SMS operations and register
 * or forget-password flows, sex codes, and intent or action strings. Nothing here is computed
 * except the URL, and every field is static final.
 */
package com.fenrorex.information.config;

public class Constant {

    /**
     * System.getProperty returns the information.server.url property when it is set, else the
     * fixed default address; it is read once at class initialization, so setting the property
     * afterwards has no effect.
     */
    public static final String HTTP_ROOT_URL = System.getProperty("information.server.url", "http://192.168.50.223:8080");

    public static final String FLAG = "flag";
    public static final String DATA = "data";

    /**
     * base
     */

    public final static String PHONE = "phone";
    public final static String COUNTRY_CODE = "country_code";
    public final static String NANO_CODE = "nano_code";
    public final static String NICKNAME = "nickname";
    public final static String AVATAR = "avatar";
    public final static String MONOID = "monoid";
    public final static String SIGNATURE = "signature";
    public final static String ADDRESS = "address";
    public final static String BIRTHDAY = "birthday";
    public final static String USERNAME = "username";
    public final static String PASSWORD = "password";
    /**
     * 二维码图片类型
     */
    public static final String TWO_DIMENSION_CODE_ROOT = "fenrorex"; // 根信息
    public static final String TWO_DIMENSION_CODE_TYPE_PERSON = "person"; // 用户个人信息

    /**
     * html type
     */

    public static final int HTML_TYPE_PROTOCAL = 0;          //协议html
    public static final int HTML_TYPE_HELP = 2;              //帮助中心
    public static final int HTML_TYPE_SERVER = 4;            //服务器配置


    /**
     * SMS operation codes are 1, 2 and 4, while REGIST_OPRATION and FORGET_PSW_OPRATION below are
     * 1 and 2, so the two sets share values.
     */
    public static final int SMS_CODE_REGIST_OPRATION = 1;
    public static final int SMS_CODE_FIND_PSW_OPRATION = 2;
    public static final int SMS_CODE_UPDATE_PSW_OPRATION = 4;


    /**
     * sex
     */
    public static final String SEX_MAN = "1";
    /**
     * Sex codes are the strings "1" and "0", not ints, so compare them with equals.
     */
    public static final String SEX_WOMAN = "0";


    /**
     * 各模块使用
     */
    public static final int REGIST_OPRATION = 1;
    public static final int FORGET_PSW_OPRATION = 2;
    public static final String INTENT_FROM_REGIST = "intent_from_regist";
    public static final String INTENT_FROM_FORGET_PASSWORD = "intent_from_forget_password";

    // 注册默认来源
    public static final String REGIST_FROM_SOURCE = "8";

    /**
     * 跳转offline---mine-----minefragment
     */
    public static final String ACTION_OFFLINE_MODULE_MINE_ACTIVITY = "com.fenrorex.moui.common.offline.home";
    /**
     * 跳转mine----setting----settingactivity
     */
    public static final String ACTION_MINE_MODULE_SETTING_MAIN_ACTIVITY = "com.fenrorex.moui.common.mine.setting";


}
