/*
 * Posts chat actions to the robot service over HTTP. SendMessage sends an interjected agent
 * message to the newsend action, and toRobot asks the torobot action to hand a conversation over
 * to the robot. Both build a JSON body on the calling thread and do the blocking POST inside an
 * EasyThread's doBackground, then react to its result in onExecuteResult. The request, read and
 * close steps are the same in both. They differ in how the reply's success field is read and in
 * how the outcome is reported: through a BaseBusinessInterface callback or through an on-screen
 * alert. robotDomain is a mutable static, so changing it redirects every later request from both
 * methods.
 */
package com.brilenor.app.business.chat.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.sendfile.net.PostNewFileAndPicThread;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.util.FileUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

public class OtherPlatformManage {

    /**
     * Base address that both request URLs are built on; it is read inside each background request,
     * not when the body is built.
     */
    public static String robotDomain = "https://assistant.example";

    /**
     * 发送插话消息。
     */
    public static void SendMessage(final String cid, final String msg, final String source, final String msgtype, final boolean isrecvanswer, final boolean isfirst, final BaseBusinessInterface baseBusinessInterface) {
        // Site and login name come from the app's run data at call time. If any put throws, the
        // method returns before any request is made and the callback is never called.
        JSONObject postBodyJson = new JSONObject();
        try {
            postBodyJson.put("siteid", MyApplication.getInstance().getAppRunData().site);
            postBodyJson.put("automsgindex", -1);
            postBodyJson.put("sid", cid);
            postBodyJson.put("msg", msg);
            postBodyJson.put("source", source);
            postBodyJson.put("msgtype", msgtype);
            postBodyJson.put("isrecvanswer", isrecvanswer);
            postBodyJson.put("swtoname", MyApplication.getInstance().getAppRunData().loginName);
        } catch (Exception e) {
            return;
        }
        new EasyThread<Integer>() {
            @Override
            protected Integer doBackground() {
                try {
                    String strJson = "";
                    // A fresh random boundary goes into the Content-Type header of each request;
                    // the body itself is just the JSON bytes.
                    String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
                    HttpURLConnection conn = null;
                    DataOutputStream dos = null;
                    try {
                        String surl = robotDomain + "/api/ChatAPI.ashx?action=newsend";
                        URL url = new URL(surl);
                        //设置请求
                        conn = (HttpURLConnection) url.openConnection();
                        // Waiting for response data is limited to five seconds; a timeout lands in
                        // the catch below and yields failure code 1.
                        conn.setReadTimeout(5000 /* milliseconds */);
                        conn.setDoInput(true);// 允许输入流
                        conn.setDoOutput(true);// 允许输出流
                        conn.setUseCaches(false);// 不允许使用缓存
                        conn.setRequestMethod("POST");// 请求方式
                        conn.setRequestProperty("connection", "keep-alive");
                        conn.setRequestProperty("Charsert", "UTF-8");
                        conn.setRequestProperty("Content-Type", "application/json" + ";boundary=" + BOUNDARY);
                        byte[] b = postBodyJson.toString().getBytes("UTF-8");
                        //向服务器发送请求
                        dos = new DataOutputStream(conn.getOutputStream());
                        dos.write(b);
                        dos.flush();
                        // The status code is read but not checked. An error status only shows up
                        // when getInputStream then throws, which HttpURLConnection does for 4xx
                        // and 5xx replies.
                        conn.getResponseCode();
                        //获取服务器响应
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                        String line = null;
                        // Lines are joined without separators, so a multi-line JSON reply is still
                        // parsed as one string.
                        while ((line = reader.readLine()) != null) {
                            strJson = strJson + line;
                        }
                        reader.close();
                        dos.close();
                        conn.disconnect();
                    } catch (Exception e) {
                        Log.e("swtjqr", "客服发送插话消息error：" + e.getMessage());
                        e.printStackTrace();
                        return 1;
                    } finally {
                        // Repeats the close and disconnect so the stream and connection are
                        // released even when an exception skipped the ones above.
                        FileUtil.closeQuietly(dos);
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    try {
                        // An empty or non-JSON reply, or one without a boolean success field,
                        // throws here and is reported as 1.
                        JSONObject joresp = new JSONObject(strJson);
                        Boolean success = joresp.getBoolean("success");
                        // 首条消息发送成功后等待一段时间，含文件服务器地址的消息等待更久
                        if(success && isfirst){
                            if(msg.contains(PostNewFileAndPicThread.SWT_NEWFILESERVER_HOST)){
                                Thread.sleep(2000);
                            }else{
                                Thread.sleep(1500);
                            }

                        }
                        // 0 means success and 1 means failure; onExecuteResult tells the outcomes
                        // apart only by comparing with 0.
                        return success ? 0 : 1;
                    } catch (InterruptedException e) {
                        return 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 1;
                    }

                } catch (Exception e) {
                }
                return 1;
            }

            @Override
            protected void onExecuteResult(Integer result) {
                try {
                    // Only the first message reports back; for later messages both outcomes are
                    // dropped without a callback. Both outcomes go through onSuccess and are told
                    // apart by NET_SUCCESS_AND_GOON versus NET_FAIL.
                    if (result == 0) {
                        if(isfirst){
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS_AND_GOON);
                        }
                    } else {
                        if(isfirst){
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                        }
                    }
                } catch (Exception ex) {
                }
            }
        };

    }


    /**
     * 转接给机器人
     */
    public static void toRobot(final String cid, final String sid, final Context context) {
        // The request's sid field carries the cid argument and its cid field carries the sid
        // argument. A failed put is only logged, so the request still goes out with whatever
        // fields were set.
        JSONObject postBodyJson = new JSONObject();
        try {
            postBodyJson.put("automsgindex", -1);
            postBodyJson.put("sid", cid);
            postBodyJson.put("siteid", MyApplication.getInstance().getAppRunData().site);
            postBodyJson.put("cid", sid);
        } catch (Exception e) {
            Log.e("swtjqr", "客服对话转给机器人error1：" + e.getMessage());
        }
        new EasyThread<Boolean>() {
            @Override
            protected Boolean doBackground() {
                // Stays false unless a non-empty reply is parsed and its success field is anything
                // other than the string "false". Every failure path returns it unchanged.
                boolean transferred = false;
                try {
                    String strJson = "";
                    String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
                    HttpURLConnection conn = null;
                    DataOutputStream dos = null;
                    try {
                        String surl = robotDomain + "/api/ChatAPI.ashx?action=torobot";
                        URL url = new URL(surl);
                        //设置请求
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setReadTimeout(5000 /* milliseconds */);
                        conn.setDoInput(true);// 允许输入流
                        conn.setDoOutput(true);// 允许输出流
                        conn.setUseCaches(false);// 不允许使用缓存
                        conn.setRequestMethod("POST");// 请求方式
                        conn.setRequestProperty("connection", "keep-alive");
                        conn.setRequestProperty("Charsert", "UTF-8");
                        conn.setRequestProperty("Content-Type", "application/json" + ";boundary=" + BOUNDARY);
                        byte[] b = postBodyJson.toString(0).getBytes("UTF-8");
                        //向服务器发送请求
                        dos = new DataOutputStream(conn.getOutputStream());
                        dos.write(b);
                        dos.flush();
                        conn.getResponseCode();
                        //获取服务器响应
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            strJson = strJson + line;
                        }
                        reader.close();
                        // getString returns a boolean field as its text, so {"success":false}
                        // matches "false" here. A missing field throws, which leaves transferred
                        // false.
                        if (strJson.length() > 0) {
                            JSONObject joresp = new JSONObject(strJson);
                            String success = joresp.getString("success");
                            if ("false".equals(success)) {
                                Log.e("swtjqr", "客服对话转给机器人error2.");
                            } else {
                                transferred = true;
                            }
                        }
                        // Logged on every path that reaches this point, including a reply that
                        // reported failure or was empty.
                        Log.e("swtjqr", "客服对话转给机器人成功6666666666");
                        dos.close();
                        conn.disconnect();
                    } catch (Exception e) {
                        Log.e("swtjqr", "客服对话转给机器人error：" + e.getMessage());
                        e.printStackTrace();
                    } finally {
                        FileUtil.closeQuietly(dos);
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                } catch (Exception e) {
                }
                return transferred;
            }

            @Override
            protected void onExecuteResult(Boolean result) {
                try {
                    // The alert needs context to be an Activity; its text tells the user whether
                    // the transfer worked.
                    if (result) {
                        AlerterUtil.showAlertWarn((Activity) context, "", "转接给机器人成功");
                    } else {
                        AlerterUtil.showAlertWarn((Activity) context, "", "转接给机器人失败");
                    }
                } catch (Exception ex) {
                    AlerterUtil.showAlertWarn((Activity) context, "", "转接给机器人失败");
                }
            }
        };
    }
}
