/*
 * Saves each new Honor push token in the app's run data with the "AD$05_" prefix, while incoming
 * data messages are only passed on to the superclass.
 */
package com.brilenor.app.service;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.brilenor.app.app.MyApplication;

public class MyHonorMsgService extends HonorMessageService {
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        MyApplication.getInstance().getAppRunData().savePushToken("AD$05_"+s);
    }

    @Override
    public void onMessageReceived(HonorPushDataMsg honorPushDataMsg) {
        super.onMessageReceived(honorPushDataMsg);
    }
}
