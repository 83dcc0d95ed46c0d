/*
 * Wires the views of a DialogueSetActivity layout into the activity's fields and routes clicks on
 * five views to its methods, then undoes all of it on unbind. The constructor looks up each view
 * under the given root and assigns the typed fields. It also keeps a reference to every clicked
 * view in its own field, so unbind can detach that listener later. unbind must run at most once: a
 * second call finds target already null and throws IllegalStateException.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;
import com.suke.widget.SwitchButton;

public class DialogueSetActivity_ViewBinding implements Unbinder {
  private DialogueSetActivity target;

  /**
   * Each of these five fields keeps a view that received a click listener, so unbind can clear
   * that listener; they are set only in the constructor.
   */
  private View view7f0901dc;

  private View view7f0901da;

  private View view7f090284;

  private View view7f090285;

  private View view7f090286;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set before this runs, or the required lookups below throw.
   */
  public DialogueSetActivity_ViewBinding(DialogueSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogueSetActivity_ViewBinding(final DialogueSetActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing under source or the view has
    // another type; the quoted text only names the field in that error message.
    target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    target.m_ImageNewMessage = Utils.findRequiredViewAsType(source, R.id.image_sort_new_message, "field 'm_ImageNewMessage'", ImageView.class);
    target.m_ImageDefault = Utils.findRequiredViewAsType(source, R.id.image_sort_default, "field 'm_ImageDefault'", ImageView.class);
    target.m_ImageModifyName = Utils.findRequiredViewAsType(source, R.id.image_sort_modify_name, "field 'm_ImageModifyName'", ImageView.class);
    target.m_SwitchButtonVisibleNoMessage = Utils.findRequiredViewAsType(source, R.id.visible_no_message_switch_button, "field 'm_SwitchButtonVisibleNoMessage'", SwitchButton.class);
    target.m_SwitchButtonSound = Utils.findRequiredViewAsType(source, R.id.sw_sound_tip, "field 'm_SwitchButtonSound'", SwitchButton.class);
    target.m_SwitchButtonVib = Utils.findRequiredViewAsType(source, R.id.sw_vib_tip, "field 'm_SwitchButtonVib'", SwitchButton.class);
    // main_layout serves both as the m_RelativeMain field and as a click target, so it is found
    // once as a plain View and then cast, letting one lookup feed both uses.
    view = Utils.findRequiredView(source, R.id.main_layout, "field 'm_RelativeMain' and method 'finishSelf'");
    target.m_RelativeMain = Utils.castView(view, R.id.main_layout, "field 'm_RelativeMain'", RelativeLayout.class);
    view7f0901dc = view;
    // DebouncingOnClickListener ignores clicks that follow too soon after one it just handled, so
    // a rapid double tap calls finishSelf once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishSelf();
      }
    });
    // main_container_layout has no field, only a click handler, so only the listener reference is
    // kept for it.
    view = Utils.findRequiredView(source, R.id.main_container_layout, "method 'mainContainer'");
    view7f0901da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mainContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_sort_default, "method 'selectDefault'");
    view7f090284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDefault();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_sort_modify_name, "method 'selectModifyName'");
    view7f090285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectModifyName();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_sort_new_message, "method 'selectNewMessage'");
    view7f090286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectNewMessage();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before nulling the field so the rest of the method can still clear
    // the activity's references.
    DialogueSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_TextTitle = null;
    target.m_ImageNewMessage = null;
    target.m_ImageDefault = null;
    target.m_ImageModifyName = null;
    target.m_SwitchButtonVisibleNoMessage = null;
    target.m_SwitchButtonSound = null;
    target.m_SwitchButtonVib = null;
    target.m_RelativeMain = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    view7f0901dc.setOnClickListener(null);
    view7f0901dc = null;
    view7f0901da.setOnClickListener(null);
    view7f0901da = null;
    view7f090284.setOnClickListener(null);
    view7f090284 = null;
    view7f090285.setOnClickListener(null);
    view7f090285 = null;
    view7f090286.setOnClickListener(null);
    view7f090286 = null;
  }
}
