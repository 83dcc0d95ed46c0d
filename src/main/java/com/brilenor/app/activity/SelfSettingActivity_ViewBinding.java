/*
 * Connects SelfSettingActivity's annotated fields to the views with matching ids under a root
 * view, and clears them again on unbind. Every lookup is required and checked for type, so a
 * missing id or wrong widget class fails binding at once, not later with a null field.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenor.app.R;
import com.suke.widget.SwitchButton;

public class SelfSettingActivity_ViewBinding implements Unbinder {
  private SelfSettingActivity target;

  public SelfSettingActivity_ViewBinding(SelfSettingActivity target) {
    // With no root given, the window's decor view is searched, so the whole activity layout is in
    // scope.
    this(target, target.getWindow().getDecorView());
  }

  public SelfSettingActivity_ViewBinding(SelfSettingActivity target, View source) {
    this.target = target;

    target.push_switch = Utils.findRequiredViewAsType(source, R.id.push_switch, "field 'push_switch'", SwitchButton.class);
    target.msg_switch = Utils.findRequiredViewAsType(source, R.id.msg_switch, "field 'msg_switch'", SwitchButton.class);
    target.auto_msg = Utils.findRequiredViewAsType(source, R.id.auto_msg, "field 'auto_msg'", SwitchButton.class);
    target.douyin_switch = Utils.findRequiredViewAsType(source, R.id.douyin_switch, "field 'douyin_switch'", SwitchButton.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
    target.etMinute = Utils.findRequiredViewAsType(source, R.id.etMinute, "field 'etMinute'", EditText.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", EditText.class);
  }

  @Override
  public void unbind() {
    SelfSettingActivity target = this.target;
    // unbind works only once; a second call throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.push_switch = null;
    target.msg_switch = null;
    target.auto_msg = null;
    target.douyin_switch = null;
    target.tvSave = null;
    target.etMinute = null;
    target.etMsg = null;
  }
}
