/*
 * Binds the views of LeaveMessageHandleActivity from a root view into its fields: the title text,
 * the back image, the right-hand title text, the mark EditText, and a radio group with its two
 * status buttons. A tap on the back image calls onFinishSelf through a debouncing listener. unbind
 * reverses this once, clearing every field and the back listener; a second call throws.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;

public class LeaveMessageHandleActivity_ViewBinding implements Unbinder {
  private LeaveMessageHandleActivity target;

  private View titleBackView;

  public LeaveMessageHandleActivity_ViewBinding(LeaveMessageHandleActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public LeaveMessageHandleActivity_ViewBinding(final LeaveMessageHandleActivity target,
      View source) {
    this.target = target;

    target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    View view;
    // findRequiredView throws if the id is missing under the root, and its message names the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'm_ImageBack' and method 'onFinishSelf'");
    target.m_ImageBack = Utils.castView(view, R.id.title_back, "field 'm_ImageBack'", ImageView.class);
    // Kept only so unbind can detach the click listener later.
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishSelf();
      }
    });
    target.m_TextTitleRight = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'm_TextTitleRight'", TextView.class);
    target.m_EditManageMark = Utils.findRequiredViewAsType(source, R.id.manageMark, "field 'm_EditManageMark'", EditText.class);
    target.m_RadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'm_RadioGroup'", RadioGroup.class);
    target.m_RadioButtonNoHandled = Utils.findRequiredViewAsType(source, R.id.radioNoHandled, "field 'm_RadioButtonNoHandled'", RadioButton.class);
    target.m_RadioButtonHandled = Utils.findRequiredViewAsType(source, R.id.radioHandled, "field 'm_RadioButtonHandled'", RadioButton.class);
  }

  @Override
  public void unbind() {
    LeaveMessageHandleActivity target = this.target;
    // target is nulled right after this check, so a second unbind fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_TextTitle = null;
    target.m_ImageBack = null;
    target.m_TextTitleRight = null;
    target.m_EditManageMark = null;
    target.m_RadioGroup = null;
    target.m_RadioButtonNoHandled = null;
    target.m_RadioButtonHandled = null;

    // Removing the listener drops the back view's hold on the activity, which the listener reaches
    // through the captured target.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
