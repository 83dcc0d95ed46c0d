package com.brilenor.app.business.third.platform;

import android.content.Context;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.interfaces.BaseBusinessInterface;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a picture or voice file to a channel's file host (POST &lt;host&gt;/api/File.ashx, raw
 * bytes, site/sid/extension/type in headers), the same way QuickAppFileNet does. The JSON reply
 * {"success":true,"url":"/path"} goes to the callback; the url is relative to the host.
 */
public class ThirdFileNet {
    public static String DouYinMain = "https://douyin.vendor.example";//抖音
    public static String KuaiShouMain = "https://kwai.vendor.example";//快手
    public static String XiaoHSMain = "https://xiaohongshu.vendor.example";//小红书
    public static String WeiXinXiaoChengXuMain = "https://wxapplet.applet.example";//微信小程序
    public static String DaiDuXiaoChengXuMain = "https://bdxiaochengxu.vendor.example";//百度小程序
    public static String DouYinAndTouTiaoXiaoChengXuMain = "https://dyapplet.vendor.example";//抖音和头条小程序
    public static String JuLiangFuMain = "https://juliang.vendor.example";//巨量引擎
    public static String TengXunGuangGaoMain = "https://gdt.vendor.example";//腾讯广告

    private final String fileApiUrl;

    public ThirdFileNet(Context context, String fileApiUrl) {
        this.fileApiUrl = fileApiUrl;
    }

    /**
     * text is the local path, optionally followed by "|" and the voice length: "/a/v.mp3|6".
     * Nothing is reported when the upload fails or the reply is not 2xx.
     */
    public void upload(ChatBean chatBean, String text, String msgType, final BaseBusinessInterface businessInterface) {
        String path = text.split("\\|")[0];
        Request request = new Request.Builder()
                .url(fileApiUrl + "/api/File.ashx")
                .header("lr_siteid", MyApplication.getInstance().getAppRunData().site)
                .header("lr_sid", chatBean.getSessionid())
                .header("lr_fileex", path.substring(path.lastIndexOf(".")))
                .header("lr_filetype", msgType)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), new File(path)))
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful() && businessInterface != null) {
                        businessInterface.onSuccess(response.body().string());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }
}
