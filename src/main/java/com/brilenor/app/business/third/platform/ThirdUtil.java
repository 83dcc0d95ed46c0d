/*
 * Routes visitor updates and outgoing messages for a chat session to the ThirdNet endpoint, and
 * for files also the ThirdFileNet endpoint, that matches the session's visitor source. Both
 * methods look the ChatBean up by sid in the application's chat table and return silently when it
 * is absent. File messages take two steps: ThirdFileNet uploads first, and only a reply whose
 * success is true leads to ThirdNet.SendTextMsg with the uploaded file's address. Replies to the
 * final sends are not passed back to the caller.
 */
package com.brilenor.app.business.third.platform;

import android.content.Context;

import com.brilenor.app.app.AppSet;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.interfaces.BaseBusinessInterface;

import org.json.JSONObject;

/**
 * 第三方渠道数据上报工具类
 */
public class ThirdUtil {
    /**
     * 更新抖音/快手/小红书 访客信息
     *
     * @param sid         会话ID
     * @param nickname    备注名（快手/小红书为发送内容）
     * @param newNickname 备注
     */
    public static void UpdateVisitorArchives(String sid, String nickname, String newNickname) {
        ChatBean chatBean = MyApplication.getInstance().getChattb().get(sid);
        if (chatBean == null) return;

        // 选择对应的API接口
        String apiUrl;
        // Only Douyin, Kuaishou and Xiaohongshu sessions get a real endpoint; Kuaishou and
        // Xiaohongshu reuse their message-send URLs, so there the update goes out as a chat
        // message with nickname as its content.
        if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.Douyin.getCode()) {
            apiUrl = ThirdNet.DouYinMainUpdateVister;
        } else if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.KuaiShou.getCode()) {
            apiUrl = ThirdNet.KuaiShouMain;
        } else if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.XiaoHS.getCode()) {
            apiUrl = ThirdNet.XiaoHSMain;
        } else {
            // Other sources pass an empty url, which UpdateVister's prefix test sends down its
            // Douyin layout.
            apiUrl = "";
        }

        ThirdNet.UpdateVister(apiUrl, chatBean, nickname, newNickname, "0", false, result -> {
            // 结果处理可在此添加（当前为空实现）
        });
    }

    /**
     * 发送消息到第三方渠道（小程序/抖音/快手/小红书等）
     *
     * @param context  Android上下文
     * @param sid      会话ID
     * @param text     消息文本
     * @param msgType  消息类型（0=文本，非0为文件消息）
     * @param isRobot  是否为机器人消息
     * @param callback 回调（未使用）
     */
    public static void sendMessage(Context context, String sid, String text, int msgType, boolean isRobot,
                                   BaseBusinessInterface callback) {
        ChatBean chatBean = MyApplication.getInstance().getChattb().get(sid);
        if (chatBean == null) return;

        String fileApiUrl;
        String textApiUrl;

        // 根据访客来源选择对应的API接口
        if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.BaiDuXiaoChengXu.getCode()) {
            // Each source gets a pair: fileApiUrl is handed to ThirdFileNet for the upload and
            // also put in front of the returned url, and textApiUrl is where the final message is
            // posted.
            fileApiUrl = ThirdFileNet.DaiDuXiaoChengXuMain;
            textApiUrl = ThirdNet.DaiDuXiaoChengXuMain;
        } else if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.WeiXinXiaoChengXu.getCode()) {
            fileApiUrl = ThirdFileNet.WeiXinXiaoChengXuMain;
            textApiUrl = ThirdNet.WeiXinXiaoChengXuMain;
        } else if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.DouyinXiaoChengXu.getCode() ||
                chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.TouTiaoXiaoChengXu.getCode()) {
            // Douyin and Toutiao mini-programs share both endpoints; the sends below always pass
            // isTouTiao false, so SendTextMsg marks both with applettype 1.
            fileApiUrl = ThirdFileNet.DouYinAndTouTiaoXiaoChengXuMain;
            textApiUrl = ThirdNet.DouYinAndTouTiaoXiaoChengXuMain;
        } else if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.Douyin.getCode()) {
            fileApiUrl = ThirdFileNet.DouYinMain;
            textApiUrl = ThirdNet.DouYinMain;
        } else if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.KuaiShou.getCode()) {
            fileApiUrl = ThirdFileNet.KuaiShouMain;
            textApiUrl = ThirdNet.KuaiShouMain;
        } else if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.XiaoHS.getCode()) {
            fileApiUrl = ThirdFileNet.XiaoHSMain;
            textApiUrl = ThirdNet.XiaoHSMain;
        } else if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.JuLiang.getCode()) {
            fileApiUrl = ThirdFileNet.JuLiangFuMain;
            textApiUrl = ThirdNet.JuLiangFuMain;
        } else if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.TengXunGuangGaoTG.getCode()) {
            fileApiUrl = ThirdFileNet.TengXunGuangGaoMain;
            // Only the advertising source builds its text URL at call time, appending site, login
            // name and loginResult's "ma" entry as query parameters; e.g. site 12 and name op give
            // ...&siteid=12&oname=op&sn= followed by that entry.
            textApiUrl = String.format(ThirdNet.TengXunGuangGaoMain + "&siteid=%1$s&oname=%2$s&sn=%3$s",
                    MyApplication.getInstance().getAppRunData().site,
                    MyApplication.getInstance().getAppRunData().loginName,
                    MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        } else {
            // Unrecognised sources get empty URLs for both steps.
            fileApiUrl = "";
            textApiUrl = "";
        }

        // Any nonzero msgType is treated as a file message; only msgType 0 skips the upload.
        if (msgType != 0) {
            // 文件消息：先上传文件，成功后发送文件URL
            new ThirdFileNet(context, fileApiUrl).upload(chatBean, text, msgType + "", result -> {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws when "success" is missing, and the catch below treats that
                    // like a failed upload: nothing is sent.
                    if (jsonObject.getBoolean("success")) {
                        String fileContent;
                        // For type 1 the message is the plain file address; other types send a
                        // JSON object string, which SendTextMsg embeds as a nested object when the
                        // type is 2.
                        if (msgType == 1) {
                            // 类型1：直接使用返回的URL
                            fileContent = fileApiUrl + jsonObject.getString("url");
                        } else {
                            // 其他文件消息：构建JSON格式内容
                            JSONObject contentJson = new JSONObject();
                            contentJson.put("mcontent", fileApiUrl + jsonObject.getString("url"));
                            // text carries two fields split on "|", the second being the time
                            // difference; e.g. "a.amr|15" gives "15". Without a "|", index 1 is
                            // out of range, the catch below swallows the exception and nothing is
                            // sent.
                            contentJson.put("timedifference", text.split("\\|")[1]);
                            contentJson.put("type", "audio");
                            fileContent = contentJson.toString();
                        }
                        // The numeric type is passed on as a string, e.g. 2 becomes "2", which is
                        // what SendTextMsg's msgType "2" check compares against.
                        ThirdNet.SendTextMsg(textApiUrl, chatBean, fileContent, msgType + "", false,
                                callbackResult -> {
                                    // 发送回调（当前为空实现）
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            // 文本消息：直接发送
            ThirdNet.SendTextMsg(textApiUrl, chatBean, text, "0", false, result -> {
                // 发送回调（当前为空实现）
            });
        }
    }
}
