/*
 * Keeps one process-wide SVProgressHUD loading indicator that different activities share. Callers
 * must go through getInstanse before each use, because it stores the calling context and expected
 * activity class on the shared instance. showLoading builds a fresh HUD only when that class is
 * the top activity and then records the caller as owner. The success, error and dismiss calls act
 * only when the latest caller is that owner, so one screen cannot change another screen's HUD. HUD
 * work is posted to the activity's UI thread, except in dismissLoading, and exceptions are
 * swallowed.
 */
package com.brilenor.app.view.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brilenor.app.util.LRAppUtil;
import com.brilenor.app.util.loading.SVProgressHUD;

public class LoadingUtil {

    /**
     * The instance is created once, with the first caller's context, and reused afterwards.
     */
    public static LoadingUtil loadingUtil;
    private SVProgressHUD mSVProgressHUD;
    private Class cls;
    public Context context;
    public Context newContext;

    /**
     * cls and newContext are overwritten on every call, so the state always reflects the most
     * recent caller, even when the instance already existed.
     */
    public static LoadingUtil getInstanse(Context context, Class cls) {
        if (loadingUtil == null) {
            loadingUtil = new LoadingUtil(context);
        }
        loadingUtil.cls = cls;
        loadingUtil.newContext = context;
        return loadingUtil;
    }

    /**
     * This is a reference comparison. context is set only inside showLoading, so a caller that
     * never showed a HUD is never the owner.
     */
    public boolean isOwner() {
        return context == newContext;
    }

    private LoadingUtil(Context context) {
        // This first HUD is replaced by the next showLoading call, which builds one on the current
        // caller's context.
        mSVProgressHUD = new SVProgressHUD(context);
    }

    public void showLoading(String msg) {
        try {
            // The call returns silently when the caller's class is not the top activity, so
            // screens in the background never show a HUD.
            if (!isActivityTop()) {
                return;
            }
            // The old HUD is closed before a new one is built, so at most one indicator stays
            // visible.
            if (mSVProgressHUD != null) {
                mSVProgressHUD.dismiss();
                mSVProgressHUD.dismissImmediately();
            }
            // A null or empty message falls back to the default loading text.
            String showMsg = TextUtils.isEmpty(msg) ? "加载中..." : msg;
            ((Activity) newContext).runOnUiThread(() -> {
                // The HUD is created and ownership is taken on the UI thread, inside the posted
                // runnable.
                mSVProgressHUD = new SVProgressHUD(newContext);
                context = newContext;
                if (!mSVProgressHUD.isShowing())
                    mSVProgressHUD.showWithStatus(showMsg);
            });
        } catch (Exception e) {
            //不处理
        }
    }

    public void showSuccessLoading(String msg) {
        try {
            String showMsg = TextUtils.isEmpty(msg) ? "数据获取成功" : msg;
            ((Activity) newContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The ownership check comes first, so a caller that did not open the current
                    // HUD neither closes it nor replaces it with a status.
                    if (mSVProgressHUD.isShowing() && isOwner()) {
                        mSVProgressHUD.dismiss();
                        mSVProgressHUD.dismissImmediately();
                    }
                    if (mSVProgressHUD != null && isOwner())
                        mSVProgressHUD.showSuccessWithStatus(showMsg);
                }
            });
        } catch (Exception e) {
            Toast.makeText(newContext, "", Toast.LENGTH_SHORT).show();
        }
    }

    public void showErrorLoading(String msg) {
        try {
            String showMsg = TextUtils.isEmpty(msg) ? "数据获取失败" : msg;
            ((Activity) newContext).runOnUiThread(new Runnable() {
                @Override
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

    public void dismissLoading() {
        try {
            // Runs on the calling thread rather than being posted. Any exception, such as a null
            // HUD, is ignored.
            if (mSVProgressHUD.isShowing() && isOwner()) {
                mSVProgressHUD.dismiss();
                mSVProgressHUD.dismissImmediately();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns true only when the activity is not finishing and the top activity of the most recent
     * running task has the same class name as cls. Any exception, including newContext not being
     * an Activity, yields false.
     */
    private boolean isActivityTop() {
        boolean isTop = false;
        try {
            if (!LRAppUtil.isFinish((Activity) newContext)) {
                ActivityManager am = (ActivityManager) newContext.getSystemService(Context.ACTIVITY_SERVICE);
                ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                isTop = cn.getClassName().equals(cls.getName());
            }

        } catch (Exception e) {
            //不处理
        }
        return isTop;
    }

}
