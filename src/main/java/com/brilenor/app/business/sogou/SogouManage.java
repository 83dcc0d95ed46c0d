/*
 * Reports customer-service chat activity for promoted-search visitors to a remote gateway, and
 * builds a readable summary of where such a visitor came from. SendKFMessage, StopChat and
 * SendMarkMessage share one pattern: fill a form map from the visitor and the logged-in app state,
 * sign it with a time-based hash, append the time and hash to an endpoint URL, then post it either
 * asynchronously or on the calling thread. The two auto-reply wrappers pass a message to
 * SendKFMessage only after checking the visitor type. SoGouVisitorExplanInfoForShiShiChat builds
 * the summary text, masking fields the current user's permissions forbid.
 */
package com.brilenor.app.business.sogou;

import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.app.AppSet;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.xst.XstUtils;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.net.Ok_Request;
import com.brilenor.app.util.LRAppUtil;
import com.brilenor.app.util.PurviewUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds only static members and no per-instance state, so every method reads site and login name
 * from the application's shared run data at call time.
 */
public class SogouManage {
    
    /**
     * The request methods each build their separator from (char) 26 themselves rather than reading
     * this field, so changing it does not change the signatures they send.
     */
    public static char CurrentSoGouTGInfoSplit = 26;
    /**
     * Endpoint paths such as "api/SwtStopChat.ashx" are appended with no slash in between, so this
     * base value must keep its trailing "/".
     */
    public static String SoGouTGKFMsgServerUrl = "https://tgkf-gateway.example/";
    public static int moreVisitDealSoGouTGInfoType = 1;
    
    
    // 是否替换商务通咨询中的关键词
    public static boolean isOpenReplaceSWTZXKeyWord  = true;
    
    /**
     * 判断当前访客是不是推广访客
     * 
     * @param mVisitor
     * @return
     */
    public static boolean IsSoGouTGVisitor(ChatBean mVisitor) {
        // Starts as false, so a null visitor, a different source code, or an exception from the
        // getter all give false.
        boolean isSoGouTGVisitor = false;
        try {
            if (mVisitor == null)
                return isSoGouTGVisitor;
            
            if(mVisitor.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SoGouTG.getCode())
                isSoGouTGVisitor = true;
            
        } catch (Exception e) {}
        return isSoGouTGVisitor;
    }
    
    /**
     * 判断当前访客是不是智能咨询推广访客
     * @param mVisitor
     * @return
     */
    public static boolean IsSoGouZnZxTGVisitor(ChatBean mVisitor) {
        boolean isSoGouTGVisitor = false;
        try {
            if (mVisitor == null)
                return isSoGouTGVisitor;
            
            // Checks a different source code from IsSoGouTGVisitor, so a visitor matching this one
            // fails that check and is skipped by the auto-reply wrappers below.
            if(mVisitor.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SoGouZnZxTg.getCode())
                isSoGouTGVisitor = true;
            
        } catch (Exception e) {}
        return isSoGouTGVisitor;
    }

    
    /**
     * 提交消息到搜狗推广服务器
     * @param mVisitor
     * @param context
     * @param msg
     * @param msgtype
     * @param msgKind
     * @param isAsync
     */
    public static void SendKFMessage(ChatBean mVisitor,
            final Context context,
            final String msg,
            String msgtype,
            int msgKind,
            boolean isAsync) {
        // Unlike StopChat and SendMarkMessage, this also needs the third-party notice string,
        // because the plan, visitor and entry ids are taken from it.
        if (mVisitor == null || TextUtils.isEmpty(mVisitor.getThirdnoticeforswt()))
            return;

        // 解析搜狗的通知信息字段
        String sg_p = "";
        String sg_vid = "";
        String sg_xrkid = "";
        try {
            // The whole notice is URL-decoded once here and each chosen field is decoded again
            // below, so fields that were encoded twice come out as plain text.
            String visitorthirdInfo = URLDecoder.decode(mVisitor.getThirdnoticeforswt(), "UTF-8");
            if (!TextUtils.isEmpty(visitorthirdInfo)) {
                // Splits on a literal "|" (escaped because split takes a regex) and reads fields
                // 9, 10 and 11; with 11 fields (indices 0 to 10) sg_p and sg_vid are set while
                // sg_xrkid stays "". Trailing empty fields are dropped by split, which only
                // shortens the array and leaves those values as "".
                String arrVisitInfo[] = visitorthirdInfo.split("\\|");
                if (arrVisitInfo != null && arrVisitInfo.length>0) {
                    if (arrVisitInfo.length > 9) // 推广计划Id
                        sg_p = URLDecoder.decode(arrVisitInfo[9], "UTF-8");
                    if (arrVisitInfo.length > 10)// 访客Id
                        sg_vid = URLDecoder.decode(arrVisitInfo[10], "UTF-8");
                    if (arrVisitInfo.length > 11)// 新入口Id
                        sg_xrkid = URLDecoder.decode(arrVisitInfo[11], "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        
        // 拼接参数
        final String INFOSPLIT = String.valueOf((char) 26);
        final HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("RESET", "");
        paramsMap.put("siteid", MyApplication.getInstance().getAppRunData().site);                                                                      // 站点ID
        paramsMap.put("cid", mVisitor.getCookies());                                                                                                    // 访客Cookie
        paramsMap.put("sid", mVisitor.getSessionid());                                                                                                  // 会话Cookie
        // The msgtype form field is always the Text code from the enum.
        paramsMap.put("msgtype", String.valueOf(SoGouCommonEnum.SoGouTGMsgType.Text.getCode()));                                                                             // 消息状态
        paramsMap.put("sg_p", sg_p);                                                                                                                    // 推广计划Id
        paramsMap.put("sg_vid", sg_vid);                                                                                                                // 访客唯一Id
        paramsMap.put("sg_xrkid", sg_xrkid);                                                                                                            // 新入口Id
        paramsMap.put("oname", MyApplication.getInstance().getAppRunData().loginName);                                                                  // 当前登录名称
        paramsMap.put("msgkind", String.valueOf(msgKind));                                                                                              // 消息种类
        // This version string is built again for the signature and the URL; all three use the same
        // "android:v" prefix and should stay in step.
        paramsMap.put("kfversion", "android:v" +LRAppUtil.getVersion(context)); // 客服版本
        try {
            // The body is URL-encoded before it goes into the form; if encoding fails the
            // "content" key is never added. A null msg makes URLEncoder.encode throw, and that
            // exception leaves this method.
            paramsMap.put("content", URLEncoder.encode(msg, "UTF-8"));                                                                          // 消息正文
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }   
        
        // 验证签名
        final int SIGNTYPE = 10;    // 签名类型
        // The same mt goes into both the signature and the "t" query parameter, so it is computed
        // once and reused.
        long mt = XstUtils.GetTicks(XstUtils.getUTCTimeStr());  // 时间戳
        // SIGNTYPE and mt are both numbers, so + adds them before any string joins in: mt 1000
        // gives a leading "1010". Then site, login name, visitor cookie, session id and version
        // follow, each joined by the separator; message content and ids are not signed.
        String signval = SIGNTYPE+mt+INFOSPLIT+MyApplication.getInstance().getAppRunData().site+INFOSPLIT+MyApplication.getInstance().getAppRunData().loginName+INFOSPLIT+mVisitor.getCookies() + INFOSPLIT + mVisitor.getSessionid() +INFOSPLIT+("android:v" +LRAppUtil.getVersion(context));
        // The hash text is stripped of hyphens and lowercased before being sent as the sign
        // parameter.
        String sign = XstUtils.md5(signval).replaceAll("-", "").toLowerCase();

        // 拼接Url
        final String fullUrl = SoGouTGKFMsgServerUrl + "api/SwtSyncKfMsg.ashx?t=" + mt + "&sign=" + sign + "&swtidhead="+MyApplication.getInstance().getAppRunData().site + "&onamehead=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName) + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);
        
        // Chooses between a callback-based post and a post that returns only after the response
        // comes back on the calling thread.
        if(isAsync){
            Ok_Request.postAsyncData(context, paramsMap, fullUrl, new Callback() {
                
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // Reads the body and compares its "msg" field with ConstantUtil.NET_SUCCESS;
                    // neither branch acts, and any parse error is swallowed, so the outcome never
                    // reaches the caller.
                    String resinfo = response.body().string();
                    try {
                        String msgstring = new JSONObject(resinfo).getString("msg");
                        if (!TextUtils.isEmpty(msgstring)) {
                            if (msgstring.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                                // 请求成功
                            } else {
                                // 请求失败
                            }
                        }
                    } catch (Exception e) {}
                    // Returning null means onResponse always receives null.
                    return null;
                }
                
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Transport errors are printed to standard output only and are not rethrown.
                    System.out.println("发送消息异常："+"###"+e+"###");
                }
                
                @Override
                public void onResponse(Object response, int id) {
                }
            });
        }else{
            // Runs on the calling thread and returns after postSyncData returns.
            Response response = Ok_Request.postSyncData(context,paramsMap, fullUrl);
            String resinfo;
            try {
                // A null response or body makes this line throw, and that is swallowed by the
                // generic catch below.
                resinfo = response.body().string();
                String msgstring = new JSONObject(resinfo).getString("msg");
                if (!TextUtils.isEmpty(msgstring)) {
                    if (msgstring.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                        // 请求成功
                    } else {
                        // 请求失败
                    }
                }
                
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        
    }
    
    
    /**
     * 给搜狗推广的服务器发送断开对话的通知
     * @param mVisitor
     * @param context
     * @param operateType 操作类型
     * @param isAsync 是否是异步
     */
    public static void StopChat(
            final ChatBean mVisitor,
            final Context context,
            String operateType,
            boolean isAsync) {
        // Needs only a non-null visitor; unlike SendKFMessage it checks neither the visitor type
        // nor the notice string.
        if (mVisitor == null)
            return;
        
        // 拼接参数
        final String INFOSPLIT = String.valueOf((char) 26);
        final HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("RESET", "");
        paramsMap.put("siteid", MyApplication.getInstance().getAppRunData().site);                                                                      // 站点ID
        paramsMap.put("cid", mVisitor.getCookies());                                                                                                    // 访客Cookie
        paramsMap.put("sid", mVisitor.getSessionid());                                                                                                  // 会话Cookie
        // The operation type is passed to the gateway exactly as the caller gives it, with no
        // encoding or checking.
        paramsMap.put("operatetype", operateType);                                                                                                      // 操作类型
        paramsMap.put("oname", MyApplication.getInstance().getAppRunData().loginName);                                                                  // 当前登录名称
        paramsMap.put("kfversion", "android:v" + LRAppUtil.getVersion(context)); // 客服版本
        
        // 验证签名
        final int SIGNTYPE = 10;    // 签名类型
        long mt = XstUtils.GetTicks(XstUtils.getUTCTimeStr());  // 时间戳
        // The signature formula is the same as in SendKFMessage, including the numeric sum of
        // SIGNTYPE and mt at its start.
        String signval = SIGNTYPE+mt+INFOSPLIT+MyApplication.getInstance().getAppRunData().site+INFOSPLIT+MyApplication.getInstance().getAppRunData().loginName+INFOSPLIT+mVisitor.getCookies() + INFOSPLIT + mVisitor.getSessionid() +INFOSPLIT+("android:v" + LRAppUtil.getVersion(context));
        String sign = XstUtils.md5(signval).replaceAll("-", "").toLowerCase();

        // 拼接Url
        final String fullUrl = SoGouTGKFMsgServerUrl + "api/SwtStopChat.ashx?t=" + mt + "&sign=" + sign + "&swtidhead="+MyApplication.getInstance().getAppRunData().site + "&onamehead=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName) + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);
        
        if(isAsync){
            Ok_Request.postAsyncData(context,paramsMap, fullUrl, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // Same response handling as SendKFMessage: the result is read and compared but
                    // never reported.
                    String resinfo = response.body().string();
                    try {
                        String msgstring = new JSONObject(resinfo).getString("msg");
                        if (!TextUtils.isEmpty(msgstring)) {
                            if (msgstring.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                                // 请求成功
                            } else {
                                // 请求失败
                            }
                        }
                    } catch (Exception e) {}
                    return null;
                }
                
                @Override
                public void onError(Call call, Exception e, int id) {
                    System.out.println("发送消息异常："+"###"+e+"###");
                }
                
                @Override
                public void onResponse(Object response, int id) {
                }
            });
        }else{
            // Synchronous branch; it blocks until postSyncData returns, and exceptions after that
            // are caught below.
            Response response = Ok_Request.postSyncData(context,paramsMap, fullUrl);
            String resinfo;
            try {
                resinfo = response.body().string();
                String msgstring = new JSONObject(resinfo).getString("msg");
                if (!TextUtils.isEmpty(msgstring)) {
                    if (msgstring.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                        // 请求成功
                    } else {
                        // 请求失败
                    }
                }
                
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        
    }
    
    /**
     * 提交搜狗推广的标识消息
     * @param mVisitor
     * @param context
     * @param markid
     * @param markname
     * @param markkind
     * @param isAsync
     */
    public static void SendMarkMessage(ChatBean mVisitor,
            final Context context,
            String markid,
            String markname,
            int markkind,
            boolean isAsync) {
        // Needs only a non-null visitor; the mark fields are sent without checking the visitor
        // type.
        if (mVisitor == null)
            return;
        
        // 拼接参数
        final String INFOSPLIT = String.valueOf((char) 26);
        final HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("RESET", "");
        paramsMap.put("siteid", MyApplication.getInstance().getAppRunData().site);                                                                      // 站点ID
        paramsMap.put("cid", mVisitor.getCookies());                                                                                                    // 访客Cookie
        paramsMap.put("sid", mVisitor.getSessionid());                                                                                                  // 会话Cookie
        paramsMap.put("markkind", String.valueOf(markkind));                                                                                            // 标识信息类型
        paramsMap.put("markid", markid);                                                                                                                // 标识的产品Id
        // The one-argument encoder uses the platform default charset, and a null markname throws
        // out of this method because no try surrounds this line.
        paramsMap.put("markname", URLEncoder.encode(markname));                                                                                         // 标识的产品名字
        // The state field reuses the Text message-type code, the same value SendKFMessage sends as
        // msgtype.
        paramsMap.put("state", String.valueOf(SoGouCommonEnum.SoGouTGMsgType.Text.getCode()));                                                         // 标识的状态
        paramsMap.put("chatkind", "");                                                                                                                  // 标识的方式
        paramsMap.put("oname", MyApplication.getInstance().getAppRunData().loginName);                                                                  // 当前登录名称
        paramsMap.put("kfversion", "android:v" + LRAppUtil.getVersion(context)); // 客服版本
        
        // 验证签名
        final int SIGNTYPE = 10;    // 签名类型
        long mt = XstUtils.GetTicks(XstUtils.getUTCTimeStr());  // 时间戳
        // The mark id, name and kind are not signed; only the shared visitor and login fields are.
        String signval = SIGNTYPE+mt+INFOSPLIT+MyApplication.getInstance().getAppRunData().site+INFOSPLIT+MyApplication.getInstance().getAppRunData().loginName+INFOSPLIT+mVisitor.getCookies() + INFOSPLIT + mVisitor.getSessionid() +INFOSPLIT+("android:v" + LRAppUtil.getVersion(context));
        String sign = XstUtils.md5(signval).replaceAll("-", "").toLowerCase();

        // 拼接Url
        final String fullUrl = SoGouTGKFMsgServerUrl + "api/SwtSyncMarkInfo.ashx?t=" + mt + "&sign=" + sign + "&swtidhead="+MyApplication.getInstance().getAppRunData().site + "&onamehead=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName) + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);
        
        if(isAsync){
            // Async branch; its callback handling is the same as in SendKFMessage.
            Ok_Request.postAsyncData(context, paramsMap, fullUrl, new Callback() {
                
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    String resinfo = response.body().string();
                    try {
                        String msgstring = new JSONObject(resinfo).getString("msg");
                        if (!TextUtils.isEmpty(msgstring)) {
                            if (msgstring.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                                // 请求成功
                            } else {
                                // 请求失败
                            }
                        }
                    } catch (Exception e) {}
                    return null;
                }
                
                @Override
                public void onError(Call call, Exception e, int id) {
                    System.out.println("发送消息异常："+"###"+e+"###");
                }
                
                @Override
                public void onResponse(Object response, int id) {
                }
            });
        }else{
            // Synchronous branch, blocking the calling thread until postSyncData returns.
            Response response = Ok_Request.postSyncData(context, paramsMap, fullUrl);
            String resinfo;
            try {
                resinfo = response.body().string();
                String msgstring = new JSONObject(resinfo).getString("msg");
                if (!TextUtils.isEmpty(msgstring)) {
                    if (msgstring.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                        // 请求成功
                    } else {
                        // 请求失败
                    }
                }
                
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
       
    }
    
    
    /**
     * 搜狗推广，发送自动回复信息
     * 
     * @param mVisitor
     * @param context
     * @param msgText
     * @param currentMsgID
     * @param isAsync
     */
    public static void SoGouTGSendMsg_AutoReplyMsg(ChatBean mVisitor, Context context, String msgText, int currentMsgID, boolean isAsync) {
        // The visitor must be a promoted visitor, the text non-empty and currentMsgID zero or
        // more; the id is only checked and never sent. The empty string passed as message type
        // does not change what SendKFMessage sends.
        try {
            // 判断当前访客是不是有效访客
            if (!SogouManage.IsSoGouTGVisitor(mVisitor))
                return;
            
            // 内容是否为空
            if(TextUtils.isEmpty(msgText))
                return;
            
            //消息是否有效
            if(currentMsgID <= -1)
                return;
            
            // 发送消息
            SogouManage.SendKFMessage(mVisitor
                    , context
                    , msgText
                    , ""
                    , SoGouCommonEnum.SoGouMsgKindEnum.SystemAutoReplyMsg.getCode()                    
                    , isAsync);
        } catch (Exception e) {
        }

    }
    
    /**
     * 搜狗推广，发送自动应答信息
     * 
     * @param mVisitor
     * @param context
     * @param msgText
     * @param currentMsgID
     * @param isAsync
     */
    public static void SoGouTGSendMsg_AutoAnswerMsg(ChatBean mVisitor, Context context, String msgText, int currentMsgID, boolean isAsync) {
        // Same checks as the auto-reply wrapper; only the message kind sent (SystemAutoAnswerMsg)
        // differs.
        try {
            // 判断当前访客是不是有效访客
            if (!SogouManage.IsSoGouTGVisitor(mVisitor))
                return;
            
            // 内容是否为空
            if(TextUtils.isEmpty(msgText))
                return;
            
            //消息是否有效
            if(currentMsgID <= -1)
                return;
            
            // 发送消息
            SogouManage.SendKFMessage(mVisitor
                    , context
                    , msgText
                    , ""
                    , SoGouCommonEnum.SoGouMsgKindEnum.SystemAutoAnswerMsg.getCode()                    
                    , isAsync);
        } catch (Exception e) {
        }
        
    }
    
    /**
     * 获取访客信源说明信息
     * 
     * @param context
     * @param encodeType 是否返回URL编码的形式
     * @param strChannelName 渠道名称
     * @param isLandingPage 是不是落地页对话窗口
     * @return
     */
    public static String SoGouVisitorExplanInfoForShiShiChat(Context context, boolean encodeType
            , String queryKey
            , String buyKey
            , String strChannelName
            , String aduserID
            , String region
            , String keyWordID
            , String soGouIP
            , boolean isLandingPage) {
        // Builds the summary text; parameters that are null or empty are left out entirely rather
        // than printed blank.
        try {
                        
            // 当前客户是不是有权限查看访客的搜索词
      	    boolean isNoPower = PurviewUtil.getInstance(context).authorityOfForbidLookSearchingKeyWord();
      	    // The permission call's result is inverted, so isNoPower true means the search and
      	    // bought words are shown in full and false means they are masked.
      	    isNoPower = !isNoPower;

            // 当前客户是不是有权限查看访客的位置
            boolean isLookDepartPurview = PurviewUtil.getInstance(context).authorityOfForbidShowNoWiewIp();
            // Inverted in the same way: true shows the region text and false masks it.
            isLookDepartPurview = !isLookDepartPurview;
            
            // Example: not a landing page, queryKey "abc", viewing allowed and all else empty
            // gives "搜狗推广[商务通咨询窗口]\n-----------------\n搜索词：abc\n".
            StringBuilder sb = new StringBuilder();
            // 拼接表头说明
            sb.append("搜狗推广[");
            if(isLandingPage)
                sb.append("落地页对话窗口");
            else
                sb.append("商务通咨询窗口");
            sb.append("]\n");
            sb.append("-----------------\n");
            // 拼接访客的搜索关键词相关的说明信息
            if (isNoPower) {
                if (!TextUtils.isEmpty(queryKey)) {
                    sb.append("搜索词：");
                    sb.append(queryKey);
                    sb.append("\n");
                }
                if (!TextUtils.isEmpty(buyKey)) {
                    sb.append("购买词：");
                    sb.append(buyKey);
                    sb.append("\n");
                }
            }else{
                // The masked branch still prints a line with "*" when a value exists, so the label
                // shows that a word was present without showing it.
                if (!TextUtils.isEmpty(queryKey)) {
                    sb.append("搜索词：");
                    sb.append("*");
                    sb.append("\n");
                }
                if (!TextUtils.isEmpty(buyKey)) {
                    sb.append("购买词：");
                    sb.append("*");
                    sb.append("\n");
                }
            }
            
            // 拼接访客的流量渠道相关的说明信息
            if (!TextUtils.isEmpty(strChannelName)) {
                // The channel name has no permission check and is always shown when present.
                sb.append("流量渠道：");
                sb.append(strChannelName);
                sb.append("\n");
            }
            
            // 拼接访客的地区地址关联信息
            if(isLookDepartPurview){
                if (!TextUtils.isEmpty(region)) {
                    sb.append("实时位置：");
                    sb.append(region);
                    sb.append("\n");
                }
            }else{
                // The region is masked the same way as the keywords: the line appears only when a
                // region exists, with "*" in place of its value.
                if (!TextUtils.isEmpty(region)) {
                    sb.append("实时位置：");
                    sb.append("*");
                    sb.append("\n");
                }
            }

            // 拼接信源信息
            if (!TextUtils.isEmpty(aduserID)) {
                // The account id and keyword id are shown in full no matter what the permission
                // checks return.
                sb.append("推广账户ID：");
                sb.append(aduserID);
                sb.append("\n");
            }
            // 拼接关键词编号信息
            if (!TextUtils.isEmpty(keyWordID)) {
                // Keyword id goes last; each line, including this one, ends with "\n".
                sb.append("关键词ID：");
                sb.append(keyWordID);
                sb.append("\n");
            }

      	    // With encodeType the whole text is encoded by the one-argument encoder, so newlines
      	    // become "%0A" and spaces "+".
      	    String strRetrun = sb.toString();
            if(encodeType)
                strRetrun = URLEncoder.encode(strRetrun);
            
            return strRetrun;
        } catch (Exception e) {}
        // Any exception, such as one from the permission lookups, gives "" and never null,
        // whatever encodeType is.
        return "";
    }
}
