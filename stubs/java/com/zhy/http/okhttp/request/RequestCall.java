// Stand-in for okhttputils' RequestCall (not served): runs an okhttp3 call, sync or on okhttp's dispatcher.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.Platform;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public class RequestCall {
    private final Request request;
    /**
     * The id is always 0 because this stub has no id() method, whereas okhttputils passes the
     * builder's id to every callback.
     */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Response execute() throws IOException {
        return OkHttpUtils.getOkHttpClient().newCall(request).execute();
    }

    public void execute(final Callback callback) {
        final Platform main = Platform.get();
        if (callback != null) main.execute(() -> callback.onBefore(request, id));
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        fail(call, new IOException("Canceled"));
                    } else if (!response.isSuccessful()) {
                        fail(call, new IOException("request failed, response code: " + response.code()));
                    } else if (callback != null) {
                        final Object result = callback.parseNetworkResponse(response, id);
                        main.execute(() -> {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        });
                    }
                } catch (Exception e) {
                    fail(call, e);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }

            private void fail(final Call call, final Exception e) {
                if (callback == null) return;
                main.execute(() -> {
                    callback.onError(call, e, id);
                    callback.onAfter(id);
                });
            }
        });
    }
}
