/*
 * Posts a transfer request for one visitor session to the site's oc/Transfer0.aspx endpoint and
 * tells the operator whether it worked. run builds the form with initParams, sends it once, and
 * reads the result from the response headers rather than from the body. The context must be an
 * Activity, because both alerts cast it.
 */
package com.brilenor.app.business.sendfile.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.util.DesUtil;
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

public class AdapterThread implements Runnable {

    private String oname1;
    private String sessionId;
    private Context context;

    public AdapterThread(Context context, String oname1, String sessionId) {
        this.oname1 = oname1;
        this.context = context;
        this.sessionId = sessionId;
    }
    /**
     * Every field comes from the shared login data except oname1 and the session id given to the
     * constructor. If the DES encryption of the site id throws, the id field is left out and the
     * request is still sent without it.
     */
    private List<NameValuePair> initParams() {
        List<NameValuePair> params = new ArrayList<>();
        try {
            params.add(new BasicNameValuePair("id", DesUtil.encrypt(MyApplication.getInstance().getAppRunData().siteId,"YOUR_DES_KEY")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("oname", MyApplication.getInstance().getAppRunData().loginName));
        params.add(new BasicNameValuePair("oname1", oname1));
        params.add(new BasicNameValuePair("sid", sessionId));
        params.add(new BasicNameValuePair("sn", MyApplication.getInstance().getAppRunData().loginResult.get("ma")));
        return params;
    }

    @Override
    public void run() {
        HttpPost httpRequest = new HttpPost(MyApplication.getInstance().getAppRunData().BASE_URL+"oc/Transfer0.aspx");
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(initParams(),"UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // Only status 200 leads to an alert. Any other code ends silently, and so does any
            // exception, including a failed cast of context.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                //string返回状态码
                String r = String.valueOf(httpResponse.getFirstHeader("r"));
                if (httpResponse.getHeaders("r") != null && r.equals("r: ok") && !r.equals("r: ")) {
                    AlerterUtil.showAlertWarn((Activity) context,"","转接发送成功");
                } else {
                    System.out.println("r!=ok:转接失败");
                    Header err = httpResponse.getFirstHeader("err");
                    // The error dialog shows the server's err header text, or a retry prompt when
                    // that header is absent or empty.
                    AlerterUtil.showAlertError((Activity) context,"转接失败", err == null || TextUtils.isEmpty(err.getValue())?"请重试":err.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }
}
