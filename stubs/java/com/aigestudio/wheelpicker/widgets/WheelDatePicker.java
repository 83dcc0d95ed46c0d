// Stand-in for WheelPicker's WheelDatePicker (not served): year, month and day NumberPickers in a row.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class WheelDatePicker extends LinearLayout {
    private final NumberPicker year, month, day;
    private boolean curved, atmospheric;
    private int itemTextColor, selectedItemTextColor;

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        year = add(now.get(Calendar.YEAR) - 100, now.get(Calendar.YEAR) + 100, now.get(Calendar.YEAR));
        month = add(1, 12, now.get(Calendar.MONTH) + 1);
        day = add(1, 31, now.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener l = (p, o, n) -> updateDays();
        year.setOnValueChangedListener(l);
        month.setOnValueChangedListener(l);
        updateDays();
    }

    private NumberPicker add(int min, int max, int value) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        p.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** NumberPicker draws a fixed three rows; the count sets the wheel height instead. */
    public void setVisibleItemCount(int count) {
        int h = (int) (count * 40 * getResources().getDisplayMetrics().density);
        for (NumberPicker p : new NumberPicker[]{year, month, day}) p.getLayoutParams().height = h;
        requestLayout();
    }

    /** Curved and atmospheric wheels both show as rows fading towards the edges. */
    public void setCurved(boolean curved) {
        this.curved = curved;
        applyFade();
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        applyFade();
    }

    private void applyFade() {
        for (NumberPicker p : new NumberPicker[]{year, month, day}) p.setVerticalFadingEdgeEnabled(curved || atmospheric);
    }

    public void setYearFrame(int start, int end) {
        year.setMinValue(start);
        year.setMaxValue(end);
        updateDays();
    }

    public void setSelectedYear(int value) {
        year.setValue(value);
        updateDays();
    }

    public void setSelectedMonth(int value) {
        month.setValue(value);
        updateDays();
    }

    public void setSelectedDay(int value) {
        day.setValue(value);
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        applyColors();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        applyColors();
    }

    private void applyColors() {
        for (NumberPicker p : new NumberPicker[]{year, month, day}) {
            // In this stub the unselected rows keep their default colour below API 29, because
            // NumberPicker.setTextColor needs Q, whereas WheelPicker paints its own items on any
            // API level.
            if (itemTextColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) p.setTextColor(itemTextColor);
            for (int i = 0; selectedItemTextColor != 0 && i < p.getChildCount(); i++) {
                View v = p.getChildAt(i);
                if (v instanceof EditText) ((EditText) v).setTextColor(selectedItemTextColor);
            }
            p.invalidate();
        }
    }

    public Date getCurrentDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue());
        return c.getTime();
    }
}
