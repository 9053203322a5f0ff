/*
 * Builds titled pages in two steps: inflate loads a named layout, sets its title and makes its
 * back button call message with false, and create also loads a URL into the layout's webview. Most
 * SDK pages are made from these two methods, and create additionally needs a view with id webview.
 */
package com.valnonor.sdk.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.util.MResource;

/**
 * 网页窗口：标题栏和加载url的WebView
 */
public class WebPageWindow {
    public static LinearLayout create(Context context, HamePageMessage message, String url, String title) {
        LinearLayout layout = inflate(context, "web_page_window", title, message);
        ((WebView) layout.findViewById(MResource.getIdByName(context, "id", "webview"))).loadUrl(url);
        return layout;
    }

    /**
     * 加载带标题栏的窗口布局，返回按钮通知关闭
     */
    static LinearLayout inflate(Context context, String layoutName, String title, final HamePageMessage message) {
        // The layout's root must be a LinearLayout containing views with ids title and title_back,
        // or the cast or the lookup fails.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", layoutName), null);
        ((TextView) layout.findViewById(MResource.getIdByName(context, "id", "title"))).setText(title);
        layout.findViewById(MResource.getIdByName(context, "id", "title_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                message.sendMessage(false);
            }
        });
        return layout;
    }
}
