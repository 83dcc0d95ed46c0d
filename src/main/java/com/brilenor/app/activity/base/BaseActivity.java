/*
 * Shared base for the app's screens. onCreate inflates the layout a subclass names through
 * getContentViewId, binds annotated views with ButterKnife, then colours the status bar:
 * colorAppBackgroundWhite with the light status-bar flag for the login screen, colorApp otherwise.
 * If the login screen opens while the app run data already has POll set and a non-empty BASE_URL,
 * it starts MainActivity and finishes before any layout is set. onResume and onPause report each
 * screen to the Umeng analytics agent.
 */
package com.brilenor.app.activity.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.brilenor.app.R;
import com.brilenor.app.activity.LoginActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * Layout resource passed to setContentView in onCreate.
     */
    public abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            LogUtil.sampleE("22222222");
            if (this instanceof MainActivity) {
            } else if (this instanceof LoginActivity){
            }
        }

        // Already logged in with a known server: skip the login screen
        if (this instanceof LoginActivity && MyApplication.getInstance().getAppRunData().POll && !TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().BASE_URL)) {
            Intent intent = new Intent();
            // CLEAR_TOP removes any activities above an existing MainActivity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
            // Returns before setContentView and binding, so the finished login screen never
            // inflates its layout.
            return;
        }

        setContentView(getContentViewId());
        // Must follow setContentView, since ButterKnife finds the views in the layout just
        // inflated.
        ButterKnife.bind(this);

        if (this instanceof LoginActivity) {
            StatusBarCompat.setStatusBarColor(this, ResourcesCompat.getColor(getResources(), R.color.colorAppBackgroundWhite, null), true);
        } else {
            StatusBarCompat.setStatusBarColor(this, ResourcesCompat.getColor(getResources(), R.color.colorApp, null), false);
        }
    }


    @Override
    protected void onResume() {
        // Paired with the onPause call so the analytics agent can measure each visit to the
        // screen.
        super.onResume();

        // 友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 友盟统计
        MobclickAgent.onPause(this);
    }

}
