/*
 * Asks the server, through oc/invitepingjia.aspx, to send an evaluation request to one visitor
 * session, then shows the operator a success or error alert. run posts the form from initParams
 * once and decides the outcome from the response headers. The context must be an Activity for the
 * alerts.
 */
package com.brilenor.app.business.sendfile.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.view.util.AlerterUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class InvitePingJiaThread implements Runnable {
    public String sessionId;// 访客id
    private Context context;

    public InvitePingJiaThread(String sessionId, Context context) {
        this.sessionId = sessionId;
        this.context = context;
    }

    /**
     * Every value comes from the shared login data except the session id given to the constructor.
     */
    private List<NameValuePair> initParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sid", sessionId));
        params.add(new BasicNameValuePair("oname", MyApplication.getInstance().getAppRunData().loginName));
        params.add(new BasicNameValuePair("siteid", MyApplication.getInstance().getAppRunData().siteId));
        params.add(new BasicNameValuePair("sn", MyApplication.getInstance().getAppRunData().loginResult.get("ma")));
        return params;
    }

    @Override
    public void run() {
        HttpPost httpRequest = new HttpPost(MyApplication.getInstance().getAppRunData().BASE_URL+"oc/invitepingjia.aspx");
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(initParams(),"UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // Non-200 responses and any exception, including a failed cast of context, end without
            // an alert.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                //string返回状态码
                String r = String.valueOf(httpResponse.getFirstHeader("r"));
                if (httpResponse.getHeaders("r") != null && r.equals("r: ok") && !r.equals("r: ")) {
                    AlerterUtil.showAlertWarn((Activity) context,"","请求评价发送成功");
                } else {
                    System.out.println("r!=ok:请求评价发送失败");
                    Header errHeader = httpResponse.getFirstHeader("err");
                    // A missing or empty err header falls back to a retry prompt.
                    String err = errHeader == null ? null : errHeader.getValue();
                    AlerterUtil.showAlertError((Activity) context,"请求评价发送失败", TextUtils.isEmpty(err)?"请重试":err);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

    }
}
