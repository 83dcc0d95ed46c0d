/*
 * Binds AboutActivity's title, back button and version text views from the view tree and routes
 * debounced clicks on the back button and the step-one row to the activity's back and protocol
 * methods. unbind reverses this by clearing the fields and listeners, and it may run only once per
 * binding.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * The clicked views are kept so that unbind can remove their listeners after the target
   * reference is gone.
   */
  private View titleBackView;

  private View stepOneView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'm_ImageBack' and method 'back'");
    target.m_ImageBack = Utils.castView(view, R.id.title_back, "field 'm_ImageBack'", ImageView.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llStepOne, "method 'protocol'");
    stepOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.protocol();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_TextTitle = null;
    target.m_ImageBack = null;
    target.tvVersion = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
    stepOneView.setOnClickListener(null);
    stepOneView = null;
  }
}
