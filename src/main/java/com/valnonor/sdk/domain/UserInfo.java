/*
 * Logged-in account; ApiClient sends its username as the username form field.
 */
package com.valnonor.sdk.domain;

/**
 * 登录用户
 */
public class UserInfo {
    public String username;
}
