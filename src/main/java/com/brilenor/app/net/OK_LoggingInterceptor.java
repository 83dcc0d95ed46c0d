package com.brilenor.app.net;

import com.brilenor.app.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each OkHttp call (method, URL, status, time, result headers and the start of the body)
 * through LogUtil, without consuming the body.
 */
public class OK_LoggingInterceptor implements Interceptor {
    private static final long MAX_BODY_LOG = 2048;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        LogUtil.e("OkHttp", "--> " + request.method() + " " + request.url());
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtil.e("OkHttp", "<-- FAILED " + request.url() + ": " + e);
            throw e;
        }
        long ms = (System.nanoTime() - start) / 1000000;
        LogUtil.e("OkHttp", "<-- " + response.code() + " " + request.url() + " (" + ms + "ms) r="
                + response.header("r") + " err=" + response.header("err")
                + "\n" + response.peekBody(MAX_BODY_LOG).string());
        return response;
    }
}
