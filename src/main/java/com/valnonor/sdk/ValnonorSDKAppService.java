/*
 * Global SDK state kept in public static fields and shared by every screen and request without
 * locking. ApiClient reads userInfo and gameId for each request, and FloatWindowManager checks
 * floatEnabled when the home page closes to decide whether the ball returns.
 */
package com.valnonor.sdk;

import com.valnonor.sdk.domain.RoleInfo;
import com.valnonor.sdk.domain.UserInfo;

/**
 * SDK运行状态，由登录和初始化写入
 */
public class ValnonorSDKAppService {
    /**
     * 当前登录用户
     */
    public static UserInfo userInfo;
    /**
     * 当前角色，未上报时为空
     */
    public static RoleInfo roleInfo;
    /**
     * Sent as the gameid form field by the home-info request and the guide-list request.
     */
    public static String gameId;
    /**
     * 渠道标识
     */
    public static String sp;
    /**
     * 首页banner地址
     */
    public static String bannerUrl1;
    public static String bannerUrl2;
    public static String bannerUrl3;
    public static String bannerUrl4;
    public static String bannerUrl5;
    /**
     * 优惠券开关，1显示
     */
    public static int couponSwitch;
    /**
     * 是否显示浮窗设置
     */
    public static boolean showFloatSetting;
    /**
     * 浮窗开关
     */
    public static boolean floatEnabled = true;
    /**
     * 快速登录
     */
    public static boolean quickLoginEnabled;
    public static boolean loggedIn;
    /**
     * 切换账号中
     */
    public static boolean switchingAccount;
}
