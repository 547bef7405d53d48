/*
 * Mail domains as constants whose domain field holds the bare suffix, written without an @ sign.
 */
package com.bravirel.commons.constants;

/**
 * 邮箱后缀
 */
public enum EmailDomain {
    QQ("qq.com"),
    M163("163.com"),
    M126("126.com"),
    SOHU("sohu.com"),
    GMAIL("gmail.com"),
    SINACOM("sina.com"),
    SINACN("sina.cn"),
    SINAVIP("vip.sina.com"),
    M139("139.com"),
    QQVIP("vip.qq.com"),
    ALIYUN("aliyun.com");

    public final String domain;

    EmailDomain(String domain) {
        this.domain = domain;
    }
}
