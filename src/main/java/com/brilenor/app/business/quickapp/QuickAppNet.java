/*
 * Pushes one chat message for a session to a fixed quickapp endpoint as a JSON POST. SendTextMsg
 * builds the payload from the message, site id, the session id from ChatBean, the login name and
 * the message type. It sends the payload asynchronously with a fresh OkHttpClient, and only logs a
 * successful reply under the quickapp tag; nothing is returned to the caller.
 */
package com.brilenor.app.business.quickapp;

import android.content.Context;
import android.util.Log;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.net.Ok_Request;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickAppNet {

    private static String domain = "https://quickapp.example/api/Client.ashx?action=pushmsgswt";

    public static void SendTextMsg(ChatBean chatBean, final Context context, String msg, String msg_type) {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            // Type "0" sends msg as a plain string, and any other type parses msg and embeds it as
            // a nested JSON object, so type "1" with {"a":1} puts an object under msg.
            if ("0".equalsIgnoreCase(msg_type)) {
                jsonObject.put("msg", msg);
            }else{
                // If msg is not valid JSON, the exception skips every later put and the body sent
                // is just "{}".
                jsonObject.put("msg", new JSONObject(msg));
            }
            jsonObject.put("source", "0");
            jsonObject.put("siteid", MyApplication.getInstance().getAppRunData().site);
            jsonObject.put("sid", chatBean.getSessionid());
            jsonObject.put("o", MyApplication.getInstance().getAppRunData().loginName);
            jsonObject.put("msgtype", msg_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(Ok_Request.JSON, jsonObject.toString());
        final Request request = new Request.Builder()
                .url(domain)
                .post(requestBody)
                .build();
        try {
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    String err = e.toString();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads and closes a successful body; the explicit close on the other
                    // branch releases the connection when the body is not read.
                    if (response.isSuccessful()) {
                        Log.i("quickapp", response.body().string());
                    } else {
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
