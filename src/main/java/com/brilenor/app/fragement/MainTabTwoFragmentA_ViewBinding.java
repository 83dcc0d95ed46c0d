/*
 * Butter Knife binding for MainTabTwoFragmentA: the constructor fills the two view fields from the
 * inflated layout, and unbind clears them.
 */
package com.brilenor.app.fragement;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenor.app.R;
import com.brilenor.app.recycler.EnhanceRecyclerView;
import com.brilenor.app.view.view.EmptyView;

public class MainTabTwoFragmentA_ViewBinding implements Unbinder {
  private MainTabTwoFragmentA target;

  public MainTabTwoFragmentA_ViewBinding(MainTabTwoFragmentA target, View source) {
    this.target = target;

    // Fails if the layout has no rv_wechat view or if that view is not an EnhanceRecyclerView.
    target.m_RecyclerViewMsgList = Utils.findRequiredViewAsType(source, R.id.rv_wechat, "field 'm_RecyclerViewMsgList'", EnhanceRecyclerView.class);
    target.m_EmptyView = Utils.findRequiredViewAsType(source, R.id.ev_nodata, "field 'm_EmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    MainTabTwoFragmentA target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_RecyclerViewMsgList = null;
    target.m_EmptyView = null;
  }
}
