/*
 * Sets up a cancelable, full-width, vertically centered dialog from the dialog_permission layout
 * through overrides of AbsDialogFragment, and wires its two buttons. The close icon dismisses the
 * dialog; the confirm button only calls the listener set by setOnCheckListener and leaves any
 * dismissing to it.
 */
package com.brilenor.app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.brilenor.app.R;

public class PermissionsDialog extends AbsDialogFragment {

    private static final int BAIDU_READ_PHONE_STATE = 100;
    private static final int PRIVATE_CODE = 1315;

    /**
     * Stays null until setOnCheckListener is called; confirm taps are ignored until then.
     */
    private OnClickListener mOnClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }


    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width =ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /**
         * 关闭
         */
        findViewById(R.id.iv_clear).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            /** 确定 **/
            if (mOnClickListener != null){
                mOnClickListener.setOnClick();
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * A later call replaces the earlier listener; passing null makes confirm do nothing.
     */
    public void setOnCheckListener(OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener{
        void setOnClick();
    }
}
