package com.brilenor.app.key;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the resumed activity's window and posts a KeyboardVisibleEvent on EventBus whenever
 * the soft keyboard shows or hides (visible part of the window shrinks by over a quarter).
 */
public class KeyboardVisibilityObserver implements Application.ActivityLifecycleCallbacks {
    private static final KeyboardVisibilityObserver INSTANCE = new KeyboardVisibilityObserver();
    private View decorView;
    private Boolean lastVisible;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::check;

    public static KeyboardVisibilityObserver getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    private void check() {
        if (decorView == null) {
            return;
        }
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int height = decorView.getRootView().getHeight();
        boolean isVisible = height > 0 && height - visible.bottom > height / 4;
        if (lastVisible == null || lastVisible != isVisible) {
            lastVisible = isVisible;
            EventBus.getDefault().post(new KeyboardVisibleEvent(isVisible));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        lastVisible = null;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            decorView = null;
        }
    }

    // Only the resumed activity is watched; the other lifecycle steps need nothing.
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
