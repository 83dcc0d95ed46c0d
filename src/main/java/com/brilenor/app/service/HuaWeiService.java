/*
 * Receives Huawei push tokens from HMS and saves them, tagged with a prefix, in the app's run
 * data. When notifications are enabled, it also submits the raw token to the server. On an "ok"
 * reply it keeps the flag on and persists the run data.
 */
package com.brilenor.app.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.push.PushSelfManager;

public class HuaWeiService extends HmsMessageService {
    /**
     * 收到新的推送令牌时，保存并上报到服务器。
     */
    @Override
    public void onNewToken(String token, Bundle bundle) {
        super.onNewToken(token, bundle);
        // Empty or null tokens are ignored, so a blank token never overwrites the stored one.
        if (!TextUtils.isEmpty(token)) {
            sendRegTokenToServer(token, getApplicationContext());
        }
    }

    private void sendRegTokenToServer(String token, Context context) {
        // Records push type 3 in shared static state before the token is saved.
        MyApplication.PUSH_TYPE = 3;
        MyApplication.getInstance().getAppRunData().savePushToken("AD$02_"+token);
        // The token is saved even when notifications are off; only the server upload is skipped.
        if(!MyApplication.getInstance().getAppRunData().Notification){
            return;
        }
        PushSelfManager.commitPushToken(context,token,result->{
            if ("ok".equalsIgnoreCase(result)) {
                MyApplication.getInstance().getAppRunData().Notification = true;
                MyApplication.getInstance().getAppRunData().saveData();
            }
        });
    }

}
