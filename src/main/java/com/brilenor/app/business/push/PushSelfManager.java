/*
 * Submits the device push token through PushNet.commitToken and reports the raw reply. The
 * BaseBusinessInterface form of commitPushToken shows and hides the loading indicator, alerts on
 * two known exception texts, and passes either the body text or the exception message to
 * onSuccess. The IsSuccessCallback form wraps it, lets the callback judge that reply and logs it
 * when judged false. CommitsPushTokenCallback lets a caller take the reply through pushData, since
 * its onSuccess forwards there.
 */
package com.brilenor.app.business.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.R;
import com.brilenor.app.activity.PushSettingActivity;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class PushSelfManager {

    public static void register(Context context) {

    }

    /**
     * Receives the raw reply of a token commit.
     */
    public interface CommitsPushTokenCallback extends BaseBusinessInterface {
        void pushData(String data);

        /**
         * Forwarding by default means implementers only write pushData and can still be passed
         * wherever a BaseBusinessInterface is expected.
         */
        @Override
        default void onSuccess(String result) {
            pushData(result);
        }
    }

    /**
     * Judges the reply of a token commit; a false result is logged.
     */
    public interface IsSuccessCallback {
        boolean ResultData(String data);
    }

    public static void commitPushToken(final Context context, final String token, final IsSuccessCallback callback) {
        // The cast makes the lambda a BaseBusinessInterface, so the call goes to the overload that
        // sends the request rather than back to this one.
        commitPushToken(context, token, (BaseBusinessInterface) result -> {
            // result may be null for an empty body or a null exception message, so ResultData must
            // accept null.
            if (!callback.ResultData(result)) {
                LogUtil.e("PushSelfManager", "提交推送token失败：" + result);
            }
        });
    }

    public static void commitPushToken(final Context context, String token, final BaseBusinessInterface businessInterface) {
        new PushNet().commitToken(context, token, new Callback() {

            @Override
            public void onBefore(Request request, int id) {
                // Same indicator as the push setting calls, keyed to PushSettingActivity and
                // hidden again in onAfter.
                LoadingUtil.getInstanse(context, PushSettingActivity.class).showLoading(null);
            }

            @Override
            public void onAfter(int id) {
                LoadingUtil.getInstanse(context, PushSettingActivity.class).dismissLoading();
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String responseJson = "";
                try {
                    byte[] responseBytes = response.body().bytes();
                    responseJson = new String(responseBytes, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty or unreadable body becomes null and is passed to the caller as is.
                if (!TextUtils.isEmpty(responseJson)) {
                    return responseJson;
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                //输出异常，否则并没有在控制台打印错误
                System.out.println("提交推送请求异常返回：###"+e+"###");

                // Only these two exact exception texts raise an alert, and the cast needs context
                // to be an Activity.
                if("java.net.MalformedURLException: No valid URI scheme was provided".equals(e.toString())) {
                    AlerterUtil.showAlertError((Activity) context, null, context.getResources().getString(R.string.No_valid_URI_scheme_was_provided));
                }else if("org.apache.http.client.HttpResponseException: Not Found".equals(e.toString())){
                    AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.not_found_78));
                }
                businessInterface.onSuccess(e.getMessage());
            }

            @Override
            public void onResponse(Object result, int i) {
                // No JSON check happens here; the caller gets the raw text or null and decides
                // what counts as success.
                businessInterface.onSuccess((String) result);
            }
        });
    }
}
