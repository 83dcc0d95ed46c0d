/*
 * Sends login-related requests: the credential login with an encrypted password and a device
 * identity, a verification image fetch, and a two-step lookup that first stores a unionid and then
 * exchanges it for a name and token. Both lookup steps write their results into the WX login
 * params obtained from LoginActivityBusiness, and their onAfter callbacks only report SUCCESS or
 * ERROR from what was stored. getUnionid must therefore finish before getWXParams reads the
 * unionid, and commitLogin then sends wxname and ecsqsn when present. One instance is reused, with
 * its context refreshed on each getInstance call.
 */
package com.brilenor.app.business.login.net;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.brilenor.app.R;
import com.brilenor.app.app.AppApiUrl;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.login.business.LoginActivityBusiness;
import com.brilenor.app.business.login.model.LoginParams;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.interfaces.BitmapInterface;
import com.brilenor.app.net.Ok_Request;
import com.brilenor.app.util.DesUtil;
import com.brilenor.app.util.DeviceUtil;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.StringUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginNet {
    private static LoginNet loginNet;
    private Context context;

    public LoginNet(Context context){
        this.context=context;
    }

    /**
     * Lazily creates one shared instance; each call swaps in the given context, so later requests
     * and alerts use the most recent caller's context.
     */
    public static LoginNet getInstance(Context context) {
        if(loginNet==null)
            loginNet=new LoginNet(context);
        loginNet.context=context;
        return loginNet;
    }

    /**
     * 提交登录
     * @param loginParams
     */
    public void commitLogin(LoginParams loginParams, com.zhy.http.okhttp.callback.Callback callback){
        //提交登录
        String deviceMAC = DeviceUtil.getMac();
        String deviceID = "";
        // The device id is read only when READ_PHONE_STATE is granted (checkSelfPermission returns
        // 0, PERMISSION_GRANTED); otherwise it stays empty and the cid fallback below applies.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)==0)
                deviceID = DeviceUtil.getDeviceId(context);

        HashMap<String, String> params = new HashMap<>();
        // Values from the earlier lookup are added only when a wxname was stored; getWXParams
        // clears both on error, so a failed lookup leaves them out.
        if(!TextUtils.isEmpty(LoginActivityBusiness.getInstance(context).getWXLoginParams().getWxname())){
            params.put("wxname", LoginActivityBusiness.getInstance(context).getWXLoginParams().getWxname());
            params.put("ecsqsn", LoginActivityBusiness.getInstance(context).getWXLoginParams().getEcsqsn());
        }
        params.put("t0", String.valueOf(loginParams.getLoginStatus()));
        params.put("name", loginParams.getUserName());
        params.put("id", loginParams.getSessionId());
        params.put("canntick", "0");

        try {
            // The DES key is the session id minus its first three characters; a shorter id throws
            // here, and the catch only prints it, leaving pwd and sn unset in the request.
            String key = loginParams.getSessionId().substring(3);
            params.put("pwd", DesUtil.encrypt(loginParams.getPassword(), key));
            if (TextUtils.isEmpty(loginParams.getDynamicCode()))
                params.put("sn", DesUtil.encrypt(String.valueOf((int) ((Math.random() * 9 + 1) * 100000)), key));
            else
                params.put("sn", DesUtil.encrypt(String.valueOf(loginParams.getDynamicCode()), key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // cid prefers the MAC, then the device id, then a random 25-character string from
        // StringUtil.
        if (!TextUtils.isEmpty(deviceMAC))
            params.put("cid", deviceMAC);
        else if (!deviceID.equals(""))
            params.put("cid", deviceID);
        else
            params.put("cid", StringUtil.createRandom(false, 25));

        params.put("lng", "cn");
        params.put("update", "7.8.2016.1202");
        params.put("ma", TextUtils.isEmpty(loginParams.getVerificationCode()) ? "" : loginParams.getVerificationCode());
        params.put("devicetype", "2");

        // tapple is sent only once a push token has been stored.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().PUSH_TOKEN))
            params.put("tapple", MyApplication.getInstance().getAppRunData().PUSH_TOKEN);

        Ok_Request.postAsyncData(context, params, MyApplication.getInstance().getAppRunData().BASE_URL + AppApiUrl.LOGIN, callback);
    }

    /**
     * Fetches the verification image for the session id and user name; onError passes null to
     * onSuccess, so callers must treat a null bitmap as failure.
     */
    public void getVerificationCode(LoginParams loginParams, final BitmapInterface callback){
        HashMap<String ,String> params=new HashMap<>();
        params.put("id",loginParams.getSessionId());
        params.put("name",loginParams.getUserName());
        Random random = new Random();
        // A random int is appended to the URL so each request uses a different address.
        OkHttpUtils.get()
                .url(MyApplication.getInstance().getAppRunData().BASE_URL+AppApiUrl.VERIFYCATION_API+String.valueOf(random.nextInt()))
                .params(params)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        callback.onSuccess(response);
                    }
        });
    }

    /**
     * 获取unionid
     * @param url
     * @param businessInterface
     */
    public void getUnionid(String url, final BaseBusinessInterface businessInterface){
        // The params map stays empty, so url must carry the whole query. parseNetworkResponse
        // stores the outcome in the WX params and onAfter reports it, because onResponse and
        // onError do nothing.
        final HashMap<String,String> params = new HashMap<>();
        Ok_Request.getAsyncData(context, params, url, new Callback() {
            @Override
            public void onBefore(Request request, int id) {

            }

            @Override
            public void onAfter(int id) {
                // The outcome is read from the stored unionid, not from the response; if the
                // request fails before parsing, whatever unionid was stored earlier decides
                // SUCCESS or ERROR.
                if(!TextUtils.isEmpty(LoginActivityBusiness.getInstance(context).getWXLoginParams().getUnionid()))
                    businessInterface.onSuccess(SPAppData.SUCCESS);
                else
                    businessInterface.onSuccess(SPAppData.ERROR);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Object response, int id) {

            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                JSONObject unionObject = new JSONObject(result);
                LogUtil.sampleE("weixin","weixin1_1");
                // On a server error the name, token and unionid are all cleared so commitLogin and
                // getWXParams see no stale values, and the message, or "" if absent, is shown.
                if (unionObject.has("IsError")&&unionObject.getBoolean("IsError")) {
                    LoginActivityBusiness.getInstance(context).getWXLoginParams().setWxname("");
                    LoginActivityBusiness.getInstance(context).getWXLoginParams().setEcsqsn("");
                    LoginActivityBusiness.getInstance(context).errAlert(unionObject.has("Message")?unionObject.getString("Message"):"");
                    LoginActivityBusiness.getInstance(context).getWXLoginParams().setUnionid("");
                    return null;
                }
                LogUtil.sampleE("weixin","weixin1_2");
                String unionid = unionObject.has("unionid")?unionObject.getString("unionid"):"";
                LogUtil.sampleE("weixin","weixin1_3"+unionid);
                // A missing or empty unionid is stored as "", which makes onAfter report ERROR.
                if (!TextUtils.isEmpty(unionid))
                    LoginActivityBusiness.getInstance(context).getWXLoginParams().setUnionid(unionid);
                else
                    LoginActivityBusiness.getInstance(context).getWXLoginParams().setUnionid("");
                return null;
            }
        });
    }

    public void getWXParams(final BaseBusinessInterface businessInterface){
        final HashMap<String,String> params = new HashMap<>();
        // Relies on getUnionid having stored a unionid; siteid is filled from the login session
        // id.
        params.put("unionid", LoginActivityBusiness.getInstance(context).getWXLoginParams().getUnionid());
        params.put("oname", LoginActivityBusiness.getInstance(context).getLoginParams().getUserName());
        params.put("siteid", LoginActivityBusiness.getInstance(context).getLoginParams().getSessionId());
        LogUtil.sampleE("weixin","weixin2_"+params.toString());
        // The check URL is used as is, without the BASE_URL prefix the other requests add.
        Ok_Request.postAsyncData(context, params, AppApiUrl.WXLOGIN_CHECK_API, new Callback() {
            @Override
            public void onBefore(Request request, int id) {

            }

            @Override
            public void onAfter(int id) {
                if(!TextUtils.isEmpty(LoginActivityBusiness.getInstance(context).getWXLoginParams().getWxname()))
                    businessInterface.onSuccess(SPAppData.SUCCESS);
                else
                    businessInterface.onSuccess(SPAppData.ERROR);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Object response, int id) {

            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String str = response.body().string();
                // the response carries the login token, so it is not logged
                LogUtil.sampleE("weixin","weixin3_");
                // Parsing the body happens outside the try, so malformed JSON throws out of
                // parseNetworkResponse; the JSONException catch covers only the field reads below.
                JSONObject jsonObjectres = new JSONObject(str);

                try {
                    // IsError must be present as a boolean; otherwise JSONException is thrown,
                    // printed, and the stored name and token stay unchanged.
                    if (jsonObjectres.getBoolean("IsError")) {
                        LogUtil.sampleE("weixin","weixin3_1");
                        LoginActivityBusiness.getInstance(context).getWXLoginParams().setWxname("");
                        LoginActivityBusiness.getInstance(context).getWXLoginParams().setEcsqsn("");
                        LogUtil.sampleE("weixin","weixin3_2");
                        String msg = jsonObjectres.getString("Message");
                        LogUtil.sampleE("weixin","weixin3_3"+msg);
                        // Codes 1000 to 1004 map to string resources; any other message shows no
                        // alert, though name and token are already cleared. Each cast requires
                        // context to be an Activity.
                        if ("1000".equals(msg))
                            AlerterUtil.showAlertError((Activity) context, null, context.getResources().getString(R.string.a1000));
                        else if ("1001".equals(msg))
                            AlerterUtil.showAlertError((Activity) context, null, context.getResources().getString(R.string.a1001));
                        else if ("1002".equals(msg))
                            AlerterUtil.showAlertError((Activity) context, null, context.getResources().getString(R.string.a1002));
                        else if ("1003".equals(msg))
                            AlerterUtil.showAlertError((Activity) context, null, context.getResources().getString(R.string.a1003));
                        else if ("1004".equals(msg)) {
                            LogUtil.sampleE("weixin","weixin3_4"+msg);
                            AlerterUtil.showAlertError((Activity) context, null, context.getResources().getString(R.string.a1004));
                        }
                    } else {
                            // On success nickname is stored as wxname and logintoken as ecsqsn;
                            // onAfter then reports SUCCESS only if nickname was non-empty.
                            JSONObject jsonObject = jsonObjectres.getJSONObject("Data");
                            LoginActivityBusiness.getInstance(context).getWXLoginParams().setWxname(jsonObject.getString("nickname"));
                            LoginActivityBusiness.getInstance(context).getWXLoginParams().setEcsqsn(jsonObject.getString("logintoken"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
}
