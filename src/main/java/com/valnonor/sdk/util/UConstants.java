/*
 * Platform URL table: the API endpoints that ApiClient posts to and the web pages the float
 * windows load, all built from one base.
 */
package com.valnonor.sdk.util;

/**
 * 平台地址
 */
public class UConstants {
    /**
     * 平台根地址，由系统属性valnonor.base.url设置，默认本机
     */
    public static final String BASE_URL = System.getProperty("valnonor.base.url", "http://127.0.0.1:8080/");

    /**
     * All URLs are joined once when the class loads, so valnonor.base.url must be set before first
     * use, and the base must end in a slash because paths are appended directly.
     */
    public static final String URL_MAIN_INFO = BASE_URL + "api/main";
    public static final String URL_GONGLUE_LIST = BASE_URL + "api/gonglue";
    public static final String URL_REAL_NAME = BASE_URL + "api/realname";
    public static final String URL_CHANGE_PASSWORD = BASE_URL + "api/password";

    /**
     * 平台网页
     */
    public static final String URL_USER_AGREMENT = BASE_URL + "agreement";
    public static final String URL_Float_USER = BASE_URL + "float/user";
    public static final String URL_WELFARE = BASE_URL + "float/welfare";
    public static final String URL_CHARGE = BASE_URL + "float/charge";
    public static final String URL_PRIVILEGE = BASE_URL + "float/privilege";
    public static final String URL_GIFT = BASE_URL + "float/gift";
    public static final String URL_VIP = BASE_URL + "float/vip";
    public static final String URL_SERVICE = BASE_URL + "float/service";
    public static final String URL_COUPON = BASE_URL + "float/coupon";
    public static final String URL_TRUMPET = BASE_URL + "float/trumpet";
    public static final String URL_MESSAGE = BASE_URL + "float/message";
}
