/*
 * Builds the privilege page: a WebPageWindow titled 特权 that loads URL_PRIVILEGE after
 * HomeFloatWindow.buildWebUrl, with back reported through message.
 */
package com.valnonor.sdk.home;

import android.content.Context;
import android.widget.LinearLayout;

import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.util.UConstants;

/**
 * 特权：平台页面
 */
public class PrivilegeWindow {
    public static LinearLayout create(Context context, HamePageMessage message) {
        return WebPageWindow.create(context, message, HomeFloatWindow.buildWebUrl(UConstants.URL_PRIVILEGE), "特权");
    }
}
