// Stand-in for CircleDialog (not served): builds a plain rounded android.app.Dialog from the chained settings.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;

public class CircleDialog {

    public static class Builder {
        private final FragmentActivity activity;
        private final DialogParams dialogParams = new DialogParams();
        private final TextParams textParams = new TextParams();
        private final ItemsParams itemsParams = new ItemsParams();
        private final InputParams inputParams = new InputParams();
        private final ButtonParams negativeParams = new ButtonParams();
        private String title, text, positiveText, negativeText;
        private int textColor;
        private float width;
        private boolean cancelable = true, canceledOnTouchOutside = true, input;
        private String[] items;
        private AdapterView.OnItemClickListener itemListener;
        private View.OnClickListener positiveListener, negativeListener;
        private OnInputClickListener inputListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) { this.title = title; return this; }

        public Builder setText(String text) { this.text = text; return this; }

        public Builder setTextColor(int color) { this.textColor = color; return this; }

        /** Fraction of the screen width. */
        public Builder setWidth(float width) { this.width = width; return this; }

        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Builder setCanceledOnTouchOutside(boolean cancel) { this.canceledOnTouchOutside = cancel; return this; }

        public Builder setItems(String[] items, AdapterView.OnItemClickListener listener) {
            this.items = items;
            this.itemListener = listener;
            return this;
        }

        public Builder setInputHint(String hint) {
            inputParams.hintText = hint;
            input = true;
            return this;
        }

        public Builder setInputHeight(int height) { inputParams.inputHeight = height; return this; }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveInput(String text, OnInputClickListener listener) {
            positiveText = text;
            inputListener = listener;
            input = true;
            return this;
        }

        /**
         * The DialogParams are handed to the callback but never read by show(), whereas
         * CircleDialog applies them to the dialog it shows.
         */
        public Builder configDialog(ConfigDialog config) { config.onConfig(dialogParams); return this; }

        public Builder configText(ConfigText config) { config.onConfig(textParams); return this; }

        public Builder configItems(ConfigItems config) { config.onConfig(itemsParams); return this; }

        public Builder configInput(ConfigInput config) {
            config.onConfig(inputParams);
            input = true;
            return this;
        }

        public Builder configNegative(ConfigButton config) { config.onConfig(negativeParams); return this; }

        /**
         * Builds and shows a plain Dialog at once, with no DialogFragment behind it, so the dialog
         * is not restored after the activity is recreated.
         */
        public Dialog show() {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final float dp = activity.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * dp);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            if (title != null) {
                TextView t = new TextView(activity);
                t.setText(title);
                t.setTextSize(18);
                t.setTypeface(Typeface.DEFAULT_BOLD);
                t.setGravity(Gravity.CENTER);
                t.setPadding(pad, pad, pad, pad / 2);
                root.addView(t);
            }
            if (text != null) {
                TextView t = new TextView(activity);
                t.setText(text);
                t.setGravity(Gravity.CENTER);
                if (textColor != 0) t.setTextColor(textColor);
                int[] p = textParams.padding;
                if (p != null && p.length == 4) {
                    t.setPadding((int) (p[0] * dp), (int) (p[1] * dp), (int) (p[2] * dp), (int) (p[3] * dp));
                } else {
                    t.setPadding(pad, pad / 2, pad, pad);
                }
                root.addView(t);
            }
            if (items != null) {
                ListView list = new ListView(activity);
                list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView v = (TextView) super.getView(position, convertView, parent);
                        v.setGravity(Gravity.CENTER);
                        if (itemsParams.textColor != 0) v.setTextColor(itemsParams.textColor);
                        return v;
                    }
                });
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (itemListener != null) itemListener.onItemClick(parent, view, position, id);
                    dialog.dismiss();
                });
                root.addView(list);
            }
            final EditText edit = input ? new EditText(activity) : null;
            if (edit != null) {
                edit.setHint(inputParams.hintText);
                if (inputParams.hintTextColor != 0) edit.setHintTextColor(inputParams.hintTextColor);
                if (inputParams.textColor != 0) edit.setTextColor(inputParams.textColor);
                edit.setGravity(Gravity.TOP | Gravity.START);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        inputParams.inputHeight > 0 ? (int) (inputParams.inputHeight * dp) : ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(pad, pad / 2, pad, pad / 2);
                root.addView(edit, lp);
            }
            LinearLayout buttons = new LinearLayout(activity);
            if (negativeText != null) {
                Button b = button(buttons, negativeText, negativeParams.textColor);
                b.setOnClickListener(v -> {
                    if (negativeListener != null) negativeListener.onClick(v);
                    dialog.dismiss();
                });
            }
            if (positiveText != null) {
                Button b = button(buttons, positiveText, 0);
                b.setOnClickListener(v -> {
                    if (inputListener != null) inputListener.onClick(edit.getText().toString(), v);
                    else if (positiveListener != null) positiveListener.onClick(v);
                    dialog.dismiss();
                });
            }
            if (buttons.getChildCount() > 0) root.addView(buttons);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(12 * dp);
            dialog.getWindow().setBackgroundDrawable(bg);
            dialog.show();
            if (width > 0) {
                int w = (int) (activity.getResources().getDisplayMetrics().widthPixels * width);
                dialog.getWindow().setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private Button button(LinearLayout row, String label, int color) {
            Button b = new Button(activity, null, android.R.attr.borderlessButtonStyle);
            b.setText(label);
            if (color != 0) b.setTextColor(color);
            row.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return b;
        }
    }
}
