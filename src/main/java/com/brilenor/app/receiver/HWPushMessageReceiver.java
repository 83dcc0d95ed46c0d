/*
 * Receives Huawei push callbacks and turns them into app state. Events, pass-through messages and
 * push-state changes are each shown as a short toast and also passed to the base receiver. When a
 * token arrives, either onToken overload prefixes it with AD$02_ and passes it to setPushToken.
 * setPushToken marks Huawei as the active push channel, stores the token and, if notifications are
 * enabled, commits it to the server through PushSelfManager.
 */
package com.brilenor.app.receiver;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hms.support.api.push.PushReceiver;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.push.PushSelfManager;
import com.brilenor.app.interfaces.BaseBusinessInterface;

import java.io.FileWriter;
import java.io.IOException;

public class HWPushMessageReceiver extends PushReceiver {

    public final static String LogTag = "TPushReceiver";

    @Override
    public void onEvent(Context paramContext, Event paramEvent, Bundle paramBundle) {
        super.onEvent(paramContext, paramEvent, paramBundle);
        showToast("onEvent" + paramEvent + " Bundle " + paramBundle, paramContext);
    }

    @Override
    public boolean onPushMsg(Context paramContext, byte[] paramArrayOfByte, Bundle paramBundle) {
        // The payload bytes are decoded with the platform default charset only for display; the
        // return value comes from the base receiver.
        showToast("onPushMsg" + new String(paramArrayOfByte) + " Bundle " + paramBundle, paramContext);
        return super.onPushMsg(paramContext, paramArrayOfByte, paramBundle);
    }

    @Override
    public void onPushMsg(Context paramContext, byte[] paramArrayOfByte, String arg2) {

        showToast("onPushMsg" + new String(paramArrayOfByte) + " arg2 " + arg2, paramContext);

        super.onPushMsg(paramContext, paramArrayOfByte, arg2);
    }

    @Override
    public void onPushState(Context paramContext, boolean paramBoolean) {
        showToast("onPushState" + paramBoolean, paramContext);

        super.onPushState(paramContext, paramBoolean);
    }

    private void setPushToken(final Context con, final String token) {
        // PUSH_TYPE becomes 3 and the token is stored before the Notification check. A token that
        // arrives while notifications are off is therefore kept locally but not sent.
        MyApplication.PUSH_TYPE = 3;
        MyApplication.getInstance().getAppRunData().savePushToken(token);
        if (!MyApplication.getInstance().getAppRunData().Notification) {
            return;
        }
        PushSelfManager.commitPushToken(con, token, new BaseBusinessInterface() {
            @Override
            public void onSuccess(String result) {
                // Only a reply of "ok", in any letter case, counts as committed; then Notification
                // is set and saved, and any other reply is only logged.
                if ("ok".equalsIgnoreCase(result)) {
                    MyApplication.getInstance().getAppRunData().Notification = true;
                    MyApplication.getInstance().getAppRunData().saveData();
                    Log.d(LogTag, "华为提交成功 : " + token);
                } else {
                    Log.d(LogTag, "华为提交失败 : " + token);
                }
            }
        });
    }

    @Override
    public void onToken(Context paramContext, String paramString, Bundle paramBundle) {
        super.onToken(paramContext, paramString, paramBundle);
        Log.d(LogTag, "huawei AD$02_" + paramString + "bundke " + paramBundle);
        // Both overloads add the same prefix, so a token stored or committed from this receiver
        // always starts with AD$02_.
        setPushToken(paramContext, "AD$02_" + paramString);
    }

    @Override
    public void onToken(Context paramContext, String paramString) {
        super.onToken(paramContext, paramString);
        Log.d(LogTag, "huawei AD$02_" + paramString);
        setPushToken(paramContext, "AD$02_" + paramString);
    }

    /**
     * A Toast needs a Looper on its thread, so it is posted to the main Looper.
     */
    public void showToast(final String toast, final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run()

            {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void writeToFile(String con) {
        // Appends one line ending in CR LF to huawei.txt at the external storage root, so earlier
        // lines remain. On an IOException the trace is printed and the line is lost.
        String filename = Environment.getExternalStorageDirectory() + "/huawei.txt";
        FileWriter fileWriter = null;
        try {
            //true表示在文件末尾添加数据而不是覆写
            fileWriter = new FileWriter(filename, true);
            String msg = con + "\r\n";
            fileWriter.write(msg);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
