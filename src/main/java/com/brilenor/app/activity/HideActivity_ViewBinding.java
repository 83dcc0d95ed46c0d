/*
 * Binds HideActivity's title text. The constructor finds the required title view under the given
 * root, which defaults to the window decor view, and stores it in m_TextTitle. unbind clears the
 * field and throws if it is called twice.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenor.app.R;

public class HideActivity_ViewBinding implements Unbinder {
    private HideActivity target;

    public HideActivity_ViewBinding(HideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A missing title_text view makes this required lookup throw.
     */
    public HideActivity_ViewBinding(HideActivity target, View source) {
        this.target = target;

        target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        HideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.m_TextTitle = null;
    }
}
