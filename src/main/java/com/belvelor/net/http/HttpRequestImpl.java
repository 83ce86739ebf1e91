/*
 * Holds a request's URL, headers and body entries; the entries become a JSON object for POST and
 * fill ${key} placeholders in the URL for GET.
 */
package com.belvelor.net.http;

import com.belvelor.android.baselibs.net.RxSchedulers;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestImpl implements HttpRequest {

    /**
     * Stays POST until HttpClient sets the method.
     */
    private String method = "POST";
    private String url;
    private Map<String, String> headers;
    private Map<String,Object> body;

    public HttpRequestImpl(String url) {
        // A gateway address follows the talktous.gateway setting, as the Retrofit clients do.
        this.url = url != null && url.contains(".gateway.") ? RxSchedulers.gatewayUrl(url) : url;
        headers = new HashMap<>();
        body= new HashMap<>();
    }

    @Override
    public String getBody(){
        if (body!=null){
            // Serialises the map as a JSON object; with no entries this gives "{}".
            return new Gson().toJson(body,HashMap.class);
        }
        return "{}";
    }


    @Override
    public void setMethod(String method) {
            this.method = method;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addBody(String key,Object value){
        this.body.put(key, value);
    }

    public void addHeader(String key,String value){
        headers.put(key,value);
    }

    @Override
    public String getUrl() {
        if("GET".equals(method)){
            // Rewrites the stored URL, so the substitution persists across calls, and every body
            // value must be non-null. Example: "/user/${id}" with body id=7 gives "/user/7".
            for (String temp : this.body.keySet()) {
                this.url = this.url.replace("${" + temp + "}", this.body.get(temp).toString());
            }
        }
        return this.url;
    }

    @Override
    public String toString() {
        return "RequestImpl{" +
                "method='" + method + '\'' +
                ", url='" + url + '\'' +
                ", header=" + headers +
                ", body=" + body +
                '}';
    }
}
