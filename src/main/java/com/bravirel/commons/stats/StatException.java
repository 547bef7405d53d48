/*
 * Checked exception HttpClient2 raises for HTTP 400, holding the response body.
 */
package com.bravirel.commons.stats;

/**
 * 当请求发送错误时抛出
 */
class StatException extends Exception {
    public StatException(String m){
        super(m);
    }

}
