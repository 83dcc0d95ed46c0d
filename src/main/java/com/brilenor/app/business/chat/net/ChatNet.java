/*
 * Sends an agent's chat message to a visitor, choosing the delivery path from the visitor's
 * ChatBean, which is looked up by session id in MyApplication's chat table. sendMessage first
 * rejects unsupported cases and then decides whether the message goes to the robot or through it.
 * It then either invites the visitor, accepts a pending invite, or records the message on the
 * server through sendChatMessage and also forwards it to the visitor's source channel. sendWXMsg
 * and sendRequestWithHttpClient handle weixinid/appId visitors; the enterprise path chains two
 * HTTP GETs on a worker thread. Results reach the caller through BaseBusinessInterface.onSuccess,
 * and failures arrive there too, as NET_FAIL or a server error text.
 */
package com.brilenor.app.business.chat.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.brilenor.app.R;
import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.app.APPTools;
import com.brilenor.app.app.AppApiUrl;
import com.brilenor.app.app.AppSet;
import com.brilenor.app.app.LRUtil;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.bytedance.ByteDanceCommonEnum;
import com.brilenor.app.business.bytedance.ByteDanceManage;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.quickapp.QuickAppFileNet;
import com.brilenor.app.business.quickapp.QuickAppNet;
import com.brilenor.app.business.robot.LandPageManage;
import com.brilenor.app.business.robot.RobotManage;
import com.brilenor.app.business.san.SanNet;
import com.brilenor.app.business.shenma.ShenMaNet;
import com.brilenor.app.business.sogou.SoGouNet;
import com.brilenor.app.business.sogou.SogouManage;
import com.brilenor.app.business.third.platform.ThirdUtil;
import com.brilenor.app.business.weibo.HttpUtils;
import com.brilenor.app.business.xst.XstNet;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.net.Ok_Request;
import com.brilenor.app.util.HtmlRegexpUtil;
import com.brilenor.app.util.MyLog;
import com.brilenor.app.util.PurviewUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.brilenor.app.wxapi.WeiXinSendThread;
import com.zhy.http.okhttp.callback.Callback;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Methods read the chat table and login data from MyApplication rather than from fields, so the
 * Context is the only instance state and an instance can be created per send.
 */
public class ChatNet {

    /**
     * Used for broadcasts, resources and alerts. The alert calls cast it to Activity, so it must
     * be an Activity whenever an alert path is taken, or a ClassCastException follows.
     */
    private final Context context;

    public ChatNet(Context context) {
        this.context = context;
    }


    /***
     * 发送文本消息
     * @param sid
     * @param content
     * @param baseBusinessInterface
     * @param data
     */
    public void sendMessage(final String sid, String content, final BaseBusinessInterface baseBusinessInterface, String... data) {

        // Everything below depends on this bean. A missing entry makes the method warn and stop
        // before any routing or network call.
        ChatBean chatbean = MyApplication.getInstance().getChattb().get(sid);
        if (chatbean == null) {

            AlerterUtil.showAlertWarn((Activity) context, "", "获取访客数据错误，请退出软件后，重新进入...");
            return;
        }
        // Content starting with voice_msg marks a voice message. These four visitor sources accept
        // text only, so voice is refused before any routing or network call.
        if (content.startsWith("voice_msg") && chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.Douyin.getCode()) {
            AlerterUtil.showAlertError((Activity) context, "", "抖音开放平台只支持文字");
            return;
        }
        if (content.startsWith("voice_msg") && chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.KuaiShou.getCode()) {
            AlerterUtil.showAlertError((Activity) context, "", "快手开放平台只支持文字");
            return;
        }

        if (content.startsWith("voice_msg") && chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.XiaoHS.getCode()) {
            AlerterUtil.showAlertError((Activity) context, "", "小红书只支持文字");
            return;
        }

        if (content.startsWith("voice_msg") && chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.JuLiang.getCode()) {
            AlerterUtil.showAlertError((Activity) context, "", "巨量引挚只支持文字");
            return;
        }

        // Stays true unless the message is handed to a channel-specific transfer handler below. It
        // later decides whether the XST, SOGOUZNZX, SHENMAZNZX and TouTiao forwarding runs and
        // whether the XHS branch is taken.
        boolean isRobotReplay = true;
        // An operator equal to this fixed name sends the message down the takeover path: the
        // permission is checked first, then the session is passed to the first matching channel
        // handler.
        if (!TextUtils.isEmpty(chatbean.getOperator()) && chatbean.getOperator().equalsIgnoreCase("智能机器人")) {//表明对机器人说的话
            if (PurviewUtil.getInstance(context).forbidKFSendMessageToJQR()) {//禁止直接插入机器人对话
                AlerterUtil.showAlertWarn((Activity) context, "", "您没有直接插入机器人对话的权限...");
                return;
            }

            // No return follows a transfer, so the type checks below still run. With this flag
            // false, the XST, SOGOUZNZX, SHENMAZNZX and TouTiao forwarding is skipped.
            isRobotReplay = false;
            // Handlers are tried in order and only the first match runs. Each gets data[1] instead
            // of content when at least two extras were passed and the second is non-empty; for
            // example, data = {"", "opt"} sends "opt". The land-page, weixinid/appId and XHS
            // handlers always get content.
            if (!TextUtils.isEmpty(chatbean.getXst()) && !TextUtils.isEmpty(chatbean.getXstnotice())
                    && chatbean.getXstnotice().toLowerCase().contains("xst%7csbox")) {

                if (null != data && data.length > 1 && !TextUtils.isEmpty(data[1])) {//mutiselect
                    XstNet.transferRobotChatTokf(chatbean, context, data[1], baseBusinessInterface);
                } else {
                    XstNet.transferRobotChatTokf(chatbean, context, content, baseBusinessInterface);
                }

            }  //搜狗智能在线推广
            else if (chatbean.getSessionid() != null && SogouManage.IsSoGouZnZxTGVisitor(chatbean)) {
                if (null != data && data.length > 1 && !TextUtils.isEmpty(data[1])) {//mutiselect
                    SoGouNet.transferRobotChatTokf(chatbean, context, data[1], baseBusinessInterface);
                } else {
                    SoGouNet.transferRobotChatTokf(chatbean, context, content, baseBusinessInterface);
                }
            }//神马智能在线推广
            else if (chatbean.getSessionid() != null && chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.UCTG.getCode()) {
                if (null != data && data.length > 1 && !TextUtils.isEmpty(data[1])) {//mutiselect
                    ShenMaNet.transferRobotChatTokf(chatbean, context, data[1], baseBusinessInterface);
                } else {
                    ShenMaNet.transferRobotChatTokf(chatbean, context, content, baseBusinessInterface);
                }
            } else if (chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SanLiuLing.getCode()) {
                if (null != data && data.length > 1 && !TextUtils.isEmpty(data[1])) {//mutiselect
                    SanNet.transferRobotChatTokf(chatbean, context, data[1], baseBusinessInterface);
                } else {
                    SanNet.transferRobotChatTokf(chatbean, context, content, baseBusinessInterface);
                }
            }//TouTiao切换为客服聊天
            else if (chatbean.getSessionid() != null && chatbean.getSessionid().startsWith(LRUtil.ChartTypePrefix.TouTiao)) {
                if (null != data && data.length > 1 && !TextUtils.isEmpty(data[1])) {
                    ByteDanceManage.TransferVisitorToCS(chatbean, context, data[1], true);
                } else {
                    ByteDanceManage.TransferVisitorToCS(chatbean, context, content, true);
                }
            } else if (LRUtil.isLandPageVisitor(chatbean)) {//落地页站内对话机器人消息
                LandPageManage.transferRobotChatTokf(chatbean, context, content, baseBusinessInterface);
            } else if (!content.startsWith("voice_msg") && (!TextUtils.isEmpty(chatbean.getWeixinid()) || !TextUtils.isEmpty(chatbean.getAppId()))) {//站外微信和公众号消息
                WxGZHManage.transferRobotChatTokf(chatbean, context, content, baseBusinessInterface);
            } else if (!content.startsWith("voice_msg") && (!TextUtils.isEmpty(chatbean.getXhsId()) || !TextUtils.isEmpty(chatbean.getXhsUserId()))) {//小红书站外消息
                XiaoHSManage.transferRobotChatTokf(chatbean, context, content, baseBusinessInterface);
            } else {
                // With no channel matched, the message counts as an ordinary reply. Only the first
                // send for this bean reaches the robot, and the flag is cleared first so a repeat
                // call cannot send it again. The final true argument differs from the false used
                // in the non-robot path.
                isRobotReplay = true;
                try {
                    if (chatbean.isFirstSendMessage()) {
                        chatbean.setFirstSendMessage(false);
                        RobotManage.SendMessage(chatbean.getSessionid(), content, "4", "0", false, true, baseBusinessInterface);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else { //表明机器人连接系统手动发的消息
            // getRobotReceive is read without a null check, so the bean must carry a value here.
            // With robot reception "1", the first send also goes to the robot unless data[2] is
            // "1"; otherwise the first-send flag is simply cleared.
            if (chatbean.getRobotReceive().equalsIgnoreCase("1")) {
                //当前branch必须启用了机器人接待，才可以使用插话功能
                //下面这种情况是用户快捷发的消息，启用了机器人接待，不做发送给机器人处理
                if (data != null && data.length >= 3 && "1".equalsIgnoreCase(data[2])) {
                    ;
                } else {
                    if (chatbean.isFirstSendMessage()) {
                        chatbean.setFirstSendMessage(false);
                        RobotManage.SendMessage(chatbean.getSessionid(), content, "4", "0", false, false, baseBusinessInterface);
                    }
                }

            } else {
                //当前branch没有启用机器人接待时候，坐席回复后，机器人不再参与会话
                chatbean.setFirstSendMessage(false);
            }
        }


        // A visitor of this type is not posted with sendChatMessage. The three guards below each
        // alert and return; otherwise the content is prefixed and sent through
        // VisitorInviteNet.invite.
        if (chatbean.getType().equals("fangwenzhong")) {
            //该类访客不支持强制会话
            if (!TextUtils.isEmpty(chatbean.getXst()) && !TextUtils.isEmpty(chatbean.getXstnotice())
                    && chatbean.getXstnotice().toLowerCase().contains("xst%7csbox")) {
                AlerterUtil.showAlertWarn((Activity) context, "", "该访客不支持强制会话.");
                return;
            }

            if (PurviewUtil.getInstance(context).authorityOfForbidDirectChatInvite()) {
                AlerterUtil.showAlertWarn((Activity) context, "", "您没有直接邀请访客对话的权限...");
                return;
            }

            if (!APPTools.checkWait(sid)) {
                AlerterUtil.showAlertWarn((Activity) context, "", "操作失败！访客停留时间小于系统限定！");
                return;
            } else {

                // The local chat view is refreshed with the unprefixed text before the
                // openchatwin| prefix is added. Voice messages are not echoed.
                if (!content.startsWith("voice_msg")) {
                    Intent i1 = new Intent();
                    i1.putExtra(SPAppData.TEMP_MESSAGE_VALUE, content);
                    i1.putExtra(SPAppData.TEMP_MESSAGE_TYPE, "text");
                    i1.setAction("com.live.reception.refresh.chatmsg");//刷新聊天记录
                    context.sendBroadcast(i1);
                }


                //强制会话
                content = "openchatwin|" + content;

            }

            // Reached only when checkWait passed, because the other branch returns. For content
            // "hello" the invite carries "openchatwin|hello".
            VisitorInviteNet visitorInviteNet = new VisitorInviteNet(context);

            visitorInviteNet.invite(sid, content, baseBusinessInterface);


        } else {


            // Only this local echo is filtered; the network paths below still receive the
            // unfiltered content.
            if (!content.startsWith("voice_msg")) {

                //过滤html标签，保留图片、样式和字体相关标签
                String realContent = HtmlRegexpUtil.filterHtml(content.replaceAll("</BR>", "\r\n").replaceAll("<BR>", "\r\n"),
                        "<(?!img|IMG|STYLE|style|div|DIV|span|SPAN|font|FONT|/font|/FONT|/span|/SPAN|/STYLE|/style|/div|/DIV)[^>]*>");

                // realContent first turns </BR> and <BR> into CRLF. The pattern given to
                // filterHtml matches every tag whose name does not start with img, style, div,
                // span or font (either case) or their closing forms. In "<p>a<span>b</span></p>"
                // it matches the two p tags but not the span tags.
                Intent i1 = new Intent();
                i1.putExtra(SPAppData.TEMP_MESSAGE_VALUE, realContent);
                i1.putExtra(SPAppData.TEMP_MESSAGE_TYPE, "text");
                i1.setAction("com.live.reception.refresh.chatmsg");//刷新聊天记录
                context.sendBroadcast(i1);

            }

            // The branches are exclusive: type dengdaiyingda accepts the pending invite with the
            // raw content, weixinid/appId text goes to sendWXMsg, and XHS text in a transferred
            // session is posted and forwarded with <p> tags removed. Only the final branch posts
            // via sendChatMessage and then runs the channel, third-party and quick-app forwarding.
            if (chatbean.getType().equals("dengdaiyingda")) {
                VisitorInviteNet visitorInviteNet = new VisitorInviteNet(context);
                visitorInviteNet.acceptWaitingInvite(sid, content, baseBusinessInterface);
            } else if (!content.startsWith("voice_msg") && (!TextUtils.isEmpty(chatbean.getWeixinid()) || !TextUtils.isEmpty(chatbean.getAppId()))) {
                sendWXMsg(sid, content, baseBusinessInterface);
            } else if (!content.startsWith("voice_msg") && (!TextUtils.isEmpty(chatbean.getXhsId()) || !TextUtils.isEmpty(chatbean.getXhsUserId())) && !isRobotReplay) {
                this.sendChatMessage(context, sid, content, baseBusinessInterface);
                ThirdUtil.sendMessage(context, sid, content.replaceAll("<p>", "").replaceAll("</p>", ""), 0, false, baseBusinessInterface);


            } else {
                this.sendChatMessage(context, sid, content, baseBusinessInterface);

                // This forwarding runs only when isRobotReplay is true, and the first matching
                // rule wins: a non-empty xst first, then the SOGOUZNZX or SHENMAZNZX session-id
                // prefix. The same data[1]-over-content choice as in the transfer handlers
                // applies.
                if (!TextUtils.isEmpty(chatbean.getXst()) && isRobotReplay) {
                    if (null != data && data.length > 1 && !TextUtils.isEmpty(data[1])) {//mutiselect

                        XstNet.SendKfMsg(chatbean, context, data[1], XstNet.BaiduMsgKindEnum.CustomerMsg, "1");
                    } else {
                        XstNet.SendKfMsg(chatbean, context, content, XstNet.BaiduMsgKindEnum.CustomerMsg, "1");
                    }

                    Log.e("mylog", "chatne  SendKfMsgt");
                }//搜狗智能在线
                else if (chatbean.getSessionid() != null && chatbean.getSessionid().startsWith(LRUtil.ChartTypePrefix.SOGOUZNZX) && isRobotReplay) {
                    if (null != data && data.length > 1 && !TextUtils.isEmpty(data[1])) {//mutiselect
                        SoGouNet.SendKfMsg(chatbean, context, data[1], SoGouNet.SougouMsgKindEnum.SystemAutoAnswerMsg.getCode());
                    } else {
                        SoGouNet.SendKfMsg(chatbean, context, content, SoGouNet.SougouMsgKindEnum.SystemAutoAnswerMsg.getCode());
                    }
                }//神马智能在线
                else if (chatbean.getSessionid() != null && chatbean.getSessionid().startsWith(LRUtil.ChartTypePrefix.SHENMAZNZX) && isRobotReplay) {
                    if (null != data && data.length > 1 && !TextUtils.isEmpty(data[1])) {//mutiselect
                        ShenMaNet.SendKfMsg(chatbean, context, data[1], ShenMaNet.ShenmaMsgKindEnum.SystemAutoAnswerMsg.getCode());
                    } else {
                        ShenMaNet.SendKfMsg(chatbean, context, content, ShenMaNet.ShenmaMsgKindEnum.SystemAutoAnswerMsg.getCode());
                    }
                } else {

                    //处理TouTiao的消息
                    if (isRobotReplay && chatbean.getSessionid() != null && chatbean.getSessionid().startsWith(LRUtil.ChartTypePrefix.TouTiao)) {
                        if (null != data && data.length > 1 && !TextUtils.isEmpty(data[1])) {
                            ByteDanceManage.SendKFMessage(chatbean, context, data[1], ByteDanceCommonEnum.EnumByteDanceMsgKind.CustomerMsg.getCode(), true);
                        } else {
                            ByteDanceManage.SendKFMessage(chatbean, context, content, ByteDanceCommonEnum.EnumByteDanceMsgKind.CustomerMsg.getCode(), true);
                        }
                    } else {
                        // isFirst is static, so every instance and visitor share the count.
                        // Starting from 1, the first two calls reaching here raise it to 2 and 3
                        // and send nothing. The third raises it to 4 and calls
                        // RobotManage.SendMessage, and so does every later call.
                        if (++isFirst > 3) {
                            RobotManage.SendMessage(chatbean.getSessionid(), content, "4", "0", false, false, baseBusinessInterface);

                        }

                    }
                }

                //第三方会话，需要将坐席发送的消息，通过三方发送给用户
                try {
                    // The flag is still true only when the first send never reached the code above
                    // that clears it, that is, after a channel transfer or a quick send with
                    // data[2] "1" in a robot-reception session. In those cases the source
                    // forwarding below is skipped.
                    boolean isFirstSend = chatbean.isFirstSendMessage();
                    if (!isFirstSend && (chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.BaiDuXiaoChengXu.getCode() || chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.DouyinXiaoChengXu.getCode()
                            || chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.TouTiaoXiaoChengXu.getCode() || chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.WeiXinXiaoChengXu.getCode())) {


                        // For these four sources, data[3] "1" suppresses forwarding. Every path
                        // through this branch returns, which also skips the quick-app block.
                        if (data != null && data.length >= 4 && "1".equalsIgnoreCase(data[3])) {
                            return;
                        }

                        //语音消息发送语音文件，其他发送文字
                        if (content.startsWith("voice_msg")) {
                            // For voice the first extra is sent with kind 2 instead of the
                            // content, so a voice call needs data[0]. Text goes as kind 0 with <p>
                            // and </p> removed, so "<p>hi</p>" becomes "hi".
                            ThirdUtil.sendMessage(context, sid, data[0], 2, false, baseBusinessInterface);
                        } else {
                            ThirdUtil.sendMessage(context, sid, content.replaceAll("<p>", "").replaceAll("</p>", ""), 0, false, baseBusinessInterface);
                        }
                        return;

                    } else if (!chatbean.isFirstSendMessage() && chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.Douyin.getCode()) {
                        if (content.startsWith("voice_msg")) {
                            AlerterUtil.showAlertError((Activity) context, "", "抖音开放平台只支持文字");
                        } else {
                            ThirdUtil.sendMessage(context, sid, content.replaceAll("<p>", "").replaceAll("</p>", ""), 0, false, baseBusinessInterface);
                        }
                    } else if (!chatbean.isFirstSendMessage() && chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.KuaiShou.getCode()) {
                        if (content.startsWith("voice_msg")) {
                            AlerterUtil.showAlertError((Activity) context, "", "快手开放平台只支持文字");
                        } else {
                            ThirdUtil.sendMessage(context, sid, content.replaceAll("<p>", "").replaceAll("</p>", ""), 0, false, baseBusinessInterface);
                        }
                    } else if (!chatbean.isFirstSendMessage() && chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.XiaoHS.getCode()) {
                        if (content.startsWith("voice_msg")) {
                            AlerterUtil.showAlertError((Activity) context, "", "小红书只支持文字");
                        } else {
                            ThirdUtil.sendMessage(context, sid, content.replaceAll("<p>", "").replaceAll("</p>", ""), 0, false, baseBusinessInterface);
                        }
                    } else if (!chatbean.isFirstSendMessage() && chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.JuLiang.getCode()) {
                        if (content.startsWith("voice_msg")) {
                            AlerterUtil.showAlertError((Activity) context, "", "巨量引挚只支持文字");
                        } else {
                            ThirdUtil.sendMessage(context, sid, content.replaceAll("<p>", "").replaceAll("</p>", ""), 0, false, baseBusinessInterface);
                        }
                    } else if (!chatbean.isFirstSendMessage() && chatbean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.TengXunGuangGaoTG.getCode()) {
                        // For this source the literal <img src="null"> tag is also removed before
                        // sending.
                        ThirdUtil.sendMessage(context, sid, content.replaceAll("<p>", "").replaceAll("</p>", "").replaceAll("<img src=\"null\">", ""), 0, false, baseBusinessInterface);
                    }
                } catch (Exception ee) {
                    // Forwarding exceptions are printed and swallowed, so the quick-app step below
                    // still runs.
                    ee.printStackTrace();
                }

                //处理给小程序发消息
                try {
                    // Quick-app visitors get a further copy through QuickAppNet, with kind "0" for
                    // text and kind "2" for voice after an upload.
                    if (chatbean.isQuickApp()) {

                        //如果是语音消息，step.1 提交语音文件；step.2 发送qadocmsg[q]消息
                        if (content.startsWith("voice_msg")) {

                            // Voice takes two steps: data[0] is uploaded with type "2", and the
                            // message is sent only if the reply's success field is true.
                            QuickAppFileNet quickAppFileNet = new QuickAppFileNet(context);
                            quickAppFileNet.upload(sid, data[0], "2", new BaseBusinessInterface() {
                                @Override
                                public void onSuccess(String responseStr) {
                                    try {
                                        JSONObject jo = new JSONObject(responseStr);
                                        if (jo.getBoolean("success")) {//语音数据发送成功，开始发送qadocmsg[q]消息告知小程序

                                            JSONObject audioJo = new JSONObject();
                                            // The payload joins the returned url to a fixed base.
                                            // len is the second |-separated field of data[0], so
                                            // "rec.amr|7" gives "7". A data[0] with no | throws,
                                            // the exception is caught below, and nothing is sent.
                                            audioJo.put("url", "http://quickapp.example" + jo.getString("url"));
                                            audioJo.put("len", data[0].split("\\|")[1]);

                                            QuickAppNet.SendTextMsg(chatbean, context, audioJo.toString(), "2");

                                        }
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                    }
                                }
                            });
                        } else {//文字消息，直接发送
                            QuickAppNet.SendTextMsg(chatbean, context, content, "0");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }


    }
    /**
     * Shared by all instances; in this class it is only incremented and tested at the last
     * fallback of sendMessage.
     */
    public static int isFirst = 1;

    /***
     * 发送消息
     * @param sid
     * @param content
     * @param baseBusinessInterface
     */
    public static void sendChatMessage(final Context context, final String sid, String content, final BaseBusinessInterface baseBusinessInterface) {
        // The form identifies the sender by login name, site id and the "ma" entry of the login
        // result, plus the visitor sid. The html field carries the content after the fix-up below.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        hashMap.put("siteid", MyApplication.getInstance().getAppRunData().siteId);
        hashMap.put("sn", MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        hashMap.put("sid", sid);


        //动图
        if (content.contains("png") || content.contains("jpg") || content.contains("mp3") || content.contains("mp4")) {
        }
        //处理部分内容，页面显示有阴影问题
        if (content.contains("background-color:#000000")) {
            // Only this exact substring is removed; other spellings such as #000 or upper case
            // stay.
            content = content.replace("background-color:#000000", "");
        }

        hashMap.put("html", content);

        // The GMT+08 timestamp is used only in the log line below and is not part of the form.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

        df.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08"));
        String time = df.format(new Date(System.currentTimeMillis()));


        //构建表单
        MyLog.e("mylog", "接口" + content + "\n" + MyApplication.getInstance().getAppRunData().loginName + "\n" + time);
        // The whole outcome is handled in parseNetworkResponse, which returns null, so onResponse
        // is left empty.
        Ok_Request.postAsyncData(context, hashMap, MyApplication.getInstance().getAppRunData().BASE_URL + AppApiUrl.API_SEND_CHAT_MESSAGE, new Callback() {
            public Object parseNetworkResponse(Response response, int i) {
                // Success requires header r to equal NET_SUCCESS, ignoring case, and the callback
                // then gets NET_SUCCESS. A missing header reads as empty and counts as failure.
                String r = response.header("r", "");
                if (!TextUtils.isEmpty(r)) {
                    if (r.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                        if (baseBusinessInterface != null) {
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                        }

                        return null;
                    }
                }

                // On failure the callback receives the err header text (empty if absent) through
                // onSuccess, and then an alert follows. "state err" stays silent, four known codes
                // map to fixed messages, and any other text, even an empty one, is shown as is.
                // With no callback, no alert is shown.
                if (baseBusinessInterface != null) {
                    baseBusinessInterface.onSuccess(response.header("err", ""));

                    if ("state err".equalsIgnoreCase(response.header("err", ""))) {
                        //状态错误时不提示
                    } else if ("sid err".equalsIgnoreCase(response.header("err", ""))) {
                        AlerterUtil.showAlertError((Activity) context, "", "该访客可能正在打开对话窗口或者进入了对话状态。");
                    } else if ("cache null".equalsIgnoreCase(response.header("err", ""))) {
                        AlerterUtil.showAlertError((Activity) context, "", "服务器已经将访客缓存清理了。");
                    } else if ("ended".equalsIgnoreCase(response.header("err", ""))) {
                        AlerterUtil.showAlertError((Activity) context, "", "访客已经不在对话中（会话已结束）");
                    } else if ("server err".equalsIgnoreCase(response.header("err", ""))) {
                        AlerterUtil.showAlertError((Activity) context, "", "服务器异常，请重试。");
                    } else {
                        AlerterUtil.showAlertError((Activity) context, "", response.header("err", ""));
                    }
                }

                return null;

            }

            // Errors are matched on the exception's exact toString, so any other wording gets the
            // generic net_error_text. The loading view then shows a failure, and an exception
            // thrown while alerting is swallowed.
            public void onError(Call call, Exception e, int i) {
                System.out.println("发送消息异常：" + "###" + e + "###");


                try {
                    if ("java.net.MalformedURLException: No valid URI scheme was provided".equals(e.toString())) {
                        AlerterUtil.showAlertError((Activity) context, "", "No valid URI scheme was provided");

                    } else if ("org.apache.http.client.HttpResponseException: Not Found".equals(e.toString())) {
                        AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.not_found_78));
                    } else {
                        AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.net_error_text));
                    }
                    LoadingUtil.getInstanse(context, ChatDetailActivity.class).showErrorLoading("发送消息失败");
                } catch (Exception ee) {

                }

            }

            public void onResponse(Object response, int i) {
            }
        });


    }

    /**
     * Picks the delivery path from the sid and the login data. Any exception here, such as a
     * malformed URL, is printed and the callback is not called.
     */
    private void sendWXMsg(final String come_weixinSid, final String content, final BaseBusinessInterface baseBusinessInterface) {
        try {

            // LRWXBIZ_ sessions send through WxGZHManage first. Only a result other than NET_FAIL
            // leads to sendChatMessage, which then reports to the callback; NET_FAIL is passed on
            // unchanged and nothing is posted.
            if (come_weixinSid.startsWith("LRWXBIZ_")) {
                WxGZHManage.SendMessage(come_weixinSid, content, "2", "0", false, true, new BaseBusinessInterface() {
                    @Override
                    public void onSuccess(String businessResult) {

                        if (ConstantUtil.NET_FAIL.equals(businessResult)) {
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                            return;
                        }

                        sendChatMessage(context, come_weixinSid, content, baseBusinessInterface);

                    }
                });


            } else {
                // The bean may be absent here; the service-url check is then skipped and the
                // login-data paths below are used.
                ChatBean chatbean = MyApplication.getInstance().getChattb().get(come_weixinSid);
                //站外新浪即时通讯聊天
                if (chatbean != null && !TextUtils.isEmpty(chatbean.getWeiboServiceUrl())) {
                    HttpUtils hu = new HttpUtils(context);
                    hu.sendTextMessage(chatbean.getCookies(), chatbean.getWeixinid(), "text", content, chatbean.getWeiboServiceUrl(), null, baseBusinessInterface);


                } else {
                    //如果是企业微信，交互方式
                    boolean is_wxqy_com = false;
                    // A comma anywhere in the URL-decoded "wx" login entry selects the enterprise
                    // path. Otherwise a fixed-layout XML text message is sent on a new
                    // WeiXinSendThread.
                    if (URLDecoder.decode(MyApplication.getInstance().getAppRunData().loginResult.get("wx"), "UTF-8").contains(",")) {
                        is_wxqy_com = true;
                    }

                    if (is_wxqy_com) {
                        // The getsign URL keeps only the host of the decoded wx value and adds the
                        // site, login name and "ma" value, each URL-encoded.
                        String wxapi = "http://" + new URL(URLDecoder.decode(MyApplication.getInstance().getAppRunData().loginResult.get("wx"), "UTF-8")).getHost() + "/opm/lrsapi.ashx?act=getsign&enteid=10000014";
                        wxapi += "&lrid=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().site, "UTF-8");
                        wxapi += "&lruid=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName, "UTF-8");
                        wxapi += "&lrsn=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginResult.get("ma"), "UTF-8");

                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        df.setTimeZone(TimeZone.getTimeZone("UTC"));
                        // Formatting and reparsing in UTC drops the milliseconds, so a clock
                        // reading ending in 789 ms becomes one ending in 000. The fixed offset is
                        // then added and the sum multiplied by 10000 to give the 100 ns units
                        // noted below.
                        long millis100s = (df.parse(df.format(new Date())).getTime() + 62135596800000l) * 10000l;
                        wxapi += "&_t=" + millis100s;  // 100ns

                        sendRequestWithHttpClient(come_weixinSid, wxapi, content, baseBusinessInterface);
                    } else {
                        new Thread(
                                new WeiXinSendThread(
                                        "<xml> "
                                                + "<ToUserID><![CDATA[" + come_weixinSid + "]]></ToUserID> "
                                                + "<FromUserID><![CDATA[" + MyApplication.getInstance().getAppRunData().loginName + "]]></FromUserID> "
                                                + "<FromUserName><![CDATA[" + MyApplication.getInstance().getAppRunData().loginName + "]]></FromUserName> "
                                                + "<CreateTime>1422873714</CreateTime> "
                                                + "<MsgType><![CDATA[text]]></MsgType> "
                                                + "<Content><![CDATA[" + content + "]]></Content></xml>",
                                        context, come_weixinSid, baseBusinessInterface))
                                .start();


                    }
                }
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }


    }

    /**
     * Runs on its own thread. It first fetches eid and sign, then sends the message with them. A
     * code other than "ok" at either step ends without calling the callback, apart from the
     * alerts on a failed send. A non-200 status or an error reports NET_FAIL.
     */
    private void sendRequestWithHttpClient(final String sid, final String wxapi, final String content, final BaseBusinessInterface baseBusinessInterface) {
        // Both requests run on this new thread, so the callback and alerts are invoked from it
        // rather than from the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(wxapi);
                try {
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        HttpEntity entity = httpResponse.getEntity();
                        String response = EntityUtils.toString(entity, "utf-8");
                        JSONObject jo = new JSONObject(response);
                        // The data field is itself a JSON string; its eid and sign values are
                        // needed for the second request.
                        if (jo.getString("code").equals("ok")) {
                            String data = jo.getString("data");
                            JSONObject wjo = new JSONObject(data);


                            // Only the host of the twice-decoded wx value is used; the path and
                            // query of the send URL are fixed.
                            URL wxUrl = new URL(URLDecoder.decode(URLDecoder.decode(MyApplication.getInstance().getAppRunData().loginResult.get("wx"), "UTF-8")));
                            String wxapi = "http://" + wxUrl.getHost() + "/opm/lrsapi.ashx?act=sendmsg";
                            wxapi += "&enteid=" + URLEncoder.encode(wjo.getString("eid"), "UTF-8");

                            // The bean is looked up again on this thread. If it is absent, the
                            // NullPointerException reaches the catch, which reports NET_FAIL.
                            // weixinid is sent as appid and cookies as openid.
                            ChatBean cb = MyApplication.getInstance().getChattb().get(sid);
                            wxapi += "&appid=" + URLEncoder.encode(cb.getWeixinid(), "UTF-8");
                            wxapi += "&openid=" + URLEncoder.encode(cb.getCookies(), "UTF-8");
                            wxapi += "&lrid=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().site, "UTF-8");
                            wxapi += "&sign=" + URLEncoder.encode(wjo.getString("sign"), "UTF-8");
                            wxapi += "&lruid=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName, "UTF-8");
                            wxapi += "&content=" + URLEncoder.encode(content, "UTF-8");
                            wxapi += "&msgtype=" + URLEncoder.encode("101", "UTF-8");


                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            df.setTimeZone(TimeZone.getTimeZone("UTC"));
                            // The same whole-second conversion as in the getsign request,
                            // recomputed at the moment of sending.
                            long millis100s = (df.parse(df.format(new Date())).getTime() + 62135596800000l) * 10000l;
                            wxapi += "&_t=" + millis100s;  // 100ns


                            // The first client is shut down and replaced. The finally block then
                            // shuts down whichever client is current, so an exception before this
                            // point still closes the first one.
                            httpClient.getConnectionManager().shutdown();
                            httpClient = new DefaultHttpClient();
                            HttpGet httpGet2 = new HttpGet(wxapi);
                            httpResponse = httpClient.execute(httpGet2);
                            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                                String response2 = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                                JSONObject jsres = new JSONObject(response2);
                                if (jsres.getString("code").equals("ok")) {
                                    baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                                } else {

                                    // When msg is present it serves as both the loading-view error
                                    // and the alert body; otherwise a fixed failure text with an
                                    // empty alert title is used.
                                    if (jsres.has("msg")) {

                                        LoadingUtil.getInstanse(context, ChatDetailActivity.class).showErrorLoading(jsres.getString("msg"));
                                        AlerterUtil.showAlertError((Activity) context, "发送消息失败", jsres.getString("msg"));

                                    } else {
                                        LoadingUtil.getInstanse(context, ChatDetailActivity.class).showErrorLoading("发送消息失败");
                                        AlerterUtil.showAlertError((Activity) context, "", "发送消息失败");
                                    }

                                }

                            } else {
                                baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                            }
                        }
                    } else {
                        baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, from a network error to bad JSON or a missing bean, ends here
                    // and is reported as NET_FAIL.
                    if (baseBusinessInterface != null) {
                        baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                    }
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }


}
