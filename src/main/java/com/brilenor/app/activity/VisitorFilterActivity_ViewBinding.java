/*
 * Wires a VisitorFilterActivity to its views. The constructor looks up each view the activity uses
 * by id, stores it in the activity's fields, and attaches click listeners that forward to
 * onFinishSelf, selectQuickFilter or goSetFilter. Each clickable view is also kept in a private
 * field here, so that unbind can later detach its listener. Every view is required, so a missing
 * id or wrong view type throws while binding. unbind may run only once; afterwards the activity's
 * view fields are null.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;
import com.suke.widget.SwitchButton;

public class VisitorFilterActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private VisitorFilterActivity target;

  /**
   * The clickable views are held here only so unbind can clear their listeners; the activity's own
   * field for the same view is cleared separately.
   */
  private View view7f09031f;

  private View view7f090122;

  private View view7f0901fe;

  private View view7f0901f4;

  private View view7f090155;

  private View view7f090330;

  private View view7f09007d;

  /**
   * Uses the window's decor view as the search root, so ids are resolved across the whole activity
   * window, which must already hold the content view when this runs.
   */
  public VisitorFilterActivity_ViewBinding(VisitorFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisitorFilterActivity_ViewBinding(final VisitorFilterActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception message when the id is absent from
    // source or has the wrong type.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'm_ImageBack' and method 'onFinishSelf'");
    target.m_ImageBack = Utils.castView(view, R.id.title_back, "field 'm_ImageBack'", ImageView.class);
    view7f09031f = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a rapid double
    // tap on back calls onFinishSelf once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishSelf();
      }
    });
    // findRequiredViewAsType finds and casts in one step, for views that need a field but no click
    // handler.
    target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    target.m_SwitchQuick = Utils.findRequiredViewAsType(source, R.id.quickSwitch, "field 'm_SwitchQuick'", SwitchButton.class);
    target.m_SwitchCustom = Utils.findRequiredViewAsType(source, R.id.customSwitch, "field 'm_SwitchCustom'", SwitchButton.class);
    // The have-talked, min-visit-time, max-visit-time and both-satisfy rows all call
    // selectQuickFilter. The handler receives the clicked view as p0, which is the only thing
    // telling these rows apart inside the shared handler.
    view = Utils.findRequiredView(source, R.id.haveTalkedLayout, "field 'm_LinearLayoutHaveTalked' and method 'selectQuickFilter'");
    target.m_LinearLayoutHaveTalked = Utils.castView(view, R.id.haveTalkedLayout, "field 'm_LinearLayoutHaveTalked'", LinearLayout.class);
    view7f090122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectQuickFilter(p0);
      }
    });
    target.m_TextHaveTalked = Utils.findRequiredViewAsType(source, R.id.haveTalkedContent, "field 'm_TextHaveTalked'", TextView.class);
    target.m_ImageHaveTalked = Utils.findRequiredViewAsType(source, R.id.haveTalkedSelected, "field 'm_ImageHaveTalked'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.minVisitTimeLayout, "field 'm_LinearLayoutMinVisitTime' and method 'selectQuickFilter'");
    target.m_LinearLayoutMinVisitTime = Utils.castView(view, R.id.minVisitTimeLayout, "field 'm_LinearLayoutMinVisitTime'", LinearLayout.class);
    view7f0901fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectQuickFilter(p0);
      }
    });
    target.m_TextMinVisitTime = Utils.findRequiredViewAsType(source, R.id.minVisitTimeContent, "field 'm_TextMinVisitTime'", TextView.class);
    target.m_ImageMinVisitTime = Utils.findRequiredViewAsType(source, R.id.minVisitTimeSelected, "field 'm_ImageMinVisitTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.maxVisitTimeLayout, "field 'm_LinearLayoutMaxVisitTime' and method 'selectQuickFilter'");
    target.m_LinearLayoutMaxVisitTime = Utils.castView(view, R.id.maxVisitTimeLayout, "field 'm_LinearLayoutMaxVisitTime'", LinearLayout.class);
    view7f0901f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectQuickFilter(p0);
      }
    });
    target.m_TextMaxVisitTime = Utils.findRequiredViewAsType(source, R.id.maxVisitTimeContent, "field 'm_TextMaxVisitTime'", TextView.class);
    target.m_ImageMaxVisitTime = Utils.findRequiredViewAsType(source, R.id.maxVisitTimeSelected, "field 'm_ImageMaxVisitTime'", ImageView.class);
    // The info-filter and track-filter rows both call goSetFilter with the clicked view, which
    // distinguishes the two rows.
    view = Utils.findRequiredView(source, R.id.infoFilterLayout, "field 'm_LinearLayoutInfoFilter' and method 'goSetFilter'");
    target.m_LinearLayoutInfoFilter = Utils.castView(view, R.id.infoFilterLayout, "field 'm_LinearLayoutInfoFilter'", LinearLayout.class);
    view7f090155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSetFilter(p0);
      }
    });
    target.m_TextInfoFilter = Utils.findRequiredViewAsType(source, R.id.infoFilterContent, "field 'm_TextInfoFilter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.trackFilterLayout, "field 'm_LinearLayoutTractFilter' and method 'goSetFilter'");
    target.m_LinearLayoutTractFilter = Utils.castView(view, R.id.trackFilterLayout, "field 'm_LinearLayoutTractFilter'", LinearLayout.class);
    view7f090330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSetFilter(p0);
      }
    });
    target.m_TextTractFilter = Utils.findRequiredViewAsType(source, R.id.trackFilterContent, "field 'm_TextTractFilter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bothSatisfyLayout, "field 'm_LinearLayoutBothSatisfy' and method 'selectQuickFilter'");
    target.m_LinearLayoutBothSatisfy = Utils.castView(view, R.id.bothSatisfyLayout, "field 'm_LinearLayoutBothSatisfy'", LinearLayout.class);
    view7f09007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectQuickFilter(p0);
      }
    });
    target.m_TextBothSatisfy = Utils.findRequiredViewAsType(source, R.id.bothSatisfyContent, "field 'm_TextBothSatisfy'", TextView.class);
    // The main container is bound only as a field and gets no listener, so unbind nulls it but has
    // nothing to detach.
    target.m_LinearLayoutMain = Utils.findRequiredViewAsType(source, R.id.scrollMainView, "field 'm_LinearLayoutMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VisitorFilterActivity target = this.target;
    // Makes a second unbind fail with a clear message instead of dereferencing the already-nulled
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view; any later use of these fields in the
    // activity raises NullPointerException.
    target.m_ImageBack = null;
    target.m_TextTitle = null;
    target.m_SwitchQuick = null;
    target.m_SwitchCustom = null;
    target.m_LinearLayoutHaveTalked = null;
    target.m_TextHaveTalked = null;
    target.m_ImageHaveTalked = null;
    target.m_LinearLayoutMinVisitTime = null;
    target.m_TextMinVisitTime = null;
    target.m_ImageMinVisitTime = null;
    target.m_LinearLayoutMaxVisitTime = null;
    target.m_TextMaxVisitTime = null;
    target.m_ImageMaxVisitTime = null;
    target.m_LinearLayoutInfoFilter = null;
    target.m_TextInfoFilter = null;
    target.m_LinearLayoutTractFilter = null;
    target.m_TextTractFilter = null;
    target.m_LinearLayoutBothSatisfy = null;
    target.m_TextBothSatisfy = null;
    target.m_LinearLayoutMain = null;

    // Each anonymous listener captured the final target, so it is detached before the view is
    // forgotten; otherwise a later click would still call into the activity.
    view7f09031f.setOnClickListener(null);
    view7f09031f = null;
    view7f090122.setOnClickListener(null);
    view7f090122 = null;
    view7f0901fe.setOnClickListener(null);
    view7f0901fe = null;
    view7f0901f4.setOnClickListener(null);
    view7f0901f4 = null;
    view7f090155.setOnClickListener(null);
    view7f090155 = null;
    view7f090330.setOnClickListener(null);
    view7f090330 = null;
    view7f09007d.setOnClickListener(null);
    view7f09007d = null;
  }
}
