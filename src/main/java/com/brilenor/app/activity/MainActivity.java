/*
 * Hosts the app's main four-tab screen and drives its startup network work. onCreate fires the
 * site-settings load (getInviteTimeval1), stores the login time and shows a loading overlay, then
 * hands off to getYumingShouquan. That method's EasyThread posts an authorization request in
 * doBackground and, in onExecuteResult, builds the tabs, registers receivers, starts the
 * heartbeat, probes the push service and loads invite settings. The network callbacks share state
 * through MyApplication's app run data (loginResult, domain, authorFlg, invite_timeval), which
 * saveData persists. A broadcast handshake decides whether ServerPushService needs starting, and
 * MyReceiver also drives the dimmed overlay and the tab unread badges.
 */
package com.brilenor.app.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.TextParams;
import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.app.AppApiUrl;
import com.brilenor.app.app.LRAuth;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.HeartBeat;
import com.brilenor.app.business.setting.net.SetFragmentNet;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.dialog.PermissionsDialog;
import com.brilenor.app.fragement.MainFragmentA;
import com.brilenor.app.fragement.MainFragmentB;
import com.brilenor.app.fragement.MainFragmentC;
import com.brilenor.app.fragement.MainFragmentD;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.net.Ok_Request;
import com.brilenor.app.push.PushSetting;
import com.brilenor.app.receiver.NetWorkStateReceiver;
import com.brilenor.app.service.ForegroundService;
import com.brilenor.app.service.ServerPushService;
import com.brilenor.app.service.ServiceUtil;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.util.Des_java;
import com.brilenor.app.util.LRAppUtil;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.Rom;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for all four tab fragments, which report back through onFragmentInteraction
 * with an operation code.
 */
public class MainActivity extends BaseActivity implements MainFragmentA.OnFragmentInteractionListener, MainFragmentB.OnFragmentInteractionListener,
        MainFragmentC.OnFragmentInteractionListener, MainFragmentD.OnFragmentInteractionListener {
    /**
     * Log tag passed to LogUtil.e when MyReceiver refreshes the tab counts.
     */
    private String TAG = "MainActivity";
    /**
     * Stays null until init runs; onDestroy uses it as the marker that both receivers were
     * registered.
     */
    private MyReceiver m_Receiver = null;
    private NetWorkStateReceiver m_NetWorkStateReceiver = null;
    /**
     * Handshake flag: startService sets it, a HELLO_MAIN_I_AM_SERVICE broadcast clears it, and the
     * 10-second delayed check starts ServerPushService only if it is still true.
     */
    private boolean isStart;
    @BindView(R.id.tabs)
    public TabLayout m_TabLayout;
    @BindView(R.id.container)
    public ViewPager m_ViewPager;
    /**
     * Dimmed overlay layer that MyReceiver fades in and out on the open and close window
     * broadcasts; clicking it sends the close broadcast.
     */
    @BindView(R.id.window_background)
    public LinearLayout m_LinearLayoutWindow;

    /**
     * Created in initView, but SectionsPagerAdapter.instantiateItem overwrites each field with the
     * fragment the pager actually shows, so once a page is instantiated its field refers to the
     * live fragment.
     */
    private MainFragmentA m_MainFragmentA;
    private MainFragmentB m_MainFragmentB;
    private MainFragmentC m_MainFragmentC;
    private MainFragmentD m_MainFragmentD;
    private SectionsPagerAdapter m_SectionsPagerAdapter;

    /**
     * Asks a launcher content provider, through its "change_badge" call, to set the icon badge for
     * this package and activity to num. A toast reports success or the exception message, and no
     * exception escapes.
     */
    public void setBadgeNum(int num, Context context) {
        try {
            Bundle bunder = new Bundle();
            bunder.putString("package", "com.brilenor.app");
            bunder.putString("class", "com.brilenor.app.activity.MainActivity");
            bunder.putInt("badgenumber", num);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bunder);
            Toast.makeText(this, "成功：9", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "失败：" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Request code shared by both requestPermissions calls and checked in
     * onRequestPermissionsResult, so all three must keep using this constant.
     */
    private final int WRITE_EXTERNAL_STORAGE = 1;

    /**
     * Writes a fixed integer under SPAppData.LOGINSTATE each time the system saves this activity's
     * state; nothing beyond the superclass's data goes into outState itself.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SharePreferenceUtil.setIntSP(SPAppData.LOGINSTATE, 4124124);
    }

    /**
     * Sends the saved login status (LOGIN_STATUS, defaulting to 3 when unset) to the server
     * through SetFragmentNet. The loading overlay is shown around the request, and an alert
     * appears for any failure.
     */
    private void setLoginState() {
        SetFragmentNet loginFragmentNet = new SetFragmentNet(this);
        int loginStatus = SharePreferenceUtil.getIntSP(SPAppData.LOGIN_STATUS, 3);
        loginFragmentNet.changeStatus(loginStatus, new com.zhy.http.okhttp.callback.Callback() {

            @Override
            public void onBefore(Request request, int id) {
                LoadingUtil.getInstanse(MainActivity.this, MainActivity.class).showLoading(null);
            }

            @Override
            public void onAfter(int id) {
                LoadingUtil.getInstanse(MainActivity.this, MainActivity.class).dismissLoading();
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Resolves the reply to one string: "ok" when the r header says so, without
                // reading the body; otherwise the body text, then the err header, then a fixed
                // failure message. Example: r="fail", an empty body and err="busy" give "busy".
                String result = response.header("r", "");
                if ("ok".equalsIgnoreCase(result)) {
                    return result;
                }
                result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    result = response.header("err", "");
                    if (TextUtils.isEmpty(result)) {
                        result = "状态更改失败";
                    }
                }
                return result;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("登录请求异常返回：###" + e + "###");
                // Matches exceptions by their exact toString text, so any change in the HTTP
                // library's message wording sends these cases to the generic alert.
                if ("java.net.MalformedURLException: No valid URI scheme was provided".equals(e.toString())) {
                    AlerterUtil.showAlertError(MainActivity.this, null, MainActivity.this.getResources().getString(R.string.No_valid_URI_scheme_was_provided));
                } else if ("org.apache.http.client.HttpResponseException: Not Found".equals(e.toString())) {
                    AlerterUtil.showAlertError(MainActivity.this, "", MainActivity.this.getResources().getString(R.string.not_found_78));
                } else {
                    AlerterUtil.showAlertError(MainActivity.this, "", "更改状态异常");
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                String msg = (String) response;
                // Any string other than "ok" (case ignored) is treated as an error message and
                // shown as is.
                if (!"ok".equalsIgnoreCase(msg)) {
                    AlerterUtil.showAlertError(MainActivity.this, "", msg);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fired before the view setup; its callback only writes app run data and may call
        // getYumingList, so it touches no views that may not exist yet.
        getInviteTimeval1();
        // Records the moment the main screen was created as loginTime in the "can" preferences.
        SharedPreferences sp = getSharedPreferences("can", MODE_PRIVATE);
        long canShow = System.currentTimeMillis();
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong("loginTime", canShow);
        ed.apply();
        // This overlay stays up until the authorization thread's onExecuteResult dismisses it.
        LoadingUtil.getInstanse(this, MainActivity.class).showLoading("数据加载中...");
        //获取域名授权，完成后再初始化界面
        getYumingShouquan();
    }

    /**
     * Entry point for the storage permission prompt; all of the work happens in showGPSContacts.
     */
    private void permissionsApply() {
        getSharedPreferences("can", MODE_PRIVATE);
        showGPSContacts();
    }

    //显示权限提示对话框
    private void showGPSContacts() {
        // Does nothing once write access is granted. Otherwise it shows PermissionsDialog, whose
        // confirm listener checks again before requesting with code WRITE_EXTERNAL_STORAGE, then
        // closes the dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionsDialog dialog = new PermissionsDialog();
            dialog.setOnCheckListener(() -> {
                //申请写SD卡权限
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
                }
                //关闭对话框
                dialog.dismiss();
            });
            dialog.show(getSupportFragmentManager(), "PermissionsDialog");
            //保存提示状态，表示已弹过提示窗
            SharedPreferences.Editor editGPS = getSharedPreferences("can", MODE_PRIVATE).edit();
            editGPS.putString("isGps", "1");
            editGPS.apply();
        }
    }

    /**
     * 加载邀请间隔和撤回消息设置
     */
    public void getInviteTimeval() {
        // Posts the login serial (sn, taken from loginResult "ma") together with empty-valued keys
        // naming the settings wanted. The server answers through response headers, which
        // parseNetworkResponse stores, so onError and onResponse have nothing to do.
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("sn", (String) MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        postParams.put("invited_interval_share", "");
        postParams.put("msg_cancel_cn", "");

        String url = MyApplication.getInstance().getAppRunData().BASE_URL + AppApiUrl.API_SITE_SETTING +
                "?siteid=" + MyApplication.getInstance().getAppRunData().siteId +
                "&act=load";
        Ok_Request.postAsyncData(this, postParams, url, new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) {
                try {
                    String r = response.header("r", "");
                    // The body is read here, but the settings are taken only from the headers.
                    response.body().string();
                    if (!TextUtils.isEmpty(r)) {
                        // Uses contains, not equals, so any r header holding NET_SUCCESS as a
                        // substring counts as success.
                        if (r.contains(ConstantUtil.NET_SUCCESS)) {
                            // Only a non-empty header replaces invite_timeval. A non-numeric value
                            // throws NumberFormatException, which the catch below swallows, and
                            // then msg_cancel_cn is not stored either.
                            String strInviteSeconds = response.header("invited_interval_share", "");
                            if (!TextUtils.isEmpty(strInviteSeconds)) {
                                MyApplication.getInstance().getAppRunData().invite_timeval =
                                        Long.parseLong(strInviteSeconds);
                            }
                            // Without a default, this header lookup returns null when the header
                            // is absent, and that null is handed to setStringSP.
                            String msg_cancel_cn = response.header("msg_cancel_cn");
                            SharePreferenceUtil.setStringSP(SPAppData.MSG_CANCEL_CN,msg_cancel_cn);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Object response, int id) {
            }
        });
    }
    /**
     * Blocking call with no thread switching, so callers must run it off the main thread, where
     * Android rejects network access. It reports through iface.onSuccess: NET_SUCCESS_AND_GOON
     * when the JSON reply's success field is true, and NET_FAIL otherwise or on any I/O or parse
     * error. Only a failure while building the request JSON returns without notifying iface.
     */
    public static void getRevocationSwitch(final BaseBusinessInterface iface) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg_cancel_cn", "");
            jsonObject.put("msg_cancel_biq5", "");
            jsonObject.put("msg_cancel_en", "");
            jsonObject.put("msq_cancel_ja", "");
            jsonObject.put("msg_cancel_kr", "");
            jsonObject.put("sn", MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        } catch (Exception ex) {
            return;
        }
        try {
            // Each request gets a fresh random UUID as the boundary parameter of its Content-Type.
            String strBoundary = UUID.randomUUID().toString();
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    MyApplication.getInstance().getAppRunData().BASE_URL +
                            AppApiUrl.API_SITE_SETTING_1 + "?siteid=" + MyApplication.getInstance().getAppRunData().siteId +
                            "&act=load").openConnection();
            // Only the read timeout is set, to 5 seconds; connecting uses the connection's default
            // timeout.
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Charsert", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/json;" + "boundary=" +
                    strBoundary);
            byte[] resultByte = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
            StringBuilder result = new StringBuilder();
            // The output stream, the reader and the connection are all released even when writing
            // or reading throws, thanks to the try-with-resources blocks and the finally below.
            try (DataOutputStream dos = new DataOutputStream(connection.getOutputStream())) {
                //发送消息正文
                dos.write(resultByte);
                dos.flush();
                try (BufferedReader in =
                        new BufferedReader(new InputStreamReader(connection.getInputStream(),
                                StandardCharsets.UTF_8))) {
                    String line = null;
                    // readLine strips line breaks, so a multi-line JSON reply is joined into one
                    // string before parsing.
                    while ((line = in.readLine()) != null) {
                        result.append(line);
                    }
                }
            } finally {
                connection.disconnect();
            }
            try {
                JSONObject jsonObjectResult = new JSONObject(result.toString());
                // getBoolean throws when success is missing or is not a boolean (org.json also
                // accepts the strings "true" and "false"). That exception lands in the catch,
                // which reports NET_FAIL.
                boolean state = jsonObjectResult.getBoolean("success");
                if (state) {
                    iface.onSuccess(ConstantUtil.NET_SUCCESS_AND_GOON);
                } else {
                    iface.onSuccess(ConstantUtil.NET_FAIL);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                iface.onSuccess(ConstantUtil.NET_FAIL);
            }

        } catch (Exception ex) {
            Log.e("swtjqr", "客服发送插话消息error：" + ex.getMessage());
            ex.printStackTrace();
            iface.onSuccess(ConstantUtil.NET_FAIL);
        }
    }

    /**
     * Loads invite, keyword-reply, auto-answer, chat-image and per-operator head-image and
     * friendname settings for the current site in text mode (txt=1). It copies them into
     * loginResult, saves the app run data and, when yumingfenpei_count_share is a positive number,
     * continues with getYumingList.
     */
    public void getInviteTimeval1() {
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("sn", (String) MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        postParams.put("invited_interval_share", "");
        postParams.put("invitestring2_cn", "");
        postParams.put("keyword_reply_cn", "");
        postParams.put("yumingfenpei_count_share", "");
        postParams.put("autoanswer3_cn", "");
        postParams.put("autoanswer3_time_cn", "");
        try {
            postParams.put( "chat_left_img_share", "");
            // The operator keys embed the URL-encoded loginName; for example, "a b" gives
            // "opm_a+b_headimg_cn". parseNetworkResponse rebuilds the same keys the same way, so
            // both places must use identical encoding.
            postParams.put(String.format("opm_%s_headimg_cn", URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName, "UTF-8")), "");

            postParams.put(String.format("opm_%s_friendname_cn", URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName, "UTF-8")), "");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = MyApplication.getInstance().getAppRunData().BASE_URL + AppApiUrl.API_SITE_SETTING + "?siteid=" +
                MyApplication.getInstance().getAppRunData().siteId +
                "&act=load&txt=1&sn=" + (String) MyApplication.getInstance().getAppRunData().loginResult.get("ma");
        Ok_Request.postAsyncData(this, postParams, url, new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {

                try {
                    String datas = response.body().string();
                    // The text reply is CRLF-separated lines of URL-encoded key;value pairs. For
                    // example, "r;ok" maps r to "ok", while "a;" and "a" both map a to "" because
                    // split drops trailing empty strings. In "a;b;c" only b is kept. A later line
                    // with the same key overwrites an earlier one.
                    String[] arrs = datas.split("\r\n");
                    HashMap<String, String> mapValues = new HashMap<>();
                    for (int i = 0; i < arrs.length; i++) {
                        String tmpStr = arrs[i];
                        if (!TextUtils.isEmpty(tmpStr)) {
                            String[] arrKey = tmpStr.split(";");
                            if (arrKey.length > 1) {
                                // URLDecoder turns '+' into a space and %XX sequences into UTF-8
                                // characters. A malformed escape throws and abandons the whole
                                // reply through the catch below.
                                mapValues.put(URLDecoder.decode(arrKey[0], "UTF-8"), URLDecoder.decode(arrKey[1], "UTF-8"));
                            } else if (arrKey.length == 1) {
                                mapValues.put(URLDecoder.decode(arrKey[0], "UTF-8"), "");
                            }
                        }
                    }
                    String r = mapValues.get("r");
                    if (!TextUtils.isEmpty(r)) {
                        // Keys missing from the reply are stored as null in loginResult, replacing
                        // any earlier value.
                        if (r.contains(ConstantUtil.NET_SUCCESS)) {
                            MyApplication.getInstance().getAppRunData().loginResult.put("invitestring2_cn", mapValues.get("invitestring2_cn"));
                            MyApplication.getInstance().getAppRunData().loginResult.put("keyword_reply_cn", mapValues.get("keyword_reply_cn"));
                            MyApplication.getInstance().getAppRunData().loginResult.put("yumingfenpei_count_share", mapValues.get("yumingfenpei_count_share"));
                            MyApplication.getInstance().getAppRunData().loginResult.put("autoanswer3_cn", mapValues.get("autoanswer3_cn"));
                            MyApplication.getInstance().getAppRunData().loginResult.put("autoanswer3_time_cn", mapValues.get("autoanswer3_time_cn"));

                            String strChatLeftImgShare =  mapValues.get("chat_left_img_share");
                            // Relative chat-image paths get BASE_URL plus "lr/" in front; for
                            // example, "img/a.png" becomes BASE_URL + "lr/img/a.png". Empty values
                            // and values starting with "http" are stored unchanged.
                            if (!TextUtils.isEmpty(strChatLeftImgShare) && !strChatLeftImgShare.startsWith("http")) {
                                strChatLeftImgShare = String.format("%slr/%s", MyApplication.getInstance().getAppRunData().BASE_URL, strChatLeftImgShare);
                            }
                            MyApplication.getInstance().getAppRunData().loginResult.put("chat_left_img_share", strChatLeftImgShare);

                            String headImgPath = mapValues.get(String.format("opm_%s_headimg_cn", URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName, "UTF-8")));
                            // Unlike the chat image, a relative head-image path is prefixed with
                            // BASE_URL alone, with no "lr/" segment.
                            if (!TextUtils.isEmpty(headImgPath) && !headImgPath.startsWith("http")) {
                                headImgPath = String.format("%s%s", MyApplication.getInstance().getAppRunData().BASE_URL, headImgPath);
                            }
                            MyApplication.getInstance().getAppRunData().loginResult.put(String.format("opm_%s_headimg_cn", URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName, "UTF-8")), headImgPath);

                            MyApplication.getInstance().getAppRunData().loginResult.put(String.format("opm_%s_friendname_cn", URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName, "UTF-8")), mapValues.get(String.format("opm_%s_friendname_cn", URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName, "UTF-8"))));

                            // Saved before the count below is parsed, so a bad
                            // yumingfenpei_count_share value, caught as an exception, does not
                            // undo the stored settings.
                            MyApplication.getInstance().getAppRunData().saveData();

                            String strYuMingFenCount = mapValues.get("yumingfenpei_count_share");
                            if (!TextUtils.isEmpty(strYuMingFenCount)) {
                                int nCount = Integer.parseInt(strYuMingFenCount);
                                // Zero, negative or empty counts skip getYumingList, so domain
                                // keeps whatever value it last had.
                                if (nCount > 0) {
                                    getYumingList();
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Object response, int id) {
            }
        });
    }

    /**
     * Fetches the site's settings table as text, rebuilds the app run data's domain string from
     * the rows that list the current login name, then saves it.
     */
    public void getYumingList() {
        HashMap<String,String> paramsNet = new HashMap<>();
        paramsNet.put("sn",(String) MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        paramsNet.put("siteid",MyApplication.getInstance().getAppRunData().siteId);
        String strUrl = MyApplication.getInstance().getAppRunData().BASE_URL + "OC/loadsitessettings.aspx" +
                "?siteid=" + MyApplication.getInstance().getAppRunData().siteId + "&act=load&txt=1";
        Ok_Request.postAsyncData(this, paramsNet, strUrl, new com.zhy.http.okhttp.callback.Callback() {

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                try {
                    String err = response.body().string();
                    // Each CRLF line is split on single spaces, and rows with fewer than 10 fields
                    // are skipped. Field 9 is a URL-encoded comma list of names, and field 1 is
                    // the value collected for each matching name.
                    String[] arrs = err.split("\r\n");
                    StringBuilder tmpDomain = null;
                    for (int i = 0;i<arrs.length;i++) {
                        String keyword = " ";
                        String[] arrsStr = arrs[i].split(keyword);
                        if (arrsStr.length > 9) {
                            String str = arrsStr[9];
                            str = URLDecoder.decode(str, "UTF-8");
                            String emalis = arrsStr[1];
                            emalis = URLDecoder.decode(emalis, "UTF-8");
                            String[] names = str.split(",");
                            // Names are compared with loginName ignoring case, and matching values
                            // are joined with '|'. Example: rows whose field 9 is "tom,ann" and
                            // "ANN", with field 1 "d1" and "d2", give domain "d1|d2" for login
                            // "ann". A name listed twice in one row appends that row's value
                            // twice.
                            for (String name : names) {
                                if (name.equalsIgnoreCase(MyApplication.getInstance().getAppRunData().loginName)) {
                                    if (null == tmpDomain) {
                                        tmpDomain = new StringBuilder(emalis);
                                    } else {
                                        tmpDomain.append("|");
                                        tmpDomain.append(emalis);
                                    }
                                }
                            }
                        }

                    }
                    if (null != tmpDomain) {
                        MyApplication.getInstance().getAppRunData().domain = tmpDomain.toString();

                    } else {
                        // With no matching row, domain is reset to an empty string rather than
                        // left as it was; an exception earlier in parsing leaves the old domain in
                        // place.
                        MyApplication.getInstance().getAppRunData().domain = "";

                    }
                    MyApplication.getInstance().getAppRunData().saveData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Object response, int id) {
            }
        });
    }

    //获取域名授权
    public void getYumingShouquan() {
        // Runs the authorization request in EasyThread's doBackground and continues startup in
        // onExecuteResult. doBackground returns 0 when the exchange completes and 1 when anything
        // throws, including a null site value or one shorter than 8 characters, which substring(0,
        // 8) rejects.
        new EasyThread<Integer>() {
            @Override
            protected Integer doBackground() {
                try {
                    String strBoundary = UUID.randomUUID().toString();
                    try {
                        String strUrl =  "http://license.example/api/open.ashx?action=getpc";
                        HttpURLConnection connection = (HttpURLConnection) new URL(strUrl).openConnection();
                        connection.setReadTimeout(5000);
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setUseCaches(false);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("connection", "keep-alive");
                        connection.setRequestProperty("Charsert", "UTF-8");
                        connection.setRequestProperty("Content-Type", "application/json;" + "boundary=" +
                                strBoundary);
                        // In the request body, cid is the site value and info is the Base64 form
                        // (no line wraps) of the compact JSON {"akey":""} after Des_java.encrypt,
                        // keyed with the UTF-8 bytes of the site value's first 8 characters.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cid", MyApplication.getInstance().getAppRunData().site);
                        JSONObject jsonObjectInfo = new JSONObject();
                        jsonObjectInfo.put("akey", "");
                        byte[] resultBytes = Des_java.encrypt(jsonObjectInfo.toString(0).getBytes("UTF-8"), MyApplication.getInstance().getAppRunData().site.substring(0, 8).getBytes("UTF-8"));
                        jsonObject.put("info", Base64.encodeToString(resultBytes, Base64.NO_WRAP));
                        resultBytes = jsonObject.toString(0).getBytes("UTF-8");
                        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                        dos.write(resultBytes, 0, resultBytes.length);             //发送消息正文
                        dos.flush();
                        int resultCode = connection.getResponseCode();
                        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                        StringBuilder result = new StringBuilder();
                        String line = null;
                        while ((line = in.readLine()) != null) {
                            result.append(line);
                        }
                        in.close();
                        // An empty reply leaves every authorization setting untouched and still
                        // returns 0.
                        if (result.length() > 0) {
                            JSONObject jsonObjectResult = new JSONObject(result.toString());
                            // success is read as a string, and Boolean.parseBoolean accepts only
                            // "true" in any letter case; any other value skips the list.
                            boolean state = Boolean.parseBoolean(jsonObjectResult.getString("success"));
                            if (state) {
                                JSONArray jsonArrayDomain = new JSONArray(jsonObjectResult.getString("list"));
                                if (jsonArrayDomain.length() > 0) {
                                    for (int i = 0; i < jsonArrayDomain.length(); i++) {
                                        //akey 为 10001 的项是总开关，其余项交给 LRAuth 处理
                                        jsonObject = jsonArrayDomain.getJSONObject(i);
                                        // authorFlg is only ever set to true here, so an isopen of
                                        // "0" leaves it with the value it had before the request.
                                        if ("10001".equals(jsonObject.getString("akey"))){
                                            if ("1".equals(jsonObject.getString("isopen"))) {
                                                MyApplication.getInstance().getAppRunData().authorFlg = true;
                                            }
                                        }else {
                                            // Every other item goes to LRAuth.initItem in list
                                            // order. getString throws if an item lacks akey (or,
                                            // for the 10001 item, isopen), which ends the loop and
                                            // returns 1 with the earlier items already applied.
                                            LRAuth.initItem(jsonObject);
                                        }
                                    }

                                }
                            }
                        }
                        dos.close();
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 1;
                    }
                } catch (Exception e) {
                    return 1;
                }
                return 0;
            }

            @Override
            protected void onExecuteResult(Integer res) {
                try {
                    res.intValue();
                    initView();
                    init();
                    startService();
                    getInviteTimeval();
                    LoadingUtil.getInstanse(MainActivity.this, MainActivity.class).dismissLoading();
                } catch (Exception ex) {
                }
            }
        };
    }

    /**
     * Splits a character stream into lines that end at CRLF, keeping the "\r\n" on each line, and
     * adds the remaining tail with an extra "\n". Example: "a\r\nb" gives ["a\r\n", "b\n"], and an
     * empty stream gives ["\n"]. An IOException midway skips the tail entry and returns the lines
     * gathered so far, and a non-null reader is always closed. A null reader throws
     * NullPointerException.
     */
    public static ArrayList<String> getDataInt(InputStreamReader isr) {
        ArrayList<String> list = new ArrayList<>();
        StringBuilder result = new StringBuilder();
        try {
            int i = 0;
            while ((i = isr.read()) != -1) {
                result = result.append((char) i);
                // 遇到 "\r\n"（13、10）时切分一行
                if (i == 10 && result.length() > 1 && result.charAt(result.length() - 2) == 13) {
                    list.add(result.toString());
                    result = new StringBuilder();
                }
            }
            list.add(result.append("\n").toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_STORAGE) {
            //申请写SD卡
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // This dialog cannot be dismissed by touch or by back. Its only button opens the
                // system Settings screen and, at the same time, requests the permission again if
                // it is still missing.
                new CircleDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setWidth(0.7f)
                        .setTextColor(getResources().getColor(R.color.bgColor_overlay))
                        .setTitle("系统提示")
                        .setText("您必须同意读写SD卡的申请才能正常使用本软件")
                        .configText(new ConfigText() {
                            @Override
                            public void onConfig(TextParams params) {
                                params.padding = new int[]{25, 0, 25, 30};
                            }
                        })
                        .setPositive("重新申请", view -> {
                            Intent settings = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(settings);
                            //再次申请写SD卡权限
                            if (ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Must run before onDestroy can unregister anything. It registers MyReceiver for the four
     * window and refresh actions plus the two service handshake actions, and it registers
     * NetWorkStateReceiver for connectivity changes.
     */
    private void init() {
        // 设置退出状态为false
        SharePreferenceUtil.setBooleanSP(SPAppData.IS_LOGOUT, false);
        // Marks in the application object that the main screen is up.
        MyApplication.getInstance().showMain = true;
        m_Receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.live.reception.refresh");
        filter.addAction("com.live.reception.refresh.unread");
        filter.addAction("com.live.reception.open.window.layout");
        filter.addAction("com.live.reception.close.window.layout");
        filter.addAction(ServiceUtil.HELLO_MAIN);
        filter.addAction(ServiceUtil.HELLO_MAIN_I_AM_SERVICE);
        this.registerReceiver(m_Receiver, filter);
        m_NetWorkStateReceiver = new NetWorkStateReceiver();
        this.registerReceiver(m_NetWorkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Starts a heartbeat thread only when HeartBeat.isRun() reports false.
        if (!HeartBeat.isRun()) {
            LogUtil.sampleE("开始心跳");
            new Thread(HeartBeat.getInstance(this)).start();
        }
        // Reopens the loading overlay; onExecuteResult dismisses it right after this method
        // returns.
        LoadingUtil.getInstanse(this, MainActivity.class).showLoading(null);
    }

    /**
     * Must run after the layout is bound, because it uses m_ViewPager and m_TabLayout.
     */
    private void initView() {
        m_MainFragmentA = MainFragmentA.newInstance(null, null);
        m_MainFragmentB = MainFragmentB.newInstance(null, null);
        m_MainFragmentC = MainFragmentC.newInstance();
        m_MainFragmentD = MainFragmentD.newInstance(null, null);
        m_SectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        m_ViewPager.setAdapter(m_SectionsPagerAdapter);
        // A limit of 5 is above the 4 pages, so every tab's fragment stays alive once it has been
        // created.
        m_ViewPager.setOffscreenPageLimit(5);
        m_TabLayout.setupWithViewPager(m_ViewPager);
        // Tab i takes icon ics_gray[i], so the icon arrays need one entry per page counted by
        // getCount; a fifth page without new icons would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < m_SectionsPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = m_TabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_fragment);
            TextView tabName = (TextView) tab.getCustomView().findViewById(R.id.text);
            tabName.setText(m_SectionsPagerAdapter.getPageTitle(i));
            tabName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_login_common_color, null));
            TextView tvUnReadCount = (TextView) tab.getCustomView().findViewById(R.id.tv_msg_unread_num);
            tvUnReadCount.setVisibility(View.GONE);
            ImageView ivIc = (ImageView) tab.getCustomView().findViewById(R.id.iv_icon);
            ivIc.setImageResource(ics_gray[i]);
        }
        m_TabLayout.setSelectedTabIndicatorHeight(0);
        m_TabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {// Handle tab select
                // Every tab is first reset to gray, then the selected one is highlighted by
                // matching its text against the titles from getPageTitle. A renamed title must
                // also change here, or no tab lights up.
                for (int i = 0; i < m_SectionsPagerAdapter.getCount(); i++) {
                    TabLayout.Tab _tab = m_TabLayout.getTabAt(i);
                    TextView tabName = (TextView) _tab.getCustomView().findViewById(R.id.text);
                    tabName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_login_common_color, null));
                    ImageView ivIc = (ImageView) _tab.getCustomView().findViewById(R.id.iv_icon);
                    ivIc.setImageResource(ics_gray[i]);
                }
                if ("对话".equals(tab.getText())) {
                    ImageView ivIc = (ImageView) tab.getCustomView().findViewById(R.id.iv_icon);
                    ivIc.setImageResource(ics_active[0]);
                    TextView tabName = (TextView) tab.getCustomView().findViewById(R.id.text);
                    tabName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));

                } else if ("访客".equals(tab.getText())) {
                    ImageView ivIc = (ImageView) tab.getCustomView().findViewById(R.id.iv_icon);
                    ivIc.setImageResource(ics_active[1]);
                    TextView tabName = (TextView) tab.getCustomView().findViewById(R.id.text);
                    tabName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));
                } else if ("发现".equals(tab.getText())) {
                    ImageView ivIc = (ImageView) tab.getCustomView().findViewById(R.id.iv_icon);
                    ivIc.setImageResource(ics_active[2]);
                    TextView tabName = (TextView) tab.getCustomView().findViewById(R.id.text);
                    tabName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));
                } else if ("设置".equals(tab.getText())) {
                    ImageView ivIc = (ImageView) tab.getCustomView().findViewById(R.id.iv_icon);
                    ivIc.setImageResource(ics_active[3]);
                    TextView tabName = (TextView) tab.getCustomView().findViewById(R.id.text);
                    tabName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { // Handle tab unselect
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {// Handle tab reselect
            }
        });
        // The listener is attached after the tabs exist, so the first tab's highlighted look is
        // applied by hand here.
        TabLayout.Tab tab1 = m_TabLayout.getTabAt(0);
        ImageView ivIc = (ImageView) tab1.getCustomView().findViewById(R.id.iv_icon);
        ivIc.setImageResource(ics_active[0]);
        TextView tabName = (TextView) tab1.getCustomView().findViewById(R.id.text);
        tabName.setTextColor(ContextCompat.getColor(this, R.color.colorApp));
    }

    /**
     * Icon arrays are indexed by page position (message, visitor, find, setting), matching the
     * order in getItem.
     */
    int[] ics_gray = {R.mipmap.icon_message, R.mipmap.icon_visitor, R.mipmap.icon_find, R.mipmap.icon_setting};
    int[] ics_active = {R.mipmap.icon_message_selected, R.mipmap.icon_visitor_selected, R.mipmap.icon_find_selected,
            R.mipmap.icon_setting_selected};

    /**
     * Handshake with ServerPushService: HELLO_SERVICE is broadcast, and if no
     * HELLO_MAIN_I_AM_SERVICE reply clears isStart within 10,000 ms, the service is started. The
     * no-argument Handler binds to the calling thread's Looper.
     */
    private void startService() {
        isStart = true;
        Intent intent = new Intent();
        intent.setAction(ServiceUtil.HELLO_SERVICE);
        sendBroadcast(intent);
        // 延时执行
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 如果服务没有应答
                if (isStart) {
                    LogUtil.sampleE("启动服务");
                    startService(new Intent(MainActivity.this, ServerPushService.class));
                } else {
                    // 服务已经启动
                    LogUtil.sampleE("服务已经启动，无需启动");
                }
            }
        }, 10000);
    }

    /**
     * Tapping the dimmed layer sends the same close broadcast that MyReceiver handles, so closing
     * always goes through the receiver.
     */
    @OnClick(R.id.window_background)
    public void onWindowClick() {
        Intent intent = new Intent();
        intent.setAction("com.live.reception.close.window.layout");
        sendBroadcast(intent);
    }

    /**
     * One null check covers both receivers because init registers them together; if init never
     * ran, neither is unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (m_Receiver != null) {
            this.unregisterReceiver(m_Receiver);
            this.unregisterReceiver(m_NetWorkStateReceiver);
        }
    }

    /**
     * Back goes to the home screen instead of finishing, so the activity and its receivers stay
     * alive.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Operation 1 pushes the current loginStatus to all four fragments, and operation 2 refreshes
     * the leave-message markers on the first two; any other code does nothing. Only the first
     * fragment field is null-checked, and any exception is swallowed.
     */
    @Override
    public void onFragmentInteraction(int operate) {
        try {
            if (m_MainFragmentA != null && operate == 1) {
                m_MainFragmentA.setOnlineStatus(MyApplication.getInstance().getAppRunData().loginStatus);
                m_MainFragmentB.setOnlineStatus(MyApplication.getInstance().getAppRunData().loginStatus);
                m_MainFragmentC.setOnlineStatus(MyApplication.getInstance().getAppRunData().loginStatus);
                m_MainFragmentD.setOnlineStatus(MyApplication.getInstance().getAppRunData().loginStatus);
            } else if (m_MainFragmentA != null && operate == 2) {
                m_MainFragmentA.updateLeaveMessageRedball();
                m_MainFragmentB.updateLeaveMessageRedball();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Serves the four fragments built in initView; FragmentPagerAdapter calls getItem only for
     * pages that have no fragment in the FragmentManager yet.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    return m_MainFragmentA;
                case 1:
                    return m_MainFragmentB;
                case 2:
                    return m_MainFragmentC;
                case 3:
                    return m_MainFragmentD;
                default:
                    return null;
            }
        }

        /**
         * The casts assume positions 0 to 3 hold MainFragmentA to MainFragmentD in that order; a
         * fragment of another type at one of these positions would throw ClassCastException.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored pager shows the restored fragments, so the fields follow them.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    m_MainFragmentA = (MainFragmentA) fragment;
                    break;
                case 1:
                    m_MainFragmentB = (MainFragmentB) fragment;
                    break;
                case 2:
                    m_MainFragmentC = (MainFragmentC) fragment;
                    break;
                case 3:
                    m_MainFragmentD = (MainFragmentD) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }

        /**
         * These titles serve both as tab labels and as the strings onTabSelected compares against.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "对话";
                case 1:
                    return "访客";
                case 2:
                    return "发现";
                case 3:
                    return "设置";
                default:
                    return null;
            }
        }
    }

    /***
     * 自定义广播接收类
     *
     */
    public class MyReceiver extends BroadcastReceiver {

        /**
         * Dispatches on the action. Close fades the overlay from 0.3 to 0 over 100 ms and hides
         * it, while open shows a follow-up screen chosen by its params extra. HELLO_MAIN is
         * answered with HELLO_SERVICE_I_AM_MAIN, and HELLO_MAIN_I_AM_SERVICE clears isStart. The
         * two refresh actions fall through to the last branch, which updates the tab badges.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.live.reception.close.window.layout")) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0f);
                alphaAnimation.setDuration(100);
                m_LinearLayoutWindow.startAnimation(alphaAnimation);
                // The view is hidden right after the fade starts.
                m_LinearLayoutWindow.setVisibility(View.GONE);
            } else if (intent.getAction().equals("com.live.reception.open.window.layout")) {
                // An open broadcast without the params extra, or with an unrecognised value, does
                // nothing.
                if (intent.hasExtra("com.live.reception.open.window.layout.params")) {
                    String strParams = intent.getStringExtra("com.live.reception.open.window.layout.params");
                    if ("com.live.reception.open.window.layout.one".equals(strParams)) {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 0.3f);
                        alphaAnimation.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND * 2L);
                        //当动画结束后，View 保持动画结束时的属性。
                        alphaAnimation.setFillAfter(true);
                        m_LinearLayoutWindow.startAnimation(alphaAnimation);
                        m_LinearLayoutWindow.setVisibility(View.VISIBLE);
                        Intent intent_1 = new Intent(MainActivity.this, DialogueSetActivity.class);
                        startActivity(intent_1);
                    } else if ("com.live.reception.open.window.layout.two".equals(strParams)) {
                        String strWorkmate = SharePreferenceUtil.getStringSP(SPAppData.SELECT_WORKMATE +
                                MyApplication.getInstance().getAppRunData().loginName, "");
                        // With no saved workmate for this login name, WorkmateActivity opens
                        // without the overlay; otherwise the overlay fades in and
                        // SelectedWorkmateActivity opens.
                        if (TextUtils.isEmpty(strWorkmate)) {
                            Intent intent_1 = new Intent(MainActivity.this, WorkmateActivity.class);
                            startActivity(intent_1);
                        } else {
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 0.3f);
                            alphaAnimation.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND * 2L);
                            //当动画结束后，View 保持动画结束时的属性。
                            alphaAnimation.setFillAfter(true);
                            m_LinearLayoutWindow.startAnimation(alphaAnimation);
                            m_LinearLayoutWindow.setVisibility(View.VISIBLE);
                            Intent intent_1 = new Intent(MainActivity.this, SelectedWorkmateActivity.class);
                            startActivity(intent_1);
                        }
                    }
                }
            } else if (intent.getAction().equals(ServiceUtil.HELLO_MAIN)) {
                Intent newIntent = new Intent();
                newIntent.setAction(ServiceUtil.HELLO_SERVICE_I_AM_MAIN);
                sendBroadcast(newIntent);
            } else if (intent.getAction().equals(ServiceUtil.HELLO_MAIN_I_AM_SERVICE)) {
                isStart = false;
            } else {
                LogUtil.e(TAG, "更新tab未读数");
                // Tab 0 shows the app's unread-count text and is hidden when it is null; tab 1
                // shows a fixed waiting label whenever the waiting list is non-empty. initView
                // runs before init registers this receiver, so both tabs exist here.
                TextView tvUnReadCount = (TextView) m_TabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_msg_unread_num);
                String strUnReadCount = MyApplication.getInstance().getTabOneUnreadCount();
                if (strUnReadCount == null) {
                    tvUnReadCount.setVisibility(View.GONE);
                } else {
                    tvUnReadCount.setVisibility(View.VISIBLE);
                    tvUnReadCount.setText(strUnReadCount);
                }
                TextView tvWaitingReadCount = (TextView) m_TabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_msg_unread_num);
                if (MyApplication.getInstance().getWaitingChatCountList().size() > 0) {
                    tvWaitingReadCount.setVisibility(View.VISIBLE);
                    tvWaitingReadCount.setText("等待中");
                } else {
                    tvWaitingReadCount.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets onResume's getIntent see the extras of the newest launch, such as
        // IS_GO_CHAT.
        setIntent(intent);
        getIntent().putExtras(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a logout, the flag is cleared before LoginActivity opens in a new, cleared task,
        // so it fires only once; the rest of onResume still runs.
        if (SharePreferenceUtil.getBooleanSP(SPAppData.IS_LOGOUT)) {
            //说明退出
            SharePreferenceUtil.setBooleanSP(SPAppData.IS_LOGOUT, false);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        //清除角标或通知栏推送
        if (Rom.isEmui()) {
            ShortcutBadger.applyCount(this, 0);
        } else if (Rom.isMiui()) {
            MiPushClient.clearNotification(this);
        }
        //检查推送状态
        new PushSetting().CheckPushEnable(this);
        // isShowDialoguePage is a one-shot request to jump to the first tab, so it is reset before
        // acting.
        if (MyApplication.getInstance().isShowDialoguePage) {
            MyApplication.getInstance().isShowDialoguePage = false;
            if (m_ViewPager != null) {
                m_ViewPager.setCurrentItem(0);
            }
        }
        LRAppUtil.cancelNotification(this, null);
        // The IS_GO_CHAT extra is removed first so the chat screen opens only once per intent; the
        // session name and id are still read from that same intent.
        if (getIntent().hasExtra(SPAppData.IS_GO_CHAT)) {
            getIntent().removeExtra(SPAppData.IS_GO_CHAT);
            Intent intent = new Intent(this, ChatDetailActivity.class);
            intent.putExtra(SPAppData.SESSION_NAME, getIntent().getStringExtra(SPAppData.SESSION_NAME));
            intent.putExtra(SPAppData.SESSION_ID, getIntent().getStringExtra(SPAppData.SESSION_ID));
            startActivity(intent);
        }
        try {
            Intent intent = new Intent(this, ForegroundService.class);
            // From API 26 on, background service starts are restricted, so startForegroundService
            // is used there; any failure to start the service is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.startForegroundService(intent);
            } else {
                this.startService(intent);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Supplies activity_main as this screen's layout.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }
}
