/*
 * Supplies HTTP client settings to the networking layer and routes every readable response through
 * ApiErrorHandler. HeaderInterceptor, returned as the request handler, adds app version, stored
 * login token, channel, device and a JSON content type to each request. LoggingInterceptor, added
 * to the OkHttpClient builder, logs the request and lets the call proceed. It then reads a
 * text-like response body, passes it to handleErrorResponse, and returns a rebuilt response
 * carrying the same text. A non-zero statusCode in that body triggers the global error reactions,
 * and zero clears the ban-screen flag.
 */
package com.belvelor.android.us;

import android.content.Context;

import com.google.gson.Gson;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.NetProvider;
import com.belvelor.android.baselibs.net.RequestHandler;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.CookieJar;
import okio.Buffer;

public class AppHttpConfig implements NetProvider {

    /**
     * Used only to reach preferences when clearing the ban flag; the header values read
     * preferences through the application context instead.
     */
    private Context context;

    public AppHttpConfig(Context context) {
        this.context = context;
    }


    @Override
    public Interceptor[] configInterceptors() {
        // No interceptors are supplied through this hook; logging is attached in configClient
        // instead.
        return null;
    }

    @Override
    public RequestHandler configHandler() {
        return new HeaderInterceptor();
    }

    @Override
    public boolean configLogEnable() {
        // Framework logging is off because LoggingInterceptor does its own logging under the
        // talk-http tag.
        return false;
    }

    @Override
    public void configClient(OkHttpClient.Builder builder) {
        builder.addInterceptor(new LoggingInterceptor());
    }

    @Override
    public CookieJar configCookie() {
        return null;
    }

    @Override
    public long configWriteTimeoutMills() {
        // 30 * 1000 = 30000 ms, or 30 seconds, the same value used for write, read and connect.
        return 30 * 1000;
    }

    @Override
    public long configReadTimeoutMills() {
        return 30 * 1000;
    }

    @Override
    public long configConnectTimeoutMills() {
        return 30 * 1000;
    }

    @Override
    public boolean dispatchProgressEnable() {
        return false;
    }

    @Override
    public boolean handleError(NetError netError) {
        // Returns false for every NetError, so this provider takes no transport-level action;
        // server status codes are handled from response bodies instead.
        return false;
    }

    private class HeaderInterceptor implements RequestHandler {

        @Override
        public Request onBeforeRequest(Request request, Interceptor.Chain chain) {
            // Builds from chain.request() rather than the request argument. addHeader appends
            // rather than replaces. The token comes from user_login_token, which both logout paths
            // in ApiErrorHandler blank.
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("appVer", CommonUtils2.getAppVersionName(BassApp.getAppContext()));
            builder.addHeader("token", PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_token", ""));
            builder.addHeader("channel", CommonUtils2.getChannelName(BassApp.getAppContext()));
            builder.addHeader("device", CommonUtils2.getDeviceBrandModel() + "," + CommonUtils2.getOsVersion());
            builder.addHeader("Content-Type", "application/json; charset=utf-8");
            return builder.build();
        }

        @Override
        public Response onAfterRequest(Response response, Interceptor.Chain chain) {
            return response;
        }
    }

    private class LoggingInterceptor implements Interceptor {
        /**
         * URL of the request being intercepted, written in intercept and read by logResponse; it
         * is shared by every call through this interceptor instance.
         */
        private String requestUrl;

        /**
         * Decides from the subtype alone, so application/json and text/json both count; a null
         * type is never printed.
         */
        private boolean isPrintableBody(MediaType mediaType) {
            if (mediaType == null) {
                return false;
            }
            return "text".equals(mediaType.subtype())
                    || "json".equals(mediaType.subtype())
                    || "xml".equals(mediaType.subtype())
                    || "html".equals(mediaType.subtype())
                    || "webviewhtml".equals(mediaType.subtype())
                    || "x-www-form-urlencoded".equals(mediaType.subtype());
        }

        private String requestBodyAsString(Request request) {
            try {
                // Writes the whole body into an in-memory okio Buffer; logRequest calls this only
                // after checking that the body is non-null.
                final Request copy = request.newBuilder().build();
                Buffer buffer = new Buffer();
                copy.body().writeTo(buffer);
                return buffer.readUtf8();
            } catch (IOException e) {
                return "something error when show requestBody.";
            }
        }

        private void logRequest(Request request) {
            try {
                String url = request.url().toString();
                Headers headers = request.headers();
                Logger.log("talk-http", "url : " + url);
                Logger.log("talk-http", "method : " + request.method());

                if (headers != null && headers.size() > 0) {
                    Logger.log("talk-http", "headers : " + headers.toString());
                }

                RequestBody requestBody = request.body();
                if (requestBody != null) {
                    MediaType mediaType = requestBody.contentType();
                    if (mediaType != null) {
                        Logger.log("talk-http", "content-type : " + mediaType.toString());
                        if (isPrintableBody(mediaType)) {
                            Logger.log("talk-http", "body : " + requestBodyAsString(request));
                        } else {
                            Logger.log("talk-http", "body :  maybe [file part] , too large too print , ignored!");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private Response logResponse(Response response) {
            try {
                // body.string() consumes and closes the stream. For printable bodies, a new
                // ResponseBody is therefore created from the same text with the original media
                // type and returned in place of the original, so the caller can still read it.
                Response copy = response.newBuilder().build();
                okhttp3.ResponseBody body = copy.body();
                Logger.log("talk-http", "code : " + copy.code());

                if (body != null) {
                    MediaType mediaType = body.contentType();
                    if (mediaType != null) {
                        if (isPrintableBody(mediaType)) {
                            String bodyString = body.string();
                            Logger.log("talk-http", "http network error code : " + copy.code() + ", requestUrl:" + this.requestUrl + " , body:" + bodyString);
                            // the body is already consumed, so a parse failure must not drop the rebuilt response
                            try {
                                handleErrorResponse(bodyString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            okhttp3.ResponseBody wrappedBody = okhttp3.ResponseBody.create(mediaType, bodyString);
                            return response.newBuilder().body(wrappedBody).build();
                        } else {
                            Logger.log("talk-http", "data :  maybe [file part] , too large too print , ignored!");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Non-printable or untyped bodies, and any failure before the rebuild, return the
            // response unchanged.
            return response;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // Stored before proceeding so the response log line can name the URL.
            requestUrl = request.url().toString();
            logRequest(request);
            Response response = chain.proceed(request);
            return logResponse(response);
        }

    }

    /**
     * Parses every printable body as BaseSuccessModel, including bodies that are not JSON, and
     * treats statusCode 0 as success. A new ApiErrorHandler is built for each failing response, so
     * it captures whichever activity is in front at that moment. For example, a body with
     * statusCode 10401 leads to logout.
     */
    private void handleErrorResponse(String result) {

        BaseSuccessModel baseSuccessModel = new Gson().fromJson(result, BaseSuccessModel.class);
        if (baseSuccessModel.statusCode != 0) {
            ApiErrorHandler apiErrorHandler = new ApiErrorHandler();
            apiErrorHandler.handleApiException(baseSuccessModel.statusCode, baseSuccessModel.statusMsg);
        } else {
            // Any success response clears the flag that guards the banned screen.
            PreferenceHelper.getInstance(context).putBoolean("is_show_Banned_dialog", false);
        }
    }
}
