/*
 * Builds a non-cancelable dialog from the same dialog_warm_prompt layout as WarmPromptDialog. It
 * shows the plain string given to setMessage(String), centered in near-black text, with the title
 * view hidden and no links. The setters fill the Builder's fields, and create() reads them once to
 * build and wire a new dialog. closeDialog dismisses the dialog stored by the latest create, so it
 * must not be called before create.
 */
package com.brilenor.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenor.app.R;

public class WarmPromptTwoDialog extends Dialog {
    public WarmPromptTwoDialog(Context context) {
        super(context);
    }

    public WarmPromptTwoDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private Spanned messageTwo;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private boolean flag;
        /**
         * Overwritten by each create; the button lambdas read it at click time, so they report the
         * dialog built last.
         */
        private WarmPromptTwoDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(Spanned message) {
            this.messageTwo = message;
            return this;
        }

        public Builder setTitle(String title) {
            // Not used in this dialog
            return this;
        }

        /**
         * Returns void, so it cannot be chained; a null text makes create leave the confirm view
         * unwired even if a listener is given.
         */
        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;

        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;

        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        /**
         * Each call inflates a fresh layout and replaces the stored dialog; a null message leaves
         * tv_message empty.
         */
        public WarmPromptTwoDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //指定自定义样式
            dialog = new WarmPromptTwoDialog(context, R.style.Dialog);
            //设置可否用back键关闭对话框
            dialog.setCancelable(false);
            // Reuses the layout of WarmPromptDialog; its tv_title view is hidden below.
            View layout = inflater.inflate(R.layout.dialog_warm_prompt, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.tv_message)).setTextColor(Color.rgb(1, 1, 1));
            ((TextView) layout.findViewById(R.id.tv_message)).setGravity(Gravity.CENTER);
            ((TextView) layout.findViewById(R.id.tv_message)).setText(message);
            // Hidden with GONE, so it takes no layout space either.
            layout.findViewById(R.id.tv_title).setVisibility(View.GONE);
            // Each button is set up on its own; a missing listener leaves the view showing its
            // text but ignoring clicks.
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.tv_confirm)).setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.tv_confirm).setOnClickListener(
                            v -> positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
                }
            }
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.tv_clear)).setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.tv_clear).setOnClickListener(
                            v -> negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
                }
            }
            dialog.setContentView(layout);
            // When true, sets the dialog non-cancelable again after the content is in place.
            if (flag) {
                dialog.setCancelable(false);
            }
            return dialog;
        }

        /**
         * Throws NullPointerException when called before create, because dialog is still null.
         */
        public void closeDialog() {
            this.dialog.dismiss();
        }
    }
}
