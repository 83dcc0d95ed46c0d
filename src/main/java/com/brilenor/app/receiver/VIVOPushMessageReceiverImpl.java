/*
 * Receives vivo push SDK callbacks. A click on a notification is only logged. When a registration
 * id arrives, the id is read back from PushClient, prefixed with "AD$03_", stored in the shared
 * MyApplication run data and, when the Notification flag is set, submitted through
 * PushSelfManager. PUSH_TYPE is set to 4 as part of that.
 */
package com.brilenor.app.receiver;

import android.content.Context;
import android.util.Log;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.push.PushSelfManager;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VIVOPushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static final String TAG = VIVOPushMessageReceiverImpl.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // getSkipContent is logged as the message's custom content; nothing else is done with a
        // clicked notification.
        String content = "通知点击 " + "msgId " + msg.getMsgId() + " ;customContent=" + msg.getSkipContent();
        Log.d(TAG, content);
    }


    @Override
    public void onReceiveRegId(Context context, final String regId) {
        String responseString = "onReceiveRegId regId = " + regId;
        Log.d(TAG, responseString);
        // The token is built from PushClient's stored id rather than the regId argument. It is
        // saved here and saved again inside setPushToken.
        MyApplication.getInstance().getAppRunData().savePushToken("AD$03_" + PushClient.getInstance(context).getRegId());
        setPushToken(context, "AD$03_" + PushClient.getInstance(context).getRegId());
    }

    private void setPushToken(final Context context, final String pushToken) {
        MyApplication.PUSH_TYPE = 4;
        MyApplication.getInstance().getAppRunData().savePushToken(pushToken);
        // Without the Notification flag the token stays stored locally but is not sent to the
        // server.
        if (!MyApplication.getInstance().getAppRunData().Notification) {
            return;
        }
        PushSelfManager.commitPushToken(context, pushToken, new BaseBusinessInterface() {
            @Override
            public void onSuccess(String result) {
                // Only a case-insensitive "ok" reply sets the flag and persists the run data;
                // other replies are only logged.
                if ("ok".equalsIgnoreCase(result)) {
                    MyApplication.getInstance().getAppRunData().Notification = true;
                    MyApplication.getInstance().getAppRunData().saveData();
                    Log.d(TAG, "VIVO提交成功 : " + pushToken);
                } else {
                    Log.d(TAG, "VIVO提交失败 : " + pushToken);
                }
            }
        });
    }
}
