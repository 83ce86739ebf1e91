/*
 * Describes a request's URL, JSON body text, headers and method, as read by HttpClient.
 */
package com.belvelor.net.http;

import java.util.Map;

public interface HttpRequest {
    String getUrl();

    String getBody();

    void setMethod(String post);

    Map<String, String> getHeaders();
}
