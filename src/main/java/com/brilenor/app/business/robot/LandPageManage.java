/*
 * Sends landing-page visitor hand-offs to the landing-page service. It either forwards a visitor's
 * message from the robot to a human agent or tells the service that the agent has handed the
 * visitor back to the robot. Both methods check that the chat belongs to a landing-page visitor
 * and has a session, then build a form map from app run data and the chat. They post it
 * asynchronously, treat a body containing status":0 as success and report every outcome through
 * BaseBusinessInterface.onSuccess. The error path also reports through onSuccess, so callers
 * compare the string with ConstantUtil.NET_SUCCESS.
 */
package com.brilenor.app.business.robot;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.app.LRUtil;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.xst.XstUtils;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.net.Ok_Request;
import com.brilenor.app.util.LRAppUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 落地页访客转接
 */

public class LandPageManage {
    /**
     * Public switch exposed to other classes; nothing in this class reads it.
     */
    public static Boolean isUseLPChangeToRobot = true;
    /**
     * Base address for both endpoints, which are built by appending their paths and query strings.
     */
    private static String lpKFMsgDomain = "https://landingpage.service.example/";

    /**
     * 机器人对话转给客服
     *
     * @param chatBean
     * @param context
     * @param msg
     * @param baseBusinessInterface
     */
    public static void transferRobotChatTokf(ChatBean chatBean, final Context context, String msg, final BaseBusinessInterface baseBusinessInterface) {
        // Returns silently, without calling the callback, for chats that are not landing-page
        // visitors, for a null context or when there is no session id.
        if (!LRUtil.isLandPageVisitor(chatBean) || context == null) {
            return;
        }
        if (TextUtils.isEmpty(chatBean.getSessionid())) {
            return;
        }
        try {
            // The message is URL-encoded before being put in the form. If encoding fails, the raw
            // text is sent.
            msg = URLEncoder.encode(msg, "utf8");
        } catch (Exception e) {

        }
        String url = "";
        // Collects the href values of the anchor tags in the visitor's track HTML and chooses the
        // page address to send as "p". With one link that link is used. With two or more, url1
        // stays the first and url2 is overwritten each time, so the last link wins. With none, "p"
        // is an empty string. The lazy (.+?) group always matches at least one character, so a
        // found group is never empty.
        if (!TextUtils.isEmpty(chatBean.getTracks())) {
            try {
                String[] splitLis = chatBean.getTracks().split("<li>", 1);
                if (splitLis != null && splitLis.length > 0) {
                    String urlstr = splitLis[0];
                    Pattern p = Pattern.compile("<a href=\"(.+?)\"");
                    Matcher m = p.matcher(urlstr);
                    boolean isFind = m.find();
                    String url1 = "";//第一个网址
                    String url2 = "";//第二个网址
                    while (isFind) {
                        if (TextUtils.isEmpty(url1)) {
                            url1 = m.group(1);
                        } else {
                            url2 = m.group(1);
                        }
                        //如果有一个为空，就选不为空的那一个。如果都不为空，就选第二个
                        if (!TextUtils.isEmpty(url1) || !TextUtils.isEmpty(url2)) {
                            if (!TextUtils.isEmpty(url1) && !TextUtils.isEmpty(url2)) {
                                url = url2;
                            } else {
                                url = url1;
                            }
                        }
                        isFind = m.find();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String pStr = String.valueOf((char) 26);
        // The form keys are fixed by the service. Both cid and sid come from the chat, while
        // siteid and oname come from the logged-in agent's run data.
        final HashMap<String, String> params = new HashMap<>();
        params.put("RESET", "");
        params.put("siteid", MyApplication.getInstance().getAppRunData().site);
        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        params.put("cid", chatBean.getCookies());
        params.put("sid", chatBean.getSessionid());
        params.put("words", msg);
        params.put("p", url);
        params.put("kfversion", "android:v" + LRAppUtil.getVersion(context));
        // Ticks for the current UTC time are added as "t" on the query string, next to header-like
        // copies of the site, agent name and app version.
        long utc = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        Ok_Request.postAsyncData(
                context,
                params,
                lpKFMsgDomain + "api/TransferVisitorToCS.ashx?t=" + utc + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + MyApplication.getInstance().getAppRunData().loginName + "&kfversionhead=android:v" + LRAppUtil.getVersion(context),
                new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        try {
                            String res = response.body().string();
                            // A response counts as successful only when its body contains the text
                            // status":0. On failure, the raw body, which may be empty, goes to the
                            // callback and a warning is shown.
                            if (TextUtils.isEmpty(res) || !res.contains("status\":0")) {
                                baseBusinessInterface.onSuccess(res);
                                AlerterUtil.showAlertWarn((Activity) context, "", "消息发送失败...");
                            } else {
                                baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                            }
                        } catch (Exception e) {
                            // A failure while reading the body also reaches the callback through
                            // onSuccess, with the exception message.
                            baseBusinessInterface.onSuccess(e.getMessage());
                            AlerterUtil.showAlertWarn((Activity) context, "", "消息发送失败...");
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport failure, the exception message goes to onSuccess and a
                        // warning is shown. Exceptions from either call, such as a context that is
                        // not an Activity, are swallowed.
                        System.out.println("发送消息异常：###" + e + "###");
                        try {
                            baseBusinessInterface.onSuccess(e.getMessage());
                            AlerterUtil.showAlertWarn((Activity) context, "", "消息发送失败...");
                        } catch (Exception e1) {

                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }
                }
        );

    }

    /**
     * 客服接收访客转接机器人
     *
     * @param chatBean
     * @param context
     */
    public static void csReceiveTransferRobot(ChatBean chatBean, final Context context,
                                              final BaseBusinessInterface baseBusinessInterface) {
        // Unlike the transfer method, this one also requires the visitor's cookie id, and it
        // returns without calling the callback when any check fails.
        if (!LRUtil.isLandPageVisitor(chatBean) || context == null
                || TextUtils.isEmpty(chatBean.getCookies()) || TextUtils.isEmpty(chatBean.getSessionid())) {
            return;
        }
        // The form matches the transfer request except that there are no words or page fields.
        final HashMap<String, String> params = new HashMap<>();
        params.put("RESET", "");
        params.put("siteid", MyApplication.getInstance().getAppRunData().site);
        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        params.put("cid", chatBean.getCookies());
        params.put("sid", chatBean.getSessionid());
        params.put("kfversion", "android:v" + LRAppUtil.getVersion(context));
        long utc = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        Ok_Request.postAsyncData(
                context,
                params,
                lpKFMsgDomain + "api/CSReceiveChangeToRobot.ashx?t=" + utc + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + MyApplication.getInstance().getAppRunData().loginName + "&kfversionhead=android:v" + LRAppUtil.getVersion(context),
                new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        try {
                            String res = response.body().string();
                            // The success test is the same as in the transfer method. Here a
                            // success alert is also shown before NET_SUCCESS is reported.
                            if (TextUtils.isEmpty(res) || !res.contains("status\":0")) {
                                baseBusinessInterface.onSuccess(res);
                                AlerterUtil.showAlertWarn((Activity) context, "", "转接机器人失败...");
                            } else {
                                AlerterUtil.showAlertWarn((Activity) context, "", "转接机器人成功...");
                                baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                            }
                        } catch (Exception e) {
                            baseBusinessInterface.onSuccess(e.getMessage());
                            AlerterUtil.showAlertWarn((Activity) context, "", "转接机器人失败...");
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport errors are reported the same way as in the transfer method,
                        // but with the robot-handoff failure text.
                        System.out.println("发送消息异常：###" + e + "###");
                        try {
                            baseBusinessInterface.onSuccess(e.getMessage());
                            AlerterUtil.showAlertWarn((Activity) context, "", "转接机器人失败...");
                        } catch (Exception e1) {

                        }

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                    }
                }
        );
    }

}
