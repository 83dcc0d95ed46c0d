/*
 * Static helpers that send HTTP requests through the OkHttpUtils wrapper. Every method first
 * rejects any URL that is empty, lacks an "http" prefix or begins with "null", then logs the URL
 * and parameters. The two async methods hand the caller's Callback to OkHttpUtils and return at
 * once; the result arrives through that callback. postSyncData blocks and returns the raw
 * Response, or null when the URL is rejected or the call throws.
 */
package com.brilenor.app.net;

import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.util.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.Platform;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

public class Ok_Request {
    private Platform mPlatform;

    public static MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * Sends params as GET query parameters; passing a null map fails at params.toString() before
     * the request is built.
     */
    public static void getAsyncData(Context mContext, HashMap<String, String> params, String url, Callback callback) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.startsWith("null")) {
            return;
        }
        LogUtil.e(String.format("GET方式发送请求url: %s \n‖   Params :  %s", url, params.toString()));
        try {
            GetBuilder builder = OkHttpUtils.get().params(params);

            // A non-null context becomes the request tag, so the request can later be cancelled by
            // that tag; with null the request runs untagged.
            if (mContext != null) {
                builder.tag(mContext).url(url).build().execute(callback);
            } else {
                builder.url(url).build().execute(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends params as a form-encoded POST; mContext is not used here, so these requests carry no
     * tag.
     */
    public static void postAsyncData(Context mContext, Map<String, String> params, String url, final Callback callback) {

        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.startsWith("null")) {
            return;
        }
        LogUtil.e(String.format("JSON方式发送请求url: %s \n‖   Params :  %s", url, params.toString()));

        try {
            ((PostFormBuilder) OkHttpUtils.post().url(url)).params(params).build()
                    .execute(callback);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs a form POST on the calling thread and waits for the response, so it must not be called
     * from Android's main thread.
     */
    public static Response postSyncData(Context mContext, HashMap<String, String> params, final String url) {
        Response response = null;
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.startsWith("null")) {
            return response;
        }
        LogUtil.e(String.format("同步post请求发送url: %s \n‖   Params :  %s", url, params.toString()));
        try {
            try {
                // On the main thread Android throws NetworkOnMainThreadException; the outer catch
                // swallows it and the method returns null.
                response = OkHttpUtils.post().params(params).tag(mContext).url(url).build().execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        return response;
    }
}
