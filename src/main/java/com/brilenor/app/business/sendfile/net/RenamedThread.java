/*
 * Renames a chat session on the server. run() posts the new name and note, with the session's
 * identifiers, to oc/changecname.aspx. On an "r: ok" reply it hands the name to the caller's
 * CallBack and raises a success alert; on any other reply it raises an alert carrying the server's
 * "err" header. Login name, site id, signature and chat cookie are all read from MyApplication
 * state, so the session must already be in the chat table when run() executes. Exceptions end in a
 * generic error alert, while a non-200 status ends with no alert.
 */
package com.brilenor.app.business.sendfile.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.view.util.AlerterUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 改名
 *
 */
public class RenamedThread implements Runnable {

    private String cname;
    private String cnote;
    public String sessionId;
    /**
     * Used only for alerts, where it is cast to Activity, so the context passed in must be an
     * Activity.
     */
    private Context mContext;
    private Handler mHandler;
    private CallBack callBack;

    public static final int RESULT_RENAME_CHAT_SUCCESS = 0;
    public static final int RESULT_RENAME_CHAT_FAILED = -1;

    public RenamedThread(String cname, String cnote, String sessionId,
                         Context context, CallBack callBack) {
        super();
        this.cname = cname;
        this.cnote = cnote;
        this.sessionId = sessionId;
        this.mContext = context;
        this.callBack = callBack;
    }

    /**
     * "cid" is the cookie of the ChatBean stored under sessionId. If that lookup yields no
     * ChatBean the call throws, and inside run()'s try this becomes the generic retry alert.
     */
    private List<NameValuePair> initParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sid", this.sessionId));
        params.add(new BasicNameValuePair("oname", MyApplication
                .getInstance().getAppRunData().loginName));
        params.add(new BasicNameValuePair("siteid", MyApplication
                .getInstance().getAppRunData().siteId));
        params.add(new BasicNameValuePair("cname", this.cname));
        params.add(new BasicNameValuePair("cnote", this.cnote));
        params.add(new BasicNameValuePair("cid", ((ChatBean) MyApplication.getInstance()
                .getChattb().get(sessionId)).getCookies()));
        params.add(new BasicNameValuePair("sn", MyApplication.getInstance()
                .getAppRunData().loginResult.get("ma")));
        return params;
    }

    @Override
    public void run() {
        String url = MyApplication.getInstance().getAppRunData().BASE_URL
                + "oc/changecname.aspx";
        HttpPost httpPost = new HttpPost(url);
        org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(initParams(), HTTP.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Header rHeader = response.getFirstHeader("r");
                // A header's string form is "name: value", so a reply header r=ok gives "r: ok".
                // With no header, r is "" and the reply counts as a failure.
                String r = rHeader == null ? "" : rHeader.toString();
                if (response.getHeaders("r") != null && r.equals("r: ok")
                        && !r.equals("r: ")) {
                    // The callback runs before the alert and receives the requested name, not a
                    // value echoed back by the server.
                    if (this.callBack != null) {
                        this.callBack.netOverResult(this.cname);
                    }
                    AlerterUtil.showAlertError((Activity) mContext, "", "改名成功");

                } else {
                    Header errHeader = response.getFirstHeader("err");
                    // An absent or empty err header falls back to the "please retry" text in the
                    // alert.
                    String err = errHeader == null ? null : errHeader.getValue();
                   if(TextUtils.isEmpty(err)){
                       err="请重试";
                   }
                   AlerterUtil.showAlertError((Activity) mContext, "改名失败", err);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlerterUtil.showAlertError((Activity) mContext, "改名失败", "请重试");
        } finally {
            // Runs on success, failure and exception alike, so each run() creates and releases its
            // own client.
            httpClient.getConnectionManager().shutdown();
        }
    }

    public interface CallBack {

        void netOverResult(String cname);

    }

}
