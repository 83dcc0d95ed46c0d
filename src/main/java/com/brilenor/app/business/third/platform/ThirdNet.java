/*
 * Posts chat messages, visitor updates and card queries as JSON to per-platform HTTP endpoints
 * held in the public static URL fields below. Each public method builds a JSONObject (or, in one
 * case, takes a ready body), strips the \/ escapes that org.json writes, and enqueues an
 * asynchronous OkHttp POST on a newly created client. SendTextMsg and UpdateVister choose the body
 * layout by comparing their url argument with those fields, so callers pass one of them, or, for
 * the advertising endpoint, a url that starts with it. A 2xx reply's text goes to the
 * BaseBusinessInterface's onSuccess on OkHttp's callback thread; transport failures and other
 * status codes do not reach it. The four card queries share one request body built by getString.
 */
package com.brilenor.app.business.third.platform;

import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.net.Ok_Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdNet {

    /**
     * These URLs are public and mutable, and SendTextMsg and UpdateVister match their url argument
     * against the current values with startsWith, so changing a field changes which body layout a
     * call gets.
     */
    public static String DouYinMain = "https://douyin.vendor.example/api/YKApi.ashx?action=sendmsg";//抖音消息接口
    public static String DouYinMainUpdateVister = "https://douyin.vendor.example/api/Client.ashx?action=updatefansinfophone";//抖音更新访客信息接口

    public static String KuaiShouMain = "https://kwai.vendor.example/Api/KwaiApi.ashx?action=sendmsg";//快手消息接口
    public static String XiaoHSMain = "https://xiaohongshu.vendor.example/Api/XiaoHSApi.ashx?action=sendmsg";//小红书消息接口

    public static String WeiXinXiaoChengXuMain = "https://wxapplet.applet.example/api/AppletService.ashx?action=sendnew";//微信小程序 消息接口
    public static String DaiDuXiaoChengXuMain = "https://bdxiaochengxu.vendor.example/api/Chat.ashx?action=sendnew";//百度小程序 消息接口

    public static String DouYinAndTouTiaoXiaoChengXuMain = "https://dyapplet.vendor.example/api/AppletService.ashx?action=swtkylhuifang";//抖音和头条 消息接口

    public static String JuLiangFuMain = "https://juliang.vendor.example/Api/JuLiangApi.ashx?action=sendmsg";//巨量引擎

    public static String TengXunGuangGaoMain = "https://gdt.vendor.example/Api/Client.ashx?act=SendMessage";//腾讯广告


    /**
     * Each of the four card endpoints below is used by one get...Card method, and all four methods
     * post the same getString body.
     */
    public static String DouYinOneKeyCard = "https://douyin.vendor.example/api/Card.ashx?action=getqreplycards";//抖音一键发送的卡片

    public static String DouYinGuideCard = "https://douyin.vendor.example/api/Client.ashx?action=swtgetminicard";//抖音引导的卡片

    public static String DouYinCustomerServiceCard = "https://douyin.vendor.example/api/Client.ashx?action=swtgetkfoundcard";//抖音出现客服超出服务时长 需要发的卡片

    public static String DouYinQuestionCard = "https://douyin.vendor.example/api/Client.ashx?action=getlquestioncard";//抖音常见问题卡片


    /**
     * Sends a Douyin message to DouYinMain whatever the session's source. For any msgType except
     * "3007" it wraps html together with the visitor's dyid, the openid taken from getCookies and
     * the logged-in name; for "3007" html is already the whole request body and is posted
     * unchanged.
     */
    public static void sendDyCard(Context context, ChatBean chatBean, String html, String msgType, BaseBusinessInterface baseBusinessInterface) {
        OkHttpClient client = new OkHttpClient();
        String json = "";
        // Example: msgType "1" with html "<p>hi</p>" gives
        // {"dyid":…,"openid":…,"oname":…,"msgtype":"1","content":"<p>hi<\/p>"} before the
        // unescaping below.
        if (!"3007".equals(msgType)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dyid", chatBean.getDyId());
                jsonObject.put("openid", chatBean.getCookies());
                jsonObject.put("oname", MyApplication.getInstance().getAppRunData().loginName);
                jsonObject.put("msgtype", msgType);
                jsonObject.put("content", html);

                json = jsonObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With "3007" no dyid, openid or oname is added, so html has to carry every field the
            // endpoint needs.
            json = html;
        }

        // Android's org.json writes every "/" as "\/", and this chain turns those back into "/".
        // Example: {"content":"<\/p>"} becomes {"content":"</p>"}. It works on the serialized
        // text, so it also touches a prebuilt 3007 body. A backslash followed by a slash inside a
        // value stays as it was.
        if (json.contains("\\/")) {
            json = json.replaceAll("\\/", "/");
        }
        json = json.replaceAll("(?<!\\\\)((?:\\\\\\\\)*)\\\\/", "$1/");

        // 创建请求体

        RequestBody body = RequestBody.create(Ok_Request.JSON, json);

        // The endpoint is fixed here, whereas SendTextMsg takes it as an argument.
        String url = DouYinMain;
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        try {
            // enqueue returns at once; the callback runs later on an OkHttp worker thread, so
            // onSuccess is invoked off the Android main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport failures end here without calling baseBusinessInterface.
                    e.toString();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes it, which is why only the
                        // non-2xx branch closes the response explicitly.
                        String responseData = response.body().string();
                        if (baseBusinessInterface != null) {
                            baseBusinessInterface.onSuccess(responseData);
                        }
                    } else {
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches cards from DouYinOneKeyCard with the shared getString body and hands the raw reply
     * text to the listener. A JSONException from getString is rethrown unchecked on the caller's
     * thread, before any request is built.
     */
    public static void getOneKeyCard(BaseBusinessInterface baseBusinessInterface) {
        String string = null;
        try {
            string = getString();
            // 创建请求体
            RequestBody body = RequestBody.create(Ok_Request.JSON, string);
            String url = DouYinOneKeyCard;
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            try {
                OkHttpClient client = new OkHttpClient();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.toString();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseData = response.body().string();
                            // Only this card query drops an empty reply body here; the other three
                            // pass an empty string on to onSuccess.
                            if (TextUtils.isEmpty(responseData)) {
                                return;
                            }
                            System.out.println("打印服务端返回结果=====" + responseData);
                            if (baseBusinessInterface != null) {
                                baseBusinessInterface.onSuccess(responseData);
                            }
                        } else {
                            response.close();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same flow as getOneKeyCard against DouYinQuestionCard, except that an empty reply still
     * reaches onSuccess.
     */
    public static void getQuestionCard(BaseBusinessInterface baseBusinessInterface) {
        String string = null;
        try {
            string = getString();
            // 创建请求体
            RequestBody body = RequestBody.create(Ok_Request.JSON, string);
            String url = DouYinQuestionCard;
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            try {
                OkHttpClient client = new OkHttpClient();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.toString();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseData = response.body().string();
                            System.out.println("打印服务端返回结果=====" + responseData);
                            if (baseBusinessInterface != null) {
                                baseBusinessInterface.onSuccess(responseData);
                            }
                        } else {
                            response.close();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Same flow against DouYinCustomerServiceCard; empty replies are passed on as well.
     */
    public static void getCustomerServiceCard(BaseBusinessInterface baseBusinessInterface) {
        String string = null;
        try {
            string = getString();
            // 创建请求体
            RequestBody body = RequestBody.create(Ok_Request.JSON, string);
            String url = DouYinCustomerServiceCard;
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            try {
                OkHttpClient client = new OkHttpClient();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.toString();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseData = response.body().string();
                            System.out.println("打印服务端返回结果=====" + responseData);
                            if (baseBusinessInterface != null) {
                                baseBusinessInterface.onSuccess(responseData);
                            }
                        } else {
                            response.close();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Same flow against DouYinGuideCard; empty replies are passed on as well.
     */
    public static void getGuideCard(BaseBusinessInterface baseBusinessInterface) {
        String string = null;
        try {
            string = getString();
            // 创建请求体
            RequestBody body = RequestBody.create(Ok_Request.JSON, string);
            String url = DouYinGuideCard;
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            try {
                OkHttpClient client = new OkHttpClient();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.toString();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseData = response.body().string();
                            System.out.println("打印服务端返回结果=====" + responseData);
                            if (baseBusinessInterface != null) {
                                baseBusinessInterface.onSuccess(responseData);
                            }
                        } else {
                            response.close();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Builds the shared card-query body from the app's current site plus fixed values: status 1,
     * pindex 0, psize 50 and an empty dyid. It does not catch JSONException, so each card method
     * decides what a failure does.
     */
    private static String getString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("siteid", MyApplication.getInstance().getAppRunData().site);
        jsonObject.put("status", 1);
        jsonObject.put("pindex", 0);
        jsonObject.put("psize", 50);
        jsonObject.put("dyid", "");
        String json = jsonObject.toString();
        if (json.contains("\\/")) {
            json = json.replaceAll("\\/", "/");
        }
        // Same \/ unescaping as sendDyCard; with these fixed values it can change the text only
        // when site contains a slash.
        json = json.replaceAll("(?<!\\\\)((?:\\\\\\\\)*)\\\\/", "$1/");
        return json;
    }

    //更新访客信息
    public static void UpdateVister(String url, ChatBean chatBean, String nickName, String newNickName, String msgType, boolean isTouTiao, BaseBusinessInterface baseBusinessInterface) {

        // Builds a visitor-update body whose layout depends on which URL constant url is a prefix
        // of. For DouYinMainUpdateVister it sends site, dyid, openid, login name, remark
        // (newNickName), remarkname (nickName) and visitype from getColors; for KuaiShouMain and
        // XiaoHSMain it sends nickName as message content to their send endpoints.
        HashMap<String, Object> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            // The test is constant.startsWith(url), true when url equals the constant or is any
            // prefix of it; an empty url therefore takes this Douyin branch.
            if (DouYinMainUpdateVister.startsWith(url)) {
                jsonObject.put("siteid", MyApplication.getInstance().getAppRunData().site);
                jsonObject.put("dyid", chatBean.getDyId());
                jsonObject.put("openid", chatBean.getCookies());
                jsonObject.put("userid", MyApplication.getInstance().getAppRunData().loginName);
                jsonObject.put("remark", newNickName);
                jsonObject.put("remarkname", nickName);
                jsonObject.put("visitype", chatBean.getColors());
            } else if (KuaiShouMain.startsWith(url)) {
                // Kuaishou and Xiaohongshu bodies match SendTextMsg's for the same endpoints, with
                // nickName in place of the message text.
                jsonObject.put("openid", chatBean.getKsId());
                jsonObject.put("to_openid", chatBean.getKsOpenId());
                jsonObject.put("oname", MyApplication.getInstance().getAppRunData().loginName);
                jsonObject.put("content", nickName);
            } else if (XiaoHSMain.startsWith(url)) {
                jsonObject.put("userid", chatBean.getXhsId());
                jsonObject.put("to_userid", chatBean.getXhsUserId());
                jsonObject.put("oname", MyApplication.getInstance().getAppRunData().loginName);
                // Every "</p>" is removed from the Xiaohongshu content, e.g. "note</p>" becomes
                // "note"; the Kuaishou branch keeps it.
                jsonObject.put("content", nickName.replaceAll("</p>", ""));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If url matches no branch the object stays empty and "{}" is posted.
        OkHttpClient client = new OkHttpClient();
        String json = jsonObject.toString();
        if (json.contains("\\/")) {
            json = json.replaceAll("\\/", "/");
        }
        // Same \/ unescaping as sendDyCard, e.g. a remark "a/b" serialized as "a\/b" goes out as
        // "a/b".
        json = json.replaceAll("(?<!\\\\)((?:\\\\\\\\)*)\\\\/", "$1/");

        // 创建请求体

        RequestBody body = RequestBody.create(Ok_Request.JSON, json);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.toString();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = response.body().string();
                        // The raw reply is printed to standard output before the listener sees it;
                        // SendTextMsg does not print it.
                        System.out.println("打印服务端返回结果=====" + responseData);
                        if (baseBusinessInterface != null) {
                            baseBusinessInterface.onSuccess(responseData);
                        }
                    } else {
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one outgoing message to url, laying out the body for the platform whose constant
     * matches url. Douyin, Kuaishou, Xiaohongshu, Juliang and advertising bodies carry text under
     * "content"; the three mini-program bodies carry it under "msg" with site, session, a new
     * message id and msgType. isTouTiao is read only by the Douyin/Toutiao mini-program branch.
     */
    public static void SendTextMsg(String url, ChatBean chatBean, String text, String msgType, boolean isTouTiao, BaseBusinessInterface baseBusinessInterface) {

        HashMap<String, Object> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            // Branches are tried in order with constant.startsWith(url), so an empty url lands in
            // this first Douyin branch and the order decides ties.
            if (DouYinMain.startsWith(url)) {
                jsonObject.put("dyid", chatBean.getDyId());
                jsonObject.put("openid", chatBean.getCookies());
                jsonObject.put("oname", MyApplication.getInstance().getAppRunData().loginName);
                jsonObject.put("content", text);
            } else if (KuaiShouMain.startsWith(url)) {
                jsonObject.put("openid", chatBean.getKsId());
                jsonObject.put("to_openid", chatBean.getKsOpenId());
                jsonObject.put("oname", MyApplication.getInstance().getAppRunData().loginName);
                jsonObject.put("content", text);
            } else if (XiaoHSMain.startsWith(url)) {
                jsonObject.put("userid", chatBean.getXhsId());
                jsonObject.put("to_userid", chatBean.getXhsUserId());
                jsonObject.put("oname", MyApplication.getInstance().getAppRunData().loginName);
                // As in UpdateVister, Xiaohongshu and Juliang content lose every "</p>"; Douyin,
                // Kuaishou, advertising and mini-program text keeps it.
                jsonObject.put("content", text.replaceAll("</p>", ""));
            } else if (JuLiangFuMain.startsWith(url)) {
                jsonObject.put("openid", chatBean.getJuliangId());
                jsonObject.put("to_openid", chatBean.getJuliangUserId());
                jsonObject.put("oname", MyApplication.getInstance().getAppRunData().loginName);
                jsonObject.put("content", text.replaceAll("</p>", ""));
                // The Juliang body always says msgtype "1", whatever msgType the caller passed.
                jsonObject.put("msgtype", "1");
                jsonObject.put("localaccountid", chatBean.getJuliangLocalAccountId());
                // advertiserid repeats the getJuliangId value already sent as openid.
                jsonObject.put("advertiserid", chatBean.getJuliangId());//广告id
                jsonObject.put("userid", chatBean.getJuliangToUserId());
            } else if (DouYinAndTouTiaoXiaoChengXuMain.startsWith(url)) {
                jsonObject.put("siteid", MyApplication.getInstance().getAppRunData().site);
                jsonObject.put("sid", chatBean.getSessionid());
                jsonObject.put("cid", chatBean.getCid());
                jsonObject.put("applettype", isTouTiao ? 0 : 1);//0:头条小程序 1:抖音小程序
                jsonObject.put("source", "1");

                // A random UUID with its four hyphens removed gives a 32-character hex msgid that
                // differs on every call.
                jsonObject.put("msgid", UUID.randomUUID().toString().replaceAll("-", ""));
                jsonObject.put("swtusername", MyApplication.getInstance().getAppRunData().loginName);
                jsonObject.put("msgtype", msgType);


                // Only msgType "2" embeds text as a nested JSON object, so for that type text must
                // be a JSON object string such as {"type":"audio",…}; if it does not parse, the
                // JSONException is caught below and the body is posted with every field set so far
                // but no msg.
                if ("2".equalsIgnoreCase(msgType)) {
                    jsonObject.put("msg", new JSONObject(text));
                } else {
                    jsonObject.put("msg", text);
                }

            } else if (DaiDuXiaoChengXuMain.startsWith(url)) {
                jsonObject.put("siteid", MyApplication.getInstance().getAppRunData().site);
                jsonObject.put("sid", chatBean.getSessionid());
                jsonObject.put("cid", chatBean.getCid());
                jsonObject.put("source", "1");

                jsonObject.put("msgid", UUID.randomUUID().toString().replaceAll("-", ""));
                jsonObject.put("swtusername", MyApplication.getInstance().getAppRunData().loginName);
                jsonObject.put("msgtype", msgType);

                // Same msgType "2" rule as the Douyin/Toutiao branch; the Baidu body differs only
                // by having no applettype.
                if ("2".equalsIgnoreCase(msgType)) {
                    jsonObject.put("msg", new JSONObject(text));
                } else {
                    jsonObject.put("msg", text);
                }

            } else if (WeiXinXiaoChengXuMain.startsWith(url)) {
                jsonObject.put("siteid", MyApplication.getInstance().getAppRunData().site);
                jsonObject.put("sid", chatBean.getSessionid());
                jsonObject.put("cid", chatBean.getCid());
                jsonObject.put("source", "1");

                jsonObject.put("msgid", UUID.randomUUID().toString().replaceAll("-", ""));
                jsonObject.put("swtusername", MyApplication.getInstance().getAppRunData().loginName);
                jsonObject.put("msgtype", msgType);

                // Same msgType "2" rule; the WeChat body has the same fields as the Baidu one.
                if ("2".equalsIgnoreCase(msgType)) {
                    jsonObject.put("msg", new JSONObject(text));
                } else {
                    jsonObject.put("msg", text);
                }

            } else if (url.startsWith(TengXunGuangGaoMain)) {
                jsonObject.put("sid", chatBean.getSessionid());
                // The body's msgType is the number 3 here, independent of the msgType argument.
                jsonObject.put("msgType", 3);
                jsonObject.put("content", text);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient client = new OkHttpClient();
        // Same \/ unescaping as sendDyCard; for msgType "2" it also reaches inside the nested msg
        // object, so "a\/b" there goes out as "a/b".
        String json = jsonObject.toString();
        if (json.contains("\\/")) {
            json = json.replaceAll("\\/", "/");
        }
        json = json.replaceAll("(?<!\\\\)((?:\\\\\\\\)*)\\\\/", "$1/");

        // 创建请求体

        RequestBody body = RequestBody.create(Ok_Request.JSON, json);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.toString();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The reply text goes to the listener without being printed, unlike in
                        // UpdateVister and the card queries.
                        String responseData = response.body().string();
                        if (baseBusinessInterface != null) {
                            baseBusinessInterface.onSuccess(responseData);
                        }
                    } else {
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
