/*
 * Binds the list and the empty view of the first leave-message fragment. The constructor looks
 * them up by id in the root view and stores them in the fragment's public fields; unbind sets them
 * back to null.
 */
package com.brilenor.app.fragement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenor.app.R;
import com.brilenor.app.view.view.EmptyView;

public class LeaveMessageFragmentA_ViewBinding implements Unbinder {
  private LeaveMessageFragmentA target;

  public LeaveMessageFragmentA_ViewBinding(LeaveMessageFragmentA target, View source) {
    this.target = target;

    // Throws when the id is missing from the layout or the view has the wrong type.
    target.m_RecyclerViewMsgList = Utils.findRequiredViewAsType(source, R.id.rv_wechat, "field 'm_RecyclerViewMsgList'", RecyclerView.class);
    target.m_EmptyView = Utils.findRequiredViewAsType(source, R.id.ev_nodata, "field 'm_EmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    LeaveMessageFragmentA target = this.target;
    // Unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_RecyclerViewMsgList = null;
    target.m_EmptyView = null;
  }
}
