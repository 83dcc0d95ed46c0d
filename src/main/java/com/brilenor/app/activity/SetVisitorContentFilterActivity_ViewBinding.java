/*
 * Binds SetVisitorContentFilterActivity's fields to views by id and wires the title-back view to
 * onFinishSelf. The back view is looked up once and used twice: cast into m_ImageBack and given a
 * click listener. It is kept in titleBackView so unbind can remove that listener. Every lookup is
 * required and checked for type, so a missing or mistyped view fails as soon as binding runs.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;

public class SetVisitorContentFilterActivity_ViewBinding implements Unbinder {
  private SetVisitorContentFilterActivity target;

  /**
   * Holds the view whose click listener was set, because the target's field is nulled before the
   * listener is detached in unbind.
   */
  private View titleBackView;

  public SetVisitorContentFilterActivity_ViewBinding(SetVisitorContentFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetVisitorContentFilterActivity_ViewBinding(final SetVisitorContentFilterActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'm_ImageBack' and method 'onFinishSelf'");
    target.m_ImageBack = Utils.castView(view, R.id.title_back, "field 'm_ImageBack'", ImageView.class);
    titleBackView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so onFinishSelf is not run twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishSelf();
      }
    });
    target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    target.m_SpinnerState = Utils.findRequiredViewAsType(source, R.id.spin_state, "field 'm_SpinnerState'", Spinner.class);
    target.m_EditTextContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'm_EditTextContent'", EditText.class);
    target.m_TextShowContent = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'm_TextShowContent'", TextView.class);
  }

  @Override
  public void unbind() {
    SetVisitorContentFilterActivity target = this.target;
    // Binding can be cleared only once; a repeat call throws, not silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_ImageBack = null;
    target.m_TextTitle = null;
    target.m_SpinnerState = null;
    target.m_EditTextContent = null;
    target.m_TextShowContent = null;

    // Detaching the listener stops the anonymous class from keeping a reference to the activity
    // after unbind.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
