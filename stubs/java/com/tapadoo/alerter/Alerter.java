// Stand-in for Alerter (not served): a banner added on top of the activity's decor view, removed after the duration, on hide() or on swipe.
package com.tapadoo.alerter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Alerter {
    private static Alerter current;

    private final Activity activity;
    private final LinearLayout banner;
    private final TextView title, text;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = this::remove;
    private long duration = 3000;
    private boolean swipeToDismiss;

    private Alerter(Activity activity) {
        this.activity = activity;
        float dp = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        int res = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = res > 0 ? activity.getResources().getDimensionPixelSize(res) : 0;
        banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setPadding(pad, pad + statusBar, pad, pad);
        banner.setClickable(true);
        title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setVisibility(View.GONE);
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setVisibility(View.GONE);
        banner.addView(title);
        banner.addView(text);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(String value) {
        title.setText(value);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public Alerter setText(String value) {
        text.setText(value);
        text.setVisibility(View.VISIBLE);
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        banner.setBackgroundColor(activity.getResources().getColor(colorRes, activity.getTheme()));
        return this;
    }

    public Alerter setDuration(long millis) {
        duration = millis;
        return this;
    }

    public Alerter enableSwipeToDismiss() {
        swipeToDismiss = true;
        return this;
    }

    /** Replaces any banner already showing; callable from any thread. */
    @SuppressLint("ClickableViewAccessibility")
    public Alerter show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {   // as the library: the banner is added on the main thread
            handler.post(this::show);
            return this;
        }
        hide();
        if (swipeToDismiss) banner.setOnTouchListener(new View.OnTouchListener() {
            float downX;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) downX = e.getRawX();
                else if (e.getAction() == MotionEvent.ACTION_MOVE) v.setTranslationX(e.getRawX() - downX);
                else if (Math.abs(v.getTranslationX()) > v.getWidth() / 3f) remove();
                else v.setTranslationX(0);
                return true;
            }
        });
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The banner is added and later removed at once, without the slide-in and slide-out
        // animation that Alerter plays.
        decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        current = this;
        handler.postDelayed(hideTask, duration);
        return this;
    }

    public static boolean isShowing() {
        return current != null && current.banner.getParent() != null;
    }

    public static void hide() {
        if (current != null) current.remove();
    }

    private void remove() {
        handler.removeCallbacks(hideTask);
        if (banner.getParent() != null) ((ViewGroup) banner.getParent()).removeView(banner);
        if (current == this) current = null;
    }
}
