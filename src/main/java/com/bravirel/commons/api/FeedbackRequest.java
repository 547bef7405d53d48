/*
 * Request for the "feedback" action. It sends content and mail, each left out when empty, and its
 * reply always parses to null.
 */
package com.bravirel.commons.api;

public class FeedbackRequest  extends BaseRequest {
    public FeedbackRequest(String content, String mail) {
        super(1);
        putParamIfPresent("content", content);
        putParamIfPresent("mail", mail);
    }

    @Override
    public String getAction() {
        return "feedback";
    }

    protected Void parseEmpty(String response) {
        return null;
    }

    @Override
    protected Object parseBody(String response)  {
        return parseEmpty(response);
    }
}
