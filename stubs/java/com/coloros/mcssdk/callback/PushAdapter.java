// Stand-in for ColorOS push's PushAdapter (not served): a PushCallback that ignores every result until overridden.
package com.coloros.mcssdk.callback;

import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.List;

public class PushAdapter implements PushCallback {
    @Override public void onRegister(int responseCode, String registerId) { }
    @Override public void onUnRegister(int responseCode) { }
    @Override public void onGetAliases(int responseCode, List<SubscribeResult> results) { }
    @Override public void onSetAliases(int responseCode, List<SubscribeResult> results) { }
    @Override public void onUnsetAliases(int responseCode, List<SubscribeResult> results) { }
    @Override public void onSetTags(int responseCode, List<SubscribeResult> results) { }
    @Override public void onUnsetTags(int responseCode, List<SubscribeResult> results) { }
    @Override public void onGetTags(int responseCode, List<SubscribeResult> results) { }
    @Override public void onGetPushStatus(int responseCode, int status) { }
    @Override public void onGetNotificationStatus(int responseCode, int status) { }
    @Override public void onSetPushTime(int responseCode, String result) { }
}
