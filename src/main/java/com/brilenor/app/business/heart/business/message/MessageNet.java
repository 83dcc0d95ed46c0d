/*
 * Posts the heartbeat parameters as a form map to the stored base URL plus the polling check path
 * and relays the outcome to a HeartCallbackInterface. The raw Response goes to onSuccess during
 * network parsing; onFinish comes from onAfter, and failures go to onError.
 */
package com.brilenor.app.business.heart.business.message;

import com.pl.sphelper.SPHelper;
import com.brilenor.app.app.AppApiUrl;
import com.brilenor.app.business.heart.model.HeartParams;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.interfaces.HeartCallbackInterface;
import com.brilenor.app.net.Ok_Request;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MessageNet {

    public static void checkMobileData(HeartParams params, final HeartCallbackInterface heartCallbackInterface){



        // Form keys id, mid, t, p, o and sn come from the matching HeartParams getters, so params
        // must not be null.
        Map<String, String> map = new HashMap<>();
        map.put("id",params.getId());
        map.put("mid",params.getMid());
        map.put("t",params.getT());
        map.put("p",params.getP());
        map.put("o",params.getO());
        map.put("sn",params.getSn());

        Ok_Request.postAsyncData(null,map, String.valueOf(SPHelper.getString(SPAppData.BASE_URL, "")) + AppApiUrl.POIIING_CHECK_API, new Callback() {
            @Override
            public void onBefore(Request request, int id) {
            }

            @Override
            public void onAfter(int id) {
                heartCallbackInterface.onFinish();
            }

            @Override
            public void onResponse(Object response, int id) {
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // onSuccess gets the unparsed Response here, before onResponse; returning null
                // leaves onResponse nothing to handle.
                heartCallbackInterface.onSuccess(response);
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                heartCallbackInterface.onError(call, e);
            }
        });

    }










}
