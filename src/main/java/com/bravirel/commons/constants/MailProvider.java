/*
 * Mail providers, each with an icon drawable and a display label; OTHER stands for any further
 * mailbox that speaks POP3.
 */
package com.bravirel.commons.constants;

import com.bravirel.commons.R;

/**
 * 邮箱及它们的图片资源id
 */
public enum MailProvider {
    M163(R.drawable.icon_mail_163, "网易163"),
    M126(R.drawable.icon_mail_126, "网易126"),
    QQ(R.drawable.icon_mail_qq, "QQ邮箱"),
    SOHU(R.drawable.icon_mail_souhu, "搜狐邮箱"),
    GMAIL(R.drawable.icon_mail_gmail, "Gmail邮箱"),
    SINA(R.drawable.icon_mail_sina, "新浪邮箱"),
    ALIYUN(R.drawable.icon_mail_aliyun, "阿里云邮箱"),
    M139(R.drawable.icon_mail_139, "139邮箱"),
    OTHER(R.drawable.icon_mail_default, "其他支持pop3协议的邮箱");

    public final String label;
    public final int iconRes;

    /**
     * The constructor takes the icon before the label, the reverse of the field order.
     */
    MailProvider(int iconRes, String label) {
        this.label = label;
        this.iconRes = iconRes;
    }
}
