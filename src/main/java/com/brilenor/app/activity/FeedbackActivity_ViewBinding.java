/*
 * Fills FeedbackActivity's seven view fields from a root view and makes the back button call
 * back(). The send icon is bound only as a field, since the activity sets its listener itself, so
 * unbind removes just the back button's listener. Calling unbind twice throws
 * IllegalStateException.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept only so unbind can detach the back button's listener.
   */
  private View view7f09031f;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // The back button is looked up once and serves both as m_ImageBack and as the click target
    // calling back().
    view = Utils.findRequiredView(source, R.id.title_back, "field 'm_ImageBack' and method 'back'");
    target.m_ImageBack = Utils.castView(view, R.id.title_back, "field 'm_ImageBack'", ImageView.class);
    view7f09031f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Each remaining lookup throws if its id is absent under source or its view has another type.
    target.m_ImageRight = Utils.findRequiredViewAsType(source, R.id.title_right_iv_leave_message, "field 'm_ImageRight'", ImageView.class);
    target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    target.m_TextFeedbackLength = Utils.findRequiredViewAsType(source, R.id.feedback_length, "field 'm_TextFeedbackLength'", TextView.class);
    target.m_EditFeedbackTitle = Utils.findRequiredViewAsType(source, R.id.feedback_title, "field 'm_EditFeedbackTitle'", EditText.class);
    target.m_EditFeedbackPhone = Utils.findRequiredViewAsType(source, R.id.feedback_phone, "field 'm_EditFeedbackPhone'", EditText.class);
    target.m_EditFeedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'm_EditFeedback'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a later unbind call fail fast instead of touching the views
    // again.
    this.target = null;

    target.m_ImageBack = null;
    target.m_ImageRight = null;
    target.m_TextTitle = null;
    target.m_TextFeedbackLength = null;
    target.m_EditFeedbackTitle = null;
    target.m_EditFeedbackPhone = null;
    target.m_EditFeedback = null;

    view7f09031f.setOnClickListener(null);
    view7f09031f = null;
  }
}
