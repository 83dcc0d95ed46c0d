/*
 * Builds a non-cancelable prompt dialog from the dialog_warm_prompt layout, whose message is fixed
 * HTML text containing two in-text links. The Builder collects button texts, listeners and a flag
 * through its setters. create() inflates the layout, parses the HTML and swaps each link span for
 * the inner CustomURLSpan. It then wires the confirm and clear views to the stored listeners and
 * keeps the new dialog in a field. closeDialog, the button lambdas and the link spans all use that
 * field, so create must run before any of them; a link click opens XieyiActivity and then
 * dismisses the dialog.
 */
package com.brilenor.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenor.app.R;
import com.brilenor.app.activity.XieyiActivity;

public class WarmPromptDialog extends Dialog {
    public WarmPromptDialog(Context context) {
        super(context);
    }

    public WarmPromptDialog(Context context, int theme) {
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
         * Set by each create call; the button lambdas read this field when clicked, so they pass
         * whichever dialog create built last.
         */
        private WarmPromptDialog dialog;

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
         * Returns void, unlike setMessage, so it cannot be chained; a null text makes create skip
         * this button entirely, listener included.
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

        public WarmPromptDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //指定自定义样式
            dialog = new WarmPromptDialog(context, R.style.Dialog);
            //设置可否用back键关闭对话框
            dialog.setCancelable(false);
            // Inflated without a parent, then added with full width and wrapped height.
            View layout = inflater.inflate(R.layout.dialog_warm_prompt, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.tv_message)).setText(Html.fromHtml("<div>\n" +
                    "尊敬的用户，欢迎您使用网站商务通！为了给您提供优质的产品和服务，保护您的隐私和使用安全，请您务必仔细阅读我们的\n" +
                    "<a href=\"yhxy\" style=\"color:#f56c6c\">《用户许可协议》</a >和\n" +
                    "<a href=\"ysxy\" style=\"color:#f56c6c\">《用户隐私协议》</a >。在确认充分理解并同意后再开始使用此应用。感谢您的理解与配合！\n" +
                    "</div>"));
            ((TextView) layout.findViewById(R.id.tv_message)).setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = ((TextView) layout.findViewById(R.id.tv_message)).getText();
            // Only a Spannable text is rewritten; otherwise the links keep their default URLSpan
            // handling.
            if (text instanceof Spannable) {
                Spannable sp = (Spannable) text;
                // With the fixed HTML this yields two spans, one per anchor, whose URLs are the
                // bare hrefs yhxy and ysxy.
                URLSpan[] urls = sp.getSpans(0, text.length(), URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                for (URLSpan url : urls) {
                    style.removeSpan(url);
                    CustomURLSpan myURLSpan = new CustomURLSpan(context, url.getURL());
                    // Start and end are read from the original text; they stay valid for style
                    // because it holds the same characters at the same positions.
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                ((TextView) layout.findViewById(R.id.tv_message)).setText(style);
            }
            // A listener is attached only when its text is set, and with no listener the view
            // shows its text but does nothing on click.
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
            // When true, applies the non-cancelable setting again after the content is set.
            if (flag) {
                dialog.setCancelable(false);
            }
            return dialog;
        }

        /**
         * Throws NullPointerException if create has not run yet, since dialog is still null.
         */
        public void closeDialog() {
            this.dialog.dismiss();
        }

        /**
         * Inner (non-static) so onClick can reach the builder's closeDialog and the dialog it
         * stores.
         */
        private class CustomURLSpan extends ClickableSpan {
            // 存放网址超链接
            private final String mUrl;
            private final Context mContext;

            // 创建对象的时候，把网址传过来，并赋给mUrl
            CustomURLSpan(Context context, String url) {
                mUrl = url;
                mContext = context;
            }

            @Override
            public void onClick(View widget) {
                // yhxy opens the license page and ysxy the privacy page, each with a matching
                // title extra; any other URL opens nothing but still closes the dialog.
                if ("yhxy".equals(mUrl)) {
                    mContext.startActivity(new Intent(mContext, XieyiActivity.class).
                            putExtra("url", "http://www.vendor.example/privacy/license.html").
                            putExtra("title", "用户许可协议"));
                } else if ("ysxy".equals(mUrl)) {
                    mContext.startActivity(new Intent(mContext, XieyiActivity.class).
                            putExtra("url", "http://www.vendor.example/privacy/privacy.html").
                            putExtra("title", "用户隐私协议"));
                }
                closeDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Forces the same color as the HTML style attribute and turns off the underline
                // that the base class draws.
                ds.setColor(Color.parseColor("#f56c6c"));
                ds.setUnderlineText(false);
            }
        }
    }
}
