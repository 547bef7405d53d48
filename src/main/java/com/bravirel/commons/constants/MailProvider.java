package com.bravirel.commons.constants;

/**
 * 邮箱及它们的图片资源id
 */
public enum MailProvider {
    M163(2130837852, "网易163"),
    M126(2130837850, "网易126"),
    QQ(2130837856, "QQ邮箱"),
    SOHU(2130837858, "搜狐邮箱"),
    GMAIL(2130837855, "Gmail邮箱"),
    SINA(2130837857, "新浪邮箱"),
    ALIYUN(2130837853, "阿里云邮箱"),
    M139(2130837851, "139邮箱"),
    OTHER(2130837854, "其他支持pop3协议的邮箱");

    public final String label;
    public final int iconRes;

    /**
     * Parameters come as iconRes, then label, the reverse of the field order.
     */
    MailProvider(int iconRes, String label) {
        this.label = label;
        this.iconRes = iconRes;
    }
}
