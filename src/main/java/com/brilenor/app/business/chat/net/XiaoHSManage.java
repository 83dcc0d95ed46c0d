/*
 * Asks the robot service at robotDomain to set the robot-chat state of one conversation,
 * identified by the ChatBean's xhs id and user id, through one asynchronous OkHttp POST whose raw
 * reply body is handed to a BaseBusinessInterface.
 */
package com.brilenor.app.business.chat.net;

import android.content.Context;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.net.Ok_Request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class XiaoHSManage {
    public static String robotDomain = "http://xhs-api.example";

    /**
     * 客服接入
     */
    public static void transferRobotChatTokf(ChatBean chatBean, final Context context, String words, final BaseBusinessInterface baseBusinessInterface) {
        // The ids are put in as they are, without URL encoding, together with the site id and
        // state "false"; if building the JSON throws, the method returns without any callback.
        JSONObject js = new JSONObject();
        try {
            js.put("siteid", MyApplication.getInstance().getAppRunData().site);
            js.put("xhsid", chatBean.getXhsId());
            js.put("userid", chatBean.getXhsUserId());
            js.put("state", "false");
        } catch (Exception e) {
            return;
        }
        String url = robotDomain + "/Api/XiaoHSApi.ashx?action=IsCloseRobotChat";
        try {
            // A new OkHttpClient per call means no connection pool is shared between requests.
            OkHttpClient client = new OkHttpClient();
            String jsStr = js.toString();
            if (jsStr.contains("\\/")) {
                jsStr = jsStr.replaceAll("\\/", "/");
            }
            // Turns each escaped slash from the serialized JSON back into a plain slash; an
            // escaped backslash before it stays.
            jsStr = jsStr.replaceAll("(?<!\\\\)((?:\\\\\\\\)*)\\\\/", "$1/");
            RequestBody body = RequestBody.create(Ok_Request.JSON, jsStr);
            Request request = new Request.Builder().url(url).post(body).build();
            // 发送请求获取响应
            try {
                // Asynchronous call. A network failure reports NET_FAIL; a non-2xx status gives no
                // callback. On success, the raw body reaches the callback on an OkHttp worker thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 请求失败时执行
                        e.toString();
                        if (baseBusinessInterface != null)
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // 请求成功时执行
                        if (response.isSuccessful()) {
                            // string() consumes and closes the body; the else branch closes the
                            // response itself so the connection is released.
                            String returnJson = response.body().string();
                            if (baseBusinessInterface != null)
                                baseBusinessInterface.onSuccess(returnJson);
                        } else {
                            response.close();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Covers failures while building the client, body or request, and calls the callback
            // synchronously on the caller's thread.
            baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
        }
    }

}
