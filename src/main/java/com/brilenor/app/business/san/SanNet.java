/*
 * Sends agent-side chat control requests to the sync service: stopping a robot's automatic
 * messages, handing a visitor from the robot to an agent, handing a chat to the robot, and pushing
 * the agent's typing state. Each sender builds a form map from the application's run data (site,
 * login name) and the ChatBean. It then signs a fixed sequence of fields joined by the U+001A
 * separator with XstUtils.md5, and posts through Ok_Request.postAsyncData to a URL carrying the
 * ticks, the signature and copies of site, login and version. Replies are handled in each
 * Callback's parseNetworkResponse, which shows alerts or calls the caller's callback. Two enums
 * map numeric message and mark kinds to constants.
 */
package com.brilenor.app.business.san;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.xst.XstUtils;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.net.Ok_Request;
import com.brilenor.app.util.LRAppUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SanNet {

    /**
     * Base address of the sync service; it ends with a slash because each endpoint path is
     * appended without one.
     */
    private static final String sanLiuLing = "http://sync.service.example/";

    /**
     * Unlike the other senders this does not check for an empty session id and takes no callback,
     * so the caller is never told whether the stop succeeded.
     */
    public static void stopRobotAutoMsgNotice(ChatBean chatBean, final Context context) {
        // The separator is appended after every signed field, including the last, so the joined
        // string always ends with it.
        String arrFilterSwtsysInfo = String.valueOf('\u001a');
        HashMap<String, String> map = new HashMap<>();
        map.put("RESET", "");
        map.put("siteid", MyApplication.getInstance().getAppRunData().site);
        map.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        map.put("cid", chatBean.getCookies());
        map.put("sid", chatBean.getSessionid());

        // stopautomsgtype is sent but not signed, while sgsid is signed but not sent in the form.
        map.put("stopautomsgtype", "1");
        map.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        // The URL carries t itself while the signed string starts with t + 10; with t = 1000 the
        // hashed text begins "1010" but the query has t=1000.
        long t = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        String str = (t + 10) + arrFilterSwtsysInfo +
                MyApplication.getInstance().getAppRunData().site + arrFilterSwtsysInfo +
                MyApplication.getInstance().getAppRunData().loginName + arrFilterSwtsysInfo +
                chatBean.getCookies() + arrFilterSwtsysInfo +
                chatBean.getSessionid() + arrFilterSwtsysInfo +
                chatBean.getSgsid() + arrFilterSwtsysInfo +
                "android:v" + LRAppUtil.getVersion(context) +
                arrFilterSwtsysInfo;
        // The digest has any hyphens removed and is lowercased before it becomes the sign
        // parameter.
        str = XstUtils.md5(str).replaceAll("-", "");
        str = str.toLowerCase();
        // Site, login and version are repeated in the query as swtidhead, onamehead and
        // kfversionhead alongside the form fields.
        String turl = sanLiuLing + "api/KF/StopRobotAutoMsgForClient.ashx?t=" + t + "&sign=" + str +
                "&" + "swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + MyApplication.getInstance().getAppRunData().loginName +
                "&kfversionhead=" + "android:v" + LRAppUtil.getVersion(context);
        Ok_Request.postAsyncData(context, map, turl, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) {
                try {
                    // A missing msg key or a non-JSON body throws and is swallowed; null is
                    // returned either way, so onResponse receives null.
                    String string = response.body().string();
                    JSONObject jsonObject = new JSONObject(string);
                    String res = jsonObject.getString("msg");
                    if (!TextUtils.isEmpty(res)) {
                        if (res.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                        }
                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                System.out.println("发送消息异常：###" + e + "###");
            }

            @Override
            public void onResponse(Object o, int i) {
                Log.e("mylog", "");
            }
        });
    }


    /**
     * The callback gets NET_SUCCESS on success and the raw reply or an exception message
     * otherwise; with an empty session id the method returns without calling it.
     */
    public static void transferRobotChatTokf(ChatBean chatBean, final Context context, String keywordSearch, final BaseBusinessInterface baseBusinessInterface) {
        if (TextUtils.isEmpty(chatBean.getSessionid())) {
            return;
        }
        // If encoding fails the raw keyword is kept; the same value goes into both the words field
        // and the signature.
        String question = keywordSearch;
        try {
            question = URLEncoder.encode(keywordSearch, "utf8");
        } catch (Exception e) {
        }
        String content = "";
        // content is the second separator-delimited field of the URL-decoded notice, so fields a,
        // b, c give b; with no notice or a single field it stays empty.
        if (!TextUtils.isEmpty(chatBean.getXstnotice())) {
            try {
                String xstnotice = URLDecoder.decode(chatBean.getXstnotice(), "utf8");
                String[] split = xstnotice.split(String.valueOf('\u001a'));
                if (split.length > 1) {
                    content = split[1];
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String arrFilterSwtsysInfo = String.valueOf('\u001a');
        HashMap<String, String> map = new HashMap<>();
        map.put("RESET", "");
        map.put("siteid", MyApplication.getInstance().getAppRunData().site);
        map.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        map.put("cid", chatBean.getCookies());
        map.put("sid", chatBean.getSessionid());
        // p is sent empty, and the signature mirrors it with an empty field: the two separators in
        // a row after the question.
        map.put("p", "");
        map.put("words", question);
        map.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        long t = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        String str = (t + 10) + arrFilterSwtsysInfo +
                MyApplication.getInstance().getAppRunData().site + arrFilterSwtsysInfo +
                MyApplication.getInstance().getAppRunData().loginName + arrFilterSwtsysInfo +
                chatBean.getCookies() + arrFilterSwtsysInfo +
                chatBean.getSessionid() + arrFilterSwtsysInfo +
                question + arrFilterSwtsysInfo +
                arrFilterSwtsysInfo +
                content + arrFilterSwtsysInfo +
                chatBean.getSgsid() + arrFilterSwtsysInfo +
                "android:v" + LRAppUtil.getVersion(context) +
                arrFilterSwtsysInfo;

        str = XstUtils.md5(str).replaceAll("-", "");
        str = str.toLowerCase();

        String turl = sanLiuLing + "api/KF/TransferVisitorToCSForClient.ashx?t=" + t + "&sign=" + str +
                "&" + "swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + MyApplication.getInstance().getAppRunData().loginName +
                "&kfversionhead=" + "android:v" + LRAppUtil.getVersion(context);

        Ok_Request.postAsyncData(context, map, turl, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) {
                try {
                    String string = response.body().string();
                    // Success is a substring test on the raw body, so a reply like
                    // {"status":0,...} counts, while a space after the colon or any other status
                    // sends the body to the callback instead.
                    if (!TextUtils.isEmpty(string) && string.contains("status\":0")) {   //转接成功
                        baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                    } else {
                        baseBusinessInterface.onSuccess(string);
                        // context must be an Activity, since it is cast for every failure alert.
                        AlerterUtil.showAlertWarn((Activity) context, "", "消息发送失败...");
                    }
                } catch (Exception e) {
                    baseBusinessInterface.onSuccess(e.getMessage());
                    AlerterUtil.showAlertWarn((Activity) context, "", "消息发送失败...");
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                System.out.println("发送消息异常：###" + e + "###");
                // Exceptions from the callback or the alert are swallowed so they do not escape
                // onError.
                try {
                    baseBusinessInterface.onSuccess(e.getMessage());
                    AlerterUtil.showAlertWarn((Activity) context, "", "消息发送失败...");
                } catch (Exception e1) {

                }
            }

            @Override
            public void onResponse(Object o, int i) {

            }
        });
    }


    /**
     * The result is shown only as an alert; nothing reaches the caller, and an empty session id
     * returns without a request.
     */
    public static void xstChatTransferToRobot(ChatBean chatBean, final Context context) {
        if (TextUtils.isEmpty(chatBean.getSessionid())) {
            return;
        }
        String arrFilterSwtsysInfo = String.valueOf('\u001a');
        HashMap<String, String> map = new HashMap<>();
        map.put("RESET", "");
        map.put("siteid", MyApplication.getInstance().getAppRunData().site);
        map.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        map.put("cid", chatBean.getCookies());
        map.put("sid", chatBean.getSessionid());
        map.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        long t = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        String str = (t + 10) + arrFilterSwtsysInfo +
                MyApplication.getInstance().getAppRunData().site + arrFilterSwtsysInfo +
                MyApplication.getInstance().getAppRunData().loginName + arrFilterSwtsysInfo +
                chatBean.getCookies() + arrFilterSwtsysInfo +
                chatBean.getSessionid() + arrFilterSwtsysInfo +
                chatBean.getSgsid() + arrFilterSwtsysInfo +
                "android:v" + LRAppUtil.getVersion(context) +
                arrFilterSwtsysInfo;
        str = XstUtils.md5(str).replaceAll("-", "");
        str = str.toLowerCase();
        String turl = sanLiuLing + "api/KF/CSReceiveChangeToRobotForClient.ashx?t=" + t + "&sign=" + str +
                "&" + "swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + MyApplication.getInstance().getAppRunData().loginName +
                "&kfversionhead=" + "android:v" + LRAppUtil.getVersion(context);
        Ok_Request.postAsyncData(context, map, turl, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) {
                try {
                    String string = response.body().string();
                    JSONObject jsonObject = new JSONObject(string);
                    // Success means msg equals NET_SUCCESS ignoring case; an empty or other msg, a
                    // missing key or an unparsable body all show the failure alert.
                    String res = jsonObject.getString("msg");
                    if (!TextUtils.isEmpty(res)) {
                        if (res.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                            AlerterUtil.showAlertWarn((Activity) context, "", "转接给机器人成功");
                        } else {
                            AlerterUtil.showAlertWarn((Activity) context, "", "转接给机器人失败");
                        }
                    } else {
                        AlerterUtil.showAlertWarn((Activity) context, "", "转接给机器人失败");
                    }
                } catch (Exception e) {
                    AlerterUtil.showAlertWarn((Activity) context, "", "转接给机器人失败");
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                System.out.println("发送消息异常：###" + e + "###");
                try {
                    AlerterUtil.showAlertWarn((Activity) context, "", "转接给机器人失败");
                } catch (Exception e1) {

                }
            }

            @Override
            public void onResponse(Object o, int i) {
            }
        });
    }

    /**
     * 发送客服正在输入的消息
     *
     * @param chatBean              正在服务的用户信息
     * @param context               上下文
     * @param currletChatInputValue 当前在输入框内的消息内容
     * @param baseBusinessInterface 返回数据处理
     */
    public static void sendCSInputStateMsg(ChatBean chatBean, final Context context, String currletChatInputValue, final BaseBusinessInterface baseBusinessInterface) {
        // baseBusinessInterface is never called here; the reply is discarded and errors are only
        // printed.
        if (TextUtils.isEmpty(chatBean.getSessionid())) {
            return;
        }
        String arrFilterSwtsysInfo = String.valueOf('\u001a');
        HashMap<String, String> map = new HashMap<>();
        map.put("RESET", "");
        map.put("siteid", MyApplication.getInstance().getAppRunData().site);
        map.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        map.put("cid", chatBean.getCookies());
        map.put("sid", chatBean.getSessionid());
        map.put("baiduuid", chatBean.getSougou_uid());
        map.put("content", currletChatInputValue);
        map.put("state", chatBean.getState());
        map.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        long t = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        // Signed fields are site, login, cookie id, session id, the input text as typed, the
        // getSougou_uid value, the state and the version, each followed by the separator.
        String str = (t + 10) + arrFilterSwtsysInfo +
                MyApplication.getInstance().getAppRunData().site + arrFilterSwtsysInfo +
                MyApplication.getInstance().getAppRunData().loginName + arrFilterSwtsysInfo +
                chatBean.getCookies() + arrFilterSwtsysInfo +
                chatBean.getSessionid() + arrFilterSwtsysInfo +
                currletChatInputValue + arrFilterSwtsysInfo +
                chatBean.getSougou_uid() + arrFilterSwtsysInfo +
                chatBean.getState() + arrFilterSwtsysInfo +
                "android:v" + LRAppUtil.getVersion(context) +
                arrFilterSwtsysInfo;

        str = XstUtils.md5(str).replaceAll("-", "");
        str = str.toLowerCase();
        String turl = sanLiuLing + "api/SwtSyncCSInputStateInfoForZNZX.ashx?t=" + t + "&sign=" + str +
                "&" + "swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + MyApplication.getInstance().getAppRunData().loginName +
                "&kfversionhead=" + "android:v" + LRAppUtil.getVersion(context);
        Ok_Request.postAsyncData(context, map, turl, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                System.out.println("发送消息异常：###" + e + "###");
            }

            @Override
            public void onResponse(Object o, int i) {
            }
        });
    }

    /**
     * find scans the four values and returns null for any other code, so find(5) gives null.
     */
    public enum SougouMsgKindEnum {   //消息类型
        CustomerMsg(1),  //客户消息
        SystemAutoAnswerMsg(2), //智答自动回答
        SystemAutoReplyMsg(3), //系统自动回复
        QuickAppQrcodeMsg(4); //快应用二维码

        int code;

        SougouMsgKindEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static SougouMsgKindEnum find(int code) {
            for (SougouMsgKindEnum smke : SougouMsgKindEnum.values()) {
                if (smke.code == code) {
                    return smke;
                }
            }
            return null;
        }
    }

    /**
     * find returns null for any code other than 1 or 2, so callers must handle null.
     */
    public enum SougouMarkKindEnum {  //标注类型
        CustomerMark(1),  //用户标注
        ChatMark(2);    //消息标注

        int code;

        SougouMarkKindEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static SougouMarkKindEnum find(int code) {
            for (SougouMarkKindEnum smke : SougouMarkKindEnum.values()) {
                if (smke.code == code) {
                    return smke;
                }
            }
            return null;
        }
    }
}
