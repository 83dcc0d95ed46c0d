/*
 * Sends one heartbeat check to the server and hands the outcome to a HeartCallbackInterface. The
 * params are first posted on the EventBus, then packed into a form map and posted asynchronously
 * to the base URL plus the polling-check path. The anonymous Callback forwards the raw response,
 * any error and completion to the caller's interface.
 */
package com.brilenor.app.business.heart.net;

import android.content.Context;

import com.google.gson.Gson;
import com.brilenor.app.EventList;
import com.brilenor.app.app.AppApiUrl;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.HeartParams;
import com.brilenor.app.interfaces.HeartCallbackInterface;
import com.brilenor.app.net.Ok_Request;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HeartNet {
	public static void checkMobileData(Context context,HeartParams params,
			final HeartCallbackInterface heartCallbackInterface) {
		// The posted string is the Gson JSON of params, a newline, then Date.toString(), so
		// EventList.returnStr subscribers see each request as it is sent.
		EventBus.getDefault().post(new EventList.returnStr(new Gson().toJson(params)+"\n"+new Date()));
		HashMap<String, String> hp = new HashMap<String, String>();
		hp.put("id", params.getId());
		hp.put("mid", params.getMid());
		hp.put("t", params.getT());//type
		hp.put("p", params.getP());//IP
		hp.put("o", params.getO());//operator
		hp.put("sn", params.getSn());
		hp.put("c", params.getC());//城市
		hp.put("i", params.getI());//最后一条访客的信息标识
		Ok_Request.postAsyncData(null, hp,MyApplication.getInstance().getAppRunData().BASE_URL
				+ AppApiUrl.POIIING_CHECK_API, new Callback() {
            @Override
            public void onBefore(Request request, int id) {
            }

            @Override
            public void onAfter(int id) {
            	heartCallbackInterface.onFinish();
            }

			@Override
			public Object parseNetworkResponse(Response response, int id)
					throws Exception {
				// The raw Response goes to the caller unread and null is returned, so onResponse
				// receives null and does nothing; reading the body is left to onSuccess.
				heartCallbackInterface.onSuccess(response);
				return null;
			}

            @Override
            public void onError(Call call, Exception e,int id) {
            	heartCallbackInterface.onError(call, e);
            }

            @Override
            public void onResponse(Object response,int id) {
            }
        });
	}
}
