/*
 * Shares one dialog helper across screens to show an indicator with status text. Each getInstanse
 * call points it at the calling Activity and its class. showLoading runs only when that class is
 * the top running activity; it rebuilds the dialog on that Activity's UI thread and records that
 * Activity as owner. Success, error and dismiss then act only while the latest caller is that
 * owner, so one screen cannot change another screen's dialog. Exceptions are caught and mostly
 * ignored.
 */
package com.brilenor.app.util.audioUi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brilenor.app.util.LRAppUtil;

public class AudioUiUtils {
    /**
     * The Activity that last opened the dialog through showLoading.
     */
    public Context context;
    /**
     * The context from the latest getInstanse call; the show methods cast it to Activity.
     */
    public Context newContext;

    public static AudioUiUtils loadingUtil;
    private AudioRecordUI mSVProgressHUD;

    /**
     * Reference equality: true only when the latest caller is the Activity that opened the current
     * dialog.
     */
    public boolean isOwner() {
        return context == newContext;
    }

    private Class cls;

    /**
     * The instance keeps its first context only for the initial dialog; cls and newContext are
     * overwritten on every call, so call this before each show or dismiss.
     */
    public static AudioUiUtils getInstanse(Context context, Class cls) {
        if (loadingUtil == null) {
            loadingUtil = new AudioUiUtils(context);
        }
        loadingUtil.cls = cls;
        loadingUtil.newContext = context;
        return loadingUtil;
    }

    private AudioUiUtils(Context context) {
        mSVProgressHUD = new AudioRecordUI(context);
    }

    public void updateShowMsg(String msg) {
        if (mSVProgressHUD != null)
            mSVProgressHUD.setText(msg);
    }

    //显示加载中
    public void showLoading(String msg) {
        try {
            // A caller that is not the top activity does nothing, leaving any current dialog
            // untouched.
            if (!isActivityTop()) {
                return;
            }

            // Any existing dialog, even one owned by another screen, is closed before it is
            // replaced.
            if (mSVProgressHUD != null) {
                mSVProgressHUD.dismiss();
                mSVProgressHUD.dismissImmediately();
            }
            final String showMsg = TextUtils.isEmpty(msg) ? "加载中..." : msg;
            ((Activity) newContext).runOnUiThread(new Runnable() {
                public void run() {
                    // The dialog is created and ownership taken on the UI thread, so later isOwner
                    // checks pass for this caller.
                    mSVProgressHUD = new AudioRecordUI(newContext);
                    context = newContext;
                    if (mSVProgressHUD != null && !mSVProgressHUD.isShowing())
                        mSVProgressHUD.showWithStatus(showMsg);
                }
            });
        } catch (Exception e) {

        }
    }

    //显示加载成功
    public void showSuccessLoading(String msg) {

        try {
            final String showMsg = TextUtils.isEmpty(msg) ? "数据获取成功" : msg;
            ((Activity) newContext).runOnUiThread(new Runnable() {
                public void run() {
                    // isOwner is checked when the runnable executes, not when it is posted.
                    if (mSVProgressHUD.isShowing() && isOwner()) {
                        mSVProgressHUD.dismiss();
                        mSVProgressHUD.dismissImmediately();
                    }
                    if (mSVProgressHUD != null && isOwner())
                        mSVProgressHUD.showSuccessWithStatus(showMsg);
                }
            });
        } catch (Exception e) {
            // When posting fails, for example because newContext is not an Activity, a toast with
            // empty text is shown.
            Toast.makeText(newContext, "", Toast.LENGTH_SHORT).show();
        }

    }

    //显示加载失败
    public void showErrorLoading(String msg) {
        try {
            final String showMsg = TextUtils.isEmpty(msg) ? "数据获取失败" : msg;
            ((Activity) newContext).runOnUiThread(new Runnable() {
                public void run() {
                    if (mSVProgressHUD.isShowing() && isOwner()) {
                        mSVProgressHUD.dismiss();
                        mSVProgressHUD.dismissImmediately();
                    }
                    if (mSVProgressHUD != null && isOwner())
                        mSVProgressHUD.showErrorWithStatus(showMsg);
                }
            });
        } catch (Exception e) {

        }
    }

    //消失加载框
    public void dismissLoading() {
        try {
            // Unlike the show methods, this runs on the calling thread instead of being posted to
            // the UI thread.
            if (mSVProgressHUD.isShowing() && isOwner()) {
                mSVProgressHUD.dismiss();
                mSVProgressHUD.dismissImmediately();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Compares the class name of the most recent task's top activity with cls. A finished activity
     * or any exception, such as a null cls or a non-Activity context, gives false.
     */
    private boolean isActivityTop() {
        boolean isTop = false;
        try {
            if (!LRAppUtil.isFinish((Activity) newContext)) {
                ActivityManager am;
                am = (ActivityManager) newContext.getSystemService(Context.ACTIVITY_SERVICE);
                ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                isTop = cn.getClassName().equals(cls.getName());
            }
        } catch (Exception e) {
        }
        return isTop;
    }
}
