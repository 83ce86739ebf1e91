/*
 * Empty marker type that HttpClient returns; HttpResult implements it.
 */
package com.belvelor.net.http;

public interface HttpMessage {
    
}
