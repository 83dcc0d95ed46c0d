/*
 * Connects LeaveMessageActivity to its layout by looking up each field's view id in the source
 * view and casting it to the field's type. The back, cancel and search views get debounced click
 * listeners that call onFinishSelf, cancleDateSelectDialog and searchData. The one-argument
 * constructor searches the window's decor view. unbind clears the fields and listeners and may run
 * only once.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.google.android.material.tabs.TabLayout;
import com.brilenor.app.R;

public class LeaveMessageActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which also treats null here as the already-cleared state.
   */
  private LeaveMessageActivity target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners.
   */
  private View viewTitleBack;

  private View viewCancles;

  private View viewSearch;

  public LeaveMessageActivity_ViewBinding(LeaveMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LeaveMessageActivity_ViewBinding(final LeaveMessageActivity target, View source) {
    this.target = target;

    target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    // title_back is both the m_ImageMine field and the back click target, so it is looked up once
    // and then cast.
    View view = Utils.findRequiredView(source, R.id.title_back, "field 'm_ImageMine' and method 'onFinishSelf'");
    target.m_ImageMine = Utils.castView(view, R.id.title_back, "field 'm_ImageMine'", ImageView.class);
    viewTitleBack = view;
    // DebouncingOnClickListener ignores taps that follow too closely, so a quick double tap calls
    // onFinishSelf once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishSelf();
      }
    });
    target.m_ViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'm_ViewPager'", ViewPager.class);
    target.m_TextStartTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'm_TextStartTime'", TextView.class);
    target.m_TextEndTime = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'm_TextEndTime'", TextView.class);
    target.m_TextCommit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'm_TextCommit'", TextView.class);
    target.m_LinearLayoutWheelLayout = Utils.findRequiredViewAsType(source, R.id.wheel_layout, "field 'm_LinearLayoutWheelLayout'", LinearLayout.class);
    target.m_TabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'm_TabLayout'", TabLayout.class);
    target.m_WheelDatePicker = Utils.findRequiredViewAsType(source, R.id.datePiker, "field 'm_WheelDatePicker'", WheelDatePicker.class);
    // The cancel and search views have no fields and are bound only for their click handlers.
    view = Utils.findRequiredView(source, R.id.cancles, "method 'cancleDateSelectDialog'");
    viewCancles = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleDateSelectDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'searchData'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchData();
      }
    });
  }

  @Override
  public void unbind() {
    LeaveMessageActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_TextTitle = null;
    target.m_ImageMine = null;
    target.m_ViewPager = null;
    target.m_TextStartTime = null;
    target.m_TextEndTime = null;
    target.m_TextCommit = null;
    target.m_LinearLayoutWheelLayout = null;
    target.m_TabLayout = null;
    target.m_WheelDatePicker = null;

    // Removing the listeners drops their references to the activity.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewCancles.setOnClickListener(null);
    viewCancles = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
