/*
 * Tags a chat session with a category. run() posts the kind code to oc/SetSidKind.aspx and, on an
 * "r: ok" reply, raises a success alert and stores the kind on the cached ChatBean. Only after
 * that success does it pass the kind and its display name on as a mark message to the Xst and
 * SoGou ZnZx channels. A failed reply raises an alert and stops, while a non-200 status or an
 * exception stops without an alert.
 */
package com.brilenor.app.business.sendfile.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.sogou.SoGouNet;
import com.brilenor.app.business.sogou.SogouManage;
import com.brilenor.app.business.xst.XstNet;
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
 * 对话加标签
 *
 */
public class SetSidKindThread implements Runnable {
    private String str_kind;
    public String sessionId;
    /**
     * A display name that goes only into the mark messages; the server post carries just the kind
     * code.
     */
    public String kindName;
    private Context mContext;

    public SetSidKindThread(String str_kind, String kindName, String sessionId,
                            Context context) {
        super();
        this.str_kind = str_kind;
        this.sessionId = sessionId;
        this.kindName = kindName;
        this.mContext = context;
    }

    private List<NameValuePair> initParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sid", this.sessionId));
        params.add(new BasicNameValuePair("oname", MyApplication
                .getInstance().getAppRunData().loginName));
        params.add(new BasicNameValuePair("siteid", MyApplication
                .getInstance().getAppRunData().siteId));
        params.add(new BasicNameValuePair("kind", this.str_kind));
        params.add(new BasicNameValuePair("sn", MyApplication.getInstance()
                .getAppRunData().loginResult.get("ma")));
        return params;
    }

    @Override
    public void run() {
        String url = MyApplication.getInstance().getAppRunData().BASE_URL
                + "oc/SetSidKind.aspx";
        HttpPost httpPost = new HttpPost(url);
        org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(initParams(), HTTP.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Gives "r: ok" for a header r=ok, and "null" when the header is absent, so a
                // missing header fails the test.
                String r = String.valueOf(response.getFirstHeader("r"));
                if (response.getHeaders("r") != null && r.equals("r: ok")
                        && !r.equals("r: ")) {

                    // The alert comes before the cache update, so if the update throws, the
                    // success alert still shows and the catch returns before the mark messages are
                    // sent.
                    AlerterUtil.showAlertWarn((Activity) mContext, "", "对话分类成功");
                    ((ChatBean) MyApplication.getInstance().getChattb().get(sessionId)).setSidkind(str_kind);
                } else {
                    AlerterUtil.showAlertError((Activity) mContext, "", "对话分类失败");
                    return;
                }
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        // Exceptions from either send are caught and dropped without logging.
        try {
            ChatBean chatBean = (ChatBean) MyApplication.getInstance().getChattb().get(sessionId);
            // The two checks are independent, so a session that matches both channels gets both
            // mark messages.
            if (!TextUtils.isEmpty(chatBean.getXst())) {
                Log.e("mylog","setsidkind      SendMarkMsg");
                XstNet.SendMarkMsg(chatBean, mContext, this.str_kind, this.kindName, XstNet.BaiduMarkKindEnum.ChatMark);
            }
            if (!TextUtils.isEmpty(chatBean.getSessionid()) && SogouManage.IsSoGouZnZxTGVisitor(chatBean)) {
                SoGouNet.SendMarkMsg(chatBean, mContext, this.str_kind, this.kindName, SoGouNet.SougouMarkKindEnum.ChatMark);
            }
        } catch (Exception ex) {
        }
    }
}
