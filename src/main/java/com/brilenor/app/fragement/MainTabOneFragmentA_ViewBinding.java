package com.brilenor.app.fragement;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;
import com.brilenor.app.recycler.EnhanceRecyclerView;
import com.brilenor.app.view.view.EmptyView;

public class MainTabOneFragmentA_ViewBinding implements Unbinder {
  private MainTabOneFragmentA target;

  private View pageSetView;

  public MainTabOneFragmentA_ViewBinding(final MainTabOneFragmentA target, View source) {
    this.target = target;

    View view;
    target.m_RecyclerViewMsgList = Utils.findRequiredViewAsType(source, R.id.rv_wechat, "field 'm_RecyclerViewMsgList'", EnhanceRecyclerView.class);
    target.m_EmptyView = Utils.findRequiredViewAsType(source, R.id.ev_nodata, "field 'm_EmptyView'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.relative_page_set, "method 'showPageSet'");
    pageSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPageSet();
      }
    });
  }

  @Override
  public void unbind() {
    MainTabOneFragmentA target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_RecyclerViewMsgList = null;
    target.m_EmptyView = null;

    pageSetView.setOnClickListener(null);
    pageSetView = null;
  }
}
