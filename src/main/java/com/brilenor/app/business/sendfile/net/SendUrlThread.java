/*
 * Sends a URL to a visitor's chat in two stages. run() first posts the URL, with session and login
 * identifiers, to oc/sendurl.aspx. Only a 200 reply whose r header reads ok lets it continue; any
 * other outcome ends the run quietly. It then wraps the URL in a fixed notice text and forwards it
 * through the first channel that matches the session's ChatBean, tested in this order: Xst, SoGou
 * ZnZx, TouTiao session prefix, SoGou TG, then the robot service. The first HTTP client is shut
 * down before forwarding starts.
 */
package com.brilenor.app.business.sendfile.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brilenor.app.app.LRUtil;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.bytedance.ByteDanceCommonEnum;
import com.brilenor.app.business.bytedance.ByteDanceManage;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.robot.RobotManage;
import com.brilenor.app.business.sogou.SoGouCommonEnum;
import com.brilenor.app.business.sogou.SoGouNet;
import com.brilenor.app.business.sogou.SogouManage;
import com.brilenor.app.business.xst.XstNet;
import com.brilenor.app.util.FileUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 访客上方发送网址
 *
 */
public class SendUrlThread implements Runnable {
    /**
     * Raw address from the caller; it is both posted to the server and appended to the forwarded
     * notice.
     */
    private String url;
    private String sessionid;
    private Context mContext;


    public SendUrlThread(Context mContext, String url, String sessionid) {
        super();
        this.url = url;
        this.sessionid = sessionid;
        this.mContext = mContext;
    }

    private List<NameValuePair> initParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("sid", this.sessionid));
        params.add(new BasicNameValuePair("oname", MyApplication.getInstance()
                .getAppRunData().loginName));
        params.add(new BasicNameValuePair("siteid", MyApplication.getInstance()
                .getAppRunData().siteId));
        params.add(new BasicNameValuePair("url", this.url));
        params.add(new BasicNameValuePair("sn", MyApplication.getInstance()
                .getAppRunData().loginResult.get("ma")));
        return params;
    }

    @Override
    public void run() {
        String requestUrl = MyApplication.getInstance().getAppRunData().BASE_URL
                + "oc/sendurl.aspx";
        HttpPost httpPost = new HttpPost(requestUrl);
        String r = "";
        org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(initParams(), HTTP.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // String.valueOf turns a present header r=ok into "r: ok" and a missing header
                // into "null", which fails the ok test below.
                r = String.valueOf(response.getFirstHeader("r"));
                if (response.getHeaders("r") != null && r.equals("r: ok")
                        && !r.equals("r: ")) {

                } else {
                    System.out.println("r!=ok:操作失败");
                    // Returning inside try still runs the finally block, so the client is shut
                    // down on every early exit as well.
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
        try {
            // Reached only after the server accepted the URL; the cached ChatBean for the session
            // decides where the notice goes.
            ChatBean chatBean = (ChatBean) MyApplication.getInstance().getChattb()
                    .get(sessionid);
            // The branches are exclusive and tested in order, so a session with an Xst value never
            // reaches the SoGou, TouTiao or robot paths, even if it would match them.
            if (chatBean != null && !TextUtils.isEmpty(chatBean.getXst())) {
                String urlMsg="对方向您发送了一个网址，您可以复制地址在浏览器中查看。网址："+url;
                Log.e("mylog","sendurl      SendKfMsg");
                XstNet.SendKfMsg(chatBean, mContext, urlMsg, XstNet.BaiduMsgKindEnum.CustomerMsg, "0");
            } else if (chatBean.getSessionid() != null
                    && SogouManage.IsSoGouZnZxTGVisitor(chatBean)) {
                String urlMsg="对方向您发送了一个网址，您可以复制地址在浏览器中查看。网址："+url;
                SoGouNet.SendKfMsg(chatBean, MyApplication.getInstance().getApplicationContext(), urlMsg,
                        SoGouCommonEnum.SoGouMsgKindEnum.CustomerMsg.getCode());
            } else if (chatBean != null && chatBean.getSessionid() != null
                    && chatBean.getSessionid().startsWith(LRUtil.ChartTypePrefix.TouTiao)) {
                String urlMsg="对方向您发送了一个网址，您可以复制地址在浏览器中查看。网址："+url;
                ByteDanceManage.SendKFMessage(chatBean, mContext, urlMsg,
                        ByteDanceCommonEnum.EnumByteDanceMsgKind.CustomerMsg.getCode(), true);
            }else if (chatBean.getSessionid() != null && SogouManage.IsSoGouTGVisitor(chatBean)) {
                String urlMsg="对方向您发送了一个网址，您可以复制地址在浏览器中查看。网址："+url;
                SogouManage.SendKFMessage(chatBean, MyApplication.getInstance().getApplicationContext(), urlMsg,
                        "", SoGouCommonEnum.SoGouMsgKindEnum
                                .CustomerMsg.getCode(), true);
            } else if (chatBean != null && chatBean.getRobotReceive().equalsIgnoreCase("1")) {
                // A new random UUID for each request is placed as the boundary parameter of the
                // JSON content type.
                String BOUNDARY = UUID.randomUUID().toString();
                HttpURLConnection conn = null;
                DataOutputStream outStream = null;
                BufferedReader reader = null;
                try {
                    URL uri = new URL(RobotManage.robotDomain + "/api/ChatAPI.ashx?action=newsend");
                    conn = (HttpURLConnection) uri.openConnection();
                    // Reads on this connection wait at most 5000 ms for data.
                    conn.setReadTimeout(5000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false); //不允许使用缓存
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("connection", "keep-alive");
                    conn.setRequestProperty("Charsert", "UTF-8");
                    conn.setRequestProperty("Content-Type", "application/json;boundary=" + BOUNDARY);
                    // 首先组拼文本类型的参数

                    JSONObject jsonobj = new JSONObject();

                    // This JSON body uses the run data's site field, while the form posts use
                    // siteId.
                    jsonobj.put("siteid", MyApplication.getInstance().getAppRunData().site);
                    // automsgindex -1, source 4, msgtype 0 and isrecvanswer false are the same
                    // fixed values for every URL notice.
                    jsonobj.put("automsgindex", -1);
                    jsonobj.put("sid", sessionid);
                    String urlMsg="对方向您发送了一个网址，您可以复制地址在浏览器中查看。网址："+url;
                    jsonobj.put("msg", urlMsg);
                    jsonobj.put("source", 4);
                    jsonobj.put("msgtype", 0);
                    jsonobj.put("isrecvanswer", false);
                    jsonobj.put("swtoname", MyApplication.getInstance().getAppRunData().loginName);

                    // The body is written as UTF-8 bytes to match the charset declared in the
                    // headers.
                    byte[] entitydata = jsonobj.toString().getBytes("UTF-8");

                    outStream = new DataOutputStream(conn.getOutputStream());

                    outStream.write(entitydata);
                    outStream.flush();

                    // An error status makes getInputStream below throw, which sends control to the
                    // catch and skips the rest of the read.
                    int res = conn.getResponseCode();

                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                    StringBuffer a = new StringBuffer();
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        a.append(line);
                    }
                    String result = a.toString();
                    reader.close();
                    outStream.close();
                    conn.disconnect();

                } catch (Exception ex) {
                    Log.e("swtjqr", "客服发送插话消息error：" + ex.getMessage());
                    ex.printStackTrace();
                } finally {
                    // Closes again on every path, covering the exception case in which the
                    // explicit closes above were skipped.
                    FileUtil.closeQuietly(reader);
                    FileUtil.closeQuietly(outStream);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        } catch (Exception ex) {
            // Failures while routing the notice are only logged, and run() returns normally.
            Log.e("mylog", "sendurl error", ex);
        }
    }
}
