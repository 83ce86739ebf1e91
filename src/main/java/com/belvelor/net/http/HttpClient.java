/*
 * Sends GET and POST requests built from an HttpRequest through one OkHttp client with 30-second
 * connect and read timeouts, turning each response into an HttpResult with the status code and
 * body text.
 */
package com.belvelor.net.http;

import com.belvelor.core.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
  OkHttpClient client;
  public HttpClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    client = builder.connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
  }

  /**
   * Blocks until the response arrives: success yields its code and full body, any other status
   * yields its code with the status message as body, and an IOException yields code 100001 with a
   * null body.
   */
  private HttpMessage execute(Request request) {
    HttpResult result = new HttpResult();
    try {
      Response response = client.newCall(request).execute();
      if (response.isSuccessful()) {
        result.setCode(response.code());
        String body = response.body().string();
        result.setBody(body);
        Logger.debug("talk", "请求成功返回的body ：" + body);
      } else {
        result.setCode(response.code());
        result.setBody(response.message());
        response.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      result.setCode(100001);
      result.setBody(null);
    }
    return result;
  }

  public HttpMessage get(HttpRequest request) {
    // Must run before getUrl, since HttpRequestImpl fills ${key} placeholders from its body only
    // when the method is GET.
    request.setMethod("GET");
    Map<String, String> headers = request.getHeaders();
    Request.Builder builder = new Request.Builder();
    for (String key : headers.keySet()) {
      builder.header(key, headers.get(key));
    }
    builder.url(request.getUrl()).get();
    return execute(builder.build());
  }

  public HttpMessage post(HttpRequest request) {
    request.setMethod("POST");
    // The body text is sent as UTF-8 JSON; the URL is used as is, since placeholders are filled
    // only for GET.
    RequestBody body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8")
            , request.getBody().toString());

    Map<String, String> headers = request.getHeaders();
    Request.Builder builder = new Request.Builder();
    for (String key : headers.keySet()) {
      builder.header(key, headers.get(key));
    }
    builder.url(request.getUrl()).post(body);

    return execute(builder.build());
  }
}
