/*
 * Sends one text message over HTTP to a WeChat relay service and reports the result, doing
 * blocking network I/O inside run. When the shared token on MyApplication is empty or expired, run
 * first calls initToken to refresh it. It then POSTs the URL-encoded text to SendMessage, using
 * the token, the site code and the recipient's WeiXin id looked up by sid. A reply of "ok" goes to
 * the callback. Any other reply, or an exception, shows an error HUD and banner on the given
 * context.
 */
package com.brilenor.app.wxapi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WeiXinSendThread implements Runnable {
    /**
     * word is the message text and sid is the key into the application's chat table.
     */
    private String word;
    /**
     * context is cast to Activity for alerts and the HUD; when it is null, failures are not shown
     * to the user.
     */
    private Context context = null;
    private String sid;
    /**
     * Called only on success, so the caller gets no callback on failure.
     */
    private BaseBusinessInterface baseBusinessInterface;

    public WeiXinSendThread(String word, Context context, String sid, BaseBusinessInterface baseBusinessInterface) {
        super();
        this.context = context;
        this.word = word;
        this.sid = sid;
        this.baseBusinessInterface = baseBusinessInterface;
    }

    @Override
    public void run() {
        BufferedReader reader = null;

        OutputStreamWriter wr = null;
        //不存在，或过期，重新获取
        if (TextUtils.isEmpty(MyApplication.getInstance().wxToken) || System.currentTimeMillis() / 1000 >= MyApplication.getInstance().weixinExpiresIN) {
            // If the refresh fails, the old or empty token remains and the send still goes ahead.
            initToken();
        }

        try {
            // The base URL is stored URL-encoded in the login result under "wx". It is joined
            // directly to "API/...", so it must end with a path separator.
            String wxBaseUrl = URLDecoder.decode(MyApplication.getInstance().getAppRunData().loginResult.get("wx"), "UTF-8");
            URL url = new URL(wxBaseUrl + "API/SendMessage.aspx?token=" +
                    MyApplication.getInstance().wxToken + "&SiteCode=" +
                    MyApplication.getInstance().getAppRunData().site + "&WeiXinCode=" +
                    MyApplication.getInstance().getChattb().get(sid).getWeixinid());
            URLConnection connection = url.openConnection();
            // Enabling output makes the connection send a request body, which HttpURLConnection
            // sends as a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("content-type", "text/xml");
            wr = new OutputStreamWriter(connection.getOutputStream());

            // The body is the URL-encoded message text, even though the content type header says
            // text/xml.
            wr.write(URLEncoder.encode(word, "UTF-8"));
            wr.flush();
            // The writer is closed before the response is read. The second close in finally then
            // has nothing left to do.
            wr.close();
            reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));

            String line = "";
            String result = "";
            // Lines are joined without separators, so the reply is matched as one string.
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            // "ok" must match exactly, while "error0" is matched case-insensitively and reports
            // that the token was rejected.
            if (result.equals("ok")) {
                if (baseBusinessInterface != null)
                    baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
            } else if (result.equalsIgnoreCase("error0")) {
                if (context != null) {
                    // The HUD call posts to the UI thread and takes effect only if this context
                    // currently owns the shared HUD.
                    LoadingUtil.getInstanse(context, ChatDetailActivity.class).showErrorLoading("微信令牌验证失败，请重试");
                    AlerterUtil.showAlertError((Activity) context, "发送消息失败", "微信令牌验证失败，请重试");
                }
            } else if (!TextUtils.isEmpty(result)) {
                if (context != null) {
                    LoadingUtil.getInstanse(context, ChatDetailActivity.class).showErrorLoading(result);
                    AlerterUtil.showAlertError((Activity) context, "发送消息失败", result);
                }
            } else {
                if (context != null) {
                    LoadingUtil.getInstanse(context, ChatDetailActivity.class).showErrorLoading("发送消息失败");
                    AlerterUtil.showAlertError((Activity) context, "", "发送消息失败");
                }
            }
        } catch (Exception e) {
            // Exceptions show only a banner. The HUD is left as it is and the callback is not
            // called.
            e.printStackTrace();
            if (context != null) {
                AlerterUtil.showAlertError((Activity) context, "", "发送消息失败");
            }
        } finally {
            try {
                if (wr != null) {
                    wr.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }


    }

    /**
     * Sends a GET to SiteRegisterAPI with the URL-encoded site code, the "ma" login value as SN,
     * and the login name. The decoded reply is split on '|': field 1 is the token and field 2 the
     * lifetime in seconds with any '#' removed. For example, a reply "x|tok|7200#" sets the token
     * to "tok" and the expiry to now + 7200.
     */
    private void initToken() {
        HttpClient client = new DefaultHttpClient();
        try {
            String wxBaseUrl = URLDecoder.decode(MyApplication.getInstance().getAppRunData().loginResult.get("wx"), "UTF-8") + "API/SiteRegisterAPI.aspx";
            String url = wxBaseUrl + "?SiteCode=" +
                    URLEncoder.encode(MyApplication.getInstance().getAppRunData().site, "UTF-8") +
                    "&SN=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginResult.get("ma"), "UTF-8")
                    + "&UserID=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName, "UTF-8");
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            // A non-200 status leaves the token and expiry unchanged and shows no alert.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                String json = EntityUtils.toString(entity, "utf-8");
                String[] result = URLDecoder.decode(json, "UTF-8").split("\\|");
                // A reply with fewer than three fields throws on indexing and ends in the
                // token-update alert.
                if (result[1] != null) {
                    MyApplication.getInstance().wxToken = result[1];
                }
                long now = System.currentTimeMillis() / 1000;
                // The lifetime is parsed as a double and truncated to whole seconds before the
                // current second is added.
                MyApplication.getInstance().weixinExpiresIN = (int) Double.parseDouble(result[2].replace("#", "")) + now;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context != null) {
                AlerterUtil.showAlertError((Activity) context, "", "更新微信Token失败");
            }
        } finally {
            // Each call creates its own client, so its connection manager is shut down here
            // whether the call succeeded or failed.
            client.getConnectionManager().shutdown();
        }

    }

}
