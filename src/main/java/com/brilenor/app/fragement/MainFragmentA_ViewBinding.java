/*
 * ButterKnife binding for MainFragmentA. The constructor finds each required view, casts it into
 * the fragment field and sends the title-back and leave-message clicks to showChangeStatusDialog
 * and goLeaveMessage. unbind clears those fields and listeners and may run only once.
 */
package com.brilenor.app.fragement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brilenor.app.R;

public class MainFragmentA_ViewBinding implements Unbinder {
  private MainFragmentA target;

  /**
   * Kept so unbind can remove the listener after the fragment fields have been cleared.
   */
  private View titleBackView;

  private View leaveMessageView;

  public MainFragmentA_ViewBinding(final MainFragmentA target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws, and the message names the field from the description
    // string.
    target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'm_ImageMine' and method 'showChangeStatusDialog'");
    target.m_ImageMine = Utils.castView(view, R.id.title_back, "field 'm_ImageMine'", ImageView.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped icon is passed on and becomes the popup anchor.
        target.showChangeStatusDialog(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_iv_leave_message, "field 'm_ImageLeaveMessage' and method 'goLeaveMessage'");
    target.m_ImageLeaveMessage = Utils.castView(view, R.id.title_right_iv_leave_message, "field 'm_ImageLeaveMessage'", ImageView.class);
    leaveMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLeaveMessage();
      }
    });
    target.m_TextLeaveMessageRedball = Utils.findRequiredViewAsType(source, R.id.title_right_iv_leave_message_redball, "field 'm_TextLeaveMessageRedball'", TextView.class);
    target.m_ViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'm_ViewPager'", ViewPager.class);
    target.m_TabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'm_TabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MainFragmentA target = this.target;
    // A second unbind throws, so the fragment must unbind exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_TextTitle = null;
    target.m_ImageMine = null;
    target.m_ImageLeaveMessage = null;
    target.m_TextLeaveMessageRedball = null;
    target.m_ViewPager = null;
    target.m_TabLayout = null;

    // Removing the listeners stops the views calling into the fragment once the fields are
    // cleared.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    leaveMessageView.setOnClickListener(null);
    leaveMessageView = null;
  }
}
