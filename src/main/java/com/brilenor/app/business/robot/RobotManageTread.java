/*
 * Posts a chat message from the logged-in agent to the robot service's newsend endpoint as a JSON
 * body and, for a first message only, reports the outcome to a caller-supplied callback.
 * SendMessage fills the JSON from its arguments plus the site and login name held in the
 * application's run data. It sends the body over a blocking HttpURLConnection on the calling
 * thread and reads the whole reply before interpreting it. The base address lives in a public
 * static field, so every call uses whatever value that field holds at that moment.
 */
package com.brilenor.app.business.robot;

import android.util.Log;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

public class RobotManageTread {

    /**
     * Base address for the request; the endpoint path, which starts with a slash, is appended to
     * it, so a trailing slash here would give a doubled slash.
     */
    public static String robotDomain = "https://robot.service.example";

    /**
     * isrecvanswer is only forwarded in the body; isFirst decides whether baseBusinessInterface is
     * called at all, so with isFirst false the send is fire-and-forget and the callback is never
     * touched.
     */
    public static void SendMessage(String sid, final String msg, String source, String msgtype,  boolean isrecvanswer,
                                   final boolean isFirst, final BaseBusinessInterface baseBusinessInterface) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteid", MyApplication.getInstance().getAppRunData().site);
            jsonObject.put("automsgindex", -1);
            jsonObject.put("sid", sid);
            jsonObject.put("msg", msg);
            jsonObject.put("source", source);
            jsonObject.put("msgtype", msgtype);
            jsonObject.put("isrecvanswer", isrecvanswer);
            jsonObject.put("swtoname", MyApplication.getInstance().getAppRunData().loginName);
        } catch (Exception e) {
            // A failure while building the JSON returns here with no request and no callback, even
            // when isFirst is true.
            return;
        }
        HttpURLConnection httpURLConnection = null;
        try {
            String xxx = UUID.randomUUID().toString();
            String BOUNDARY = xxx;
            URL url = new URL(robotDomain + "/api/ChatAPI.ashx?action=newsend");
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Only the read is bounded, to 5000 ms; a stalled read throws into the outer catch,
            // which reports NET_FAIL for a first message.
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("connection", "keep-alive");
            httpURLConnection.setRequestProperty("Charsert", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "application/json;" + "boundary=" + BOUNDARY);
            byte[] xmlbyte = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
            DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
            dos.write(xmlbyte);
            dos.flush();
            BufferedReader read = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), StandardCharsets.UTF_8));
            String line = "";
            StringBuilder backString = new StringBuilder();
            // readLine drops line breaks, so a multi-line reply is joined into one string before
            // it is parsed as JSON.
            while ((line = read.readLine()) != null) {
                backString.append(line);
            }
            read.close();
            dos.close();
            httpURLConnection.disconnect();
            // Only the first message's reply is examined; for later messages the body is read and
            // discarded.
            if (isFirst) {
                try {
                    JSONObject jsonObjejct3 = new JSONObject(backString.toString());
                    // getBoolean throws when success is missing or not a boolean, which lands in
                    // the catch below and yields NET_FAIL.
                    boolean success = jsonObjejct3.getBoolean("success");
                    if (success) {
                        baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS_AND_GOON);
                    } else {
                        if (sid.startsWith("LRWXBIZ_")) {  // LRWXBIZ_ sessions are treated as successful
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS_AND_GOON);
                            return;
                        } else {
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                        }
                    }
                } catch (Exception eee) {
                    eee.printStackTrace();
                    baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                }
            }
        } catch (Exception e) {
            Log.e("swtjqr", "客服发送插话消息error：" + e.getMessage());
            e.printStackTrace();
            if (isFirst) {
                baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
            }
        } finally {
            // This second disconnect covers the paths where an exception skipped the one above.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
