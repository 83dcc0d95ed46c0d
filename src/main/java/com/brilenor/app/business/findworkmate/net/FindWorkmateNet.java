/*
 * Sends an invitation to join an internal chat with the user named by oname, using the login name,
 * site id and the "ma" entry of the stored login result. The outcome is decided in
 * parseNetworkResponse from response headers. Success is reported as ConstantUtil.NET_SUCCESS
 * after a three-second pause, and a refusal as the "err" header text. onResponse does nothing, and
 * transport errors show an alert and report an empty string, so every result reaches the caller
 * through onSuccess.
 */
package com.brilenor.app.business.findworkmate.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.R;
import com.brilenor.app.app.AppApiUrl;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.net.Ok_Request;
import com.brilenor.app.view.util.AlerterUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class FindWorkmateNet {

    private Context context;

    public FindWorkmateNet(Context context) {
        this.context = context;
    }

    /**
     * 发起邀请进入内部聊天Request
     */
    public void inviteNeibuMessage(String oname, final BaseBusinessInterface baseBusinessInterface) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", MyApplication.getInstance().getAppRunData().loginName);
        params.put("oname", oname);
        params.put("siteid", MyApplication.getInstance().getAppRunData().siteId);
        // The "ma" value of loginResult is cast to String, so it must hold a String or null.
        params.put("sn", (String) MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        params.put("lng", "");

        Ok_Request.postAsyncData(context, params, MyApplication.getInstance().getAppRunData().BASE_URL + AppApiUrl.API_INVITE_NEIBU, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // header falls back to an empty string, so a missing "r" header is treated as
                // failure; the comparison ignores case.
                String rightResult = response.header("r", "");
                if (!TextUtils.isEmpty(rightResult) && rightResult.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                    try {
                        // In this library parseNetworkResponse runs on the HTTP worker thread, so
                        // this sleep and the onSuccess call happen off the main thread. An
                        // interrupted sleep is ignored and success is still reported.
                        Thread.sleep(3000);
                    } catch (Exception e) {
                    }

                    if (baseBusinessInterface != null) {
                        baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                    }
                } else {
                    if (baseBusinessInterface != null) {
                        baseBusinessInterface.onSuccess(response.header("err", ""));
                    }
                }

                // Returning null means onResponse receives null; the result has already been
                // delivered above.
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("发送消息异常：###" + e + "###");
                try {
                    // Exception texts are matched exactly; anything unrecognised falls through to
                    // the generic network-error alert.
                    if ("java.net.MalformedURLException: No valid URI scheme was provided".equals(e.toString())) {
                        AlerterUtil.showAlertError((Activity) context, "", "No valid URI scheme was provided");
                    } else if ("org.apache.http.client.HttpResponseException: Not Found".equals(e.toString())) {
                        AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.not_found_78));
                    } else {
                        AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.net_error_text));
                    }
                } catch (Exception ex) {
                }

                // Reached even when showing the alert failed, for example with a non-Activity
                // context, because the try above swallows that failure; the empty string marks a
                // transport error.
                if (baseBusinessInterface != null) {
                    baseBusinessInterface.onSuccess("");
                }
            }

            @Override
            public void onResponse(Object response, int id) {
            }
        });
    }

}
