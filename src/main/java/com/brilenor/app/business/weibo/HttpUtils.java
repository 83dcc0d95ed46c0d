/*
 * Builds message payloads as JSON, compresses and URL-encodes them, and hands the result to a
 * sender Runnable on a new thread; withdrawing a message instead posts form fields through
 * Ok_Request. Every JSON payload is stamped with the login name, the site and the local send time,
 * all read from MyApplication's run data at call time. The same encoding chain runs in each JSON
 * sender: strip CR and LF, gzip through GZipUtil, then URL-encode. Results reach the caller only
 * through the BaseBusinessInterface passed in, and a JSONException is printed and leaves that
 * callback uncalled.
 */
package com.brilenor.app.business.weibo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brilenor.app.app.AppApiUrl;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.net.Ok_Request;
import com.brilenor.app.util.GZipUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    private Context context;
    /**
     * The Context is passed on to every sender thread and to Ok_Request; the sender classes shown
     * here cast it to Activity for their alerts, so it should be an Activity.
     */
    public  HttpUtils(Context context){
        this.context = context;
    }
    /**
     * 发送文本消息
     */
    public void sendTextMessage(String sender_id,String receiver_id,String msgtype, String content,String ServiceURL,String msgKind,final BaseBusinessInterface baseBusinessInterface) {
        // Msgtype "text" adds a msgkind, "face" moves content into faceurl, and any other msgtype
        // keeps content as given.
        final JSONObject object = new JSONObject();
        try {
            object.put("sender_id", receiver_id);
            object.put("receiver_id", sender_id);
            object.put("msgtype", msgtype);
            object.put("content", content);
            if (Objects.equals(msgtype, "text")){
                object.put("msgtype", "text");
                object.put("content", content);

                // Msgkind is limited to "1" or "2": null, empty or any other value such as "3"
                // becomes "1", while "2" is kept.
                if(TextUtils.isEmpty(msgKind)){
                    msgKind = "1";
                }
                if(!"1".equals(msgKind) && !"2".equals(msgKind)){
                    msgKind = "1";
                }
                object.put("msgkind", msgKind);
            }
            else if("face".equals(msgtype)){
                // A face is sent as msgtype "text" with empty content, and the face address passed
                // in content goes into faceurl instead.
                object.put("msgtype", "text");
                object.put("content", "");
                object.put("faceurl", content);
            }
            // Both the operator id and the operator name fields carry the login name.
            object.put("curr_cs_id",  MyApplication.getInstance().getAppRunData().loginName);
            object.put("curr_cs_name", MyApplication.getInstance().getAppRunData().loginName);
            // Formatted in the device's default time zone, on a 24-hour clock, to the second; a
            // new formatter is built on each call.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            object.put("msg_time", df.format(date));
            object.put("lrid", MyApplication.getInstance().getAppRunData().site);
            //对户端传上来的json数据进行gzip编码；
            String jsonSend = object.toString().replaceAll("\r","").replaceAll("\n","");
            //处理消息头编码传输
            //对GZIP压缩后的结果字符串进行URLENCodeing加密 最终结果;
            String uk = GZipUtil.compressForGzip(jsonSend);
            // Each '+' in the compressed text becomes '%2b', and URLEncoder then encodes that '%'
            // as well: 'ab+c' becomes 'ab%2bc' and then 'ab%252bc', so a receiver that URL-decodes
            // twice gets the '+' back.
            uk = uk.replaceAll("\\+","%2b");
            String wordgzip = URLEncoder.encode(uk);
            // The send runs on a new thread, so this method returns before any network work is
            // done; the outcome can reach the caller only through baseBusinessInterface, which is
            // handed to WeiboSendThread.
            new Thread(new WeiboSendThread(wordgzip, context, ServiceURL,baseBusinessInterface)).start();
        } catch (JSONException e1) {
            // On a JSONException nothing is sent and baseBusinessInterface is never called.
            e1.printStackTrace();
        }
    }

    /**
     * 发送对户名称备注变更消息
     */
    public void sendChangeNameMessage(String sender_id, String receiver_id,String msgtype,String changeName,String changeRemark,String ServiceURL,final BaseBusinessInterface baseBusinessInterface) {
        // Sends a changename and changeremark pair under the given msgtype, with the same
        // operator, time and site stamps as sendTextMessage.
        final JSONObject object = new JSONObject();
        try {
            object.put("sender_id", receiver_id);
            object.put("receiver_id", sender_id);
            object.put("msgtype", msgtype);
            object.put("changename", changeName);
            object.put("changeremark", changeRemark);
            object.put("curr_cs_id", MyApplication.getInstance().getAppRunData().loginName);
            object.put("curr_cs_name", MyApplication.getInstance().getAppRunData().loginName);
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            object.put("msg_time", df.format(date));
            object.put("lrid", MyApplication.getInstance().getAppRunData().site);
            //对户端传上来的json数据进行gzip编码；
            String jsonSend = object.toString().replaceAll("\r","").replaceAll("\n","");
            //处理消息头编码传输
            //对GZIP压缩后的结果字符串进行URLENCodeing加密 最终结果;
            String uk = GZipUtil.compressForGzip(jsonSend);
            // No '+' to '%2b' step runs here, so URLEncoder turns any '+' in the compressed text
            // into '%2B'.
            String wordgzip = URLEncoder.encode(uk);
            new Thread(new WeiboSendThread(wordgzip, context, ServiceURL,baseBusinessInterface)).start();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 撤回消息
     * @param msgid
     */
    public void withdrawMessage(String msgid, String sid,final BaseBusinessInterface baseBusinessInterface){
        // The withdrawal is sent as form fields: operator name, site id, the "ma" entry of the
        // login result as sn, the session id and the message id.
        final Map<String, String> params = new HashMap<>();
        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        params.put("siteid",MyApplication.getInstance().getAppRunData().siteId);
        params.put("sn", MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        params.put("sid", sid);
        Log.e("mylog", "msgid"+msgid);
        params.put("msgid",msgid);
        // Ok_Request posts the params asynchronously to a URL ending in "?". Every outcome is
        // reported through onSuccess, so the caller can tell success from failure only by the
        // string it receives.
        Ok_Request.postAsyncData(context, params, MyApplication.getInstance().getAppRunData().BASE_URL + AppApiUrl.O_CANCEL + "?", new com.zhy.http.okhttp.callback.Callback() {

            @Override
            public void onError(okhttp3.Call call, Exception e,int id) {
                // A network error is printed and reported through onSuccess with "".
                System.out.println("发送消息异常：###" + e + "###");
                if(baseBusinessInterface!=null){
                    baseBusinessInterface.onSuccess("");
                }
            }

            @Override
            public Object parseNetworkResponse(Response response,int id){
                String r = response.header("r","");
                if (!TextUtils.isEmpty(r) && r.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)){
                    if(baseBusinessInterface!=null){
                        baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                    }

                }
                else {
                    if(baseBusinessInterface!=null){
                        baseBusinessInterface.onSuccess(response.header("err",""));
                    }
                }
                // Returning null means onResponse receives null and does nothing; all reporting
                // has already happened here.
                return null;
            }

            @Override
            public void onResponse(Object resp,int id) {

            }
        });
    }

    /**
     * 发送删除评论的消息单位
     * @param ServiceURL 发送消息服务器地址
     */
    public void sendDeleteComment(String sender_id, String receiver_id, String msgtype, String weiboId, String commentID, String fensiName, String ServiceURL,final BaseBusinessInterface baseBusinessInterface) {
        // Sends a comment deletion. content.text is empty, and content.data carries weiboid,
        // commentid, fensi_nickname, type "delete" and an empty datatext; source is always 0.
        final JSONObject object = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("weiboid", weiboId);
            data.put("commentid", commentID);
            data.put("fensi_nickname", fensiName);
            data.put("type", "delete");
            data.put("datatext", "");

            JSONObject content = new JSONObject();
            content.put("text", "");
            content.put("data", data);

            object.put("sender_id", receiver_id);
            object.put("receiver_id", sender_id);
            object.put("msgtype", msgtype);
            object.put("source", 0);
            object.put("content", content);
            object.put("curr_cs_id",  MyApplication.getInstance().getAppRunData().loginName);
            object.put("curr_cs_name", MyApplication.getInstance().getAppRunData().loginName);
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            object.put("msg_time", df.format(date));
            object.put("lrid", MyApplication.getInstance().getAppRunData().site);
            //对户端传上来的json数据进行gzip编码；
            String jsonSend = object.toString().replaceAll("\r","").replaceAll("\n","");
            //处理消息头编码传输
            //对GZIP压缩后的结果字符串进行URLENCodeing加密 最终结果;
            String uk = GZipUtil.compressForGzip(jsonSend);
            uk = uk.replaceAll("\\+","%2b");
            String wordgzip = URLEncoder.encode(uk);
            // This sender hands the payload to WeiboSendDeleteCommentThread rather than
            // WeiboSendThread.
            new Thread(new WeiboSendDeleteCommentThread(wordgzip, context, ServiceURL,baseBusinessInterface)).start();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 发送进行评论自建单位
     * @param content 评论内容
     * @param ServiceURL 发送消息服务器地址
     */
    public void sendComment(String sender_id,String receiver_id,String msgtype, String content, String weiboId, String commentID, String objtext, String ServiceURL,final BaseBusinessInterface baseBusinessInterface) {
        // Sends a reply comment whose data starts from objtext, so any keys in it named weiboid,
        // commentid, type or datatext are overwritten; type is "2" here.
        final JSONObject object = new JSONObject();
        try {
            // Objtext must be JSON object text. Otherwise JSONObject throws, the catch prints the
            // error, and nothing is sent or reported.
            JSONObject data = new JSONObject(objtext);
            data.put("weiboid", weiboId);
            data.put("commentid", commentID);
            data.put("type", "2");
            data.put("datatext", "");

            JSONObject content_object = new JSONObject();
            content_object.put("text", content);
            content_object.put("data", data);

            object.put("sender_id", receiver_id);
            object.put("receiver_id", sender_id);
            object.put("msgtype", msgtype);
            object.put("source", 0);
            object.put("content", content_object);
            object.put("curr_cs_id",  MyApplication.getInstance().getAppRunData().loginName);
            object.put("curr_cs_name", MyApplication.getInstance().getAppRunData().loginName);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            object.put("msg_time", df.format(date));
            object.put("lrid", MyApplication.getInstance().getAppRunData().site);
            //进行json形式post数据经行处理
            String jsonSend = object.toString().replaceAll("\r","").replaceAll("\n","");
            String uk = GZipUtil.compressForGzip(jsonSend);
            uk = uk.replaceAll("\\+","%2b");
            String wordgzip = URLEncoder.encode(uk);
            // Replies go through WeiboSendCommentThread, which shows "回复评论失败" on a network or
            // parsing failure.
            new Thread(new WeiboSendCommentThread(wordgzip, context, ServiceURL,baseBusinessInterface)).start();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 发送进行创建评论自建单位
     * @param content 评论内容
     * @param ServiceURL 发送消息服务器地址
     */
    public void sendCreateComment(String sender_id,String receiver_id,String msgtype, String content, String weiboId, String fensiName, String objtext, String ServiceURL,final BaseBusinessInterface baseBusinessInterface) {
        // Creates a new comment with the same layout as sendComment, except that type is "1",
        // commentid is JSON null, and fensi_nickname is added to the data taken from objtext.
        final JSONObject object = new JSONObject();
        try {
            JSONObject data = new JSONObject(objtext);
            data.put("weiboid", weiboId);
            // JSONObject.NULL keeps the key present with a JSON null value; putting a Java null
            // would remove the key instead.
            data.put("commentid", JSONObject.NULL);
            data.put("type", "1");
            data.put("datatext", "");
            data.put("fensi_nickname", fensiName);
            JSONObject content_object = new JSONObject();
            content_object.put("text", content);
            content_object.put("data", data);
            object.put("sender_id", receiver_id);
            object.put("receiver_id", sender_id);
            object.put("msgtype", msgtype);
            object.put("source", 0);
            object.put("content", content_object);
            object.put("curr_cs_id",  MyApplication.getInstance().getAppRunData().loginName);
            object.put("curr_cs_name", MyApplication.getInstance().getAppRunData().loginName);
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            object.put("msg_time", df.format(date));
            object.put("lrid", MyApplication.getInstance().getAppRunData().site);
            //进行json形式post数据经行处理
            String jsonSend = object.toString().replaceAll("\r","").replaceAll("\n","");
            String uk = GZipUtil.compressForGzip(jsonSend);
            uk = uk.replaceAll("\\+","%2b");
            String wordgzip = URLEncoder.encode(uk);
            new Thread(new WeiboSendCommentThread(wordgzip, context, ServiceURL,baseBusinessInterface)).start();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
