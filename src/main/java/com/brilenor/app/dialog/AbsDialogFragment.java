/*
 * Base for dialog fragments. onCreateDialog builds a plain Dialog with the subclass style and
 * inflates the subclass layout as its content. It applies the cancel rule to both back presses and
 * outside touches, then lets the subclass adjust the window.
 */
package com.brilenor.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base dialog: subclasses give the layout, the style, whether it can be cancelled and the window
 * attributes.
 */
public abstract class AbsDialogFragment extends DialogFragment {

    private View mRootView;

    protected abstract int getLayoutId();

    protected abstract boolean canCancel();

    protected abstract int getDialogStyle();

    protected abstract void setWindowAttributes(Window window);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), getDialogStyle());
        // With a null parent, the layout_ attributes of the root element are not applied.
        mRootView = LayoutInflater.from(requireActivity()).inflate(getLayoutId(), null);
        dialog.setContentView(mRootView);
        setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    protected View findViewById(int id) {
        // mRootView is set only in onCreateDialog, so a call before that throws a
        // NullPointerException.
        return mRootView.findViewById(id);
    }
}
