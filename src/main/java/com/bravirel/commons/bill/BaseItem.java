package com.bravirel.commons.bill;

/**
 * A bank service entry: a call or SMS action with {$KEY} placeholders in its detail.
 */
public class BaseItem {
    /** Service group title or number. */
    private String code;
    /** Description shown under the code. */
    private String title;
    /** Dial or SMS template with {$KEY} placeholders. */
    private String detail;
    /** Number to dial or SMS recipient. */
    private String note;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
