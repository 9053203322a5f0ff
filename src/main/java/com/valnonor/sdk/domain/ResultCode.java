/*
 * Base platform reply that other replies extend, read by ApiClient.submit.
 */
package com.valnonor.sdk.domain;

/**
 * 平台应答：a为"1"时成功，b为提示信息
 */
public class ResultCode {
    private String a;
    private String b;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
