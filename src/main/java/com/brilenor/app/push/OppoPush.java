/*
 * Registers the device with the ColorOS push SDK and turns the registration result into the app's
 * push token. init checks device support and calls register with mPushCallback; the SDK later
 * reports through that callback, and on success onRegister prefixes the id with "AD$04_" and
 * passes it to setPushToken. setPushToken writes the token and PUSH_TYPE into the shared
 * MyApplication run data and, only when the Notification flag is set, submits it to the server
 * through PushSelfManager. The alias, tag, status and push-time callbacks only log their results.
 */
package com.brilenor.app.push;

import android.content.Context;
import android.util.Log;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.push.PushSelfManager;
import com.brilenor.app.interfaces.BaseBusinessInterface;

import java.util.Arrays;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class OppoPush {

    public static final String TAG = OppoPush.class.getSimpleName();

    /**
     * One adapter instance shared by every register call made through this object; it holds no
     * state of its own.
     */
    private final PushCallback mPushCallback = new PushAdapter() {
        /**
         * 注册接口回调
         * @param responseCode 0成功，其它失败
         * @param registerId  注册ID
         */
        @Override
        public void onRegister(final int responseCode, final String registerId) {
            Log.e("isSupportPush", "code=" + responseCode + ",msg=" + registerId);
            // Only code 0 counts as success; on any other code registerId holds the message, and
            // no token is saved.
            if (responseCode == 0) {
                showResult("注册成功", "registerId:" + registerId);
                // The application context is used instead of a caller's context because the
                // callback may fire after that caller is gone.
                setPushToken(MyApplication.getInstance().getApplicationContext(), "AD$04_" + registerId);
            } else {
                showResult("注册失败", "code=" + responseCode + ",msg=" + registerId);
            }
        }

        /**
         * 注销接口回调
         * @param responseCode 0成功 ，其它错误
         */
        @Override
        public void onUnRegister(final int responseCode) {
            if (responseCode == 0) {
                showResult("注销成功", "code=" + responseCode);
            } else {
                showResult("注销失败", "code=" + responseCode);
            }
        }

        /**
         * 获取别名
         */
        @Override
        public void onGetAliases(final int responseCode, final List<SubscribeResult> subscribeResults) {
            if (responseCode == 0) {
                // subscribeResults is only read on success; a null list there would throw here.
                showResult("获取别名成功", "code=" + responseCode + ",msg=" + Arrays.toString(subscribeResults.toArray()));
            } else {
                showResult("获取别名失败", "code=" + responseCode);
            }
        }

        /**
         * 设置别名
         */
        @Override
        public void onSetAliases(final int responseCode, final List<SubscribeResult> subscribeResults) {
            if (responseCode == 0) {
                showResult("设置别名成功", "code=" + responseCode + ",msg=" + Arrays.toString(subscribeResults.toArray()));
            } else {
                showResult("设置别名失败", "code=" + responseCode);
            }
        }

        /**
         * 取消别名
         */
        @Override
        public void onUnsetAliases(final int responseCode, final List<SubscribeResult> subscribeResults) {
            if (responseCode == 0) {
                showResult("取消别名成功", "code=" + responseCode + ",msg=" + Arrays.toString(subscribeResults.toArray()));
            } else {
                showResult("取消别名失败", "code=" + responseCode);
            }
        }

        /**
         * 设置标签
         */
        @Override
        public void onSetTags(final int responseCode, final List<SubscribeResult> subscribeResults) {
            if (responseCode == 0) {
                showResult("设置标签成功", "code=" + responseCode + ",msg=" + Arrays.toString(subscribeResults.toArray()));
            } else {
                showResult("设置标签失败", "code=" + responseCode);
            }
        }

        /**
         * 取消标签
         */
        @Override
        public void onUnsetTags(final int responseCode, final List<SubscribeResult> subscribeResults) {
            if (responseCode == 0) {
                showResult("取消标签成功", "code=" + responseCode + ",msg=" + Arrays.toString(subscribeResults.toArray()));
            } else {
                showResult("取消标签失败", "code=" + responseCode);
            }
        }

        /**
         * 获取标签信息
         */
        @Override
        public void onGetTags(final int responseCode, final List<SubscribeResult> subscribeResults) {
            if (responseCode == 0) {
                showResult("获取标签成功", "code=" + responseCode + ",msg=" + Arrays.toString(subscribeResults.toArray()));
            } else {
                showResult("获取标签失败", "code=" + responseCode);
            }
        }

        /**
         * 获取Push状态信息
         */
        @Override
        public void onGetPushStatus(final int responseCode, int status) {
            // Reported as normal only when both the response code and the status are 0; either
            // being non-zero gives the error message.
            if (responseCode == 0 && status == 0) {
                showResult("Push状态正常", "code=" + responseCode + ",status=" + status);
            } else {
                showResult("Push状态错误", "code=" + responseCode + ",status=" + status);
            }
        }

        /**
         * 获取通知状态
         */
        @Override
        public void onGetNotificationStatus(final int responseCode, final int status) {
            if (responseCode == 0 && status == 0) {
                showResult("通知状态正常", "code=" + responseCode + ",status=" + status);
            } else {
                showResult("通知状态错误", "code=" + responseCode + ",status=" + status);
            }
        }

        /**
         * 保存推送时间
         */
        @Override
        public void onSetPushTime(final int code, final String content) {
            showResult("SetPushTime", "code=" + code + ",result:" + content);
        }
    };


    /**
     * Returns true whenever no exception is thrown, including on devices without support where
     * nothing is registered. It says nothing about registration success, which arrives later in
     * onRegister.
     */
    public boolean init(Context context) {
        try {
            if (context == null) {
                // A null context falls back to the application context.
                context = MyApplication.getInstance().getApplicationContext();
            }
            Log.e("isSupportPush", "支持oppo推送:" + PushManager.isSupportPush(context));
            // Registration is attempted only on supported devices; the support check is queried
            // once for the log line and again here.
            if (PushManager.isSupportPush(context)) {
                Log.e("isSupportPush", "支持oppo推送:");
                //注册接口
                PushManager.getInstance().register(context,
                        "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET",
                        mPushCallback);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("isSupportPush", "erorrrrrr");
        }
        return false;
    }

    /**
     * Asks the SDK for the current registration again; any exception is printed and swallowed.
     */
    public void reInit() {

        try {
            PushManager.getInstance().getRegister();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示结果
     */
    private void showResult(String action, String result) {
        // Writes the same message to both xUtils LogUtil at debug level and the Android log at
        // error level.
        LogUtil.d(action + ":" + result);
        Log.e(TAG, action + ":" + result);
    }

    /**
     * The token is stored locally before the Notification check, so it is kept even when it is not
     * sent to the server.
     */
    private void setPushToken(final Context context, final String pushToken) {
        MyApplication.PUSH_TYPE = 4;
        MyApplication.getInstance().getAppRunData().savePushToken(pushToken);
        if (!MyApplication.getInstance().getAppRunData().Notification) {
            return;
        }
        PushSelfManager.commitPushToken(context, pushToken, new BaseBusinessInterface() {
            @Override
            public void onSuccess(String result) {
                // Only a case-insensitive "ok" reply marks the flag and persists the run data
                // through saveData; any other reply is only logged.
                if ("ok".equalsIgnoreCase(result)) {
                    MyApplication.getInstance().getAppRunData().Notification = true;
                    MyApplication.getInstance().getAppRunData().saveData();
                    Log.d(TAG, "OPPO提交成功 : " + pushToken);
                } else {
                    Log.d(TAG, "OPPO提交失败 : " + pushToken);
                }
            }
        });
    }

}
