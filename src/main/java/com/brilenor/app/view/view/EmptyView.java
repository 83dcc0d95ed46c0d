/*
 * Shows one grey 15 sp tip centred in a vertical LinearLayout. The text comes from the layout's
 * android:text when that is set, otherwise from the built-in default, and setTip can replace it
 * later.
 */
package com.brilenor.app.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "No data" placeholder: a centred tip text (android:text in the layout sets the first tip).
 */
public class EmptyView extends LinearLayout {
    private final TextView tipView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(Color.GRAY);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 24 dp padding on every side, truncated: at density 1.5 that is 36 px.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        tipView.setPadding(pad, pad, pad, pad);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // getText returns null when the layout sets no android:text, and the default tip is used
        // then.
        CharSequence text = a.getText(0);
        // The TypedArray must be recycled after reading and not used afterwards.
        a.recycle();
        tipView.setText(text != null ? text : "暂无数据");
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }
}
