/*
 * Wraps the push-setting requests of PushNet with a loading indicator, error alerts and a string
 * outcome passed to BaseBusinessInterface.onSuccess. Both getPush and setPush first check that
 * BASE_URL in the shared app run data is non-empty, and report "fail" without sending anything
 * when it is empty. Each response body is read as UTF-8 text in parseNetworkResponse and handed to
 * onResponse, which reports "ok" only when the JSON field result equals "ok" in any letter case.
 * getPush also writes the three notification flags back into the app run data and saves them.
 * Errors pass the exception message to the same onSuccess, so callers receive failures there too.
 */
package com.brilenor.app.business.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.R;
import com.brilenor.app.activity.PushSettingActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBusiness {

    /**
     * Reads the server's notification settings into the app run data; the caller gets "ok" only
     * after all three flags were stored and saved.
     */
    public void getPush(final Context context, final BaseBusinessInterface businessInterface){
        // With an empty BASE_URL no request is sent and the caller gets "fail" at once, with no
        // loading indicator shown.
        if(TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().BASE_URL)){
            businessInterface.onSuccess("fail");
            return;
        }
        PushNet net = new PushNet();
        net.getPush(context, new Callback() {

            // Shows the loading indicator keyed to PushSettingActivity before the request goes
            // out; onAfter below hides the same indicator.
            @Override
            public void onBefore(Request request, int id) {
                LoadingUtil.getInstanse(context, PushSettingActivity.class).showLoading(null);
            }

            @Override
            public void onAfter(int id) {
                LoadingUtil.getInstanse(context, PushSettingActivity.class).dismissLoading();
            }

            // Returns the body as UTF-8 text, or null when the body is empty or could not be read,
            // and onResponse turns that null into "fail".
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String responseJson = "";
                try {
                    byte[] responseBytes = response.body().bytes();
                    responseJson = new String(responseBytes, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(responseJson)) {
                    return responseJson;
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                //输出异常，否则并没有在控制台打印错误
                System.out.println("登录请求异常返回：###" + e + "###");

                // Only these two exact toString texts raise an alert, and the cast needs context
                // to be an Activity; any other error reaches the caller only through the message
                // below.
                if("java.net.MalformedURLException: No valid URI scheme was provided".equals(e.toString())) {
                    AlerterUtil.showAlertError((Activity) context, null, context.getResources().getString(R.string.No_valid_URI_scheme_was_provided));
                }else if("org.apache.http.client.HttpResponseException: Not Found".equals(e.toString())){
                    AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.not_found_78));
                }
                // The failure still arrives through onSuccess, carrying the exception message,
                // which can be null, in place of "ok" or "fail".
                businessInterface.onSuccess(e.getMessage());
            }

            @Override
            public void onResponse(Object result, int i) {
                if(null != result) {
                    String json = (String) result;
                    try {
                        JSONObject itemJO = new JSONObject(json);
                        String strResult = itemJO.getString("result");
                        // A result other than "ok", in any letter case, skips the flag update and
                        // ends in "fail".
                        if ("ok".equalsIgnoreCase(strResult)) {
                            //vc为1是关闭此通知；0是开启此通知
                            int vc = itemJO.getInt("vc");
                            // Any value other than 1 turns the flag on, so vc 0 stores true and vc
                            // 1 stores false; cc and mc below follow the same rule.
                            MyApplication.getInstance().getAppRunData().FangKeNotification = vc != 1;

                            //cc为1是关闭此通知；0是开启此通知
                            int cc = itemJO.getInt("cc");
                            MyApplication.getInstance().getAppRunData().XinDuiHuaNotification = cc != 1;

                            //mc为1是关闭此通知；0是开启此通知
                            int mc = itemJO.getInt("mc");
                            MyApplication.getInstance().getAppRunData().MessageNotification = mc != 1;

                            // Reached only after all three keys were read; a missing key throws
                            // before this point, so a reply without cc changes FangKeNotification
                            // in memory but saves nothing.
                            MyApplication.getInstance().getAppRunData().saveData();

                            businessInterface.onSuccess("ok");
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for a null body, a result other than "ok", or a JSON error.
                businessInterface.onSuccess("fail");
            }
        });
    }


    /**
     * Sends the three flags currently held in the app run data, so they must be changed before
     * calling; the reply is only checked for result "ok".
     */
    public void setPush(final Context context, final BaseBusinessInterface businessInterface) {
        if(TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().BASE_URL)){
            businessInterface.onSuccess("fail");
            return;
        }
        PushNet net = new PushNet();
        net.setPush(context, new Callback() {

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
                String responseJson = "";
                try {
                    byte[] responseBytes = response.body().bytes();
                    responseJson = new String(responseBytes, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(responseJson)) {
                    return responseJson;
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                //输出异常，否则并没有在控制台打印错误
                System.out.println("登录请求异常返回：###" + e + "###");

                if("java.net.MalformedURLException: No valid URI scheme was provided".equals(e.toString())) {
                    AlerterUtil.showAlertError((Activity) context, null, context.getResources().getString(R.string.No_valid_URI_scheme_was_provided));
                }else if("org.apache.http.client.HttpResponseException: Not Found".equals(e.toString())){
                    AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.not_found_78));
                }
                businessInterface.onSuccess(e.getMessage());
            }

            @Override
            public void onResponse(Object result, int i) {
                if(null != result) {
                    String json = (String) result;
                    try {
                        JSONObject itemJO = new JSONObject(json);
                        String strResult = itemJO.getString("result");
                        // No fields besides result are read here; any parse failure falls through
                        // to "fail".
                        if ("ok".equalsIgnoreCase(strResult)) {
                            businessInterface.onSuccess("ok");
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                businessInterface.onSuccess("fail");
            }
        });
    }
}
