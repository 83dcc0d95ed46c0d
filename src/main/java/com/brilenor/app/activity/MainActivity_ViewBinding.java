/*
 * Binds MainActivity's tab layout, view pager and window background view, and forwards debounced
 * clicks on the window background to onWindowClick. unbind nulls those fields, detaches the
 * listener and can run only once.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brilenor.app.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept separately because unbind must remove the listener after the target's own field has been
   * cleared.
   */
  private View windowBackgroundView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.m_TabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'm_TabLayout'", TabLayout.class);
    target.m_ViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'm_ViewPager'", ViewPager.class);
    // One lookup serves both the field and the click handler, and because the lookup is required,
    // binding fails if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.window_background, "field 'm_LinearLayoutWindow' and method 'onWindowClick'");
    target.m_LinearLayoutWindow = Utils.castView(view, R.id.window_background, "field 'm_LinearLayoutWindow'", LinearLayout.class);
    windowBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWindowClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_TabLayout = null;
    target.m_ViewPager = null;
    target.m_LinearLayoutWindow = null;

    windowBackgroundView.setOnClickListener(null);
    windowBackgroundView = null;
  }
}
