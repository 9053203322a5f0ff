/*
 * Builds the gift page: a WebPageWindow titled 礼包 that loads URL_GIFT after
 * HomeFloatWindow.buildWebUrl, with back reported through message.
 */
package com.valnonor.sdk.home;

import android.content.Context;
import android.widget.LinearLayout;

import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.util.UConstants;

/**
 * 礼包：平台页面
 */
public class GiftWindow {
    public static LinearLayout create(Context context, HamePageMessage message) {
        return WebPageWindow.create(context, message, HomeFloatWindow.buildWebUrl(UConstants.URL_GIFT), "礼包");
    }
}
