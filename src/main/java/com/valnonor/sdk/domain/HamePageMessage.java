/*
 * Close callback for SDK pages: back buttons pass false, and an accepted real-name form passes
 * true.
 */
package com.valnonor.sdk.domain;

/**
 * 窗口关闭时通知打开它的页面
 */
public interface HamePageMessage {
    void sendMessage(boolean isSuccess);
}
