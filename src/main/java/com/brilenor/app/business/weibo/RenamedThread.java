/*
 * Posts a rename request for a chat session to the changecname endpoint and shows the result as an
 * alert. Run builds its form from initParams, which reads the operator, the site, the login data
 * and the session's cookie from MyApplication, and sends it with a fresh Apache HTTP client. On
 * success the new name goes to the callback before the success alert appears; failures show an
 * alert and never call the callback. Run blocks on the network call, which Android does not allow
 * on the main thread.
 */
package com.brilenor.app.business.weibo;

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
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class RenamedThread implements Runnable{
    public static final int RESULT_RENAME_CHAT_SUCCESS = 0;
    public static final int RESULT_RENAME_CHAT_FAILED = -1;
    /** 聊天会话id */
    public String sessionId;
    /** name */
    private String cname;
    /** bz */
    private String cnote;
    private Context mContext;
    /**
     * Receives the new name on success, and is invoked on whatever thread is executing run.
     */
    private CallBack callBack;
    public interface CallBack{
        void netOverResult(String fensiName);
    }

    /**
     * The Context is cast to Activity for every alert, so it must be an Activity.
     */
    public RenamedThread(String cname,String cnote,String sessionId,Context context,CallBack netOverBlock) {
        this.cname = cname;
        this.cnote = cnote;
        this.sessionId = sessionId;
        mContext = context;
        callBack = netOverBlock;
    }

    private Handler mHandler;
    @Override
    public void run() {

        HttpPost httpPost = new HttpPost(MyApplication.getInstance().getAppRunData().BASE_URL + "oc/changecname.aspx");

        // A new client is created on each run, and its connection manager is shut down in finally,
        // so no connection is reused between runs.
        HttpClient client = new DefaultHttpClient();
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(this.initParams(), "UTF-8"));
            HttpResponse resp = client.execute(httpPost);
            if (resp.getStatusLine().getStatusCode() == 200) {
                // Apache header text has the form "name: value", so only the exact "r: ok" counts
                // as success. A non-200 status ends silently.
                String result = String.valueOf(resp.getFirstHeader("r"));
                // A missing header makes getFirstHeader return null, and String.valueOf then gives
                // "null", which fails the match. The error text is the "err" header value, or
                // "请重试" when that header is absent or empty.
                if (resp.getHeaders("r") == null || !result.equals("r: ok") || result.equals("r: ")) {
                    Header err = resp.getFirstHeader("err");
                    AlerterUtil.showAlertError((Activity) mContext, "改名失败",err == null || TextUtils.isEmpty(err.getValue())? "请重试" :  err.getValue());
                } else {
                    if(callBack!=null){
                        // The callback runs before the success alert and receives the name that
                        // was sent.
                        callBack.netOverResult(cname);
                    }
                    AlerterUtil.showAlertError((Activity) mContext, "","改名成功");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception lands here and shows the generic failure alert, including a session
            // that is missing from the chat table in initParams.
            AlerterUtil.showAlertError((Activity) mContext, "改名失败", "请重试");
        } finally {
            client.getConnectionManager().shutdown();
        }

    }

    private List<NameValuePair> initParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sid", sessionId));
        params.add(new BasicNameValuePair("oname", MyApplication.getInstance().getAppRunData().loginName));
        params.add(new BasicNameValuePair("siteid", MyApplication.getInstance().getAppRunData().siteId));
        params.add(new BasicNameValuePair("cname", cname));
        params.add(new BasicNameValuePair("cnote", cnote));
        // The session must be in the chat table. Otherwise this throws before the request is sent.
        params.add(new BasicNameValuePair("cid", ((ChatBean) MyApplication.getInstance().getChattb().get(sessionId)).getCookies()));
        params.add(new BasicNameValuePair("sn", MyApplication.getInstance().getAppRunData().loginResult.get("ma")));
        return params;
    }
}
