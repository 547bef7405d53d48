/*
 * Request for the "save_card" action. It sends a card's bank, number and id, plus an optional
 * limit and day-of-month fields, and its reply always parses to null.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.util.FormatUtils;

public class SaveCardRequest extends BaseRequest {

    public SaveCardRequest(String cardId, int bankId, String cardNumber,
                           int creditLimit, long billDay, long dueDay) {
        super(1);
        addParam("bank_id", Integer.toString(bankId));
        putParamIfPresent("card_no", cardNumber);
        putParamIfPresent("card_id", cardId);
        // A limit of zero or less is left out. Any other limit is divided by 1000 with truncation,
        // so 25500 sends "25".
        if (creditLimit > 0)
            addParam("credit_limit", Integer.toString(creditLimit / 1000));
        // For each positive timestamp, only the day of month from FormatUtils.getDayOfMonth is
        // sent.
        if (billDay > 0) {
            addParam("payment_cur_date",
                    Integer.toString(FormatUtils.getDayOfMonth(billDay)));
        }
        if (dueDay > 0) {
            addParam("payment_due_date",
                    Integer.toString(FormatUtils.getDayOfMonth(dueDay)));
        }
    }

    @Override
    public String getAction() {
        return "save_card";
    }

    protected Void parseEmpty(String response) {
        return null;
    }

    @Override
    protected Object parseBody(String response) {
        return parseEmpty(response);
    }
}
