/*
 * Sends chat-session events to a remote sync service: agent messages, marks, typing state,
 * robot/agent handover, stopping robot auto-messages and ending a chat. Each of the seven senders
 * follows one pattern. It collects form fields from a ChatBean and the app's run data (site and
 * login name). It then builds a separator-joined string of the same values in a fixed order and
 * takes its MD5 as a signature. Finally it posts asynchronously through Ok_Request to a path under
 * one shared base address, with the tick count and signature in the query string. Only the
 * handover and robot-transfer senders report back, through a callback or an on-screen alert.
 */
package com.brilenor.app.business.shenma;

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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ShenMaNet {

    /**
     * Message kinds the caller passes to SendKfMsg as a plain int; the int code is what goes on
     * the wire.
     */
    public enum ShenmaMsgKindEnum {
        CustomerMsg(1), SystemAutoAnswerMsg(2), SystemAutoReplyMsg(3), QuickAppQrcodeMsg(4);

        int code;

        ShenmaMsgKindEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear scan over the constants; returns null rather than throwing for an unknown code,
         * so callers must null-check, e.g. find(5) gives null.
         */
        public static ShenmaMsgKindEnum find(int code) {
            for (ShenmaMsgKindEnum item : values()) {
                if (item.code == code)
                    return item;
            }
            return null;
        }
    }

    /**
     * Mark kinds for SendMarkMsg; getCode() supplies both the markkind field and the matching
     * signed value.
     */
    public enum ShenmaMarkKindEnum {
        CustomerMark(1), ChatMark(2);

        int code;

        ShenmaMarkKindEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Same lookup as the message-kind find: returns null when no constant has the given code.
         */
        public static ShenmaMarkKindEnum find(int code) {
            for (ShenmaMarkKindEnum item : values()) {
                if (item.code == code)
                    return item;
            }
            return null;
        }
    }

    /**
     * Base address every endpoint path below is appended to; changing it redirects all seven
     * requests at once.
     */
    private static final String shenMa = "http://chatsync.example/";

    // 发送kf消息
    public static void SendKfMsg(ChatBean msg, final Context context, String content, int msgKind) {
        // Posts an agent message. xst is taken from the URL-decoded xstnotice: when it holds the
        // separator, the second piece is used (decoded "a<sep>b" gives "b"; a lone "a<sep>" gives
        // ""). Without a separator the whole decoded text is kept. xst goes only into the signed
        // string, not into the form fields.
        String xst = "";
        // Character code 26 is the field separator used both to split xstnotice and to join the
        // signed string; the same separator is rebuilt locally in each method.
        String gs = String.valueOf((char) 26);
        if (!TextUtils.isEmpty(msg.getXstnotice())) {
            xst = URLDecoder.decode(msg.getXstnotice());
            if (xst.contains(gs)) {
                String[] array = xst.split(gs);
                xst = array.length > 1 ? array[1] : "";
            }
        }

        HashMap<String, String> mRequestParams = new HashMap<>();
        // content is sent twice: raw as "html" and URL-encoded as "content", while the signature
        // below uses the raw text.
        mRequestParams.put("html", content);
        mRequestParams.put("RESET", "");
        mRequestParams.put("siteid", MyApplication.getInstance().getAppRunData().site);
        mRequestParams.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        mRequestParams.put("cid", msg.getCookies());
        mRequestParams.put("sid", msg.getSessionid());
        mRequestParams.put("aliuid", msg.getShenma_uid());
        mRequestParams.put("alisid", msg.getShenmasid());
        mRequestParams.put("markid", "");
        // Fixed mark kind and empty mark id for plain messages; neither value takes part in the
        // signature.
        mRequestParams.put("markkind", "17");
        mRequestParams.put("state", msg.getState());
        mRequestParams.put("kfname", msg.getOperator());
        mRequestParams.put("content", URLEncoder.encode(content));
        mRequestParams.put("msgkind", String.valueOf(msgKind));
        mRequestParams.put("kfversion", "android:v" + LRAppUtil.getVersion(context));
        // Ticks come from the current UTC time string. The same value appears twice: as t in the
        // URL, and, offset by 10, at the head of the signed string.
        long ticks = XstUtils.GetTicks(XstUtils.getUTCTimeStr());

        StringBuilder builder = new StringBuilder();
        // 10 + ticks is long addition done before appending, so ticks 500 is signed as "510" while
        // the URL carries t=500. Field order here differs from the form-field order and is what
        // the signature covers. Reordering or adding a field changes the signature. Every field,
        // including the last, is followed by a separator.
        builder.append(10 + ticks).append(gs).append(MyApplication.getInstance().getAppRunData().site).append(gs)
                .append(MyApplication.getInstance().getAppRunData().loginName).append(gs).append(msg.getShenma_uid())
                .append(gs).append(msg.getShenmasid()).append(gs).append(msg.getCookies()).append(gs).append(msg.getSessionid())
                .append(gs).append(xst).append(gs).append(msg.getState()).append(gs).append(msg.getOperator()).append(gs)
                .append(msgKind).append(gs).append(content).append(gs).append("android:v" + LRAppUtil.getVersion(context))
                .append(gs);

        // Any dashes in the digest text are removed and letters are lowered, so the sign parameter
        // is one lowercase run.
        String sign = XstUtils.md5(builder.toString()).replaceAll("-", "").toLowerCase();
        // The head parameters repeat site, login name and version in the query string; here the
        // login name is appended without URL-encoding.
        String url2 = shenMa + "api/SwtSyncKfMsgForZNZX.ashx?t=" + ticks + "&sign=" + sign + "&swtidhead="
                + MyApplication.getInstance().getAppRunData().site + "&onamehead="
                + MyApplication.getInstance().getAppRunData().loginName + "&kfversionhead=android:v"
                + LRAppUtil.getVersion(context);
        // The request is fire-and-forget: nothing is returned to the caller, and failures are only
        // printed to standard output.
        Ok_Request.postAsyncData(context, mRequestParams, url2, new Callback<Object>() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                // The body is read before the try, so a read failure escapes this method, while a
                // JSON parse failure is swallowed; null is handed on to onResponse.
                String result = response.body().string();
                try {
                    JSONObject obj = new JSONObject(result);
                    String msg = obj.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                        }
                    }
                } catch (Exception e1) {
                }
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

    // 标注消息
    public static void SendMarkMsg(ChatBean msg, final Context context, String markid, String markname,
                                   ShenmaMarkKindEnum markKind) {
        // Posts a mark on a session. A missing sid value from getShenmasid is normalised to an
        // empty string in the form, but the signed string appends the raw value, so a null there
        // is signed as the text "null".
        HashMap<String, String> mRequestParams = new HashMap<>();
        mRequestParams.put("RESET", "");
        mRequestParams.put("siteid", MyApplication.getInstance().getAppRunData().site);// 会员id
        mRequestParams.put("cid", msg.getCookies());// 访客身份id
        mRequestParams.put("sid", msg.getSessionid());// 用户会话id
        mRequestParams.put("aliuid", msg.getShenma_uid());// 神马uid
        if (TextUtils.isEmpty(msg.getShenmasid())) {
            mRequestParams.put("alisid", "");
        } else {
            mRequestParams.put("alisid", msg.getShenmasid());// 神马sid
        }
        mRequestParams.put("oname", MyApplication.getInstance().getAppRunData().loginName); // 操作者名
        mRequestParams.put("markid", markid);// 标注id
        // The mark name is URL-encoded both here and in the signed string, so form value and
        // signed value match.
        mRequestParams.put("markname", URLEncoder.encode(markname));// 标注名称
        mRequestParams.put("markkind", String.valueOf(markKind.getCode())); // 标注类型
        mRequestParams.put("state", msg.getState()); // 状态
        mRequestParams.put("chatkind", "");
        mRequestParams.put("kfversion", "android:v" + LRAppUtil.getVersion(context));
        // Same tick source and 10-offset as the other senders.
        long ticks = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        String gs = String.valueOf((char) 26);

        StringBuilder str40String = new StringBuilder();
        // The two adjacent separators after state sign an empty field in that position. Field
        // order is site, uid, sid, login name, cookie, session, mark id, encoded name, kind,
        // state, empty, version, which differs from SendKfMsg.
        str40String.append(10 + ticks).append(gs).append(MyApplication.getInstance().getAppRunData().site)
                .append(gs).append(msg.getShenma_uid()).append(gs).append(msg.getShenmasid()).append(gs)
                .append(MyApplication.getInstance().getAppRunData().loginName).append(gs).append(msg.getCookies()).append(gs)
                .append(msg.getSessionid()).append(gs).append(markid).append(gs).append(URLEncoder.encode(markname)).append(gs)
                .append(markKind.getCode()).append(gs).append(msg.getState()).append(gs).append(gs)
                .append("android:v" + LRAppUtil.getVersion(context)).append(gs);
        String sign = XstUtils.md5(str40String.toString()).replaceAll("-", "").toLowerCase();

        // Unlike the message sender, this URL encodes the login name in onamehead.
        String url3 = shenMa + "api/SwtSyncMarkInfoForZNZX.ashx?t=" + ticks + "&sign=" + sign + "&swtidhead="
                + MyApplication.getInstance().getAppRunData().site + "&onamehead="
                + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName) + "&kfversionhead=android:v"
                + LRAppUtil.getVersion(context);
        // Result parsing mirrors SendKfMsg: a read failure propagates, a parse failure is ignored,
        // and the caller gets no outcome.
        Ok_Request.postAsyncData(context, mRequestParams, url3, new Callback<Object>() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                String result = response.body().string();
                try {
                    JSONObject obj = new JSONObject(result);
                    String msg = obj.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                            // 成功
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

            }
        });
    }

    /**
     * Sends the agent's typing state. It returns quietly unless the session id carries the prefix
     * checked by isShenmaXst, a context exists and the session id is non-empty.
     */
    public static void sendCSInputStateMsg(ChatBean msg, final Context context, String content,
                                           final BaseBusinessInterface baseBusinessInterface) {

        if (!isShenmaXst(msg)) {
            return;
        }

        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(msg.getSessionid())) {
            return;
        }

        String gs = String.valueOf((char) 26);

        HashMap<String, String> mRequestParams = new HashMap<>();
        mRequestParams.put("RESET", "");
        mRequestParams.put("siteid", MyApplication.getInstance().getAppRunData().site); // 网站id
        mRequestParams.put("oname", MyApplication.getInstance().getAppRunData().loginName); // 操作者姓名
        mRequestParams.put("cid", msg.getCookies()); // 访客cookie信息
        mRequestParams.put("sid", msg.getSessionid()); // 用户会话id
        // The uid value is sent under the key "baiduuid" here, not "aliuid" as in the message and
        // mark senders.
        mRequestParams.put("baiduuid", msg.getShenma_uid()); // 神马uid
        // content goes out unencoded in both the form field and the signed string.
        mRequestParams.put("content", content); // 文字消息
        mRequestParams.put("state", msg.getState()); // 访客接待状态
        mRequestParams.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        long ticks = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        // The signed values are pulled into locals first; their append order below (site, login,
        // cookie, session, text, uid, state, version) is what the signature covers.
        String siteid = MyApplication.getInstance().getAppRunData().site; // 网站id
        String oname = MyApplication.getInstance().getAppRunData().loginName; // 操作者姓名
        String cid = msg.getCookies(); // 访客cookie信息
        String sid = msg.getSessionid(); // 用户会话id
        String baiduuid = msg.getShenma_uid(); // 神马uid
        String message = content; // 文字消息
        String state = msg.getState(); // 访客接待状态
        String kfversion = "android:v" + LRAppUtil.getVersion(context);

        StringBuilder builder = new StringBuilder();
        // Worked shape for ticks 100:
        // "110<sep>site<sep>login<sep>cid<sep>sid<sep>text<sep>uid<sep>state<sep>version<sep>".
        builder.append(10 + ticks).append(gs).append(siteid).append(gs).append(oname).append(gs)
                .append(cid).append(gs).append(sid).append(gs).append(message).append(gs).append(baiduuid).append(gs)
                .append(state).append(gs).append(kfversion).append(gs);
        String sign = XstUtils.md5(builder.toString()).replaceAll("-", "").toLowerCase();

        String url = shenMa + "api/SwtSyncCSInputStateInfoForZNZX.ashx?t=" + ticks + "&sign=" + sign + "&swtidhead="
                + MyApplication.getInstance().getAppRunData().site + "&onamehead="
                + MyApplication.getInstance().getAppRunData().loginName + "&kfversionhead=android:v"
                + LRAppUtil.getVersion(context);

        // The response body is never read, and the callback interface passed in takes no part in
        // this request.
        Ok_Request.postAsyncData(context, mRequestParams, url, new Callback<Object>() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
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
     * Hands a visitor from the robot to a human agent with a transfer message. It exits early on a
     * non-matching session, a null context or an empty session id. The outcome is reported through
     * baseBusinessInterface.onSuccess, which receives the success constant or the failure text.
     */
    public static void transferRobotChatTokf(ChatBean msg, final Context context, String transfermsg,
                                             final BaseBusinessInterface baseBusinessInterface) {

        if (!isShenmaXst(msg)) {
            return;
        }

        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(msg.getSessionid())) {
            return;
        }

        // The message is UTF-8 URL-encoded; if encoding throws, the original text is kept and used
        // in both form and signature.
        try {
            transfermsg = URLEncoder.encode(transfermsg, "utf8");
        } catch (Exception e) {
        }

        String xst = "";
        // Here xst is the second separator-delimited piece of the decoded notice; with no
        // separator it stays empty, unlike SendKfMsg, which keeps the whole text.
        if (!TextUtils.isEmpty(msg.getXstnotice())) {
            try {
                String[] array = URLDecoder.decode(msg.getXstnotice(), "utf8").split(String.valueOf((char) 26));
                if (array.length > 1)
                    xst = array[1];
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                xst = "";
            }
        }

        String gs = String.valueOf((char) 26);

        HashMap<String, String> mRequestParams = new HashMap<>();
        mRequestParams.put("RESET", "");
        mRequestParams.put("siteid", MyApplication.getInstance().getAppRunData().site);
        mRequestParams.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        mRequestParams.put("cid", msg.getCookies());
        mRequestParams.put("alisid", msg.getShenmasid());
        mRequestParams.put("sid", msg.getSessionid());
        mRequestParams.put("words", transfermsg);
        // "p" is sent empty and is signed as an empty field right after the transfer message.
        mRequestParams.put("p", "");
        mRequestParams.put("xst", xst);
        mRequestParams.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        long ticks = XstUtils.GetTicks(XstUtils.getUTCTimeStr());

        StringBuilder strArray20 = new StringBuilder();
        // Signed order: ticks+10, site, login, cookie, session, encoded message, empty p, xst,
        // sid, version.
        strArray20.append(10 + ticks).append(gs).append(MyApplication.getInstance().getAppRunData().site).append(gs)
                .append(MyApplication.getInstance().getAppRunData().loginName).append(gs).append(msg.getCookies())
                .append(gs).append(msg.getSessionid()).append(gs).append(transfermsg).append(gs).append("").append(gs)
                .append(xst).append(gs).append(msg.getShenmasid()).append(gs)
                .append("android:v" + LRAppUtil.getVersion(context)).append(gs);

        String sign = XstUtils.md5(strArray20.toString()).replaceAll("-", "").toLowerCase();

        String url = shenMa + "api/TransferVisitorToCSForZNZX.ashx?t=" + ticks + "&sign=" + sign + "&swtidhead="
                + MyApplication.getInstance().getAppRunData().site + "&onamehead="
                + MyApplication.getInstance().getAppRunData().loginName + "&kfversionhead=android:v"
                + LRAppUtil.getVersion(context);

        Ok_Request.postAsyncData(context, mRequestParams, url, new Callback<Object>() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                // Success is judged by a substring test, not JSON parsing: a body containing
                // status":0 (for example {"status":0}) counts as success. Anything else, including
                // an empty body, is treated as failure.
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result) && result.contains("status\":0")) {
                        baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                    } else {
                        // On failure the raw body is still delivered through onSuccess, so callers
                        // must compare against ConstantUtil.NET_SUCCESS to tell the cases apart.
                        baseBusinessInterface.onSuccess(result);
                        // The alert needs context to be an Activity.
                        AlerterUtil.showAlertWarn((Activity) context, "", "消息发送失败...");
                    }
                } catch (Exception e) {
                    // Any exception while reading or handling the body is reported through
                    // onSuccess with its message, followed by the failure alert.
                    baseBusinessInterface.onSuccess(e.getMessage());
                    AlerterUtil.showAlertWarn((Activity) context, "", "消息发送失败...");
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                System.out.println("发送消息异常：###" + e + "###");
                try {
                    // Network errors reach the callback with the exception message; exceptions
                    // from the callback or the alert are swallowed here.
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
     * Returns false for a null or empty session id; otherwise true only when the id starts with
     * the SHENMAZNZX chat-type prefix. The guarded senders use this test to skip sessions of other
     * chat types.
     */
    public static boolean isShenmaXst(ChatBean msg) {
        if (TextUtils.isEmpty(msg.getSessionid()))
            return false;
        return msg.getSessionid().startsWith(LRUtil.ChartTypePrefix.SHENMAZNZX);
    }

    /**
     * Hands the session back to the robot and shows a success or failure alert; it uses the same
     * early exits as the other guarded senders.
     */
    public static void xstChatTransferToRobot(ChatBean msg, final Context context) {

        if (!isShenmaXst(msg)) {
            return;
        }

        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(msg.getSessionid())) {
            return;
        }

        String gs = String.valueOf((char) 26);

        HashMap<String, String> mRequestParams = new HashMap<>();
        mRequestParams.put("RESET", "");
        mRequestParams.put("siteid", MyApplication.getInstance().getAppRunData().site);
        mRequestParams.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        mRequestParams.put("cid", msg.getCookies());
        mRequestParams.put("sid", msg.getSessionid());
        mRequestParams.put("alisid", msg.getShenmasid());
        mRequestParams.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        long ticks = XstUtils.GetTicks(XstUtils.getUTCTimeStr());

        StringBuilder builder = new StringBuilder();
        // Signed order: ticks+10, site, login, cookie, session, sid, version, matching the form
        // fields minus RESET.
        builder.append(10 + ticks).append(gs).append(MyApplication.getInstance().getAppRunData().site).append(gs)
                .append(MyApplication.getInstance().getAppRunData().loginName).append(gs).append(msg.getCookies())
                .append(gs).append(msg.getSessionid()).append(gs).append(msg.getShenmasid()).append(gs)
                .append("android:v" + LRAppUtil.getVersion(context)).append(gs);

        String sign = XstUtils.md5(builder.toString()).replaceAll("-", "").toLowerCase();

        String url = shenMa + "api/CSReceiveChangeToRobotForZNZX.ashx?t=" + ticks + "&sign=" + sign + "&swtidhead="
                + MyApplication.getInstance().getAppRunData().site + "&onamehead="
                + MyApplication.getInstance().getAppRunData().loginName + "&kfversionhead=android:v"
                + LRAppUtil.getVersion(context);

        Ok_Request.postAsyncData(context, mRequestParams, url, new Callback<Object>() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                try {
                    String line = response.body().string();
                    JSONObject json = new JSONObject(line);
                    String msg = json.getString("msg");
                    // Success means the JSON "msg" field equals NET_SUCCESS, ignoring case; a
                    // missing field makes getString throw, which the catch below turns into the
                    // failure alert.
                    if (!TextUtils.isEmpty(msg) && msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                        AlerterUtil.showAlertWarn((Activity) context, "", "转接给机器人成功");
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
                // The alert is wrapped so that a failure to show it, for example a non-Activity
                // context, does not escape the error callback.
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
     * Asks the service to stop the robot's automatic messages for this session; no result is shown
     * or returned.
     */
    public static void stopRobotAutoMsgNotice(ChatBean msg, final Context context) {

        if (!isShenmaXst(msg)) {
            return;
        }

        if (context == null) {
            return;
        }

        // Skips the request only when both cookie and session id are empty.
        if (TextUtils.isEmpty(msg.getCookies()) && TextUtils.isEmpty(msg.getSessionid())) {
            return;
        }

        String gs = String.valueOf((char) 26);

        HashMap<String, String> mRequestParams = new HashMap<>();
        mRequestParams.put("RESET", "");
        mRequestParams.put("siteid", MyApplication.getInstance().getAppRunData().site);
        mRequestParams.put("alisid", msg.getShenmasid()); // 神马sid
        mRequestParams.put("oname", MyApplication.getInstance().getAppRunData().loginName); // 操作者
        mRequestParams.put("cid", msg.getCookies()); // 访客cookie信息
        mRequestParams.put("sid", msg.getSessionid()); // 用户会话id
        mRequestParams.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        long ticks = XstUtils.GetTicks(XstUtils.getUTCTimeStr());

        StringBuilder builder = new StringBuilder();
        // Same signed layout as the robot-transfer request: ticks+10, site, login, cookie,
        // session, sid, version.
        builder.append(10 + ticks).append(gs).append(MyApplication.getInstance().getAppRunData().site).append(gs)
                .append(MyApplication.getInstance().getAppRunData().loginName).append(gs).append(msg.getCookies())
                .append(gs).append(msg.getSessionid()).append(gs).append(msg.getShenmasid()).append(gs)
                .append("android:v" + LRAppUtil.getVersion(context)).append(gs);

        String sign = XstUtils.md5(builder.toString()).replaceAll("-", "").toLowerCase();

        String url = shenMa + "api/SwtStopRobotAutoMsgForZNZX.ashx?t=" + ticks + "&sign=" + sign + "&swtidhead="
                + MyApplication.getInstance().getAppRunData().site + "&onamehead="
                + MyApplication.getInstance().getAppRunData().loginName + "&kfversionhead=android:v"
                + LRAppUtil.getVersion(context);

        // The reply is parsed, and parse failures are swallowed; the caller gets no outcome either
        // way.
        Ok_Request.postAsyncData(context, mRequestParams, url, new Callback<Object>() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                try {
                    String line = response.body().string();
                    JSONObject json = new JSONObject(line);
                    String msg = json.getString("msg");
                    if (!TextUtils.isEmpty(msg) && msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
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

            }
        });
    }

    /**
     * Ends a chat. Unlike the guarded senders, it runs without checking the session prefix, the
     * context or the session id.
     */
    public static void stopChat(ChatBean msg, final Context context) {
        String gs = String.valueOf((char) 26);
        // The decoded notice loses its first character before splitting, so decoded
        // "Xa<sep>b<sep>c" becomes "a<sep>b<sep>c" and title is "b". An empty notice yields an
        // empty array and title stays "".
        String[] array = TextUtils.isEmpty(msg.getXstnotice()) ? new String[0] : URLDecoder.decode(msg.getXstnotice()).substring(1).split(gs);
        String title = "";
        if (array.length > 1) {
            title = array[1];
        }

        HashMap<String, String> maps = new HashMap<>();
        maps.put("RESET", "");
        maps.put("siteid", MyApplication.getInstance().getAppRunData().site);
        maps.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        maps.put("cid", msg.getCookies());
        maps.put("sid", msg.getSessionid());
        maps.put("alisid", msg.getShenmasid());
        // operatetype is sent empty and is not part of the signed string.
        maps.put("operatetype", "");
        maps.put("kfversion", "android:v" + LRAppUtil.getVersion(context));
        long ticks = XstUtils.GetTicks(XstUtils.getUTCTimeStr());

        StringBuilder builder = new StringBuilder();
        // The sid value comes before cookie and session here (site, login, sid, cookie, session,
        // version), unlike the robot senders.
        builder.append(10 + ticks).append(gs).append(MyApplication.getInstance().getAppRunData().site).append(gs)
                .append(MyApplication.getInstance().getAppRunData().loginName).append(gs).append(msg.getShenmasid()).append(gs)
                .append(msg.getCookies()).append(gs).append(msg.getSessionid()).append(gs)
                .append("android:v" + LRAppUtil.getVersion(context)).append(gs);
        String sign = XstUtils.md5(builder.toString()).replaceAll("-", "").toLowerCase();
        // This URL carries only t and sign, without the site, login and version head parameters
        // the other senders add.
        String url = shenMa + "api/SwtStopChatForZNZX.ashx?t=" + ticks + "&sign=" + sign;

        Ok_Request.postAsyncData(context, maps, url, new Callback<Object>() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                // The body is read outside the try, so a read failure propagates. The msg checks
                // that follow change nothing, and the callback returns null.
                String resultJsonStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(resultJsonStr);
                    String msg = jsonObject.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                        } else {

                        }
                    } else {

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

            }
        });
    }

}
