/*
 * Connects PushSettingActivity's seven @BindView fields to the views in its layout, and clears
 * them again on unbind. The constructor finds each view by id under the given root and casts it to
 * the field's declared class. unbind nulls the fields and may be called only once.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenor.app.R;
import com.suke.widget.SwitchButton;

public class PushSettingActivity_ViewBinding implements Unbinder {
  private PushSettingActivity target;

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target) {
    // Uses the decor view as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class raises an exception whose message includes the
    // field description string.
    target.push_switch = Utils.findRequiredViewAsType(source, R.id.push_switch, "field 'push_switch'", SwitchButton.class);
    target.push_switch_message = Utils.findRequiredViewAsType(source, R.id.push_switch_message, "field 'push_switch_message'", SwitchButton.class);
    target.push_switch_dialogue = Utils.findRequiredViewAsType(source, R.id.push_switch_dialogue, "field 'push_switch_dialogue'", SwitchButton.class);
    target.push_switch_visitor = Utils.findRequiredViewAsType(source, R.id.push_switch_visitor, "field 'push_switch_visitor'", SwitchButton.class);
    target.ll_push_switch_message = Utils.findRequiredViewAsType(source, R.id.ll_push_switch_message, "field 'll_push_switch_message'", LinearLayout.class);
    target.ll_push_switch_dialogue = Utils.findRequiredViewAsType(source, R.id.ll_push_switch_dialogue, "field 'll_push_switch_dialogue'", LinearLayout.class);
    target.ll_push_switch_visitor = Utils.findRequiredViewAsType(source, R.id.ll_push_switch_visitor, "field 'll_push_switch_visitor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSettingActivity target = this.target;
    // target doubles as the bound marker; nulling it first makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.push_switch = null;
    target.push_switch_message = null;
    target.push_switch_dialogue = null;
    target.push_switch_visitor = null;
    target.ll_push_switch_message = null;
    target.ll_push_switch_dialogue = null;
    target.ll_push_switch_visitor = null;
  }
}
