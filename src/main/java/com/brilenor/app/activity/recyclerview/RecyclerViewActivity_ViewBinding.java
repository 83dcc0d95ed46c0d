/*
 * Binds RecyclerViewActivity's top container, recycler view and bottom container by id, from the
 * decor view or from a given root. No click listeners are set, so unbind only nulls the three
 * fields.
 */
package com.brilenor.app.activity.recyclerview;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenor.app.R;

public class RecyclerViewActivity_ViewBinding implements Unbinder {
  private RecyclerViewActivity target;

  /**
   * The single-argument form uses the window's decor view as the root.
   */
  public RecyclerViewActivity_ViewBinding(RecyclerViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecyclerViewActivity_ViewBinding(RecyclerViewActivity target, View source) {
    this.target = target;

    target.m_TopView = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'm_TopView'", LinearLayout.class);
    target.m_RecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'm_RecyclerView'", RecyclerView.class);
    target.m_BottomView = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'm_BottomView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecyclerViewActivity target = this.target;
    // The target is cleared before its fields, so a second unbind fails fast with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_TopView = null;
    target.m_RecyclerView = null;
    target.m_BottomView = null;
  }
}
