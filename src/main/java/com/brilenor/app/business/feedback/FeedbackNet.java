/*
 * Builds the form parameters for a feedback post from the logged-in user's name and site plus the
 * given title, phone and content, then posts them asynchronously with the caller's callback.
 */
package com.brilenor.app.business.feedback;

import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.net.Ok_Request;
import com.zhy.http.okhttp.callback.Callback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

// 反馈Net类
public class FeedbackNet {
    public void commit(Context context, String title, String phone, String content, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("n", URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName, "utf-8"));
            params.put("s", MyApplication.getInstance().getAppRunData().site);
            // The phone is sent only when it is non-blank after trimming, and unlike name, title
            // and content it is not URL-encoded; site is not encoded either.
            if (phone != null && !TextUtils.isEmpty(phone.trim())) {
                params.put("p", phone);
            }
            params.put("t", URLEncoder.encode(title, "utf-8"));
            // 内容为空时以标题代替
            if (content != null && !TextUtils.isEmpty(content.trim())) {
                params.put("c", URLEncoder.encode(content, "utf-8"));
            } else {
                // Example: content of three spaces trims to empty, so c receives the encoded title
                // here.
                params.put("c", URLEncoder.encode(title, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, the partly filled map would still be posted.
            e.printStackTrace();
        }
        Ok_Request.postAsyncData(context, params, "https://leavemsg.example/API/LeaveMsg.ashx", callback);
    }
}
