/*
 * Request for the "save_bill" action. It sends a card's bank, ids, statement date and used credit,
 * and its reply always parses to null.
 */
package com.bravirel.commons.api;

public class SaveBillRequest extends BaseRequest {

    public SaveBillRequest(int bankId, String cardId, String cardNumber,
                           long billDay, int creditUsed) {
        super(1);
        // bank_id is always sent, even when it is zero.
        addParam("bank_id", Integer.toString(bankId));
        putParamIfPresent("card_id", cardId);
        putParamIfPresent("card_no", cardNumber);
        // Milliseconds become seconds, so 1500000000000 sends "1500000000". A zero day still sends
        // "0", since the string is never empty.
        putParamIfPresent("payment_cur_date", Long.toString(billDay / 1000));
        putParamIfPresent("balance", Integer.toString(creditUsed));
    }

    @Override
    public String getAction() {
        return "save_bill";
    }

    protected Void parseEmpty(String response) {
        return null;
    }

    @Override
    protected Object parseBody(String response) {
        return parseEmpty(response);
    }
}
