/*
 * Stateless static helpers that turn raw chat-event fields into display text for the chat view.
 * Kind-31 system content is matched against prefixed command forms and rewritten as sentences.
 * Visitor names fall back from login name, to name, to a numbered guest label. JSON menu events
 * get a label based on their type. The only shared state touched is the application's login-client
 * counter, read for that guest label.
 */
package com.brilenor.app.business.heart;

import android.text.TextUtils;

import com.brilenor.app.app.MyApplication;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatUtil {
    /**
     * Returns an empty string for any kind other than 31 or 35, and for kind-31 content that
     * matches none of the branches below. The branches are tested in order, so the first match
     * wins.
     */
    public static String makeChatHtml(int onlinecustomkind, String onlinecustomcontent, String op, String visitor) {
        String chatshow = "";
        switch (onlinecustomkind) {
            case 31://JOIN_REQUEST
                //访客名称
                String vistorname = visitor;
                if (TextUtils.isEmpty(vistorname))
                    vistorname = "Guest";
                // These two values are matched case-insensitively, unlike the prefix checks below,
                // which are case-sensitive.
                if ("guest_open_chat".equalsIgnoreCase(onlinecustomcontent) || "guest_continue_chat".equalsIgnoreCase(onlinecustomcontent))//访客请求聊天
                    chatshow = String.format("%s请求了对话，正在等待客服应答", vistorname);
                else if (onlinecustomcontent.startsWith("distribute_lastoname|")) {
                    // replace strips every occurrence of the marker, not only the leading one;
                    // what remains is shown as the operator name.
                    String content = onlinecustomcontent.replace("distribute_lastoname|", "");
                    chatshow = String.format("此对话已直接分配给上次接待此客人的客服人员 %s", content);
                } else if (onlinecustomcontent.startsWith("transfering|")) {
                    // Expects the form transfering|from|to. For example, "transfering|A|B" splits
                    // into three parts and names A and B; with fewer than three parts chatshow
                    // stays empty.
                    String[] array = onlinecustomcontent.split("\\|");
                    if (array.length >= 3) {
                        // The names are wrapped in HTML quote entities, so the result is meant to
                        // be rendered as HTML.
                        chatshow = "对话已经由 &quot;%from%&quot; 转接给 &quot;%to%&quot;";
                        chatshow = chatshow.replace("%from%", array[1]).replace("%to%", array[2]);
                    }
                } else if (onlinecustomcontent.startsWith("ACT_XST|")) {
                    // The specific RobotAutoMsg and BaiduAutoMsg prefixes are tested before the
                    // bare ACT_XST| strip, because the bare strip would also match them.
                    if (onlinecustomcontent.startsWith("ACT_XST|RobotAutoMsg|"))//系统事件，可能自动应答
                        chatshow = chatshow + onlinecustomcontent.replace("ACT_XST|RobotAutoMsg|", "");
                    else if (onlinecustomcontent.startsWith("ACT_XST|BaiduAutoMsg|"))//百度自动应答消息
                    {
                        String notice = onlinecustomcontent.replace("ACT_XST|BaiduAutoMsg|", "");
                        // A fixed leading label is also removed from the auto-reply, so only the
                        // reply text itself is shown.
                        notice = notice.replace("百度自动回复：", "");
                        chatshow = chatshow + notice;
                    } else chatshow = chatshow + onlinecustomcontent.replace("ACT_XST|", "");
                } else if (onlinecustomcontent.equals("robot_chat")) chatshow = chatshow + String.format("%s 正在和您进行对话..", "智能机器人");
                else if (onlinecustomcontent.startsWith("robot_chat_fenpei|")) {
                    // The assigned operator name arrives URL-encoded; an empty remainder means no
                    // operator was assigned and selects the waiting message.
                    String kefuname =
                            URLDecoder.decode(onlinecustomcontent.replace("robot_chat_fenpei|", ""));

                    if (!TextUtils.isEmpty(kefuname)) chatshow = chatshow + String.format("当前由 %s 接待的访客，分配给客服 %s。", "智能机器人", kefuname);
                    else
                        chatshow = chatshow + String.format("当前由 %s 接待的访客未分配到客服，对话进入等待应答。", "智能机器人");
                }
                break;
            // Kind 35 content is passed through unchanged whether or not visitor is set.
            case 35:
                //                更新访客名称
                if (visitor != null && !TextUtils.isEmpty(visitor)) {
                    chatshow = chatshow + onlinecustomcontent;
                } else {
                    chatshow = chatshow + onlinecustomcontent;
                }
                break;
        }
        return chatshow;
    }

    /**
     * Login name takes priority, and with both set the result is login[name]; for example, "u01"
     * and "n" give "u01[n]". With neither set, the label is a fixed prefix plus
     * currentLoginClientCount read at call time.
     */
    public static String buildguestname(String gname, String gloginname) {
        String name = "";
        if (!TextUtils.isEmpty(gloginname)) { //访客登录名不为空
            if (!TextUtils.isEmpty(gname))//访客姓名不为空
            {
                name = gloginname + "[" + gname + "]";
            } else
                name = gloginname;
        } else {//访客登录名为空
            if (!TextUtils.isEmpty(gname))//访客姓名不为空
            {
                name = gname;
            } else {
                name = "客人" + MyApplication.getInstance().currentLoginClientCount;
            }
        }
        return name;
    }

    /**
     * Tests each char against 0x4E00–0x9FA5, the main CJK Unified Ideographs block, so surrogate
     * pairs fail. An empty string returns true and a null string throws.
     */
    public static boolean isAllChinese(String str) {
        boolean flag = true;
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            if (!(temp >= 0x4e00 && temp <= 0x9fa5)) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Returns empty for null data, or when msgtype or content is missing, since getString throws
     * JSONException in that case. menuclick and menuview (case-insensitive) get a label before the
     * content; any other type returns content alone.
     */
    public static String getWXOtherText(JSONObject data) {
        if (data == null) {
            return "";
        }
        try {
            if ("menuclick".equalsIgnoreCase(data.getString("msgtype")))
                return "点击事件菜单" + data.getString("content");
            else if ("menuview".equalsIgnoreCase(data.getString("msgtype")))
                return "点击跳转链接菜单" + data.getString("content");
            else
                return data.getString("content");
        } catch (JSONException e) {
            return "";
        }
    }
}
