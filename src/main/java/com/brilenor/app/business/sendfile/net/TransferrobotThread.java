/*
 * Asks the server to hand a chat session over to the robot through oc/transferrobot.aspx, then
 * reports the outcome with an alert. run() makes the network call and posts the result to
 * resultHandler; handleMessage shows a failure alert for arg1 1 and a success alert for arg1 2.
 * Only a 200 reply produces a message, so other statuses and exceptions show nothing.
 */
package com.brilenor.app.business.sendfile.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.view.util.AlerterUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 转接给机器人，如果没有开通机器人功能，不转接
 *
 */
public class TransferrobotThread implements Runnable {
    public String sessionId;
    /**
     * Cast to Activity whenever an alert is shown, so it must be an Activity.
     */
    private Context context;

    public TransferrobotThread(String sessionId, Context context) {
        super();
        this.sessionId = sessionId;
        this.context = context;
    }

    private List<NameValuePair> initParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sid", this.sessionId));
        params.add(new BasicNameValuePair("oname", MyApplication
                .getInstance().getAppRunData().loginName));
        params.add(new BasicNameValuePair("siteid", MyApplication
                .getInstance().getAppRunData().siteId));
        params.add(new BasicNameValuePair("sn", MyApplication.getInstance()
                .getAppRunData().loginResult.get("ma")));
        return params;
    }

    @Override
    public void run() {
        String url = MyApplication.getInstance().getAppRunData().BASE_URL
                + "oc/transferrobot.aspx";
        HttpPost httpPost = new HttpPost(url);
        org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(initParams(), HTTP.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Reads "r: ok" when header r has the value ok; an absent header becomes "null"
                // and maps to failure.
                String r = String.valueOf(response.getFirstHeader("r"));

                // obtainMessage takes a Message from the pool that is already targeted at
                // resultHandler.
                Message msg = resultHandler.obtainMessage();
                if (response.getHeaders("r") != null && r.equals("r: ok")
                        && !r.equals("r: ")) {
                    // 2 marks success and 1 marks failure; handleMessage below switches on arg1
                    // with these same codes.
                    msg.arg1 = 2;
                } else {
                    msg.arg1 = 1;
                }
                resultHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Created by a field initializer during construction, so it binds to the Looper of the thread
     * that constructs this object. handleMessage runs on that thread, not on the thread executing
     * run(), and that thread must have a Looper.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {

                case 1:
                    AlerterUtil.showAlertError((Activity) context, "转接失败", "您没有开启机器人功能，请您的管理员开启机器人功能后再试");
                    break;
                case 2:
                    AlerterUtil.showAlertWarn((Activity) context, "转接成功", "您已成功开启机器人功能");
                    break;
                // Any other arg1 value is ignored without an alert.
                default:
                    break;
            }
        }
    };
}
