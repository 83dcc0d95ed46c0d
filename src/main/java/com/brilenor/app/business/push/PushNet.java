/*
 * Builds form posts to the push setting endpoint and to the token commit endpoint from login data
 * held in the app run data. setPush and getPush(Context, Callback) both send o, s, sn and act
 * ("set" or "get") through Ok_Request.postAsyncData to a fixed URL. setPush also sends the three
 * notification flags as "0" for on and "1" for off. commitToken instead posts to BASE_URL plus
 * API_PUSH_SET. getPush(Context) posts the same get form with its own OkHttpClient and handles the
 * reply inside its own callback.
 */
package com.brilenor.app.business.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brilenor.app.app.AppApiUrl;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.net.Ok_Request;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PushNet {
    public void setPush(Context context, Callback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("o", MyApplication.getInstance().getAppRunData().loginName);
        map.put("s", MyApplication.getInstance().getAppRunData().site);
        // sn comes from the "ma" entry of loginResult, so login data must be filled in before any
        // request here is built.
        map.put("sn", MyApplication.getInstance().getAppRunData().loginResult.get("ma"));

        map.put("act", "set");

        //vc为0是开启此通知；1是关闭此通知
        map.put("vc", MyApplication.getInstance().getAppRunData().FangKeNotification?"0":"1");
        //cc为0是开启此通知；1是关闭此通知
        map.put("cc", MyApplication.getInstance().getAppRunData().XinDuiHuaNotification?"0":"1");
        //mc为0是开启此通知；1是关闭此通知
        map.put("mc", MyApplication.getInstance().getAppRunData().MessageNotification?"0":"1");

        // d is left out entirely when PUSH_TOKEN is empty, rather than being sent as an empty
        // value.
        if(!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().PUSH_TOKEN)) {
            //d为当前设备的推送token
            map.put("d", MyApplication.getInstance().getAppRunData().PUSH_TOKEN);
        }
        Ok_Request.postAsyncData(context, map, "https://push.example/ws/setting.ashx", callback);
    }


    /**
     * Unlike the callback variant, this form always includes d, even when PUSH_TOKEN is empty.
     */
    public void getPush(Context context) {
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("o", MyApplication.getInstance().getAppRunData().loginName)
                .add("s", MyApplication.getInstance().getAppRunData().site)
                .add("sn", MyApplication.getInstance().getAppRunData().loginResult.get("ma"))
                .add("act", "get")
                .add("d", MyApplication.getInstance().getAppRunData().PUSH_TOKEN)
                .build();
        Request request = new Request.Builder()
                .url("https://push.example/ws/setting.ashx")
                .post(formBody)
                .build();
        // Runs on OkHttp's background thread; the reply is decoded into a local string and not
        // handed on, and failures are only logged under the okHttp tag.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("okHttp", "testHttpPost ... onFailure() e=" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseJson = "";
                try {
                    byte[] responseBytes = response.body().bytes();
                    responseJson = new String(responseBytes, "UTF-8");
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getPush(Context context, Callback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("o", MyApplication.getInstance().getAppRunData().loginName);
        map.put("s", MyApplication.getInstance().getAppRunData().site);
        map.put("sn", MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        map.put("act", "get");
        // Same rule as in setPush: d is sent only when a token is present.
        if(!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().PUSH_TOKEN)) {
            map.put("d", MyApplication.getInstance().getAppRunData().PUSH_TOKEN);
        }
        Ok_Request.postAsyncData(context, map, "https://push.example/ws/setting.ashx", callback);
    }

    /**
     * 更新tapple
     * @param context
     * @param token
     * @param callback
     */
    public void commitToken(Context context, String token, Callback callback) {
        // Uses different field names from the setting posts, oname and id for login name and site,
        // and sends the token as tapple.
        HashMap<String, String> map = new HashMap<>();
        map.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        map.put("id", MyApplication.getInstance().getAppRunData().site);
        map.put("sn", MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        map.put("tapple", token);

        Ok_Request.postAsyncData(context, map, MyApplication.getInstance().getAppRunData().BASE_URL+AppApiUrl.API_PUSH_SET, callback);
    }
}
