/*
 * Receives Xiaomi push SDK callbacks. Pass-through messages are shown both as a long toast and as
 * a local notification that opens MainActivity. A successful "register" result, seen in either
 * onReceiveRegisterResult or onCommandResult, prefixes the id with "AD$01_" and runs setPushToken.
 * That method sets PUSH_TYPE to 2, stores the token and, only when Notification is set, submits it
 * through PushSelfManager. Other command results are cached in instance fields.
 */
package com.brilenor.app.receiver;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.push.PushSelfManager;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.util.LRAppUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送消息接收器，处理透传消息和命令结果
 */

public class XMPushMessageReceiver extends PushMessageReceiver {
    public static final String LogTag = "TPushReceiver";

    /**
     * The following fields cache the latest successful command arguments on this receiver
     * instance; only mRegId, mAlias, mTopic, mStartTime and mEndTime are assigned.
     */
    private String mRegId;
    private String mMessage;
    private String mAlias;
    private String mUserAccount;
    private String mTopic;
    private String mCommand;
    private String mReason;
    private long mResultCode = -1;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.e(LogTag, message.getTitle() + message.getContent());
        // The toast text and the notification both use the title and content joined with no
        // separator.
        Toast.makeText(context, message.getTitle() + message.getContent(), Toast.LENGTH_LONG).show();
        // The last argument 3 and the empty string are passed unchanged to
        // LRAppUtil.addNotification.
        LRAppUtil.addNotification(context, message.getTitle(), message.getContent(), "", false, MainActivity
                .class, 3);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    @Deprecated
    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The size checks make a missing argument null rather than throwing. For example, with
        // arguments ["abc"], cmdArg1 is "abc" and cmdArg2 is null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only result code 0 is treated as success; failed registrations are silently ignored.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d(LogTag, "AD$01_" + mRegId);
                setPushToken(context, "AD$01_" + mRegId);
            }
        }
    }

    /**
     * Same flow as the other push receivers, but it sets PUSH_TYPE to 2 instead of 4.
     */
    private void setPushToken(final Context context, final String pushToken) {
        MyApplication.PUSH_TYPE = 2;
        MyApplication.getInstance().getAppRunData().savePushToken(pushToken);
        // The token is saved locally even when Notification is off; it is just not sent to the
        // server.
        if (!MyApplication.getInstance().getAppRunData().Notification) {
            return;
        }
        PushSelfManager.commitPushToken(context, pushToken, new BaseBusinessInterface() {
            @Override
            public void onSuccess(String result) {
                // A case-insensitive "ok" reply sets the flag and persists the run data; anything
                // else is only logged.
                if ("ok".equalsIgnoreCase(result)) {
                    MyApplication.getInstance().getAppRunData().Notification = true;
                    MyApplication.getInstance().getAppRunData().saveData();
                    Log.d(LogTag, "小米提交成功 : " + pushToken);
                } else {
                    Log.d(LogTag, "小米提交失败 : " + pushToken);
                }
            }
        });
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Command names are matched exactly; an unlisted name, or any command with a non-zero
        // result, changes nothing.
        if ("register".equals(command)) {
            // A successful register here also calls setPushToken, so a register result delivered
            // to both callbacks submits the token twice.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d(LogTag, "AD$01_" + mRegId);
                setPushToken(context, "AD$01_" + mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

    }
}
