/*
 * Sends chat events from the agent app to a sync service as asynchronous form POSTs: marks, agent
 * messages, chat end, stopping robot auto messages, robot-to-agent and agent-to-robot transfers,
 * and typing state. Every sender takes the same path: fill a map from the ChatBean plus the site
 * and login name in the app's run data, join a chosen set of fields with the code-26 character
 * after a tick value, MD5 the result into a sign, then append t and sign to the endpoint URL and
 * post. Each endpoint signs its fields in its own order, which often differs from the map's order.
 * Four senders first check isSougouXst and quietly do nothing for other chats. Only the two
 * transfer calls tell the user or caller how the request went.
 */
package com.brilenor.app.business.sogou;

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

public  class SoGouNet {
    /**
     * Base address; each sender appends its own api path.
     */
    private static final String soGou = "http://kf-sync.example/";

    /**
     * 搜狗同步标记
     *
     * @param markid    选中的标记id
     * @param markname  选中的标记名称
     */
    public static void SendMarkMsg(final ChatBean chatBean, final Context context, String markid, String markname, SougouMarkKindEnum markEnum) {
        // The enum's code is sent as markkind and also joined into the signature as a plain
        // number.
        int markkind = markEnum.getCode();
        HashMap<String, String> map = new HashMap<>();
        // RESET is sent empty by every sender in this class.
        map.put("RESET", "");
        map.put("siteid", MyApplication.getInstance().getAppRunData().site);
        map.put("cid", chatBean.getCookies());
        map.put("sid", chatBean.getSessionid());
        map.put("sguid", chatBean.getSougou_uid());
        // A missing sgsid is sent as an empty string, and the signature below reads it back from
        // the map, so a null never reaches either one as text.
        if (TextUtils.isEmpty(chatBean.getSgsid())) {
            map.put("sgsid", "");
        } else {
            map.put("sgsid", chatBean.getSgsid());
        }
        map.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        map.put("markid", markid);
        // Encoded with the platform's default charset, and the same encoded form goes into the
        // signature.
        map.put("markname", URLEncoder.encode(markname));
        map.put("markkind", String.valueOf(markkind));//标记类型 1:客户备注   2:聊天记录备注
        map.put("state", chatBean.getState());
        // chatkind is empty, so it shows up in the signature as two adjacent separators between
        // state and version.
        map.put("chatkind", "");
        map.put("kfversion", "android:v" + LRAppUtil.getVersion(context));
        String url = soGou + "api/SwtSyncMarkInfoForZNZX.ashx";
        // Tick value taken from the current UTC time string; this unchanged value goes into the
        // URL as t.
        long t=XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        String point=String.valueOf((char)26);
        // t+10 is evaluated as a number before any string is joined, so the signed time is ten
        // ticks ahead of the t in the URL: t=1000 is signed as 1010 followed by the separator.
        // Each field after it also ends with a separator, including the last one.
        String source=t+10+point+MyApplication.getInstance().getAppRunData().site+point+chatBean.getSougou_uid()+point+map.get("sgsid")+point+MyApplication.getInstance().getAppRunData().loginName+point+chatBean.getCookies()+point+chatBean.getSessionid()+point+markid+point+URLEncoder.encode(markname)+point+markkind+point+chatBean.getState()+point+point+"android:v" + LRAppUtil.getVersion(context)+point;
        String sign= XstUtils.md5(source);
        // Dashes are removed and the hash is lowercased before it is used as sign.
        sign=sign.replaceAll("-", "").toLowerCase();
        // Only t, sign and the three header fields go in the query string; the request data itself
        // travels in the form map.
        url=url+"?t="+t+"&sign="+sign;
        url=url+"&swtidhead="+MyApplication.getInstance().getAppRunData().site;//url中添加swtid
        // Only this sender URL-encodes the login name in onamehead; the others append it
        // unchanged.
        url=url+"&onamehead="+URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName);//url中添加onamehead
        url=url+"&kfversionhead="+"android:v" + LRAppUtil.getVersion(context);//url中添加kfversionhead
        Ok_Request.postAsyncData(context,map, url, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                try {
                    JSONObject object = new JSONObject(result);
                    String msg = object.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                        }
                    }
                } catch (Exception e) {

                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures are only printed to stdout; the caller never hears about them.
                System.out.println("发送消息异常：###" + e + "###");
            }

            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }

    //发送消息
    public static void SendKfMsg(final ChatBean chatBean, final Context context,String html, int msgKindEnum) {
        // Works out xst from the decoded notice: if the text holds the separator, xst is the
        // second piece (empty when there is none), otherwise it is the whole decoded text. For
        // example, a, separator, b gives b.
        String splitstr = String.valueOf((char) 26);
        int msgKind = msgKindEnum;
        String xst = "";
        if (!TextUtils.isEmpty(chatBean.getXstnotice())) {
            // The single-argument decode uses the platform's default charset.
            String message = URLDecoder.decode(chatBean.getXstnotice());
            xst = message;
            if (message.contains(splitstr)) {
                String[] data = message.split(splitstr);
                xst = data.length > 1 ? data[1] : "";
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("html", html);
        map.put("RESET", "");
        map.put("siteid", MyApplication.getInstance().getAppRunData().site);
        map.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        map.put("cid", chatBean.getCookies());
        map.put("sid", chatBean.getSessionid());
        map.put("sguid", chatBean.getSougou_uid());
        map.put("sgsid", chatBean.getSgsid());
        map.put("markid", "");
        // markkind is fixed at 17 for agent messages and is not part of the signature.
        map.put("markkind", "17");
        map.put("state", chatBean.getState());
        map.put("kfname", chatBean.getOperator());
        // The message goes out twice, raw as html and URL-encoded as content, and the signature
        // uses the raw form.
        map.put("content", URLEncoder.encode(html));
        map.put("msgkind", String.valueOf(msgKind));
        map.put("kfversion", "android:v" + LRAppUtil.getVersion(context));
        String url = soGou + "api/SwtSyncKfMsgForZNZX.ashx";

        long t=XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        String point=String.valueOf((char)26);
        // Signed order: t+10, site, login, sougou uid, sgsid, cookies, session id, xst, state,
        // operator, msgKind, raw html, version. xst is signed but not placed in the map. Unlike
        // SendMarkMsg, sgsid is not normalized here, so a null value is joined as the text null.
        String source=t+10+point+MyApplication.getInstance().getAppRunData().site
                +point+MyApplication.getInstance().getAppRunData().loginName
                +point+chatBean.getSougou_uid()
                +point+chatBean.getSgsid()
                +point+chatBean.getCookies()
                +point+chatBean.getSessionid()
                +point+xst
                +point+chatBean.getState()
                +point+chatBean.getOperator()
                +point+msgKind
                +point+html
                +point+"android:v" + LRAppUtil.getVersion(context)+point;
        String sign= XstUtils.md5(source).replaceAll("-", "").toLowerCase();
        url=url+"?t="+t+"&sign="+sign;
        url=url+"&swtidhead="+MyApplication.getInstance().getAppRunData().site;//url中添加swtid
        url=url+"&onamehead="+MyApplication.getInstance().getAppRunData().loginName;//url中添加onamehead
        url=url+"&kfversionhead="+"android:v" + LRAppUtil.getVersion(context);//url中添加kfversionhead

        Ok_Request.postAsyncData(context, map, url, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                try {
                    JSONObject object = new JSONObject(result);
                    String msg = object.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                        }
                    }
                } catch (Exception e) {

                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("发送消息异常：###" + e + "###");
            }

            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }

    //结束对话
    public static void stopChat(final ChatBean chatBean, final Context context) {
        String splitstr = String.valueOf((char) 26);
        String message = TextUtils.isEmpty(chatBean.getXstnotice()) ? "" : URLDecoder.decode(chatBean.getXstnotice());
        message = message.isEmpty() ? message : message.substring(1);
        String xst = "";
        String[] data = message.split(splitstr);
        if (data.length > 1) {
            xst = data[1];
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("RESET", "");
        map.put("siteid", MyApplication.getInstance().getAppRunData().site);
        map.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        map.put("cid", chatBean.getCookies());
        map.put("sid", chatBean.getSessionid());
        map.put("sgsid", chatBean.getSgsid());
        // operatetype is sent empty and is left out of the signature.
        map.put("operatetype","");
        map.put("kfversion","android:v" + LRAppUtil.getVersion(context));
        String url = soGou + "api/SwtStopChatForZNZX.ashx";
        long t=XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        String point=String.valueOf((char)26);
        // Signed order: t+10, site, login, sgsid, cookies, session id, version; here sgsid comes
        // before cookies.
        String source=t+10+point+MyApplication.getInstance().getAppRunData().site+point
                +MyApplication.getInstance().getAppRunData().loginName
                +point+chatBean.getSgsid()
                +point+chatBean.getCookies()
                +point+chatBean.getSessionid()
                +point+"android:v" + LRAppUtil.getVersion(context)
                +point;
        String sign= XstUtils.md5(source).replaceAll("-", "").toLowerCase();
        // This sender adds only t and sign, with no swtidhead, onamehead or kfversionhead.
        url=url+"?t="+t+"&sign="+sign;
        Ok_Request.postAsyncData(context, map, url, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                try {
                    JSONObject object = new JSONObject(result);
                    String msg = object.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                        }
                    }
                } catch (Exception e) {

                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("发送消息异常：###" + e + "###");
            }

            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }

    /**
     * True only when the session id is non-empty and starts with the SOGOUZNZX prefix; the guarded
     * senders below return early when it is false.
     */
    public static boolean isSougouXst(ChatBean chatBean) {
        if (TextUtils.isEmpty(chatBean.getSessionid()))return false;
        return chatBean.getSessionid().startsWith(LRUtil.ChartTypePrefix.SOGOUZNZX);

    }

    //停止机器人自动消息
    public static void stopRobotAutoMsgNotice(ChatBean chatBean, final Context context) {
        // Sends nothing when the chat is of another kind, the context is null, or the cookies or
        // session id are empty.
        if (!isSougouXst(chatBean))return;
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(chatBean.getCookies())) {
            return;
        }
        if (TextUtils.isEmpty(chatBean.getSessionid())) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("RESET", "");
        map.put("siteid", MyApplication.getInstance().getAppRunData().site);
        map.put("sgsid", chatBean.getSgsid());
        map.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        map.put("cid", chatBean.getCookies());
        map.put("sid", chatBean.getSessionid());
        map.put("kfversion", "android:v" + LRAppUtil.getVersion(context));
        String url = soGou + "api/SwtStopRobotAutoMsgForZNZX.ashx";
        long t=XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        String point=String.valueOf((char)26);
        // Signs cookies, session id and sgsid in that order, unlike both this map's order and
        // stopChat's.
        String source=t+10+point+MyApplication.getInstance().getAppRunData().site+point
                +MyApplication.getInstance().getAppRunData().loginName
                +point+chatBean.getCookies()
                +point+chatBean.getSessionid()
                +point+chatBean.getSgsid()
                +point+"android:v" + LRAppUtil.getVersion(context)
                +point;
        String sign= XstUtils.md5(source).replaceAll("-", "").toLowerCase();
        url=url+"?t="+t+"&sign="+sign;
        url=url+"&swtidhead="+MyApplication.getInstance().getAppRunData().site;//url中添加swtid
        url=url+"&onamehead="+MyApplication.getInstance().getAppRunData().loginName;//url中添加onamehead
        url=url+"&kfversionhead="+"android:v" + LRAppUtil.getVersion(context);//url中添加kfversionhead

        Ok_Request.postAsyncData(context, map, url, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read inside the try, so a failed read is swallowed as well; the
                // parsed msg leads to no action.
                try {
                    String result = response.body().string();

                    JSONObject object = new JSONObject(result);
                    String msg = object.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                        }
                    }
                } catch (Exception e) {

                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("发送消息异常：###" + e + "###");
            }

            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }

    /*
    机器人转接到人工
     */
    public static void transferRobotChatTokf(final ChatBean chatBean, final Context context, String text, final BaseBusinessInterface baseBusinessInterface) {
        // Sends nothing for other chats, a null context or an empty session id; the callback is
        // not called in these cases either.
        if (!isSougouXst(chatBean))return;//不是搜狗对话
        if (context == null) {
            return;
        }
        if ((TextUtils.isEmpty(chatBean.getSessionid()))) {
            return;
        }
        try {
            // Encoded once as UTF-8; if encoding throws, text stays raw. Whichever form results is
            // both sent as words and signed.
            text= URLEncoder.encode(text,"utf8");
        }catch (Exception e) {

        }
        String xst = "";
        // xst is the second piece of the UTF-8-decoded notice, split on the separator, or empty
        // when there is no second piece or no notice. Unlike SendKfMsg, a notice without the
        // separator yields an empty xst, not the whole text.
        if (!TextUtils.isEmpty(chatBean.getXstnotice())) {
            try {
                String message = URLDecoder.decode(chatBean.getXstnotice(),"utf8");
                String[] values = message.split(String.valueOf((char) 26));

                if (values.length > 1) {
                    xst = values[1];
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        HashMap<String, String> map = new HashMap<>();
        map.put("RESET", "");
        map.put("siteid", MyApplication.getInstance().getAppRunData().site);
        map.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        map.put("cid",chatBean.getCookies());
        map.put("sgsid", chatBean.getSgsid());
        map.put("sid", chatBean.getSessionid());
        map.put("words",text);
        // p is sent empty and appears in the signature as an empty slot between text and xst.
        map.put("p","");
        map.put("xst",xst);
        map.put("kfversion","android:v" + LRAppUtil.getVersion(context));
        String url = soGou + "api/TransferVisitorToCSForZNZX.ashx";
        long t=XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        String point=String.valueOf((char)26);
        // Signed order: t+10, site, login, cookies, session id, encoded text, empty p, xst, sgsid,
        // version.
        String source=t+10+point+MyApplication.getInstance().getAppRunData().site+point
                +MyApplication.getInstance().getAppRunData().loginName
                +point+chatBean.getCookies()
                +point+chatBean.getSessionid()
                +point+text
                +point
                +point+xst
                +point+chatBean.getSgsid()
                +point+"android:v" + LRAppUtil.getVersion(context)
                +point;
        String sign= XstUtils.md5(source).replaceAll("-", "").toLowerCase();
        url=url+"?t="+t+"&sign="+sign;
        url=url+"&swtidhead="+MyApplication.getInstance().getAppRunData().site;//url中添加swtid
        url=url+"&onamehead="+MyApplication.getInstance().getAppRunData().loginName;//url中添加onamehead
        url=url+"&kfversionhead="+"android:v" + LRAppUtil.getVersion(context);//url中添加kfversionhead

        Ok_Request.postAsyncData(context, map, url, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                try {
                    String result = response.body().string();
                    // Success is found by searching the raw body for status":0, not by parsing
                    // JSON. onSuccess is called on every path, with NET_SUCCESS on success and
                    // otherwise the raw body or an exception message, so callers must compare the
                    // argument to tell the outcomes apart. The failure alert casts context to
                    // Activity.
                    if (!TextUtils.isEmpty(result) && result.contains("status\":0")) {
                        baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                    } else {
                        baseBusinessInterface.onSuccess(result);
                        AlerterUtil.showAlertWarn((Activity) context, "", "消息发送失败...");
                    }
                } catch (Exception e) {
                    baseBusinessInterface.onSuccess(e.getMessage());
                    AlerterUtil.showAlertWarn((Activity) context, "", "消息发送失败...");
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("发送消息异常：###" + e + "###");
                // The network-error path also reports through onSuccess, passing the exception
                // message, and swallows any exception thrown by the callback or the Activity cast.
                try {
                    baseBusinessInterface.onSuccess(e.getMessage());
                    AlerterUtil.showAlertWarn((Activity) context, "", "消息发送失败...");
                } catch (Exception e1) {

                }
            }

            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }

    //客服接待的对话转接给机器人
    public static void xstChatTransferToRobot(final ChatBean chatBean, final Context context) {
        // Sends nothing for other chats, a null context or an empty session id.
        if (!isSougouXst(chatBean))return;//不是搜狗对话
        if (context == null) {
            return;
        }
        if ((TextUtils.isEmpty(chatBean.getSessionid()))) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("RESET", "");
        map.put("siteid", MyApplication.getInstance().getAppRunData().site);
        map.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        map.put("cid",chatBean.getCookies());
        map.put("sid", chatBean.getSessionid());
        map.put("sgsid", chatBean.getSgsid());
        map.put("kfversion","android:v" + LRAppUtil.getVersion(context));
        String url = soGou + "api/CSReceiveChangeToRobotForZNZX.ashx";
        long t=XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        String point=String.valueOf((char)26);
        String source=t+10+point+MyApplication.getInstance().getAppRunData().site+point
                +MyApplication.getInstance().getAppRunData().loginName
                +point+chatBean.getCookies()
                +point+chatBean.getSessionid()
                +point+chatBean.getSgsid()
                +point+"android:v" + LRAppUtil.getVersion(context)
                +point;
        String sign= XstUtils.md5(source).replaceAll("-", "").toLowerCase();
        url=url+"?t="+t+"&sign="+sign;
        url=url+"&swtidhead="+MyApplication.getInstance().getAppRunData().site;//url中添加swtid
        url=url+"&onamehead="+MyApplication.getInstance().getAppRunData().loginName;//url中添加onamehead
        url=url+"&kfversionhead="+"android:v" + LRAppUtil.getVersion(context);//url中添加kfversionhead
        Ok_Request.postAsyncData(context,map, url, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The JSON msg is compared with NET_SUCCESS, and the user sees a success or
                // failure alert; a read or parse error counts as failure. Showing the alert needs
                // context to be an Activity.
                try {
                    String result = response.body().string();
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("msg");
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
            public void onError(Call call, Exception e, int id) {
                System.out.println("发送消息异常：###" + e + "###");
                try {
                    AlerterUtil.showAlertWarn((Activity) context, "", "转接给机器人失败");
                } catch (Exception e1) {

                }
            }

            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }

    //同步客服输入状态
    public static void sendCSInputStateMsg(final ChatBean chatBean, final Context context, String content, final BaseBusinessInterface baseBusinessInterface) {
        // Sends nothing for other chats, a null context or an empty session id;
        // baseBusinessInterface is never called by this sender.
        if (!isSougouXst(chatBean))return;//不是搜狗对话
        if (context == null) {
            return;
        }
        if ((TextUtils.isEmpty(chatBean.getSessionid()))) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("RESET", "");
        map.put("siteid", MyApplication.getInstance().getAppRunData().site);
        map.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        map.put("cid",chatBean.getCookies());
        map.put("sid",chatBean.getSessionid());
        // The sougou uid is sent under the key baiduuid here, not sguid as in the other senders.
        map.put("baiduuid", chatBean.getSougou_uid());
        // content is sent and signed exactly as given, without URL encoding.
        map.put("content", content);
        map.put("state",chatBean.getState());
        map.put("kfversion", "android:v" + LRAppUtil.getVersion(context));
        String url = soGou + "api/SwtSyncCSInputStateInfoForZNZX.ashx";
        long t=XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        String point=String.valueOf((char)26);
        // Signed order: t+10, site, login, cookies, session id, content, sougou uid, state,
        // version.
        String source=t+10+point+MyApplication.getInstance().getAppRunData().site+point
                +MyApplication.getInstance().getAppRunData().loginName
                +point+chatBean.getCookies()
                +point+chatBean.getSessionid()
                +point+content
                +point+chatBean.getSougou_uid()
                +point+chatBean.getState()
                +point+"android:v" + LRAppUtil.getVersion(context)
                +point;
        String sign= XstUtils.md5(source).replaceAll("-", "").toLowerCase();
        url=url+"?t="+t+"&sign="+sign;
        url=url+"&swtidhead="+MyApplication.getInstance().getAppRunData().site;//url中添加swtid
        url=url+"&onamehead="+MyApplication.getInstance().getAppRunData().loginName;//url中添加onamehead
        url=url+"&kfversionhead="+"android:v" + LRAppUtil.getVersion(context);//url中添加kfversionhead
        Ok_Request.postAsyncData(context,map, url, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The response body is never read; only network errors are printed.
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("发送消息异常：###" + e + "###");
            }

            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }

    /**
     * Carries the same codes as SoGouCommonEnum.SoGouMarkKindEnum. SendMarkMsg takes this one, and
     * find maps a code back to its constant.
     */
    public enum SougouMarkKindEnum {
        CustomerMark(1),     // 客户备注
        ChatMark(2),   // 聊天记录备注

        ;

        int code;

        SougouMarkKindEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear scan over the constants; find(2) gives ChatMark, while find(3) or any other
         * unknown code gives null, so callers must check for null.
         */
        public static SougouMarkKindEnum find(int code) {
            for (SougouMarkKindEnum smke : SougouMarkKindEnum.values()) {
                if (smke.code == code) {
                    return smke;
                }
            }
            return null;
        }
    }

    /**
     * Adds code 4 to the three message kinds in SoGouCommonEnum.SoGouMsgKindEnum.
     */
    public enum SougouMsgKindEnum {
        CustomerMsg(1),     // 客户消息
        SystemAutoAnswerMsg(2),   // 自动应答
        SystemAutoReplyMsg(3),       // 自动回复
        QuickAppQrcodeMsg(4),
        ;

        int code;

        SougouMsgKindEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * find(4) gives QuickAppQrcodeMsg; find(0) or any code above 4 gives null.
         */
        public static SougouMsgKindEnum find(int code) {

            for (SougouMsgKindEnum smke : SougouMsgKindEnum.values()) {
                if (smke.code == code) {
                    return smke;
                }
            }
            return null;
        }
    }
}
