package com.bravirel.creditmanager.sms;

import android.text.InputType;

import com.bravirel.commons.bill.ContactInfo;

/**
 * A {$NAME} placeholder of a bank service number or SMS, each bound to one ContactInfo field.
 * NAME is the constant's name.
 */
public enum ConfigKey {
    CARD_NUMBER("卡号", InputType.TYPE_CLASS_NUMBER),
    CARD_TAIL("卡号后四位", InputType.TYPE_CLASS_NUMBER),
    PASSWORD("密码", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD),
    ID_NUMBER("身份证号", InputType.TYPE_CLASS_TEXT),
    EMAIL("邮箱", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

    public final String label;
    public final int inputType;

    ConfigKey(String label, int inputType) {
        this.label = label;
        this.inputType = inputType;
    }

    /**
     * Returns null for a name that is no constant.
     */
    public static ConfigKey fromKey(String placeholder) {
        for (ConfigKey key : values()) {
            if (key.name().equals(placeholder)) {
                return key;
            }
        }
        return null;
    }

    public String getValue(ContactInfo info) {
        switch (this) {
            case CARD_NUMBER:
                return info.getAddress();
            case CARD_TAIL:
                return info.getPhone();
            case PASSWORD:
                return info.getEmail();
            case ID_NUMBER:
                return info.getTitle();
            default:
                return info.getWebsite();
        }
    }

    public void setValue(ContactInfo info, String value) {
        switch (this) {
            case CARD_NUMBER:
                info.setAddress(value);
                break;
            case CARD_TAIL:
                info.setPhone(value);
                break;
            case PASSWORD:
                info.setEmail(value);
                break;
            case ID_NUMBER:
                info.setTitle(value);
                break;
            default:
                info.setWebsite(value);
                break;
        }
    }
}
