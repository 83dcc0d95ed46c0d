/*
 * Submits a feedback message through FeedbackNet and adapts the HTTP callback for the caller. A
 * loading indicator is shown in onBefore and dismissed in onAfter. parseNetworkResponse turns the
 * body into a UTF-8 string, or null when it is missing or empty, and onResponse hands that value
 * to the caller. Failures show an alert for two recognised exception texts and are then also
 * reported through onSuccess with the exception message, so the caller receives every outcome
 * through that one method.
 */
package com.brilenor.app.business.feedback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.R;
import com.brilenor.app.activity.PushSettingActivity;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

// 反馈提交管理类
public class FeedbackManager {

    public static void commitFeedbackMessage(final Context context, String title, String phone, String content, final BaseBusinessInterface baseBusinessInterface) {
        new FeedbackNet().commit(context, title, phone, content, new Callback() {
            @Override
            public void onBefore(Request request, int id) {
                LoadingUtil.getInstanse(context, PushSettingActivity.class).showLoading(null);
            }

            @Override
            public void onAfter(int id) {
                LoadingUtil.getInstanse(context, PushSettingActivity.class).dismissLoading();
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Any read or decoding failure is caught and leaves resultStr empty, which then
                // yields null rather than an error.
                String resultStr = "";

                try {
                    if (response != null && response.body() != null) {
                        byte[] resultbyte = response.body().bytes();
                        resultStr = new String(resultbyte, "UTF-8");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(resultStr)) {
                    return resultStr;
                } else {
                    return null;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("提交推送请求异常返回：###" + e + "###");
                // Matches the exception's full toString text exactly; any other exception shows no
                // alert. Showing an alert casts context to Activity, so the context passed in must
                // be one.
                if ("java.net.MalformedURLException: No valid URI scheme was provided".equals(e.toString())) {
                    AlerterUtil.showAlertError((Activity) context, null, context.getResources().getString(R.string.No_valid_URI_scheme_was_provided));
                } else if ("org.apache.http.client.HttpResponseException: Not Found".equals(e.toString())) {
                    AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.not_found_78));
                }

                baseBusinessInterface.onSuccess(e.getMessage());
            }

            @Override
            public void onResponse(Object response, int id) {
                // response is null when the body was empty, so onSuccess may receive null.
                baseBusinessInterface.onSuccess((String) response);
            }
        });
    }
}
