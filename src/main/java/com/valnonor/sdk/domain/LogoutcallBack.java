/*
 * Logout data handed to the game's FloatWindowManager.LogoutListener.
 */
package com.valnonor.sdk.domain;

/**
 * 注销回调给游戏的信息
 */
public class LogoutcallBack {
    public String username;
}
