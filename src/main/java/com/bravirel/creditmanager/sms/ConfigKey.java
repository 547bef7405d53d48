/*
 * Lists the placeholders that stand for a card holder's saved details. Each has a Chinese form
 * label and an Android input type for its entry field. fromKey maps a placeholder name to its
 * constant, and getValue and setValue read and write the matching ContactInfo field, so one
 * ContactInfo both fills and receives every placeholder.
 */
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
    /**
     * Combines the number keyboard with the password variation, so the field takes digits and
     * hides what is typed.
     */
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
        // Matching against name() is exact and case-sensitive: "CARD_TAIL" finds CARD_TAIL, while
        // "card_tail" or an empty string returns null.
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
                return info.getCardNumber();
            case CARD_TAIL:
                return info.getLastFour();
            case PASSWORD:
                return info.getPassword();
            case ID_NUMBER:
                return info.getPersonalId();
            // EMAIL is reached only through default, so any constant without its own case here
            // also maps to the email field.
            default:
                return info.getEmail();
        }
    }

    public void setValue(ContactInfo info, String value) {
        switch (this) {
            case CARD_NUMBER:
                info.setCardNumber(value);
                break;
            case CARD_TAIL:
                info.setLastFour(value);
                break;
            case PASSWORD:
                info.setPassword(value);
                break;
            case ID_NUMBER:
                info.setPersonalId(value);
                break;
            // Same fallback as getValue: a constant without its own case writes the email.
            default:
                info.setEmail(value);
                break;
        }
    }
}
