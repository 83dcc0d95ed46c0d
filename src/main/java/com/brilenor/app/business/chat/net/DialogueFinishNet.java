/*
 * Calls two server endpoints for a chat session: one ends the agent's dialogue and one accepts a
 * transferred dialogue. Both methods send the same four fields (login name, site id, the "ma"
 * entry of the login result and the session id) through Ok_Request.postAsyncData after showing a
 * loading indicator. Success is read from the "r" response header rather than the body; otherwise
 * the "err" header text is passed to the callback. On errors an alert is chosen by the exception
 * text, and a failure message replaces the loading indicator. The two methods differ only in
 * endpoint and display texts.
 */
package com.brilenor.app.business.chat.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.R;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.app.AppApiUrl;
import com.brilenor.app.app.MyApplication;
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
 * 结束对话或接受转接接口
 */

public class DialogueFinishNet {
    /**
     * Used for the loading UI and resource strings, and cast to Activity for alerts in onError, so
     * alerts need an Activity here.
     */
    private Context context;

    /**
     * 结束我的对话或接受转接接口
     *
     * @param context
     */
    public DialogueFinishNet(Context context) {
        this.context = context;
    }

    /**
     *客服结束对话接口
     * @param sid
     * @param baseBusinessInterface
     */
    public void finishMyDialogue(String sid, final BaseBusinessInterface baseBusinessInterface) {
        HashMap<String, String> params = new HashMap<>();
        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        params.put("siteid", MyApplication.getInstance().getAppRunData().siteId);
        // The "ma" value is cast to String, so a non-String value throws ClassCastException before
        // any request is sent.
        params.put("sn", (String) (MyApplication.getInstance().getAppRunData().loginResult.get("ma")));
        params.put("sid", sid);
        // Shown before the request; each callback path below replaces it with a result message,
        // except the null-callback case.
        LoadingUtil.getInstanse(this.context, MainActivity.class).showLoading("结束中...");
        Ok_Request.postAsyncData(this.context, params, MyApplication.getInstance().getAppRunData().BASE_URL + AppApiUrl.API_FINISH_DIALOGUE, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Defaults to "" when the header is absent, so a missing "r" counts as failure.
                String result = response.header("r", "");
                // Compared without regard to case, so an "r" value that differs from NET_SUCCESS
                // only in letter case still counts as success.
                if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                    if (baseBusinessInterface != null) {
                        baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                        // This status message appears only when a callback was given; with a null
                        // callback the loading indicator is left as it is.
                        LoadingUtil.getInstanse(context, MainActivity.class).showSuccessLoading("结束对话成功");
                    }
                } else {
                    if (baseBusinessInterface != null) {
                        // The server's "err" header, or "" when it is missing, goes through
                        // onSuccess, so callers compare the value with NET_SUCCESS to detect
                        // failure.
                        baseBusinessInterface.onSuccess(response.header("err", ""));
                        LoadingUtil.getInstanse(context, MainActivity.class).showSuccessLoading("结束对话失败");
                    }
                }
                // All result handling happens above, so onResponse receives null and does nothing.
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("结束对话异常：###" + e + "###");
                try {
                    String test = e.toString();
                    // The alert text is picked by matching the exception's exact toString text;
                    // any other exception gets the generic network error string.
                    if ("java.net.MalformedURLException: No valid URI scheme was provided".equals(e.toString())) {
                        AlerterUtil.showAlertError((Activity) context, "", "No valid URI scheme was provided");
                    } else if ("org.apache.http.client.HttpResponseException: Not Found".equals(e.toString())) {
                        AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.not_found_78));
                    } else {
                        AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.net_error_text));
                    }
                    // Reached only if the alert did not throw; the empty catch swallows any
                    // exception from the cast, alerts or resources, leaving no further message.
                    LoadingUtil.getInstanse(context, MainActivity.class).showSuccessLoading("结束对话失败");
                } catch (Exception ee) {
                }
            }

            // Intentionally empty because parseNetworkResponse already handled the reply.
            @Override
            public void onResponse(Object response, int id) {
            }
        });
    }

    /**
     * 客服接受转接对话
     *
     * @param sid
     * @param baseBusinessInterface
     */
    public void acceptTransferDialogue(String sid, final BaseBusinessInterface baseBusinessInterface) {
        HashMap<String, String> params = new HashMap<>();
        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        params.put("siteid", MyApplication.getInstance().getAppRunData().siteId);
        params.put("sn", (String) (MyApplication.getInstance().getAppRunData().loginResult.get("ma")));
        params.put("sid", sid);
        LoadingUtil.getInstanse(this.context, MainActivity.class).showLoading("接受中...");
        // Same fields and callback flow as finishMyDialogue; only the endpoint and the messages
        // differ.
        Ok_Request.postAsyncData(this.context, params, MyApplication.getInstance().getAppRunData().BASE_URL + AppApiUrl.API_ACCEPT_TRANSFER_DIALOGUE, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.header("r", "");
                // Same rule as in finishMyDialogue: a missing "r" header is a failure, and the
                // comparison ignores letter case.
                if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                    if (baseBusinessInterface != null) {
                        baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                        LoadingUtil.getInstanse(context, MainActivity.class).showSuccessLoading("接受对话成功");
                    }
                } else {
                    if (baseBusinessInterface != null) {
                        // The "err" header text goes to the caller through onSuccess, as in
                        // finishMyDialogue.
                        baseBusinessInterface.onSuccess(response.header("err", ""));
                        LoadingUtil.getInstanse(context, MainActivity.class).showSuccessLoading("接受对话失败");
                    }
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("拒绝邀请异常：###" + e + "###");
                try {
                    String test = e.toString();
                    // Alert selection uses the same exact-string matching as finishMyDialogue's
                    // onError.
                    if ("java.net.MalformedURLException: No valid URI scheme was provided".equals(e.toString())) {
                        AlerterUtil.showAlertError((Activity) context, "", "No valid URI scheme was provided");
                    } else if ("org.apache.http.client.HttpResponseException: Not Found".equals(e.toString())) {
                        AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.not_found_78));
                    } else {
                        AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.net_error_text));
                    }
                    // Skipped if an alert threw, since the empty catch below swallows that
                    // exception.
                    LoadingUtil.getInstanse(context, MainActivity.class).showSuccessLoading("接受对话失败");
                } catch (Exception ee) {
                }
            }

            // Empty because the result is already delivered from parseNetworkResponse.
            @Override
            public void onResponse(Object response, int id) {
            }
        });
    }

}
