/*
 * Mutable holder of one template row: an id, an expression string, a type, a bank id, a card type,
 * a priority, a status and a version, all set and read through plain accessors. Nothing here
 * parses the expression or orders by priority. PatternItem wraps a Template and reads its id, bank
 * id, card type and type through to it.
 */
package com.bravirel.commons.bill;

/**
 * An SMS parsing template: an expression with ${param,key} placeholders for one bank.
 */
public class Template {
    private int id;
    private String expression;
    private int type;
    private int bankId;
    private int cardType;
    private int priority;
    private int status;
    private int version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExpression() {
        return expression;
    }

    /**
     * The expression is kept as raw text; its placeholders are not checked or compiled here.
     */
    public void setExpression(String expression) {
        this.expression = expression;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Stored as given; no range or ordering is applied here.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Status and version are plain ints with no rule tied to them in this class.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
