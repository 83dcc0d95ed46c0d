package com.brilenor.app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow builder. In the content layout, every view whose android:tag is a number becomes
 * an item: a click dismisses the popup and passes that number to EasyPopupInterface.onCallback.
 */
public class EasyPopup {
    private final Context context;
    private final PopupWindow popupWindow = new PopupWindow();
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int layoutId;
    private int animationStyle = -1;
    private boolean focusAndOutsideEnable = true;
    private EasyPopupInterface callback;

    public EasyPopup(Context context) {
        this.context = context;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyPopup setOnCallback(EasyPopupInterface callback) {
        this.callback = callback;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup createPopup() {
        View content = LayoutInflater.from(context).inflate(layoutId, null, false);
        bindItems(content);
        popupWindow.setContentView(content);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    private void bindItems(View view) {
        Object tag = view.getTag();
        if (tag != null && tag.toString().trim().matches("-?\\d+")) {
            final int value = Integer.parseInt(tag.toString().trim());
            view.setOnClickListener(v -> {
                popupWindow.dismiss();
                if (callback != null) {
                    callback.onCallback(value);
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindItems(group.getChildAt(i));
            }
        }
    }

    /**
     * Shows the popup next to anchor, placed by the two gravities, then moved by (x, y) pixels.
     */
    public void showAtAnchorView(View anchor, @VerticalGravity int vertGravity,
                                 @HorizontalGravity int horizGravity, int x, int y) {
        View content = popupWindow.getContentView();
        int popupW = width > 0 ? width : measure(content, true);
        int popupH = height > 0 ? height : measure(content, false);
        switch (vertGravity) {
            case VerticalGravity.ABOVE:
                y -= popupH + anchor.getHeight();
                break;
            case VerticalGravity.ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case VerticalGravity.ALIGN_BOTTOM:
                y -= popupH;
                break;
            case VerticalGravity.CENTER:
                y -= (anchor.getHeight() + popupH) / 2;
                break;
            default: // BELOW
                break;
        }
        switch (horizGravity) {
            case HorizontalGravity.LEFT:
                x -= popupW;
                break;
            case HorizontalGravity.RIGHT:
                x += anchor.getWidth();
                break;
            case HorizontalGravity.ALIGN_RIGHT:
                x += anchor.getWidth() - popupW;
                break;
            case HorizontalGravity.CENTER:
                x += (anchor.getWidth() - popupW) / 2;
                break;
            default: // ALIGN_LEFT
                break;
        }
        popupWindow.showAsDropDown(anchor, x, y);
    }

    private int measure(View content, boolean horizontal) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(spec, spec);
        return horizontal ? content.getMeasuredWidth() : content.getMeasuredHeight();
    }
}
