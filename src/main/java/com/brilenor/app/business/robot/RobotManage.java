/*
 * Talks to the robot chat service by POSTing JSON over HttpURLConnection inside EasyThread
 * subclasses. doBackground performs the request and returns a result code, and onExecuteResult
 * turns that code into a callback or an alert. SendMessage passes an agent's message into a robot
 * session and reports only for the first message of a session. toRobot asks the service to take
 * over a session and shows a success or failure alert. Network and parse errors are logged or
 * swallowed, so a failure shows only as the default result.
 */
package com.brilenor.app.business.robot;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brilenor.app.app.MyApplication;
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
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

public class RobotManage {
    /**
     * Base address that both endpoints append their action paths to.
     */
    public static String robotDomain = "https://robot.service.example";

    /**
     * swt发送消息给机器人
     */
    public static void SendMessage(String sid, final String msg, String source, String msgtype, boolean isrecvanswer,
                                   final boolean isFirst,
                                   final BaseBusinessInterface baseBusinessInterface) {
        // Request body fields. automsgindex is always -1, and siteid and swtoname come from the
        // logged-in agent's run data.
        final JSONObject joReq = new JSONObject();
        try {
            joReq.put("siteid", MyApplication.getInstance().getAppRunData().site);
            joReq.put("automsgindex", -1);
            joReq.put("sid", sid);
            joReq.put("msg", msg);
            joReq.put("source", source);
            joReq.put("msgtype", msgtype);
            joReq.put("isrecvanswer", isrecvanswer);
            joReq.put("swtoname", MyApplication.getInstance().getAppRunData().loginName);
        } catch (Exception e) {
            // If building the JSON fails, the method returns without starting the request and
            // without calling the callback.
            return;
        }
        new EasyThread<Integer>() {

            @Override
            protected Integer doBackground() {
                // Starts as 1, meaning failure, and changes to 0 only after a full round trip that
                // the rules below accept. Any network exception leaves it at 1.
                int res = 1;
                try {
                    // The random boundary is only appended to the JSON content type, and the body
                    // is sent as plain UTF-8 JSON.
                    String BOUNDARY = UUID.randomUUID().toString();
                    HttpURLConnection conn = null;
                    DataOutputStream outStream = null;
                    BufferedReader reader = null;
                    try {
                        URL url = new URL(robotDomain + "/api/ChatAPI.ashx?action=newsend");
                        conn = (HttpURLConnection) url.openConnection();
                        // With a 5-second read timeout and no connect timeout set, a slow response
                        // throws and is logged in the catch below.
                        conn.setReadTimeout(5000);
                        conn.setDoInput(true);// 允许输入流
                        conn.setDoOutput(true);// 允许输出流
                        conn.setUseCaches(false);// 不允许使用缓存
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("connection", "keep-alive");
                        conn.setRequestProperty("Charsert", "UTF-8");
                        conn.setRequestProperty("Content-Type",
                                "application/json;boundary=" + BOUNDARY);

                        String message = joReq.toString();
                        byte[] byteMessage = message.getBytes(StandardCharsets.UTF_8);
                        outStream = new DataOutputStream(conn.getOutputStream());
                        outStream.write(byteMessage);
                        outStream.flush();
                        // 从返回的输入流读取响应信息
                        reader = new BufferedReader(new InputStreamReader(
                                conn.getInputStream(), "utf-8"));
                        StringBuilder sb = new StringBuilder();
                        String line = null;

                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        // Closing here and again in the finally block through closeQuietly still
                        // releases the streams when an exception skips these lines.
                        reader.close();
                        outStream.close();
                        conn.disconnect();
                        try {
                            // For the first message, reaching this point counts as success without
                            // reading the body. Otherwise "success" must be true. A false value is
                            // still accepted for sids that start with "LRWXBIZ_". For example, sid
                            // "LRWXBIZ_9" with success false gives 0, and any other sid gives 1.
                            if (isFirst) {
                                res = 0;
                            } else {
                                JSONObject joRes = new JSONObject(sb.toString());
                                boolean success = joRes.getBoolean("success");
                                if (success) {
                                    res = 0;
                                } else {
                                    if (sid.startsWith("LRWXBIZ_")) {
                                        res = 0;
                                    } else {
                                        res = 1;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Log.e("swtjqr", "客服发送插话消息error：" + e.getMessage());
                        e.printStackTrace();
                    } finally {
                        FileUtil.closeQuietly(reader);
                        FileUtil.closeQuietly(outStream);
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                } catch (Exception ea) {

                }
                return res;
            }

            @Override
            protected void onExecuteResult(Integer res) {
                // Only the first message of a session reports back. It sends NET_SUCCESS_AND_GOON
                // for 0 and NET_FAIL for anything else, and later messages finish without a
                // callback.
                try {
                    if (res == 0) {
                        if (isFirst) {
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS_AND_GOON);
                        }
                    } else {
                        if (isFirst) {
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                        }
                    }
                } catch (Exception e) {

                }
            }
        };
    }

    /**
     * swt转接机器人
     * @param sid
     * @param cid
     * @param context
     */
    public static void toRobot(String sid, String cid, final Context context) {
        // The body carries the session, site and visitor cookie ids. A failure here is only
        // logged, and the request is still sent with whatever fields were set.
        final JSONObject joReq = new JSONObject();
        try {
            joReq.put("automsgindex", -1);
            joReq.put("sid", sid);
            joReq.put("siteid", MyApplication.getInstance().getAppRunData().site);
            joReq.put("cid", cid);
        } catch (Exception e) {
            Log.e("swtjqr", "客服对话转给机器人error1：" + e.getMessage());
        }
        new EasyThread<Boolean>() {

            @Override
            protected Boolean doBackground() {
                boolean res = false;
                try {
                    String BOUNDARY = UUID.randomUUID().toString();
                    HttpURLConnection conn = null;
                    DataOutputStream outStream = null;
                    BufferedReader reader = null;
                    try {
                        URL url = new URL(robotDomain + "/api/ChatAPI.ashx?action=torobot");
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setReadTimeout(5000);
                        conn.setDoInput(true);// 允许输入流
                        conn.setDoOutput(true);// 允许输出流
                        conn.setUseCaches(false);// 不允许使用缓存
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("connection", "keep-alive");
                        conn.setRequestProperty("Charsert", "UTF-8");
                        conn.setRequestProperty("Content-Type", "application/json;boundary=" + BOUNDARY);

                        // toString(0) produces the JSON without indentation.
                        byte[] byteMessage = joReq.toString(0).getBytes("UTF-8");
                        outStream = new DataOutputStream(conn.getOutputStream());
                        outStream.write(byteMessage);
                        outStream.flush();
                        // Reading the status code makes sure the response has arrived before the
                        // input stream is read. An error status makes getInputStream throw, and
                        // the exception is logged below.
                        conn.getResponseCode();
                        // 从返回的输入流读取响应信息
                        reader = new BufferedReader(
                                new InputStreamReader(conn.getInputStream(), "utf-8"));
                        StringBuilder sb = new StringBuilder();
                        String line = null;

                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();
                        // An empty body leaves res false. Otherwise any "success" value except the
                        // text "false" counts as success, and org.json returns a boolean true as
                        // the string "true".
                        if (sb.length() > 0) {// 需要进一步解析
                            JSONObject joRes = new JSONObject(sb.toString());
                            String success = joRes.getString("success");
                            if (success.equals("false")) {// 转给机器人失败
                                Log.e("swtjqr", "客服对话转给机器人error2.");
                            } else {
                                res = true;
                            }
                        }
                        Log.e("swtjqr", "客服对话转给机器人成功6666666666");
                        outStream.close();
                        conn.disconnect();
                    } catch (Exception e) {
                        Log.e("swtjqr", "客服对话转给机器人error：" + e.getMessage());
                        e.printStackTrace();
                    } finally {
                        FileUtil.closeQuietly(reader);
                        FileUtil.closeQuietly(outStream);
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                } catch (Exception e) {

                }
                // false covers an empty body, success "false" and any exception. Only a body whose
                // success is not "false" gives true.
                return res;
            }

            @Override
            protected void onExecuteResult(Boolean res) {
                try {
                    // The context must be an Activity for the alert. If the cast or the alert
                    // throws, the catch tries the failure alert again with the same context.
                    if (res) {
                        AlerterUtil.showAlertWarn((Activity) context, "", "转接给机器人成功");
                    } else {
                        AlerterUtil.showAlertWarn((Activity) context, "", "转接给机器人失败");
                    }
                } catch (Exception ee) {
                    AlerterUtil.showAlertWarn((Activity) context, "", "转接给机器人失败");
                }
            }
        };
    }

}
