/*
 * Sends three operator actions about a chat visitor to the server as asynchronous POSTs: inviting
 * a visitor, accepting a waiting invite and refusing one. Each method builds a form map from the
 * logged-in operator data in MyApplication plus the session id, shows a loading overlay, and posts
 * to BASE_URL joined with an endpoint path. The outcome is read only from the "r" and "err"
 * response headers inside parseNetworkResponse, and both success and failure text go to
 * BaseBusinessInterface.onSuccess. After that call, the overlay is switched to a success or error
 * state. After a successful accept or refuse, the chat is looked up by sid in the shared chat
 * table so channel helpers can be told. Transport failures go to onError, which shows an alert
 * through the context cast to Activity.
 */
package com.brilenor.app.business.chat.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.R;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.app.AppApiUrl;
import com.brilenor.app.app.LRUtil;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.bytedance.ByteDanceCommonEnum;
import com.brilenor.app.business.bytedance.ByteDanceManage;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.shenma.ShenMaNet;
import com.brilenor.app.business.sogou.SoGouCommonEnum;
import com.brilenor.app.business.sogou.SoGouNet;
import com.brilenor.app.business.sogou.SogouManage;
import com.brilenor.app.business.xst.XstNet;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.net.Ok_Request;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description 邀请访客访问联网管理
 */

public class VisitorInviteNet {
    /**
     * Used for the loading overlay and resource strings, and cast to Activity in each onError for
     * alerts; it is kept for the life of this object.
     */
    private Context context;

    public VisitorInviteNet(Context context) {
        this.context = context;
    }

    /**
     * 坐席邀请访客对话
     *
     * @param sid                    会话标识
     * @param word                   邀请语
     * @param baseBusinessInterface  业务回调接口
     */
    public void invite(String sid, final String word, final BaseBusinessInterface baseBusinessInterface) {
        // Fields shared by all three requests: operator login name, site id, "sn" taken from the
        // login result's "ma" entry (the cast assumes that entry is a String), and the session id.
        HashMap<String, String> entity = new HashMap<>();
        entity.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        entity.put("siteid", MyApplication.getInstance().getAppRunData().siteId);
        entity.put("sn", (String) MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        entity.put("sid", sid);
        // The word is always added here, even when empty or null, unlike acceptWaitingInvite,
        // which drops an empty one.
        entity.put("word", word);

        // The overlay shown here is replaced only in branches where the interface is non-null, so
        // with a null interface parseNetworkResponse leaves it as is.
        LoadingUtil.getInstanse(context, MainActivity.class).showLoading("邀请中...");

        // The call returns at once; the outcome arrives later through the callback below.
        Ok_Request.postAsyncData(context, entity, MyApplication.getInstance().getAppRunData().BASE_URL + AppApiUrl.API_INVITE, new Callback() {

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The server verdict is the "r" header, read as an empty string when absent; the
                // body is never read.
                String result = response.header("r", "");
                // A missing or empty "r" counts as a failure, and the "err" header is turned into
                // a readable message.
                if (TextUtils.isEmpty(result)) {
                    // Failures are also reported through onSuccess, so callers tell them apart by
                    // comparing the argument with ConstantUtil.NET_SUCCESS.
                    if (baseBusinessInterface != null) {
                        // Codes are compared ignoring case. "state err" and "sid err" give the
                        // same text, saying the visitor may be opening the chat window or already
                        // chatting.
                        if ("state err".equalsIgnoreCase(response.header("err", ""))) {
                            baseBusinessInterface.onSuccess("该访客可能正在打开对话窗口或者进入了对话状态。");
                        } else if ("sid err".equalsIgnoreCase(response.header("err", ""))) {
                            baseBusinessInterface.onSuccess("该访客可能正在打开对话窗口或者进入了对话状态。");
                        } else if ("cache null".equalsIgnoreCase(response.header("err", ""))) {
                            baseBusinessInterface.onSuccess("服务器已经将访客缓存清理了。");
                        } else if ("ended".equalsIgnoreCase(response.header("err", ""))) {
                            baseBusinessInterface.onSuccess("访客已经不在对话中。");
                        } else if ("server err".equalsIgnoreCase(response.header("err", ""))) {
                            baseBusinessInterface.onSuccess("服务器异常，请重试。");
                        } else {
                            // Unknown codes are passed through verbatim, which is an empty string
                            // when "err" is missing.
                            baseBusinessInterface.onSuccess(response.header("err", ""));
                        }

                        LoadingUtil.getInstanse(context, MainActivity.class).showErrorLoading("邀请失败");
                    }
                } else {
                    // Only an "r" equal to ConstantUtil.NET_SUCCESS, ignoring case, is success;
                    // any other non-empty value falls to the same mapping as a missing one.
                    if (result.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                        if (baseBusinessInterface != null) {
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                            LoadingUtil.getInstanse(context, MainActivity.class).showSuccessLoading("邀请成功");
                        }
                    } else {
                        // This mapping duplicates the one above, so a message change must be made
                        // in both places to keep the two failure paths consistent.
                        if (baseBusinessInterface != null) {
                            if ("state err".equalsIgnoreCase(response.header("err", ""))) {
                                baseBusinessInterface.onSuccess("该访客可能正在打开对话窗口或者进入了对话状态。");
                            } else if ("sid err".equalsIgnoreCase(response.header("err", ""))) {
                                baseBusinessInterface.onSuccess("该访客可能正在打开对话窗口或者进入了对话状态。");
                            } else if ("cache null".equalsIgnoreCase(response.header("err", ""))) {
                                baseBusinessInterface.onSuccess("服务器已经将访客缓存清理了。");
                            } else if ("ended".equalsIgnoreCase(response.header("err", ""))) {
                                baseBusinessInterface.onSuccess("访客已经不在对话中。");
                            } else if ("server err".equalsIgnoreCase(response.header("err", ""))) {
                                baseBusinessInterface.onSuccess("服务器异常，请重试。");
                            } else {
                                baseBusinessInterface.onSuccess(response.header("err", ""));
                            }
                            LoadingUtil.getInstanse(context, MainActivity.class).showErrorLoading("邀请失败");
                        }
                    }
                }
                // Everything is handled here, so nothing is passed on to onResponse.
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The exception is only printed to standard output; no log framework is used.
                System.out.println("邀请异常：###" + e + "###");

                // The Activity cast, resource lookups and alert are all inside this try. If any of
                // them throws, the error overlay below is skipped too.
                try {
                    // Exceptions are told apart by their full toString text. For example, a
                    // MalformedURLException with a different message does not match and gets the
                    // generic network error string.
                    if ("java.net.MalformedURLException: No valid URI scheme was provided".equals(e.toString())) {
                        AlerterUtil.showAlertError((Activity) context, "", "No valid URI scheme was provided");
                    } else if ("org.apache.http.client.HttpResponseException: Not Found".equals(e.toString())) {
                        AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.not_found_78));
                    } else {
                        AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.net_error_text));
                    }

                    LoadingUtil.getInstanse(context, MainActivity.class).showErrorLoading("邀请失败");

                } catch (Exception e1) {

                }
            }

            // Left empty because parseNetworkResponse already handled the result.
            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }

    /**
     * 接受邀请
     *
     * @param sid                    会话标识
     * @param word                   留言或邀请回答
     * @param baseBusinessInterface  业务回调接口
     */
    public void acceptWaitingInvite(final String sid, final String word, final BaseBusinessInterface baseBusinessInterface) {
        // Same shared fields as invite, sent to the accept endpoint.
        HashMap<String, String> entity = new HashMap<>();
        entity.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        entity.put("siteid", MyApplication.getInstance().getAppRunData().siteId);
        entity.put("sn", (String) MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        entity.put("sid", sid);

        // The key is "words" here, and it is sent only when non-empty, so a null or empty word
        // omits the field entirely.
        if (!TextUtils.isEmpty(word)) {
            entity.put("words", word);
        }

        LoadingUtil.getInstanse(context, MainActivity.class).showLoading("接受中...");

        Ok_Request.postAsyncData(context, entity, MyApplication.getInstance().getAppRunData().BASE_URL + AppApiUrl.API_WAIT_ACCEPT, new Callback() {

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Unlike invite, the "err" code is passed through without mapping to a readable
                // message.
                String result = response.header("r", "");
                if (TextUtils.isEmpty(result)) {
                    if (baseBusinessInterface != null) {
                        baseBusinessInterface.onSuccess(response.header("err", ""));

                        LoadingUtil.getInstanse(context, MainActivity.class).showErrorLoading("接受失败");
                    }
                } else {
                    if (result.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                        if (baseBusinessInterface != null) {
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                            LoadingUtil.getInstanse(context, MainActivity.class).showSuccessLoading("接受成功");
                        }

                        // Each follow-up looks the chat up again by sid and runs in its own try,
                        // so one helper throwing neither stops the other nor undoes the success
                        // already reported.
                        try {
                            ChatBean chatBean = MyApplication.getInstance().getChattb().get(sid);
                            // This runs only for sessions whose id starts with the chart-type
                            // prefix constant; the null checks keep startsWith from throwing. The
                            // word is forwarded as a customer message even if it is empty or null.
                            if (chatBean != null && chatBean.getSessionid() != null && chatBean.getSessionid().startsWith(LRUtil.ChartTypePrefix.TouTiao)) {
                                ByteDanceManage.SendKFMessage(chatBean, context, word, ByteDanceCommonEnum.EnumByteDanceMsgKind.CustomerMsg.getCode(), true);
                            }
                        } catch (Exception e) {
                        }

                        try {
                            ChatBean chatBean = MyApplication.getInstance().getChattb().get(sid);
                            // A null chatBean is handed to the helper's own visitor check instead
                            // of being filtered here.
                            if (SogouManage.IsSoGouTGVisitor(chatBean)) {
                                SogouManage.SendKFMessage(chatBean, context, word, "", SoGouCommonEnum.SoGouMsgKindEnum.CustomerMsg.getCode(), true);
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        // A non-empty "r" that is not success reports the raw "err" value, the
                        // same as the empty-"r" branch.
                        if (baseBusinessInterface != null) {
                            baseBusinessInterface.onSuccess(response.header("err", ""));
                            LoadingUtil.getInstanse(context, MainActivity.class).showErrorLoading("接受失败");
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("接受邀请异常：###" + e + "###");

                try {
                    if ("java.net.MalformedURLException: No valid URI scheme was provided".equals(e.toString())) {
                        AlerterUtil.showAlertError((Activity) context, "", "No valid URI scheme was provided");
                    } else if ("org.apache.http.client.HttpResponseException: Not Found".equals(e.toString())) {
                        AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.not_found_78));
                    } else {
                        AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.net_error_text));
                    }

                    LoadingUtil.getInstanse(context, MainActivity.class).showErrorLoading("接受失败");
                } catch (Exception e1) {

                }
            }

            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }

    /**
     * 拒绝邀请
     *
     * @param sid                    会话标识
     * @param reason                 未使用
     * @param baseBusinessInterface  业务回调接口
     */
    public void refuseWaitingInvite(final String sid, String reason, final BaseBusinessInterface baseBusinessInterface) {
        // The reason argument is not placed in the form, so only the shared fields reach the
        // refuse endpoint.
        HashMap<String, String> entity = new HashMap<>();
        entity.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        entity.put("siteid", MyApplication.getInstance().getAppRunData().siteId);
        entity.put("sn", (String) MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        entity.put("sid", sid);

        LoadingUtil.getInstanse(context, MainActivity.class).showLoading("拒绝中...");

        Ok_Request.postAsyncData(context, entity, MyApplication.getInstance().getAppRunData().BASE_URL + AppApiUrl.API_WAIT_REFUSE, new Callback() {

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Header handling matches acceptWaitingInvite: only "r" equal to NET_SUCCESS is
                // success, and "err" is passed through unmapped.
                String result = response.header("r", "");
                if (TextUtils.isEmpty(result)) {
                    if (baseBusinessInterface != null) {
                        baseBusinessInterface.onSuccess(response.header("err", ""));

                        LoadingUtil.getInstanse(context, MainActivity.class).showErrorLoading("拒绝失败");
                    }
                } else {
                    if (result.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                        if (baseBusinessInterface != null) {
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                            LoadingUtil.getInstanse(context, MainActivity.class).showSuccessLoading("拒绝成功");
                        }

                        // On success, up to four stop calls follow. Each has a fresh lookup and
                        // its own try, so a failing helper does not block the rest.
                        try {
                            ChatBean chatBean = MyApplication.getInstance().getChattb().get(sid);
                            // This helper runs only when the chat has a non-empty Xst value.
                            if (chatBean != null && !TextUtils.isEmpty(chatBean.getXst())) {
                                XstNet.stopChat(chatBean, context);
                            }
                        } catch (Exception e) {

                        }

                        try {
                            ChatBean chatBean = MyApplication.getInstance().getChattb().get(sid);
                            // This condition and the next are identical, so any chat with a
                            // non-empty session id triggers both stopChat calls. For example, an
                            // id starting with the prefix constant triggers three stops: these two
                            // plus the prefixed one below.
                            if (chatBean != null && !TextUtils.isEmpty(chatBean.getSessionid())) {
                                SoGouNet.stopChat(chatBean, context);
                            }
                        } catch (Exception e) {

                        }

                        try {
                            ChatBean chatBean = MyApplication.getInstance().getChattb().get(sid);
                            if (chatBean != null && !TextUtils.isEmpty(chatBean.getSessionid())) {
                                ShenMaNet.stopChat(chatBean, context);
                            }
                        } catch (Exception e) {

                        }

                        try {
                            ChatBean chatBean = MyApplication.getInstance().getChattb().get(sid);
                            if (chatBean != null && chatBean.getSessionid() != null && chatBean.getSessionid().startsWith(LRUtil.ChartTypePrefix.TouTiao)) {
                                // The "refuse" tag and the true flag are passed to the
                                // prefixed-session helper; the null check on the session id keeps
                                // startsWith from throwing.
                                ByteDanceManage.stopChatSwt(chatBean, context, "refuse", true);
                            }
                        } catch (Exception e) {

                        }

                    } else {
                        if (baseBusinessInterface != null) {
                            baseBusinessInterface.onSuccess(response.header("err", ""));
                            LoadingUtil.getInstanse(context, MainActivity.class).showErrorLoading("拒绝失败");
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Error handling matches invite: the alert is chosen by the exact exception text,
                // then the overlay is set to the refuse failure state.
                System.out.println("拒绝邀请异常：###" + e + "###");

                try {
                    if ("java.net.MalformedURLException: No valid URI scheme was provided".equals(e.toString())) {
                        AlerterUtil.showAlertError((Activity) context, "", "No valid URI scheme was provided");
                    } else if ("org.apache.http.client.HttpResponseException: Not Found".equals(e.toString())) {
                        AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.not_found_78));
                    } else {
                        AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.net_error_text));
                    }

                    LoadingUtil.getInstanse(context, MainActivity.class).showErrorLoading("拒绝失败");

                } catch (Exception e1) {

                }
            }

            // Left empty because parseNetworkResponse returns null after handling everything.
            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }
}
