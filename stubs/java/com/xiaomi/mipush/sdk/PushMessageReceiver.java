// Stand-in for MiPush's PushMessageReceiver (not served; no vendor server): hands a message in the "message" extra to the app's handlers.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable m = intent.getSerializableExtra("message");
        // Every MiPushMessage goes to onReceivePassThroughMessage, so this stub never calls the
        // clicked, arrived or onReceiveMessage handlers.
        if (m instanceof MiPushMessage) {
            onReceivePassThroughMessage(context, (MiPushMessage) m);
        } else if (m instanceof MiPushCommandMessage) {
            MiPushCommandMessage c = (MiPushCommandMessage) m;
            if ("register".equals(c.getCommand())) onReceiveRegisterResult(context, c);
            else onCommandResult(context, c);
        }
    }

    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    public abstract void onReceiveMessage(Context context, MiPushMessage message);

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);
}
