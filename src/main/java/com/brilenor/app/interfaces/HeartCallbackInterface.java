/*
 * Callback for an OkHttp request, with separate error, success and finish methods.
 */
package com.brilenor.app.interfaces;

import okhttp3.Call;
import okhttp3.Response;

public interface HeartCallbackInterface {
    void onError(Call call, Exception e);

    void onSuccess(Response response);

    void onFinish();
}
