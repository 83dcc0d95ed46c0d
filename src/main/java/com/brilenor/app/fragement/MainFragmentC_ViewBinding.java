/*
 * Wires MainFragmentC to its inflated layout: the constructor looks up the title text and the
 * back-button image, stores them on the fragment, and attaches click listeners to four views that
 * forward to fragment methods. Each clicked view is also kept in a field so unbind() can later
 * detach its listener and drop every reference. unbind() can succeed only once, and only after the
 * constructor has run.
 */
package com.brilenor.app.fragement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;

public class MainFragmentC_ViewBinding implements Unbinder {
  private MainFragmentC target;

  /**
   * Holds the title_back view so unbind() can remove its click listener; the other three view
   * fields do the same for their views.
   */
  private View view7f080134;

  private View view7f080090;

  private View view7f0801af;

  private View view7f0800a0;

  public MainFragmentC_ViewBinding(final MainFragmentC target, View source) {
    this.target = target;

    View view;
    target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    // The same view is both stored as m_ImageMine and given the status-dialog click handler, so
    // one lookup serves both.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'm_ImageMine' and method 'showChangeStatusDialog'");
    target.m_ImageMine = Utils.castView(view, R.id.title_back, "field 'm_ImageMine'", ImageView.class);
    view7f080134 = view;
    // Debouncing listeners filter rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChangeStatusDialog(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_rl_statistics, "method 'goDialogueStatistics'");
    view7f080090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDialogueStatistics();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_rl_leave_message, "method 'goLeaveMessage'");
    view7f0801af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLeaveMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_rl_workmate, "method 'goWorkmate'");
    view7f0800a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goWorkmate();
      }
    });
  }

  @Override
  public void unbind() {
    MainFragmentC target = this.target;
    // A second call finds target already null and throws, so bindings can only be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_TextTitle = null;
    target.m_ImageMine = null;

    view7f080134.setOnClickListener(null);
    view7f080134 = null;
    view7f080090.setOnClickListener(null);
    view7f080090 = null;
    view7f0801af.setOnClickListener(null);
    view7f0801af = null;
    view7f0800a0.setOnClickListener(null);
    view7f0800a0 = null;
  }
}
