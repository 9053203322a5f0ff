/*
 * Builds the coupon page: a WebPageWindow titled 优惠券 that loads URL_COUPON after
 * HomeFloatWindow.buildWebUrl, with back reported through message.
 */
package com.valnonor.sdk.home;

import android.content.Context;
import android.widget.LinearLayout;

import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.util.UConstants;

/**
 * 优惠券：平台页面
 */
public class CouponWindow {
    public static LinearLayout create(Context context, HamePageMessage message) {
        return WebPageWindow.create(context, message, HomeFloatWindow.buildWebUrl(UConstants.URL_COUPON), "优惠券");
    }
}
