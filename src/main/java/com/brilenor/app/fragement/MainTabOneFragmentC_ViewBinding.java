/*
 * Connects MainTabOneFragmentC to its layout: the constructor looks up the three required views
 * and assigns them to the fragment's fields, and wires the page-setting row's click to
 * showPageSet. unbind reverses this by clearing those fields and the click listener.
 */
package com.brilenor.app.fragement;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;
import com.brilenor.app.recycler.EnhanceRecyclerView;
import com.brilenor.app.view.view.EmptyView;

public class MainTabOneFragmentC_ViewBinding implements Unbinder {
  private MainTabOneFragmentC target;

  private View relativePageSetView;

  public MainTabOneFragmentC_ViewBinding(final MainTabOneFragmentC target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or the view is not of the given type; the text names the field in
    // that error.
    target.m_TextViewSetValue = Utils.findRequiredViewAsType(source, R.id.version_value, "field 'm_TextViewSetValue'", TextView.class);
    target.m_RecyclerViewMsgList = Utils.findRequiredViewAsType(source, R.id.rv_wechat, "field 'm_RecyclerViewMsgList'", EnhanceRecyclerView.class);
    target.m_EmptyView = Utils.findRequiredViewAsType(source, R.id.ev_nodata, "field 'm_EmptyView'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.relative_page_set, "method 'showPageSet'");
    relativePageSetView = view;
    // Debounced listener so rapid repeated taps call showPageSet only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPageSet();
      }
    });
  }

  @Override
  public void unbind() {
    MainTabOneFragmentC target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_TextViewSetValue = null;
    target.m_RecyclerViewMsgList = null;
    target.m_EmptyView = null;

    // Removing the listener drops its reference to the fragment.
    relativePageSetView.setOnClickListener(null);
    relativePageSetView = null;
  }
}
