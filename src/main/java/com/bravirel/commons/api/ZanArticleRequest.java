/*
 * Request for the "zan_article" action. It sends an article id and a vote chosen from the boolean,
 * and its reply always parses to null.
 */
package com.bravirel.commons.api;

public class ZanArticleRequest extends BaseRequest {

    public ZanArticleRequest(int articleId, boolean zanType)
    {
    	 super(1);
         // The id string is never empty, so putParamIfPresent always adds it.
         putParamIfPresent("article_id", Integer.toString(articleId));
         addParam("zan_type", zanType?"1":"2");//1 赞 2踩
    }
    
    @Override
    public String getAction() {
        return "zan_article";
    }

    protected Void parseEmpty(String response) {
        return null;
    }

    @Override
    protected Object parseBody(String response)  {
        return parseEmpty(response);
    }
}
