/*
 * Builds one overlay view tree in the constructor. It attaches that tree to the activity's
 * android.R.id.content when shown and detaches it when dismissed; being attached is what "showing"
 * means. Each show resets the spinner, mark and text on the same views and cancels a pending
 * auto-close or fade. Success and error schedule dismiss after 1200 ms, and dismiss fades for 200
 * ms before removing the tree. The dismiss methods hop to the main thread; the show methods run on
 * the calling thread.
 */
package com.brilenor.app.util.loading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress HUD laid over the activity's content: a spinner with a status text until dismissed,
 * or a success/error mark with a text that hides itself after a moment. Touches under it are
 * blocked while it shows.
 */
public class SVProgressHUD {
    private static final long RESULT_SHOW_MS = 1200;
    private static final long FADE_MS = 200;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout overlay;
    private final ProgressBar progress;
    private final TextView mark;
    private final TextView status;
    /**
     * A single Runnable instance, so removeCallbacks finds exactly the timer this class posted.
     */
    private final Runnable autoDismiss = this::dismiss;

    public SVProgressHUD(Context context) {
        this.context = context;
        overlay = new FrameLayout(context);
        // A clickable full-screen layer takes every touch, which keeps the views beneath from
        // getting them.
        overlay.setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = dp(16);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(dp(110));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(8));
        box.setBackground(bg);
        progress = new ProgressBar(context);
        mark = new TextView(context);
        mark.setTextColor(Color.WHITE);
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        status.setGravity(Gravity.CENTER);
        status.setPadding(0, dp(8), 0, 0);
        box.addView(progress);
        box.addView(mark);
        box.addView(status);
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public boolean isShowing() {
        // A fading overlay still counts as showing until the fade's end action detaches it.
        return overlay.getParent() != null;
    }

    public void showWithStatus(String text) {
        show(null, text);
    }

    public void showSuccessWithStatus(String text) {
        show("\u2713", text);
        // Posted after show has cancelled the previous timer, so only the latest result's timer is
        // pending.
        handler.postDelayed(autoDismiss, RESULT_SHOW_MS);
    }

    public void showErrorWithStatus(String text) {
        show("\u2715", text);
        handler.postDelayed(autoDismiss, RESULT_SHOW_MS);
    }

    /** Fades out, then removes the HUD. */
    public void dismiss() {
        onMain(() -> {
            handler.removeCallbacks(autoDismiss);
            if (isShowing()) {
                // Per ViewPropertyAnimator, the end action runs only if the fade ends normally. A
                // show during the fade cancels it, so the overlay stays attached.
                overlay.animate().alpha(0f).setDuration(FADE_MS).withEndAction(this::remove).start();
            }
        });
    }

    /** Removes the HUD at once. */
    public void dismissImmediately() {
        onMain(() -> {
            handler.removeCallbacks(autoDismiss);
            // A cancelled fade never runs its end action, so remove is called directly.
            overlay.animate().cancel();
            remove();
        });
    }

    private void show(String markText, String text) {
        handler.removeCallbacks(autoDismiss);
        // A null mark means the spinner variant; otherwise the mark glyph takes the spinner's
        // place.
        progress.setVisibility(markText == null ? View.VISIBLE : View.GONE);
        mark.setVisibility(markText == null ? View.GONE : View.VISIBLE);
        mark.setText(markText);
        status.setText(text);
        // Null or empty text hides the status line, so the box shrinks to the spinner or mark
        // alone.
        status.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        // Stops a running fade-out and restores full opacity, so showing again during a dismiss
        // keeps the HUD instead of losing it when the fade would have ended.
        overlay.animate().cancel();
        overlay.setAlpha(1f);
        // Only an Activity context has a content view to attach to. With any other context the
        // views are updated but nothing is attached, and isShowing stays false.
        if (!isShowing() && context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            if (content != null) {
                content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    private void remove() {
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    /**
     * View changes must run on the main thread; from any other thread the work is posted to the
     * main-looper handler.
     */
    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    private int dp(int v) {
        // dp to px, rounded to the nearest value: 110 dp at density 2.625 is 288.75, plus 0.5
        // gives 289.25, which truncates to 289.
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
