/*
 * Shows recording feedback in a title-less dialog that can't be cancelled, built in code on first
 * use and reused after that. Every show call puts a new icon and text on the same dialog and
 * cancels any pending auto-close on the main-thread handler. The success and error variants then
 * schedule dismiss one second later.
 */
package com.brilenor.app.util.audioUi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenor.app.util.DipAndPixUtils;

/**
 * The floating panel shown while a voice message is recorded: a microphone and a status line.
 * A success or error status closes itself after a moment.
 */
public class AudioRecordUI {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private ImageView icon;
    private TextView text;

    public AudioRecordUI(Context context) {
        this.context = context;
    }

    private void build() {
        // Built only once, so icon and text are non-null after the first show.
        if (dialog != null) {
            return;
        }
        // 16 dp is the base unit: the icon is pad*4 = 64 dp square, the corners pad/2 = 8 dp, and
        // the text gap 8 dp.
        int pad = DipAndPixUtils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(DipAndPixUtils.dip2px(context, 150));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        root.setBackground(bg);
        icon = new ImageView(context);
        root.addView(icon, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, pad / 2, 0, 0);
        root.addView(text);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // Back does not close it, so only dismiss or the auto-close end it.
        dialog.setCancelable(false);
        // A transparent window and zero dim leave only the rounded 0xCC (about 80% opaque) black
        // panel, with the screen behind not darkened.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0f);
    }

    private void show(int iconRes, String status, boolean autoDismiss) {
        build();
        // Clears an auto-close left by an earlier success or error, so a status shown within that
        // second is not closed by the old timer.
        handler.removeCallbacksAndMessages(null);
        icon.setImageResource(iconRes);
        text.setText(status);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        if (autoDismiss) {
            // dismiss checks isShowing, so the delayed call does nothing if the dialog was closed
            // in the meantime.
            handler.postDelayed(this::dismiss, 1000);
        }
    }

    public void showWithStatus(String status) {
        show(android.R.drawable.ic_btn_speak_now, status, false);
    }

    public void showSuccessWithStatus(String status) {
        show(android.R.drawable.checkbox_on_background, status, true);
    }

    public void showErrorWithStatus(String status) {
        show(android.R.drawable.ic_dialog_alert, status, true);
    }

    /**
     * Before the first show the views don't exist yet, and the text is dropped.
     */
    public void setText(String status) {
        if (text != null) {
            text.setText(status);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    /** Also drops a pending auto close. */
    public void dismissImmediately() {
        // The handler only ever holds the auto-close, so clearing all its callbacks stops a
        // pending close.
        handler.removeCallbacksAndMessages(null);
        dismiss();
    }
}
