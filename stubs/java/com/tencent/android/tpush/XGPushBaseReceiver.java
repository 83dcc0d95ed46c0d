// Stand-in for TPNS's XGPushBaseReceiver (not served; no vendor server): hands a result in the "message" extra to the app's handlers.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the four results below are dispatched, so onUnregisterResult, onSetTagResult and
        // onDeleteTagResult are never called here, unlike in TPNS.
        Serializable m = intent.getSerializableExtra("message");
        if (m instanceof XGPushTextMessage) onTextMessage(context, (XGPushTextMessage) m);
        else if (m instanceof XGPushClickedResult) onNotifactionClickedResult(context, (XGPushClickedResult) m);
        else if (m instanceof XGPushShowedResult) onNotifactionShowedResult(context, (XGPushShowedResult) m);
        else if (m instanceof XGPushRegisterResult) onRegisterResult(context, intent.getIntExtra("errorCode", 0), (XGPushRegisterResult) m);
    }

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);
}
