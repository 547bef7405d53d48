/*
 * Maps each of three mobile carriers to a one-digit string code from 1 to 3.
 */
package com.bravirel.commons.constants;

/**
 * 常见运营商
 */
public enum CarrierType {
    CHINA_MOBILE("1"),
    CHINA_UNICOM("2"),
    CHINA_TELECOM("3");

    public final String code;

    CarrierType(String code) {
        this.code = code;
    }
}
