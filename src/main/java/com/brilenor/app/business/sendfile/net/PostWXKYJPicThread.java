package com.brilenor.app.business.sendfile.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brilenor.app.business.chat.net.ChatNet;
import com.brilenor.app.business.weibo.WeiboSendPicThread;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.view.util.AlerterUtil;

/**
 * Picture for a WeChat visitor of the enterprise interface (login "wx" with a comma): uploads it
 * to the file server, then sends the link as a chat message, which ChatNet routes to WeChat.
 * The Context must be an Activity.
 */
public class PostWXKYJPicThread implements Runnable {
    private final String path;
    private final String sessionId;
    private final Context context;

    public PostWXKYJPicThread(String path, String sessionId, Context context) {
        this.path = path;
        this.sessionId = sessionId;
        this.context = context;
    }

    @Override
    public void run() {
        final String url = WeiboSendPicThread.upload(path, sessionId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (url == null) {
                AlerterUtil.showAlertError((Activity) context, "", "图片上传失败，请重试");
                return;
            }
            new ChatNet(context).sendMessage(sessionId, url, result -> {
                if (ConstantUtil.NET_FAIL.equals(result)) {
                    AlerterUtil.showAlertError((Activity) context, "", "图片发送失败，请重试");
                }
            });
        });
    }
}
