/*
 * Handles Tencent XG push callbacks: registration, unregistration, pass-through messages, and
 * notifications shown and clicked. A successful registration prefixes the token with AD$00_ and
 * passes it to setPushToken. setPushToken uses the shared MyApplication.PUSH_TYPE to decide
 * whether this channel may take over from the one in use, then stores the token and commits it
 * when notifications are enabled. A failed registration tries again through
 * PushSelfManager.register. Unregistration results update and save the Notification flag in the
 * app's run data.
 */
package com.brilenor.app.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.push.PushSelfManager;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.util.LRAppUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class XGPushMessageReceiver extends XGPushBaseReceiver {

    public final static String LogTag = "TPushReceiver";

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        Log.d("LC", "您有1条新消息" + "+++++++++++++++++++++++++++++" + "展示通知的回调" + notifiShowedRlt.toString());
        //通知在通知栏展示后回调

    }


    private void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // 反注册回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // If Notification is already false, the data is saved as it is and a toast reports
            // that push was turned off. Otherwise Notification is cleared here and only a log line
            // is written.
            if (!MyApplication.getInstance().getAppRunData().Notification) {
                MyApplication.getInstance().getAppRunData().saveData();
                text = "关闭推送成功";
                Log.d(LogTag, text);
                show(context, text);
                return;
            }
            MyApplication.getInstance().getAppRunData().Notification = false;
            MyApplication.getInstance().getAppRunData().saveData();
            text = "反注册成功（退出）";
        } else {
            // A non-zero code is only logged; Notification keeps its value.
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
    }

    // 消息透传回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();

        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // The custom content is parsed as a JSON object. Only its key field is read, and only for
        // logging; malformed JSON is printed and ignored.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // APP自主处理消息的过程
        Log.d("LC", "++++++++++++++++透传消息");
        Log.d(LogTag, text);
        show(context, text);
        Log.e(LogTag, "xg" + message.getTitle() + message.getContent());
        Toast.makeText(context, message.getTitle() + message.getContent(), Toast.LENGTH_LONG).show();
        // LRAppUtil.isBackground is called only while the screen is not locked; its return value
        // is not used.
        if (!MyApplication.IS_LOCK_SCREEN) {
            LRAppUtil.isBackground(context);
        }
    }

    // 通知点击回调
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        Log.e("LC", "+++++++++++++++ 通知被点击 跳转到指定页面。");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();    //取消所有通知

        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Any action type other than 0 or 2 leaves text empty, so an empty line is logged.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }

        // 获取自定义key-value
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        Log.d(LogTag, text);
    }

    // 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
            String token = message.getToken();
            Log.d(LogTag, "通用 AD$00_" + token);
            setPushToken(context, "AD$00_" + token);
        } else {
            text = message + "注册失败错误码：" + errorCode;
            try {
                // Registration is started again through PushSelfManager; any exception from that
                // call is swallowed, so this failure shows up only in the log.
                PushSelfManager.register(context);
            } catch (Exception e) {
                
            }
        }
        // APP自主处理注册结果
        Log.d(LogTag, text);
    }

    @Override
    public void onDeleteTagResult(Context arg0, int arg1, String arg2) {

    }

    @Override
    public void onSetTagResult(Context arg0, int arg1, String arg2) {

    }

    /**
     * 判断华为移动服务（com.huawei.hwid）的版本号是否不低于 20401300
     */
    private boolean getMobileService(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing package leaves versionCode at 0, so the check fails. For example, 20401299
        // gives false and 20401300 gives true.
        return versionCode >= 20401300;
    }

    /// 利用反射机制检测EMUI的版本  ro.build.hw_emui_api_level 是否大于等于9，如果大于等于9则返回true。
    private boolean getSystemVersion() {
        int emuiApiLevel = 0;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            // Reads the property through the hidden SystemProperties.get by reflection. An empty,
            // missing or non-numeric value throws and leaves the level at 0, which returns false;
            // a value of "9" or higher returns true.
            emuiApiLevel = Integer.parseInt((String) (get.invoke(c, "ro.build.hw_emui_api_level")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emuiApiLevel >= 9;
    }


    /**
     * Decides from PUSH_TYPE whether the XG token replaces the current channel. -1 and 1 always
     * proceed. 3 proceeds only when either Huawei check fails, so a Huawei service version of
     * 20401299 hands over to XG. 4 proceeds only below API 23, and any other value keeps the
     * current channel.
     */
    private void setPushToken(final Context con, final String token) {
        try {
            // Blocks the calling thread for two seconds before PUSH_TYPE is read; an interrupt
            // cuts the wait short and the method carries on.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (MyApplication.PUSH_TYPE == -1 || MyApplication.PUSH_TYPE == 1) {

        } else if (MyApplication.PUSH_TYPE == 3) {
            if (getMobileService(con) && getSystemVersion()) {
                return;
            }
        } else if (MyApplication.PUSH_TYPE == 4) {
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }
        } else {
            return;
        }
        // Reached only when XG may take over. PUSH_TYPE becomes 1 and the token is stored even if
        // notifications are off, but it is committed to the server only while Notification is
        // true.
        MyApplication.PUSH_TYPE = 1;
        MyApplication.getInstance().getAppRunData().savePushToken(token);
        if (!MyApplication.getInstance().getAppRunData().Notification) {
            return;
        }
        PushSelfManager.commitPushToken(con, token, new BaseBusinessInterface() {
            @Override
            public void onSuccess(String result) {
                // Only "ok", in any letter case, counts as committed; anything else is only
                // logged.
                if ("ok".equalsIgnoreCase(result)) {
                    MyApplication.getInstance().getAppRunData().Notification = true;
                    MyApplication.getInstance().getAppRunData().saveData();
                    Log.d(LogTag, "提交成功 : " + token);
                } else {
                    Log.d(LogTag, "提交失败 : " + token);
                }
            }
        });
    }

}
