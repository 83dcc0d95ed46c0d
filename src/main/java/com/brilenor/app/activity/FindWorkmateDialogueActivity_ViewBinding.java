/*
 * Connects a FindWorkmateDialogueActivity to its views. The constructor looks up the list, the
 * title text and the back image by id and stores them in the activity's fields. It also makes a
 * click on the back image call onFinishSelf. unbind clears those fields and detaches the click
 * listener.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;

public class FindWorkmateDialogueActivity_ViewBinding implements Unbinder {
    private FindWorkmateDialogueActivity target;

    /**
     * Kept only so unbind can remove the click listener from the back view.
     */
    private View titleBackView;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set.
     */
    public FindWorkmateDialogueActivity_ViewBinding(FindWorkmateDialogueActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FindWorkmateDialogueActivity_ViewBinding(final FindWorkmateDialogueActivity target, View source) {
        this.target = target;

        target.m_RecyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'm_RecyclerView'", RecyclerView.class);
        target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);

        View view;
        // One lookup serves both the field and the click handler, and the description string is
        // the text a failed required lookup reports.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'm_ImageBack' and method 'onFinishSelf'");
        target.m_ImageBack = Utils.castView(view, R.id.title_back, "field 'm_ImageBack'", ImageView.class);
        titleBackView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the previous click
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinishSelf();
            }
        });
    }

    @Override
    public void unbind() {
        FindWorkmateDialogueActivity target = this.target;
        // A second call fails here instead of running on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.m_RecyclerView = null;
        target.m_TextTitle = null;
        target.m_ImageBack = null;

        // Clearing the listener drops the anonymous class's reference to the activity.
        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
