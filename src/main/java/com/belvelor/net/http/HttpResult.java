/*
 * Plain holder for a response's status code and body text, filled by HttpClient; only the body has
 * a getter.
 */
package com.belvelor.net.http;

public class HttpResult implements HttpMessage {

    private int code;
    private String body;

    public String getBody() {
        return body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBody(String body) {
        this.body = body;
    }

}
